/*
 * Wraps a model ShapeUIData, holding a shape's height, width and x/y position, in an editable
 * entry that keeps two copies of those four values. Getters and setters touch only the working
 * copy. save writes the working copy into the model and then makes it the new baseline;
 * abandonChanges replaces the working copy with a clone of the baseline. Both constructors pass
 * the model to the superclass, store it, and then read it to build both copies.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.rom.ShapeUIData;
import com.sap.brms.rom.edit.ElementUIDataEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.ShapeUIDataEntry;
import com.sap.brms.rom.edit.UIDataEntry;

public class ShapeUIDataEntryImpl extends UIDataEntryImpl implements ShapeUIDataEntry
{
	private ShapeUIData shapeUIData = null;
	/**
	 * Baseline matching the model as first read or last saved; setters never change it, only save
	 * replaces it.
	 */
	private ShapeUIDataMetaData originalShapeUIMetaData = null;
	/**
	 * Working copy that the setters edit; it is always a separate object from the baseline, so
	 * edits never leak into it.
	 */
	private ShapeUIDataMetaData shapeUIDataMetaData = null;

	public ShapeUIDataEntryImpl(RuleEditorAPIContext apiContext, ElementUIDataEntry elementUIDataEntry, ShapeUIData shapeUIData , boolean newlyAdded) throws RuleEditorException
	{
		super(apiContext, elementUIDataEntry, shapeUIData, newlyAdded);
		this.shapeUIData = shapeUIData;
		// Must follow the field assignment, since initializeMetaData reads shapeUIData.
		initialize();
	}

	public ShapeUIDataEntryImpl(RuleEditorAPIContext apiContext, UIDataEntry uiDataEntry, ShapeUIData shapeUIData , boolean newlyAdded) throws RuleEditorException
	{
		super(apiContext, uiDataEntry, shapeUIData, newlyAdded);
		this.shapeUIData = shapeUIData;
		initialize();
	}

	public int getHeight() 
	{
		return shapeUIDataMetaData.getHeight();
	}

	public int getWidth() 
	{
		return shapeUIDataMetaData.getWidth();
	}

	public int getPositionX() 
	{
		return shapeUIDataMetaData.getPositionX();
	}

	public int getPositionY() 
	{
		return shapeUIDataMetaData.getPositionY();
	}
	
	public  void setHeight(int height)
	{
		shapeUIDataMetaData.setHeight(height);
	}

	public  void setWidth(int width)
	{
		shapeUIDataMetaData.setWidth(width);
	}

	public  void setPositionX(int positionX)
	{
		shapeUIDataMetaData.setPositionX(positionX);
	}

	public  void setPositionY(int positionY) 
	{
		shapeUIDataMetaData.setPositionY(positionY);
	}

	private void initialize()
	{
		initializeMetaData();
	}

	private void initializeMetaData()
	{
		int height = shapeUIData.getHeight();
		int width = shapeUIData.getWidth();
		int positionX = shapeUIData.getX();
		int positionY = shapeUIData.getY();

		originalShapeUIMetaData = new ShapeUIDataMetaData(height, width,  positionX,  positionY);
		shapeUIDataMetaData = (ShapeUIDataMetaData) originalShapeUIMetaData.clone();
	}

	@Override
	public void abandonChanges() throws RuleEditorException
	{
		// A fresh clone each time, so edits made after abandoning do not alter the baseline.
		shapeUIDataMetaData = (ShapeUIDataMetaData) originalShapeUIMetaData.clone();
		super.abandonChanges();
	}

	@Override
	public void save() throws RuleEditorException
	{
		/**Update the actual model*/
		shapeUIData.setHeight(getHeight());
		shapeUIData.setWidth(getWidth());
		shapeUIData.setX(getPositionX());
		shapeUIData.setY(getPositionY());
		// update the metadata.. Model and metadata will be synchronized
		originalShapeUIMetaData = (ShapeUIDataMetaData) shapeUIDataMetaData.clone();
		// The model and the baseline are both updated before the superclass save runs.
		super.save();
	}

	private class ShapeUIDataMetaData implements IMetaData
	{

		private static final long	serialVersionUID	= 3462779253765129567L;
		private int height;
		private int width;
		private int positionX;
		private int positionY;

		public ShapeUIDataMetaData(int height, int width, int positionX, int positionY)
		{
			this.height = height;
			this.width = width;
			this.positionX = positionX;
			this.positionY = positionY;
		}

		public int getHeight()
		{
			return height;
		}

		public void setHeight(int height)
		{
			this.height	= height;
		}

		public int getWidth()
		{
			return width;
		}

		public void setWidth(int width)
		{
			this.width	= width;
		}

		public int getPositionX()
		{
			return positionX;
		}

		public void setPositionX(int positionX)
		{
			this.positionX = positionX;
		}

		public int getPositionY()
		{
			return positionY;
		}

		public void setPositionY(int positionY)
		{
			this.positionY = positionY;
		}

		@Override
		public boolean equals(Object obj)
		{
			// Equality compares all four integer values; any other type, including null, is
			// unequal.
			if(!(obj instanceof ShapeUIDataMetaData))
				return false;
			ShapeUIDataMetaData mData = (ShapeUIDataMetaData)obj;
			if(checkForNull(mData))
				return false;
			if( height == mData.height &&
					width == mData.width &&
					positionX == mData.positionX &&
					positionY == mData.positionY)
			{
				return true;
			}

			return false;
		}

		public boolean checkForNull(ShapeUIDataMetaData mData)
		{
			if(mData == null)
				return true;
			return false;
		}

		@Override
		public Object clone()
		{
			// A constructor copy is fully independent because every field is a primitive int.
			return new ShapeUIDataMetaData( height,  width,  positionX,  positionY);
		}
	}
}
