/*
 * Builds the HTML report section for a single rule. The section starts with an anchor named
 * "Rule+" followed by the rule name. Then comes a bordered div that holds an overview table, a
 * preconditions table, and an If/Then table of conditions and actions, followed by a link back to
 * the top. The overview table lists the name, priority, overriding rules, effectivity and comment.
 * The preconditions table appears only when the rule has preconditions. Precondition, condition
 * and action fragments are produced by generators obtained from the shared report generator
 * factory. Each cast relies on the factory's instanceof mapping for that entry type.
 */
package com.sap.brms.rom.edit.report.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.EffectiveDateAndTimeEntry;
import com.sap.brms.rom.edit.EffectivityEntry;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.report.IReportGenerator;
import com.sap.brms.rom.edit.report.IReportGeneratorFactory;
import com.sap.brms.rom.edit.report.ReportGeneratorFactoryService;

/**
 * <hr>
 * Generates the HTML fragment for the Rule <br>
 * 
 * <hr>
 */
public class RuleHTMLGenerator implements IReportGenerator {
	/**
	 * Used only by getEffectivityFrag, to record a failed effectivity lookup without aborting the
	 * report.
	 */
	private static transient Logger logger = LogManager.getLogger(RuleHTMLGenerator.class);

	/**
	 * Obtained once in the constructor and reused for every precondition, condition and action of
	 * the rule.
	 */
	private IReportGeneratorFactory repGenFactory = null;

	/**
	 * This is the constructor of this class which will initialize the instance
	 * of the factory for the generation of report attributes
	 */
	public RuleHTMLGenerator() {
		repGenFactory = ReportGeneratorFactoryService.getReportGeneratorFactory();
	}

	/**
	 * This method will return the rule entry fragment
	 * 
	 * @param obj
	 *            This will be the RuleEntry object
	 * @return This String will be having the html fragment for the RuleEntry
	 *         object
	 * @throws RuleEditorException
	 *             This exception needs to be handled by the client
	 */
	public String getFragment(RuleEditorAPIBaseInterface obj) throws RuleEditorException {
		StringBuffer ruleFragment = new StringBuffer();
		// A null or non-rule input produces an empty string. The anchor is emitted before the div,
		// so links to "Rule+name" land at the top of the bordered section.
		if (obj != null && obj instanceof RuleEntry) {
			RuleEntry ruleEntry = (RuleEntry) obj;
			ruleFragment.append(BaseHTMLTagGenerator.getAnchorFragment("Rule+" + ruleEntry.getName()));
			ruleFragment.append(BaseHTMLTagGenerator.getDIVTagWithID("divWithBottomBorder"));
			ruleFragment.append(getRuleOverviewFragment(ruleEntry));
			ruleFragment.append(getRulePreconditionFragment(ruleEntry));
			ruleFragment.append(getRuleFragment(ruleEntry));
			ruleFragment.append(BaseHTMLTagGenerator.getLinkToTopFragment());
			ruleFragment.append(HTMLTag.DIV.getEndTag());
		}

		return ruleFragment.toString();
	}

	private String getRulePreconditionFragment(RuleEntry ruleEntry) {
		PreconditionEntry[] preCondtionEntries = ruleEntry.getPreconditions();

		// A rule with no preconditions gets no table at all, not even the "Preconditions" header
		// row.
		if (preCondtionEntries.length <= 0) {
			return "";
		}

		StringBuffer preCondFrag = new StringBuffer();
		PreconditionEntry preconditionEntry = null;
		PreconditionEntryHTMLGenerator preConditionHTMLGenerator = null;
		preCondFrag.append(BaseHTMLTagGenerator.getStartTable());
		preCondFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		preCondFrag.append(BaseHTMLTagGenerator.getTableHeaderFragment(BaseHTMLTagGenerator
				.getKeywordFragment("Preconditions  : ")));
		preCondFrag.append(HTMLTag.TR.getEndTag());
		// Each precondition gets its own row. The precondition generator returns a single table
		// cell holding the rule name and whether that rule must or must not be satisfied.
		for (int index = 0; index < preCondtionEntries.length; index++) {
			preCondFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
			preconditionEntry = preCondtionEntries[index];
			preConditionHTMLGenerator = (PreconditionEntryHTMLGenerator) repGenFactory
					.getHTMLReportGenerator(preconditionEntry);
			preCondFrag.append(preConditionHTMLGenerator.getFragment(preconditionEntry));
			preCondFrag.append(HTMLTag.TR.getEndTag());
		}
		preCondFrag.append(HTMLTag.TABLE.getEndTag());

		return preCondFrag.toString();
	}

