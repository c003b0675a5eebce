package com.sap.brms.rulesedit.helper;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.io.RulePersistenceHandler;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.rulesedit.RulesEditAPIException;

import java.util.Map;
import java.util.Properties;

/**
 * RulesEdit Context Object. Provides access to projects, rulesets and alias
 * sets through a RulePersistenceHandler.
 */
public class RulesEditAPIContext {

    /**
     * Every method delegates to this handler.
     */
    RulePersistenceHandler rph = null;

    public RulesEditAPIContext(RulePersistenceHandler rph) {
        this.rph = rph;
    }

    /**
     * Returns true if the named project is accessible in the current
     * environment, false otherwise.
     * 
     * @param prjName
     *            the name of the project to be tested
     * @return boolean true if the named project exists in the current
     *         environment.
     */
    public boolean doesProjectExist(String prjName) {
        return rph.doesProjectExist(prjName);
    }

    /**
     * Get the requested project
     * 
     * @param name
     *            the name of the project
     * @return AbstractProject the project with the requested name
     * @throws RulesEditAPIException
     */
    public AbstractProject getProject(String name) throws RulesEditAPIException {
        AbstractProject project = null;

        try {
            // This catch order compiles only because NoSuchProjectException does not extend
            // RuleException, so each failure reaches its own clause.
            project = rph.getProject(name);
        } catch (RuleException ruleExp) {
            throw new RulesEditAPIException("Error occured while getting the project aliasset ", ruleExp);
        } catch (NoSuchProjectException nspExp) {
            throw new RulesEditAPIException("Project " + name + " does not exist", nspExp);
        }
        return project;
    }

    /**
     * Return the named variable AliasSet for the named ruleset in the named
     * project.
     * 
     * @param projectName
     *            the name of the project
     * @param rulesetName
     *            the name of the ruleset
     * @return AliasSet the variable AliasSet for the named ruleset in the named
     *         project
     * @throws RulesEditAPIException
     */
    public AliasSet getVarAliasSet(String projectName, String rulesetName) throws RulesEditAPIException {
        AliasSet varAliasSet = null;

        try {
            // The result must be an AliasSet for this cast to succeed. A null result passes the
            // cast and is returned as null.
            varAliasSet = (AliasSet) rph.getAliasSetOfRuleset(projectName, rulesetName);
        } catch (RuleException ruleExp) {
            // This clause precedes NoSuchRuleException, which compiles only because neither that
            // type nor NoSuchProjectException extends RuleException.
            throw new RulesEditAPIException("Error occured while getting the project aliasset ", ruleExp);
        } catch (NoSuchProjectException nspExp) {
            throw new RulesEditAPIException("Project " + projectName + " does not exist", nspExp);
        } catch (NoSuchRuleException nsrExp) {
            throw new RulesEditAPIException("Ruleset " + rulesetName + " does not exist", nsrExp);
        }

        return varAliasSet;
    }

    /**
     * Get the alias set of the named project
     * 
     * @param projectName
     *            the name of the project
     * @return AliasSet the alias set corresponding to the named project
     * @throws RulesEditAPIException
     */
    public AliasSet getProjectAliasSet(String projectName) throws RulesEditAPIException {
        AliasSet projectAliasSet = null;

        try {
            // As with the ruleset alias set, each handler exception is wrapped in a
            // RulesEditAPIException so callers deal with a single checked type.
            projectAliasSet = (AliasSet) rph.getAliasSetOfProject(projectName);
        } catch (RuleException ruleExp) {
            throw new RulesEditAPIException("Error occured while getting the project aliasset ", ruleExp);
        } catch (NoSuchProjectException nspExp) {
            throw new RulesEditAPIException("Project " + projectName + " does not exist", nspExp);
        } catch (NoSuchRuleException nsrExp) {
            throw new RulesEditAPIException("", nsrExp);
        }

        return projectAliasSet;
    }

