package com.sap.brms.qrules.util;

import com.sap.brms.qrules.xml.IRulesXMLDataObject;

import commonj.sdo.DataObject;
import commonj.sdo.Type;
import commonj.sdo.helper.XMLDocument;

import java.io.Serializable;

/**
 * Wraps an SDO DataObject together with its XML name, namespace, prefix and a slash-separated path
 * built from the parent chain.
 */
public class RulesXMLDataObject implements IRulesXMLDataObject, Serializable {
	
	private String schemaName = null;
	private String nameSpace = null;
	private String xPath = null;
	private String elementName = null;
	private String prefix = null;
	private Type actualType = null;
	
	private RulesXMLDataObject parent;
	private DataObject theDataObject;
	private DataObject rootObject;
	private XMLDocument xmlDoc;
	
	/**
	 * elementName and theDataObject must be non-null, because both are dereferenced during
	 * construction.
	 */
	public RulesXMLDataObject(String schemaName, String nameSpace, String elementName, String prefix,
			RulesXMLDataObject parent, DataObject theDataObject) {
		super();
		this.schemaName = schemaName;
		// Must be assigned before processElementName runs, because that method reads this field.
		this.nameSpace = nameSpace;
		this.elementName = elementName;
		processElementName(this.elementName); //remove $ and % for namespaced element names
		this.prefix = prefix;
		
		StringBuffer xPathBuffer = new StringBuffer();
		// A root object has no leading slash in its path. A child appends to the parent's stored
		// path, so parent "order", prefix "p" and name "item" give "order/p:item".
		if ((parent != null)) {
			xPathBuffer.append(parent.getXPath());
			xPathBuffer.append("/");
		}
		if (prefix != null) {
			xPathBuffer.append(prefix);
			xPathBuffer.append(":");
		}
		xPathBuffer.append(this.elementName);
		xPath = xPathBuffer.toString();
		
		this.parent = parent;
		this.theDataObject = theDataObject;
		// The type is read once here, and setTheDataObject does not refresh it.
		this.actualType = theDataObject.getType();
	}

	/**
	 * Drops a leading "$" or "%". If the name then begins with the namespace, the namespace and
	 * the two characters after it are removed: namespace "urn" and "urn::Order" give "Order".
	 */
	private void processElementName(String elementName) {
		if (elementName.startsWith("$") || elementName.startsWith("%")) {
			this.elementName = elementName.substring(1);
		}
		if (nameSpace != null && this.elementName.startsWith(nameSpace)) {
			this.elementName = this.elementName.substring(nameSpace.length() + 2);
		}
	}

	/**
	 * @return the schemaName
	 */
	public String getSchemaName() {
		return schemaName;
	}

	/**
	 * @param schemaName the schemaName to set
	 */
	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	/**
	 * @return the nameSpace
	 */
	public String getNameSpace() {
		return nameSpace;
	}

	/**
	 * @param nameSpace the nameSpace to set
	 */
	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	/**
	 * @return the xPath
	 */
	public String getXPath() {
		return xPath;
	}

	/**
	 * @param path the xPath to set
	 */
	public void setXPath(String path) {
		xPath = path;
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.qrules.xml.IRulesXMLDataObject#getParent()
	 */
	public IRulesXMLDataObject getParent() {
		return parent;
	}

	/**
	 * @param parent the parent to set
	 */
	public void setParent(RulesXMLDataObject parent) {
		this.parent = parent;
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.qrules.xml.IRulesXMLDataObject#getTheDataObject()
	 */
	public DataObject getTheDataObject() {
		return theDataObject;
	}

	/**
	 * @param theDataObject the theDataObject to set
	 */
	public void setTheDataObject(DataObject theDataObject) {
		this.theDataObject = theDataObject;
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.qrules.xml.IRulesXMLDataObject#getRootObject()
	 */
	public DataObject getRootObject() {
		return rootObject;
	}

	/**
	 * @param rootObject the rootObject to set
	 */
	public void setRootObject(DataObject rootObject) {
		this.rootObject = rootObject;
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.qrules.xml.IRulesXMLDataObject#getXmlDoc()
	 */
	public XMLDocument getXmlDoc() {
		return xmlDoc;
	}

	/**
	 * @param xmlDoc the xmlDoc to set
	 */
	public void setXmlDoc(XMLDocument xmlDoc) {
		this.xmlDoc = xmlDoc;
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.qrules.xml.IRulesXMLDataObject#getElementName()
	 */
	public String getElementName() {
		return elementName;
	}

	/**
	 * @param elementName the elementName to set
	 */
	public void setElementName(String elementName) {
		// The path stays as built in the constructor. Children created afterwards read that stored
		// path.
		this.elementName = elementName;
	}

	/**
	 * @return the type of the wrapped data object
	 */
	public Type getActualType() {
		return actualType;
	}

}
