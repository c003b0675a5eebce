package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.ClassAndMemberPair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A reference to an element, attribute or method of a parsed XML document,
 * identified by schema name, XPath, property name and method name.
 */
public class XmlReference implements Serializable, Cloneable {
	/**
	 * Used as static method name for getValue() method
	 */
	public static final String METHOD_GET_ELEMENT_VALUE = "getValue";

	/**
	 * Used as static method name for setValue() method
	 */
	public static final String METHOD_SET_ELEMENT_VALUE = "setValue";

	/**
	 * Used as static method name for getXmlElement() method
	 */
	public static final String METHOD_GET_XML_ELEMENT = "getXmlElement";

	/**
	 * Used as static method name for getAttribute() method
	 */
	public static final String METHOD_GET_ATTRIBUTE = "getAttribute";

	/**
	 * Used as static method name for setAttribute() method
	 */
	public static final String METHOD_SET_ATTRIBUTE = "setAttribute";

	/**
	 * Used as static method name for getChildElementValue() method
	 */
	public static final String METHOD_GET_CHILD_ELEMENT_VALUE = "getChildElementValue";

	/**
	 * Used as static method name for setChildElementValue() method
	 */
	public static final String METHOD_SET_CHILD_ELEMENT_VALUE = "setChildElementValue";

	/**
	 * Used as static method name for attributeExists() method
	 */
	public static final String METHOD_ATTRIBUTE_EXISTS = "attributeExists";

	/**
	 * Used as static method name for elementExists() method
	 */
	public static final String METHOD_ELEMENT_EXISTS = "elementExists";

	/**
	 * Used as static method name for addChildElement() method
	 */
	public static final String METHOD_ADD_CHILD_ELEMENT = "addChildElement";

	/**
	 * Used as static method name for size() method
	 */
	public static final String METHOD_SIZE = "size";

	/**
	 * Used as static method name for isParentOf() method
	 */
	public static final String METHOD_IS_PARENT_OF = "isParentOf";
	
	/**
	 * Used as static method name for countChildElements() method
	 */
	public static final String METHOD_COUNT_CHILD_ELEMENTS = "countChildElements";

	/**
	 * Used as static method name for assertElement() method
	 */
	public static final String METHOD_ASSERT_ELEMENT = "assertElement";

	/**
	 * Used as static method name for retractElement() method
	 */
	public static final String METHOD_RETRACT_ELEMENT = "retractElement";

	/**
	 * Used as static method name for revaluateElement() method
	 */
	public static final String METHOD_REVALUATE_ELEMENT = "revaluateElement";

	/**
	 * Used as static method name for retractAll() method
	 */
	public static final String METHOD_RETRACT_ALL = "retractAll";

	/*
	 * for faster access, create a HashMap for all valid method types. it is
	 * used for checking the method for validity when the method name is set.
	 */
	private static Map validMethodNames;

