/*
 * Checks whether a given definition name is referenced by actions, arguments or expressions in an
 * item, and builds a message naming where it was found. The hooks share the isDefUsed flag: once
 * one hook finds a reference, the hooks return at once, so the message describes the first usage
 * found. A caller reads the result through isDefinitionUsed, which returns null when nothing
 * matched. setIsDefUsed lets the caller change the flag between searches.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.core.AbstractReference;
import com.sap.ndb.rules.core.Argument;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.core.VariableReference;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.io.Serializable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EList;

/**
 * The Class SearchDefinitionRAPIRecursiveOPeration searches for the usage of
 * the definition "defName" in the current item.
 * 
 */
public class SearchDefinitionRAPIRecursiveOPeration extends
		AbstractRuleEdiorRecursiveOperation implements Serializable {

	/** The def name. */
	protected String defName = null;

	/** Flag to check if def is used in item */
	private boolean isDefUsed = false;

	/**
	 * Stays null until a usage is found; it is set by the hooks and returned by isDefinitionUsed.
	 */
	private String usageMessage = null;

	/**
	 * Instantiates a new search definition rea recursive operation.
	 * 
	 * @param aDefName
	 *            the a def name
	 * 
	 * @throws RuleEditorException
	 *             the rule editor exception
	 */
	public SearchDefinitionRAPIRecursiveOPeration(String aDefName)
			throws RuleEditorException {
		// A null or empty name is rejected, so the equals checks in the hooks always have a real
		// name to match against.
		if (aDefName == null || "".equals(aDefName)) {
			throw new RuleEditorException("Definition name can not be null");
		}
		this.defName = aDefName;
	}

	/**
	 * Gets the usage message of the definition.
	 * 
	 * @return the usage message, or null if the definition is not used
	 */
	public String isDefinitionUsed() {
		return this.usageMessage;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sap.brms.rom.edit.impl.AbstractRuleEdiorRecursiveOperation#operateOnAction
	 * (com.sap.brms.rom.edit.ActionEntry)
	 */
	@SuppressWarnings("null")
	public void operateOnAction(ActionEntry actionEntry) {
		// Once a usage is known, later actions are skipped, so the message is not overwritten.
		if (this.isDefUsed) {
			return;
		}

		// An ASSIGN action matches when its assigned variable name is defName. Any other action
		// matches only if it has a non-blank action method, is an ActionEntryImpl, and its alias
		// member's variable name equals defName.
		if (actionEntry.getType().equals(ActionEntry.ASSIGN)
				&& actionEntry.getAssignmentVarName().equals(this.defName)) {
			this.isDefUsed = true;
		} else if ((actionEntry.getActionMethod() != null)
				&& (actionEntry.getActionMethod().trim().length() > 0)
				&& (actionEntry instanceof ActionEntryImpl)) {
			BaseAlias bAlias = ((ActionEntryImpl) actionEntry).getAlias();
			if (bAlias instanceof Alias) {
				Alias alias = (Alias) bAlias;
				String varname = alias.getMember().getVarname();
				if (varname != null && varname.equals(this.defName)) {
					this.isDefUsed = true;
				}
			}
		}
		if (this.isDefUsed) {
			usageMessage = this.getUsageMessage(actionEntry);
		}
	}

	/**
	 * Example: with defName "rate" and a root container that is a decision table named "Pricing",
	 * the result is "Definition: rate is being used in Decision Table: Pricing". If the root is
	 * neither a decision table nor a definition, the type label is left out.
	 */
	protected String getUsageMessage(RuleEditorAPIBaseInterface defContainer) {
		StringBuffer suffix = new StringBuffer();

		try {
			RuleEditorAPIBaseInterface parent = RuleEditorHelper
					.getRootContainer(defContainer);
			String containerName = RuleEditorHelper.getName(parent);

			suffix.append("Definition: ").append(defName).append(
					" is being used in ");
			if (parent instanceof DecisionTableEntry) {
				suffix.append("Decision Table: ");
			} else if (parent instanceof DefinitionEntry) {
				suffix.append("Definition: ");
			}
			suffix.append(containerName);

		} catch (RuleEditorException ruleEditorException) {
			REAPIActivator.getLogger().log("Unable to get container",
					ruleEditorException, IStatus.INFO);
		}
		String usageMessage = suffix.toString();

		// Both lookups run before anything is appended, so an exception leaves the buffer empty.
		// In that case the generic "is being used by other entities." message is used instead.
		if (usageMessage.trim().length() == 0) {
			suffix.append("Definition: ").append(defName).append(
					" is being used by other entities.");
			usageMessage = suffix.toString();
		}
		return usageMessage;
	}

	@Override
	public void operateOnArgument(ArgumentEntry argumentEntry) {
		if (this.isDefUsed) {
			return;
		}

		BaseArgumentEntryImpl baseArgumentEntryImpl = (BaseArgumentEntryImpl) argumentEntry;

		Argument argument = baseArgumentEntryImpl.argument;

		EList<SimpleExp> simpleexps = argument.getSimpleexp();
		// Every simple expression of the argument is checked; any single match sets the flag.
		for (int i = 0; i < simpleexps.size(); i++) {
			if (processSimpleExp(simpleexps.get(i))) {
				this.isDefUsed = true;
			}
		}

		if (this.isDefUsed) {
			usageMessage = this.getUsageMessage(argumentEntry);
		}
	}

	private boolean processSimpleExp(SimpleExp simpleExp) {
		AbstractReference ref = simpleExp.getAbstractreference();
		// Only variable references are compared with defName; all other reference kinds never
		// count as a usage.
		if (ref != null && ref instanceof VariableReference) {
			VariableReference varRef = (VariableReference) ref;
			if (this.defName.equals(varRef.getVarname())) {
				return true;
			}
		}

		return false;
	}

	@SuppressWarnings("null")
	@Override
	public void operateOnExpression(ExpressionEntry expressionEntry) {
		if (this.isDefUsed)
			return;

		BaseExpressionEntryImpl baseExpressionEntryImpl = (BaseExpressionEntryImpl) expressionEntry;

		SimpleExp simpleExp = baseExpressionEntryImpl.exp;

		AbstractReference ref = simpleExp.getAbstractreference();

		// Expressions whose reference is not a variable reference cannot use the definition and
		// end the check here.
		if (!(ref instanceof VariableReference)) {
			return;
		}

		VariableReference varRef = (VariableReference) ref;
		if ((varRef != null) && (this.defName.equals(varRef.getVarname()))) {
			this.isDefUsed = true;
		}
		
		if (this.isDefUsed) {
			usageMessage = this.getUsageMessage(expressionEntry);
		}
	}

	/**
	 * Sets the checks if is def used.
	 * 
	 * @param isDefUsed
	 *            the new checks if is def used
	 */
	public void setIsDefUsed(boolean isDefUsed) {
		// Setting the flag to false lets the hooks search again. usageMessage is not cleared, so
		// isDefinitionUsed keeps returning the earlier message until a new match replaces it.
		this.isDefUsed = isDefUsed;
	}
}
