package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;
import com.sap.brms.qrules.util.ConditionValueParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A Condition Stub is the label for a column of Condition Values. 
 * In a dimensional set, there is one condition stub per dimension.
 * Condition Stubs have names which are derived from the "real world"
 * repesented by the column of condition values. 
 */
public class ConditionStub extends BaseStub implements Serializable, Cloneable {
	/**
	 * The collection of Condition Values. 
	 */
	protected List fConditionValues = new ArrayList(5);

	/**
	 * Index of fConditionValues by id. addConditionValue and clone fill it, and the remove methods
	 * prune it. getConditionValue and equals read it.
	 */
	private Map fConditionValuesById = new HashMap(11);
  
  
  /**
   * The lvalue of the Condition Stub. 
   */
	private Expression fLValue;

	public Object fProcessedExpression;

  /**
   * Constructs a new Condition Stub with no Condition Values.
   */
  public ConditionStub() {}
  
  /**
   * Keeps only the first condition value and drops the rest. If the stub has no values, get(0)
   * throws IndexOutOfBoundsException before anything changes.
   */
  public void deleteConditionValues() {
    ConditionValue conditionValue = (ConditionValue) fConditionValues.get(0);
    fConditionValues = null;
    fConditionValues = new ArrayList(5);
    fConditionValues.add(conditionValue);
    fConditionValuesById.clear();
    fConditionValuesById.put(conditionValue.getId(), conditionValue);
  }
  

  /**
   * Adds the specified Condition Value to this Condition Stub.
   *
   * @param conditionValue the Condition Value to add
   * @throws IllegalArgumentException if the specified value is <code>null</code>
   */
  public synchronized void addConditionValue (final ConditionValue conditionValue) {
    // Null is rejected before getId is called. The id must be non-null and non-blank, and
    // ConditionValue starts with id "", so setId has to run before the value is added here.
    if (conditionValue == null) {
      throw new IllegalArgumentException ("ConditionValue can not be null");
    }
    
    final String id = conditionValue.getId ();
    final String value = conditionValue.toString ();
    if (id == null)
      throw new IllegalArgumentException ("ConditionValue can not have id as null");
    
    if (id.trim ().length () == 0)
      throw new IllegalArgumentException ("ConditionValue can not have id as blank String");

    // Linear scan by id, done before anything is stored. A rejected duplicate leaves both the list
    // and the map unchanged.
    for (int i = 0; i < fConditionValues.size (); i++) {
      final ConditionValue cv = getConditionValueAt (i);
      final String cvId = cv.getId ();
      if (cvId.equals (id)) {
        throw new IllegalArgumentException ("Duplicate condition value id: new CV" + conditionValue.toString () + " with Id:" + cvId + ":old CV " + cv.toString () + " with Id:" + id + " in CS " + this.toString ());
      }
      final String cvValue = cv.toString ();
      if (cvValue != null && cvValue.equals (value)) {
      }
    }

    // List order is the column order seen by getConditionValueAt. The map is keyed by the same id,
    // so the two collections stay in step.
    fConditionValues.add (conditionValue);
    fConditionValuesById.put (conditionValue.getId (), conditionValue);    
  }
  
  
  /**
   * Returns a deep clone of this object.
   */
  public Object clone () throws CloneNotSupportedException {
  	final ConditionStub cStub = (ConditionStub) super.clone ();
    if (fLValue != null)
      cStub.fLValue = (Expression) fLValue.clone ();
    
    // super.clone copied only the references, so both collections are rebuilt to avoid sharing
    // them with the original. Capacity is 1.5 times the count: 10 values give 15.
    cStub.fConditionValuesById = new HashMap ((int)(fConditionValues.size () * 1.5));
    cStub.fConditionValues = new ArrayList ((int)(fConditionValues.size () * 1.5));
    final int size = fConditionValues.size ();
    
    for (int i = 0; i < size; i++) {
      final ConditionValue cValue = (ConditionValue) fConditionValues.get (i);
      final ConditionValue clonedCValue = (ConditionValue) cValue.clone ();
      cStub.fConditionValues.add (clonedCValue);
      // The map and the list hold the same cloned objects. The id comes across unchanged through
      // ConditionValue.clone.
      cStub.fConditionValuesById.put (clonedCValue.getId (), clonedCValue);
    }
    cStub.setComment(getComment());

    return cStub;
  }
  
