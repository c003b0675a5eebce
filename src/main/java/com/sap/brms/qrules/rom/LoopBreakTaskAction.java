package com.sap.brms.qrules.rom;

/**
 * This class represents the "break" - leave loop processing in 
 * a decision table.  This is similar to a Java "break", but this
 * class does not support Java labels.
 * 
 * There is no data associated with this class.
 */

public class LoopBreakTaskAction extends TaskAction {
    /**
     * Creates the break task action.
     */
    public LoopBreakTaskAction() {
        super(10);
    }

	/**
	 * This class has no fields, so the copy from super.clone is complete.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
    
	/**
	 * 
	 * @param operation RecursiveOperation to perform on this instance
	 */
	public void doRecursive(RecursiveOperation operation) {
		// This is a leaf: no children are walked.
		operation.operateOnLoopBreakTaskAction(this);
    
		return;
	}

	/**
	 * Simple string for this type.
	 * 
	 * @return "break"
	 */
    public String toString() {
		return "break";
	}
	
	/**
	 * 
	 * @param object reference to compare with
	 * @return true if the reference is to another instance of this class.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		
		if (this == object) {
			return true;
		}
		
		// Any two instances are equal because the class carries no data.
		boolean isEqual = object instanceof LoopBreakTaskAction;
		
		return isEqual;
	}
	
}
