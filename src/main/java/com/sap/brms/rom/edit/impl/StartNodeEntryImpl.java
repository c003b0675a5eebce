/*
 * Editor entry for a flow's start node: it hands the flow, the StartNode model object and the
 * newly-added flag to NodeEntryImpl and keeps its own reference to the model node.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.StartNode;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.StartNodeEntry;

public class StartNodeEntryImpl extends NodeEntryImpl implements StartNodeEntry
{
	private StartNode startNode = null;

	public StartNodeEntryImpl(RuleEditorAPIContext apiContext, FlowEntry flowEntry, StartNode startNode , boolean newlyAdded) throws RuleEditorException
	{
		super(apiContext, flowEntry, startNode , newlyAdded);
		this.startNode = startNode;
	}
}
