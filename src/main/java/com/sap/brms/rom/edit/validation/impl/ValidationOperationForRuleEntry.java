package com.sap.brms.rom.edit.validation.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.search.SearchException;
import com.sap.brms.rom.edit.search.impl.SearchOperationForRuleEntry;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.sv.operation.SVConstants;
import com.sap.brms.rom.edit.sv.operation.ValidationScope;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to search for total extern name space violation like if a
 * dt does not exist then it will be shown. This class implements the logic for
 * the validation of the entity names within RuleEntry and all its containing
 * entities Context information and AliasSet information is already present in
 * the class by the parent.
 */
public class ValidationOperationForRuleEntry extends SearchOperationForRuleEntry {

	private static transient Logger logger = LogManager.getLogger(ValidationOperationForRuleEntry.class);

	/**
	 * This is the target ruleset entry in which the rule entry is present
	 */
	private RulesetInterfaceEntry targetRSEntry;

	/**
	 * @param enclosingObjectContext
	 *            RuleEntry Object
	 * @param targetRulesetEntry
	 *            target RulesetInterfaceEntry object
	 * @param als
	 *            AliasSet Object.
	 * @throws RuleEditorException
	 *             In case both the AliasSet Object and the target ruleset entry are null
	 */

	public ValidationOperationForRuleEntry(RuleEntry enclosingObjectContext, RulesetInterfaceEntry targetRulesetEntry,
			AliasSet[] als) throws RuleEditorException {
		super(enclosingObjectContext, als);
		// When no alias sets are given, they are taken from the target ruleset in the order
		// project, variable, shared. Without a target either, construction fails.
		if (als == null) {
			if (targetRulesetEntry == null) {
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[] {
						SVConstants.TARGET_ALIASSET_RSENTRY });
			}

			AliasSet prjAliasSet = targetRulesetEntry.getAliasSet();
			AliasSet varAlaisSet = targetRulesetEntry.getVarAliasSet();
			// A missing shared resource alias set becomes an empty one, so the third entry is
			// never null.
			AliasSet sharedAliases = targetRulesetEntry.getProjectEntry().getSharedResourceAliasSet();
			if(sharedAliases == null){
				sharedAliases = new AliasSet();
			}
			as = new AliasSet[] { prjAliasSet, varAlaisSet, sharedAliases};
		}
		// Without an explicit target, the parent's ruleset entry is used whatever its kind. Unlike
		// the flow operation, there is no type check here.
		if (targetRulesetEntry == null) {
			this.targetRSEntry = this.rulesetInterfaceEntry;
		} else {
			this.targetRSEntry = targetRulesetEntry;
		}
	}

	/**
	 * Checks the rule for completeness when the validation scope asks for it,
	 * then runs the search of the parent.
	 */
	@Override
	public void operate() throws RuleEditorException {

		// The completeness check runs before the parent's search, and only when the validation
		// scopes include INCOMPLETE_RULE.
		if (this.validationScopes.contains(ValidationScope.INCOMPLETE_RULE)) {
			validateRuleForCompletion();
		}
		super.operate();
	}

	/**
	 * The warning is added to locationHolderList. The returned list stays empty, and operate
	 * ignores it.
	 */
	private List<IValidationDiagnostic> validateRuleForCompletion() throws RuleEditorException {
		List<IValidationDiagnostic> vdList = new ArrayList<IValidationDiagnostic>();

		ConditionEntry[] condEntry = this.rEntry.getConditions();
		PreconditionEntry[] preCondEntry = this.rEntry.getPreconditions();

		// A rule counts as incomplete only when it has neither conditions nor preconditions, with
		// null and empty arrays treated alike. A rule with one precondition and no conditions
		// passes.
		if ((condEntry == null || condEntry.length == 0) && (preCondEntry == null || preCondEntry.length == 0)) {

			EntryObjectContext context = populateRuleEntryContext();
			String message = MessageID.RULE_INCOMPLETE_MESSAGE.getFormattedMessage(new String[] { rEntry.getName() });

			IValidationDiagnostic vd = new ValidationDiagnostic(context, IValidationDiagnostic.DiagnosticType.WARNING,
					message);

			locationHolderList.add(vd);
		}

		return vdList;
	}

	/**
	 * @param cmp
	 *            ClassAndMemberPair Object for which a corresponding missing
	 *            alias has to be checked
	 * 
	 */
	@Override
	protected void checkAndAddAlias(ClassAndMemberPair cmp, String returnType) {
		// CHECK FOR EXISTANCE OF THE CLASS,MEMEBER IN ALL THE CONTEXTS AND IF
		// NOT FOUND , ADD THE CLASS AND MEMBER TO THE CORRESPONDING ALIAS WHICH
		// SHOULD BE PRESENT

		Alias al = getAliasFromClassMemberPair(cmp);

		// add the alias to the corresponding contexts of missing double
		// levels

		try {
			// A failing alias lookup is logged as a warning and does not stop the search.
			addAliases(al, cmp, returnType);
		} catch (SearchException e) {
			// Log the error.
			logger.warn(e.getMessage());
		}

	}

	/**
	 * Operate on variable.
	 * 
	 * @param variableName
	 *            variable name
	 * @param returnType
	 *            return type.
	 */
	@Override
	public void operateOnVariableName(String variableName, String returnType) {

		// When the parent's flag is off, variable names are not checked and nothing is recorded.
		if(shouldCheckForEntityName == false)
		{
			return;
		}
		
		// The alias sets and the return-type flag are passed on so the helper can resolve the
		// variable and, if asked, compare its return type.
		EntityNameAndLocationHolder meal = ValidationHelper.operateOnVariableName(this.currentContext,
				this.rulesetInterfaceEntry, this.targetRSEntry, variableName, returnType, this.as,
				this.shouldValidateReturnType);

		ValidationHelper.addToLocationHolderList(this.locationHolderList, meal);

	}

	/**
	 * Operate on dt.
	 * 
	 * @param dtName
	 *            dt name.
	 * @param dtGuid
	 *            dt guid.
	 * @throws RuleEditorException
	 *             In case of error.
	 */
	@Override
	public void operateOnDTName(String dtName, String dtGuid) throws RuleEditorException {

		if(shouldCheckForEntityName == false)
		{
			return;
		}
		
		EntityNameAndLocationHolder meal = ValidationHelper.operateOnDTName(this.currentContext,
				this.rulesetInterfaceEntry, this.targetRSEntry, dtName, dtGuid);

		ValidationHelper.addToLocationHolderList(this.locationHolderList, meal);
	}

	/**
	 * Operate on rule.
	 * 
	 * @param ruleName
	 *            the rule name
	 */
	@Override
	public void operateOnRuleName(String ruleName, String ruleGuid) {

		if(shouldCheckForEntityName == false)
		{
			return;
		}
		
		EntityNameAndLocationHolder meal = ValidationHelper.operateOnRuleName(this.currentContext,
				this.rulesetInterfaceEntry, this.targetRSEntry, ruleName, ruleGuid);

		ValidationHelper.addToLocationHolderList(this.locationHolderList, meal);

	}

}
