package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;

import java.io.Serializable;

/**
 * Base implementation for arguments of actions.
 * 
 * 
 */
public class ActionArgumentEntryImpl extends BaseArgumentEntryImpl implements Serializable{
	protected ActionEntry actionEntry;
	/**
	 * Creates a new Argument instance containing different metadata used within the rule authoring.
	 * 
	 * @param apiContext
	 *            The context.
	 * @param projectEntry
	 *            The resolved project entry.
	 * @param rsEntry
	 *            The resolved ruleset entry.
	 * @param aSet
	 *            The model alias set.
	 * @param varASet
	 *            The verbalization alias set.
	 * @param commonVarAliasSet
	 *            The common verbalization alias set.
	 * @param argument
	 *            The current argument.
	 * @param actionEntry
	 *            The entry that contains the current argument.
	 * @param index
	 *            The index of the current argument.
	 */
	public ActionArgumentEntryImpl(RuleEditorAPIContext apiContext, ProjectEntry projectEntry, RulesetEntry rsEntry, AliasSet aSet, AliasSet varASet, AliasSet commonVarAliasSet, Argument argument, ActionEntry actionEntry, int index) throws RuleEditorException {
		super(argument, apiContext, projectEntry, rsEntry, aSet, varASet, commonVarAliasSet, index);
		// The parent is assigned after the superclass constructor, so the field is still null
		// while that constructor runs. It must be set before initialize(), because getAlias
		// dereferences it.
		this.actionEntry = actionEntry;
		// Called only for its effect; the boolean result is not used here.
		this.isEnumeratedDataExpected();
		this.initialize();
	}
	
	@Override
	protected BaseAlias getAlias() {
		Alias al = null;
		// Both branches cast to ActionEntryImpl, so any other ActionEntry implementation throws
		// ClassCastException. XML and plain actions are resolved separately because each has its
		// own alias lookup.
		if (((ActionEntryImpl)actionEntry).isXmlAction()) {
			XmlAction xmlAction = ((ActionEntryImpl)actionEntry).getCurrentXmlAction();
			al = RuleEditorHelper.getAlias(aSet, varASet, commonVarAliasSet, xmlAction);
		} else {
			Action action = ((ActionEntryImpl)actionEntry).getCurrentAction();
			al = RuleEditorHelper.getAlias(aSet, varASet, commonVarAliasSet, action);
		}
		return al;
	}
	
	/**
	 * Simple add to parent. This is a generic template method with a parameter named child, which will specify the target object.
	 * The semantics of the method is then to associate this child with itself, which is the parent.
	 * 
	 * @param child
	 */
	public void addChildToParent(RuleEditorAPIBaseInterface child) {
		// the behavior is to do nothing
	}

	/**
	 * Simple remove from parent. This is a generic template method with a parameter named child, which will specify the target object.
	 * The semantics of the method is then to dissociate this child from itself, which is the parent.
	 * 
	 * @param child
	 */
	public void removeChildFromParent(RuleEditorAPIBaseInterface child) {
		// the behavior is to do nothing
	}

	/**
	 * The implementation of this method will return the parent {@link ActionEntry} of this ArgumentEntry object. 
	 * 
	 * @return The parent {@link RuleEditorAPIBaseInterface} object.
	 */
	public RuleEditorAPIBaseInterface getParent() {
		// instanceof is also false for null, so a missing parent yields null.
		if ( (this.actionEntry instanceof RuleEditorAPIBaseInterface) ) {
			return this.actionEntry;
		}
		return null;
	}

}
