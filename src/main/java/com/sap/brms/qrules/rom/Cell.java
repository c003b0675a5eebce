package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

import java.io.Serializable;

/**
 * The <code>Cell</code> object represents a value in a table.
 * 
 */
public class Cell implements Serializable,Cloneable {
	/** id of the referenced value. */
	private String fRefId = "";
	/** the number of cells, that are covered by the cell. default value is 1. */
	private int fSpan = 1;
	
	/**
	 * Creates and returns a clone of the Cell.
 	 * 
 	 * @return cloned Cell.
 	 * 
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {

		// The shallow copy is already independent: the String reference is immutable and the int
		// is copied by value.
		Cell cell = (Cell)super.clone();
		//the fRefId is just a reference id, so the clone points to the same id as the original.
		//fSpan is a basic type, so the clone directly uses the original cell's fSpan.
		
		return cell;
	}

	/**
	 * Allow actions that are required to be done during the recursive
	 * operation
	 * 
	 */
	public void doRecursive(RecursiveOperation recursiveOperation) {
		recursiveOperation.operateOnCell(this);
	}

	/**
	 * Checks equality of the cell with another object.
  	 * 
  	 * @param cellObject object to be compared with this cell.
  	 * @return true if cellObject is a cell object and refId,
  	 * span are equal to the this cell.
	 */
	@Override
	public boolean equals(Object cellObject) {

		// A null argument fails instanceof and returns false. The same instance short-circuits to
		// true.
		if (cellObject instanceof Cell) {
			if (this == cellObject) {
				return true;
			}
		} else {
			return false;
		}

		Cell cell = (Cell) cellObject;

		String refId = cell.getRefId();
		int span = cell.getSpan();

		// CompareUtil is used because setRefId accepts null, so fRefId may be null.
		boolean refIdsEqual = CompareUtil.compareObjects(fRefId, refId);
		boolean spansEqual = fSpan == span;

		return refIdsEqual && spansEqual;
	}
	/**
	 * Returns id of the referenced value.
	 * 
	 * @return id of the referenced value or "" if it is not set.
	 */
	public String getRefId() {
		return fRefId;
	}

	/**
	 * Returns number of cells, that are spanned by the <code>Cell</code>.
	 * 
	 * @return the number of row cells, that are covered by this cell
	 */
	public int getSpan() {
		return fSpan;
	}

	/**
	 * Sets id of the referenced value.
	 * 
	 * @param refferedIdOfCell id of the referenced value.
	 */
	public void setRefId(String refferedIdOfCell) {
		fRefId = refferedIdOfCell;
	}

	/**
	 * Sets number of cells, which are spanned by this cell.
	 * 
	 * @param span of the cell
	 */
	public void setSpan(int span) {
		// Any int is accepted, including zero or negative values; no range is enforced.
		fSpan = span;
	}

	/** 
	 * Returns a string representation of the Cell.
	 * 
	 * @return a string representation of the Cell.
	 */
	@Override
	public String toString(){

		// Example: refId "v1" and span 2 give "Cell[refId=v1; span=2]".
		StringBuffer toString = new StringBuffer();
		toString.append("Cell[refId=");
		toString.append(fRefId);
		toString.append("; span=");
		toString.append(fSpan);
		toString.append("]");

		return toString.toString();
	}
}
