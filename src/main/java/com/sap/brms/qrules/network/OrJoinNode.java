/*
 * Joins two parent branches as an OR, so that one result from either side passes on rather than
 * one from each. Each assertion is stored in a memory picked by its sender. It is forwarded only
 * when no token already held on the other side makes it redundant, unless blankPass is set.
 * Re-asserted tokens go only to non-terminal successors. Retractions clear matching tokens from
 * the sender's side, and a clear empties both memories and is passed on.
 */
package com.sap.brms.qrules.network;

import java.util.ArrayList;
import java.util.List;

/**Description: OrJoinNode for two parent nodes. */
public class OrJoinNode extends ReteNode3
{
    /**
     * Holds tokens from any sender other than otherParent, including the parent set in the
     * superclass.
     */
    private List<ReteToken> leftMemory = new ArrayList<ReteToken>();
    private List<ReteToken> rightMemory = new ArrayList<ReteToken>();

    /**
     * Must be set before getPreferedCheckList runs, since it is dereferenced there; while it is
     * null, every assertion is routed to leftMemory.
     */
    private ReteNode3 otherParent = null;
    /**
     * When null, the canMerge test is used instead of per-kind fact identity.
     */
    private List<String> checkKinds = null;
    /**
     * When true, every assertion is forwarded and neither memory is consulted.
     */
    private boolean blankPass = false;

    public OrJoinNode(List<String> checkKinds)
    {
        this.checkKinds = checkKinds;
    }
    
    /**
     * Leaves checkKinds null, so with blankPass false this node falls back to the canMerge
     * comparison.
     */
    public OrJoinNode(boolean blankPass)
    {
    	this.blankPass  = blankPass;
    }

    @Override
    public List<String> getPreferedCheckList()
    {
        // Built once and cached, so later changes to either parent's list are not seen. For
        // example, parent [A, B] and other parent [B, C] give [A, B, C]: parent order first, then
        // unseen kinds from the other.
        if (preferedCheckList == null)
        {
            preferedCheckList = new ArrayList<String>();
            List<String> parentKinds = parentNode.getPreferedCheckList();
            List<String> otherKinds = otherParent.getPreferedCheckList();
            preferedCheckList.addAll(parentKinds);
            for (int i = 0; i < otherKinds.size(); i++)
            {
                String otherType = (otherKinds.get(i));
                if (!preferedCheckList.contains(otherType))
                {
                    preferedCheckList.add(otherType);
                }
            }
        }
        return preferedCheckList;
    }

    public ReteNode3 getOtherParent()
    {
        return otherParent;
    }

    public void setOtherParent(ReteNode3 otherParent)
    {
        this.otherParent = otherParent;
    }
    
    public List<String> getCheckKinds()
    {
    	return checkKinds;
    }

    @Override
    public boolean doBusiness(ReteToken reteToken) throws ReteException
    {
        // tag 1: assertion
        if (reteToken.getTag() == ReteToken.ASSERT)
        {
            // The sender alone picks the side; the list it did not pick is the one searched for a
            // covering token.
            List<ReteToken> currentList = leftMemory, otherList = rightMemory;
            ReteNode sender = reteToken.getSender();
            if (sender == otherParent)
            {
                currentList = rightMemory;
                otherList = leftMemory;
            }
            return checkAndDoBusiness(currentList, otherList, reteToken);

        // tag 2: retraction
        } else if (reteToken.getTag() == ReteToken.RETRACT)
        {
            List<ReteToken> currentList = leftMemory;
            ReteNode sender = reteToken.getSender();
            if (sender == otherParent)
                currentList = rightMemory;

            boolean wasThere = false;
            // Walks backward so that removals, which shift later entries, leave the entries not
            // yet visited at valid indices. Every stored token for which contains(reteToken) holds
            // is removed, not just the first.
            for (int i = currentList.size() - 1; i >= 0; i--)
            {
                ReteToken oldToken = currentList.get(i);
                if (oldToken.contains(reteToken))
                {
                    wasThere = true;
                    currentList.remove(oldToken);
                }
            }
            // The retraction is forwarded once, and only when this side held at least one matching
            // token.
            if (wasThere)
                passToAllSuccessors(reteToken);

            return wasThere;

        // tag 4: context clear
        } else if (reteToken.getTag() == ReteToken.CLEAR)
        {
            leftMemory.clear();
            rightMemory.clear();
            passToAllSuccessors(reteToken);
            return true;
        }
        return false;
    }

