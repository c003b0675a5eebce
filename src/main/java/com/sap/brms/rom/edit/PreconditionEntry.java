package com.sap.brms.rom.edit;

import java.io.Serializable;

/**
 * Lets you manage the preconditions for a particular ruleset.
 */

public interface PreconditionEntry  extends RuleEditorAPIBaseInterface, Serializable {

	/**
	 * Get the rule GUID of the preceding rule for this entry.
	 * @return the rule GUID of the preceding rule
	 */
	String getEntry();
	
	/**
	 * Get the referenced rule details
	 * @return the reference details
	 */
	ReferenceEntityHolder getReferenceRuleDetails();

	/**
	 * Returns whether this precondition entry is a negative precondition
	 * @return true if it is negative precondition
	 */
	boolean isNegated();

	/**
	 * Get the name of the preceding rule for this entry.
	 * @return the rule name of the preceding rule
	 */
	String getRuleName();

	/**
	 * Set the precondition rule guid for this entry
	 * @param ruleGUID the rule guid of the preceding rule
	 * @param isNegated whether this precondition entry is a negative precondition
	 * @throws RuleEditorException
	 *             when the supplied rule is not found
	 */
	void setValue(String ruleGUID, boolean isNegated) throws RuleEditorException;

	/**
	 * Set the referenced rule details for this precondition 
	 * @param refRuleDetails details of the referenced rule
	 * @param isNegated whether this precondition entry is a negative precondition
	 */
	void setReferenceRuleDetails(ReferenceEntityHolder refRuleDetails,
			boolean isNegated) throws RuleEditorException;

	/**
	 * Checks if this entry is equal to the supplied entry. TRUE is returned if
	 * all elemets are the same. Please note that this considers negation as
	 * well.
	 * 
	 * @return TRUE or FALSE depending on similarity or otherwise with the
	 *         current entry
	 */
	boolean equals(Object obj);

	/**
	 * Saves the chanages done to this entry.
	 * 
	 * @throws RuleEditorException
	 *             thrown when the flushing of project changes is not allowed
	 *             in the current state
	 */
	void save() throws RuleEditorException;

	/**
	 * Returns the RulesetEntry class object under which this precondition has
	 * to be maintained
	 */
	RulesetEntry getRuleset();
	
	/**
	 * Returns the GUID of the precondition
	 */
	public String getReferenceRuleGuid();

}
