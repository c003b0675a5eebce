/*
 * Represents one argument of an expression for editing, with the argument state handled by the
 * inherited base entry and the argument's alias looked up from the parent expression's SimpleExp.
 * The nested metadata class bundles an argument's value, type and alias name into an IMetaData
 * value object with matching equality, hashing and cloning.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.core.Argument;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.io.Serializable;

import org.eclipse.core.runtime.IStatus;

public class ExpressionArgumentEntryImpl extends BaseArgumentEntryImpl implements Serializable {
	
	private static final long serialVersionUID = -8982448272312390524L;
	
	protected ExpressionEntry expressionEntry;
	
	public ExpressionArgumentEntryImpl(RuleEditorAPIContext apiContext, ExpressionEntry parent,
			IVocabulary vocab, Argument argument, int index) throws RuleEditorException {
		
		super(argument, apiContext, vocab, index);
		this.expressionEntry = parent;
		isEnumeratedDataExpected();
	}
	public void setStaticValue(String value) throws RuleEditorException{
		super.setStaticValue(value);
	}
	
	/**
	 * Requires the parent to be a BaseExpressionEntryImpl, or the cast fails; the alias is
	 * resolved against the alias set from whatever expression the parent holds at call time.
	 */
	@Override
	protected BaseAlias getAlias() {
		SimpleExp exp = ((BaseExpressionEntryImpl)expressionEntry).getExp();
		BaseAlias al =  RuleEditorHelper.getAlias(aSet, exp);
		return al;
	}
	/**
	 * No-ops, since an argument entry has no children to attach or detach.
	 */
	public void addChildToParent(RuleEditorAPIBaseInterface i) {
	}
	public void removeChildFromParent(RuleEditorAPIBaseInterface i) {
	}
	
	static class ExpressionArgumentMetaData implements IMetaData,
			Cloneable {
		protected String value;
		protected String argumentType;
		protected String aliasName;

		/**
		 * All three parts are required; a null throws RuleEditorException, so every instance
		 * starts with all fields set.
		 */
		public ExpressionArgumentMetaData(String value, String argumentType, String aliasname)
				throws RuleEditorException {
			if (value == null)
				throw new RuleEditorException("Value can not be null");
			if (argumentType == null)
				throw new RuleEditorException("Argument can not be null");
			if (aliasname == null)
				throw new RuleEditorException("Alias can not be null");
			this.value = value;
			this.argumentType = argumentType;
			this.aliasName = aliasname;
		}

		/**
		 * Equal only to another instance whose three fields match by String.equals; a null
		 * argument fails the instanceof test, and a null field on either side gives false instead
		 * of throwing.
		 */
		public boolean equals( Object mData )
		{
			if( !(mData instanceof ExpressionArgumentMetaData) )
				return false;
			ExpressionArgumentMetaData data = (ExpressionArgumentMetaData) mData;
			if( checkForNull(data) )
				return false;
			return compareValues( data );
		}

		/**
		 * Mixes the three fields with multiplier 31 so objects equal under equals share a hash; a
		 * null field counts as 0.
		 */
		public int hashCode() {
			int h = (value == null) ? 0 : value.hashCode();
			h = 31 * h + ((argumentType == null) ? 0 : argumentType.hashCode());
			return 31 * h + ((aliasName == null) ? 0 : aliasName.hashCode());
		}
		
		private boolean compareValues( ExpressionArgumentMetaData mData )
		{
			if( value.equals( mData.value ) && argumentType.equals( mData.argumentType ) 
					&& aliasName.equals( mData.aliasName ))
				return true;
			return false;
		}

		private boolean checkForNull( ExpressionArgumentMetaData mData)
		{
			if( mData == null )
				return true;
			if( mData.value == null || mData.argumentType == null || mData.aliasName == null ||
					value == null || argumentType == null || aliasName == null )
				return true;
			return false;
		}

		/**
		 * The result of super.clone() is discarded and a new instance is built through the
		 * constructor, sharing the same Strings; if a field has become null, the constructor's
		 * exception is logged as a warning and null is returned.
		 */
		public Object clone() throws CloneNotSupportedException {
			super.clone();
			String cValue = this.value;
			String cArgumentType = this.argumentType;
			String cAliasName = this.aliasName;
			try {
				return new ExpressionArgumentMetaData(cValue,cArgumentType,cAliasName);
			} catch (RuleEditorException e) {
				REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, IStatus.WARNING);
			}
			return null;
		}
	}
	@Override
	public RuleEditorAPIBaseInterface getParent() {
		return expressionEntry;
	}
	/**
	 * Always reports a non-varargs argument.
	 */
	public boolean isVarArg() {
		return false;
	}
}
