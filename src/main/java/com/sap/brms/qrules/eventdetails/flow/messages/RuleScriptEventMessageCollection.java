package com.sap.brms.qrules.eventdetails.flow.messages;

/**
 * The events of one execution of a rule script (task).
 */
public interface RuleScriptEventMessageCollection {

    public String[] getAllActionEventMessagesExcludingEventType(int eventTypeMask);

    public String[] getAllActionEventMessagesOfEventType(int eventTypeMask);

    public String[] getAllEventMessages();

    public int getCountOfAllEventMessage();

    public String getRuleScriptName();

    /**
     * @return the details of the rulesets this rule script applied
     */
    public ApplyRulesetTaskActionEventDeatils[] getApplyRulesetTaskActionEventMessageCollection();
}