    private boolean checkAndDoBusiness(List<ReteToken> currentList, List<ReteToken> otherList, ReteToken reteToken)
            throws ReteException
    {
        // Equality is by equals, so a re-assert does not add a second copy but is treated as a
        // revaluation further down.
        boolean alreadyPresent = currentList.contains(reteToken);
        if (!alreadyPresent)
            currentList.add(reteToken);
        
        boolean didBusiness = false;
        if (!blankPass)
        {
	        if (checkKinds != null)
	        {
	            // A token on the other side blocks this one when, for every check kind where both
	            // tokens hold a fact, the facts are the same object. A kind missing from either
	            // token never counts as a difference. Example: with kinds [A, B], a new token with
	            // A=a1 and B=b1 is blocked by an other-side token with only A=a1, but not by one
	            // with A=a2. An empty other memory blocks nothing.
	            boolean passToSuccessor = true;
	            for (int i = 0; i < otherList.size(); i++)
	            {
	                ReteToken oToken = otherList.get(i);
	
	                boolean kindsEqual = true;
	                for (int j = 0; j < checkKinds.size(); j++)
	                {
	                    String checkKind = checkKinds.get(j);
	                    ReteFact tokenFact = (ReteFact) reteToken.getFact(checkKind);
	                    if (tokenFact != null)
	                    {
	                        ReteFact oFact = (ReteFact) oToken.getFact(checkKind);
	                        if (oFact != null)
	                            if (oFact != tokenFact)
	                            {
	                                kindsEqual = false;
	                                break;
	                            }
	                    }
	                }
	                if (kindsEqual)
	                {
	                    passToSuccessor = false;
	                    break;
	                }
	            }
	            // Suppressed tokens stay stored but make this method return false.
	            if (passToSuccessor)
	            {
	                if (alreadyPresent)
	                {
	                    passToSuccessorForRevaluation(reteToken);
	                } else
	                {
	                    passToAllSuccessors(reteToken);
	                }
	                didBusiness = true;
	            }
	        } else
	        {
	            boolean passToSuccessor = true;
	            for (int i = 0; i < otherList.size(); i++)
	            {
	                ReteToken otherToken = otherList.get(i);
	                // Here a single mergeable token on the other side is enough to suppress
	                // forwarding.
	                if (otherToken.canMerge(reteToken))
	                {
	                    passToSuccessor = false;
	                    break;
	                }
	            }
	            if (passToSuccessor)
	            {
	                if (alreadyPresent)
	                {
	                    passToSuccessorForRevaluation(reteToken);
	                } else
	                {
	                    passToAllSuccessors(reteToken);
	                }
	                didBusiness = true;
	            }
	        }
        } else
		{
        	if (alreadyPresent)
            {
                passToSuccessorForRevaluation(reteToken);
            } else
            {
                passToAllSuccessors(reteToken);
            }
            didBusiness = true;
		}
        
        return didBusiness;
    }

    private void passToSuccessorForRevaluation(ReteToken reteToken)
            throws ReteException
    {
        // The successor array is built from successors on first use and never rebuilt afterwards.
        if (succs == null)
        {
            succs = new ReteNode[successors.size()];
            for (int i = 0; i < successors.size(); i++)
            {
                succs[i] = (ReteNode) successors.get(i);
            }
        }
        for (int i = 0; i < succs.length; i++)
        {
            ReteNode succNode = succs[i];
            // Terminal successors are skipped, so a re-asserted token is re-evaluated only by
            // inner nodes. The sender is reset to this node before each call so that the successor
            // routes the token correctly.
            if (!(succNode instanceof TerminalNode))
            {
                reteToken.setSender(this);
                succNode.doBusiness(reteToken);
            }
        }
    }
}
