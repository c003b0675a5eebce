package com.sap.brms.rom.edit.search.impl;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.rom.edit.ActivityNodeEntry;
import com.sap.brms.rom.edit.ActivityType;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.GatewayNodeEntry;
import com.sap.brms.rom.edit.LoopEntry;
import com.sap.brms.rom.edit.NodeEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.ProjectEntryImpl;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.search.SearchException;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.sv.operation.SVConstants;

import java.util.List;

/**
 * The SearchOperation implementation for entry type FlowEntry.
 * It starts the visiting of the comments, nodes and annotations of the flow,
 * by implementing the abstract method operate.
 * It contains a number of methods to implement visiting of different objects
 * and adding corresponding entries.
 *
 */
public class SearchOperationForFlowEntry extends SearchAndValidationOperation {

	protected FlowEntry flowEntry;
	/** Current search Context */
	protected EntryObjectContext currentContext = null;

	/**
	 * Constructor for SearchOperationForFlowEntry which takes flowEntry 
	 * and alias sets
	 * 
	 * @param flowEntry
	 * @param as
	 */
	public SearchOperationForFlowEntry(FlowEntry flowEntry, AliasSet[] as) {
		// The flow entry must not be null. Its flow ruleset entry is taken before the field is
		// set.
		super(flowEntry.getFlowRulesetEntry(),as);
		this.flowEntry = flowEntry;

	}
	
	/**
	 * To populate the context details for the flow entry
	 * @return context holding the project, ruleset and flow entry
	 */
	protected EntryObjectContext populateFlowEntryContext() {
		// The base context holds the project, the flow ruleset and this flow. Every node, comment
		// and annotation context is derived from it.
		RulesetInterfaceEntry rsEntry= flowEntry.getFlowRulesetEntry();
		EntryObjectContext context = new EntryObjectContext();
		context.put(ProjectEntry.class,rsEntry.getProjectEntry() );
		context.put(RulesetInterfaceEntry.class, rsEntry);
		context.put(FlowEntry.class, flowEntry);
		return context;
	}

	/**
	 * Mechanism for searching and validating for flow Entry
	 * 
	 * @exception RuleEditorException
	 */
	public void operate() throws RuleEditorException {

		/** call the method to update the context details for the flow entry*/
		EntryObjectContext context = populateFlowEntryContext();

		/** call the method to update the remarks details for the flow entry*/
		String comment = flowEntry.getComments();
		// Comments are visited with the base context, before any node.
		operateOnComments(comment, context);

		List<NodeEntry> nodes = flowEntry.getAllNodes();
		for (NodeEntry node : nodes) {
			// Gateway nodes get their own context here. Activity nodes receive the base context
			// and build theirs only after the name check in operateOnNodeEntry. Other node types
			// are skipped.
			if (node instanceof GatewayNodeEntry){
				GatewayNodeEntry gatewayNodeEntry = (GatewayNodeEntry) node;
				EntryObjectContext nodeContext = getEntryObjectContext(GatewayNodeEntry.class, context, node);
				operateOnGatewayNodeEntry(flowEntry,gatewayNodeEntry,nodeContext);				
			}else if (node instanceof ActivityNodeEntry){
				ActivityNodeEntry activityNodeEntry = (ActivityNodeEntry) node;
				operateOnNodeEntry(flowEntry,activityNodeEntry,context);				
			}
		}
		/** visits the annotation objects if any on the flow canvas */

		operateOnAnnotation(flowEntry, context);
	}

	/**
	 * Mechanism for visiting an activity node contained in the flow
	 * and the entity it refers to.
	 * @param flow
	 * @param node
	 * @param context
	 * @throws RuleEditorException
	 */
	public void operateOnNodeEntry(FlowEntry flow , ActivityNodeEntry node , EntryObjectContext context) throws RuleEditorException{
		// The activity type picks which single visitor handles the referenced name below. Types
		// not listed there report nothing beyond loop values.
		ActivityType type = node.getActivityType();
		String objectName = node.getReferenceEntityName();
		// A node that references nothing is skipped completely, including its loop values.
		if(objectName == null || objectName.length() ==0){
			return;
		}
		// The project entry must be a ProjectEntryImpl, or this cast throws a ClassCastException.
		ProjectEntryImpl prjEntry = (ProjectEntryImpl)flow.getFlowRulesetEntry().getProjectEntry();
		ReferenceEntityHolder refHolder = node.getReferenceEntityDetails();
		String objectGUID = RuleEditorHelper.getEntryGUIDFromHolder(refHolder,prjEntry);
		EntryObjectContext nodeContext = getEntryObjectContext(ActivityNodeEntry.class, context, node);
		LoopEntry loop = node.getLoop();
		// Loop values are reported before the referenced entity, and only for nodes that have a
		// loop.
		if(loop!=null){
			String forEachValue = loop.getForEachValueString();
			String inValue = loop.getInValueString();
			operateOnLoopForEachValue(nodeContext,forEachValue); // calls the method for visiting a loop alias
			operateOnLoopInValue(nodeContext,inValue); /** calls the method for visiting a loop value*/
		}
		if (type == ActivityType.Rule) {
			operateOnRuleName(nodeContext,objectName,objectGUID); /** calls the method to visit the rule name in the Node */
		}
		else if(type == ActivityType.DecisionTable){
	    	operateOnDtName(nodeContext,objectName,objectGUID); /** calls the method to visit the decision table */	    	
		}
		else if(type == ActivityType.FlowRuleset){
			// Nested flow rulesets and rulesets are matched by name only. No GUID is passed for
			// these two types.
			operateOnFlowRulesetName(nodeContext,objectName); /** calls the method to visit the nested flow */
		}
		else if(type == ActivityType.RuleFlow){
			operateOnRuleFlowName(nodeContext,objectName,objectGUID);/** calls the method to visit the sub rule flow */  	
		}
		else if(type == ActivityType.RuleScript){
			operateOnTaskName(nodeContext,objectName,objectGUID);
		}
		else if(type == ActivityType.Ruleset){
			operateOnRulesetName(nodeContext,objectName); /** calls the method to visit the rule set */  
		}
	
	}
	
