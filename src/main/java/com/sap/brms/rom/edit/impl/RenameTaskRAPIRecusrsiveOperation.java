/*
 * Renames a task, called RuleScript in its messages and keys, from oldName to newName as the
 * editor visitor reaches flow rulesets, tasks and activity nodes. Each visit checks that the entry
 * concerns oldName, patches names in metadata or keys, and walks the model with the
 * RenameTaskOperation built once in the constructor.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.AbstractRecursiveOperation;
import com.sap.brms.qrules.rom.RenameTaskOperation;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.rom.edit.ActivityNodeEntry;
import com.sap.brms.rom.edit.ActivityType;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.constant.MessageID;

import java.io.Serializable;
import java.util.List;

public class RenameTaskRAPIRecusrsiveOperation extends AbstractRuleEdiorRecursiveOperation implements Serializable {

	protected String oldName = null;
	protected String newName = null;
	protected String guid = null;
	protected AbstractRecursiveOperation op = null;
	
	/**
	 * Arguments are checked in the order oldName, newName, guid, and the first empty one decides
	 * the message.
	 */
	public RenameTaskRAPIRecusrsiveOperation(String oldName, String newName,
			String guid) throws RuleEditorException {
		super();
		if(oldName == null || "".equals(oldName)){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"RuleScript oldName"});
		}
		if(newName == null || "".equals(newName)){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"RuleScript newName"});
		}
		if(guid == null || "".equals(guid)){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,	new String[] { "RuleScript guid" });
		} else {
			this.oldName = oldName;
			this.newName = newName;
			this.guid = guid;
			op = new RenameTaskOperation(this.oldName, this.newName);
		}
	}

	@Override
	public void operateOnRuleset(RulesetEntry rulesetentry) {
		// rename the RuleScript reference field of the activity.
		// rename the ruleScript name in Task list of the FlowRulesetEntry.


		FlowRulesetEntryImpl flowrulesetentry = (FlowRulesetEntryImpl) rulesetentry;
		// Rulesets that are not flow rulesets return before anything is walked or patched.
		if (flowrulesetentry.isFlowRuleset() == false) {
			return;
		}

		Ruleset rs = ((RulesetEntryImpl) rulesetentry).getCurrentRuleset();
		rs.doRecursive(op);
		

		// Only the first RuleScriptEntry key equal to oldName is replaced; e.g. [s1, oldName]
		// becomes [s1, newName].
		List keys = ((FlowRulesetEntryImpl) rulesetentry).resources
		.getKeysReference("RuleScriptEntry");
		
		if (keys.contains(oldName)) {
			int index = keys.indexOf(oldName);
			keys.set(index, newName);
		}

	}

	@Override
	public void operateOnTask(TaskEntry taskEntry) {
		// A matching task gets the new name in both the original and the working metadata before
		// its model is walked.
		if (oldName.equals(taskEntry.getName()) == true) {
			TaskEntryImpl taskEntryImpl = (TaskEntryImpl) taskEntry;
			taskEntryImpl.originalTndMetaData.setName(newName);
			taskEntryImpl.workingTndMetaData.setName(newName);
			taskEntryImpl.task.doRecursive(op);
		}
	}

	@Override
	public void operateOnActivityNode(ActivityNodeEntry activityNode) {
		// Only RuleScript activities whose referenced entity name equals oldName are walked.
		if (activityNode.getActivityType().equals(ActivityType.RuleScript)) {
			if (oldName.equals(activityNode.getReferenceEntityName())) {
				ActivityNodeEntryImpl activityNodeImpl = (ActivityNodeEntryImpl) activityNode;
				activityNodeImpl.activity.doRecursive(op);
			}
		}
	}
}
