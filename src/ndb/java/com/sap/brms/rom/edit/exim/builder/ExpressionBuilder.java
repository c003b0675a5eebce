/*
 * Base for builders that turn expression text into ExpressionEntry objects, using a
 * DynamicExpressionParser and a validate step that subclasses supply. internalParseAndValidate
 * formats the text, parses it and validates the resulting ExpressionDescr list.
 * buildExpressionEntry and buildExpressionEntryWithArguments then copy each descriptor's brackets,
 * static or alias value and operator onto an entry and save it. Function calls are filled argument
 * by argument through recursion. Alias names are resolved first against
 * aliasChoicesForDynamicValue, then aSet, then SQL function aliases. Parser errors collect in
 * results and validator messages in validate, and getErrorMessages reads both.
 */
package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.core.parser.DynamicExpressionParser;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.helper.RuleEditHelper;
import com.sap.brms.rom.edit.i18.Messages;
import com.sap.brms.rom.edit.impl.DecisionTableOperationsHelper;
import com.sap.brms.rom.edit.impl.util.SQLFunctionGenerator;
import com.sap.brms.rom.edit.validator.IValidatorMessage;
import com.sap.brms.rom.edit.validator.MessageSeverity;
import com.sap.brms.rom.parser.descr.ArgumentDescr;
import com.sap.brms.rom.parser.descr.ExpressionDescr;
import com.sap.brms.rom.parser.descr.ParserException;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.utils.PrimitiveUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public abstract class ExpressionBuilder {

	/**
	 * One parser instance is reused across parse calls, and its errors are copied into results
	 * after each call.
	 */
	protected DynamicExpressionParser parser = new DynamicExpressionParser();
	protected List<ParserException> results = new ArrayList<ParserException>();
	/**
	 * Read by getErrorMessages, which reports only entries with ERROR severity.
	 */
	protected List<IValidatorMessage> validate = new ArrayList<IValidatorMessage>();
	protected IAliasHolder[] aliasChoicesForDynamicValue;
	/**
	 * getAliasHolder dereferences this whenever no alias choice matches, so it must be set before
	 * entries with alias names are built.
	 */
	protected AliasSet aSet;

	/**
	 * Both arguments must be present, otherwise null is returned and nothing is saved.
	 */
	protected ExpressionEntry buildExpressionEntry(ExpressionDescr exprDescr,
			ExpressionEntry exprEntry) throws RuleEditorException {
		if (exprDescr == null || exprEntry == null) {
			return null;
		}
		exprEntry.setOpenBrackets(exprDescr.getNoOfOpenBracket());
		if (exprDescr.isStatic()) {
			exprEntry.setStaticValue(exprDescr.getStaticValue());
		} else {
			IAliasHolder aliasHolder = getAliasHolder(exprDescr.getAliasName());
			exprEntry.setDynamicValue(aliasHolder);
		}

		exprEntry.setCloseBrackets(exprDescr.getNoOfCloseBracket());
		// isValidOperator either returns true or throws, so an operator the entry's type rejects
		// aborts the build before save.
		if (isValidOperator(exprDescr, exprEntry)) {
			exprEntry.setOperator(exprDescr.getOperator());
		}
		exprEntry.save();
		return exprEntry;
	}

	// This would call another method with arg Support
	protected ExpressionEntry buildExpressionEntryWithArguments(
			ExpressionDescr exprDescr, ExpressionEntry exprEntry)
			throws RuleEditorException {
		if (exprDescr == null || exprEntry == null) {
			return null;
		}
		exprEntry.setOpenBrackets(exprDescr.getNoOfOpenBracket());
		if (exprDescr.isStatic()) {
			exprEntry.setStaticValue(exprDescr.getStaticValue());
		} else if (exprDescr.getNoOfArguments() == 0) {
			IAliasHolder aliasHolder = getAliasHolder(exprDescr.getAliasName());
			exprEntry.setDynamicValue(aliasHolder);
		} else if (exprDescr.getNoOfArguments() > 0) {
			addArgumentsToExprEntry(exprDescr, exprEntry);

		}
		exprEntry.setCloseBrackets(exprDescr.getNoOfCloseBracket());
		if (isValidOperator(exprDescr, exprEntry)) {
			exprEntry.setOperator(exprDescr.getOperator());
		}
		exprEntry.save();
		return exprEntry;
	}

	/**
	 * Method that does Argument Support in Expressions
	 * 
	 * @param exprDescr
	 * @throws RuleEditorException
	 */

	private void addArgumentsToExprEntry(ExpressionDescr exprDescr,
			ExpressionEntry exprEntry) throws RuleEditorException {
		// Every argument's text is removed from the alias name to get the name to look up.
		// Example: "f(a)" with argument entry "a" becomes "f()". replace removes all occurrences
		// from the first opening bracket on, so the function name itself is kept.
		String aliasName = exprDescr.getAliasName();
		int openIndex = aliasName.indexOf('(');
		String functionName = openIndex < 0 ? aliasName : aliasName.substring(openIndex);
		for (ArgumentDescr arg : exprDescr.getArguments()) {
			functionName = functionName.replace(arg.getEntry(), "");
		}
		if (openIndex >= 0) {
			functionName = aliasName.substring(0, openIndex) + functionName;
		}
		// getAliasHolder's result is cast to AliasHolder to reach the underlying alias.
		IAliasHolder alHolder = getAliasHolder(functionName);
		exprEntry.setDynamicValue(alHolder);
		BaseAlias al = ((AliasHolder) alHolder).getAlias();
		if ((al instanceof Alias) && al != null) {
			Alias alias = (Alias) al;
			// For varargs functions, one argument slot is added per parsed argument, all using the
			// entry's own type.
			if (alias.getMember().isIsVarArgs()) {
				String type = exprEntry.getTypeOfExpressionEntry();
				for (int i = 0; i < exprDescr.getNoOfArguments(); i++) {
					exprEntry.addNewVarArgument(type);
				}
			}
		}

		// Parsed arguments are matched to argument entries by position; parsed arguments beyond
		// the available entries are skipped.
		ArgumentEntry[] argumentList = exprEntry.getArguments();
		int argIndex = 0;
		ArgumentEntry argEntry = null;
		for (ArgumentDescr arg : exprDescr.getArguments()) {
			if (argIndex < argumentList.length) {
				argEntry = argumentList[argIndex];
				List<ExpressionDescr> expressionList = arg
						.getExpressionEntries();
				ExpressionEntry expressionEntry = null;
				int entryIndex = 0;
				// The first expression reuses the argument's first value entry; later ones reuse
				// an existing entry at that index or append a new one with addExpression.
				for (ExpressionDescr exprDesc : expressionList) {
					if (expressionList != null) {
						if (entryIndex == 0) {
							expressionEntry = argEntry.getValueEntries()[0];
						} else {
							if (argEntry.getValueEntries().length - 1 >= entryIndex) {
								expressionEntry = argEntry.getValueEntries()[entryIndex];
							} else {
								expressionEntry = argEntry
										.addExpression(entryIndex);
							}
						}
						// The recursion lets nested function calls inside an argument be filled
						// the same way.
						expressionEntry = buildExpressionEntryWithArguments(
								exprDesc, expressionEntry);
						entryIndex++;
					}
				}
				argEntry.save();
			}
			argIndex++;
		}

		// Argument entries past the last parsed argument are deleted from the end. Example: with 3
		// entries and 2 parsed arguments, argIndex is 2 and only argumentList[2] is removed.
		for (int argumentsLength = argumentList.length; argumentsLength > argIndex; argumentsLength--) {
			exprEntry.deleteVarArgument(argumentList[argumentsLength - 1]);
		}
	}

	/**
	 * Null text or a null type is rejected before any formatting happens.
	 */
	protected List<ExpressionDescr> internalParseAndValidate(String text,
			String type) throws ParserException, RuleEditorException {

		if (text == null) {
			throw new RuleEditorException(
					"Expression to be parsed and validated is null");
		}

		if (type == null) {
			throw new RuleEditorException(
					"Return type of the Rules Entity is null");
		}

		text = DecisionTableOperationsHelper.formatCharAndDateBasedValues(text,
				type);
		// Text that is empty after formatting is replaced by the type's default value before
		// parsing.
		if (text.isEmpty()) {
			text = RuleEditHelper.getDefaultValueForType(type);
		}
		List<ExpressionDescr> expressionList = new ArrayList<ExpressionDescr>();
		// The exact lowercase text "null" skips parsing and validation and returns an empty list.
		if (!text.equals("null")) {
			expressionList = parse(text);
			validate(type, expressionList);
		}
		return expressionList;
	}

	/**
	 * This method should validate the created Expression as per the
	 * expectations of the respective builders. The Expression being validated
	 * always starts at the beginning of the parsed text.
	 * 
	 * @param type
	 *            The expected type of the type of the Expression
	 * @param expressionList
	 *            The expressions not as yet validated. Always starts at the
	 *            beginning of the Expression.
	 * @throws RuleEditorException
	 */
	abstract protected void validate(String type,
			List<ExpressionDescr> expressionList) throws RuleEditorException;

	/**
	 * Alias choices are matched case-insensitively and win over the alias set; a name found in
	 * neither is looked up as an SQL function alias.
	 */
	protected IAliasHolder getAliasHolder(String aliasName)
			throws RuleEditorException {
		if (aliasName == null) {
			return null;
		}
		if (null != aliasChoicesForDynamicValue
				&& aliasChoicesForDynamicValue.length > 0) {
			for (IAliasHolder alHolder : aliasChoicesForDynamicValue) {
				if (aliasName.equalsIgnoreCase(alHolder.getAliasName())) {
					return alHolder;
				}
			}
		}

		if (aSet.getAlias(aliasName, null) != null) {
			BaseAlias al = aSet.getAlias(aliasName, null);
			return new AliasHolder(al, true);
		} else {
			Alias al = SQLFunctionGenerator.getInstance()
					.getFunctionAlias(aliasName);
			return new AliasHolder(al, true);
		}
	}

	/**
	 * The exception carries only the generic message; the detailed parser errors stay in results
	 * for getErrorMessages.
	 */
	private List<ExpressionDescr> parse(String text) throws ParserException,
			RuleEditorException {
		List<ExpressionDescr> expressionList = parser.parse(text);
		makeErrorList(parser);
		if (hasErrors()) {
			throw new RuleEditorException(Messages.INVALID_INPUT_ACTN_XMSG);
		}
		return expressionList;
	}

	/**
	 * Comma and empty operators are always accepted. Any other operator is treated as arithmetic
	 * and requires the entry's type, mapped to its wrapper class if primitive, to be numeric.
	 */
	private boolean isValidOperator(ExpressionDescr exprDescr,
			ExpressionEntry exprEntry) throws RuleEditorException {
		boolean valid = false;

		if (BuilderConstants.COMMA_STRING.equals(exprDescr.getOperator()) || BuilderConstants.EMPTY_STRING.equals(exprDescr.getOperator())) {
			valid = true;
		} else {
			String type = exprEntry.getTypeOfExpressionEntry();
			type = AliasParserUtility.getWrapperClassIfPrimitive(type);
			if (PrimitiveUtil.canBeTreatedAsNumeric(type)) {
				valid = true;
			} else {
				String input1 = exprEntry.getTypeOfExpressionEntry();
				throw new RuleEditorException(NLS.bind(
						Messages.ARITHMETIC_OP_NOT_ALLOWED_XMSG, input1));
			}
		}
		return valid;
	}

	// Returns true if parsing the expression produced errors.
	public boolean hasErrors() {
		return !results.isEmpty();
	}

	// Returns the parser errors collected so far.
	public List<ParserException> getErrors() {
		return this.results;
	}

	// This method shall be used to fill in the erroneous conditions from
	// the rule that is being imported
	protected void makeErrorList(DynamicExpressionParser parser) {
		for (ParserException parseExcep : parser.getErrors()) {
			results.add(parseExcep);
		}
	}

	// Builds the error message that shall be used for displaying to the user
	public String getErrorMessages() {
		StringBuffer message = new StringBuffer();
		for (ParserException parseExcep : results) {
			message.append(parseExcep.getMessage() + BuilderConstants.NEW_LINE);
		}
		// Validator errors follow the parser messages, one per line. A non-blank token is quoted
		// as a prefix, for example token x with message m gives "'x' : m".
		for (IValidatorMessage ivm : validate) {
			if (MessageSeverity.ERROR == ivm.getMessageSeverity()) {
				String tokenName = "";
				if (ivm.getToken() != null && !ivm.getToken().trim().equals("")) {
					tokenName = "'" + ivm.getToken() + "' : ";
				}
				message.append(tokenName + ivm.getTokenMessage() + BuilderConstants.NEW_LINE);
			}
		}
		return message.toString();
	}

}
