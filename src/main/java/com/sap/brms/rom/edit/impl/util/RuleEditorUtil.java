package com.sap.brms.rom.edit.impl.util;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.ConditionEntryImpl;
import com.sap.brms.rom.edit.impl.ConditionStubEntryImpl;
import com.sap.brms.rom.edit.impl.ProjectEntryImpl;
import com.sap.brms.rom.edit.impl.RuleEditorAPIContext;
import com.sap.brms.rom.edit.impl.RulesetEntryImpl;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.brms.rom.edit.io.EngineCommunicator;
import com.sap.brms.rom.edit.io.RuleEngineConnectionException;

import java.io.Serializable;

/**
 * Static helpers that unwrap edit-layer entries into engine objects. Most methods cast the entry
 * to its Impl class, so an entry from any other implementation raises ClassCastException.
 */
public class RuleEditorUtil implements Serializable
{
    private static transient Logger logger = LogManager.getLogger(RuleEditorUtil.class);

    /**
     * Returns three sets in a fixed order that callers index by position: 0 is the ruleset
     * aliases, 1 the variable aliases and 2 the shared resource aliases.
     */
    public static AbstractAliasSet[] getAliasSets(RulesetEntry rsEntry)
    {
        ProjectEntry prjE = ((RulesetEntryImpl) rsEntry).getProjectEntry();

        com.sap.brms.qrules.aliases.AliasSet[] allAliasSet = new com.sap.brms.qrules.aliases.AliasSet[3];
        allAliasSet[0] = rsEntry.getAliasSet();
        allAliasSet[1] = rsEntry.getVarAliasSet();
        // This empty set is the fallback for slot 2. It stays in place if reading the shared
        // resource set fails, so the array always has three slots.
        allAliasSet[2] = new com.sap.brms.qrules.aliases.AliasSet();

        try
        {
            allAliasSet[2] = prjE.getSharedResourceAliasSet();
        }
        catch (RuleEditorException e)
        {
            // A failure to read the shared set is only logged here, while the other two slots are
            // still returned.
            logger.warn(e.getLocalizedMessage(), e);
        }

        return allAliasSet;
    }

    /**
     * Unlike the RulesetEntry overload, a failure to read the shared resource set is thrown to the
     * caller rather than replaced by an empty set.
     */
    public static AbstractAliasSet[] getAliasSets(ProjectEntry projectEntry) throws RuleEditorException {
        com.sap.brms.qrules.aliases.AliasSet[] sharedAliasSets = new com.sap.brms.qrules.aliases.AliasSet[2];
        sharedAliasSets[0] = projectEntry.getProjectAliasSet();
        sharedAliasSets[1] = projectEntry.getSharedResourceAliasSet();
        return sharedAliasSets;
    }

    /**
     * Returns a fresh instance of RulesetEntry built from the ruleset, project aliases and variable aliases
     * as they are currently stored in the Rule Engine. Unsaved changes made on the given entry are not part of it.
     * 
     * @param rsEntry
     * @return RulesetEntry
     * @throws RuleEngineConnectionException
     * @throws NoSuchRuleException
     * @throws NoSuchProjectException
     * @throws RuleException
     * @throws RuleEditorException
     */
    public static RulesetEntry getRulesetFromEngine(RulesetEntry rsEntry) throws RuleEngineConnectionException, NoSuchRuleException,
            NoSuchProjectException, RuleException, RuleEditorException {
        RulesetEntry origRsEntry;

        RuleEditorAPIContext apiContext = ((RulesetEntryImpl) rsEntry).getApiContext();

        RuleEditorFactory reFactory = ((BaseRuleEditorAPIContext) apiContext).getReFactory();

        EngineCommunicator eCommunicator = apiContext.getEngineCommunicator();

        ProjectEntry prjEntry = rsEntry.getProjectEntry();
        String prjName = prjEntry.getProjectName();
        String rsName = rsEntry.getRulesetName();
        // The project aliases, the ruleset and the variable aliases are read from the engine, and
        // any failure there propagates.
        AliasSet prjAliasSet = (com.sap.brms.qrules.aliases.AliasSet) eCommunicator.getProjectAliasSet(prjName);
        Ruleset rs = (com.sap.brms.qrules.rom.Ruleset) eCommunicator.getRuleset(prjName, rsName);
        AliasSet varAliasSet = (com.sap.brms.qrules.aliases.AliasSet) eCommunicator.getVariableAliasSet(prjName, rsName);

        // The shared resource aliases come from the local project entry, not from the engine. If
        // that read fails, this empty set is used.
        com.sap.brms.qrules.aliases.AliasSet commoVarAliasSet = new com.sap.brms.qrules.aliases.AliasSet();

        try
        {
            commoVarAliasSet = prjEntry.getSharedResourceAliasSet();
        }
        catch (RuleEditorException e)
        {
            logger.warn(e.getLocalizedMessage(), e);
        }

        // create RulesetEntry.

        // false, since it is fetched from the Rule Engine
        origRsEntry = reFactory.createRulesetEntry(apiContext, prjEntry, prjAliasSet, varAliasSet, commoVarAliasSet, rs, false);
        return origRsEntry;
    }

