package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.ClassAndMemberPair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An action on an element of a parsed XML document, similar to an
 * XmlReference but applied as an action.
 */
public class XmlAction extends AbstractROMObject {
	/**
	 * fProcessedValues is public and is not copied by clone(), which builds the copy through the
	 * constructor.
	 */
	public Object[] fProcessedValues;

	/*
	 * for which parsed XML is the action needed
	 */
	private String schemaName;

	private String xpath;

	private String propertyName;

	/*
	 * which method is invoked.
	 */
	private String methodName;

	private String returnType;

	/**
	 * Every constructor sets 1, and both setType overloads accept only values that map to 1.
	 */
	private int type = 1;

	/**
	 * Cached "schemaName:xpath" value. Null means not built yet. setSchemaName and setXpath set it
	 * back to null.
	 */
	private String xmlKind;

	/*
	 * to which attributes is the method applied that is invoked.
	 */
	private List argumentsList;

	/*
	 * used for speeding up of access to arguments by names.
	 */
	private List argumentNamesList;

	private String elementName;
	
	/**
	 * standard constructor that initializes all Strings with empty Java
	 * language Strings and the type as 1.
	 */
	public XmlAction() {
		this("", "", "", "", "", "");
	}

	/**
	 * Constructor
	 * 
	 * @param anXmlName
	 *            the schemaName of the XML to be accessed.
	 * @param elName
	 *            the name of the element.
	 * @param xPath
	 *            The XPath to be accessed.
	 * @param aPropName
	 *            The property name of the object accessed.
	 * @param aMethodName
	 *            The name of the method to be called.
	 * @param aReturnType
	 *            The return type of the method, either "void" or something
	 *            else.
	 */
	public XmlAction(final String anXmlName, final String elName,
			final String xPath, final String aPropName, final String aMethodName,
			final String aReturnType) {
		super();
		type = 1;
		this.schemaName = anXmlName;
		this.elementName = elName;
		this.xpath = xPath;
		this.propertyName = aPropName;
		this.methodName = aMethodName;
		this.returnType = aReturnType;
		this.argumentsList = new ArrayList(1);
		this.argumentNamesList = new ArrayList(1);
		// Left null so getXmlKind builds it on first use from the values set above.
		this.xmlKind = null;
	}

	/**
	 * argumentsList and argumentNamesList are parallel: index i of one matches index i of the
	 * other. Every add, remove or clear must change both lists. Duplicate names are kept, but
	 * getArgument and removeArgument only find the first.
	 */
	public void addArgument(final Argument argument) {
		argumentsList.add(argument);
		argumentNamesList.add(argument.getName());
	}

	public void clearAction() {
		argumentNamesList.clear();
		argumentsList.clear();
	}

	/**
	 * creates a clone of the object and returns it. Each argument is cloned
	 * and added to the new action.
	 * 
	 * @return the clone of the object.
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException {
		// The copy is built through the constructor rather than super.clone(), so it starts with
		// type 1, no cached kind and no fProcessedValues. The arguments are cloned one by one, so
		// the copy shares none of them.
		XmlAction newAction = new XmlAction(this.schemaName, this.elementName,
				this.xpath, this.propertyName, this.methodName, this.returnType);
		Argument arg;
		for (int i = 0; i < this.argumentNamesList.size(); i++) {
			arg = (Argument) argumentsList.get(i);
			newAction.addArgument((Argument) arg.clone());
		}
		return newAction;
	}

	/**
	 * Iterates recursively over all elements in the tree starting from this
	 * Action and calls the {@link RecursiveOperation}for each instance of the
	 * class.
	 * 
	 * @param operation
	 *            The operation to be performed on this action and its
	 *            arguments
	 */
	public void doRecursive(RecursiveOperation operation) {
		// Pre-order: the action is visited before any of its arguments.
		operation.operateOnXmlAction(this);
		Argument arg;
		for (int i = 0; i < argumentsList.size(); i++) {
			arg = (Argument) argumentsList.get(i);
			arg.doRecursive(operation);
		}
	}

