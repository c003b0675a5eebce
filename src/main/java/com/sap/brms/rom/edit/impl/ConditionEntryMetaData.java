/*
 * Holds the comparator and optional logical operator of a condition, used as change-tracking
 * metadata; clone produces an independent copy.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;

/**
 * This entry represents the data part of the Condition action. It's not
 * public.
 * 
 */
class ConditionEntryMetaData implements IMetaData {

    /**
     * Logger instance that logs the error messages.
     */
    private static transient Logger logger = LogManager.getLogger(ConditionEntryMetaData.class);
    
    String comparator;
	String logicalOperator;
	
	/**
	 * comparator is required and a null one throws; logicalOperator may be null.
	 */
	public ConditionEntryMetaData(String comparator, String logicalOperator) throws RuleEditorException {
		if (comparator == null)
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[] { "Comparator" });
		this.comparator = comparator;
		this.logicalOperator = logicalOperator;
	}
	
	/**
	 * Compares only the comparator; logicalOperator is not considered, so two instances differing
	 * only in logical operator count as equal. A null argument or a null comparator on either side
	 * gives false.
	 */
	public boolean equals(ConditionEntryMetaData data) {
		if (data == null || data.comparator == null || comparator == null)
			return false;
		if (comparator.equals(data.comparator)) {
			if (comparator == null && data.comparator != null || comparator != null && data.comparator == null)
				return false;
			if ((comparator == null && data.comparator == null) || comparator.equals(data.comparator))
				return true;
			return false;
		} else
			return false;
	}
	
    /**
     * A null logicalOperator stays null in the copy; null is returned only if the constructor
     * rejects a null comparator.
     */
    public Object clone() {
		String cComparator = new String(comparator);
		String cLogicalOperator = null;
		if(logicalOperator != null)
			cLogicalOperator = new String(logicalOperator);
		try {
			return new ConditionEntryMetaData(cComparator, cLogicalOperator);
		} catch (RuleEditorException e) {
            logger.warn(e.getLocalizedMessage(), e);
			return null;
		}
	}
	
}
