package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.LocalVariable;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.RulesetFunctionSignature;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.util.ArrayHelper;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.RulesetFunctionSignatureEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;
import com.sap.brms.rom.edit.validation.impl.RulesetValidator;
import com.sap.brms.util.uid.GUIDGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Entries of this ruleset live in two managers: resources for loaded entries and
 * newlyAddedResources for entries added since. Lookups check resources first and
 * newlyAddedResources second.
 */
public class RulesetEntryImpl implements RulesetEntry, Cloneable, AbstractRuleEditorOperations, Serializable {

    private boolean isCommentChanged = false;
    
    protected RuleEditorAPIContext apiContext;

    protected OrderedResourceManager resources;
    protected OrderedResourceManager newlyAddedResources;

    protected Ruleset ruleset;

    protected AliasSet aSet;
    protected AliasSet varASet;
    protected AliasSet commonVarASet;

    protected ProjectEntryImpl projectEntry;

    /**
     * Saves every child rule, decision table, definition and mutex from both managers, then the
     * ruleset itself. Children come first so the ruleset save runs after all of them.
     */
    public void callSaveRecursivelyOnAllChildren() throws RuleEditorException {

        List ruleEntryList = resources.getAllObject("RuleEntry");
        int ruleEntrySize = ruleEntryList.size();
        RuleEntryImpl ruleEntryImpl = null;
        for (int i = ruleEntrySize - 1; i >= 0; i--) {
            ruleEntryImpl = (RuleEntryImpl) ruleEntryList.get(i);
            ruleEntryImpl.callSaveRecursivelyOnAllChildren();
        }
        
        ruleEntryList = newlyAddedResources.getAllObject("RuleEntry");
        ruleEntrySize = ruleEntryList.size();
        for (int i = ruleEntrySize - 1; i >= 0; i--) {
            ruleEntryImpl = (RuleEntryImpl) ruleEntryList.get(i);
            ruleEntryImpl.callSaveRecursivelyOnAllChildren();
        }

        List dtEntryList = resources.getAllObject("DecisionTableEntry");
        int dtEntrySize = dtEntryList.size();
        DecisionTableEntryImpl dtEntryImpl = null;
        for (int i = dtEntrySize - 1; i >= 0; i--) {
            dtEntryImpl = (DecisionTableEntryImpl) dtEntryList.get(i);
            dtEntryImpl.callSaveRecursivelyOnAllChildren();
        }
        
        dtEntryList = newlyAddedResources.getAllObject("DecisionTableEntry");
        dtEntrySize = dtEntryList.size();
        for (int i = dtEntrySize - 1; i >= 0; i--) {
            dtEntryImpl = (DecisionTableEntryImpl) dtEntryList.get(i);
            dtEntryImpl.callSaveRecursivelyOnAllChildren();
        }

        // Definitions are read from the keys, not the values. The cast holds because
        // copyDefinitionEntry registers each definition with the entry itself as its key.
        List defEntryList = resources.getAllKeys("DefinitionEntry");
        int defEntrySize = defEntryList.size();
        DefinitionEntryImpl defEntryImpl = null;
        for (int i = defEntrySize - 1; i >= 0; i--) {
            defEntryImpl = (DefinitionEntryImpl) defEntryList.get(i);
            defEntryImpl.callSaveRecursivelyOnAllChildren();
        }

        defEntryList = newlyAddedResources.getAllKeys("DefinitionEntry");
        defEntrySize = defEntryList.size();
        defEntryImpl = null;
        for (int i = defEntrySize - 1; i >= 0; i--) {
            defEntryImpl = (DefinitionEntryImpl) defEntryList.get(i);
            defEntryImpl.callSaveRecursivelyOnAllChildren();
        }

        List mutexEntryList = resources.getAllKeys("MutexEntry");
        int meListSize = mutexEntryList.size();
        MutexEntryImpl mutextEntryImpl = null;
        for (int i = meListSize - 1; i >= 0; i--) {
            mutextEntryImpl = (MutexEntryImpl) mutexEntryList.get(i);
            mutextEntryImpl.callSaveRecursivelyOnAllChildren();
        }

        mutexEntryList = newlyAddedResources.getAllKeys("MutexEntry");
        meListSize = mutexEntryList.size();
        mutextEntryImpl = null;
        for (int i = meListSize - 1; i >= 0; i--) {
            mutextEntryImpl = (MutexEntryImpl) mutexEntryList.get(i);
            mutextEntryImpl.callSaveRecursivelyOnAllChildren();
        }

        // The ruleset saves itself only after every child entry has been saved.
        save();
    }

