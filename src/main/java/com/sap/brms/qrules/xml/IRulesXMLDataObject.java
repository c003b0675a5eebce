package com.sap.brms.qrules.xml;

import commonj.sdo.DataObject;
import commonj.sdo.helper.XMLDocument;

/**
 * An element of an XML fact: the SDO data object of the element, its name, its parent element,
 * and the root object and document it belongs to.
 */
public interface IRulesXMLDataObject {

	IRulesXMLDataObject getParent();

	DataObject getTheDataObject();

	DataObject getRootObject();

	XMLDocument getXmlDoc();

	String getElementName();
}
