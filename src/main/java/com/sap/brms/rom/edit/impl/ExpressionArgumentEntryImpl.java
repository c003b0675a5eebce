/*
 * Represents one argument of an expression entry in the rule editor. Construction is passed to the
 * base argument class, and the owning expression entry is kept as this argument's parent. The
 * argument's alias is found by taking that expression's SimpleExp and looking it up across the
 * main, variable and common-variable alias sets. The inner metadata class holds a value, an
 * argument type and an alias name, which are compared field by field and copied by clone.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;

import java.io.Serializable;

public class ExpressionArgumentEntryImpl extends BaseArgumentEntryImpl implements Serializable {
	/**
	 * Owning expression; getAlias casts it to BaseExpressionEntryImpl, so any other implementation
	 * fails there with a ClassCastException.
	 */
	protected ExpressionEntry expressionEntry;
	private static transient Logger logger = LogManager.getLogger(ExpressionArgumentEntryImpl.class);

	public ExpressionArgumentEntryImpl(RuleEditorAPIContext apiContext, ProjectEntry projectEntry, RulesetEntry rsEntry, AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, Argument argument, ExpressionEntry expressionEntry,
			int index) throws RuleEditorException {

		super(argument, apiContext, projectEntry, rsEntry, aSet, varASet, commonVarAliasSet, index);
		this.expressionEntry = expressionEntry;
		// Runs only after expressionEntry is assigned; its return value is discarded.
		isEnumeratedDataExpected();
	}

	@Override
	public void setStaticValue(String value) throws RuleEditorException {

		// Only delegates to the base class; kept as an override point.
		super.setStaticValue(value);
	}

	@Override
	public void setDynamicValue(String val) throws RuleEditorException {

		super.setDynamicValue(val);
	}

	@Override
	protected BaseAlias getAlias() {
		SimpleExp exp = ((BaseExpressionEntryImpl) expressionEntry).getExp();
		// Sets are passed in the order aSet, varASet, commonVarAliasSet.
		BaseAlias al = RuleEditorHelper.getAlias(aSet, varASet, commonVarAliasSet, exp);
		return al;
	}

	/**
	 * SimpleExpressions donot have child entities
	 *
	 * @param i RuleEditorAPIBase
	 */
	public void addChildToParent(RuleEditorAPIBaseInterface i) {
	}

	/**
	 * SimpleExpressions donot have child entities
	 *
	 * @param i
	 */
	public void removeChildFromParent(RuleEditorAPIBaseInterface i) {
	}

	// inner class to store metadata for an expression argument

	protected class ExpressionArgumentMetaData implements IMetaData {
		/**
		 * After construction none of these three fields is null, because the constructor rejects
		 * null for each one.
		 */
		protected String value;
		protected String argumentType;
		protected String aliasName;

		/**
		 * Checks value, then argumentType, then aliasname, and the first null found throws
		 * ARG_NULL_1_ARG with its label, for example "Alias".
		 */
		public ExpressionArgumentMetaData(String value, String argumentType, String aliasname) throws RuleEditorException {
			if (value == null)
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {
					"Value"
				});
			if (argumentType == null)
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {
					"Argument"
				});
			if (aliasname == null)
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {
					"Alias"
				});

			this.value = value;
			this.argumentType = argumentType;
			aliasName = aliasname;
		}

		@Override
		public boolean equals(Object mData) {
			// An argument of another type, or null, gives false.
			if (!(mData instanceof ExpressionArgumentMetaData))
				return false;
			ExpressionArgumentMetaData data = (ExpressionArgumentMetaData) mData;
			// checkForNull returns true, which means "not equal", unless all six fields across
			// both objects are non-null.
			if (checkForNull(data))
				return false;
			return compareValues(data);
		}

		private boolean compareValues(ExpressionArgumentMetaData mData) {
			if (value.equals(mData.value) && argumentType.equals(mData.argumentType) && aliasName.equals(mData.aliasName))
				return true;
			return false;
		}

		private boolean checkForNull(ExpressionArgumentMetaData mData) {
			if (mData == null)
				return true;
			if (mData.value != null && mData.argumentType != null && mData.aliasName != null) {
				if (value != null && argumentType != null && aliasName != null)
					return false;
				else
					return true;
			}
			return true;
		}

		@Override
		public Object clone() {
			// Copies the strings into new instances; the constructor's null checks cannot fail
			// here, because the fields were already checked when this object was built.
			String cValue = new String(value);
			String cArgumentType = new String(argumentType);
			String cAliasName = new String(aliasName);
			try {
				return new ExpressionArgumentMetaData(cValue, cArgumentType, cAliasName);
			} catch (RuleEditorException e) {
				// If construction does throw, it is logged at warn level and clone returns null.
				logger.warn(e.getLocalizedMessage(), e);
			}
			return null;
		}
	}

	public RuleEditorAPIBaseInterface getParent() {
		// Returns null when the expression entry does not also implement
		// RuleEditorAPIBaseInterface.
		if (expressionEntry instanceof RuleEditorAPIBaseInterface) {
			return (RuleEditorAPIBaseInterface) expressionEntry;
		} else {
			return null;
		}
	}

}
