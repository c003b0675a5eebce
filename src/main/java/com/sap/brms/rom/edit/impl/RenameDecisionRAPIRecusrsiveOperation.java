package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.AbstractRecursiveOperation;
import com.sap.brms.qrules.rom.RenameDecisionOperation;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.constant.MessageID;

import java.io.Serializable;
import java.util.List;

/**
 * Renames the decision oldName to newName. It applies a RenameDecisionOperation to the rule
 * objects and also updates the editor metadata and the key references of flow rulesets.
 */
public class RenameDecisionRAPIRecusrsiveOperation extends AbstractRuleEdiorRecursiveOperation implements Serializable 
{
    /** Name of the oldDecision. */
    protected String oldName = null;
    /** Name of the newDecision. */
    protected String newName = null;
    /** GUID of the decision.*/
    protected String guid = null;
    /** The op operating parameter is used to perform the recursive operation RenameDecisionOperation.*/
    protected AbstractRecursiveOperation op = null;

    /** Initializes the operation with the old name, the new name and the guid of the decision.
     * The instance variables of current class are set with the values passed to the constructor.
     */
    public RenameDecisionRAPIRecusrsiveOperation(String oldName,String newName,String guid) throws RuleEditorException 
    {
        if (oldName == null || newName == null || "".equals(oldName) || "".equals(newName)) {
            throw new RuleEditorException(
                    MessageID.ARGS_NULL_2_ENTITY1_OR_ENTITY2,
                    new String[] {"Gateway oldName","newName"});
        }
        if(guid == null || "".equals(guid))
        {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Gateway guid"});
        }
        this.oldName = oldName;
        this.newName = newName;
        this.guid = guid;
        // One operation instance is built here and reused for every ruleset and decision visited.
        op = new RenameDecisionOperation(oldName, newName);
    }

    /**
     * Does nothing unless the ruleset is a flow ruleset. Otherwise the rename operation is applied to the
     * current ruleset and oldName is replaced by newName in the decision entry key references.
     * @param rulesetEntry
     */
    @Override
    public void operateOnRuleset(RulesetEntry rulesetEntry) 
    {
        // The cast comes before the check, so every ruleset passed in must be a
        // FlowRulesetEntryImpl.
        if(!((FlowRulesetEntryImpl)rulesetEntry).isFlowRuleset())
            return;
        Ruleset currentRuleset = ((RulesetEntryImpl)rulesetEntry).getCurrentRuleset();
        currentRuleset.doRecursive(op);
        List keyRef = ((RulesetEntryImpl)rulesetEntry).resources.getKeysReference("DecisionEntry");
        // indexOf finds only the first occurrence, so a name listed more than once keeps its later
        // copies.
        if(keyRef .contains(oldName))
        {
            int pos = keyRef.indexOf(oldName);
            keyRef.set(pos, newName);
        }
    }

    /**
     * If the decision is named oldName, newName is set in its original and working metadata
     * and the rename operation is applied to its working decision.
     * @param decisionEntry
     */
    @Override
    public void operateOnDecision(DecisionEntry decisionEntry) 
    {
        if(oldName.equals(decisionEntry.getName()))
        {
            DecisionEntryImpl decisionEntryImpl = (DecisionEntryImpl)decisionEntry;
            decisionEntryImpl.originalTndMetaData.setName(newName);
            // The original and working metadata are both renamed so that they stay the same.
            decisionEntryImpl.workingTndMetaData.setName(newName);
            decisionEntryImpl.getWorkingDecision().doRecursive(op);
        }
    }
}
