/*
 * An expression on the right-hand side of an action's assignment value. The base class handles the
 * expression itself; this class adds a required action parent, registers itself with that action
 * on its first save, and takes the expected type as its data type when the vocabulary knows that
 * type.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.impl.i18n.Messages;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.io.Serializable;

import org.eclipse.osgi.util.NLS;

/**
 * 
 * A base implementation of an ActionExpressionEntry.
 * 
 */
//VARIABLES
//BINARY
//FUNCTIONS
//BEGIN ENUM - BEGIN PARANTHESIS
//FACT EXPRESSION 
//THE VALUE : STRING, NUMERICS 
//ENUMERATIONS : ANY REFERENCE TO ENUMERATIONS 
//BEGIN PARANTHESIS

public class ActionExpressionEntryImpl extends BaseExpressionEntryImpl implements
		Serializable { 
	private static final long serialVersionUID = 1742845718163084580L;

	protected ActionEntry action;

	public ActionExpressionEntryImpl(RuleEditorAPIContext apiContext,
			ActionEntry parent, IVocabulary vocab, SimpleExp exp,
			String expectedType, String dataType, boolean isDynamicValueAllowed) throws RuleEditorException {
		super(apiContext, parent, vocab, exp, expectedType,dataType,isDynamicValueAllowed);
		// The null check runs only after the base constructor has already received the parent.
		if (parent == null)
			throw new RuleEditorException(NLS.bind(Messages.ARG_NULL_1_ARG, "ActionEntry"));
		this.action = parent;
	}
	
	/**
	 * NOte null expressions cant be added here
	 */
	public void save() throws RuleEditorException {
		
		super.save();
		// On the first save of a newly added expression, the parent action is told to include it
		// in the assignment it writes; isAddedToParent stops this from repeating. The parent must
		// be an ActionEntryImpl for the cast to succeed.
		if(newlyAdded && isAddedToParent == false)
		{
			((ActionEntryImpl)action).addTheExpressionToAssignment(this);
			isAddedToParent = true;
		}
		newlyAdded = false;

	}

	/**
	 * Returns true, and records expectedType as dataType, when the vocabulary has a data type by
	 * that name; a failed lookup is logged and counts as false.
	 */
	protected boolean isEnumeratedDataExpected()
	{
		try {
			if(vocab.getDataType(expectedType) == null)
				return false;
			dataType = expectedType;
			return true;
		} catch (RuleEditorException e) {
			REAPIActivator.getLogger().log(e.getLocalizedMessage(),e, 2);
		}
		return false;
	}
	
	
	public RuleEditorAPIBaseInterface getParent() {
		return action;
	}

}