    public boolean isCommentChanged() {
        return isCommentChanged;
    }

    public void setCommentChanged(boolean commentChanged) {
        isCommentChanged = commentChanged;
    }

    public RuleEditorAPIBaseInterface getParent() {
        return projectEntry;
    }

    /**
     * Builds the type list in this order: primitive types, then visible alias-set classes, then
     * wrapper types, then other Java types. Array types and duplicates are dropped. Value-list
     * data types come next, and "void" goes last only when isAssignable is false.
     */
    public String[] getChoicesForDefinitionReturnType(boolean isAssignable) {
        List addedClasses = aSet.getClasses();
        aSet.getReturnTypes();
        List typeList = new ArrayList();
        
        for (int i = 0; i < primitiveReturnType.length; i++) {
            if (!typeList.contains(primitiveReturnType[i])) {
                typeList.add(primitiveReturnType[i]);
            }
        }

        for (Object obj : addedClasses) {
            if (obj instanceof String) {
                String className = (String)obj;
                // Alias-set class entries that contain ':' are never offered.
                int index = className.indexOf(":");
                if (index == -1) {
                    boolean isClassVisible = aSet.isClassVisible(className);
                    if (isClassVisible) {
                        typeList.add(className);
                    }
                }
            }
        }
        
        // Remove internal helper classes that are not offered as types
        typeList.remove("com.sap.brms.qrules.network.ConnUtil");
        typeList.remove("com.sap.brms.pubutils.FunctionsUtil");
        typeList.remove("com.sap.brms.pubutils.TimeUnit"); 
        // Remove the classes which are deactivated
        List deactivatedClasses = getDeactivatedClasses();
        // This removal happens before the wrapper and other Java types are appended. A deactivated
        // class that is also in those arrays is therefore added back.
        typeList.removeAll(deactivatedClasses);
        
        for (int i = 0; i < wrapperReturnType.length; i++) {
            if (!typeList.contains(wrapperReturnType[i])) {
                typeList.add(wrapperReturnType[i]);
            }
        }
        for (int i = 0; i < otherJavaReturnType.length; i++) {
            if (!typeList.contains(otherJavaReturnType[i])) {
                typeList.add(otherJavaReturnType[i]);
            }
        }

        // Drops array types and any duplicate names still in typeList.
        List finalList = new ArrayList();
        for (int i = 0; i < typeList.size(); i++) {
            String className = (String) typeList.get(i);
            if (!ArrayHelper.isArrayType(className)) {
                if(!finalList.contains(className)) {            	
                    finalList.add(className);
                }
            }
        }

        // Add the enumerated types defined as the valuelist at the end
        // of the choice list
        List dataTypes = aSet.getAllDataTypes();
        // Data types are appended after deduplication, and only when they hold at least one value.
        for (int i = 0; i < dataTypes.size(); i++) {
            DataType dataType = (DataType) dataTypes.get(i);
            List enumeratedDatas = dataType.getAllData();
            if (enumeratedDatas.size() > 0) {
                String dataTypeName = dataType.getDataTypeName();
                finalList.add(dataTypeName);
            }
        }

        // A void return type is offered only for definitions that cannot be assigned.
        if (!isAssignable) {
            finalList.add("void");
        }
        
        return (String[]) finalList.toArray(new String[finalList.size()]);
    }
    
    public String[] getChoicesForDefinitionGenericReturnType() {
        return DefaultRuleEditorUtil.getChoicesForGenericReturnType(aSet);
    }

    /**
     * Returns the cached signature entry from either manager. Otherwise it creates one from the
     * ruleset and caches it in resources under a fixed key. Returns null when the ruleset has no
     * signature.
     */
    public RulesetFunctionSignatureEntry getRulesetFunctionSignatureEntry() throws RuleEditorException {
        RulesetFunctionSignatureEntry functionSignatureEntry = (RulesetFunctionSignatureEntry) resources.getResource("RulesetFunctionSignature", "RulesetFunctionSignature");
        if (functionSignatureEntry == null) {
            functionSignatureEntry = (RulesetFunctionSignatureEntry) newlyAddedResources.getResource("RulesetFunctionSignature", "RulesetFunctionSignature");
        }
        if (functionSignatureEntry == null) {
            RulesetFunctionSignature functionSignature = ruleset.getRulesetFunctionSignature();
            if (functionSignature != null) {
                functionSignatureEntry = new RulesetFunctionSignatureEntryImpl(apiContext, projectEntry, this, aSet, varASet, functionSignature, false);
                resources.putResource("RulesetFunctionSignature", "RulesetFunctionSignature", functionSignatureEntry);
            }
        }
        return functionSignatureEntry;
    }

