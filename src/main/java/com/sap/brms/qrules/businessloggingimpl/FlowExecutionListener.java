/*
 * Turns rule-engine execution callbacks into business log records on a java.util.logging logger,
 * filtered by a verbosity level fixed when the listener is built. The engine calls before/after
 * hooks for rulesets, rule flows, flow nodes, tasks, activities, task actions, rules and actions,
 * plus flow-engine notifications. Each hook compares the stored level with its own threshold and,
 * if that passes, fills a string array of parameters and logs a resource-bundle message template
 * at INFO. Every logged record puts invocationId in slot 0, so records from one invocation can be
 * grouped. Hooks with empty bodies produce nothing at any level.
 */
package com.sap.brms.qrules.businessloggingimpl;

import com.sap.brms.qrules.engine.RulesetContext;
import com.sap.brms.qrules.network1.IFlowEventsListener;
import com.sap.brms.qrules.network1.IFlowExecutionListener;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.Activity;
import com.sap.brms.qrules.rom.ApplyRulesetTaskAction;
import com.sap.brms.qrules.rom.AssertTaskAction;
import com.sap.brms.qrules.rom.AssignTaskAction;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.EndNode;
import com.sap.brms.qrules.rom.ErrorNode;
import com.sap.brms.qrules.rom.EvaluateTableTaskAction;
import com.sap.brms.qrules.rom.ExecuteTaskAction;
import com.sap.brms.qrules.rom.Gateway;
import com.sap.brms.qrules.rom.IfThenBlockTA;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.RetractTaskAction;
import com.sap.brms.qrules.rom.RuleFlow;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.StartNode;
import com.sap.brms.qrules.rom.Task;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.util.Value;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implements both listener interfaces in one object so structure callbacks and flow-engine
 * notifications share the same invocation id, project name and level. Thresholds: 2 and up for
 * rulesets, flows, rules and invocation requests; 3 and up for nodes, gateways, tasks, activities,
 * assignments, reference actions and flow-engine creation or reuse; exactly 4 for task actions,
 * XML actions and the remaining action kinds. For example, with MEDIUM_BUSINESS_LOGGING (3),
 * afterExecute(Task) logs but afterExecute(TaskAction) does not.
 */
public class FlowExecutionListener implements IFlowExecutionListener, IFlowEventsListener {

	/**
	 * Project name logged on ruleset completion, invocation requests and failed invocations; set
	 * once by the constructor.
	 */
	private String projectName;
	/**
	 * Identifier placed in slot 0 of every message's parameter array, set once by the constructor.
	 */
	private String invocationId;
	/**
	 * Marked transient, so it is left out of default Java serialization; every record goes out at
	 * Level.INFO whatever the business level, so the logger's own level and handlers can still
	 * drop records that passed the business check.
	 */
	private transient Logger logger = Logger.getLogger("com.sap.brmbusinesslogs");
	/**
	 * Numeric business verbosity from setLogLevel; hooks test it with >= for cumulative thresholds
	 * and with == 4 for the most detailed records.
	 */
	int logLevel;

	/**
	 * @param projectName
	 * @param invocationId
	 * @param loglevel
	 */
	public FlowExecutionListener(String projectName, String invocationId, RulesetContext.BusinessLogLevel loglevel) {
		this.projectName = projectName;
		this.invocationId = invocationId;
		// The enum is mapped to a number once here; no hook looks at the enum again, so all
		// filtering depends on this call.
		setLogLevel(loglevel);
	}

	// 1 = none, 2 = basic, 3 = medium, 4 = high
	private void setLogLevel(RulesetContext.BusinessLogLevel loglevel) {
		// Switching on a null enum throws NullPointerException, so a null loglevel makes
		// construction fail.
		switch (loglevel) {
		case NO_BUSINESS_LOGGING:
			this.logLevel = 1;
			break;
		case BASIC_BUSINESS_LOGGING:
			this.logLevel = 2;
			break;
		case MEDIUM_BUSINESS_LOGGING:
			this.logLevel = 3;
			break;
		case HIGH_BUSINESS_LOGGING:
			this.logLevel = 4;
			break;
		// Any other constant falls back to 2, which logs only ruleset, flow, rule and
		// invocation-request events.
		default:
			this.logLevel = 2;
			break;
		}
	}

