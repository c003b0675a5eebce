/*
 * Checks, level by level, expressions that may call SQL functions or refer to aliases against an
 * expected SQL type. validate starts with the configured type and the top-level list.
 * validateArguments then descends into each function argument with that parameter's type, adding
 * to one shared message list. Static values are parsed by type, while non-static ones must
 * resolve, return a compatible type and, for fixed-arity functions, have a valid argument count.
 */
package com.sap.brms.rom.edit.validator;

import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.helper.DateHelper;
import com.sap.brms.rom.edit.helper.RuleEditHelper;
import com.sap.brms.rom.edit.impl.i18n.Messages;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.impl.util.SQLFunctionGenerator;
import com.sap.brms.rom.parser.descr.ArgumentDescr;
import com.sap.brms.rom.parser.descr.ExpressionDescr;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.alias.MethodParam;
import com.sap.ndb.rules.utils.PrimitiveUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.osgi.util.NLS;

public class SQLFunctionValidatorRule implements IValidatorRule {

	private List<ExpressionDescr> expList;
	private String sqlType;
	private AliasSet aSet;
	
	public SQLFunctionValidatorRule(List<ExpressionDescr> expList, AliasSet aSet, String type) {
		if (expList == null || expList.size() <= 0) {
			throw new IllegalArgumentException("ExpressionList cannot be null");
		}
		if (type == null || type.isEmpty()) {
			throw new IllegalArgumentException("Type cannot be null");
		}
		if (aSet == null) {
			throw new IllegalArgumentException("AliasSet cannot be null");
		}
		this.expList = expList;
		this.sqlType = type;
		this.aSet = aSet;
	}

	/**
	 * Appends to and returns the list passed in, so recursive calls share it and their return
	 * value can be ignored.
	 */
	private List<IValidatorMessage> validateArguments(String type, List<ExpressionDescr> expressionList, List<IValidatorMessage> messages) throws RuleEditorException {
		for (ExpressionDescr exprDescr : expressionList) {
		
			if (!exprDescr.isStatic()) {
				String functionName = RuleEditorHelper.getFunctionName(exprDescr);
				Alias functionAlias = SQLFunctionGenerator.getInstance().getFunctionAlias(functionName);
				BaseAlias alias = aSet.getAlias(exprDescr.getAliasName(), null);
				// An unresolved name returns at once, so later expressions at this level go
				// unchecked.
				if (functionAlias == null && alias == null) {
					messages.add(new ValidatorMessage(functionName, Messages.UNKNOWN_ALIAS_MSG, MessageSeverity.ERROR, true));
					return messages;
				}
				String aliasType;
				// Set for functions with variable arguments, which skip the return type check
				// below.
				boolean isOtherAlias = false;
				if (alias !=null) {
					aliasType = alias.getReturnType();
				} else {
					if (functionAlias.getMember().isIsVarArgs()) {
						isOtherAlias = true;
					}
					aliasType = functionAlias.getReturnType();
				}
				if (!RuleEditHelper.isTypeAssignable(aliasType, type) && !isOtherAlias) {
					String message = NLS.bind(Messages.INCOMPATIBLE_TYPE_MSG, type, aliasType);
					messages.add(new ValidatorMessage(functionName, message, MessageSeverity.ERROR, true));
				}

				
				// Arguments are checked only for function calls that have at least one argument
				// and that SQLFunctionGenerator does not treat as variable-argument.
				if (functionAlias !=null && exprDescr.getNoOfArguments() > 0) {
					int reqArguments = 0;
					if (functionAlias !=null && !SQLFunctionGenerator.isAliasWithVariableArguments(functionAlias)) {
						// Check for number of arguments. 
						EList<MethodParam> params = functionAlias.getMember().getMethodParam();
						// Counts the required parameters. For example, three parameters with one
						// optional give reqArguments 2 and totalArgSize 3, so 2 or 3 arguments
						// pass.
						for(MethodParam mp : params) {
							if (!mp.isIsOptional()) {
								reqArguments++;
							}
						}
						int availableArguments = exprDescr.getNoOfArguments();
						int totalArgSize = params.size();
						if (!(availableArguments >= reqArguments &&  availableArguments <= totalArgSize)) {
							String argIndex = null;
							// The expected-count text is the required count alone, or for example
							// "2 , optional : 1" when some parameters are optional.
							if ( reqArguments == totalArgSize ) {
								argIndex = new StringBuilder().append(reqArguments).toString();
							} else {
								argIndex = new StringBuilder().append(reqArguments).append(" ").append(",").append(" optional : ").append(totalArgSize - reqArguments).toString();
							}
							messages.add(new ValidatorMessage(functionName, new StringBuilder(String.valueOf(Messages.ARGUMENT_MISMATCH)).append(argIndex).toString(), MessageSeverity.ERROR, true));
							// On a count mismatch, the arguments are not paired with parameters,
							// since the index could run past the parameter list.
							continue;
						}
						int index = 0;
						for (ArgumentDescr argDescr : exprDescr.getArguments()) {
							List<ExpressionDescr> expressionEntries = argDescr.getExpressionEntries();
							MethodParam mp = params.get(index);
							// Non-numeric parameters must get a single entry, while numeric ones
							// may take an expression of several entries.
							if (!PrimitiveUtil.canBeTreatedAsNumeric(mp.getType())) {
								// Check if the arguments contain only single arguments
								if (expressionEntries.size() > 1) {
									messages.add(new ValidatorMessage(argDescr.getEntry(), Messages.CMPLX_VALUE_NOT_ALLOWED_MSG, MessageSeverity.ERROR, true));
								}
							}
							validateArguments(mp.getType(), expressionEntries, messages);
							index++;
						}
					}
				}
				continue;
			} else {
				// Static values are checked against the type expected at this level, which inside
				// a function argument is the parameter's type.
				String value = exprDescr.getStaticValue();
				if (PrimitiveUtil.canBeTreatedAsNumeric(type)) {
					try {
						PrimitiveUtil.getPrimitiveObject(type, value);
					} catch (IllegalArgumentException e) {
						String message = NLS.bind(Messages.INVALID_INPUT_MSG, value, type);
						messages.add(new ValidatorMessage(value, message, MessageSeverity.ERROR, false));
					}
				} else if (PrimitiveUtil.canBeTreatedAsDate(type)) {
					try {
						DateHelper.isValidDateString(value, type);
					} catch (ParseException e) {
						String message = NLS.bind(Messages.INVALID_INPUT_MSG, value, type);
						messages.add(new ValidatorMessage(value, message, MessageSeverity.ERROR, false));
					}
				}
			}
		}
		
		return messages;
	}
	
	@Override
	public List<IValidatorMessage> validate() throws RuleEditorException {
		List<IValidatorMessage> messages = new ArrayList<IValidatorMessage>();
		return validateArguments(sqlType, expList, messages);
	}
}
