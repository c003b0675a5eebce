/*
 * Combines two or more child fact builders under one logical "and" or "or" fact. build creates an
 * AndFact or OrFact and adds each child's built fact to it in list order. translate passes the
 * same expected type to every child. getType always reports Types.BOOLEAN, and isLiteral is true
 * only when every child is literal.
 */
package com.sap.brms.rulesedit.builder;

import com.sap.brms.qrules.rom.AndFact;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.OrFact;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.alias.model.Types;
import com.sap.brms.rulesedit.rom.api.IROMBuilder;
import com.sap.brms.rulesedit.rom.api.IType;

import java.util.List;

public class LogicalFactBuilder implements IROMBuilder<Fact> {

	private final String logicalOperator;

	private final List<IROMBuilder<? extends Fact>> factBuilders;

	public LogicalFactBuilder(List<IROMBuilder<? extends Fact>> factBuilders, String logicalOperator) {
		// A null list and a list with fewer than two children are both rejected, so a logical fact
		// always joins at least two operands.
		if (factBuilders == null || factBuilders.size() < 2)
			throw new IllegalArgumentException("Condition cannot be null");
		
		// Only the lowercase strings "and" and "or" are accepted. createFact relies on this,
		// because it maps anything other than "and" to OrFact.
		if (!"and".equals(logicalOperator) && !"or".equals(logicalOperator))
			throw new IllegalArgumentException("Invalid logical operator");

		this.factBuilders = factBuilders;

		this.logicalOperator = logicalOperator;
	}
	
	@Override
	public Fact build(AliasModelMap modelMap) throws ROMBuilderException {
		if (modelMap == null)
			throw new IllegalArgumentException("Alias model map cannot be null");
		
		Fact fact = createFact();
		// Children are built in list order, so the operands keep the order given to the
		// constructor.
		for(IROMBuilder<? extends Fact> factBuilder : factBuilders)
			fact.addFact(factBuilder.build(modelMap));
		return fact;
	}

	private Fact createFact() {
		Fact fact;
		if ("and".equals(logicalOperator)) {
			fact = new AndFact();
		} else {
			fact = new OrFact();
		}
		return fact;
	}
	
	@Override
	public IType getType(AliasModelMap modelMap) throws ROMBuilderException {		
		if (modelMap == null)
			throw new IllegalArgumentException("Alias model map cannot be null");
		return Types.BOOLEAN;
	}

	@Override
	public void translate(AliasModelMap modelMap, IType expectedType) throws ROMBuilderException {
		if (modelMap == null)
			throw new IllegalArgumentException("Alias model map cannot be null");
		for(IROMBuilder<? extends Fact> factBuilder : factBuilders)
			factBuilder.translate(modelMap, expectedType);
	}
	
	@Override
	public boolean isLiteral() {
		boolean isLiteral = true;
		// The loop stops at the first non-literal child. For example, children that are literal,
		// non-literal and literal give false after two checks.
		for(IROMBuilder<? extends Fact> factBuilder : factBuilders){
			isLiteral &= factBuilder.isLiteral();
			if(isLiteral==false)
				break;
		}
		return isLiteral;
	}
}
