/*
 * Holds only static String fields and no methods. They cover prefixes and separators for search
 * result text, display names of entity kinds, argument names, fixed null-argument messages, and
 * diagnostic templates with numbered placeholders. SearchOperationForTaskEntry uses
 * NO_LOCATION_FOUND as its exception message when no location context is set.
 */
package com.sap.brms.rom.edit.sv.operation;

//Refers to unique names used to separate the user friendly name 
//for a cell in search result  

public class SVConstants {
	
	/**
	 * Label prefixes end in a colon, most of them followed by a space, so appending a name gives,
	 * for example, Variable Name: amount from VARIABLE_APPENDER and amount.
	 */
	public static final String VARIABLE_APPENDER = "Variable Name: ";
	public static final String CLASS_APPENDER = "Class Name: ";
	public static final String METHOD_APPENDER = "Method Name: " ;
	public static final String ALIAS_APPENDER = "Alias Name: ";
	public static final String RULE_APPENDER = "Rule Name:";
	public static final String EFFECTIVITY_APPENDER = "Effectivity Name:";
	public static final String TASK_APPENDER = "RuleScript Name:";
	public static final String FLOW_APPENDER = "Flow Name:";
	public static final String RULESET_APPENDER = "Ruleset Name: " ;
	public static final String FLOW_RULESET_APPENDER = "Flow Ruleset Name: ";
	public static final String GATEWAY_APPENDER = "Gateway: ";
	public static final String DECISION_APPENDER = "Decision: ";
	public static final String FOR_EACH_APPENDER = "For Each: ";
	public static final String FOR_EACH_IN_APPENDER = "For Each... In: ";
	/**
	 * These three node labels have no colon and are whole labels rather than prefixes.
	 */
	public static final String START_NODE = "Start node";
	public static final String END_NODE = "End node";
	public static final String ERROR_NODE = "Error node";
	public static final String COMMENT_APPENDER = "Comment: ";
	public static final String XMLELEMENT_APPENDER = "Xml Element: ";
	public static final String XMLATTRIBUTE_APPENDER = "Xml Attribute: ";
	public static final String DECISION_TABLE_APPENDER = "Decision Table Name: ";
	public static final String PRIMITIVE_APPENDER = "Primitive Value: ";
	/**
	 * The appender prefixes already contain single colons, so only the two-colon separator differs
	 * from the colon inside a prefix such as Rule Name:.
	 */
	public static final String SEARCH_STRING_SEPARATOR = "::";
	public static final String SINGLE_SEARCH_STRING_SEPARATOR=":";
	public static final String KEY_STALE_ALIASES_GUIDS = "com.sap.brms.keys.stalealiasesguids";
	public static final String COMMA_SEPARATOR = ",";
	
	
	/**
	 * Display names of entity kinds; the text can differ from the constant name, as TASK reads
	 * RuleScript and DECISION reads Exclusive Choice.
	 */
	public static final String RULE = "Rule";
	public static final String DECISIONTABLE = "Decision Table";
	public static final String DEFINITION = "Definition";
	public static final String DECISION = "Exclusive Choice";
	public static final String MUTEX = "Mutex";
	public static final String TASK = "RuleScript";
	public static final String FLOW = "Flow";
	public static final String RULE_ACTIVITY = "Rule Activity Node";
	/**
	 * Read from the line.separator system property once, when the class is initialized. It is a
	 * line feed on Unix-like systems and a carriage return plus line feed on Windows, and later
	 * changes to the property are not seen.
	 */
	public static final String NEW_LINE = System.getProperty("line.separator");
	public static final String RULESET = "Ruleset";
	public static final String PROJECT = "Project";
	
	public static final String CLASS_AND_MEMBER_PAIR = "Class And Member";
	public static final String VARIABLE_AND_MEMBER_PAIR = "Variable And Member";
	
	/**
	 * In java.text.MessageFormat syntax, two single quotes give one quote and {n} takes the n-th
	 * argument, so Class, Foo, Rule and R1 give Class 'Foo' used in Rule 'R1' is not available.
	 */
	public static final String MISSING_ENTITY_NAME_MESSAGE = "{0} ''{1}'' used in {2} ''{3}'' is not available";
	
	public static final String PRECONDITION = "Precondition Rule";

