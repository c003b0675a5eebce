/*
 * Classifies rules artifact file paths into RulesArtifactType values by directory fragment and
 * file extension, then uses that to fill typed item containers from repository item lists. Each
 * predicate is a plain substring and suffix test: runtime kinds need "gen_bpm/brms2" in the path,
 * source kinds need "src/brms", and the two combo kinds are recognised by extension alone. getType
 * tries the predicates in a fixed order and returns the first match, or null. The three factory
 * methods read each item's path, classify it and hand the item and its type to the container's add
 * method.
 */
package com.sap.brms.io.glxrr.helpers;

import com.sap.brms.io.glxrr.RulesActivationChangeItemsContainer;
import com.sap.brms.io.glxrr.RulesArtifactType;
import com.sap.brms.io.glxrr.RulesContentVersionItemsContainer;
import com.sap.brms.io.glxrr.RulesVersionMetaItemsContainer;
import com.sap.glx.repository.exceptions.InvocationException;
import com.sap.glx.repository.handler.api.IActivationChange;
import com.sap.glx.repository.handler.api.IContentVersion;
import com.sap.glx.repository.handler.api.IVersionMeta;

import java.util.List;

public class RulesArtifactTypeHelper {

    /**
     * The fragment may appear anywhere in the path and matching is case-sensitive. For example,
     * "a/gen_bpm/brms2/x.ruleprj" gives true, while "a/src/brms/x.ruleprj" gives false.
     */
    public static boolean isRuntimeProject(String filePath) {
        if (filePath.contains("gen_bpm/brms2") && filePath.endsWith(".ruleprj")) {
            return true;
        }

        return false;
    }

    public static boolean isSourceProject(String filePath) {
        if (filePath.contains("src/brms") && filePath.endsWith(".ruleprj")) {
            return true;
        }

        return false;
    }

    public static boolean isSourceSharedResource(String filePath) {
        if (filePath.contains("src/brms") && filePath.endsWith(".sharedres")) {
            return true;
        }

        return false;
    }

    public static boolean isRuntimeRuleset(String filePath) {
        if (filePath.contains("gen_bpm/brms2") && filePath.endsWith(".rulesetexe")) {
            return true;
        }

        return false;
    }
    
    public static boolean isSourceRuleset(String filePath) {
        if (filePath.contains("src/brms") && filePath.endsWith(".ruleset")) {
            return true;
        }

        return false;
    }

    public static boolean isRuntimeAliasSet(String filePath) {
        if (filePath.contains("gen_bpm/brms2") && filePath.endsWith(".aliasset")) {
            return true;
        }

        return false;
    }

    public static boolean isRuntimeWsdl(String filePath) {
        if (filePath.contains("gen_bpm/brms2") && filePath.endsWith(".wsdl")) {
            return true;
        }

        return false;
    }
    
    public static boolean isSourceAliasSet(String filePath) {
        if (filePath.contains("src/brms") && filePath.endsWith(".aliasset")) {
            return true;
        }

        return false;
    }

    public static boolean isRuntimeRuleProps(String filePath) {
        if (filePath.contains("gen_bpm/brms2") && filePath.endsWith(".ruleprops")) {
            return true;
        }

        return false;
    }

    /**
     * Only the extension is checked, so a .rsas file counts as a combo whatever its directory.
     */
    public static boolean isRulesetAliasSetCombo(String filePath) {
        if (filePath.endsWith(".rsas")) {
            return true;
        }

        return false;
    }

    public static boolean isProjectAliasSetCombo(String filePath) {
        if (filePath.endsWith(".prjas")) {
            return true;
        }

        return false;
    }
    
    /**
     * Order matters because combo checks run first and runtime checks run before source checks. So
     * a path holding both fragments, such as "src/brms/gen_bpm/brms2/r.aliasset", resolves to
     * RUNTIME_ALIASSET. An unmatched path like "x/other.txt" returns null, and a null path throws
     * NullPointerException in the first check.
     */
    public static RulesArtifactType getType(String filePath) {

        if(isProjectAliasSetCombo(filePath)) {
            return RulesArtifactType.PROJECT_ALIASSET_COMBO;
        } else if(isRulesetAliasSetCombo(filePath)) {
            return RulesArtifactType.RULESET_ALIASSET_COMBO;
        } else if(isRuntimeProject(filePath)) {
            return RulesArtifactType.RUNTIME_PROJECT;
        } else if(isRuntimeRuleset(filePath)) {
            return RulesArtifactType.RUNTIME_RULESET;
        } else if(isRuntimeAliasSet(filePath)) {
            return RulesArtifactType.RUNTIME_ALIASSET;
        } else if(isRuntimeRuleProps(filePath)) {
            return RulesArtifactType.RUNTIME_RULE_PROPS;
        } else if(isRuntimeWsdl(filePath)) {
        	return RulesArtifactType.RUNTIME_WSDL;
        } else if(isSourceProject(filePath)) {
            return RulesArtifactType.SOURCE_PROJECT;
        } else if(isSourceSharedResource(filePath)) {
            return RulesArtifactType.SOURCE_SHARED_RESOURCE;
        } else if(isSourceRuleset(filePath)) {
            return RulesArtifactType.SOURCE_RULESET;
        } else if(isSourceAliasSet(filePath)) {
            return RulesArtifactType.SOURCE_ALIASSET;
        } 

        return null;
    }
    
    /**
     * Each call builds a new container and classifies items in list order. When two items map to a
     * single slot such as RUNTIME_PROJECT, the later one wins.
     */
    public static RulesContentVersionItemsContainer createContentVersionItemsContainer(List<IContentVersion> items) {
        RulesContentVersionItemsContainer container = new RulesContentVersionItemsContainer();

        for (IContentVersion item : items) {
            // Classification uses the file path from the item's version metadata; source-kind
            // items reach add but are not stored by it.
            String filePath = item.getVersionMeta().getFilePath();    // get path of item.
            RulesArtifactType type = getType(filePath);
            container.add(item, type);
        }

        return container;
    }
    
    public static RulesActivationChangeItemsContainer createActivationChangeItemsContainer(List<IActivationChange> items) throws InvocationException {
        RulesActivationChangeItemsContainer container = new RulesActivationChangeItemsContainer();

        for (IActivationChange item : items) {
            String filePath = null;
            // The path depends on the mode: activating or changing reads the new active version,
            // while deactivating reads the currently active one.
            final IActivationChange.ActivationMode mode = item.getActivationMode();

            if (mode == IActivationChange.ActivationMode.CHANGE_ACTIVE || mode == IActivationChange.ActivationMode.ACTIVATE) {
                filePath = item.getNewActiveVersionInfo().getFilePath();
            } else if (mode == IActivationChange.ActivationMode.DEACTIVATE) {
                filePath = item.getCurrentActiveVersionInfo().getFilePath();
            }

            RulesArtifactType type = getType(filePath);
            container.add(item, type);
        }

        return container;
    }

    /**
     * Same loop as for content versions, but the path is read straight from each metadata item.
     */
    public static RulesVersionMetaItemsContainer createVersionMetaItemsContainer(List<IVersionMeta> items) {
        RulesVersionMetaItemsContainer container = new RulesVersionMetaItemsContainer();

        for (IVersionMeta item : items) {
            String filePath = item.getFilePath();
            RulesArtifactType type = getType(filePath);
            container.add(item, type);
        }

        return container;
    }
}
