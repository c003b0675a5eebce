package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Primitive;

import org.w3c.dom.Element;

/**
 * Converts Primitive objects to <primitive> elements and back, with the single value stored as a
 * "value" attribute.
 */
public class PrimitiveConversionHandler extends AbstractConversionHandler
{

	/**
	 * Class name that this conversion handler converts objects to elements
	 */
	private static String targetClassname = "com.sap.brms.qrules.rom.Primitive";

	/**
	 * Element name that this conversion handler converts elements to objects
	 */
	private static String targetElementName = "primitive";

	/**
	 * Constructor
	 */
	public PrimitiveConversionHandler()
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
		Primitive primitive = (Primitive) object;

		/**
		 * 2 create an element
		 */
		Element elem = context.createElement(targetElementName);

		/**
		 * 3 set the attributes
		 */
		setAttributes(primitive, context, elem);

		/**
		 * 4 add child elements
		 */
		addChildElements(primitive, context, elem);

		return elem;
	}

	/**
	 * Add child elements
	 * 
	 * @param primitive
	 * @param context
	 * @param element
	 */
	private void addChildElements(Primitive primitive,
			Object2ElementConversionContext context, Element element)
	{
		return;
	}

	/**
	 * Set attributes
	 * 
	 * @param primitive
	 * @param context
	 * @param element
	 */
	private void setAttributes(Primitive primitive,
			Object2ElementConversionContext context, Element element)
	{
		/**
		 * 1 Set value
		 */
		String value = primitive.getValue();
		// A null value is written as an empty attribute. After a round trip, null and "" can no
		// longer be told apart.
		if (value != null)
		{
			element.setAttribute("value", value);
		}
		else
		{
			element.setAttribute("value", "");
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
		Primitive primitive = createNewObject(context);
		// A failed instantiation is reported as null, and the value attribute is not read.
		if (primitive == null)
		{
			return primitive;
		}

		/**
		 * 2 handle the attributes in the element
		 */
		handleAttributes(element, context, primitive);

		/**
		 * 3 enumerate through child elements and handle them
		 */
		enumerateChildren(element, context, primitive);

		return primitive;
	}

	/**
	 * Enumerate through child elements
	 * 
	 * @param element
	 * @param context
	 * @param primitive
	 */
	private void enumerateChildren(Element element,
			Element2ObjectConversionContext context, Primitive primitive)
	{
		return;
	}

	/**
	 * Handle attributes of an element
	 * 
	 * @param element
	 * @param context
	 * @param primitive
	 */
	private void handleAttributes(Element element,
			Element2ObjectConversionContext context, Primitive primitive)
	{
		/**
		 * 1 Get the value
		 */
		String value = element.getAttribute("value");
		// DOM getAttribute gives "" for a missing attribute, so the value set here is "" rather
		// than null in that case.
		primitive.setValue(value);
	}

	/**
	 * Create a new instance of the target class
	 * 
	 * @param context
	 * @return
	 */
	private Primitive createNewObject(Element2ObjectConversionContext context)
	{
		Primitive obj = null;
		try
		{
			// An InstantiationException leaves obj null, and convertToObject then returns null.
			obj = (Primitive) context.createNewInstance(targetClassname);
		}
		catch (InstantiationException ie)
		{
		}
		return obj;
	}

}
