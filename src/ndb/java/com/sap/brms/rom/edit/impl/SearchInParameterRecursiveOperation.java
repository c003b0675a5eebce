package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.ndb.rules.core.AbstractReference;
import com.sap.ndb.rules.core.SimpleExp;
import com.sap.ndb.rules.core.VariableReference;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;

/**
 * The Class SearchInParameterRecursiveOperation extends
 * {@link AbstractRuleEdiorRecursiveOperation} and creates a list of all
 * IN-parameters present in the particular item It recursively goes through the
 * complete item and removes duplicates , if any.
 * 
 */
public class SearchInParameterRecursiveOperation extends
        AbstractRuleEdiorRecursiveOperation implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * A set, so each parameter name is recorded once, in no defined order.
     */
    private Set<String> inParamsSet = null;

    public SearchInParameterRecursiveOperation() {
        inParamsSet = new HashSet<String>(0);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.sap.brms.rom.edit.impl.AbstractRuleEdiorRecursiveOperation#operateOnExpression
     * (com.sap.brms.rom.edit.ExpressionEntry)
     */
    @Override
    public void operateOnExpression(ExpressionEntry expressionEntry) {
        // Only expressions whose reference is a VariableReference are considered.
        BaseExpressionEntryImpl baseExpressionEntryImpl = (BaseExpressionEntryImpl) expressionEntry;

        SimpleExp simpleExp = baseExpressionEntryImpl.exp;

        AbstractReference ref = simpleExp.getAbstractreference();

        if (!(ref instanceof VariableReference)) {
            return;
        }

        VariableReference varRef = (VariableReference) ref;
        // Get the name of parameter or definition present in the expression
        String paramName = varRef.getVarname();
        RuleEditorAPIBaseInterface parentOfExp = expressionEntry.getParent();
        // Get the parent level and operate recursively for any entity
        if (parentOfExp instanceof ConditionStubEntry) {
            operateOnCalculatedVariable(parentOfExp, paramName);
        } else if (parentOfExp instanceof CellEntry) {
            CellEntry cellEntry = (CellEntry) parentOfExp;
            RuleEditorAPIBaseInterface parentOfCell = cellEntry.getParent();
            operateOnCalculatedVariable(parentOfCell, paramName);
        } else if (parentOfExp instanceof DefinitionEntry) {
            operateOnCalculatedVariable(parentOfExp, paramName);
        }
    }

    /**
     * This private method is called in case of CS, AS, Definition Checks if
     * Definition is present and obtains it
     * 
     * @param parentEntry
     *            - the entry containing the expression
     * @param varName
     *            - name of variable
     */
    private void operateOnCalculatedVariable(
            RuleEditorAPIBaseInterface parentEntry, String varName) {
        // Stub lookups go through the decision table's vocabulary, and definition lookups through
        // the enclosing IVocabulary. A name that resolves to no definition is not recorded.
        DefinitionEntryImpl def = null;
        DecisionTableEntry dtEntry = null;

        try {
            // Get the definition object
            if (parentEntry instanceof ConditionStubEntry) {
                ConditionStubEntry cse = (ConditionStubEntry) parentEntry;
                dtEntry = (DecisionTableEntry) cse.getParent();
                def = (DefinitionEntryImpl) dtEntry.getVocabulary()
                        .getDefinition(varName);

            } else if (parentEntry instanceof ActionStubEntry) {
                ActionStubEntry ase = (ActionStubEntry) parentEntry;
                dtEntry = (DecisionTableEntry) ase.getParent();
                def = (DefinitionEntryImpl) dtEntry.getVocabulary()
                        .getDefinition(varName);
            } else if (parentEntry instanceof DefinitionEntry) {
                DefinitionEntry parentDef = (DefinitionEntry) parentEntry;
                RuleEditorAPIBaseInterface container = parentDef.getParent();
                if (container instanceof IVocabulary) {
                    def = (DefinitionEntryImpl) ((IVocabulary) container)
                            .getDefinition(varName);
                }
            }
        } catch (RuleEditorException exception) {
            REAPIActivator.getLogger().log(exception.getLocalizedMessage(),
                    exception, IStatus.ERROR);
        }

        // If def is not null
        if (null != def) {
            try {
                // Verify if definition is CA or normal definition
                if (def.isCalculatedAttribute()) {
                    SearchInParameterRecursiveOperation inParamRecursiveOp = new SearchInParameterRecursiveOperation();
                    def.operateRecursively(inParamRecursiveOp);
                    List<String> inParamsOfCalcAttr = inParamRecursiveOp
                            .getAllInParameterNames();
                    inParamsSet.addAll(inParamsOfCalcAttr);
                } else {
                    inParamsSet.add(varName);
                }

            } catch (RuleEditorException exception) {
                REAPIActivator.getLogger().log(exception.getLocalizedMessage(),
                        exception, IStatus.ERROR);
            }
        }
    }

    /**
     * Gets the all in parameter names.
     * 
     * @return the all in parameter names
     */
    public List<String> getAllInParameterNames() {
    	
        // A new list is returned on each call, empty if nothing was found, in the set's iteration
        // order.
        List<String> paramList = new ArrayList<String>(0);
        paramList.addAll(this.inParamsSet);
        return paramList;
    }
}
