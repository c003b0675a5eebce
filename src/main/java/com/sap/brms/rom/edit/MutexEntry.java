package com.sap.brms.rom.edit;

import java.io.Serializable;

/**
 * One mutex entry names a rule with higher precedence and a rule with lower precedence, each set
 * either by name or by reference details. Edits stay pending until save() is called, and
 * abandonChanges() discards them.
 */
public abstract class MutexEntry implements RuleEditorAPIBaseInterface,
		Serializable {

	/**
	 * Keep this value fixed so serialized instances stay readable across builds.
	 */
	private static final long serialVersionUID = 1L;

	public abstract void abandonChanges();

	public abstract void save() throws RuleEditorException;

	/**
	 * Retrieves the array of all the rules that can be set as higher/lower
	 * precedence rules for Mutex Entry.
	 */
	public abstract String[] getMutexRulesChoices()
			throws RuleEditorException;
	
	/**
	 * @return the references to be set as mutually exclusive entites for this
	 *         mutex entry
	 */
	public abstract ReferenceEntityHolder[] getReferencesForMutexRulesChoices()
			throws RuleEditorException; 

	/**
	 * Sets the name of Mutex for this Mutex Entry.
	 * 
	 * @param mutexName
	 * @throws RuleEditorException
	 */
	public abstract void setMutexName(String mutexName)
			throws RuleEditorException;

	/**
	 * Returns the name of the mutex.
	 * 
	 * @return the name of the mutex
	 */
	public abstract String getMutexName();
	
	/**
	 * Sets the name of the higher precendence rule over this rule
	 * 
	 * @param higherRule
	 */
	public abstract void setRulehigher(String higherRule);
	
	/**
	 * Sets the reference of the higher precedence rule.
	 * 
	 * @param referenceEntityHolder
	 */
	public abstract void setHigherRuleReferenceDetails(
			ReferenceEntityHolder referenceEntityHolder);

	/**
	 * Retrieves the name of the Higher precedence rule set for this rule.
	 * @return the name of the higher precedence rule
	 */
	public abstract String getRulehigher();
	
	/**
	 * Reference details of the higher precedence rule, the counterpart of getRulehigher.
	 */
	public abstract ReferenceEntityHolder getHigherRuleReferenceDetails();
	/**
	 * Sets the name of the lower precedence rule over this rule.
	 * 
	 * @param lowerRule
	 * @throws RuleEditorException
	 */
	public abstract void setRulelower(String lowerRule)
			throws RuleEditorException;
	
	/**
	 * Sets the reference of the lower precedence rule.
	 * 
	 * @param referenceEntityHolder
	 * @throws RuleEditorException
	 */
	public abstract void setLowerRuleReferenceDetails(
			ReferenceEntityHolder referenceEntityHolder)
			throws RuleEditorException;
	/**
	 * Retrieves the name of the Lower precedence Rule set for this entry.
	 * @return the name of the lower precedence rule
	 */
	public abstract String getRulelower();
	
	/**
	 * Reference details of the lower precedence rule, the counterpart of getRulelower.
	 */
	public abstract ReferenceEntityHolder getLowerRuleReferenceDetails();

	public static String WILDCARD = "*";
	public final static String MUTEX_GUID_PREFIX = "guid:";
}
