package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.i18.Messages;
import com.sap.brms.rom.edit.impl.CellEntryImpl;
import com.sap.brms.rom.edit.validator.CellValueValidator;
import com.sap.brms.rom.parser.descr.ExpressionDescr;
import com.sap.brms.rom.parser.descr.ParserException;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.utils.PrimitiveUtil;

import java.util.List;

/**
 * Builds decision table action values from text, checking them against the aliases of one
 * AliasSet.
 */
public class ActionValueBuilder extends ExpressionBuilder {

	/**
	 * Constructor.
	 * 
	 * @param aSet
	 *            Alias Set for which all the aliases are collected.
	 * @throws IllegalArgumentException
	 */
	public ActionValueBuilder(AliasSet aSet) throws RuleEditorException {
		if (aSet == null)
			throw new IllegalArgumentException("Aliasset cannot be null");
		this.aSet = aSet;
	}

	
	/**
	 * Parses and validates the action value expression and sets it on the cell entry.
	 * 
	 * @param actionValueExpression
	 * @param type
	 * @param cellEntry
	 * @throws RuleEditorException
	 */
	public void buildDynamicAction(String actionValueExpression, String type, 
			CellEntry cellEntry) throws RuleEditorException {
		// All three arguments are required; a null one fails before any parsing.
		if (actionValueExpression == null)
			throw new IllegalArgumentException("Text cannot be null");
		if (type == null)
			throw new IllegalArgumentException("Type cannot be null");
		if (cellEntry == null)
			throw new IllegalArgumentException("CellEntry cannot be null");
		
		List<ExpressionDescr> expressionList = null;
		try {
			// Parses first, so invalid text throws and the cell is left untouched.
			expressionList = internalParseAndValidate(actionValueExpression,type);
			// Only a CellEntryImpl receives the parsed expressions; other CellEntry types are
			// validated but not changed.
			if ( cellEntry instanceof CellEntryImpl)
			{
				CellEntryImpl cellEntryImpl = (CellEntryImpl) cellEntry;
				cellEntryImpl.setExpressionToActionValue(expressionList);
			}
		} catch (ParserException exception) {
			// Parser failures reach callers as RuleEditorException.
			throw new RuleEditorException(exception);
		} 

			
	}
	
	/**
	 * Validates the descr object by using exiting Alias Validators.
	 * 
	 * @param type
	 * @param expressionList
	 * @throws RuleEditorException
	 */
	@Override
	protected void validate(String type,
			List<ExpressionDescr> expressionList) throws RuleEditorException {
		// Numeric types may hold complex values.
		boolean canBeComplex = PrimitiveUtil
				.canBeTreatedAsNumeric(type);
		CellValueValidator validator = new CellValueValidator(expressionList,
				this.aSet, type, canBeComplex);
		validate = validator.validate();

		// Any finding rejects the whole value.
		if (validate.size() > 0)
			throw new RuleEditorException(
					Messages.INVALID_INPUT_ACTN_XMSG
							+ getErrorMessages());
	}

}
