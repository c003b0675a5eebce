package com.sap.brms.rulesedit.rom.api;

import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.rulesedit.IActionStub;
import com.sap.brms.rulesedit.ICell;
import com.sap.brms.rulesedit.RulesEditAPIException;

/**
 * Represents an Action Stub in the DecisionTable in the API. 
 */
public interface IInternalActionStub extends IActionStub {

	/**
	 * Returns the ROM Action Instance
	 * 
	 * @return ActionStub - The ROM ActionStub
	 */
	ActionStub getActionStub();

	/**
	 * Returns the ICell object given a dimension and an index
	 * 
	 * @param dimension The index to the TableDimension [0] Row / [1] Column
	 * @param index The index of the decision table.
	 * @return Returns the ICell object
	 * @throws RulesEditAPIException
	 */
	ICell getICell(int dimension, int index) throws RulesEditAPIException;

	/**
	 * Gets the Java Type of the Action Stub
	 * 
	 * @return Returns an IType containing Java Type
	 */
	IType getJavaType();
}
