package com.sap.brms.rom.edit.exim.impl;

/**
 * One action cell read from a spreadsheet during import: its text, the cell it came from and the
 * number of rows it covers (1 unless cells were merged).
 */
public class ActionValueModel {

	private int rowIndex;
	private int columnIndex;
	private String value;
	private String cellID;
	private int span = 1;

	/**
	 * @param rowIndex
	 *            the decision table row of the value
	 * @param columnIndex
	 *            the spreadsheet column of the value
	 */
	public ActionValueModel(int rowIndex, int columnIndex) {
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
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

	public int getSpan() {
		return span;
	}

	public void setSpan(int span) {
		this.span = span;
	}
}
