/*
 * Static helpers for rule-editor validation: they look up the definitions, decision tables, rules,
 * rule scripts and rulesets that an edited entry refers to, and return an
 * EntityNameAndLocationHolder naming what is missing or mismatched, or null when there is nothing
 * to report. Callers gather these holders, alias holders and ready-made diagnostics into one
 * List<Object> (through addToLocationHolderList and checkDefNamesConflict).
 * getValidationDiagnosticResult then turns each item into an IValidationDiagnostic, dispatching on
 * its runtime type. The private TypeNameHolder names the enclosing rule script, exclusive choice,
 * rule, decision table or definition in the messages. Return-type checks compare a user-selected
 * type with a definition's declared type, yielding a warning when one side is assignable to the
 * other and an error otherwise.
 */
package com.sap.brms.rom.edit.validation.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.Clazz;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.LocaleManager;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.helper.RuleEditHelper;
import com.sap.brms.rom.edit.impl.DecisionTableEntryImpl;
import com.sap.brms.rom.edit.impl.LocalDefinitionEntryImpl;
import com.sap.brms.rom.edit.impl.ProjectEntryImpl;
import com.sap.brms.rom.edit.impl.RulesetEntryImpl;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.sv.operation.SVConstants;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;
import com.sap.brms.rom.edit.validation.IVariableReturnTypeValidationDiagnostic;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

/**
 * 
 * Helper class for Validation Helper
 */
public class ValidationHelper {

    /**
     * gets Definition entry for given variable name
     * 
     * @param entry
     * @param variableName
     * @return
     */
    public static DefinitionEntry getDefinitionEntry(RuleEditorAPIBaseInterface entry, String variableName){

        // Looks in the ruleset's own definitions first, then in the project's shared resource
        // definitions, so a ruleset-level definition hides a shared one of the same name. The
        // result is null when neither has the name, or when entry is neither a
        // RulesetInterfaceEntry nor a ProjectEntry.
        DefinitionEntry defEntry= null;
        try {
            // Only ruleset interface entries carry their own definitions; a ProjectEntry goes
            // straight to the shared resources.
            if(entry instanceof RulesetInterfaceEntry){
                defEntry = ((RulesetInterfaceEntry)entry).getDefinition(variableName);
            }

            if(defEntry!=null){
                return defEntry;
            }

            ProjectEntry prjEntry= null;

            if(entry instanceof ProjectEntry){
                prjEntry= (ProjectEntry)entry;
            }else if(entry instanceof RulesetInterfaceEntry){
                // A ruleset that lacks the definition falls back to the shared definitions of its
                // project.
                prjEntry = ((RulesetInterfaceEntry)entry).getProjectEntry();
            }

            if(prjEntry!=null){
                SharedResourceEntry sharedResEntry = prjEntry.getSharedResourceEntry();
                // Linear scan with exact, case-sensitive name matching; the first match wins. A
                // null variableName matches nothing here, because equals(null) is false.
                DefinitionEntry[] entires = sharedResEntry.getDefinitions();

                for (DefinitionEntry dEntry : entires) {
                    if(dEntry.getName().equals(variableName)){
                        defEntry = dEntry;
                        return defEntry;
                    }
                }
            }
        } catch (RuleEditorException e) {
            // The exception is logged at INFO level and swallowed, so the caller gets null, which
            // operateOnVariableName reports as a missing definition.
            InternalLogger.log(ValidationHelper.class, "Unable to get Definition ", e, Level.INFO, new String[]{"getDefinitionEntry"});
        }

        return defEntry;
    }

    /**
     * Gets Alias for given Class and Member Pair context from local variables aliasset
     * @param cmp
     * @param defEntries
     * @return
     */
    public static Alias getAliasForGivenCMPFromLocalvariables(ClassAndMemberPair cmp, DefinitionEntry[] defEntries) {
        // Walks the definitions in array order and returns the alias from the first local
        // definition whose local-variable alias set resolves cmp. Entries that are not
        // LocalDefinitionEntryImpl are skipped. The result is null for an empty array or when no
        // alias set knows cmp.
        Alias al = null;
        LocalDefinitionEntryImpl defEntryImpl;
        AliasSet as;
        for (DefinitionEntry defEntry : defEntries) {
            if(defEntry instanceof LocalDefinitionEntryImpl) {
                defEntryImpl = (LocalDefinitionEntryImpl)defEntry;

                as = defEntryImpl.getLocalVarAliasset();
                if(as!=null) {
                    al = as.getAlias(cmp);
                    if(al!=null) {
                        return al;
                    }
                }
            }
        }

        return al;
    }

    /**
     * Operates on Variable name Considered for all the cases like Task,Rule,DTName etc
     * @param currentContext
     * @param sourceEntry
     * @param targetEntry
     * @param variableName
     * @param returnType
     * @param aSets
     * @param shouldValidateReturntype
     * @return
     */
    
    public static EntityNameAndLocationHolder operateOnVariableName(EntryObjectContext currentContext, RuleEditorAPIBaseInterface sourceEntry,
            RuleEditorAPIBaseInterface targetEntry, String variableName, String returnType, AliasSet[] aSets, boolean shouldValidateReturntype) {

        // A missing target entry or name produces no finding rather than a diagnostic.
        if(targetEntry == null) {
            return null;
        }

        if(variableName == null) {
            return null;
        }

        // Resolution follows getDefinitionEntry: the ruleset definition first, then the shared
        // project definitions.
        DefinitionEntry defEntry = getDefinitionEntry(targetEntry, variableName);
        if(defEntry == null) {
            // Reporting a missing definition needs a location, so a null context is an error here,
            // not a silent skip.
            if(currentContext == null){
                throw new IllegalArgumentException(SVConstants.NO_LOCATION_FOUND);
            }
            EntityNameAndLocationHolder meal = new EntityNameAndLocationHolder(variableName, BRMEntityType.DEFINITION, currentContext);

            return meal;
        }
        // The return type is checked only when the caller asks for it, the target is a ruleset
        // interface entry and a type was supplied. Otherwise an existing definition yields null.
        if(shouldValidateReturntype && (targetEntry instanceof RulesetInterfaceEntry) && returnType!=null){
            return operatOnVariableReturnType(defEntry, variableName, returnType,currentContext,aSets);
        }


        return null;
    }