	/**
	 * Completion of a whole ruleset is logged with its name and the project, from level 2 upward.
	 */
	public void afterExecute(Ruleset ruleset) {

		if (this.logLevel >= 2) {
			String[] descParams = new String[3];
			descParams[0] = invocationId;
			descParams[1] = ruleset.getName();
			descParams[2] = projectName;
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000001"), descParams);
		}
	}

	public void afterExecute(RuleFlow flow) {
		if (this.logLevel >= 2) {
			String[] descParams = new String[2];
			descParams[0] = invocationId;
			descParams[1] = flow.getName().toString();
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000002"), descParams);
		}
	}

	/**
	 * Start, end and error node hooks log only the invocation id, so the message key alone tells
	 * which node kind ran.
	 */
	public void afterExecute(StartNode node) {
		if (this.logLevel >= 3) {
			String[] descParams = new String[1];
			descParams[0] = invocationId;
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000003"), descParams);
		}
	}

	public void afterExecute(EndNode endnode) {
		if (this.logLevel >= 3) {
			String[] descParams = new String[1];
			descParams[0] = invocationId;
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000004"), descParams);
		}
	}

	public void afterExecute(ErrorNode endnode) {
		if (this.logLevel >= 3) {
			String[] descParams = new String[1];
			descParams[0] = invocationId;
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000005"), descParams);
		}
	}

	/**
	 * The named condition is the only gateway detail logged; the gateway object itself is not
	 * read.
	 */
	public void afterExecute(Gateway gateway, String namedCondition) {
		if (this.logLevel >= 3) {
			String[] descParams = new String[2];
			descParams[0] = invocationId;
			descParams[1] = namedCondition;
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000006"), descParams);

		}
	}

	public void afterExecute(Task task) {
		if (this.logLevel >= 3) {
			String[] descParams = new String[2];
			descParams[0] = invocationId;
			descParams[1] = task.getName().toString();
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000007"), descParams);
		}
	}

	/**
	 * The enclosing ruleset is found through the parent chain activity, then RuleFlow, then
	 * Ruleset; if either parent has another type, ruleset stays null and names come from the
	 * activity's entity reference.
	 */
	public void afterExecute(Activity activity) {
		Ruleset ruleset = null;
		RuleFlow ruleFlow = null;
		// The array is built before the level check; the ruleset and flowruleset branches below
		// fill only slot 0.
		String[] descParams = new String[2];
		descParams[0] = invocationId;
		if (activity.getParent() instanceof RuleFlow)
			ruleFlow = (RuleFlow) activity.getParent();
		if ((ruleFlow != null) && (ruleFlow.getParent() instanceof Ruleset))
			ruleset = (Ruleset) ruleFlow.getParent();

		if (this.logLevel >= 3) {
			// The entity reference's type string picks one of four messages; any other type logs
			// nothing.
			if ("rule".equals(activity.getEntityRef().getType())) {
				String ruleName = activity.getEntityRef().getName();
				if (ruleset != null) {
					// prefer the rule's current name, looked up by GUID
					Iterator rules = ruleset.getActionRules();
					ActionRule rule;
					// Linear scan of the ruleset's action rules; the first GUID match wins and
					// breaks. If the reference stores "Old Name" but the rule with that GUID is
					// now "Discount", "Discount" is logged; with no match the stored name is kept.
					while (rules.hasNext()) {
						rule = (ActionRule) rules.next();
						if (rule.getGUID().equals(activity.getEntityRef().getGuid())) {
							ruleName = rule.getName();
							break;
						}

					}
				}
				descParams[1] = ruleName;
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000008"), descParams);
				return;
			} else if ("ruleset".equals(activity.getEntityRef().getType())) {
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000009"), descParams);
			} else if ("decision-table".equals(activity.getEntityRef().getType())) {
				DecisionTable dt = null;
				String dtName = activity.getEntityRef().getName();
				if (ruleset != null) {
					// Whenever the ruleset was resolved, the decision table name comes from the
					// ruleset by GUID; the stored reference name is used only when it was not
					// resolved.
					dt = ruleset.getDecisionTableByGuid(activity.getEntityRef().getGuid());
					dtName = dt.getName();
				}
				descParams[1] = dtName;
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000010"), descParams);
			} else if ("flowruleset".equals(activity.getEntityRef().getType())) {
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000011"), descParams);
			}
		}

	}

