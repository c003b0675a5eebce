/*
 * Builds an arithmetic SimpleExpList from two operand builders and requires both operand types to
 * be numeric in build, getType and translate. getType yields the shared type when both sides match
 * and otherwise the binary promotion of the two. translate pushes one expected type down to both
 * operands, and build builds left then right and hands both to SimpleExpFactory. The whole
 * expression counts as a literal only when both operands are literals.
 */
package com.sap.brms.rulesedit.builder;

import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.builder.factory.SimpleExpFactory;
import com.sap.brms.rulesedit.rom.api.IROMBuilder;
import com.sap.brms.rulesedit.rom.api.IType;

public class ArithmeticExpressionBuilder implements IROMBuilder<SimpleExpList> {

	private final IROMBuilder<? extends Expression> leftExprBuilder;

	private final IROMBuilder<? extends Expression> rightExprBuilder;

	public ArithmeticExpressionBuilder(IROMBuilder<? extends Expression> leftExprBuilder, IROMBuilder<? extends Expression> rightExprBuilder) {
		if (leftExprBuilder == null || rightExprBuilder == null) {
			throw new IllegalArgumentException("Expression cannot be null");
		}
		this.leftExprBuilder = leftExprBuilder;
		this.rightExprBuilder = rightExprBuilder;
	}

	public SimpleExpList build(AliasModelMap modelMap) throws ROMBuilderException {
		if (modelMap == null) { throw new IllegalArgumentException("Alias model map cannot be null"); }
		IType leftType = leftExprBuilder.getType(modelMap);
		IType rightType = rightExprBuilder.getType(modelMap);
		// The numeric check runs before either operand is built, so a non-numeric side throws
		// without building anything.
		checkNumeric(modelMap, leftType, rightType);
		Expression leftExpr = leftExprBuilder.build(modelMap);
		Expression rightExpr = rightExprBuilder.build(modelMap);
		return SimpleExpFactory.getInstance().createExpressions(leftExpr, rightExpr);
	}

	public IType getType(AliasModelMap modelMap) throws ROMBuilderException {
		if (modelMap == null) { throw new IllegalArgumentException("Alias model map cannot be null"); }
		IType leftType = leftExprBuilder.getType(modelMap);
		IType rightType = rightExprBuilder.getType(modelMap);
		checkNumeric(modelMap, leftType, rightType);
		// Equal types are returned as they are; only mixed types go through binaryPromote.
		if (leftType.equals(rightType)) { return leftType; }
		return modelMap.getTypeUtil().binaryPromote(leftType, rightType);
	}

	public void translate(AliasModelMap modelMap, IType expectedType) throws ROMBuilderException {
		if (modelMap == null) { throw new IllegalArgumentException("Alias model map cannot be null"); }
		IType leftType = leftExprBuilder.getType(modelMap);
		IType rightType = rightExprBuilder.getType(modelMap);
		checkNumeric(modelMap, leftType, rightType);
		// With no expected type from the caller, the first non-literal operand's type is used,
		// left before right: for a literal on the left and a variable on the right, the right's
		// type becomes the target for both sides. If both operands are literals, null is passed
		// down.
		IType tempExpectedType = expectedType;
		if(tempExpectedType == null){
			if (!leftExprBuilder.isLiteral()){
				tempExpectedType = leftExprBuilder.getType(modelMap);
			}
			if(!rightExprBuilder.isLiteral() && tempExpectedType == null){
				tempExpectedType = rightExprBuilder.getType(modelMap);
			}
		}
		leftExprBuilder.translate(modelMap, tempExpectedType);
		rightExprBuilder.translate(modelMap, tempExpectedType);
	}

	private void checkNumeric(AliasModelMap modelMap, IType leftType, IType rightType) throws ROMBuilderException {
		// The check fails if either side is non-numeric, and the message does not say which side.
		if (!(modelMap.getTypeUtil().isNumeric(leftType) && modelMap.getTypeUtil().isNumeric(rightType))) { throw new ROMBuilderException(
				"Only numeric types are allowed in Arithmetic expression"); }
	}

	public boolean isLiteral() {
		return leftExprBuilder.isLiteral() && rightExprBuilder.isLiteral();
	}
}
