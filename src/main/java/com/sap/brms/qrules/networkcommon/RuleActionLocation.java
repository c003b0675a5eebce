package com.sap.brms.qrules.networkcommon;

import java.io.Serializable;

/*
 * This class represents the location of single action of a rule
 * 
 *
 */
public class RuleActionLocation extends Location implements Serializable, Cloneable {

	/*
	 * index of an action within the rhs
	 */
	private int actionIndex;

	/**
	 * actionIndex is a zero-based position in the rule's RHS, and negative values are rejected.
	 */
	public RuleActionLocation(RuleLocation ruleLocation, int actionIndex) {
		super(ruleLocation);
		
		if (ruleLocation == null) {
			throw new IllegalArgumentException("ruleLocation must not be null");
		}
				
		if (actionIndex < 0) {
			throw new IllegalArgumentException("actionIndex is invalid: " + actionIndex);
		}
		this.actionIndex = actionIndex;
	}

	/**
	 * Builds the whole chain of ruleset, rule and action in one call. Any null name or a negative
	 * index throws IllegalArgumentException.
	 */
	public static RuleActionLocation createRuleActionLocation(String projectName, String rulesetName, String ruleName, int actionIndex) {
		// first we create the ruleset location object		
		RulesetLocation rulesetLocation = new RulesetLocation(projectName, rulesetName);
		
		// then we create the rule location object, based on the given parent object
		RuleLocation ruleLocation = new RuleLocation(rulesetLocation, ruleName);
		
		// then we create the rule action location object, based on the rule location object
		return new RuleActionLocation(ruleLocation, actionIndex);	
	}

	public int getActionIndex() {
		return actionIndex;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Equal only if super.equals passes and the action indices match.
	 */
	public boolean equals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}

		if (!(obj instanceof RuleActionLocation)) {
			return false;
		}

		RuleActionLocation other = (RuleActionLocation) obj;

		if (actionIndex != other.actionIndex) {
			return false;
		}

		return true;
	}

	/**
	 * This hash covers actionIndex alone.
	 */
	protected int computeHashCode() {
		return actionIndex;
	}

}
