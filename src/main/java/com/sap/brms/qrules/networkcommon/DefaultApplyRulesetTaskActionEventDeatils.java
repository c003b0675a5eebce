/*
 * Captures, from a ruleset context, the ruleset name and the event record that matches its kind: a
 * flow message collection for flow rulesets, plain event details otherwise. The getters return
 * what setEventDeatils stored, and all are null or false before it runs.
 */
package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.engine.IEventDetails;
import com.sap.brms.qrules.eventdetails.flow.messages.ApplyRulesetTaskActionEventDeatils;
import com.sap.brms.qrules.eventdetails.flow.messages.FlowRulesetEventMessageCollection;

import java.io.Serializable;

public class DefaultApplyRulesetTaskActionEventDeatils implements ApplyRulesetTaskActionEventDeatils, Serializable
{

	private IEventDetails eventDetail = null;
	private FlowRulesetEventMessageCollection message = null;
	private String rulesetName = null;
	private boolean isFlowRuleset = false;

	public IEventDetails getEventDetailsForRuleset()
	{
		return eventDetail;
	}

	public FlowRulesetEventMessageCollection getEventDetailsForFlowRuleset()
	{

		return message;
	}

	public void setEventDeatils(Object rulesetContext)
	{
		// The argument must be a DefaultRulesetContext; any other type fails here with a
		// ClassCastException.
		DefaultRulesetContext context = (DefaultRulesetContext) rulesetContext;
		this.rulesetName = context.getRulesetName();
		this.isFlowRuleset = context.isFlowRuleset();
		if (isFlowRuleset)
			this.message = context.getFlowEventDetails();
		else
			this.eventDetail = context.getEventDetails();
	}

	public boolean isFlowRuleset()
	{

		return isFlowRuleset;
	}

	public String getRulesetName()
	{
		return rulesetName;
	}

}
