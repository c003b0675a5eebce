/*
 * Renames a rule from oldName to newName across rules, rulesets, mutex and precondition entries,
 * rule activity nodes and apply-rule actions. Each visit updates the entry's metadata or name
 * lists, then walks the model object with one SequentialRenameActionRuleOperation made in the
 * constructor. That inner operation reads oldName and newName from the enclosing instance, not
 * from its own state. Rulesets also get their resource keys, newly added keys and deleted rule
 * names patched.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.AbstractRecursiveOperation;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.MutexRule;
import com.sap.brms.qrules.rom.Precondition;
import com.sap.brms.qrules.rom.RenameActionRuleOperation;
import com.sap.brms.rom.edit.ActivityNodeEntry;
import com.sap.brms.rom.edit.ActivityType;
import com.sap.brms.rom.edit.ApplyRuleTAEntry;
import com.sap.brms.rom.edit.MutexEntry;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.constant.MessageID;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class RenameRuleRAPIRecursiveOperation extends
		AbstractRuleEdiorRecursiveOperation implements Serializable {


	protected String oldName;
	protected String newName;
	protected AbstractRecursiveOperation recursiveOperation;

	/**
	 * Overrides three node handlers so that each compares the node's rule name with the enclosing
	 * instance's oldName and sets newName on a match.
	 */
	protected class SequentialRenameActionRuleOperation  extends RenameActionRuleOperation implements Serializable
	{
		public SequentialRenameActionRuleOperation( String oldName, String newName )
		{
			super(oldName,newName);
		}
		
		
		public void operateOnActionRule( ActionRule rule ) {
			if( rule.getName().equals( RenameRuleRAPIRecursiveOperation.this.oldName) )
			{
				rule.setName( RenameRuleRAPIRecursiveOperation.this.newName );
			}			
		}
		
		
		public void operateOnPrecondition(Precondition pre ) {
			if( pre.getRuleName().equals( RenameRuleRAPIRecursiveOperation.this.oldName) )
			{
				pre.setRuleName(RenameRuleRAPIRecursiveOperation.this.newName);
			}				
		}
		
		/**
		 * If both sides equal oldName, only the higher one is changed, because the lower check
		 * sits in the else branch.
		 */
		public void operateOnMutexRule( MutexRule rule ) {
			if( rule.getRulehigher().equals( RenameRuleRAPIRecursiveOperation.this.oldName ))
			{
				rule.setRulehigher( RenameRuleRAPIRecursiveOperation.this.newName );
			}
			else if( rule.getRulelower().equals( RenameRuleRAPIRecursiveOperation.this.oldName ))
			{
				rule.setRulelower( RenameRuleRAPIRecursiveOperation.this.newName );
			}			
		}		
		
	}	
	
	
	@Override
	public void operateOnMutex(MutexEntry mutexEntry) {
		MutexEntryImpl mutexEntryImpl = (MutexEntryImpl) mutexEntry;
		
		ReferenceEntityHolder rHolder = null;
		ReferenceEntityHolder newHolder = null;
		
		//check the higher rule
		if(mutexEntryImpl.getHigherRuleReferenceDetails().getEntityName().equals(oldName)) {
			rHolder = mutexEntry.getHigherRuleReferenceDetails();
			newHolder = new ReferenceEntityHolder(rHolder.getProjectName(), rHolder.getRulesetName(), newName, ReferenceEntityHolder.ReferenceEntityType.Rule);
			
			mutexEntryImpl.mutexMetaData.setHigherRuleReferenceHolder(newHolder);
			mutexEntryImpl.originalMutexMetaData.setHigherRuleReferenceHolder(newHolder);
					
		}
		
		//check the lower rule
		if(mutexEntryImpl.getLowerRuleReferenceDetails().getEntityName().equals(oldName)) {
			rHolder = mutexEntry.getLowerRuleReferenceDetails();
			newHolder = new ReferenceEntityHolder(rHolder.getProjectName(), rHolder.getRulesetName(), newName, ReferenceEntityHolder.ReferenceEntityType.Rule);
			
			mutexEntryImpl.mutexMetaData.setLowerRuleReferenceHolder(newHolder);
			mutexEntryImpl.originalMutexMetaData.setLowerRuleReferenceHolder(newHolder);
		}
		
		// The mutex rule is walked on every visit, whether or not either side matched.
		mutexEntryImpl.mutexRule.doRecursive(recursiveOperation);
	}
	
	/**
	 * Each name is checked on its own, oldName first, so the message names the argument that is
	 * missing.
	 */
	public RenameRuleRAPIRecursiveOperation(String oldName, String newName)
			throws RuleEditorException {
		super();
		if (oldName == null || "".equals(oldName)) {
			throw new RuleEditorException( MessageID.ARG_NULL_1_ARG, new String[]{ "Rule oldName"});
		}
		if (newName == null || "".equals(newName)) {
			throw new RuleEditorException( MessageID.ARG_NULL_1_ARG, new String[]{ "Rule newName"});
		}
		this.oldName = oldName;
		this.newName = newName;
		
		recursiveOperation = new SequentialRenameActionRuleOperation( oldName, newName);	
		
	}


	@Override
	public void operateOnPrecondiion(PreconditionEntry preconditionEntry) {
		PreconditionEntryImpl preemImpl = (PreconditionEntryImpl) preconditionEntry;
		
		Precondition oriPrecond = preemImpl.getPrecondition();
		Precondition workingPrecond = preemImpl.getCurrentPrecondition();
		
		// Both the original and the current precondition are walked with no name check here,
		// leaving the match to the inner operation.
		oriPrecond.doRecursive(recursiveOperation);
		workingPrecond.doRecursive(recursiveOperation);
		
	}

	@Override
	public void operateOnRule(RuleEntry ruleEntry) {
		// A matching rule is walked first, and only then do both metadata copies get the new name.
		if (oldName.equals(ruleEntry.getName()) == false) {
			return;
		}

		ActionRule ar = (ActionRule) ((RuleEntryImpl) ruleEntry).getRule();
		ar.doRecursive(recursiveOperation);	
		//rule metadata name set
		((RuleEntryImpl) ruleEntry).ruleMetaData.setRuleName(newName);
		((RuleEntryImpl) ruleEntry).originalRuleMetaData.setRuleName(newName);
	}
	
	@Override
	public void operateOnRuleset(RulesetEntry rulesetEntry) {
		RulesetEntryImpl rulesetImpl = (RulesetEntryImpl) rulesetEntry;
		String resType = "RuleEntry";

		
		rulesetImpl.ruleset.doRecursive(recursiveOperation);


		// The index is found in the getAllKeys list but written into the getKeysReference list, so
		// both must list keys in the same order; e.g. oldName at index 2 in one means index 2 in
		// the other becomes newName. newlyAddedResources is patched the same way.
		List keys = rulesetImpl.resources.getAllKeys(resType);
		if (keys.contains(oldName)) {
			int index = keys.indexOf(oldName);
			
			keys = rulesetImpl.resources.getKeysReference(resType);
			keys.set(index, newName);
		}
		
		keys = rulesetImpl.newlyAddedResources.getAllKeys(resType);
		if (keys.contains(oldName)) {
			int index = keys.indexOf(oldName);
			
			keys = rulesetImpl.newlyAddedResources.getKeysReference(resType);
			keys.set(index, newName);
		}
		
		// A deleted rule recorded under oldName is relabelled too, at its first occurrence only.
		List deletedRules = rulesetImpl.deletedRuleNames;
		if(deletedRules.contains(oldName)){
			int index = deletedRules.indexOf(oldName);
			deletedRules.set(index, newName);
		}
		
	}
	
	@Override
	public void operateOnActivityNode(ActivityNodeEntry activityNode) {
		// Only Rule activities whose reference details name oldName are walked.
		if (activityNode.getActivityType().equals(ActivityType.Rule)) {
			if (oldName.equals(activityNode.getReferenceEntityDetails()
					.getEntityName())) {
				ActivityNodeEntryImpl activityNodeImpl = (ActivityNodeEntryImpl) activityNode;
				activityNodeImpl.activity.doRecursive(recursiveOperation);
			}
		}
	}
	
	@Override
	public void operateOnApplyRuleTA(ApplyRuleTAEntry taskActionEntry) {
		String[] ruleNames = taskActionEntry.getRuleNames();
		List<String> ruleNamesList = Arrays.asList(ruleNames);

		if(ruleNamesList != null && ruleNamesList.contains(oldName) == true) {
			
			// The match is tested on the entry's getRuleNames. The working metadata index below is
			// used with no check, so that list must hold oldName whenever getRuleNames does.
			ApplyRuleTAEntryImpl applyRuleTaImpl = (ApplyRuleTAEntryImpl)taskActionEntry;
			// remove(oldName) drops the first occurrence, which sits at the index just found. add
			// puts newName back at that position, e.g. [a, oldName, b] becomes [a, newName, b].
			// The original metadata is handled the same way when it holds oldName.
			int index = applyRuleTaImpl.applyRuleTAMetaData.getRuleNames().indexOf(oldName);
			applyRuleTaImpl.applyRuleTAMetaData.getRuleNames().remove(oldName);
			applyRuleTaImpl.applyRuleTAMetaData.getRuleNames().add(index, newName);
			index = applyRuleTaImpl.originalApplyRuleTAMetaData.getRuleNames().indexOf(oldName);
			if (index >= 0) {
				applyRuleTaImpl.originalApplyRuleTAMetaData.getRuleNames().remove(oldName);
				applyRuleTaImpl.originalApplyRuleTAMetaData.getRuleNames().add(index, newName);
			}
			applyRuleTaImpl.applyRuleTaskAction.doRecursive(recursiveOperation);
		}



	}
}
