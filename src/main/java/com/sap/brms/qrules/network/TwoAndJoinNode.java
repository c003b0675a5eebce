package com.sap.brms.qrules.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension to normal Join node. Implements two input AND joins, as well as
 * handling outer joins. If you have N items, and each item gives X matches,
 * then the join node will give you NX matches. In otherwords, you will have
 * cross product of values coming out.
 * 
 */
public class TwoAndJoinNode extends JoinNode {

    /**
     * Left Memory.
     */
    private List leftMem = new ArrayList();

    /**
     * Right Memory.
     */
    private List rightMem = new ArrayList();

    /**
     * Flag for presents.
     */
    private boolean alreadyPresent = false;

    /**
     * Constructor.
     * 
     * @param pattern
     *            {@link RetePattern}
     */
    public TwoAndJoinNode(RetePattern pattern) {
        super(pattern);
        myType = ANDJOIN;
    }

    /**
     * Receives a {@link ReteToken} from a parent node, and tries to match it
     * with its memory elements. If both sides have memory elements, then it
     * tries to match the cross product.
     * 
     * @param t
     *            the token to process.
     * @throws ReteException
     *             in case the processing breaks
     * 
     * @see ReteToken
     * @return always false
     */
    public boolean doBusiness(ReteToken t) throws ReteException {
        // Reset on every call, because checkAndSendToAllChildren reads it to choose how merges are
        // sent.
        alreadyPresent = false;
        if (t.getTag() == ReteToken.ASSERT) {
            // Parent index 1 is the right input; every other index is treated as the left input.
            computeParentIndex(t.getSender());
            List tokenList = leftMem;
            List otherList = rightMem;
            if (parentIndex == 1) { // 2nd input??
                tokenList = rightMem;
                otherList = leftMem;
            }
            // Tokens already stored (by equals) are not stored twice, but are still joined; their
            // merges go out as re-evaluations.
            alreadyPresent = tokenList.contains(t);
            if (!alreadyPresent) {
                tokenList.add(t); // add to respective memory first
            }
            // The token is joined with every token stored on the opposite side. E.g. two stored
            // left tokens and a new right token give up to two merged tokens.
            checkAndSendToAllChildren(t, otherList);
        }
        else if (t.getTag() == ReteToken.RETRACT) {
            computeParentIndex(t.getSender());
            List tokenList = leftMem;
            if (parentIndex == 1) { // 2nd input??
                tokenList = rightMem;
            }

            // here we need to know if there was even any lhs or rhs already
            // existing that had any relation to this token..
            boolean wasContained = false;
            // we need to remove from the list if were own older.
            for (int i = tokenList.size() - 1; i >= 0; i--) {
                ReteToken oldToken = (ReteToken) tokenList.get(i);
                // Every stored token containing the retracted one is removed, not only the first.
                if (oldToken.contains(t)) {
                    tokenList.remove(i);
                    wasContained = true;
                }
            }
            // !!! if no token that has changed is inside either the left or
            // right lists,
            // then do not continue processing..
            if (wasContained) {
                // send the token to successors for propagating the change.
                passToAllSuccessors(t);
            }
        }
        else if (t.getTag() == ReteToken.CLEAR) {
            // Both memories are emptied before the clear is passed on.
            leftMem.clear();
            rightMem.clear();
            passToAllSuccessors(t);
        }
        // The result is always false, whatever the tag.
        return false;
    }

    /**
     * Text summarizing this node.
     * 
     * @return String
     */
    public String toString() {
        return ("TAJN" + getNodeId());
    }

    /**
     * Clears both memories.
     */
    public void prepare() {
        // Empties both memories without notifying successors.
        leftMem.clear();
        rightMem.clear();
    }

    /**
     * Compare for equality. Only the same instance is equal.
     * 
     * @param n
     *            the node to be compared to.
     * @see java.lang.Object#equals(java.lang.Object)
     * @return true if nodes are same, false otherwise.
     */
    public boolean equals(Object n) {
        // Identity only, since each join node keeps its own memories.
        if (this == n) {
            return true;
        }
        return false;
    }

    /**
     * Scan through the memory list. For each item in memory, check if it can
     * merge with the current one. In that case, merge it, then send the merge
     * to the successors.
     * 
     * @param current
     *            current value
     * @param otherList
     *            list of values.
     * @throws ReteException
     *             in case of merging error.
     */
    private void checkAndSendToAllChildren(ReteToken current, List otherList) throws ReteException {
        // With nothing stored on the other side, nothing can be joined yet.
        if (otherList.size() == 0) {
            return;
        }
        // scan back through all our values..
        for (int i = 0; i < otherList.size(); i++) {
            ReteToken oldToken = (ReteToken) otherList.get(i);
            // TODO: Try to merge here only if the queryTokens aren't entirely
            // equivalent
            // In other words, the following check:
            //   oldToken.equals(current)
            // should return true in depth. If so, there is no point in trying to 
            // merge, since the result of the merge would be idempotent back to the 
            // same exact token... 
            // TODO: no, in fact we should avoid merging at all if the tokens are
            // logically equivalent.
            // TODO: the best approach is to fix this in only one place, namely 
            // to make the finds in the memory array search by logical equivalence.
            // TODO: maybe consider making the internal representation of the memories
            // a Map, with the ReteToken being the key and itself being the value...
            if (current.canMerge(oldToken)) {
            	// Merges are formed only with the opposite side, never between tokens from the
            	// same input.
            	ReteToken mergedToken = current.merge(oldToken);
            	if(alreadyPresent) {
            		passToAllSuccessorsForRevaluating(mergedToken);
            	} else {
            		passToAllSuccessors(mergedToken);
            	}
            }
        }
    }
    
	/**
	 * Send the token to all the successors except terminal nodes. This is for the case where the token is being revaluated.
	 * 
	 * @param token
	 *            the string ReteToken to send around
	 * @throws ReteException
	 *             if bad
	 */
	private void passToAllSuccessorsForRevaluating(ReteToken token) throws ReteException {
		ReteNode succNode = null;
		// getting the array lazily here
		if (null == succs) {
			// The successor array is built from the successors list on first use.
			succs = new ReteNode[successors.size()];
			for (int i = 0; i < successors.size(); i++) {
				succs[i] = (ReteNode) successors.get(i);
			}
		}

		if (null != succs) {
			for (int i = 0; i < succs.length; i++) {
				succNode = succs[i];
				// Terminal nodes are skipped, so re-evaluating a token that was already present
				// does not add activations again.
				if(succNode instanceof TerminalNode) {
					continue;
				}
				// The sender is set before each call because receiving nodes use it to tell which
				// input a token came from.
				token.setSender(this);
				succNode.doBusiness(token);
			}
		}
	}
}