  /**
   * Executes an operation over all objects connected to this condition stub.
   * 
   * @param recursiveOperation 
   */
  public void doRecursive (final RecursiveOperation recursiveOperation) {
    // Pre-order visit: the stub itself first, then the lvalue, then the values in list order.
    recursiveOperation.operateOnConditionStub (this);
    if (fLValue != null)
      fLValue.doRecursive (recursiveOperation);
    
    final Iterator it = fConditionValues.iterator ();
    while (it.hasNext ()) {
      final ConditionValue cValue = (ConditionValue) it.next ();
      cValue.doRecursive (recursiveOperation);
    }
  }
  
  /**
   * Returns <code>true</code> if the argument is a
   * <code>ConditionStub</code>that represents the same object
   * as this object. Two ConditionStub objects are equal if the base
   * stub comparison holds, their LValues are equal and each condition
   * value of this stub is contained in the other one.
   * 
   * @param conditionStub the object to compare this <code>ConditionStub</code>
   * against
   * @return <code>true</code> if identical; otherwise <code>false</code>
   */
  public boolean equals (final Object conditionStub){
  	if (conditionStub == null || conditionStub instanceof ConditionStub == false)
  		return false;
  	
  	if (this == conditionStub) {
  		return true;
  	}
    
    if (super.equals (conditionStub) == false)
      return false;
  	final ConditionStub cStub = (ConditionStub) conditionStub;
    
    // Counts must match, and each value here must be found among the other stub's values by
    // ConditionValue.equals, which ignores ids. The result is order-independent, and each
    // containsValue is a linear scan.
    final int cvCount = getConditionValueCount ();
    boolean isEquals = CompareUtil.compareObjects (fLValue, cStub.fLValue) && 
      (cvCount == cStub.getConditionValueCount ());
    
    for (int i = 0; i < cvCount && isEquals; i++) {
      final ConditionValue cv = getConditionValueAt (i);
      isEquals = isEquals && cStub.fConditionValuesById.containsValue (cv);
    }
    return isEquals;
  }
  
  /**
   * Returns the <code>ConditionValue</code> identified by conditionId
   * @param conditionId The id of the condition value to be returned.
   * @return The Condition Value identified
   */
  public ConditionValue getConditionValue (final String conditionId) {
    // Returns null for an unknown id.
    return (ConditionValue) fConditionValuesById.get (conditionId);
  }
  
  
  /**
   * Returns the <code>ConditionValue</code> at the specified index 
   * position.
   *
   * @param index the index of the Condition Value to return
   * @return the Condition Value at the specified index position
   * @exception IndexOutOfBoundsException if <code>index</code>
   * lies outside the bounds of the Condition Values
   */
  public ConditionValue getConditionValueAt (int index) {
    return (ConditionValue) fConditionValues.get (index);
  }
  
  
  /**
   * Returns the number of Condition Values associated with this
   * Condition Stub.
   *
   * @return the count of Condition Values
   */
  public int getConditionValueCount () {
    return fConditionValues.size ();
  }
  
  
  /**
   * Get the id of the corresponding conditionValue for an
   * expression comparator combo
   * @param expression The expression to be matched
   * @param comparator The comparator string to be matched
   * @return The ID of the matching Condition Value or null
   */
  public String getConditionValueIdFor (Expression expression, String comparator) {
    // The probe value carries only a SimpleRangeExpression. Matching uses ConditionValue.equals,
    // so ids play no part; the first match in list order wins.
    ConditionValue tempCv = new ConditionValue ();
		SimpleRangeExpression simpleExp = new SimpleRangeExpression (expression, comparator);
    tempCv.setRangeExpression (simpleExp);
    
    for (int i = 0; i < fConditionValues.size (); i++) {
      final ConditionValue cv = (ConditionValue) fConditionValues.get (i);
      if (cv.equals (tempCv)) {
      	final String cvId = cv.getId ();
        return cvId;
      }
    }

    return null;
  }

