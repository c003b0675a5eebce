package com.sap.brms.qrules.network;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.network1.NetworkUtil;
import com.sap.brms.qrules.rom.QRNameSpaceMapping;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.DefaultDateFormatUtil;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.qrules.util.RulesXMLDataObject;
import com.sap.brms.xml.XMLUtil;

import commonj.sdo.Type;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Implementation class for evaluating various expressions that involve SDO
 * xml.
 *
 */
public class SDOXmlEvaluator
{
	private static Logger logger = LogManager.getLogger(SDOXmlEvaluator.class);

	public static String getKindAfterRemovingXSITypeInformation(String kind, QRNameSpaceMapping mapping)
	{
		StringTokenizer tokenizer = new StringTokenizer(kind, "/");
		StringBuffer normalizedKindBuffer = new StringBuffer();
		int j = 0;
		String nextToken;
		int indexOfOpenSqaureBracket;
		String xsiType;
		String xsiTypeQuery;
		String xsiPrefix = mapping.getPrefix("http://www.w3.org/2001/XMLSchema-instance");
		while(tokenizer.hasMoreTokens())
		{
			nextToken = tokenizer.nextToken();
			indexOfOpenSqaureBracket = nextToken.indexOf("[");
			if(indexOfOpenSqaureBracket != -1)
			{
				// The predicate is taken to run to the token's last character, which is dropped as
				// the closing bracket.
				xsiType = nextToken.substring(indexOfOpenSqaureBracket + 1, nextToken.length() - 1);
				xsiTypeQuery = "@" + xsiPrefix + XMLUtil.COLON + "type" + "=" + "\"";

				// If the bracket text does not start with this exact query and end with a quote,
				// the token is kept whole, brackets included.
				if(xsiType.startsWith(xsiTypeQuery) && xsiType.endsWith("\""))
				{
					xsiType = xsiType.substring(xsiTypeQuery.length(), xsiType.length() - 1);
					nextToken = nextToken.substring(0, indexOfOpenSqaureBracket);
				}

			}
			// The separator goes only between steps, so the result never starts with a slash.
			if(j > 0)
			{
				normalizedKindBuffer.append("/");
			}
			normalizedKindBuffer.append(nextToken);
			j++;
		}

		return normalizedKindBuffer.toString();
	}

	/**
	 * Check if the given element is available in list of elements of interest
	 * @param elems the list of elements of interest
	 * @param wrapper the XMLDataObject representing the element
	 * @param mapping 
	 */
	public static boolean isAvailableInElementsOfInterest(List elems, RulesXMLDataObject wrapper, QRNameSpaceMapping mapping)
	{
		String elementName = wrapper.getElementName();
		String elemNameSpace = wrapper.getNameSpace();

		if (mapping == null)
		{
			for (int i = 0; i < elems.size(); i++) {
				String elemName = (String) elems.get(i);
				int colonIndex = elemName.indexOf(XMLUtil.COLON);

				if (colonIndex != -1) {
					elemName = elemName.substring(colonIndex + 1);
				}

				if (elemName.equals(elementName))
					return true;

			}

			return false;
		}
		else
		{
			String prefix = mapping.getPrefix(elemNameSpace);
			if(prefix != null)
			{
				elementName = prefix + XMLUtil.COLON + elementName;
			}
			return elems.contains(elementName);
		}
	}

	public static boolean doesElementMatchLocalName(RulesXMLDataObject wrapper, String localName)
	{
		boolean doesMatch = false;
		String elementLocalName = wrapper.getElementName();
		doesMatch = elementLocalName.equals(localName);
		return doesMatch;
	}

