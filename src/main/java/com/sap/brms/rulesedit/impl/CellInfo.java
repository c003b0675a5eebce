package com.sap.brms.rulesedit.impl;

/**
 * Where a condition cell stands in its condition stub layout: its index, how many rows it spans and
 * the id of the condition value it refers to.
 */
public class CellInfo {

	private int index;
	private int span;
	private String refId;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getSpan() {
		return span;
	}

	public void setSpan(int span) {
		this.span = span;
	}

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}
}
