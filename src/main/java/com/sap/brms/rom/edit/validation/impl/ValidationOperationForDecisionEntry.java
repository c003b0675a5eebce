/*
 * Decision-entry search operation that validates the names of decision tables, rules, variables
 * and rulesets met during the walk against a target flow ruleset. The constructor resolves alias
 * sets as the decision-table variant does. It falls back to the entry's own ruleset only when that
 * ruleset is a FlowRulesetEntry, so targetRSEntry can stay null. Each name callback returns at
 * once unless shouldCheckForEntityName is set, builds an EntityNameAndLocationHolder and adds it
 * to the inherited locationHolderList. Alias lookup also searches the decision's local definitions
 * and logs a SearchException instead of throwing it.
 */
package com.sap.brms.rom.edit.validation.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.search.SearchException;
import com.sap.brms.rom.edit.search.impl.SearchOperationForDecisionEntry;
import com.sap.brms.rom.edit.sv.operation.SVConstants;

import java.util.logging.Level;

/**
 * Class ValidationOperationForDecisionEntry.
 * <p>
 * This is search and validate operation for Decision Entry
 */
public class ValidationOperationForDecisionEntry extends SearchOperationForDecisionEntry
{

    private FlowRulesetEntry targetRSEntry;

    /**
     * get constructor.
     * <p>
     * @param entry 
     * @param targetRulesetEntry 
     * @param als 
     * @throws RuleEditorException
     */
    public ValidationOperationForDecisionEntry(DecisionEntry entry, FlowRulesetEntry targetRulesetEntry, AliasSet[] als)
        throws RuleEditorException
    {
        super(entry, als);

        // Without alias sets a target ruleset is required to build them; null for both throws.
        if (als == null)
        {
            if (targetRulesetEntry == null)
            {
                throw new RuleEditorException(SVConstants.TARGET_ALIASSET_RSENTRY_NULL);
            }
            AliasSet prjAliasSet = targetRulesetEntry.getAliasSet();
            AliasSet varAlaisSet = targetRulesetEntry.getVarAliasSet();
            AliasSet sharedAliases = targetRulesetEntry.getProjectEntry().getSharedResourceAliasSet();
            // A missing shared-resource set becomes an empty one so the third slot is never null.
            if (sharedAliases == null)
            {
                sharedAliases = new AliasSet();
            }

            as = new AliasSet[] { prjAliasSet, varAlaisSet, sharedAliases };
        }

        // The own ruleset is used only when it is a flow ruleset. Otherwise, with no target given,
        // targetRSEntry stays null, which turns off the ruleset-name check and every definition
        // lookup below.
        if (targetRulesetEntry == null && rulesetInterfaceEntry instanceof FlowRulesetEntry)
        {
            targetRSEntry = (FlowRulesetEntry) rulesetInterfaceEntry;
        }
        else
        {
            targetRSEntry = targetRulesetEntry;
        }

    }

    /**
     * Method operateOnDTName.
     * <p>
     * @param dtName 
     * @param dtGuid 
     * @throws RuleEditorException
     */
    @Override
    public void operateOnDTName(String dtName, String dtGuid) throws RuleEditorException
    {
        if (!shouldCheckForEntityName)
            return;

        // Decision-table names are checked against the target together with their GUID.
        EntityNameAndLocationHolder meal = ValidationHelper.operateOnDTName(currentContext, this.rulesetInterfaceEntry, targetRSEntry, dtName, dtGuid);
        
        ValidationHelper.addToLocationHolderList(locationHolderList, meal);
    }

    /**
     * Method operateOnRuleName.
     * <p>
     * @param ruleName 
     * @param ruleGuid 
     */
    @Override
    public void operateOnRuleName(String ruleName, String ruleGuid)
    {
        if (!shouldCheckForEntityName)
            return;

        // Rule names are checked the same way, by name and GUID.
        EntityNameAndLocationHolder meal = ValidationHelper.operateOnRuleName(currentContext, this.rulesetInterfaceEntry, targetRSEntry, ruleName, ruleGuid);

        ValidationHelper.addToLocationHolderList(locationHolderList, meal);
    }

