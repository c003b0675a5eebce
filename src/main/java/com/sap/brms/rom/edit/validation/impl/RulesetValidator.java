/*
 * Validates a rules ruleset and collects findings as IValidationDiagnostic lists: the function
 * signature, each rule, decision table and definition, and mutex groupings.
 * validateRuleset(RulesetInterfaceEntry) fills the shared fields aSet and staleAliasesList, then
 * calls validateRule, validateDecisiontable and validateDefinition. Those pass the fields and the
 * fixed validationScope list to each validation operation through fillInformationAndRun. Calling
 * those single-entry methods directly therefore uses whatever state the last validateRuleset call
 * left on this instance. A second group of methods checks entries against a target ruleset or
 * project with caller-supplied alias sets and search scopes; it runs the operations without the
 * shared fields or the validation scope list.
 */
package com.sap.brms.rom.edit.validation.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.util.XsdTypeToJavaTypeConvertor;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.RulesetFunctionParameterEntry;
import com.sap.brms.rom.edit.RulesetFunctionResultEntry;
import com.sap.brms.rom.edit.RulesetFunctionSignatureEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.search.SearchException;
import com.sap.brms.rom.edit.search.impl.SearchAndValidationOperation;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.sv.operation.IValidationOperation;
import com.sap.brms.rom.edit.sv.operation.SVConstants;
import com.sap.brms.rom.edit.sv.operation.ValidationScope;
import com.sap.brms.rom.edit.validation.IRulesetValidator;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class RulesetValidator implements IRulesetValidator {

	/**
	 * Stale aliases from the project, ruleset and shared-resource alias sets, in that order.
	 * validateRuleset clears and rebuilds the list on each call, and fillInformationAndRun hands
	 * it to every operation as its dangling aliases.
	 */
	protected List<Alias> staleAliasesList = new ArrayList<Alias>();

	/**
	 * The project, ruleset variable and shared-resource alias sets, in that order. It is set by
	 * validateRuleset and is null until that runs, so direct calls to validateRule and its
	 * siblings pass null alias sets until then.
	 */
	protected AliasSet[] aSet;

	/**
	 * Passed unchanged to every operation in fillInformationAndRun. Nothing in this class assigns
	 * it, so those operations receive null unless it is set elsewhere.
	 */
	protected BRMSearchScope[] searchScope;

	/**
	 * Checks that fillInformationAndRun enables on each operation. The methods that take a target
	 * ruleset never read it.
	 */
	protected List<ValidationScope> validationScope = new ArrayList<ValidationScope>();

	/**
	 * Constructor.
	 */
	public RulesetValidator() {
		// Six checks are enabled by default. Removing DANGLING_ALIASES_PRESENCE also suppresses
		// the ruleset-level stale-alias diagnostics in validateRuleset, because that loop tests
		// the same list.
		validationScope.add(ValidationScope.DANGLING_ALIASES_PRESENCE);
		validationScope.add(ValidationScope.DANGLING_ALIASES_USAGE);
		validationScope.add(ValidationScope.DEFAULT_ALIASES_USAGE);
		validationScope.add(ValidationScope.MISSING_ARGUMENTS);
		validationScope.add(ValidationScope.MISSING_BRACKETS);
		validationScope.add(ValidationScope.INCOMPLETE_RULE);
	}

	/**
	 * This method populates EntryObjectContext object which holds Ruleset Entry
	 * and it's parent Entry Object i.e Project Entry
	 * 
	 * @param rsEntry
	 *            : RulesetInterfaceEntry instance
	 * @return EntryObjectContext
	 */
	protected EntryObjectContext getEntryObjectContext(RulesetInterfaceEntry rsEntry) {
		// The context maps the entry classes to the ruleset and its owning project. It serves as
		// the location for the ruleset-level diagnostics built in this class: stale aliases and
		// function signature errors.
		EntryObjectContext context = new EntryObjectContext();
		context.put(RulesetInterfaceEntry.class, rsEntry);
		context.put(ProjectEntry.class, rsEntry.getProjectEntry());

		return context;
	}

	/**
	 * @see {@link com.sap.brms.rom.edit.validation.IRulesetValidator}
	 * 
	 */

	public List<IValidationDiagnostic> validateRuleset(RulesetInterfaceEntry rsEntry) throws RuleEditorException {

		// The null check must come first, because every following step dereferences rsEntry.
		if (rsEntry == null) {
			throw new RuleEditorException(SVConstants.RULESET_ENTRY_NULL);
		}

		List<IValidationDiagnostic> validationDiagnosticList = new ArrayList<IValidationDiagnostic>();

		AliasSet prjASet = rsEntry.getAliasSet();
		AliasSet varASet = rsEntry.getVarAliasSet();
		AliasSet commonVarASet = rsEntry.getProjectEntry().getSharedResourceAliasSet();

		// The order of the three alias sets is fixed here. Each operation created later receives
		// this same array.
		aSet = new AliasSet[] { prjASet, varASet, commonVarASet };

		// Each alias set is scanned for stale aliases on its own. Only the ruleset's own stale
		// aliases are reported as present further down. The project and shared ones only feed the
		// usage checks.
		List<Alias> rulesetStaleAliases = ValidationHelper.getStaleAliasesList(varASet);
		List<Alias> prjStaleAliases = ValidationHelper.getStaleAliasesList(prjASet);
		List<Alias> sharedResStaleAliases = ValidationHelper.getStaleAliasesList(commonVarASet);

		EntryObjectContext context = getEntryObjectContext(rsEntry);

		// Clearing first stops aliases from an earlier validateRuleset call on this instance from
		// leaking into this run's dangling-alias checks.
		staleAliasesList.clear();
		staleAliasesList.addAll(prjStaleAliases);
		staleAliasesList.addAll(rulesetStaleAliases);
		staleAliasesList.addAll(sharedResStaleAliases);
		//Handle stale Aliases defined in Ruleset.
		if (validationScope.contains(ValidationScope.DANGLING_ALIASES_PRESENCE)) {
			// Each stale alias in the ruleset's variable alias set gets one diagnostic, with its
			// message built for the project's viewing locale.
			if (rulesetStaleAliases.size() > 0) {
				for (Alias al : rulesetStaleAliases) {

					validationDiagnosticList
							.add(ValidationHelper.getValidationDiagnosticForStaleAliasPresence(al, context, rsEntry.getProjectEntry().getViewingLocale()));

				}
			}
		}
		
		// Validate ruleset function signature: types and result mapping.
		validateRulesetFunctionSignature(rsEntry, validationDiagnosticList, context);


		

		// Validate Rules.
		String[] rNames = rsEntry.getRuleNames();
		// Diagnostics are appended in a fixed order: rules in getRuleNames order, then decision
		// tables, then definitions, then mutex groupings. Each rule goes through validateRule, so
		// it uses the aSet and staleAliasesList prepared above.
		for (int i = 0; i < rNames.length; i++) {
			RuleEntry rEntry = rsEntry.getRule(rNames[i]);
			/**
			 * Call rule validator
			 */
			List<IValidationDiagnostic> locations = validateRule(rEntry);
			validationDiagnosticList.addAll(locations);
		}
		// Validate DT

		String[] dtNames = rsEntry.getDecisionTableNames();
		// Decision tables are looked up by name and validated with the same shared alias sets and
		// validation scope as the rules.
		for (int i = 0; i < dtNames.length; i++) {
			DecisionTableEntry dtEntry = rsEntry.getDecisionTable(dtNames[i]);
			List<IValidationDiagnostic> locations = validateDecisiontable(dtEntry);
			validationDiagnosticList.addAll(locations);

		}


		// Validate Definitions
		DefinitionEntry[] defEntries = rsEntry.getDefinitions();
		// Each definition gets its own operation, and its diagnostics are located relative to the
		// definition's own ruleset.
		for (int i = 0; i < defEntries.length; i++) {
			List<IValidationDiagnostic> locations = validateDefinition(defEntries[i]);
			validationDiagnosticList.addAll(locations);

		}

		// Validate Mutex grouping
		List<IValidationDiagnostic> locations = validateMutex((RulesetEntry) rsEntry);
		// Mutex results come last. The cast just above needs rsEntry to be a RulesetEntry; any
		// other RulesetInterfaceEntry throws ClassCastException after all earlier checks have run.
		validationDiagnosticList.addAll(locations);
		return validationDiagnosticList;
	}

	/**
	 * Adds ERROR diagnostics, all located at context, for an unsupported return or parameter
	 * namespace, an unmappable return type and a bad result mapping. hasResultMapping only becomes
	 * false when the result has no function parameter name and either no result expressions or a
	 * blank type on the first one. A null signature or a null result entry therefore never
	 * produces the missing-mapping error.
	 */
	protected void validateRulesetFunctionSignature(RulesetInterfaceEntry rsEntry,
			List<IValidationDiagnostic> validationDiagnosticList, EntryObjectContext context) throws RuleEditorException {
		RulesetFunctionSignatureEntry functionSignatureEntry = rsEntry.getRulesetFunctionSignatureEntry();
		boolean hasResultMapping = true;
		if (functionSignatureEntry != null) {
			List<String> parameterNames = functionSignatureEntry.getRulesetFunctionParameterNames();
			RulesetFunctionResultEntry resultEntry = functionSignatureEntry.getRulesetFunctionResultEntry();

			if (resultEntry != null) {
				// The return type's namespace is checked before the mapping. As a result, one
				// result entry can yield both a namespace error and a mapping error.
				QName returnTypeQname = resultEntry.getXsdType();
				String namespace = returnTypeQname.getNamespaceURI();
				// Validate response namespace.
				if (!isSupportedNamespaceForRulesetFunction(namespace)) {
					String message = MessageID.WRONG_RULESET_RETURN_TYPE_MESSAGE.getFormattedMessage(new String[] { rsEntry.getRulesetName() });
					validationDiagnosticList.add(new ValidationDiagnostic(context,
							IValidationDiagnostic.DiagnosticType.ERROR, message));
				}

				// A null parameter name means the result comes from result expressions. A non-null
				// name means the result is bound to one of the function's input parameters.
				String functionParameterName = resultEntry.getFunctionParameterName();

				if (functionParameterName == null) {

					ExpressionEntry[] expEntries = resultEntry.getResultValues();
					if (expEntries != null && expEntries.length != 0) {
						// validate return type
						String type = expEntries[0].getTypeOfExpressionEntry();
						// Only the first result expression's type is inspected. For example, if
						// its type is "   ", trim makes it empty, hasResultMapping turns false,
						// and the missing-mapping error is added at the end.
						if (type != null && type.trim().length() != 0) {
							String parameterLocalPart = returnTypeQname.getLocalPart();
							// The return type is checked by its local part only. A null Java type
							// means no conversion exists, and the error uses the same message as
							// the namespace check, so both can appear together.
							String javaType = XsdTypeToJavaTypeConvertor.getJavaTypeForXsdType(parameterLocalPart);
							if (javaType == null) {
								String message = MessageID.WRONG_RULESET_RETURN_TYPE_MESSAGE.getFormattedMessage(new String[] { rsEntry.getRulesetName() });
								validationDiagnosticList.add(new ValidationDiagnostic(context,
										IValidationDiagnostic.DiagnosticType.ERROR, message));
							}
						} else {
							hasResultMapping = false;
						}

					} else {
						hasResultMapping = false;
					}

				} else {

					// The name must be one of the declared parameter names. The matching entry is
					// then found by a linear scan, and the first entry with an equal name wins.
					if (parameterNames.contains(functionParameterName)) {
						RulesetFunctionParameterEntry[] params = functionSignatureEntry.getRulesetFunctionParameterEntries();
						RulesetFunctionParameterEntry paramEntry = null;
						for (RulesetFunctionParameterEntry param : params) {
							if (functionParameterName.equals(param.getParameterName())) {
								paramEntry = param;
								break;
							}
						}

						if (paramEntry != null) {
							// Both QNames come from the signature. The mapping is accepted when
							// the parameter has no type.
							QName paramQname = paramEntry.getXsdType();
							QName resultQname = resultEntry.getXsdType();
							// Validate parameter QName with result QName
							if (paramQname != null && !paramQname.equals(resultQname)) {
								// The types differ: QName equality compares namespace URI and
								// local part, so a parameter with the same local part in another
								// namespace is reported here.
								String message = MessageID.WRONG_RULESET_MAPPING_MESSAGE.getFormattedMessage(new String[] { rsEntry.getRulesetName() });
								validationDiagnosticList.add(new ValidationDiagnostic(context,
										IValidationDiagnostic.DiagnosticType.ERROR, message));
							}

						} else {
							// The name appears in the parameter name list, but no parameter entry
							// carries it.
							String message = MessageID.WRONG_RULESET_MAPPING_MESSAGE.getFormattedMessage(new String[] { rsEntry.getRulesetName() });
							validationDiagnosticList.add(new ValidationDiagnostic(context,
									IValidationDiagnostic.DiagnosticType.ERROR, message));
						}

					} else {
						// The result refers to a parameter name the signature does not declare.
						String message = MessageID.WRONG_RULESET_MAPPING_MESSAGE.getFormattedMessage(new String[] { rsEntry.getRulesetName() });
						validationDiagnosticList.add(new ValidationDiagnostic(context,
								IValidationDiagnostic.DiagnosticType.ERROR, message));
					}

				}
			}

			// Validate parameter namespace.
			RulesetFunctionParameterEntry[] functionParameterEnries = functionSignatureEntry.getRulesetFunctionParameterEntries();

			// Every parameter is checked whether or not a result entry exists. Parameters without
			// a type are skipped, and each failure names the parameter in its message.
			for (RulesetFunctionParameterEntry paramEntry : functionParameterEnries) {

				QName qname = paramEntry.getXsdType();
				if (qname != null) {
					String namespace = qname.getNamespaceURI();
					if (!isSupportedNamespaceForRulesetFunction(namespace)) {
						String message = MessageID.WRONG_RULESET_PARAMETER_TYPE_MESSAGE.getFormattedMessage(new String[] { rsEntry.getRulesetName(), paramEntry.getParameterName() });
						validationDiagnosticList.add(new ValidationDiagnostic(context,
								IValidationDiagnostic.DiagnosticType.ERROR, message));
					}
				}
			}
		}

		// The missing-mapping error is added at most once, after all other signature diagnostics.
		if (!hasResultMapping) {
			String message = MessageID.MISSING_RESULT_MAPPING_MESSAGE.getFormattedMessage(new String[] { rsEntry.getRulesetName() });
			validationDiagnosticList.add(new ValidationDiagnostic(context,
					IValidationDiagnostic.DiagnosticType.ERROR, message));

		}

	}

	/**
	 * Only these two exact namespace strings are rejected. Any other value, including null or an
	 * empty string, counts as supported.
	 */
	protected boolean isSupportedNamespaceForRulesetFunction(String namespace) {
		// Empty data type should not be supported in Ruleset function.
		if ("sap.com/glx/Empty".equals(namespace)) {
			return false;
		}
		if ("sap.com/glx/EmptyResponse".equals(namespace)) {
			return false;
		}

		return true;
	}

	/**
	 * @see {@link com.sap.brms.rom.edit.validation.IRulesetValidator}
	 * 
	 */
	public List<IValidationDiagnostic> validateDefinition(DefinitionEntry defEntry) throws RuleEditorException {

		if (defEntry == null) {
			// A null argument raises SearchException here, whereas validateRuleset raises
			// RuleEditorException with its own constant.
			throw new SearchException(MessageID.ARG_NULL_1_ARG, new String[] { SVConstants.DEFINITION_ENTRY });
		}

		List<IValidationDiagnostic> validationDiaList = new ArrayList<IValidationDiagnostic>();

		// The operation gets no target ruleset and uses the aSet left by the last validateRuleset
		// call. Its results are then converted into diagnostics located within the definition's
		// own ruleset.
		SearchAndValidationOperation operation = new ValidationOperationForDefinitionEntry(defEntry, null, aSet);
		List<Object> resultList = fillInformationAndRun(operation, searchScope, validationScope);
		validationDiaList = ValidationHelper.getValidationDiagnosticResult(resultList, defEntry.getRulesetEntry());

		return validationDiaList;
	}

	public List<IValidationDiagnostic> validateRule(RuleEntry ruleEntry) throws RuleEditorException {
		if (ruleEntry == null) {
			throw new SearchException(MessageID.ARG_NULL_1_ARG, new String[] { SVConstants.RULE_ENTRY });
		}

		List<IValidationDiagnostic> validationDiaList = new ArrayList<IValidationDiagnostic>();

		// This works like validateDefinition: it uses the shared aSet, searchScope,
		// validationScope and staleAliasesList, and locates diagnostics within the rule's own
		// ruleset.
		SearchAndValidationOperation operation = new ValidationOperationForRuleEntry(ruleEntry, null, aSet);
		List<Object> resultList = fillInformationAndRun(operation, searchScope, validationScope);
		validationDiaList = ValidationHelper.getValidationDiagnosticResult(resultList, ruleEntry.getRulesetEntry());

		return validationDiaList;

	}

	/**
	 * @see {@link com.sap.brms.rom.edit.validation.IRulesetValidator}
	 * 
	 */
	public List<IValidationDiagnostic> validateDecisiontable(DecisionTableEntry dtEntry) throws RuleEditorException {
		if (dtEntry == null) {
			throw new SearchException(MessageID.ARG_NULL_1_ARG, new String[] { SVConstants.DECISION_TABLE_ENTRY });
		}
		List<IValidationDiagnostic> validationDiaList = new ArrayList<IValidationDiagnostic>();

		// This uses the same shared state as validateRule and locates diagnostics within the
		// table's own ruleset.
		SearchAndValidationOperation operation = new ValidationOperationForDTEntry(dtEntry, null, aSet);

		List<Object> resultList = fillInformationAndRun(operation, searchScope, validationScope);
		validationDiaList = ValidationHelper.getValidationDiagnosticResult(resultList, dtEntry.getRulesetEntry());

		return validationDiaList;
	}


	public List<IValidationDiagnostic> validateMutex(RulesetEntry rulesetEntry) throws RuleEditorException {
		// There is no null check here, and a new MutexesValidator is created on every call, so no
		// state carries over between calls.
		List<IValidationDiagnostic> validationDiaList = new ArrayList<IValidationDiagnostic>();

		MutexesValidator mutexValidator = new MutexesValidator();
		validationDiaList = mutexValidator.validateMutexes(rulesetEntry);

		return validationDiaList;

	}

	protected List<Object> fillInformationAndRun(SearchAndValidationOperation operation, BRMSearchScope[] searchScope, List<ValidationScope> validationScope)
			throws RuleEditorException {

		// The setup runs in this order before operate() so the operation knows its scopes and
		// stale aliases when it runs. The diagnostics list is read only after operate() returns.
		// The parameters shadow the fields of the same names.
		operation.setSearchScope(searchScope);

		/**
		 * Set scope of validation
		 */
		operation.setValidationScope(validationScope);

		/**
		 * Initialize Dangling aliases.
		 */
		operation.initiDanglingAliases(staleAliasesList);

		operation.operate();

		return operation.getValidationDiagnosticLocationList();
	}

	public List<IValidationDiagnostic> validatedecisiontable(DecisionTableEntry dtEntry, RulesetInterfaceEntry targetRsEntry) throws RuleEditorException {
		// Null alias sets and search scopes are passed, so the operation runs with whatever
		// defaults it applies to null.
		return getValidationDiagnosticsForDecisionTable(dtEntry, targetRsEntry, null, null);
	}

	/**
	 * This method returns the list of validation diagnostic list for the given
	 * dtEntry and the location provided is base location from the target
	 * ruleset.
	 * 
	 * @param dtEntry
	 *            :DecisionTableEntry
	 * @param targetRsEntry
	 *            :RulesetInterfaceEntry
	 * @param aliasSets
	 *            :AliasSet[]
	 * @param searchScopes
	 *            :BRMSearchScope[]
	 * @return List<IValidationDiagnostic>
	 * @throws RuleEditorException
	 */
	protected List<IValidationDiagnostic> getValidationDiagnosticsForDecisionTable(DecisionTableEntry dtEntry, RulesetInterfaceEntry targetRsEntry, AliasSet[] aliasSets,
			BRMSearchScope[] searchScopes) throws RuleEditorException {

		if (dtEntry == null) {
			throw new RuleEditorException(SVConstants.DECISION_TABLE_ENTRY_NULL);
		}
		if (targetRsEntry == null) {
			throw new RuleEditorException(SVConstants.TARGET_RULESET_ENTRY_NULL);
		}
		// Unlike fillInformationAndRun, this path sets no validation scope and no dangling
		// aliases; only the search scope is applied before operate().
		ValidationOperationForDTEntry operation = new ValidationOperationForDTEntry(dtEntry, targetRsEntry, aliasSets);
		operation.setSearchScope(searchScopes);

		operation.operate();

		// The base location for the diagnostics comes from targetRsEntry, not from the table's own
		// ruleset.
		return getValidationDiagnosticResult(operation, targetRsEntry);

	}

	public List<IValidationDiagnostic> validateRule(RuleEntry ruleEntry, RulesetInterfaceEntry targetRsEntry) throws RuleEditorException {

		// This passes null alias sets and scopes. The result is located relative to targetRsEntry.
		return getValidationDiagnosticsForRule(ruleEntry, targetRsEntry, null, null);

	}

	/**
	 * This method returns the list of validation diagnostic list for the given
	 * ruleEntry and the location provided is base location from the target
	 * ruleset.
	 * 
	 * @param ruleEntry
	 *            :RuleEntry
	 * @param targetRsEntry
	 *            : RulesetInterfaceEntry
	 * @param als
	 *            :AliasSet[]
	 * @param searchScopes
	 *            :BRMSearchScope[]
	 * @return List<IValidationDiagnostic>
	 * @throws RuleEditorException
	 */
	protected List<IValidationDiagnostic> getValidationDiagnosticsForRule(RuleEntry ruleEntry, RulesetInterfaceEntry targetRsEntry, AliasSet[] als, BRMSearchScope[] searchScopes)
			throws RuleEditorException {

		if (ruleEntry == null) {
			throw new RuleEditorException(SVConstants.RULE_ENTRY_NULL);
		}
		if (targetRsEntry == null) {
			throw new RuleEditorException(SVConstants.TARGET_RULESET_ENTRY_NULL);
		}

		// This mirrors the decision table variant: no validation scope or stale aliases are set,
		// and the locations come from targetRsEntry.
		ValidationOperationForRuleEntry operation = new ValidationOperationForRuleEntry(ruleEntry, targetRsEntry, als);
		operation.setSearchScope(searchScopes);

		operation.operate();

		return getValidationDiagnosticResult(operation, targetRsEntry);

	}

	public List<IValidationDiagnostic> validateVariable(DefinitionEntry defEntry, RulesetInterfaceEntry targetRsEntry) throws RuleEditorException {
		// This passes null alias sets and scopes. Definitions are validated against targetRsEntry
		// as their location base.
		return getValidationDiagnosticsForVariables(defEntry, targetRsEntry, null, null);
	}

	/**
	 * This method returns the list of validation diagnostic list for the given
	 * defEntry and the location provided is base location from the target
	 * ruleset.
	 * 
	 * @param defEntry
	 *            :DefinitionEntry
	 * @param targetRsEntry
	 *            : RulesetInterfaceEntry
	 * @param als
	 *            :AliasSet[]
	 * @param searchScopes
	 *            :BRMSearchScope[]
	 * @return List<IValidationDiagnostic>
	 * @throws RuleEditorException
	 */

	protected List<IValidationDiagnostic> getValidationDiagnosticsForVariables(DefinitionEntry defEntry, RulesetInterfaceEntry targetRsEntry, AliasSet[] als, BRMSearchScope[] searchScopes)
			throws RuleEditorException {

		if (defEntry == null) {
			throw new RuleEditorException(SVConstants.DEFINITION_ENTRY_NULL);
		}
		if (targetRsEntry == null) {
			throw new RuleEditorException(SVConstants.TARGET_RULESET_ENTRY_NULL);
		}

		ValidationOperationForDefinitionEntry operation = new ValidationOperationForDefinitionEntry(defEntry, targetRsEntry, als);
		operation.setSearchScope(searchScopes);

		operation.operate();

		return getValidationDiagnosticResult(operation, targetRsEntry);

	}

	public List<IValidationDiagnostic> validateRuleset(RulesetInterfaceEntry rsEntry, ProjectEntry targetProjectEntry) throws RuleEditorException {

		// The target project is checked before the ruleset, so if both are null the target-project
		// error is the one thrown.
		if (targetProjectEntry == null) {
			throw new RuleEditorException(SVConstants.TARGET_PROJECT_ENTRY_NULL);
		}

		if (rsEntry == null) {
			throw new RuleEditorException(SVConstants.RULESET_ENTRY_NULL);
		}

		// Only the target project's alias set is used; this ruleset's own alias sets are ignored.
		// The search scope stays null.
		AliasSet[] als = { targetProjectEntry.getProjectAliasSet() };

		return validateRuleset(rsEntry, als, null);
	}

	/**
	 * This method returns the list of validation diagnostic list for the given
	 * rsEntry using aliasSets provided and the location provided is base
	 * location from the target ruleset.
	 * 
	 * @param rsEntry
	 *            :RulesetInterfaceEntry
	 * @param als
	 *            :AliasSet[]
	 * @param searchScopes
	 *            :BRMSearchScope[]
	 * @return List<IValidationDiagnostic>
	 * @throws RuleEditorException
	 */
	protected List<IValidationDiagnostic> validateRuleset(RulesetInterfaceEntry rsEntry, AliasSet[] als, BRMSearchScope[] searchScopes) throws RuleEditorException {

		// There is no null check on rsEntry here; the public callers perform it. This variant
		// skips stale aliases, the function signature and mutex checks, and it never touches the
		// shared fields.
		List<IValidationDiagnostic> validationDiagnosticList = new ArrayList<IValidationDiagnostic>();


		// Validate Rules.
		String[] rsNames = rsEntry.getRuleNames();
		for (int i = 0; i < rsNames.length; i++) {
			RuleEntry rEntry = rsEntry.getRule(rsNames[i]);
			/**
			 * Call rule validator
			 */
			List<IValidationDiagnostic> locations = getValidationDiagnosticsForRule(rEntry, rsEntry, als, searchScopes);
			validationDiagnosticList.addAll(locations);
		}
		// Validate DT

		String[] dtNames = rsEntry.getDecisionTableNames();
		for (int i = 0; i < dtNames.length; i++) {
			DecisionTableEntry dtEntry = rsEntry.getDecisionTable(dtNames[i]);
			// The decision tables use the same alias sets and scopes as the rules above, and their
			// diagnostics are appended after the rules'.
			List<IValidationDiagnostic> locations = getValidationDiagnosticsForDecisionTable(dtEntry, rsEntry, als, searchScopes);
			validationDiagnosticList.addAll(locations);

		}

		
		// Validate Definitions
		DefinitionEntry defEntries[] = rsEntry.getDefinitions();
		for (int i = 0; i < defEntries.length; i++) {
			// The definitions are validated last, and the list returned is in the order rules,
			// decision tables, definitions.
			List<IValidationDiagnostic> locations = getValidationDiagnosticsForVariables(defEntries[i], rsEntry, als, searchScopes);
			validationDiagnosticList.addAll(locations);
		}
		return validationDiagnosticList;

	}

	/**
	 * This method returns the modified list of validation diagnostic list for
	 * the given operation and target entry
	 * 
	 * @param operation
	 *            : IValidationOperation
	 * @param targetRsEntry
	 *            : RulesetInterfaceEntry
	 * @return List<IValidationDiagnostic>
	 */
	protected List<IValidationDiagnostic> getValidationDiagnosticResult(IValidationOperation operation, RulesetInterfaceEntry targetRsEntry) {

		List<IValidationDiagnostic> diagnosticList = new ArrayList<IValidationDiagnostic>();
		// Get list of validation locations from the operation class
		List<Object> list = operation.getValidationDiagnosticLocationList();

		// The operation's raw location objects are turned into diagnostics relative to
		// targetRsEntry, which is the whole difference from the per-entry methods that use the
		// entry's own ruleset.
		diagnosticList = ValidationHelper.getValidationDiagnosticResult(list, targetRsEntry);

		return diagnosticList;

	}

	/**
	 * Both arguments are checked for null before any work, with separate error constants for each.
	 */
	public List<IValidationDiagnostic> validateRulesetForAliases(RulesetInterfaceEntry rsEntry, AliasSet[] aliasSets) throws RuleEditorException {
		if (rsEntry == null) {
			throw new RuleEditorException(SVConstants.RULESET_ENTRY_NULL);
		}
		if (aliasSets == null) {
			throw new RuleEditorException(SVConstants.ALIAS_SET_NULL);
		}

		// The search is restricted to alias names, so this pass reports issues only in alias-name
		// lookups under the given alias sets.
		return validateRuleset(rsEntry, aliasSets, new BRMSearchScope[] { BRMSearchScope.SEARCH_SCOPE__ALIASNAME });
	}

}
