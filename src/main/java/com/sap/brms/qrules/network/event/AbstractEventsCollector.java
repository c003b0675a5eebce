package com.sap.brms.qrules.network.event;

/**
 * This class implements {@link EventsCollector}.
 * Helper class if someone wants to implement single methods.
 */
public abstract class AbstractEventsCollector implements EventsCollector{
	
	/**
	 * Every rule, condition and action callback is a no-op, so a collector overrides only the
	 * events it records.
	 */
	public void beforeFiringRule(RuleEvent ruleEvent) {

	}

	public void afterFiringRule(RuleEvent ruleEvent) {

	}

	public void ruleSuppresedByMutex(MutexEvent mutex) {

	}

	public void conditionSatisfied(ConditionEvent evaluation) {

	}

	public void conditionNotSatisfied(ConditionEvent evaluation) {

	}

	public void beforeFiringAction(ActionEvent actionEvent) {

	}

	public void afterFiringAction(ActionEvent actionEvent) {

	}

	public void decisionTableEvaluated(DecisionTableEvents dtEvents) {

	}
}