	/**
	 * @param objectAction
	 *            is the object to compare this action with.
	 * @return true if the passed object is of the type XmlAction and if the
	 *         String representations are the same.
	 */
	public boolean equals(final Object objectAction) {
		// Equality compares toString(), which omits returnType and elementName. Two actions that
		// differ only in those fields are therefore equal.
		boolean equal = true;

		if (objectAction == null) {
			equal = false;
		} else if (!(objectAction instanceof XmlAction)) {
			equal = false;

			/*
			 * compare the String representations. If they are equal, then the
			 * applications are equal too.
			 */
		} else {
			XmlAction xmlAct = (XmlAction) objectAction;
			if (xmlAct.toString().equals(toString())) {
				equal = true;
			} else {
				equal = false;
			}
		}

		return equal;
	}

	public Argument getArgument(final String argumentName) {
		// Returns the argument under the first matching name, or null when the name is absent.
		int index = argumentNamesList.indexOf(argumentName);
		Argument args = null;
		if (index != -1) {
			args = (Argument) argumentsList.get(index);
		}
		return args;
	}

	/**
	 * @return the Iterator used for iterating over the Arguments.
	 */

	public Iterator getArguments() {
		return argumentsList.iterator();
	}

	public List getArgumentsList() {
		// Returns the internal list itself. Adding through it does not update argumentNamesList,
		// so getArgument will not find such entries.
		return argumentsList;
	}

	public String[] getArgumentTypes() {
		Argument arg;
		String[] argTypes = new String[this.argumentsList.size()];
		for (int i = 0; i < this.argumentsList.size(); i++) {
			arg = (Argument) this.argumentsList.get(i);
			argTypes[i] = arg.getType();
		}
		return argTypes;
	}

	public String getElementName() {
		return this.elementName;
	}

	public String getMethodName() {
		return methodName;
	}

	public int getNumberOfArguments() {
		return argumentsList.size();
	}

