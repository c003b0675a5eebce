/*
 * Pairs an element identifier with its layout UIData. Cloning deep-copies the layout data when
 * present. A recursive operation visits this object first and then its layout data.
 */
package com.sap.brms.qrules.rom;

public class ElementUIData extends AbstractROMObject {

	private static final long serialVersionUID = 1L;

	private String elementID;

	private UIData layoutdata;

	public ElementUIData() {

	}

	public String getElementID() {
		return elementID;
	}

	public void setElementID(String elementID) {
		this.elementID = elementID;
	}

	public UIData getLayoutdata() {
		return layoutdata;
	}

	public void setLayoutdata(UIData layoutdata) {
		this.layoutdata = layoutdata;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {

		ElementUIData elemUIDataClone = (ElementUIData) super.clone();
		elemUIDataClone.setElementID(getElementID());
		if (layoutdata != null) {
			elemUIDataClone.setLayoutdata((UIData) layoutdata.clone());
		}
		return elemUIDataClone;
	}

	public void doRecursive(RecursiveOperation op) {
		op.operateOnElementUIData(this);
		if (layoutdata != null) {
			layoutdata.doRecursive(op);
		}
	}
}
