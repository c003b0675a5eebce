/*
 * Accumulates, per ruleset, how many times each rule fired, in the inherited rulesetVsRulesFired
 * map, which holds a map of rule name to Counter for each ruleset name. Counts are merged in by
 * adding onto existing counters, either from one ruleset's map or from every ruleset of another
 * statistics object. They are read back per ruleset or summed per rule across rulesets. clone
 * gives the copy its own outer and inner maps, so adding rulesets or rules to one object leaves
 * the other's maps unchanged.
 */
package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.engine.RuleStatistics;
import com.sap.brms.qrules.util.Counter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class represents the default implementation of RuleStatistics class.
 */
public class DefaultRuleStatistics extends RuleStatistics implements Serializable, Cloneable {
        
    /**
     * Returns an empty array for an unknown ruleset. Otherwise it returns the names whose counter
     * is above zero, since merging can create zero-count counters. Order follows HashMap
     * iteration, not firing order.
     */
    public String[] getRulesFired(String rulesetName) {
        Map ruleFireCountMap = (Map)rulesetVsRulesFired.get(rulesetName);
        if (ruleFireCountMap == null) {
            return new String[] {};
        }
        Iterator it = ruleFireCountMap.entrySet().iterator();
        List ruleNames = new ArrayList(ruleFireCountMap.size());
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            Counter counter = (Counter)entry.getValue();
            // only if the counter count is more than 0 i.e only if the rule has fired
            // only then put it in the collection
            if (counter.getCount() > 0) {
                ruleNames.add(entry.getKey());
            }
        }
        return (String[])ruleNames.toArray(new String[ruleNames.size()]);   
    }
    
    /**
     * Sums this rule's counts over every ruleset that has a counter under the name. For example,
     * counts of 2 in one ruleset and 3 in another give 5, and a name found nowhere gives 0.
     */
    public int getFiredRuleCount(String ruleName) {
        Iterator it = rulesetVsRulesFired.entrySet().iterator();
        int retVal = 0;
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            Map ruleFireCountMap = (Map)entry.getValue();
            Counter counter= (Counter)ruleFireCountMap.get(ruleName);
            if (counter != null) {
                retVal += counter.getCount();
            }
        }
        return retVal;
    }
    
    /**
     * newRuleFireCountMap must map rule names to Counter and must not be null, since its size is
     * read first. Counts are added onto the stored counters instead of replacing them. A missing
     * counter is created here before the add, so the caller's Counter objects are not stored by
     * this method.
     */
    public void addRulesetStatistics(String rulesetName, Map newRuleFireCountMap) {
        Map ruleFireCountMap = (Map)rulesetVsRulesFired.get(rulesetName);
        if (ruleFireCountMap == null) {
            ruleFireCountMap = new HashMap(newRuleFireCountMap.size() * 2);
            rulesetVsRulesFired.put(rulesetName, ruleFireCountMap);
        }
        
        Iterator it = newRuleFireCountMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            String ruleName = (String)entry.getKey();
            Counter newCounter = (Counter)entry.getValue();
            
            Counter counter = (Counter)ruleFireCountMap.get(ruleName);
            if (counter == null) {
                counter = new Counter();
                ruleFireCountMap.put(ruleName, counter);
            }
            counter.incrementCount(newCounter.getCount());
        }
        
    }
    
    
    /**
     * Merges every ruleset of the other object through addRulesetStatistics. Counts of rulesets
     * present in both are summed, and the other object's maps are only read.
     */
    public void addRuleStatistics(DefaultRuleStatistics ruleStatistics) {
        Map rulesetVsRuleFiredToAdd = ruleStatistics.rulesetVsRulesFired;
        Iterator it = rulesetVsRuleFiredToAdd.keySet().iterator();
        while (it.hasNext()) {
            String rulesetName = (String)it.next();
            Map ruleFireCountMapToAdd = (Map)rulesetVsRuleFiredToAdd.get(rulesetName);
            addRulesetStatistics(rulesetName, ruleFireCountMapToAdd);
        }
    }
    
    public void clearStatistics() {
        rulesetVsRulesFired.clear();
    }
    
    public void clearStatistics(String rulesetName) {
        rulesetVsRulesFired.remove(rulesetName);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Whatever super.clone leaves in the map field is replaced below with fresh maps, so the
        // copy shares neither the outer nor the inner maps.
        DefaultRuleStatistics retVal = (DefaultRuleStatistics)super.clone();
        // Capacity is 1.5 times the ruleset count, so 4 rulesets give 6; 10 is used when there are
        // none.
        int size = (int)(rulesetVsRulesFired.size() * 1.5);
        if (size == 0) {
            size = 10;
        }
        retVal.rulesetVsRulesFired = new HashMap(size);
        
        // copy the contents
        
        Iterator it = rulesetVsRulesFired.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            String rulesetName = (String)entry.getKey();
            Map ruleFireCountMap = (Map)entry.getValue();
            Iterator rulesIterator = ruleFireCountMap.entrySet().iterator();
            Map newRuleFireCountMap = new HashMap((int)(ruleFireCountMap.size() * 1.5));
            while (rulesIterator.hasNext()) {
                Map.Entry ruleEntry = (Map.Entry)rulesIterator.next();
                String ruleName = (String)ruleEntry.getKey();
                Counter counter = (Counter)ruleEntry.getValue();
                newRuleFireCountMap.put(ruleName, counter.clone());
            }
            retVal.rulesetVsRulesFired.put(rulesetName, newRuleFireCountMap);
        }
        return retVal;
    }
}
