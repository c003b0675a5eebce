package com.sap.brms.rulesedit.builder.factory;

import com.sap.brms.qrules.rom.AbstractROMObject;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.rom.edit.exim.builder.ClassInfo;
import com.sap.brms.rom.edit.exim.grammar.descr.ActionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ConditionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;
import com.sap.brms.rulesedit.builder.ArithmeticExpressionBuilder;
import com.sap.brms.rulesedit.builder.AssignActionBuilder;
import com.sap.brms.rulesedit.builder.DefaultConditionValueBuilder;
import com.sap.brms.rulesedit.builder.ExecuteMethodAliasBuilder;
import com.sap.brms.rulesedit.builder.ExpressionMethodAliasBuilder;
import com.sap.brms.rulesedit.builder.InExpressionBuilder;
import com.sap.brms.rulesedit.builder.LiteralExpressionBuilder;
import com.sap.brms.rulesedit.builder.NullTypeAliasBuilder;
import com.sap.brms.rulesedit.builder.RegularConditionValueBuilder;
import com.sap.brms.rulesedit.builder.RegularEnumeratedConditionValueBuilder;
import com.sap.brms.rulesedit.builder.SimpleAliasBuilder;
import com.sap.brms.rulesedit.rom.api.IEnumeratedType;
import com.sap.brms.rulesedit.rom.api.IInternalConditionStub;
import com.sap.brms.rulesedit.rom.api.IROMBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is for create the builder objects, Builder for Expression, Fact, action, ConditionValue, In Expression, Simple Expression, InExpression
 * 
 */

public class ROMBuilderFactory {

	/**
	 * newInstance always returns this one shared instance.
	 */
	private static final ROMBuilderFactory INSTANCE = new ROMBuilderFactory();
	// private constructor. Objects can only be obtained from factory
	private ROMBuilderFactory() {

	}

	// returns the instance
	public static ROMBuilderFactory newInstance() {
		return INSTANCE;
	}

	// class variables
	private static NullTypeAliasBuilder nullTypeAliasBuilder;

	/*
	 * ********************************************************** --
	 * createBuilder Creates builder for the given model object
	 * --------------------------------------------------------- --
	 * 
	 * @param ExpressionDescr

	 * @return IROMBuilder<SimpleExp>

	 */
	public IROMBuilder<SimpleExp> createBuilder(final ExpressionDescr exprDescr) {
		IROMBuilder<SimpleExp> builder = null;
		if (exprDescr == null) {
			return null;
		}		
		// If arguments exists then it is handled by ExpressionMethodAliasBuilder
		if (exprDescr.isStatic()) {
			// The static check comes first, so a static entry becomes a literal even if it has
			// arguments. A negative argument count matches no branch and returns null.
			builder = new LiteralExpressionBuilder(exprDescr);
		}else if(exprDescr.getNoOfArguments() == 0){
			builder = createExpression(exprDescr);
		}else if(exprDescr.getNoOfArguments() > 0 ){
			builder = new ExpressionMethodAliasBuilder(exprDescr);
		}
		
		return builder;
	}

	/*
	 * ******************************************** --
	 * Create Expression. For the null type a shared NullTypeAliasBuilder is
	 * used; for every other alias type SimpleAliasBuilder is instantiated.
	 * -------------------------------------------- --
	 * 
	 * @param expression

	 * @return IROMBuilder<SimpleExp>
	 */
	
	private IROMBuilder<SimpleExp> createExpression(ExpressionDescr exprDescr) {

		IROMBuilder<SimpleExp> builder;

		// The type info is compared by reference with ClassInfo.NULL_INFO.
		if (exprDescr.getTypeInfo() == ClassInfo.NULL_INFO)
		{
			// special check for null type
			if (nullTypeAliasBuilder == null)
				nullTypeAliasBuilder = new NullTypeAliasBuilder();
			builder = nullTypeAliasBuilder;
		} else
			builder = new SimpleAliasBuilder(exprDescr);

		return builder;
	}

