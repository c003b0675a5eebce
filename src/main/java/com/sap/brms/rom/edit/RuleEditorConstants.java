package com.sap.brms.rom.edit;

import java.io.Serializable;

/**
 * Constants used within the Object Model tools.
 *
 */
public class RuleEditorConstants implements Serializable {

	private static final long serialVersionUID = 4783966478423111988L;

	/**
	 * The private constructor leaves the class as a holder of constants only. The int codes
	 * overlap: DYNAMIC and SORT_RULE_BY_ASCENDING_NAME are both 0, and STATIC and
	 * SORT_RULE_BY_DESCENDING_NAME are both 1, so a value alone does not say which group it
	 * belongs to. CACHE_THE_RESOURCES is not final, so assigning it changes the flag for every
	 * reader.
	 */
	private RuleEditorConstants() {
	}

	/**
	 * The logical operator "and".
	 */
	public static final String and = "and";

	/**
	 * The logical operator "or".
	 */
	public static final String or = "or";

	/**
	 * The value representing the static nature of a ruleset.
	 */
	public static final int STATIC = 1;

	/**
	 * The value representing the dynamic nature of a ruleset.
	 */
	public static final int DYNAMIC = 0;
	
	/*
	*The boolean value signifying to get only the visible definitions.
	*/
	public static final boolean SHOW_ONLY_VISIBLE = true;

	/**
	 * Sort the rules by ascending order of names.
	 */
	public static final int SORT_RULE_BY_ASCENDING_NAME = 0;

	/**
	 * Sort the rules by descending order of names.
	 */
	public static final int SORT_RULE_BY_DESCENDING_NAME = 1;

	/**
	 * Sort the rules by ascending order of priority.
	 */
	public static final int SORT_RULE_BY_ASCENDING_PRIORITY = 2;

	/**
	 * Sort the rules by descending order of priority.
	 */
	public static final int SORT_RULE_BY_DESCENDING_PRIORITY = 3;

	/**
	 * Sort the definitions by ascending order of names.
	 */
	public static final int SORT_DEFINITIONS_BY_ASCENDING_NAME = 4;

	/**
	 * Sort the definitions by descending order of names.
	 */
	public static final int SORT_DEFINITIONS_BY_DESCENDING_NAME = 5;
	/**
	 * If this flag is true, then the resource caching is done.
	 */
	public static boolean CACHE_THE_RESOURCES = true;
}