	public static boolean doesElementMatchLocalNameAndNameSpace(RulesXMLDataObject wrapper, String propName, QRNameSpaceMapping mapping)
	{
		boolean doesMatch = false;
		String refNameSpace = null;
		String prefix = null;
		int indexOfOpenSqaureBracket = propName.indexOf("[");
		String xsiPrefix, xsiType, xsiTypeQuery;
		xsiType = null;

		if(indexOfOpenSqaureBracket != -1)
		{
			xsiPrefix = mapping.getPrefix("http://www.w3.org/2001/XMLSchema-instance");
			xsiType = propName.substring(indexOfOpenSqaureBracket + 1, propName.length() - 1);  
			xsiTypeQuery = "@" + xsiPrefix + XMLUtil.COLON + "type" + "=" + "\"";

			if(xsiType.startsWith(xsiTypeQuery) && xsiType.endsWith("\""))
			{
				xsiType = xsiType.substring(xsiTypeQuery.length(), xsiType.length() - 1);
				propName = propName.substring(0, indexOfOpenSqaureBracket);  
			}
		}

		// The xsi:type predicate must be stripped before this colon split; otherwise the colon
		// inside a value such as [@xsi:type="b:Special"] would be taken as the element prefix.
		int colonIndex = propName.indexOf(XMLUtil.COLON);
		String typePrefix, typeURI;

		if (colonIndex != -1)
		{
			prefix = propName.substring(0, colonIndex);
			propName = propName.substring(colonIndex + 1);
		}

		doesMatch = doesElementMatchLocalName(wrapper, propName);

		// A prefixed type name is resolved through the mapping and checked against the actual type
		// and, recursively, all of its base types. A bare type name is compared only with the
		// actual type's own name, so a subtype does not match it.
		if(doesMatch && xsiType != null) //Check against xsi:type value
		{
			int xsitypecolonIndex = xsiType.indexOf(XMLUtil.COLON);
			if(xsitypecolonIndex != -1) //There was a colon in the primaryToken value, means it was combined with namespace
			{
				typePrefix = xsiType.substring(0, xsitypecolonIndex);
				typeURI = mapping.getNameSpace(typePrefix);
				xsiType = xsiType.substring(xsitypecolonIndex + 1);
				doesMatch = doesTypeMatch(xsiType, typeURI, wrapper.getActualType());
			}
			else //The primaryToken value is just a type name with no namespace.
			{
				doesMatch = (xsiType.equals(wrapper.getActualType().getName()));
			}
		}

		// A step with no prefix matches on local name (and xsi:type) alone; the element's
		// namespace is not checked at all.
		if(doesMatch && prefix == null)
		{
			return true;
		}

		// Both namespaces null counts as a match, and exactly one null counts as a mismatch. When
		// the mapping is null but a prefix was given, the local-name result stands unchanged.
		if (doesMatch && (mapping != null))
		{
			refNameSpace = mapping.getNameSpace(prefix);
			String elementNameSpace = wrapper.getNameSpace();
			if(elementNameSpace != null && refNameSpace != null)
			{
				if(elementNameSpace.equals(refNameSpace))
				{
					doesMatch = true;
				}
				else
				{
					doesMatch = false;
				}
			}
			else if (elementNameSpace == null && refNameSpace == null)
			{
				doesMatch = true;
			}
			else
			{
				doesMatch = false;
			}
		}
		return doesMatch;
	}
	
	/**
	 * Check if this Element (or its ancestors) matches the ElementName and namespace 
	 * specified in the element Kind.
	 * @param wrapper The XML element 
	 * @param kind The element Kind
	 * @param nsMapping 
	 * @return boolean true if the element matches the specified kind.
	 */
	public static boolean doesElementMatchKind(RulesXMLDataObject wrapper, String kind, QRNameSpaceMapping nsMapping)
	{
		// Checks the element against the rightmost step and each ancestor against the steps
		// further left, one step per parent.
		boolean doesMatch = false;
		StringTokenizer tokenizer = new StringTokenizer(kind, "/");
		String[] xpathTokens = new String[tokenizer.countTokens()];
		int j = 0;
		while (tokenizer.hasMoreTokens())
		{
			xpathTokens[j] = tokenizer.nextToken();
			j++;
		}
		//Primary Fact should match with the first rightmost token of Path
		//Any of its Parent facts should match with the other tokens if present 
		//starting from the second rightmost token. When all the tokens match, 
		//we return true. When  atleast one token does not match, the loop is 
		//exited and a false flag is returned
		for(j = xpathTokens.length - 1; j >= 0; j--)
		{
			doesMatch = ( wrapper != null && doesElementMatchLocalNameAndNameSpace(wrapper, xpathTokens[j], nsMapping));
			if(!doesMatch)
			{
				break;
			}
			
			wrapper = (RulesXMLDataObject)wrapper.getParent();
		}
		return doesMatch;
	}

	/**
	 * A later invoker registered under the same method name replaces the earlier one.
	 */
	private static synchronized void addInvoker(Invoker invoker)
	{
		methodNameVsInvokers.put(invoker.getMethodName(), invoker);
	}

