/*
 * Validates the entries of one cell against its SQL type. The constructor splits the parsed
 * descriptors into static values and alias names and builds the rule list once. validate() then
 * runs every rule in order and joins their messages. Alias rules are added only when an alias set
 * is given, while the complex-expression and input-type rules always run.
 */
package com.sap.brms.rom.edit.validator;

import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.impl.util.SQLFunctionGenerator;
import com.sap.brms.rom.parser.descr.ConditionDescr;
import com.sap.brms.rom.parser.descr.ExpressionDescr;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.util.ArrayList;
import java.util.List;

public class CellValueValidator implements IValidator {

	private List descrList;
	private String cellEntryType;
	private boolean canValueBeComplex;
	private AliasSet aSet;
	/**
	 * Filled once during construction and read again on each validate call.
	 */
	List<IValidatorRule> validationRules = new ArrayList<IValidatorRule>();

	public CellValueValidator(List<?> descrList, AliasSet aSet, String sqlType, boolean canValueBeComplex) {
		if (descrList == null || descrList.size() == 0) {
			throw new IllegalArgumentException("ConditionDescr/ExpressionDescr List cannot be null/empty");
		}
		if (sqlType == null) {
			throw new IllegalArgumentException("SQL Type cannot be null");
		}
		this.cellEntryType = sqlType;
		this.canValueBeComplex = canValueBeComplex;
		this.descrList = descrList;
		this.aSet = aSet;
		initializeRules();

	}

	/**
	 * Takes the right-hand entries of each ConditionDescr, and each bare ExpressionDescr itself.
	 * Static entries go to the value list, and non-static ones add their alias name unless
	 * getAlias returns null. List items of any other type are skipped.
	 */
	private void initializeRules() {
		List<String> aliasList = new ArrayList<String>();
		List<String> staticValueList = new ArrayList<String>();
		
		for(Object obj: descrList) {
			if (obj instanceof ConditionDescr) {
				ConditionDescr cDescr = (ConditionDescr) obj;
				List<ExpressionDescr> rValueEntries = cDescr.getRValueEntries();
				for(ExpressionDescr eDescr: rValueEntries) {
					if (eDescr.isStatic()) {
						staticValueList.add(eDescr.getStaticValue());
						continue;
					}
					String  alias = getAlias(eDescr);
					if (alias != null) {
						aliasList.add(alias);
					}
				}
			} else if (obj instanceof ExpressionDescr) {
				ExpressionDescr eDescr = (ExpressionDescr)obj;
				if (eDescr.isStatic()) {
					staticValueList.add(eDescr.getStaticValue());
					continue;
				}
				String  alias = getAlias(eDescr);
				if (alias != null) {
					aliasList.add(alias);
				}
			} 
		}
		
		// Without an alias set, alias names are still collected, but no rule checks them.
		if (aSet != null) {
			validationRules.add(new AliasResolverRule(aSet, aliasList));
			validationRules.add(new TypeCompatibilityRule(aSet, aliasList, cellEntryType));
		}
		// Gets the whole descriptor list, because this rule looks at comparators and entry counts
		// rather than the split lists.
		validationRules.add(new ComplexExpressionCheckRule(descrList, canValueBeComplex, cellEntryType));
		validationRules.add(new InputTypeCheckRule(cellEntryType, staticValueList));
	}

	/**
	 * Returns null for SQL function calls, and also when the function table cannot be loaded,
	 * which is only logged; otherwise returns the expression's alias name.
	 */
	private String getAlias(ExpressionDescr eDescr) {
		String aliasName = RuleEditorHelper.getFunctionName(eDescr);
		String alias = null;
		try {
			Alias functionAlias = SQLFunctionGenerator.getInstance().getFunctionAlias(aliasName);
			if (functionAlias != null) {
				// It is an SQL Function. No need to check for the Entry in the Alias
				alias = null;
			} else {
				alias =  eDescr.getAliasName();
			}
		} catch (RuleEditorException e) {
			REAPIActivator.getLogger().log("Error Initializing SQLFunctions");
			alias = null;
		}
		return alias;
	}
	
	@Override
	public List<IValidatorMessage> validate() throws RuleEditorException {
		List<IValidatorMessage> validationMessages = new ArrayList<IValidatorMessage>();
		for (IValidatorRule rule : validationRules) {
			validationMessages.addAll(rule.validate());
		}
		return validationMessages;
	}

}