	/**
	 * Mechanism for visiting loop for each value contained in activity node 
	 * @param entryContext
	 * @param forEachValue
	 * @throws RuleEditorException
	 */
	protected void operateOnLoopForEachValue(EntryObjectContext entryContext,String forEachValue) throws RuleEditorException{
		// The context is set whether or not alias checking is on and is always cleared afterwards.
		setCurrentEntryContext(entryContext);		
		if (shouldCheckForAlias) {
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE__ALIASNAME,
					"For Each: ", forEachValue);
		}		
		setCurrentEntryContext(null);		
	}
	
	/**
	 * Mechanism for visiting loop In value contained in activity node 
	 * @param entryContext
	 * @param inValue
	 * @throws RuleEditorException
	 */
	protected void operateOnLoopInValue(EntryObjectContext entryContext,String inValue) throws RuleEditorException{
		setCurrentEntryContext(entryContext);		
		if (shouldCheckForAlias) {
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE__ALIASNAME,
					"For Each... In: ", inValue);
		}		
		setCurrentEntryContext(null);
	}

	/**
	 * Method for visiting RuleScript name contained in node 
	 * @param entryContext
	 * @param taskName
	 * @param taskGUID
	 * @throws RuleEditorException
	 */
	protected void operateOnTaskName (EntryObjectContext entryContext, String taskName,String taskGUID)throws RuleEditorException{
		setCurrentEntryContext(entryContext);
		if (shouldCheckForEntityName) {
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_ENTITYNAME,
					"RuleScript Name:", taskName);
		}
		if (shouldCheckForEntityGUID) {
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_ENTITYGUID,
				"RuleScript Name:", taskGUID);
		}
		setCurrentEntryContext(null);
	}
	
	/**
	 * The name searched here is the gateway's decision name.
	 */
	protected void operateOnGatewayName(EntryObjectContext entryContext, String gatewayName) throws RuleEditorException{
		setCurrentEntryContext(entryContext);
		if (shouldCheckForEntityName) {
			checkAndAddSearchString(BRMSearchScope.SEARCH_SCOPE_ENTITYNAME,
					"Gateway: ", gatewayName);
		}
		setCurrentEntryContext(null);
	}
	
	/**
	 * Method for visiting Gateway node contained in flow
	 * @param flowEntry
	 * @param node
	 * @param context
	 * @throws RuleEditorException
	 */
	public void operateOnGatewayNodeEntry(FlowEntry flowEntry, GatewayNodeEntry node,EntryObjectContext context) throws RuleEditorException{
		// The gateway node must carry a decision, or this call throws a NullPointerException.
		operateOnGatewayName(context,node.getDecision().getName());
		DecisionEntry decisionEntry = node.getDecision();
		EntryObjectContext decisionContext = getEntryObjectContext(DecisionEntry.class, context, decisionEntry);
		operateOnDecisionEntry(decisionEntry,decisionContext);		
	}
	
	/**
	 * Helper method to create a Search OperationforDecisionEntry implementation
	 * for decisionEntry and visit the decision details
	 * @param decisionEntry
	 * @param decisionContext
	 * @throws RuleEditorException
	 */
	protected void operateOnDecisionEntry(DecisionEntry decisionEntry,
			EntryObjectContext decisionContext) throws RuleEditorException {
		// The nested operation gets no alias sets but copies this operation's scope, search
		// string, case sensitivity, locale and name list, so it matches by the same criteria.
		SearchOperationForDecisionEntry operation = new SearchOperationForDecisionEntry(decisionEntry,null);
		operation.setSearchScope(searchScope);
		operation.setSearchString(searchString);
		operation.setCasesensitive(isCasesensitive);
		operation.setViewingLocale(viewingLocale);
		operation.setNameList(nameList);
		// Only this decision is visited, under the gateway-derived context, rather than running
		// the nested operation's own operate.
		operation.operateOnDecisionEntry(decisionEntry,decisionContext);
		// Nested results are appended directly and do not pass through this operation's
		// checkAndAddSearchInformation.
		searchInformationList.addAll(operation.getSearchInformationList());
	}

	
	public void setCurrentEntryContext(EntryObjectContext entryObjectContext) {
	    currentContext = entryObjectContext;		
    }
	
	public EntryObjectContext getCurrentContext(){
		return currentContext;
	}

	/**
	 * HelperMethod for creating the search information and added it to the List
	 * 
	 * @param searchScope
	 * @param value
	 * @throws SearchException
	 */
	@Override
	protected void createAndAddSeacrhString(BRMSearchScope searchScope, String value) throws SearchException {

		// Callers must set a context before each hit. A call without one fails here.
		if (currentContext == null) {
			throw new SearchException(MessageID.NOT_FOUND, new String[]{SVConstants.LOCATION});
		}

		// Every hit is reported under the flow's name and the FLOW type. The node or loop where it
		// occurred is recorded only in the context.
		String ruleName = flowEntry.getName();
		SearchInformation information = new SearchInformation();
		information.setEnityType(BRMEntityType.FLOW);
		information.setScope(searchScope);
		information.setEntityName(ruleName);
		information.setRulesetName(rulesetName);
		information.setProjectName(projectName);
		information.setScope(searchScope);
		information.setEntryObjectContext(currentContext);
		information.setSearchInformation(value);
		checkAndAddSearchInformation(information);

	}

}
