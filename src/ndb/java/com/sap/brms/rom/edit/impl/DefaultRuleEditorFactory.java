/*
 * Default factory that turns model objects into rule-editor entry wrappers. Each create method
 * builds the matching implementation class from the context, parent, vocabulary and model object
 * it is given and returns it, so callers see only the entry interfaces. createDecisionTableEntry
 * wraps raw vocabulary entries in a new Vocabulary, while the other methods take an IVocabulary
 * that is already built. Only createExpressionArgumentEntry adds logic beyond construction,
 * optionally filling in a default argument value.
 */
package com.sap.brms.rom.edit.impl;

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
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.ndb.rules.core.Argument;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.core.Variable;
import com.sap.ndb.rules.decision.table.ActionStub;
import com.sap.ndb.rules.decision.table.ConditionStub;
import com.sap.ndb.rules.decision.table.DecisionTable;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.io.Serializable;

public class DefaultRuleEditorFactory extends RuleEditorFactory implements Serializable {
  private static final long serialVersionUID = 2789212010900781727L;
	public DefaultRuleEditorFactory() {
	
	}
    
	public DecisionTableEntry createDecisionTableEntry(
			VocabularyEntry[] vocEntries, RuleEditorAPIContext apiContext, DecisionTable dt) throws RuleEditorException{
		// A fresh Vocabulary is built on every call, so two tables created from the same array get
		// separate instances.
		IVocabulary vocab = new Vocabulary(vocEntries);
		DecisionTableEntry dte = new DecisionTableEntryImpl(vocab,dt, apiContext);
		return dte;
	}

	public DefinitionEntry createDefinitionEntry(RuleEditorAPIContext apiContext,
			RuleEditorAPIBaseInterface parent, IVocabulary vocab, Variable var, boolean isCommonDef, boolean isnewlyAdded) throws RuleEditorException {
		// isCommonDef and isnewlyAdded are passed through unchanged to the definition entry.
		return new DefinitionEntryImpl(apiContext, parent, vocab,var, isCommonDef, isnewlyAdded);
	}


	public ExpressionEntry createArgumentExpressionEntry(RuleEditorAPIContext apiContext,
			ArgumentEntry parent, IVocabulary vocab, SimpleExp exp, String expectedType, String dataType, boolean isDynamicValueAllowed) 
	                                                                                                          throws RuleEditorException {
		
		// The argument, action and definition expression factories differ only in parent type and
		// implementation class; expectedType, dataType and isDynamicValueAllowed pass through as
		// given.
		return new ArgumentExpressionEntryImpl(apiContext, parent, vocab, exp, expectedType, dataType, isDynamicValueAllowed);
	}


  public ExpressionEntry createActionExpressionEntry(
      RuleEditorAPIContext apiContext, ActionEntry parent, IVocabulary vocab, SimpleExp exp, String expectedType, String dataType, boolean isDynamicValueAllowed) 
                                                                                                throws RuleEditorException {
    return new ActionExpressionEntryImpl(apiContext,parent,vocab,exp,expectedType, dataType, isDynamicValueAllowed);
  }


  public ExpressionEntry createDefinitionExpressionEntry(RuleEditorAPIContext apiContext,
      DefinitionEntry parent, IVocabulary vocab, SimpleExp exp, String expectedType, String dataType, boolean isDynamicValueAllowed)
                                                                            throws RuleEditorException {
    return new DefinitionExpressionEntryImpl(apiContext,parent,vocab,exp,expectedType, dataType, isDynamicValueAllowed);
  }
  
  public ArgumentEntry createExpressionArgumentEntry(RuleEditorAPIContext apiContext, ExpressionEntry parent, IVocabulary vocab, 
      Argument argument, int index, boolean setDefaultArgValue) throws RuleEditorException {
    
    // index is handed to the entry unchanged, together with the argument model object.
    ArgumentEntry argEntry = new ExpressionArgumentEntryImpl(apiContext, parent, vocab, argument, index);
    
    if (setDefaultArgValue) {
      try {
        // A failure while setting the default is logged at level 2, and the entry is still
        // returned without its default value.
        DefaultRuleEditorUtil.setDefaultValueInArgument(argEntry, vocab);
      } catch (RuleEditorException e) {
        REAPIActivator.getLogger().log(e.getLocalizedMessage(), e, 2);
      }
    }
    
    return argEntry;
  }


  public ExpressionEntry createDtExpressionEntry(RuleEditorAPIContext apiContext,
      RuleEditorAPIBaseInterface parent, IVocabulary vocab, SimpleExp exp, String expectedType, String dataType, boolean isDynamicValueAllowed) 
                                                                                            throws RuleEditorException {
    // Unlike the other expression factories, this one accepts any editor API object as the parent.
    return new DtExpressionEntryImpl(apiContext, parent, vocab, exp, expectedType, dataType, isDynamicValueAllowed);
  }

	public CellEntry createCellEntry(RuleEditorAPIContext context,
			RuleEditorAPIBaseInterface parent, IVocabulary vocab, int slIndex,int cellIndex) 
	                                                    throws RuleEditorException {
		// slIndex and cellIndex are passed through unchanged to the cell entry.
		CellEntry ce = new CellEntryImpl(context, parent, vocab, slIndex, cellIndex);
		return ce;
	}

	public ConditionStubEntry createConditionStub(DecisionTableEntry parent,
			ConditionStub cs, RuleEditorAPIContext apiContext, IVocabulary vocab) {
		// Neither stub factory declares RuleEditorException, unlike the entry factories above.
		return new ConditionStubEntryImpl(parent,cs, apiContext, vocab);
	}

	public ActionStubEntry createActionStub(DecisionTableEntry parent, IVocabulary vocab, 
			ActionStub as, RuleEditorAPIContext apiContext) {
    // The order differs here: this method takes the parent before the vocabulary, while the
    // ActionStubEntryImpl constructor takes the vocabulary first.
    return new ActionStubEntryImpl(vocab, parent, as, apiContext);
	}

	

	
}
