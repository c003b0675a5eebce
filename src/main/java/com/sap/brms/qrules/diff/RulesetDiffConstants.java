/*
 * Holds string labels for ruleset properties and for rule properties such as edit time and
 * priorities; RuleDiff takes its labels from DiffConstants rather than from here.
 */
package com.sap.brms.qrules.diff;

public class RulesetDiffConstants {
	/*
	 * Ruleset Properties 
	 */
	public static final String VER = "Ver.";
	/**
	 * EFFECTIVITY and COMMENTS carry the same text as their DiffConstants counterparts, so equals
	 * comparisons against either constant match.
	 */
	public static final String EFFECTIVITY = "Effective";
	public static final String AUTHOR = "Author";
	public static final String COMMENTS = "Comments";
	

	/*
	 * Rule property
	 *
	 */
	public static final String EDITED_ON = "Edited On";
    public static final String RULES_PRIORITIES = "Rule Priorities";
	
    
	public static final String NUMBER_RULES = "Number Of Rules";
	public static final String NOCHANGE = "No Change";
	public static final String REVALUATE_OPTION = "Re-valuate Conditions after firing actions";
	public static final String MUTEX_RULES = "Mutex Rules"; 
}
