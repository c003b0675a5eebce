package com.sap.brms.rom.edit.report.impl;

import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.AdditionalActionCellEntry;
import com.sap.brms.rom.edit.AdditionalConditionCellEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.TaskActionEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.report.IReportGenerator;
import com.sap.brms.rom.edit.report.IReportGeneratorFactory;

/**
 * <hr>
 * Class which will return the instance of the report generator based on the
 * input object. <br>
 * 
 * <hr>
 */
public class ReportGeneratorFactory extends IReportGeneratorFactory {

	/**
	 * This method will be returning the report generator based on the input
	 * rule object
	 * 
	 * @param obj
	 *            This will be the object for which the generator is invoked
	 * @return IReportGenerator This will be the instance of the object which
	 *         will generate the required html fragment.
	 */
	@Override
	public IReportGenerator getHTMLReportGenerator(RuleEditorAPIBaseInterface obj) {
		// The first matching instanceof wins. If one entry type extends another, the more specific
		// type must be tested first.
		if (obj instanceof RulesetEntry) {
			return new RulesetHTMLGenerator();
		} else if (obj instanceof RuleEntry) {
			return new RuleHTMLGenerator();
		} else if (obj instanceof DecisionTableEntry) {
			return new DecisionTableHTMLGenerator();
		} else if (obj instanceof DefinitionEntry) {
			return new DefinitionsHTMLGenerator();
		} else if (obj instanceof PreconditionEntry) {
			return new PreconditionEntryHTMLGenerator();
		} else if (obj instanceof ConditionEntry) {
			return new ConditionEntryHTMLGenerator();
		} else if (obj instanceof ActionEntry) {
			return new ActionEntryHTMLGenerator();
		} else if (obj instanceof ArgumentEntry) {
			return new ArgumentEntryHTMLGenerator();
		} else if (obj instanceof ExpressionEntry) {
			return new ExpressionEntryHTMLGenerator();
		} else if (obj instanceof CellEntry) {
			return new CellEntryHTMLGenerator();
		} else if (obj instanceof AdditionalConditionCellEntry) {
			return new AdditionalConditionCellEntryHTMLGenerator();
		} else if (obj instanceof AdditionalActionCellEntry) {
			return new AdditionalActionCellEntryHTMLGenerator();
		} else if (obj instanceof TaskEntry) {
			// TaskEntry is rendered by RuleScriptHTMLGenerator.
			return new RuleScriptHTMLGenerator();
		} else if (obj instanceof TaskActionEntry) {
			return new TaskActionEntryHTMLGenerator();
		} else if (obj instanceof ProjectEntry){
			return new SharedResourcesHTMLGenerator();
		} else {
			// Unsupported types get null. Callers that cast the result and call getFragment must
			// pass only the types listed above.
			return null;
		}
	}

	@Override
	public IReportGenerator getHTMLReportGenerator(RuleEditorAPIBaseInterface obj, String time) {
		if (obj instanceof FlowRulesetEntry) {
			return new RulesetHTMLGenerator(time);
		} else if (obj instanceof FlowEntry) {
			return new FlowHTMLGenerator(time);
		}else {
			// All other types fall back to the lookup without time, and the time value is dropped.
			return getHTMLReportGenerator(obj);
		}
	}
}
