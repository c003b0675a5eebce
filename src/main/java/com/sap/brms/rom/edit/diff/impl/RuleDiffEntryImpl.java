package com.sap.brms.rom.edit.diff.impl;

import com.sap.brms.qrules.diff.RuleDiff;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.FactBracCombo;
import com.sap.brms.qrules.rom.Precondition;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.diff.RuleDiffEntry;
import com.sap.brms.rom.edit.impl.ActionEntryImpl;
import com.sap.brms.rom.edit.impl.ConditionEntryImpl;
import com.sap.brms.rom.edit.impl.RuleEntryImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of RuleDiffEntry
 * 
 */
public class RuleDiffEntryImpl implements RuleDiffEntry {

	/** Array containing rules of this diff */
	protected RuleEntry rules[] = new RuleEntry[2];

	/** Holds ROM level RuleDiff entry */
	protected RuleDiff ruleDiff = null;

	/**
	 * This returns the added actions for the rule at the position specified.
	 * 
	 * @param rulePos
	 *            the position of the rule at which deleted or added Actions
	 *            are to be found (0 <= rulePos <= 1). Position 0 being the
	 *            first one and 1 being the second one.
	 * @return an array of ActionEntries in the order they are ordered in the
	 *         rule.
	 */

	public ActionEntry[] getAddedActions(int rulePos) throws RuleEditorException{
		
		// Positions other than 0 and 1 yield an empty array.
		if(rulePos != 0 && rulePos != 1){
			return new ActionEntry[0];
		}
		
		RuleEntry toCompare = rules[rulePos];
		// (rulePos + 1) % 2 picks the other rule: 0 gives 1, and 1 gives 0.
		RuleEntry compareAg = rules[(rulePos + 1)%2];
		List<ActionEntry> addedActions = new ArrayList<ActionEntry>();
		if(toCompare != null){
			ActionEntry[] actionEntries = toCompare.getActions();
			// With no rule to compare against, every action of this rule counts as added. The
			// rule's own array is returned as is.
			if(compareAg == null){
				return actionEntries;
			}
			// Entries are matched by containment against the ROM-level actions from RuleDiff. This
			// relies on how Action compares itself.
			List addAcs = ruleDiff.getAddedActions(rulePos);			
			for(int i=0;i<actionEntries.length;i++){
				Action action = ((ActionEntryImpl)actionEntries[i]).getAction();
				if(addAcs.contains(action)){
					addedActions.add(actionEntries[i]);
				}
			}			
		}
		// A null rule at this position gives an empty array.
		return addedActions.toArray(new ActionEntry[0]);
	}
	
	/**
	 * This returns the added conditions for the rule at the position specified.
	 * 
	 * @param rulePos
	 *            the position of the rule at which deleted or added Conditions
	 *            are to be found (0 <= rulePos <= 1). Position 0 being the
	 *            first one and 1 being the second one.
	 * @return an array of ConditionEntries in the order they are ordered in the
	 *         rule.
	 */

	public ConditionEntry[] getAddedConditions(int rulePos) throws RuleEditorException {
		
		if(rulePos != 0 && rulePos != 1){
			return new ConditionEntry[0];
		}
		
		RuleEntry toCompare = rules[rulePos];
		RuleEntry compareAg = rules[(rulePos + 1)%2];
		List<ConditionEntry> addedConds = new ArrayList<ConditionEntry>();
		if(toCompare != null){
			ConditionEntry[] conditions = toCompare.getConditions();
			if(compareAg == null){
				return conditions;
			}
			// Each condition is rebuilt as a FactBracCombo with its fact, its bracket counts
			// before and after, and its logical operator. Membership therefore depends on how
			// FactBracCombo compares all of these.
			List addedCondDetails = ruleDiff.getAddedConditionsDetails(rulePos);
			for(int i=0;i<conditions.length;i++){
				ConditionEntryImpl cond = (ConditionEntryImpl)conditions[i];
		
				String logOp = cond.getLogicalOperator();
				int leftBrac = cond.getNoOfBracketsJustBeforeThisCondition();
				SimpleFact fact = cond.getFact();
				int rightBrac = cond.getNoOfBracketsJustAfterThisCondition();
				FactBracCombo condDetail = new FactBracCombo(fact,leftBrac,rightBrac);
				condDetail.setOperator(logOp);
				if(addedCondDetails.contains(condDetail)){
					addedConds.add(cond);
				}	
			}		
		}
		return addedConds.toArray(new ConditionEntry[0]);
	}
	
