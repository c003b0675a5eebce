package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.QRNameSpaceMapping;

import java.util.List;

/**
 * ReteNode3 extends from ReteNode and adds a parent node, a namespace mapping
 * and the engine obtained from the rete context.
 */
public abstract class ReteNode3 extends ReteNode {

    protected ReteNode3 parentNode = null;

    protected List<String> preferedCheckList = null;

    protected QRNameSpaceMapping nsMapping = null;

    protected Rete rete = null;

    public ReteNode3 getParentNode() {
        return parentNode;
    }

    public void setParentNode(ReteNode3 newParent) {
        // Sets the base class parent as well, so both parent references always point to the same
        // node.
        super.setParent(newParent);
        parentNode = newParent;
    }

    /**
     * returns the QRNameSpaceMapping for NameSpace in the rule
     * @return QRNameSpaceMapping
     */
    public QRNameSpaceMapping getNSMapping() {
        return nsMapping;
    }

    /**
     * sets nsMapping
     * @param mapping of type QRNameSpaceMapping
     */
    public void setNSMapping(QRNameSpaceMapping mapping) {
        nsMapping = mapping;
    }

    /**
     * overwritten setReteContext method 
     * obtained rete from reteContext
     * @param reteContext of type ReteContext
     */
    public void setReteContext(ReteContext reteContext) {
        super.setReteContext(reteContext);
        rete = reteContext.getEngine();
    }

    /**
     * abstract method
     * @return List<String>
     */
    public abstract List<String> getPreferedCheckList();

    /**
     * returns ReteNode3 by joining last node and crossnode
     * @return ReteNode3
     * @throws ReteException
     */
    public ReteNode3 getLastNode() throws ReteException {

        // Walks the successors depth first and folds every distinct end node into one, e.g.
        // branches ending in A, B and C give join(join(A, B), C).
        ReteNode3 currentEndNode = null;

        for (int i = 0; i < successors.size(); i++) {
            ReteNode sucNode = (ReteNode) successors.get(i);
            if (sucNode instanceof ReteNode3) {
                ReteNode3 opNode = (ReteNode3) sucNode;
                opNode = opNode.getLastNode();

                if (currentEndNode == null) {
                    currentEndNode = opNode;
                } else if (currentEndNode != opNode) {
                    List<String> preferedKinds = getPreferedCheckList();
                    AndJoinNode crossJoinNode = new AndJoinNode(preferedKinds);

                    // The running end becomes the join's parent and the new branch its other
                    // parent; each must list the join as a successor so tokens from both sides
                    // reach it.
                    crossJoinNode.setParentNode(currentEndNode);
                    currentEndNode.addSuccessor(crossJoinNode);

                    crossJoinNode.setOtherParent(opNode);
                    opNode.addSuccessor(crossJoinNode);

                    currentEndNode = crossJoinNode;
                }
            }
        }

        // A node with no ReteNode3 successors is its own last node.
        if (currentEndNode == null) {
            currentEndNode = this;
        }

        return currentEndNode;
    }

}
