package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;

import java.io.Serializable;
import java.util.List;

public class ActionExpressionEntryImpl extends BaseExpressionEntryImpl implements Serializable {

	protected ActionEntry action;

	/**
	 * The object that record the original value expression.
	 */
	protected ActionExpressionMetaData originalActionExpressionMetaData;

	/**
	 * The object that record the value expression that is to be modified.
	 */
	protected ActionExpressionMetaData actionExpressionMetaData;

	private static transient Logger logger = LogManager.getLogger(ActionExpressionEntryImpl.class);
	/**
	 * Creates an action expression entry.
	 * 
	 * @param apiContext
	 *            The rule editor api context.
	 * @param projectEntry
	 *            The context project entry.
	 * @param rsEntry
	 *            The parent rule set entry.
	 * @param aSet
	 *            The set of aliases for the model.
	 * @param varASet
	 *            The verbalization of aliases.
	 * @param commonVarAliasSet
	 *            The set of verbalized aliases common to all rulesets.
	 * @param exp
	 *            The expression containing the primitive value.
	 * @param isNumeric
	 *            Indicates the expression is numeric.
	 * @param expectedType
	 *            The expected type.
	 * @param dataType
	 *            The type of data.
	 * @param isRelativedateAllowed
	 *            Indicates that this action expression can have a relative date value.
	 * @param isAbsoluteDateAllowed
	 *            Indicates that this action expression can have an absolute date value.
	 * @param isDynamicValueAllowed
	 *            Indicate this action expression can have a value from another alias.
	 * @param action
	 *            The parent action entry.
	 * @throws RuleEditorException
	 */
	public ActionExpressionEntryImpl(RuleEditorAPIContext apiContext, ProjectEntry projectEntry, RulesetEntry rsEntry, AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, SimpleExp exp, boolean isNumeric, String expectedType, String dataType, boolean isRelativedateAllowed, boolean isAbsoluteDateAllowed, boolean isDynamicValueAllowed, ActionEntry action) throws RuleEditorException {
		super(apiContext, projectEntry, rsEntry, aSet, varASet, commonVarAliasSet, exp, isNumeric, expectedType, dataType,
			isRelativedateAllowed, isAbsoluteDateAllowed, isDynamicValueAllowed);
		// The check runs only after the superclass constructor, so a null action is rejected after
		// the base state has already been built.
		if (action == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Action"});
		}
		this.action = action;
	}

	/**
	 * Save this entry's property's/attributes values in the underlying object if there are any changes.
	 * 
	 * @throws RuleEditorException
	 */
	@Override
	public void save() throws RuleEditorException {
		super.save();
		logger.debug("AEXPEIMPL:152 ,  saving is being called ");
		// Only the first save of a newly added expression attaches it to the parent action.
		// isAddedToParent keeps repeated saves from adding it twice.
		if (this.newlyAdded && !this.isAddedToParent) {
			((ActionEntryImpl) this.action).addTheExpressionToAssignment(this);
			this.isAddedToParent = true;
		}

		// Cleared on every save, so later saves treat the entry as already existing.
		this.newlyAdded = false;
	}

