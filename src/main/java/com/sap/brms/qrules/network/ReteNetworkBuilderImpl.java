/*
 * Builds a Rete network from every action rule of a ruleset, one rule at a time in list order. For
 * each rule, the precondition rules' subnetworks are built first, recursively. Then the rule's
 * main fact is turned into chains of filter nodes that hang under per-kind entry nodes, and all
 * the pieces are joined pairwise by AndJoinNode (OrJoinNode for the negated form) before a
 * TerminalNode is added. The fields kindVsBestNode, families and emptyKindFilterNode hold state
 * while one fact is being built and are reset after it, while the rule caches, kindNodeMap and
 * emptyKindNode last across all rules. addRulesToNetwork must run first because it sets fRete and
 * nameSpaceTable, which every other method reads.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.AndFact;
import com.sap.brms.qrules.rom.EffectiveDateAndTime;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.IdentifyVariablesRecursiveOperation;
import com.sap.brms.qrules.rom.NameSpaceTable;
import com.sap.brms.qrules.rom.Precondition;
import com.sap.brms.qrules.rom.QRNameSpaceMapping;
import com.sap.brms.qrules.rom.RulePriority;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.XmlAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ReteNetworkBuilderImpl implements ReteNetworkBuilder 
{
	private final static Logger logger = LogManager.getLogger("com.sap.brms.qrules.network.NewReteNetworkBuilder");
	
	private Rete fRete = null;
	
	/**
	 * Maps a kind path to the deepest node built for it so far within the current fact.
	 * addSimpleFact replaces an entry with its new filter, so a second fact on kind K chains below
	 * the first: K node, then F1, then F2.
	 */
	private Map<String, ReteNode3> kindVsBestNode = new HashMap<String, ReteNode3>();
	
	/**
	 * Top-level kinds (those with no "/" past position 0) reached while building the current fact,
	 * in first-seen order. They are the input that getCrossNodeForFamilies joins.
	 */
	private List<String> families = new ArrayList<String>();
	
	/**
	 * Maps a rule name to the last node of its negated subnetwork. containsKey also blocks
	 * rebuilding when the stored value is null, that is, when the rule produced no node.
	 */
	private Map<String, ReteNode3> negatedRuleVsNode = new HashMap<String, ReteNode3>();
	
	/**
	 * Maps a rule name to the last node of its positive subnetwork. It is used both to stop a rule
	 * being built twice and to reuse that node when the rule appears as a precondition.
	 */
	private Map<String, ReteNode3> ruleVsNode = new HashMap<String, ReteNode3>();
	
	/**
	 * Maps a top-level kind to its SingleKindNode under the root, kept across all rules so that
	 * each kind has a single entry node.
	 */
	private Map kindNodeMap = new HashMap();
	
	private NameSpaceTable nameSpaceTable = null;
	
	/**
	 * Created on the first NO_KIND fact, merged under the root and then shared by all later rules.
	 */
	private EmptyKindNode emptyKindNode = null;
	
	/**
	 * Tail of the chain of NO_KIND filters in the current fact. Each new such filter is hung below
	 * it, and handleFact resets it to null.
	 */
	private ReteNode3 emptyKindFilterNode = null;
	
	/**
	 * The ruleset's rules are built as positive, non-precondition rules. Rules they name as
	 * preconditions are built on demand along the way. A null ruleset leaves the network
	 * untouched.
	 */
	public void addRulesToNetwork(Rete rete) throws ReteException
	{
		if(rete == null)
			throw new IllegalArgumentException("rete cannot be null");
		
		fRete = rete;
		
		if(fRete.ruleset ==  null)
			return;
		
		Ruleset ruleset = rete.ruleset;
		
		nameSpaceTable = ruleset.getNameSpaceTable();
		
		List rules = ruleset.getActionRuleList();
		for(int i=0; i<rules.size(); i++)
		{
			ActionRule rule = (ActionRule) rules.get(i);
			addRules(rule, false, false);
		}
	}
	
	/**
	 * Returns the node that ends the rule's subnetwork, or null when nothing was built or the rule
	 * is skipped. The negated form takes the main fact with reversed flags and joins its parts
	 * with OR.
	 */
	private ReteNode3 addRules(ActionRule rule, boolean isPreCondition, boolean isNegated) throws ReteException
	{
		if(!shouldBuildThisRule(rule, isNegated, isPreCondition))
		{
			// An invalid rule reached as a precondition yields a NoParentNode rather than null, so
			// the dependent rule still gets a node to join instead of dropping the precondition.
			if(rule.isInvalid() && isPreCondition)
				return new NoParentNode();
			
			return null;
		}
		
		/*
		 * handlePreconditions recursively handle all the precondition rules. A list of recursively built
		 * nodes are returned.
		 */
		List<ReteNode3> preconditionNodes = handlePreconditions(rule, isNegated);
		
		Fact fact = null;
		
		if(isNegated)
			fact = fRete.getMainFactOfRule(rule, true, false);
		else
			fact = fRete.getMainFactOfRule(rule, false, true);
		
		ReteNode3 preTerminalNode = null;
		if(fact != null)
		{
			fact = FactNormalizer.normalizeFact(fact);
			
			/*
			 * handleFact will call addSimpleFact which will further call 
			 * createReteNodeFor, etc appropriate methods..
			 */
			preTerminalNode = handleFact(fact, rule);
		}
		
		// we get here the node for the main fact and the nodes for the
		// precondition rules; we have to join them using cross nodes
		if(preTerminalNode != null)
			preconditionNodes.add(preTerminalNode);
		
		// The list is used as a queue: two nodes are taken from the front and their join is
		// appended at the back. For [p1, p2, f] this gives And(p1, p2), then And(f, And(p1, p2)).
		while(preconditionNodes.size() > 1)
		{
			ReteNode3 optimizedReteNode1 = preconditionNodes.remove(0);
			ReteNode3 optimizedReteNode2 = preconditionNodes.remove(0);
			// In negated mode the preconditions come in flipped polarity and the main fact in
			// negated form, so the rule's negation is the OR of its parts' negations.
			if(isNegated)
			{
				OrJoinNode orCrossNode = new OrJoinNode(false);
				orCrossNode.setParentNode(optimizedReteNode1);
				orCrossNode.setOtherParent(optimizedReteNode2);
				optimizedReteNode1.addSuccessor(orCrossNode);
				optimizedReteNode2.addSuccessor(orCrossNode);
				preconditionNodes.add(orCrossNode);
			}
			else
			{
				AndJoinNode andCrossNode = new AndJoinNode(false);
				andCrossNode.setParentNode(optimizedReteNode1);
				andCrossNode.setOtherParent(optimizedReteNode2);
				optimizedReteNode1.addSuccessor(andCrossNode);
				optimizedReteNode2.addSuccessor(andCrossNode);
				preconditionNodes.add(andCrossNode);
			}
		}
		
		// If there was no fact and no precondition node, preTerminalNode stays null, and that null
		// is still cached below.
		if(preconditionNodes.size() > 0)
			preTerminalNode = preconditionNodes.remove(0);
		
		if(isNegated)
			negatedRuleVsNode.put(rule.getName(), preTerminalNode);
		else
		{
			ruleVsNode.put(rule.getName(), preTerminalNode);
			
			/*
			 * add terminal node only if the rule is active and its not based upon an
			 * invalid rule.
			 */
			if((!rule.isInvalid()) && (rule.isActive()) && (preTerminalNode !=null))
			{
				addTerminalNode(rule, preTerminalNode);
				
				/*
				 * Iterate through RHS, (if any specified), to get a list of classes 
				 * used in the actions.
				 */
				List actions = rule.getRHS();
				// Action entries add their kinds to the rete's class list, XmlAction entries add a
				// schema-to-XPath map, and any other entry is ignored.
				for(int i=0; i<actions.size(); i++)
				{
					Object obj = actions.get(i);
					if(obj instanceof Action)
					{
						Action action = (Action) obj;
						
						GetKindRecursiveOperation kindOp = new GetKindRecursiveOperation(fRete);
						action.doRecursive(kindOp);
						List kinds = kindOp.getKindList();
						fRete.addToAllClassesList(kinds);
					}
					else if(obj instanceof XmlAction)
					{
						XmlAction xAction = (XmlAction) obj;
						
						GetKindRecursiveOperation kindOp = new GetKindRecursiveOperation(fRete);
						xAction.doRecursive(kindOp);
						fRete.addToPossibleXpathsMap(kindOp.getSchemaNameVsXPathList());
					}
				}
			}
		}
		
		return preTerminalNode;
	}

	/**
	 * OR facts are built per subfact and folded with OrJoinNode in the same queue order as
	 * addRules. Simple and AND facts fill the per-fact state, then their families are joined and
	 * the NO_KIND chain is ANDed on top.
	 */
	private ReteNode3 handleFact(Fact fact, ActionRule rule) throws ReteException
	{
		/*
		 * the fact can be
		 * 1. a simple fact
		 * 2. a logical fact
		 * 3. an and fact
		 */
		
		ReteNode3 factNode = null;
		
		if(fact.getType() == Fact.OR_FACT)
		{
			Vector subFacts = fact.getFactVector();
			
			List<ReteNode3> subFactNodes = new ArrayList<ReteNode3>();
			
			// first of all, build all sub networks
			for(int i=0; i<subFacts.size(); i++)
			{
				Fact subFact = (Fact) subFacts.get(i);
				ReteNode3 subFactNode = handleFact(subFact, rule);
				subFactNodes.add(subFactNode);
			}
			
			// now, we need join them by an ORNOde
			while(subFactNodes.size() > 1)
			{
				ReteNode3 reteNode1 = subFactNodes.remove(0);
				ReteNode3 reteNode2 = subFactNodes.remove(0);
				
				OrJoinNode orCrossNode = new OrJoinNode(false);
				
				reteNode1.addSuccessor(orCrossNode);
				reteNode2.addSuccessor(orCrossNode);
				
				orCrossNode.setParentNode(reteNode1);
				orCrossNode.setOtherParent(reteNode2);
				
				subFactNodes.add(orCrossNode);
			}
			
			// An OR fact with no subfacts yields null.
			if(subFactNodes.size() > 0)
				factNode = subFactNodes.get(0);
		}
		else
		{
			if(fact.getType() == Fact.SIMPLE_FACT)
			{
				SimpleFact sFact = (SimpleFact) fact;
				SimpleFactInfo sFactInfo = new SimpleFactInfo(fRete, sFact);
				
				addSimpleFact(sFactInfo, rule);
			}
			else if(fact.getType() == Fact.AND_FACT)
			{
				addAndFact((AndFact)fact, rule);
			}
			
			/*
			 * by the time the above call to addSimpleFact/addAndFact is finished, the families vector
			 * will contain the list of all families....use them to build a cross join node....
			 */
			
			factNode = getCrossNodeForFamilies(families);
			
			// NO_KIND filters form a separate chain under emptyKindNode, so they are joined to the
			// kind cross node. If the fact has only such conditions, the chain tail is the result.
			if(emptyKindFilterNode != null)
			{
				if(factNode != null)
				{
					AndJoinNode crossJoinNode = new AndJoinNode(true);
					
					crossJoinNode.setParent(emptyKindFilterNode);
					crossJoinNode.setOtherParent(factNode);
					
					emptyKindFilterNode.addSuccessor(crossJoinNode);
					factNode.addSuccessor(crossJoinNode);
					
					factNode = crossJoinNode;
				}
				else
				{
					factNode = emptyKindFilterNode;
				}
			}
			
			// This reset makes the next fact start new chains from the shared kind entry nodes
			// instead of extending this fact's filters. Each subfact of an OR fact passes through
			// here separately.
			kindVsBestNode.clear();
			families.clear();
			emptyKindFilterNode = null;
		}
		
		return factNode;
	}

	/**
	 * Each element is cast to SimpleFact. The infos are sorted before building, so the chain order
	 * follows SimpleFactInfo's comparison, not source order.
	 */
	private void addAndFact(AndFact andFact, ActionRule rule) throws ReteException
	{
		Vector factVector = andFact.getFactVector();
		List<SimpleFactInfo> sFactInfoList = new ArrayList<SimpleFactInfo>();
		for(int i=0; i<factVector.size(); i++)
		{
			SimpleFact sFact = (SimpleFact) factVector.get(i);
			SimpleFactInfo sFactInfo = new SimpleFactInfo(fRete, sFact);
			sFactInfoList.add(sFactInfo);
		}
		
		Collections.sort(sFactInfoList);
		
		for(int i=0; i<sFactInfoList.size(); i++)
		{
			SimpleFactInfo sFactInfo = sFactInfoList.get(i);
			addSimpleFact(sFactInfo, rule);
		}
	}

	/**
	 * Invalid rules are only logged here. Inactive rules are refused unless built as a
	 * precondition, and a rule already present in the cache for the same polarity is refused.
	 */
	private boolean shouldBuildThisRule(ActionRule rule, boolean isNegated, boolean isPreCondition)
	{
		if(rule.isInvalid())
		{
			logger.debug("Rule: " + rule.getName() + " is Invalid.");
		}
		
		if((rule.isActive() == false) && (isPreCondition == false))
		{
			logger.debug("Ignoring InActive Rule: " + rule.getName());
			return false;
		}

		if(isNegated)
		{
			if(negatedRuleVsNode.containsKey(rule.getName()))
				return false;
		}
		else
		{
			if(ruleVsNode.containsKey(rule.getName()))
				return false;
		}
		
		return true;
	}
	
	/**
	 * Each precondition is looked up by GUID when the GUID is non-blank, otherwise by name. The
	 * node caches are keyed by the name of the rule found.
	 */
	private List<ReteNode3> handlePreconditions(ActionRule rule, boolean isNegated) throws ReteException
	{
		List<ReteNode3> preconditionNodes = new ArrayList<ReteNode3>();
		
		/*
		 * Obtain a list of nodes recursively built from precondition rules..
		 * depending upon the type (Positive/Negative) of precondition, the
		 * list works accordingly.
		 */
		Vector preconditions = rule.getPreconditions();
		
		for(int i=0; i<preconditions.size(); i++)
		{
			Precondition precondition = (Precondition) preconditions.get(i);
			String ruleName = precondition.getRuleName();
			
			String ruleGuid = precondition.getRuleGuid();
			
			ActionRule preRule = null;
			if((ruleGuid != null) && (ruleGuid.trim().length() != 0))
				preRule = (ActionRule) fRete.ruleset.getActionRuleByGUID(ruleGuid);
			else
				preRule = fRete.getActionRule(ruleName);
			
			// A precondition whose rule cannot be found is logged and skipped, so the rule is
			// built without it.
			if(preRule == null)
			{
				logger.debug("Precondition rule (" + ruleName + ") not found for rule: " + rule.getName());
			}
			else
			{
				// The polarity is the precondition's own negation XOR the caller's. For example, a
				// negated precondition inside a negated rule is built positive.
				boolean isNotSatisfy = precondition.isNegated();
				if(isNegated)
					isNotSatisfy = !isNotSatisfy;
				
				ReteNode3 preconditionNode = null;
				if(isNotSatisfy)
					preconditionNode = negatedRuleVsNode.get(preRule.getName());
				else
					preconditionNode = ruleVsNode.get(preRule.getName());
				
				// Otherwise the precondition rule is built now, recursively, with that polarity,
				// and is cached by addRules.
				if(preconditionNode == null)
					preconditionNode = addRules(preRule, true, isNotSatisfy);
				
				boolean add = (preconditionNode != null);
				// Duplicates are dropped by identity, so two preconditions resolving to one node
				// are not joined with themselves.
				if(add && preconditionNodes.size() > 0)
				{
					// avoid adding the same node twice
					for(int j=0; j<preconditionNodes.size(); j++)
					{
						if(preconditionNodes.get(j) == preconditionNode)
						{
							add = false;
							break;
						}
					}
				}
				
				if(add)
					preconditionNodes.add(preconditionNode);
			}
		}
		return preconditionNodes;
	}
	
	/**
	 * The terminal node hangs below preTerminalNode and is registered in fRete.terminalNodeMap
	 * under the rule name.
	 */
	private void addTerminalNode(ActionRule rule, ReteNode3 preTerminalNode) throws ReteException
	{
		RulePriority rulePriority = new RulePriority(rule.getPriority());
		EffectiveDateAndTime effDT = rule.getEffectiveDateAndTime();
	
		TerminalNode terminalNode = new TerminalNode(rule.getName(), rulePriority, effDT);
		terminalNode.setReteContext(fRete.getContext());
		
		preTerminalNode.addSuccessor(terminalNode);
		
		fRete.terminalNodeMap.put(rule.getName(), terminalNode);
		
	}

	/**
	 * There are three paths. NO_KIND facts extend the empty-kind chain. SINGLE_KIND and
	 * PARENT_CHILD facts hang under the preferred kind's best node. Other facts first make sure
	 * every kind has a node, then hang under the common parent's last node or under the cross node
	 * of their families. The new filter becomes the best node for every kind it covers.
	 */
	private void addSimpleFact(SimpleFactInfo simpleFactInfo, ActionRule rule) throws ReteException
	{
		int factType = simpleFactInfo.getFactType();
		
		ReteNode3 filterNode = null;
		
		if(factType == SimpleFactInfo.NO_KIND)
		{
			if(emptyKindNode == null)
			{
				emptyKindNode = new EmptyKindNode(fRete);
				fRete.getRootNode().mergeSuccessor(emptyKindNode);
			}
			
			filterNode = createFilterNodeForFact(simpleFactInfo.getSimpleFact(), rule);
			if(emptyKindFilterNode == null)
			{
				emptyKindNode.addSuccessor(filterNode);
				filterNode.setParent(emptyKindNode);;
			}
			else
			{
				emptyKindFilterNode.addSuccessor(filterNode);
				filterNode.setParentNode(emptyKindFilterNode);;
			}
			
			emptyKindFilterNode = filterNode;
		}
		else
		{
			ReteNode3 reteNode = null;
			
			filterNode = createFilterNodeForFact(simpleFactInfo.getSimpleFact(), rule);
			if((factType == SimpleFactInfo.SINGLE_KIND) || (factType == SimpleFactInfo.PARENT_CHILD))
			{
				String preferredKind = simpleFactInfo.getPreferedType();
				reteNode = getBestReteNodeFor(preferredKind);
				// Recorded after the lookup, so the filter sits below the previous best node and
				// becomes the new one.
				kindVsBestNode.put(preferredKind, filterNode);
			}
			else
			{
				List<String> kinds = simpleFactInfo.getKinds();
				for(int i=0; i<kinds.size(); i++)
				{
					String kind = kinds.get(i);
					getBestReteNodeFor(kind);
				}
				
				if(factType == SimpleFactInfo.COMMON_PARENT)
				{
					// find the best parent for these entities
					String commonParent = simpleFactInfo.getMostCommonParent();
					reteNode = getBestReteNodeFor(commonParent);
					reteNode = reteNode.getLastNode();
				}
				else
				{
					List<String> families = simpleFactInfo.getFamilyNames();
					reteNode = getCrossNodeForFamilies(families);
				}
				
				for(int i=0; i<kinds.size(); i++)
				{
					String kind = kinds.get(i);
					kindVsBestNode.put(kind, filterNode);
				}
			}
			
			// Successors already on reteNode move beneath the filter. The filter is thus spliced
			// into the existing path rather than branching beside it, and, for example, a join
			// built earlier now sees only tokens passing this filter.
			if(reteNode.getNumSucc() > 0)
			{
				filterNode.successors.addAll(reteNode.successors);
				reteNode.successors.clear();
			}

			filterNode.setParentNode(reteNode);
			reteNode.addSuccessor(filterNode);
		}
	}
	
	/**
	 * Persistent retes get a PersistentFilterNode. Variables named in the fact that fRete reports
	 * as assignable mark the filter and register it in the variable store for those variables.
	 */
	private ReteNode3 createFilterNodeForFact(SimpleFact sFact, ActionRule rule)
	{
		FilterNode filterNode = null;
		if(fRete.isPersistent())
			filterNode = new PersistentFilterNode(sFact);
		else
			filterNode = new FilterNode(sFact);
		
		filterNode.addRuleName(rule.getName());
		
		/*
		 * check if there is variable assignment in the filter node
		 * steps to follow : 
		 * 1. identify variables used by fact.
		 * 2. remove variables already defined in model
		 * 3. add the list in the set of filter nodes assigning that variable.
		 */
		IdentifyVariablesRecursiveOperation findVarOperation = new IdentifyVariablesRecursiveOperation();
		sFact.doRecursive(findVarOperation);
		List vars = fRete.getAssignableVariable(findVarOperation.getVariableNameList());
		if(vars.size()>0)
		{
			filterNode.setHasVariables(true);
			fRete.variableStore.addFilterNodesForAssignableVariable(vars, filterNode);
		}
		
		filterNode.setReteContext(fRete.getContext());
		
		return filterNode;
	}
	
	/*
	 * kind can be one of the 4 combinations
	 * 1. a class
	 * 2. a composite
	 * 3. an enum kind
	 * 4. any primitive type..like string
	 * 
	 * For a class just make a simple rete node for it, else, a complicated situation awaits
	 * just follow through.
	 */
	private ReteNode3 getBestReteNodeFor(String kind) throws ReteException
	{
		ReteNode3 bestNode = kindVsBestNode.get(kind);
		if(bestNode == null)
		{
			bestNode = createReteNodeFor(kind);
			kindVsBestNode.put(kind, bestNode);
			
			// A "/" after position 0 marks a nested path. Its parent, the prefix up to the last
			// "/", is resolved recursively, so "a:T/x/y" hangs under "a:T/x", which hangs under
			// "a:T".
			if(kind.indexOf("/") > 0)
			{
				int index = kind.lastIndexOf("/");
				String parentKind = kind.substring(0, index);
				
				ReteNode3 parentNode = getBestReteNodeFor(parentKind);
				parentNode.addSuccessor(bestNode);
				bestNode.setParentNode(parentNode);
			}
			else
			{
				// Top-level kinds get one SingleKindNode, created once, merged under the root and
				// reused. A fresh per-fact node hangs below it, and the kind is added to families.
				ReteNode kindNode = (ReteNode) kindNodeMap.get(kind);
				if(kindNode == null)
				{
					kindNode = new SingleKindNode(kind);
					kindNode.setReteContext(fRete.getContext());
					kindNodeMap.put(kind, kindNode);
					
					fRete.getRootNode().mergeSuccessor(kindNode);
				}
				
				kindNode.addSuccessor(bestNode);
				
				if(families.contains(kind) == false)
				{
					families.add(kind);
				}
			}
		}
		
		return bestNode;
	}
	

	/**
	 * A kind with no ':' gets a SingleKindNode1. A ':' without '/' also gets a SingleKindNode1,
	 * and a ':' with '/' gets an XmlTokenExtractor. Only kinds with ':' receive a namespace
	 * mapping.
	 */
	private ReteNode3 createReteNodeFor(String kind) throws ReteException
	{
		/*
		 * following are the 4 cases
		 * case 1 - string
		 * case 2 - bo enum
		 * case 3 - bo class
		 * case 4 - composite 
		 */
		int index = kind.indexOf(':');
		ReteNode3 oReteNode = null;
		if(index < 0)
		{
			//primitive
			oReteNode = new SingleKindNode1(kind);
		}
		else
		{
			if(kind.indexOf("/") < 0)
			{
				//bo
				oReteNode = new SingleKindNode1(kind);
			}
			else
			{
				//composite
				oReteNode = new XmlTokenExtractor(kind);
			}
			if(nameSpaceTable != null)
			{
				QRNameSpaceMapping mapping = nameSpaceTable.getNameSpaceMapping("");
				// Only when the first lookup finds nothing is the text before the first ':' looked
				// up as the schema name, for example "a" for "a:T/x".
				if(mapping == null)
				{
					String schemaName = kind.substring(0, index);
					mapping = nameSpaceTable.getNameSpaceMapping(schemaName);
				}
				oReteNode.setNSMapping(mapping);		
			}
		}
		
		oReteNode.setReteContext(fRete.getContext());
		
		return oReteNode;
	}
	
	/**
	 * Builds a left-deep chain of AndJoinNodes over the last node of each family, and each join
	 * carries the families seen so far. For [A, B, C] this gives And([A, B]), then And([A, B, C])
	 * on top. It returns null for an empty list.
	 */
	private ReteNode3 getCrossNodeForFamilies(List<String> families) throws ReteException
	{
		ReteNode3 reteNode = null;
		
		for(int i=0; i<families.size(); i++)
		{
			String familyName = families.get(i);
			ReteNode3 bestNode = getBestReteNodeFor(familyName);
			
			bestNode = bestNode.getLastNode();
			
			if(reteNode == null)
			{
				reteNode = bestNode;
				continue;
			}
			else if(reteNode == bestNode)
			{
				continue;
			}
			else
			{
				List<String> newCheckList = new ArrayList<String>();
				for(int j=0; j<=i; j++)
					newCheckList.add(families.get(j));
				
				AndJoinNode crossJoinNode = new AndJoinNode(newCheckList);
				
				crossJoinNode.setParentNode(reteNode);
				crossJoinNode.setOtherParent(bestNode);
				
				reteNode.addSuccessor(crossJoinNode);
				bestNode.addSuccessor(crossJoinNode);
				
				reteNode = crossJoinNode;
			}
		}
		
		return reteNode;
	}
	
	/**
	 * Returns the map itself, so callers also see kinds added later.
	 */
	public Map getKindNodeMap()
	{
		return kindNodeMap;
	}
	
	private List<String> getBestCheckList(List<String> leftList, List<String> rightList)
	{
		List<String> bestCheckList = new ArrayList<String>();
		for(int i=0; i<leftList.size(); i++)
		{
			String leftString = leftList.get(i);
			if(leftString.indexOf(':') < 0)
			{
				if(rightList.contains(leftString))
					bestCheckList.add(leftString);
			}
			else
			{
				String commonParent = getCommonParent(leftString, rightList);
				if((commonParent != null) && (bestCheckList.contains(commonParent) == false))
					bestCheckList.add(commonParent);
			}
		}
		
		optimizeBestCheckList(bestCheckList);
		
		return bestCheckList;
	}
	
	private void optimizeBestCheckList(List<String> bestCheckList)
	{
		/*
		 * e.g. in order to optimize <"A:B:C:D", "A:B:C:D/E/F"> will be replaced by 
		 * <"A:B:C:D/E/F">.
		 */
		if((bestCheckList.size() == 1) || bestCheckList.isEmpty())
			return;
		
		List<String> removeList = new ArrayList<String>();
		Collections.sort(bestCheckList);
		for(int i=0; i<(bestCheckList.size()-1); i++)
		{
			String value = bestCheckList.get(i);
			if(value.indexOf(':') < 0)
				continue;
			
			String nextValue = bestCheckList.get(i+1);
			if(nextValue.startsWith(value) == false)
				continue;
			
			if(nextValue.charAt(value.length()) == '/')
			{
				removeList.add(value);
			}
		}
		
		bestCheckList.removeAll(removeList);
	}
	
	private String getCommonParent(String leftString, List<String> rightList)
	{
		String commonParent = null;
		for(int i=0; i<rightList.size(); i++)
		{
			String rightString = rightList.get(i);
			if(rightString.indexOf(':') < 0)
				continue;
			
			String tempStr = getCommonParent(leftString, rightString);
			if((tempStr != null) && ((commonParent == null) || (tempStr.startsWith(commonParent))))
				commonParent = tempStr;
		}
		return commonParent;
	}
	
	private String getCommonParent(String leftString, String rightString)
	{
		if(leftString.startsWith(rightString) == true)
			return rightString;
		
		int index = rightString.indexOf('/');
		if(index < 0)
			return null;
		
		rightString = rightString.substring(0, index);
		return getCommonParent(leftString, rightString);
	}
}