	static {

		// create a list of valid method types
		validMethodNames = new HashMap(51);
		// Keys equal their values, so the map only serves as a set for setMethodName. Every method
		// name accepted there must be listed here.
		validMethodNames.put("getXmlElement", "getXmlElement");
		validMethodNames.put("getAttribute", "getAttribute");
		validMethodNames.put("setAttribute", "setAttribute");
		validMethodNames.put("getChildElementValue", "getChildElementValue");
		validMethodNames.put("setChildElementValue", "setChildElementValue");
		validMethodNames.put("getValue", "getValue");
		validMethodNames.put("setValue", "setValue");
		validMethodNames.put("size", "size");
		validMethodNames.put("elementExists", "elementExists");
		validMethodNames.put("attributeExists", "attributeExists");
		validMethodNames.put("addChildElement", "addChildElement");
		validMethodNames.put("isParentOf", "isParentOf");
		validMethodNames.put("countChildElements", "countChildElements");
		validMethodNames.put("assertElement", "assertElement");
		validMethodNames.put("retractElement", "retractElement");
		validMethodNames.put("revaluateElement", "revaluateElement");
		validMethodNames.put("retractAll", "retractAll");
	}

	
	/**
	 * Gets the default alias name derived from the XPath, property name and
	 * method name.
	 * 
	 * @param schemaName
	 *            is the name of the xml schema.
	 * @param xPath
	 *            is the XPath.
	 * @param returnType
	 *            is the return type (not used).
	 * @param propName
	 *            is the property name.
	 * @param methodName
	 *            is the method name.
	 * @return the default alias name.
	 * @throws RuntimeException
	 *             if the method name is not known.
	 */
	public static String getDefaultAliasName(String schemaName,
			String xPath, String returnType, String propName, String methodName) {
		// The schema name is used only when methodName is null, and returnType is never used. For
		// example, xpath "/o" with prop "id" gives "/o/@id" for getAttribute and "/o/@id=" for
		// setAttribute. size gives "/o.count(id)".
		String retVal = "";
		if (methodName == null) {
			// only xml specified
			retVal = schemaName + ":" + xPath;
			return retVal;
		} else {
			// predict the alias name based on knowledge about the methods.
			if (methodName.equals(METHOD_GET_ELEMENT_VALUE)) {
				retVal = xPath;
			} else if (methodName.equals(METHOD_GET_XML_ELEMENT)) {
				retVal = xPath + "." + METHOD_GET_XML_ELEMENT + "()";
			} else if (methodName.equals(METHOD_SET_ELEMENT_VALUE)) {
				retVal = xPath + "=";
			} else if (methodName.equals(METHOD_GET_ATTRIBUTE)) {
				retVal = xPath + "/@" + propName;
			} else if (methodName.equals(METHOD_SET_ATTRIBUTE)) {
				retVal = xPath + "/@" + propName + "=";
			} else if (methodName.equals(METHOD_ATTRIBUTE_EXISTS)) {
				retVal = xPath + ".attributeExists(" + propName + ")";
			} else if (methodName.equals(METHOD_GET_CHILD_ELEMENT_VALUE)) {
				retVal = xPath + "/" + propName;
			} else if (methodName.equals(METHOD_SET_CHILD_ELEMENT_VALUE)) {
				retVal = xPath + "/" + propName + "=";
			} else if (methodName.equals(METHOD_ADD_CHILD_ELEMENT)) {
				retVal = xPath + ".createNewChild(" + propName + ")";
			} else if (methodName.equals(METHOD_ELEMENT_EXISTS)) {
				retVal = xPath + ".elementExists(" + propName + ")";
			} else if (methodName.equals(METHOD_SIZE)) {
				retVal = xPath + ".count(" + propName + ")";
			} else if (methodName.equals(METHOD_IS_PARENT_OF)) {
				retVal = xPath + ".isParentOf(" + propName + ")";
			} else if (methodName.equals(METHOD_COUNT_CHILD_ELEMENTS)) {
				retVal = xPath + ".countChildElements()";
			} else if (methodName.equals(METHOD_ASSERT_ELEMENT)) {
				retVal = xPath + ".assert()";
			} else if (methodName.equals(METHOD_RETRACT_ELEMENT)) {
				retVal = xPath + ".retract()";
			} else if (methodName.equals(METHOD_REVALUATE_ELEMENT)) {
				retVal = xPath + ".revaluate()";
			} else if (methodName.equals(METHOD_RETRACT_ALL)) {
				retVal = xPath + ".retractAll()";
			} else {
				if (methodName.equals("")) {
					// no method specified, only the xpath is used
					retVal = xPath + "";
				} else {
					// toString, equals and hashCode all pass through here, so an unknown method
					// name set through the constructor makes them throw.
					throw new RuntimeException(
							"Don't know the default alias name for method: "
									+ methodName);
				}
			}
		}
		return retVal;
	}

	/**
	 * This functions returns whether the selected method name is an attribute
	 * method.
	 * 
	 * @param methodName
	 *            The method name
	 * @return true iff it is a method related to an attribute.
	 */
	public static boolean isAttributeMethod(String methodName) {
		// Only getAttribute, setAttribute and attributeExists count as attribute methods, and null
		// gives false.
		if (methodName == null) {
			return false;
		}

		boolean retVal = false;

		if (METHOD_GET_ATTRIBUTE.equals(methodName)) {
			retVal = true;

		} else if (METHOD_SET_ATTRIBUTE.equals(methodName)) {
			retVal = true;

		} else if (METHOD_ATTRIBUTE_EXISTS.equals(methodName)) {
			retVal = true;

		}
		return retVal;
	}