	/**
	 * Logs only at level 4. Each if tests the type code on its own and casts to the matching
	 * subclass, so each cast depends on the type code agreeing with the object's runtime class.
	 */
	public void afterExecute(TaskAction taskAction) {

		if (this.logLevel == 4) {
			if (taskAction.getTaskActionType() == TaskAction.APPLY_RULE_TA) {
				String[] descParams = new String[1];
				descParams[0] = invocationId;
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000012"), descParams);
			}
			if (taskAction.getTaskActionType() == TaskAction.APPLY_RULESET_TA) {
				String[] descParams = new String[2];
				descParams[0] = invocationId;
				descParams[1] = ((ApplyRulesetTaskAction) taskAction).getRulesetName().toString();
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000013"), descParams);
			}
			if (taskAction.getTaskActionType() == TaskAction.EXECUTE_TA) {
				// Processed values are joined so that non-null entries get " {value} " and nulls
				// get a bare "null"; values [5, null, x] give " {5} null {x} ".
				List arguments = Arrays.asList(((ExecuteTaskAction) taskAction).fProcessedValues);
				int size = arguments.size();
				String args = "";
				for (int i = 0; i < size; i++) {
					if (arguments.get(i) == null) {
						args = args + "null";
					} else {
						args = args + " {" + arguments.get(i).toString() + "} ";
					}
				}
				String[] descParams = new String[3];
				descParams[0] = invocationId;
				// Slot 1 carries the whole action's toString, slot 2 the joined processed values.
				descParams[1] = (((ExecuteTaskAction) taskAction).toString());
				descParams[2] = args;
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000014"), descParams);
			}
			if (taskAction.getTaskActionType() == TaskAction.ASSIGN_TA) {
				String[] descParams = new String[3];
				descParams[0] = invocationId;
				descParams[1] = ((AssignTaskAction) taskAction).getVariableName();
				// The literal "null" is the default, replaced only when a processed value exists,
				// so slot 2 is never a null reference.
				descParams[2] = "null";
				if (((AssignTaskAction) taskAction).fProcessedValue != null) {
					descParams[2] = ((AssignTaskAction) taskAction).fProcessedValue.toString();
				}
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000015"), descParams);
			}
			if (taskAction.getTaskActionType() == TaskAction.ASSERT_TA) {
				// Assert arguments use the same join as the execute branch; only the joined string
				// is logged, without the action text.
				List arguments = Arrays.asList(((AssertTaskAction) taskAction).fProcessedValues);
				int size = arguments.size();
				String args = "";
				for (int i = 0; i < size; i++) {
					if (arguments.get(i) == null) {
						args = args + "null";
					} else {
						args = args + " {" + arguments.get(i).toString() + "} ";
					}
				}
				String[] descParams = new String[2];
				descParams[0] = invocationId;
				descParams[1] = args;
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000016"), descParams);
			}
			if (taskAction.getTaskActionType() == TaskAction.RETRACT_TA) {
				String[] descParams = new String[2];
				descParams[0] = invocationId;
				descParams[1] = ((RetractTaskAction) taskAction).getTypeName();
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000017"), descParams);
			}
			if (taskAction.getTaskActionType() == TaskAction.EVALUATE_TABLE_TA) {
				// Satisfied columns and rows are each rendered as "{ item } "; columns [A, B] give
				// "{ A } { B } ", and an empty list gives an empty string.
				int columnsSize = ((EvaluateTableTaskAction) taskAction).fProcesedSatisfiedColumns.size();
				int rowsSize = ((EvaluateTableTaskAction) taskAction).fProcessedSatisfiedRows.size();
				String columnDetails = "";
				for (int i = 0; i < columnsSize; i++) {
					columnDetails = columnDetails + "{ "
							+ ((EvaluateTableTaskAction) taskAction).fProcesedSatisfiedColumns.get(i) + " } ";
				}
				String rowDetails = "";
				for (int i = 0; i < rowsSize; i++) {
					rowDetails = rowDetails + "{ "
							+ ((EvaluateTableTaskAction) taskAction).fProcessedSatisfiedRows.get(i) + " } ";
				}
				String[] descParams = new String[4];
				descParams[0] = invocationId;
				// Slots are id, table name, columns, rows; afterExecute(RefAction) uses the same
				// key with the same layout.
				descParams[1] = ((EvaluateTableTaskAction) taskAction).fProcessedTableName;
				descParams[2] = columnDetails;
				descParams[3] = rowDetails;
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000018"), descParams);
			}
			// Conditional, for-each, while, break and continue task actions log only the
			// invocation id.
			if (taskAction.getTaskActionType() == TaskAction.CONDITIONAL_TA) {
				String[] descParams = new String[1];
				descParams[0] = invocationId;
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000019"), descParams);
			}
			if (taskAction.getTaskActionType() == TaskAction.FOREACH_TA) {
				String[] descParams = new String[1];
				descParams[0] = invocationId;
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000020"), descParams);
			}
			if (taskAction.getTaskActionType() == TaskAction.WHILE_TA) {
				String[] descParams = new String[1];
				descParams[0] = invocationId;
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000021"), descParams);
			}
			if (taskAction.getTaskActionType() == TaskAction.LOOP_BREAK_TA) {
				String[] descParams = new String[1];
				descParams[0] = invocationId;
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000022"), descParams);
			}
			if (taskAction.getTaskActionType() == TaskAction.LOOP_CONTINUE_TA) {
				String[] descParams = new String[1];
				descParams[0] = invocationId;
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000023"), descParams);
			}
		}
	}

