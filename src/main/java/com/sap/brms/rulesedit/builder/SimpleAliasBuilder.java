/*
 * Builds the SimpleExp for a plain alias reference, one that is neither static nor takes
 * arguments. The alias is resolved lazily on the first build or getType call and then cached, so
 * both methods share one resolution and maps passed later are not consulted. build copies the
 * descriptor's bracket counts and operator onto the expression, which keeps its surrounding
 * syntax.
 */
package com.sap.brms.rulesedit.builder;

import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.builder.factory.SimpleExpFactory;
import com.sap.brms.rulesedit.rom.api.IAlias;
import com.sap.brms.rulesedit.rom.api.IROMBuilder;
import com.sap.brms.rulesedit.rom.api.IType;

public class SimpleAliasBuilder implements IROMBuilder<SimpleExp> {

	private ExpressionDescr exprDescr;

	private IAlias alias;

	public SimpleAliasBuilder(ExpressionDescr exprDescr) {
		if(exprDescr==null)
			throw new IllegalArgumentException("Expression cannot be null");
		
		// Static descriptors and descriptors with arguments are rejected here.
		if(exprDescr.isStatic() || exprDescr.getNoOfArguments()!=0)
			throw new IllegalArgumentException("Expression cannot be literal or method call");
		this.exprDescr = exprDescr;
	}

	@Override
	public SimpleExp build(AliasModelMap modelMap) throws ROMBuilderException {
		if (modelMap == null)
			throw new IllegalArgumentException("Alias model map cannot be null");
		SimpleExp exp = null;
		// checkAlias throws when resolution fails, so after it returns the alias branch below
		// always runs.
		checkAlias(modelMap);
		if(alias!=null){
			exp = SimpleExpFactory.getInstance().createExpression(alias);
			exp.setOpenBracketCount(exprDescr.getNoOfOpenBracket());
			exp.setCloseBracketCount(exprDescr.getNoOfCloseBracket());
			exp.setOperator(exprDescr.getOperator());
		}
		return exp;
	}

	/**
	 * Lookup happens only while alias is still unset; once it is set, the cached alias is reused.
	 */
	private void checkAlias(AliasModelMap modelMap) throws ROMBuilderException {
		if (alias == null) {
			alias = modelMap.resolveAlias(exprDescr);
			if (alias == null)
				throw new ROMBuilderException("Unresolved alias "
						+ exprDescr.getAliasName());
		}
	}

	@Override
	public IType getType(AliasModelMap modelMap) throws ROMBuilderException {
		if (modelMap == null)
			throw new IllegalArgumentException("Alias model map cannot be null");
		checkAlias(modelMap);
		return alias.getReturnType();
	}

	@Override
	public void translate(AliasModelMap modelMap, IType expectedType)
			throws ROMBuilderException {
		if (modelMap == null)
			throw new IllegalArgumentException("Alias model map cannot be null");
		boolean translate = false;
		
		// A null expected type leaves nothing to compare against, so the method returns at once.
		if (expectedType == null)
			return;
		
		// Only an alias already resolved by build or getType is examined; translate never resolves
		// one itself.
		if(alias!=null){
			// Static enum aliases are compared by exact type name. Other aliases use the map's
			// assignability check from the expected type to the alias return type.
			if (alias.isStaticEnum()) {
				IType returnType = alias.getReturnType();
				translate = returnType.getType().equals(expectedType.getType())? true : false;
			}else{
				translate = modelMap.getTypeUtil().isAssignable(expectedType, alias.getReturnType());
			}
		} 
	}

	

	@Override
	public boolean isLiteral() {		
		return false;
	}

}
