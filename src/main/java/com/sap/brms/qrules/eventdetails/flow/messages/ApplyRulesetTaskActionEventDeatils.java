package com.sap.brms.qrules.eventdetails.flow.messages;

import com.sap.brms.qrules.engine.IEventDetails;

/**
 * The events of a ruleset that an apply-ruleset action ran: event details for a plain ruleset,
 * a flow event collection for a flow ruleset.
 */
public interface ApplyRulesetTaskActionEventDeatils {

    /**
     * @return the events of a plain ruleset, null for a flow ruleset
     */
    public IEventDetails getEventDetailsForRuleset();

    /**
     * @return the flow events of a flow ruleset, null for a plain ruleset
     */
    public FlowRulesetEventMessageCollection getEventDetailsForFlowRuleset();

    public boolean isFlowRuleset();

    public String getRulesetName();
}
