package com.sap.brms.qrules.network;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.AndFact;
import com.sap.brms.qrules.rom.EffectiveDateAndTime;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.IdentifyVariablesRecursiveOperation;
import com.sap.brms.qrules.rom.OrFact;
import com.sap.brms.qrules.rom.Precondition;
import com.sap.brms.qrules.rom.RulePriority;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the network for every rule of a Rete, keeping one pre-terminal node per rule name and
 * polarity so that preconditions shared by several rules are built once. reset() clears only
 * fRete, fKindNodeMap and the id counter. The pre-terminal maps and kindVsKindNode outlive a call,
 * so a later call skips rule names already present.
 */
public class OptimizedReteNetworkBuilder implements ReteNetworkBuilder
{
    private static final Logger   logger = LogManager.getLogger("com.sap.brms.qrules.network.OptimizedReteNetworkBuilder");

    private Rete fRete;
    private Map fNegatedPreTerminalNodeMap;
    private Map fPreTerminalNodeMap;
    private Map fKindNodeMap; //this is kind combo vs node.
    private Map kindVsKindNode = new HashMap();//This kind vs  node for generating reteToken at the end.
    private int nextNegativeId = -1;

    public OptimizedReteNetworkBuilder()
    {
        fPreTerminalNodeMap       = new HashMap(21);
        fNegatedPreTerminalNodeMap= new HashMap(21);
        fKindNodeMap              = new HashMap(21);
    }

    /**
     * add all rules of a specified Rete object to this network.
     *
     * @param rete Rete object
     * @throws ReteException
     */
    public void addRulesToNetwork(Rete rete) throws ReteException
    {
      if(rete == null)
          throw new IllegalArgumentException("rete cannot be null");

      fRete = rete;

      // make sure rete has a ruleset
      if( fRete.ruleset == null )
      {
            logger.warningTwithMessageId("BRM.engine.000022","Trying to add rule to network for a Rete without ruleset object!", new Object[0]);
            return;
      }
      Iterator it = fRete.ruleset.getActionRules();
      //get all facts 
      while (it.hasNext())
      {
          ActionRule rule =(ActionRule)it.next();
          addActionRule(rule, false, false);
      }
 
      // Runs after every rule has been added, so each kind node gets its token. It must come
      // before reset(), because building the token fact reads fRete and the negative id counter.
      createSimpleReteTokensForKindNodes();

      reset();
      
      return;
    }

    /**
     * return the map containing kind of fact vs KindNode.
     * 
     * @return map of kind vs SingleKindNode
     */
    public Map getKindNodeMap(){
    	return kindVsKindNode;
    }

