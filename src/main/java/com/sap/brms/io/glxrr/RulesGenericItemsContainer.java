/*
 * Sorts rules artifacts of any item type T into slots by artifact kind: the project/alias-set
 * combo, the runtime project and the runtime rule props are each held singly, while ruleset
 * combos, runtime rulesets, alias sets and WSDLs are held in lists. Callers fill it through add,
 * which routes each item by its RulesArtifactType, or through the typed setters and adders. The
 * combined views getComboItems and getRuntimeItems build fresh lists in a fixed order. The
 * per-list getters expose read-only views of the live lists.
 */
package com.sap.brms.io.glxrr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class RulesGenericItemsContainer<T> {

    /**
     * Single-valued slots like this one are replaced on each set, so a second project combo
     * overwrites the first; null means none has been added.
     */
    protected T                    projectAliasSetCombo  = null;
    /**
     * The list slots keep insertion order and accept duplicates and nulls.
     */
    protected List<T>              rulesetAliasSetCombos = new ArrayList<T>();
    protected T                    runtimeProject        = null;
    protected List<T>              runtimeRulesets       = new ArrayList<T>();
    protected List<T>              runtimeAliasSets      = new ArrayList<T>();
	protected List<T>			   runtimeWsdls          = new ArrayList<T>();
    protected T                    runtimeRuleprops      = null;

    public void setProjectAliasSetCombo(T projectAliasSetCombo) {
        this.projectAliasSetCombo = projectAliasSetCombo;
    }

    public T getProjectAliasSetCombo() {
        return this.projectAliasSetCombo;
    }

    public void addRulesetAliasCombo(T rulesetAliasSetCombo) {
        this.rulesetAliasSetCombos.add(rulesetAliasSetCombo);
    }

    /**
     * Removes only the first element equal to the argument by equals, and reports whether one was
     * found.
     */
    public boolean removeRulesetAliasCombo(T rulesetAliasSetCombo) {
        return this.rulesetAliasSetCombos.remove(rulesetAliasSetCombo);
    }

    /**
     * The returned view cannot be modified by the caller, but it reflects later adds and removes
     * on this container.
     */
    public List<T> getRulesetAliasSetCombos() {
        return Collections.unmodifiableList(this.rulesetAliasSetCombos);
    }

    public void setRuntimeProject(T runtimeProject) {
        this.runtimeProject = runtimeProject;
    }

    public T getRuntimeProject() {
        return this.runtimeProject;
    }

    public void addRuntimeRuleset(T runtimeRuleset) {
        this.runtimeRulesets.add(runtimeRuleset);
    }

    public boolean removeRuntimeRuleset(T rulesetAliasSetCombo) {
        return this.runtimeRulesets.remove(rulesetAliasSetCombo);
    }

    public List<T> getRuntimeRulesets() {
        return Collections.unmodifiableList(this.runtimeRulesets);
    }

    public void addRuntimeAliasSet(T runtimeAliasSet) {
        this.runtimeAliasSets.add(runtimeAliasSet);
    }

    public boolean removeRuntimeAliasSet(T runtimeAliasSet) {
        return this.runtimeAliasSets.remove(runtimeAliasSet);
    }

    public List<T> getRuntimeAliasSets() {
        return Collections.unmodifiableList(this.runtimeAliasSets);
    }
    
    public void setRuntimeRuleProps(T runtimeRuleProps) {
        this.runtimeRuleprops = runtimeRuleProps;
    }

    public T getRuntimeRuleProps() {
        return this.runtimeRuleprops;
    }
    
    public void addRuntimeWsdl(T runtimeWsdl) {
        runtimeWsdls.add(runtimeWsdl);
    }

    public boolean removeRuntimeWsdl(T runtimeWsdl) {
        return runtimeWsdls.remove(runtimeWsdl);
    }

    public List<T> getRuntimeWsdls() {
        return Collections.unmodifiableList(runtimeWsdls);
    }

    /**
     * Returns a new list, so callers may change it freely: the project combo comes first when set,
     * then the ruleset combos in insertion order. For example, project combo P with ruleset combos
     * R1 and R2 yields [P, R1, R2].
     */
    public List<T> getComboItems() {
        List<T> comboItems = new ArrayList<T>();

        if (this.projectAliasSetCombo != null) {
            comboItems.add(this.projectAliasSetCombo);
        }

        comboItems.addAll(this.rulesetAliasSetCombos);

        return comboItems;
    }

    /**
     * Order is runtime project, rulesets, alias sets, then rule props, and single slots left null
     * are skipped; WSDL entries are not part of this result.
     */
    public List<T> getRuntimeItems() {
        List<T> runtimeItems = new ArrayList<T>();

        if (this.runtimeProject != null) {
            runtimeItems.add(this.runtimeProject);
        }

        runtimeItems.addAll(this.runtimeRulesets);
        runtimeItems.addAll(this.runtimeAliasSets);

        if (this.runtimeRuleprops != null) {
            runtimeItems.add(this.runtimeRuleprops);
        }
        
        return runtimeItems;
    }

    /**
     * True only when every slot read below is unset or empty; the first filled one found returns
     * false.
     */
    public boolean isEmpty() {
        if (this.projectAliasSetCombo != null) {
            return false;
        }

        if (!this.rulesetAliasSetCombos.isEmpty()) {
            return false;
        }

        if (this.runtimeProject != null) {
            return false;
        }
        if (!this.runtimeRulesets.isEmpty()) {
            return false;
        }
        if (!this.runtimeAliasSets.isEmpty()) {
            return false;
        }
        if (this.runtimeRuleprops != null) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Routes t to the setter or adder for its type, so single slots are overwritten and list slots
     * appended. Types not listed, such as the source kinds, fall to default and t is not stored.
     */
    public void add(T t, RulesArtifactType type) {

        switch(type) {
        case PROJECT_ALIASSET_COMBO:
            this.setProjectAliasSetCombo(t);
            break;
        case RULESET_ALIASSET_COMBO:
            this.addRulesetAliasCombo(t);
            break;
        case RUNTIME_PROJECT:
            this.setRuntimeProject(t);
            break;
        case RUNTIME_RULESET:
            this.addRuntimeRuleset(t);
            break;
        case RUNTIME_ALIASSET:
            this.addRuntimeAliasSet(t);
            break;
        case RUNTIME_RULE_PROPS:
            this.setRuntimeRuleProps(t);
            break;
        case RUNTIME_WSDL:
            this.addRuntimeWsdl(t);
            break;
        default:
            break;
        }
    }
}
