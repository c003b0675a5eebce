package com.sap.brms.qrules.rom;

import java.io.ObjectStreamException;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * ActionRule is a rule that contains one or more facts in the left hand side and 
 * one or more actions on the right hand side.
 */
public class ActionRule extends Rule {
	// ActionRule Left Hand Side
	private Vector LHS = null;
	// ActionRule preconditions
	private Vector preconditions = null;
	// ActionRule Right Hand Side
	private List RHS = null;
	/**
	 * Creates an ActionRule.
	 */
	public ActionRule() {
		LHS = new Vector();
		// Only the action list is created with this rule as its owner. Facts and preconditions are
		// held in plain vectors.
		RHS = new ROMObjectList(this);
		preconditions = new Vector();
	}
	/**
	 * Adds an Action to right hand side of ActionRule.
	 */
	public void addAction(Action action) {
		RHS.add(action);
	}
	/**
	 * Adds a Fact to left hand side of ActionRule.
	 */
	public void addFact(Fact fact) {
		LHS.add(fact);
	}
	/**
	 * Adds a Precondition to the ActionRule.
	 */
	public void addPrecondition(Precondition precondition) {
		preconditions.add(precondition);

	}
	/**
	 * Adds a RefAction to the ActionRule.
	 */
	public void addRefAction(RefAction refAction) {
		RHS.add(refAction);
	}
	/**
	 * Adds an XmlAction to the ActionRule.
	 */
	public void addXmlAction(XmlAction xmlAction) {
		RHS.add(xmlAction);
	}
	/**
	 * Clears all the Actions from ActionRule.
	 */
	public void clearActions() {
		RHS.clear();
	}
	/**
	 * Clears all the Facts from ActionRule.
	 */
	public void clearFacts() {
		LHS.clear();
	}
	/**
	 * Clears all the Preconditions from the ActionRule.
	 */
	public void clearPreconditions() {
		preconditions.clear();
	}
	/**
	 * Clears the ActionRule. ( Deletes Facts and Actions both)
	 */
	public void clearRule() {
		// Preconditions are left in place. Use clearPreconditions to remove them too.
		clearFacts();
		clearActions();
	}
	
	public Object clone() throws CloneNotSupportedException {
		// super.clone shares all three lists and the properties. Each is replaced below, so edits
		// to the copy leave the original untouched.
		ActionRule ar = (ActionRule)super.clone();

		ar.preconditions = CloneUtil.clonePreconditionVector(preconditions);
		ar.LHS = CloneUtil.cloneFactVector(LHS);
		// The new list is owned by the copy, so cloned actions are not attached to the source
		// rule.
		ar.RHS = new ROMObjectList(ar);
		for (int i = 0; i < RHS.size(); i++) {
			IROMObject action = (IROMObject)RHS.get(i);
			action = (IROMObject)action.clone();
			ar.RHS.add(action);
		}
		// The copy is passed in so the cloned effectivity belongs to the new rule.
		ar.dateAndTime = CloneUtil.cloneEffectiveDateAndTime(dateAndTime, ar);
		ar.ruleProperties = (Properties)ruleProperties.clone();

		return ar;
	}