	/**
	 * Create Expression Builder
	 * 
	 * @param List
	 *            <ExpressionDescr> exprDescrList list of expression Descr
	 * 
	 * @return created expressionbuilder
	 * 	 
	 * @throws IllegalArgumentException
	 *
	 */
	public IROMBuilder<? extends Expression> createExpressionBuilder(
			final List<ExpressionDescr> exprDescrList) {

		IROMBuilder<? extends Expression> builder = null;
		// null check
		if (exprDescrList == null || exprDescrList.size() == 0) {
			return null;
		}
		
		int size = exprDescrList.size();		
		List<IROMBuilder<? extends Expression>> builderList = null;
		IROMBuilder<? extends Expression> tempBuilder = null;
		
		IROMBuilder<SimpleExp> exprBuilder;
		if (size > 0) {
			// The first entry starts the running builder. Its own operator is never read.
			tempBuilder = createBuilder(exprDescrList.get(0));
		}
		
		for (int index = 1; index < size; index++) {
			exprBuilder = createBuilder(exprDescrList.get(index));
			String operator = exprDescrList.get(index).getOperator();
			// Any non-empty operator other than a comma nests the running builder with the next
			// entry, left to right. Entries a, b, c with two operators give ((a, b), c).
			if (operator != null && !operator.equals("") && !operator.equals(",")) {
				tempBuilder = createArithmeticExpression(tempBuilder, exprBuilder);
			} else if (",".equals(operator)){
				if (null == builderList) 
					builderList = new ArrayList<IROMBuilder<? extends Expression>>();
				builderList.add(tempBuilder);
				tempBuilder = exprBuilder;
			}else{
			// Every entry after the first needs an operator. A null or empty one throws.
			throw new IllegalArgumentException("Invalid operator in expression");
			}
		}
		
		// Without any comma, the single running builder is returned. Otherwise all the items form
		// one InExpressionBuilder.
		if (null == builderList)
			builder = tempBuilder;
		else {
			builderList.add(tempBuilder);
			builder = new InExpressionBuilder(builderList);
		}

		return builder;
	}

	/*
	 * ********************************************************** --
	 * createArithmeticExpression Creates an ArithmeticExpressionBuilder
	 * combining the two expression builders
	 * ----------------------------------------------------------
	 * 
	 * @param IROMBuilder<? extends Expression>
	 * @param IROMBuilder<SimpleExp>
	 * 
	 * @return IROMBuilder<SimpleExpList>
	 */
	private IROMBuilder<SimpleExpList> createArithmeticExpression(
			final IROMBuilder<? extends Expression> exprBuilder1,
			final IROMBuilder<SimpleExp> exprBuilder2) {

		IROMBuilder<SimpleExpList> arithmeticBuilder = null;
			arithmeticBuilder = new ArithmeticExpressionBuilder(exprBuilder1, exprBuilder2);
			return arithmeticBuilder;
	}

	/**
	 * Calls the ConditionBuilderFactory to create the fact builders
	 * 
	 * @param condDescr : ConditionDescr
	 * 
	 * @return IROMBuilder<SimpleFact>
	 *
	 */
	public IROMBuilder<SimpleFact> createBuilder(
			final ConditionDescr condDescr) {
		// Call the ConditionBuilderFactory for fact builders
		return ConditionBuilderFactory.getInstance().createFactBuilder(condDescr);
	}

	/**
	 * Calls the ConditionBuilderFactory to create the list of fact builders
	 * 
	 * @param  List<ConditionDescr> condDescrList
	 * 
	 * @return IROMBuilder<? extends Fact>
	 *
	 */
	public IROMBuilder<? extends Fact> createFactBuilder(
			final List<ConditionDescr> condDescrList) {

		IROMBuilder<? extends Fact> builder;

		//Return null if the list is empty
		if (null == condDescrList || condDescrList.size() == 0) {
			return null;
		}

		// Call the ConditionBuilderFactory to create fact builders
		builder = ConditionBuilderFactory.getInstance().createFactBuilder(condDescrList);

		return builder;
	}

	public IROMBuilder<? extends AbstractROMObject> createBuilder(
			final ActionDescr actionDescr) {
		if (actionDescr == null)
			return null;

		// Action types are matched case-sensitively. Any other type yields null.
		if ("Assign".equals(actionDescr.getActionType())) {
			return new AssignActionBuilder(actionDescr);
		} else if ("Execute".equals(actionDescr.getActionType())) {
			return new ExecuteMethodAliasBuilder(actionDescr);
		}
		return null;
	}
	
	/**
	 * Creates the condition value builder for the given condition stub
	 * @param condStatment
	 * @param value
	 * @return the condition value builder, or null if none applies
	 */
	public IROMBuilder<ConditionValue> createBuilder(IInternalConditionStub condStatment, String value) {
		//Check for condition stub value
		if(condStatment == null || condStatment.getConditionStub() == null){
			return null;
		}
		//Check for the stub type as regular or default
		if(condStatment.getConditionStub().getStubType().equals("regular")){
			if (value == null)
				return null;
			// Enumerated Java types get the enumerated builder. Every other regular stub gets the
			// plain one.
			if(condStatment.getJavaType() instanceof IEnumeratedType){
				return new RegularEnumeratedConditionValueBuilder(condStatment, value);
			}
			return new RegularConditionValueBuilder(condStatment, value);
		}
		//Create the default condition value builder
		return new DefaultConditionValueBuilder(condStatment, value);
	}
}
