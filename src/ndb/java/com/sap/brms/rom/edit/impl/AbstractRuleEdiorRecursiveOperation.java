package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.VocabularyEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a helper class useful for Abstract Rule Editor Operations. Implementers can collect the information for all the child knodes by 
 * overriding the methods in this class. 
 * 
 *Implementers can run a recursive operation on the Rule Editor data model by creating a Sublcass of this class
 */
public abstract class AbstractRuleEdiorRecursiveOperation implements Serializable
{
	/**
	 * Result list that subclasses fill while visiting entries. Every operateOn hook below does
	 * nothing by default, so a subclass overrides only the entry kinds it needs. Nothing in this
	 * class clears the list, so a reused instance keeps entries from earlier runs.
	 */
	public List<RuleEditorAPIBaseInterface> usageEntries = new ArrayList<RuleEditorAPIBaseInterface>();
	/**
	 * Operate on the DecisionTableEntry 
	 * @param decisionTableEntry
	 */
	public void operateOnDecisionTable(DecisionTableEntry decisionTableEntry)
	{
	}
	/**
	 * Operate on the DefinitionEntry 
	 * @param definitionEntry
	 */
	public void operateOnDefinition(DefinitionEntry definitionEntry)
	{
	}
	/**
	 * Operate on the ArgumentEntry 
	 * @param argumentEntry
	 */
	public void operateOnArgument(ArgumentEntry argumentEntry)
	{
	}
	
	/**
	 * Operate on the ExpressionEntry
	 * @param expressionEntry
	 */
	public void operateOnExpression(ExpressionEntry expressionEntry)
	{
		
	}
	
	/**
	 * operate on the VocabularyEntry
	 * @param vocab
	 */
	public void operateOnVocabulary(VocabularyEntry vocab){}
	
}
