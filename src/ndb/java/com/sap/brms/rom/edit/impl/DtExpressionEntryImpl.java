package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.ndb.rules.core.SimpleExp;

import java.io.Serializable;

/*********************************************************************
 * Implementation of {@link ExpressionEntry} which provides functionality to create
 * / edit {@link SimpleExp} constraint. <br>
 * A {@link DtExpressionEntryImpl} is a type of {@link ExpressionEntry} which
 * can be used on {@link CellEntry} / {@link ConditionStubEntry}
 * 
 * @see BaseExpressionEntryImpl
 * 
 *
 */
public class DtExpressionEntryImpl extends BaseExpressionEntryImpl implements AbstractRuleEditorOperations,
Serializable {
	
	private static final long serialVersionUID = -895340779609216780L;
	/**
	 * Parent instance for this Expression Entry.
	 * It can be either {@link CellEntry} / {@link ConditionStubEntry}
	 */
	private RuleEditorAPIBaseInterface parent;
	
	
	/**
	 * Specific constructor to instantiate the {@link DtExpressionEntryImpl} instance
	 * Checks it the invalid arguments are passed to the constructor and
	 * throws {@link RuleEditorException} for this.<br> 
	 * 
	 * @param parent - Instance of {@link CellEntry} or {@link ConditionStubEntry}
	 * @param vocab -  parent {@link IVocabulary} instance
	 * @param exp -  instance of {@link SimpleExp}
	 * @param expectedType -  ReturnType
	 * @param dataType -  Datatype
	 * @param isDynamicValueAllowed -  Whether dynamic values are allowed?
	 * @param apiContext -  {@link RuleEditorAPIContext}
	 * @throws RuleEditorException -  Throws if any of the invalid attributes are passed to the constructor
	 */
	public DtExpressionEntryImpl(RuleEditorAPIContext apiContext, 
			RuleEditorAPIBaseInterface parent, IVocabulary vocab,  
			SimpleExp exp, 
			String expectedType, String dataType, boolean isDynamicValueAllowed) throws RuleEditorException {
		
		// The base constructor sees the parent before it is checked. Both checks below run only
		// after super returns.
		super(apiContext, parent, vocab, exp, expectedType, dataType, isDynamicValueAllowed);
		if(parent == null)
			throw new RuleEditorException("Cell or Condition stub can not be null");
		// Only a CellEntry or a ConditionStubEntry is accepted as parent. Any other type throws.
		checkIfTheParentInstanceIsValid(parent);
		this.parent = parent;				
	}

	/**
	 * Throws RuleEditor exception if the parent instance is not valid.
	 * Either of CellEntry or ConditionStubEntry is valid
	 * @param parent
	 * @throws RuleEditorException
	 */
	private void checkIfTheParentInstanceIsValid(RuleEditorAPIBaseInterface parent) throws RuleEditorException{
		// instanceof is false for null, but a null parent is already rejected earlier with its own
		// message.
		if (!(parent instanceof CellEntry)
				&& !(parent instanceof ConditionStubEntry)) {
			throw new RuleEditorException(
					"Invalid Parent while creating DT Expression.");
		}		
	}
	
	/**
	 * Returns boolean whether DataType is Expected
	 * @return - boolean
	 */
	@Override
	protected boolean isEnumeratedDataExpected() {
		// Only an explicit dataType counts here. Unlike the definition variant, the expected type
		// is not looked up in the alias set.
		if(dataType != null)
			return true;
		return false;
	}
	
	
	/**
	 * Operate over all children recursively.
	 * 
	 * @param operation -  to be performed recursively
	 */
	public void operateRecursively(
			AbstractRuleEdiorRecursiveOperation operation)
			throws RuleEditorException {
		super.operateRecursively(operation);
		
	}
	
	/**
	 * This is the cell or condition stub given at construction and is never null afterwards.
	 */
	public RuleEditorAPIBaseInterface getParent() {
		return parent;
	}
}
