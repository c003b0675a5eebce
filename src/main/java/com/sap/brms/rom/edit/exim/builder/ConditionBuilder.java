/*
 * Fills a ConditionEntry from a parsed ConditionDescr in this order: logical operator, open
 * brackets, left operand, comparator, right operand, close brackets, then saves it. Both operands
 * go through buildExpressions, which hands each expression to ExpressionBuilder and keeps pushes
 * and pops on the shared build context balanced. The type of the leftmost left expression stays
 * pushed as entry context type until the last right expression is built, so later expressions are
 * type-checked against it.
 */
package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.exim.grammar.descr.ConditionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;

import java.util.List;

public class ConditionBuilder {
	
	private final ConditionEntry condEntry;
	private final ConditionDescr condDescr;
	/**
	 * True while the leftmost left expression's type is on the context; buildConditionEntry pops
	 * it if building stopped before the right side did.
	 */
	private boolean entryContextTypePushed = false;
	
	public ConditionBuilder(ConditionEntry condEntry, ConditionDescr condDescr){
		this.condEntry = condEntry;
		this.condDescr = condDescr;
	}
	
	public ConditionEntry buildConditionEntry(AdditionalEntryBuildContext buildContext) throws RuleEditorException{
		
		//Get the condition structure represented in lValueEntries and rValueEntries
		List<ExpressionDescr> lExpList = condDescr.getLValueEntries();
		
		//set operator
		if("or".equalsIgnoreCase(condDescr.getLogicalOperator())){
			// Matched ignoring case but stored in lower case; any other value leaves the entry's
			// operator unchanged.
			condEntry.setLogicalOperator("or");
		} else if ("and".equalsIgnoreCase(condDescr.getLogicalOperator())){
			condEntry.setLogicalOperator("and");
		}
		
		//set open bracket
		condEntry.setNoOfBracketsJustBeforeThisCondition(condDescr.getNoOfOpenBracket());
		
		// Other exceptions, such as the IllegalArgumentException for a disallowed complex operand,
		// are rewrapped as RuleEditorException.
		try{
			//build left expression
			buildExpressions(lExpList, buildContext, true);
			
			//build comparison operator
			if(isValidComparator()){
				condEntry.setComparator(condDescr.getComparator());
			} else {
				throw new RuleEditorException("Invalid Comparator " + condDescr.getComparator() + " used in the condition" + ((buildContext.getEntryContextClassType()==null)?"":" for type " + buildContext.getEntryContextClassType().getClassType()));
			}
			
			//build right expression
			List<ExpressionDescr> rExprList = condDescr.getRValueEntries();
			buildExpressions(rExprList, buildContext, false);
		} catch(RuleEditorException ex){
			throw ex;
		} catch(Exception ex){
			//not expected
			throw new RuleEditorException(ex.getMessage());
		} finally {
			if(entryContextTypePushed){
				entryContextTypePushed = false;
				buildContext.popEntryContextClassType();
			}
		}
		

		//set close bracket
		condEntry.setNoOfBracketsJustAfterThisCondition(condDescr.getNoOfCloseBracket());
		
		//persist condition
		condEntry.save();
		
		return condEntry;
	}
	
