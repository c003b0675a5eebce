/*
 * Holds the events of one gateway execution: a sub-container plus the gateway name, the satisfied
 * alternative and whether the default path was taken. All three values are fixed at construction
 * and returned as given. Message queries go straight to the container.
 */
package com.sap.brms.qrules.eventdetails.flow.messages.impl;

import com.sap.brms.qrules.eventdetails.flow.messages.ApplyRulesetTaskActionEventDeatils;
import com.sap.brms.qrules.eventdetails.flow.messages.GatewayEventMessageCollection;

public class DefaultGatewayEventMessageCollection implements
        GatewayEventMessageCollection {

    protected QueryInterface container;
    private String name;
    private boolean isDefaultPathTaken;
    /**
     * Holds the alternative passed to the constructor, which getSatisfiedAlternative returns.
     */
    private String namedCondition;
    
    public DefaultGatewayEventMessageCollection(QueryInterface container, String name, String alternative, boolean isDefaultPathTaken) {
        this.container = container;
        this.name = name;
        this.isDefaultPathTaken = isDefaultPathTaken;
        this.namedCondition = alternative;
    }
    
    /* @see com.sap.brms.qrules.eventdetails.flow.messages.GatewayEventMessageCollection#getAllActionEventMessagesExcludingEventTypes(int)
     */
    public String[] getAllActionEventMessagesExcludingEventTypes(int eventTypeMask) {
        // Returns only this execution's direct messages whose key type is not wholly within the
        // mask; messages of nested sub-containers are not included.
        return container.getAllMessagesExcludingKeyType(eventTypeMask);
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.GatewayEventMessageCollection#getAllActionEventMessagesOfEventTypes(int)
     */
    public String[] getAllActionEventMessagesOfEventTypes(int eventTypeMask) {
        // Returns direct messages whose key type bits all lie within the mask; values that are
        // sub-containers are skipped.
        return container.getAllMessagesByType(eventTypeMask);
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.GatewayEventMessageCollection#getAllEventMessages()
     */
    public String[] getAllEventMessages() {
        // Unlike the typed queries above, this one descends into nested sub-containers.
        return container.getAllMessagesIncludingAllSubCategories();
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.GatewayEventMessageCollection#getCountOfAllEventMessage()
     */
    public int getCountOfAllEventMessage() {
        // The count is recursive, so it can exceed the length of either typed query.
        return container.getMessageCountIncludingSubCategory();
    }
    
    /* @see com.sap.brms.qrules.eventdetails.flow.messages.GatewayEventMessageCollection#getGatwayName()
     */
    public String getGatwayName() {
        return name;
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.GatewayEventMessageCollection#isDefaultPathTaken()
     */
    public boolean isDefaultPathTaken() {
        return isDefaultPathTaken;
    }

    /* @see com.sap.brms.qrules.eventdetails.flow.messages.GatewayEventMessageCollection#getSatisfiedAlternative()
     */
    public String getSatisfiedAlternative() {
        return namedCondition;
    }
    
    /* @see com.sap.brms.qrules.eventdetails.flow.messages.GatewayEventMessageCollection#getApplyRulesetTaskActionEventMessageCollection()
     */
    public ApplyRulesetTaskActionEventDeatils[] getApplyRulesetTaskActionEventMessageCollection() {
        // Returns the details registered on this gateway's own container.
        return container.getApplyRulesetTaskActionEventDeatils();
    }
}
