package com.sap.brms.qrules.eventdetails.flow.messages;

/**
 * The events of one execution of a gateway: the alternative it took and the messages of its
 * actions.
 */
public interface GatewayEventMessageCollection {

    public String[] getAllActionEventMessagesExcludingEventTypes(int eventTypeMask);

    public String[] getAllActionEventMessagesOfEventTypes(int eventTypeMask);

    public String[] getAllEventMessages();

    public int getCountOfAllEventMessage();

    public String getGatwayName();

    public boolean isDefaultPathTaken();

    /**
     * @return the name of the alternative whose condition held
     */
    public String getSatisfiedAlternative();

    /**
     * @return the details of the rulesets this gateway applied
     */
    public ApplyRulesetTaskActionEventDeatils[] getApplyRulesetTaskActionEventMessageCollection();
}
