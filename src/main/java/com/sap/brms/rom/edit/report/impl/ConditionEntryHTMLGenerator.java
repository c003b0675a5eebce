/*
 * Renders one ConditionEntry as HTML table rows whose leading spaces grow with bracket nesting,
 * the depth being BaseHTMLTagGenerator.brackCounts times StyleSheetConstants.NO_SPACES_COND_ENTRY.
 * Opening brackets raise that static counter and closing ones lower it, so depth carries from one
 * call to the next and conditions must be rendered in order. Every instance shares the same
 * counter. Operand values come from the ExpressionEntry generator that the factory supplies for
 * each entry.
 */
package com.sap.brms.rom.edit.report.impl;

import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.report.IReportGenerator;
import com.sap.brms.rom.edit.report.IReportGeneratorFactory;
import com.sap.brms.rom.edit.report.ReportGeneratorFactoryService;

public class ConditionEntryHTMLGenerator implements IReportGenerator {

	/**
	 * Set once in the constructor from ReportGeneratorFactoryService and used to look up a
	 * generator for each operand entry.
	 */
	private IReportGeneratorFactory repGenFactory = null;

	public ConditionEntryHTMLGenerator() {
		repGenFactory = ReportGeneratorFactoryService
				.getReportGeneratorFactory();
	}

	/**
	 * Generates the HTML table rows for the ConditionEntry passed as argument,
	 * including rows for the brackets opened before and closed after the
	 * condition.
	 * 
	 */

	public String getFragment(RuleEditorAPIBaseInterface obj)
			throws RuleEditorException {

		StringBuffer condFrag = new StringBuffer();

		ConditionEntry condEntry = null;

		// Anything null or not a ConditionEntry yields an empty string.
		if (obj != null && obj instanceof ConditionEntry) {

			condEntry = (ConditionEntry) obj;

			// Without opening brackets, the operator and expression share one row; otherwise the
			// operator gets its own row at the outer depth, the brackets follow, and the
			// expression sits inside them. Example with brackCounts 0, two brackets before and one
			// after: operator at depth 0, { at 0, { at 1, expression at 2, } at 1, leaving
			// brackCounts at 1.
			if (condEntry.getNoOfBracketsJustBeforeThisCondition() == 0) {

				condFrag.append(BaseHTMLTagGenerator.getTableRowFragment());

				String tdExp = BaseHTMLTagGenerator.getSpaces(BaseHTMLTagGenerator.brackCounts * StyleSheetConstants.NO_SPACES_COND_ENTRY);

				tdExp = tdExp.concat(getLogicalOperator(condEntry
						.getLogicalOperator()));

				tdExp = tdExp.concat(getExpression(condEntry));

				condFrag
						.append(BaseHTMLTagGenerator.getTableDataFragment(tdExp));

				condFrag.append(HTMLTag.TR.getEndTag());

				condFrag.append(getClosedBracketsFragment(condEntry
						.getNoOfBracketsJustAfterThisCondition()));

			} else {

				condFrag.append(BaseHTMLTagGenerator.getTableRowFragment());

				String tdExp = BaseHTMLTagGenerator.getSpaces(BaseHTMLTagGenerator.brackCounts * StyleSheetConstants.NO_SPACES_COND_ENTRY);

				tdExp = tdExp.concat(getLogicalOperator(condEntry
						.getLogicalOperator()));

				condFrag
						.append(BaseHTMLTagGenerator.getTableDataFragment(tdExp));

				condFrag.append(HTMLTag.TR.getEndTag());

				condFrag.append(getOpenBracketsFragment(condEntry
						.getNoOfBracketsJustBeforeThisCondition()));

				condFrag.append(BaseHTMLTagGenerator.getTableRowFragment());

				// Recomputed because getOpenBracketsFragment has just raised brackCounts.
				tdExp = BaseHTMLTagGenerator.getSpaces(BaseHTMLTagGenerator.brackCounts * StyleSheetConstants.NO_SPACES_COND_ENTRY);

				tdExp = tdExp.concat(getExpression(condEntry));

				condFrag
						.append(BaseHTMLTagGenerator.getTableDataFragment(tdExp));

				condFrag.append(HTMLTag.TR.getEndTag());

				condFrag.append(getClosedBracketsFragment(condEntry
						.getNoOfBracketsJustAfterThisCondition()));
			}
		}
		return condFrag.toString();
	}

