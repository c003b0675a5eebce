package com.sap.brms.qrules.rom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of cells describing how a condition stub is rendered, plus a layout type
 * (HORIZONTAL_LAYOUT or VERTICAL_LAYOUT) and a width in cells.
 */
public class ConditionStubLayout implements Serializable, Cloneable {

	/**
	 * Indicates that Condition Stubs (or Action Stubs) are to be 
	 * rendered horizontally starting in the order in which they appear. 
	 */
	public final static int HORIZONTAL_LAYOUT = 0;
	
	/**
	 * Indicates that Condition Stubs (or Action Stubs) are to be 
	 * rendered vertically starting at the top of a column. 
	 */
	public final static int VERTICAL_LAYOUT = 1;

	/**
	 * The collection of cells through which the layout is defined. 
	 */
	private List fCells = new ArrayList(10);

	/**
	 * The id of the Condition Stub to which this layout applies. 
	 */
	private String fConditionStubId = "";

	/**
	 * The type of the layout. 
	 */
	private int fLayoutType = HORIZONTAL_LAYOUT;

	/**
	 * The width of the layout in column cells. 
	 */
	private int fWidth;
	
  
  /**
   * Constructs a new Condition Stub Layout that can be 
   * used to represent a nested or a flattened stub. 
   */
  public ConditionStubLayout() {}
  
  /**
   * Keeps only the first cell and resets its span to 1. Throws IndexOutOfBoundsException when
   * there are no cells.
   */
  public void deleteCellList() {
    Cell cell = (Cell) fCells.get (0);
    cell.setSpan (1);
    fCells = null;
    fCells = new ArrayList (10);
    fCells.add (cell);
  }
  
  
  /**
   * Appends the specifed cell to the list of cells. 
   * 
   * @param cell a Cell object. 
   * @throws IllegalArgumentException if the first cell's span is 
   * negative. 
   */	
   public void addCell (final Cell cell) {
   	// Only the first cell appended is checked: span 0 passes and a negative span fails. Later
   	// cells are never checked.
   	if (fCells.size () == 0) {
   		if (cell.getSpan () < 0) {
   			throw new IllegalArgumentException ("First cell span must be greater than one");
   		}
   	}
   	
		fCells.add (cell);
	}	
  
  
  /**
   * Inserts the specifed cell at the given zero-based index
   * to the list of cells. 
   * 
   * @param cell a Cell object. 
   * @param index the index
   * 
   * @throws IllegalArgumentException if the cell inserted at index 0
   * has a span less than 1. 
   */	
  public void addCell (Cell cell, int index) {
    // Only an insert at position 0 is checked, and it needs span of at least 1. ArrayList throws
    // for an index outside 0 to size.
    if (index == 0) {
      if (cell.getSpan () <= 0) {
        throw new IllegalArgumentException ("First cell span must be greater than zero");
      }
    }
    
    fCells.add (index, cell);
  }	
	
  
  /**
   * Returns a deep clone of this ConditionStubLayout.
   */
  public Object clone () throws CloneNotSupportedException {
  	final ConditionStubLayout csLayout = (ConditionStubLayout) super.clone ();
    
    // The cells list is replaced so the clone shares no cells. The remaining fields are primitives
    // or a String, copied by super.clone.
    csLayout.fCells = CloneUtil.cloneCellsList (fCells);
  
    return csLayout;
  }
  
  /**
   * Executes an operation over all objects connected to this 
   * condition stub layout.
   * 
   * @param recursiveOperation 
   */
  public void doRecursive (final RecursiveOperation recursiveOperation) {
    // The layout is visited first, then each cell in list order.
    recursiveOperation.operateOnConditionStubLayout (this);
    
    for (int i = 0; i < fCells.size (); i++) {
      final Cell cell = (Cell) fCells.get (i);
      cell.doRecursive (recursiveOperation);
    }
  }
  
