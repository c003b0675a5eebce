package com.sap.brms.rom.edit.report.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.rom.edit.ApplyRuleTAEntry;
import com.sap.brms.rom.edit.ApplyRulesetTAEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.AssertTAEntry;
import com.sap.brms.rom.edit.AssignTAEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.ConditionalTAEntry;
import com.sap.brms.rom.edit.ConditionalTAPieceEntry;
import com.sap.brms.rom.edit.EvaluateTableTAEntry;
import com.sap.brms.rom.edit.ExecuteTAEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.ForEachTAEntry;
import com.sap.brms.rom.edit.RetractTAEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.TaskActionEntry;
import com.sap.brms.rom.edit.WhileTAEntry;
import com.sap.brms.rom.edit.report.IReportGenerator;
import com.sap.brms.rom.edit.report.IReportGeneratorFactory;
import com.sap.brms.rom.edit.report.ReportGeneratorFactoryService;

/**
 * Renders one task action, including loop and conditional bodies, as HTML table rows for the rule
 * report. Nested actions are rendered by generators taken from the report generator factory, with
 * a growing indent.
 */
public class TaskActionEntryHTMLGenerator implements IReportGenerator {
	private static transient Logger logger = LogManager
			.getLogger(TaskActionEntryHTMLGenerator.class);

	ArgumentEntry[] args = null;
	private IReportGeneratorFactory repGenFactory = null;

	/**
	 * Indentation step for each nesting level. With a For Each at 0, its body rows sit at 6, and a
	 * body nested in that at 12.
	 */
	private int spacesConstant = 6;

	public TaskActionEntryHTMLGenerator() {
		this.repGenFactory = ReportGeneratorFactoryService
				.getReportGeneratorFactory();

	}

	/**
	 * Renders the action without indentation and without the action label wrapper that the
	 * indenting overload adds. An object that is not a task action still gets the row start and
	 * end tags, so the row is empty.
	 */
	public String getFragment(final RuleEditorAPIBaseInterface obj)
			throws RuleEditorException {
		StringBuffer actionFrag = new StringBuffer();

		TaskActionEntry taskactionEntry = null;

		// html tag to start the row of the table
		actionFrag.append(BaseHTMLTagGenerator.getTableRowFragment());

		if (obj instanceof TaskActionEntry) {

			taskactionEntry = (TaskActionEntry) obj;

			// fetch the type of the entry and invoke a method accordingly
			// Forming the HTML Table with one column
			String actionExpression = getFragsAccordingToType(taskactionEntry,
					0);

			// Using the html tagGenerator to get the html tag
			actionFrag.append(BaseHTMLTagGenerator
					.getTableDataFragment(actionExpression));
		}

		// html tag to end the row of the table
		actionFrag.append(HTMLTag.TR.getEndTag());

		return actionFrag.toString();
	}

	/**
	 * Indenting overload used for nested actions. numberOfSpaces is passed down, so loop and
	 * conditional bodies inside this action indent relative to it.
	 */
	public String getFragment(final RuleEditorAPIBaseInterface obj,
			final int numberOfSpaces) throws RuleEditorException {
		StringBuffer actionFrag = new StringBuffer();

		TaskActionEntry taskactionEntry = null;

		// html tag to start the row of the table
		actionFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		String tdExp = BaseHTMLTagGenerator.getSpaces(numberOfSpaces);

		if (obj instanceof TaskActionEntry) {

			taskactionEntry = (TaskActionEntry) obj;

			// fetch the type of the entry and invoke a method accordingly
			// Forming the HTML Table with one column
			String actionExpression = getFragsAccordingToType(taskactionEntry,
					numberOfSpaces);

			// append the action after the indentation spaces
			tdExp = tdExp.concat(BaseHTMLTagGenerator
					.getActionLabel(actionExpression));

			// Using the html tagGenerator to get the html tag
			actionFrag.append(BaseHTMLTagGenerator.getTableDataFragment(tdExp));

		}

		// html tag to end the row of the table
		actionFrag.append(HTMLTag.TR.getEndTag());

		return actionFrag.toString();
	}

	/**
	 * @param taskactionEntry
	 * @param numberOfSpaces
	 * @return
	 */
	private String getFragsAccordingToType(
			final TaskActionEntry taskactionEntry, final int numberOfSpaces)
			throws RuleEditorException {
		// Type codes must match those in getActionType. A code not listed here renders as an empty
		// string, and most handlers also return "" when the entry's class does not match its code.
		final int type = taskactionEntry.getType();
		String actionExpression = "";

		if (type == TaskActionEntry.TYPE_ASSIGN) {
			actionExpression = getAssignActionFragment(taskactionEntry);
		} else if (type == TaskActionEntry.TYPE_ASSERT) {
			actionExpression = getAssertActionFragment(taskactionEntry);
		} else if (type == TaskActionEntry.TYPE_EVAL_TABLE) {
			actionExpression = getEvaluateDTActionFragment(taskactionEntry);
		} else if (type == TaskActionEntry.TYPE_EXECUTE) {
			actionExpression = getExecuteActionFragment(taskactionEntry);
		} else if (type == TaskActionEntry.TYPE_RETRACT) {
			actionExpression = getRetractActionFragment(taskactionEntry);
		} else if (type == TaskActionEntry.TYPE_APPLY_RULE) {
			actionExpression = getApplyRuleFragment(taskactionEntry);
		} else if (type == TaskActionEntry.TYPE_APPLY_RULESET) {
			actionExpression = getApplyRuleSetFragment(taskactionEntry);
		} else if (type == TaskActionEntry.TYPE_WHILE) {
			actionExpression = getWhileFragment(taskactionEntry, numberOfSpaces);
		} else if (type == TaskActionEntry.TYPE_EVAL_CONDITION) {
			actionExpression = getEvalConditionFragment(taskactionEntry,
					numberOfSpaces);
		} else if (type == TaskActionEntry.TYPE_FOREACH) {
			actionExpression = getForEachFragment(taskactionEntry,
					numberOfSpaces);
		} else if (type == TaskActionEntry.TYPE_LOOP_BREAK) {
			actionExpression = getBreakFragment(taskactionEntry);
		} else if (type == TaskActionEntry.TYPE_LOOP_CONTINUE) {
			actionExpression = getContinueFragment(taskactionEntry);
		}

		return actionExpression;

	}

