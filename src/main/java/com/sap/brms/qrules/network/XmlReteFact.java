/*
 * Represents one XML element as a rete fact, carrying the enclosing XMLObject, the data-object
 * wrapper, the schema name and an optional namespace mapping. The fact type is built once in the
 * constructor from the schema name and the wrapper's XPath. Child element facts created by
 * XmlTokenExtractor are cached here per child name, so a later lookup reuses them instead of
 * rebuilding them. Two instances are equal when their fact ids are equal.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.QRNameSpaceMapping;
import com.sap.brms.qrules.util.RulesXMLDataObject;
import com.sap.brms.qrules.xml.XMLObject;
import com.sap.brms.xml.XMLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlReteFact extends ReteFact {
	private XMLObject xmlObject;
	/**
	 * Not serialized with the fact.
	 */
	private transient RulesXMLDataObject wrapper;
	private String schemaName;
	/**
	 * Child facts per child name, filled lazily; a name with no entry means no children have been
	 * extracted under it yet.
	 */
	private Map<String, List<XmlReteFact>> childNameVsFactList = new HashMap<String, List<XmlReteFact>>();
	private QRNameSpaceMapping nsMapping = null;
	
	public XmlReteFact(XMLObject xmlObject, RulesXMLDataObject dataObject, int factId, Rete rete, String schemaName) {
		this(xmlObject, dataObject, factId, rete, schemaName, null);
	}
  
	
	public XmlReteFact(XMLObject xmlObject, RulesXMLDataObject dataObject,
					  int factId, Rete rete, String schemaName, QRNameSpaceMapping nsMapping) {
		super(dataObject, factId, rete);
		this.xmlObject = xmlObject; 
		this.wrapper = dataObject;
		this.schemaName = schemaName;
		// Fact type is schema name, XMLUtil.COLON, then the XPath; setXPath later changes the
		// wrapper's XPath but not this fact type.
		StringBuffer factTypeBuffer = new StringBuffer(schemaName + XMLUtil.COLON);
		setFactType(factTypeBuffer.toString() + wrapper.getXPath());
		this.nsMapping = nsMapping;
	}
	
	public XMLObject getXMLObject() {
		return this.xmlObject;
	}
	
	@Override
	public boolean equals(Object obj) {
	  if(!(obj instanceof XmlReteFact)) {
	    return false;
	  }
	  XmlReteFact other = (XmlReteFact) obj;
	  // Compares only ids, so two facts wrapping different elements with the same id count as
	  // equal.
	  return getId() == other.getId();
	}
	
	public RulesXMLDataObject getDOWrapper() {
		return this.wrapper;
	}

	/**
	 * The kind must begin with the schema name; that name plus the one separator character after
	 * it is cut off before matching, so for schema "S" the kind "S" + COLON + "/a" is matched as
	 * "/a".
	 */
	public boolean doesFactMatchKind(String kind) {
		if (wrapper == null || kind == null) {
			return false;
		}
		boolean doesMatch = false;
		if (kind.startsWith(schemaName)) {
			kind = kind.substring(schemaName.length()+1);
			doesMatch = SDOXmlEvaluator.doesElementMatchKind(wrapper, kind, nsMapping);
		}
		return doesMatch;
	}
	
	public String getSchemaName() {
		return this.schemaName;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer(100);
		sb.append("XmlReteFact [");
		sb.append("Id : " + this.getId() + "; ");
		sb.append("Element : " + wrapper.getElementName() + "; ");
		sb.append("Type : " + this.getFactType() + ";]");
		return sb.toString();
	}
	
	public String getXPath() {
		return this.wrapper.getXPath();
	}
	
	public void setXPath(String path) {
		this.wrapper.setXPath(path);
	}
	
	public QRNameSpaceMapping getQRNameSpaceMapping() {
		return this.nsMapping;
	}
	
	/**
	 * Repeated calls append, so the same child added twice appears twice.
	 */
	public void addChildXmlReteFact(String name, XmlReteFact childFact) {
		List<XmlReteFact> xmlFactList = childNameVsFactList.get(name);
		if (xmlFactList == null) {
			xmlFactList = new ArrayList<XmlReteFact>();
			childNameVsFactList.put(name, xmlFactList);
		}
		xmlFactList.add(childFact);
	}
	
	/**
	 * Returns null, not an empty list, when nothing was cached under the name.
	 */
	public List<XmlReteFact> getChildXmlReteFacts(String name) {
		return childNameVsFactList.get(name);
	}
}