    /**
     * add the specified rule to the network.
     *
     * @param rule ActionRule
     * @param negateRule boolean
     * @param isPrecondition boolean
     * @throws ReteException
     *
     */
    private void addActionRule(ActionRule rule,boolean negateRule,boolean isPrecondition) throws ReteException
    {
        // An invalid rule is only logged and is still added.
        if( rule.isInvalid())
        {                
            logger.debugTWithMessageId("BRM.engine.000023","Rule {0} is invalid.",new Object[] {rule.getName()});
        }

        // Check for already added or inactive rule
        if( !rule.isActive() && !isPrecondition )
        {
        	logger.debugTWithMessageId("BRM.engine.000024","iIgnoring deactivated rule: {0}",new Object[] {rule.getName()});
        	return ;
        }
        // Positive and negated builds are tracked separately, so one rule can exist in both forms.
        // A rule name already in the matching map is not built again.
        if( negateRule )
        {
            if( fNegatedPreTerminalNodeMap.get( rule.getName() ) != null )
            {
                return ;
            }
        }
        else if( fPreTerminalNodeMap.get( rule.getName() ) != null )
        {
            return ;
        }
        // collect input terminatings nodes which are required by all preconditions
        List preConditionPreTerminalNodes  = new ArrayList(10);
        // Handle the list of preconditions
        List preConditions = rule.getPreconditions();
        Iterator pci = preConditions.iterator();

        boolean flag = true;
        while(pci.hasNext())
        {
       	   Precondition rp = (Precondition)pci.next();
           String pcid = rp.getRuleGuid();
           String pcName = rp.getRuleName();
           
           ActionRule pcRule = null;
           // A GUID takes precedence over the name. A precondition that cannot be resolved is
           // logged and skipped rather than failing the rule.
           if(pcid != null && pcid.trim().length() != 0)
           {
               pcRule = (ActionRule)(Object)fRete.ruleset.getActionRuleByGUID(pcid);
           }else if(pcName != null && pcName.trim().length() != 0){
               pcRule = (ActionRule)fRete.ruleMap.get(pcName);
           }

           if(pcRule == null )
           {                
                logger.warningTwithMessageId("BRM.engine.000025","Precondition rule ({0}) not found for rule: {1}",
                        new Object[] {pcName, rule.getName()});        
                continue;
           }
           
           // The maps are keyed by the resolved rule's own name, which matters when the lookup
           // went by GUID.
           pcName = pcRule.getName();
           ReteNode preTerminalNode = null;
           
           boolean negatePrecondition = rp.isNegated();
           
           // If negateRule, then invert the meaning of negatePrecondition 
           // flag (i.e. support double negative)
           if(negateRule)
        	   negatePrecondition = !negatePrecondition;
           
           // Add Precondition rule to Network
           if( negatePrecondition )
           {
               // See if Precondition rule is already in the network
               preTerminalNode = (ReteNode)fNegatedPreTerminalNodeMap.get( pcName );
               if( preTerminalNode==null )
               {
            	   // Add this precondition rule to the Rete network
            	   addActionRule( pcRule, true, true );
               }
               
               preTerminalNode = (ReteNode)fNegatedPreTerminalNodeMap.get( pcName );
           }
           else
           {
               preTerminalNode = (ReteNode)fPreTerminalNodeMap.get( pcName );
               if( preTerminalNode == null )
               {
            	   // Add this precondition rule to the Rete network
                   addActionRule( pcRule, false, true );
               }
               
               preTerminalNode = (ReteNode)fPreTerminalNodeMap.get( pcName );
           }
           
           // if preTerminalNode is not found, throw exception
           if( preTerminalNode == null )
           {
        	   throw new ReteException( "unable to add precondition rule " +
        			   					"(" + pcName + ") of " + rule.getName() + 
        			   					" to the network");
           }

           // collect preTerminal nodes across all preconditions
           // TODO: preconditions...what to do with their RHS actions ?
           if(preConditionPreTerminalNodes.size() > 0)
           {
        	   flag = true;
        	   
               for(int i = 0; i < preConditionPreTerminalNodes.size() ; i++)
               {
                   ReteNode aNode = (ReteNode)preConditionPreTerminalNodes.get(i);
                   if(aNode == preTerminalNode)
                   {
                       flag = false;
                       break;
                   }
               }
           }
           
           if(flag)
        	   preConditionPreTerminalNodes.add(preTerminalNode);
        }

        Fact fact = null;
        
        if(negateRule){
            // if negateRule flag is set, this rule has to be negated for building
            // anti-network
            fact = fRete.getMainFactOfRule(rule, true, true);
        }else{
             fact = fRete.getMainFactOfRule(rule,false,false);
        }
        
        // if rule has no condition, create dummy and-fact
        // this is needed to extract kind nodes
        if( fact == null) fact = new AndFact();

        // Get all kinds required by fact.
        GetKindRecursiveOperation kindOperation = new GetKindRecursiveOperation(fRete);
        fact.doRecursive(kindOperation);
        List kindList = kindOperation.getKindList();

        //collect all elemtents
        fRete.addToAllClassesList( kindList );
        fRete.addToElementsOfInterest(kindOperation.getElementsReferenced());
        fRete.addToPossibleXpathsMap(kindOperation.getSchemaNameVsXPathList());
        
        // Add all kinds (as KindNodes) required by fact to our network array...
        // Keep track of one and only Node for each kind...avoid adding multiple
        // KindNodes for same kind
        for( int i=0; i < kindList.size(); i++ )
        {            
            String kind = (String)kindList.get(i);
            KindCombo kc = new KindCombo( kind );

            // See if we already have a KindNode for this kind
            if( !fKindNodeMap.containsKey( kc ) )
            {
                // We don't already have a KindNode, so create one
                SingleKindNode kindNode = new SingleKindNode( kind );
                kindNode.setReteContext(fRete.getContext());
                
                // merge the KindNode into the successors of the root node of our Rete object
                kindNode = (SingleKindNode)fRete.getRoot().mergeSuccessor( kindNode );
                
                // keep track of the only KindNode for this kind
                fKindNodeMap.put( kc, kindNode );
                // This map is keyed by the kind string and is not cleared by reset(), unlike
                // fKindNodeMap.
                kindVsKindNode.put( kind, kindNode );
            }
        }

        // recursively add condition to the right network part
        ReteNode preTerminalNode = null; 
      
        // A negated rule is built against an empty list, so its preconditions are never used as
        // alpha parents and are only joined (with OR) below. Anything left in the list would be a
        // node not joined into the result.
        if(negateRule)
        {
           List emptyPreTerminalList = new ArrayList(5);
           preTerminalNode = createNetworkForFact(fact,emptyPreTerminalList,fKindNodeMap,rule.getName(),negateRule);
           if( emptyPreTerminalList.size() > 0 )
           {
                logger.errorTWithMessageId("BRM.engine.000026","Error while adding negated rule to network: {0}",new Object[] {rule.getName()});                
                logger.errorTWithMessageId("BRM.engine.000026","emptyPreTerminalList is not empty!!!", new Object[0]);
                throw new ReteException("emptyPreTerminalList is not empty: " + emptyPreTerminalList);
           }

        }else{
           // A positive rule passes its precondition nodes in as input nodes, so alpha nodes can
           // hang beneath them. An AND main fact consumes them all in its join and leaves the list
           // empty. An OR main fact uses them as parents without removing them, so they are still
           // in the list and get joined below.
           preTerminalNode = createNetworkForFact(fact,preConditionPreTerminalNodes,fKindNodeMap, rule.getName(), negateRule);
        }
        
        // if we have preconditions 
        if( preConditionPreTerminalNodes.size() > 0  )
        {
           preConditionPreTerminalNodes.add(preTerminalNode);
           // join them in order to create a single preTerminalNode
           while( preConditionPreTerminalNodes.size() > 1 )
           {
              // combine preTerminalNodes and their corresponding nodes in the network
              ReteNode leftNode = (ReteNode)preConditionPreTerminalNodes.remove(0);
              ReteNode rightNode = (ReteNode)preConditionPreTerminalNodes.remove(0);

              JoinNode joinNode = null;
              // In the anti-network, preconditions and the rule are combined with OR joins.
              if (negateRule)
                  joinNode = new TwoOrJoinNode(null);
              else if(leftNode instanceof NodeOutputKindIsPredictable &&  rightNode instanceof NodeOutputKindIsPredictable)
                  joinNode = new PredictableTwoAndJoinNode();
              else
                  joinNode =  new TwoAndJoinNode(null); //creating a unpredectable kind join node
              leftNode.addSuccessorWithoutCheck(joinNode);
              rightNode.addSuccessorWithoutCheck(joinNode);
              joinNode.prepare();
              preConditionPreTerminalNodes.add(0,joinNode);
           }
           // the still remaining element in this list will be our preTerminalNode
           preTerminalNode = (ReteNode)preConditionPreTerminalNodes.remove(0);
        }
        
        // Store preTerminalNode in Map for all rules (negative and positive)...
        // this way, we can attach old terminalNodes to new precondition rules
        // without having to re-attach all the beta and alpha nodes also.
        if( negateRule )
        { 
            fNegatedPreTerminalNodeMap.put( rule.getName(), preTerminalNode );
        }
        else
        {
            fPreTerminalNodeMap.put( rule.getName(), preTerminalNode );
        }

        // Only positive, active rules get a TerminalNode. Negated builds and inactive
        // preconditions end at their pre-terminal node.
        if( !negateRule && rule.isActive())
        {
            // Add a terminal node in the network for this Rete...tie this
            // TerminalNode to our preTerminalNode
            RulePriority rp = new RulePriority(rule.getPriority());
            EffectiveDateAndTime edt = rule.getEffectiveDateAndTime();
            TerminalNode t = new TerminalNode( rule.getName(), rp, edt );
            t.setReteContext(fRete.getContext());
            preTerminalNode.addSuccessor( t );
            //Just add terminal node in terminal Node map
            fRete.terminalNodeMap.put( rule.getName(), t );
            
            // get all classes that are used by rhs elements of this rule
            // they must be added to allClassesList as well.
            List rhs = rule.getRHS();
            // Kinds used only in actions are registered as classes too. XmlActions contribute
            // xpaths only, and other RHS entries are ignored.
            Iterator rhsIt = rhs.iterator();
          
            while( rhsIt.hasNext() )
            {
            	Object ob = rhsIt.next();
            	if(ob instanceof Action){
                    Action eff = (Action)ob; 
                    GetKindRecursiveOperation oper = new GetKindRecursiveOperation(fRete);
                    eff.doRecursive(oper);
                    List effkind =oper.getKindList();
                    fRete.addToAllClassesList(effkind);
            	}else{
                 	if(ob instanceof XmlAction){
                		GetKindRecursiveOperation oper = new GetKindRecursiveOperation(fRete);
                		((XmlAction)ob).doRecursive(oper);
                        fRete.addToPossibleXpathsMap(oper.getSchemaNameVsXPathList());
                	}
            	}
          }//while
        }  //if  
    }

