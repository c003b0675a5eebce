package com.sap.brms.qrules.rom;

/**
 * Gateway is the node on which a Decision can be present.
 */
public class Gateway extends Node {

	/**
	 * Unique Identifier for this class.
	 */
	private static final long serialVersionUID = -2621047624062753236L;

	// Starts the first condition in the textual form.
	public static final String IF = "if (\"";
	
	// Starts every following condition in the textual form.
	public static final String ELSE_IF = "else if (\"";
	
	// Appended after a condition name.
	public static final String IS_SATISFIED = " is satisfied";
	
	// Default path string is used to indicate the default path for any decision.
	// This works as the else of a if-then-else.	
	public static final String DEFAULT_PATH = "Default Path";
	
	// Id of the Decision associated with the Gateway.
	public String decisionId = null;
	
	// Decision associated with the Gateway. The condition names are
	// retrieved from it for display purpose.
	public Decision decision = null;	
	
	/**
	 * @return the decisionId which was set previously or null.
	 */
	public String getDecisionId() {
		return decisionId;
	}

	/**
	 * This method provides the Decision which is associated with the Gateway.
	 * 
	 * @return Decision that was set previously, may be null.
	 */
	public Decision getDecision() {
		return decision;
	}

	/**
	 * Method to set the Decision ID explicitly. It sets the decision to null 
	 * if the Decision Id passed is different from the guid of the current decision.
	 * 
	 * @param decisionId String
	 */
	public void setDecisionId(String decisionId) {
		this.decisionId = decisionId;
		// Keeps decisionId and decision consistent: a Decision whose guid differs from the new id
		// is dropped, so getDecision never returns a Decision for another id.
		if ((decision != null) && !(decisionId == null ? decision.getGuid() == null : decisionId.equals(decision.getGuid())))
			decision = null;
	}
	
	/**
	 * Method to set the Decision explicitly.
	 * 
	 * @param decision Decision on the Gateway.
	 */
	public void setDecision(Decision decision) {
		this.decision = decision;
		// A null decision also clears decisionId, so after this setter the id always equals the
		// guid of the held Decision, or both are null.
		if (decision == null)
			decisionId = null;
		else
			decisionId = decision.getGuid();
	}
	
	/**
	 * This is a method to obtain target node for the condition String passed.
	 * The Connector which corresponds to the NamedCondition ID passed is returned from here.
	 * 
	 * @param namedConditionID as String
	 * @return the Connector Object to which the namedCondition passed is associated.
	 */
	public Connector getConnectorForNamedCondition(String namedConditionID) {
		Connector[] connectors = getOutgoingConnectors();
		// The first connector whose named condition equals the given id wins. Connectors without a
		// named condition are skipped, and null is returned when nothing matches.
		for (int i = 0; i < connectors.length; i++)
			if (connectors[i].getNamedCondition() != null)
				if (connectors[i].getNamedCondition().equals(namedConditionID))
					return connectors[i];
		return null;
	}
	
	/**
	 * @return the connector(representing the Default Branch) from the Connector list.
	 */
	public Connector getDefaultConnector() {
		Connector connectors[] = this.getOutgoingConnectors();
		// Returns the first connector flagged as the default path, or null if there is none.
		for (int i = 0; i < connectors.length; i++) {
			if (connectors[i].isDefaultPath())
				return connectors[i];
		}
		return null;
	}
	
	/**
	 * Recursive operation on Gateway.
	 * 
	 * @override RecursiveOperation implementation
	 */
	public void doRecursive(RecursiveOperation op) { 
		op.operateOnGateway(this); 
	}
	
	/**
	 * @override This method represents the display of the Gateway.
	 * @return String General form of Gateway position for the Node.
	 */
	public String toString() {		
		StringBuffer sb = new StringBuffer();
		sb.append("Node Id = ");
		sb.append(id);
		if (decision != null)
			sb.append("\n" + decision.toString()); 
		// count decides between IF and ELSE_IF, so only the first non-default named connector is
		// printed with "if".
		int count = 0;
		// Connector for the default path is kept separate
		// to make sure it appears only as last.
		Connector defaultPath = null;
		for (Connector c : outgoingConnectors) {
			sb.append("\n");
			if (c.getNamedCondition() != null) {
				// if not a default path, then adds the condition name.
				if (!c.isDefaultPath()) {
					if (count == 0) 
						sb.append(IF);					
					else
						sb.append(ELSE_IF);
					// The condition id is resolved to its name through decision, so a Gateway with
					// named connectors needs its Decision set before this is called. For example,
					// a condition named A prints as: if ("A") is satisfied
					String namedCondName = decision.getNamedConditionById(c.getNamedCondition()).getName().getValue();
					sb.append(namedCondName);
					sb.append("\")");
					sb.append(IS_SATISFIED);				
					sb.append("\n");
					sb.append("Target Node Id = ");
					sb.append(c.getTargetNodeId());
					count++;
				} else
					defaultPath = c;			
			} else {
				// Connectors without a named condition only show the target
				sb.append("Target Node Id = ");
				sb.append(c.getTargetNodeId());
			}
		}
		// If several connectors are flagged as default, each one overwrites defaultPath, so only
		// the last one is printed here.
		if (defaultPath != null) {
			sb.append("\n");
			sb.append(DEFAULT_PATH);
			sb.append("\n");
			sb.append("Target Node Id = ");
			sb.append(defaultPath.getTargetNodeId());
		}		
		return sb.toString();
	}
	
	/**
	 * @return the node type of the Gateway.
	 */	
	@Override
	public int getNodeType() {
		return TYPE_GATEWAY_NODE;
	}
}
