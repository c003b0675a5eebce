package com.sap.brms.rom.edit.report;

import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;

/**
 * 
 *
 * This class is responsible for generating report for the Project.
 *
 */
public interface IReportGenerator {

	/**
	 * 
	 * Returns the report fragment for the given entity.
	 * 
	 * @param brmskey
	 * @return String
	 * @throws RuleEditorException
	 */
	public String getFragment(RuleEditorAPIBaseInterface brmskey) throws RuleEditorException;
}