	/**
	 * The supplied recursive operation is invoked, once on this object and
	 * recursively on all contained objects.
	 */
	public void doRecursive(RecursiveOperation recursiveOperation) {
		// Visit order is this rule, then preconditions, facts, actions and finally the effective
		// date. Entries in the action list that are not Action, XmlAction or RefAction are
		// skipped.
		recursiveOperation.operateOnActionRule(this);
		for (int i = 0; i < preconditions.size(); i++) {
			((Precondition)preconditions.get(i)).doRecursive(recursiveOperation);
		}
		for (int i = 0; i < LHS.size(); i++) {
			((Fact)LHS.get(i)).doRecursive(recursiveOperation);
		}
		for (int i = 0; i < RHS.size(); i++) {
			Object ob = RHS.get(i);
			if (ob instanceof Action) {
				Action action = (Action)ob;
				action.doRecursive(recursiveOperation);
			} else if (ob instanceof XmlAction) {
				XmlAction xmlAction = (XmlAction)ob;
				xmlAction.doRecursive(recursiveOperation);
			} else if (ob instanceof RefAction) {
				RefAction refAction = (RefAction)ob;
				refAction.doRecursive(recursiveOperation);
			}
		}
		if (dateAndTime != null) {
			dateAndTime.doRecursive(recursiveOperation);
		}
	}
	/**
	 * Returns the Left Hand Side of ActionRule.
	 */
	public Vector getLHS() {
		return LHS;
	}
	/**
	 * Returns the Precondition rule names as String array.
	 */
	public String[] getPreconditionNames() {
		int preConditionCount = preconditions.size();
		String[] preConditionNames = new String[preConditionCount];

		for (int i = 0; i < preConditionCount; i++) {
			Precondition preCond = (Precondition)preconditions.get(i);
			preConditionNames[i] = preCond.getRuleName();
		}
		return preConditionNames;
	}
	/**
	 * Returns the Preconditions.
	 */
	public Vector getPreconditions() {
		return preconditions;
	}
	/**
	 * Returns the Right Hand Side of ActionRule.
	 */
	public List getRHS() {
		return RHS;
	}
	/**
	 * Returns the type of the Rule as an integer.
	 */
	public int getType() {
		return ACTION_RULE;
	}
	/**
	 * Returns true if this rule is dependent on the given rule as a precondition.
	 */
	public boolean isDependentOn(String rulename) {
		if (rulename == null) {
			return false;
		}
		int i = 0;
		Precondition pre;
		while (i < preconditions.size()) {
			pre = (Precondition) preconditions.get(i);
			if (pre.getRuleName().equals(rulename)) {
				return true;
			}
			++i;
		}
		return false;
	}
	/**
	 * Checks if the rule is empty: no LHS, no RHS and no preconditions
	 */
	public boolean isEmpty() {
		return (LHS.size() == 0 && RHS.size() == 0 &&
			preconditions.size() == 0);
	}
	/**
	 * Checks if the rule is invalid: no LHS and no preconditions
	 */
	public boolean isInvalid() {
		// Actions are ignored here. A rule with actions but no facts and no preconditions counts
		// as invalid.
		return ((LHS.size() == 0) && (preconditions.size() == 0));
	}
	/**
	 * Returns true if precondition specified by given ruleName is negated;
	 * otherwise, false. 
	 */ 
	public boolean isPreconditionNegated(String preConditionName) {
      for (int i = 0; i < preconditions.size(); i++) {
         Precondition preCond = (Precondition) preconditions.get(i);
         String preCondName = preCond.getRuleName();
         if (preCondName != null && preCondName.equals(preConditionName)) {
            // The first precondition with this name decides. An unknown name gives false, the same
            // answer as a precondition that is not negated.
            return preCond.isNegated();
         }
      }
      return false;
   }

	/**
	 * Removes an Action from the right hand side of the ActionRule.
	 */
	public void removeAction(Action action) {
		// The list removes the first element that is equal to the argument. Action equality
		// compares values, so the removed element may be a different instance.
		RHS.remove(action);
	}
	/**
	 * Removes an Fact from the left hand side of the ActionRule.
	 */
	public void removeFact(Fact fact) {
		LHS.remove(fact);
	}
	/**
	 * Removes a Precondition from the ActionRule.
	 */
	public void removePrecondition(Precondition precondition) {
		preconditions.remove(precondition);
	}
	/**
	 * Removes a property from the ActionRule.
	 */
	public void removeProperty(String propertyName) {
		super.ruleProperties.remove(propertyName);
	}
	/**
	 * Removes a RefAction from the ActionRule.
	 */
	public void removeRefAction(RefAction refAction) {
		RHS.remove(refAction);
	}
	/**
	 * Removes an XmlAction from the ActionRule.
	 */
	public void removeXmlAction(XmlAction xmlAction) {
		RHS.remove(xmlAction);
	}
	/**
	 * Sets a property to the ActionRule.
	 */
	public void setProperty(String name, String value) {
		super.ruleProperties.setProperty(name, value);
	}
	// restores the parent link of the transient-parent action list after deserialization
	private Object readResolve() throws ObjectStreamException
	{
		((ROMObjectList)RHS).setParent(this);
		return this;
	}

}
