/*
 * Decides whether one effectivity, identified by its guid, is referenced by the effective date and
 * time entry of any rule. operateOnProject visits every ruleset and every rule by name and hands
 * each rule to operateOnRule, which sets a flag when the rule's referenced effectivity has the
 * same guid. The flag is only ever set to true, so once a match is found, it stays true for the
 * life of the instance and is read through isEffectivityInUse.
 */
package com.sap.brms.rom.edit.impl.util;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.rom.edit.EffectiveDateAndTimeEntry;
import com.sap.brms.rom.edit.EffectivityEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.impl.AbstractRuleEdiorRecursiveOperation;

import java.io.Serializable;

/**
 * This Class implements Recursive Operation for Effectivity
 */
public class SearchEffectivityRAPIRecursiveOperation extends AbstractRuleEdiorRecursiveOperation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This stays null if the referenced effectivity could not be read or is absent. In that case no
     * rule ever matches and the effectivity reports as unused.
     */
    public String effGuid = null;

    /**
     * Never reset, so it covers every rule visited by this instance.
     */
    private boolean isUsed = false;

    private Logger logger = LogManager.getLogger(SearchEffectivityRAPIRecursiveOperation.class);

    public SearchEffectivityRAPIRecursiveOperation(EffectiveDateAndTimeEntry edat) {
        try
        {
            EffectivityEntry effEntry = edat.getReferencedEffectivity();
            if (effEntry != null)
            {
                this.effGuid = effEntry.getGuid();
            }
        }
        catch (RuleEditorException e)
        {
            logger.error(e.getLocalizedMessage());
        }
    }

    public SearchEffectivityRAPIRecursiveOperation(EffectivityEntry eff) {
        this.effGuid = eff.getGuid();
    }

    /**
     * @return isUsed which is true if the Effectivity is in use
     */
    public boolean isEffectivityInUse() {
        return this.isUsed;
    }

    @Override
    public void operateOnProject(ProjectEntry projectEntry) {
        try
        {
            // The catch encloses the whole loop, so a failure while looking up one ruleset or its
            // rule names ends the scan of the remaining rulesets, keeping any match already found.
            String[] rsNames = projectEntry.getRulesetNames();
            for (int rsIndex = 0; rsIndex < rsNames.length; rsIndex++)
            {
            	String rsName = rsNames[rsIndex];
                RulesetEntry rsEntry = projectEntry.getRuleset(rsName);
                // Names that yield no entry are skipped rather than stopping the scan.
                if (rsEntry != null)
                {
                    String[] ruleNames = rsEntry.getRuleNames();
                    for (int ruleIndex = 0; ruleIndex < ruleNames.length; ruleIndex++)
                    {
                        RuleEntry rule = rsEntry.getRule(ruleNames[ruleIndex]);
                        if (rule != null)
                        {
                            operateOnRule(rule);
                        }
                    }
                }
            }
        }
        catch (RuleEditorException e)
        {
            this.logger.error(e.getLocalizedMessage());
        }
    }

    @Override
    public void operateOnRule(RuleEntry rule) {
        EffectiveDateAndTimeEntry ruleEdat = rule.getEffectiveDateAndTimeEntry();
        try
        {
            EffectivityEntry effEntry = ruleEdat.getReferencedEffectivity();
            // A rule without a referenced effectivity cannot match and leaves the flag unchanged.
            if (effEntry == null)
            {
                return;
            }
            String usedEffGuid = effEntry.getGuid();
            // The rule's guid is the receiver of equals, so the null effGuid left by a failed
            // lookup never matches.
            if (this.effGuid != null && usedEffGuid.equals(this.effGuid))
            {
                this.isUsed = true;
            }
        }
        catch (RuleEditorException e)
        {
            this.logger.error(e.getLocalizedMessage());
        }
    }
}
