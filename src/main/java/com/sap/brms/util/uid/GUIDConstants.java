/*
 * Holds the short type prefixes that GUIDGenerator.generateGUID(identifier) and
 * SAPGUIDGenerator.generateGUID(identifier) put straight in front of a generated ID, with no
 * separator, so the leading letters of an ID show what kind of object it names.
 */
package com.sap.brms.util.uid;

/**
 * This class provides constants for the GUID Generators
 */
public class GUIDConstants
{
  public static final String ACTION_STUB_IDENTIFIER  = "AS";

  public static final String ACTION_VALUE_IDENTIFIER = "AV";

  public static final String ACTIONRULE_IDENTIFIER   = "AR";

  public static final String ALIASSET_IDENTIFIER = "AS";

  public static final String CONDITION_STUB_IDENTIFIER = "CS";

  public static final String CONDITION_VALUE_IDENTIFIER = "CV";

  public static final String DECISION_IDENTIFIER = "DE";

  public static final String DECISIONTABLE_IDENTIFIER = "DT";

  public static final String ENTITYBYTES_IDENTIFIER = "EB";

  public static final String ENTITYVERSION_IDENTIFIER = "EV";

  public static final String FLOW_IDENTIFIER = "FL";

  public static final String MUTEXRULE_IDENTIFIER = "MR";

  public static final String PERMISSIONSET_IDENTIFIER = "PS";

  /**
   * Prefixes run from two to five characters ("PR" versus "PCTX" here), so code that strips a
   * prefix from a GUID cannot cut a fixed width.
   */
  public static final String PROJECT_CONTEXT_IDENTIFIER = "PCTX";

  public static final String PROJECT_IDENTIFIER = "PR";

  public static final String ROLE_IDENTIFIER = "RO";

  public static final String RULESET_CONTEXT_IDENTIFIER = "RCTX";

  public static final String RULESET_IDENTIFIER = "RS";

  public static final String TASK_IDENTIFIER = "TA";

  public static final String VERSION_IDENTIFIER = "VR";
  
  /**
   * "VAR" is itself the start of "VARAL", so when matching an ID by prefix, the longer "VARAL"
   * must be tested first or alias IDs will be taken as variables.
   */
  public static final String VARIABLE_IDENTIFIER = "VAR";
  
  public static final String ALIAS_IDENTIFIER = "AL";

  public static final String VARIABLE_ALIAS_IDENTIFIER = "VARAL";

  public static final String DATATYPE_IDENTIFIER = "DAT";

  public static final String LOCK_IDENTIFIER = "LOCK";

  public static final String LOCK_SESSION_IDENTIFIER = "LKSES";

  public static final String FLOW_NODE_IDENTIFIER = "NODE";
  
  public static final String FLOW_CONNECTOR_IDENTIFIER = "FCON";
  
  public static final String ANNOTATION_IDENTIFIER = "ANN";
  
  public static final String EFFECTIVITY_IDENTIFIER = "EFF";
}
