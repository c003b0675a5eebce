package com.sap.brms.qrules.eventdetails.flow.messages;

/**
 * The flow events collected in one run of a flow ruleset, grouped by the flows that ran.
 */
public interface FlowRulesetEventMessageCollection {

    /**
     * @return every message of the run, those of nested flows, gateways and rule scripts included
     */
    public String[] getAllEventMessages();

    /**
     * @return one collection per execution of the named flow
     */
    public FlowEventMessageCollection[] getEventMessageCollectionForFlow(String flowName);

    /**
     * @return the names of the flows in the order they ran, repeats kept
     */
    public String[] getExecutionPathOfFlows();

    /**
     * @return the names of the flows that ran, each once
     */
    public String[] getNameOfFlowsExecuted();

    public int getNumberOfTimesFlowWasExecuted(String flowName);

    public int getCountOfAllEventMessage();
}
