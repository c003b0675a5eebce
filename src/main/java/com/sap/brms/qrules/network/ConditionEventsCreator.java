package com.sap.brms.qrules.network;

/**
 * This visitor goes through the network and creates the Condition events of the
 * AlphaNodes and FilterNodes.
 */
public class ConditionEventsCreator extends AbstractVisitor {
	public ConditionEventsCreator() { }
	
	@Override
	public void visitReteNode(ReteNode node) {
		// A node matching both types gets only the AlphaNode events. Nodes of other types are
		// skipped.
		if(node instanceof AlphaNode) {
			AlphaNode an = (AlphaNode)node;
			an.createConditionEvents();
		}
		else if(node instanceof FilterNode) {
			FilterNode filterNode = (FilterNode)node;
			filterNode.createConditionEvent();
		}
	}
}
