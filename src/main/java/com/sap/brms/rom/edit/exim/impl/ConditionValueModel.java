package com.sap.brms.rom.edit.exim.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * One condition value read from a spreadsheet column during import: its text, the cell it came
 * from, the identifier that keys the values of the next column under it, the number of rows it
 * covers and the spreadsheet rows (stored plus one) that hold it.
 */
public class ConditionValueModel {

	private int startRowIndex;
	private int columnIndex;
	private String value;
	private String cellID;
	private String identifier;
	private int span = 0;
	private List<Integer> oldRowNoList = new ArrayList<Integer>();

	/**
	 * @param startRowIndex
	 *            the decision table row the value starts at
	 * @param columnIndex
	 *            the spreadsheet column of the value
	 */
	public ConditionValueModel(int startRowIndex, int columnIndex) {
		this.startRowIndex = startRowIndex;
		this.columnIndex = columnIndex;
	}

	public int getStartRowIndex() {
		return startRowIndex;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCellID() {
		return cellID;
	}

	public void setCellID(String cellID) {
		this.cellID = cellID;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * @return the number of rows the value covers; 0 until rows are added
	 */
	public int getSpan() {
		return span;
	}

	public void setSpan(int span) {
		this.span = span;
	}

	public void incrementSpan(int count) {
		span += count;
	}

	/**
	 * @return the live list of spreadsheet rows holding this value, each stored plus one
	 */
	public List<Integer> getOldRowNoList() {
		return oldRowNoList;
	}
}
