/*
 * Decision-table search operation that also validates variable names against a target ruleset. The
 * constructor takes the caller's alias sets or, when they are null, builds them from the target
 * ruleset's alias set, its variable alias set and its project's shared-resource alias set.
 * Variable-name callbacks delegate to ValidationHelper and add the result to the inherited
 * locationHolderList.
 */
package com.sap.brms.rom.edit.validation.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.search.impl.SearchOperationForDecisionTableEntry;

public class ValidationOperationForDTEntry extends SearchOperationForDecisionTableEntry
{

    private RulesetInterfaceEntry targetRSEntry;

    /**
     * constructor
     * <p>
     * @param dtEntry 
     * @param targetRulesetEntry 
     * @param als 
     * @throws RuleEditorException
     */
    public ValidationOperationForDTEntry(DecisionTableEntry dtEntry, RulesetInterfaceEntry targetRulesetEntry, AliasSet[] als)
        throws RuleEditorException
    {
        super(dtEntry, als);

        // Without alias sets a target ruleset is required to build them; null for both throws.
        if (als == null)
        {
            if (targetRulesetEntry == null)
            {
                throw new RuleEditorException("both target aliasset and rulesetEntry can not be null");
            }

            AliasSet prjAliasSet = targetRulesetEntry.getAliasSet();
            AliasSet varAlaisSet = targetRulesetEntry.getVarAliasSet();
            AliasSet sharedAliases = targetRulesetEntry.getProjectEntry().getSharedResourceAliasSet();
            // A missing shared-resource set is replaced by an empty one so the third slot is never
            // null.
            if (sharedAliases == null)
            {
                sharedAliases = new AliasSet();
            }

            as = new AliasSet[] { prjAliasSet, varAlaisSet, sharedAliases };
        }

        // Without a target ruleset the table's own ruleset interface entry becomes the target, so
        // names are checked against the table's own ruleset.
        if (targetRulesetEntry == null)
        {
            targetRSEntry = rulesetInterfaceEntry;
        }
        else
        {
            targetRSEntry = targetRulesetEntry;
        }

    }

    @Override
    protected void checkAndAddAlias(ClassAndMemberPair cmp, String returnType1) throws RuleEditorException
    {
        // Looks up the alias for the class and member pair and records it with the expected return
        // type.
        Alias al = getAliasFromClassMemberPair(cmp);
        this.addAliases(al, cmp, returnType1);
    }

    /**
     * Method operateOnVariableName.
     * <p>
     * @param variableName 
     * @param returnType 
     * @throws RuleEditorException
     */
    @Override
    public void operateOnVariableName(String variableName, String returnType) throws RuleEditorException
    {
        if (!shouldCheckForEntityName)
            return;

        // Compares the name in the table's ruleset with the target ruleset, using the resolved
        // alias sets and the inherited return-type flag.
        EntityNameAndLocationHolder meal = ValidationHelper.operateOnVariableName(currentContext, this.rulesetInterfaceEntry, targetRSEntry, variableName,
                returnType, as, shouldValidateReturnType);

        ValidationHelper.addToLocationHolderList(locationHolderList, meal);
    }
}