	/**
	 * Checks whether the type or one of its base types has the given name and URI.
	 */
	private static boolean doesTypeMatch(String name, String uri, Type type)
	{
		boolean doesMatch = name.equals(type.getName()) && uri.equals(type.getURI());
		if (!doesMatch)
		{
			List<Type> baseTypes = type.getBaseTypes();
			for (Type baseType : baseTypes)
			{
				doesMatch = doesTypeMatch(name, uri, baseType);
				if (doesMatch)
				{
					return true;
				}
			}
		}
		return doesMatch;
	}

	private static Map methodNameVsInvokers = new HashMap(21);
	private static Invoker dummyInvoker = null;
	private static Map typeVsConverters = new HashMap(21);

	private static boolean initialized = false;

	/**
	 * 
	 *   Here we initialize all the various invokers that get used in evaluation of the XmlReference, and XmlAction
	 * 
	 */
	private static synchronized void initialize()
	{
		if (initialized)
		{
			return;
		}
		addInvoker(new GetAttributeInvoker());
		addInvoker(new SetAttributeInvoker());
		addInvoker(new GetXmlElementInvoker());
		addInvoker(new GetElementValueInvoker());
		addInvoker(new SetElementValueInvoker());
		addInvoker(new GetChildElementValueInvoker());
		addInvoker(new SetChildElementValueInvoker());
		addInvoker(new AddChildElementInvoker());
		addInvoker(new GetSizeInvoker());
		addInvoker(new GetAttributeExistsInvoker());
		addInvoker(new GetElementExistsInvoker());

		dummyInvoker = new DummyInvoker();
		//        -- End of Initialization.
		initialized = true;
	}

	/**
	 * Each invoker instance holds its own helper. The subclasses override only the overloads they
	 * support; the rest keep DefaultInvoker's behaviour.
	 */
	public abstract static class Invoker
	{
		protected SDOMethodInvocationHelper helper = new SDOMethodInvocationHelper();
		private String methodName = null;

		public Invoker(String mName)
		{
			methodName = mName;
		}

		public String getMethodName()
		{
			return methodName;
		}

		public abstract Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlReference xref);

