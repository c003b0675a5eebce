/*
 * Describes a for-each loop on an activity: a for-each value and an in-value, each set from an
 * alias holder and read back as text.
 */
package com.sap.brms.rom.edit;

public interface LoopEntry extends RuleEditorAPIBaseInterface{

	public enum LoopType {
		ForEach, 		
	}


	String getLoopType();
	
	IAliasHolder[] getChoicesForForEach();
	IAliasHolder[] getChoicesForInValues();
	
	String getForEachValueString();
	void setForEachValue(IAliasHolder param) throws RuleEditorException;

	String getInValueString();
	void setInValue(IAliasHolder param) throws RuleEditorException;	

}