	/**
	 * Empty body: if-then blocks produce no records at any level.
	 */
	public void afterExecute(IfThenBlockTA ifBlock) {

	}

	/**
	 * Rule completion is logged by name from level 2 upward.
	 */
	public void afterExecute(ActionRule rule) {
		if (this.logLevel >= 2) {
			String[] descParams = new String[2];
			descParams[0] = invocationId;
			descParams[1] = rule.getName();
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000024"), descParams);
		}
	}

	/**
	 * The argument string is built on every call, before the level check, but only the EVALUATE
	 * and ASSERT messages use it.
	 */
	public void afterExecute(Action action) {
		List arguments = Arrays.asList(action.fProcessedValues);
		int size = arguments.size();
		String args = "";
		// Same join as for task actions: values [1, null] give " {1} null".
		for (int i = 0; i < size; i++) {
			if (arguments.get(i) == null) {
				args = args + "null";
			} else {
				args = args + " {" + arguments.get(i).toString() + "} ";
			}
		}

		// Evaluate, assert, revaluate and retract records need exactly level 4; revaluate and
		// retract log the class name instead of the arguments.
		if (this.logLevel == 4) {
			if (action.getType() == Action.EVALUATE) {
				String[] descParams = new String[3];
				descParams[0] = invocationId;
				descParams[1] = action.toShortString();
				descParams[2] = args;
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000025"), descParams);
			}
			if (action.getType() == Action.ASSERT) {
				String[] descParams = new String[3];
				descParams[0] = invocationId;
				descParams[1] = action.toShortString();
				descParams[2] = args;
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000026"), descParams);
			}
			if (action.getType() == Action.REVALUATE) {
				String[] descParams = new String[2];
				descParams[0] = invocationId;
				descParams[1] = action.getClassName();
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000027"), descParams);
			}
			if (action.getType() == Action.RETRACT) {
				String[] descParams = new String[2];
				descParams[0] = invocationId;
				descParams[1] = action.getClassName();
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000028"), descParams);
			}
		}
		// Assignment is checked outside the level-4 block, so it logs from level 3 upward; at
		// level 4 it still logs exactly once here.
		if (this.logLevel >= 3 && action.getType() == Action.ASSIGN) {
			String[] descParams = new String[3];
			descParams[0] = invocationId;
			descParams[1] = action.getVarName();
			// unwrap Value objects to log their data
			if (action.fProcessedValues[0] instanceof Value) {
				descParams[2] = ((Value) action.fProcessedValues[0]).getData().toString();
			} else {
				// String.valueOf turns a null first value into "null"; only index 0 is read, so
				// any further processed values are not logged.
				descParams[2] = String.valueOf(action.fProcessedValues[0]);
			}
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000029"), descParams);
		}
	}