	/**
	 * Builds left values, two spaces, comparator, two spaces, right values.
	 */
	private String getExpression(ConditionEntry condEntry)
			throws RuleEditorException {

		StringBuffer expression = new StringBuffer();

		expression.append(getValuesFromEntries(condEntry.getLValueEntries()));

		expression.append(BaseHTMLTagGenerator.getSpaces(2));

		expression.append(BaseHTMLTagGenerator.getComparatorFragment(condEntry
				.getComparator()));

		expression.append(BaseHTMLTagGenerator.getSpaces(2));

		expression.append(getValuesFromEntries(condEntry.getRValueEntries()));

		return expression.toString();
	}

	private String getLogicalOperator(String andOr) {

		StringBuffer logicalFrag = new StringBuffer();

		logicalFrag.append(BaseHTMLTagGenerator.getKeywordFragment(andOr));

		return logicalFrag.toString();
	}

	private String getOpenBracketsFragment(int bracCount) {

		StringBuffer openBrackets = new StringBuffer();

		String bracWithSapces = "";

		for (int index = 0; index < bracCount; index++) {

			openBrackets.append(BaseHTMLTagGenerator.getTableRowFragment());

			bracWithSapces = BaseHTMLTagGenerator.getSpaces(BaseHTMLTagGenerator.brackCounts * StyleSheetConstants.NO_SPACES_COND_ENTRY);
			bracWithSapces = bracWithSapces.concat(BaseHTMLTagGenerator.getActionLabel("{"));

			openBrackets.append(BaseHTMLTagGenerator
					.getTableDataFragment(bracWithSapces));

			openBrackets.append(HTMLTag.TR.getEndTag());

			// Raised after the row is written, so the brace stays at the outer depth and what
			// follows indents one level deeper; a count of zero or less adds nothing.
			BaseHTMLTagGenerator.brackCounts++;
		}
		return openBrackets.toString();
	}

	private String getClosedBracketsFragment(int bracCount) {

		StringBuffer closeBrackets = new StringBuffer();

		String bracWithSapces = "";

		for (int index = 0; index < bracCount; index++) {

			// Lowered before the row is written, so each } lines up with its matching {.
			BaseHTMLTagGenerator.brackCounts--;

			closeBrackets.append(BaseHTMLTagGenerator.getTableRowFragment());

			bracWithSapces = BaseHTMLTagGenerator.getSpaces(BaseHTMLTagGenerator.brackCounts * StyleSheetConstants.NO_SPACES_COND_ENTRY);
			bracWithSapces = bracWithSapces.concat(BaseHTMLTagGenerator.getActionLabel("}"));

			closeBrackets.append(BaseHTMLTagGenerator
					.getTableDataFragment(bracWithSapces));

			closeBrackets.append(HTMLTag.TR.getEndTag());
		}
		return closeBrackets.toString();
	}

	private String getValuesFromEntries(ExpressionEntry[] entries)
			throws RuleEditorException {

		StringBuffer valueEntries = new StringBuffer();

		// A null array gives an empty string, just like an empty one.
		if (entries != null) {

			ExpressionEntryHTMLGenerator expHTML = null;

			for (ExpressionEntry expEntry : entries) {

				// The cast holds only if the factory returns an ExpressionEntryHTMLGenerator for
				// every ExpressionEntry; otherwise a ClassCastException is thrown.
				expHTML = (ExpressionEntryHTMLGenerator) repGenFactory
						.getHTMLReportGenerator(expEntry);

				valueEntries.append(expHTML.getFragment(expEntry));
			}
		}
		return valueEntries.toString();
	}
}
