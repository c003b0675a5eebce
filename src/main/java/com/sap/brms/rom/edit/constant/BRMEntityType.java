package com.sap.brms.rom.edit.constant;

/**
 * Represents entity types in BRM.
 */
public enum BRMEntityType {
	/**
	 * Ordinals follow declaration order, so reordering changes ordinal() and compareTo results.
	 */
	PROJECT_RESOURCE, RULE, DECISIONTABLE, DEFINITION, TASK, DECISION, FLOW, ALIAS, RULESET
}
