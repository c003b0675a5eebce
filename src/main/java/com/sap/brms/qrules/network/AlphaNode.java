package com.sap.brms.qrules.network;

import com.sap.brms.qrules.network.event.ConditionEvent;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.SimpleFact;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * AlphaNodes test a single fact's value against an operator it.
 * Instances of this class check the fact pattern and fact resolution of a single rule pattern.
 * They can correspond to a fact or and/or containing several atomic facts.
 */
public class AlphaNode extends ReteNode1 implements NodeOutputKindIsPredictable {

    /**
     * An attemptCount for simpleFact[n] is incremented each time this node is called with a 
     * ReteToken for simpleFact[n]
     */
    protected int[] attemptCounts; 

    /**
     * A matchCount for simpleFact[n] is incremented each time this node is called with a 
     * ReteToken and evaluate() as true for simpleFact[n]
     */
    protected int[] matchCounts;
    
	/**
     * An array of all the SimpleFact's e.g. (a AND b AND c)
     */
    protected SimpleFact[] sFacts;
    
	/**
     * An array of all the ConditionEvents's
     */
    protected ConditionEvent[] events;
    
	/**
     * A flag set for AlphaNodes in anti-rule network as used for builtin facts'
     */
    protected boolean isFromAntiNetwork;
    
    /**
     * The list of rule names that use this AlphaNode in their premise
     */
    protected List ruleNames;
    
    /**
     * Successful combinations
     */
    protected List matchingTokens;

    /**
     * Unsuccessful combinations
     */
    protected List nonMatchingTokens;
    
    /**
     * Pattern being tested by this node
     */
    protected RetePattern mypattern;
    
    /**
     * The AlphaMemory
     */
    protected AlphaMemory alphaMemory;
    
    /**
     * Info about facts of incoming ReteTokens
     */
    protected KindCombo fKindCombo;
    
	/**
     * The parents of this AlphaNode
     */
    protected ReteNode[] parentNodes;

    /**
     * true: different expressions reference data in different initialProperties.<br>
     * false: means this AlphaNode is a constant test, i.e. ((in) total < 1000) ((in) balanceAge<=2 AND in.balanceAmount<=5500)
     */
    protected boolean hasVariables;
    
    /**
     * Wrapper object that is passed to fact.eval
     */
    protected ReteTokenWrapper reteTokenWrapper;

    /**
     * true for AlphaNodes that match and facts
     */
    protected boolean andFactType;
    
	/**
	 * Operation used to clear state when a reset token is received
	 */
	protected ClearCachedMembersOperation op = new ClearCachedMembersOperation();
	
    /**
     * Unsupported AlphaNode constructor.
     * 
     * @param pattern not null
     */
    public AlphaNode(final RetePattern pattern) {
        // Always throws. Parent nodes are required to size the memory and the kind combination.
        throw new UnsupportedOperationException("use AlphaNode(List, RetePattern)");
    }

