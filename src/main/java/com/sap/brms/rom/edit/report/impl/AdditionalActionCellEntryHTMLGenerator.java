/*
 * Renders a decision table's additional action cell as an HTML fragment. Each action's entry text
 * is escaped and joined to the next with a semicolon and a line break, and Execute actions get a
 * label in front. An error while reading the cell is logged as a warning and leaves the fragment
 * empty rather than propagating.
 */
package com.sap.brms.rom.edit.report.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.AdditionalActionCellEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.report.IReportGenerator;

/**
 * This is a AdditionalActionCellEntryHTMLGenerator.
 * 
 *
 */
public class AdditionalActionCellEntryHTMLGenerator implements IReportGenerator {

	/** The logger. */
	private static transient Logger logger = LogManager
			.getLogger(AdditionalActionCellEntryHTMLGenerator.class);

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.report.IReportGenerator#getFragment(com.sap.brms.rom.edit.RuleEditorAPIBaseInterface)
	 */
	public String getFragment(RuleEditorAPIBaseInterface obj)
			throws RuleEditorException {

		StringBuffer addActionCellFrag = new StringBuffer();

		AdditionalActionCellEntry addActionCellEntry = null;

		// null fails instanceof, so a null or any other entry type yields an empty string.
		if (obj instanceof AdditionalActionCellEntry) {
			addActionCellEntry = (AdditionalActionCellEntry) obj;

			try {
				String value = getFormattedValue(addActionCellEntry);
				if (value == null){
					value = "";
				}
				addActionCellFrag.append(value);

			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
			}
		}
		return addActionCellFrag.toString();
	}

	/**
	 * 
	 * @param addActionCellEntry ADC Entry
	 * @return Formatted Value of the Additional Action Entry
	 * @throws RuleEditorException - Rule Editor Exception
	 */
	private String getFormattedValue(AdditionalActionCellEntry addActionCellEntry)
			throws RuleEditorException {

		StringBuffer formattedValue = new StringBuffer();

		ActionEntry[] actions = addActionCellEntry.getActions();
		
		// For actions A (Assign) and B (Execute), the result is A's entry, then "; " and a break
		// tag, then "Execute :: " and B's entry. A single action gets no separator, and an empty
		// array gives "".
		for (int i = 0; i < actions.length; i++) {

			if (i != 0) {
				formattedValue.append("; ");
				formattedValue.append(HTMLTag.BR.getStartTag(""));
			}
			
			if (actions[i].getType().equals("Execute")){
				formattedValue.append("Execute :: ");
			}
			
			// String.valueOf turns a null entry into the text "null" before escaping. The "Execute
			// :: " label is appended unescaped.
			formattedValue.append(CellEntryHTMLGenerator.escapeHtml(String.valueOf(actions[i].getEntry())));
		}

		return formattedValue.toString();
	}
}