	public static String NO_COND_PRECOND = "It does not have any Condition or Precondition";
	/**
	 * Built once at class initialization from NO_COND_PRECOND, which is declared just above and so
	 * is already set; reassigning NO_COND_PRECOND later leaves this message unchanged, and its
	 * only placeholder is the rule name.
	 */
	public static String RULE_INCOMPLETE_MESSAGE = "The Rule ''{0}'' is Incomplete. "+NO_COND_PRECOND;
	/**
	 * A quote doubled inside a word, as in doesn''t, also formats as a single apostrophe, and only
	 * the RuleScript name fills {0}.
	 */
	public static  String TASK_INCOMPLETE_MESSAGE = "RuleScript ''{0}'' is Incomplete. It doesn''t have any action";
	public static  String STALE_ALIAS_PRESENCE_MESSAGE = "Alias ''{0}'' is a stale alias";
	public static  String STALE_ALIAS_USAGE_MESSAGE = "The {0} ''{1}'' uses a stale alias ''{2}''";
	/**
	 * Takes six arguments, {0} to {5}; Customer, C1, Rule, R1, Ruleset and RS1 give The Alias for
	 * 'Customer': 'C1' used in Rule 'R1' is not available in Ruleset 'RS1'.
	 */
	public static  String MISSING_ALIAS_USAGE_MESSAGE = "The Alias for ''{0}'': ''{1}'' used in {2} ''{3}'' is not available in {4} ''{5}''";
	public static  String INCORRECT_BRACKET_MESSAGE = "Brackets do not match in complex expression of {0} ''{1}''";
	public static  String MISSING_ARGUMENT_MESSAGE = "The arguments are missing in expression of {0} ''{1}''";
	public static  String DEFAULT_CONDITION_USAGE = "The {0} ''{1}'' is using default condition ''{2}''";
	/**
	 * The ruleset function messages take only the function name, except
	 * WRONG_RULESET_PARAMETER_TYPE_MESSAGE, which also takes the parameter name.
	 */
	public static  String MISSING_RESULT_MAPPING_MESSAGE = "The Ruleset Function ''{0}'' doesn''t have any result Mapping";
	public static  String WRONG_RULESET_RETURN_TYPE_MESSAGE = "The Ruleset Function ''{0}'' has wrong return type";
	public static  String WRONG_RULESET_MAPPING_MESSAGE = "The Ruleset Function ''{0}'' has wrong result mapping";
	public static  String WRONG_RULESET_PARAMETER_TYPE_MESSAGE = "The Ruleset Function ''{0}'' has a wrong parameter ''{1}''";
	/**
	 * The three conflict messages cover each pair among ruleset definitions, shared resources and
	 * local variables, and each names the clashing definition.
	 */
	public static String DEF_NAME_CONFLICT = "Ruleset and Shared Resources must not have same definition ''{0}''";
	public static String LOCAL_VAR_RULESET_DEF_NAMES_CONFLICT = "Ruleset and Local Variables must not have same definition ''{0}''";
	public static String LOCAL_VAR_COMMON_DEF_NAMES_CONFLICT = "Shared Resources and  Local Variables must not have same definition ''{0}''";
	
	/**
	 * Bare entry and argument names; every name here except DATA_TYPE and LOCATION has a matching
	 * _NULL message below, though TASK_ENTRY reads TaskEntry while TASK_ENTRY_NULL says
	 * RuleScript.
	 */
	public static  String PROJECT_ENTRY = "ProjectEntry";
	public static  String TARGET_PROJECT_ENTRY = "Target ProjectEntry";
	public static  String RULESET_ENTRY = "RulesetEntry";
	public static  String TARGET_RULESET_ENTRY = "Target RulesetEntry";
	public static  String FLOWRULESET_ENTRY = "FlowRulesetEntry";
	public static  String TASK_ENTRY = "TaskEntry";
	public static  String FLOW_ENTRY = "FlowEntry";
	
	public static  String DECISION_ENTRY = "DecisionEntry";
	public static  String DEFINITION_ENTRY = "DefinitionEntry";
	public static  String RULE_ENTRY = "RuleEntry";
	public static  String DECISION_TABLE_ENTRY = "DecisionTableEntry";
	public static  String ALIAS_SET =  "AliasSet";
	public static String TARGET_ALIASSET_RSENTRY = "both target aliasset and rulesetEntry";
	public static  String DATA_TYPE = "Data type";
	public static  String LOCATION = "Location";
	
	/**
	 * Fixed sentences with no placeholders, so they can be used as exception messages without
	 * formatting.
	 */
	public static  String PROJECT_ENTRY_NULL = "ProjectEntry cannot be null";
	public static  String TARGET_PROJECT_ENTRY_NULL = "Target ProjectEntry Can not be null";
	public static  String RULESET_ENTRY_NULL = "RulesetEntry can not be null";
	public static  String TARGET_RULESET_ENTRY_NULL = "Target RulesetEntry can not be null";
	public static  String FLOWRULESET_ENTRY_NULL = "FlowRulesetEntry can not be null";
	public static  String TASK_ENTRY_NULL = "RuleScript can not be null";
	public static  String FLOW_ENTRY_NULL = "FlowEntry cannot be null";
	
	public static  String DECISION_ENTRY_NULL = "DecisionEntry can not be null";
	public static  String DEFINITION_ENTRY_NULL = "DefinitionEntry can not be null";
	public static  String RULE_ENTRY_NULL = "RuleEntry can not be null";
	public static  String DECISION_TABLE_ENTRY_NULL = "DecisionTableEntry can not be null";
	public static  String ALIAS_SET_NULL = "AliasSet can not be null";
	public static String TARGET_ALIASSET_RSENTRY_NULL = "both target aliasset and rulesetEntry can not be null";
	public static  String NO_LOCATION_FOUND = "No location is found";
	public static  String NO_SEARCH_STRING = "No search string is provided";
	
