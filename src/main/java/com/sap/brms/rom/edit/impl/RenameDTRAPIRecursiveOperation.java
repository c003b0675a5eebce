package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.AbstractRecursiveOperation;
import com.sap.brms.qrules.rom.Activity;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.EvaluateTableTaskAction;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.rom.edit.ActivityNodeEntry;
import com.sap.brms.rom.edit.ActivityType;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.EvaluateTableTAEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.constant.MessageID;

import java.io.Serializable;
import java.util.List;

/**
 * The RenameDTRAPIRecursiveOperation is used to rename a decision table,
 * which may be referenced from other structured entities (such as activities,
 * evaluate table task actions, ref actions). The operateOnXXX methods are used
 * to change the decision table name everywhere.
 * 
 */


public class RenameDTRAPIRecursiveOperation extends AbstractRuleEdiorRecursiveOperation implements Serializable  {

	/** The name of the old decision table that is going to be renamed. */
	protected String oldName;
	/** The guid value is used to locate the decision table. */
	protected String guid;
	/** The new name of the decision table. */
	protected String newName;
	
	private AbstractRecursiveOperation op;
	/**
	 * Constructs an instance of this class to rename the decision table 
	 * from old name to new name.
	 * @param dtName The name of the decision table that is going to be renamed.
	 * @param guid The guid of the decision table.
	 * @param newName The new name of the decision table after renaming.
	 * @throws RuleEditorException If a name is null or empty, or the guid is null.
	 */
	public RenameDTRAPIRecursiveOperation(String dtName, String guid, String newName) throws RuleEditorException {
		if (dtName == null || "".equals(dtName))
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"DecisionTable oldName"});
		if (guid == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"DecisionTable guid"});
		if (newName == null || "".equals(newName))
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"DecisionTable newName"});
		this.oldName = dtName;
		this.newName = newName;
		this.guid = guid;
		op = new RenameDecisionTableRecursiveOperation();
	}

	public void operateOnRuleset(RulesetEntry rulesetEntry) throws RuleEditorException {
		RulesetEntryImpl rulesetEntryImpl = (RulesetEntryImpl)rulesetEntry;
		rulesetEntryImpl.ruleset.doRecursive(op);
		
		//rename the resource key of the decision table entry and update the entry itself
		OrderedResourceManager resourceManager = rulesetEntryImpl.resources;
		DecisionTableEntryImpl decisionTableEntry = (DecisionTableEntryImpl)resourceManager.getResource("DecisionTableEntry", oldName);
		// This runs after the ruleset itself has been traversed. The entry's key is replaced at
		// the same index, so the resource order stays the same. The entry is then visited so that
		// its own tables are renamed as well.
		if (decisionTableEntry != null) {
			List keys = resourceManager.getKeysReference("DecisionTableEntry");
			int index = keys.indexOf(oldName);
			keys.set(index, newName);
			decisionTableEntry.operateRecursively(this);
		}
	}
	
	/**
	 * The working table and the original table are both renamed, so the two keep the same name.
	 */
	public void operateOnDecisionTable(DecisionTableEntry decisionTableEntry) {
		DecisionTableEntryImpl decisionTableEntryImpl = (DecisionTableEntryImpl)decisionTableEntry;
		decisionTableEntryImpl.getDecisionTable().doRecursive(op);
		decisionTableEntryImpl.getOriginalDecisionTable().doRecursive(op);
	}
	
	public void operateOnActivityNode(ActivityNodeEntry nodeEntry) {
		// Only decision table activities that reference the old name are traversed. Nodes that
		// reference other tables are left alone.
		if (nodeEntry.getActivityType().equals(ActivityType.DecisionTable)) {
			if (oldName.equals(nodeEntry.getReferenceEntityName())) {		
					ActivityNodeEntryImpl impl = (ActivityNodeEntryImpl)nodeEntry;
					impl.activity.doRecursive(op);
			}
		}
	}
	
	public void operateOnEvaluateTableTA(EvaluateTableTAEntry evaluateTableTAEntry) {
		if (oldName.equals(evaluateTableTAEntry.getDecisionTableName())) {
			EvaluateTableTAEntryImpl evalTableEntryImpl = (EvaluateTableTAEntryImpl) evaluateTableTAEntry;
			evalTableEntryImpl.evaluateTableTaskAction.doRecursive(op);
		}
	}
	
	/**
	 * This class is an inner class and reads oldName, newName and guid from the outer instance.
	 */
	protected  class RenameDecisionTableRecursiveOperation extends AbstractRecursiveOperation  implements Serializable {
		public void operateOnDecisionTable(DecisionTable decisionTable) {
			// A table is renamed only when both its name and its guid match. Another table with
			// the same name but a different guid keeps its name.
			if (oldName.equals(decisionTable.getName())) { 
				if(guid.equals(decisionTable.getGuid()))
					decisionTable.setName(newName);
			}
		}
		
		/**
		 * References are matched by name only, without the guid. An activity with no entity ref,
		 * or a ref of another type, is left unchanged.
		 */
		public void operateOnActivity(Activity ruleActivity) {
			EntityRef entityRef = ruleActivity.getEntityRef();
			if (entityRef == null)
				return;
			String type = entityRef.getType();
			
			if ("decision-table".equals(type)) {
				if (oldName.equals(entityRef.getName())) {
					entityRef.setName(newName);
				}
			}
		}
		
		
		public void operateOnEvaluateTableTaskAction(EvaluateTableTaskAction evaluateTableTaskAction){
			EntityRef entityRef = evaluateTableTaskAction.getDecisionTableRef();
			if(entityRef==null)
				return;
			String name = entityRef.getName();
			if (oldName.equals(name))
			{
				entityRef.setName(newName);
			}
			
		}
		
		
		/**
		 * A null action or a null ref name is skipped. Otherwise the ref is matched by name only,
		 * just like the entity refs above.
		 */
		public void operateOnRefAction(RefAction refAction)
		{
			if(refAction!=null ){
				String refName = refAction.getRefName();
				if (refName  != null && refName.equals(oldName) )
					refAction.setRefName(newName);
			}
		}
		
		
	}	
		
	
	
}
