package com.sap.brms.qrules.network.event;

/**
 * this class's methods will be called before and after the corresponding actions are activated.
 */
public interface ActionListener extends EngineListener{
	/**
	 * This method will be called before firing the actions at the corresponding rule node.
	 *
	 * @param actionEvent
	 */
	public void beforeFiringAction(ActionEvent actionEvent);

	/**
	 * This method will be called after firing the actions at the corresponding rule node.
	 *
     *	@param actionEvent
	 */
	public void afterFiringAction(ActionEvent actionEvent);

	/**
	 * This method will be called after finishing evaluation of the decision table
	 * 
	 * @param dtEvents
	 */
	public void decisionTableEvaluated(DecisionTableEvents dtEvents);
}