	/**
	 * 
	 * @param taskActionEntry
	 * @param numberOfSpaces
	 * @return
	 */
	private String getForEachFragment(final TaskActionEntry taskActionEntry,
			final int numberOfSpaces) throws RuleEditorException {
		StringBuffer forEachFrag = new StringBuffer();
		ForEachTAEntry forEachTaEntry = null;

		if (taskActionEntry instanceof ForEachTAEntry) {
			forEachTaEntry = (ForEachTAEntry) taskActionEntry;

			String lval = forEachTaEntry.getLValueString();

			String rval = forEachTaEntry.getRValueString();

			TaskActionEntry[] arrayOfTaskAction = forEachTaEntry
					.getTaskActions();

			forEachFrag.append(getActionType(forEachTaEntry.getType()));

			forEachFrag.append(BaseHTMLTagGenerator.getSpaces(1));
			forEachFrag.append(BaseHTMLTagGenerator
					.getDynamicValueFragment(lval));
			forEachFrag.append(BaseHTMLTagGenerator.getSpaces(1));

			forEachFrag.append(BaseHTMLTagGenerator.getKeywordFragment("In"));

			forEachFrag.append(BaseHTMLTagGenerator.getSpaces(1));
			forEachFrag.append(BaseHTMLTagGenerator
					.getDynamicValueFragment(rval));

			// Now add the task actions
			TaskActionEntryHTMLGenerator taeGenerator = null;
			for (int i = 0; i < arrayOfTaskAction.length; i++) {
				TaskActionEntry tae = arrayOfTaskAction[i];
				// The cast assumes the factory returns this class for every task action; any other
				// generator fails with a ClassCastException.
				taeGenerator = (TaskActionEntryHTMLGenerator) repGenFactory
						.getHTMLReportGenerator(tae);
				// Body rows sit one step deeper than the loop header, so a loop at 6 spaces gets
				// body rows at 12.
				forEachFrag.append(taeGenerator.getFragment(tae, numberOfSpaces
						+ spacesConstant));
			}

		}
		return forEachFrag.toString();
	}

	/**
	 * @param taskActionEntry
	 * @return
	 */
	private String getAssertActionFragment(
			final TaskActionEntry taskActionEntry) {

		StringBuffer assertActionFrag = new StringBuffer();
		AssertTAEntry assertTaEntry = null;
		if (taskActionEntry instanceof AssertTAEntry) {
			assertTaEntry = (AssertTAEntry) taskActionEntry;

			// html tags for getting the action type
			// getActionType() will return the type in String format.
			assertActionFrag.append(getActionType(assertTaEntry.getType()));
			// If the assert has no method alias, only the label, this space and the toggle suffix
			// remain.
			assertActionFrag.append(BaseHTMLTagGenerator.getSpaces(1));

			// getting the argument called on assert function
			assertActionFrag.append(getArgExp(taskActionEntry));

			// getting the last flag for add assert object to returned list
			assertActionFrag.append(getAssertObjectToggle(taskActionEntry));
		}

		return assertActionFrag.toString();
	}

	/**
	 * 
	 * @param taskactionEntry
	 * @return
	 */
	private String getBreakFragment(final TaskActionEntry taskactionEntry) {
		StringBuffer breakFrag = new StringBuffer();
		breakFrag.append(getActionType(taskactionEntry.getType()));
		return breakFrag.toString();

	}

	/**
	 * 
	 * @param taskactionEntry
	 * @return
	 */
	private String getContinueFragment(final TaskActionEntry taskactionEntry) {
		StringBuffer continueFrag = new StringBuffer();
		continueFrag.append(getActionType(taskactionEntry.getType()));
		return continueFrag.toString();

	}

	/**
	 * @param entry
	 * @return
	 */
	private String getArgExpForApplyFragment(final TaskActionEntry entry) {

		StringBuffer argExpFrag = new StringBuffer();

		ArgumentEntry[] args = null;

		// Only apply-rule and apply-ruleset entries carry arguments here; any other entry renders
		// as an empty string.
		if (entry instanceof ApplyRuleTAEntry) {
			ApplyRuleTAEntry applyRuleTAEntry = (ApplyRuleTAEntry) entry;
			args = applyRuleTAEntry.getArguments();

		} else if (entry instanceof ApplyRulesetTAEntry) {
			ApplyRulesetTAEntry applyRulesetTAEntry = (ApplyRulesetTAEntry) entry;
			args = applyRulesetTAEntry.getArguments();
		}

		// argument entry can be null.
		if (args != null) {
			String tempString = " ";
			for (int argindex = 0; argindex < args.length; argindex++) {
				if (argindex != 0) {
					argExpFrag.append(BaseHTMLTagGenerator
							.getKeywordFragment(", "));
				}

				argExpFrag.append(addArgument(args[argindex], tempString));

			}
			return argExpFrag.toString();
		}
		return "";

	}

