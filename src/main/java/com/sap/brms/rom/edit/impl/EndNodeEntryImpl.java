package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.EndNode;
import com.sap.brms.rom.edit.ConnectorEntry;
import com.sap.brms.rom.edit.EndNodeEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.RuleEditorException;

/**
 * Implementation of the end node entry class.
 * <p>
 */
public class EndNodeEntryImpl extends NodeEntryImpl implements EndNodeEntry
{

    /** Instance of the underlying ROM EndNode object. */
    private EndNode endNode = null;
    
    /**
     * Constructor of this class.
     * @param apiContext - The API Context
     * @param flowEntry - The flow entry containing this.
     * @param endNode - The ROM object that needs to be wrapped in.
     * @param newlyAdded - whether this is a newly added one.
     * @throws RuleEditorException
     */
    public EndNodeEntryImpl(RuleEditorAPIContext apiContext,
			FlowEntry flowEntry, EndNode endNode, boolean newlyAdded) throws RuleEditorException
    {
    	super(apiContext, flowEntry, endNode, newlyAdded);
    	// Keeps the node under its specific type, in addition to the reference held by the
    	// superclass.
    	this.endNode = endNode;
    }
    
    
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.NodeEntry#addOutgoingConnector()
	 */
	@Override
	public ConnectorEntry addOutgoingConnector() throws RuleEditorException
	{
		// End nodes are terminal, so adding an outgoing connector always fails.
		throw new RuleEditorException("An End node can not have any Outgoing connectors.");
	}
    
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.impl.NodeEntryImpl#abandonChanges()
	 */
	@Override
	public void abandonChanges() throws RuleEditorException
	{
		// An end node has no state of its own to restore or write back, so both operations
		// delegate unchanged.
		super.abandonChanges();
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.impl.NodeEntryImpl#save()
	 */
	@Override
	public void save() throws RuleEditorException
	{
		super.save();		
	}
}
