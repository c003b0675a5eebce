package com.sap.brms.qrules.network;

/**
 * A visitor abstract class for rete nodes
 *
 */
abstract public class AbstractVisitor{

	/** Visits the given rete node */
	abstract public void visitReteNode(ReteNode reteNode);

}
