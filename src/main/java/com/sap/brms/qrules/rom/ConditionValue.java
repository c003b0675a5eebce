package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.Comparator;

import java.io.Serializable;
import java.util.List;

/**
 * A <code>ConditionValue</code> class represents the value of a
 * condition cell, held as an expression, a range expression or a fact. 
 */
public class ConditionValue implements Serializable, Cloneable {

	/**
	 * The comparator in string representation. 
	 */
	private String fComparator;

	/**
	 * The expression represented by the value in the condition value cell. 
	 */
	private Expression fExpression = null;

	/**
	 * setExpression stores its expression wrapped in a SimpleRangeExpression in this field. After
	 * any setter, at most one of this field, fFact and fExpression is non-null.
	 */
	private RangeExpression fRangeExpression;
	
	private Fact fFact;

	/**
	 * An id that is unique within the parent condition stub and value tuple.
	 */
	private String fId = "";

	/**
	 * super.clone copies this reference as is.
	 */
	public Object fProcessedExpression;
	
  
  /**
   * Constructs a new Condition Value with null expression.
   */
  public ConditionValue () {
	// Starts as "" rather than null, so equals and toString can call methods on it.
	fComparator = "";
  }
  
  
  /**
   * Returns a deep clone for this object.
   */
  public Object clone () throws CloneNotSupportedException {
  	// The expression, range expression and fact are cloned so the copy shares none of them. The id
  	// comes over through super.clone, which ConditionStub.clone relies on for its map keys.
  	final ConditionValue value = (ConditionValue) super.clone ();
    
    if (fExpression != null)
      value.fExpression = (Expression) fExpression.clone ();
    if (fComparator != null)
      value.fComparator = fComparator;
    if (fRangeExpression != null)
    	value.fRangeExpression = (RangeExpression) fRangeExpression.clone ();
    if (fFact != null)
    	value.fFact= (Fact) fFact.clone ();
    
    return value;
  }
  
  /**
   * Executes an operation over all objects connected to this condition value.
   * 
   * @param recursiveOperation 
   */
  public void doRecursive (final RecursiveOperation recursiveOperation) {
    // Pre-order visit: this value first, then expression, range expression and fact, each only if
    // set.
    recursiveOperation.operateOnConditionValue (this);
    if (fExpression != null)
      fExpression.doRecursive (recursiveOperation);   
    if (fRangeExpression != null)
    	fRangeExpression.doRecursive (recursiveOperation);
    if (fFact != null)
    	fFact.doRecursive (recursiveOperation);
  }
  
  
  /**
   * Returns <code>true</code> if the argument is a
   * <code>ConditionValue</code>that represents the same object
   * as this object. Two Condition Values are equal if they have the same
   * expression and comparator, the same range expression and the same fact.
   * 
   * @param conditionValue the object to compare this <code>ConditionValue</code>
   * against
   * @return <code>true</code> if identical; otherwise <code>false</code>
   */
  public boolean equals (final Object conditionValue) {
    // instanceof is false for null, so null yields false.
    if (conditionValue instanceof ConditionValue == false) 
    	return false;
    
    if (this == conditionValue)
      return true;
    
    final ConditionValue cValue = (ConditionValue) conditionValue;
    
    //fId is not taken in this method

    if (fExpression != null) {
    	// The comparator counts only when an expression is present. ConditionStub id searches
    	// depend on this equality, which ignores the id.
    	if(!fExpression.equals (cValue.fExpression))
    		return false;
    	if(!fComparator.equals(cValue.fComparator))
    		return false;
    } else if(cValue.fExpression != null)
    	return false;

    if(fRangeExpression != null) {
    	if(!fRangeExpression.equals (cValue.fRangeExpression))
    		return false;
    } else if(cValue.fRangeExpression != null)
    	return false;

    if(fFact != null) {
    	if(!fFact.equals (cValue.fFact))
    		return false;
    } else if(cValue.fFact != null)
    	return false;

    return true;
  }
  
  
  /**
   * Returns a hash code consistent with {@link #equals(Object)}.
   * The id is not taken, and the comparator counts only when an
   * expression is present.
   *
   * @return the hash code of this <code>ConditionValue</code>
   */
  public int hashCode () {
    int result = 17;
    if (fExpression != null) {
      result = 31 * result + 1;
      result = 31 * result + (fComparator == null ? 0 : fComparator.hashCode ());
    }
    result = 31 * result + (fRangeExpression != null ? 1 : 0);
    result = 31 * result + (fFact != null ? 1 : 0);
    return result;
  }
  
  
  /**
   * Returns the comparator in string representation of this condition value.
   *
   * @return the comparator of this condition value
   */
  public String getComparator () {
    return fComparator;
  }

  
  /**
   * Returns the Expression this Condition Value represents.
   *
   * @return the expression representing this Condition Value
   */
  public Expression getExpression () {
    return fExpression;
  }


