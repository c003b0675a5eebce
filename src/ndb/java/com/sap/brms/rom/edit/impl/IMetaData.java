package com.sap.brms.rom.edit.impl;

import java.io.Serializable;

/**
 *	Allows persisting the values of entries when original entry is deleted 
 *	
 */
public interface IMetaData extends Serializable {
	/**
	 * Check the equality in this meta data with the specified one.
	 * @param data - data against which this instance should check the equality.
	 * @return boolean returns whether this data is equal with specified data
	 */
	public boolean equals(Object data);
	
	/**
	 * Clone the meta data and return
	 * @return the cloned meta data
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException;
}