    /**
     *  Add a fact (or sub-fact) to the Rete network.  Create alpha nodes for
     *  the simple facts beneath it (grouped by kind combo), link them to their
     *  parent nodes (input nodes or KindNodes), build sub-networks for the
     *  non-simple sub-facts, and join everything (AND or OR, depending on the
     *  type of the fact) into a single node, which is returned.
     *  
     * @param fact              fact (or sub-fact) that root will represent
     * @param inputNodes        expected output BetaNodes of this fact
     * @param kindNodeMap       map of KindCombo vs ReteNode
     * @param ruleName          name of rule
     * @param negateRule        flag indicating that this is being added to the anti-network
     * 
     * @return ReteNode 		the node representing this fact
     * @throws ReteException
     */
    private ReteNode createNetworkForFact(Fact 	 fact,
    		                              List 	 inputNodes,
    		                              Map    kindNodeMap, 
    		                              String ruleName,
    		                              boolean negateRule)
    				throws ReteException
    {
    	// Get all simple facts under this fact
    	Fact simpleFact = NetworkUtil.getSimpleFacts(fact);
    	// create a list of generated KindCombos...to be used for searching 
    	// kindNodeMap
    	List kindComboList = new ArrayList(10);
    	Map factsByKindCombo = new HashMap(21);
      
    	if( simpleFact != null)
    		normalizeFactByKind(simpleFact, factsByKindCombo, kindComboList);
    	
    	int currentRank = 0;
    	
    	List createdNodesForOrFact = new ArrayList(5); //Nodes that are used to perform disjoined operation with or-facts.
    	// Only keep processing while we have unprocessed kind combos
        while(factsByKindCombo.size() != 0 )
        {
        	// Step through remaining entries in map
            Iterator it = factsByKindCombo.entrySet().iterator();
            while(it.hasNext())
            {
                Map.Entry entry = (Map.Entry)it.next();
                // Get the KindCombo
                KindCombo kc = (KindCombo)entry.getKey();

                if( kc.getRank() != currentRank )
                {
                	// SKIP on to the next one
                	continue;
                }
                // ASSERT: this kc is the next one te process. 
                List parentNodes= new ArrayList(2);
                List tempKindList = new ArrayList(5);
                kc.fillKinds(tempKindList);
                ReteNode parentNode = null;
              
                // This SimpleFact has kind so add parent nodes based on kind 
                if( kc.getRank() != 0 )
                {
                	// Process nodes in inputNodes List 
                    do
                    {
                      /* If the topmost is not an OR fact, it will remove elements
                       * from inputNodes. Else it will not remove
                       * anything 
                       * */
                      boolean removeParentNode = fact.getType() != Fact.OR_FACT;
                      
                      parentNode = getBestInputNodeFromList(inputNodes, kc, removeParentNode);
                      
                      if( parentNode != null )
                      {
                          // Add parent node to list
                          parentNodes.add(parentNode);
                          List parentKinds = new ArrayList(5);
                          
                          // Get KindCombo of parent node
                          KindCombo parentKindCombo = 
                        	  ((NodeOutputKindIsPredictable)parentNode).getOutputKindCombo();
                          
                          // Fill array with Kinds
                          parentKindCombo.fillKinds(parentKinds);
                          
                          // remove all kinds that this parent node has alread processed
                          tempKindList.removeAll( parentKinds ); 
                      }
                      // narrow the kind combo to the kinds still left
                      kc = new KindCombo( tempKindList );
                    }
                    while (parentNode != null && tempKindList.size() > 0);                              
                }
                else // no kinds on this fact
                {
                	// no kinds, so use the empty kind node as parent
                    parentNodes.add( fRete.getEmptyKindNode() );
                }
              
                // All remaining kinds match a KindNode...
                // They need to be added to the parents.
                
                // Add KindNodes for each of the remaining kinds
                // We should never throw null pointer exceptions here...something
                // is wrong
                for( int i=0; i < tempKindList.size(); i++ )
                {
                    // Every kind here was also collected by addActionRule from the rule's main
                    // fact, which created its KindNode, so a miss means the two kind extractions
                    // disagree.
                    KindCombo singleKC = new KindCombo((String)tempKindList.get(i));
                    ReteNode kindNode = (ReteNode)kindNodeMap.get(singleKC);
                    if( kindNode == null )
                    {
                    	// this is now an error case...something went horribly wrong...
                        throw new ReteException( "ERROR: could not find kindNode for : " + singleKC);
                    }
                
                    parentNodes.add(kindNode);
                }
              
                int patternType = -1;
                Fact patternFact = (Fact)entry.getValue();
               
                // get pattern type
                if( patternFact.getType() == Fact.SIMPLE_FACT )
                    patternType = RetePattern.SIMPLE;
                else if( patternFact.getType() == Fact.AND_FACT )
                    patternType = RetePattern.AND;
                else
                    patternType = RetePattern.OR;
                
                RetePattern retePattern = new RetePattern(patternFact,patternType,fRete);
                AlphaNode newAlphaNode = null;
                IdentifyVariablesRecursiveOperation varOperation = new IdentifyVariablesRecursiveOperation();
                patternFact.doRecursive(varOperation);
                List varList = fRete.getAssignableVariable(varOperation.getVariableNameList());
                boolean hasAssignableVariables = varList.size()>0;
                
                if(parentNodes.size() == 0)
               	    throw new RuntimeException("Got 0 parentNodes for "+fact);
                
                if ( fRete.isPersistent() )
                {
                	newAlphaNode = new PersistentAlphaNode(parentNodes,retePattern);
                }else{
                	newAlphaNode = new AlphaNode(parentNodes,retePattern);
                }
                
                // Alpha nodes that test assignable variables are registered so that the variable
                // store can reach them.
                if(hasAssignableVariables){
                    newAlphaNode.setHasVariables(true);
                    fRete.variableStore.addAlphaNodesForAssignableVariable(varList, newAlphaNode);
                }

                // okay, team. we have parents, now add me!  if I am a child 
                // of a KindNode and there is only one KindNode in the list,
                // try to merge me
                for( int i = 0; i < parentNodes.size(); i ++ )
                {
                	ReteNode aParentNode = (ReteNode)parentNodes.get(i);
                	if (parentNodes.size() == 1 && 
                        aParentNode instanceof KindNode)
                	{
                        // we have one kind node, try to merge
                		newAlphaNode = (AlphaNode)aParentNode.mergeSuccessor(newAlphaNode);
                	}else{
                    // we have many parents, there is no need to merge
                        aParentNode.addSuccessorWithoutCheck(newAlphaNode);
                	}
                }
              
                newAlphaNode.setReteContext(fRete.getContext());
                // A merged alpha node can be shared by several rules, so rule names accumulate on
                // it.
                newAlphaNode.addRuleName(ruleName);
                newAlphaNode.setFromAntiNetwork( negateRule );
                
                // Remove the current element -- it has been processed -- 
                // actually adding it to the Rete network.
                it.remove();
                
                if(fact.getType() == Fact.OR_FACT){
              	  //use this array to store the nodes for or fact.
                	  createdNodesForOrFact.add(newAlphaNode);
                }else{
              	  //use to store all nodes.
                	  inputNodes.add(newAlphaNode);
                }

            } // end while(it.hasNext())
            // increment kind rank
            currentRank++; 
        } // end while(factsByKindCombo.size() != 0)
        
        //build nodes for the complex sub-facts
        Fact nonSimpleFact = NetworkUtil.getNonSimpleFacts(fact);
        
        List newParentTerminals = new ArrayList(5);
        
        // if nonSimpleFact == null, then all sub-facts were simple
        // non-null, then there were complex subfacts beneath 
        if(nonSimpleFact != null)
        {
            Iterator it = nonSimpleFact.getFactVector().iterator();
            while(it.hasNext())
            {
            	// get children
                Fact nonSimpleSubFact = (Fact)it.next();
                ReteNode subFactNode = null;

                //handle ORs recursively with a new list of input nodes.
                if(fact.getType() == Fact.OR_FACT)
                {
                	
                	List dummyInputNodes = new ArrayList(10);
                	subFactNode = createNetworkForFact(nonSimpleSubFact, dummyInputNodes, kindNodeMap, ruleName, negateRule);
                    if( dummyInputNodes.size() != 0 ){
                        throw new ReteException("something went wrong while creating subfact network: dummyInputNodes.size()>0");
                    }
                    createdNodesForOrFact.add(subFactNode);
                    continue;
                }
                
                // create child network...
                subFactNode = createNetworkForFact(nonSimpleSubFact, 
		                                                    inputNodes, 
		                                                    kindNodeMap, 
		                                                    ruleName, 
		                                                    negateRule);
                // add the returned node
                inputNodes.add(subFactNode);
            }
        }
 
        //TODO this kind of node should be able to extract key for KindBasedJoin, and AlphaNode.
        ReteNode retVal = null;
    
        if( fact.getType() == Fact.OR_FACT)
        {
            // Disjuncts are folded pairwise with TwoOrJoinNode in the same left-to-right order as
            // the AND case.
            while  (createdNodesForOrFact.size() > 1)
            {
            	ReteNode leftNode = (ReteNode)createdNodesForOrFact.remove(0);
            	ReteNode rightNode = (ReteNode)createdNodesForOrFact.remove(0);

              //TODO do I need to have a kind at inputNode?
              JoinNode joinNode = new TwoOrJoinNode(null);
              
              leftNode.addSuccessorWithoutCheck(joinNode);
              rightNode.addSuccessorWithoutCheck(joinNode);
              joinNode.prepare();
              createdNodesForOrFact.add(0,joinNode);
            }
            if(createdNodesForOrFact.size() > 0)
                retVal = (ReteNode)createdNodesForOrFact.remove(0);
            else
                retVal = new NoParentNode(); // Special case: Empty OR().  Return a Node with no parent nodes.
        } else {

          // combine (AND) pairs of nodes
          while( inputNodes.size() > 1 )
          {
              ReteNode leftNode = (ReteNode)inputNodes.remove(0);
              ReteNode rightNode = (ReteNode)inputNodes.remove(0);
         
              JoinNode joinNode = null;
 
              boolean isJoinPredictable = (leftNode instanceof NodeOutputKindIsPredictable) && (rightNode instanceof NodeOutputKindIsPredictable);
              if(isJoinPredictable)
                  joinNode = new PredictableTwoAndJoinNode();
              else
                  joinNode =  new TwoAndJoinNode(null); //creating a unpredetable kind join node
              
              leftNode.addSuccessorWithoutCheck(joinNode);
              rightNode.addSuccessorWithoutCheck(joinNode);
              joinNode.prepare();
              inputNodes.add(0,joinNode);
          }
          if(inputNodes.size() > 0)
              retVal = (ReteNode)inputNodes.remove(0);
          else
              retVal = new NoParentNode(); // Special case: no input nodes.  Return a Node with no parent nodes.
              
        }
        return retVal;
    }
    
    
    /**
     * Only nodes that can predict their output kinds are considered. The first node with the
     * highest intersection rank wins, and a best rank of 0 returns null. The chosen node is
     * removed only when removeInputNode is set.
     */
    private ReteNode getBestInputNodeFromList(List inputNodes, KindCombo kc, boolean removeInputNode) throws ReteException {
        int bestRank = 0;
        KindCombo nodeKindCombo = null;
        int indexOfSelectedNode = -1;
        ReteNode selectedNode = null;
        
        for (int i = 0; i< inputNodes.size() ; i++ ) {
            ReteNode aNode = (ReteNode)inputNodes.get(i);
            
            if(aNode instanceof NodeOutputKindIsPredictable){
                NodeOutputKindIsPredictable aInputNode = (NodeOutputKindIsPredictable)aNode;
                nodeKindCombo = aInputNode.getOutputKindCombo();
                
                if(nodeKindCombo == null) {
                    System.out.println("KC1 NULL FOR NODE: " + aInputNode);
                }
                
                int tempRank = nodeKindCombo.getIntersectionRank(kc);
                
                if ( tempRank > bestRank ) {
                    bestRank = tempRank;
                    indexOfSelectedNode = i;
                    selectedNode = aNode;
                }
            }
        }
        
        if(selectedNode != null && removeInputNode){
            inputNodes.remove(indexOfSelectedNode);
        }
        return selectedNode;
    }


