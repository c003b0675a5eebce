/*
 * Turns the text of one condition cell into a ConditionValue for a condition stub, using a builder
 * that ROMBuilderFactory chooses for that stub and value. The builder is first translated with the
 * stub's Java type as the expected type and then built against the alias model map taken from the
 * decision table in the constructor.
 */
package com.sap.brms.rulesedit.builder;

import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.builder.factory.ROMBuilderFactory;
import com.sap.brms.rulesedit.rom.api.IInternalConditionStub;
import com.sap.brms.rulesedit.rom.api.IInternalDecisionTable;
import com.sap.brms.rulesedit.rom.api.IROMBuilder;
import com.sap.brms.rulesedit.rom.api.IType;

/**
 * Builds Condition Value ROM objects for a condition stub of a decision table.
 */
public class ConditionValueBuilder {

	private IInternalConditionStub conditionStub;
	private IInternalDecisionTable decisionTable;
	private AliasModelMap aliasModelMap;

	public ConditionValueBuilder(IInternalDecisionTable decisionTable,IInternalConditionStub iConditionStub) throws RulesEditAPIException {
		if(decisionTable==null){
			throw new RulesEditAPIException("Decision Table cannot be null");
		}
		if(iConditionStub==null || iConditionStub.getConditionStub()==null){
			throw new RulesEditAPIException("Condition Stub cannot be null");
		}
		this.decisionTable=decisionTable;
		this.conditionStub=iConditionStub;
		aliasModelMap=decisionTable.getAliasModelMap();
		// A table without an alias model map fails here with IllegalArgumentException, not
		// RulesEditAPIException.
		if (aliasModelMap == null) {
			// decisionTable is invalid.
			throw new IllegalArgumentException("Alias model map cannot be null");
		}
	}

	/**
	 * Parses the given value and builds the Condition Value for the condition stub.
	 */
	public ConditionValue getConditionValue(String value) throws RulesEditAPIException {
		if(value == null){
			throw new IllegalArgumentException("Value cannot be null");
		}

	    ConditionValue conditionValue = null;
		try{
			IType type=conditionStub.getJavaType();

			IROMBuilder<ConditionValue> builder = ROMBuilderFactory.newInstance().createBuilder(conditionStub, value);
			builder.translate(aliasModelMap, type);
			conditionValue = builder.build(aliasModelMap);
		}catch (Error ae) {
			throw new RulesEditAPIException(value+" is not valid for the Condition Stub type "+conditionStub.getConditionStub().getType());
		}catch (Exception e) {
			throw new RulesEditAPIException(e.getLocalizedMessage());
		}


		return conditionValue;
	}
}
