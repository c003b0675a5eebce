package com.sap.brms.qrules.network;

/**
 * A Visitor to assign unique IDs to all the Nodes in the Rete Network
 */
public class AssignNodeIDVisitor extends AbstractVisitor {

	/**
	 * The current number of Nodes.
	 */
	private int fNodeCount = 0;

	/**
	 * Constructor.
	 */
	public AssignNodeIDVisitor() {
		super();
	}

	/*
	 * Assigns the next ID to nodes that have none yet (-1).
	 */
	@Override
	public void visitReteNode(ReteNode node) {
		// A node that already has an ID keeps it, so a node reached more than once is not
		// renumbered. IDs start at 0.
		if (node.getNodeId() == -1) {
			node.setNodeId(fNodeCount++);
		}
	}
}
