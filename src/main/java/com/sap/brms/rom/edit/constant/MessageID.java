/*
 * Gives each exception and health-check message a fixed id and a MessageFormat pattern. Callers
 * pick a constant, read its id with getId and build display text with getFormattedMessage, which
 * fills the pattern's placeholders from the given strings. The ids fall in three bands that follow
 * the comments between the constants: 0000xx for general editing errors, 0001xx for repository
 * health checks and 0002xx for service health checks. Each constant holds only its two strings,
 * set when the enum class is initialized.
 */
package com.sap.brms.rom.edit.constant;

import java.text.MessageFormat;

/**
 * Represents the Message Ids for various exception messages.
 */
public enum MessageID {

	/**
	 * Each constant pairs an id string with a MessageFormat pattern. Where a name holds a digit,
	 * it gives the placeholder count, e.g. ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT fills {0}, {1}
	 * and {2}. In these patterns '' prints one quote, so "{0} ''{1}''" with "Rule" and "R1" gives
	 * Rule 'R1'.
	 */
	ARG_NULL_1_ARG("000001", "{0} can not be null."), ARGS_NULL_2_ENTITY1_OR_ENTITY2(
			"000002", "Either {0} or {1} is null"), ARG_INVALID_1_ARG(
			"000003", "{0} is not valid"), ARG_CANT_DEL_1_ARG("000004",
			"{0} can not be deleted."), ARGS_EXPECTED_BUT_GOT_2_EXPECTEDCOUNT_COUNT(
			"000005", "Expected {0} arguments. Got {1}"), ADD_ENTITY_EXCEP_1_TYPE(
			"000006", "Exception occured while adding {0}"), SET_ENTITY_EXCEP_2_TYPE_INDEX(
			"000007", "Exception occured while setting {0} at index: {1}"), SAVE_ENTITY_1_TYPE(
			"000008", "Exception occured while saving {0}"), ENTITY_CANT_BE_DELETED_2_ENTITY_NAME(
			"000009", "{0} ''{1}'' can not be deleted. It is being used."), ENTITY_CANT_BE_MODIFIED_2_ENTITY_NAME(
			"000010", "{0} ''{1}'' cant be modified.It is being used"), UNABLE_TO_PROCESS_ENTITY_BEFORE_SAVE_2_ENTITY_OPTYPE(
			"000011", " {0} should be saved before {1} can proceed"), ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT(
			"000012", "{0} ''{1}'' does not exist in {2}."), ENTITY_MUST_HAVE_ARG_2_ENTITY1_ENTITY2(
			"000013", "{0} must have atleast one {1}"), ENTITY_ALREADY_EXISTS_1_NAME(
			"000014", "{0} already exists"), ENTITY_INCONSISTENT_1_NAME(
			"000015", "{0} is inconsistent "), ENTITY_INVALID_FOR_ENTITY_3_NAME_TYPE_PARENT(
			"000016", "{0} is not a valid {1} for {2}"), ENTITY1_OR_ENTITY2_LAST_ENTITY_2_NAME1_NAME2(
			"000017", "{0} can only be a last {1}."), INDEX_OUTOF_RANGE_OR_NEGATIVE_IDX_2_IDX_ENTITY(
			"000018", "{0} cannot be -ve or it is more than the number of {1}"), INDEX_OUTOF_RANGE_2_IDX_SIZE(
			"000019", "Index {0} out of range. Size: {1}"), ENTITY_BRACS_ARE_MISMATCHED_1_NAME(
			"000020", "Brackets in the {0} are mismatched"), NOT_FOUND(
			"000021", "{0} is not found"), DIFF_BETWEEN_RULESET_FLOWRULESET(
			"000022",
			"Two Ruleset Entries are of different types one is FlowRuleset and other is Rete Ruleset"),

	// HealthCheck Repository Message
	DECISION_TABLE_MISSING_RANGE(
			"000101",
			"DecisionTable[{0}]: Missing Range {1}  found in  [Row {2}, Column {3}]"), DECISION_TABLE_OVERLAP_RANGE(
			"000102",
			"DecisionTable[{0}]: Overlapping Range{1} found in [Row {2}, Column {3}] and [Row {4}, Column {5}]"), CONDITION_EQUIVALENCE(
			"000103", "Conditions of Rule[{0}] and Rule[{1}] are Equivalent"), CONDITION_SIMILARITY(
			"000104",
			"Condition[{0}] is repeated {1} times in Ruleset[{2}] in Rules:{3}"),

