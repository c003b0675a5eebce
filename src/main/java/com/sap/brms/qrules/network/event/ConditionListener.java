package com.sap.brms.qrules.network.event;

/**
 * The methods of an implementation of this class will be called during rule evaluation
 */
public interface ConditionListener extends EngineListener{

	/**
	 * Implementers receive a ConditionEvent for each outcome and must handle both.
	 */
	public void conditionSatisfied(ConditionEvent evaluationEvent);

	public void conditionNotSatisfied(ConditionEvent evaluationEvent);


}
