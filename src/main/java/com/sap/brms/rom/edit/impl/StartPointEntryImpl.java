/*
 * Marks a flow's start point by reusing the point-entry behaviour as is: the constructor passes
 * context, connector UI data, point and newly-added flag to PointEntryImpl.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.Point;
import com.sap.brms.rom.edit.ConnectorUIDataEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.StartPointEntry;

public class StartPointEntryImpl extends PointEntryImpl implements StartPointEntry{

	public StartPointEntryImpl(RuleEditorAPIContext apiContext,
			ConnectorUIDataEntry connectorUIDataEntry, Point point,
			boolean newlyAdded) throws RuleEditorException {
		super(apiContext, connectorUIDataEntry, point, newlyAdded);
	}

}
