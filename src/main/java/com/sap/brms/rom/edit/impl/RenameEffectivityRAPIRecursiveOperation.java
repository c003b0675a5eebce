/*
 * Renames an effectivity held in a project's shared resources when a rule refers to it. For each
 * rule, the code follows the rule's effective date and time entry to the effectivity it
 * references. It then renames the shared-resource effectivity whose name is oldName and whose guid
 * matches the referenced one. Each missing link ends the callback with no change: no date and time
 * entry, no referenced effectivity, or no ruleset. A RuleEditorException from any lookup is logged
 * as an error.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.rom.edit.EffectiveDateAndTimeEntry;
import com.sap.brms.rom.edit.EffectivityEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;
import com.sap.brms.rom.edit.constant.MessageID;

import java.io.Serializable;

public class RenameEffectivityRAPIRecursiveOperation extends
        AbstractRuleEdiorRecursiveOperation implements Serializable {

    private static final long serialVersionUID = 1L;
    protected String oldName = null;
    protected String newName = null;
    private Logger logger = LogManager.getLogger(RenameEffectivityRAPIRecursiveOperation.class);

    public RenameEffectivityRAPIRecursiveOperation(String oldName, String newName) throws RuleEditorException {
        // The emptiness check trims the names, so names made only of spaces are rejected, but the
        // untrimmed values are the ones stored.
        if (oldName == null || newName == null || "".equals(oldName.trim()) || "".equals(newName.trim())) {
            throw new RuleEditorException(
                    MessageID.ARG_NULL_1_ARG,
                    new String[] {"Effectivity oldName or newName"});
        }

        this.oldName = oldName;
        this.newName = newName;
    }

    @Override
    public void operateOnRule(RuleEntry ruleEntry) {
        EffectiveDateAndTimeEntry edatEntry =
                ruleEntry.getEffectiveDateAndTimeEntry();
        if (edatEntry == null) {
            // nothing to do here for the effectivity
            return;
        }

        try {
            EffectivityEntry refEffEntry = edatEntry.getReferencedEffectivity();
            if (refEffEntry == null) {
                return;
            }

            String effGuid = refEffEntry.getGuid();
            // get current project for the rule
            RulesetEntry rsEntry = ruleEntry.getRulesetEntry();
            if (rsEntry == null) {
                return;
            }

            ProjectEntry project = rsEntry.getProjectEntry();
            SharedResourceEntry sharedResEntry =
                    project.getSharedResourceEntry();
            // now iterate all effectivity names and find out if the guid matches
            String[] effNames = sharedResEntry.getEffectivityNames();

            // Every effectivity name in the shared resource is scanned, and the loop does not stop
            // at the first match.
            for (int i = 0; i < effNames.length; ++i) {
                EffectivityEntryImpl effEntry =
                        (EffectivityEntryImpl) sharedResEntry
                                .getEffectivity(effNames[i]);
                String existingEffGuid = effEntry.getGuid();
                String existingEffName = effEntry.getName();
                // Both the name and the guid must match. For example, an effectivity named oldName
                // with a different guid is not renamed by this rule. Only the eff_original object
                // of a match gets newName.
                if (existingEffName.equals(oldName)
                        && existingEffGuid.equals(effGuid)) {
                    // rename only the effectivity matching both name and guid
                    effEntry.eff_original.setName(newName);
                }
            }
        } catch (RuleEditorException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

}
