/*
 * Keeps its own record of which asserted tokens passed or failed its fact, so that revaluation can
 * act on changes only. Tags other than assert go straight to FilterNode. An assert is evaluated
 * once. A pass is recorded and forwarded, or only resent to non-terminal successors if it had
 * already matched during revaluation. A failure is recorded, and during revaluation a former match
 * is retracted downstream.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.SimpleFact;

import java.util.ArrayList;

/**Description: FilterNode that persists its tokens state at matchingTokens and nonMatchingTokens members.
 * It reevaluates its tokens at revaluation and does difference processing
 * and updates the matchingTokens and nonMatchingTokens members.
 */
public class PersistentFilterNode extends FilterNode
{

    public PersistentFilterNode(SimpleFact sFact)
    {
        super(sFact);
        // Both lists are created here, and keepMemory is set, so that the lists are always usable
        // in doBusiness.
        matchingTokens = new ArrayList();
        nonMatchingTokens = new ArrayList();
        keepMemory = true;
    }

    @Override
    public void setHasVariables(boolean has)
    {
        // Only stores the flag; unlike PersistentAlphaNode, this node records non-matching tokens
        // whatever its value.
        this.hasVariables = has;
    }

    @Override
    public boolean doBusiness(ReteToken reteToken) throws ReteException
    {
        int tag = reteToken.getTag();
        try
        {
            // only assertions (tag 1) are handled here
            if(tag != ReteToken.ASSERT)
            {
                return super.doBusiness(reteToken);
            }

            boolean result = evaluateToken(reteToken);
            Rete engine = reteToken.getEngine();
            boolean isRevaluating = engine.isRevaluating();
            if (result)
            {
                if (isRevaluating)
                {
                    // Lookups use equals, so a re-asserted equal token counts as already matching.
                    if (!matchingTokens.contains(reteToken))
                    {
                        matchingTokens.add(reteToken);
                        nonMatchingTokens.remove(reteToken);
                        passToAllSuccessors(reteToken);
                    }
                    else
                    {
                        passToAllSuccessorsForRevaluating(reteToken);
                    }
                }
                else
                {
                    //No duplicate check - persistent filter nodes
                    matchingTokens.add(reteToken);
                    passToAllSuccessors(reteToken);
                }
            }
            else
            {
                if (isRevaluating)
                {
                    if (!nonMatchingTokens.contains(reteToken))
                    {
                        nonMatchingTokens.add(reteToken);
                    }
                    // Only a token that was matching before yields a RETRACT; a token that failed
                    // before and still fails yields nothing downstream.
                    if (matchingTokens.remove(reteToken))
                    {
                        ReteToken retractToken = createReteToken(reteToken, ReteToken.RETRACT);
                        retractToken.setFactResolver(reteContext.getFactResolver());

                        passToAllSuccessors(retractToken);
                    }
                }
                else
                {
                    nonMatchingTokens.add(reteToken);
                }
            }
            return result;
        }
        catch (ReteException re)
        {
            throw re;
        }
        catch (Exception e)
        {
            // Any non-Rete exception, including one from evaluation, is wrapped with its cause.
            throw new ReteException("Error in Fact evaluate.", e);
        }
    }

    private void passToAllSuccessorsForRevaluating(ReteToken token)
            throws ReteException
    {
        for (int i = 0; i < succs.length; i++)
        {
            ReteNode succNode = succs[i];
            if (!(succNode instanceof TerminalNode))
            {
                token.setSender(this);
                succNode.doBusiness(token);
            }
        }
    }
}