  /**
   * Returns the unique id of this Condition Value.
   *
   * @return the id of this Condition Value
   */
  public String getId () {
    return fId;
  }


	/**
	 * Returns the RangeExpression which wraps the Expression represented by this Condition Value.
	 *
	 */
	public RangeExpression getRangeExpression () {
		return fRangeExpression;

	}
  
	/**
	 * Returns the Fact represented by this Condition Value.
	 *
	 */
	public Fact getFact () {
		return fFact;

	}
	

  /**
   * Provides the comparator represented by this Condition Value
   * in its string representation.
   *
   * @param comparator the comparator in string representation.
   */
  public void setComparator (String comparator) {
    // Also pushed into a SimpleRangeExpression so both copies of the comparator agree.
    fComparator = comparator;
		if (fRangeExpression instanceof SimpleRangeExpression) {
			((SimpleRangeExpression)fRangeExpression).setComparator (comparator);
		}

  }
  
  
  /**
   * Provides the Expression represented by this Condition Value.
   *
   * @param exp the Expression represented by this Condition Value
   * @throws IllegalArgumentException if the Expression is <code>null</code>
   */
  public void setExpression (Expression exp) {
    if (exp == null) {
      throw new IllegalArgumentException ("Condition value can not contains null expression");
    }
    
    // The current comparator moves into the new range expression before fComparator is cleared;
    // swapping these lines would lose it. fExpression itself is left as it was.
    fRangeExpression = new SimpleRangeExpression ();
    ((SimpleRangeExpression)fRangeExpression).setExpression (exp);
    ((SimpleRangeExpression)fRangeExpression).setComparator (fComparator);
    fComparator = "";
    fFact = null;
  }

  /**
   * Sets the Fact expression of this Condition Value.
   *
   * @throws IllegalArgumentException if the Fact is <code>null</code>
   */
  public void setFact (Fact fact) {
    if (fact == null) {
      throw new IllegalArgumentException ("Condition value can not contains null fact");
    }
    // Clears the other representations so that only the fact remains.
    fFact = fact;
    fRangeExpression = null;
    fComparator  = "";
    fExpression = null;
  }
  
  /**
   * Provides the RangeExpression represented by this Condition Value.
   *
   * @param rangeExp the RangeExpression represented by this Condition Value
   * @throws IllegalArgumentException if the Range Expression is <code>null</code>
   */
  public void setRangeExpression (RangeExpression rangeExp) {
    if (rangeExp == null) {
      throw new IllegalArgumentException ("Condition Value can not have null Range Expression");
    }
    // Clears the other representations so that only the range expression remains.
    fExpression = null;
    fRangeExpression = rangeExp;
    fComparator = "";
    fFact = null;
  }

  
  /**
   * Provides an Id that is unique within the logical Condition Stub
   * and value tuple.
   *
   * @param id the id of this Condition Value
   * @throws IllegalArgumentException if the Id is not valid
   */
  public void setId (final String id) {
    // Same rules that ConditionStub.addConditionValue enforces on ids.
    if (id == null)
      throw new IllegalArgumentException ("Id can not be null");
    
    if (id.trim ().length () == 0)
      throw new IllegalArgumentException ("Id can not be a blank String");
    
    fId = id;
  }
  