  /**
   * Get the id of the corresponding conditionValue for an fact expression
   * @param fact The fact expression to be matched
   * @return The ID of the matching Condition Value or null
   */
  public String getConditionValueIdFor (Fact fact) {
    // The probe holds only the fact, so it matches only values whose range expression and
    // expression are also null.
    ConditionValue tempCv = new ConditionValue ();
    tempCv.setFact (fact);
    
    for (int i = 0; i < fConditionValues.size (); i++) {
      final ConditionValue cv = (ConditionValue) fConditionValues.get (i);
      if (cv.equals (tempCv)) {
      	final String cvId = cv.getId ();
        return cvId;
      }
    }

    return null;
  }

  /**
   * Get the id of the corresponding conditionValue for an
   * string representation of the range expression.
   * @param value The string representation of the range expression to be matched
   * @return The ID of the matching Condition Value or null
   */
  public String getConditionValueIdFor (String value) {
    ConditionValue tempCv = null;

    try {
	    // The text is parsed against this stub's type. Any Throwable from parsing or comparing
	    // ends in null, the same result as no match.
	    tempCv = new ConditionValueParser ().parse (value, getType ());
	    
	    for (int i = 0; i < fConditionValues.size (); i++) {
	      final ConditionValue cv = (ConditionValue) fConditionValues.get (i);
	      if (cv.equals (tempCv)) {
	      	final String cvId = cv.getId ();
	        return cvId;
	      }
	    }
    } catch (final Throwable errorOrException) {

      // 
      // For this method, bubbling up errors is not an appropriate error
      // handling model.
      // 
      tempCv = null;
    }

    return null;
  }

	
	/**
	 * Returns the lvalue of the Condition Stub.
	 *
	 * @return a expression object
	 */
	public Expression getLValue () {
		return fLValue;
	}
  
  
  /**
   * Removes the specified <code>ConditionValue</code> identified 
   * by ConditionValueId from this <code>ConditionStub</code>. 
   *
   * @param conditionStubId the id of the condition value to remove
   */
  public synchronized void removeConditionValue(String conditionStubId){
   
    // An unknown id is ignored without error.
    final ConditionValue cValue = (ConditionValue) fConditionValuesById.get(conditionStubId);
    if (cValue != null) {
     fConditionValues.remove (cValue);
     fConditionValuesById.remove(cValue.getId ());
     }
    
  }
  
  
  /**
   * Removes the <code>ConditionValue</code> at the specified index 
   * of this <code>ConditionStub</code> . 
   *
   * @param index the index of the Condition Value to remove
   * @exception IndexOutOfBoundsException if <code>index</code>
   * lies outside the bounds of the Condition Values
   */
  public synchronized void removeConditionValueAt (final int index) {
    // The value is read first so its id is known for the map removal. A bad index throws here,
    // before either collection changes.
    final ConditionValue cValue = (ConditionValue) fConditionValues.get (index);
    fConditionValuesById.remove (cValue.getId ());
    fConditionValues.remove (index);
  }
  
	
	/**
	 * Sets the lvalue of the Condition Stub.
	 *
	 * @param lvalue the new expression
	 * @exception IllegalArgumentException if the specified value is <code>null</code>
	 */
	public void setLValue (Expression lvalue) {
    // Null is refused here, but fLValue stays null until first set; toString then falls back to
    // the name.
    if (lvalue == null) {
      throw new IllegalArgumentException ("LValue of a condition stub can not be null");
    }
		fLValue = lvalue;
	}
	
  /**
   * Returns the textual representation of this object
   *
   * @return the textual representation of this object
   */
  public String toString () {
    if (fLValue != null) {
      return fLValue.toString ();
    } else {
      return getName ();
    }
  }

  /**
   * Get the id of the corresponding conditionValue for an
   * RangeExpression
   * @param value the range expression to be matched
   * @return The ID of the matching Condition Value or null
   */
  public String getConditionValueIdFor (RangeExpression value) {
    // Same first-match search as the other overloads, with the caller's range expression used as
    // the probe.
    ConditionValue tempCv = new ConditionValue ();
    tempCv.setRangeExpression (value);
    
    for (int i = 0; i < fConditionValues.size (); i++) {
      final ConditionValue cv = (ConditionValue) fConditionValues.get (i);
      if (cv.equals (tempCv)) {
      	final String cvId = cv.getId ();
        return cvId;
      }
    }

    return null;
  }


}