	/**
	 * Empty body: ruleset start produces no record, only ruleset completion does.
	 */
	public void beforeExecute(Ruleset ruleset) {

	}

	/**
	 * Flow start is logged by name from level 2 upward, pairing with the completion record of
	 * afterExecute(RuleFlow).
	 */
	public void beforeExecute(RuleFlow flow) {
		if (this.logLevel >= 2) {
			String[] descParams = new String[2];
			descParams[0] = invocationId;
			descParams[1] = flow.getName().toString();
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000031"), descParams);
		}
	}

	public void beforeExecute(StartNode startNode) {
		if (this.logLevel >= 3) {
			String[] descParams = new String[1];
			descParams[0] = invocationId;
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000032"), descParams);
		}
	}

	public void beforeExecute(EndNode endNode) {
		if (this.logLevel >= 3) {
			String[] descParams = new String[1];
			descParams[0] = invocationId;
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000033"), descParams);
		}
	}

	public void beforeExecute(ErrorNode endNode) {
		if (this.logLevel >= 3) {
			String[] descParams = new String[1];
			descParams[0] = invocationId;
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000034"), descParams);
		}
	}

	public void beforeExecute(Gateway gateway) {
		if (this.logLevel >= 3) {
			String[] descParams = new String[1];
			descParams[0] = invocationId;
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000035"), descParams);
		}
	}

	public void beforeExecute(Task task) {
		if (this.logLevel >= 3) {
			String[] descParams = new String[2];
			descParams[0] = invocationId;
			// The task name is read through getValue here.
			descParams[1] = task.getName().getValue();
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000036"), descParams);
		}
	}