	public ClassAndMemberPair getPair() {
		// Same key format as XmlRef2Ref.getAction, so an action and its converted form resolve to
		// the same alias. For example, schema "Order", xpath "/o" and method "setValue" give
		// "Order:/o" and "void:qty:setValue".
		String className = getSchemaName() + ":" + getXpath();
		String methodName = getReturnType() + ":" + getPropertyName() + ":"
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

	public String getPropertyName() {
		return propertyName;
	}

	public String getReturnType() {
		return this.returnType;
	}

	public String getSchemaName() {
		return schemaName;
	}

	/**
	 * Returns the type of the action. Currently it is always 1.
	 * 
	 * @return The type value.
	 */
	public int getType() {
		return type;
	}

	public String getXmlKind() {
		if (xmlKind == null) {
			xmlKind = schemaName + ":" + xpath;
			// Interned so every action with the same schema and xpath returns one shared String
			// instance.
			xmlKind = xmlKind.intern();
		}
		return xmlKind;
	}

	public String getXpath() {
		return xpath;
	}

	public boolean hasArguments() {

		boolean argumentsExist = false;
		if (argumentsList.size() != 0) {
			argumentsExist = true;
		}
		return argumentsExist;
	}

	public void removeArgument(final String argumentName) {
		int index = argumentNamesList.indexOf(argumentName);
		if (index != -1) {
			argumentNamesList.remove(index);
			argumentsList.remove(index);
		}
	}

	public void setElementName(String elementName) {
		this.elementName = elementName;
	}
	
	/**
	 * @param methodName
	 *            the new Method Name.
	 */
	public void setMethodName(final String methodName) {
		this.methodName = methodName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	/**
	 * @param aReturnType
	 *            the new return type (can be either void or another type)
	 */
	public void setReturnType(final String aReturnType) {
		this.returnType = aReturnType;
	}

	/**
	 * @param nameOfSchema
	 *            one of the xmls.
	 */
	public void setSchemaName(final String nameOfSchema) {
		this.schemaName = nameOfSchema;
		// The kind depends on the schema name, so the cache must be dropped.
		xmlKind = null;
	}

	/**
	 * Sets the type of the action. Only type 1 is supported.
	 */
	public void setType(int newType) {
		// Any value other than 1 throws, and the current type is left unchanged.
		switch (newType) {
		case 1:
			type = newType;
			break;
		default:
			throw new IllegalArgumentException("Unsupported XmlAction type: "
					+ newType);
		}
	}

	/**
	 * Sets the type of the action from its name.
	 * 
	 * @param typeName
	 *            either "evaluate" or "execute" (case-insensitive); both map
	 *            to type 1.
	 */
	public void setType(String typeName) {
		// Case is ignored, so "EXECUTE" is accepted. A null name throws NullPointerException.
		if (typeName.equalsIgnoreCase("evaluate")
				|| typeName.equalsIgnoreCase("execute")) {
			type = 1;
		} else {
			throw new IllegalArgumentException("Unsupported XmlAction type: "
					+ typeName);
		}
	}

	/**
	 * Sets the XPath of the action.
	 * 
	 * @param path
	 *            is the path.
	 */
	public void setXpath(String path) {
		this.xpath = path;
		xmlKind = null;
	}

	/**
	 * @return a short version of the Action as a String, without the schema
	 *         name.
	 */
	public String toShortString() {
		StringBuffer sb = new StringBuffer(20);
		sb.append(this.xpath);
		// The property is appended only when it is not blank after trimming.
		if (propertyName != null && !propertyName.trim().equals("")) {
			sb.append("/");
			sb.append(this.propertyName);
		}
		if (this.methodName != null && this.methodName.length() > 0) {
			sb.append(".");
			sb.append(this.methodName);
			// has arguments
			if (this.getNumberOfArguments() > 0) {
				sb.append("( ");
				for (int i = 0; i < argumentsList.size(); i++) {
					if (i > 0) {
						sb.append(" , ");
					}
					sb.append(((Argument) argumentsList.get(i)).toShortString());
				}
				sb.append(" )");
			}
		}
		return sb.toString();
	}

	public String toShortString(AliasResolver resolver) {
		ClassAndMemberPair pair = getPair();
		String ss = null;

		// A null alias means the resolver has no entry for this pair, so the fallback format below
		// is used.
		ss = resolver.getAlias(pair);

		String match, arg;
		int pos;
		boolean hasSmarterAliasing = false;

		if (ss == null) {
			ss = getXpath();
			String propString = getPropertyName();
			if (propString == null) {
				propString = "";
			}
			// Without arguments the result is "xpath.method(prop)", e.g. "/o.retract()". With
			// arguments only the first is shown, as "xpath/prop=(arg)".
			if (this.getNumberOfArguments() == 0) {
				ss += "." + this.getMethodName();
				ss += "(" + propString + ")";
			} else {
				arg = ((Argument) this.argumentsList.get(0)).toShortString(resolver);
				ss += "/" + propString;
				ss += "=" + "(" + arg + ")";
			}
		} else {
			// check if this is simple aliasing or smarter aliasing
			if (this.getNumberOfArguments() > 0) {
				for (int i = 0; i < this.argumentsList.size(); i++) {
					arg = ((Argument) this.argumentsList.get(i))
							.toShortString(resolver);
					// Placeholders are one-based, {1} for the first argument. Only the first
					// occurrence of each is replaced, e.g. alias "set {1} to {2}" with args x and
					// y gives "set x to y".
					match = "{" + String.valueOf(i + 1) + "}";
					pos = ss.indexOf(match);
					StringBuffer sb = new StringBuffer(30);
					String substr = "";
					pos = ss.indexOf(match);

					if (pos != -1) {
						hasSmarterAliasing = true;
						sb.append(ss.substring(0, pos));
						sb.append(arg);
						// Skips the placeholder, e.g. three characters for "{n}" with n from 1 to 9.
						// When the placeholder ends the alias, e.g. "f {1}" with pos 2, nothing
						// follows it and substr stays empty.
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

					for (int i = 0; i < this.argumentsList.size(); i++) {
						if (i > 0) {
							ss += " , ";
						}
						ss += ((Argument) this.argumentsList.get(i))
								.toShortString(resolver);
					}
					ss += " )";
				}
			}
		}

		return ss;
	}

	/**
	 * @return a Strings representation of the object.
	 */
	public String toString() {

		// Unlike toShortString, this form includes the schema name. equals depends on this form.
		StringBuffer sb = new StringBuffer(20);

		sb.append(this.schemaName);
		sb.append(":");
		sb.append(this.xpath);
		if (propertyName != null && !propertyName.trim().equals("")) {
			sb.append("/");
			sb.append(this.propertyName);
		}
		if (this.methodName != null && this.methodName.length() > 0) {
			sb.append(".");
			sb.append(this.methodName);
			// has arguments
			if (this.getNumberOfArguments() > 0) {
				sb.append("( ");
				for (int i = 0; i < this.argumentsList.size(); i++) {
					if (i > 0) {
						sb.append(" , ");
					}
					sb.append(this.argumentsList.get(i).toString());
				}
				sb.append(" )");
			}
		}
		return sb.toString();
	}
}
