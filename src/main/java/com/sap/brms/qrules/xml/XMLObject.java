package com.sap.brms.qrules.xml;

import commonj.sdo.helper.XMLDocument;

/**
 * An XML document handed to the engine as a fact. The caller gives the document as a string and
 * the name of its schema; the engine loads the string into an SDO XMLDocument before the run and
 * writes the changed document back into the string after it.
 */
public class XMLObject {

	private String xmlString;

	private String schemaName;

	private XMLDocument sdoXMLDocument;

	public XMLObject(String xmlString, String schemaName) {
		this.xmlString = xmlString;
		this.schemaName = schemaName;
	}

	public String getXmlString() {
		return xmlString;
	}

	public void setXmlString(String xmlString) {
		this.xmlString = xmlString;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public XMLDocument getSDOXMLDocument() {
		return sdoXMLDocument;
	}

	public void setSDOXMLDocument(XMLDocument sdoXMLDocument) {
		this.sdoXMLDocument = sdoXMLDocument;
	}
}
