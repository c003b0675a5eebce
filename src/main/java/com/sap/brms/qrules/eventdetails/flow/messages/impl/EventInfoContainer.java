/*
 * Stores the events of one category as a tree: a TreeMap from EventKey to either a String message
 * or a child QueryInterface container. The map is ordered by a global sequence number, so
 * iteration follows insertion order across all instances. addMessage stores messages, while
 * addSubCategory and addFlowEventContainnerForGiveSubFlow attach children and also record their
 * keys in subCategoryList, which the sub-category lookups scan. Queries filter map entries by a
 * type bit mask and by key properties and return only String values. The recursive queries descend
 * into child containers. Properties used for filtering live on the keys.
 */
package com.sap.brms.qrules.eventdetails.flow.messages.impl;

import com.sap.brms.qrules.eventdetails.flow.messages.ApplyRulesetTaskActionEventDeatils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class EventInfoContainer implements QueryInterface {
    
    /**
     * The counter is static, so every key made by any container gets a distinct, increasing index;
     * EventKey.compareTo orders by index alone, so two keys sharing an index would replace each
     * other in the map.
     */
    private static int index;    
    private TreeMap eventInfoContainer;
    private int categoryType;
    private EventKey myKey;
    /**
     * Counts messages added directly here; child containers are not included.
     */
    private int localIndex;
    /**
     * Holds the keys of child containers in the order they were attached; the same key objects are
     * also keys of the map.
     */
    private List subCategoryList;   
    private ArrayList applyRulesetEvents  = new ArrayList(10);
    
    public EventInfoContainer(int category, EventKey key) {       
        this.categoryType = category;
        this.eventInfoContainer = new TreeMap();
        this.subCategoryList = new ArrayList();
        this.localIndex = 0;
        this.myKey = key;
    }
    
    public int getMessageCountIncludingSubCategory() {  
        
        // The count starts from the direct count and adds each child's total recursively; for
        // example, 2 own messages and children holding 3 and 1 give 6.
        int count = localIndex;
        for (int i=0; i<subCategoryList.size(); i++) {
            EventKey key = (EventKey)subCategoryList.get(i);
            // The cast requires each attached child to be an EventInfoContainer.
            EventInfoContainer container = (EventInfoContainer)eventInfoContainer.get(key);
            count += container.getMessageCountIncludingSubCategory();
        }
        return count;
    }

    public String getIdentifier() {
        return myKey.getIdentifier(); 
    }
    
    public void setProperties(Properties props) {
        // Replaces the key's Properties reference rather than merging into it, so the key then
        // shares the passed object.
        myKey.setProperty(props);
    }
    
    public void setProperty(String key, String value) {
        // For a child made by addSubCategory, this key is the very one in the parent's list, so
        // the property becomes visible to the parent's filtering.
        myKey.setProperty(key, value);
    }
    
    public String getProperty(String key) {
        return myKey.getProperty(key);
    }
    
    public void addMessage(String identifier, String message, int type) {
        // Every call adds a new entry, even for a repeated identifier and message, because each
        // key gets a fresh index.
        localIndex++;
        EventKey key = new EventKey(identifier, type, index++);        
        eventInfoContainer.put(key, message);          
    }
    
    public void addMessage(String identifier, String message, int type, Properties props) {
        localIndex++;
        EventKey key = new EventKey(identifier, type, index++);
        // The given Properties object itself is attached to the key, so getMessages can later
        // filter by it.
        key.setProperty(props);
        eventInfoContainer.put(key, message);
    }

    public QueryInterface[] getSubCategories(String identifier, int subCategory) {
        return getSubCategories(identifier, subCategory, null);
    }
    
    public QueryInterface[] getSubCategories(String identifier, int subCategory,  Properties props) {
        // Only the five sub-category codes are accepted; any other value throws
        // IllegalArgumentException.
        if ( (subCategory == QueryInterface.SUBCATEGORY_FLOW)
                || (subCategory == QueryInterface.SUBCATEGORY_RULESCRIPT)
                || (subCategory == QueryInterface.SUBCATEGORY_GATEWAY)
                || (subCategory == QueryInterface.SUBCATEGORY_ACTIVITY)
                || (subCategory == QueryInterface.APPLY_RULESET_CATEGORY)) {
            //Valid type do nothing
        } else {
            throw new IllegalArgumentException("Invalid sub category");
        }
        
        List localList = new ArrayList();
        // Index -1 is never stored; the search key is compared only by identifier and type,
        // through representsSameEntity.
        EventKey searchKey = new EventKey(identifier, subCategory, -1);
        for (int i=0; i<subCategoryList.size(); i++) {
            EventKey key = (EventKey)subCategoryList.get(i);
            // With null props, any entry of that type with the same identifier matches; otherwise
            // every given non-null property must be equal on the list key.
            if (key.representsSameEntity(searchKey, props)) {
                QueryInterface qi = (QueryInterface) eventInfoContainer.get(key);
                // The list key's properties are pushed onto the child, so its getProperty answers
                // from them; for children made by addSubCategory this is the child's own key
                // anyway.
                qi.setProperties(key.getProperties());
                localList.add(qi);
            }
        }
        
        return (QueryInterface[])localList.toArray(new QueryInterface[0]);
    }
    
    public QueryInterface addSubCategory(String identifier, int subCategory) {
        if ( (subCategory == QueryInterface.SUBCATEGORY_FLOW)
                || (subCategory == QueryInterface.SUBCATEGORY_RULESCRIPT)
                || (subCategory == QueryInterface.SUBCATEGORY_GATEWAY)
                || (subCategory == QueryInterface.SUBCATEGORY_ACTIVITY) 
                || (subCategory == QueryInterface.APPLY_RULESET_CATEGORY)) {
            //Valid type do nothing
        } else {
            throw new IllegalArgumentException("Invalid sub category");
        }
        // The child's own key and the parent's list entry are the same object, so properties set
        // through either one are seen by both.
        EventKey key = new EventKey(identifier, subCategory, index++);
        EventInfoContainer newContainer = new EventInfoContainer(subCategory, key); 
        subCategoryList.add(key);
        eventInfoContainer.put(key, newContainer);
        return newContainer;
    }
    /**
     * Method to initialize/build the flow event message container.
     * 
     * @param qi
     * @param identifier
     * @param subCategory
     */
    public void addFlowEventContainnerForGiveSubFlow(QueryInterface qi, String identifier, int subCategory) {
        // Unlike addSubCategory, SUBCATEGORY_ACTIVITY is not accepted here.
        if ( (subCategory == QueryInterface.SUBCATEGORY_FLOW)
                || (subCategory == QueryInterface.SUBCATEGORY_RULESCRIPT)
                || (subCategory == QueryInterface.SUBCATEGORY_GATEWAY)                
                || (subCategory == QueryInterface.APPLY_RULESET_CATEGORY)) {
            //Valid type do nothing
        } else {
            throw new IllegalArgumentException("Invalid sub category");
        }
        // Here the stored child keeps its own key, which differs from this new list key;
        // getSubCategories later copies the list key's properties onto the child.
        EventKey key = new EventKey(identifier, subCategory, index++);        
        subCategoryList.add(key);
        eventInfoContainer.put(key, qi);
    }

    public String[] getNameOfExecutedSubCategoriesOfType(int subCategory, Properties props) {
        // This overload keeps repeated names.
        return getNameOfExecutedSubCategoriesOfType(subCategory, true, props);
    }

    public String[] getNameOfExecutedSubCategoriesOfType(int subCategory, boolean duplicate, Properties props) {
        EventKey[] keys = getKeysOfType(subCategory, props);
        List names = new ArrayList(keys.length);
        for(int i=0; i<keys.length; i++) {
            String name = keys[i].getIdentifier();
            if (duplicate) {
                names.add(name);
            } else {
                // Deduplication by linear search keeps first-appearance order; for example, names
                // A, B, A give A, B, or A, B, A when duplicate is true.
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
        }
        return (String[])names.toArray(new String[0]);
    }
    
    public String[] getAllMessagesByType(int eventTypeMask) {
        List messages = new ArrayList();
        Iterator it = eventInfoContainer.keySet().iterator();
        while (it.hasNext()) {
           Object keyObj = it.next();
           EventKey key = (EventKey)keyObj;
           // A key matches when its type bits are a subset of the mask, so a key of type 0x1000
           // matches the masks 0x1000 and 0xff000 but not 0x2000.
           if (key.isTypeOf(eventTypeMask)) {
              // Values of sub-category type bits are containers and are skipped.
              Object value = eventInfoContainer.get(key);
              if (value instanceof String) {
                  messages.add(value);
              }             
           }
        }
        return (String[])messages.toArray(new String[0]);
    }
    
    public String[] getAllMessagesExcludingKeyType(int eventTypeMask) {
        List keyValues = new ArrayList();
        Iterator it = eventInfoContainer.keySet().iterator();
        while (it.hasNext()) {
           EventKey key = (EventKey)it.next(); 
           // This is the complement of getAllMessagesByType over String values: for the same mask,
           // each direct message lands in exactly one of the two results.
           if (!key.isTypeOf(eventTypeMask)) { 
               Object obj = eventInfoContainer.get(key);
               if (obj instanceof String) { 
                   String value = (String)obj;
                   keyValues.add(value);
               }
           }
        }
        return (String[])keyValues.toArray(new String[0]);
    }                       
    
    public String[] getMessages(int type, Properties props) {
        List messages = new ArrayList();
        Iterator it = eventInfoContainer.entrySet().iterator();     
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            EventKey key = (EventKey)entry.getKey();
            if ((key.isTypeOf(type))) {
                // A null props matches every key; a key that lacks a requested property fails when
                // the requested value is non-null.
                if (key.compareProperties(props)) {                
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        String message = (String)value;
                        messages.add(message);
                    } 
                }
            }                         
        }        
        return (String[])messages.toArray(new String[0]);        
    }
    
    public String[] getAllMessagesIncludingAllSubCategories() {         
        List messages = new ArrayList();
        // Values come in key order, so a child's messages appear at the position where the child
        // was attached, depth first.
        Iterator it = eventInfoContainer.values().iterator();
        while(it.hasNext()) {
            Object value = it.next();
            if (value instanceof String) {
                messages.add(value);
            } else if (value instanceof EventInfoContainer) {
                EventInfoContainer container = (EventInfoContainer)value;
                String[] others = container.getAllMessagesIncludingAllSubCategories();
                for (int i=0; i<others.length; i++) {
                    messages.add(others[i]);
                }
            }            
        }
        return (String[])messages.toArray(new String[0]);
    }
    
    public EventKey[] getKeysOfType(int eventType, Properties props) {
        List keys = new ArrayList();
        // Sub category types are looked up in the sub category list, all others in the message map
        if ((QueryInterface.SUBCATEGORY_FLOW == eventType)
               || (QueryInterface.SUBCATEGORY_RULESCRIPT == eventType)
               || (QueryInterface.SUBCATEGORY_GATEWAY == eventType) 
               || (QueryInterface.SUBCATEGORY_ACTIVITY == eventType) 
               || (QueryInterface.APPLY_RULESET_CATEGORY == eventType) ) {
            // Searches in attachment order and compares properties against the list keys.
            for(int i=0; i<subCategoryList.size(); i++) {
                EventKey key = (EventKey)subCategoryList.get(i);
                if (key.isTypeOf(eventType)) {
                   if(key.compareProperties(props)) {
                       keys.add(key);
                   }                   
                }
            }
        } else {
            // Non-sub-category types are matched against every map key, whether its value is a
            // message or a child.
            Iterator it = eventInfoContainer.keySet().iterator();
            while (it.hasNext()) {
               Object keyObj = it.next();
               EventKey key = (EventKey)keyObj;
               if (key.isTypeOf(eventType) ) {
                   if (key.compareProperties(props)) {
                       keys.add(key);
                   }
               }
            }
        }
        return (EventKey[])keys.toArray(new EventKey[0]);       
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.impl.QueryInterface#addApplyRulesetTaskActionEventDetails(com.sap.brms.qrules.eventdetails.flow.messages.ApplyRulesetTaskActionEventDeatils)
     */
    public void addApplyRulesetTaskActionEventDetails(ApplyRulesetTaskActionEventDeatils details) {
        applyRulesetEvents.add(details);
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.impl.QueryInterface#getApplyRulesetTaskActionEventDeatils()
     */
    public ApplyRulesetTaskActionEventDeatils[] getApplyRulesetTaskActionEventDeatils() {
        // A new array is built on each call, so the internal list is not exposed.
        return (ApplyRulesetTaskActionEventDeatils[])applyRulesetEvents.toArray(new ApplyRulesetTaskActionEventDeatils[0]);
    }
    
    public TreeMap getEventInfoContainer() {
        // Returns the live map, not a copy; entries put through it bypass localIndex and
        // subCategoryList.
        return eventInfoContainer;
    }
}
