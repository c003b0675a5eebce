/*
 * Holds one rules project in memory: the project with its alias set, a shared resource with its
 * alias set, and any number of rulesets each paired with an alias set. Pairs are set and cleared
 * together, and every setter rejects null, so a stored pair is either complete or absent. Rulesets
 * live in two maps, name to ruleset and ruleset to alias set, which addRulesetAndAliasSet and
 * removeRulesetAndAliasSet update together, and name lookups pass through the first map to reach
 * the second.
 */
package com.sap.brms.io.glxrr;

import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RulesArchive {
    private String _projectName = null;

    private AbstractProject _project = null;

    private AbstractAliasSet _projectAliasSet = null;

    private AbstractRuleset _sharedResource = null;

    private AbstractAliasSet _sharedResourceAliasSet = null;

    /**
     * Keyed by ruleset object, so lookups depend on the equals and hashCode of AbstractRuleset.
     */
    private Map<AbstractRuleset, AbstractAliasSet> _rulesetVsAliasSet = new HashMap<AbstractRuleset, AbstractAliasSet>();

    /**
     * Keyed by ruleset name; this is the only map searched by name and the source of
     * getRulesetNames.
     */
    private Map<String, AbstractRuleset> _rulesetNameVsRuleset = new HashMap<String, AbstractRuleset>();
    
    private boolean sharedResRetrievedFromRR = false;

    public void setProjectName(String projectName) {
        // A whitespace-only name such as "  " trims to length 0 and is rejected; an accepted name
        // is stored untrimmed.
        if ((null == projectName) || (projectName.trim().length() == 0)) {
            throw new IllegalArgumentException("projectName is null or blank");
        }

        _projectName = projectName;
    }

    public String getProjectName() {
        return _projectName;
    }

    public void setProjectAndProjectAliasSet(AbstractProject project,
        AbstractAliasSet projectAliasSet) {
        if (null == project) {
            throw new IllegalArgumentException("project can not be null");
        }

        if (null == projectAliasSet) {
            throw new IllegalArgumentException(
                "projectAliasSet can not be null");
        }

        _project = project;
        _projectAliasSet = projectAliasSet;
    }

    public void setSharedResourceAndSharedResourceAliasSet(
        AbstractRuleset sharedResource,
        AbstractAliasSet sharedResourceAliasSet) {
        if (null == sharedResource) {
            throw new IllegalArgumentException(
                "sharedResource can not be null");
        }

        if (null == sharedResourceAliasSet) {
            throw new IllegalArgumentException(
                "sharedResourceAliasSet can not be null");
        }

        _sharedResource = sharedResource;
        _sharedResourceAliasSet = sharedResourceAliasSet;
    }

    public AbstractProject getProject() {
        return _project;
    }

    public AbstractAliasSet getAliasSetOfProject() {
        return _projectAliasSet;
    }

    /**
     * Both fields are cleared together, so getProject and getAliasSetOfProject then both return
     * null.
     */
    public void removeProjectAndProjectAliasSet() {
        _project = null;
        _projectAliasSet = null;
        return;
    }

    public AbstractRuleset getSharedResource() {
        return _sharedResource;
    }

    public AbstractAliasSet getSharedResourceAliasSet() {
        return _sharedResourceAliasSet;
    }

    public void removeSharedResourceAndSharedResourceAliasSet() {
        _sharedResource = null;
        _sharedResourceAliasSet = null;
        return;
    }

    public void addRulesetAndAliasSet(AbstractRuleset ruleset,
        AbstractAliasSet aliasSet) {
        if (null == ruleset) {
            throw new IllegalArgumentException("ruleset can not be null");
        }

        if (null == aliasSet) {
            throw new IllegalArgumentException("aliasset can not be null");
        }

        _rulesetVsAliasSet.put(ruleset, aliasSet);
        // The name comes from the ruleset itself; adding another ruleset with the same name
        // replaces the earlier one in this map.
        _rulesetNameVsRuleset.put(ruleset.getName(), ruleset);
    }

    public AbstractRuleset getRuleset(String rulesetName) {
        if (null == rulesetName) {
            throw new IllegalArgumentException("rulesetName can not be null");
        }

        return _rulesetNameVsRuleset.get(rulesetName);
    }

    public AbstractAliasSet getAliasSetOfRuleset(String rulesetName) {
        if (null == rulesetName) {
            throw new IllegalArgumentException("rulesetName can not be null");
        }

        AbstractRuleset ruleset = _rulesetNameVsRuleset.get(rulesetName);
        // An unknown name yields a null ruleset, and HashMap.get(null) returns null here, so the
        // result is null rather than an exception.
        return _rulesetVsAliasSet.get(ruleset);
    }

    public Set<String> getRulesetNames() {
        // The view is read-only but live, so later additions and removals show through it.
        return Collections.unmodifiableSet(_rulesetNameVsRuleset.keySet());
    }

    public Map<AbstractRuleset, AbstractAliasSet> getRulesetAliasSetMap() {
        return Collections.unmodifiableMap(_rulesetVsAliasSet);
    }

    public boolean removeRulesetAndAliasSet(String rulesetName) {
        if (null == rulesetName) {
            throw new IllegalArgumentException("rulesetName can not be null");
        }

        // Removing from the name map first tells whether the name was known; when it returns
        // false, neither map has been changed.
        AbstractRuleset ruleset = _rulesetNameVsRuleset.remove(rulesetName);
        if (null == ruleset) {
            return false;
        }

        _rulesetVsAliasSet.remove(ruleset);
        return true;
    }

    /**
     * Setter method for <code>sharedResRetrievedFromRR</code>.
     * @param sharedResRetrievedFromRR the sharedResRetrievedFromRR to set
     */
    public void setSharedResRetrievedFromRR(boolean sharedResRetrievedFromRR) {
        this.sharedResRetrievedFromRR = sharedResRetrievedFromRR;
    }

    /**
     * Getter method for <code>sharedResRetrievedFromRR</code>.
     * @return the sharedResRetrievedFromRR
     */
    public boolean isSharedResRetrievedFromRR() {
        return sharedResRetrievedFromRR;
    }

}