	// HealthCheck Service Messages
	RULE_INCOMPLETE_MESSAGE("000201",
			"The Rule: {0} is Incomplete. It does not have any Condition or Precondition"), TASK_INCOMPLETE_MESSAGE(
			"000202",
			"RuleScript: {0} is Incomplete. It doesn''t have any action"), STALE_ALIAS_PRESENCE_MESSAGE(
			"000203", "{0} is a stale alias"), STALE_ALIAS_USAGE_MESSAGE(
			"000204", "The {0}: {1} uses a stale alias {2}"), MISSING_ALIAS_USAGE_MESSAGE(
			"000205",
			"The Alias for {0}: {1} used in {2}: {3} is not available in {4}: {5}"), INCORRECT_BRACKET_MESSAGE(
			"000206", "Brackets do not match in complex expression of {0}: {1}"), MISSING_ARGUMENT_MESSAGE(
			"000207", "The arguments are missing in expression of {0}: {1}"), DEFAULT_CONDITION_USAGE(
			"000208", "(The {0}: {1} is using default condition {2}"), MISSING_RESULT_MAPPING_MESSAGE(
			"000209",
			"The Ruleset Function {0} does not have any result Mapping"), WRONG_RULESET_RETURN_TYPE_MESSAGE(
			"000210", "The Ruleset Function {0} has wrong return type"), WRONG_RULESET_MAPPING_MESSAGE(
			"000211", "The Ruleset Function {0} has wrong result mapping"), WRONG_RULESET_PARAMETER_TYPE_MESSAGE(
			"000212", "The Ruleset Function {0} has a wrong parameter {1}"), DEF_NAME_CONFLICT(
			"000213",
			"Ruleset and Shared Resources must not have same definition name: {0}"), LOCAL_VAR_RULESET_DEF_NAMES_CONFLICT(
			"000214",
			"Ruleset and Local Variables must not have same definition name: {0}"), LOCAL_VAR_COMMON_DEF_NAMES_CONFLICT(
			"000215",
			"Shared Resources and  Local Variables must not have same definition name: {0}"), ANNOTATION_WITHOUT_CONNECTOR(
			"000216", "In Flow: {0} Annotation does not have Connector"), ANNOTATION_CONNECTOR_NOT_CONNECTED(
			"000217",
			"In Flow: {0} AnnotationConnector is not connected to any Node/Connector"), RET_TYPE_FOUND_IN_RULESET_DEACTIVATED_CLASS(
			"000218",
			"{0} is found in deactivated class list of ruleset {1}"), RET_TYPE_NOT_FOUND_IN_CLASS_LIST_PRJ(
			"000219", "{0} is not found in class list of project {1}"), DATATYPE_NOT_FOUND_IN_DATATYPE_LIST_PRJ(
			"000220",
			"Definition: {0} of datatype: {1} is not found in project {2}"), VAR_HAS_ENUM_VALUE(
			"000221",
			"The variable: {0} has enumerated value {1} which is not found in data type {2} of project {3}"), START_HAS_INCOMING_CONNECTOR(
			"000222", "In flow: {0} start node cannot have incoming connector"), END_HAS_OUTGOING_CONNECTOR(
			"000223", "In flow: {0} end node cannot have outgoing connector"), START_NODE_HAS_MORE_OUTGOING_CONNECTORS(
			"000224",
			"In flow:{0} start node cannot have more than one outgoing connector"), NO_COND_IN_GATEWAY_CONNECTOR(
			"000225",
			"The Gateway Node {0} does not have condition for connector"), NO_DEFAULT_PATH_FOR_GATEWAY_NODE(
			"000226",
			"In Flow: {0} no default path is set for gateway node: {1}"), MORE_THAN_ONE_DEFAULT_PATH_FOR_GATEWAY_NODE(
			"000227",
			"In Flow: {0} more than one default path is set for the gateway node: {1}"), MORE_THAN_ONE_INCOMING_CONNECTOR_FOR_GATEWAY_NODE(
			"000228",
			"In Flow: {0} more than one incoming connector is set for gateway node: {1}"), NO_INCOMING_CONNECTOR_FOR_GATEWAY_NODE(
			"000229",
			"In Flow: {0} no incoming connector is set for gateway node {1}"), NO_OUTGOING_CONNECTOR_FOR_GATEWAY_NODE(
			"000230",
			"In Flow: {0} no outgoing connector is set for gateway node: {1}"), NO_REF_ENTITY(
			"000231",
			"In flow: {0} some node has no reference entity"), ACTIVITY_NODE_HAS_MORE_INCOMING_CONNECTORS(
			"000232",
			"In flow: {0} activity node with reference entity {1} cannot have more than one incoming connector"), ACTIVITY_NODE_NO_INCOMING_CONNECTOR(
			"000233",
			"In flow {0} activity node with reference entity {1} does not have any incoming connector"), ACTIVITY_NODE_HAS_MORE_OUTGOING_CONNECTORS(
			"000234",
			"In flow: {0} activity node with reference entity {1} cannot have more than one outgoing connector"), ACTIVITY_NODE_NO_OUTGOING_CONNECTOR(
			"000235",
			"In flow: {0} activity node with reference entity: {1} does not have any outgoing connector"), NODE_NO_OUTGOING_CONNECTOR(
			"000236",
			"In flow: {0} the node: {1} does not have any outgoing connector"), NODE_NO_INCOMING_CONNECTOR(
			"000237",
			"In flow {0} the node {1} does not have any incoming connector"), TARGETRS_DEF_DIFFERENT_FROM_SRCRS(
			"000238",
			"The target Ruleset already has a definition {0} whose type {1} is different from source ruleset"), DT_GUID_DIFFERENT(
			"000239",
			"Decision table {0} already exists in the target ruleset {1} but the guid is different"), MUTEX_CYCLE(
			"000240", "Cycle found between mutex({0},{1}) and mutex({2},{3})"), PRIORITY_CANNOT_EDIT(
			"000241",
			"Priority of rule ''{0}'' cannot be modified as this rule either overrides or is overridden by other rules"), RETURN_TYPE_MISMATCH(
			"000242",
			"Return type of {0}: {1} in {2}: {3} is ''{4}'' but expected type is ''{5}''"), MISSING_REUSABLE_ENTITY_MESSAGE(
			"000243", "Reusable {0} ''{1}'' is missing in {2} ''{3}''"), MISSING_ENTITY_NAME_MESSAGE(
			"000244", "{0} ''{1}'' used in {2} ''{3}'' is not available"), REUSABLE_DEF_NAME_CONFLICT(
			"000245",
			"Reusable Ruleset: {0} and Shared Resource have the have same definition name: {1}"), REUSABLE_ENTITY_CANT_BE_DELETED(
			"000246",
			"Reusable {0}: ''{1}'' can not be deleted. It is being used in {2}"), PRIORITY_RANGE_2_RULE_NAME_PRIORITY(
			"000247",
			"Priority of rule ''{0}'' cannot be set to ''{1}'' as priority must be a positive integer within the range of '0' to '100000'."), CANNOT_SET_VALUE_REQUIRED_DATE_PATTERN(
			"000248",
			"Can not set value: {0} \n Required Pattern is : ''{1}'', '5 days', '5 hours', '5 months', '5 years' etc. \n Details: {2}"), CANNOT_SET_VALUE_REQUIRED_TYPE(
			"000249", "Can not set value: {0} (Required type is : {1})"),

