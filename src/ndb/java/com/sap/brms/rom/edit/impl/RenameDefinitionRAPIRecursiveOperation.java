/*
 * Renames a definition in a vocabulary item from oldName to newName, covering definitions,
 * variable aliases, variables, decision tables and expressions. The constructor builds one
 * RenameVariableOperation, and every operateOn hook hands it to the model objects it reaches
 * through doRecursive. A hook can also change an entry's own name fields or alias names directly.
 * For decision tables, condition stubs, action stubs and expressions, both the current and the
 * original copy are passed to that operation. RuleEditorExceptions are logged at ERROR level and
 * not rethrown; any failure in a decision table is logged as a WARNING.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.VocabularyEntry;
import com.sap.ndb.rules.alias.Alias;
import com.sap.ndb.rules.alias.AliasSet;
import com.sap.ndb.rules.alias.BaseAlias;
import com.sap.ndb.rules.core.Variable;
import com.sap.ndb.rules.core.operations.AbstractRecursiveOperation;
import com.sap.ndb.rules.core.operations.RenameVariableOperation;
import com.sap.ndb.rules.decision.table.ActionStub;
import com.sap.ndb.rules.decision.table.ConditionStub;
import com.sap.ndb.rules.decision.table.DecisionTable;
import com.sap.ndb.rules.utils.AliassetUtil;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.IStatus;

/**
 * The Class RenameDefinitionRAPIRecursiveOperation goes through all the
 * entities in the item to change the name of the definition "oldName" to
 * "newName" on the Vocabulary level
 * 
 */