    /**
     * AlphaNode constructor for this package
     * 
     * @param parentNodesList list of parent nodes
     * @param pattern         not null
     */
    public AlphaNode(final List parentNodesList, final RetePattern pattern) {
        this.mypattern = pattern;
        this.myType = ReteNode.ALPHA;
        ruleNames = new ArrayList(20); //Num is a guess
        matchingTokens =  new ArrayList(20);
        nonMatchingTokens =  new ArrayList(20);
        hasVariables = false;
        // Array order fixes the memory level of each parent. doBusiness finds a sender's level by
        // identity in this array.
        this.parentNodes = (ReteNode[])parentNodesList.toArray(new ReteNode[0]);
        final int memoryLevels = parentNodesList.size();
        // The memory implementation depends on the number of parents: one, two, or more.
        if(memoryLevels == 1){
            alphaMemory = new SingleLevelAlphaMemory();
        }else if(memoryLevels == 2){
            alphaMemory = new TwoLevelAlphaMemory();
        }else{
            alphaMemory = new MultiLevelAlphaMemory(memoryLevels);
        }
        //indicate which kind of facts this node will return
        List outputKindsList = new ArrayList();
        // Every parent must implement NodeOutputKindIsPredictable, otherwise construction fails.
        // Kinds are added in parent order, which fixes the fact order in a merged token.
        for(int i = 0; i < parentNodes.length; i++){
            if(parentNodes[i] instanceof NodeOutputKindIsPredictable){
                KindCombo kc = ((NodeOutputKindIsPredictable)parentNodes[i]).getOutputKindCombo();
                kc.fillKinds(outputKindsList);
            }else{
                throw new IllegalArgumentException("parentNodes of AlphaNodes have to be predictable: " + parentNodes[i]);
            }
        }
        fKindCombo = new KindCombo(outputKindsList);
        reteTokenWrapper = new ReteTokenWrapper(parentNodes.length);
        reteTokenWrapper.setTotalSize(fKindCombo.getRank());
        // Relies on mypattern, so it must come after that field is set.
        initializeFactArrays();
    }
    
    
    /**
     * This method adds a rule name to this AlphaNode so that it can eventually
     * be nofied when this node's outcome changes
     * @param ruleName
     */
    public void addRuleName(final String ruleName) {
        // Names stay unique. createConditionEvents copies this list, so names added after that
        // call are absent from existing events.
        if(!ruleNames.contains(ruleName)){
            ruleNames.add(ruleName);
        }
    }
    
    /**
     * This method is mainly used to set the isFromAntiNetwork flag so that 
     * RPS events can be sent out approprietly.
     * This flag should be set before calling createConditionEvents() so that
     * events are constructed with the appropriate flag set.
     * @param isFromAntiNetwork
     */
    public void setFromAntiNetwork(final boolean isFromAntiNetwork) {
        this.isFromAntiNetwork = isFromAntiNetwork;
    }

    /**
     * @return counts the number of times evaluateSimpleFact is called on each sub-pattern
     */
    public int[] getAttemptCounts() {
        return attemptCounts;
    }
    
    /**
     * @return counts the number of times evaluateSimpleFact returns true on each sub-pattern
     */
    public int[] getMatchCounts() {
        return matchCounts;
    }
    
    /**
     * @return the simple facts
     */
    public SimpleFact[] getSimpleFacts() {
        return sFacts;
    }
    
    /**
     * @param hasVariables if the conditions use values of variables (from other patterns)
     */
    public void setHasVariables(final boolean hasVariables) {
        this.hasVariables = hasVariables;
    }
    
    /**
     * @return Pattern being tested
     */
    public RetePattern getPattern() {
        return mypattern;
    }
    