	/**
	 * True only for a non-empty comparator that equals, ignoring case, one of the entry's
	 * comparator choices.
	 */
	private boolean isValidComparator(){
		boolean valid = false;
		if(!condDescr.getComparator().equals("")){
			for(String operator : condEntry.getComparatorChoices()){
				if(operator.equalsIgnoreCase(condDescr.getComparator())){
					valid = true;
					break;
				}
			}
		}
		return valid;
	}
	/**
	 * Builds the expressions for the left hand side or right hand side operand of the condition
	 * @param expDescrList
	 * @param buildContext
	 * @param isLeft
	 * @throws RuleEditorException
	 */
	private void buildExpressions(List<ExpressionDescr> expDescrList, AdditionalEntryBuildContext buildContext, boolean isLeft) throws RuleEditorException{
		int entryIndex = 0;
		int size = expDescrList.size();
		ExpressionEntry expEntry = null;
		if (isLeft){
			// The first expression reuses the entry's existing one; the left side also pushes
			// CONDITION_LHS, which is popped after its first expression.
			expEntry = condEntry.getLValueEntries()[entryIndex];
			buildContext.pushResolverContext(AdditionalEntryBuildContext.TypeResolverContext.CONDITION_LHS);
		} else {
			expEntry = condEntry.getRValueEntries()[entryIndex];
		}
		for(ExpressionDescr exprDescr : expDescrList){
			try{
				// Later expressions append new entries, failing if the operand cannot be complex.
				if (entryIndex > 0) {
					if (isLeft) {
						if (!condEntry.canLValueBeComplex()) {
							throw new IllegalArgumentException(
									"Complex left values are not allowed");
						}
						expEntry = condEntry.addExpressionToLValue();
					} else {
						if (!condEntry.canRValueBeComplex()) {
							throw new IllegalArgumentException(
									"Complex right values are not allowed");
						}
						expEntry = condEntry.addExpressionToRValue();
					}
				}
				
				// Resolvers come from the entry's dynamic alias choices and are pushed only for
				// the left's first and second and the right's first expression; later ones reuse
				// the top resolver.
				if (entryIndex == 0 || (isLeft && entryIndex == 1)) {
					IAliasHolder[] aliasHolders = expEntry
							.getAliasChoicesForDynamicValue(true);
					ParserAliasResolver aliasResolver = new ParserAliasResolver(
							aliasHolders, buildContext.getClassService());
					buildContext.pushAliasResolver(aliasResolver);
					if (entryIndex == 1 || !isLeft) {
						buildContext
								.pushResolverContext(AdditionalEntryBuildContext.TypeResolverContext.EXPRESSION);
					}
				}
				
				//build expression
				ExpressionBuilder exprBuilder = new ExpressionBuilder(expEntry, exprDescr);
				expEntry = exprBuilder.buildExpressionEntry(buildContext);
				//validate the type information of the expression against the type of the entry context
				if(buildContext.isTypeValidationRequired()){
					if(buildContext.getEntryContextClassType()!=null){
						ClassInfo info = exprDescr.getTypeInfo();
						if(!AliasParserUtility.isAssignableFrom(info.getClassType(), buildContext.getEntryContextClassType().getClassType(), buildContext.getClassService())){
							throw new RuleEditorException("Invalid Condition type " + AliasParserUtility.getClassName(info.getClassType()) + " used in the condition of type " + AliasParserUtility.getClassName(buildContext.getEntryContextClassType().getClassType()));
						}
						if(buildContext.getEntryContextClassType().isEnumeratedType()){
							if(!buildContext.getEntryContextClassType().getEnumType().equals(info.getEnumType())){
								throw new RuleEditorException("Invalid Condition type " + AliasParserUtility.getClassName(info.getClassType()) + " used in the condition of enum type " + buildContext.getEntryContextClassType().getEnumType());
							}
						}
					}
				}
				//left most expression on the left operand of condition
				if((isLeft && entryIndex == 0) || (entryIndex == size-1)){
					// The condition type is NULL_INFO if the expression's is, else the alias
					// details' class info unless the alias is the default condition, else the
					// expression's type info.
					if(isLeft && entryIndex == 0){
						if(exprDescr.getTypeInfo()==ClassInfo.NULL_INFO){
							buildContext.pushEntryContextClassType(ClassInfo.NULL_INFO);
						} else if(expEntry.getAliasDetails()!=null){
							if(!AliasParserUtility.DEFAULT_CONDITION.equals(expEntry.getAliasDetails().getAliasName())){
								buildContext.pushEntryContextClassType(ClassInfo.newClassInfo(expEntry.getAliasDetails()));
							} else {
								buildContext.pushEntryContextClassType(exprDescr.getTypeInfo());
							}
						} else{
							buildContext.pushEntryContextClassType(exprDescr.getTypeInfo());
						}
						entryContextTypePushed = true;
					}
				}
			} catch(RuleEditorException ex){
				throw ex;
			} finally{
				// Pops mirror the pushes; e.g. with three left expressions, index 0 pushes and
				// pops its resolver and CONDITION_LHS, index 1 pushes a resolver and EXPRESSION,
				// and index 2 pops them. The right's last expression also pops the condition type.
				if((isLeft && entryIndex == 0) || (entryIndex == size-1)){
					//the entry context type pushed for the LHS is removed after the last expression of the RHS
					if((!isLeft && entryIndex == size-1)){
						entryContextTypePushed = false;
						buildContext.popEntryContextClassType();
					}
					buildContext.popResolverContext();
					buildContext.popAliasResolver();
				}
			}
			entryIndex++;
		}
		
	}
}
