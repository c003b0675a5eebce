package com.sap.brms.qrules.network;

/**
 * The root of the Rete network.  All updates enter this type of node
 */
public class RootNode extends ReteNode 
{
    /**
     * The root is its own parent, so its parent reference is never null.
     */
    public RootNode() 
    {
	setParent(this);
	myType=ReteNode.ROOT;
    }
    
    public boolean doBusiness(ReteToken t) throws ReteException
    {
    	// Every incoming token is passed on unchanged; the root never filters, so this always
    	// returns true.
    	passToAllSuccessors(t);
	return true;
    }
    
    public String toString() {
	return "Root Node" + getNodeId();
    }
    
    /**
     * This overloads equals with a ReteNode parameter and compares identity only.
     */
    public boolean equals(ReteNode node) 
    {
	return (node == this);
    }
}