    /**
     * Does nothing when the ruleset has no function signature.
     */
    protected void initializeRulesetFunctionSignatureEntry() throws RuleEditorException {
        RulesetFunctionSignature functionSignature = ruleset.getRulesetFunctionSignature();
        if (functionSignature == null) {
            return;
        }
        ((BaseRuleEditorAPIContext) apiContext).getReFactory();
        RulesetFunctionSignatureEntry functionSignatureEntry = new RulesetFunctionSignatureEntryImpl(apiContext, projectEntry, this, aSet, varASet, functionSignature, false);
        resources.putResource("RulesetFunctionSignature", "RulesetFunctionSignature", functionSignatureEntry);
    }
    
    /**
     * Returns diagnostics only when validation finds an error, and null after a successful copy.
     * Any failure is rethrown as a RuleEditorException that carries only the message.
     */
    public List<IValidationDiagnostic> copyDecisionTableEntry(DecisionTableEntry dtEntry, boolean validate) throws RuleEditorException {
        try {
            String dtName = dtEntry.getName();

            // Validate the entity before copying
            if (validate) {
                RulesetValidator rv = new RulesetValidator();
                List<IValidationDiagnostic> vd = rv.validatedecisiontable(dtEntry, this);
                if (vd != null && vd.size() > 0) {
                    if (checkValidationDignosticForError(vd)) {
                        return vd;
                    }
                }
            }

            // The free name is chosen before the copy is registered, because the name is the
            // registration key.
            String validName = getAValidNameForTheEntity(dtName, dtEntry);
            DecisionTableEntryImpl dtImpl = (DecisionTableEntryImpl) dtEntry;
            DecisionTable originalDT = dtImpl.getDecisionTable();
            // The copy gets its own name and a new "DT" GUID so it does not collide with the
            // source table.
            DecisionTable dt = (DecisionTable) originalDT.clone();
            String guid = GUIDGenerator.generateGUID("DT");
            dt.setName(validName);
            dt.setGuid(guid);
            DecisionTableEntryImpl newDTImpl = new DecisionTableEntryImpl(this, dt, true, apiContext);
            newlyAddedResources.putResource("DecisionTableEntry", validName, newDTImpl);
            newDTImpl.save();

            RulesetInterfaceEntry sourceRSEntry = dtEntry.getRulesetEntry();
            // References are resolved again only when the source table belongs to a different
            // ruleset.
            if (this != sourceRSEntry) {
                // Copied from another ruleset: re-resolve the references
                resolveReferencesWithDT(newDTImpl);
            }
            return null;
        } catch (Exception ex) {
            throw new RuleEditorException(ex.getMessage());
        }
    }

    /**
     * Tries names until the conflict checks stop throwing, with no upper bound on attempts. For
     * example, if "Rate" is taken the next tries are "Copy of Rate", "Copy(1) of Rate", "Copy(2)
     * of Rate". Definitions use "Copy1 of Rate" instead. Entities that are not decision tables,
     * rules or definitions are returned unchanged.
     */
    private String getAValidNameForTheEntity(String entityName, RuleEditorAPIBaseInterface apiBaseInterface ) {
        boolean found = true;
        String oldEntityName = entityName;
        int index = 0;
        while (found) {
            try {
                if (apiBaseInterface instanceof DecisionTableEntry) {
                    checkNamingConflictForDecisionTable(entityName);
                } else if (apiBaseInterface instanceof RuleEntry) {
                    checkNamingConflictForRule(entityName);
                } else if (apiBaseInterface instanceof DefinitionEntry) {
                    // Definition names must be free in both the project's shared resources and
                    // this ruleset.
                    SharedResourceEntryImpl sharedResourceEntry = (SharedResourceEntryImpl)projectEntry.getSharedResourceEntry();
                    sharedResourceEntry.checkNamingConflictForNormalDef(entityName);
                    checkNamingConflictForNormalDef(entityName);                    
                }  
                // If the new name does not cause naming conflict, use this name
                found = false;
            } catch (RuleEditorException e) {
                if (index == 0) {
                    entityName = "Copy of " + entityName;
                } else {
                    // After the first attempt, names are built from the original name, so "Copy
                    // of" prefixes never stack.
                    String indexString =  "(" + index + ")";
                    if (apiBaseInterface instanceof DefinitionEntry) {
                        entityName = "Copy" + index + " of " + oldEntityName;
                    } else {
                        entityName = "Copy" + indexString + " of " + oldEntityName;
                    }
                }
                index++;
            }
        }
        return entityName;
    }
    