    /**
     * Builds a missing-definition holder without any lookup. Unlike the checking overload, it does
     * not reject a null context.
     */
    public static EntityNameAndLocationHolder operateOnVariableName(EntryObjectContext currentContext, String variableName) {

        EntityNameAndLocationHolder meal = new EntityNameAndLocationHolder(variableName, BRMEntityType.DEFINITION, currentContext);


        return meal;
    }
    
    /**
     * Same as the two-argument overload, but also stores a caller-supplied message on the holder.
     */
    public static EntityNameAndLocationHolder operateOnVariableName(EntryObjectContext currentContext, String variableName,String message) {

        EntityNameAndLocationHolder meal = new EntityNameAndLocationHolder(variableName, BRMEntityType.DEFINITION, currentContext);
        meal.setMessage(message);
        return meal;
    }

    /**
     * Checks whether variableName, used for a local variable, also names a definition in the
     * ruleset that owns defEntry or in the project's shared definitions. It adds one ERROR for
     * each conflict, so the list has zero, one or two entries, and it is empty when defEntry is
     * null.
     */
    public static List<IValidationDiagnostic> checkForRedundancy(EntryObjectContext currentContext,DefinitionEntry defEntry,String variableName) {

        DefinitionEntry rulesetDefinitionEntry = null;
        DefinitionEntry commonDefinitionEntry = null;
        List<IValidationDiagnostic> vdList = new ArrayList<IValidationDiagnostic>();

        if(defEntry!= null){
            try {
                RulesetInterfaceEntry rsEntry =defEntry.getRulesetEntry();
                rulesetDefinitionEntry= rsEntry.getDefinition(variableName);
                // If this shared lookup throws after the ruleset lookup succeeded, the ruleset
                // conflict is still reported, because the first variable is already set.
                commonDefinitionEntry =rsEntry.getProjectEntry().getSharedResourceEntry().getDefinition(variableName);
            } catch (RuleEditorException e) {
                InternalLogger.log(ValidationHelper.class, "Unable to get Definition from Ruleset ", e, Level.INFO, new String[]{"checkForRedundancy"});
            }

            if(rulesetDefinitionEntry !=null){
                String message = MessageID.LOCAL_VAR_RULESET_DEF_NAMES_CONFLICT.getFormattedMessage(new String[]{variableName});
                IValidationDiagnostic vd = new ValidationDiagnostic(currentContext, IValidationDiagnostic.DiagnosticType.ERROR, message);
                vdList.add(vd);
            }
            if(commonDefinitionEntry != null){
                String message = MessageID.LOCAL_VAR_COMMON_DEF_NAMES_CONFLICT.getFormattedMessage(new String[]{variableName});
                IValidationDiagnostic vd = new ValidationDiagnostic(currentContext, IValidationDiagnostic.DiagnosticType.ERROR, message);
                vdList.add(vd);
            }

        }
        return vdList;
    }

    /**
     * @param currentContext
     * @param sourceRsEntry
     * @param targetRsEntry
     * @param dtName
     * @param dtGuid
     * @return
     * @throws RuleEditorException 
     */
    public static EntityNameAndLocationHolder operateOnDTName(EntryObjectContext currentContext, RulesetInterfaceEntry sourceRsEntry,
            RulesetInterfaceEntry targetRsEntry, String dtName, String dtGuid) throws RuleEditorException {

        // Two modes. With a non-blank GUID, the table is searched by GUID in whichever ruleset the
        // GUID resolves to, which covers reused or forward-referenced rulesets. Otherwise it is
        // searched by name in targetRsEntry. For example, a dtGuid of "  " trims to length 0, so
        // the name lookup is used.
        if(targetRsEntry == null) {
            return null;
        }

        boolean doesDtExist = false;
        DecisionTableEntry dtEntry =  null;
        try {

            if (dtGuid != null && dtGuid.trim().length() != 0) {
                if (!doesDtExist) {

                    doesDtExist = isEntityFoundInReusableRulesets(currentContext, targetRsEntry, ReferenceEntityHolder.ReferenceEntityType.DecisionTable,
                            dtGuid);
                }
            } else {
                // Name lookup in the target ruleset only; a RuleEditorException here is logged and
                // leaves the table treated as missing.
                dtEntry = targetRsEntry.getDecisionTable(dtName);

                if (dtEntry != null) {
                    doesDtExist = true;
                }
            }
        } catch (RuleEditorException e) {
            InternalLogger.log(ValidationHelper.class, "Unable to get Decision Table from Ruleset ", e, Level.INFO, new String[]{"operateOnDTName"});
        }


        // A table found in either mode means no finding.
        if(doesDtExist){
            return null;
        }

        // A table not found is reported as a DECISIONTABLE holder at the current context; a null
        // context cannot carry the report and raises IllegalArgumentException.
        if(dtEntry == null){
            if(currentContext == null){
                throw new IllegalArgumentException(SVConstants.NO_LOCATION_FOUND);
            }
            EntityNameAndLocationHolder meal = new EntityNameAndLocationHolder(dtName, BRMEntityType.DECISIONTABLE, currentContext);

            return meal;
        }

        String refId = null;
        if(sourceRsEntry != null){
            refId = ((DecisionTableEntryImpl)sourceRsEntry.getDecisionTable(dtName)).getGuid();
        }

        if(refId != null && refId.trim().length() != 0){
            if(!refId.equals(((DecisionTableEntryImpl)dtEntry).getGuid())){
                EntityNameAndLocationHolder meal = new EntityNameAndLocationHolder(dtName, BRMEntityType.DECISIONTABLE, currentContext);
                meal.setMessage(MessageID.DT_GUID_DIFFERENT.getFormattedMessage(new String[]{dtName, targetRsEntry.getRulesetName()}));
                return meal;
            }
            return null;
        }

        return null;

    }

