/*
 * Edits the radius of a connector bend point by buffering changes in a working metadata copy.
 * setRadius changes only that copy; save writes the radius to the BendPoint, re-snapshots and then
 * runs the base save; abandonChanges restores the working copy from the last snapshot. The
 * constructor takes both copies from the BendPoint's current radius.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.BendPoint;
import com.sap.brms.rom.edit.BendPointEntry;
import com.sap.brms.rom.edit.ConnectorUIDataEntry;
import com.sap.brms.rom.edit.RuleEditorException;

public class BendPointEntryImpl extends PointEntryImpl implements BendPointEntry {

	private BendPoint bendPoint = null;
	private BendPointMetaData originalBendPointMetaData = null;
	private BendPointMetaData bendPointMetaData = null;

	/**
	 * Constructor.
	 * 
	 */
	public BendPointEntryImpl(RuleEditorAPIContext apiContext,
			ConnectorUIDataEntry connectorUIDataEntry, BendPoint bendPoint,
			boolean newlyAdded) throws RuleEditorException {

		super(apiContext, connectorUIDataEntry, bendPoint, newlyAdded);
		this.bendPoint = bendPoint;
		initialize();
	}

	public int getRadius() {

		return bendPointMetaData.getRadius();
	}

	public void setRadius(int radius) {

		bendPointMetaData.setRadius(radius);
	}

	public BendPoint getBendPoint() {

		return bendPoint;
	}

	private void initialize() {

		initializeMetaData();
	}

	private void initializeMetaData() {

		int radius = bendPoint.getRadius();
		originalBendPointMetaData = new BendPointMetaData(radius);
		bendPointMetaData = (BendPointMetaData) originalBendPointMetaData
				.clone();
	}

	/**
	 * Reverts to the radius as of construction or the last save, whichever is later.
	 */
	public void abandonChanges() {

		bendPointMetaData = (BendPointMetaData) originalBendPointMetaData
				.clone();
	}

	/**
	 * The snapshot is retaken after writing, so a later abandonChanges reverts to the saved radius
	 * rather than the original one.
	 */
	public void save() throws RuleEditorException {

		bendPoint.setRadius(bendPointMetaData.getRadius());
		originalBendPointMetaData = (BendPointMetaData) bendPointMetaData
				.clone();
		super.save();
		setModified();
	}

	private class BendPointMetaData implements IMetaData {
		private static final long serialVersionUID = -3705552129247344452L;
		private int radius;

		public BendPointMetaData(int radius) {
			this.radius = radius;
		}

		public int getRadius() {
			return radius;
		}

		public void setRadius(int radius) {
			this.radius = radius;
		}

		/**
		 * Equality rests on the radius alone; a non-BendPointMetaData argument, null included,
		 * gives false.
		 */
		public boolean equals(Object obj) {
			if (!(obj instanceof BendPointMetaData))
				return false;
			BendPointMetaData mData = (BendPointMetaData) obj;
			if (checkForNull(mData))
				return false;
			if (mData.radius == radius)
				return true;
			return false;

		}

		public boolean checkForNull(BendPointMetaData mData) {
			if (mData == null)
				return true;
			return false;
		}

		public Object clone() {
			return new BendPointMetaData(radius);
		}
	}
}