	/**
	 * Resolves the ruleset the same way as afterExecute(Activity), but uses its own message keys,
	 * and each branch builds its own parameter array.
	 */
	public void beforeExecute(Activity activity) {
		RuleFlow ruleFlow = null;
		Ruleset ruleset = null;

		if (activity.getParent() instanceof RuleFlow)
			ruleFlow = (RuleFlow) activity.getParent();
		if ((ruleFlow != null) && (ruleFlow.getParent() instanceof Ruleset))
			ruleset = (Ruleset) ruleFlow.getParent();

		if (this.logLevel >= 3) {
			if ("rule".equals(activity.getEntityRef().getType())) {
				String ruleName = activity.getEntityRef().getName();
				// Same GUID lookup as on completion, so the start and end records of one rule show
				// the same current name.
				if (ruleset != null) {
					// prefer the rule's current name, looked up by GUID
					Iterator rules = ruleset.getActionRules();
					ActionRule rule;
					while (rules.hasNext()) {
						rule = (ActionRule) rules.next();
						if (rule.getGUID().equals(activity.getEntityRef().getGuid())) {
							ruleName = rule.getName();
							break;
						}
					}
				}
				String[] descParams = new String[2];
				descParams[0] = invocationId;
				descParams[1] = ruleName;
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000037"), descParams);
				return;
			} else if ("ruleset".equals(activity.getEntityRef().getType())) {
				String[] descParams = new String[1];
				descParams[0] = invocationId;
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000038"), descParams);
			} else if ("decision-table".equals(activity.getEntityRef().getType())) {
				DecisionTable dt = null;
				String dtName = activity.getEntityRef().getName();
				if (ruleset != null) {
					dt = ruleset.getDecisionTableByGuid(activity.getEntityRef().getGuid());
					dtName = dt.getName();
				}
				String[] descParams = new String[2];
				descParams[0] = invocationId;
				descParams[1] = dtName;
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000039"), descParams);
			} else if ("flowruleset".equals(activity.getEntityRef().getType())) {
				String[] descParams = new String[1];
				descParams[0] = invocationId;
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000040"), descParams);
			}
		}

	}

	/**
	 * Empty body: task actions are logged only after they run.
	 */
	public void beforeExecute(TaskAction taskAction) {

	}

	public void beforeExecute(IfThenBlockTA ifBlock) {

	}

	/**
	 * Rule start is logged by name from level 2 upward.
	 */
	public void beforeExecute(ActionRule rule) {
		if (this.logLevel >= 2) {
			String[] descParams = new String[2];
			descParams[0] = invocationId;
			descParams[1] = rule.getName().toString();
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000041"), descParams);
		}
	}

	public void beforeExecute(Action action) {
		String[] descParams = new String[2];
		descParams[0] = invocationId;
		// The short form of the action is computed on every call and shared by all five messages
		// below.
		descParams[1] = action.toShortString();

		if (this.logLevel == 4) {

			if (action.getType() == Action.EVALUATE) {
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000042"), descParams);
			}
			if (action.getType() == Action.ASSERT) {
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000043"), descParams);
			}
			if (action.getType() == Action.REVALUATE) {
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000044"), descParams);
			}
			if (action.getType() == Action.RETRACT) {
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000045"), descParams);
			}
		}
		// Assignment start logs from level 3 upward, matching the threshold of the assignment
		// completion record.
		if (this.logLevel >= 3) {

			if (action.getType() == Action.ASSIGN) {
				logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000046"), descParams);
			}
		}
	}

	/**
	 * XML action records, both start and completion, require exactly level 4.
	 */
	public void beforeExecute(XmlAction xmlAction) {
		if (this.logLevel == 4) {
			String[] descParams = new String[2];
			descParams[0] = invocationId;
			descParams[1] = xmlAction.toShortString();
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000047"), descParams);
		}
	}

	public void afterExecute(XmlAction xmlAction) {
		if (this.logLevel == 4) {
			// Arguments come from the XML action's own list and use the same " {value} " and
			// "null" join as afterExecute(Action).
			List arguments = xmlAction.getArgumentsList();
			int size = arguments.size();
			String args = "";
			for (int i = 0; i < size; i++) {
				if (arguments.get(i) == null) {
					args = args + "null";
				} else {
					args = args + " {" + arguments.get(i).toString() + "} ";
				}
			}

			String[] descParams = new String[3];
			descParams[0] = invocationId;
			descParams[1] = xmlAction.toShortString();
			descParams[2] = args;
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000030"), descParams);
		}
	}

	public void beforeExecute(RefAction refAction) {
		// Reference action start is logged by reference name from level 3 upward.
		if (this.logLevel >= 3) {
			String[] descParams = new String[2];
			descParams[0] = invocationId;
			descParams[1] = refAction.getRefName();
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000048"), descParams);
		}
	}

