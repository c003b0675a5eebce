/*
 * Finds which top-level containers refer to one decision table, as the traversal of the inherited
 * recursive operation calls back on action entries, evaluate-table actions and activity nodes. A
 * match resolves the entry to its root container through RuleEditorHelper.getRootContainer and
 * adds that container once to the inherited usageEntries collection. isDecisinTableUsed and
 * getUsageMessage only read that collection, so their answers depend on the traversal having
 * already run.
 */
package com.sap.brms.rom.edit.impl.util;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ActivityNodeEntry;
import com.sap.brms.rom.edit.ActivityType;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.EvaluateTableTAEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.impl.AbstractRuleEdiorRecursiveOperation;
import com.sap.brms.rom.edit.impl.ActionEntryImpl;

import java.io.Serializable;

public class SearchDtRAPIRecursiveOPeration extends AbstractRuleEdiorRecursiveOperation implements Serializable {
    private static transient Logger logger = LogManager.getLogger(SearchRulesetRAPIRecursiveOperation.class);

    /**
     * dtName is matched only when an entry has no usable guid; refId is matched against guids and
     * against reference ids of evaluate actions.
     */
    String dtName = null;
    String refId = null;

    /**
     * Both values are needed because later matching compares either one depending on what the
     * visited entry carries; rejecting null here keeps those equals calls from starting on a null
     * field.
     */
    public SearchDtRAPIRecursiveOPeration(String dtName, String refId) throws RuleEditorException {
        if (dtName == null || "".equals(dtName)) {
            throw new RuleEditorException("Unable to create SearchDtRAPIRecursiveOPeration: invalid DecisionTable Name");
        }
        if (refId == null || "".equals(refId)) {
            throw new RuleEditorException("Unable to create SearchDtRAPIRecursiveOPeration: invalid DecisionTable refid");
        }

        this.dtName = dtName;
        this.refId = refId;
    }

    /**
     * Check if the decision table is used
     * 
     * @return true if any usage entries have been collected
     */
    public boolean isDecisinTableUsed() {
        // Returns false before any traversal, since nothing has been collected yet.
        return (usageEntries.size() > 0);
    }

    @Override
    public void operateOnRuleAction(ActionEntry actionEntry) {
        RuleEditorAPIBaseInterface rootObject = null;

        // Only rule actions of type "Evaluate-DecisionTable" are checked, and they match by
        // reference id alone, with no fallback to the table name.
        if ("Evaluate-DecisionTable".equals(actionEntry.getType())) {
            RefAction action = ((ActionEntryImpl) actionEntry).getCurrentRefAction();
            if (this.refId.equals(action.getRefId())) {
                try {
                    rootObject = RuleEditorHelper.getRootContainer(actionEntry);
                    // The contains check keeps a rule that calls the table several times from
                    // being listed more than once in the usage message.
                    if (rootObject != null && !usageEntries.contains(rootObject)) {
                        usageEntries.add(rootObject);
                    }
                } catch (RuleEditorException e) {
                    // The reference is then not recorded, so this usage does not count towards
                    // isDecisinTableUsed.
                    logger.warn(e.getLocalizedMessage(), e);
                }
            }
        }
    }

    @Override
    public void operateOnEvaluateTableTA(EvaluateTableTAEntry taEntry) {
        RuleEditorAPIBaseInterface rootObject = null;
        boolean isDtUsed = false;

        /*
         * Dt can be referred by Guid or by name.
         */
        String guid = taEntry.getReferenceDecisionTableGuid();
        String name = taEntry.getReferenceDTDetails().getEntityName();

        // A guid that is null or only whitespace, such as "  " trimming to length 0, falls back to
        // name comparison. A non-blank guid that differs from refId counts as no match, even when
        // the names are equal.
        if (guid == null || guid.trim().length() == 0) {
            if (this.dtName.equals(name)) {
                isDtUsed = true;
            }
        } else if (this.refId.equals(guid)) {
            isDtUsed = true;
        }

        if (isDtUsed) {
            try {
                rootObject = RuleEditorHelper.getRootContainer(taEntry);
                if (rootObject != null && !usageEntries.contains(rootObject)) {
                    usageEntries.add(rootObject);
                }
            } catch (RuleEditorException e) {
                logger.warn(e.getLocalizedMessage(), e);
            }
        }
    }

    @Override
    public void operateOnActivityNode(ActivityNodeEntry nodeEntry) {
        RuleEditorAPIBaseInterface rootObject = null;
        boolean isDtUsed = false;
        String dtNodeName;

        // Activity nodes of any other type are ignored.
        if (nodeEntry.getActivityType() == ActivityType.DecisionTable) {
            /*
             * Dt Node can be referred by Guid or by name.
             */
            String guid = nodeEntry.getReferenceEntityGuid();
            dtNodeName = nodeEntry.getReferenceEntityDetails().getEntityName();

            if (guid == null || guid.trim().length() == 0) {
                if (this.dtName.equals(dtNodeName)) {
                    isDtUsed = true;
                }
            } else if (this.refId.equals(guid)) {
                isDtUsed = true;
            }

            if (isDtUsed) {
                try {
                    rootObject = RuleEditorHelper.getRootContainer(nodeEntry);
                    if (rootObject != null && !usageEntries.contains(rootObject)) {
                        usageEntries.add(rootObject);
                    }
                } catch (RuleEditorException e) {
                    logger.warn(e.getLocalizedMessage(), e);
                }
            }
        }
    }

    /**
     * Builds text such as "Decision Table 'T1' is being used in Rule: R1, RuleFlow: F1", or
     * returns null when nothing was collected. A container of none of the four listed types gets
     * its name without a prefix.
     */
    public String getUsageMessage() throws RuleEditorException {
        String name;

        if (usageEntries.size() > 0) {
            StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("Decision Table '" + dtName + "' is being used in ");

            for (RuleEditorAPIBaseInterface rootObject : usageEntries) {
                if (rootObject instanceof RuleEntry) {
                    errorMsg.append("Rule: ");
                } else if (rootObject instanceof FlowEntry) {
                    errorMsg.append("RuleFlow: ");
                } else if (rootObject instanceof TaskEntry) {
                    errorMsg.append("RuleScript: ");
                } else if (rootObject instanceof DecisionEntry) {
                    errorMsg.append("Gateway: ");
                }
                name = RuleEditorHelper.getName(rootObject);
                errorMsg.append(name);

                // Because duplicates were never added, indexOf gives each container its own
                // position, so the separator goes after every name but the last.
                if (usageEntries.indexOf(rootObject) != usageEntries.size() - 1) {
                    errorMsg.append(", ");
                }
            }

            return errorMsg.toString();
        }

        return null;
    }
}