	/**
	 * @param entry
	 * @return
	 */
	private String getArgExp(final TaskActionEntry entry) {

		// Renders an execute or assert call from its method alias, replacing each brace-delimited
		// placeholder with the argument at the same position. The alias "add {0} to {1}" gives
		// "add ", argument 0, " to ", argument 1, then the trimmed tail "". A missing or empty
		// alias renders nothing, and the arguments are never read.
		ArgumentEntry[] args = null;
		String methodAlias = null;
		StringBuffer argExpFrag = new StringBuffer();

		if (entry instanceof AssertTAEntry) {
			AssertTAEntry assertTAEntry = (AssertTAEntry) entry;

			methodAlias = assertTAEntry.getAssertMethodAlias();
			if (methodAlias == null || methodAlias.equalsIgnoreCase("")) {
				return "";
			}

			// Arguments are matched to placeholders by position, so this array needs at least as
			// many entries as the alias has placeholders.
			args = assertTAEntry.getArgumentsOfExecuteMethod();

		} else if (entry instanceof ExecuteTAEntry) {
			ExecuteTAEntry executeTAEntry = (ExecuteTAEntry) entry;

			methodAlias = executeTAEntry.getExecuteMethodAlias();

			if (methodAlias == null || methodAlias.equalsIgnoreCase("")) {
				return "";
			}

			args = executeTAEntry.getArgumentsOfExecuteMethod();
		}

		// arguments can be null
		if (methodAlias != null) {
			// ref is the index just past the last placeholder used; text from there up to the next
			// opening brace is emitted as plain text.
			int ref = 0;
			int argIndex = 0;
			// Without arguments the whole alias is emitted by the tail step below, placeholders
			// included, after trimming.
			if (args != null) {
				int start = methodAlias.indexOf("{", ref);
				while (start >= 0) {
					int end = methodAlias.indexOf("}", start);

					// text before the arguments.
					String textBefore = methodAlias.substring(ref, start);

					argExpFrag
							.append(BaseHTMLTagGenerator
									.getDynamicValueFragment(textBefore));
					// The placeholder text keeps both braces, e.g. "{0}".
					String argPlaceholder = methodAlias.substring(start,
							end + 1);

					// adding the ArgumentEntry, if present
					argExpFrag.append(addArgument(args[argIndex],
							argPlaceholder));

					// The search resumes after the closing brace, so each placeholder is used only
					// once.
					ref = end + 1;

					start = methodAlias.indexOf("{", ref);
					argIndex++;
				}
			}

			// text after the closing brackets.
			String textAfter = methodAlias.substring(ref).trim();

			// Only the tail is trimmed; text between placeholders keeps its spaces.
			argExpFrag.append(BaseHTMLTagGenerator
					.getDynamicValueFragment(textAfter));
		}
		return argExpFrag.toString();
	}

	/**
	 * @param taskActionEntry
	 */
	private String getAssertObjectToggle(
			final TaskActionEntry taskActionEntry) {

		// the entry is either an assert TaskAction or an apply-ruleset
		// TaskAction
		if (taskActionEntry instanceof AssertTAEntry) {
			// For an assert the suffix reads "[ Add asserted object to return list = true ]" or "=
			// false".
			AssertTAEntry assertTaEntry = (AssertTAEntry) taskActionEntry;

			StringBuffer assertObjectToggle = new StringBuffer();

			assertObjectToggle
					.append(BaseHTMLTagGenerator.getSpaces(4));

			assertObjectToggle.append(BaseHTMLTagGenerator
					.getCommentsFragment("[ Add asserted object to return list = "));

			assertObjectToggle.append(BaseHTMLTagGenerator.getSpaces(1));

			boolean addedToReturnedList = assertTaEntry
					.isAssertedObjectAddedToReturnedList();

			assertObjectToggle.append(BaseHTMLTagGenerator
					.getStaticValueFragment(Boolean.toString(addedToReturnedList)));

			assertObjectToggle.append(BaseHTMLTagGenerator.getSpaces(1));

			assertObjectToggle.append(BaseHTMLTagGenerator
					.getCommentsFragment("]"));

			return assertObjectToggle.toString();

		} else if (taskActionEntry instanceof ApplyRulesetTAEntry) {

			ApplyRulesetTAEntry applyRulesetTAEntry = (ApplyRulesetTAEntry) taskActionEntry;

			// Every apply-ruleset entry gets these four spaces, but only flow rulesets add the
			// bracketed stop-on-error flag after them.
			StringBuffer assertObjectToggle = new StringBuffer();

			assertObjectToggle
			.append(BaseHTMLTagGenerator.getSpaces(4));

			if (applyRulesetTAEntry.isFlowRuleset()) {
				// only flow rulesets show the stop-on-error flag
				assertObjectToggle.append(BaseHTMLTagGenerator
						.getCommentsFragment("[ Stop execution on error = "));

				assertObjectToggle.append(BaseHTMLTagGenerator.getSpaces(1));

				boolean stopOnAbort = applyRulesetTAEntry
				.getStopExecutionOnAbort();

				assertObjectToggle.append(BaseHTMLTagGenerator
						.getStaticValueFragment(Boolean.toString(stopOnAbort)));

				assertObjectToggle.append(BaseHTMLTagGenerator.getSpaces(1));

				assertObjectToggle.append(BaseHTMLTagGenerator
						.getCommentsFragment("]"));
			}
			return assertObjectToggle.toString();
		} else {
			return "";
		}
	}