	/*
	 * to which attributes is the method applied that is invoked.
	 */
	private List arguments = new ArrayList();

	// helper variables
	/*
	 * calculated, cached String-based representation
	 */
	private String calcToString;

	/*
	 * calculated, cached hashCode value
	 */
	private int calcHashCode;

	// -- members for all kinds of XMLs

	/*
	 * the name of the Xml (used as identifier)
	 */
	private String schemaName;

	/*
	 * the xpath object
	 */
	private String xpath;

	/*
	 * return type of the referenced expression
	 */
	private String returnType;

	/*
	 * name of the element
	 */
	private String elemName;

	/*
	 * name of the property
	 */
	private String propName;

	/*
	 * the name of the method invoked
	 */
	private String methodName;

	/*
	 * cached kind, built from schema name and xpath
	 */
	private String myKind;

	/**
	 * Default constructor
	 */
	public XmlReference() {
		super();
		this.calcToString = null;
		// The string cache alone decides whether a recalculation happens. -1 is a placeholder that
		// calc() overwrites.
		this.calcHashCode = -1;
	}

	public XmlReference(String methodName, String schemaName, String xpath,
			String elemName, String propName, String returnType) {
		super();
		this.calcToString = null;
		this.calcHashCode = -1;
		this.methodName = methodName;
		this.schemaName = schemaName;
		this.xpath = xpath;
		this.elemName = elemName;
		this.propName = propName;
		this.returnType = returnType;
	}

	/**
	 * adds a new argument for the call to a certain method.
	 * 
	 * @param argument
	 *            is the new argument.
	 */
	public void addArgument(final Argument argument) {
		arguments.add(argument);
		// The argument strings form part of toString(), so the cached form must be dropped.
		reset();
	}

	/**
	 * create a shallow copy of this reference. The argument list is shared
	 * with the original; the cached String representation and hash code are
	 * reset.
	 * 
	 * @return the copy, as an Object.
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException {
		XmlReference obj = null;
		// Shallow copy: the argument list, schema, xpath and cached kind are shared with the
		// original. An argument added to either object shows up in both.
		obj = (XmlReference) super.clone();

		obj.calcToString = null;
		obj.calcHashCode = -1;
		return obj;
	}

	/**
	 * equality tests over references do only compare the String representations.
	 * 
	 * @param obj
	 *            the object to be compared to.
	 * 
	 * @return the equality of the two objects
	 */
	public boolean equals(final Object obj) {

		// A null obj fails instanceof, so the result is false.
		if (!(obj instanceof XmlReference)) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// Compares default alias plus arguments. When a method name is set, the schema and return
		// type are not part of this, so references to "/o" in two schemas compare equal.
		return ((XmlReference) obj).getCalculatedToString().equals(
				this.getCalculatedToString());
	}

	/**
	 * @return the Iterator used for iterating over the Arguments.
	 */

	public Iterator getArguments() {
		return arguments.iterator();
	}

	/**
	 * @return the list of arguments of the object.
	 */
	public List getArgumentsList() {
		// Returns the live list. Changes made through it do not clear the cached string or hash.
		return arguments;
	}

	/**
	 * to provide Types together with the Arguments.
	 * 
	 * @return the list with the types, in a synchronized fashion with the
	 *         arguments that have the same index.
	 */
	public String[] getArgumentTypes() {
		String[] ret = new String[this.arguments.size()];
		int i = 0;
		for (Iterator it = arguments.iterator(); it.hasNext(); ++i) {
			ret[i] = ((Argument) it.next()).getType();
		}
		return ret;
	}

	/**
	 * return a calculated String representation of the object, either a
	 * cached version or create a newly cached version.
	 * 
	 * @return the calculated String representation of this object.
	 */
	public final String getCalculatedToString() {
		// The result is cached until a setter or addArgument calls reset().
		calc();
		return calcToString;
	}

	public String getElemName() {
		return elemName;
	}

