package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.Point;
import com.sap.brms.rom.edit.ConnectorUIDataEntry;
import com.sap.brms.rom.edit.EndPointEntry;
import com.sap.brms.rom.edit.RuleEditorException;

/**
 * Implementation of the EndPointEntry interface.
 * 
 */
public class EndPointEntryImpl extends PointEntryImpl implements EndPointEntry
{

    /**
     * Constructor of this class. 
     * @param apiContext the API Context.
     * @param uiDataEntry the parent UIDataEntry.
     * @param point Object to wrap.
     * @param newlyAdded whether it is newly added.
     * @throws RuleEditorException Exception thrown on error.  
     */
    public EndPointEntryImpl(RuleEditorAPIContext apiContext, ConnectorUIDataEntry uiDataEntry, Point point, boolean newlyAdded) throws RuleEditorException
    {
        // Adds nothing to PointEntryImpl. The type marks the point as a connector's end, and its
        // parent must be a ConnectorUIDataEntry.
        super(apiContext, uiDataEntry, point, newlyAdded);        
    }
}
