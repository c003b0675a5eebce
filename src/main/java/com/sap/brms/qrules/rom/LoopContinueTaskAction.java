package com.sap.brms.qrules.rom;

/**
 * This class represents the "continue" - restart loop currently being processed in 
 * a decision table.  This is similar to a Java "continue", but this
 * class does not support Java labels.
 * 
 * There is no data associated with this class.
 */
public class LoopContinueTaskAction extends TaskAction {
    
    /**
     * Creates the continue task action.
     */
    public LoopContinueTaskAction() {
        super(11);
    }

    /**
     * generate a copy of this object.
     * @return the new instance.
     * @throws CloneNotSupportedException
     */
	public Object clone() throws CloneNotSupportedException {
		// This class has no fields, so the copy from super.clone is complete.
		return super.clone();
	}

	/**
	 * 
	 * @param operation RecursiveOperation to perform on this instance
	 */    
	public void doRecursive(RecursiveOperation operation) {
    	// This is a leaf: no children are walked.
    	operation.operateOnLoopContinueTaskAction(this);
    	
    	return;
    }
	
	/**
	 * Simple string for this type.
	 * 
	 * @return "continue"
	 */
	public String toString() {
		return "continue";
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
		
		// Any two instances are equal because the class carries no data, but an instance never
		// equals a LoopBreakTaskAction.
		boolean isEqual = object instanceof LoopContinueTaskAction;
		
		return isEqual;
	}
        
}
