/*
 * Wraps a Point whose x and y positions are edited in a working metadata copy. The setters change
 * only that copy. save writes the copy into the Point, registers a newly added entry with its
 * parent connector entry once, and snapshots the working values as the new original.
 * abandonChanges restores the working copy from that snapshot.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.Point;
import com.sap.brms.rom.edit.ConnectorUIDataEntry;
import com.sap.brms.rom.edit.PointEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;

public class PointEntryImpl implements PointEntry
{

	private Point point;
	// relation
	protected ConnectorUIDataEntry connectorUIDataEntry;
	protected RuleEditorAPIContext apiContext;

	protected boolean newlyAdded;

	// metadata
	protected PointMetaData originalPointMetaData;
	/**
	 * Working copy read and written by the position accessors; originalPointMetaData holds the
	 * initial or last saved state.
	 */
	protected PointMetaData pointMetaData;

	public PointEntryImpl(RuleEditorAPIContext context, ConnectorUIDataEntry connUIDataEntry, Point point,
			boolean isNewlyAdded) throws RuleEditorException
	{
		this.point = null;
		this.connectorUIDataEntry = null;
		this.apiContext = null;
		this.newlyAdded = false;
		this.originalPointMetaData = null;
		this.pointMetaData = null;
		// Arguments are checked in the order context, connector entry, point. The first null one
		// is named in the exception, and in that case initialize never runs.
		if (context == null)
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "APIContext" });
		}
		if (connUIDataEntry == null)
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "ConnectorUIDataEntry" });
		}
		if (point == null)
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "Point" });
		}
		else
		{
			apiContext = context;
			connectorUIDataEntry = connUIDataEntry;
			this.point = point;
			newlyAdded = isNewlyAdded;
			initialize();
		}
	}

	public int getPositionX()
	{
		// Reads the working copy, so unsaved edits show up here while the Point keeps its old
		// coordinates until save.
		return pointMetaData.getPositionX();
	}

	public int getPositionY()
	{
		return pointMetaData.getPositionY();
	}

	public void setPositionX(int posX)
	{
		pointMetaData.setPositionX(posX);
	}

	public void setPositionY(int posY)
	{
		pointMetaData.setPositionY(posY);
	}

	public Point getPoint()
	{
		return point;
	}

	private void initialize()
	{
		initializeMetaData();
	}

	private void initializeMetaData()
	{
		int posX = point.getX();
		int posY = point.getY();
		originalPointMetaData = new PointMetaData(posX, posY);
		// Cloning gives the working copy its own object, so the setters leave the original
		// snapshot untouched and abandonChanges can restore it.
		pointMetaData = (PointMetaData) originalPointMetaData.clone();
	}

	public void addChildToParent(RuleEditorAPIBaseInterface reaBi)
	{
	}

	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException
	{
	}

	public void clear()
	{
	}

	public RuleEditorAPIBaseInterface getParent()
	{
		return connectorUIDataEntry;
	}

	public boolean isModified()
	{
		// Returns false whatever has been edited, and setModified does nothing.
		return false;
	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface reaBi)
	{
	}

	public void save() throws RuleEditorException
	{
		point.setX(pointMetaData.getPositionX());
		point.setY(pointMetaData.getPositionY());
		// Only the first save of a newly added entry adds it to the connector entry; clearing the
		// flag stops repeated adds on later saves.
		if (newlyAdded)
		{
			RuleEditorAPIBaseInterface parent = connectorUIDataEntry;
			parent.addChildToParent(this);
			newlyAdded = false;
		}
		originalPointMetaData = (PointMetaData) pointMetaData.clone();
		setModified();
	}

	public void setModified()
	{
	}

	public void abandonChanges()
	{
		// Edits made since the last save are discarded. The Point needs no reset because only save
		// writes to it.
		pointMetaData = (PointMetaData) originalPointMetaData.clone();
	}

	private class PointMetaData implements IMetaData
	{

		private static final long serialVersionUID = -3705552129247344452L;

		private int positionX;

		private int positionY;

		public PointMetaData(int posX, int posY)
		{
			positionX = posX;
			positionY = posY;
		}

		public int getPositionX()
		{
			return positionX;
		}

		public void setPositionX(int newPositionX)
		{
			positionX = newPositionX;
		}

		public int getPositionY()
		{
			return positionY;
		}

		public void setPositionY(int newPositionY)
		{
			positionY = newPositionY;
		}

		public boolean equals(Object o)
		{
			if (!(o instanceof PointMetaData))
			{
				return false;
			}
			PointMetaData mData = (PointMetaData) o;
			if (checkForNull(mData))
			{
				return false;
			}
			if (mData.positionX != positionX || mData.positionY != positionY)
			{
				return false;
			}
			else
			{
				return true;
			}
		}

		public boolean checkForNull(PointMetaData mdata)
		{
			if (mdata == null)
			{
				return true;
			}
			return false;
		}

		public Object clone()
		{
			return new PointMetaData(positionX, positionY);
		}

	}

}
