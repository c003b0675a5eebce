/*
 * Scope that records created XML data-object wrappers, grouped in lists by a string key.
 * addElement appends to the list for a key, creating the map and the list on first use. The
 * exact-key resolveDO returns the newest wrapper for that key. The token-based lookups scan every
 * list and ask NetworkUtil to match or derive an object. clear and clearCreatedElements empty the
 * map, so later lookups find nothing.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.network.SDOXMLHelper;
import com.sap.brms.qrules.rom.QRNameSpaceMapping;
import com.sap.brms.qrules.util.RulesXMLDataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractScope implements IEvaluationContext.IScope {	
	/**
	 * Created lazily by addElement; null means nothing was ever added, and every lookup then
	 * returns null.
	 */
	private Map<String, List<RulesXMLDataObject>> xpathVsDOWrapperList;
	protected SDOXMLHelper sdoHelper;
			
	public void addElement(String xmlKind, RulesXMLDataObject wrapper) {
		if (xmlKind == null)
			throw new IllegalArgumentException("xmlKind is null.");
		if (wrapper == null)
			throw new IllegalArgumentException("wrapper is null.");
		
		if (xpathVsDOWrapperList == null) {
			xpathVsDOWrapperList = new HashMap<String, List<RulesXMLDataObject>>();
		}
		List<RulesXMLDataObject> elemList = xpathVsDOWrapperList.get(xmlKind);
		if (elemList == null)
		{
			elemList = new ArrayList<RulesXMLDataObject>();
			xpathVsDOWrapperList.put(xmlKind, elemList);
		}
		// Lists only grow. The same wrapper added twice appears twice, and the last one appended
		// wins in lookups.
		elemList.add(wrapper);
	}

	protected RulesXMLDataObject resolveDO(String xpath, QRNameSpaceMapping mapping) {
		if (xpathVsDOWrapperList != null) {
			List<RulesXMLDataObject> retval = xpathVsDOWrapperList
					.get(xpath);
			// An empty or missing list gives null; otherwise the last added element is returned.
			if ((retval != null) && (retval.size()>0))
				return retval.get(retval.size()-1);
		} 
		return null;
	}	
	
	public RulesXMLDataObject resolveDO(String schemaName, String xpath, QRNameSpaceMapping mapping) {		
		// The key is built as schema, colon, xpath; for example, schema "s" and xpath "a/b" look
		// up key "s:a/b". addElement must have used exactly that form for a hit.
		return resolveDO(schemaName + ":" + xpath, mapping);
	}		
	
	
	public RulesXMLDataObject resolveDO(String schemaName, String[] xpathTokens, QRNameSpaceMapping mapping) {	
		        if (xpathVsDOWrapperList != null) {
			           	// Lists are visited in HashMap order, which is not defined. If elements
			           	// under different keys match, which one is returned is not fixed.
			           	Iterator<List<RulesXMLDataObject>> it = xpathVsDOWrapperList.values().iterator();
			           	
			           	/* 
						 * loop across all the lists of objects with same predicates like x[field1=2]. Here the predicate could
						 * mean that if the driver finds an existing or been created DO otype x with field 1 having a value 
						 * 2, it can reuse it instead of creating a new element
					* */
			           	while(it.hasNext())
			           	{
			           		List<RulesXMLDataObject> elemList = it.next();
			           		/*
			           		 * go in reverse order, so that the most recently added object is found first
			           		 */
			           		for(int i=elemList.size()-1;i>=0;i--)
			           		{
			           			RulesXMLDataObject elem = elemList.get(i);
			           			if (NetworkUtil.doesElementMatchXpath(elem,schemaName,xpathTokens, mapping))
			           			{
			           				// First match wins; the remaining lists are not scanned.
			           				return elem;
			           			}
			           		}
			           	}
			        } 
		     return null;
}
	
	public RulesXMLDataObject resolveNearByDO(String schemaName, String[] xpathTokens, QRNameSpaceMapping mapping) {
        if (xpathVsDOWrapperList != null) {
           	Iterator<List<RulesXMLDataObject>> it = xpathVsDOWrapperList.values().iterator();
           	while(it.hasNext()){
        		List<RulesXMLDataObject> elementForAXPath = it.next();
        		for(int i=elementForAXPath.size()-1;i>=0;i--)
           		{
           			// Same scan order as above, but NetworkUtil may derive a nearby object from
           			// each stored element, using the protected sdoHelper field as it stands.
           			RulesXMLDataObject nearByElem = NetworkUtil.resolveNearbyDO(elementForAXPath.get(i),schemaName,xpathTokens, mapping,sdoHelper);
           			if(nearByElem!=null)
           				return nearByElem;
           		}
        	}		
        } 
        return null;	
	}

	public void clearCreatedElements() {
		// The map itself is kept, so later addElement calls reuse it.
		if (xpathVsDOWrapperList != null)
			xpathVsDOWrapperList.clear();
	}	
	
	public void clear()
	{
		clearCreatedElements();
	}
}
