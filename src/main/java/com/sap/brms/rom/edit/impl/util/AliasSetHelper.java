/*
 * Looks up the alias set whose name matches a project entry's project name, or one of its
 * rulesets' names, among the alias sets RuleEditorUtil returns for that entry or ruleset. Both
 * lookups return null for a null entry, for no match, or after any exception, which is logged
 * rather than thrown.
 */
package com.sap.brms.rom.edit.impl.util;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.rom.edit.ProjectEntry;

public class AliasSetHelper {
    private static Logger logger = LogManager.getLogger(AliasSetHelper.class);
    
    public static AliasSet getProjectAliasSet(ProjectEntry pEntry) {
        if ( pEntry == null) {
            return null;
        }
        try {
            AbstractAliasSet[] aliasSets = RuleEditorUtil.getAliasSets(pEntry);
        
            for (int i = 0; i < aliasSets.length; i++) {
                // Each element is cast to AliasSet, so an element of another AbstractAliasSet
                // subtype raises ClassCastException, which the catch below turns into null.
                AliasSet aSet = (AliasSet)aliasSets[i];
                // Names are compared exactly and case-sensitively, and the first match wins if
                // names repeat.
                if (aSet.getName().equals(pEntry.getProjectName())) {
                    return aSet;
                }
            }
        } catch (Exception ex) {
            logger.error("Could not get project aliasSet for " + pEntry.getProjectName(), ex);
        }
        
        return null;
    }
    
    public static AliasSet getRulesetAliasSet(ProjectEntry pEntry,
                                              String rulesetName) {
        if ( pEntry == null) {
            return null;
        }
        try {
            AbstractAliasSet[] aliasSets = 
                RuleEditorUtil.getAliasSets(pEntry.getRuleset(rulesetName));
        
            for (int i = 0; i < aliasSets.length; i++) {
                AliasSet aSet = (AliasSet)aliasSets[i];
                // Here the ruleset name, not the project name, is the key.
                if (aSet.getName().equals(rulesetName)) {
                    return aSet;
                }
            }
        } catch (Exception ex) {
            logger.error("Could not get project aliasSet for " + pEntry.getProjectName(), ex);
        }
        return null;
    }



}
