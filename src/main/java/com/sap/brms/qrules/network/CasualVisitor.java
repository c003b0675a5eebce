package com.sap.brms.qrules.network;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * A Visitor that visits all the Nodes in the Rete Network, counts them and
 * optionally logs Node details.
 */
public class CasualVisitor extends AbstractVisitor {

	/**
	 * Definition of the logger id.
	 */
	private static Logger	logger		= LogManager.getLogger(CasualVisitor.class);

	/**
	 * Collection to keep track of the Node.
	 */
	private Map	nodesMap		= new HashMap(100);
	
	/**
	 * The KindNode count.
	 */
	private int			kindNodes		= 0;

	/**
	 * Indicates whether to log node details or not.
	 */
	boolean				printMessage	= false;

	/**
	 * The link count.
	 */
	int					linkCount		= 0;

	/**
	 * The MutexNode count.
	 */
	private int			mutexNodes		= 0;

	/**
	 * The TerminalNode count.
	 */
	private int			terminalNodes	= 0;
	
	/**
	 * The AlphaNode count.
	 */
	private int			alphaNodes		= 0;

	/**
	 * The JoinNode count.
	 */
	private int			joinNodes		= 0;
	
	/**
	 * Constructor.
	 * 
	 * @param print
	 *            whether node details are logged while visiting
	 */
	public CasualVisitor(boolean print) {
		printMessage = print;
	}

	/**
	 * Get the count of the links in the Rete Network.
	 * 
	 * @return The number of links that has been visited.
	 */
	public int getLinkCount() {
		return linkCount;
	}

	/**
	 * Return the Node count for the Rete Network.
	 * 
	 * @return The number of distinct Nodes visited.
	 */
	public int getNodeCount() {
		return nodesMap.size();
	}
	
	/**
	 * Only the set of seen nodes is cleared. The link and per-type counts keep their values, so a
	 * later visit counts the same nodes again by type.
	 */
	public void clearNodesList() {
		nodesMap.clear();
	}

	/**
	 * Get the count of KindNodes in the Rete Network.
	 * 
	 * @return The count of KindNodes.
	 */
	public int getKindNodesCount() {
		return kindNodes;
	}
	
	public int getAlphaNodesCount() {
		return alphaNodes;
	}

	/**
	 * Get the count of JoinNodes in the Rete Network.
	 * 
	 * @return The count of JoinNodes.
	 */
	public int getJoinNodesCount() {
		return joinNodes;
	}

	/**
	 * Get the count of MutexNodes in the Rete Network.
	 * 
	 * @return The count of MutexNodes.
	 */
	public int getMutexNodesCount() {
		return mutexNodes;
	}

	/**
	 * Get the count of TerminalNodes in the Rete Network.
	 * 
	 * @return The count of TerminalNodes.
	 */
	public int getTerminalNodesCount() {
		return terminalNodes;
	}
	
	/**
	 * get a summary string
	 * @return summary string
	 */
	public String getSummary() {
		// RootNode is always reported as 1 and is not counted by this visitor.
		String ss = "RootNode=1";
		ss += " KindNodes=" + getKindNodesCount();
		ss += " AlphaNodes=" + getAlphaNodesCount();
		ss += " JoinNodes=" + getJoinNodesCount();
		ss += " TerminalNodes=" + getTerminalNodesCount();
		ss += " MutexNodes=" + getMutexNodesCount();
		ss += " Total Nodes=" + getNodeCount();
		ss += " Total Links=" + getLinkCount();
		return ss;
	}

	/**
	 * Checks if the current Node has already been counted or not.
	 * 
	 * @param node -
	 *            The Node to be checked.
	 * @return boolean -
	 * 			<code>true</code> In case that the current Node has
	 *         already been counted.
	 */
	private boolean checkIfNodeVisited(ReteNode node) {
		return nodesMap.containsKey(node);
	}

	/**
	 * Updates the link count and, for a Node not seen before, the count of its
	 * Node type.
	 * 
	 * @param node The ReteNode that Visitor is visiting.
	 */
	@Override
	public void visitReteNode(ReteNode node) {
		// This counts every visit. A node reached over three links adds 3 here, but it adds only 1
		// to the node and type counts below.
		linkCount++;
		if (!checkIfNodeVisited(node)) {
			nodesMap.put(node, node);
			// The types are tested in this order, so a node matching several types is counted only
			// under the first. Nodes of other types count only in the total.
			if (node instanceof KindNode) {
				kindNodes++;
			}
			else if (node instanceof AlphaNode) {
				alphaNodes++;
			}
			else if (node instanceof JoinNode) {
				joinNodes++;
			}
			else if (node instanceof MutexNode) {
				mutexNodes++;
			} else if (node instanceof TerminalNode) {
				terminalNodes++;
			}
		}
		if (printMessage) {

			String sName = node.getClass().getName();
			// When the name has no dot, lastIndexOf gives -1 and the full name is kept.
			sName = sName.substring(sName.lastIndexOf(".") + 1);
			logger.infoT(linkCount + ":" + sName + " " + node.toString());

		}
	}

}
