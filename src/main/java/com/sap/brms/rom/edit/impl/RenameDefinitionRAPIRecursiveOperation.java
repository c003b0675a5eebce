/*
 * Renames a definition variable across the rule editor model. Most callbacks hand rule objects to
 * the one RenameVariableOperation built in the constructor, usually both the working and the
 * original copy. These objects include rulesets, decision tables and their stubs, actions,
 * condition facts, expressions and task actions. Rulesets and shared resources also rewrite the
 * aliases that contain the variable, using updateVariableAliasOnRename. Task-action callbacks
 * compare the variable names stored in their metadata, set newName where they match, and run the
 * shared operation on the task action only after such a match.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.AbstractRecursiveOperation;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.RenameVariableOperation;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.util.LocaleManager;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ApplyRuleTAEntry;
import com.sap.brms.rom.edit.ApplyRulesetTAEntry;
import com.sap.brms.rom.edit.AssignTAEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.EvaluateTableTAEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.constant.MessageID;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class RenameDefinitionRAPIRecursiveOperation extends AbstractRuleEdiorRecursiveOperation implements Serializable
{
    /**
     * Logs the exceptions that are swallowed in operateOnDecisionTable and operateOnLocalVariable.
     */
    private static transient Logger logger = LogManager.getLogger(RenameDefinitionRAPIRecursiveOperation.class);
    /**
     * Old definition variable name in String
     */
    protected String oldName;
    /**
     * New definition variable name in String
     */
    protected String newName;
    /**
     * Supported locales
     */
    protected Locale[] supportedLocals;
    /**
     * The RenameVariableOperation applied to the rule objects
     */
    protected AbstractRecursiveOperation op;

    /**
     * Creates an operation that renames the definition oldDefinitionName to newDefinitionName.
     * @param oldDefinitionName
     * @param newDefinitionName
     * @param supportedLocals
     * @throws RuleEditorException if a name is null or empty or supportedLocals is null
     */
    public RenameDefinitionRAPIRecursiveOperation(String oldDefinitionName,String newDefinitionName,Locale[] supportedLocals) throws RuleEditorException 
    {
        // supportedLocals must not be null, but it may be empty; with an empty array only the
        // default locale's alias is checked. The error message names only the two names, even when
        // it is the locales that are null.
        if(oldDefinitionName == null || newDefinitionName == null || "".equals(oldDefinitionName) || "".equals(newDefinitionName) || supportedLocals== null)
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Definition oldName or newName"});
        }
        this.oldName = oldDefinitionName;
        this.newName = newDefinitionName;
        this.supportedLocals = supportedLocals;
        // One operation object is built here and reused for every rule object this instance
        // visits.
        op = new RenameVariableOperation(oldDefinitionName, newName);
    }
    
    /**
     * Method which updates the variable aliases on rename
     * @param varAlias
     */
    protected void updateVariableAliasOnRename(Alias varAlias){
        // Aliases that are null are ignored.
        if(varAlias == null)
            return;
        // getDefaultName is read both before and after setVarName, which gives the old and the new
        // default alias names.
        String oldDefaultAliasName = varAlias.getDefaultName();
        varAlias.setVarName(newName);
        String newDefaultAliasName = varAlias.getDefaultName();
        //need to change default alias name also
        String defaultLocale = LocaleManager.DEFAULT_LOCALE.toString();
        String aliasName = varAlias.getAliasName(defaultLocale);
        // Alias text is replaced only where it still equals the old default name; alias text that
        // differs is kept.
        if (aliasName != null && aliasName.equals(oldDefaultAliasName))
        {
            varAlias.setAliasName(newDefaultAliasName, defaultLocale);
        }
        
        // The same check is repeated for each supported locale, keyed by the locale's toString
        // form.
        for(Locale locale : supportedLocals)
        {
            aliasName = varAlias.getAliasName(locale.toString());
            if(aliasName != null && aliasName.equals(oldDefaultAliasName))
            {
                varAlias.setAliasName(newDefaultAliasName, locale.toString());
            }
        }
    }
    /**
     * Renames the variable in the aliases of the ruleset's variable alias set
     * and applies the rename operation to the ruleset.
     * @param rulesetEntry
     */
    @Override
    public void operateOnRuleset(RulesetEntry rulesetEntry)
    {
        // rename the variables in the alias set 
        RulesetEntryImpl rulesetEntryImpl = (RulesetEntryImpl) rulesetEntry;
        // Each matching alias is removed from the set, updated and then added back, rather than
        // changed in place while it is still a member.
        AliasSet varAliasSet = rulesetEntryImpl.varASet;
        List aliases = varAliasSet.getAliasesContainingVariable(oldName, false);
        for (int i = 0; i < aliases.size(); i++) {
            Alias alias = (Alias) aliases.get(i);
            varAliasSet.removeAlias(alias);
            updateVariableAliasOnRename(alias);
            varAliasSet.addAlias(alias);
        }
        // The ruleset's rule objects are renamed only after its aliases.
        rulesetEntryImpl.ruleset.doRecursive(op);
    }
    
    /**
     * operateOnDecisionTable applies the rename operation to the decision table and its condition and action stubs
     * @param decisionTableEntry
     */
    @Override
    public void operateOnDecisionTable(DecisionTableEntry decisionTableEntry){
        // A failure at any step is logged as a warning, and every stub after that point is left
        // unrenamed.
        try
        {
            DecisionTable decisionTable = ((DecisionTableEntryImpl)decisionTableEntry).getDecisionTable();
            // The working table and the original table are both renamed.
            decisionTable.doRecursive(op); 
            DecisionTable originalDt = ((DecisionTableEntryImpl)decisionTableEntry).getOriginalDecisionTable();
            originalDt.doRecursive(op);
            
            //handles H condistionStub values
            ConditionStubEntryImpl conditionStubEntryImpl = (ConditionStubEntryImpl)decisionTableEntry.getHConditionStubEntry();
            // A null horizontal condition stub entry means the table has none, and that step is
            // skipped.
            if(conditionStubEntryImpl != null)
            {
                ConditionStub conditionStub = conditionStubEntryImpl.getConditionStub();
                ConditionStub orginalConditionStub = conditionStubEntryImpl.getOriginalConditionStub();
                conditionStub.doRecursive(op);
                orginalConditionStub.doRecursive(op);
            }
            
            //handles v condition Stub values
            int count = decisionTableEntry.getVConditionStubEntriesCount();
            // Vertical condition stubs are reached by index, and both the working and the original
            // stub of each one are renamed.
            for(int i=0; i<count;++i)
            {
                ConditionStubEntryImpl conditionStubEntryImpl2 = (ConditionStubEntryImpl)decisionTableEntry.getVConditionStubEntryAt(i);
                ConditionStub conditionStub = conditionStubEntryImpl2.getConditionStub();
                conditionStub.doRecursive(op);
                
                ConditionStub originalConditionStub = conditionStubEntryImpl2.getOriginalConditionStub();
                originalConditionStub.doRecursive(op);
            }
            
            //handles action stub values
            count = decisionTableEntry.getActionStubEntriesCount();
            // Action stubs are handled the same way, working copy first and then original.
            for(int i=0; i<count;++i)
            {
                ActionStubEntryImpl actionStubEntryImpl = (ActionStubEntryImpl)decisionTableEntry.getActionStubEntryAt(i);
                ActionStub actionStub = actionStubEntryImpl.getActionStub();
                actionStub.doRecursive(op);
                
                ActionStub originalActionStub = actionStubEntryImpl.getOriginalActionStub();
                originalActionStub.doRecursive(op);
            }
        }
        catch(Exception ex)
        {
            logger.warn(ex.getLocalizedMessage(),ex);
        }
    }
    
    /**
     * operateOnRuleAction applies the rename operation to each action of the action entry that is set
     * @param actionEntry
     */
    @Override
    public void operateOnRuleAction(ActionEntry actionEntry)
    {
        ActionEntryImpl actionEntryImpl = (ActionEntryImpl)actionEntry;
        // Up to six action variants are renamed; only the ones that are set are visited.
        if(actionEntryImpl.action != null)
            actionEntryImpl.action.doRecursive(op);
        if(actionEntryImpl.originalAction != null)
            actionEntryImpl.originalAction.doRecursive(op);
        if(actionEntryImpl.originalRefAction != null)
            actionEntryImpl.originalRefAction.doRecursive(op);
        if(actionEntryImpl.originalXmlAction != null)
            actionEntryImpl.originalXmlAction.doRecursive(op);
        if(actionEntryImpl.xmlAction != null)
            actionEntryImpl.xmlAction.doRecursive(op);
        if(actionEntryImpl.refAction != null)
            actionEntryImpl.refAction.doRecursive(op);
         
    }
    
    /**
     * operateOnRuleCondition applies the rename operation to the fact of the condition entry
     * @param conditionEntry
     */
    @Override
    public void operateOnRuleCondition(ConditionEntry conditionEntry)
    {
        ConditionEntryImpl conditionalEntryImpl = (ConditionEntryImpl)conditionEntry;
        SimpleFact fact = conditionalEntryImpl.fact;
        // Only the condition's fact is renamed.
        fact.doRecursive(op);
    }
    
    /**
     * operateOnExpression applies the rename operation to the original and the working expression
     * @param expressionEntry
     */
    @Override
    public void operateOnExpression(ExpressionEntry expressionEntry)
    {
        BaseExpressionEntryImpl baseExpressionEntryImpl = (BaseExpressionEntryImpl)expressionEntry;
        // The original and the working expression are both renamed.
        baseExpressionEntryImpl.originalExp.doRecursive(op);
        baseExpressionEntryImpl.exp.doRecursive(op);
    }
    
    /**
     * operateOnAssignTA renames the assigned variable of the AssignTAEntry if it is oldName
     * @param assignTAEntry
     */
    @Override
    public void operateOnAssignTA(AssignTAEntry assignTAEntry)
    {
        AssignTAEntryImpl assignTAEntryImpl = (AssignTAEntryImpl)assignTAEntry;
        // Only the working metadata's variable name is compared. A match renames the working and
        // original metadata, the assignmentVar field and the task action.
        if(oldName.equals(assignTAEntryImpl.assignTAMetaData.getVarName()))
        {
            assignTAEntryImpl.assignTAMetaData.setVarName(newName);
            assignTAEntryImpl.originalTAAssignMetaData.setVarName(newName);
            assignTAEntryImpl.assignmentVar = newName;
            assignTAEntryImpl.assignTaskAction.doRecursive(op);
        }
    }
    
    /**
     * operateOnLocalVariable renames the local definition if it is named oldName
     * @param definitionEntryImpl
     */
    public void operateOnLocalVariable(LocalDefinitionEntryImpl definitionEntryImpl)
    {
        // The rename happens only when the local definition is named oldName. Any exception is
        // logged and swallowed.
        try
        {
            if(oldName.equals(definitionEntryImpl.getName()))
            {
                definitionEntryImpl.setName(newName);
                ((DefinitionEntryImpl)definitionEntryImpl).initialDefinitionMetaData.setName(newName);
                ((DefinitionEntryImpl)definitionEntryImpl).variable.doRecursive(op);
            }
        }
        catch (Exception ex)
        {
            logger.warn(ex.getLocalizedMessage(),ex);
        }
    }
    
    /**
     * operateOnEvaluateTableTA renames the variable of the EvaluateTableTAEntry if it is oldName
     * @param evaluateTableTAEntry
     */
    @Override
    public void operateOnEvaluateTableTA(EvaluateTableTAEntry evaluateTableTAEntry)
    {
        EvaluateTableTAEntryImpl evaluateTableImpl = (EvaluateTableTAEntryImpl)evaluateTableTAEntry;
        // The original and the working metadata are checked separately, so either one can match
        // without the other. The task action is renamed only when the original metadata matches.
        if(oldName.equals(evaluateTableImpl.originalEvaluateTableTAMetaData.getVariableName()))
        {
            evaluateTableImpl.originalEvaluateTableTAMetaData.setVariableName(newName);
            evaluateTableImpl.evaluateTableTaskAction.doRecursive(op);
        }
        if(oldName.equals(evaluateTableImpl.evaluateTableTAMetaData.getVariableName()))
        {
            evaluateTableImpl.evaluateTableTAMetaData.setVariableName(newName);
        }
    }
    
    /**
     * operateOnApplyRulesetTA renames the variable of the ApplyRulesetTAEntry if it is oldName
     * @param taskActionEntry
     */
    @Override
    public void operateOnApplyRulesetTA(ApplyRulesetTAEntry taskActionEntry)
    {
        ApplyRulesetTAEntryImpl applyRulesetTAImpl = (ApplyRulesetTAEntryImpl)taskActionEntry;
        // Uses the same scheme as the evaluate-table case: the task action is renamed only when
        // the original metadata matches.
        if(oldName.equals(applyRulesetTAImpl.originalApplyRulesetTAMetaData.getVariableName()))
        {
            applyRulesetTAImpl.originalApplyRulesetTAMetaData.setVariableName(newName);
            applyRulesetTAImpl.applyRulesetTaskAction.doRecursive(op);
        }
        if(oldName.equals(applyRulesetTAImpl.applyRulesetTAMetaData.getVariableName()))
        {
            applyRulesetTAImpl.applyRulesetTAMetaData.setVariableName(newName);
        }
    }
    
    /**
     * operateOnApplyRuleTA renames oldName in the definition names and the updated variable of the ApplyRuleTAEntry
     * @param taskActionEntry
     */
    @Override
    public void operateOnApplyRuleTA(ApplyRuleTAEntry taskActionEntry)
    {
        ApplyRuleTAEntryImpl applyRuleTAEntryImpl = (ApplyRuleTAEntryImpl) taskActionEntry;
        List originalDefNames = applyRuleTAEntryImpl.originalApplyRuleTAMetaData.ruleNameDefinitions;
        
        //handles renaming of referenced definition names
        int index = originalDefNames.indexOf(oldName);
        if(index != -1)
        {
            originalDefNames.set(index, newName);
            // The task action may be renamed twice in one call if oldName also matches the
            // original variableToBeUpdated below.
            applyRuleTAEntryImpl.applyRuleTaskAction.doRecursive(op);
        }
        
        List defnNames = applyRuleTAEntryImpl.applyRuleTAMetaData.ruleNameDefinitions;
        index = defnNames.indexOf(oldName);
        if(index != -1)
        {
            defnNames.set(index, newName);
        }
        
        //handles renaming of result variable name
        if(oldName.equals(applyRuleTAEntryImpl.originalApplyRuleTAMetaData.variableToBeUpdated))
        {
            applyRuleTAEntryImpl.originalApplyRuleTAMetaData.variableToBeUpdated = newName;
            applyRuleTAEntryImpl.applyRuleTaskAction.doRecursive(op);
        }
        if(oldName.equals(applyRuleTAEntryImpl.applyRuleTAMetaData.variableToBeUpdated))
        {
            applyRuleTAEntryImpl.applyRuleTAMetaData.variableToBeUpdated = newName;
        }
    }
    
    /**
     * Aliases are rewritten the same way as in operateOnRuleset, then the original shared resource
     * is renamed with the shared operation.
     */
    @Override
    public void operateOnSharedResource(SharedResourceEntry sharedRes) {
        SharedResourceEntryImpl sharedResImpl = (SharedResourceEntryImpl) sharedRes;
        AliasSet sharedResAliasSet = sharedRes.getSharedResourceAliasSet();
        List aliases = sharedResAliasSet.getAliasesContainingVariable(oldName, false);
        for (int i = 0; i < aliases.size(); i++) {
            Alias alias = (Alias) aliases.get(i);
            sharedResAliasSet.removeAlias(alias);
            updateVariableAliasOnRename(alias);
            sharedResAliasSet.addAlias(alias);
        }
        sharedResImpl.original_sharedRes.doRecursive(op);
    }
}
