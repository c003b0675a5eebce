/*
 * Renames a flow from oldName to newName as the rule editor visitor reaches each entry. Each visit
 * first checks that the entry concerns oldName, then updates the entry's own metadata or key list.
 * It then walks the underlying model with the RenameFlowOperation built once in the constructor
 * and shared by every visit.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.AbstractRecursiveOperation;
import com.sap.brms.qrules.rom.RenameFlowOperation;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.rom.edit.ActivityNodeEntry;
import com.sap.brms.rom.edit.ActivityType;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.constant.MessageID;

import java.io.Serializable;
import java.util.List;

public class RenameFlowRAPIRecursiveOperation extends AbstractRuleEdiorRecursiveOperation implements
		Serializable {

	protected String oldName = null;
	protected String newName = null;
	protected String guid = null;
	protected AbstractRecursiveOperation op = null;

	/**
	 * Both names must be non-empty before guid is checked, so a call with an empty name and an
	 * empty guid fails with the two-argument names message, not the guid message.
	 */
	public RenameFlowRAPIRecursiveOperation(String oldName, String newName,
			String guid) throws RuleEditorException {
		super();
		if (!(oldName == null || newName == null || "".equals(oldName) || ""
				.equals(newName))) {

			if (guid == null || "".equals(guid)) {
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
						new String[] { "Flow guid" });
			}

			this.oldName = oldName;
			this.newName = newName;
			this.guid = guid;
			op = new RenameFlowOperation(this.oldName, this.newName);
		} else {
			throw new RuleEditorException(
					MessageID.ARGS_NULL_2_ENTITY1_OR_ENTITY2, new String[] {
							"Flow oldName", "newName" });
		}
	}

	@Override
	public void operateOnFlow(FlowEntry flowentry) {
		// rename flow name to newName
		if (oldName.equals(flowentry.getName()) == false) {
			return;
		}
		// A matching flow gets the new name in both the original and the working metadata, and
		// then the flow model itself is walked with op.
		FlowEntryImpl flowElem = (FlowEntryImpl) flowentry;
		flowElem.originalFlowMetaData.setName(newName);
		flowElem.flowMetaData.setName(newName);
		flowElem.flow.doRecursive(op);
	}

	@Override
	public void operateOnRuleset(RulesetEntry rulesetentry) {
		// rename the flow reference field of the activity.
		// rename the flowname in FlowEntry list of the FlowRulesetEntry.

		FlowRulesetEntryImpl flowrulesetentry = (FlowRulesetEntryImpl) rulesetentry;
		// Rulesets that are not flow rulesets are skipped, so only flow rulesets get their model
		// walked and their FlowEntry keys patched.
		if (flowrulesetentry.isFlowRuleset() == false) {
			return;
		}

		Ruleset rs = ((RulesetEntryImpl) rulesetentry).getCurrentRuleset();
		rs.doRecursive(op);	
		
		// Only the first occurrence is replaced, in the list returned by getKeysReference; e.g.
		// [x, oldName, y] becomes [x, newName, y], and a list without oldName is left as it is.
		List keys = ((RulesetEntryImpl) rulesetentry).resources
			.getKeysReference("FlowEntry");		
		if (keys.contains(oldName)) {
			int index = keys.indexOf(oldName);
			keys.set(index, newName);
		}
				
	}

	@Override
	public void operateOnActivityNode(ActivityNodeEntry activityNode) {
		// Only RuleFlow activities whose referenced entity name equals oldName are walked; other
		// activity types pass through untouched.
		if (activityNode.getActivityType().equals(ActivityType.RuleFlow)) {
			if (oldName.equals(activityNode.getReferenceEntityName())) {
				ActivityNodeEntryImpl activityNodeImpl = (ActivityNodeEntryImpl) activityNode;
				activityNodeImpl.activity.doRecursive(op);
			}
		}
	}

}