    public List<IValidationDiagnostic> copyDefinitionEntry(DefinitionEntry definitionEntry, boolean validate) throws RuleEditorException {
       boolean isAssignable = definitionEntry.isDefinitionVariableType();
       return copyDefinitionEntry(definitionEntry, validate, isAssignable);
    }

    public List<IValidationDiagnostic> copyDefinitionEntry(DefinitionEntry definitionEntry, boolean validate, boolean isAssignable) throws RuleEditorException {

        try {
            String defName = definitionEntry.getName();

            // Validate the entity before copying
            if (validate) {
                RulesetValidator rv = new RulesetValidator();
                List<IValidationDiagnostic> vd = rv.validateVariable(definitionEntry, this);
                if (vd != null && vd.size() > 0) {
                    if (checkValidationDignosticForError(vd)) {
                        return vd;
                    }
                }
            }

            String validName = getAValidNameForTheEntity(defName, definitionEntry);
            Variable var = createVariableCopy(definitionEntry, validName);
            // The copy is never a shared resource, even when the source was one.
            var.setAssignable(isAssignable);
            var.setSharedResource(false);

            DefinitionEntryImpl currEntry = new DefinitionEntryImpl(apiContext, projectEntry, this, aSet, varASet, commonVarASet, var, false, true);
            // The copy's name is checked for uniqueness across the whole project, not just this
            // ruleset.
            currEntry.setCheckForUniquenessOfNameInEntireProject(true);
            // Unlike rules and decision tables, which are keyed by name, a definition is stored
            // with the entry as both key and value.
            newlyAddedResources.putResource("DefinitionEntry", currEntry, currEntry);
            currEntry.save();
            return null;
        } catch (Exception ex) {
            throw new RuleEditorException(ex.getMessage());
        }
    }

    /**
     * Local definitions are rebuilt from the working local variable. Their generic type and
     * right-hand value are cloned, so the copy does not share them with the source. Other
     * definitions clone the whole variable. Every copy gets a fresh "VAR" GUID.
     */
    private Variable createVariableCopy(DefinitionEntry defEntry, String newName) throws CloneNotSupportedException {
        Variable var = null;
        if (defEntry instanceof LocalDefinitionEntryImpl) {
            LocalDefinitionEntryImpl localDef = (LocalDefinitionEntryImpl) defEntry;
            LocalVariable localVar = localDef.getWorkingLocalVariable();
            AbstractGenericType genericType = localVar.getGenericReturnType();
            if (genericType != null) {
                genericType = (AbstractGenericType) genericType.clone();
            }
            String type = localVar.getType();
            Expression value = localDef.getRHSValue();
            if (value != null) {
                value = (Expression) value.clone();
            }
            var = new Variable(newName, type, value, genericType);
        } else {
            Variable originalVar = ((DefinitionEntryImpl) defEntry).getVariable();
            var = (Variable) originalVar.clone();
            var.setName(newName);
        }

        String guid = GUIDGenerator.generateGUID("VAR");
        if (var != null) {
            var.setGuid(guid);
        }
        return var;
    }