	/**
	 * The ids continue the 0002xx sequence. They are plain strings and nothing here checks that
	 * they are unique.
	 */
	RULESET_NOT_VALIDATED(
			"000250",
			"Ruleset ''{0}'' is not validated after last changes. If you do not validate the ruleset before deploying, it may cause runtime error. Please validate ruleset before you deploy it"), PROJECTSOURCE_NOT_VALIDATED(
			"000251",
			"Project resources is not validated after last changes. If you do not validate Project resources before deploying, it may cause runtime error. Please validate Project resources before you deploy it");

	/**
	 * Holds the MessageFormat pattern, not finished text, so it can still contain placeholders
	 * such as {0} and doubled quotes. It is assigned only in the constructor.
	 */
	private String message;
	/**
	 * A six-digit id string kept apart from the constant name, so the name can say what the
	 * message is while the id stays a short code.
	 */
	private String id;

	/**
	 * Enum constructors are implicitly private and run once for each constant, in declaration
	 * order, while the enum class is initialized. The id comes first and the pattern second, as in
	 * ("000001", "{0} can not be null.").
	 */
	private MessageID(String id, String msg) {
		// Stored exactly as given, keeping any leading zeros, so "000001" stays "000001" and is
		// not turned into a number.
		this.id = id;
		// Stored unparsed, so a pattern is only checked by MessageFormat when getFormattedMessage
		// is called; getMessageString returns it exactly as written.
		this.message = msg;
	}

	/**
	 * Returns the raw pattern with doubled quotes and unfilled placeholders; use
	 * getFormattedMessage for display text.
	 */
	public String getMessageString() {
		// For ENTITY_ALREADY_EXISTS_1_NAME this returns "{0} already exists", with the placeholder
		// unfilled.
		return this.message;
	}

	/**
	 * The id is independent of the constant's name and position, so ARG_NULL_1_ARG.getId() returns
	 * "000001" and reordering the constants does not change any id.
	 */
	public String getId() {
		// Returns the string given to the constructor for this constant, unchanged.
		return this.id;
	}

	/**
	 * The arguments are Strings, so no number formatting applies and "1000" stays "1000", not
	 * "1,000". A placeholder with no matching argument prints as its literal "{n}", and extra
	 * arguments are ignored.
	 */
	public String getFormattedMessage(String... params) {
		// The String[] varargs array is passed straight to MessageFormat as its argument array,
		// and the pattern is parsed again on every call. For example,
		// ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT with "Rule", "R1" and "Ruleset RS" fills {0},
		// {1} and {2}, turns the doubled quotes around {1} into single quotes, and gives "Rule
		// 'R1' does not exist in Ruleset RS.". A call with no arguments returns the pattern with
		// its placeholders printed literally.
		return MessageFormat.format(message, params);
	}
}
