/*
 * Constant holder with no methods: display labels for compared properties, a placeholder text for
 * unset values, and two position indexes.
 */
package com.sap.brms.rom.edit.diff;

/**
 * This class is intended only for BRE-ROM internal use.
 */
public class DiffConstants {
	public static final String PROPERTY_NOT_SPECIFIED = "Not Specified"; //$NON-NLS-1$
	/**
	 * FIRST_POSITION and SECOND_POSITION are 0 and 1, so they work directly as zero-based array
	 * indexes.
	 */
	public static final int FIRST_POSITION = 0;
	public static final int SECOND_POSITION = 1;
	public static final String NOCHANGE = "No Change";
	public static final String GROUPING_REASON = "Grouping Reason";
	public static final String NUMBER_RULES = "No. of Rules";
	public static final String NUMBER_MUTEX_RULES = "No. of mutexes";
	public static final String REVALUATE_OPTION = "Re-valuate Conditions after firing actions";
	public static final String NUMBER_VARIABLES = "No. of variables";
	public static final String EFFECTIVITY = "Effective";
	public static final String PRIORITY = "Priority";
	public static final String MUTEX_RULE = "Mutex Rule";
	public static final String COMMENTS = "Comments";
}
