/*
 * Holds the events of one rule-script execution: a sub-container and the script's name. Every
 * query delegates to the container. The typed queries see only its direct messages, while
 * getAllEventMessages also walks nested sub-containers.
 */
package com.sap.brms.qrules.eventdetails.flow.messages.impl;

import com.sap.brms.qrules.eventdetails.flow.messages.ApplyRulesetTaskActionEventDeatils;
import com.sap.brms.qrules.eventdetails.flow.messages.RuleScriptEventMessageCollection;

public class DefaultRuleScriptEventMessageCollection implements
        RuleScriptEventMessageCollection {

    protected QueryInterface container;
    private String ruleScriptName; 
    
    public DefaultRuleScriptEventMessageCollection(QueryInterface container, String ruleScriptName) {
        this.container = container;
        this.ruleScriptName = ruleScriptName;
    }
    
    /* @see com.sap.brms.qrules.eventdetails.flow.messages.RuleScriptEventMessageCollection#getAllActionEventMessagesExcludingEventType(int)
     */
    public String[] getAllActionEventMessagesExcludingEventType(int eventTypeMask) {
        // A key is excluded when all of its type bits fall within the mask; for example, type
        // 0x1000 against mask 0x3000 is excluded, because 0x1000 & 0x3000 equals 0x1000.
        return container.getAllMessagesExcludingKeyType(eventTypeMask);
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.RuleScriptEventMessageCollection#getAllActionEventMessagesOfEventType(int)
     */
    public String[] getAllActionEventMessagesOfEventType(int eventTypeMask) {
        // Values stored under sub-category keys are containers, so they never appear here.
        return container.getAllMessagesByType(eventTypeMask);
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.RuleScriptEventMessageCollection#getAllEventMessages()
     */
    public String[] getAllEventMessages() {
        return container.getAllMessagesIncludingAllSubCategories();
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.RuleScriptEventMessageCollection#getCountOfAllEventMessage()
     */
    public int getCountOfAllEventMessage() {
        // The count is recursive, so it can exceed the length of either typed query.
        return container.getMessageCountIncludingSubCategory();
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.RuleScriptEventMessageCollection#getRuleScriptName()
     */
    public String getRuleScriptName() {
        return ruleScriptName;
    }
    
    /* @see com.sap.brms.qrules.eventdetails.flow.messages.RuleScriptEventMessageCollection#getApplyRulesetTaskActionEventMessageCollection()
     */
    public ApplyRulesetTaskActionEventDeatils[] getApplyRulesetTaskActionEventMessageCollection() {
        return container.getApplyRulesetTaskActionEventDeatils();
    }
}