    /**
     * Same contract as copyDecisionTableEntry. The source rule must be an ActionRule; otherwise
     * the cast failure is rethrown as a RuleEditorException.
     */
    public List<IValidationDiagnostic> copyRuleEntry(RuleEntry ruleEntry, boolean validate) throws RuleEditorException {
        try {
            String ruleName = ruleEntry.getName();

            // Validate the entity before copying
            if (validate) {
                RulesetValidator rv = new RulesetValidator();
                List<IValidationDiagnostic> vd = rv.validateRule(ruleEntry, this);
                if (vd != null && vd.size() > 0) {
                    if (checkValidationDignosticForError(vd)) {
                        return vd;
                    }
                }
            }

            String validName = getAValidNameForTheEntity(ruleName, ruleEntry);
            String guid = GUIDGenerator.generateGUID("AR");
            RuleEntryImpl ruleImpl = (RuleEntryImpl) ruleEntry;
            ActionRule orgar = (ActionRule) ruleImpl.getRule();
            ActionRule ar = (ActionRule) orgar.clone();
            ar.setGUID(guid);
            ar.setName(validName);

            RuleEntry entry = new RuleEntryImpl(apiContext, projectEntry, this, aSet, varASet, commonVarASet, ar, true);

            RulesetInterfaceEntry sourceRSEntry = ruleEntry.getRulesetEntry();
            newlyAddedResources.putResource("RuleEntry", validName, entry);
            entry.save();

            // For a rule from another ruleset, preconditions and evaluate-decision-table actions
            // are re-pointed first, then the remaining references are resolved.
            if (this != sourceRSEntry) {
                handlePreconditions(entry, ruleEntry);
                handleEvaluateDTActions(entry, ruleEntry);
                resolveReferencesWithRule(entry);
            }
            return null;
        } catch (Exception ex) {
            throw new RuleEditorException(ex.getMessage());
        }
    }

    /**
     * Pairs the source and copied preconditions by index. Nothing is changed if either array is
     * null or their lengths differ. Preconditions whose rule cannot be resolved keep their old
     * reference.
     */
    private void handlePreconditions(RuleEntry currentRuleEntry, RuleEntry ruleEntry) {
        PreconditionEntry[] currentPreconditions = currentRuleEntry.getPreconditions();
        PreconditionEntry[] sourcePreconditions = ruleEntry.getPreconditions();

        if((sourcePreconditions == null) || (currentPreconditions == null)) {
            return;
        }

        if (sourcePreconditions.length != currentPreconditions.length) {
            return;
        }

        for (int index = 0; index < sourcePreconditions.length; index++) {
            PreconditionEntry precondition = sourcePreconditions[index];
            ReferenceEntityHolder holder = precondition.getReferenceRuleDetails();
            String precName = holder.getEntityName();

            RuleEntry precRule = resolveRuleReference(holder.getRulesetName(), precName);
            if (precRule != null) {
                // The holder is rebuilt with this project's name and the ruleset where the rule
                // was actually found. The negation flag is kept.
                holder = new ReferenceEntityHolder(getProjectName(), precRule.getRulesetEntry().getRulesetName(), precName, ReferenceEntityHolder.ReferenceEntityType.Rule);
                try {
                    currentPreconditions[index].setReferenceRuleDetails(holder, precondition.isNegated());
                } catch (RuleEditorException e) {
                    // A failure on one precondition is logged at INFO, and the remaining
                    // preconditions are still processed.
                    InternalLogger.log(RulesetEntryImpl.class, e.getLocalizedMessage(), e, Level.INFO, new String[] { "handlePreconditions" });
                }
            }
        }
    }

    /**
     * Returns null when the named ruleset does not exist in the project. A rule is looked up there
     * only if that ruleset is reusable; otherwise it falls back to a rule of the same name in this
     * ruleset. Lookup errors are logged, not thrown, and null is returned when neither lookup
     * finds the rule.
     */
    protected RuleEntry resolveRuleReference(String holderRulesetName, String ruleName) {
        RulesetInterfaceEntry holderRuleset = RuleEditorHelper.getRulesetInterfaceEntry(getProjectEntry(), holderRulesetName);
        RuleEntry ruleEntry = null;
        if (holderRuleset == null) {
            return null;
        }

        try {
            if ((holderRuleset != null) && (holderRuleset.isReusable())) {
                ruleEntry = holderRuleset.getRule(ruleName);
            }
        } catch (RuleEditorException e) {
            InternalLogger.log(RulesetEntryImpl.class, e.getLocalizedMessage(), e, Level.INFO, new String[] { "resolveRuleReference" });
        }

        if (ruleEntry == null) {
            try {
                ruleEntry = getRule(ruleName);
            } catch (RuleEditorException e) {
                InternalLogger.log(RulesetEntryImpl.class, e.getLocalizedMessage(), e, Level.INFO, new String[] { "resolveRuleReference" });
            }
        }

        return ruleEntry;
    }
}