	public static  String ANNOTATION_WITHOUT_CONNECTOR = "In Flow ''{0}'' Annotation does not have Connector";
	public static  String ANNOTATION_CONNECTOR_NOT_CONNECTED = "In Flow ''{0}'' AnnotationConnector is not connected to any Node/Connector";
	public static  String RET_TYPE_FOUND_IN_RULESET_DEACTIVATED_CLASS = "''{0}'' is found in deactivated class list of ruleset ''{1}''";
	public static  String RET_TYPE_NOT_FOUND_IN_CLASS_LIST_PRJ = "''{0}'' is not found in class list of project ''{1}''";
	/**
	 * The two literals are joined at class initialization into one template with three
	 * placeholders: definition name, data type and project.
	 */
	public static  String DATATYPE_NOT_FOUND_IN_DATATYPE_LIST_PRJ = "Definition ''{0}'' is of datatype ''{1}''"+
							" which is not found in project ''{2}''";
	
	public static  String VAR_HAS_ENUM_VALUE = "The variable ''{0}'' has enumerated value ''{1}'' which is not found in data type ''{2}'' of project ''{3}''";	
	
	/**
	 * Flow messages from here to NODE_NO_INCOMING_CONNECTOR take the flow name as {0}, except
	 * NO_COND_IN_GATEWAY_CONNECTOR, whose {0} is the gateway node; any second placeholder names
	 * the node or its reference entity.
	 */
	public static  String START_HAS_INCOMING_CONNECTOR = "In flow ''{0}'' start node cannot have incoming connector";
	public static  String END_HAS_OUTGOING_CONNECTOR = "In flow  ''{0}'' end node cannot have outgoing connector";
	public static  String START_NODE_HAS_MORE_OUTGOING_CONNECTORS = "In flow ''{0}'' start node cannot have more than one outgoing connector";
	public static  String NO_COND_IN_GATEWAY_CONNECTOR = "The Gateway Node ''{0}'' does not have condition for connector";
	public static  String NO_DEFAULT_PATH_FOR_GATEWAY_NODE = "In Flow ''{0}'' no default path is set for gateway node ''{1}''";
	public static  String MORE_THAN_ONE_DEFAULT_PATH_FOR_GATEWAY_NODE = "In Flow ''{0}'' more than one default path is set for the gateway node ''{1}''";
	public static  String MORE_THAN_ONE_INCOMING_CONNECTOR_FOR_GATEWAY_NODE = "In Flow: ''{0}'' more than one incoming connector is set for gateway node ''{1}''";
	public static  String NO_INCOMING_CONNECTOR_FOR_GATEWAY_NODE = "In Flow ''{0}'' no incoming connector is set for gateway node ''{1}''";
	public static  String NO_OUTGOING_CONNECTOR_FOR_GATEWAY_NODE = "In Flow ''{0}'' no outgoing connector is set for gateway node ''{1}''";
	public static  String NO_REF_ENTITY = "In flow ''{0}'' some node has no reference entity";
	public static  String ACTIVITY_NODE_HAS_MORE_INCOMING_CONNECTORS = "In flow ''{0}'' activity node with reference entity ''{1}'' cannot have more than one incoming connector";
	public static  String ACTIVITY_NODE_NO_INCOMING_CONNECTOR = "In flow ''{0}'' activity node with reference entity ''{1}'' does not have any incoming connector"; 
	public static  String ACTIVITY_NODE_HAS_MORE_OUTGOING_CONNECTORS = "In flow ''{0}'' activity node with reference entity ''{1}'' cannot have more than one outgoing connector";
	public static  String ACTIVITY_NODE_NO_OUTGOING_CONNECTOR = "In flow ''{0}'' activity node with reference entity ''{1}'' does not have any outgoing connector";
	public static  String NODE_NO_OUTGOING_CONNECTOR = "In flow ''{0}'' the node ''{1}'' does not have any outgoing connector";
	public static  String NODE_NO_INCOMING_CONNECTOR = "In flow ''{0}'' the node ''{1}'' does not have any incoming connector";
	
	public static  String TARGETRS_DEF_DIFFERENT_FROM_SRCRS = "The target Ruleset already has a definition ''{0}'' whose type ''{1}'' is different from source ruleset"; 
	/**
	 * it''s formats as it's; {0} is the decision table and {1} the target ruleset.
	 */
	public static  String DT_GUID_DIFFERENT = "Decision table ''{0}'' already exists in the target ruleset ''{1}'' but it''s guid is different";

	/**
	 * Takes four arguments, two per mutex, so A, B, B and A give Cycle found between mutex(A,B)
	 * and mutex(B,A), with the parentheses and commas kept as literal text.
	 */
	public static String MUTEX_CYCLE = "Cycle found between mutex({0},{1}) and mutex({2},{3})";
	
}
