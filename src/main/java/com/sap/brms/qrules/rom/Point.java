package com.sap.brms.qrules.rom;

/**
 * A point of a connector in a flow layout, given by its x and y coordinates. Its parent is the
 * ConnectorUIData it belongs to. StartPoint, EndPoint and BendPoint extend it.
 */
public class Point extends AbstractROMObject {

	private static final long serialVersionUID = 1L;

	private int x;

	private int y;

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

	public void doRecursive(RecursiveOperation op) {
		op.operateOnPoint(this);
	}
}
