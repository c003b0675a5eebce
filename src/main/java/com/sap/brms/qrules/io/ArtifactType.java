/*
 * Names the six kinds an Artifact can be tagged with.
 */
package com.sap.brms.qrules.io;

public enum ArtifactType {
	PROJECT,
	PROJECT_ALIASSET,
	RULESET,
	RULESET_ALIASSET,
	RULE_PROPS,
	TYPE
}