    public AliasSet getSharedResourcesAliasSet(String projectName) throws RulesEditAPIException {
        AliasSet varAliasSet = null;
        try {
            varAliasSet = (AliasSet) rph.getAliasSetOfSharedResource(projectName);
        } catch (NoSuchProjectException nspExp) {
            throw new RulesEditAPIException("Project " + projectName + " does not exist", nspExp);
        } catch (RuleException ruleEx) {
            // Reuses the cause's localized message rather than a fixed text.
            throw new RulesEditAPIException(ruleEx.getLocalizedMessage(), ruleEx);
        }

        return varAliasSet;
    }

    /**
     * Get the named ruleset.
     * 
     * @param projectName
     *            the name of the project
     * @param name
     *            the name of the ruleset to be retrieved
     * @return Ruleset the ruleset corresponding to the named ruleset
     * @throws RulesEditAPIException
     */
    public Ruleset getRuleset(String projectName, String name) throws RulesEditAPIException {
        Ruleset rs = null;
        try {
            // The handler's ruleset must be a Ruleset for this cast. The specific not-found
            // exceptions are caught before the general RuleException.
            rs = (Ruleset) rph.getRuleset(projectName, name);

        } catch (NoSuchRuleException nsrExp) {
            throw new RulesEditAPIException("Ruleset " + name + " does not exist", nsrExp);

        } catch (NoSuchProjectException nspExp) {
            throw new RulesEditAPIException("Project " + projectName + " does not exist", nspExp);

        } catch (RuleException ruleExp) {
            throw new RulesEditAPIException("Error occured while getting the ruleset ", ruleExp);
        }
        return rs;
    }

    /**
     * Update the given ruleset
     * 
     * @param ruleset
     *            the ruleset to be updated
     * @throws RulesEditAPIException
     */
    public void updateRuleset(AbstractRuleset ruleset) throws RulesEditAPIException {

        try {
            // UnsupportedOperationException is unchecked. It is caught here so that a handler
            // which cannot update rulesets also surfaces as RulesEditAPIException.
            rph.updateRuleset(ruleset);

        } catch (UnsupportedOperationException unsopExp) {
            throw new RulesEditAPIException(unsopExp.getMessage(), unsopExp);

        } catch (NoSuchRuleException nsrExp) {
            throw new RulesEditAPIException(nsrExp.getMessage(), nsrExp);

        } catch (RuleException ruleExp) {
            throw new RulesEditAPIException("Error occured while getting the ruleset ", ruleExp);
        }
    }

    /**
     * Adds the new rulesets and updates the existing rulesets together with
     * their resources.
     * 
     * @param newRulesetsAndAliassets
     * @param existingRulesetsAndAliassets
     * @param prj
     * @param prjAliasSet
     * @param sharedResource
     * @param sharedResourceAliasSet
     * @param props
     * @param commitToProduction
     * @throws RulesEditAPIException
     */
    public void updateRuleset(Map<AbstractRuleset, AbstractAliasSet> newRulesetsAndAliassets,
                    Map<AbstractRuleset, AbstractAliasSet> existingRulesetsAndAliassets, Project prj,
                    AliasSet prjAliasSet, AbstractRuleset sharedResource, AbstractAliasSet sharedResourceAliasSet,
                    Properties props, boolean commitToProduction) throws RulesEditAPIException {
        try {
            // New and existing rulesets are passed in one call, together with the project and
            // shared resources. commitToProduction is passed through unchanged.
            rph.addAndUpdateRulesets(newRulesetsAndAliassets, existingRulesetsAndAliassets, prj, prjAliasSet,
                            sharedResource, sharedResourceAliasSet, props, commitToProduction);

        } catch (UnsupportedOperationException unsopExp) {
            throw new RulesEditAPIException(unsopExp.getMessage(), unsopExp);

        } catch (NoSuchRuleException nsrExp) {
            throw new RulesEditAPIException(nsrExp.getMessage(), nsrExp);

        } catch (RuleException ruleExp) {
            throw new RulesEditAPIException(ruleExp.getLocalizedMessage(), ruleExp);
        }
    }

}
