/*
 * Checks a rule definition against a target ruleset or project and collects the problems it finds
 * as diagnostics in the inherited locationHolderList. Each constructor takes the alias sets it is
 * given. When none are given, it builds them from the target ruleset or the target project and
 * records that target for later lookups. While the inherited search walk visits the definition,
 * the overrides do three checks. They check the definition name for conflicts and type mismatches,
 * the declared return type against classes, data types and enumerated values, and any value that
 * reads a method rather than a field. The two checks that set the current entry context use it to
 * place each diagnostic, so a context must be set before any diagnostic is built.
 */
package com.sap.brms.rom.edit.validation.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.DefinitionEntryImpl;
import com.sap.brms.rom.edit.search.SearchException;
import com.sap.brms.rom.edit.search.impl.SearchOperationForDefinitionEntry;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.sv.operation.SVConstants;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class ValidationOperationForDefinitionEntry extends SearchOperationForDefinitionEntry {

    /**
     * Ruleset used for name-conflict lookups, deactivated classes and ruleset-level data types; if
     * none is given it falls back to the definition's own ruleset.
     */
    private RulesetInterfaceEntry targetRSEntry;

    /**
     * Project used when checking common (shared resource) definitions; only the project
     * constructor assigns it, so it stays null after the ruleset constructor.
     */
    private ProjectEntry targetPrjEntry;

    /**
     * Ruleset-scoped constructor. With null alias sets it needs a target ruleset and uses three
     * sets from it: project aliases, variable aliases and the project's shared resource aliases.
     * Shared aliases are replaced by an empty set when the project has none.
     */
    public ValidationOperationForDefinitionEntry(DefinitionEntry defEntry,
            RulesetInterfaceEntry targetRulesetEntry, AliasSet[] als) throws RuleEditorException {
        super(defEntry, als);
        locationHolderList = new ArrayList<>();
        if (als == null) {
            if (targetRulesetEntry == null) {
                throw new RuleEditorException(SVConstants.TARGET_ALIASSET_RSENTRY_NULL);
            }
            AliasSet prjAliasSet = targetRulesetEntry.getAliasSet();
            AliasSet varAlaisSet = targetRulesetEntry.getVarAliasSet();
            AliasSet sharedAliases = targetRulesetEntry.getProjectEntry().getSharedResourceAliasSet();
            if (sharedAliases == null) {
                sharedAliases = new AliasSet();
            }
            as = new AliasSet[] { prjAliasSet, varAlaisSet, sharedAliases };
        }
        // Without a target ruleset the definition is validated against its own ruleset, held in
        // the inherited rulesetInterfaceEntry.
        if (targetRulesetEntry == null) {
            this.targetRSEntry = rulesetInterfaceEntry;
        }
        else {
            this.targetRSEntry = targetRulesetEntry;
        }
    }

    /**
     * Project-scoped constructor for common definitions; the superclass gets the project that owns
     * the definition's shared resource entry. With null alias sets it needs a target project and
     * uses two sets: project aliases and shared resource aliases, the latter empty if absent.
     */
    public ValidationOperationForDefinitionEntry(ProjectEntry targetProjectEntry,
            DefinitionEntry defEntry, AliasSet[] als) throws RuleEditorException {
        super(defEntry.getSharedResourceEntry().getProjectEntry(), defEntry, als);
        if (als == null) {
            if (targetProjectEntry == null) {
                throw new RuleEditorException(SVConstants.TARGET_ALIASSET_RSENTRY_NULL);
            }
            AliasSet prjAliasSet = targetProjectEntry.getProjectAliasSet();
            AliasSet varAlaisSet = targetProjectEntry.getSharedResourceAliasSet();
            if (varAlaisSet == null) {
                varAlaisSet = new AliasSet();
            }
            as = new AliasSet[] { prjAliasSet, varAlaisSet };
        }
        // Without a target project the definition's own project, from the inherited
        // projectEntryimpl, becomes the target.
        if (targetProjectEntry == null) {
            this.targetPrjEntry = projectEntryimpl;
        }
        else {
            this.targetPrjEntry = targetProjectEntry;
        }
    }

    /**
     * Resolves the alias behind a class/member pair and adds it; a SearchException is logged at
     * INFO and swallowed so the walk goes on.
     */
    @Override
    protected void checkAndAddAlias(ClassAndMemberPair cmp, String returnType) {
        Alias al = getAliasFromClassMemberPair(cmp);

        try {
            addAliases(al, cmp, returnType);
        }
        catch (SearchException se) {
            InternalLogger.log(ValidationOperationForDefinitionEntry.class,
                    "SearchException occured", se, Level.INFO, new String[] { "checkAndAddAlias" });
        }
    }

    /**
     * Checks a definition name in two stages: a conflict between ruleset and shared definitions,
     * then either a type check against the target project (common definitions) or the
     * ruleset-level helper check.
     */
    @Override
    public void operateOnVariableName(String variableName, String returnType) {
        // Skipped entirely unless the inherited flag asks for entity-name checks; a null name is
        // skipped too.
        if (!shouldCheckForEntityName) {
            return;
        }

        if (variableName == null) {
            return;
        }

        //check if Definition name conflicts with RS/Var
        if (targetRSEntry != null) {
            try {
                DefinitionEntry targetRsDef = targetRSEntry.getDefinition(variableName);
                DefinitionEntry targetPrjDef =
                        targetRSEntry.getProjectEntry().getSharedResourceEntry().getDefinition(
                                variableName);
                // A conflict is reported only when the name exists both as a ruleset definition
                // and as a shared project definition; the error carries this definition's return
                // type.
                if (targetRsDef != null && targetPrjDef != null) {
                    //report a conflict

                    String message =
                            MessageID.DEF_NAME_CONFLICT.getFormattedMessage(new String[] { variableName });

                    VariableReturnTypeValidationDiagnostic vd =
                            new VariableReturnTypeValidationDiagnostic(defEntry.getReturnType(),
                                    IValidationDiagnostic.DiagnosticType.ERROR, currentContext,
                                    message);

                    locationHolderList.add(vd);

                }
            }
            catch (RuleEditorException e) {
                InternalLogger.log(ValidationOperationForDefinitionEntry.class,
                        "Unable to get Definition from project", e, Level.INFO,
                        new String[] { "operateOnVariableName" });
            }
        }

        //process as common Definition

        EntityNameAndLocationHolder meal = null;

        // Common definitions with a target project compare against a same-named shared definition
        // there; otherwise the ruleset path below is used.
        if (defEntry.isCommonDefinition() && targetPrjEntry != null) {
            try {
                // This local shadows the field, so within this block defEntry is the target
                // project's definition, not the one being validated.
                DefinitionEntry defEntry =
                        targetPrjEntry.getSharedResourceEntry().getDefinition(variableName);

                if (defEntry != null) {

                    // Compares the visited return type with the target definition's return type; a
                    // mismatch yields a holder, a match yields null.
                    meal = ValidationHelper.checkTypeMismatchAndGetValidationMessage(
                            variableName, returnType, defEntry.getReturnType(),
                            BRMEntityType.DEFINITION, currentContext, as);

                    if (meal != null) {
                        locationHolderList.add(meal);
                    }
                    // Returning here skips the generic helper call at the end, so a found target
                    // definition gets only the type comparison.
                    return;
                }
            }
            catch (RuleEditorException re) {
                InternalLogger.log(ValidationOperationForDefinitionEntry.class,
                        "Unable to get Definition from project", re, Level.INFO,
                        new String[] { "operateOnVariableName" });

            }

            // Reached when the target has no such definition or the lookup threw; only the context
            // and name are passed.
            meal = ValidationHelper.operateOnVariableName(currentContext, variableName);

        }
        else {
            //continue processing
            meal =
                    ValidationHelper.operateOnVariableName(currentContext, rulesetInterfaceEntry,
                            targetRSEntry, variableName, returnType, as, shouldValidateReturnType);

        }

        // meal may be null here when the helper found nothing to report.
        ValidationHelper.addToLocationHolderList(locationHolderList, meal);

    }

    /**
     * @return Returns the targetRSEntry.
     */
    protected RulesetInterfaceEntry getTargetRulesetEntry() {
        return targetRSEntry;
    }

    /**
     * Validates the declared return type; primitives and void need no check and return at once.
     */
    @Override
    protected void operateOnVariableReturnType(String returnType, EntryObjectContext entryContext) {
        setCurrentEntryContext(entryContext);
        if (PrimitiveUtil.canBeTreatedAsPrimitive(returnType)) {
            return;
        }
        boolean returnTypeIsVoid =
                "void".equals(returnType) || "java.lang.Void".equals(returnType);

        if (returnTypeIsVoid) {
            return;
        }

        //check for DataType

        DataTypeEntry dataTypeEntry = null;
        // Looks the type up as a data type in the definition's own project: the shared resource's
        // project for common definitions, the ruleset's project otherwise. Lookup errors are
        // logged and leave it null.
        try {
            if (defEntry.isCommonDefinition()) {
                dataTypeEntry =
                        defEntry.getSharedResourceEntry().getProjectEntry().getDataType(returnType);

            }
            else {
                dataTypeEntry =
                        defEntry.getRulesetEntry().getProjectEntry().getDataType(returnType);

            }

        }
        catch (RuleEditorException e) {
            InternalLogger.log(ValidationOperationForDefinitionEntry.class,
                    "Could not find Data Type", e, Level.INFO, new String[] { "operateOnVariableReturnType" });

        }
        String defName = defEntry.getName();

        // Not a data type, so the name is treated as a class and must be listed by at least one
        // alias set's getClasses.
        if (dataTypeEntry == null) {
            //checking for class
            //call alias set list and check for a class with return type name

            boolean found = false;

            //check returnType in all alias sets
            for (AliasSet aliasSet : as) {

                List<?> classList = aliasSet.getClasses();

                if (classList.contains(returnType)) {
                    found = true;
                    break;
                }

            }

            // E.g. with three alias sets none of which lists the type, found stays false and an
            // ERROR naming the type and projectName is added.
            if (!found) {
                String message =
                        MessageID.RET_TYPE_NOT_FOUND_IN_CLASS_LIST_PRJ.getFormattedMessage(new String[] {
                                returnType, projectName });

                // A diagnostic needs a location; this throw lies outside the try below, so it
                // reaches the caller.
                if (currentContext == null) {
                    throw new IllegalArgumentException(SVConstants.NO_LOCATION_FOUND);
                }

                VariableReturnTypeValidationDiagnostic vd =
                        new VariableReturnTypeValidationDiagnostic(returnType,
                                IValidationDiagnostic.DiagnosticType.ERROR, currentContext, message);

                locationHolderList.add(vd);
                return;
            }

            //start of valid ruleset code
            if (!defEntry.isCommonDefinition()) { // Valid ruleset context exists
                // For ruleset definitions a class that the target ruleset has deactivated still
                // resolves, so it gets a WARNING rather than an error.
                List<?> deactivatedClassList = targetRSEntry.getDeactivatedClasses();
                if (deactivatedClassList.contains(returnType)) {
                    String message =
                            MessageID.RET_TYPE_FOUND_IN_RULESET_DEACTIVATED_CLASS.getFormattedMessage(new String[] {
                                    returnType, targetRSEntry.getRulesetName() });

                    if (currentContext == null) {
                        throw new IllegalArgumentException(SVConstants.NO_LOCATION_FOUND);
                    }

                    VariableReturnTypeValidationDiagnostic vd =
                            new VariableReturnTypeValidationDiagnostic(returnType,
                                    IValidationDiagnostic.DiagnosticType.WARNING, currentContext, message);

                    locationHolderList.add(vd);
                    return;
                }
            }
            return;

        }
        //data type exists in project
        try {
            // The type is a data type in the source project; it must also exist in the target
            // project and in the alias sets' data types.
            DataTypeEntry targetDataTypeEntry = null;
            try {
                // Common definitions look in the target project, others in the target ruleset's
                // project.
                if (defEntry.isCommonDefinition()) {
                    targetDataTypeEntry = targetPrjEntry.getDataType(returnType);

                }
                else {
                    targetDataTypeEntry =
                            targetRSEntry.getProjectEntry().getDataType(returnType);

                }
            }
            catch (RuleEditorException e) {
                InternalLogger.log(ValidationOperationForDefinitionEntry.class,
                        "Unable to get Data Type from Project", e, Level.INFO,
                        new String[] { "operateOnVariableReturnType" });
            }

            //check if return type exists in alias set's data type list

            boolean dataTypeFound = false;

            // Only DataType elements are compared, by name; break ends the scan of one alias set
            // only, and the flag stays true.
            for (AliasSet aliasSet : as) {

                List<?> dataTypeList = aliasSet.getAllDataTypes();

                // data type is wrapped in a DataType class
                for (int k = 0; k < dataTypeList.size(); k++) {
                    Object obj = dataTypeList.get(k);
                    if (obj instanceof DataType) {
                        String name = ((DataType) obj).getDataTypeName();
                        if (name.equals(returnType)) {
                            dataTypeFound = true;
                            break;
                        }
                    }
                }
            }

            // E.g. a data type listed in an alias set but absent from the target project still
            // gets this ERROR, because either miss is enough.
            if ((dataTypeFound == false) || (targetDataTypeEntry == null)) {
                String message =
                        MessageID.DATATYPE_NOT_FOUND_IN_DATATYPE_LIST_PRJ.getFormattedMessage(new String[] {
                                defName, returnType, projectName });

                if (currentContext == null) {
                    throw new IllegalArgumentException(SVConstants.NO_LOCATION_FOUND);
                }

                // This diagnostic form passes null as the value, since no enumerated value is
                // involved.
                VariableReturnTypeValidationDiagnostic vd =
                        new VariableReturnTypeValidationDiagnostic(returnType, null,
                                IValidationDiagnostic.DiagnosticType.ERROR, currentContext, message);

                locationHolderList.add(vd);

                return;
            }

            //Processing since datatype is found under use 
            Expression exp = ((DefinitionEntryImpl) defEntry).getVariable().getValue();

            if (exp instanceof SimpleExp) {

                SimpleExp sExp = (SimpleExp) exp;
                int type = sExp.getType();

                // Only primitive literals are checked; other expression types fall through with no
                // diagnostic.
                switch (type) {
                case SimpleExp.PRIMITIVE: {
                    // A literal under an enumerated data type must name one of that type's values
                    // in the target project; otherwise a WARNING names the definition, value, type
                    // and project.
                    String value = sExp.getPrimitiveValue().getValue();

                    EnumeratedDataEntry enumDataTypeEntry =
                            targetDataTypeEntry.getEnumeratedData(value);

                    //Check if enumData exists in target project
                    if (enumDataTypeEntry == null) {

                        String message =
                                MessageID.VAR_HAS_ENUM_VALUE.getFormattedMessage(new String[] {
                                        defName, value, returnType,
                                        defEntry.isCommonDefinition() ? projectName
                                                : targetRSEntry.getProjectName() });

                        if (currentContext == null) {
                            throw new IllegalArgumentException(SVConstants.NO_LOCATION_FOUND);
                        }

                        VariableReturnTypeValidationDiagnostic vd =
                                new VariableReturnTypeValidationDiagnostic(returnType, value,
                                        IValidationDiagnostic.DiagnosticType.WARNING,
                                        currentContext, message);

                        locationHolderList.add(vd);
                        return;
                    }

                    break;
                }
                }

            }

        }
        catch (Exception e) {
            InternalLogger.log(ValidationOperationForDefinitionEntry.class, "Exception occured", e,
                    Level.INFO, new String[] { "checkAndAddAlias" });
        }
        // Clears the context once the method runs to its end; the earlier returns leave it set.
        setCurrentEntryContext(null);
    }

    /**
     * Runs the inherited processing first, then warns when the value reads a method, whose result
     * is captured only once.
     */
    @Override
    public void operateOnSimpleExp(SimpleExp exp, EntryObjectContext entryContext)
            throws RuleEditorException {

        super.operateOnSimpleExp(exp, entryContext);
        setCurrentEntryContext(entryContext);
        int type = exp.getType();
        ClassAndMemberPair camp = null;
        // Reference, variable reference and XML reference values each carry a class/member pair;
        // primitives and other types leave camp null and need no check.
        switch (type) {
        //Ignore if primitive

        case SimpleExp.REFERENCE: {
            Reference ref = exp.getReferenceValue();
            camp = ref.getPair();
        }
            break;
        case SimpleExp.VARIABLE_REFERENCE: {
            VariableReference ref = exp.getVariableReferenceValue();
            camp = ref.getPair();
        }
            break;
        case SimpleExp.XML_REFERENCE: {
            XmlReference ref = exp.getXmlReferenceValue();
            camp = ref.getPair();
        }
            break;
        }

        if (camp != null) {
            // A field pair passes; a method pair means the initializer is dynamic, so the warning
            // below is added.
            boolean isValid = camp.isField();
            //true if a field value of a class
            //false if its a method
            if (!isValid) {
                String message =
                        "The definition value will be only evaluated once even though the dynamic initializer in the value may change";
                // No return type or value applies here, so both are passed as empty strings.
                VariableReturnTypeValidationDiagnostic vd =
                        new VariableReturnTypeValidationDiagnostic("", "",
                                IValidationDiagnostic.DiagnosticType.WARNING, currentContext, message);
                locationHolderList.add(vd);
                return;
            }

        }
        // Reached for fields and values with no pair; the warning path returns before this and
        // keeps the context.
        setCurrentEntryContext(null);
    }
}
