package com.sap.brms.qrules.rom;

public class StartNode extends Node {
    
    /**
     * Constant name for the start node.
     */
    public static final String START             = "start";
    
    private static final long  serialVersionUID  = 3441172827058789092L;
    
    /**
     * Get the node type of this class.
     * 
     * @return The type of this class.
     */
    public int getNodeType() {
        return TYPE_START_NODE;
    }
    
    /**
     * Only this node is visited; the outgoing connectors are not passed to the operation.
     */
    public void doRecursive(RecursiveOperation op) {
        op.operateOnStartNode(this);
    }
    
    /**
     * Returns the internal string representation of this node.
     * 
     * @return The string representation of this node.
     */
    public String toString() {
        // Produces e.g. "Node Id = 7\tstart" followed by each outgoing connector, each preceded by
        // a tab.
        StringBuffer sb = new StringBuffer();
        sb.append("Node Id = ");
        sb.append(id);
        sb.append("\t");
        sb.append(StartNode.START);
        for (Connector c : outgoingConnectors) {
            sb.append("\t");
            sb.append(c.toString());
        }
        return sb.toString();
    }
}
