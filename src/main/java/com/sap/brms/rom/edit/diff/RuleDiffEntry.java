package com.sap.brms.rom.edit.diff;

import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.RuleEditorException;

/**
 * This provides an interface that can be used to get the diff between two rules.
 * 
 */
public interface RuleDiffEntry {

	/**
	 * Each getter takes the position of one of the two compared rules. Precondition getters
	 * declare no RuleEditorException, while condition and action getters may throw it.
	 */
	PreconditionEntry[] getAddedPreconditions(int pos);
	PreconditionEntry[] getDeletedPreconditions(int pos);

	ConditionEntry[] getAddedConditions(int pos) throws RuleEditorException;
	ConditionEntry[] getDeletedConditions(int pos) throws RuleEditorException;
	
	ActionEntry[] getAddedActions(int pos) throws RuleEditorException;
	ActionEntry[] getDeletedActions(int pos) throws RuleEditorException;
	
	boolean isModified();
	
}
