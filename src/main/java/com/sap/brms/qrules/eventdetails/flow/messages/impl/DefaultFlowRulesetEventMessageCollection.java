/*
 * Roots the event tree for one flow ruleset run. The constructor creates an empty container of the
 * flow-ruleset category with no key, and that container is filled through getQueryInterface.
 * Queries ask the root for flow sub-categories by name, wrapping each execution in a flow
 * collection. They can also list flow names either with repeats or once each.
 */
package com.sap.brms.qrules.eventdetails.flow.messages.impl;

import com.sap.brms.qrules.eventdetails.flow.messages.FlowEventMessageCollection;
import com.sap.brms.qrules.eventdetails.flow.messages.FlowRulesetEventMessageCollection;

public class DefaultFlowRulesetEventMessageCollection implements FlowRulesetEventMessageCollection {

    public boolean areFlowLevelEventsEnabled = true;
    public boolean areTaskLevelEventsEnabled = false;
    public boolean areDecisionLevelEventsEnabled = false;
    protected QueryInterface container;

    /**
     * Each instance creates a fresh empty container, so two instances never share events.
     */
    public DefaultFlowRulesetEventMessageCollection(boolean flow, boolean task, boolean decision) {
        areFlowLevelEventsEnabled = flow;
        areDecisionLevelEventsEnabled = decision;
        areTaskLevelEventsEnabled = task;
        // 1048576: flow ruleset category
        container = new EventInfoContainer(QueryInterface.SUBCATEGORY_FLOW_RULESET, null);
    }
    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowRulesetEventMessageCollection#getAllEventMessages()
     */
    public String[] getAllEventMessages() {        
        return container.getAllMessagesIncludingAllSubCategories();      
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowRulesetEventMessageCollection#getEventMessageCollectionForFlow(java.lang.String)
     */
    public FlowEventMessageCollection[] getEventMessageCollectionForFlow(String flowName) {
        // 2097152: flow sub category
        QueryInterface queries[] = container.getSubCategories(flowName, QueryInterface.SUBCATEGORY_FLOW);
        // There is one flow collection per recorded execution of flowName, in attachment order.
        FlowEventMessageCollection eventMessageCollectios[] = new FlowEventMessageCollection[queries.length];
        
        for (int i=0; i<queries.length; i++) {
            eventMessageCollectios[i] = new DefaultFlowEventMessageCollection(queries[i]);
        }
        return eventMessageCollectios;
    }
    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowRulesetEventMessageCollection#getExecutionPathOfFlows()
     */
    public String[] getExecutionPathOfFlows() {
        // This overload keeps repeats, so a flow run three times is listed three times, and the
        // list follows the order in which flows were attached.
        return container.getNameOfExecutedSubCategoriesOfType(QueryInterface.SUBCATEGORY_FLOW, null);
    }
    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowRulesetEventMessageCollection#getNameOfFlowsExecuted()
     */
    public String[] getNameOfFlowsExecuted() {
        // With duplicates off, each flow name appears once, in order of first run.
        return container.getNameOfExecutedSubCategoriesOfType(QueryInterface.SUBCATEGORY_FLOW, false, null);
    }
    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowRulesetEventMessageCollection#getNumberOfTimesFlowWasExecuted(java.lang.String)
     */
    public int getNumberOfTimesFlowWasExecuted(String flowName) {
        // Each attached flow sub-container counts as one execution.
        QueryInterface[] queries = container.getSubCategories(flowName, QueryInterface.SUBCATEGORY_FLOW);
        return queries.length;
    }
    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowRulesetEventMessageCollection#getCountOfAllEventMessage()
     */
    public int getCountOfAllEventMessage() {
        return container.getMessageCountIncludingSubCategory();
    }
    
    /**
     * Returns the live root container, so messages and sub-categories added through it are seen by
     * later queries.
     */
    public QueryInterface getQueryInterface() {
        return container;
    }
    
}
