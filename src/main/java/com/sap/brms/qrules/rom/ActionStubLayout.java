/*
 * Holds the width of an action stub column and the id of the stub it belongs to. Equality compares
 * only the stub id, so two layouts with widths 10 and 20 for the same stub are equal.
 */
package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

import java.io.Serializable;

public class ActionStubLayout implements Serializable, Cloneable {

	private String fActionStubId = "";

	private int fWidth;

	/**
	 * The fields are a String and an int, so the field copy from super.clone gives an independent
	 * layout.
	 */
	public Object clone()
		throws CloneNotSupportedException {
		ActionStubLayout asLayout = (ActionStubLayout)super.clone();
		return asLayout;
	}

	public void doRecursive(RecursiveOperation recursiveOperation) {
		recursiveOperation.operateOnActionStubLayout(this);
	}

	public boolean equals(Object actionStubLayout) {
		if (!(actionStubLayout instanceof ActionStubLayout)) {
			return false;
		} else if (this == actionStubLayout) {
			return true;
		}
		ActionStubLayout asLayout = (ActionStubLayout) actionStubLayout;
		String stubId = asLayout.getActionStubId();
		return CompareUtil.compareObjects(fActionStubId, stubId);
	}

	public String getActionStubId() {
		return fActionStubId;
	}

	public int getWidth() {
		return fWidth;
	}

	/**
	 * Rejects null and blank ids, so the id is either the initial empty string or non-blank.
	 */
	public void setActionStubId(String actionStubId) {
		if (actionStubId == null) {
			throw new IllegalArgumentException(
				"ActionStub id can not be null");
		} else if (actionStubId.trim().length() == 0) {
			throw new IllegalArgumentException(
				"ActionStub id can not be blank String");
		} else {
			fActionStubId = actionStubId;
		}
	}

	public void setWidth(int width) {
		fWidth = width;
	}
}
