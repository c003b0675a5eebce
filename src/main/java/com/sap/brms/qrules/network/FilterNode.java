package com.sap.brms.qrules.network;

import com.sap.brms.qrules.network.event.ConditionEvent;
import com.sap.brms.qrules.rom.RecursiveOperation;
import com.sap.brms.qrules.rom.SimpleFact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterNode extends ReteNode3 {

  /** The actual simple fact which has to be evaluated */
  private SimpleFact  sFact               = null;
  private List<String> rules = new ArrayList<String>();
  private boolean isFromAntiNetwork = false;
  private RecursiveOperation clearCatchOp = new ClearCachedMembersOperation();

  private ConditionEvent conditionEvent = null;

  /** Tokens for which there was a match to this simple fact */
  protected List<ReteToken> matchingTokens = null;

  /** Tokens for which there was no match to this simple fact */
  protected List<ReteToken> nonMatchingTokens = null;

  /**
   * Whether this simple fact has variables inside. If it does then
   * FilterNode would keep in memory even those which did not satisfy
   * this filter, this would enable the filter to check for those
   * tokens when a fwp is propagated on this filter node.
   */
  protected boolean hasVariables = false;

  /**
   * Whether FilterNode should collect the tokens or not. It is true only
   * if this simple fact has a variable inside. Otherwise it is false,
   * FilterNode just passes on the tokens which qualify for this simple
   * fact.
   */
  protected boolean keepMemory = false;

  /**
   * A null simple fact is rejected here, so sFact is never null in the methods below.
   */
  public FilterNode(SimpleFact sFact) {
    if(sFact == null) {
      throw new IllegalArgumentException("Simple Fact can not be null.");
    }

      this.sFact = sFact;
  }

  public void addRuleName(String ruleName)
  {
    this.rules.add(ruleName);
  }

  /**
   * The token lists exist only while hasVariables is true. doBusiness and
   * revaluateConditionsForChangedVariables check keepMemory or hasVariables before touching them.
   */
  public void setHasVariables(boolean has)
  {
   this.hasVariables=has;
   if(hasVariables)
   {
     matchingTokens = new ArrayList<ReteToken>();
     nonMatchingTokens = new ArrayList<ReteToken>();
     keepMemory = true;
   }
   else
   {
       matchingTokens = null;
       nonMatchingTokens = null;
       keepMemory = false;
   }
  }

  public boolean doBusiness(ReteToken reteToken)
    throws ReteException
  {
    int tag = reteToken.getTag();
    // Tag 1 evaluates the token and passes it on only on a match. When memory is kept, the token
    // is recorded as matching or non-matching.
    if( tag == ReteToken.ASSERT )
    {
      try
      {
        boolean result = evaluateToken(reteToken);
        if(result)
        {
          if( keepMemory )
          {
            matchingTokens.add( reteToken );
          }
          passToAllSuccessors(reteToken);
        }
        else
        {
          if( keepMemory )
          {
            nonMatchingTokens.add( reteToken );
          }
        }
        return result;
      }
      catch (Exception e)
      {
        // Every exception, ReteException included, is wrapped with the fact text.
        throw new ReteException("Error while evaluating fact " + sFact,e);
      }
    }
    else if( tag == ReteToken.RETRACT )
    {
      if( keepMemory )
      {
        // The loops run backwards so that removing an entry does not shift the entries still to be
        // visited. A stored token that contains the retracted token is dropped from either list.
        for( int i = matchingTokens.size() - 1; i >= 0; i-- )
        {
          ReteToken matchToken = matchingTokens.get( i );
          if( matchToken.contains( reteToken ) )
          {
            matchingTokens.remove( matchToken );
          }
        }
        for( int i = nonMatchingTokens.size() - 1; i >= 0; i-- )
        {
          ReteToken nonMatchToken = nonMatchingTokens.get( i );
          if( nonMatchToken.contains( reteToken ) )
          {
            nonMatchingTokens.remove( nonMatchToken );
          }
        }
      }
      // The retraction is passed on whether or not the token ever matched here.
      passToAllSuccessors( reteToken );
      return true;
    }
    else if(tag == ReteToken.CLEAR)
    {
      // Tag 4 clears the fact's cached members before the token is passed on.
      sFact.doRecursive(clearCatchOp);
      passToAllSuccessors(reteToken);
      return true;
    }
    // Any other tag is ignored and reports false.
    return false;
  }

  /**
   * Sends the first parent's list. Ignores all the other List(s).
   */
  public List<String> getPreferedCheckList()
  {
    if( parentNode != null )
    {
      return parentNode.getPreferedCheckList();
    }
    return new ArrayList<String>();
  }

  /**
   * Creates the ConditionEvent for this simple fact
   */
  public void createConditionEvent()
  {

    String projectName = reteContext.getProjectName();
    String rulesetName = reteContext.getRulesetName();
    // The rule names are copied at this point, so rules added later do not appear in the event.
    String[] ruleNames = rules.toArray(new String[rules.size()]);
    conditionEvent = new ConditionEvent( projectName,
                                         rulesetName,
                                         ruleNames,
                                         sFact,
                                         isFromAntiNetwork );
  }

  /**
   * When a FWP is propagated from top, then conditions with variables get
   * fired (changed) even though there are no (out) tokens for it. In order to
   * fix this FWP will also check for these
   * variables to check whether the satisfaction of them has changed. If so
   * then FWP will promulgate them accordingly.
   */
  public void revaluateConditionsForChangedVariables() throws ReteException
  {
    if(!hasVariables)
    {
      return;
    }

    try
    {
      ReteToken reteToken;

      // Check every token in matchingToken to see whether it still matches
      // If not bubble up the negative tokens
      List<ReteToken> newNonMatching = new ArrayList<ReteToken>();
      // The changes are collected in side lists and applied after both loops, because the lists
      // being iterated must not change during iteration.
      for( Iterator<ReteToken> iter = matchingTokens.iterator(); iter.hasNext(); )
      {
        reteToken = iter.next();
        if(!reteContext.evaluateSimpleFact( conditionEvent, reteToken ) )
        {
          newNonMatching.add( reteToken );
          // A token that no longer matches is sent on as a tag-2 copy. A token that newly matches
          // is sent on as it stands.
          ReteToken newToken = createReteToken(reteToken, ReteToken.RETRACT);
          newToken.setFactResolver(reteContext.getFactResolver());

          passToAllSuccessors(newToken);
        }
      }

      // Confirm each token in nonMatchingToken matching or not
      // If matching then pass it on
      List<ReteToken> newMatching = new ArrayList<ReteToken>();
      for( Iterator<ReteToken> iter = nonMatchingTokens.iterator(); iter.hasNext(); )
      {
        reteToken = iter.next();
        if(reteContext.evaluateSimpleFact( conditionEvent, reteToken ) )
        {
          newMatching.add( reteToken );
          passToAllSuccessors( reteToken );
        }
      }

      // Fix the matching and non matching lists
      matchingTokens.removeAll( newNonMatching );
      nonMatchingTokens.addAll( newNonMatching );

      matchingTokens.addAll( newMatching );
      nonMatchingTokens.removeAll( newMatching );
    }
    catch(ReteException re)
    {
      throw re;
    }
    catch( Exception ex )
    {
      throw new ReteException( "Error in Fact evaluate." , ex );
    }
  }

  protected boolean evaluateToken(ReteToken reteToken)
    throws Exception
  {
    // The fact resolver is set on each token before every evaluation.
    reteToken.setFactResolver(reteContext.getFactResolver());
    boolean result = reteContext.evaluateSimpleFact(conditionEvent, reteToken);
    return result;
  }

  protected ReteToken createReteToken(ReteToken reteToken, int tag) {
    ReteToken retToken = null;
    // The copy keeps the token's concrete class, and other kinds go through ReteTokenFactory.
    if(reteToken instanceof HierarchicalReteToken) {
        retToken = new HierarchicalReteToken(
                                (HierarchicalReteToken)reteToken, tag);
    }
    else if(reteToken instanceof ReteToken1) {
        retToken = new ReteToken1((ReteToken1) reteToken, tag);
    }
    else {
        retToken = ReteTokenFactory.getToken(reteToken, tag);
    }
    return retToken;
}
}
