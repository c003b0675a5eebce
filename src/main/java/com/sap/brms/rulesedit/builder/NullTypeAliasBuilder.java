/*
 * Produces the expression for the literal null by resolving the alias named "null" in the alias
 * model map. The expression is resolved on the first build and cached, so later calls return the
 * same SimpleExp. getType always reports Types.NULL, and translate does nothing.
 */
package com.sap.brms.rulesedit.builder;

import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.alias.model.Types;
import com.sap.brms.rulesedit.builder.factory.SimpleExpFactory;
import com.sap.brms.rulesedit.rom.api.IAlias;
import com.sap.brms.rulesedit.rom.api.IROMBuilder;
import com.sap.brms.rulesedit.rom.api.IType;

public class NullTypeAliasBuilder implements IROMBuilder<SimpleExp> {

	private ExpressionDescr exprDescr;

	private SimpleExp nullSimpleExpr;
	
	public NullTypeAliasBuilder() {
		exprDescr = new ExpressionDescr();
		exprDescr.setAliasName("null");
	}

	@Override
	public SimpleExp build(AliasModelMap modelMap) throws ROMBuilderException {
		// Resolution happens only once, so a different map passed on a later call is not
		// consulted.
		if(nullSimpleExpr==null){
			IAlias iAlias = modelMap.resolveAlias(exprDescr);
			nullSimpleExpr = SimpleExpFactory.getInstance().createExpression(iAlias);
		}
		return nullSimpleExpr;
	}


	@Override
	public IType getType(AliasModelMap modelMap) throws ROMBuilderException {		
		return Types.NULL;
	}

	@Override
	public void translate(AliasModelMap modelMap, IType expectedType) throws ROMBuilderException {

	}
	
	@Override
	public boolean isLiteral() {
		return false;
	}

	

}
