package com.sap.brms.io.glxrr;

/**
 * Enum representing the different rules artifact types.
 */
public enum RulesArtifactType {
    /**
     * Declaration order fixes ordinal() and compareTo(), so reordering changes both.
     */
    PROJECT_ALIASSET_COMBO,
    RULESET_ALIASSET_COMBO,
    SOURCE_PROJECT,
    SOURCE_SHARED_RESOURCE,
    SOURCE_RULESET,
    SOURCE_ALIASSET,
    RUNTIME_PROJECT,
    RUNTIME_RULESET,
    RUNTIME_ALIASSET,
    RUNTIME_RULE_PROPS,
    RUNTIME_WSDL    
}
