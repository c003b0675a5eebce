package com.sap.brms.rom.edit;

import java.io.Serializable;
import java.util.List;

/**
 * Extends only Serializable, not RuleEditorAPIBaseInterface. The check returns messages and
 * declares no checked exception.
 */
public interface IRulesConsistencyCheckManager extends Serializable {
	/**
	 * This API checks the model for multiple task correctness viz. Redundancy, Incompleteness and Anomaly.
	 * @param decisionTableEntry reference to DT model object.
	 * @return status of check (sum of complete check results) with status of individual task inclusive  
	 */
	public List<Message> checkConsistencyForDT(DecisionTableEntry decisionTableEntry);

}
