/*
 * Holds four strings describing a definition expression so that edits can be detected.
 * DefinitionExpressionEntryImpl.initializeMetaData builds one instance as the original and clones
 * it as the working copy. isMetaDataModified then compares the two with equals. The constructor
 * and clone keep every field non-null, and checkForNull guards equals against instances where that
 * does not hold.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;

/**
 * Snapshot of a definition expression's value, operator, type and expected type, compared to
 * detect edits. All four fields are non-null once construction succeeds.
 */
class DefinitionExpressionMetaData implements IMetaData{
	
	private static transient Logger logger = LogManager.getLogger(DefinitionExpressionMetaData.class);
	
	protected String value;
	protected String operator;
	protected String type;
	protected String expectedType;
	
	/**
	 * The checks run in the order value, operator, type, expected type. The first null found
	 * throws with that argument's name, so only one missing argument is reported per call.
	 */
	public DefinitionExpressionMetaData(String value, String operator, String type, String expectedType) throws RuleEditorException {
		if (value == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Value"});
		}
		this.value = value;
		
		if (operator == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Operator"});
		}
		this.operator = operator;
		
		if (type == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Type"});
		}
		this.type = type;
		
		if (expectedType == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Expected Type"});
		}
		
		this.expectedType = expectedType;
	}
	
	/**
	 * Copies each string into a new instance. Null is returned if the constructor rejects any
	 * value.
	 */
	public Object clone() {
		String cvalue = new String(value);
		String coperator = new String(operator);
		String ctype = new String(type);
		String cexpectedType = new String(expectedType);
		DefinitionExpressionMetaData cdefMetaData;
		try {
			cdefMetaData = new DefinitionExpressionMetaData(cvalue, coperator, ctype, cexpectedType);
		} catch (RuleEditorException e) {
			logger.warn(e.getLocalizedMessage(), e);
			return null;
		}
		return cdefMetaData;
	}
	
	/**
	 * Equal only when all four fields match. A null argument, or a null field on either side,
	 * gives false.
	 */
	public boolean equals(Object data) {
		if (!(data instanceof DefinitionExpressionMetaData)) return false;
		DefinitionExpressionMetaData mData = (DefinitionExpressionMetaData)data;
		// The null guard runs before any field is dereferenced, so the equals calls below cannot
		// throw NullPointerException.
		if(checkForNull(mData)) return false;
		if (this.value.equals(mData.value) && this.operator.equals(mData.operator) &&
				this.expectedType.equals(mData.expectedType) && this.type.equals(mData.type))
			return true;
		return false;
	}
	
	public int hashCode() {
		// Uses the usual multiply-by-31 mix starting from 17, with a null field counted as 0. Two
		// instances that equals accepts have identical field strings, so they always produce the
		// same hash.
		int result = 17;
		result = 31 * result + (value == null ? 0 : value.hashCode());
		result = 31 * result + (operator == null ? 0 : operator.hashCode());
		result = 31 * result + (type == null ? 0 : type.hashCode());
		result = 31 * result + (expectedType == null ? 0 : expectedType.hashCode());
		return result;
	}
	/**
	 * Returns true when the argument is null or any of the eight fields across both instances is
	 * null.
	 */
	public boolean checkForNull(DefinitionExpressionMetaData data) {
		if (data == null) return true;
		if ((data.value == null) || (data.operator == null) ||
				(data.type == null) || (data.expectedType == null))return true;
		if ((this.value == null) || (this.operator == null) ||
				(this.type == null) || (this.expectedType == null))return true;
		return false;
	}
	
}
