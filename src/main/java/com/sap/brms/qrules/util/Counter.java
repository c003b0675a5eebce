package com.sap.brms.qrules.util;

import java.io.Serializable;

/**
 * This class represents an integer counter.
**/


public class Counter
	implements Serializable, Cloneable
{
	/**
	 * The value of this counter.
	 */
	private int count;
	
	/**
	 * Create a counter initialized to 0.
	 */
	public Counter()
	{
		count = 0;
	}
	
	/**
	 * Create a counter with the given initial value.
	 * @param	initialCount The initial value for this counter.
	 */
	public Counter(int initialCount)
	{
		count = initialCount;
	}
	
	/**
	 * Create a copy of this counter.
	 * @return A copy of this counter
	 */
	public Object clone()
		throws CloneNotSupportedException
	{
		// Object.clone copies the int, so the copy counts independently. Implementing Cloneable
		// keeps this call from throwing.
		return super.clone();
	}
	
	/**
	 * Returns the value of the counter.
	 * @return The value of the counter.
	 */
	public final int getCount()
	{
		return count;
	}
	
	/**
	 * Increments the counter by one.
	 */
	public final void incrementCount()
	{
		count++;
	}
	
	/**
	 * Increment the counter by the given value.
	 * @param	increment The value to add to the counter
	 */
	public final void incrementCount(int increment)
	{
		// A negative increment counts down. int overflow wraps, so Integer.MAX_VALUE + 1 gives
		// Integer.MIN_VALUE.
		count += increment;
	}
	
	/**
	 * Sets the count to 0.
	 */
	public final void resetCount()
	{
		count = 0;
	}
	
	/**
	 * Sets the count to the value given.
	 * @param	count The value to set the counter.
	 */
	public final void setCount(int count)
	{
		this.count = count;
	}
}
