/*
 * Walks gateway nodes during a recursive traversal and records whether any node refers to a
 * decision with the given name. The flag only ever goes from false to true, so the result covers
 * every node visited by this instance.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.GatewayNodeEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;

import java.io.Serializable;

public class SearchDecisionRAPIRecursiveOperation extends AbstractRuleEdiorRecursiveOperation implements Serializable {

	String decisionName = null;
	boolean isDecisionUsed = false;
	public SearchDecisionRAPIRecursiveOperation(String decisionName) throws RuleEditorException {
		super();
		// Null and empty names are both rejected.
		if ((decisionName == null) || "".equals(decisionName)) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Gateway name"});
		}
		this.decisionName = decisionName;
	}

	public boolean isDecisionUsed() {
		return isDecisionUsed;
	}

	@Override
	public void operateOnGatewayNode(GatewayNodeEntry gatewayNode) {
		// Only GatewayNodeEntryImpl nodes are inspected, through their decisionEntry field; other
		// node types and nodes without a decision leave the flag unchanged.
		if ( gatewayNode instanceof GatewayNodeEntryImpl ) {
			GatewayNodeEntryImpl nodeImpl = (GatewayNodeEntryImpl)gatewayNode;
			DecisionEntry decisionEntry = nodeImpl.decisionEntry;
			if ( decisionEntry != null ) {
				if ( this.decisionName.equals(decisionEntry.getName()) ) {
					isDecisionUsed = true;
					return;
				}
			}
		}
	}
	
	
}