  /**
   * Returns <code>true</code> if the argument is a
   * <code>ConditionStubLayout</code>that represents the same object
   * as this object. Two ConditionStubLayout objects are equal if they
   * have the same layout type and equal cells in the same order.
   * 
   * @param conditionStubLayout the object to compare this <code>ConditionStubLayout</code>
   * against
   * @return <code>true</code> if identical; otherwise <code>false</code>
   */       
  public boolean equals(Object conditionStubLayout){
		// instanceof is false for null, so null yields false.
		if (conditionStubLayout instanceof ConditionStubLayout == false) {
			return false;
		}

   	if (this == conditionStubLayout) {
   			return true;
   	}

    ConditionStubLayout csLayout = (ConditionStubLayout) conditionStubLayout;

    
    Cell cell1;
    Cell cell2;
    
    int cellCount = getCellCount ();
    // Cells are compared pairwise by position, so order matters. Width is not compared.
    boolean isEquals = (getLayoutType () == csLayout.getLayoutType ()) && (cellCount == csLayout.getCellCount ());
    
    // fConditionStubId is not compared because there is no non-modifiable unique ID
    // associated with Condition Stubs or Condition Stub Layouts.
    
    for (int i = 0; i < cellCount && isEquals; i++) {
      cell1 = getCell (i);
      cell2 = csLayout.getCell (i);
      isEquals = isEquals && cell1.equals (cell2);
    }

    return isEquals;
	}

  /**
   * Returns a hash code consistent with equals, based on the layout type
   * and the number of cells.
   *
   * @return the hash code of this layout
   */
  public int hashCode () {
    return 31 * getLayoutType () + getCellCount ();
  }
  

	/**
	 * Returns the cell at specified index. 
	 *
	 * @param index the cells the index of the cell
	 * @throws IndexOutOfBoundsException if the index is larger than
	 * the number of cells. 
	 */	
	public Cell getCell (int index) {
		return (Cell) fCells.get (index);
	}
  
  
  /**
   * Returns the number of cells the ConditionStubLayout.
   *
   * @return the count of cells
   */
  public int getCellCount () {
    return fCells.size ();
  }
  
  
  /**
   * Returns the id of the Condition Stub to which this source layout applies. 
   *
   * @return the id of the Condition Stub
   */
  public String getConditionStubId () {
    return fConditionStubId;
  }
  
  
  /**
   * Returns the type of this layout. 
   *
   * @return the type of this layout
   */
  public int getLayoutType () {
    return fLayoutType;
  }
  
  
  /**
   * Returns the span of the cell at specified index. 
   *
   * @param cellIndex the index of the cell
   * @return the span of the cell at specified index. 
   * @throws IndexOutOfBoundsException if the specified index lies
   * outside the bounds of the source layout cells
   */
  public int getSpanAtCellIndex (final int cellIndex) {
    Cell cellAtIndex = getCell (cellIndex);
    return cellAtIndex.getSpan ();
  }

	
	/**
	 * Returns the width of the layout in cells. 
	 *
	 * @return the width of this source layout in cells
	 */
	public int getWidth () {
		return fWidth;
	}
  
  
  /**
   * Removes the cell at the specified index from this ConditionStubLayout. 
   *
   * @param index the index of the cell to remove
   */

  public void removeCell (int index) {
    // Not validated. Removing index 0 makes the next cell first without the span check that
    // addCell applies.
    fCells.remove (index);
  }
  
  
  /**
   * Sets the condition id to which this source layout applies. 
   *
   * @throws IllegalArgumentException if the Id is not valid
   */
  public void setConditionStubId (String conditionStubId) {
    // Null and blank ids are rejected. The field stays "" until this is called.
    if (conditionStubId == null) {
      throw new IllegalArgumentException ("ConditionStub id can not be null");
    }
    if (conditionStubId.trim ().length () == 0) {
      throw new IllegalArgumentException ("ConditionStub id can not be blank String");
    }    
    fConditionStubId = conditionStubId;
  }
  
  
  /**
   * Sets the type of this layout. 
   *
   * @throws IllegalArgumentException if the layoutType is not valid
   */
  public void setLayoutType (int layoutType) {
  	// Only 0 and 1 are accepted.
  	if (layoutType != HORIZONTAL_LAYOUT && layoutType != VERTICAL_LAYOUT) {
  		throw new IllegalArgumentException ("Not a valid layout type");
  	}
  	
    fLayoutType = layoutType;
  }
  
  
  /**
   * Sets the width of this source layout in cells. 
   *
   * @param width the width of the source layout.
   */
  public void setWidth (int width) {
    // Any int is accepted, and equals ignores the width.
    fWidth = width;
  } 
 
  /**
   * Returns the live list, so changes made through it bypass the checks in addCell.
   */
  List getCells () {
    return fCells; 	    
  }

	
}
