/*
 * Matches token combinations against a list of simple facts and remembers the outcome of each
 * combination. On assertion, the token goes into a per-parent slot of alpha memory, and each
 * combination the returned iterator yields is tested, with the facts joined by AND or by OR.
 * Outside revaluation, matches are forwarded and recorded. While the engine is revaluating,
 * outcomes are compared with matchingTokens: new matches are asserted, repeated matches are resent
 * to non-terminal successors, and former matches that now fail are retracted. Retraction and clear
 * keep the memory and both lists in step.
 */
package com.sap.brms.qrules.network;

import java.util.List;

public class PersistentAlphaNode extends AlphaNode
{
    public PersistentAlphaNode(List parentNodesList, RetePattern pattern)
    {
        super(parentNodesList, pattern);
    }

    @Override
    public boolean doBusiness(ReteToken t) throws  ReteException
    {
        // Stays -1 when the sender is not among parentNodes, and is passed to alpha memory
        // unchanged.
        int levelIndex = -1;
        ReteNode sender = t.getSender();
        for (int i = 0; i < parentNodes.length; i++)
            if (parentNodes[i] == sender)
            {
                levelIndex = i;
                break;
            }
        // the levelIndex selects the slot in alpha memory
        boolean retVal = false;

        int tag = t.getTag();
        // tag 1: assertion
        if (tag == ReteToken.ASSERT)
        {
            ReteToken mergedToken = null;
            Rete rete = t.getEngine();
            boolean isRevaluating = rete.isRevaluating();
            AlphaMemory.AlphaMemoryIterator memoryIterator = null;
            // Either insert returns an iterator over the token combinations to test; revaluation
            // uses the duplicate variant.
            if (isRevaluating)
            {
                memoryIterator = alphaMemory.assertDuplicateTokenIntoMemory(levelIndex, t);
            }
            else
                memoryIterator = alphaMemory.assertTokenIntoMemory(levelIndex, t);

            while (memoryIterator.hasMoreCombinations())
            {
                ReteToken tokens[] = memoryIterator.getNextCombination();

                // One wrapper is reused for every combination, so its tokens and fact resolver are
                // reset on each pass.
                reteTokenWrapper.fWrappedTokens = tokens;
                reteTokenWrapper.setFactResolver(reteContext.getFactResolver());

                boolean result = false;
                boolean tempResult = false;
                try
                {
                    // Evaluation short-circuits: AND stops at the first false and OR at the first
                    // true. Example: with AND and fact results true, false, true, the loop stops
                    // at index 1 with result false. The third fact is never evaluated, so its
                    // attempt and match counts stay unchanged.
                    for (int i = 0; i < sFacts.length; i++)
                    {
                        attemptCounts[i]++;
                        tempResult = reteContext.evaluateSimpleFact(events[i], reteTokenWrapper);

                        if (tempResult == true)
                            matchCounts[i]++;

                        if (i == 0)
                        {
                            result = tempResult;

                            if ((andFactType == true && result == false) || (andFactType == false && result == true))
                            {
                                break;
                            }
                        }
                        else
                        {
                            if (andFactType == true)
                            {
                                result = (result == true && tempResult == true);
                                if (result == false)
                                {
                                    break;
                                }
                            }
                            else
                            {
                                result = (result == true || tempResult == true);
                                if (result == true)
                                {
                                    break;
                                }
                            }
                        }
                    }
                }
                catch (ReteException re)
                {
                    result = false;
                    throw re;
                }
                catch (Exception e)
                {
                    result = false;
                    e.printStackTrace();
                    throw new ReteException("Error in fact.eval", e);
                }

                // Counts combinations tested, while attemptCounts counts evaluations of each fact.
                attemptCount++;

                if (result == true)
                {
                    matchCount++;
                    mergedToken = getMergedToken(tokens);
                    if (isRevaluating)
                    {
                        // A new match during revaluation leaves nonMatchingTokens only when
                        // hasVariables is set, since that list is filled only then.
                        if (!matchingTokens.contains(mergedToken))
                        {
                            matchingTokens.add(mergedToken);
                            if(hasVariables)
                            {
                                nonMatchingTokens.remove(mergedToken);
                            }
                            passToAllSuccessors(mergedToken);
                            retVal = true;
                        }
                        else	//This case is a duplicate assert or a duplicate revaluate.
                        {
                            // Already matching, so the token is only resent for re-evaluation to
                            // non-terminal successors.
                            passToAllSuccessorsForRevaluating(mergedToken);
                            retVal = true;
                        }
                    }
                    else
                    {
                        // Outside revaluation the match is added with no duplicate check.
                        matchingTokens.add(mergedToken);
                        passToAllSuccessors(mergedToken);
                        retVal = true;
                    }
                }
                else
                {
                    if (isRevaluating)
                    {
                        // A combination that fails during revaluation but was matching before is
                        // turned into a RETRACT token, so that successors drop it.
                        mergedToken = getMergedToken(tokens);
                        if (hasVariables && !nonMatchingTokens.contains(mergedToken))
                            nonMatchingTokens.add(mergedToken);
                        if (matchingTokens.remove(mergedToken))
                        {
                            ReteToken retractToken = ReteTokenFactory.getToken(mergedToken, ReteToken.RETRACT);
                            retractToken.setFactResolver(reteContext.getFactResolver());
                            passToAllSuccessors(retractToken);
                            retVal = true;
                        }
                    }
                    else if (hasVariables)
                    {
                        mergedToken = getMergedToken(tokens);
                        nonMatchingTokens.add(mergedToken);
                    }
                }
            }
        }
        // tag 2: retraction
        else if (tag == ReteToken.RETRACT)
        {
            // The lists are cleaned and the retraction forwarded only when alpha memory reports
            // that it removed the token. Backward index removal keeps the remaining indices valid.
            if (alphaMemory.retractTokenFromMemory(levelIndex, t))
            {
                for (int i = matchingTokens.size() - 1; i >= 0; i--)
                {
                    ReteToken oldToken = (ReteToken)matchingTokens.get(i);
                    if(oldToken.contains(t))
                        matchingTokens.remove(i);
                }
                for (int i = nonMatchingTokens.size() - 1; i >= 0; i--)
                {
                    ReteToken oldToken = (ReteToken)nonMatchingTokens.get(i);
                    if(oldToken.contains(t))
                        nonMatchingTokens.remove(i);
                }

                passToAllSuccessors(t);
                retVal = true;
            }
        }
        // tag 4: context clear
        else if (tag == ReteToken.CLEAR)
        {
            alphaMemory.clear();
            matchingTokens.clear();
            nonMatchingTokens.clear();
            
            // Runs the inherited op over each simple fact's tree as part of resetting the node.
            for (int i=0; i<sFacts.length; i++) {
              	sFacts[i].doRecursive(op);
            }

            passToAllSuccessors(t);
            retVal = true;
        }

        return retVal;
    }

    private void passToAllSuccessorsForRevaluating(ReteToken token)
            throws ReteException
    {
        // Reads succs directly and does not build it, so the array must already be populated.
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