	private String getRuleFragment(RuleEntry ruleEntry) throws RuleEditorException {
		// Called before any condition or action fragment of this rule is generated.
		BaseHTMLTagGenerator.initBracketsCount();
		StringBuffer condAndActionFrag = new StringBuffer();
		condAndActionFrag.append(BaseHTMLTagGenerator.getBreakFrag(1));
		condAndActionFrag.append(BaseHTMLTagGenerator.getStartTable());
		condAndActionFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		condAndActionFrag.append(BaseHTMLTagGenerator.getTableHeaderFragment(BaseHTMLTagGenerator.getKeywordFragment("If")));
		condAndActionFrag.append(HTMLTag.TR.getEndTag());

		ConditionEntry[] condEntries = ruleEntry.getConditions();
		ActionEntry[] actionEntries = ruleEntry.getActions();
		ConditionEntry condEntry = null;
		ActionEntry actionEntry = null;
		ConditionEntryHTMLGenerator condHTMLGenerator = null;
		ActionEntryHTMLGenerator actionHTMLGenerator = null;

		// Condition fragments are appended in array order directly after the "If" header row, with
		// no row wrapper added by this method.
		for (int condIndex = 0; condIndex < condEntries.length; condIndex++) {
			condEntry = condEntries[condIndex];
			condHTMLGenerator = (ConditionEntryHTMLGenerator) repGenFactory.getHTMLReportGenerator(condEntry);
			condAndActionFrag.append(condHTMLGenerator.getFragment(condEntry));
		}
		// A row holding a single line break separates the If block from the "Then" header.
		condAndActionFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		condAndActionFrag.append(BaseHTMLTagGenerator.getTableDataFragment(BaseHTMLTagGenerator.getBreakFrag(1)));
		condAndActionFrag.append(HTMLTag.TR.getEndTag());

		condAndActionFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		condAndActionFrag
				.append(BaseHTMLTagGenerator.getTableHeaderFragment(BaseHTMLTagGenerator.getKeywordFragment("Then")));
		condAndActionFrag.append(HTMLTag.TR.getEndTag());
		// Action fragments follow the "Then" header in array order, inside the same table as the
		// conditions.
		for (int actionIndex = 0; actionIndex < actionEntries.length; actionIndex++) {
			actionEntry = actionEntries[actionIndex];
			actionHTMLGenerator = (ActionEntryHTMLGenerator) repGenFactory.getHTMLReportGenerator(actionEntry);
			condAndActionFrag.append(actionHTMLGenerator.getFragment(actionEntry));
		}
		condAndActionFrag.append(HTMLTag.TABLE.getEndTag());

		return condAndActionFrag.toString();
	}

	private String getRuleOverviewFragment(RuleEntry ruleEntry) {
		StringBuffer ruleOverviewFrag = new StringBuffer();
		ruleOverviewFrag.append(BaseHTMLTagGenerator.getStartTable());

		ruleOverviewFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		ruleOverviewFrag.append(BaseHTMLTagGenerator.getTableDataFragment((concatKeyWordAndDynamicFrag("Rule : ",
				ruleEntry.getName()))));
		ruleOverviewFrag.append(HTMLTag.TR.getEndTag());

		// For example, a priority of 5 is shown as the dynamic value "5" after the "Priority :"
		// keyword.
		String priority = Integer.toString(ruleEntry.getPriority());
		ruleOverviewFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		ruleOverviewFrag.append(BaseHTMLTagGenerator
				.getTableDataFragment((concatKeyWordAndDynamicFrag("Priority :", priority))));
		ruleOverviewFrag.append(HTMLTag.TR.getEndTag());

		String rulesetName = ruleEntry.getRulesetEntry().getRulesetName();
		String projectName = ruleEntry.getRulesetEntry().getProjectName();
		// The overriding rule names are looked up in the rule's own ruleset. The rule is
		// identified by project name, ruleset name and rule name, with the Rule reference type.
		String overriddenRules = RuleEditorHelper.getMutexNamesForDisplay(ruleEntry.getRulesetEntry(),
				new ReferenceEntityHolder(projectName, rulesetName, ruleEntry.getName(),
						ReferenceEntityHolder.ReferenceEntityType.Rule));
		ruleOverviewFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		ruleOverviewFrag.append(BaseHTMLTagGenerator.getTableDataFragment((concatKeyWordAndDynamicFrag("Overrides :",
				overriddenRules))));
		ruleOverviewFrag.append(HTMLTag.TR.getEndTag());

		String effectivity = getEffectivityFrag(ruleEntry);
		ruleOverviewFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		ruleOverviewFrag.append(BaseHTMLTagGenerator.getTableDataFragment((concatKeyWordAndDynamicFrag("Effectivity :",
				effectivity))));
		ruleOverviewFrag.append(HTMLTag.TR.getEndTag());

		// This row is left empty, with no cells, between the effectivity row and the comment row.
		ruleOverviewFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		ruleOverviewFrag.append(HTMLTag.TR.getEndTag());

		ruleOverviewFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		ruleOverviewFrag.append(BaseHTMLTagGenerator.getTableDataFragment(BaseHTMLTagGenerator.getCommentsFragment(ruleEntry
				.getComment())));
		ruleOverviewFrag.append(HTMLTag.TR.getEndTag());

		ruleOverviewFrag.append(HTMLTag.TABLE.getEndTag());

		return ruleOverviewFrag.toString();
	}

	/**
	 * Produces the keyword, two spaces, then the value in dynamic styling. For example, ("Rule :
	 * ", "R1") renders the keyword "Rule : " followed by two spaces and "R1".
	 */
	private String concatKeyWordAndDynamicFrag(String keyword, String dynamicValue) {
		StringBuffer finalTag = new StringBuffer();
		finalTag.append(BaseHTMLTagGenerator.getKeywordFragment(keyword));
		finalTag.append(BaseHTMLTagGenerator.getSpaces(2));
		finalTag.append(BaseHTMLTagGenerator.getDynamicValueFragment(dynamicValue));
		return finalTag.toString();
	}

	/**
	 * Falls back to "Always" in three cases: the rule has no date-and-time entry, that entry
	 * references no effectivity, or the lookup throws. A RuleEditorException is logged as a
	 * warning instead of being rethrown, so the overview table is still produced.
	 */
	private String getEffectivityFrag(RuleEntry rEntry) {
		String ruleEffName = "Always";
		EffectiveDateAndTimeEntry edat = rEntry.getEffectiveDateAndTimeEntry();
		if (edat != null) {
			try {
				EffectivityEntry effEntry = edat.getReferencedEffectivity();
				if (effEntry != null) {
					ruleEffName = effEntry.getName();
				}
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
			}
		}
		return ruleEffName;
	}
}