    /** While validating ruleset check whether reference entity validated during validation of action or precondition is
     * available in reused/forward referenced rulesets.
     * 
     * @param currentContext
     * @param rulesetInterfaceEntry
     * @param refType
     * @param guid
     * @return true if the referenced entity is found
     */

    private static boolean isEntityFoundInReusableRulesets(EntryObjectContext currentContext, RulesetInterfaceEntry rulesetInterfaceEntry,
            ReferenceEntityHolder.ReferenceEntityType refType, String guid) {

        // Maps the entity GUID to the GUID of the ruleset that owns it; a null or empty answer
        // means the entity cannot be located, so it counts as not found.
        String rulesetGuid = RuleEditorHelper.getRulesetGuid(rulesetInterfaceEntry, guid, refType);

        if (rulesetGuid == null || rulesetGuid.length() == 0) {
            return false;
        }


        // Turns the ruleset GUID into a name through the project model, which requires the entry
        // to be a ProjectEntryImpl.
        ProjectEntry projectEntry = rulesetInterfaceEntry.getProjectEntry();
        AbstractProject project = ((ProjectEntryImpl) projectEntry).getProject();
        String rulesetName = project.getNameOfRuleset(rulesetGuid);

        RulesetInterfaceEntry rsEntry = null;
        // Tries a plain ruleset first and a flow ruleset second; if both lookups throw, the entity
        // is reported as not found.
        try {
            rsEntry = projectEntry.getRuleset(rulesetName);
        } catch (RuleEditorException e1) {
            try {
                rsEntry = projectEntry.getFlowRuleset(rulesetName);
            } catch (RuleEditorException e) {
                return false;
            }
        }

        // The search runs against the ruleset's current Ruleset model, by GUID, for the two
        // reference kinds handled here.
        Ruleset rs = ((RulesetEntryImpl) rsEntry).getCurrentRuleset();

        if (refType == ReferenceEntityHolder.ReferenceEntityType.Rule) {
            return rs.getActionRuleByGUID(guid) != null;
        } else if (refType == ReferenceEntityHolder.ReferenceEntityType.DecisionTable) {
            return rs.getDecisionTableByGuid(guid) != null;
        }

        // For any other reference type, finding the owning ruleset counts as finding the entity.
        return true;

    }

    /**
     * @param currentContext
     * @param sourceRsEntry
     * @param targetRsEntry
     * @param ruleName
     * @param ruleGuid
     * @return
     */
    public static EntityNameAndLocationHolder operateOnRuleName(
            EntryObjectContext currentContext, RulesetInterfaceEntry sourceRsEntry,
            RulesetInterfaceEntry targetRsEntry, String ruleName, String ruleGuid) {

        // Same two lookup modes as operateOnDTName: by GUID across reused rulesets when ruleGuid
        // is non-blank, otherwise by name in targetRsEntry.
        if(targetRsEntry == null) {
            return null;
        }

        boolean doesRuleExist = false;
        RuleEntry rEntry =null;

        try {
            if (ruleGuid != null && ruleGuid.trim().length() != 0) {

                if (!doesRuleExist) {
                    doesRuleExist = isEntityFoundInReusableRulesets(currentContext, targetRsEntry, ReferenceEntityHolder.ReferenceEntityType.Rule, ruleGuid);
                }

            } else {
                // An exception from the name lookup is logged below and leaves doesRuleExist
                // false, so the rule is reported as missing.
                rEntry = targetRsEntry.getRule(ruleName);
                if (rEntry != null) {
                    doesRuleExist = true;
                }
            }
        } catch (RuleEditorException e) {
            InternalLogger.log(ValidationHelper.class, "Unable to get Rule from Ruleset ", e, Level.INFO, new String[]{"operateOnRuleName"});
        }

        // A missing rule becomes a RULE holder; a null context raises IllegalArgumentException
        // instead.
        if(!doesRuleExist){
            if(currentContext == null){
                throw new IllegalArgumentException(SVConstants.NO_LOCATION_FOUND);
            }
            EntityNameAndLocationHolder meal = new EntityNameAndLocationHolder(ruleName, BRMEntityType.RULE, currentContext);

            return meal;
        }

        return null;
    }

    /**
     * 
     * @param currentContext
     * @param sourceRsEntry
     * @param targetRsEntry
     * @param taskName
     * @return
     */
    public static EntityNameAndLocationHolder operateOnTaskName(
            EntryObjectContext currentContext, FlowRulesetEntry sourceRsEntry,
            FlowRulesetEntry targetRsEntry, String taskName) {

        // Looks the rule script up by name in the target flow ruleset only. A lookup exception is
        // logged together with the ruleset name and is treated like an absent script.
        if(targetRsEntry == null) {
            return null;
        }

        TaskEntry taskEntry = null;

        try {
            taskEntry = targetRsEntry.getRuleScript(taskName);
        } catch (RuleEditorException e) {
            InternalLogger.log(
                    ValidationHelper.class, 
                    "Unable to get RuleScript from FlowRuleset " + targetRsEntry.getRulesetName(), 
                    e, 
                    Level.INFO, 
                    new String[]{"operateOnTaskName"});
        }

        // A missing script is reported as a TASK holder, and the location context is mandatory.
        if(taskEntry == null){
            if(currentContext == null){
                throw new IllegalArgumentException(SVConstants.NO_LOCATION_FOUND);
            }
            EntityNameAndLocationHolder meal = new EntityNameAndLocationHolder(taskName, BRMEntityType.TASK, currentContext);

            return meal;
        }

        return null;
    }

