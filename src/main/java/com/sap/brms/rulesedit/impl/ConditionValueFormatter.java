/*
 * Turns a rule condition value into display text for the project's viewing locale. getContent
 * picks one of three paths. For "other" conditions it flattens the fact into bracketed lines
 * joined by logical operators (getFactContent). For a java.util.Date return type it renders the
 * comparator as "before" or "after". Otherwise it renders an In/Not In list, replacing each
 * element with an alias name where one is found. When the date or list path yields null, the
 * generic AliasHelper.getAliasedString rendering is used instead.
 */
package com.sap.brms.rulesedit.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasHelper;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.aliases.EnumeratedData;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.FactBracCombo;
import com.sap.brms.qrules.rom.NestedFactUtility;
import com.sap.brms.qrules.rom.Primitive;
import com.sap.brms.qrules.rom.RangeExpression;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.SimpleRangeExpression;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rulesedit.helper.CellValueFormatterHelper;
import com.sap.brms.rulesedit.helper.RulesEditAPIHelper;
import com.sap.brms.rulesedit.rom.api.IInternalProject;

import java.util.Iterator;
import java.util.List;

/**
 * This class is used to extract the formatted condition value from the ConditionValue object.
 */
public class ConditionValueFormatter {

	public String getContent(
			IInternalProject iProject,
			final ConditionValue conditionValue,
			final AliasSet[] aSets,
			final String condStubReturnType,
			final boolean isOtherCondition) throws RuleEditorException {
		String viewingLocale = iProject.getViewingLocale();

		StringBuffer value = new StringBuffer();
		// An "other" condition is rendered only from its fact and returns straight away, so a
		// missing fact gives an empty string rather than the aliased fallback.
		if (isOtherCondition) {
			final Fact fact = conditionValue.getFact();
			if (fact != null) {
				getFactContent(viewingLocale, aSets, value, fact);
			}
			return value.toString();
		}

		String val = null;
		// The return type is matched by exact class-name string, so only "java.util.Date" takes
		// the date path.
		if (condStubReturnType.equals("java.util.Date")) {
			final SimpleRangeExpression simpleRangeExpression = getSimpleRangeExpression(conditionValue);
			val = getContentForDate(simpleRangeExpression);

		} else {
			val = getContentForInNotIn(iProject, conditionValue, aSets);
		}

		// A null here means the helper did not handle the shape. Examples are a date comparator
		// other than Less Than or Greater Than, or a non-list or non-In expression.
		if (val != null) {
			return val;
		} else {
			return AliasHelper.getAliasedString(conditionValue, aSets, viewingLocale);
		}

	}

	/**
	 * The comparators are matched case-sensitively with equals, unlike the In/Not In check, which
	 * ignores case. Any other comparator returns null so that getContent falls back.
	 */
	private String getContentForDate(SimpleRangeExpression simpleExp) {
		String comparator = simpleExp.getComparator();

		String value = null;
		if (comparator.equals("Less Than")) {
			value = "before " + simpleExp.getExpression().toString();
		} else if (comparator.equals("Greater Than")) {
			value = "after " + simpleExp.getExpression().toString();
		}

		return value;
	}

