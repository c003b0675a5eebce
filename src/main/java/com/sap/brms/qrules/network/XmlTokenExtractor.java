/*
 * Rete node that takes the parent XML fact out of an incoming token, finds the child elements
 * matching the kind given at construction, wraps each as a new XmlReteFact and passes a token
 * extended with that child to its successors. The constructor splits the kind into schema name,
 * family name, parent kind, and local name with an optional prefix. doBusiness first looks in the
 * parent fact's child cache, which createChildAndPassToSuccessors fills, so children are built
 * once per parent fact and reused by later asserts and retracts. CLEAR tokens are passed on
 * unchanged.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.util.RulesXMLDataObject;
import com.sap.brms.qrules.xml.XMLObject;
import com.sap.brms.xml.XMLUtil;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

import java.util.ArrayList;
import java.util.List;

public class XmlTokenExtractor extends ReteNode3 {

	private String familyName = null;
	private String parentKind = null;
	private String schemaName = null;
	private String preFix = null;
	private String localName = null;
	private String kind = null;
	
	/**
	 * kind must contain XMLUtil.COLON and "/" or substring throws; for a kind of schema + COLON +
	 * "/a/b", familyName is everything before the first "/", parentKind is everything before the
	 * last "/", and localName is "b".
	 */
	public XmlTokenExtractor(String kind) {
		int index = kind.indexOf(XMLUtil.COLON);
		this.schemaName = kind.substring(0, index);
		
		index = kind.indexOf("/");
		this.familyName = kind.substring(0, index);
		
		index = kind.lastIndexOf("/");
		this.parentKind = kind.substring(0, index);
		this.localName = kind.substring(index + 1);
		
		index = localName.lastIndexOf(XMLUtil.COLON);
		// Requiring index > 0 keeps a leading separator from producing an empty prefix.
		if (index > 0) {
			this.preFix = localName.substring(0, index);
			this.localName = localName.substring(index + 1);
		}
		
		// Interned so that equal kind strings share a single String instance.
		this.familyName = this.familyName.intern();
		this.parentKind = this.parentKind.intern();
		this.kind = kind.intern();
	}
	
	public boolean doBusiness(ReteToken reteToken) throws ReteException {
		if (reteToken.getTag() == ReteToken.ASSERT || 
				reteToken.getTag() == ReteToken.RETRACT) {
			ReteToken1 optimizedReteToken = null;
			HierarchicalReteToken familyToken = null;
	        // A HierarchicalReteToken is used as is, a ReteToken1 supplies the token for this
	        // family, and any other token leaves familyToken null and is dropped.
	        if (reteToken instanceof HierarchicalReteToken)
	        {
	        	familyToken = (HierarchicalReteToken) reteToken;
	        }
	        else if (reteToken instanceof ReteToken1){
	            optimizedReteToken = (ReteToken1) reteToken;
	            familyToken = optimizedReteToken.getFamilyReteToken(familyName);
	        }
	        if (familyToken == null) {
	        	return false;
	        }
	        XmlReteFact xmlFact = familyToken.getFact(parentKind);
    		if (xmlFact == null) {
    			return false;
    		}
	        // A non-null list always has at least one entry, since the cache is only written right
	        // after a child is created.
	        List<XmlReteFact> childList = xmlFact.getChildXmlReteFacts(childCacheKey());
	        if (childList != null) {
	        	for (XmlReteFact childXmlFact : childList) {
	        		passToAllSuccessors(childXmlFact, familyToken, optimizedReteToken);
	        	}
	        	return true;
	        }
	        
    		// No cache yet: scan the parent data object's properties for matching child elements.
    		XMLObject xmlObject = xmlFact.getXMLObject();
    		RulesXMLDataObject xmlDataObject = xmlFact.getDOWrapper();
    		DataObject dataObject = xmlDataObject.getTheDataObject();
    		List<Property> properties = dataObject.getInstanceProperties();
    		String childPreFix, childURI, elName;
    		boolean success = false;
    		SDOXMLHelper xmlHelper = getReteContext().getXMLHelper();
    		for (Property property : properties) {
    			// Only set containment properties represent child elements.
    			if (!dataObject.isSet(property) || !property.isContainment()) {
    				continue;
    			}
    			childPreFix = null;
    			childURI = null;
    			elName = null;
    			// Without an XML helper elName stays null, so the name check below rejects every
    			// property and the method returns false.
    			if (xmlHelper != null) {
    				childURI = xmlHelper.getNamespaceURI(property);
    				if (childURI != null) {
    					childPreFix = nsMapping.getPrefix(childURI);
    				}
    				// With a prefix configured the child must have the same prefix; without one,
    				// children are accepted whatever their prefix.
    				if (preFix != null && childPreFix != null) {
    					if (!preFix.equals(childPreFix)) {
    						continue;
    					}
    				} else if (preFix != null){
    					continue;
    				}
    				elName = xmlHelper.getLocalName(property);
    			}
    			if (!localName.equals(elName)) {
    				continue;
    			}
    			success = true;
    			// An empty many-valued list still sets success but creates no children and nothing
    			// is cached, so the next token scans again.
    			if (property.isMany()) {
    				List<DataObject> childDObjects = dataObject.getList(property);
    				for (DataObject childDObj : childDObjects) {
    					createChildAndPassToSuccessors(xmlFact, childDObj, xmlDataObject,
    							childPreFix, elName, childURI, familyToken, optimizedReteToken);
    				}
    			} else {
    				createChildAndPassToSuccessors(xmlFact, dataObject.getDataObject(property), xmlDataObject,
    						childPreFix, elName, childURI, familyToken, optimizedReteToken);
    			}
    		}
    		// True when at least one property matched by prefix and local name.
    		return success;
		} else if (reteToken.getTag() == ReteToken.CLEAR) {
			passToAllSuccessors(reteToken);
			return true;
		}
		return false;
	}
	
	/**
	 * Derived once from the parent node's list with parentKind swapped for this kind, then cached,
	 * so later changes to the parent's list are not picked up.
	 */
	public List<String> getPreferedCheckList() {
		if (this.preferedCheckList == null) {
			this.preferedCheckList = new ArrayList<String>();
			this.preferedCheckList.addAll(parentNode.getPreferedCheckList());
			this.preferedCheckList.remove(this.parentKind);
			this.preferedCheckList.add(this.kind);
		}
		return this.preferedCheckList;
	}
	
	
	private void createChildAndPassToSuccessors( XmlReteFact parentXmlReteFact,
			                                    DataObject dataObject,
			                                    RulesXMLDataObject parent, 
			                                    String elPreFix,
			                                    String elName,
			                                    String elURI,
			                                    HierarchicalReteToken familyToken, 
			                                    ReteToken1 optimizedReteToken) throws ReteException {
		
		XMLObject xmlObject = parentXmlReteFact.getXMLObject();
		RulesXMLDataObject childXmlObj = new RulesXMLDataObject(schemaName, elURI, 
				                                                elName, elPreFix, 
				                                                parent, dataObject);
		// Each child fact gets a fresh id from the rete.
		int childFactId = rete.getNextId();
		XmlReteFact childXmlFact = new XmlReteFact(xmlObject, childXmlObj, childFactId, rete, schemaName, nsMapping);
		// Cached under the prefixed local name, matching the lookup in doBusiness.
		parentXmlReteFact.addChildXmlReteFact(childCacheKey(), childXmlFact);
		passToAllSuccessors(childXmlFact, familyToken, optimizedReteToken);
	}
	
	private String childCacheKey() {
		return preFix == null ? localName : preFix + XMLUtil.COLON + localName;
	}
	
	private void passToAllSuccessors(XmlReteFact childXmlFact, 
			                         HierarchicalReteToken prvFamilyReteToken, 
			                         ReteToken1 prvOptimizedReteToken) throws ReteException{
		// The new token extends the previous family token with the child fact and keeps its assert
		// or retract tag.
		HierarchicalReteToken newFToken = new HierarchicalReteToken(prvFamilyReteToken,
													childXmlFact, 
													prvFamilyReteToken.getTag());
		// When the input was a ReteToken1, the new family token is merged back into it so
		// successors receive the same token form they would otherwise get.
		if (prvOptimizedReteToken != null) {
			ReteToken1 newOpToken = prvOptimizedReteToken.merge(newFToken);
			passToAllSuccessors(newOpToken);
		} else {
			passToAllSuccessors(newFToken);
		}					
	}
}