	/**
	 * @param taskActionEntry
	 * @return
	 */
	private String getAssignActionFragment(final TaskActionEntry taskActionEntry)
	throws RuleEditorException {
		// An assignment renders as its label, the variable name, " = ", then every assignment
		// expression back to back. The expressions array must be non-null for the loop.
		if (taskActionEntry instanceof AssignTAEntry) {
			AssignTAEntry assignActionEntry = (AssignTAEntry) taskActionEntry;

			StringBuffer assignActionFrag = new StringBuffer();

			// html tags for getting the action type
			// getActionType() will return the type in String format.
			assignActionFrag.append(getActionType(assignActionEntry.getType()));

			assignActionFrag.append(BaseHTMLTagGenerator
					.getDynamicValueFragment(assignActionEntry
							.getAssignmentVariableName()));

			assignActionFrag.append(BaseHTMLTagGenerator.getSpaces(1));

			assignActionFrag.append(BaseHTMLTagGenerator.getOperatorLabel("="));

			assignActionFrag.append(BaseHTMLTagGenerator.getSpaces(1));

			ExpressionEntry[] expEntries = assignActionEntry
					.getAssignmentExpressions();

			ExpressionEntryHTMLGenerator expHTMLGenerator = null;

			IReportGeneratorFactory reportGenFactory = new ReportGeneratorFactory();

			// looping over the expEntry array, to build html fragment for each
			for (ExpressionEntry expEntry : expEntries) {

				// The cast assumes the factory returns an ExpressionEntryHTMLGenerator for every
				// expression entry.
				expHTMLGenerator = (ExpressionEntryHTMLGenerator) reportGenFactory
				.getHTMLReportGenerator(expEntry);

				assignActionFrag.append(expHTMLGenerator.getFragment(expEntry));
			}
			return assignActionFrag.toString();
		} else {
			return "";
		}
	}

	/**
	 * @param evalDTActionEntry
	 * @return
	 */
	private String getEvaluateDTActionFragment(
			final TaskActionEntry evalDTActionEntry) throws RuleEditorException {
		StringBuffer evalDTActionFrag = new StringBuffer();
		EvaluateTableTAEntry evalTableTAEntry = null;

		if (evalDTActionEntry instanceof EvaluateTableTAEntry) {
			evalTableTAEntry = (EvaluateTableTAEntry) evalDTActionEntry;
		}

		// html tag for getting the EvaluateDecisionTable type
		// getActionType() returns type in String format.
		evalDTActionFrag.append(getActionType(evalDTActionEntry.getType()));

		String dtName = evalTableTAEntry.getDecisionTableName();
		evalDTActionFrag
		.append(BaseHTMLTagGenerator.getDynamicValueFragment(dtName));

		return evalDTActionFrag.toString();
	}

	/**
	 * @param taskactionEntry
	 * @return
	 */
	private String getApplyRuleFragment(final TaskActionEntry taskactionEntry) {
		if (taskactionEntry instanceof ApplyRuleTAEntry) {
			ApplyRuleTAEntry applyRuleTAEntry = (ApplyRuleTAEntry) taskactionEntry;

			StringBuffer applyRuleFrag = new StringBuffer();

			applyRuleFrag.append(getActionType(applyRuleTAEntry.getType()));

			// get the rule names in a array
			String[] arrayOfruleName = applyRuleTAEntry.getRuleNames();

			// Without rule names only the label is rendered; the "On" keyword and the arguments
			// are skipped.
			if (arrayOfruleName != null) {
				for (int i = 0; i < arrayOfruleName.length; i++) {

					// Commas go only between names, so ["a", "b"] renders as a, b.
					if (i != 0) {
						applyRuleFrag.append(BaseHTMLTagGenerator
								.getActionLabel(","));
					}
					applyRuleFrag.append(BaseHTMLTagGenerator
							.getDynamicValueFragment(arrayOfruleName[i]));
				}
				applyRuleFrag.append(BaseHTMLTagGenerator.getSpaces(1));

				applyRuleFrag.append(BaseHTMLTagGenerator.getActionLabel("On"));

				applyRuleFrag.append(BaseHTMLTagGenerator.getSpaces(1));

				applyRuleFrag
				.append(getArgExpForApplyFragment(taskactionEntry));
			}
			return applyRuleFrag.toString();

		} else {
			return "";
		}
	}

