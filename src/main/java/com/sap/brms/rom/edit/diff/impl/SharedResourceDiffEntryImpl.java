/*
 * Compares two shared resources by their definitions and reports the names of added, deleted,
 * modified and renamed ones. The constructor takes the underlying Ruleset from each entry and
 * builds one RulesetDiff from the pair. Every query then reads from that diff, with position 0 or
 * 1 picking the side in constructor order. Each result list of Variable objects goes through
 * getNamesOfDefinitions, which turns it into a String array.
 */
package com.sap.brms.rom.edit.diff.impl;

import com.sap.brms.qrules.diff.RulesetDiff;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.diff.SharedResourceDiffEntry;
import com.sap.brms.rom.edit.impl.SharedResourceEntryImpl;

import java.util.List;

public class SharedResourceDiffEntryImpl implements SharedResourceDiffEntry {

    protected RulesetDiff rulesetDiff = null;

    public SharedResourceDiffEntryImpl (SharedResourceEntry firstSharedResource, SharedResourceEntry secondSharedResource ) throws RuleEditorException {
        // A null entry becomes a null Ruleset. A non-null entry must be a SharedResourceEntryImpl,
        // or the cast throws ClassCastException.
        Ruleset sharedresource1 = (firstSharedResource != null) ? ((SharedResourceEntryImpl)firstSharedResource).getSharedResource() : null;
        Ruleset sharedresource2 = (secondSharedResource != null) ? ((SharedResourceEntryImpl)secondSharedResource).getSharedResource() : null;
        rulesetDiff = new RulesetDiff(sharedresource1, sharedresource2);
    }

	public String[] getAddedDefinitions(int rulesetPos) {
        List addedVars = null;
        // Any position other than 0 or 1 leaves the list null, so the caller gets an empty array
        // rather than an exception; getAddedDefinitions(2), for example, returns length 0.
        if (rulesetPos == 0 || rulesetPos == 1) {
            addedVars = rulesetDiff.getAddedVariables(rulesetPos);
        }
        return getNamesOfDefinitions(addedVars);
    }

	public String[] getDeletedDefinitions(int rulesetPos) {
        List deletedVars = null;
        if (rulesetPos == 0 || rulesetPos == 1) {
            deletedVars = rulesetDiff.getDeletedVariables(rulesetPos);
        }
        return getNamesOfDefinitions(deletedVars);
    }

	public String[] getModifiedDefinitions(int rulesetPos) {
        List modifiedVars = null;
        if (rulesetPos == 0 || rulesetPos == 1) {
            modifiedVars = rulesetDiff.getModifiedVariables(rulesetPos);
        }
        return getNamesOfDefinitions(modifiedVars);
    }

	public String getNameOfDefinitionFromRulesetAt(int rulesetPosition, String definitionName) {
        return rulesetDiff.getNameOfVariableFromRulesetAt(rulesetPosition, definitionName);
    }

	public String[] getRenamedDefinitions(int rulesetPos) {
        List renamedDefinitions = null;
        // This method does not range-check the position; it passes it straight to the diff.
        if (rulesetDiff != null)
            renamedDefinitions = rulesetDiff.getRenamedVariables(rulesetPos);
        return getNamesOfDefinitions(renamedDefinitions);
    }
    
    /**
     * Helper method returning an array of Definition names of the passed Definition list.
     * 
     * @param varList List of Definitions
     * 
     * @return String array of the Definition names
     */
    private String[] getNamesOfDefinitions(List varList) {
        // A null list gives a zero-length array, so no method here returns null.
        if (varList == null) return new String[0] ;
        String[] varNames = new String[varList.size()];
        // Names keep the list's order. Each element is cast to Variable.
        for (int i = 0; i < varList.size() ; i++) {
            Variable var = (Variable) varList.get(i);
            varNames[i] = var.getName();
        }
        return varNames;
    }

}
