package com.sap.brms.rom.edit.report.impl;

import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.report.IReportGenerator;
import com.sap.brms.rom.edit.report.IReportGeneratorFactory;
import com.sap.brms.rom.edit.report.ReportGeneratorFactoryService;

/**
 * <hr>
 * Class which will generate the html fragment for the Flow Entry object <br>
 * 
 * <hr> 
 */
public class FlowHTMLGenerator implements IReportGenerator {
	private IReportGeneratorFactory repGenFactory = null;
	/**
	 * The time stamp is part of the image folder name, so it must match the one used for the rest
	 * of the report.
	 */
	private String timeStamp = null;

	/**
	 * This is the constructor of this class which will initialize the instance
	 * of the factory for the generation of report attributes
	 * 
	 */
	public FlowHTMLGenerator(String timeStamp) {
		super();
		this.repGenFactory = ReportGeneratorFactoryService.getReportGeneratorFactory();
		this.timeStamp = timeStamp;
	}

	/**
	 * This method will return the flow fragment
	 * 
	 * @param obj
	 *            This will be the FlowEntry object
	 * @return This String will be having the html fragment for the FlowEntry
	 *         object
	 * @throws RuleEditorException
	 *             This exception needs to be handled by the client
	 */
	public String getFragment(RuleEditorAPIBaseInterface obj) throws RuleEditorException {
		StringBuffer flowFragment = new StringBuffer();
		if (obj != null && obj instanceof FlowEntry) {
			FlowEntry flowEntry = (FlowEntry) obj;
			// Flows use the "Flow+" prefix and rules use "Rule+", so a flow and a rule with the
			// same name get different anchors.
			flowFragment.append(BaseHTMLTagGenerator.getDIVTagWithID("divWithBottomBorder"));
			flowFragment.append(BaseHTMLTagGenerator.getAnchorFragment("Flow+" + flowEntry.getName()));
			flowFragment.append(getFlowImage(flowEntry));
			flowFragment.append(BaseHTMLTagGenerator.getLinkToTopFragment());
			flowFragment.append(HTMLTag.DIV.getEndTag());
		}
		return flowFragment.toString();
	}

	private String getFlowImage(FlowEntry flowEntry) {
		StringBuffer flowImageFrag = new StringBuffer();
		flowImageFrag.append(BaseHTMLTagGenerator.getStartTable());
		// The image path is relative. Example: ruleset "Pricing", time stamp "T1" and flow "Main"
		// give "Pricing_T1_files/Main.jpeg".
		String location = flowEntry.getFlowRulesetEntry().getRulesetName() + "_" + timeStamp + "_files/"
				+ flowEntry.getName() + ".jpeg";
		// The first row holds the flow name as a heading and the second holds the image.
		flowImageFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		flowImageFrag.append(BaseHTMLTagGenerator.getTableDataFragment(BaseHTMLTagGenerator.getLabelFragmentForRowHeading(
				flowEntry.getName(), HTMLTag.A, "#000000", "2", true), "align=\"left\" valign=\"top\""));
		flowImageFrag.append(HTMLTag.TR.getEndTag());
		flowImageFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		flowImageFrag.append(BaseHTMLTagGenerator.getTableDataFragment(BaseHTMLTagGenerator.getImageFrag(location),
				"align=\"left\" valign=\"top\""));
		flowImageFrag.append(HTMLTag.TR.getEndTag());
		flowImageFrag.append(HTMLTag.TABLE.getEndTag());
		return flowImageFrag.toString();
	}
}