    /**
     * Step through each fact and group by kind combo.  That is, in the
     * situation:  a1.foo == 100 && a2.foo == 3 && b4.foo == 100,
     * step through each fact: {a1.foo == 100} {a2.foo == 3} 
     * {b4.foo == 100} and normalize by the kind in the fact,
     * creating:
     * retVal ['a]-> {a1.foo == 100 & a2.foo == 3}  ['b]-> {b4.foo == 100} 
     * Also, keep a list of the generated kind combos, to be used 
     * for searching additional nodes.
     * 
     * @param fact                  fact to filter on Kind
     * @param retVal                Map to return facts of kindCombo
     * @param kindComboList         list of all kind combos
     * 
     */
    private void normalizeFactByKind(Fact fact,Map retVal, List kindComboList)
    {
    	// get the children of fact
        Iterator factsIterator=null;
       
        // Type 0 is handled as a one-element list. Types 1 and 2 are cast to AndFact and OrFact,
        // so those type values must match those classes.
        if(fact.getType() == Fact.SIMPLE_FACT){
            List factsList = new ArrayList(1);
            factsList.add(fact);
            factsIterator= factsList.iterator();
        }else if(fact.getType() == Fact.AND_FACT){
          factsIterator=((AndFact)fact).getFactVector().iterator();
        }else if(fact.getType() == Fact.OR_FACT){
        	factsIterator=((OrFact)fact).getFactVector().iterator();
        }
        
        // while there are more children
        while(factsIterator.hasNext())
        {
        	// get a child
            Fact subFact = (Fact)factsIterator.next();
            // get kind of fact
            GetKindRecursiveOperation kindOperation = 
            	new GetKindRecursiveOperation(fRete);
        	subFact.doRecursive(kindOperation);
        	List kindList = kindOperation.getKindList();

        	// Sub-facts are grouped by the exact kind combo their kinds produce.
        	KindCombo kc = new KindCombo(kindList);
        	
        	Fact sameKindFact = (Fact)retVal.get(kc);
        	
        	// if we don't have a sub fact with the same kind
        	if( sameKindFact == null )
        	{
        		// this is the first item for this kind
        		retVal.put(kc,subFact);
        		// add this kindCombo to the list.
        		kindComboList.add(kc);
        	}else{
        		// we have the same kind...add new statement
        	   if( sameKindFact.getType() == Fact.SIMPLE_FACT )
        	   {
        		   Fact combinedFact = null; 
        		  //create the combined Fact.
        		   if(fact.getType() == Fact.AND_FACT){
        			   combinedFact = new AndFact();
        		   }else if(fact.getType() == Fact.OR_FACT){
        			   combinedFact = new OrFact();
        		   }else{
        			   throw new RuntimeException("Impossible situation");
        		   }
        		   combinedFact.addFact(sameKindFact);
        		   combinedFact.addFact(subFact);
        		   retVal.put(kc, combinedFact);
        		   
        	   }else{
                   // When the stored fact is already compound, the sub-fact is appended to that
                   // same object.
                   sameKindFact.addFact(subFact);
        	   }
        	}
        }
    }
        
    private void createSimpleReteTokensForKindNodes(){    	
        Iterator it = kindVsKindNode.entrySet().iterator();
        
        while(it.hasNext()){
            Map.Entry entry = (Map.Entry)it.next();
            SingleKindNode node = (SingleKindNode)entry.getValue();
            String kind = (String)entry.getKey();            
            node.createSimpleReteTokenForAnyObject(createAnyObjectReteFactOfKind(kind));
        }
    }
    
    private ReteFact createAnyObjectReteFactOfKind(String kind)
    {
        AnyObject anyObject = new AnyObject();
        // Ids run -1, -2, -3 and so on within one build, and reset() starts them again at -1.
        int id = getNextNegativeId();//Any object shud have negative id.
        ReteFact reteFact = new ReteFact(anyObject, id, fRete);
        reteFact.setFactType(kind);
        
        return reteFact;
    }
    
    private int getNextNegativeId(){
        return nextNegativeId--;
    }

    /*
    ** Reset the state of the builder for the next round of use.
    */
	private void reset()
	{
		fRete = null;
		fKindNodeMap.clear();
        nextNegativeId = -1;
	}


}