		public abstract Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlReference xref, Object[] args);

		public abstract Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlAction xaction);

		public abstract Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlAction xaction, Object[] args);
	}

	/**
	 * Each overload throws IllegalArgumentException when the reference or action names a different
	 * method than this invoker, and otherwise returns null. Only subclasses that call super get
	 * this check.
	 */
	public static class DefaultInvoker extends Invoker
	{
		// Must always be instantiated with the name of the method.
		public DefaultInvoker(String methodName)
		{
			super(methodName);
		}

		// At this point we neither get the return type from the XmlReference
		// Nor do we resolve to get the return object from the RuleToken. 
		public Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlReference xref)
		{
			if (!xref.getMethodName().equals(this.getMethodName()))
			{
				logger.warningTwithMessageId("BRM.engine.000035", "Method name mismatch: {0} : {1}", new Object[] {this.getMethodName(), xref.getMethodName()});
				String msg = "Methodname mismatch in XmlAction and Invoker " + getMethodName();
				throw new IllegalArgumentException(msg);
			}
			return null;
		}

		public Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlReference xref, Object[] args)
		{
			if (!xref.getMethodName().equals(this.getMethodName()))
			{
				logger.warningTwithMessageId("BRM.engine.000036", "Method name mismatch: {0} : {1}", new Object[] {this.getMethodName(), xref.getMethodName()});
				String msg = "Methodname mismatch in XmlAction and Invoker " + getMethodName();
				throw new IllegalArgumentException(msg);
			}
			return null;
		}

		public Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlAction xaction)
		{
			if (!xaction.getMethodName().equals(this.getMethodName()))
			{
				logger.warningTwithMessageId("BRM.engine.000037", "Method name mismatch: {0} : {1}", new Object[] {this.getMethodName(), xaction.getMethodName()});
				String msg = "Methodname mismatch in XmlAction and Invoker " + getMethodName();
				throw new IllegalArgumentException(msg);
			}
			return null;
		}

		// At this point we neither get the return type from the XmlReference
		// Nor do we resolve to get the return object from the RuleToken. 
		public Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlAction xaction, Object[] args)
		{
			if (!xaction.getMethodName().equals(this.getMethodName()))
			{
				logger.warningTwithMessageId("BRM.engine.000038", "Method name mismatch: {0} : {1}", new Object[] {this.getMethodName(), xaction.getMethodName()});
				String msg = "Methodname mismatch in XmlAction and Invoker " + getMethodName();
				throw new IllegalArgumentException(msg);
			}
			return null;
		}
	}

	public static DefaultDateFormatUtil dateFormatter = new DefaultDateFormatUtil();
	public static boolean isValidating = false;

	public static class SetAttributeInvoker extends DefaultInvoker
	{
		public SetAttributeInvoker()
		{
			super("setAttribute");
		}

		public Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlAction xmlAction, Object[] args)
		{
			super.invokeMethod(token, wrapper, xmlAction, args);
			QRNameSpaceMapping mapping = token.getFactResolver().getNameSpaceMapping(xmlAction.getSchemaName());

			// Any argument count other than one is only logged; nothing is written and null is
			// returned.
			if (args.length == 1)
			{
				helper.setAttributeValue(wrapper, xmlAction.getPropertyName(), convertToString(args[0]), mapping);
			}
			else
			{
				logger.warningTwithMessageId("BRM.engine.000039", "SetAttributeInvoker: Invalid number of arguments: {0}", new Object[] {args.length});
			}
			return null;
		}

		public Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlReference xmlRef, Object[] args)
		{
			super.invokeMethod(token, wrapper, xmlRef, args);
			QRNameSpaceMapping mapping = token.getFactResolver().getNameSpaceMapping(xmlRef.getSchemaName());

			if (args.length == 1)
			{
				helper.setAttributeValue(wrapper, xmlRef.getPropName(), convertToString(args[0]), mapping);
			}
			else
			{
				logger.warningTwithMessageId("BRM.engine.000040", "SetAttributeInvoker: Invalid number of arguments: {0}", new Object[] {args.length});
			}
			return null;
		}
	}

	public static class GetXmlElementInvoker extends DefaultInvoker
	{
		public GetXmlElementInvoker()
		{
			super("getXmlElement");
		}

		public Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlReference ref)
		{
			super.invokeMethod(token, wrapper, ref);
			return wrapper;
		}
	}

	public static class GetAttributeInvoker extends DefaultInvoker
	{

		public GetAttributeInvoker()
		{
			super("getAttribute");
		}

		public Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlReference ref)
		{
			String schemaName = ref.getSchemaName();

			QRNameSpaceMapping mapping = token.getFactResolver().getNameSpaceMapping(schemaName);

			return helper.getAttributeValue(wrapper, ref.getPropName(), mapping);
		}
	}

	public static class GetElementValueInvoker extends DefaultInvoker
	{
		public GetElementValueInvoker()
		{
			super("getValue");
		}

		public Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlReference ref)
		{
			String schemaName = ref.getSchemaName();
			QRNameSpaceMapping mapping = token.getFactResolver().getNameSpaceMapping(schemaName);
			return helper.getElementValue(wrapper, mapping);
		}
	}

	public static class SetElementValueInvoker extends DefaultInvoker
	{
		public SetElementValueInvoker()
		{
			super("setValue");
		}

		public Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlAction xmlAction, Object[] args)
		{
			super.invokeMethod(token, wrapper, xmlAction, args);
			// Any argument count other than one is only logged, and the element value is left
			// unchanged.
			if (args.length == 1)
			{
				String schemaName = xmlAction.getSchemaName();
				QRNameSpaceMapping mapping = token.getFactResolver().getNameSpaceMapping(schemaName);
				helper.setElementValue(wrapper, convertToString(args[0]), mapping);
			}
			else
			{
				logger.warningTwithMessageId("BRM.engine.000041", "SetElementValueInvoker: Invalid number of arguments: {0}", new Object[] {args.length});
			}
			return null;
		}

		public Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlReference xmlAction, Object[] args)
		{
			super.invokeMethod(token, wrapper, xmlAction, args);
			if (args.length == 1)
			{
				String schemaName = xmlAction.getSchemaName();
				QRNameSpaceMapping mapping = token.getFactResolver().getNameSpaceMapping(schemaName);
				helper.setElementValue(wrapper, convertToString(args[0]), mapping);
			}
			else
			{
				logger.warningTwithMessageId("BRM.engine.000042", "SetElementValueInvoker: Invalid number of arguments: {0}", new Object[] {args.length});
			}
			return null;
		}
	}

	public static class GetChildElementValueInvoker extends DefaultInvoker
	{
		public GetChildElementValueInvoker()
		{
			super("getChildElementValue");
		}

		public Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlReference ref)
		{
			String schemaName = ref.getSchemaName(); //Gets the name of the XSD Document

			String childElementName = ref.getPropName();
			QRNameSpaceMapping nameSpaceMapping = token.getFactResolver().getNameSpaceMapping(schemaName);
			return (Object)helper.getChildElementValue(wrapper, childElementName, nameSpaceMapping);
		}
	}

	public static class SetChildElementValueInvoker extends DefaultInvoker
	{
		public SetChildElementValueInvoker()
		{
			super("setChildElementValue");
		}

		public Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlAction xmlAction, Object[] args)
		{
			String schemaName = null; 
			String childElementValue = "";
			String childElementName = xmlAction.getPropertyName();

			schemaName = xmlAction.getSchemaName();
			QRNameSpaceMapping mapping = token.getFactResolver().getNameSpaceMapping(schemaName);

			// With no arguments the child is set to the empty string, and arguments after the
			// first are ignored.
			if (args.length != 0)
			{
				childElementValue = convertToString(args[0]);
			}

			helper.setChildElementValue(wrapper, childElementName, childElementValue, mapping);
			return null;
		}

		public Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlReference xmlRef, Object[] args)
		{
			String schemaName = null; 
			String childElementValue = "";
			String childElementName = xmlRef.getPropName();

			schemaName = xmlRef.getSchemaName();
			QRNameSpaceMapping mapping = token.getFactResolver().getNameSpaceMapping(schemaName);

			if (args.length != 0)
			{
				childElementValue = convertToString(args[0]);
			}

			helper.setChildElementValue(wrapper, childElementName, childElementValue, mapping);
			return null;
		}

	}

	public static class AddChildElementInvoker extends DefaultInvoker
	{
		public AddChildElementInvoker()
		{
			super("addChildElement");
		}

		public Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlAction xmlAction)
		{
			String schemaName = xmlAction.getSchemaName();
			QRNameSpaceMapping nameSpaceMapping = token.getFactResolver().getNameSpaceMapping(schemaName);
			String childElementName = xmlAction.getPropertyName();
			// The new child is registered in the resolver's scopes so that rules can match on it;
			// the caller gets the new object back.
			RulesXMLDataObject rdob = helper.addChildElement(wrapper, childElementName, nameSpaceMapping);
			//Fire a new fact assert when a child element is added so that rules can be reapplied on its facts
			token.getFactResolver().addToRootAndImmediateScopes(rdob);
			return (Object)rdob;
		}

		// This is to be invoked when an XmlReference with addChildElement is present
		public Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlReference xmlRef)
		{
			String schemaName = xmlRef.getSchemaName();
			QRNameSpaceMapping nameSpaceMapping = token.getFactResolver().getNameSpaceMapping(schemaName);
			String childElementName = xmlRef.getPropName();
			RulesXMLDataObject rdob = helper.addChildElement(wrapper, childElementName, nameSpaceMapping);
			//Fire a new fact assert when a child element is added so that rules can be reapplied on its facts
			token.getFactResolver().addToRootAndImmediateScopes(rdob);
			return (Object)rdob;
		}
	}

	public static class GetSizeInvoker extends DefaultInvoker
	{
		public GetSizeInvoker()
		{
			super("size");
		}

		public Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlReference ref)
		{
			String childName = ref.getPropName();
			int count = 0;

			QRNameSpaceMapping mapping = token.getFactResolver().getNameSpaceMapping(ref.getSchemaName());
			count = helper.getSize(wrapper, childName, mapping);
			// The count is returned as a string so that getReturnableObject can convert it to
			// whatever return type the reference declares.
			return String.valueOf(count);
		}
	}

	public static class GetAttributeExistsInvoker extends DefaultInvoker{

		public GetAttributeExistsInvoker(){
			super("attributeExists");
		}

		public Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlReference ref) {

			String propname = ref.getPropName();
			String schemaName = ref.getSchemaName();
			QRNameSpaceMapping mapping = token.getFactResolver().getNameSpaceMapping(schemaName);
			return helper.doesAttributeExists(wrapper, propname, mapping);
		}
	}

	public static class GetElementExistsInvoker extends DefaultInvoker{

		public GetElementExistsInvoker(){
			super("elementExists");
		}

		public Object invokeMethod(RuleToken token, RulesXMLDataObject wrapper, XmlReference ref) {
			String propName = ref.getPropName();
			String schemaName = ref.getSchemaName();
			QRNameSpaceMapping mapping = token.getFactResolver().getNameSpaceMapping(schemaName);
			return helper.doesElementExists(wrapper, propName, mapping);
		}
	}

	/**
	 * Invoker with no functionality, used when no invoker is registered for a
	 * method name of an XmlReference.
	 */
	public static class DummyInvoker extends DefaultInvoker
	{
		public DummyInvoker()
		{
			super("dummy");
		}

		// no functionality.
		public Object invokeMethod(RuleToken token, RulesXMLDataObject elem, XmlReference ref)
		{
			return null;
		}

		public Object invokeMethod(RuleToken token, RulesXMLDataObject elem, XmlReference ref, Object[] args)
		{
			return null;
		}
	}

	/**
	 * Converts the object to a string; dates are formatted with a pattern
	 * chosen by getSuitableDatePattern, null becomes an empty string.
	 */
	private static String convertToString(Object obj)
	{
		String retVal = null;
		// A null argument becomes the empty string, so the setters below write an empty value
		// rather than a null one.
		if (obj == null)
		{
			retVal = "";
		}
		else
		{
			if (obj instanceof Date)
			{
				Date dt = (Date)obj;
				String pattern = getSuitableDatePattern(dt);
				// A new SimpleDateFormat is built on every call because the class is not
				// thread-safe and this method is static.
				java.text.DateFormat df = new java.text.SimpleDateFormat(pattern);
				retVal = df.format(dt);
			}
			else
			{
				retVal = obj.toString();
			}
		}
		return retVal;
	}

	/**
	 * This is a utility method that checks the time values in the passed in date and returns a suitable
	 * pattern that can be passed into the SimpleDateFormat constructor.
	 * @param dt the Date object 
	 * @return The date pattern, a date only pattern when no time is set, otherwise a date time pattern
	 */
	private static  String getSuitableDatePattern(Date dt) {
		String retVal = "yyyy-MM-dd";
		java.util.GregorianCalendar gc = new java.util.GregorianCalendar();
		gc.setTime(dt);

		// A date exactly at local midnight, with zero milliseconds, is written as date only. One
		// millisecond later gives the full date-time pattern. Both the calendar and the formatter
		// use the default time zone, so the test and the output agree.
		if (gc.get(gc.HOUR_OF_DAY) != 0 || gc.get(gc.MINUTE) != 0 || gc.get(gc.SECOND) != 0 || gc.get(gc.MILLISECOND) != 0)
		{
			retVal = "yyyy-MM-dd'T'HH:mm:ss.SSS";
		}
		return retVal;
	}

	
	 /**
	 * Looks for an applicable invoker and returns a value to be returned by the XmlReference expression.
	 * @param token 
	 * @param wrapper 
	 * @param ref 
	 * @return Whatever returned by the invoker
	 */
	public static Object evaluateXmlReference(RuleToken token, RulesXMLDataObject wrapper, XmlReference ref)
	{
		initialize();

		//Search for an invoker registered against the method name
		//Invoke the registered method and pass in the wrapper object
		Object ss = invokeTheMethod( token, wrapper, ref);
		return getReturnableObject(ss, ref.getReturnType());
	}

	public static Object evaluateXmlReference(RuleToken token, RulesXMLDataObject wrapper, XmlReference ref, Object[] args)
	{
		initialize();
		Object ss = invokeTheMethod(token, wrapper, ref, args);
		return getReturnableObject(ss, ref.getReturnType());
	}

	/**
	 * @param xmlAction it is one of the implementation objects of the XMLAction interface
	 * @param elem the object to be modified
	 * @return Object a result from the invocation
	 */
	public static Object evaluateXmlAction(RuleToken token, RulesXMLDataObject elem, XmlAction xmlAction)
	{
		initialize();
		Object retVal = invokeTheMethod(token, elem, xmlAction);
		return getReturnableObject(retVal, xmlAction.getReturnType());
	}

	/**
	 * Invoke
	 * @param xmlAction it is one of the implementation objects of the XMLAction interface
	 * @param elem the object to be modified
	 * @param args the arguments to be passed to the invoked method rhs of the XMLAction object
	 * @return Object a result from the invocation
	 */
	public static Object evaluateXmlAction(RuleToken token, RulesXMLDataObject elem, XmlAction xmlAction, Object[] args)
	{
		initialize();
		Object retVal = invokeTheMethod( token, elem, xmlAction, args);
		return getReturnableObject(retVal, xmlAction.getReturnType());
	}

	/**
	 * @param val the Object resulting from the invocation to the invoker
	 * @param returnType the type to which the val needs to be converted
	 * @return Object the converted value
	 */
	private static Object getReturnableObject(Object val, String returnType)
	{
		// Only strings are converted. Any other object, including null and the RulesXMLDataObject
		// from getXmlElement or addChildElement, is returned unchanged.
		if (!(val instanceof String))
		{
			return val;
		}
		String ss = (String)val;
		if (ss == null) {
			return null;
		}

		try
		{
			if (PrimitiveUtil.canBeTreatedAsPrimitive(returnType))
			{
				// XML also writes a boolean as 1 or 0.
				if (PrimitiveUtil.canBeTreatedAsBoolean(returnType) && ("1".equals(ss) || "0".equals(ss))) {
					return Boolean.valueOf("1".equals(ss));
				}
				return PrimitiveUtil.getPrimitiveObject(returnType, ss);
			}
			else
			{
				// The date type name is compared case-insensitively. Any "T" in the string selects
				// date-time parsing, which matches the two patterns that convertToString writes. A
				// string is returned as null when its return type is neither primitive nor a date.
				if (returnType.equalsIgnoreCase("java.util.Date")){
					int index = ss.indexOf("T");
					try{
						if (index != -1){
							return dateFormatter.getDateTimeForXML(ss);//Date Time
						} else{
							return dateFormatter.getDateForXML(ss);//Date
						}
					} catch( java.text.ParseException pe) {
						logger.errorTWithMessageId("BRM.engine.000034", "The date string {0} can not be parsed", new Object[] {ss});
						return null;
					}
				} else{
					return null;
				}
			}
		} catch (Exception anye)
		{
			anye.printStackTrace();
			return null;
		}
	}

	/**
	 * Invokes the invoker registered for the method name of the reference,
	 * falling back to the dummy invoker.
	 */
	private static Object invokeTheMethod(RuleToken token, RulesXMLDataObject wrapper, XmlReference ref)
	{
		// An unknown method name on a reference is logged and falls back to the dummy invoker,
		// which yields null.
		Invoker invoker = (Invoker)methodNameVsInvokers.get(ref.getMethodName());
		if (invoker == null)
		{
			invoker = dummyInvoker;
			logger.errorTWithMessageId("BRM.engine.000030", "Unrecognized methodName {0}.Cannot evaluate XmlReference", new Object[] {ref.getMethodName()});
		}
		return invoker.invokeMethod( token, wrapper, ref);
	}

	/**
	 * Invokes the invoker registered for the method name of the reference with
	 * the given arguments, falling back to the dummy invoker.
	 */
	private static Object invokeTheMethod(RuleToken token, RulesXMLDataObject wrapper, XmlReference ref, Object[] args)
	{
		Invoker invoker = (Invoker)methodNameVsInvokers.get(ref.getMethodName());
		if (invoker == null)
		{
			invoker = dummyInvoker;
			logger.errorTWithMessageId("BRM.engine.000031", "Unrecognized methodName {0}.Cannot evaluate XmlReference", new Object[] {ref.getMethodName()});
		}
		return invoker.invokeMethod( token, wrapper, ref, args);
	}

	/**
	 * 	private method to invoke and return the result of the invocation.
	 * @param elem
	 * @param xmlAction
	 * @param arguments
	 * @return the result of the invoker, or null if no invoker is registered
	 */
	private static Object invokeTheMethod(RuleToken token, RulesXMLDataObject elem, XmlAction xmlAction, Object[] arguments)
	{
		// Unlike references, an action with an unknown method name gets no fallback; it is logged
		// and null is returned.
		Invoker invoker = (Invoker)methodNameVsInvokers.get(xmlAction.getMethodName());
		Object retVal = null;
		if (invoker != null)
		{
			retVal = invoker.invokeMethod( token, elem, xmlAction,arguments);
		}
		else
		{
			logger.errorTWithMessageId("BRM.engine.000032", "Cannot find invoker for method : {0}", new Object[] {xmlAction.getMethodName()});
		}
		return retVal;
	}

	private static Object invokeTheMethod(RuleToken token, RulesXMLDataObject elem, XmlAction xmlAction)
	{
		Invoker invoker = (Invoker)methodNameVsInvokers.get(xmlAction.getMethodName());
		Object retVal = null;
		if (invoker != null)
		{
			retVal = invoker.invokeMethod(token, elem, xmlAction);
		}
		else
		{
			logger.errorTWithMessageId("BRM.engine.000033", "Cannot find invoker for method : {0}", new Object[] {xmlAction.getMethodName()});
		}
		return retVal;

	}

	/**
	 * This is a function that is to be called by the RuleToken evaluation for when the 
	 * XmlReference is evaluated as an operand to an expression.
	 * It maintains a common interpretation of the data.
	 * @param xmlKind The  xmlKind string of the XML fact to be retrieved from the DataTree
	 * @param token the RuleToken against which the evaluation is to be done
	 * @return the object represented by the DataTree value
	 */

	public static Object resolveDOFromDataTree(String xmlKind, RuleToken token)
	{
		//get the schema name and the xpath from the xmlkind (58 is ':')
		int indexOfColon = xmlKind.indexOf(58);
		String schemaName = xmlKind.substring(0, indexOfColon);
			
		String xpath = xmlKind.substring(indexOfColon + 1);

		StringTokenizer tokenizer = new StringTokenizer(xpath, "/");
		String[] xpathTokens = new String[tokenizer.countTokens()];
		int j = 0;
		while(tokenizer.hasMoreTokens())
		{
			xpathTokens[j] = tokenizer.nextToken();	//get the tokens for the xpath
			j++;
		}
		
		//collect the xml facts of the token that have the schemaName
		RuleDataFact rf = null;
		XmlReteFact xrf = null;
		

		List factsList = new ArrayList(10);
		Object retVal = null;
		
		int tokenFactsCount = token.getNumberOfFacts();
		for (int i=0; i < tokenFactsCount; i++){
			rf = token.getFact(i);
			if (rf instanceof XmlReteFact){
				xrf = (XmlReteFact)rf;	
				if (xrf.getSchemaName().equals(schemaName))
					factsList.add(xrf);
			}
		}
		
		QRNameSpaceMapping mapping = token.getFactResolver().getNameSpaceMapping(schemaName);
		SDOXMLHelper helper = token.getFactResolver().getXMLHelper();

		retVal = resolveDataObjectFromFacts(factsList,xpathTokens,mapping,helper);
		// The engine-wide facts are searched only when the token's own facts give no result. Facts
		// already in the token are excluded, so they are not resolved a second time.
		if(retVal == null)//The facts of interest may not be present in the current token's facts. 
		{
			factsList.clear();
			//Check the facts currently available in the engine
			Vector facts = token.getFactResolver().getAllFactsAvailableInEngine();
			for(int i = 0; i < facts.size(); i++)
			{
				Object obj = facts.get(i);
				if(obj instanceof XmlReteFact)
				{
					xrf = (XmlReteFact)obj;
					if(xrf.getSchemaName().equals(schemaName) && !(token.containsRuleDataFact(xrf))){
						factsList.add(xrf);
					}
				}
			}
			retVal = resolveDataObjectFromFacts(factsList,xpathTokens,mapping,helper);
		}
		return retVal;
	}
	
	private static Object resolveDataObjectFromFacts(List factsList, String[] xpathTokens, 
				QRNameSpaceMapping mapping, SDOXMLHelper sdoHelper)
	{
		RulesXMLDataObject elem;
		XmlReteFact reteFact;
		Object retVal = null;
		
		// The first fact whose element resolves the path wins, so the list order decides between
		// several matches. An empty list yields null.
		for (int i=0; i < factsList.size(); i++){
			reteFact = (XmlReteFact)factsList.get(i);
			elem = (RulesXMLDataObject)reteFact.getFact();
			retVal = NetworkUtil.resolveElementFromChildren(elem,xpathTokens,mapping,sdoHelper);
			
			if (retVal != null) break;
		}
		return retVal;
	}
}
