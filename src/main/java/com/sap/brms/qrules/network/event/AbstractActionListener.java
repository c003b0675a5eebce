package com.sap.brms.qrules.network.event;

/**
 * This class implements {@link ActionListener}.
 * Helper class if someone wants to implement single methods. 
 */
public abstract class AbstractActionListener implements ActionListener{

	/**
	 * Empty bodies let a subclass override only the callbacks it needs; the others ignore their
	 * events.
	 */
	public void beforeFiringAction(ActionEvent actionEvent) {

	}

	public void afterFiringAction(ActionEvent actionEvent) {

	}

	public void decisionTableEvaluated(DecisionTableEvents dtEvents) {

	}

}
