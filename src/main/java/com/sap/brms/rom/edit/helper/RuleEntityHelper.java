/*
 * Parses byte arrays into ruleset, project and alias models and hands them to one concrete
 * subclass, which is loaded by reflection when the class initializes. The same instance also
 * supplies validators, search providers and consistency-check managers. Each public static method
 * hands off to a protected abstract hook on that shared instance. If loading fails, the instance
 * stays null: most entry points then throw RuleEditorException, getAliasSet never uses the
 * instance, and isPartOfConditionLValue falls back to its own lookup.
 */
package com.sap.brms.rom.edit.helper;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.parser.AliasParserMain;
import com.sap.brms.qrules.parser.NewParserMain;
import com.sap.brms.qrules.parser.NewProjectParserMain;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.IRulesConsistencyCheckManager;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.search.IBRMEntitySearchProvider;
import com.sap.brms.rom.edit.validation.IBRMSValidator;

public abstract class RuleEntityHelper {
    /**
     * Shared by every static method. It is set once by init and stays null if the implementation
     * class could not be found or created.
     */
    protected static RuleEntityHelper instance = null;
    private static final String DEFAULT_IMPL = "com.sap.brms.rom.edit.internal.DefaultRuleEntityHelper";

    static {
        init();
    }

    private static void init() {
        try {
            // Reflection avoids a compile-time dependency on the implementation. The class needs
            // an accessible no-argument constructor for newInstance to succeed.
            Class c = Class.forName(DEFAULT_IMPL);
            instance = (RuleEntityHelper) c.newInstance();
        } catch (ClassNotFoundException e) {

        } catch (IllegalAccessException e) {

        } catch (InstantiationException e) {

        }

    }

    public static RulesetEntry getRuleset(byte[] rulesetBytes, ProjectEntry prjEntry, AliasSet rsAliasSet)
            throws RuleEditorException {
        try {
            // The bytes are parsed before the null check, so a parse failure is reported even when
            // no implementation exists. The catch below wraps every exception, including the
            // missing-implementation one thrown here, in another RuleEditorException.
            Ruleset rs = (Ruleset) NewParserMain.loadRuleset(rulesetBytes);
            if (instance == null) {
                throw new RuleEditorException("No implementation of RuleEntityHelper found");
            }

            return instance.getRulesetEntry(rs, prjEntry, rsAliasSet);

        } catch (Exception e) {
            throw new RuleEditorException(e);
        }

    }

    /**
     * Follows the same parse, check and delegate steps as getRuleset, but passes the parsed
     * Ruleset to the flow-specific hook.
     */
    public static FlowRulesetEntry getFlowRuleset(byte[] rulesetBytes, ProjectEntry prjEntry, AliasSet rsAliasSet)
            throws RuleEditorException {
        try {
            Ruleset rs = (Ruleset) NewParserMain.loadRuleset(rulesetBytes);
            if (instance == null) {
                throw new RuleEditorException("No implementation of RuleEntityHelper found");
            }

            return instance.getFlowRulesetEntry(rs, prjEntry, rsAliasSet);

        } catch (Exception e) {
            throw new RuleEditorException(e);
        }

    }

    public static ProjectEntry getProjectEntry(byte[] projectByte, ProjectEntry projectEntry, AliasSet prjAlias,
            byte[] sharedResourcesByte, byte[] sharedResourcesAliasesByte) throws RuleEditorException {

        try {
            // Only the project bytes are parsed here. The two shared-resource byte arrays are
            // passed unparsed to the implementation hook.
            Project project = (Project) NewProjectParserMain.loadProject(projectByte);
            if (instance == null) {
                throw new RuleEditorException("No implementation of RuleEntityHelper found");
            }

            return instance.getProjectEntry(project, projectEntry, prjAlias, sharedResourcesByte,
                    sharedResourcesAliasesByte);

        } catch (Exception e) {
            throw new RuleEditorException(e);
        }

    }

    /**
     * Uses no implementation instance, so it still works when init left the instance null.
     */
    public static AliasSet getAliasSet(byte[] asBytes) throws RuleEditorException {
        try {
            return (AliasSet) AliasParserMain.loadAliasSet(asBytes);
        } catch (Exception e) {
            throw new RuleEditorException(e);
        }
    }

    /**
     * Hooks for the loaded subclass. Each one receives a model that has already been parsed from
     * bytes by the matching static method.
     */
    protected abstract RulesetEntry getRulesetEntry(Ruleset rs, ProjectEntry prjEntry, AliasSet rsAliasSet)
            throws RuleEditorException;

    protected abstract FlowRulesetEntry getFlowRulesetEntry(Ruleset rs, ProjectEntry prjEntry, AliasSet rsAliasSet)
            throws RuleEditorException;

    protected abstract ProjectEntry getProjectEntry(Project project, ProjectEntry projectEntry, AliasSet prjAlias,
            byte[] sharedResourcesByte, byte[] sharedResourcesAliasesByte) throws RuleEditorException;

    /**
     * Reports whether the expression is one of the left-value entries of its parent condition.
     */
    public static boolean isPartOfConditionLValue(ExpressionEntry entry) throws RuleEditorException {
        if (instance != null) {
            return instance.isPartOfLVal(entry);
        } else {
            // Fallback when no implementation exists. Entries are matched by reference, so an
            // equal but distinct object gives false, and a parent that is not a ConditionEntry
            // also gives false.
            Object ob = entry.getParent();
            if (ob instanceof ConditionEntry) {
                ExpressionEntry[] lValEntries = ((ConditionEntry) ob).getLValueEntries();
                for (ExpressionEntry expEntry : lValEntries) {
                    if (entry == expEntry) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected abstract boolean isPartOfLVal(ExpressionEntry entry);

    /**
     * The class name is not checked here; the implementation decides how to resolve it.
     */
    public static IBRMSValidator getValidator(String className) throws RuleEditorException {
        if (instance == null) {
            throw new RuleEditorException("No implementation of RuleEntityHelper found");
        }

        return instance.getValidatorInLocal(className);
    }

    public static IBRMEntitySearchProvider getSearchProvider() throws RuleEditorException {
        if (instance == null) {
            throw new RuleEditorException("No implementation of RuleEntityHelper found");
        }

        return instance.getIBRMEntitySearchProviderInLocal();
    }

    public static IRulesConsistencyCheckManager getRulesConsistencyCheckManager() throws RuleEditorException {
        if (instance == null) {
            throw new RuleEditorException("No implementation of RuleEntityHelper found");
        }

        return instance.getIRulesConsistencyCheckManager();
    }

    protected abstract IRulesConsistencyCheckManager getIRulesConsistencyCheckManager();

    protected abstract IBRMEntitySearchProvider getIBRMEntitySearchProviderInLocal();

    protected abstract IBRMSValidator getValidatorInLocal(String className) throws RuleEditorException;
}
