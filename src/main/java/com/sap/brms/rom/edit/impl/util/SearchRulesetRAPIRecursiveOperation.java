/*
 * Collects the rule-editor root objects that reference one ruleset by name, acting as a visitor
 * over the tree. Apply-ruleset task actions and activity nodes of type Ruleset or FlowRuleset are
 * compared against that name. Each match's root container is stored once in this class's own
 * usageEntries list, which getUsageMessage and getUsageEntries read after the walk.
 */
package com.sap.brms.rom.edit.impl.util;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.rom.edit.ActivityNodeEntry;
import com.sap.brms.rom.edit.ActivityType;
import com.sap.brms.rom.edit.ApplyRulesetTAEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.impl.AbstractRuleEdiorRecursiveOperation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchRulesetRAPIRecursiveOperation extends AbstractRuleEdiorRecursiveOperation implements Serializable {
	private static transient Logger logger = LogManager.getLogger(SearchRulesetRAPIRecursiveOperation.class);
	String rulesetName = "";
	/**
	 * Created by the constructor; holds distinct root containers in the order they were first
	 * found.
	 */
	private List<RuleEditorAPIBaseInterface> usageEntries = null;

	public SearchRulesetRAPIRecursiveOperation(String rulesetName) throws RuleEditorException {
		// Unlike the rule search, an empty name is rejected as well as null.
		if (rulesetName == null || "".equals(rulesetName)) {
			throw new RuleEditorException("Invalid ruleset name , while creating recursive operation");
		}
		this.rulesetName = rulesetName;
		usageEntries = new ArrayList<RuleEditorAPIBaseInterface>();
	}

	/**
	 * Visiting a ruleset records nothing.
	 */
	@Override
	public void operateOnRuleset(RulesetEntry ruleset) {

	}

	@Override
	public void operateOnApplyRulesetTA(ApplyRulesetTAEntry taskActionEntry) {
		if (rulesetName.equals(taskActionEntry.getRulesetName())) {

			try {
				// A RuleEditorException while resolving the root is logged and that match is
				// skipped, so the walk continues.
				RuleEditorAPIBaseInterface rootObject = RuleEditorHelper.getRootContainer(taskActionEntry);
				if (rootObject != null) {
					if (!usageEntries.contains(rootObject)) {
						usageEntries.add(rootObject);
					}
				}
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Returns null when nothing was found. Every entry, including the last, is followed by ", ",
	 * so a single flow named F gives "Ruleset 'X' is being used in RuleFlow: F, ". Entries of
	 * other types get no label.
	 */
	public String getUsageMessage() throws RuleEditorException {
		if (usageEntries.size() > 0) {
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append("Ruleset '" + rulesetName + "' is being used in ");
			for (RuleEditorAPIBaseInterface rootObject : usageEntries) {
				if (rootObject instanceof FlowEntry) {
					errorMsg.append("RuleFlow: ");
				} else if (rootObject instanceof TaskEntry) {
					errorMsg.append("RuleScript: ");
				} else if (rootObject instanceof DecisionEntry) {
					errorMsg.append("Gateway: ");
				}
				String name = RuleEditorHelper.getName(rootObject);
				errorMsg.append(name);
				errorMsg.append(", ");
			}
			return errorMsg.toString();
		}
		return null;
	}

	@Override
	public void operateOnActivityNode(ActivityNodeEntry nodeEntry) {

		ActivityType activityType = nodeEntry.getActivityType();
		if ((activityType == ActivityType.Ruleset)
				|| (activityType == ActivityType.FlowRuleset)) {
			// Matches on the node's reference entity name only; no GUID is consulted.
			String flowRulesetNodeName = nodeEntry.getReferenceEntityName();

			if (rulesetName.equals(flowRulesetNodeName)) {
				try {
					RuleEditorAPIBaseInterface rootObject = RuleEditorHelper.getRootContainer(nodeEntry);
					if (rootObject != null) {
						if (!usageEntries.contains(rootObject)) {
							usageEntries.add(rootObject);
						}
					}
				} catch (RuleEditorException e) {
					logger.warn(e.getLocalizedMessage(), e);
				}
			}

		}

	}

	/**
	 * Returns a new array, so callers cannot change the internal list through it.
	 */
	public RuleEditorAPIBaseInterface[] getUsageEntries() {
		return usageEntries.toArray(new RuleEditorAPIBaseInterface[0]);
	}
}
