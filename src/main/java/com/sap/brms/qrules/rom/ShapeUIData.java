package com.sap.brms.qrules.rom;

import java.util.Properties;

/**
 * Provides UI data for shapes: the position (x, y) and size (width, height) of a flow element,
 * and the UI data of its text.
 */
public class ShapeUIData extends UIData {

	private static final long serialVersionUID = 1L;

	private int x;

	private int y;

	private int width;

	private int height;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Visits this object first, then its text data.
	 */
	public void doRecursive(RecursiveOperation op) {
		op.operateOnUIData(this);
		UIData textData = getTextUIData();
		if (textData != null) {
			textData.doRecursive(op);
		}
	}

	public Object clone() throws CloneNotSupportedException {
		ShapeUIData shapeDataClone = (ShapeUIData) super.clone();
		if (this.getTextUIData() != null) {
			shapeDataClone.setTextUIData((UIData) this.getTextUIData().clone());
		}
		// The properties are copied so the clone can change them without affecting this object.
		Properties props = getProperties();
		if (props != null) {
			shapeDataClone.setProperties((Properties) props.clone());
		}
		return shapeDataClone;
	}
}