	public String getKind() {
		if (myKind == null) {
			myKind = schemaName + ":" + xpath;
			// Interned so all references with the same schema and xpath share one instance.
			// setSchemaName and setXpath clear it.
			myKind = myKind.intern();
		}
		return myKind;
	}

	/**
	 * @return get the method name.
	 */
	public String getMethodName() {
		return this.methodName;
	}

	/**
	 * @return the number of arguments.
	 */
	public int getNumberOfArguments() {
		return arguments.size();
	}

	public ClassAndMemberPair getPair() {
		String className = getSchemaName() + ":" + getXpath();
		// getPropName maps null to "", so the key reads "string::getValue", not
		// "string:null:getValue".
		String methodName = getReturnType() + ":" + getPropName() + ":"
				+ getMethodName();
		ClassAndMemberPair pair = new ClassAndMemberPair(className, methodName);
		Argument arg;
		for (Iterator argumentIterator = getArguments(); argumentIterator
				.hasNext();) {
			arg = (Argument) argumentIterator.next();
			pair.addParam(arg.getType());
		}
		return pair;
	}

	/**
	 * @return get the Property Name, or an empty String if none is set.
	 */
	public String getPropName() {
		if (this.propName == null) {
			return "";
		}
		return this.propName;
	}

	/**
	 * @return get the return type.
	 */
	public String getReturnType() {
		return this.returnType;
	}

	/**
	 * @return get the name of the Xml Schema.
	 */
	public String getSchemaName() {
		return this.schemaName;
	}

	/**
	 * @return the XPath used to access the data.
	 */
	public String getXpath() {
		return this.xpath;
	}

	/**
	 * @return true if the object has arguments associated with the method call.
	 */
	public boolean hasArguments() {
		return (getNumberOfArguments() > 0);
	}

	/**
	 * @return the hashCode for the object.
	 */
	public int hashCode() {

		// Derived from the same cached string as equals, so equal references always have equal
		// hash codes.
		calc();
		return calcHashCode;
	}

	/**
	 * sets the list of arguments.
	 * 
	 * @param args
	 *            is the new list of arguments.
	 */
	public void setArguments(final java.util.List args) {
		// A non-null list is adopted as it is, not copied, so the caller and this reference share
		// it.
		if (args != null) // ignore null: argumentlist should remain empty list
			this.arguments = args;
		reset();
	}

	public void setElemName(String elementName) {
		elemName = elementName;
		reset();
	}

	/**
	 * @param nameOfMethod
	 *            is the name of the new method to be called.
	 */
	public void setMethodName(final String nameOfMethod) {
		// Only names listed in validMethodNames are accepted. Null is rejected too, since
		// HashMap.get(null) returns null here. The six-argument constructor does not check the
		// name.
		if (validMethodNames.get(nameOfMethod) != null) {
			methodName = nameOfMethod;
			reset();
		} else {
			throw new IllegalArgumentException("Method " + nameOfMethod
					+ " is not a valid method name for XML reference");
		}
	}

	/**
	 * @param propertyName
	 *            is the name of the property.
	 */
	public void setPropName(final String propertyName) {
		propName = propertyName;
		reset();
	}

	/**
	 * @param returntype
	 *            the new return type (can be either void or another type)
	 */
	public void setReturnType(final String returntype) {
		reset();
		returnType = returntype;
	}

	/**
	 * @param schemaName
	 *            is the name of the xml schema to be accessed.
	 */
	public void setSchemaName(final String schemaName) {
		reset();
		this.schemaName = schemaName;
		// The kind depends on the schema name, so the cache must be dropped.
		myKind = null;
	}

	/**
	 * Sets the XPath of the reference.
	 * 
	 * @param path
	 *            is the path.
	 */
	public void setXpath(String path) {
		xpath = path;
		// the 'Kind' may have changed, reset it.
		myKind = null;
		reset();
	}

