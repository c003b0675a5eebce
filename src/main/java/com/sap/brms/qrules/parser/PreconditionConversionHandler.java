package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Precondition;

import org.w3c.dom.Element;

/**
 * Converts Precondition objects to <precondition> elements and back. The name, guid and negated
 * flag are carried as attributes, and no child elements are written or read.
 */
public class PreconditionConversionHandler extends AbstractConversionHandler
{

	/**
	 * Class name that this conversion handler converts objects to elements
	 */
	private static String targetClassname = "com.sap.brms.qrules.rom.Precondition";

	/**
	 * Element name that this conversion handler converts elements to objects
	 */
	private static String targetElementName = "precondition";

	/**
	 * Constructor
	 */
	public PreconditionConversionHandler()
	{
		/**
		 * Register the handler with the converter
		 */
		super(targetElementName, targetClassname);
	}

	/**
	 * Convert a object to an element
	 * 
	 * @param object
	 * @param context
	 * @return
	 */
	public Element convertToElement(Object object, Object2ElementConversionContext context)
	{
		/**
		 * 1 get the object
		 */
		Precondition pre = (Precondition) object;

		/**
		 * 2 create an element
		 */
		Element elem = context.createElement(targetElementName);

		/**
		 * 3 set the attributes
		 */
		setAttributes(pre, context, elem);

		/**
		 * 4 add child elements
		 */
		addChildElements(pre, context, elem);

		return elem;
	}

	/**
	 * Add child elements
	 * 
	 * @param precondition
	 * @param context
	 * @param element
	 */
	private void addChildElements(Precondition precondition,
			Object2ElementConversionContext context, Element element)
	{
		return;
	}

	/**
	 * Set attributes
	 * 
	 * @param precondition
	 * @param context
	 * @param element
	 */
	private void setAttributes(Precondition precondition,
			Object2ElementConversionContext context, Element element)
	{
		/**
		 * 1 Set rule name
		 */
		String name = precondition.getRuleName();
		// A null rule name is written as an empty attribute. On reading it comes back as "" rather
		// than null.
		setOneAttribute(element, "name", name);

		/**
		 * 2 Set rule guid
		 */
		String guid = precondition.getRuleGuid();
		setOneAttribute(element, "guid", guid);

		/**
		 * 3 Set negated
		 */
		String negated = String.valueOf(precondition.isNegated());
		setOneAttribute(element, "negated", negated);
	}

	/**
	 * Set one attribute utility
	 * 
	 * @param elem
	 * @param attribName
	 * @param value
	 */
	private void setOneAttribute(Element elem, String attribName, String value)
	{
		// Every attribute is always written, with null mapped to "". The guid is turned back into
		// null on reading.
		if (value != null)
		{
			elem.setAttribute(attribName, value);
		}
		else
		{
			elem.setAttribute(attribName, "");
		}
	}

	/**
	 * Convert an element to an object
	 * 
	 * @param element
	 * @param context
	 * @return
	 */
	public Object convertToObject(Element element, Element2ObjectConversionContext context)
	{

		/**
		 * 1 create a new object
		 */
		Precondition pre = createNewObject(context);
		// A failed instantiation is reported as null, and no attributes are read.
		if (pre == null)
		{
			return pre;
		}

		/**
		 * 2 handle the attributes in the element
		 */
		handleAttributes(element, context, pre);

		/**
		 * 3 enumerate through child elements and handle them
		 */
		enumerateChildren(element, context, pre);

		return pre;
	}

	/**
	 * Enumerate through child elements
	 * 
	 * @param element
	 * @param context
	 * @param precondition
	 */
	private void enumerateChildren(Element element,
			Element2ObjectConversionContext context, Precondition precondition)
	{
		return;
	}

	/**
	 * Handle attributes of an element
	 * 
	 * @param element
	 * @param context
	 * @param precondition
	 */
	private void handleAttributes(Element element,
			Element2ObjectConversionContext context, Precondition precondition)
	{
		/**
		 * 1 Get the name
		 */
		String name = element.getAttribute("name");
		precondition.setRuleName(name);

		/**
		 * 2 Get the guid - make sure that when guid is null, make it null
		 */
		String guid = element.getAttribute("guid");
		// DOM getAttribute gives "" for a missing attribute. Blank or whitespace-only guids become
		// null, which reverses the "" written for a null guid.
		if(guid == null || guid.trim().length() == 0)
		{
			precondition.setRuleGuid(null);
		}
		else
		{
			precondition.setRuleGuid(guid);
		}
		/**
		 * 3 Get the negated
		 */
		String negated= element.getAttribute("negated");
		// The result is true only for "true" in any letter case. A missing attribute or any other
		// text gives false. The writer emits "true" or "false" via String.valueOf.
		Boolean negatedValue = new Boolean(negated);
		precondition.setNegated(negatedValue);
	}

	/**
	 * Create a new instance of the target class
	 * 
	 * @param context
	 * @return
	 */
	private Precondition createNewObject(Element2ObjectConversionContext context)
	{
		Precondition obj = null;
		try
		{
			// An InstantiationException leaves obj null, and convertToObject then returns null.
			obj = (Precondition) context.createNewInstance(targetClassname);
		}
		catch (InstantiationException ie)
		{
		}
		return obj;
	}

}
