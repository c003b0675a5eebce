package com.sap.brms.rom.edit;

import java.util.List;

/**
 * The Node Entry interface is to be implemented by an object such as
 * ActivityNodeEntry that is a predecessor to other nodes.  Properties need to 
 * be retrieves as required by individul child classes.
 */
public interface NodeEntry extends FlowElementEntry {

	/**
	 * Adds a connector between the current node and the next node.
	 * 
	 * @return a pointer to the added ConnectorEntry.
	 * @throws RuleEditorException
	 */
	public ConnectorEntry addOutgoingConnector() throws RuleEditorException;

	/**
	 * Removes the given connector/outgoing line from the node.
	 * 
	 * @param cEntry
	 *            the ConnectorEntry to be removed.
	 * @return true if removed, false otherwise.
	 * @throws RuleEditorException
	 */
	public boolean removeOutgoingConnector(ConnectorEntry cEntry)
			throws RuleEditorException;

	/**
	 * Gets all the Outgoing Connectors of this node.
	 * 
	 * @return the outgoing connectors
	 */
	public List<ConnectorEntry> getOutgoingConnectors();
	
	/**
	 * Clears outgoing connectors
	 */
	public void clearOutgoingConnectors();
	
	/**
	 * Node-specific details such as loops, input data or error messages are read through the
	 * subtype. FlowTextRow does this by casting to ActivityNodeEntry or ErrorNodeEntry.
	 */
	public PropertiesEntry getPropertiesEntry();
}
