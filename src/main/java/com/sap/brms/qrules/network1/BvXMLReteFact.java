/*
 * Rule data fact for an XML object that carries the XML object, its data-object wrapper (also
 * handed to the superclass) and the schema name, and prints as its fact type.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.network.RuleDataFact;
import com.sap.brms.qrules.util.RulesXMLDataObject;
import com.sap.brms.qrules.xml.XMLObject;

public class BvXMLReteFact extends RuleDataFact {
	
	public String schemaName;
	public RulesXMLDataObject doWrapper;
	public XMLObject xmlObject;

	public BvXMLReteFact(XMLObject xmlObject, RulesXMLDataObject wrapper, String factType, String schemaName, int factId) {
		super(wrapper, factType, factId);
		
		this.xmlObject = xmlObject;
		this.doWrapper = wrapper;
		this.schemaName = schemaName;
	}
	
	@Override
	public String toString()
	{
		return this.factType;
	}
}
