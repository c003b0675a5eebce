/*
 * Picks the inherited activation-change items whose activation mode matches the given one and
 * returns them in a new list, in a fixed order: project alias set combo, ruleset alias set combos,
 * runtime project, runtime rulesets, runtime alias sets, then runtime rule props.
 */
package com.sap.brms.io.glxrr;

import com.sap.glx.repository.handler.api.IActivationChange;

import java.util.ArrayList;
import java.util.List;

public class RulesActivationChangeItemsContainer extends RulesGenericItemsContainer<IActivationChange> {

    /**
     * Single items are skipped when null, but the three lists are iterated directly, so they must
     * be non-null. Modes are compared with ==, so passing null matches items whose mode is null.
     */
    public List<IActivationChange> getItemsOfActivationType(IActivationChange.ActivationMode mode) {
        // A new list is built on each call, so callers can change it without affecting the
        // container.
        List<IActivationChange> items = new ArrayList<IActivationChange>();
        if (projectAliasSetCombo != null) {
            IActivationChange.ActivationMode actMode = projectAliasSetCombo.getActivationMode();
            if (mode == actMode) {
                items.add(projectAliasSetCombo);
            }
        }
        
        for (IActivationChange rulesetAliasSetCombo : rulesetAliasSetCombos) {
            IActivationChange.ActivationMode actMode = rulesetAliasSetCombo.getActivationMode();
            if (mode == actMode) {
                items.add(rulesetAliasSetCombo);
            }
        }

        if (runtimeProject != null) {
            IActivationChange.ActivationMode actMode = runtimeProject.getActivationMode();
            if (mode == actMode) {
                items.add(runtimeProject);
            }
        }

        for (IActivationChange runtimeRuleset : runtimeRulesets) {
            IActivationChange.ActivationMode actMode = runtimeRuleset.getActivationMode();
            if (mode == actMode) {
                items.add(runtimeRuleset);
            }
        }

        for (IActivationChange runtimeAliasSet : runtimeAliasSets) {
            IActivationChange.ActivationMode actMode = runtimeAliasSet.getActivationMode();
            if (mode == actMode) {
                items.add(runtimeAliasSet);
            }
        }

        if (runtimeRuleprops != null) {
            IActivationChange.ActivationMode actMode = runtimeRuleprops.getActivationMode();
            if (mode == actMode) {
                items.add(runtimeRuleprops);
            }
        }
        return items;
    }
}
