package com.sap.brms.rulesedit.rom.api;

import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.rulesedit.ICell;
import com.sap.brms.rulesedit.IConditionStub;
import com.sap.brms.rulesedit.RulesEditAPIException;

/**
 * Represents a Conditions Stub in the DecisionTable in the API. 
 */
public interface IInternalConditionStub extends IConditionStub {

	/**
	 * Returns the ROM ConditionStub Instance
	 * 
	 * @return ConditionStub - The ROM ConditionStub
	 */
	ConditionStub getConditionStub();

	/**
	 * Returns the ICell object given a column index
	 * 
	 * @param index The index of the decision table.
	 * @return Returns the ICell object
	 * @throws RulesEditAPIException
	 */
	ICell getICell(int index) throws RulesEditAPIException;

	/**
	 * Gets the Java Type of the Condition Stub
	 * 
	 * @return Returns an IType containing Java Type
	 */
	IType getJavaType();
}