    /**
     * Handles assert, retract and reset tokens; asserted combinations are tested
     * against the simple facts of the pattern.
     * 
     * @param t the current ReteToken to process
     * @return true if a match was found
     * @throws ReteException the wrapper for all exceptions thrown
     */
    @Override
    public boolean doBusiness(final ReteToken t) throws ReteException {
        // Stays -1 when the sender is not one of parentNodes.
        int levelIndex = -1;
        boolean retVal = false;
        
        final int tag = t.getTag();
        final ReteNode sender = t.getSender();

        // find the index of the parent that sent the token
        for (int i = 0; i < parentNodes.length; i++) {
            if (parentNodes[i] == sender) {
                levelIndex = i;
                break;
            }
        }
        
        // Tag 1 asserts into memory, tag 2 retracts, and tag 4 resets. Any other tag is neither
        // stored nor passed on, and false is returned.
        if (tag == ReteToken.ASSERT) {
            final AlphaMemory.AlphaMemoryIterator memoryIterator = alphaMemory.assertTokenIntoMemory(levelIndex, t);
            while (memoryIterator.hasMoreCombinations()) {
                final ReteToken[] tokens = memoryIterator.getNextCombination();
                // test the pattern
                reteTokenWrapper.fWrappedTokens = tokens;
                reteTokenWrapper.setFactResolver(reteContext.getFactResolver());
                boolean result = false;
                boolean tempResult = false;               
                try {
                    // Evaluation stops early: AND at the first false, OR at the first true. For a
                    // AND b AND c where b fails, the attempt counts of a and b rise but c's does
                    // not.
                    for (int i = 0; i < sFacts.length; i++) {
                        attemptCounts[i]++;
                        tempResult = reteContext.evaluateSimpleFact(events[i], reteTokenWrapper);
                        if (tempResult) {
                            matchCounts[i]++;
                        }
                        if (i == 0) {
                            result = tempResult;
                            if (andFactType) {
                                if (!result) break;
                            } else {
                                if (result) break;
                            }
                        } else {
                            if (andFactType) {
                                result = (result && tempResult);
                                if (!result) break;
                            } else {
                                result = (result || tempResult);
                                if (result) break;
                            }
                        }//end for and facts
                    }//end for + and facts
                } catch (ReteException re) {
                    result = false;
                    throw re;
                } catch (Exception e) {
                    result = false;
                    throw new ReteException("Error in fact.eval", e);
                }
                ReteToken mergedToken = null;
                // Node-level counts rise once per combination, not once per simple fact.
                attemptCount++;
                if (result) {
                    matchCount++;
                    // send assertion out
                    // if it has variables, matchingTokens will be used when checkForRetest is called
                    mergedToken = getMergedToken(tokens);
                    // Combinations are kept only for nodes that use variables, because only those
                    // are tested again by revaluateConditionsForChangedVariables.
                    if (hasVariables) {
                        matchingTokens.add(mergedToken);
                    }
                    // With a single parent, the merged token is the incoming token itself.
                    passToAllSuccessors(mergedToken);
                    retVal = true;
                } else if (hasVariables) {
                    // if it has variables, token will be used when checkForRetest is called
                    mergedToken = getMergedToken(tokens);
                    nonMatchingTokens.add(mergedToken);
                }
            }// end while
        } else if (tag == ReteToken.RETRACT) {
            // The retract travels on only when the memory actually held the token.
            final boolean fromWM = alphaMemory.retractTokenFromMemory(levelIndex, t);
            if (fromWM) {
                // don't create retractTokens since WM has proper retractTokens, but do remove old assertions
                for (int i = matchingTokens.size() - 1; i >= 0; i--) {
                    ReteToken oldToken = (ReteToken) matchingTokens.get(i);
                    if (oldToken.contains(t)) {
                        matchingTokens.remove(i);
                    }
                } // end for
                for (int i = nonMatchingTokens.size() - 1; i >= 0; i--) {
                    ReteToken oldToken = (ReteToken) nonMatchingTokens.get(i);
                    if (oldToken.contains(t)) {
                        nonMatchingTokens.remove(i);
                    }
                } // end for
                // The incoming retract token is forwarded as is, not one retract per combination.
                passToAllSuccessors(t);
                retVal = true;
            }
        } else if(tag == ReteToken.CLEAR) {
            // A reset clears the level memory, the stored combinations and the simple facts'
            // cached state, then forwards the reset.
            alphaMemory.clear();
            
            matchingTokens.clear();
            nonMatchingTokens.clear();
			// clear the cached state of the simple facts
        	for (int i = 0; i < sFacts.length; i++) {
        		sFacts[i].doRecursive(op);
        	}
			passToAllSuccessors(t);
			retVal = true;
        }
        
        return retVal;
    }
    
