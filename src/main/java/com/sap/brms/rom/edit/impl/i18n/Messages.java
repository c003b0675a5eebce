/*
 * Holds the localized message strings for the rule-editing implementation as public static String
 * fields, which Eclipse's NLS fills in when the class is first loaded.
 */
package com.sap.brms.rom.edit.impl.i18n;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	/**
	 * Base name of the properties bundle, resolved as messages.properties in this package plus
	 * locale-specific variants; each key must match a field name exactly.
	 */
	private static final String BUNDLE_NAME = "com.sap.brms.rom.edit.impl.i18n.messages";

	public static String DATATYPE_ENTRY;
	public static String DEFINITION;
	public static String DEFINITION_ENTRY;
	public static String EMPTY_COND_VAL_FOUND;
	public static String ENTITY_ALREADY_EXISTS_1_NAME;
	public static String EXCEPTION_SAVE_DEFINITION;
	public static String INCOMPATIBLE_TYPE_MSG;
	public static String INVALID_HCOND_VALUES_FOUND;
	public static String INVALID_INPUT_MSG;
	public static String INVALID_VALUUES_FOUND;
	public static String UNEXPECTED_VALUES_FOUND_WITH_OBC_EXP;
	public static String UNEXPECTED_VALUES_FOUND;
	public static String UNKNOWN_ALIAS_MSG;
	public static String DUPLICATE_ROW_FOUND;
	public static String EXPECTED_TYPE_XMSG;
	public static String ALIAS_IS_ENUM_XMSG;
	public static String MERGE_CELLS_XMSG;
	public static String IMPROPER_MERGE_OR_MISPLACED_CELL_XMSG;
	public static String DECISION_TABLE_MISSING_RANGE;
	public static String DECISION_TABLE_OVERLAP_RANGE;
	public static String DIAGONAL_MERGE_FOUND;
	public static String HORIZONTAL_MERGE_FOUND;
	public static String UNREADABLE_ACTN_VAL_FOUND;
	public static String UNREADABLE_COND_VAL_FOUND;
	public static String  VERTICAL_MERGING_OF_ACTN_VAL;
	public static String VERTICAL_MERGING_OF_OTHER_COND_VAL;
	public static String  ARG_NULL_1_ARG;
	public static String  ARGUMENT_MISMATCH;
	public static String CMPLX_VALUE_NOT_ALLOWED_MSG;
	public static String FUNCTION_DOESNT_EXIST;

	static {
		// Runs once at class initialization and sets each field to the value of its same-named
		// key; a field with no key gets an NLS missing-message placeholder rather than staying
		// null.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