  /**
   * Returns the text representation of the ConditionValue.
   * 
   * @return the text representation
   */
  public String toString () {
  	
    // Precedence is range expression, then fact, then bare expression. Only a bare expression uses
    // the comparator prefix.
    if (fRangeExpression != null) {
      return fRangeExpression.toString ();
    }

    if (fFact != null) {
      return fFact.toString ();
    }

    // Nothing set gives an empty string.
    if (fExpression == null) {
      return "";
    }
    
    //fExpression != null
    String comparatorPrefix = Comparator.getShortForm (fComparator);
    StringBuffer buffer = new StringBuffer (30);

    // "Equals" prints no prefix.
    if (fComparator.equals ("Equals")) {
      comparatorPrefix = null;
    }
    
    if (comparatorPrefix != null) {
      buffer.append (comparatorPrefix.trim ());
      buffer.append (" ");
    }
    
    // Between and Not Between print the first two elements as "a and b". Other lists are joined
    // with "; ": three elements give "1; 2; 3" and one element gives "1". An empty list throws on
    // get(0).
    if (fExpression instanceof SimpleExpList) {
      if (fComparator.equals ("Between") || fComparator.equals ("Not Between")) {
				List expList = ((SimpleExpList) fExpression).getList ();
				buffer.append (expList.get (0).toString ());
				buffer.append (" and ");
				buffer.append (expList.get (1).toString ());
      } else {
				final List expList = ((SimpleExpList) fExpression).getList ();
				buffer.append (expList.get (0).toString ());
				for (int i = 1; i < expList.size () - 1; i++) {
				  buffer.append ("; ");
					buffer.append (expList.get (i).toString ());
				}
				if (expList.size() > 1) {
				  buffer.append ("; ");
				  buffer.append (expList.get (expList.size () - 1).toString ());
				} 
      }
    } else {
      buffer.append (fExpression.toString ());
    }

    return buffer.toString ();
  }

  /**
   * Returns a shortened text representation of the ConditionValue,
   * using the given resolver for aliases.
   * 
   * @return the short text representation
   */
  public String toShortString (final AliasResolver resolver) {
  	
    // Same layout as toString, but elements are joined with ", " and rendered through the
    // resolver. Elements must be SimpleExp, or the cast throws.
    if (fExpression == null && fRangeExpression == null &&
    		fFact == null) {
      return "";
    }

    if (fRangeExpression != null) {
      return fRangeExpression.toShortString (resolver);
    } else if (fFact != null) {
    	return fFact.toShortString (resolver);
    } else {

	    String comparatorPrefix = Comparator.getShortForm (fComparator);
	    final StringBuffer buffer = new StringBuffer (30);
	
	    if (fComparator.equals ("Equals")) {
	      comparatorPrefix = null;
	    }
	    
	    if (comparatorPrefix != null) {
	      buffer.append (comparatorPrefix.trim ());
	      buffer.append (" ");
	    }
	    
	    if (fExpression instanceof SimpleExpList) {
	      if (fComparator.equals ("Between") || fComparator.equals ("Not Between")) {
					final List expList = ((SimpleExpList) fExpression).getList ();
					buffer.append (((SimpleExp)expList.get (0)).toShortString (resolver));
					buffer.append (" and ");
					buffer.append (((SimpleExp)expList.get (1)).toShortString (resolver));
	      } else {
					final List expList = ((SimpleExpList) fExpression).getList ();
					buffer.append (((SimpleExp)expList.get (0)).toShortString (resolver));
					for (int i = 1; i < expList.size () - 1; i++) {
					  buffer.append (", ");
						buffer.append (((SimpleExp)expList.get (i)).toShortString (resolver));
					}
					if (expList.size() > 1) {
					  buffer.append (", ");
					  buffer.append (((SimpleExp)expList.get (expList.size () - 1)).toShortString (resolver));
					}	      
	      }
	    } else {
	      buffer.append (fExpression.toShortString (resolver));
	    }
	
	    return buffer.toString ();
    }
  }

	
}