    /**
     * Check for rules that this node feeds whose status changes as a result of a change in <br> 
     * value of an merged token already tested. This is within the same pattern of the rule 
     * AND each subsequent pattern of the same rule is evaluated.
     * That Check is done only for the tokens that are already in matching and non matching tokens
     * structures. 
     * TODO:kickstart the case where when a matching fact in a previous pattern 
     * causes this node to be re-evaluated for different matching and non-matching values
     * @throws ReteException the wrapper for all exceptions thrown
     */
    public void revaluateConditionsForChangedVariables() throws ReteException {
        // Tokens that change state are collected in these lists and appended only after both
        // passes. A token moved by the first pass is therefore not tested again in the second.
        List newMatchingTokens = new ArrayList(10); 
        List newNonMatchingTokens = new ArrayList(10);
        // Backward iteration lets remove(i) run without skipping entries.
        for(int i = matchingTokens.size()-1;i>=0;i--){
            ReteToken mergedToken = (ReteToken)matchingTokens.get(i);
            boolean result = false;
            boolean tempResult = false;
            try{ 
                for(int j=0;j<sFacts.length;j++){
                    attemptCounts[j]++;
                    // The last argument is true for tokens that matched before and false in the
                    // non-matching pass below.
                    tempResult = reteContext.reEvaluateSimpleFact(events[j], mergedToken, true);
                    if(tempResult){
                        matchCounts[j]++;
                    }
                    if(j == 0){
                        result = tempResult;
                        if(andFactType){ 
                            if(!result) break;
                        }else{
                            if(result) break;
                        }
                    }else{
                        if(andFactType){
                            result = (result && tempResult);
                            if(!result) break; 
                        }else{
                            result = (result || tempResult);
                            if(result) break;
                        }
                    }
                }//for +and facts
            }catch(ReteException re){
                result = false;
                throw re;
            }catch(Exception e){
                result = false;
                throw new ReteException("Error in fact.eval", e);
            }
            if(!result){//re-drawing -> send out a retract and move mergedToken to nonmatching list
                matchingTokens.remove(i);
                newNonMatchingTokens.add(mergedToken);
                // Successors get a new retract for the merged token, carrying the current fact
                // resolver.
                final ReteToken retractToken = ReteTokenFactory.getToken(mergedToken,ReteToken.RETRACT);
                retractToken.setFactResolver(reteContext.getFactResolver());
                passToAllSuccessors(retractToken);
            }
        }//for
        for(int i = nonMatchingTokens.size()-1;i>=0;i--){
            ReteToken mergedToken = (ReteToken)nonMatchingTokens.get(i);
            boolean result = false;
            boolean tempResult = false;
            try{
                for(int j=0;j<sFacts.length;j++){
                    attemptCounts[j]++;
                    tempResult = reteContext.reEvaluateSimpleFact(events[j], mergedToken, false);
                    if(tempResult){
                        matchCounts[j]++;
                    }
                    if(j == 0){
                        result = tempResult;
                        if(andFactType){
                            if(!result) break;
                        }else{
                            if(result) break;
                        }
                    }else{
                        if(andFactType){
                            result = (result && tempResult);
                            if(!result) break;
                        }else{
                            result = (result || tempResult);
                            if(result) break;
                        }
                    }
                }//for +and facts
            }catch(ReteException re){
                result = false;
                throw re;
            }catch(Exception e){
                result = false;
                throw new ReteException("Error in fact.eval", e);
            }
            if(result){//we drew green this time -> send assert out and move mergedToken from nonmatching to matching list
                nonMatchingTokens.remove(i);
                newMatchingTokens.add(mergedToken);
                // The stored merged token itself is asserted again; no new token is built.
                passToAllSuccessors(mergedToken);
            }
        }
        matchingTokens.addAll(newMatchingTokens);
        nonMatchingTokens.addAll(newNonMatchingTokens);
    }
    
    /**
     * @return Metadata about facts that come out of this node
     */
    public KindCombo getOutputKindCombo() {
        return fKindCombo;
    }
    
    /**
     * @return String representation of this object
     */
    @Override
    public String toString() {
        return "AlphaNode pattern=" + mypattern;
    } 
    