	/**
	 * This returns the added preconditions for the rule at the position
	 * specified.
	 * 
	 * @param rulePos
	 *            the position of the rule at which deleted or added
	 *            Preconditions are to be found (0 <= rulePos <= 1). Position 0
	 *            being the first one and 1 being the second one.
	 * @return an array of PreconditionEntries in the order they are ordered in
	 *         the rule.
	 */
	public PreconditionEntry[] getAddedPreconditions(int rulePos) {
		if(rulePos != 0 && rulePos != 1){
			return new PreconditionEntry[0];
		}
		
		RuleEntry toCompare = rules[rulePos];
		RuleEntry compareAg = rules[(rulePos + 1)%2];
		List<PreconditionEntry> addedPreConds = new ArrayList<PreconditionEntry>();
		if(toCompare != null){
			PreconditionEntry[] preConditions = toCompare.getPreconditions();
			// With no rule to compare against, all preconditions of this rule count as added.
			if(compareAg == null){
				return preConditions;
			}
			List addedPreConditions = ruleDiff.getAddedPreConditions(rulePos);
			for(int i=0 ; i< preConditions.length;i++){
				PreconditionEntry precondition = preConditions[i];
				String ruleName = precondition.getRuleName();
				boolean negated = precondition.isNegated();
				// A precondition is matched by rule name and negation flag only.
				Precondition preCond = new Precondition(ruleName,negated);
				if(addedPreConditions.contains(preCond)){
					addedPreConds.add(preConditions[i]);
				}
			}
		}
		return addedPreConds.toArray(new PreconditionEntry[0]);
	}


	/**
	 * This returns the deleted actions for the rule at the position specified.
	 * 
	 * @param rulePos
	 *            the position of the rule at which deleted or added Actions
	 *            are to be found (0 <= rulePos <= 1). Position 0 being the
	 *            first one and 1 being the second one.
	 * @return an array of ActionEntries in the order they are ordered in the
	 *         rule.
	 */

	public ActionEntry[] getDeletedActions(int rulePos) throws RuleEditorException {
		// Entries deleted from this rule are those added in the other rule, so the result holds
		// entries of the other rule. The position is remapped before any range check: 0 gives 1, 1
		// gives 0, 2 gives 1, and -1 gives 0.
		return getAddedActions((rulePos+1)%2);
	}

	/**
	 * This returns the deleted conditions for the rule at the position
	 * specified.
	 * 
	 * @param rulePos
	 *            the position of the rule at which deleted or added Conditions
	 *            are to be found (0 <= rulePos <= 1). Position 0 being the
	 *            first one and 1 being the second one.
	 * @return an array of ConditionEntries in the order they are ordered in the
	 *         rule.
	 */


	public ConditionEntry[] getDeletedConditions(int rulePos) throws RuleEditorException {
		// Same remapping as for actions. The returned conditions belong to the other rule.
		return getAddedConditions((rulePos+1)%2);
	}

	/**
	 * This returns the deleted preconditions for the rule at the position
	 * specified.
	 * 
	 * @param rulePos
	 *            the position of the rule at which deleted or added
	 *            Preconditions are to be found (0 <= rulePos <= 1). Position 0
	 *            being the first one and 1 being the second one.
	 * @return an array of PreconditionEntries in the order they are ordered in
	 *         the rule.
	 */
	
	public PreconditionEntry[] getDeletedPreconditions(int rulePos) {
		// Same remapping as for actions. The returned preconditions belong to the other rule.
		return getAddedPreconditions((rulePos+1)%2);
	}
	
	
	public boolean isModified(){
		return ruleDiff.isModified();
	}

	
	/**
	 * Constructor for RuleDiffEntryImpl. The constructor accepts 2 rules and
	 * computes their difference.
	 * 
	 * @param firstRule
	 *            the first rule whose diff has to be found
	 * @param secondRule
	 *            the second rule whose diff has to be found
	 */
	public RuleDiffEntryImpl(RuleEntry firstRule, RuleEntry secondRule)
	throws RuleEditorException {

		super();
		
		// Positions 0 and 1 in the other methods refer to these two slots.
		rules[0] = firstRule;
		rules[1] = secondRule;
		
		//prepare actionRule objects
		ActionRule rule1 = firstRule!=null ? (ActionRule)((RuleEntryImpl)firstRule).getRule() : null;
		ActionRule rule2 = secondRule!=null ? (ActionRule)((RuleEntryImpl)secondRule).getRule() : null;
		// The ROM-level diff is computed once, here. Every later query reads from this result.
		ruleDiff = new RuleDiff(rule1,rule2);
	}

}
