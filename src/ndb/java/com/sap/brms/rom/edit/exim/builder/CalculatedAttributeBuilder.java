package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.i18.Messages;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.impl.util.SQLFunctionGenerator;
import com.sap.brms.rom.edit.validator.CellValueValidator;
import com.sap.brms.rom.edit.validator.SQLFunctionValidatorRule;
import com.sap.brms.rom.parser.descr.ExpressionDescr;
import com.sap.brms.rom.parser.descr.ParserException;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.utils.PrimitiveUtil;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.util.ArrayList;
import java.util.List;

/**
 * This class {@link CalculatedAttributeBuilder} is used to create {@link ExpressionEntry}
 * objects of a {@link DefinitionEntry} based on the text supplied.
 * 
 */
public class CalculatedAttributeBuilder extends ExpressionBuilder {

	/**
	 * Constructor.
	 * @param aSet
	 *            Alias Set for which the new expression entry is being built.
	 */
	public CalculatedAttributeBuilder(AliasSet aSet) {
		if (aSet == null)
			throw new IllegalArgumentException("Aliasset cannot be null");
		this.aSet = aSet;
	}

	/**
	 * 
	 * Builds the value expression entries of the definition based on the expressionTxt
	 * and saves the definition.
	 * 
	 * @param expressionTxt
	 *            Expression that needs to be build for the definition.
	 * @param type
	 * @param defEntry
	 * @throws RuleEditorException
	 */
	public void buildDynamicExpression(String expressionTxt, String type,
			DefinitionEntry defEntry) throws RuleEditorException {

		if (expressionTxt == null)
			throw new IllegalArgumentException("Expression cannot be null");
		if (type == null)
			throw new IllegalArgumentException("Return Type cannot be null");
		if (defEntry == null)
			throw new IllegalArgumentException("Definition cannot be null");

		List<ExpressionDescr> expressionList = null;
		ExpressionEntry expressionEntry = null;
		int entryIndex = 0;

		try {

			// Parsing and validation happen before any value entry is touched, so invalid text
			// leaves the definition unchanged.
			expressionList = this.internalParseAndValidate(expressionTxt,type);

			// Assumes the definition already has at least one value entry.
			aliasChoicesForDynamicValue = defEntry.getValueEntries()[0]
					.getAliasChoicesForDynamicValue(true);

			for (ExpressionDescr exprDescr : expressionList) {

				if (expressionList != null) {

					// The first parsed expression always reuses the existing first value entry.
					if (entryIndex == 0)
						expressionEntry = defEntry.getValueEntries()[0];

					else {
						// A second expression is accepted only when the definition allows complex
						// values; otherwise the whole build fails.
						if (defEntry.canValueBeComplex()) {

							// Existing entries are reused by position; new ones are added only
							// past the current end.
							if ( (defEntry.getValueEntries().length-1) >= entryIndex)
								expressionEntry = defEntry.getValueEntries()[entryIndex];
							else
								expressionEntry = defEntry
										.addExpression(entryIndex);
						} else {
							throw new RuleEditorException(
									Messages.COMPLEX_VAL_NOT_ALLOWED);
						}
					}

					// The entry returned here replaces the one picked above.
					expressionEntry = this.buildExpressionEntryWithArguments(
							exprDescr, expressionEntry);

					entryIndex++;
				}
			}

			// remove the value entries left over beyond the parsed expressions
			ExpressionEntry[] expEntriesList = defEntry.getValueEntries();
			// Deletes from the end down to the number of parsed expressions, for example 4 entries
			// and 2 expressions delete entries 3 and 2.
			for (int expListLength = expEntriesList.length; expListLength > entryIndex; expListLength--) 
				defEntry.deleteExpressionFromValue(expEntriesList[expListLength-1]);

			// The definition is saved only after the entries match the parsed expressions.
			defEntry.save();

		} catch (ParserException exception) {
			throw new RuleEditorException(exception);
		} 

	}

	/**
	 * Returns true only if the text parses into at least one expression that passes validation;
	 * invalid text throws instead.
	 */
	public boolean doParseAndValidate(String expression, String type)
			throws RuleEditorException {

		List<ExpressionDescr> exprList = null;

		if (expression == null) {
			throw new RuleEditorException(
					"Expression to be parsed and validated is null");
		}
		if (type == null) {
			throw new RuleEditorException(
					"Return type of the Rules Entity is null");
		}

		try {
			exprList = this.internalParseAndValidate(expression, type);

			// Empty output means nothing was parsed, reported as false.
			if (exprList.size() > 0) {
				return true;
			} else {
				return false;
			}

		} catch (ParserException exception) {
			throw new RuleEditorException(exception,
					"Error while parsing the expression. Wrong input !");
		}
	}

	/**
	 * Validates the descr object by using exiting Alias Validators.
	 * 
	 * @param type
	 * @param expressionList
	 * @throws RuleEditorException
	 */
	@Override
	protected void validate(String type,
			List<ExpressionDescr> expressionList) throws RuleEditorException {

		boolean canBeComplex = PrimitiveUtil
				.canBeTreatedAsNumeric(type);
		CellValueValidator validator = new CellValueValidator(expressionList,
				this.aSet, type, canBeComplex);
		// Keeps the validator findings so the function checks below can add to them.
		validate = validator.validate();

		List<ExpressionDescr> functionsList = this
				.collectFunctions(expressionList);

		// The SQL function rule runs only when at least one known function is called.
		if (functionsList.size() > 0) {
			SQLFunctionValidatorRule rule =
			new SQLFunctionValidatorRule(functionsList, this.aSet, type);
			if ( rule != null ) 
				validate.addAll(rule.validate());
		}

		// Findings from either check reject the expression.
		if (validate.size() > 0)
			throw new RuleEditorException(
					Messages.INVALID_INPUT_ACTN_XMSG
							+ getErrorMessages());
	}

	/**
	 * Collects the expressions that call a known SQL function.
	 * 
	 * @param expList
	 * @return the expressions whose function has a function alias
	 */
	private List<ExpressionDescr> collectFunctions(
			List<ExpressionDescr> expList) {

		List<ExpressionDescr> functionsList = new ArrayList<ExpressionDescr>();

		for (ExpressionDescr eDescr : expList) {

			// Expressions with no function name are skipped.
			String functionName = RuleEditorHelper.getFunctionName(eDescr);

			if (functionName != null) {

				try {
					Alias functionAlias = SQLFunctionGenerator.getInstance()
							.getFunctionAlias(functionName);

					if (functionAlias != null)
						functionsList.add(eDescr);

				} catch (RuleEditorException exception) {
					REAPIActivator.getLogger().log(
							exception.getLocalizedMessage(), exception);
				}

			}
		}

		return functionsList;

	}
}