	/**
	 * @param taskactionEntry
	 * @return
	 */
	private String getApplyRuleSetFragment(final TaskActionEntry taskactionEntry) {

		if (taskactionEntry instanceof ApplyRulesetTAEntry) {
			ApplyRulesetTAEntry applyRulesetTAEntry = (ApplyRulesetTAEntry) taskactionEntry;
			StringBuffer applyRulesetFrag = new StringBuffer();

			// Flow rulesets get their own label, and the flag suffix added last depends on the
			// same check.
			if (applyRulesetTAEntry.isFlowRuleset()) {
				applyRulesetFrag.append(BaseHTMLTagGenerator
						.getActionLabel("Execute Flow Ruleset ::"));
			} else {
				applyRulesetFrag.append(BaseHTMLTagGenerator
						.getActionLabel("Execute Ruleset ::"));
			}

			String rulesetName = applyRulesetTAEntry.getRulesetName();
			applyRulesetFrag.append(BaseHTMLTagGenerator
					.getDynamicValueFragment(rulesetName));

			applyRulesetFrag.append(BaseHTMLTagGenerator.getSpaces(1));

			applyRulesetFrag.append(BaseHTMLTagGenerator.getActionLabel("On"));

			applyRulesetFrag.append(BaseHTMLTagGenerator.getSpaces(1));

			applyRulesetFrag.append(getArgExpForApplyFragment(taskactionEntry));

			applyRulesetFrag.append(getAssertObjectToggle(taskactionEntry));

			return applyRulesetFrag.toString();

		} else {
			return "";
		}
	}

	/**
	 * @param executeActionEntry
	 * @return
	 */
	private String getExecuteActionFragment(
			final TaskActionEntry executeActionEntry) {
		StringBuffer assignActionFrag = new StringBuffer();
		ExecuteTAEntry executeTAEntry = null;
		if (executeActionEntry instanceof ExecuteTAEntry) {
			executeTAEntry = (ExecuteTAEntry) executeActionEntry;

			// html tags for getting the action type
			// getActionType() will return the type in String format.
			assignActionFrag.append(getActionType(executeTAEntry.getType()));

			assignActionFrag.append(BaseHTMLTagGenerator.getSpaces(1));

			// A missing or empty alias leaves only the label and a space.
			assignActionFrag.append(getArgExp(executeTAEntry));
		}
		return assignActionFrag.toString();

	}

	/**
	 * @param taskActionEntry
	 * @return
	 */
	private String getRetractActionFragment(
			final TaskActionEntry taskActionEntry) {
		if (taskActionEntry instanceof RetractTAEntry) {
			RetractTAEntry retractTAEntry = (RetractTAEntry) taskActionEntry;

			StringBuffer retractActionFrag = new StringBuffer();

			// html tags for getting the action type
			// getActionType() returns type in String format
			retractActionFrag.append(getActionType(retractTAEntry.getType()));

			retractActionFrag.append(BaseHTMLTagGenerator
					.getDynamicValueFragment(retractTAEntry.getTypeToRetract()));

			return retractActionFrag.toString();

		} else {

			return "";
		}
	}

	/**
	 * @param taskactionEntry
	 * @return
	 */
	private String getWhileFragment(final TaskActionEntry taskactionEntry,
			final int numberOfSpaces) throws RuleEditorException {

		if (taskactionEntry instanceof WhileTAEntry) {
			WhileTAEntry whileTAEntry = (WhileTAEntry) taskactionEntry;

			StringBuffer whileFrag = new StringBuffer();

			// html tags for geting the action type name
			// getActionType() returns type in String format
			whileFrag.append(getActionType(whileTAEntry.getType()));

			// The conditions and body arrays are read without null checks, so each must be at
			// least empty.
			ConditionEntry[] condEntries = whileTAEntry.getConditions();

			for (int condIndex = 0; condIndex < condEntries.length; condIndex++) {

				ConditionEntry condEntry = condEntries[condIndex];

				// Conditions and the "Do" row sit one step (6 spaces) in, and body actions sit two
				// steps (12) in. A While at 0 gives conditions and "Do" at 6 and body rows at 12.
				whileFrag.append(getConditionsFrag(condEntry, numberOfSpaces
						+ spacesConstant));

			}

			// add the "do" text
			whileFrag.append(getTextWithSpace("Do ", numberOfSpaces
					+ spacesConstant));

			TaskActionEntryHTMLGenerator taeGenerator = null;
			TaskActionEntry[] arrayOfTaskActionEntry = whileTAEntry
			.getTaskActions();

			for (int i = 0; i < arrayOfTaskActionEntry.length; i++) {
				TaskActionEntry tae = arrayOfTaskActionEntry[i];
				taeGenerator = (TaskActionEntryHTMLGenerator) repGenFactory
				.getHTMLReportGenerator(tae);
				whileFrag.append(taeGenerator.getFragment(tae, numberOfSpaces
						+ 2 * spacesConstant));
			}

			return whileFrag.toString();

		} else {
			return "";
		}
	}

