package com.sap.brms.qrules.network;

/**
 * A Visitor that visits all the Nodes in the Rete Network and clears their statistic
 * information: the counts in AlphaNodes and TerminalNodes and the statistics in MutexNodes.
 */
public class ClearingVisitor extends AbstractVisitor {
	/**
	 * Constructor.
	 * 
	 * @param print
	 *            the initial value of the print flag
	 */
	public ClearingVisitor(boolean print) {
		printMessage = print;
	}

	/**
	 * Print flag.
	 */
	boolean				printMessage	= false;

	/**
	 * Clears the statistic information of the visited ReteNode.
	 * 
	 * @param node The ReteNode that Visitor is visiting.
	 */
	@Override
	public void visitReteNode(ReteNode node) {
		// Only AlphaNodes, MutexNodes and TerminalNodes are cleared, and a node matching several
		// types is cleared only by the first branch. Other nodes are left unchanged.
		if (node instanceof AlphaNode) {
			AlphaNode aNode = (AlphaNode) node;
            aNode.clearCount();
		}
		else if (node instanceof MutexNode) {
			MutexNode mNode = (MutexNode) node;
			mNode.clearStatistics();
		}
		else if (node instanceof TerminalNode) {
			TerminalNode tNode = (TerminalNode) node;
			tNode.clearCount();
		}
		if (printMessage) {

			String sName = node.getClass().getName();
			sName = sName.substring(sName.lastIndexOf(".") + 1);

		}
	}

}
