/*
 * Evaluates rule expressions against the facts reachable from a rule token and returns each result
 * as a Value. A single expression is dispatched by its kind. A primitive is parsed once and cached
 * on its Primitive. A reference or variable reference resolves an object and reads a field or
 * calls a method or constructor through reflection. An XML reference is passed to SDOXmlEvaluator.
 * An expression list becomes a flat token list of Values, operator strings and bracket strings,
 * which is folded in place: dates left to right, numbers innermost bracket first with multiply and
 * divide before add and subtract. Reflective members found by a lookup are stored on the reference
 * so later evaluations skip the lookup.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.networkcommon.EngineUtil;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.ClassMatchingUtil;
import com.sap.brms.qrules.util.DateUtil;
import com.sap.brms.qrules.util.MultipleValue;
import com.sap.brms.qrules.util.NumberCastUtil;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.qrules.util.QRDatesUtil;
import com.sap.brms.qrules.util.RulesXMLDataObject;
import com.sap.brms.qrules.util.Types;
import com.sap.brms.qrules.util.Value;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ExpressionEvaluator {

	private static Logger logger = LogManager.getLogger(ExpressionEvaluator.class);

	/**
	 * Unlike evaluateExpression, a list here is not combined arithmetically: each element's value
	 * is kept separately in a MultipleValue, for example as an operand list for a membership test.
	 * Any other kind of expression yields null.
	 */
	public Value evaluateMultipleValueExpression(Expression exp, RuleToken rt, boolean checkAllFacts) throws Exception {
		if (exp instanceof SimpleExp) {
			return evaluateSimpleExp((SimpleExp) exp, rt, checkAllFacts);
		} else if (exp instanceof SimpleExpList) {
			final MultipleValue v = new MultipleValue();
			final SimpleExpList expl = (SimpleExpList) exp;
			// A non-null cached list is a hit even when it is empty, and no element is evaluated
			// again.
			if (this.getCachedValues(expl) != null) {
				v.setValues(expl.getCachedValues());
				return v;
			}
			final List temp = ((SimpleExpList) exp).getList();
			for (int i = 0; i < temp.size(); i++) {
				v.addValue(evaluateSimpleExp((SimpleExp) temp.get(i), rt, checkAllFacts));
			}
			// Values are cached only when every element is a primitive, so elements that read
			// facts or variables are evaluated again on each call.
			if (expl.isAllPrimitive()) {
				expl.setCachedValues(v.getValues());
			}
			return v;
		} else {
			return null;
		}
	}

	/**
	 * A list is reduced to a single Value by evaluateSimpleExpList. An expression that is neither
	 * a single expression nor a list gives null.
	 */
	public Value evaluateExpression(Expression exp, RuleToken t, boolean checkAllFacts)
			throws InsufficientDataForEvaluationException, Exception {
		if (exp instanceof SimpleExp) {
			return evaluateSimpleExp((SimpleExp) exp, t, checkAllFacts);
		}
		if (exp instanceof SimpleExpList) {
			return evaluateSimpleExpList((SimpleExpList) exp, t, checkAllFacts);
		}
		return null;
	}

	/**
	 * Overridable hook for reading a list's cached values.
	 */
	protected List getCachedValues(final SimpleExpList expl) {
		return expl.getCachedValues();
	}

	/**
	 * Expects the tokens to alternate Value, operator, Value and so on. Each pass folds the first
	 * three entries into one at index 0. Because every non-throwing pass sets flag, i stays 1, so
	 * the fold is strictly left to right and the list shrinks by two per pass until only the
	 * result remains. Example: [A, "-", B, "+", C] becomes [A-B, "+", C] and then [(A-B)+C].
	 */
	protected Value evaluateDateList(final List valueList) throws Exception {
		int i = 1;
		while (i < valueList.size()) {
			boolean flag = false;
			final Value v1 = (Value) valueList.get(i - 1);
			final Object operator = valueList.get(i);
			// The right operand and its operator are removed before the left slot is overwritten,
			// so i-1 still addresses the left operand.
			final Value v2 = (Value) valueList.remove(i + 1);
			valueList.remove(i);
			// The Calendar is used only when the right operand is a duration string.
			final Calendar cal1 = Calendar.getInstance();
			cal1.setTime(v1.dateValue());
			long l2 = 0L;
			// Two dates are combined as epoch milliseconds. For example, subtracting a date one
			// day after the epoch from one two days after it gives a Date 86400000 ms after the
			// epoch.
			long l1 = v1.dateValue().getTime();
			l2 = v2.dateValue().getTime();
			if (operator.equals("+")) {
				if (v2.getType() == Types.DATE) {
					l1 += l2;
					final Date newdate = new Date(l1);
					valueList.set(i - 1, new Value(newdate));
				} else {
					final Date newdate = DateUtil.addSubtractStringDurationToGivenDate(cal1, (String) v2.getData(),
							false);
					valueList.set(i - 1, new Value(newdate));
				}
				flag = true;
			} else {
				// Only + and - are allowed between dates. Any other operator throws.
				if (!operator.equals("-")) {
					throw new Exception("Illegal operator for evaluating dates " + operator);
				}
				if (v2.getType() == Types.DATE) {
					l1 -= l2;
					final Date newdate = new Date(l1);
					valueList.set(i - 1, new Value(newdate));
				} else {
					final Date newdate = DateUtil.addSubtractStringDurationToGivenDate(cal1, (String) v2.getData(),
							true);
					valueList.set(i - 1, new Value(newdate));
				}
				flag = true;
			}
			if (!flag) {
				i += 2;
			}
		}
		return (Value) valueList.get(0);
	}

	/**
	 * Builds the token list in source order. For each element after the first its operator comes
	 * first, then one "(" per open bracket, then its value, then one ")" per close bracket.
	 * Example: a with one open bracket, "+" b with one close bracket, "*" c gives ["(", a, "+", b,
	 * ")", "*", c].
	 */
	protected Value evaluateSimpleExpList(final SimpleExpList exp, RuleToken t, boolean checkAllFacts)
			throws InsufficientDataForEvaluationException, Exception {
		final List list = exp.getList();
		final List valueList = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			final SimpleExp curr = (SimpleExp) list.get(i);
			if (i != 0) {
				valueList.add(curr.getOperator());
			}
			if (curr.getOpenBracketCount() > 0) {
				for (int j = 0; j < curr.getOpenBracketCount(); ++j) {
					valueList.add("(");
				}

			}
			Value val = evaluateSimpleExp(curr, t, checkAllFacts);
			// Only the first operand is converted to its declared Java type. Later operands keep
			// the type they were evaluated with, and the arithmetic type rules then decide the
			// result type.
			if (i == 0) {
				val = convertValueFromPrimitive(val, curr.getJavaType());
			}
			// Any operand whose data is null stops evaluation with
			// InsufficientDataForEvaluationException instead of producing a partial result.
			if (val.getData() == null) {
				final String excepMessage = curr + " is null";
				throw new InsufficientDataForEvaluationException(excepMessage);
			}
			valueList.add(val);
			if (curr.getCloseBracketCount() > 0) {
				for (int j = 0; j < curr.getCloseBracketCount(); ++j) {
					valueList.add(")");
				}
			}
		}
		// Skips leading brackets to the first Value. If that value is a DATE, the whole list is
		// treated as date arithmetic. The types of later operands are not checked here.
		int i = 0;
		while (i < valueList.size()) {
			if (!(valueList.get(i) instanceof Value)) {
				++i;
			} else {
				if (((Value) valueList.get(i)).getType() == Types.DATE) {
					return evaluateDateList(valueList);
				}
				break;
			}
		}
		// A token equal to an entry of SimpleExp.BRACKET_OPERATORS is split into three tokens: its
		// first character, its second character and the rest. When any split happens, the
		// rewritten list is wrapped in one extra outer bracket pair. An untouched list is
		// evaluated as built.
		final List valueLost = new ArrayList();
		final String[] bracketOperators = SimpleExp.BRACKET_OPERATORS;
		boolean flag = false;
		boolean hasToAddBracketAtBeginningAndEnd = false;
		for (int idx = 0; idx < valueList.size(); idx++) {
			int j2 = 0;
			while (j2 < bracketOperators.length) {
				if (!valueList.get(idx).equals(bracketOperators[j2])) {
					++j2;
				} else {
					valueLost.add(bracketOperators[j2].substring(0, 1));
					valueLost.add(bracketOperators[j2].substring(1, 2));
					valueLost.add(bracketOperators[j2].substring(2));
					flag = true;
					break;
				}
			}
			if (!flag) {
				valueLost.add(valueList.get(idx));
			} else {
				hasToAddBracketAtBeginningAndEnd = true;
				flag = false;
			}
		}
		if (hasToAddBracketAtBeginningAndEnd) {
			valueList.clear();
			valueList.add("(");
			valueList.addAll(valueLost);
			valueList.add(")");
		}
		return calculateSimpleExpression(valueList);
	}

	/**
	 * Returns the index of the first ")". 0 also means none was found, so callers test for a
	 * positive result, and a ")" at index 0 is treated as absent.
	 */
	protected int pos_first_closed_parenthesis(final List valueList) {
		for (int i = 0; i < valueList.size(); i++) {
			if (valueList.get(i).equals(")")) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * No ")" lies before the first one, so the nearest "(" to its left is its match. The search
	 * starts two places back because the smallest group is "(", value, ")". Throws a
	 * RuntimeException if no "(" exists.
	 */
	protected int corresponding_pos_open_parenthesis(final List valueList, final int closed_parenthesis) {
		for (int i = closed_parenthesis - 2; i >= 0; --i) {
			if (valueList.get(i).equals("(")) {
				return i;
			}
		}
		throw new RuntimeException("Your expression is wrong. Please correct it and progress ");
	}

	/**
	 * Once the brackets are collapsed, values sit at even indices and operators at odd ones, so
	 * both passes start at 1. Example: [2, "+", 3, "*", 4] becomes [2, "+", 12] after the multiply
	 * pass and [14] after the add pass, and the result is read from index 0.
	 */
	protected Value calculateSimpleExpression(final List valueList) throws Exception {
		this.simplify(valueList);
		this.simplifyDivisionAndMultiply(valueList, 1, valueList.size() - 1);
		this.simplifyAdditionAndSubtraction(valueList, 1, valueList.size() - 1);
		return (Value) valueList.get(0);
	}

	/**
	 * Inside a group opening at o, operators sit at o+2, o+4 and so on up to two before the close.
	 * An end bound of close-1 lets the loop check the last operator and stop. The multiply pass
	 * shrinks the list, so the close position and its matching open are found again before the add
	 * pass. Finally "(", v, ")" collapses to v at index o. Example: [2, "*", "(", 3, "+", 4, ")"]
	 * becomes [2, "*", 7].
	 */
	protected void simplifyValueList(final List valueList, int open_parenthesis, int close_parenthesis)
			throws Exception {
		this.simplifyDivisionAndMultiply(valueList, open_parenthesis + 2, close_parenthesis - 1);
		close_parenthesis = pos_first_closed_parenthesis(valueList);
		if (close_parenthesis > 0) {
			open_parenthesis = corresponding_pos_open_parenthesis(valueList, close_parenthesis);
		}
		this.simplifyAdditionAndSubtraction(valueList, open_parenthesis + 2, close_parenthesis - 1);
		valueList.set(open_parenthesis, valueList.remove(open_parenthesis + 1));
		valueList.remove(open_parenthesis + 1);
	}

	/**
	 * Collapses one bracket group per call and recurses until no ")" is left, so the recursion
	 * depth equals the number of bracket pairs.
	 */
	protected void simplify(final List valueList) throws Exception {
		final int closed_parenthesis = pos_first_closed_parenthesis(valueList);
		if (closed_parenthesis > 0) {
			final int open_parenthesis = corresponding_pos_open_parenthesis(valueList, closed_parenthesis);
			this.simplifyValueList(valueList, open_parenthesis, closed_parenthesis);
			this.simplify(valueList);
			return;
		}
	}

	/**
	 * Walks the operator slots from startIndex to endIndex. When an operator matches, v1 op v2 is
	 * replaced by the result in v1's slot and i is kept, because the next operator has shifted
	 * into the same slot. endIndex drops by two. Folding is left to right: 8 / 2 * 2 gives 8.
	 */
	protected void simplifyDivisionAndMultiply(final List valueList, final int startIndex, int endIndex)
			throws Exception {
		int i = 0;
		while (startIndex + i <= endIndex) {
			if (valueList.get(startIndex + i).equals("/")) {
				final Value v1 = (Value) valueList.get(startIndex + i - 1);
				final Value v2 = (Value) valueList.remove(startIndex + i + 1);
				valueList.remove(startIndex + i);
				// With a BigDecimal operand, divide uses rounding mode 1 (ROUND_DOWN) and keeps
				// the dividend's scale. 7.0 / 2 gives 3.5, while a scale-0 dividend 7 / 2 gives 3.
				if (v1.isABigDecimal() || v2.isABigDecimal()) {
					final BigDecimal result = v1.bigDecimalValue().divide(v2.bigDecimalValue(), 1);
					valueList.set(startIndex + i - 1, new Value(result));
				} else if (v1.isABigInteger() || v2.isABigInteger()) {
					final BigDecimal result = v1.bigDecimalValue().divide(v2.bigDecimalValue());
					valueList.set(startIndex + i - 1, new Value(result));
				} else {
					// All other operands, including two integers, are divided as doubles. 7 / 2
					// gives 3.5, and division by zero gives Infinity or NaN instead of throwing.
					final double d = v1.doubleValue() / v2.doubleValue();
					valueList.set(startIndex + i - 1, new Value(Double.valueOf(d)));
				}
				endIndex -= 2;
			} else if (valueList.get(startIndex + i).equals("*")) {
				final Value v1 = (Value) valueList.get(startIndex + i - 1);
				final Value v2 = (Value) valueList.remove(startIndex + i + 1);
				valueList.remove(startIndex + i);
				if (v1.isABigDecimal() || v2.isABigDecimal()) {
					final BigDecimal result = v1.bigDecimalValue().multiply(v2.bigDecimalValue());
					valueList.set(startIndex + i - 1, new Value(result));
				} else if (v1.isABigInteger() || v2.isABigInteger()) {
					final BigInteger result;
					// A BigInteger combined with a float or double is widened to BigDecimal so the
					// fraction is kept. Two integral operands stay BigInteger.
					if (v1.isAFloatOrDoubleValue() || v2.isAFloatOrDoubleValue()) {
						final BigDecimal result2 = v1.bigDecimalValue().multiply(v2.bigDecimalValue());
						valueList.set(startIndex + i - 1, new Value(result2));
					} else {
						result = v1.bigIntegerValue().multiply(v2.bigIntegerValue());
						valueList.set(startIndex + i - 1, new Value(result));
					}
				} else if (v1.isAFloatOrDoubleValue() || v2.isAFloatOrDoubleValue()) {
					final double d = v1.doubleValue() * v2.doubleValue();
					valueList.set(startIndex + i - 1, new Value(Double.valueOf(d)));
				} else {
					// The fallback for integral types multiplies as long, and an overflowing
					// product wraps around silently.
					final long result3 = v1.numberValue().longValue() * v2.numberValue().longValue();
					valueList.set(startIndex + i - 1, new Value(Long.valueOf(result3)));
				}
				endIndex -= 2;
			} else {
				i += 2;
			}
		}
	}

	/**
	 * Uses the same slot walk and type ladder as the multiply pass, for + and -. Since both share
	 * one left-to-right pass, 10 - 3 + 2 gives 9, not 5.
	 */
	protected void simplifyAdditionAndSubtraction(final List valueList, final int startIndex, int endIndex)
			throws Exception {
		int i = 0;
		while (startIndex + i <= endIndex) {
			if (valueList.get(startIndex + i).equals("+")) {
				final Value v1 = (Value) valueList.get(startIndex + i - 1);
				final Value v2 = (Value) valueList.remove(startIndex + i + 1);
				valueList.remove(startIndex + i);
				if (v1.isABigDecimal() || v2.isABigDecimal()) {
					final BigDecimal result = v1.bigDecimalValue().add(v2.bigDecimalValue());
					valueList.set(startIndex + i - 1, new Value(result));
				} else if (v1.isABigInteger() || v2.isABigInteger()) {
					final BigInteger result;
					if (v1.isAFloatOrDoubleValue() || v2.isAFloatOrDoubleValue()) {
						final BigDecimal result2 = v1.bigDecimalValue().add(v2.bigDecimalValue());
						valueList.set(startIndex + i - 1, new Value(result2));
					} else {
						result = v1.bigIntegerValue().add(v2.bigIntegerValue());
						valueList.set(startIndex + i - 1, new Value(result));
					}
				} else if (v1.isAFloatOrDoubleValue() || v2.isAFloatOrDoubleValue()) {
					final double d = v1.doubleValue() + v2.doubleValue();
					valueList.set(startIndex + i - 1, new Value(Double.valueOf(d)));
				} else {
					final long result3 = v1.numberValue().longValue() + v2.numberValue().longValue();
					valueList.set(startIndex + i - 1, new Value(Long.valueOf(result3)));
				}
				endIndex -= 2;
			} else if (valueList.get(startIndex + i).equals("-")) {
				final Value v1 = (Value) valueList.get(startIndex + i - 1);
				final Value v2 = (Value) valueList.remove(startIndex + i + 1);
				valueList.remove(startIndex + i);
				if (v1.isABigDecimal() || v2.isABigDecimal()) {
					final BigDecimal result = v1.bigDecimalValue().subtract(v2.bigDecimalValue());
					valueList.set(startIndex + i - 1, new Value(result));
				} else if (v1.isABigInteger() || v2.isABigInteger()) {
					final BigInteger result;
					if (v1.isAFloatOrDoubleValue() || v2.isAFloatOrDoubleValue()) {
						final BigDecimal result2 = v1.bigDecimalValue().subtract(v2.bigDecimalValue());
						valueList.set(startIndex + i - 1, new Value(result2));
					} else {
						result = v1.bigIntegerValue().subtract(v2.bigIntegerValue());
						valueList.set(startIndex + i - 1, new Value(result));
					}
				} else if (v1.isAFloatOrDoubleValue() || v2.isAFloatOrDoubleValue()) {
					final double d = v1.doubleValue() - v2.doubleValue();
					valueList.set(startIndex + i - 1, new Value(Double.valueOf(d)));
				} else {
					final long result3 = v1.numberValue().longValue() - v2.numberValue().longValue();
					valueList.set(startIndex + i - 1, new Value(Long.valueOf(result3)));
				}
				endIndex -= 2;
			} else {
				i += 2;
			}
		}
	}

	/**
	 * Dispatches on the expression kind. An unrecognised kind gives null.
	 */
	protected Value evaluateSimpleExp(final SimpleExp exp, final RuleToken t, final boolean checkAllFacts)
			throws InsufficientDataForEvaluationException, Exception {
		if (exp.getType() == SimpleExp.PRIMITIVE) {
			return evaluatePrimitive(exp.getPrimitiveValue(), exp.getJavaType());
		}
		if (exp.getType() == SimpleExp.REFERENCE) {
			return evaluateReference(exp.getReferenceValue(), t, checkAllFacts);
		}
		if (exp.getType() == SimpleExp.VARIABLE_REFERENCE) {
			return evaluateVariableReference(exp.getVariableReferenceValue(), t, checkAllFacts);
		}
		if (exp.getType() == SimpleExp.XML_REFERENCE) {
			return evaluateXmlReference(exp.getXmlReferenceValue(), t, checkAllFacts);
		}
		return null;
	}

	protected long cumulativeTime = 0L;
	protected int numberOfEvaluations = 0;

	/**
	 * Returns whatever Value is already cached on the primitive, which may be null. Nothing is
	 * parsed here.
	 */
	protected Value evaluatePrimitive(final Primitive prim) {
		return prim.getValueObject();
	}

	/**
	 * Parses the primitive's text into a Value of returnType on first use and stores it on the
	 * Primitive. Later calls return that cached Value whatever returnType they pass.
	 */
	protected Value evaluatePrimitive(final Primitive primitive, final String returnType) {
		Value retValue = primitive.getValueObject();
		if (retValue == null) {
			final String value = primitive.getValue();
			retValue = new Value(value, returnType);
			primitive.setValueObject(retValue);
		}
		return retValue;
	}

	/**
	 * Leaves the value unchanged when the variable has no expression. An all-primitive expression
	 * is converted fully. An arithmetic expression with a numeric result has its number recast to
	 * the variable's type. Any other value is returned as evaluated.
	 */
	protected Value convertVariableRefValueToAppropriateType(final String type, Value val, final Variable var)
			throws Exception {
		Value newval = val;
		if (var.getValue() == null) {
			return newval;
		}
		if (var.getValue().containsOnlyPrimitive()) {
			newval = convertValueFromPrimitive(val, type);
		} else if (var.getValue().isAnArithmeticExpression() && Types.isNumericType(val.getType())) {
			newval = new Value(PrimitiveUtil.getNumericObject(type, val.numberValue()), Types.getTypeByName(type));
			newval.adjustObject();
		}
		return newval;
	}

	/**
	 * A null or empty type name leaves the value unchanged. A numeric value is re-wrapped under
	 * the named type and adjusted to it. A boolean, string, character or date value is rebuilt
	 * from its own type, ignoring the target.
	 */
	protected Value convertValueFromPrimitive(final Value val, final String type) throws Exception {
		if (type == null) {
			return val;
		}
		if (type.equals("")) {
			return val;
		}
		Value newval = val;
		final int valType = val.getType();
		if (Types.isNumericType(valType)) {
			newval = new Value(val.getData(), Types.getTypeByName(type));
			newval.adjustObject();
		} else {
			switch (valType) {
				case Types.BOOLEAN: {
					newval = new Value(Boolean.valueOf(val.booleanValue()));
					break;
				}
				case Types.STRING: {
					newval = new Value(val.stringValue());
					break;
				}
				case Types.CHARACTER: {
					newval = new Value(val.charValue());
					break;
				}
				case Types.DATE: {
					newval = new Value(val.dateValue());
					break;
				}
				// A plain Java object is converted according to the target type, tried in the
				// order numeric, boolean, date, character. When none applies, the original value
				// is kept.
				case Types.JAVA_OBJECT: {
					if (PrimitiveUtil.canBeTreatedAsNumeric(type)) {
						newval = new Value(val.getData(), Types.getTypeByName(type));
						newval.adjustObject();
						break;
					}
					if (PrimitiveUtil.canBeTreatedAsBoolean(type)) {
						newval = new Value(Boolean.valueOf(val.booleanValue()));
						break;
					}
					if (PrimitiveUtil.canBeTreatedAsDate(type)) {
						newval = new Value(val.dateValue());
						break;
					}
					if (PrimitiveUtil.canBeTreatedAsCharacter(type)) {
						newval = new Value(val.charValue());
						break;
					}
					break;
				}
			}
		}
		return newval;
	}

	/**
	 * Prefers the Java type carried by the variable's expression and uses the declared type when
	 * that is null, empty or a single space.
	 */
	private String getTypeOFVariable(final Variable variable) {
		final String varType = variable.getType();
		String javaType = null;
		final Expression exp = variable.getValue();
		javaType = getJavaTypeGivenExpression(exp);
		if (javaType != null && !javaType.equals("") && !javaType.equals(" ")) {
			return javaType;
		}
		return varType;
	}

	/**
	 * For a list, the type of its first element decides, recursing through nested lists.
	 */
	private String getJavaTypeGivenExpression(final Expression exp) {
		String type = null;
		if (exp instanceof SimpleExp) {
			type = ((SimpleExp) exp).getJavaType();
			return type;
		}
		if (exp instanceof SimpleExpList) {
			final List expList = ((SimpleExpList) exp).getList();
			return getJavaTypeGivenExpression((Expression) expList.get(0));
		}
		return type;
	}

	/**
	 * Looks the variable up by name and fails when it is undefined. Its stored actual value is
	 * used when present. Otherwise its expression is evaluated, and the result is stored only if
	 * the variable is assignable, so other variables are evaluated again on each reference.
	 */
	protected Value evaluateVariableReference(final VariableReference varref, final RuleToken t,
			final boolean checkAllFacts) throws InsufficientDataForEvaluationException, Exception {
		final Variable var = t.getFactResolver().getVariable(varref.getVarName());
		if (var == null) {
			throw new Exception("No variable '" + varref.getVarName() + "' defined in the ruleset");
		}
		Value refval = null;
		if (var.getActualValue() != null) {
			refval = var.getActualValue();
		} else {
			refval = evaluateExpression(var.getValue(), t, checkAllFacts);
			if (var.isAssignable()) {
				var.setActualValue(refval);
			}
		}
		final String methodName = varref.getMethodName();
		final String type = getTypeOFVariable(var);
		final Value valueWithAppropriateType = convertVariableRefValueToAppropriateType(type, refval, var);
		// With a method name, the call is made on the variable's value. A null or NULL-typed value
		// raises InsufficientDataForEvaluationException instead of calling the method.
		if (methodName != null && methodName.length() != 0) {
			Object fact = null;
			if (valueWithAppropriateType != null && valueWithAppropriateType.getType() != Types.NULL) {
				fact = valueWithAppropriateType.getData();
			}
			if (fact == null) {
				final String excepMessage = varref.getVarName() + "." + methodName + " cannot be evaluated, "
						+ varref.getVarName() + " is null";
				throw new InsufficientDataForEvaluationException(excepMessage);
			}
			// The class for lookup comes from the variable's declared type matched against the
			// runtime object. A failed match raises ReteException.
			final String className = var.getType();
			final Class cl = ClassMatchingUtil.getClassGivenObject(fact, className);
			if (cl == null) {
				throw new ReteException("Unable to typecast " + fact + " to " + className);
			}
			Method method = null;
			Class[] argumentClasses = null;
			Object[] arguments = null;
			if (varref.hasArguments()) {
				arguments = evaluateArgumentsOfVariableReference(varref, t, checkAllFacts);
				argumentClasses = getMatchingClasses(varref.getArgumentsList(), arguments, t, true);
			}
			// A field or method stored by an earlier evaluation is reused directly. Var-args
			// methods get their trailing arguments repacked first.
			Member storedMember = varref.getMember();
			if (storedMember != null) {
				if (storedMember instanceof Field) {
					return createValueObject(((Field) storedMember).get(fact));
				}
				if (!((Method) storedMember).isVarArgs()) {
					return createValueObject(((Method) storedMember).invoke(fact, arguments));
				}
				Value val = null;
				final Object[] argsAfterVarArgsHandled = EngineUtil.getArgumentsAfterHandlingVarArgs(arguments,
						varref.getArgumentsList(), argumentClasses);
				val = createValueObject(((Method) storedMember).invoke(fact, argsAfterVarArgsHandled));
				return val;
			}
			try {
				method = getMethod(cl, methodName, varref.getArgumentsList(), argumentClasses, arguments, t);
			} catch (Exception ex) {
				// When method lookup fails and the reference has no arguments, a public field with
				// the same name is tried on the object's runtime class and stored for reuse. With
				// arguments, the failure is reported as a missing method.
				if (varref.hasArguments()) {
					throw new ReteException(
							"No matching method named " + methodName + " found in class " + cl.getName(), ex);
				}
				try {
					final Field field = fact.getClass().getField(methodName);
					varref.setMember(field);
					return createValueObject(field.get(fact));
				} catch (Exception e) {
					throw new ReteException("No method or field named " + methodName + " found in class " + cl.getName(),
							e);
				}
			}
			Object retVal = null;
			if (!method.isVarArgs()) {
				retVal = method.invoke(fact, arguments);
			} else {
				arguments = EngineUtil.getArgumentsAfterHandlingVarArgs(arguments, varref.getArgumentsList(),
						argumentClasses);
				retVal = method.invoke(fact, arguments);
			}
			// The method is stored only after a successful call, so a call that throws is looked
			// up again next time.
			varref.setMember(method);
			return createValueObject(retVal);
		} else {
			return valueWithAppropriateType;
		}
	}

	protected Value createValueObject(final Object objValue) {
		return new Value(objValue);
	}

	/**
	 * The result of an argument-less accessor is recorded on the fact under the method name.
	 * evaluateReference reads it back for ReteFact instances before invoking anything.
	 */
	protected Value createValueObject(final Object objValue, final RuleDataFact rf, final Reference ref) {
		final Value val = new Value(objValue);
		final String methodName = ref.getMethodName();
		if (rf != null && !ref.hasArguments()) {
			rf.setValue(methodName, val);
		}
		return val;
	}

	/**
	 * Wraps the object alone. The fact and reference are not used.
	 */
	protected Value createValueObject1(final Object objValue, final XmlReteFact rf, final XmlReference ref) {
		final Value val = new Value(objValue);
		return val;
	}

	/**
	 * A binding held by the token wins unless it is an AnyObject placeholder. Otherwise the fact
	 * resolver is asked, and a RuleDataFact is unwrapped to its fact. A null from the resolver is
	 * returned as null.
	 */
	public Object resolveReference(final String className, final RuleToken token, boolean checkAllFacts) {
		Object ff = token.resolveReference(className);
		if (ff != null && !(ff instanceof AnyObject)) {
			return ff;
		}
		Object resolvedFact = token.getFactResolver().resolveFact(className, checkAllFacts);
		if (resolvedFact instanceof RuleDataFact) {
			final RuleDataFact dataFact = (RuleDataFact) resolvedFact;
			return dataFact.getFact();
		}
		return resolvedFact;
	}

	/**
	 * The token is asked first. If it has nothing, the SDO data tree is tried. Any non-null result
	 * from either is returned, including an AnyObject from the token, so the fact resolver is used
	 * only when both give null.
	 */
	public Object resolveXMLReference(final String xmlKind, final RuleToken token, boolean checkAllFacts) {
		Object ff = token.resolveReference(xmlKind);

		if (ff != null && !(ff instanceof AnyObject)) {
			return ff;
		}
		if (ff == null) {
			// fall back to the SDO data tree
			ff = SDOXmlEvaluator.resolveDOFromDataTree(xmlKind, token);
		}
		if (ff != null) {
			return ff;
		}
		Object resolvedFact = token.getFactResolver().resolveFact(xmlKind, checkAllFacts);
		if (resolvedFact instanceof RuleDataFact) {
			final RuleDataFact dataFact = (RuleDataFact) resolvedFact;
			return dataFact.getFact();
		}
		return resolvedFact;
	}

	/**
	 * Returns null when there are no arguments. Otherwise values are stored in iteration order in
	 * an array sized by the argument count.
	 */
	protected Object[] evaluateArgumentsOfReference(final Reference ref, final RuleToken t, final boolean checkAllFacts)
			throws InsufficientDataForEvaluationException, Exception {
		if (!ref.hasArguments()) {
			return null;
		}
		final Object[] retarr = new Object[ref.getNumberOfArguments()];
		int i = 0;
		final Iterator it = ref.getArguments();
		while (it.hasNext()) {
			retarr[i] = evaluateArgument((Argument) it.next(), t, checkAllFacts);
			++i;
		}
		return retarr;
	}

	protected Object[] evaluateArgumentsOfVariableReference(final VariableReference varref, final RuleToken t,
			final boolean checkAllFacts) throws InsufficientDataForEvaluationException, Exception {
		if (!varref.hasArguments()) {
			return null;
		}
		final Object[] retarr = new Object[varref.getNumberOfArguments()];
		int i = 0;
		final Iterator it = varref.getArguments();
		while (it.hasNext()) {
			retarr[i] = evaluateArgument((Argument) it.next(), t, checkAllFacts);
			++i;
		}
		return retarr;
	}

	/**
	 * An all-primitive argument is converted to its declared type. A list-valued argument is also
	 * narrowed by NumberCastUtil to that type. The raw data, not the Value, is returned for
	 * reflective calls.
	 */
	public Object evaluateArgument(final Argument arg, final RuleToken t, final boolean checkAllFacts)
			throws InsufficientDataForEvaluationException, Exception {
		final Expression expr = arg.getValue();
		Value argVal = evaluateExpression(expr, t, checkAllFacts);
		if (expr.containsOnlyPrimitive()) {
			argVal = convertValueFromPrimitive(argVal, arg.getType());
		}
		Object argumentValue = argVal.getData();
		if (arg.getValue() instanceof SimpleExpList) {
			argumentValue = NumberCastUtil.convertToLower(arg.getType(), argumentValue);
		}
		return argumentValue;
	}

	/**
	 * A primitive type name maps straight to its class. Otherwise a null value is resolved by
	 * class name through the fact resolver, and a non-null value is matched against the type name.
	 */
	private Class getArgumentClass(final String argType, final Object argumentValue, final RuleToken t)
			throws Exception {
		Class argumentClass = PrimitiveUtil.getPrimitiveClassGivenTypeString(argType);
		if (argumentClass == null) {
			if (argumentValue == null) {
				argumentClass = t.getFactResolver().getClassGivenClassName(argType);
			} else {
				argumentClass = ClassMatchingUtil.getClassGivenObject(argumentValue, argType);
			}
		}
		return argumentClass;
	}

	/**
	 * Generic arguments map to Object.class so they match erased generic signatures. Any failure
	 * is logged and null is returned instead of thrown.
	 */
	public Class[] getMatchingClassesAfterHandlingPreGenericFix(final List arguments, final Object[] argumentValues,
			final RuleToken t) {
		try {
			if (arguments == null || argumentValues == null) {
				return null;
			}
			final Class[] argumentClasses = new Class[arguments.size()];
			for (int i = 0; i < arguments.size(); ++i) {
				final Argument arg = (Argument) arguments.get(i);
				if (arg.isGenericsArg()) {
					argumentClasses[i] = Object.class;
				} else {
					final String argType = arg.getType();
					argumentClasses[i] = getArgumentClass(argType, argumentValues[i], t);
				}
			}
			return argumentClasses;
		} catch (Exception anye) {
			logger.error("No matching class found for old project: ", anye);
			return null;
		}
	}

	/**
	 * Failures are logged and then propagated to the caller.
	 */
	public Class[] getMatchingClasses(final List arguments, final Object[] argumentValues, final RuleToken t,
			final boolean modifyPrimitivesToAppropriateType) throws Exception {
		// One class per declared argument, in order. argumentValues must be at least as long as
		// arguments. Null input gives null.
		try {
			if (arguments == null || argumentValues == null) {
				return null;
			}
			final Class[] argumentClasses = new Class[arguments.size()];
			for (int i = 0; i < arguments.size(); ++i) {
				final Argument arg = (Argument) arguments.get(i);
				final String argType = arg.getType();
				argumentClasses[i] = getArgumentClass(argType, argumentValues[i], t);
			}
			return argumentClasses;
		} catch (Exception anye) {
			logger.error("No matching class found: ", anye);
			throw anye;
		}
	}

	protected int returningStoredValue = 0;

	/**
	 * Reached from evaluateReference when no fact can be resolved for a constructor reference. The
	 * class is loaded by name through the fact resolver.
	 */
	protected Value evaluateConstructorReference(final Reference ref, final RuleToken t, final boolean checkAllFacts)
			throws Exception {
		final String className = ref.getClassName();
		final String methodName = ref.getMethodName();
		Value retval = null;
		final Class cl = t.getFactResolver().getClassGivenClassName(className);
		Class[] argumentClasses = null;
		Object[] arguments = null;
		if (ref.hasArguments()) {
			arguments = evaluateArgumentsOfReference(ref, t, checkAllFacts);
			argumentClasses = getMatchingClasses(ref.getArgumentsList(), arguments, t, true);
		}
		final Member storedMember = ref.getMember();
		// A stored constructor is reused. Otherwise the lookup uses argument classes adjusted for
		// var-args, and the found constructor is stored. Any failure in lookup or construction is
		// wrapped in ReteException.
		if (storedMember != null && storedMember instanceof Constructor) {
			final Constructor constructor = (Constructor) storedMember;
			if (!constructor.isVarArgs()) {
				return createValueObject(constructor.newInstance(arguments));
			}
			Value val = null;
			final Object[] argsAfterVarArgsHandled = EngineUtil.getArgumentsAfterHandlingVarArgs(arguments,
					ref.getArgumentsList(), argumentClasses);
			val = createValueObject(constructor.newInstance(argsAfterVarArgsHandled));
			return val;
		} else {
			try {
				final Class[] argClassesAfterhandlingVarArg = EngineUtil.getArgClassesAfterHandingVarArgs(
						ref.getArgumentsList(), argumentClasses);
				final Constructor constructor = cl.getConstructor(argClassesAfterhandlingVarArg);
				Object newval = null;
				if (!constructor.isVarArgs()) {
					newval = constructor.newInstance(arguments);
				} else {
					final Object[] argsAfterVarArgsHandled = EngineUtil.getArgumentsAfterHandlingVarArgs(arguments,
							ref.getArgumentsList(), argumentClasses);
					newval = constructor.newInstance(argsAfterVarArgsHandled);
				}
				ref.setMember(constructor);
				retval = createValueObject(newval);
				return retval;
			} catch (Exception e) {
				throw new ReteException("No Constructor named " + methodName + " found in class " + cl.getName(), e);
			}
		}
	}

	protected Value evaluateReference(final Reference ref, final RuleToken t, final boolean checkAllFacts)
			throws InsufficientDataForEvaluationException, Exception {
		final String className = ref.getClassName();
		final String methodName = ref.getMethodName();
		Value retval = null;
		// When the resolver has a system date and the reference has no arguments, QRDatesUtil may
		// supply the value for this class and method. A non-null result replaces normal
		// evaluation.
		if (t.getFactResolver().getSystemDate() != null && ref.getArgumentsList().size() == 0) {
			retval = QRDatesUtil.configureSystemDateInRete(className, methodName, t.getFactResolver().getSystemDate());
		}
		if (retval != null) {
			return retval;
		}
		Object fact = null;
		RuleDataFact rf = null;
		// For an instance reference, the token's own fact is tried first and then the resolver. rf
		// stays null on the resolver path, so results found there are never cached on a fact.
		if (!ref.isItStatic()) {
			rf = t.getFact(className);
			if (rf != null) {
				fact = rf.getFact();
			} else {
				Object resolvedFact = t.getFactResolver().resolveFact(className, checkAllFacts);
				if (resolvedFact instanceof RuleDataFact) {
					final RuleDataFact dataFact = (RuleDataFact) resolvedFact;
					fact = dataFact.getFact();
				} else {
					fact = resolvedFact;
				}
			}
			// With no fact, a constructor reference builds a new instance. Any other reference
			// cannot be evaluated yet and raises InsufficientDataForEvaluationException.
			if (fact == null) {
				if (ref.isConstructor()) {
					return evaluateConstructorReference(ref, t, checkAllFacts);
				}
				throw new InsufficientDataForEvaluationException(
						"Required Object has not been asserted. Cannot resolve: " + className + "(method: " + methodName
								+ ")");
			}
			if (methodName == null || methodName.equals("")) {
				return new Value(fact);
			}
			// Only a ReteFact is consulted for a value cached earlier under this method name. A
			// hit skips both argument evaluation and invocation.
			if (rf != null) {
				Value val = null;
				if (rf instanceof ReteFact) {
					val = rf.getValue(methodName);
				}
				if (val != null) {
					return val;
				}
			} else {
				rf = null;
			}
		}
		Class[] argumentClasses = null;
		Object[] arguments = null;
		if (ref.hasArguments()) {
			arguments = evaluateArgumentsOfReference(ref, t, checkAllFacts);
			argumentClasses = getMatchingClasses(ref.getArgumentsList(), arguments, t, true);
		}
		final Member storedMember = ref.getMember();
		// A stored member is reused without a new lookup. For a static reference the fact is null,
		// so the field read or method call is static.
		if (storedMember != null) {
			if (storedMember instanceof Field) {
				return createValueObject(((Field) storedMember).get(fact), rf, ref);
			}
			if (storedMember instanceof Constructor) {
				if (!((Constructor) storedMember).isVarArgs()) {
					Value val = null;
					val = createValueObject(((Constructor) storedMember).newInstance(arguments));
					return val;
				}
				Value val = null;
				final Object[] argsAfterVarArgsHandled = EngineUtil.getArgumentsAfterHandlingVarArgs(arguments,
						ref.getArgumentsList(), argumentClasses);
				val = createValueObject(((Constructor) storedMember).newInstance(argsAfterVarArgsHandled));
				return val;
			}
			if (!((Method) storedMember).isVarArgs()) {
				return createValueObject(((Method) storedMember).invoke(fact, arguments), rf, ref);
			}
			Value val = null;
			final Object[] argsAfterVarArgsHandled = EngineUtil.getArgumentsAfterHandlingVarArgs(arguments,
					ref.getArgumentsList(), argumentClasses);
			val = createValueObject(((Method) storedMember).invoke(fact, argsAfterVarArgsHandled), rf, ref);
			return val;
		} else {
			Class cl = null;
			// A static reference takes its class from a fact the token holds under that name, and
			// otherwise loads it by name. An instance reference matches the fact's runtime class.
			if (ref.isItStatic()) {
				final RuleDataFact dataFact2 = t.getFact(className);
				if (dataFact2 != null) {
					cl = ClassMatchingUtil.getClassGivenObject(dataFact2.getFact(), className);
				} else {
					cl = t.getFactResolver().getClassGivenClassName(className);
				}
			} else {
				cl = ClassMatchingUtil.getClassGivenObject(fact, className);
			}
			if (cl == null) {
				throw new ReteException("Class " + className + " not found.");
			}
			Method method = null;
			Object retVal;
			try {
				method = getMethod(cl, methodName, ref.getArgumentsList(), argumentClasses, arguments, t);
				retVal = null;
			} catch (Exception ex) {
				final Class[] argClassesAfterhandlingVarArg = EngineUtil
						.getArgClassesAfterHandingVarArgs(ref.getArgumentsList(), argumentClasses);
				// When no method matches, a constructor reference tries a constructor with the
				// same adjusted argument classes and stores it. With arguments, the failure is a
				// missing method. Without arguments, a public field is tried on the fact's class,
				// or on the class itself when static.
				if (ref.isConstructor()) {
					try {
						final Constructor constructor = cl.getConstructor(argClassesAfterhandlingVarArg);
						Object newval = null;
						if (!constructor.isVarArgs()) {
							newval = constructor.newInstance(arguments);
						} else {
							final Object[] argsAfterVarArgsHandled = EngineUtil.getArgumentsAfterHandlingVarArgs(
									arguments, ref.getArgumentsList(), argumentClasses);
							newval = constructor.newInstance(argsAfterVarArgsHandled);
						}
						ref.setMember(constructor);
						retval = createValueObject(newval);
						return retval;
					} catch (Exception e) {
						throw new ReteException(
								"No Constructor named " + methodName + " found in class " + cl.getName(), e);
					}
				}
				if (ref.hasArguments()) {
					throw new ReteException("No matching method named " + methodName + " found in class " + cl.getName());
				}
				try {
					Field field = null;
					if (fact != null) {
						field = fact.getClass().getField(methodName);
					} else {
						field = cl.getField(methodName);
					}
					ref.setMember(field);
					return createValueObject(field.get(fact), rf, ref);
				} catch (Exception e) {
					if (cl != null) {
						throw new ReteException("No method or field named " + methodName + " found in class " + cl.getName(),
								e);
					}
					throw new ReteException("No method or field named " + methodName + " found", e);
				}
			}
			// The method is stored only after the call succeeds. An exception thrown inside the
			// method is unwrapped, so the ReteException's cause is that exception when it is an
			// Exception. Other throwables keep the wrapper.
			try {
				if (!method.isVarArgs()) {
					retVal = method.invoke(fact, arguments);
				} else {
					arguments = EngineUtil.getArgumentsAfterHandlingVarArgs(arguments, ref.getArgumentsList(),
							argumentClasses);
					retVal = method.invoke(fact, arguments);
				}
				ref.setMember(method);
			} catch (InvocationTargetException ex2) {
				if (ex2.getTargetException() instanceof Exception) {
					throw new ReteException(ex2.getMessage(), (Exception) ex2.getTargetException());
				}
				throw new ReteException(ex2.getMessage(), ex2);
			}
			return createValueObject(retVal, rf, ref);
		}
	}

	/**
	 * Looks for an exact public method using argument classes adjusted for var-args. On
	 * NoSuchMethodException for a java.util class with any generic argument, it retries once with
	 * Object in the generic slots. Any other miss leaves the method null and raises ReteException.
	 */
	public Method getMethod(final Class cl, final String methodName, final List argumentList,
			Class[] argumentClasses, Object[] arguments, final RuleToken t) throws ReteException {
		Method method = null;
		try {
			final Class[] argClassesAfterhandlingVarArg = EngineUtil.getArgClassesAfterHandingVarArgs(argumentList,
					argumentClasses);
			method = cl.getMethod(methodName, argClassesAfterhandlingVarArg);
		} catch (NoSuchMethodException e) {
			final String packName = cl.getPackage().getName();
			if (packName.equals("java.util")) {
				boolean genericFlag = false;
				for (int i = 0; i < argumentList.size(); ++i) {
					final Object obj = argumentList.get(i);
					if (obj instanceof Argument && ((Argument) obj).isGenericsArg()) {
						genericFlag = true;
						break;
					}
				}
				if (genericFlag) {
					try {
						argumentClasses = getMatchingClassesAfterHandlingPreGenericFix(argumentList, arguments, t);
						final Class[] argClassesAfterhandlingVarArg2 = EngineUtil
								.getArgClassesAfterHandingVarArgs(argumentList, argumentClasses);
						method = cl.getMethod(methodName, argClassesAfterhandlingVarArg2);
					} catch (NoSuchMethodException e2) {
						throw new ReteException("No matching method named " + methodName + " found in class " + cl.getName(), e2);
					} catch (ClassNotFoundException nfe) {
						// The ClassNotFoundException is rewrapped with its message only, and the
						// original is not kept as the cause.
						throw new ReteException(nfe.getMessage());
					}
				}
			}
		} catch (ClassNotFoundException nfe2) {
			throw new ReteException(nfe2.getMessage());
		}
		if (method == null) {
			throw new ReteException("No matching method named " + methodName + " found in class " + cl.getName());
		}
		return method;
	}

	/**
	 * The XML kind is resolved through resolveXMLReference, and a null result raises
	 * InsufficientDataForEvaluationException. Argument values are evaluated in order and passed to
	 * SDOXmlEvaluator as an array. The argument-less overload is used when the list is empty.
	 */
	protected Value evaluateXmlReference(final XmlReference ref, final RuleToken t, final boolean checkAllFacts)
			throws InsufficientDataForEvaluationException, Exception {
		Object wrapper = null;
		XmlReteFact rf = null;
		final String xmlkind = ref.getKind();
		wrapper = (RulesXMLDataObject) resolveXMLReference(xmlkind, t, checkAllFacts);
		if (wrapper == null) {
			final String excepMessage = "Could not resolve element" + xmlkind;
			throw new InsufficientDataForEvaluationException(excepMessage);
		}

		Object retVal = null;
		if (wrapper instanceof RulesXMLDataObject) {
			if (ref.getArgumentsList().size() != 0) {
				final List args = new ArrayList();
				final Iterator iterator = ref.getArguments();
				while (iterator.hasNext()) {
					final Argument arg = (Argument) iterator.next();
					final Object obj = evaluateArgument(arg, t, checkAllFacts);
					args.add(obj);
				}
				retVal = SDOXmlEvaluator.evaluateXmlReference(t, (RulesXMLDataObject) wrapper, ref, args.toArray());
			} else {
				retVal = SDOXmlEvaluator.evaluateXmlReference(t, (RulesXMLDataObject) wrapper, ref);
			}
		}
		// rf is still null at this point, and createValueObject1 ignores it anyway.
		return createValueObject1(retVal, rf, ref);
	}

	/**
	 * Tries the token's class loader first. Only a ClassNotFoundException falls back to the fact
	 * resolver, and a failure there becomes ReteException.
	 */
	public Class getClassGivenClassName(final String className, final ReteToken token, final String routineName)
			throws ReteException {
		ClassLoader loader = null;
		try {
			loader = token.getClassLoader();
			return loader.loadClass(className);
		} catch (ClassNotFoundException cnfe) {
			try {
				return token.getFactResolver().getClassGivenClassName(className);
			} catch (Exception ex) {
				throw new ReteException("Unable to load class: " + className, ex);
			}
		}
	}

	/**
	 * Loads the class only through the token's class loader, with no resolver fallback, and calls
	 * its no-argument constructor. A missing class and a failed instantiation each get their own
	 * message. Every other exception is reported with the access-denied message.
	 */
	public Object createNewInstanceOfReference(final String className, final ReteToken token, final String routineName)
			throws ReteException {
		try {
			final ClassLoader loader = token.getClassLoader();
			return loader.loadClass(className).newInstance();
		} catch (ClassNotFoundException cnfe) {
			throw new ReteException("Could not resolve variable:Could not find class: " + className, cnfe);
		} catch (InstantiationException ie) {
			throw new ReteException("Could not instantiate a variable of type " + className, ie);
		} catch (Exception iae) {
			throw new ReteException("Access denied while trying to instantiate variable of type " + className, iae);
		}
	}
}