    /**
     * returns true if cmp is null or refers to Operation.isSuccessful or
     * java.lang.System.currentTimeMillis, else returns false
     * @param cmp
     * @return
     */
    public static boolean isAliasACandidateForWarning(ClassAndMemberPair cmp) {
        // Both comparisons ignore case, so class "OPERATION" with member "issuccessful" returns
        // true, while "Operation" with "getStatus" returns false.
        // getValidationDiagnosticForMissingAlias uses a true result to lower a missing-alias error
        // to a warning.
        if(cmp == null) {
            return true;
        }
        String className  = cmp.getClassName();
        String memberName = cmp.getMemberName();
        if("Operation".equalsIgnoreCase(className)) {
            if("isSuccessful".equalsIgnoreCase(memberName)) {
                return true;
            }
            return false;
        }else if("java.lang.System".equalsIgnoreCase(className)) {
            if("currentTimeMillis".equalsIgnoreCase(memberName)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * makes validation Diagnostic Result List from the collected location holders and diagnostics
     * @param resultList
     * @param apiInterface
     */
    public static List<IValidationDiagnostic> getValidationDiagnosticResult(List<Object> resultList,RuleEditorAPIBaseInterface apiInterface){

        // Converts each collected item by its runtime type and keeps the list order. Items of
        // unrecognised types are dropped, and converters that return null add nothing.
        List<IValidationDiagnostic> diagnosticList = new ArrayList<IValidationDiagnostic>();

        // Starts from the default locale's language; a ProjectEntry, or a RulesetEntry through its
        // project, overrides it with the viewing locale. The locale is used only to localise stale
        // alias names.
        String viewingLocale = LocaleManager.DEFAULT_LOCALE.getLanguage();

        if(apiInterface instanceof ProjectEntry){
            viewingLocale = ((ProjectEntry)apiInterface).getViewingLocale();
        } else if(apiInterface instanceof RulesetEntry){
            viewingLocale = ((RulesetEntry)apiInterface).getProjectEntry().getViewingLocale();
        }

        Iterator<Object> itr =  resultList.iterator();

        while(itr.hasNext()){

            Object obj = itr.next();
            // An alias holder that carries an alias means a stale alias is in use; one without an
            // alias means the class and member pair could not be resolved.
            if(obj instanceof AliasAndLocationHolder){//unknown class and member
                AliasAndLocationHolder alHolder = (AliasAndLocationHolder) obj;
                Alias al = alHolder.getAlias();
                if(al != null){//stale alias
                    IValidationDiagnostic vd = getValidationDiagnosticForStaleAliasUsage(al,alHolder.getEntryObjectContext(),viewingLocale);
                    if (vd != null) {    
                        diagnosticList.add(vd);
                    }
                }else{
                    IValidationDiagnostic vd =getValidationDiagnosticForMissingAlias(alHolder.getClassAndMemberPair(),alHolder.getEntryObjectContext());
                    if(vd != null){
                        diagnosticList.add(vd);
                    }
                }

            }else if(obj instanceof EntityNameAndLocationHolder){//unknown enity [task,rule,DT,Ruleset] and Variable name
                EntityNameAndLocationHolder holder = (EntityNameAndLocationHolder) obj;
                IValidationDiagnostic vd= null;
                // The isReturnTypeMismatch flag is set only by getTypeMismatchLocationHolder,
                // whose holders already carry their message and severity.
                if(holder.isReturnTypeMismatch){
                    vd = getValidationDiagnosticForTypeMismatch(holder);
                }else{
                    vd = getValidationDiagnosticForMissingEntity(holder);
                }
                if(vd != null){
                    diagnosticList.add(vd);
                }
            }else if(obj instanceof FlowInformationHolder){//flow information
                // Flow diagnostics are added without a null check, since
                // getValidationDiagnosticForFlow always builds an object.
                IValidationDiagnostic vd = getValidationDiagnosticForFlow((FlowInformationHolder)obj);
                diagnosticList.add(vd);
            }else if(obj instanceof IVariableReturnTypeValidationDiagnostic){

                ((List) diagnosticList).add(obj);

            }else if(obj instanceof MissingArgumentLocationHolder){
                IValidationDiagnostic vd = getValidationDiagnosticForMissingArgumennt((MissingArgumentLocationHolder)obj);
                if(vd != null){
                    diagnosticList.add(vd);
                }
            }else if(obj instanceof InCorrectBracketExpressionLocationHolder){
                IValidationDiagnostic vd = getValidationDiagnosticForIncorrectBrackets((InCorrectBracketExpressionLocationHolder)obj);
                if(vd != null){
                    diagnosticList.add(vd);
                }
            } else if(obj instanceof ValidationDiagnostic){
                diagnosticList.add((ValidationDiagnostic)obj);
            }
        }

        return diagnosticList;
    }

    /**
     * Wraps a single diagnostic built from the arguments in a new one-element list.
     */
    public static List<IValidationDiagnostic> getValidationDiagnosticResultForFlow(String message, IValidationDiagnostic.DiagnosticType diagnosticType, EntryObjectContext context) {
        List<IValidationDiagnostic> diagnosticList = new ArrayList<IValidationDiagnostic>();

        IValidationDiagnostic vd = new ValidationDiagnostic(context, diagnosticType , message);

        diagnosticList.add(vd);

        return diagnosticList;
    }


    /**
     * Returns null when the context has no recognised enclosing entity. Otherwise it builds an
     * ERROR, and this is the only converter here that marks its diagnostic as not persistable.
     */
    private static IValidationDiagnostic getValidationDiagnosticForIncorrectBrackets(
            InCorrectBracketExpressionLocationHolder inCorrectBracketLocationHolder) {

        ValidationDiagnostic vd = null;

        EntryObjectContext context = inCorrectBracketLocationHolder.getContext();
        TypeNameHolder typeNameHolder = new TypeNameHolder(context);

        String type = typeNameHolder.getType();
        String name = typeNameHolder.getName();
        if(name == null || type == null) {
            return null;
        }


        String message = MessageID.INCORRECT_BRACKET_MESSAGE.getFormattedMessage(new String[]{type,name});
        vd = new ValidationDiagnostic(context, IValidationDiagnostic.DiagnosticType.ERROR, message);
        vd.setIsPersistable(false);
        return vd;


    }

    /**
     * ERROR naming the enclosing entity's type and name; null when TypeNameHolder finds neither.
     */
    private static IValidationDiagnostic getValidationDiagnosticForMissingArgumennt(
            MissingArgumentLocationHolder missingArgLocationHolder) {

        ValidationDiagnostic vd = null;

        EntryObjectContext context = missingArgLocationHolder.getContext();
        TypeNameHolder typeNameHolder = new TypeNameHolder(context);

        String type = typeNameHolder.getType();
        String name = typeNameHolder.getName();
        if(name == null || type == null) {
            return null;
        }


        String message = MessageID.MISSING_ARGUMENT_MESSAGE.getFormattedMessage(new String[]{type,name});
        vd = new ValidationDiagnostic(context, IValidationDiagnostic.DiagnosticType.ERROR, message);

        return vd;
    }

    /**
     * Copies the message and severity that getTypeMismatchLocationHolder already stored on the
     * holder, so nothing is recomputed here.
     */
    private static IValidationDiagnostic getValidationDiagnosticForTypeMismatch(EntityNameAndLocationHolder typeMismatchLocationHolder){

        ValidationDiagnostic vd= null;

        EntryObjectContext context = typeMismatchLocationHolder.getEntryObjectContext();

        String message = typeMismatchLocationHolder.getMessage();

        IValidationDiagnostic.DiagnosticType diagnosticType = typeMismatchLocationHolder.getDiagnosticType();

        vd = new ValidationDiagnostic(context, diagnosticType, message);

        return vd;
    }

    /**
     * 
     * @param entityLocationHolder
     * @return
     */
    private static IValidationDiagnostic getValidationDiagnosticForMissingEntity(EntityNameAndLocationHolder entityLocationHolder){

        // Picks a label for the missing entity's type and names the enclosing entity with
        // TypeNameHolder. For example, a missing decision table "Rates" referenced from rule "R1"
        // gives "Decision Table 'Rates' used in Rule 'R1' is not available"; the doubled quotes
        // are MessageFormat's escape for one quote.
        String entityName = entityLocationHolder.getEntityName();
        BRMEntityType entityType  =  entityLocationHolder.getEntityType();
        EntryObjectContext context = entityLocationHolder.getEntryObjectContext();

        TypeNameHolder typeNameHolder = new TypeNameHolder(context);

        String type = typeNameHolder.getType();
        String name = typeNameHolder.getName();

        String firstargument = null;
        if(entityType == BRMEntityType.RULE){
            // A missing rule is labelled a precondition rule when the context itself lies inside a
            // rule.
            if(context.getEntryObject(RuleEntry.class) != null){
                firstargument = "Precondition Rule";
            }else{
                firstargument = "Rule";
            }
        }else if(entityType == BRMEntityType.DECISIONTABLE){
            firstargument = "Decision Table";
        }else if(entityType == BRMEntityType.DEFINITION){
            firstargument = "Definition";
        }else if(entityType == BRMEntityType.TASK){
            firstargument = "RuleScript";
        }else if(entityType == BRMEntityType.RULESET){
            firstargument = "Ruleset";
        }

        // Returns null when the enclosing entity is unknown or the entity type is not one of the
        // five labelled above.
        if(name != null && type != null && firstargument != null){
            EntityValidationDiagnostic avd = new EntityValidationDiagnostic(entityLocationHolder, IValidationDiagnostic.DiagnosticType.ERROR);
            String message =  MessageFormat.format("{0} ''{1}'' used in {2} ''{3}'' is not available", firstargument,entityName,type,name);
            avd.setMessage(message);
            return avd;
        }

        return null;
    }
    /**
     * get ValidationDiagnostic using unknown ClassAndMemberPair
     * @param cmp
     * @param context
     * @return
     */
    private static IValidationDiagnostic getValidationDiagnosticForMissingAlias(ClassAndMemberPair cmp,EntryObjectContext context ){

        // Returns null outside a ruleset, because the message needs project and ruleset names.
        ValidationDiagnostic vd = null;

        RulesetInterfaceEntry rsEntry = (RulesetInterfaceEntry)context.getEntryObject(RulesetInterfaceEntry.class);
        if(rsEntry == null) {
            //not a ruleset scenario
            return null;
        }
        String  projectName = rsEntry.getProjectName();
        String  rulesetName = rsEntry.getRulesetName();

        TypeNameHolder typeNameHolder = new TypeNameHolder(context);

        String type = typeNameHolder.getType();
        String name = typeNameHolder.getName();

        String cmpMessage ="Class And Member";
        // A pair that carries a variable name is described as a variable and member scoped to the
        // ruleset; otherwise it is a class and member scoped to the project.
        String varName = cmp != null ? cmp.getVarName() : null;
        String parentType="Project";
        String parentMessage = projectName;
        if(varName!=null) {
            parentType="Ruleset";
            cmpMessage = "Variable And Member";
            parentMessage = rulesetName;
        }

        // String.valueOf gives "null" when cmp is null, so the message still formats.
        String cmpString = String.valueOf(cmp);

        String message = MessageID.MISSING_ALIAS_USAGE_MESSAGE.getFormattedMessage(
                new String[] {cmpMessage,cmpString,type,name,parentType,parentMessage});

        // Warning candidates, including a null cmp, replace the missing-alias error with a WARNING
        // that uses the default-condition message.
        if(isAliasACandidateForWarning(cmp)) {
            message = MessageID.DEFAULT_CONDITION_USAGE.getFormattedMessage(
                    new String[] {type,name,cmpString});

            vd = new ValidationDiagnostic(context, IValidationDiagnostic.DiagnosticType.WARNING, message);
        }else {
            vd = new ValidationDiagnostic(context, IValidationDiagnostic.DiagnosticType.ERROR, message);
        }


        return vd;
    }

    /**
     * Gets Stale Aliases - removed, but available in metadata. 
     * @param aliasSet
     * @return
     */
    public static List<Alias> getStaleAliasesList(AliasSet aliasSet){

        // Indexes the set's aliases by GUID, then returns the aliases whose GUIDs are listed in
        // the comma-separated stale-alias property, in the property's order.
        List<?> aliasList = aliasSet.getAliases();
        List<Alias> staleAliasList= new ArrayList<Alias>();
        Map<String, Alias> map = new HashMap<String, Alias>();
        for (Object obj : aliasList) {
            if(obj instanceof Alias){
                map.put(((BaseAlias)obj).getGuid(),(Alias)obj);
            }
        }

        Properties props = aliasSet.getPropertySet();
        // If the property is absent, the result is empty. GUIDs with no matching alias are
        // skipped, and nothing is trimmed, so in "g1, g2" the entry " g2" does not match "g2".
        String staleAliasesGuids = props.getProperty("com.sap.brms.keys.stalealiasesguids");

        if(staleAliasesGuids!= null){
            String staleAliasesGuid[] = staleAliasesGuids.split(",");
            Alias al;
            for (String guid : staleAliasesGuid) {
                al = map.get(guid);
                if(al!= null){
                    staleAliasList.add(al);
                }
            }
        }
        return staleAliasList;
    }

    /**
     * 
     * @param al
     * @param context
     * @param viewingLocale
     * @return
     */
    public static IValidationDiagnostic getValidationDiagnosticForStaleAliasPresence(Alias al,EntryObjectContext context,String viewingLocale){
        // WARNING that names the stale alias in the viewing locale; unlike the usage variant, it
        // needs no enclosing entity and never returns null.
        String message = MessageID.STALE_ALIAS_PRESENCE_MESSAGE.getFormattedMessage(new String[]{al.getAliasName(viewingLocale)});
        ValidationDiagnostic vd = new ValidationDiagnostic(context, IValidationDiagnostic.DiagnosticType.WARNING, message);

        return vd;
    }

    /**
     * ERROR for using a stale alias; null when the context has no recognised enclosing entity.
     */
    public static IValidationDiagnostic getValidationDiagnosticForStaleAliasUsage(Alias al,EntryObjectContext context,String viewingLocale){

        ValidationDiagnostic vd = null;
        TypeNameHolder typeNameHolder = new TypeNameHolder(context);

        String type = typeNameHolder.getType();
        String name = typeNameHolder.getName();

        if(name == null || type == null) {
            return null;
        }


        String message = MessageID.STALE_ALIAS_USAGE_MESSAGE.getFormattedMessage(new String[]{type,name,al.getAliasName(viewingLocale)});
        vd = new ValidationDiagnostic(context, IValidationDiagnostic.DiagnosticType.ERROR, message);

        return vd;
    }

    /**
     * Copies the holder's context, severity and message into a new diagnostic.
     */
    public static IValidationDiagnostic getValidationDiagnosticForFlow(FlowInformationHolder flowInformationHolder) {

        ValidationDiagnostic vd = new ValidationDiagnostic(flowInformationHolder.getContext(), flowInformationHolder.getDiagnosticType(), flowInformationHolder.getMessage());

        return vd;
    }


    /**
     * Names the innermost recognised entity for messages, checked in a fixed priority: rule
     * script, exclusive choice, rule, decision table, definition. The first one present wins; for
     * example, a context holding both a RuleEntry and a DecisionTableEntry is named as the rule.
     * Both fields stay null when none is present, and callers use that to skip a diagnostic.
     */
    private static class TypeNameHolder{

        private String name=null;
        private String type=null;

        /**
         * @param context
         */
        TypeNameHolder(EntryObjectContext context) {
            TaskEntry taskEntry = (TaskEntry) context.getEntryObject(TaskEntry.class);
            if (taskEntry!=null){
                type = "RuleScript";
                name = taskEntry.getName();
            } else {
                DecisionEntry decisionEntry = (DecisionEntry) context.getEntryObject(DecisionEntry.class);
                if (decisionEntry!=null){
                    type = "Exclusive Choice";
                    name = decisionEntry.getName();
                } else {          
                    RuleEntry rEntry = (RuleEntry) context.getEntryObject(RuleEntry.class);
                    if (rEntry == null) {
                        DecisionTableEntry dtEntry = (DecisionTableEntry) context.getEntryObject(DecisionTableEntry.class);
                        if (dtEntry == null) {
                            DefinitionEntry defEntry = (DefinitionEntry) context.getEntryObject(DefinitionEntry.class);
                            if (defEntry != null) {
                                type = "Definition";
                                name = defEntry.getName();
                            }
                        } else {
                            type = "Decision Table";
                            name = dtEntry.getName();
                        }
                    }else{
                        type = "Rule";
                        name =  rEntry.getName();
                    }
                }
            }
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * @param argumentEntryContext
     * @return
     */
    public static boolean shallIgnoreThisMissingArgument(EntryObjectContext argumentEntryContext) {

        // Returns true only when the context lies inside both a decision table and an action but
        // has no expression entry; every other combination returns false.
        DecisionTableEntry dtEntry = (DecisionTableEntry) argumentEntryContext.getEntryObject(DecisionTableEntry.class);
        if(dtEntry == null) {
            return false;
        }
        ActionEntry aEntry = (ActionEntry) argumentEntryContext.getEntryObject(ActionEntry.class);
        if(aEntry == null) {
            return false;
        }

        ExpressionEntry expEntry = (ExpressionEntry) argumentEntryContext.getEntryObject(ExpressionEntry.class);

        if(expEntry == null) {
            return true;
        }
        return false;
    }

    /** Operate on ruleset name - Find the forward referenced ruleset entry present in Project.
     * 
     * @param currentContext
     * @param targetProjectEntry
     * @param rulesetName
     * @return
     */
    public static EntityNameAndLocationHolder operateOnRulesetName(EntryObjectContext currentContext,
            ProjectEntry targetProjectEntry, String rulesetName) {

        // Looks for a plain ruleset first and then for a flow ruleset. Any exception from the
        // first lookup triggers the second; if that also fails, rEntry stays null.
        if(targetProjectEntry == null) {
            return null;
        }


        RulesetInterfaceEntry rEntry = null;

        try {
            rEntry = targetProjectEntry.getRuleset(rulesetName);
        } catch (Exception e) {
            try {
                rEntry = targetProjectEntry.getFlowRuleset(rulesetName);
            } catch (RuleEditorException e1) {
                InternalLogger.log(ValidationHelper.class, "Unable to Ruleset from project ", e, Level.INFO, new String[]{"operateOnRulesetName"});
            }
        }

        // A ruleset found in neither form is reported as a RULESET holder, and the location
        // context is mandatory.
        if(rEntry == null){
            if(currentContext == null){
                throw new IllegalArgumentException(SVConstants.NO_LOCATION_FOUND);
            }
            EntityNameAndLocationHolder meal = new EntityNameAndLocationHolder(rulesetName, BRMEntityType.RULESET, currentContext);

            return meal;
        }

        return null;
    }

    /**
     * @param defEntry
     * @param varName
     * @param returnType - user selected variable return type
     */
    public static EntityNameAndLocationHolder operatOnVariableReturnType(DefinitionEntry defEntry,String varName, String returnType,EntryObjectContext currentContext, AliasSet[] aSets) {

        // A blank or missing user type, or a null name, means there is nothing to compare.
        if(varName == null || returnType == null || returnType.trim().length() == 0){
            return null;
        }

        // A null context returns null here, whereas the missing-definition path throws for the
        // same input.
        if(currentContext ==null){
            return null;
        }

        if(defEntry!= null){
            String defType = defEntry.getReturnType();

            // A definition with no declared type is never reported. The user's type is passed as
            // returnType1 and the definition's type as returnType2.
            if(defType != null){
                EntityNameAndLocationHolder holder =  checkTypeMismatchAndGetValidationMessage(varName,returnType ,defType, BRMEntityType.DEFINITION, currentContext, aSets);
                return holder;
            }
        }

        return null;
    }

    /**
     * Construct message for type mismatch.
     * @param entityType
     * @param varName
     * @param entryContext
     * @param returnType1
     * @param returnType2
     * @return
     */
    private static String getTypeMismatchMessage(BRMEntityType entityType, String varName, EntryObjectContext entryContext, String returnType1, String returnType2) {
        // The message receives the entity type, the name, the enclosing type and name, then
        // returnType2 before returnType1.
        TypeNameHolder typeNameHolder = new TypeNameHolder(entryContext);
        String type = typeNameHolder.getType();
        String name =typeNameHolder.getName();
        String message= MessageID.RETURN_TYPE_MISMATCH.getFormattedMessage(new String[]{entityType.toString(), varName, type ,name, returnType2, returnType1});

        return message;
    }

    /**
     * Get type mismatch location holder, this is basically EntityNameAndLocationHolder with message and bolldiagnostic type set.
     * @param entityName
     * @param entityType
     * @param entryContext
     * @param bolldiagnosticType
     * @param returnType1
     * @param returnType2
     * @return
     */

    private static EntityNameAndLocationHolder getTypeMismatchLocationHolder(String entityName,BRMEntityType entityType, EntryObjectContext entryContext,
            IValidationDiagnostic.DiagnosticType bolldiagnosticType, String returnType1, String returnType2){
        // Setting the mismatch flag makes getValidationDiagnosticResult route the holder to
        // getValidationDiagnosticForTypeMismatch instead of the missing-entity message.
        EntityNameAndLocationHolder typeMismatchLocationHolder =  new EntityNameAndLocationHolder(entityName, entityType, entryContext);
        String message = getTypeMismatchMessage(entityType, entityName, entryContext, returnType1, returnType2);
        typeMismatchLocationHolder.setMessage(message);
        typeMismatchLocationHolder.setDiagnosticType(bolldiagnosticType);
        typeMismatchLocationHolder.setReturnTypeMismatch(true);

        return typeMismatchLocationHolder;
    }

    /**
     * Gives the same two conflict errors as checkForRedundancy, but the caller supplies the
     * ruleset and project definitions. The diagnostics are appended to the mixed holder list, and
     * getValidationDiagnosticResult passes them through unchanged.
     */
    public static void checkDefNamesConflict(List<Object> locationHolderList,
            DefinitionEntry targetRsDef, DefinitionEntry targetPrjDef,
            String variableName,EntryObjectContext currentContext) {
        if(targetRsDef != null){//local var name same as RS DEF name
            String message = MessageID.LOCAL_VAR_RULESET_DEF_NAMES_CONFLICT.getFormattedMessage(new String[]{variableName});
            IValidationDiagnostic vd = new ValidationDiagnostic(currentContext, IValidationDiagnostic.DiagnosticType.ERROR, message);
            locationHolderList.add(vd);
        }
        if(targetPrjDef != null){//local var name same as common DEF name
            String message = MessageID.LOCAL_VAR_COMMON_DEF_NAMES_CONFLICT.getFormattedMessage(new String[]{variableName});
            IValidationDiagnostic vd = new ValidationDiagnostic(currentContext, IValidationDiagnostic.DiagnosticType.ERROR, message);
            locationHolderList.add(vd);
        }
    }

    /**
     * 
     * @param entityName
     * @param returnType1
     * @param returnType2
     * @param entityType
     * @param entryContext
     * @param aSets
     * @return
     */
    public static EntityNameAndLocationHolder checkTypeMismatchAndGetValidationMessage(String entityName,String returnType1, String returnType2,BRMEntityType entityType,EntryObjectContext entryContext, AliasSet[] aSets){

        // Identical type strings produce no finding; so does a null on either side.
        if(returnType1 == null || returnType2 == null){
            return null;
        }

        EntityNameAndLocationHolder typeMismatchLocationHolder = null;

        if(!returnType1.equals(returnType2)){
            //a differing Date type is always reported as an error
            if(returnType1.equals("java.util.Date")){
                typeMismatchLocationHolder = getTypeMismatchLocationHolder(entityName, entityType, entryContext, IValidationDiagnostic.DiagnosticType.ERROR, returnType1, returnType2);
                return typeMismatchLocationHolder;
            }

            // For primitive-like types, assignability in either direction gives a WARNING and
            // otherwise an ERROR.
            if(PrimitiveUtil.canBeTreatedAsPrimitive(returnType1,false)){//for primitive types

                if(RuleEditHelper.isAssignable(returnType2, returnType1)){
                    typeMismatchLocationHolder = getTypeMismatchLocationHolder(entityName, entityType, entryContext, IValidationDiagnostic.DiagnosticType.WARNING, returnType1, returnType2);
                    return typeMismatchLocationHolder;
                }else if(RuleEditHelper.isAssignable(returnType1, returnType2)){
                    typeMismatchLocationHolder = getTypeMismatchLocationHolder(entityName, entityType, entryContext, IValidationDiagnostic.DiagnosticType.WARNING, returnType1, returnType2);
                    return typeMismatchLocationHolder;
                }else{
                    typeMismatchLocationHolder = getTypeMismatchLocationHolder(entityName, entityType, entryContext, IValidationDiagnostic.DiagnosticType.ERROR, returnType1, returnType2);
                    return typeMismatchLocationHolder;
                }
            }

            // Searches every alias set for both class names. The break leaves only the inner loop,
            // so a later set that also lists a name replaces the Clazz found earlier.
            Clazz clz1 = null;
            Clazz clz2 = null;
            List<String> classNames;
            for (AliasSet as : aSets) {
                classNames = as.getClasses();

                for (String className : classNames) {
                    if(returnType1.equals(className)){
                        clz1 = as.getClazz(className);
                    }
                    if(returnType2.equals(className)){
                        clz2 = as.getClazz(className);
                    }
                    if(clz1 != null && clz2 != null){
                        break;
                    }
                }
            }

            // When either type is unknown to all alias sets, no diagnostic is produced.
            if(clz1==null || clz2 == null){
                return null;
            }

            // Assignability in either direction gives a WARNING and neither gives an ERROR. For
            // example, with returnType1 "java.util.Date" and returnType2 "java.lang.String", the
            // earlier Date rule already returned an ERROR.
            if(clz1.canThisBeAssignedTo(returnType2)){
                typeMismatchLocationHolder = getTypeMismatchLocationHolder(entityName, entityType, entryContext, IValidationDiagnostic.DiagnosticType.WARNING, returnType1, returnType2);
                return typeMismatchLocationHolder;   
            }else if(clz2.canThisBeAssignedTo(returnType1)){
                typeMismatchLocationHolder = getTypeMismatchLocationHolder(entityName, entityType, entryContext, IValidationDiagnostic.DiagnosticType.WARNING, returnType1, returnType2);
                return typeMismatchLocationHolder;
            }else{
                typeMismatchLocationHolder = getTypeMismatchLocationHolder(entityName, entityType, entryContext, IValidationDiagnostic.DiagnosticType.ERROR, returnType1, returnType2);
                return typeMismatchLocationHolder;
            }
        }

        return null;
    }

    /**
     * 
     * @param locationHolderList
     * @param meal
     */
    public static void addToLocationHolderList(List<Object> locationHolderList,EntityNameAndLocationHolder meal){

        // Null holders are skipped, so the results of the operateOn methods can be passed in
        // directly.
        if(meal!= null){
            locationHolderList.add(meal);
        }
    }
}