	/**
	 * @return a short version of the Reference as a String, without the
	 *         schema name.
	 */
	public String toShortString() {
		String ss = "";
		if (this.xpath != null) {
			ss = this.xpath;
		}
		if (propName != null) {
			// An empty property still adds "/". Methods not starting with "get" follow after a
			// space, e.g. "/o/qty setValue".
			ss += "/" + this.propName;
			if (methodName != null && !methodName.startsWith("get")) {
				ss += " " + methodName;
			}
		}
		// has arguments
		if (this.getNumberOfArguments() > 0) {
			ss += "( ";
			for (int i = 0; i < arguments.size(); i++) {
				if (i > 0) {
					ss += " , ";
				}
				// Arguments are rendered with toString(), unlike the resolver overload, which uses
				// their short form.
				ss += arguments.get(i).toString();
			}
			ss += " )";
		}
		return ss;
	}

	public String toShortString(AliasResolver resolver) {
		ClassAndMemberPair pair = getPair();
		String ss = null;
		
		ss = resolver.getAlias(pair);

		String match, arg;
		int pos;
		boolean hasSmarterAliasing = false;

		if (ss == null) {
			ss = getXpath();
			String propString = getPropName();
			if (propString == null) {
				propString = "";
			}
			if (this.getNumberOfArguments() == 0) {
				ss += "." + this.getMethodName();
				ss += "(" + propString + ")";
			} else {
				arg = ((Argument) this.getArgumentsList().get(0)).toShortString(resolver);
				ss += "/" + propString;
				ss += "=" + "(" + arg + ")";
			}
		} else {
			// check if this is simple aliasing or smarter aliasing
			if (this.getNumberOfArguments() > 0) {
				for (int i = 0; i < this.getArgumentsList().size(); i++) {
					arg = ((Argument) this.getArgumentsList().get(i))
							.toShortString(resolver);
					match = "{" + String.valueOf(i + 1) + "}";
					pos = ss.indexOf(match);
					StringBuffer sb = new StringBuffer(30);
					String substr = "";
					pos = ss.indexOf(match);

					if (pos != -1) {
						hasSmarterAliasing = true;
						sb.append(ss.substring(0, pos));
						sb.append(arg);
						if (pos + match.length() < ss.length()) {
							substr = ss.substring(pos + match.length());
						}
						sb.append(substr);

						ss = sb.toString();
					}
				}
				// add arguments if we don't have "smarter" aliasing and add ()
				// to f(x,y,z) to consistently let the user know it's an action.
				if (!hasSmarterAliasing) {
					ss += "( ";

					for (int i = 0; i < this.getArgumentsList().size(); i++) {
						if (i > 0) {
							ss += " , ";
						}
						ss += ((Argument) this.getArgumentsList().get(i))
								.toShortString(resolver);
					}
					this.reset();
					ss += " )";
				}
			}
		}

		return ss;
	}

	/**
	 * create a String representation of this reference from its default alias
	 * name followed by its arguments.
	 * 
	 * @return an appropriate String.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(64);
		// The raw propName is passed, so a null property under getAttribute reads "/o/@null".
		String refString = getDefaultAliasName(schemaName, xpath,
				returnType, propName, methodName);
		sb.append(refString);
		// has arguments
		if (this.getNumberOfArguments() > 0) {
			sb.append("( ");
			for (int i = 0; i < arguments.size(); i++) {
				if (i > 0) {
					sb.append(" , ");
				}
				sb.append(arguments.get(i).toString());
			}
			sb.append(" )");
		}
		return sb.toString();
	}

	/**
	 * Iterates recursively over all elements in the tree starting from this
	 * reference and calls the {@link RecursiveOperation}for this reference
	 * and its arguments.
	 * 
	 * @param operation
	 *            The operation to be performed on this reference and its
	 *            arguments
	 */
	void doRecursive(RecursiveOperation operation) {
		// Pre-order: the reference is visited before any of its arguments.
		operation.operateOnXmlReference(this);

		Iterator it = this.getArguments();

		while (it.hasNext()) {
			((Argument) it.next()).doRecursive(operation);
		}
	}

	/**
	 * The method calculates the String representation and stores it.
	 */
	private final void calc() {
		if (this.calcToString == null) {
			calcToString = toString();
			// The hash is recomputed together with the string, so reset() only needs to clear the
			// string.
			this.calcHashCode = calcToString.hashCode();
		}
	}

	/**
	 * resets the string representation
	 */
	private void reset() {
		calcToString = null;
	}

}