	/**
	 * 
	 * @param taskactionEntry
	 * @param numberOfSpaces
	 * @return
	 */
	private String getEvalConditionFragment(
			final TaskActionEntry taskactionEntry, final int numberOfSpaces)
	throws RuleEditorException {
		// numOfSpaces is the indent of condition rows and "Then" rows, while the "Else If" and
		// "Else" labels stay at the If's own indent. An If at 0 puts its conditions and "Then" at
		// 6 and its branch actions at 16.
		int numOfSpaces = numberOfSpaces + spacesConstant;

		if (taskactionEntry instanceof ConditionalTAEntry) {
			ConditionalTAEntry conditionalTAEntry = (ConditionalTAEntry) taskactionEntry;

			StringBuffer conditionFrag = new StringBuffer();

			// html tags for geting the action type name
			// getActionType() returns type in String format
			conditionFrag.append(getActionType(conditionalTAEntry.getType()));

			ConditionalTAPieceEntry condEntries = conditionalTAEntry
			.getIfThenPiece();

			conditionFrag.append(getConditionalTAFrag(condEntries, numOfSpaces));
			ConditionalTAPieceEntry[] condEntriesOfElseIf = conditionalTAEntry
			.getElseIfThenPieces();

			// One "Else If" label row comes before all else-if pieces, not one per piece. An empty
			// array adds no row.
			if (condEntriesOfElseIf.length != 0) {
				conditionFrag.append(getTextWithSpace("Else If", numberOfSpaces));
				for (ConditionalTAPieceEntry condEntry : condEntriesOfElseIf) {
					conditionFrag.append(getConditionalTAFrag(condEntry,
							numOfSpaces));
				}
			}

			TaskActionEntry[] taskActionOfElse = conditionalTAEntry
			.getElseTaskActions();

			// Else actions use the same indent as "Then" actions, numOfSpaces plus 10.
			if (taskActionOfElse.length != 0) {
				conditionFrag.append(getTextWithSpace("Else", numberOfSpaces));
				for (TaskActionEntry tae : taskActionOfElse) {
					TaskActionEntryHTMLGenerator taeGenerator2 = (TaskActionEntryHTMLGenerator) repGenFactory
					.getHTMLReportGenerator(tae);
					conditionFrag.append(taeGenerator2.getFragment(tae,
							numOfSpaces + 10));
				}
			}

			return conditionFrag.toString();

		} else {
			return "";
		}

	}

	/**
	 * @param condEntries
	 * @param indexToStart
	 * @return
	 */
	private String getConditionalTAFrag(
			final ConditionalTAPieceEntry condEntries, final int indexToStart)
	throws RuleEditorException {

		// Renders one condition block: its condition rows, a "Then" row at indexToStart, and its
		// actions 10 spaces deeper.
		StringBuffer conditionTAFrag = new StringBuffer();

		ConditionEntry[] arrayOfConditions = condEntries.getConditions();
		TaskActionEntry[] arrayOfTaskActionEntry = condEntries
		.getTaskActions();

		// do to all the condition
		for (int conditionIndex = 0; conditionIndex < arrayOfConditions.length; conditionIndex++) {
			conditionTAFrag.append(getConditionsFrag(
					arrayOfConditions[conditionIndex], indexToStart));
		}

		// add the "Then" text
		conditionTAFrag.append(getTextWithSpace("Then", indexToStart));

		for (TaskActionEntry tempTaskActionEntry : arrayOfTaskActionEntry) {
			TaskActionEntryHTMLGenerator taeGenerator = (TaskActionEntryHTMLGenerator) repGenFactory
					.getHTMLReportGenerator(tempTaskActionEntry);
			conditionTAFrag.append(taeGenerator.getFragment(
					tempTaskActionEntry, 10 + indexToStart));
		}
		return conditionTAFrag.toString();

	}

	/**
	 * @param text
	 * @param numOfSpaces
	 * @return
	 */
	private String getTextWithSpace(final String text, final int numOfSpaces)
	throws RuleEditorException {
		// Builds a complete standalone row, so keyword rows such as "Then" and "Else" sit between
		// action rows rather than inside them.
		StringBuffer condFrag = new StringBuffer();

		// html tag to start the row of the table
		condFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
		String tdExp = BaseHTMLTagGenerator.getSpaces(numOfSpaces);

		// append the text after the indentation spaces
		tdExp = tdExp.concat(BaseHTMLTagGenerator.getActionLabel(text));

		// Using the html tagGenerator to get the html tag
		condFrag.append(BaseHTMLTagGenerator.getTableDataFragment(tdExp));

		// html tag to end the row of the table
		condFrag.append(HTMLTag.TR.getEndTag());

		return condFrag.toString();
	}

