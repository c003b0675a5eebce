/*
 * Renders a decision table's additional condition cell as HTML by escaping each condition's string
 * form and following it with a line break tag. A failure while reading the conditions is logged as
 * a warning and leaves the fragment empty. Any object that is not an additional condition cell
 * entry renders as an empty string.
 */
package com.sap.brms.rom.edit.report.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.rom.edit.AdditionalConditionCellEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.report.IReportGenerator;

/**
 * This is a AdditionalConditionCellEntryHTMLGenerator.
 * 
 *
 */
public class AdditionalConditionCellEntryHTMLGenerator implements
		IReportGenerator {

	/** The logger. */
	private static transient Logger logger = LogManager
			.getLogger(AdditionalConditionCellEntryHTMLGenerator.class);

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.report.IReportGenerator#getFragment(com.sap.brms.rom.edit.RuleEditorAPIBaseInterface)
	 */
	public String getFragment(RuleEditorAPIBaseInterface obj) {

		StringBuffer addCondCellFrag = new StringBuffer();

		AdditionalConditionCellEntry addConditionCellEntry = null;

		if (obj != null && obj instanceof AdditionalConditionCellEntry) {

			addConditionCellEntry = (AdditionalConditionCellEntry) obj;
			try {
				addCondCellFrag.append(getFormattedValue(addConditionCellEntry));
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
			}
		}
		return addCondCellFrag.toString();
	}

	/**
	 * 
	 * @param addConditionCellEntry - ADC entry
	 * @return Formatted value of the Additional Condition Entry
	 * @throws RuleEditorException - Rule Editor Exception
	 */
	private String getFormattedValue(
			AdditionalConditionCellEntry addConditionCellEntry)
			throws RuleEditorException {

		StringBuffer formattedValue = new StringBuffer();

		ConditionEntry[] value = addConditionCellEntry.getConditions();

		// Unlike the action cell, every condition, including the last, is followed by a break.
		// Conditions c1 and c2 therefore give c1, break, c2, break, and an empty array gives an
		// empty string.
		for (ConditionEntry cond : value) {

			formattedValue.append(CellEntryHTMLGenerator.escapeHtml(cond.toString()));
			formattedValue.append(HTMLTag.BR.getStartTag(""));
		}

		return formattedValue.toString();
	}

}
