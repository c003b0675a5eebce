package com.sap.brms.rom.edit.sv.operation;

/**
 * This enum defines all the scopes of validation operation
 */
public enum ValidationScope {
	MISSING_BRACKETS,
	MISSING_ARGUMENTS,
	INCOMPLETE_RULE,
	/**
	 * TASK here refers to a RuleScript, as in SVConstants.TASK.
	 */
	INCOMPLETE_TASK,
	DANGLING_ALIASES_USAGE,
	DANGLING_ALIASES_PRESENCE,
	DEFAULT_ALIASES_USAGE
	
}
