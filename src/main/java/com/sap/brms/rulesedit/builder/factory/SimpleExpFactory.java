package com.sap.brms.rulesedit.builder.factory;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.StaticValueAlias;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.rulesedit.rom.api.IAlias;
import com.sap.brms.rulesedit.rom.api.IEnumeratedType;

import java.util.List;

/**
 * SimpleExpFactory is to be used for creating a 'SimpleExp' from an existing alias
 * or a primitive value, and for combining expressions into a SimpleExpList.
 * If the return type of the alias is an enumerated type, its type guid is set on the expression.
 *
 */
public class SimpleExpFactory {

/**
 * INSTANCE is of SimpleExpFactory type
 */
	private static final SimpleExpFactory INSTANCE = new SimpleExpFactory();


	//private constructor. instance can be created only by using getInstance method. Singleton Pattern
	private SimpleExpFactory(){}

	/**
	 * Get the instance of the SimpleExpFactory
	 * @return INSTANCE SimpleExpFactory Instance will be returned
	 */
	public static SimpleExpFactory getInstance(){
		return INSTANCE;
	}



	/**
	 * Create an expression with the given primitive value and returns an instance of SimpleExp
	 * @param primitiveValue value for the java primitve primitive value will be passed
	 * @param javaType Java type  like dateTime type is passed
	 * @return Expression SimpleExp 
	 * @throws IllegalArgumentException
	 */
	public SimpleExp createExpression(String primitiveValue, String javaType){
		//If primitive value is null throw exception
		if(primitiveValue == null){
			throw new IllegalArgumentException("Value cannot be null");
		}
		SimpleExp exp = RomFactory.createPrimitiveExpression (primitiveValue, javaType);
		return exp;
	}

	/**
	 * Create an expression for the passed alias and returns an instance SimpleExp.
	 * A static enum alias is turned into a primitive expression of its static value.
	 * @param alias : IAlias (Input Parameter)
	 * @return SimpleExp Instance of SimpleExp will be returned
	 * @throws IllegalArgumentException
	 */
	public SimpleExp createExpression(IAlias alias) {
		SimpleExp exp=null;
		//Check whether alias is null or not
		if(alias == null){
			throw new IllegalArgumentException("Alias cannot be null");
		}
		//Check whether alias is a static enum
		if(alias.isStaticEnum()){
			//Get the static value
			String value = ((StaticValueAlias)alias.getAlias()).getStaticValue();

			// A static enum alias becomes a primitive expression of its static value, typed by the
			// base type of its data type. It does not become an alias expression.
			exp = createExpression
			(value,alias.getDataType().getBaseType());
		}else{
			// Pass rom alias to RomFactory
			exp = RomFactory.createExpression((Alias) alias.getAlias());
		}
		// This applies to both branches, so even the primitive made from a static enum carries the
		// enumerated type guid.
		if(alias.getReturnType() instanceof IEnumeratedType){
			exp.setDataTypeId(((IEnumeratedType) alias.getReturnType()).getTypeGuid());
		}
		return exp;
	}

	/**
	 * Create a SimpleExp from alias and arguments.
	 * Returns null if the alias is a static enum.
	 * @param alias : IAlias (Input Parameter)
	 * @param arguments : List<Argument> list of Arguments passed to create an expressions
	 * @return SimpleExp Returns instance of SimpleExp 
	 * @throws IllegalArgumentException
	 */
	public SimpleExp createExpression(IAlias alias, List<Argument> arguments){

		if(alias == null){
			throw new IllegalArgumentException("Alias cannot be null");
		}

		// Unlike the single-argument overload, a static enum alias yields null here. Callers have
		// to handle that null.
		if(alias.isStaticEnum()){
			return null;
		}		
		// pass rom alias to romfactory.
		SimpleExp exp =  RomFactory.createExpression((Alias) alias.getAlias(), arguments);
		if(alias.getReturnType() instanceof IEnumeratedType){
			exp.setDataTypeId(((IEnumeratedType) alias.getReturnType()).getTypeGuid());
		}
		return exp;
	}

	/**
	 * Create an instance of SimpleExpList and add the exp1, exp2 and returns SimpleExpList
	 * @param exp1 : First Expression which needs to be added will be passed
	 * @param exp2 : Second Expression which needs to be added will be passed
	 * @return SimpleExpList : Returns SimpleExpList Expression list 
	 */
	public SimpleExpList createExpressions(Expression exp1, Expression exp2) {
		// Only two nulls give null. One null argument gives a list holding just the other
		// expression.
		if(exp1 == null && exp2 == null) return null;

		SimpleExpList expList=new SimpleExpList();
		if(exp1 != null) addExpressionToList(expList,exp1);
		if(exp2 != null) addExpressionToList(expList,exp2);
		return expList;
	}

	/**
	 * Add the Expression to the Expression List
	 * @param expList : Expression list of type SimpleExpList 
	 * @param exp : Expression to be added to the list
	 */
	private void addExpressionToList(SimpleExpList expList, Expression exp){
		// Lists are flattened, so the result never nests: ([a, b], c) gives [a, b, c]. An
		// expression that is neither SimpleExp nor SimpleExpList is not added.
		if(exp instanceof SimpleExp){
			expList.addToList((SimpleExp)exp);
		}else if(exp instanceof SimpleExpList){
			//Get the new simpleExpList
			SimpleExpList exprList = ((SimpleExpList)exp);
			//Get the list of SimpleExp
			List<SimpleExp> simpleExpList = exprList.getList();
			//To add the simpleExp to the SimpleExpList
			for(SimpleExp sexp : simpleExpList){
				expList.addToList(sexp);
			}
		}
	}
}
