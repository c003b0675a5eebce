package com.sap.brms.qrules.util;

import com.sap.brms.qrules.xml.XMLObject;

/**
 * A fact that stands for one element of an XML document: the engine asserts the element
 * (wrapper) of the document (xmlObject) under the schema schemaName.
 */
public class XMLElementFactWrapper {

	public String schemaName;

	public XMLObject xmlObject;

	public RulesXMLDataObject wrapper;
}
