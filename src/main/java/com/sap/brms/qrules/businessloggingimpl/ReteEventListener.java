/*
 * Receives rule-network events during a ruleset invocation and writes them as INFO records to the
 * com.sap.brmbusinesslogs logger. Each record carries the invocation id as its first message
 * argument and a pattern looked up through LogMessageResourceAccessor. The business log level from
 * the constructor becomes a number from 1 to 4, and each logging method compares it against a
 * threshold. Invocation request, invocation end and rule firing need 2; fact assertion,
 * assignment, network build or reuse and decision tables need 3; per-action and per-condition
 * details need 4. A failed invocation is logged at every level, and the remaining callbacks do
 * nothing.
 */
package com.sap.brms.qrules.businessloggingimpl;

import com.sap.brms.qrules.engine.RulesetContext;
import com.sap.brms.qrules.network.IReteEventsListener;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.util.Value;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReteEventListener implements IReteEventsListener {

	private String projectName;
	private String invocationId;
	private transient Logger logger = Logger
			.getLogger("com.sap.brmbusinesslogs");

	/**
	 * 1 none, 2 basic, 3 medium, 4 high; no threshold below is under 2, so level 1 suppresses
	 * everything except notifyFailedInvocation.
	 */
	int logLevel;

	public ReteEventListener(String projectName, String executionID,
			RulesetContext.BusinessLogLevel logLevel) {
		this.projectName = projectName;
		this.invocationId = executionID;

		setLogLevel(logLevel);
	}

	/**
	 * Uses the same mapping as EventExecutionListener: constants that are not listed fall back to
	 * 2, and a null level throws NullPointerException in the switch.
	 */
	private void setLogLevel(RulesetContext.BusinessLogLevel logLevel) {
		switch (logLevel) {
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
		default:
			this.logLevel = 2;
			break;
		}

	}

	@Override
	public void notifyAfterAssertAction(Action action, Object assertedObject) {
		if (logLevel >= 4) {
			// Only the runtime class name of the asserted object is logged, not its contents;
			// assertedObject must be non-null because getClass is called on it.
			String[] desc_params = { invocationId, assertedObject.getClass().getName() };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000026"),
					desc_params);
		}
	}

	@Override
	public void notifyAfterAssertingObject(String factAbbr, String factName) {
		if (logLevel >= 3) {
			String[] desc_params = { invocationId, factAbbr, factName };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000053"),
					desc_params);
		}
	}

	@Override
	public void notifyAfterAssignAction(String destpool, Value value) {
		if (logLevel >= 3) {
			// value must be non-null; its stringValue text is what appears in the message.
			String[] desc_params = { invocationId, destpool, value.stringValue() };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000029"),
					desc_params);
		}
	}

	/**
	 * This single-argument overload writes nothing; only the session-and-network overload below
	 * produces a record.
	 */
	@Override
	public void notifyAfterBuildingNetwork(String rulesetName) {

	}

	@Override
	public void notifyAfterBuildingNetwork(String sessionName,
			String networkName) {
		if (logLevel >= 3) {
			String[] desc_params = { invocationId, sessionName, networkName };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000054"),
					desc_params);
		}
	}

	@Override
	public void notifyAfterDecisionTableEvaluate(RefAction action,
			List satisifiedConditionColumns, List maySatisifyRows) {

		if (logLevel >= 3) {
			// Both lists are rendered with List.toString, so a list holding 1 and 3 appears as [1,
			// 3].
			String[] desc_params = { invocationId, action.getRefName(),
					satisifiedConditionColumns.toString(),
					maySatisifyRows.toString() };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000018"),
					desc_params);
		}

	}

	@Override
	public void notifyAfterExecuteAction(Action action, List operands) {
		if (logLevel >= 4) {
			int operandsSize = operands.size();
			// Operands are joined in order: null becomes the bare text null and others are wrapped
			// as " {x} ", so operands 5 and null give " {5} null".
			String operandString = "";
			for (int i = 0; i < operandsSize; i++) {
				if (operands.get(i) == null)
					operandString += "null";
				else
					operandString += " {" + operands.get(i).toString() + "} ";
			}
			String[] desc_params = { invocationId, action.toShortString(), operandString };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000025"),
					desc_params);
		}
	}

	@Override
	public void notifyAfterExecuteCondition(SimpleFact condition, boolean isSatisfied) {
		if (logLevel >= 4) {
			// The condition's outcome is logged as the text true or false.
			String[] desc_params = {invocationId, condition.toString(), Boolean.valueOf(isSatisfied).toString()};
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000055"),
					desc_params);
		}
	}

	@Override
	public void notifyAfterExecutingXmlAction(XmlAction action, List operands) {
		if (logLevel >= 4) {
			int operandsSize = operands.size();
			String operandString = "";
			for (int i = 0; i < operandsSize; i++) {
				// Every operand must be non-null here, since toString is called on each one
				// directly; operands a and b give " {a}  {b} ".
				operandString += " {" + operands.get(i).toString() + "} ";
			}
			String[] desc_params = { invocationId, action.getMethodName().toString(), operandString };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000030"),
					desc_params);
		}
	}

	@Override
	public void notifyAfterInvokingRuleset(String sesName) {
		if (logLevel >= 2) {
			// The project name stored by the constructor follows the session name as the third
			// argument.
			String[] desc_params = { invocationId, sesName, projectName };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000001"),
					desc_params);
		}

	}

	@Override
	public void notifyAfterReEvaluateAction(String poolName) {
		if (logLevel >= 4) {
			String[] desc_params = { invocationId, poolName };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000027"),
					desc_params);
		}
	}

	@Override
	public void notifyAfterRetractAction(String poolName) {
		if (logLevel >= 4) {
			String[] desc_params = { invocationId, poolName };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000028"),
					desc_params);
		}

	}

	@Override
	public void notifyBeforeAssertAction(Action action) {
		if (logLevel >= 4) {
			String[] desc_params = { invocationId, action.toShortString() };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000043"),
					desc_params);
		}
	}

	@Override
	public void notifyBeforeAssertingObject(String factAbbr, String factName) {
		if (logLevel >= 3) {
			String[] desc_params = { invocationId, factAbbr, factName };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000056"),
					desc_params);
		}
	}

	@Override
	public void notifyBeforeAssignAction(String varName) {
		if (logLevel >= 3) {
			String[] desc_params = { invocationId, varName };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000057"),
					desc_params);
		}
	}

	/**
	 * Starts of network building, decision-table evaluation and condition execution, and ruleset
	 * reloads, are accepted but not logged.
	 */
	@Override
	public void notifyBeforeBuildingNetwork(String rulesetName) {

	}

	@Override
	public void notifyBeforeDecisionTableEvaluate(RefAction action) {

	}

	@Override
	public void notifyBeforeExecuteAction(Action action) {
		if (logLevel >= 4) {
			String[] desc_params = { invocationId, action.toShortString() };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000042"),
					desc_params);
		}
	}

	@Override
	public void notifyBeforeExecuteCondition(SimpleFact condition) {
	}

	@Override
	public void notifyBeforeExecutingXmlAction(XmlAction xmlAction) {
		if (logLevel >= 4) {
			String[] desc_params = { invocationId, xmlAction.getMethodName().toString() };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000047"),
					desc_params);
		}
	}

	@Override
	public void notifyBeforeFiringOfRule(String ruleName) {
		if (logLevel >= 2) {
			String[] desc_params = { invocationId, ruleName };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000041"),
					desc_params);
		}
	}

	@Override
	public void notifyBeforeReEvaluateAction(String poolName) {
		if (logLevel >= 4) {
			String[] desc_params = { invocationId, poolName };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000044"),
					desc_params);
		}
	}

	@Override
	public void notifyBeforeRetractAction(String poolName) {
		if (logLevel >= 4) {
			String[] desc_params = { invocationId, poolName };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000045"),
					desc_params);
		}
	}

	@Override
	public void notifyFailedInvocation(String entityName) {
		// Logged regardless of logLevel, so even NO_BUSINESS_LOGGING (1) records failures;
		// "Ruleset" is a literal entity kind.
		String[] desc_params = { invocationId, "Ruleset", entityName, projectName };
		logger.log(Level.INFO, LogMessageResourceAccessor
				.getMessage("BRM.BusinessLogs.000050"),
				desc_params);

	}

	@Override
	public void notifyFiringOfRule(String ruleName) {
		if (logLevel >= 2) {
			String[] desc_params = { invocationId, ruleName };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000024"),
					desc_params);
		}
	}

	@Override
	public void notifyNetworkReuse(String networkName) {
		// Network reuse is reported from medium level (3) upward, the same threshold as the
		// two-argument network build event.
		if (logLevel >= 3) {
			String[] desc_params = { invocationId, networkName };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000051"),
					desc_params);
		}
	}

	@Override
	public void notifyOnRulesetReload(String sesName) {
	}

	@Override
	public void notifyOnInvocationRequest(String entityID) {
		if (logLevel >= 2) {
			// The requested entity id and the constructor's project name follow the invocation id.
			String[] desc_params = { invocationId, entityID, projectName };
			logger.log(Level.INFO, LogMessageResourceAccessor
					.getMessage("BRM.BusinessLogs.000064"),
					desc_params);
		}
	}

}