	/**
	 * This function forms the "In" and "Not In" type data type rule text as per the viewing locale
	 */
	private String getContentForInNotIn(IInternalProject iProject, final ConditionValue conditionValue,
			final AliasSet[] aSets) {
		String value = null;
		String viewingLocale = iProject.getViewingLocale();

		SimpleRangeExpression simpleRangeExpression = getSimpleRangeExpression(conditionValue);
		Expression exp = simpleRangeExpression.getExpression();

		// Only list expressions with an "In" or "Not In" comparator are handled here; others return null
		if (exp instanceof SimpleExpList
				&& ("In".equalsIgnoreCase(simpleRangeExpression.getComparator()) || "Not In"
						.equalsIgnoreCase(simpleRangeExpression.getComparator()))) {
			StringBuffer sb = new StringBuffer();
			// The comparator is appended as stored, so its own casing appears in the output even
			// though the match above ignored case.
			sb.append(simpleRangeExpression.getComparator());
			List expList = ((SimpleExpList) exp).getList();
			// enum values alias
			int size = expList.size();
			for (int i = 0; i < size; i++) {
				BaseAlias alias = null;
				Expression newExp = (Expression) expList.get(i);
				if (newExp instanceof SimpleExp) {
					SimpleExp sExp = (SimpleExp) newExp;
					// aSets must hold at least three alias sets, since indexes 0, 1 and 2 are
					// passed to the lookup.
					alias = RulesEditAPIHelper
							.getAlias(aSets[0], aSets[1], aSets[2], sExp);
					if (alias == null) {
						Primitive pri = sExp.getPrimitiveValue();
						pri.getValue();
						String dataTypeName = RulesEditAPIHelper.getMappedDataTypeOfReturnType(iProject, (Alias) alias);
						// The enumeration is searched only when a data type name is mapped. The
						// first enumerated value equal to the primitive's value supplies the
						// alias, and the loop stops there.
						if (dataTypeName != null) {
							DataType dataType = null;
							dataType = CellValueFormatterHelper.getDataType(dataTypeName, aSets[0]);
							List<EnumeratedData> enumDataList = dataType.getAllData();
							for (EnumeratedData enumData : enumDataList) {
								if (pri.getValue().equals(enumData.getValue())) {
									alias = CellValueFormatterHelper.getAlias(enumData, aSets[0]);
									break;
								}
							}
						}
					}
				}
				// An element with an alias prints its name in the viewing locale. Any other
				// element, including non-SimpleExp entries, prints its trimmed toString.
				if (alias != null) {
					sb.append(" ").append(alias.getAliasName(viewingLocale));
				} else {
					sb.append(" ").append(newExp.toString().trim());
				}
				if (i != size - 1) {
					sb.append(";");
				}
			}
			value = sb.toString();
		}
		return value;
	}

	/**
	 * This method gets the SimpleRangeExpression from the condition value object
	 */
	private SimpleRangeExpression getSimpleRangeExpression(final ConditionValue conditionValue) {
		RangeExpression rangeExpression = conditionValue.getRangeExpression();
		// The condition's range expression must be a SimpleRangeExpression, since this cast throws
		// ClassCastException for any other subtype.
		SimpleRangeExpression simpleExp = (SimpleRangeExpression) rangeExpression;
		return simpleExp;
	}

	/**
	 * This method gets the content for a fact object
	 */
	private void getFactContent(String viewingLocale, final AliasSet[] aSets, StringBuffer value,
			final Fact fact) throws RuleEditorException {
		// Each unwound entry carries one simple fact plus the logical operator before it and its
		// counts of left and right brackets. The loop writes them in sequence.
		FactBracCombo[] unwindFacts = NestedFactUtility.unwindFacts(fact);

		for (int i = 0; i < unwindFacts.length; i++) {
			SimpleFact simpleFact = unwindFacts[i].getFact();
			String comparator = simpleFact.getComparator();
			Expression lValue = simpleFact.getLValue();
			Expression rValue = simpleFact.getRValue();
			String lExpressionContent = CellValueFormatterHelper.getExpressionContent(lValue, aSets, viewingLocale);
			String rExpressionContent = CellValueFormatterHelper.getExpressionContent(rValue, aSets, viewingLocale);
			String logicalOperator = unwindFacts[i].getOperator();
			// When an entry has an operator, it is written first followed by a space. For example,
			// "AND" plus a fact gives "AND " before the fact text.
			if (logicalOperator != null) {
				value.append(logicalOperator);
				value.append(" ");
			}

			int noOfLeftBrackets = unwindFacts[i].getNoOfLeftBrackets();
			// With more than one fact, an unbracketed fact gets an extra leading space. After "AND
			// " this produces "AND  b = 2". A single fact gets no such space.
			if (0 == noOfLeftBrackets && unwindFacts.length > 1) {
				value.append(" ");
			}
			CellValueFormatterHelper.appendBrackets(noOfLeftBrackets, value, "{");
			if (noOfLeftBrackets > 0) {
				value.append(" ");
			}

			// The fact body is always "left comparator right", with both sides rendered through
			// the alias sets in the viewing locale.
			value.append(lExpressionContent);
			value.append(" ");
			value.append(comparator);
			value.append(" ");
			value.append(rExpressionContent);

			int noOfRightBrackets = unwindFacts[i].getNoOfRightBrackets();
			if (noOfRightBrackets > 0) {
				value.append(" ");
			}
			CellValueFormatterHelper.appendBrackets(noOfRightBrackets, value, "}");

			// Facts are separated by the platform line separator, with none after the last, so one
			// fact gives one line.
			if (i != unwindFacts.length - 1) {
				value.append(System.getProperty("line.separator"));
			}
		}
	}

}
