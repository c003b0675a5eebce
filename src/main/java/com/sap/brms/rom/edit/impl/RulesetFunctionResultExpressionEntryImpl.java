/*
 * Backs the expression that supplies a ruleset function's result value, building on
 * BaseExpressionEntryImpl and tying that expression to its owning result entry. Choices for a
 * dynamic value come from the result entry when it offers a list, and from the base class
 * otherwise. When a chosen alias matches a parameter of the enclosing function signature, which is
 * reached through the result entry's parent, the parameter name is stored on the result entry. In
 * that case the base expression is left unchanged. Saving does nothing until an expected type is
 * set, and the first save registers the expression with its result entry.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.RulesetFunctionParameterEntry;
import com.sap.brms.rom.edit.RulesetFunctionResultEntry;
import com.sap.brms.rom.edit.alias.impl.AliasHolder;
import com.sap.brms.rom.edit.constant.MessageID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RulesetFunctionResultExpressionEntryImpl extends BaseExpressionEntryImpl implements Serializable {

	private static final long serialVersionUID = -8664109467855977718L;
	
	/**
	 * Owning result entry, never null after construction; several methods cast it to
	 * RulesetFunctionResultEntryImpl, so it must be that implementation.
	 */
	protected RulesetFunctionResultEntry			resultEntry;

	public RulesetFunctionResultExpressionEntryImpl(RuleEditorAPIContext apiContext, ProjectEntry projectEntry,
			RulesetEntry rsEntry, AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, SimpleExp exp, boolean isNumeric,
			String expectedType, String dataType, boolean isRelativedateAllowed, boolean isAbsoluteDateAllowed,
			boolean isDynamicValueAllowed,
			RulesetFunctionResultEntry functionResultEntry) throws RuleEditorException {
		
		super(apiContext, projectEntry, rsEntry, aSet, varASet, commonVarAliasSet, exp, isNumeric, expectedType, dataType,
				isRelativedateAllowed, isAbsoluteDateAllowed, isDynamicValueAllowed);
		
		if (functionResultEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Function result"});
		}
		
		this.resultEntry = functionResultEntry;

	}

	@Override
	public void clear() {
	}

	@Override
	public void save() throws RuleEditorException {
		// With no expected type, neither the base save nor the registration with the result entry
		// takes place.
		if ( expectedType == null ) {
			return;
		}
		super.save();

		// Both flags are updated so that later saves do not register this expression with the
		// result entry a second time.
		if ( newlyAdded && !isAddedToParent ) {
			((RulesetFunctionResultEntryImpl)resultEntry).addTheExpressionToResult(this);
			isAddedToParent = true;
			newlyAdded = false;
		} 
	}

	@Override
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException {
		super.operateRecursively(operation);
	}
	
	/**
	 * Expects enumerated data when the project alias set has a data type named expectedType; as a
	 * side effect dataType is overwritten with expectedType, and canTakeAStaticValue also triggers
	 * this.
	 */
	@Override
	protected boolean isEnumeratedDataExpected() {
		if ( aSet.getDataType(expectedType) != null ) {
			dataType = expectedType;
			return true;
		}
		return false;
	}

	@Override
	public void addChildToParent(RuleEditorAPIBaseInterface child) {
		// Do nothing
	}

	@Override
	public void removeChildFromParent(RuleEditorAPIBaseInterface child) {
		// Do nothing
	}

	public RuleEditorAPIBaseInterface getParent() {
		return resultEntry;
	}
	
	@Override
	public IAliasHolder[] getAliasChoicesForDynamicValue(boolean aliased) throws RuleEditorException {
		// A null list means the result entry offers no choices of its own, so the base choices are
		// used; a non-null but empty list yields no choices at all.
		List<String> choiceList = ((RulesetFunctionResultEntryImpl)resultEntry).getChoicesForResultValue();

		List<AliasHolder> choices = new ArrayList<AliasHolder>();;
		
		if ( choiceList == null ) {
			String[] chs =  super.getChoicesForDynamicValue(aliased);
			for ( String choice : chs ) {
				AliasHolder al = new AliasHolder(choice);
				choices.add(al);
			}
		} else {
			for ( String choice : choiceList ) {
				AliasHolder al = new AliasHolder(choice);
				choices.add(al);
			}
		}

		return choices.toArray(new IAliasHolder[0]);
	}

	@Override
	protected void setDynamicValueForExp(String alias) throws RuleEditorException {

		// The result entry's parent is cast to the signature implementation so the alias can be
		// looked up among its current parameter entries.
		RulesetFunctionSignatureEntryImpl functionSignatureEntry = (RulesetFunctionSignatureEntryImpl)resultEntry.getParent();
		RulesetFunctionParameterEntry functionParameter = functionSignatureEntry.getRulesetFunctionParameter(alias);
		// A parameter match records only the parameter name on the result entry; the expression's
		// dynamic value itself is not set.
		if ( functionParameter != null ) {
			resultEntry.setFunctionParameterName(alias);
			return;
		} else {
			super.setDynamicValueForExp(alias);
		}
	}
	
	/**
	 * Overload for an alias holder; it matches parameters by the holder's alias name and otherwise
	 * hands the holder to the base setDynamicValue.
	 */
	protected void setDynamicValueForExp(IAliasHolder alHolder) throws RuleEditorException {

		RulesetFunctionSignatureEntryImpl functionSignatureEntry = (RulesetFunctionSignatureEntryImpl)resultEntry.getParent();
		RulesetFunctionParameterEntry functionParameter = functionSignatureEntry.getRulesetFunctionParameter(alHolder.getAliasName());
		if ( functionParameter != null ) {
			resultEntry.setFunctionParameterName(alHolder.getAliasName());
			return;
		} else {
			super.setDynamicValue(alHolder);
		}
	}
			

	@Override
	public String[] getChoicesForDynamicValue(boolean aliased) throws RuleEditorException {

		// Uses the alias-based choices, so the names follow the same source and order as
		// getAliasChoicesForDynamicValue.
		IAliasHolder[] choices = getAliasChoicesForDynamicValue(aliased);
		List<String> choiceStrings = new ArrayList<String>();

		for ( IAliasHolder alHolder : choices ) {
			choiceStrings.add(alHolder.getAliasName());
		}
		return choiceStrings.toArray(new String[0]);
	}

	@Override
	public boolean canTakeAStaticValue() { 
		
		// Static values are refused for enumerated or dynamic-only expressions; otherwise the
		// return type must be primitive-like, date-like, or exactly "java.lang.Object", and a null
		// type gives false.
		if ( isEnumeratedDataExpected() || isOnlyDynamic() ) {
			return false;

		} else {
			String type = getReturnType();
			if ( type == null ) {
				return false;
			} else {
				return  PrimitiveUtil.canBeTreatedAsPrimitive(type) ||
						PrimitiveUtil.canBeTreatedAsDate(type) 		||
						type.equals("java.lang.Object") ;
			}
		}
	}


}
