package com.sap.brms.rom.edit.report;

import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;

/**
 *
 * This class contains methods for creating an Instance of IReportGenerator.
 *
 */
public abstract class IReportGeneratorFactory {

	/**
	 * The first overload takes an XSLT name; the second leaves the stylesheet choice to the
	 * implementation.
	 */
	public abstract IReportGenerator getHTMLReportGenerator(RuleEditorAPIBaseInterface ruleEditorAPIBase, String xsltname);
	public abstract IReportGenerator getHTMLReportGenerator(RuleEditorAPIBaseInterface ruleEditorAPIBase);
}