public class RenameDefinitionRAPIRecursiveOperation extends
        AbstractRuleEdiorRecursiveOperation implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -3226774630493631990L;

    /** The old name. */
    protected String oldName;

    /** The new name. */
    protected String newName;

    /**
     * Shared rename operation. It is built once with the same old and new names, and each hook
     * applies this same instance to the model objects it visits.
     */
    protected AbstractRecursiveOperation op;

    /**
     * Instantiates a new rename definition rea recursive operation.
     * 
     * @param aOldName
     *            the a old name
     * @param aNewName
     *            the a new name
     * @param supportedLocals
     *            the supported locales (not used)
     */
    public RenameDefinitionRAPIRecursiveOperation(String aOldName,
            String aNewName, Locale[] supportedLocals)
            throws RuleEditorException {
        // Null or empty names are rejected up front, so every hook can compare against non-empty
        // names.
        if (aOldName == null || aNewName == null || "".equals(aOldName)
                || "".equals(aNewName)) {
            throw new RuleEditorException(
                    "Definition oldName or newName can not be null");
        }
        oldName = aOldName;
        newName = aNewName;
        // The operation is created here, so every later hook renames with exactly these two names.
        op = new RenameVariableOperation(aOldName, aNewName);
    }

    /**
     * Renames the variable of the alias and, where the alias name still equals
     * the old default name, sets it to the new default name.
     * 
     * @param varAlias
     *            the alias of the renamed variable
     */
    protected void updateVariableAliasOnRename(Alias varAlias) {
        if (varAlias == null) {
            return;
        }

        // The default name is read before and after the member's variable name changes. The alias
        // name is replaced only when it still equals the old default, so any other alias name
        // stays as it is.
        String oldDefaultAliasName = varAlias.getDefaultName();
        varAlias.getMember().setVarname(this.newName);
        String newDefaultAliasName = varAlias.getDefaultName();
        
        //First set the alias name for the default locale.
        String locale = null;
        // With a null locale, this block and the next one read the same entry. Once the first has
        // replaced the name, the second matches again only if the old and new default names are
        // equal.
        String aliasName = varAlias.getAliasName(locale);
        if (aliasName != null && aliasName.equals(oldDefaultAliasName)) {
            varAlias.setAliasName(newDefaultAliasName, locale);
        }
        
        //Set the AliasName for the default Locale
        aliasName = varAlias.getAliasName(null);
        if (aliasName != null && aliasName.equals(oldDefaultAliasName)) {
            varAlias.setAliasName(newDefaultAliasName, null);
        }
    }

    @Override
    public void operateOnVocabulary(VocabularyEntry vocabEntry) {
        // A null vocabulary fails with IllegalArgumentException, which is not caught below, unlike
        // the RuleEditorExceptions that are only logged.
        if (vocabEntry == null) {
            throw new IllegalArgumentException("Vocabulary Entry can not be null");
        }
        try {
            // Definitions are handled first through operateOnDefinition. Each one whose name
            // equals oldName gets its name, metadata and variable renamed before the aliases are
            // touched.
            DefinitionEntry[] definitions = vocabEntry.getDefinitions();
            if (definitions != null) {
                for (DefinitionEntry definitionEntry : definitions) {
                    this.operateOnDefinition(definitionEntry);
                }
            }

            if (oldName == null) {
                throw new RuleEditorException(
                        "Old name of the definition can not be null");
            }
            AliasSet aliasSet = vocabEntry.getAliasSet();
            // Update AliasSet if not null
            if (aliasSet != null) {
                // Looks up the aliases in the set that refer to oldName; only these are rewritten.
                List<BaseAlias> baseAlias = AliassetUtil
                        .getAliasesContainingVariable(aliasSet, oldName, false);

                if (baseAlias != null) {
                    for (int i = 0; i < baseAlias.size(); i++) {
                        Alias alias = (Alias) baseAlias.get(i);
                        if (null != alias) {
                            // Each alias is removed, updated and added back, so an updated alias
                            // ends up at the end of the basealias list.
                            aliasSet.getBasealias().remove(alias);
                            updateVariableAliasOnRename(alias);
                            aliasSet.getBasealias().add(alias);
                        }
                    }
                }
            }

        } catch (RuleEditorException exception) {
            REAPIActivator.getLogger().log(exception.getLocalizedMessage(),
                    exception, IStatus.ERROR);
        }

        // Variables are processed outside the try block, so they are renamed even when the alias
        // step logged an error.
        List<Variable> variableList = vocabEntry.getVariables();
        if (variableList != null) {
            for (Variable variable : variableList) {
                variable.doRecursive(op);
            }
        }
    }

    @Override
    public void operateOnDefinition(DefinitionEntry definitionEntry) {
        if (definitionEntry == null) {
            throw new IllegalArgumentException("Definition Entry is null");
        }
        // The constructor guarantees both names are non-null, so a matching entry always reaches
        // the rename.
        if (oldName != null && newName != null) {
            try {
                String defName = definitionEntry.getName();
                // Example: with oldName "rate" and newName "netRate", an entry named "rate" has
                // its name, its initial metadata name and its variable renamed. An entry named
                // "rateX" is left unchanged.
                if (oldName.equals(defName)) {
                    definitionEntry.setName(newName);
                    DefinitionEntryImpl defImpl = (DefinitionEntryImpl) definitionEntry;
                    // The initial metadata kept inside the implementation is renamed as well, so
                    // it carries the same name as the entry.
                    DefinitionEntryImpl.DefinitionMetaData dmd = defImpl.initialDefinitionMetaData;
                    dmd.setName(newName);
                    Variable variable = defImpl.variable;
                    variable.doRecursive(op);
                }
            } catch (RuleEditorException exception) {
                REAPIActivator.getLogger().log(exception.getLocalizedMessage(),
                        exception, IStatus.ERROR);
            }
        }
    }

    @Override
    public void operateOnDecisionTable(DecisionTableEntry decisionTableEntry) {
        try {
            // The current and the original decision table both receive the rename, so neither copy
            // keeps the old name.
            DecisionTable decisionTable = ((DecisionTableEntryImpl) decisionTableEntry)
                    .getDecisionTable();
            decisionTable.doRecursive(op);

            DecisionTable originalDecisionTable = ((DecisionTableEntryImpl) decisionTableEntry)
                    .getOriginalDecisionTable();
            originalDecisionTable.doRecursive(op);

            ConditionStubEntryImpl hCSEntryImpl = (ConditionStubEntryImpl) decisionTableEntry
                    .getHConditionStubEntry();
            // The horizontal condition stub may be missing and is skipped when null. Vertical
            // condition stubs and action stubs are walked by index, each with both its current and
            // its original stub.
            if (hCSEntryImpl != null)
            {
                ConditionStub conditionStub = hCSEntryImpl.getConditionStub();
                ConditionStub originalConditionStub = hCSEntryImpl
                        .getOriginalConditionStub();
                conditionStub.doRecursive(op);
                originalConditionStub.doRecursive(op);
            }

            int count = decisionTableEntry.getVConditionStubEntriesCount();
            for (int i = 0; i < count; i++) {
                ConditionStubEntryImpl conditionStubEntry = (ConditionStubEntryImpl) decisionTableEntry
                        .getVConditionStubEntryAt(i);
                ConditionStub conditionStub = conditionStubEntry
                        .getConditionStub();
                conditionStub.doRecursive(op);
                ConditionStub originalConditionStub = conditionStubEntry
                        .getOriginalConditionStub();
                originalConditionStub.doRecursive(op);
            }
            count = decisionTableEntry.getActionStubEntriesCount();
            for (int i = 0; i < count; i++) {
                ActionStubEntryImpl actionStubEntry = (ActionStubEntryImpl) decisionTableEntry
                        .getActionStubEntryAt(i);
                ActionStub actionStub = actionStubEntry.getActionStub();
                actionStub.doRecursive(op);
                ActionStub originalActionStub = actionStubEntry
                        .getOriginalActionStub();
                originalActionStub.doRecursive(op);
            }

        } catch (Exception ex) {
            // Any exception, including a failed cast, is logged as a warning. Parts already
            // renamed stay renamed and the rest of the table is left as it was.
            REAPIActivator.getLogger().log(ex.getLocalizedMessage(), ex,
                    IStatus.WARNING);
        }
    }

    /**
     * Operate recursively on expression
     */
    @Override
    public void operateOnExpression(ExpressionEntry expressionEntry) {
        // The rename is applied to the original expression and then to the current one, so both
        // copies agree.
        BaseExpressionEntryImpl baseExpressionEntryImpl = (BaseExpressionEntryImpl) expressionEntry;
        baseExpressionEntryImpl.originalExp.doRecursive(op);
        baseExpressionEntryImpl.exp.doRecursive(op);
    }
}