	@Override
	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation) throws RuleEditorException {
		super.operateRecursively(operation);
	}
	

	protected boolean isMetaDataModified() {
		return !originalActionExpressionMetaData.equals(actionExpressionMetaData);
	}

	/**
	 * Initialize this entry's metadata object with all of its properties.
	 */
	protected void initializeMetaData() throws RuleEditorException {
		// The metadata constructor rejects a null operator, dataType or expectedType with
		// RuleEditorException. The clone gives the editable copy its own object, so edits never
		// reach the original.
		originalActionExpressionMetaData = new ActionExpressionMetaData(exp.getPrimitiveValue().toString(), exp.getOperator(), dataType, expectedType);
		actionExpressionMetaData = (ActionExpressionMetaData) originalActionExpressionMetaData.clone();
	}

	@Override
	protected void setDataType(String dataType) {
		super.setDataType(dataType);
	}

	/**
	 * Determine the data type expected of this action argument.
	 * 
	 * @return True if the argument accepts a vocabulary data type (enum) value. False if a non-enum is expected.
	 */
	@Override
	protected boolean isEnumeratedDataExpected() {

		// Side effect: when expectedType names a vocabulary data type in the model alias set,
		// dataType is overwritten with it.
		if (null != aSet.getDataType(expectedType)) {
			dataType = expectedType;
			return true;
		}
		return false;
	}

	/**
	 * Get a list of all aliases that are available for dynamic value choices.
	 * 
	 * @throws RuleEditorException
	 */
	@Override
	protected List<BaseAlias> getAliasListForDynamicValueChoices() throws RuleEditorException {
		List<BaseAlias> allAliases = super.getAliasListForDynamicValueChoices();
		String actionType = this.action.getType();
		// filter aliases for Assign type actions
		// return only those aliases whose return types match the return
		// type of the variable being assigned to
		if ("Assign".equals(actionType) && this.action instanceof ActionEntryImpl) {
			// The assigned variable is looked up in the ruleset first and then in the shared
			// resources. A ruleset definition shadows a shared one with the same name.
			String varName = ((ActionEntryImpl) action).getAssignmentVarName();
			DefinitionEntry assignDef = rsEntry.getDefinition(varName);
			if (assignDef == null) {
				assignDef = projectEntry.getSharedResourceEntry().getDefinition(varName);
			}
			// instanceof also excludes a null definition. Without a definition, a variable or a
			// generic return type, the unfiltered list is returned.
			if (assignDef != null && assignDef instanceof DefinitionEntryImpl) {

				Variable assignVar = ((DefinitionEntryImpl) assignDef).getCurrentVariable();

				if (assignVar != null) {
					AbstractGenericType genericReturnType = assignVar.getGenericReturnType();
					if (genericReturnType != null) {
						try {
							// If filtering fails, the warning is logged and the full list is
							// returned, so choices are still offered.
							return DefaultRuleEditorUtil.getAliasesWithGenericReturnType(allAliases, genericReturnType, aSet);
						} catch (RuleEditorException e) {
							logger.warn(e.getLocalizedMessage(), e);
							return allAliases;
						}
					}
				}

			}
		}
		return allAliases;

	}

	/**
	 * Action expression meta data.
	 * 
	 */
	class ActionExpressionMetaData implements IMetaData {

		protected String value;

		protected String operator;

		protected String type;

		protected String expectedType;

		/**
		 * Creates action expression meta data with the parameters containing all the properties.
		 * 
		 * @param value
		 *            The value property.
		 * @param operator
		 *            The operator property.
		 * @param type
		 *            The type property.
		 * @param expectedType
		 *            The expected type property.
		 * @throws RuleEditorException
		 */
		public ActionExpressionMetaData(String value, String operator, String type, String expectedType) throws RuleEditorException {
			if (value == null) {
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Value"});
			}
			this.value = value;
			if (operator == null) {
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Operator"});
			}
			this.operator = operator;
			if (type == null) {
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Type"});
			}
			this.type = type;
			if (expectedType == null) {
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] {"Expected type"});
			}
			this.expectedType = expectedType;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Object clone() {
			// The constructor guarantees all four fields are non-null, so these copies do not hit
			// a null value.
			String cvalue = new String(value);
			String coperator = new String(operator);
			String ctype = new String(type);
			String cexpectedType = new String(expectedType);
			try {
				return new ActionExpressionMetaData(cvalue, coperator, ctype, cexpectedType);
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(), e);
				return null;
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean equals(Object data) {
			// An argument of another type, null included, gives false.
			if (!(data instanceof ActionExpressionMetaData)) {
				return false;
			}
			ActionExpressionMetaData mData = (ActionExpressionMetaData) data;
			if (checkForNull(mData)) {
				return false;
			}
			if (!value.equals(mData.value)) {
				return false;
			}
			if (!operator.equals(mData.operator)) {
				return false;
			}
			if (!expectedType.equals(mData.expectedType)) {
				return false;
			}
			if (!type.equals(mData.type)) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return value.hashCode();
		}

		/**
		 * Validates the object parameter.
		 * 
		 * @param data
		 *            The meta data object.
		 * @return true In case the meta data or any of its properties are null, or false otherwise.
		 */
		public boolean checkForNull(ActionExpressionMetaData data) {
			// Both sides are checked, so the field comparisons in equals never dereference null.
			if (data == null) {
				return true;
			}
			if (data.value == null || data.operator == null || data.type == null || data.expectedType == null) {
				return true;
			}
			if (value == null || operator == null || type == null || expectedType == null) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * The implementation of this method will return the parent entry object. 
	 * 
	 * @return The parent entry object.
	 */
	public RuleEditorAPIBaseInterface getParent() {
		if ( (this.action instanceof RuleEditorAPIBaseInterface) ) {
			return this.action;
		}
		return null;
	}


}
