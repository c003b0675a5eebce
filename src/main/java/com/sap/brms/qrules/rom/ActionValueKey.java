/*
 * Wraps an array of condition value ids as a map key: equality compares the ids pairwise in order,
 * and the hash is the sum of the ids' hashes, cached in h. The array is stored as given, not
 * copied, and only setIdAt resets the cached hash.
 */
package com.sap.brms.qrules.rom;

import java.io.Serializable;

/*
 *     This class wraps a String array (of ids) to represent 0 or more 
 *  Condition Values in a Decision Table. It is used as the key under
 *  which an Action Value is located.
 */

public class ActionValueKey implements Serializable {
	private String[] fConditionValueIds;
	/**
	 * Zero means not yet computed; a sum that is itself zero is recomputed on each call.
	 */
	private int h = 0;
	
	public ActionValueKey(String[] conditionValueIds) {
		super();
		fConditionValueIds = conditionValueIds;
	}

	public boolean equals(Object object) {
		boolean retVal = false;
		if(object instanceof ActionValueKey) {
			ActionValueKey other = (ActionValueKey) object;
			retVal = true;
			if(fConditionValueIds.length != other.fConditionValueIds.length) {
				retVal = false;
			} else {
				for(int i=0; i<fConditionValueIds.length; i++) {
					if(!fConditionValueIds[i].equals(other.fConditionValueIds[i])) {
						retVal = false;
						break;
					}
				}
			}
		}
		return retVal;
	}
	
	public String getIdAt(int index) {
		return fConditionValueIds[index];
	}
	
	public int getIdCount() {
		return fConditionValueIds.length;
	}
	/**
	 * The sum ignores order, so [a, b] and [b, a] share a hash although equals tells them apart.
	 */
	public int hashCode() {
		if(h == 0) {
			for(int i=0; i<fConditionValueIds.length; i++)
			{
				h += fConditionValueIds[i].hashCode();
			}
		}
		return h;
	}
	
	public void setIdAt(int index, String newId) {
		if(newId == null) {
			throw new IllegalArgumentException("newId can not be null");
		} else if(newId.trim().length() == 0) {
			throw new IllegalArgumentException("newId can not be a blank String");
		}
		fConditionValueIds[index] = newId;
		h = 0;
	}

	/**
	 * Ids are joined with '/', for example AVK[c1/c2].
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer(100);
		buffer.append("AVK[");
		for(int i=0; i<fConditionValueIds.length; i++) {
			if(i!=0) {
				buffer.append("/");
			}
			buffer.append(fConditionValueIds[i]);
		}
		
		buffer.append("]");
		
		return buffer.toString();
	}
}
