/*
 * Answers queries about the events of one flow execution by delegating to a QueryInterface
 * container handed in by the caller, such as the flow sub-containers that
 * DefaultFlowRulesetEventMessageCollection wraps. Message queries filter the container's direct
 * entries by event-type bit masks or by key properties. Counts are simply the lengths of those
 * result arrays. Gateway and rule-script lookups wrap each matching sub-container in a gateway or
 * rule-script collection. No state is kept beyond the container reference, so every answer
 * reflects what the container holds at call time.
 */
package com.sap.brms.qrules.eventdetails.flow.messages.impl;

import com.sap.brms.qrules.eventdetails.flow.messages.FlowEventMessageCollection;
import com.sap.brms.qrules.eventdetails.flow.messages.GatewayEventMessageCollection;
import com.sap.brms.qrules.eventdetails.flow.messages.RuleScriptEventMessageCollection;

import java.util.Properties;

public class DefaultFlowEventMessageCollection implements
        FlowEventMessageCollection {

    /**
     * The reference is kept, not copied, so messages added to the container later show up in every
     * query made here.
     */
    protected QueryInterface container;
    
    public DefaultFlowEventMessageCollection(QueryInterface container) {
        this.container = container;
    }
    
    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowEventMessageCollection#getAllEventMessages()
     */
    public String[] getAllEventMessages() {
        // Includes the messages of nested sub-category containers, depth first in key order, not
        // just the flow's direct entries.
        return container.getAllMessagesIncludingAllSubCategories();
    }   

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowEventMessageCollection#getCountOfAllEventMessage()
     */
    public int getCountOfAllEventMessage() {
        // The sum of the container's own message counter and, recursively, the counters of its
        // sub-categories.
        return container.getMessageCountIncludingSubCategory();
    }

    // Mask covering all node event types (0xff000)
    private final static int allFAMask = 1044480;
    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowEventMessageCollection#getCountOfAllEventMessagesOfNodes()
     */
    public int getCountOfAllEventMessagesOfNodes() {        
        // A key matches when all of its type bits lie in the mask, so this counts every direct
        // message whose type falls within the node bits.
        return  getCountOfEventMessagesOfNodesOfEventType(allFAMask);       
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowEventMessageCollection#getCountOfEventMessagesOfNodesExcludingEventType(int)
     */
    public int getCountOfEventMessagesOfNodesExcludingEventType(int eventTypeMask) { 
        // Inverting and then clipping to the node bits leaves the node types not named in the
        // argument; for example 0x1000 gives ~0x1000 & 0xff000 = 0xfe000.
        int mask = ~eventTypeMask;
        // Without the clip, the inverted mask would also let message keys with bits outside
        // 0xff000 match.
        mask = 0xff000 & mask;
        String[] messages = container.getAllMessagesByType(mask);
        
        // Only String entries are counted, because getAllMessagesByType drops container values.
        return messages.length;
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowEventMessageCollection#getCountOfEventMessagesOfNodesOfEventType(int)
     */
    public int getCountOfEventMessagesOfNodesOfEventType(int eventTypeMask) {
        // The mask is passed unchanged, so a key whose type has any bit outside the mask is not
        // counted.
        String[] messages = container.getAllMessagesByType(eventTypeMask);
        return messages.length;
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowEventMessageCollection#getEventMessageCollectionsForGateway(java.lang.String)
     */
    public GatewayEventMessageCollection[] getEventMessageCollectionsForGateway(String gatewayName) {
        // 8388608: gateway sub category
        QueryInterface []qi = container.getSubCategories(gatewayName, QueryInterface.SUBCATEGORY_GATEWAY);
        // There is one wrapper per matching sub-container, that is, one per recorded execution of
        // the gateway; an unknown name gives an empty array.
        GatewayEventMessageCollection demc[] = new GatewayEventMessageCollection[qi.length];
        
        for (int i=0; i<qi.length; i++) {
            // Boolean(String) yields true only for "true", ignoring case, so a missing or any
            // other value reads as not the default path.
            boolean isDefaultPath = new Boolean(qi[i].getProperty("isDefaultPath")).booleanValue();
            // The alternative is read from the properties that getSubCategories copied onto the
            // sub-container from its list key.
            String alternative = new String(qi[i].getProperty("alternative"));
            demc[i] = new DefaultGatewayEventMessageCollection(qi[i], gatewayName,alternative, isDefaultPath);
        }
        
        return demc;
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowEventMessageCollection#getEventMessageCollectionsForRuleScript(java.lang.String)
     */
    public RuleScriptEventMessageCollection[] getEventMessageCollectionsForRuleScript(String ruleScriptName) {
        // 16777216: rule script sub category
        QueryInterface []qi = container.getSubCategories(ruleScriptName, QueryInterface.SUBCATEGORY_RULESCRIPT);
        // There is one entry per recorded execution of the named rule script, in the order the
        // executions were attached.
        RuleScriptEventMessageCollection temc[] = new RuleScriptEventMessageCollection[qi.length];
        
        for (int i=0; i<qi.length; i++) {
            temc[i] = new DefaultRuleScriptEventMessageCollection(qi[i], ruleScriptName);            
        }
        
        return temc;
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowEventMessageCollection#getEventMessagesForAllGatewaysWhichTookNonDefaultExecutionPath()
     */
    public String[] getEventMessagesForAllGatewaysWhichTookNonDefaultExecutionPath() {
        // Only DECISION-typed direct messages whose key has isDefaultPath equal to "false" are
        // returned; a key that lacks the property fails the match.
        Properties props = new Properties();
        props.setProperty("isDefaultPath", "false");
        return container.getMessages(QueryInterface.DECISION, props);
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowEventMessageCollection#getEventMessagesForAllGatewaysWhichTookDefaultExecutionPath()
     */
    public String[] getEventMessagesForAllGatewaysWhichTookDefaultExecutionPath() {
        // This mirrors the method above with "true", so a key without the property appears in
        // neither result.
        Properties props = new Properties();
        props.setProperty("isDefaultPath", "true");
        return container.getMessages(QueryInterface.DECISION, props);
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowEventMessageCollection#getEventMessagesOfNodesExcludingEventType(int)
     */
    public String[] getEventMessagesOfNodesExcludingEventType(int eventTypeMask) {
        // The mask is derived as in the count variant, but the messages themselves are returned.
        int mask = ~eventTypeMask;
        mask = 0xff000 & mask;
        return container.getAllMessagesByType(mask);
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowEventMessageCollection#getEventMessagesOfNodesOfEventType(int)
     */
    public String[] getEventMessagesOfNodesOfEventType(int eventTypeMask) {
        return container.getAllMessagesByType(eventTypeMask);
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowEventMessageCollection#getAllEventMessagesOfNodes()
     */
    public String[] getAllEventMessagesOfNodes() {
        return getEventMessagesOfNodesOfEventType(allFAMask);   
    }



    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowEventMessageCollection#getNameOfGatewaysWhichTookDefaultExecutionPath()
     */
    public String[] getNameOfGatewaysWhichTookDefaultExecutionPath() {
        // With duplicates off, each gateway name appears once, in order of first execution, even
        // if the gateway ran several times.
        Properties props =  new Properties();
        props.setProperty("isDefaultPath", "true");
        return container.getNameOfExecutedSubCategoriesOfType(
                QueryInterface.SUBCATEGORY_GATEWAY, false, props);
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowEventMessageCollection#getNameOfGatewaysWhichTookNonDefaultExecutionPath()
     */
    public String[] getNameOfGatewaysWhichTookNonDefaultExecutionPath() {
        Properties props =  new Properties();
        props.setProperty("isDefaultPath", "false");
        return container.getNameOfExecutedSubCategoriesOfType(
                QueryInterface.SUBCATEGORY_GATEWAY, false, props);
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowEventMessageCollection#getNameOfRuleScriptsWhichWereExecuted()
     */
    public String[] getNameOfRuleScriptsWhichWereExecuted() {
        // A null property set means every rule-script sub-category matches.
        return container.getNameOfExecutedSubCategoriesOfType(
                QueryInterface.SUBCATEGORY_RULESCRIPT, false, null);
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowEventMessageCollection#getNumberOfTimesGatewayTookDefaultExecutionPath(java.lang.String)
     */
    public int getNumberOfTimesGatewayTookDefaultExecutionPath(
            String decisionName) {
        Properties props = new Properties();
        props.setProperty("isDefaultPath", "true");
        // Each matching sub-container is one execution, so the array length is the number of runs
        // that took this path.
        QueryInterface []qi = container.getSubCategories(decisionName, QueryInterface.SUBCATEGORY_GATEWAY,props);
        return qi.length;
    }


    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowEventMessageCollection#getNumberOfTimesGatewayTookNonDefaultExecutionPath(java.lang.String)
     */
    public int getNumberOfTimesGatewayTookNonDefaultExecutionPath(String decisionName) {
        Properties p = new Properties();
        p.setProperty("isDefaultPath", "false");
        QueryInterface []qi = container.getSubCategories(decisionName, QueryInterface.SUBCATEGORY_GATEWAY,p);
        return qi.length;
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.FlowEventMessageCollection#getNumberOfTimesRuleScriptWasExecuted(java.lang.String)
     */
    public int getNumberOfTimesRuleScriptWasExecuted(String taskName) {
        // A name that was never attached gives 0.
        QueryInterface queries[] = container.getSubCategories(taskName, QueryInterface.SUBCATEGORY_RULESCRIPT);
        return queries.length;
    }
}
