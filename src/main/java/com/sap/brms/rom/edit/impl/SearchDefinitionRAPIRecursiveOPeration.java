/*
 * Walks a project's rule model looking for any use of one named definition and records a readable
 * message for the first place it is found. The node callbacks below each compare defName with the
 * variable name their node refers to. On a match they set the shared isDefUsed flag and build
 * usageMessage from the node's outermost container. Once the flag is set, every one of these
 * callbacks returns at once, so the message always names the first match. operateOnSharedResource
 * starts the walk over a shared resource's definitions, rulesets and flow rulesets;
 * isDefinitionUsed then reads the result.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.qrules.rom.Argument;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleExpList;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ApplyRuleTAEntry;
import com.sap.brms.rom.edit.ApplyRulesetTAEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.AssignTAEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.EvaluateTableTAEntry;
import com.sap.brms.rom.edit.ExecuteTAEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class SearchDefinitionRAPIRecursiveOPeration extends AbstractRuleEdiorRecursiveOperation  implements Serializable
{
	/**
	 * Compared with exact, case-sensitive equals against each referenced variable name; the
	 * constructor guarantees it is neither null nor empty.
	 */
	protected String defName = null;
	/**
	 * Shared latch: once true, each node callback returns immediately, so later nodes are neither
	 * checked nor allowed to replace the message.
	 */
	private boolean isDefUsed = false;
	/**
	 * Stays null until a match; then holds the text built by getUsageMessage for the first
	 * matching node.
	 */
	private String usageMessage = null;

	public SearchDefinitionRAPIRecursiveOPeration(String defName) throws RuleEditorException
	{
		// Checked here so defName is non-null in every later comparison, which are all written as
		// defName.equals(...) and therefore tolerate a null on the other side.
		if (defName == null || "".equals(defName))
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Definition name"});
		}
		this.defName = defName;
	}

	/**
	 * This method will return null if definition is not used by any rule, decision table or flow. If definition is used, it will return the message
	 * indicating what entity is using the definition.
	 * Example: Definition: User is being used in Rule: Test Rule
	 *          Definition: User is being used in Decision Table: Test DT
	 *          Definition: User is being used in RuleFlow: Test Flow
	 */
	public String isDefinitionUsed()
	{
		return usageMessage;
	}

	@Override
	public void operateOnRuleAction(ActionEntry actionEntry)
	{
		/** If definition is already used return */
		if (isDefUsed)
		{
			return;
		}

		/** Check rule assign action variable names */
		if (actionEntry.getType() == "Assign" && actionEntry.getAssignmentVarName().equals(defName))
		{
			isDefUsed = true;
		}
		else if (actionEntry.getActionMethod() != null && actionEntry.getActionMethod().trim().length() > 0)//check the alias of action methods
		{
			// For a method-call action, the definition counts as used when the action's alias
			// variable has the same name; the instanceof guard keeps other ActionEntry types out
			// of the cast.
			if(actionEntry instanceof ActionEntryImpl && ((ActionEntryImpl)actionEntry).getAlias() != null
                    && ((ActionEntryImpl)actionEntry).getAlias().getVarName() != null
                        && ((ActionEntryImpl)actionEntry).getAlias().getVarName().equals(defName))
			{
				isDefUsed = true;
			}
		}
		//If the assignVar doesnt match and if action method is empty, check for VR
		else
		{
			// Reached when the action is neither a matching assignment nor a method call, so the
			// variable reference inside the dynamic reference action expression is examined
			// instead.
			ActionEntryImpl actionEntryImpl = (ActionEntryImpl)actionEntry;
			if(actionEntryImpl.getRefAction() != null){
				SimpleExp sExp = (SimpleExp)actionEntryImpl.getRefAction().getDynamicRefActionExpression();
                if (sExp != null) {
					VariableReference varRef = sExp.getVariableReferenceValue();
					String varName = varRef != null ? varRef.getVarName() : null;
					// Plain assignment is enough because the flag was false on entry; a missing
					// variable reference gives a null varName, which equals treats as no match.
					isDefUsed = defName.equals(varName);
				}
			}
		}

		if (isDefUsed)
		{
			/** Populate the message for isDefinitionUsed method */
			usageMessage = getUsageMessage(actionEntry);
		}
	}

	/**
	 * Builds the message from the outermost container of the matching node: a label chosen by the
	 * container's type, then the container's name. For example, with defName User and a
	 * DecisionEntry root named G1, the result is "Definition: User is being used in Gateway: G1".
	 * A root of none of the listed types gets its name with no label.
	 */
	protected String getUsageMessage(RuleEditorAPIBaseInterface defContainer)
	{
		StringBuffer suffix = new StringBuffer();
		{
			try {
				RuleEditorAPIBaseInterface parent = RuleEditorHelper.getRootContainer(defContainer);
				String containerName = RuleEditorHelper.getName(parent);
				suffix.append("Definition: ");
				suffix.append(defName);
				suffix.append(" is being used in ");

				if (parent instanceof RuleEntry)
					suffix.append("Rule: ");
				else if (parent instanceof DecisionTableEntry)
					suffix.append("Decision Table: ");
				else if (parent instanceof FlowEntry)
					suffix.append("RuleFlow: ");
				else if (parent instanceof TaskEntry)
					suffix.append("RuleScript: ");
				else if (parent instanceof DecisionEntry)
					suffix.append("Gateway: ");
				else if (parent instanceof DefinitionEntry)
					suffix.append("Definition: ");

				suffix.append(containerName);
			} catch (RuleEditorException e) {
				// The exception is logged at INFO and swallowed. Both lookups run before the first
				// append, so nothing has been written yet and the fallback below applies.
				InternalLogger.log(SearchDefinitionRAPIRecursiveOPeration.class,"Unable to get Container",e,Level.INFO,new String[]{"getUsageMessage"});

			}
		}
		String usageMessage = suffix.toString();
		// Empty only when the container lookup failed, giving for defName User "Definition: User
		// is being used by other entities."
		if(usageMessage.trim().length() == 0)
		{
			suffix.append("Definition: ");
			suffix.append(defName);
			suffix.append(" is being used by other entities.");
			usageMessage = suffix.toString();
		}
		return usageMessage;
	}

	@Override
	public void operateOnArgument(ArgumentEntry argumentEntry)
	{
		if (isDefUsed)
		{
			return;
		}

		// Reads the underlying Argument directly from the implementation field. Its value is
		// handled either as one SimpleExp or, in every other case, as a SimpleExpList whose items
		// are each a SimpleExp.
		BaseArgumentEntryImpl baseArgumentEntryImpl = (BaseArgumentEntryImpl)argumentEntry;
		Argument argument = baseArgumentEntryImpl.argument;
		Expression exp = null;
		exp = argument.getValue();
		if(exp instanceof SimpleExp)
		{
			if(processSimpleExp((SimpleExp) exp))
				isDefUsed = true;
		}
		else
		{

			SimpleExpList simpleExpList = (SimpleExpList)exp;

			java.util.List simpleexps = simpleExpList.getList();
			// The loop keeps going after a match; the flag can only turn true inside it, never
			// back to false.
			for (int i = 0; i < simpleexps.size(); i++)
			{
				if(processSimpleExp((SimpleExp)simpleexps.get(i)))
					isDefUsed =true;
			}
		}
		if (isDefUsed)
		{
			/** Populate the message for isDefinitionUsed method */
			usageMessage = getUsageMessage(argumentEntry);
		}
	}

	/**
	 * True only when the expression holds a variable reference whose name equals defName; literals
	 * and expressions without a reference give false.
	 */
	private boolean processSimpleExp(SimpleExp simpleExp)
	{
		VariableReference variableReference = simpleExp.getVariableReferenceValue();
		/** Check for variable reference */
		if (variableReference != null && defName.equals(variableReference.getVarName()))
		{
			return true;
		}
		return false;
	}

	@Override
	public void operateOnExpression(ExpressionEntry expressionEntry)
	{
		if (isDefUsed)
		{
			return;
		}
		// Applies the same variable-reference test as processSimpleExp to the expression held
		// directly by the entry.
		BaseExpressionEntryImpl baseExpressionEntryImpl = (BaseExpressionEntryImpl)expressionEntry;
		SimpleExp exp = baseExpressionEntryImpl.exp;

		VariableReference variableReference = exp.getVariableReferenceValue();
		/** Check for variable reference */
		if (variableReference != null && defName.equals(variableReference.getVarName()))
		{
			isDefUsed = true;
		}
		if (isDefUsed)
		{
			// Populate the message for isDefinitionUsed method
			usageMessage = getUsageMessage(expressionEntry);
		}
	}

	@Override
	public void operateOnAssignTA(AssignTAEntry assignTAEntry)
	{
		if (isDefUsed)
		{
			return;
		}

			// Assign task actions match only on the assigned variable name of the current
			// metadata.
			AssignTAEntryImpl assignTAEntryImpl = (AssignTAEntryImpl)assignTAEntry;
			/** Check the variable used in task expression */
			if (assignTAEntryImpl != null && defName.equals(assignTAEntryImpl.assignTAMetaData.getVarName()))
			{
				isDefUsed = true;
			}
		if (isDefUsed)
		{
			/** Populate the message for isDefinitionUsed method */
			usageMessage = getUsageMessage(assignTAEntry);
		}
	}

	@Override
	public void operateOnExecuteTA(ExecuteTAEntry executeTAEntry)
	{
		if (isDefUsed)
		{
			return;
		}

			// Execute task actions match only on the reference variable name of the current
			// metadata.
			ExecuteTAEntryImpl executeTAEntryImpl = (ExecuteTAEntryImpl)executeTAEntry;
			/** Check the variable used in task expression */
			if (executeTAEntryImpl != null && defName.equals(executeTAEntryImpl.executeTAMetaData.getReferenceVarName()))
			{
				isDefUsed = true;
			}

		if (isDefUsed)
		{
			/** Populate the message for isDefinitionUsed method */
			usageMessage = getUsageMessage(executeTAEntry);
		}
	}

	@Override
	public void operateOnEvaluateTableTA(EvaluateTableTAEntry evaluateTableTAEntry)
	{
		if (isDefUsed)
		{
			return;
		}

		// Both the current and the original metadata are checked, so a name found in either state
		// counts as a use.
		EvaluateTableTAEntryImpl evaluateTableTAEntryImpl = (EvaluateTableTAEntryImpl)evaluateTableTAEntry;
		/** Check the variable used in task expression */
		if (evaluateTableTAEntryImpl != null &&
		   (defName.equals(evaluateTableTAEntryImpl.evaluateTableTAMetaData.getVariableName()) ||
		   (defName.equals(evaluateTableTAEntryImpl.originalEvaluateTableTAMetaData.getVariableName()))))
		{
			isDefUsed = true;
		}

		if (isDefUsed)
		{
			/** Populate the message for isDefinitionUsed method */
			usageMessage = getUsageMessage(evaluateTableTAEntry);
		}
	}

	@Override
	public void operateOnApplyRulesetTA(ApplyRulesetTAEntry taskActionEntry)
	{
		if (isDefUsed)
		{
			return;
		}

		ApplyRulesetTAEntryImpl applyRulesetTAEntryImpl = (ApplyRulesetTAEntryImpl)taskActionEntry;
		/** Check the variable used in task expression */
		if (applyRulesetTAEntryImpl != null &&
			   (defName.equals(applyRulesetTAEntryImpl.applyRulesetTAMetaData.getVariableName()) ||
			   (defName.equals(applyRulesetTAEntryImpl.originalApplyRulesetTAMetaData.getVariableName()))))
		{
			isDefUsed = true;
		}

		if (isDefUsed)
		{
			/** Populate the message for isDefinitionUsed method */
			usageMessage = getUsageMessage(taskActionEntry);
		}
	}

	@Override
	public void operateOnApplyRuleTA(ApplyRuleTAEntry taskActionEntry)
	{
		if (isDefUsed)
		{
			return;
		}

		// Runs in two stages, each only while no match exists. The first stage checks the
		// ruleNameDefinitions lists of the current and then the original metadata; the second
		// checks the variable to be updated in either.
		ApplyRuleTAEntryImpl applyRuleTAEntryImpl = (ApplyRuleTAEntryImpl)taskActionEntry;
		/** Check the variable used in task expression */
		List defNames = applyRuleTAEntryImpl.applyRuleTAMetaData.ruleNameDefinitions;
		if(defNames.contains(defName)){
			isDefUsed = true;
		} else {
			List originalDefNames = applyRuleTAEntryImpl.originalApplyRuleTAMetaData.ruleNameDefinitions;
			if(originalDefNames.contains(defName)){
				isDefUsed = true;
			}
		}
		if(!isDefUsed){
			if (defName.equals(applyRuleTAEntryImpl.applyRuleTAMetaData.getVariableToBeUpdated()) ||
					(defName.equals(applyRuleTAEntryImpl.originalApplyRuleTAMetaData.getVariableToBeUpdated()))) {
				isDefUsed = true;
			}
		}
		if (isDefUsed)
		{
			/** Populate the message for isDefinitionUsed method */
			usageMessage = getUsageMessage(taskActionEntry);
		}
	}

	/**
	 * Entry point for a search over a shared resource. It collects the resource's definitions plus
	 * each ruleset and flow ruleset of the owning project, looked up by name, and runs this same
	 * operation recursively on each in that order. The flag is not checked here: after a match the
	 * remaining walks still run, but every callback returns at once. Each collected object must be
	 * an AbstractRuleEditorOperations for the cast to succeed.
	 */
	@Override
	public void operateOnSharedResource(SharedResourceEntry sharedResEntry) throws RuleEditorException
	{
		List<RuleEditorAPIBaseInterface> allObjs = new ArrayList<RuleEditorAPIBaseInterface>();

		DefinitionEntry[] defs = sharedResEntry.getDefinitions();
		for( DefinitionEntry defEntry : defs)
		{
			allObjs.add(defEntry);
		}

		ProjectEntry projectEntry = sharedResEntry.getProjectEntry();

		String[] rsNames = projectEntry.getRulesetNames();
		for(String rsName : rsNames)
		{
			RulesetEntry rsEntry = projectEntry.getRuleset(rsName);
			allObjs.add(rsEntry);
		}

		String[] flowRSNames = projectEntry.getFlowRulesetNames();
		for(String flowRsName: flowRSNames)
		{
			FlowRulesetEntry flowRSEntry = projectEntry.getFlowRuleset(flowRsName);
			allObjs.add(flowRSEntry);
		}

		for(int i = 0; i < allObjs.size(); i++)
		{
			AbstractRuleEditorOperations obj = (AbstractRuleEditorOperations) allObjs.get(i);
			obj.operateRecursively(this);
		}
	}

	/**
	 * Changes only the flag. usageMessage keeps its previous value until another match overwrites
	 * it, and setting true makes later callbacks skip their checks.
	 */
	public void setIsDefUsed(boolean isDefUsed)
	{
			this.isDefUsed = isDefUsed;
	}
}
