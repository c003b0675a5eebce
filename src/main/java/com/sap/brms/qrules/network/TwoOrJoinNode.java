package com.sap.brms.qrules.network;

import java.util.ArrayList;
import java.util.List;

/**
 * A join node with OR semantics over two parents. It keeps a separate memory
 * of the tokens received from each parent and passes a token on only when the
 * opposite memory holds no token it can merge with.
 */

public class TwoOrJoinNode extends JoinNode {

    // Tokens received from the first parent.
    private List leftMem = new ArrayList(); 
    
    // Tokens received from the second parent.
    private List rightMem = new ArrayList();
    
    /**
     * Reset at the start of every doBusiness call. When true, the token was already in its own
     * memory, so checkAndSendToAllChildren re-sends it to non-terminal successors only.
     */
    private boolean alreadyPresent = false; 

	/**
	 * @param pattern
	 */
	public TwoOrJoinNode(RetePattern pattern) {
		super(pattern);
		myType = ORJOIN;
	}

	/**
	 * Tag 1 stores and forwards a token, tag 2 removes matching stored tokens and forwards, tag 4
	 * clears both memories. Any other tag is ignored, and the result is always false.
	 */
	public boolean doBusiness(ReteToken token) throws ReteException {
        alreadyPresent = false;
        
		List tokenList, otherList;
		// handle new tokens
		if (token.getTag() == ReteToken.ASSERT) {
			computeParentIndex(token.getSender());
			tokenList = leftMem;
			otherList = rightMem;
			// parentIndex 1 means the sender is the second parent; every other value is treated as
			// the first parent.
			if (parentIndex == 1) {
				tokenList = rightMem;
				otherList = leftMem;
			}
            alreadyPresent = tokenList.contains(token);
            if (!alreadyPresent) tokenList.add(token); // added an assert or a re-assert
			checkAndSendToAllChildren(token,otherList);
		}

		else if (token.getTag() == ReteToken.RETRACT) {
			computeParentIndex(token.getSender());
			tokenList = leftMem;
			otherList = rightMem;
			if (parentIndex == 1) {
				tokenList = rightMem;
				otherList = leftMem;
			}
			// Remove every stored token that contains the retracted token.
			for (int i = tokenList.size() - 1; i >= 0; i--) {
				ReteToken oldToken = (ReteToken) tokenList.get(i);
                if(oldToken.contains(token)) tokenList.remove(i);
			}
			// The retract token is still forwarded to the successor nodes.
			checkAndSendToAllChildren(token,otherList);
		}
		
		else if (token.getTag() == ReteToken.CLEAR) {
			leftMem.clear();
			rightMem.clear();
			passToAllSuccessors(token);
		}
		return false;
	}

    // Sends the token to the children only if there is no compatible token in the
    // opposite memory.
	private void checkAndSendToAllChildren(ReteToken current,List otherList) throws ReteException {
		// A single mergeable token in the opposite memory suppresses forwarding; an empty opposite
		// memory always lets the token through.
		for (int i =0; i <otherList.size(); i++) {
			ReteToken oldToken = (ReteToken) otherList.get(i);
			if (current.canMerge(oldToken)) {
				return;
			}
		}
		if (alreadyPresent) {
			passToAllSuccessorsForRevaluating(current);
		} else {
			passToAllSuccessors(current);
		}
	}
    
    // Passes the token to all successors except terminal nodes.
    private void passToAllSuccessorsForRevaluating(ReteToken token) throws ReteException
    {
        // build the successor array lazily
        if (null == succs)
        {
            // Built only while succs is null, so successors added after the first call are not
            // seen by this method.
            succs = new ReteNode[successors.size()];
            for (int i = 0; i < successors.size(); i++)
            {
                succs[i] = (ReteNode)successors.get(i);
            }
        }
        if (null != succs)
        {
            ReteNode succNode;
            for (int i = 0; i < succs.length; i++)
            {
                succNode = succs[i];
                if(succNode instanceof TerminalNode) continue;
                // The sender is set before each call because successors read it to tell which
                // parent a token came from.
                token.setSender(this);
                succNode.doBusiness(token);
            }
        }
    }
	
	public String toString() {
		StringBuffer sb = new StringBuffer(100);
		String temp = this.getClass().getName();
		int index = temp.lastIndexOf(".");
		// Without a package separator the plain class name is used and no node id is appended.
		if(index != -1) {
			temp = temp.substring(index + 1) + getNodeId();
		}
		sb.append(temp);
		return sb.toString();	
	}
    
    /**
     * Empties both memories like a tag 4 token, but forwards nothing.
     */
    public void prepare()
    {
        leftMem.clear();
        rightMem.clear();
    }
    
    /**
     * Identity equality: two nodes built from the same pattern are never equal.
     */
    public boolean equals(Object other)
    {
        return other==this;
    }
}
