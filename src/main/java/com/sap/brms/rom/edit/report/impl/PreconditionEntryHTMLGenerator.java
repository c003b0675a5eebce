package com.sap.brms.rom.edit.report.impl;

import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.report.IReportGenerator;

/**
 * This class will generate the fragment for the Preconditions Entry
 * 
 * 
 */
public class PreconditionEntryHTMLGenerator implements IReportGenerator {

	/**
	 * This method will return the precondition entry fragment
	 * 
	 * @param obj
	 *            This will be the PreconditionEntry object
	 * @return This String will be having the html fragment for the
	 *         PreconditionEntry object
	 */

	public String getFragment(RuleEditorAPIBaseInterface obj) {
		StringBuffer preconditionFrag = new StringBuffer();
		PreconditionEntry preCondEntry = null;
		String preCondOption = null;
		// Any object other than a PreconditionEntry yields an empty string.
		if (obj != null && obj instanceof PreconditionEntry) {
			preCondEntry = (PreconditionEntry) obj;
			preCondOption = BaseHTMLTagGenerator.getDynamicValueFragment(preCondEntry.getRuleName());
			// Only the label differs between a negated and a plain precondition, and both follow
			// the rule name after two spaces.
			if (preCondEntry.isNegated()) {
				preCondOption = preCondOption.concat(BaseHTMLTagGenerator
						.getActionLabel(BaseHTMLTagGenerator.getSpaces(2) + "must not be Satisfied"));
			} else {
				preCondOption = preCondOption.concat(BaseHTMLTagGenerator
						.getActionLabel(BaseHTMLTagGenerator.getSpaces(2) + "must  be Satisfied"));
			}

			// Only a table cell is produced. The caller wraps it in a row.
			preconditionFrag.append(BaseHTMLTagGenerator.getTableDataFragment(preCondOption));

		} 
		return preconditionFrag.toString();
	}
}