	/**
	 * @param obj
	 * @param numOfSpaces
	 * @return
	 * @throws RuleEditorException
	 */
	private String getConditionsFrag(final RuleEditorAPIBaseInterface obj,
			final int numOfSpaces) throws RuleEditorException {

		// Rows are indented by the bracket depth BaseHTMLTagGenerator.brackCounts times 4, plus
		// numOfSpaces. With no bracket before the condition, the operator and the expression share
		// one row. Otherwise the operator gets its own row, then one "{" row per bracket, then the
		// expression row. Anything that is not a ConditionEntry renders nothing.
		StringBuffer condFrag = new StringBuffer();
		ConditionEntry condEntry = null;

		// when the rule editor object is not null and of type condition entry
		if (obj != null && obj instanceof ConditionEntry) {

			condEntry = (ConditionEntry) obj;

			// for no open brackets condition, the html tables would be simple
			if (condEntry.getNoOfBracketsJustBeforeThisCondition() == 0) {

				// html tag to start the row of the table
				condFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
				String tdExp = BaseHTMLTagGenerator
				.getSpaces(BaseHTMLTagGenerator.brackCounts * StyleSheetConstants.NO_SPACES_COND_ENTRY);

				// append the logical operator after the bracket indentation
				tdExp = tdExp.concat(getLogicalOperator(condEntry
						.getLogicalOperator(), numOfSpaces));

				// append the condition expression
				tdExp = tdExp.concat(getExpression(condEntry, 0));

				condFrag.append(BaseHTMLTagGenerator.getTableDataFragment(tdExp));

				// html tag to end the row of the table
				condFrag.append(HTMLTag.TR.getEndTag());

				// Closing brackets come after the expression row, so brackCounts returns to its
				// earlier value once every "{" has its "}". The counter is static and shared by
				// all generators, so open and close counts across a report must balance, or later
				// rows keep the extra indent.
				condFrag
				.append(getClosedBracketsFragment(condEntry
						.getNoOfBracketsJustAfterThisCondition(),
						numOfSpaces));
			}

			else {
				// html tag to start the row of the table
				condFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
				String tdExp = BaseHTMLTagGenerator
				.getSpaces(BaseHTMLTagGenerator.brackCounts * StyleSheetConstants.NO_SPACES_COND_ENTRY);

				// append the logical operator after the bracket indentation
				tdExp = tdExp.concat(getLogicalOperator(condEntry
						.getLogicalOperator(), numOfSpaces));

				condFrag.append(BaseHTMLTagGenerator.getTableDataFragment(tdExp));

				// html tag to end the row of the table
				condFrag.append(HTMLTag.TR.getEndTag());

				condFrag
				.append(getOpenBracketsFragment(condEntry
						.getNoOfBracketsJustBeforeThisCondition(),
						numOfSpaces));

				// html tag to start the row of the table
				condFrag.append(BaseHTMLTagGenerator.getTableRowFragment());
				tdExp = BaseHTMLTagGenerator
				.getSpaces(BaseHTMLTagGenerator.brackCounts * StyleSheetConstants.NO_SPACES_COND_ENTRY);

				// append the condition expression
				tdExp = tdExp.concat(getExpression(condEntry, numOfSpaces));

				condFrag.append(BaseHTMLTagGenerator.getTableDataFragment(tdExp));

				// html tag to end the row of the table
				condFrag.append(HTMLTag.TR.getEndTag());

				condFrag
				.append(getClosedBracketsFragment(condEntry
						.getNoOfBracketsJustAfterThisCondition(),
						numOfSpaces));

			}
		}
		return condFrag.toString();
	}

	/**
	 * @param andOr
	 * @param numOfSpaces
	 * @return
	 */
	private String getLogicalOperator(final String andOr,
			final int numOfSpaces) {
		StringBuffer logicalFrag = new StringBuffer();

		logicalFrag.append(BaseHTMLTagGenerator.getSpaces(numOfSpaces));

		// append the LogicalOperator AND or OR
		logicalFrag.append(BaseHTMLTagGenerator.getKeywordFragment(andOr));

		return logicalFrag.toString();
	}

	/**
	 * 
	 * @param bracCount
	 * @param numOfSpaces
	 * @return
	 */
	private String getOpenBracketsFragment(final int bracCount,
			final int numOfSpaces) {
		// Each "{" is indented by the depth before the increment, so nested brackets step in by 4.
		// At depth 0 with 6 spaces, two brackets land at 6 and 10 and leave brackCounts at 2.
		StringBuffer openBrackets = new StringBuffer();

		String bracWithSapces = "";

		for (int index = 0; index < bracCount; index++) {
			// html tag to start the row of the table
			openBrackets.append(BaseHTMLTagGenerator.getTableRowFragment());
			bracWithSapces = BaseHTMLTagGenerator
			.getSpaces((BaseHTMLTagGenerator.brackCounts) * StyleSheetConstants.NO_SPACES_COND_ENTRY
					+ numOfSpaces);
			bracWithSapces = bracWithSapces.concat(BaseHTMLTagGenerator
					.getActionLabel("{"));

			openBrackets.append(BaseHTMLTagGenerator
					.getTableDataFragment(bracWithSapces));

			// html tag to end the row of the table
			openBrackets.append(HTMLTag.TR.getEndTag());

			// increment the no of brackets
			BaseHTMLTagGenerator.brackCounts++;
		}

		return openBrackets.toString();

	}

	/**
	 * 
	 * @param bracCount
	 * @param numOfSpaces
	 * @return
	 */
	private String getClosedBracketsFragment(final int bracCount,
			final int numOfSpaces) {
		StringBuffer closeBrackets = new StringBuffer();

		String bracWithSapces = "";

		for (int index = 0; index < bracCount; index++) {
			// Decrementing before indenting lines each "}" up with its matching "{". From depth 2
			// with 6 spaces, the braces land at 10 and then 6.
			BaseHTMLTagGenerator.brackCounts--;

			// html tag to start the row of the table
			closeBrackets.append(BaseHTMLTagGenerator.getTableRowFragment());

			bracWithSapces = BaseHTMLTagGenerator
			.getSpaces((BaseHTMLTagGenerator.brackCounts) * StyleSheetConstants.NO_SPACES_COND_ENTRY
					+ numOfSpaces);
			bracWithSapces = bracWithSapces.concat(BaseHTMLTagGenerator
					.getActionLabel("}"));

			closeBrackets.append(BaseHTMLTagGenerator
					.getTableDataFragment(bracWithSapces));

			// html tag to end the row of the table
			closeBrackets.append(HTMLTag.TR.getEndTag());

		}

		return closeBrackets.toString();
	}

