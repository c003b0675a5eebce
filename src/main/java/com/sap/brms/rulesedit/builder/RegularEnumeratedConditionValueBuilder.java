/*
 * Builds the ConditionValue for a regular condition stub whose Java type is enumerated. The
 * entered text becomes range expressions that refer to enumerated aliases rather than raw
 * primitives. The wildcard "*" becomes an Equals comparison on a primitive of the enumeration's
 * base type. Any other text is parsed without a target type. Each parsed primitive in the
 * resulting simple range is then replaced by the alias of the same name. That alias must exist in
 * the alias model map and must be assignable to the stub's type. translate does nothing.
 */
package com.sap.brms.rulesedit.builder;

import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.RangeExpression;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.SimpleRangeExpression;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.qrules.util.ConditionValueParser;
import com.sap.brms.qrules.util.ParseException;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.builder.factory.SimpleExpFactory;
import com.sap.brms.rulesedit.rom.api.IAlias;
import com.sap.brms.rulesedit.rom.api.IEnumeratedType;
import com.sap.brms.rulesedit.rom.api.IInternalConditionStub;
import com.sap.brms.rulesedit.rom.api.IROMBuilder;
import com.sap.brms.rulesedit.rom.api.IType;

import java.util.List;

public class RegularEnumeratedConditionValueBuilder implements IROMBuilder<ConditionValue>{
	
	private final IInternalConditionStub iConditionStub;
	
	private final String value;

	public RegularEnumeratedConditionValueBuilder(IInternalConditionStub iConditionStub, String value) {
		// Unlike the non-enumerated builder, empty text is rejected as well as null.
		if(value==null || "".equals(value))
			 throw new IllegalArgumentException("Condition value cannot be null");
		this.value = value;
		
		if(iConditionStub==null || iConditionStub.getConditionStub()==null)
			 throw new IllegalArgumentException("Condition Stub cannot be null");
		
		if(!iConditionStub.getConditionStub().getStubType().equals("regular"))
			throw new IllegalArgumentException("Only regular condition stub is allowed");
		
		if(!(iConditionStub.getJavaType() instanceof IEnumeratedType))
			throw new IllegalArgumentException("Only enumerated type Condition stub is allowed"); 			
		
		this.iConditionStub = iConditionStub;
	}

	@Override
	public void translate(AliasModelMap modelMap, IType expectedType) throws ROMBuilderException {				
	}

	@Override
	public ConditionValue build(AliasModelMap modelMap) throws ROMBuilderException {
		if (modelMap == null)
			throw new IllegalArgumentException("Alias model map cannot be null");
		
		RangeExpression returnExp = null;	
		ConditionValueParser parser = new ConditionValueParser();
		
		IType type = iConditionStub.getJavaType();
		// The wildcard skips both parsing and alias lookup; the "*" text itself is stored as a
		// primitive of the base type.
		if("*".equals(value)){
			String baseType = ((IEnumeratedType)type).getBaseType();
			SimpleRangeExpression rangeExpression = new SimpleRangeExpression();
			String comparator = "Equals";
			Expression expression = RomFactory.createPrimitiveExpression(value, baseType);
			rangeExpression.setComparator(comparator);
			rangeExpression.setExpression(expression);
			returnExp = rangeExpression;
		}else{
			ConditionValue cValue = null;
			try{
				// An empty type name is passed because the parsed values are only read back as
				// text and then resolved as alias names below.
				cValue = parser.parse(value,"");
			}catch(ParseException e){
				throw new ROMBuilderException(e.getLocalizedMessage());
			}catch(Error error){
				throw new ROMBuilderException(value+" is not valid for the Condition Stub type "+ iConditionStub.getConditionStub().getType());
			}catch(Exception e){
				throw new ROMBuilderException(e.getLocalizedMessage());
			}
			RangeExpression rangeExp = cValue.getRangeExpression();
			// Only a simple range can be mapped; any other parsed range kind is rejected.
			if(rangeExp instanceof SimpleRangeExpression){
				SimpleRangeExpression simpleRangeExp = (SimpleRangeExpression)rangeExp;
				Expression expression = simpleRangeExp.getExpression();
				// replace parsed primitive values by the matching enumerated aliases
				if(expression instanceof SimpleExp){
					SimpleExp simpleExp = (SimpleExp) expression;
					String primitiveValue = simpleExp.getPrimitiveValue().getValue();
					SimpleExp newExp = createEnumeratedExpression(type, primitiveValue, modelMap);
					simpleRangeExp.setExpression(newExp);
				}else if(expression instanceof SimpleExpList){
					SimpleExpList simpleExpList = (SimpleExpList) expression;
					SimpleExpList newSimpleExpList = new SimpleExpList(); 
					List<SimpleExp> list = simpleExpList.getList();
					for (SimpleExp simpleExp : list) {
						String primitiveValue = simpleExp.getPrimitiveValue().getValue();
						SimpleExp newExp = createEnumeratedExpression(type, primitiveValue, modelMap);
						newSimpleExpList.addToList(newExp);
					}
					simpleRangeExp.setExpression(newSimpleExpList);
				}
				// Expressions that are neither a SimpleExp nor a SimpleExpList stay as the parser
				// produced them.
				returnExp = rangeExp;
			}else
				throw new ROMBuilderException("Unexpected error occured");
		}
		// A fresh ConditionValue is returned rather than the parsed one, and it carries only the
		// range expression.
		ConditionValue conditionValue = new ConditionValue();
		conditionValue.setRangeExpression(returnExp);
		
		return conditionValue;
	}

	@Override
	public IType getType(AliasModelMap modelMap) throws ROMBuilderException {
		if (modelMap == null)
			throw new IllegalArgumentException("Alias model map cannot be null");
		
		return iConditionStub.getJavaType();
	}

	@Override
	public boolean isLiteral() {
		return false;
	}
	
	/**
	 * Resolves primitiveValue as an alias name. It throws when no alias has that name, or when the
	 * alias's return type is not assignable to the enumerated stub type.
	 */
	private SimpleExp createEnumeratedExpression(IType expectedType, String primitiveValue, AliasModelMap aliasModelMap) throws ROMBuilderException {
		ExpressionDescr exprDescr = new ExpressionDescr();
		exprDescr.setAliasName(primitiveValue);			
		IAlias alias = aliasModelMap.resolveAlias(exprDescr);
		if(alias==null)
			throw new ROMBuilderException("Unresolved enumerated data "+primitiveValue);
		if(!aliasModelMap.getTypeUtil().isAssignable(alias.getReturnType(), expectedType))
			throw new ROMBuilderException("Incompatible types in the condition");
		SimpleExp newExp = SimpleExpFactory.getInstance().createExpression(alias);
		return newExp;
	}
}
