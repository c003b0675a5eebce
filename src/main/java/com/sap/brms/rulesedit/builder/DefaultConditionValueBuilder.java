/*
 * Builds a ConditionValue holding a Fact from the cell text of a "default" condition stub. The
 * text is parsed only on first use, in checkBuilder, and the fact builder made from it is cached,
 * so getType, translate and build share one parse. build translates that builder again with no
 * expected type before building the fact, whatever translate was given earlier.
 */
package com.sap.brms.rulesedit.builder;

import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.rom.edit.exim.builder.AdditionalConditionParser;
import com.sap.brms.rom.edit.exim.grammar.descr.ConditionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserException;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.builder.factory.ROMBuilderFactory;
import com.sap.brms.rulesedit.rom.api.IInternalConditionStub;
import com.sap.brms.rulesedit.rom.api.IROMBuilder;
import com.sap.brms.rulesedit.rom.api.IType;

import java.util.List;

/**
 * Builder class to return a Condition Value object based on the assiocated ROM.
 */
public class DefaultConditionValueBuilder implements IROMBuilder<ConditionValue> {

	private final IInternalConditionStub iConditionStub;

	private final String value;

	private IROMBuilder<? extends Fact> builder;

	public DefaultConditionValueBuilder(IInternalConditionStub iConditionStub, String value) {
		// The value is checked before the stub, so a null value fails first even when the stub is
		// also null.
		if (value == null) { throw new IllegalArgumentException("Condition value cannot be null"); }
		this.value = value;
		if (iConditionStub == null || iConditionStub.getConditionStub() == null) { throw new IllegalArgumentException("Condition Stub cannot be null"); }
		// Only the exact stub type "default" is accepted; every other stub type is rejected here.
		if (!iConditionStub.getConditionStub().getStubType().equals("default")) {
			throw new IllegalArgumentException("Only default condition stub is allowed");
		}
		this.iConditionStub = iConditionStub;
	}

	public ConditionValue build(AliasModelMap modelMap) throws ROMBuilderException {

		if (modelMap == null) { throw new IllegalArgumentException("Alias model map cannot be null"); }
		checkBuilder();
		builder.translate(modelMap, null);
		ConditionValue conditionValue = new ConditionValue();
		Fact fact = builder.build(modelMap);
		conditionValue.setFact(fact);

		return conditionValue;
	}

	public IType getType(AliasModelMap modelMap) throws ROMBuilderException {
		checkBuilder();
		return builder.getType(modelMap);
	}

	public boolean isLiteral() {
		return false;
	}

	public void translate(AliasModelMap modelMap, IType expectedType) throws ROMBuilderException {
		if (modelMap == null) { throw new IllegalArgumentException("Alias model map cannot be null"); }
		checkBuilder();
		builder.translate(modelMap, expectedType);

	}

	private void checkBuilder() throws ROMBuilderException {
		if (builder == null) {
			AdditionalConditionParser conditionParser = new AdditionalConditionParser();
			List<ConditionDescr> condList = null;
			try {
				condList = conditionParser.parse(value);
				// Errors the parser records without throwing are turned into a ParserException, so
				// both kinds of failure end in the same "Improper syntax" ROMBuilderException.
				if (conditionParser.hasErrors()) { throw new ParserException(); }
			} catch (ParserException e) {
				throw new ROMBuilderException("Improper syntax :" + value);
			}
			// This is reached only after a clean parse; later calls skip parsing because builder
			// is now set.
			builder = ROMBuilderFactory.newInstance().createFactBuilder(condList);
		}
	}
}
