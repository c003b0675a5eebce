package com.sap.brms.qrules.eventdetails.flow.messages;

/**
 * The events of one execution of a flow: the messages of its nodes, and its gateways and rule
 * scripts. Event type masks select node messages by their type bits.
 */
public interface FlowEventMessageCollection {

    public String[] getAllEventMessages();

    public int getCountOfAllEventMessage();

    public int getCountOfAllEventMessagesOfNodes();

    public int getCountOfEventMessagesOfNodesExcludingEventType(int eventTypeMask);

    public int getCountOfEventMessagesOfNodesOfEventType(int eventTypeMask);

    /**
     * @return one collection per execution of the named gateway
     */
    public GatewayEventMessageCollection[] getEventMessageCollectionsForGateway(String gatewayName);

    /**
     * @return one collection per execution of the named rule script
     */
    public RuleScriptEventMessageCollection[] getEventMessageCollectionsForRuleScript(String ruleScriptName);

    public String[] getEventMessagesForAllGatewaysWhichTookNonDefaultExecutionPath();

    public String[] getEventMessagesForAllGatewaysWhichTookDefaultExecutionPath();

    public String[] getEventMessagesOfNodesExcludingEventType(int eventTypeMask);

    public String[] getEventMessagesOfNodesOfEventType(int eventTypeMask);

    public String[] getAllEventMessagesOfNodes();

    public String[] getNameOfGatewaysWhichTookDefaultExecutionPath();

    public String[] getNameOfGatewaysWhichTookNonDefaultExecutionPath();

    public String[] getNameOfRuleScriptsWhichWereExecuted();

    public int getNumberOfTimesGatewayTookDefaultExecutionPath(String decisionName);

    public int getNumberOfTimesGatewayTookNonDefaultExecutionPath(String decisionName);

    public int getNumberOfTimesRuleScriptWasExecuted(String taskName);
}
