package com.sap.brms.rom.edit.internal;

import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.VocabularyEntry;
import com.sap.brms.rom.edit.impl.IVocabulary;
import com.sap.brms.rom.edit.impl.RuleEditorAPIContext;
import com.sap.ndb.rules.core.Argument;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.core.Variable;
import com.sap.ndb.rules.decision.table.ActionStub;
import com.sap.ndb.rules.decision.table.ConditionStub;
import com.sap.ndb.rules.decision.table.DecisionTable;

import java.io.Serializable;

/**
 * RuleEditorFactory will create model dependend entries
 *
 */
public abstract  class RuleEditorFactory implements Serializable {
	
	/**
	 * To create a Decision Table entry from a decision table model
	 * @param vocabularyEntries Vocabulary Entries
	 * @param context RuleEditorAPIContext
	 * @param decisionTable Decision Table
	 * @return the DecisionTableEntry
	 */
	abstract public DecisionTableEntry createDecisionTableEntry(VocabularyEntry[] vocabularyEntries, RuleEditorAPIContext context, DecisionTable decisionTable) throws RuleEditorException;
	
	/**
	 * To create the Expression Entry for argument expressions. This is for the values in the vocabulary details page.
	 * @param argumentEntry ArgumentEntry
	 * @param vocabulary   Vocabulary
	 * @param parentStrForDuplicate Parent string for duplicate
	 * @return ExpressionEntry
	 */
	abstract public ExpressionEntry createArgumentExpressionEntry(RuleEditorAPIContext context, ArgumentEntry argumentEntry, IVocabulary vocabulary, SimpleExp exp, String parentStrForDuplicate, String parentGuid, boolean forDuplicate) throws RuleEditorException;
	
	/**
	 * To create the Definition of each Entry
	 * 
	 * @param parent Model Object of Definition Entry
	 * @param vocabulary Vocabulary
	 * @return DefinitionEntry
	 * @throws RuleEditorException
	 */
	abstract public DefinitionEntry createDefinitionEntry(RuleEditorAPIContext context , RuleEditorAPIBaseInterface parent, IVocabulary vocabulary, Variable variable, boolean createDefaultExpressionEntry,boolean forDuplicate) throws RuleEditorException;
	
	/**
	 * To create the Expression Entry of action argument expressions
	 * @param actionEntry ActionEntry
	 * @param vocabulary Vocabulary
	 * @param parentStrForDuplicate ParentStr
	 * @return ExpressionEntry
	 */
	abstract public ExpressionEntry createActionExpressionEntry(RuleEditorAPIContext context, ActionEntry actionEntry, IVocabulary vocabulary, SimpleExp exp, String parentStrForDuplicate, String parentGuid, boolean forDuplicate) throws RuleEditorException;

	/**
	 * To create the Expression Entry of definition expressions
	 * @param definitionEntry DefinitionEntry
	 * @param vocabulary Vocabulary
	 * @param parentStrForDuplicate ParentStr
	 * @return ExpressionEntry
	 */
	abstract public ExpressionEntry createDefinitionExpressionEntry(RuleEditorAPIContext context, DefinitionEntry definitionEntry, IVocabulary vocabulary, SimpleExp exp, String parentStrForDuplicate, String parentGuid, boolean forDuplicate) throws RuleEditorException;

	/**
	 * To create the Argument Entry of Expression arguments
	 * @param expEntry ChildExpressionEntry
	 * @param vocabulary Vocabulary
	 * @param indexForDuplication index used for duplicate
	 * @return ArgumentEntry
	 * @throws RuleEditorException
	 */
	abstract public ArgumentEntry createExpressionArgumentEntry(RuleEditorAPIContext context, ExpressionEntry expEntry, IVocabulary vocabulary, Argument arg, int indexForDuplication, boolean forDuplicate) throws RuleEditorException;
	
	/**
	 * To create the DT expression entries
	 * @param dtEntry 
	 * @param vocabulary
	 * @param parentStrForDuplicate
	 * @return ExpressionEntry
	 * @throws RuleEditorException
	 */
	abstract public ExpressionEntry createDtExpressionEntry(RuleEditorAPIContext context, RuleEditorAPIBaseInterface dtEntry, IVocabulary vocabulary, SimpleExp exp, String parentStrForDuplicate, String parentGuid, boolean forDuplicate) throws RuleEditorException;
	
	/**
	 * To create the decision table cells
	 * @param dtEntry entry which holds the cell 
	 * @param vocabulary Vocabulary for the entry
	 * @param actualRow The actual row number of the cell in the decision table entry
	 * @param actualColumn The actual column number of the cell in the decision table entry
	 * @return CellEntry
	 * @throws RuleEditorException
	 */
	abstract public CellEntry createCellEntry(RuleEditorAPIContext context, RuleEditorAPIBaseInterface dtEntry, IVocabulary vocabulary, int actualRow, int actualColumn) throws RuleEditorException;
	
	/**
	 * To create the condition stub entry
	 * @param dtEntry
	 * @param conditionStub
	 * @param context
	 * @param vocabulary
	 * @return ConditionStubEntry
	 */
	abstract public ConditionStubEntry createConditionStub(DecisionTableEntry dtEntry, ConditionStub conditionStub, RuleEditorAPIContext context, IVocabulary vocabulary);
	
	/** To create the action stub entry
	 * @param dtEntry
	 * @param vocabulary
	 * @param actionStub
	 * @param context
	 * @return ActionStubEntry
	 */
	abstract public ActionStubEntry createActionStub(DecisionTableEntry dtEntry, IVocabulary vocabulary, ActionStub actionStub, RuleEditorAPIContext context);
}
