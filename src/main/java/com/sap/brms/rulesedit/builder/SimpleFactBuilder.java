package com.sap.brms.rulesedit.builder;

import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.rom.edit.exim.grammar.descr.ConditionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.alias.model.Types;
import com.sap.brms.rulesedit.builder.factory.ROMBuilderFactory;
import com.sap.brms.rulesedit.rom.api.IROMBuilder;
import com.sap.brms.rulesedit.rom.api.IType;

import java.util.List;

/**
 * This class is used for creating the fact rules. The literal value is not allowed in left side. 
 *
 */
public class SimpleFactBuilder implements IROMBuilder<SimpleFact>{

	private IROMBuilder<? extends Expression> leftExpressionBuilder; 
	private IROMBuilder<? extends Expression> rightExpressionBuilder;
	private final ConditionDescr condDescr;


	/**
	 * SimpleFactBuilder constructor with conditionDescr
	 * @param condDescr : ConditionDescr Condition Description
	 * @throws IllegalArgumentException 
	 */
	public SimpleFactBuilder(ConditionDescr condDescr) {
		
		if(condDescr == null){
			throw new IllegalArgumentException("Condition cannot be null");
		}

		if(condDescr.getComparator() == null || condDescr.getComparator().equals("")){
			throw new IllegalArgumentException("Condition Comparator cannot be null");
		}

		this.condDescr = condDescr;
		// Both sides must have at least one entry, or the constructor throws
		// IllegalArgumentException. Because of that, build, translate and isLiteral call the two
		// builders without a null check.
		leftExpressionBuilder = createExpressionBuilder(
				condDescr.getLValueEntries());
		rightExpressionBuilder = createExpressionBuilder(
				condDescr.getRValueEntries());
	}

	/**
	 * createExpressionBuilder
	 * @param valueEntries : List<ExpressionDescr>
	 * @return the expression builder for the given entries
	 * @throws IllegalArgumentException
	 */
	private IROMBuilder<? extends Expression> createExpressionBuilder(
			List<ExpressionDescr> valueEntries) {
		if(valueEntries == null || valueEntries.size() == 0){
			throw new IllegalArgumentException("Invalid Condition");
		}

		return ROMBuilderFactory.newInstance().createExpressionBuilder(
				valueEntries);
	}

	/**
	 * build method used to build the simplefact
	 * @param modelMap : AliasModelMap the model which consists all the aliases 
	 * @return SimpleFact SimpleFact object built
	 * @throws ROMBuilderException
	 */
	public SimpleFact build(AliasModelMap modelMap) throws ROMBuilderException {
		//Check whether modelMap is null or not
		if(modelMap == null){
			throw new IllegalArgumentException("Alias model map cannot be null");
		}

		// Both types are resolved and checked before anything is built. An incompatible pair, or a
		// left side made only of static values, is rejected before either expression exists.
		IType leftType = leftExpressionBuilder.getType(modelMap);
		IType rightType = rightExpressionBuilder.getType(modelMap);
		checkValid(modelMap, leftType, rightType);

		SimpleFact fact = new SimpleFact();
		
		//Build the left expression
		Expression leftExp= leftExpressionBuilder.build(modelMap);

		//check whether sub-type of LHS is primitive (type 0)
		boolean isLeftPrimitive = false;
		// Type 0 counts as primitive. A list on the left is rejected when all of its entries are
		// primitive, or when only its first entry is. For example, a list that starts with a
		// literal and continues with an alias is rejected.
		if(leftExp instanceof SimpleExp) {
			isLeftPrimitive =   (SimpleExp.PRIMITIVE == ((SimpleExp)leftExp).getType());
		} else if(leftExp instanceof SimpleExpList) {
			isLeftPrimitive = ((SimpleExpList)leftExp).isAllPrimitive();
			List<SimpleExp> simpleExpList = ((SimpleExpList)leftExp).getList();
			if(!isLeftPrimitive && (simpleExpList != null && simpleExpList.size() > 0)) {
				isLeftPrimitive = (SimpleExp.PRIMITIVE == (simpleExpList.get(0)).getType());
			}
		}

		if(isLeftPrimitive) {
			throw new ROMBuilderException("Left value cannot be primitive");
		}
		
		fact.setLValue(leftExp);
		//Build the right expression 
		fact.setRValue(rightExpressionBuilder.build(modelMap));
		String comparator = condDescr.getComparator();

		try {
			// The comparator is checked only after both sides have been built. A failure keeps
			// only the message of InvalidComparatorException.
			ComparatorValidator.getInstance().validate(modelMap, leftType, 
					rightType, comparator);
		} catch (InvalidComparatorException e) {
			throw new ROMBuilderException(e.getMessage());
		}

		fact.setComparator(comparator);

		return fact;
	}

	/**
	 *check whether leftType and rightType is valid for comparison 
	 * @param modelMap : AliasModelMap the model which consists all the aliases
	 * @param leftType : IType Lhs type
	 * @param rightType : IType Rhs type
	 * @throws ROMBuilderException
	 */
	private void checkValid(AliasModelMap modelMap, IType leftType, 
			IType rightType) throws ROMBuilderException {

		// The argument order matters: the right type must be assignable to the left type, not the
		// other way round.
		if(!modelMap.getTypeUtil().isAssignable(rightType, leftType)){
			throw new ROMBuilderException("Incompatible types in the fact");
		}
		//Only static values not allowed in LHS
		if(leftExpressionBuilder.isLiteral()){
			throw new ROMBuilderException("Only static values not allowed in LHS");
		}		
	}

	/**
	 * getType method to get simpleFact type
	 * @param modelMap : AliasModelMap the model which consists all the aliases
	 * @return IType The Type of simple fact
	 * @throws ROMBuilderException
	 */
	public IType getType(AliasModelMap modelMap) throws ROMBuilderException {
		if(modelMap == null){
			throw new IllegalArgumentException("Alias model map cannot be null");
		}
		// A fact is always boolean, whatever the types of its two sides.
		return Types.BOOLEAN;
	}

	/** 
	 * translate method used to translate the left and right expressions
	 * @param modelMap : AliasModelMap the model which consists all the aliases
	 * @param expectedType : IType The expected type (not used)
	 * @throws ROMBuilderException
	 */
	public void translate(AliasModelMap modelMap, IType expectedType)
	throws ROMBuilderException {
		if(modelMap == null){
			throw new IllegalArgumentException("Alias model map cannot be null");
		}
		//First Translate the left expression, without passing the expected type
		leftExpressionBuilder.translate(modelMap, null);

		// The left side must be translated first, because its type becomes the expected type for
		// translating the right side.
		IType type = leftExpressionBuilder.getType(modelMap);

		rightExpressionBuilder.translate(modelMap, type);

	}	

	/**
	 * Indicates whether this builder has literal
	 * @return boolean Returns true if both left and right expression is literal
	 */
	public boolean isLiteral() {
		// This is true only when both sides are literal. A single literal side does not make the
		// fact literal.
		return leftExpressionBuilder.isLiteral() && rightExpressionBuilder.isLiteral(); 
	}

}
