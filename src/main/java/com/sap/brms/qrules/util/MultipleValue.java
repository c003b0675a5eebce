package com.sap.brms.qrules.util;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a {@link com.sap.brms.qrules.util.Value} class that can
 * contain multiple values. Constructors and methods of this 
 * class will use a List to store objects which in turn can be
 * queried to get one by one value.
 * 
 */

public class MultipleValue extends Value {

    /**
     * The list where the values are stored.
     */
    List valueList;

    /**
     * Simple constructor implements the parent constructor with dummy value.
     */
    public MultipleValue() {
        // The Value parent gets the placeholder string "null", while the real entries live only in
        // valueList.
        super("null");
        valueList = new ArrayList(5);
    }
    
    /**
     * Creates a multiple value with the given list of values.
     */
    public MultipleValue(List values) {
        super("null");
        // The given list is stored as passed, so later changes to it show up here.
        valueList = values;
    }
    
    /**
     * Adds a value to value list.
     * 
     * @param value Value.
     */
    public void addValue(Value value) {
        valueList.add(value);
    }
    
    /**
     * Returns the value list.
     * 
     * @return List
     */
    public List getValues() {
        // This returns the stored list itself. In walks it and casts each element to Value.
        return valueList;
    }
    
    /**
     * Sets the value list.
     * 
     * @param valuesList List
     */
    public void setValues(List valuesList) {
        this.valueList = valuesList;
    }
}