    public static AbstractRuleset getRuleset(RulesetEntry rsEntry) throws RuleEditorException {
        Ruleset rs = null;
        // The ruleset is cloned so that the caller's changes do not reach the entry's current
        // ruleset.
        rs = ((RulesetEntryImpl) rsEntry).getCurrentRuleset();
        try
        {
            return (Ruleset) rs.clone();
        }
        catch (CloneNotSupportedException cnse)
        {
            logger.warn(cnse.getLocalizedMessage(), cnse);
            // Without clone support the live ruleset is returned, so callers cannot count on
            // getting a copy.
            return rs;
        }
    }

    
    public static AbstractProject getProject(ProjectEntry projectEntry) {
        // Unlike getRuleset, this method takes no clone.
        Project currProject = (com.sap.brms.qrules.rom.Project) ((ProjectEntryImpl) projectEntry).getProject();
        return currProject;
    }
    
    /**
     * Checks whether the type of the conditionSub entity is boolean or any of its alias
     * 
     * @param csEntry
     * @return
     */
    public static boolean isConditionStubIsOfBooleanType(ConditionStubEntry csEntry) throws RuleEditorException
    {
        ConditionStub conditionStub = ((ConditionStubEntryImpl) csEntry).getConditionStub();
        String type = conditionStub.getType();        
        return PrimitiveUtil.canBeTreatedAsBoolean(type);
    }

    /**
     * Checks whether the type of the conditionSub entity is Date type or any of its alias
     * 
     * @param csEntry
     * @return
     */
    public static boolean isConditionStubIsOfDateType(ConditionStubEntry csEntry) throws RuleEditorException
    {
        ConditionStub conditionStub = ((ConditionStubEntryImpl) csEntry).getConditionStub();
        String type = conditionStub.getType();        
        return PrimitiveUtil.canBeTreatedAsDate(type);
    }

    /**
     * Checks whether the type of the conditionSub entity is numeric or any of its alias
     * 
     * @param csEntry
     * @return
     */
    public static boolean isConditionStubNumeric(ConditionStubEntry csEntry) throws RuleEditorException
    {
        ConditionStub conditionStub = ((ConditionStubEntryImpl) csEntry).getConditionStub();
        String type = conditionStub.getType();
        return PrimitiveUtil.canBeTreatedAsNumeric(type);
    }

    
    /**
     * Checks whether the type of the conditionSub entity is neither "float" nor "double"
     * 
     * @param csEntry
     * @return
     */
    public static boolean isConditionStubLongType(ConditionStubEntry csEntry) throws RuleEditorException
    {
        ConditionStub conditionStub = ((ConditionStubEntryImpl) csEntry).getConditionStub();
        String type = conditionStub.getType();
        
        // Every type other than exactly "float" or "double" yields true, including a null type.
        return ("float".equals(type) || "double".equals(type)) ? false : true;
    }

    /**
     * Checks if the two condition entries passed to it are same or not
     * 
     * @param one
     * @param two
     * @return boolean
     */
    public static boolean areconditionsEqual(ConditionEntry one, ConditionEntry two)
    {
        // If either argument is null, including both, the result is false.
        if (one != null && two != null)
        {
            ConditionEntryImpl oneImpl = (ConditionEntryImpl) one;
            ConditionEntryImpl twoImpl = (ConditionEntryImpl) two;

            // Equality rests only on getFact(); all other state of the two entries is ignored.
            if (oneImpl.getFact().equals(twoImpl.getFact()))
            {
                return true;
            }
            else
            {
                return false;
            }

        }
        else
            return false;
    }
    

    /**
     * Returns the current Ruleset of the entry without cloning it, unlike RuleEditorUtil.getRuleset(rsEntry).
     * Changes made on the returned Ruleset affect the underlying Ruleset object.
     * 
     * @param rsEntry
     * @return Ruleset
     * @throws RuleEditorException
     */
    public static AbstractRuleset getRulesetFromRulesetEntryWithOutGlobalRuleset(RulesetEntry rsEntry) throws RuleEditorException {
        Ruleset rs = null;
        rs = ((RulesetEntryImpl) rsEntry).getCurrentRuleset();
        return rs;
    }
    

    /**
     * Returns a SimpleExpression Object with AliasPath for the given VarialbeAliasString
     * 
     * @param variableAliasName
     *            the variableAliasString for which SimpleExpression is brought out
     * @param commonDefinitionsAliasSet
     *            the common definitions Aliasset
     * @param rulesetDefinitionsAliasSet
     *            the global variables Aliasset
     * @param localVariablesAliasSet
     *            the local variables Aliasset, may be null
     * @return the SimpleExpression Object with AliasPath for the given VarialbeAliasString
     */
    public static SimpleExp getSimpleExpForVariableAlias(String variableAliasName,
            com.sap.brms.qrules.aliases.AliasSet commonDefinitionsAliasSet,
            com.sap.brms.qrules.aliases.AliasSet rulesetDefinitionsAliasSet,
            com.sap.brms.qrules.aliases.AliasSet localVariablesAliasSet, String viewingLocale) throws RuleEditorException {
        AliasSet[] aliasSets = null;
        // The local set is appended as slot 2 only when it is given, so an absent local set adds
        // no null slot to the lookup.
        if (localVariablesAliasSet != null)
        {
            aliasSets = new AliasSet[3];
            aliasSets[2] = localVariablesAliasSet;
        }
        else
        {
            aliasSets = new AliasSet[2];
        }
        aliasSets[0] = commonDefinitionsAliasSet;
        aliasSets[1] = rulesetDefinitionsAliasSet;

        Alias alias = (Alias) RuleEditorHelper.getAlias(aliasSets, viewingLocale, variableAliasName);
        if (alias == null)
        {
            // An unknown alias name is reported as an invalid argument carrying that name, rather
            // than being returned as null.
            throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[] { variableAliasName });
        }
        return RomFactory.createExpression(alias);
    }
}