    /**
     * Compares this object with the specified object for equality.
     * @param node object
     * @return true if the node object is the same as this node object
     */
    @Override
    public boolean equals(final Object node) {
        // Equality depends only on the pattern, so nodes with different parents but equal patterns
        // are equal.
        if(!(node instanceof AlphaNode)) return false;
        if(node == this) return true;
        return this.mypattern.equals(
                        ((AlphaNode)node).mypattern);
    }
    
    /**
     * Reset the status of this node.
     */
    @Override
    protected void clearCount() {
        // Also zeroes the per-simple-fact counters that the base class does not hold.
        super.clearCount();
        for(int i = 0; i < attemptCounts.length; i++){
            attemptCounts[i] = 0;
        }
        for(int i = 0; i < matchCounts.length; i++){
            matchCounts[i] = 0;
        }
    }
    
    /**
     * Merges the data in the array of tokens into a single token, masking it as a getToken(..).
     * @param tokens to merge
     * @return merged token
     */
    protected ReteToken getMergedToken(final ReteToken[] tokens){
        // A single token is returned as is, without a copy. Otherwise a new assert token of the
        // combined rank is filled with the facts of tokens[0], then tokens[1], and so on.
        if(tokens.length == 1){
            return tokens[0];
        }else{
            final ReteToken retVal = new ReteToken(1,fKindCombo.getRank());
            retVal.setFactResolver(reteContext.getFactResolver());
            for(int i=0;i<tokens.length;i++){
                ReteToken t = tokens[i];
                final int size = t.getNumberOfFacts();
                for(int j = 0; j < size; j++){
                    retVal.addFactWithoutIntern(t.getFactType(j), (ReteFact)t.getFact(j));
                }
            }
            return retVal;
        }
    }
    
    
    /**
     * Construct a ConditionEvent from the information about this node
     */
    public void createConditionEvents() {
        // Must run after setFromAntiNetwork and all addRuleName calls, and before tokens arrive,
        // since doBusiness reads events[i]. events is index-aligned with sFacts.
        final String projectName = reteContext.getProjectName();
        final String rulesetName = reteContext.getRulesetName();
        final String[] rules = (String[])ruleNames.toArray(new String[0]);
        final int sFactSize = sFacts.length;
        events = new ConditionEvent[sFactSize];
        for(int i=0;i<sFactSize;i++){
            events[i] = new ConditionEvent(projectName,rulesetName,rules,sFacts[i],isFromAntiNetwork);
        }
    }
    
    /**
     * Used for creating and setting simpleFacts.
     */
    protected void initializeFactArrays(){
        final Fact myFact = mypattern.getFact();
        final int myFactType = myFact.getType(); 
        // Type 0 holds one SimpleFact. Any other type is read as a vector of SimpleFacts, joined
        // with AND when the type is 1 and with OR otherwise.
        if (myFactType == Fact.SIMPLE_FACT){
            //this alphaNode is testing one simple fact
            attemptCounts = new int[1];
            matchCounts = new int[1];
            sFacts = new SimpleFact[1];
            attemptCounts[0] = 0;
            matchCounts[0] = 0;
            sFacts[0] = (SimpleFact) myFact;
        }
        else{
            //this AlphaNode will contain several simpleFacts (from an and/or)
            andFactType = myFactType == Fact.AND_FACT;
            final Vector factVector = myFact.getFactVector();
            final int size = factVector.size();
            attemptCounts = new int[size];
            matchCounts = new int[size];
            sFacts = new SimpleFact[size];
            SimpleFact sFact;
            for(int i = 0; i < size; i++){
                // Every vector element must be a SimpleFact, otherwise the cast fails.
                sFact = (SimpleFact) factVector.get(i);
                attemptCounts[i] = 0;
                matchCounts[i] = 0;
                sFacts[i] = sFact;
            }
        }
    }
}