	/**
	 * @param condEntry
	 * @param numOfSpaces
	 * @return
	 */
	private String getExpression(final ConditionEntry condEntry,
			final int numOfSpaces) throws RuleEditorException {

		// Layout is left values, two spaces, comparator, two spaces, right values. Expression
		// entries are joined with no separator.
		StringBuffer expression = new StringBuffer();

		expression.append(BaseHTMLTagGenerator.getSpaces(numOfSpaces));

		expression.append(getValuesFromEntries(condEntry.getLValueEntries()));

		// adding the number of spaces between the less than greater then strings
		expression.append(BaseHTMLTagGenerator.getSpaces(2));

		// html tag for getting the comparator
		expression.append(BaseHTMLTagGenerator.getComparatorFragment(condEntry
				.getComparator()));

		// adding the number of spaces between the less than greater then strings
		expression.append(BaseHTMLTagGenerator.getSpaces(2));

		expression.append(getValuesFromEntries(condEntry.getRValueEntries()));

		return expression.toString();
	}

	/**
	 * @param entries
	 * @return
	 */
	private String getValuesFromEntries(final ExpressionEntry[] entries)
	throws RuleEditorException {

		StringBuffer valueEntries = new StringBuffer();

		// A null array renders as nothing, leaving only the spaces around the comparator on that
		// side.
		if (entries != null) {

			ExpressionEntryHTMLGenerator expHTML = null;

			for (ExpressionEntry expEntry : entries) {

				expHTML = (ExpressionEntryHTMLGenerator) repGenFactory
				.getHTMLReportGenerator(expEntry);

				valueEntries.append(expHTML.getFragment(expEntry));

			}
		}
		return valueEntries.toString();
	}

	/**
	 * @param type
	 * @return
	 */
	private String getActionType(final int type) {

		// Must stay in step with the codes in getFragsAccordingToType.
		String typeInString = null;

		if (type == TaskActionEntry.TYPE_ASSERT) {
			typeInString = "Assert";
		} else if (type == TaskActionEntry.TYPE_ASSIGN) {
			typeInString = "Assign";
		} else if (type == TaskActionEntry.TYPE_EXECUTE) {
			typeInString = "Execute";
		} else if (type == TaskActionEntry.TYPE_EVAL_TABLE) {
			typeInString = "Evaluate-DecisionTable";
		} else if (type == TaskActionEntry.TYPE_RETRACT) {
			typeInString = "Retract";
		} else if (type == TaskActionEntry.TYPE_APPLY_RULE) {
			typeInString = "Execute Rule";
		} else if (type == TaskActionEntry.TYPE_APPLY_RULESET) {
			typeInString = "Execute Ruleset";
		} else if (type == TaskActionEntry.TYPE_WHILE) {
			typeInString = "While";
		} else if (type == TaskActionEntry.TYPE_EVAL_CONDITION) {
			typeInString = "If";
		} else if (type == TaskActionEntry.TYPE_FOREACH) {
			typeInString = "For Each";
		} else if (type == TaskActionEntry.TYPE_LOOP_BREAK) {
			typeInString = "Break";
		} else if (type == TaskActionEntry.TYPE_LOOP_CONTINUE) {
			typeInString = "Continue";
		}

		StringBuffer typeFrag = new StringBuffer();
		typeFrag.append(BaseHTMLTagGenerator.getActionLabel(typeInString));

		typeFrag.append(BaseHTMLTagGenerator.getSpaces(1));

		// While, If, Break and Continue get no separator
		if (type != TaskActionEntry.TYPE_WHILE
				&& type != TaskActionEntry.TYPE_EVAL_CONDITION
				&& type != TaskActionEntry.TYPE_LOOP_BREAK
				&& type != TaskActionEntry.TYPE_LOOP_CONTINUE) {
			// appending the keywords ::
			typeFrag.append(BaseHTMLTagGenerator.getKeywordFragment(": :"));
		}

		return typeFrag.toString();
	}

	/**
	 * @param argEntry
	 * @param argString
	 * @return
	 */
	private String addArgument(final ArgumentEntry argEntry,
			final String argString) {

		// A failing argument is logged as a warning and adds nothing, so the rest of the action
		// still renders. A null argument also adds nothing.
		StringBuffer argFrag = new StringBuffer();
		ArgumentEntryHTMLGenerator argHTMLGen = null;

		if (argEntry != null) {

			String displayStr = argEntry.getEntry();

			if (displayStr.equalsIgnoreCase("")) {
				displayStr = argString;
			}
			IReportGeneratorFactory reportGenFactory = new ReportGeneratorFactory();
			// The cast assumes the factory returns an ArgumentEntryHTMLGenerator for every
			// argument entry.
			argHTMLGen = (ArgumentEntryHTMLGenerator) reportGenFactory
			.getHTMLReportGenerator(argEntry);
			try {
				if (displayStr.equals(argEntry.getEntry())) {
					argFrag.append(argHTMLGen.getFragment(argEntry));
				} else {
					argFrag.append(BaseHTMLTagGenerator.getDynamicValueFragment(displayStr));
				}
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
			}

		}
		return argFrag.toString();

	}
}