    /**
     * Method checkAndAddAlias.
     * <p>
     * @param cmp 
     * @param returnType 
     */
    @Override
    protected void checkAndAddAlias(ClassAndMemberPair cmp, String returnType)
    {
        Alias al = getAliasFromClassMemberPair(cmp);

        // When the inherited lookup finds no alias, the decision's local definitions are searched
        // for one that matches the pair.
        if (al == null && decisionEntry != null)
        {
            DefinitionEntry[] defEntries = decisionEntry.getDefinitions();
            al = ValidationHelper.getAliasForGivenCMPFromLocalvariables(cmp, defEntries);
        }

        try
        {
            this.addAliases(al, cmp, returnType);
        }
        catch (SearchException se)
        {
            // A SearchException is logged at INFO and swallowed, so one failed alias does not stop
            // the walk.
            InternalLogger.log(ValidationOperationForDecisionEntry.class, "SearchException occured", se, Level.INFO, new String[] { "checkAndAddAlias" });
        }
    }

    /**
     * Method operateOnVariableName.
     * <p>
     * @param variableName 
     * @param returnType 
     */
    @Override
    public void operateOnVariableName(String variableName, String returnType)
    {
        if (!shouldCheckForEntityName)
            return;

        DefinitionEntry defEntry = null;
        DefinitionEntry targetRsDef = null;
        DefinitionEntry targetPrjDef = null;
        // Lookups run only when a target ruleset exists; without one all three stay null and the
        // variable is reported as undefined.
        if (this.targetRSEntry != null)
        {
            // If one lookup throws, the ones after it are skipped. For example, a failure in
            // targetRSEntry.getDefinition keeps any local definition already found, but leaves the
            // ruleset and shared ones null.
            try
            {
                defEntry = decisionEntry.getDefinition(variableName);
                targetRsDef = targetRSEntry.getDefinition(variableName);
                targetPrjDef = targetRSEntry.getProjectEntry().getSharedResourceEntry().getDefinition(variableName);
            }
            catch (RuleEditorException e)
            {
                InternalLogger.log(ValidationOperationForDecisionEntry.class, "Unable to get Entry", e, Level.INFO,
                        new String[] { "operateOnVariableName" });
            }
        }

        // A local definition wins over the ruleset one, which wins over the shared one
        DefinitionEntry definitionEntryToCheckType = null;
        if (defEntry != null)
        {
            definitionEntryToCheckType = defEntry;
            // A local definition is still compared with the ruleset and shared definitions of the
            // same name so that name clashes are reported.
            ValidationHelper.checkDefNamesConflict(locationHolderList, targetRsDef, targetPrjDef, variableName, currentContext);
        }
        else if (targetRsDef != null)
        {
            definitionEntryToCheckType = targetRsDef;
        }
        else if (targetPrjDef != null)
        {
            definitionEntryToCheckType = targetPrjDef;
        }
        else
        {
            // No definition exists at any level, so the name is recorded as an unresolved
            // definition and the type check is skipped.
            EntityNameAndLocationHolder meal = new EntityNameAndLocationHolder(variableName, BRMEntityType.DEFINITION, currentContext);
            ValidationHelper.addToLocationHolderList(locationHolderList, meal);
            return;
        }

        // Compares the type expected at this location with the chosen definition's declared return
        // type, resolved through the alias sets.
        EntityNameAndLocationHolder meal = ValidationHelper.checkTypeMismatchAndGetValidationMessage(variableName, returnType, definitionEntryToCheckType
                .getReturnType(), BRMEntityType.DEFINITION, currentContext, as);
       
        ValidationHelper.addToLocationHolderList(locationHolderList, meal);
    }

    /**
     * Method operateOnRulesetName.
     * <p>
     * @param rulesetName 
     * @throws RuleEditorException
     */
    @Override
    public void operateOnRulesetName(String rulesetName) throws RuleEditorException
    {
        if (!shouldCheckForEntityName)
            return;

        // Ruleset names cannot be checked without a target ruleset.
        if (this.targetRSEntry == null)
            return;

        ProjectEntry targetProjectEntry = targetRSEntry.getProjectEntry();

        // The name is looked up in the target ruleset's project.
        EntityNameAndLocationHolder meal = ValidationHelper.operateOnRulesetName(currentContext, targetProjectEntry, rulesetName);
     
        ValidationHelper.addToLocationHolderList(locationHolderList, meal);
    }
}
