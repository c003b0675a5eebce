package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.rom.edit.ExecuteTAEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implementation of ArgumentEntry
 * 
 */
public class ExecuteTAArgumentEntryImpl extends BaseArgumentEntryImpl implements
		Serializable {

	protected ExecuteTAEntry executeTAEntry;
	private static transient Logger logger = LogManager.getLogger(ExecuteTAArgumentEntryImpl.class);

	/**
	 * Creates ExecuteTAArgumentEntryImpl object
	 * 
	 * @param apiContext
	 * @param projectEntry
	 * @param rulesetInterfaceEntry
	 * @param aSet
	 * @param varASet
	 * @param commonVarAliasSet
	 * @param argument
	 * @param executeTAEntry
	 * @param index
	 * @throws RuleEditorException
	 */
	public ExecuteTAArgumentEntryImpl(RuleEditorAPIContext apiContext,
            ProjectEntry projectEntry, RulesetEntry rulesetInterfaceEntry,
            AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet,
            Argument argument, ExecuteTAEntry executeTAEntry, int index)
            throws RuleEditorException {
        super(argument, apiContext, projectEntry, rulesetInterfaceEntry, aSet,
                varASet, commonVarAliasSet, index);

        // The entry must be set before initialize runs, because initialize does nothing while
        // executeTAEntry is null.
        this.executeTAEntry = executeTAEntry;

        this.isEnumeratedDataExpected();
        initialize();
	}

	/**
	 * Get alias of SimpleExp i.e. corresponding variable at this index for the
	 * formal argument defined (variable or input parameter or output
	 * parameter).
	 */
	@Override
	protected BaseAlias getAlias() {
		// Requires the owning entry to be an ExecuteTAEntryImpl. Its local variables and pair
		// select the alias for this argument.
		Alias al = RuleEditorHelper.getAlias(aSet, varASet, commonVarAliasSet,
		        ((ExecuteTAEntryImpl) executeTAEntry).localVarSet,
		        ((ExecuteTAEntryImpl) executeTAEntry).getPair());
		return al;
	}

	/**
	 * An argument entry has no children, so nothing is added.
	 */
	public void addChildToParent(RuleEditorAPIBaseInterface i) {
		// Do nothing:
	}

	/**
	 * An argument entry has no children, so nothing is removed.
	 */
	public void removeChildFromParent(RuleEditorAPIBaseInterface i) {
		// Do nothing:
	}

	/**
	 * It returns all choices as described from return rule internal value. It
	 * returns asset values and RT values.
	 */
	@Override
	public String[] getChoicesForDynamicValue() {
		return getChoicesForDynamicValue(false);
	}

	@Override
	public String[] getChoicesForDynamicValue(boolean withoutAliases) {
		// Local variables of the owning task action are included in the choices offered for this
		// argument.
		AliasSet localVarSet = ((ExecuteTAEntryImpl) executeTAEntry).localVarSet;
		return DefaultRuleEditorUtil.getChoicesForArgument(this,
		        getGenericReturnType(), isEnumeratedDataExpected(), localVarSet,
		        withoutAliases);
	}

	/**
	 * Get alias name of the SimpleExp value. Here, value must be of the type
	 * SimpleExp
	 */
	@Override
	public String getAliasString() throws RuleEditorException {

		// A non-static argument's value must be a SimpleExp. A static one has no alias and yields
		// null.
		if (!isStatic()) {
			AliasSet localVarSet = ((ExecuteTAEntryImpl) executeTAEntry).localVarSet;
			String viewingLocale = this.projectEntry.getViewingLocale();
			SimpleExp exp = ((SimpleExp) argument.getValue());
			BaseAlias al = RuleEditorHelper.getAlias(aSet, commonVarAliasSet,
			        varASet, localVarSet, exp);

			// Returns null when no alias matches the expression.
			return al != null ? al.getAliasName(viewingLocale) : null;
		}
		return null;
	}

	/**
	 * Initialize the property with current values
	 */
	@Override
	protected void initialize() throws RuleEditorException {
		// With no owning entry, nothing is reset and the alias sets keep their current values.
		if (executeTAEntry != null) {

			AliasSet localVarSet = ((ExecuteTAEntryImpl) executeTAEntry).localVarSet;

			// Local variables are searched last, after the asset, variable and common alias sets.
			aSets = new AliasSet[4];
			// Order should be maintained. If order is changed, then search
			// strategy will change in DefaultRuleEditorUtil
			aSets[0] = aSet;
			aSets[1] = varASet;
			aSets[2] = commonVarAliasSet;
			aSets[3] = localVarSet;

			// Since it is being initialized, isModified must be marked as false
			isModified = false;

			// Restore the argument from the original one.
			argument = originalArgument;

			// The original argument must exist. Re-initialising discards any edits made to the
			// current argument.
			if (argument == null) {
                throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
                        new String[] { "Argument" });
			}
			// If any value entries were added, clear should have been done.
			// Otherwise, there is a chance of adding duplicate entries.
			this.valueEntries = new ArrayList<BaseValueEntryImpl>(); // TODO: This logic must be reviewed..
		}
	}

	public RuleEditorAPIBaseInterface getParent() {
		// Returns null when the owning entry is not a RuleEditorAPIBaseInterface.
		if (this.executeTAEntry instanceof RuleEditorAPIBaseInterface) {
			return this.executeTAEntry;
		}
		
		return null;
	}

}
