package com.sap.brms.rom.edit;

/**
 * A GatewayNodeEntry lets users manage the connectors of a gateway, as well as
 * retrieve the embedded DecisionEntry.
 */
public interface GatewayNodeEntry extends NodeEntry,RuleEditorAPIBaseInterface {

	/**
	 * Gets the embedded decision.
	 * 
	 * @return the Decision object.
	 */
	DecisionEntry getDecision();

	/**
	 * Swaps the positions of the two connectors.
	 * 
	 * @param connectorIndex
	 *            the position of the first conector (zero based).
	 * @param connectorIndex2
	 *            the position of the second connector (zero based)
	 * @throws RuleEditorException
	 */
	void swapOutgoingConnectors(int connectorIndex, int connectorIndex2)
			throws RuleEditorException;

}