	/**
	 * Completion reuses message key 000018 of EVALUATE_TABLE task actions with the same four-slot
	 * layout, but logs from level 3 upward instead of only at 4.
	 */
	public void afterExecute(RefAction refAction) {
		if (this.logLevel >= 3) {
			int columnsSize = refAction.fProcesedSatisfiedColumns.size();
			int rowsSize = refAction.fProcessedSatisfiedRows.size();
			String columnDetails = "";
			for (int i = 0; i < columnsSize; i++) {
				columnDetails = columnDetails + "{ " + refAction.fProcesedSatisfiedColumns.get(i) + " } ";
			}
			String rowDetails = "";
			for (int i = 0; i < rowsSize; i++) {
				rowDetails = rowDetails + "{ " + refAction.fProcessedSatisfiedRows.get(i) + " } ";
			}
			String[] descParams = new String[4];
			descParams[0] = invocationId;
			descParams[1] = refAction.fProcessedRefName;
			descParams[2] = columnDetails;
			descParams[3] = rowDetails;
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000018"), descParams);
		}
	}

	public void notifyAfterCreatingFlowEngine(String flowRulesetName) {
		if (this.logLevel >= 3) {
			String[] descParams = new String[3];
			descParams[0] = invocationId;
			descParams[1] = flowRulesetName;
			// Slot 2 is the fixed label "Flow Engine" rather than a value from the engine.
			descParams[2] = "Flow Engine";
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000049"), descParams);
		}
	}

	/**
	 * The notify hooks with empty bodies, from here through notifyBeforeExecutingRuleScript, log
	 * nothing at any level.
	 */
	public void notifyAfterExecutingActivity(String entityName, String entityType, String flowRulesetName) {
	}

	public void notifyAfterExecutingFlow(String flowName, String flowRulesetName) {
	}

	public void notifyAfterExecutingGateway(String gatewayName, String namedCondition, String flowRulesetName) {
	}

	public void notifyAfterExecutingRuleScript(String ruleScriptName, String flowRulesetName) {
	}

	public void notifyAfterInvokingRuleset(String flowRulesetName) {
	}

	public void notifyBeforeCreatingFlowEngine(String flowRulesetName) {
	}

	public void notifyBeforeExecutingActivity(String entityName, String entityType, String flowRulesetName) {
	}

	public void notifyBeforeExecutingFlow(String flowName, String flowRulesetName) {
	}

	public void notifyBeforeExecutingGateway(String gatewayName, String flowRulesetName) {
	}

	public void notifyBeforeExecutingRuleScript(String ruleScriptName, String flowRulesetName) {
	}

	/**
	 * No level check: a failed invocation is logged even at level 1 (no business logging). Slot 1
	 * is the fixed label "FlowRuleset", followed by the flow ruleset name and the project.
	 */
	public void notifyFailedInvocation(String flowRulesetName) {
		String[] descParams = new String[4];
		descParams[0] = invocationId;
		descParams[1] = "FlowRuleset";
		descParams[2] = flowRulesetName;
		descParams[3] = projectName;

		logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000050"), descParams);

	}

	public void notifyFlowEngineReuse(String flowRulesetName) {
		if (this.logLevel >= 3) {
			String[] descParams = new String[2];
			descParams[0] = invocationId;
			// The name gets a suffix, so "Pricing" is logged as "Pricing (Flow Engine)".
			descParams[1] = flowRulesetName + " (Flow Engine)";
			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000051"), descParams);
		}
	}

	/**
	 * Empty body: reloads of a flow ruleset produce no record.
	 */
	public void notifyOnFlowRulesetReload(String flowRulesetName) {

	}

	public void notifyOnInvocationRequest(String flowRulesetName) {
		// Each invocation request is logged with the flow ruleset and project from level 2 upward.
		if (this.logLevel >= 2) {
			String[] descParams = new String[3];
			descParams[0] = invocationId;
			descParams[1] = flowRulesetName;
			descParams[2] = projectName;

			logger.log(Level.INFO, LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000052"), descParams);
		}
	}

}
