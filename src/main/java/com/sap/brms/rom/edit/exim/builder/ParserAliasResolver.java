/*
 * Resolves alias names to IAliasHolder entries drawn from the array given to the constructor. The
 * one-argument resolveAlias scans for a parameterless holder whose trimmed name equals the trimmed
 * input. getFilteredAliasHolders picks holders whose literal text around {…} placeholders matches
 * the given name parts. Those holders feed the four-argument resolveAlias, which lets a
 * DynamicAliasModel choose one by argument types. Both resolve methods write their result into
 * aliasMap under the alias name.
 */
package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.IClassService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParserAliasResolver {

    /**
     * Cache shared by both resolve methods and keyed by alias name; it is never cleared, so a
     * later write for the same name replaces the earlier entry.
     */
    private Map<String, IAliasHolder> aliasMap = new HashMap<String, IAliasHolder>();
    private Map<String, List<String>> methodAliasMap = new HashMap<String, List<String>>();

    private final IAliasHolder[] aliasHolders;
    private IClassService service;

    public ParserAliasResolver(IAliasHolder[] aliasHolders, IClassService service) {

        this.aliasHolders = aliasHolders;
        this.service = service;

    }

    public IAliasHolder resolveAlias(String aliasName) {

        if (aliasName != null) {
            aliasName = aliasName.trim();
        }

        // A cached entry counts as a hit only if it has no parameter types, so a holder stored by
        // the argument-based overload leads to a fresh scan instead.
        if (!checkInAliasCache(aliasName)) {

            for (IAliasHolder aliasHolder : aliasHolders) {

                // Only parameterless holders are considered, and the first match in array order
                // wins; if none matches, the method returns null.
                if (aliasHolder.getParameterTypes() == null || aliasHolder.getParameterTypes().length == 0) {
                    if (aliasHolder.getAliasName().trim().equals(aliasName)) {

                        aliasMap.put(aliasName, aliasHolder);
                        return aliasHolder;

                    }
                }

            }

        } else {
            return aliasMap.get(aliasName);

        }

        return null;
    }

    public IAliasHolder resolveAlias(String aliasName, List<String> arguments, List<String> altArguments,
            IAliasHolder[] filteredAliases) {

        if (aliasName == null) {
            return null;
        }

        if (filteredAliases == null || filteredAliases.length == 0) {
            return null;
        }

        DynamicAliasModel model = new DynamicAliasModel(aliasName, service);

        for (IAliasHolder filteredAliasHolder : filteredAliases) {
            model.addAliasHolder(filteredAliasHolder);
        }

        IAliasHolder returnAliasHolder = model.getAliasHolderForArguments(arguments, altArguments);

        aliasMap.put(aliasName, returnAliasHolder);

        return returnAliasHolder;
    }

    private boolean checkInAliasCache(String aliasName) {

        IAliasHolder cached = aliasMap.get(aliasName);
        if (cached != null && (cached.getParameterTypes() == null || cached.getParameterTypes().length == 0)) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressWarnings("null")
    public final IAliasHolder[] getFilteredAliasHolders(String aliasName, List<String> aliasNameParts) {

        List<IAliasHolder> filteredAliasArray = new ArrayList<IAliasHolder>();

        for (IAliasHolder aliasHolder : this.aliasHolders) {

            boolean matches = true;
            String alias = aliasHolder.getAliasName();
            // Each text segment before a "{" must be blank, a lone comma, or equal to the next
            // name part. For "sum of {a} and {b}" with parts ["sum of", "and"], both segments
            // match, index reaches 2, and the empty remainder is accepted.
            int indexOfLT = alias.indexOf("{");
            int indexOfGT = alias.indexOf("}");
            int index = 0;

            while (indexOfLT >= 0) {

                if (indexOfLT > 0) {

                    String aliasPart = alias.substring(0, indexOfLT);

                    if ((aliasPart.trim().equals("") || aliasPart.trim().equals(",") || (index < aliasNameParts.size()) && aliasNameParts.get(index).equals(aliasPart.trim()))) {
                        if (!(aliasPart.trim().equals("") || aliasPart.trim().equals(","))) {
                            index++;
                        }
                    } else {
                        matches = false;
                        break;
                    }
                }

                if (alias.indexOf("}", indexOfLT) < 0) {
                    // An opening brace without a closing brace after it ends the scan.
                    break;
                }

                if (indexOfGT >= 0) {
                    // The alias is cut after its first "}", and the next loop pass scans what
                    // remains.
                    alias = alias.substring(indexOfGT + 1);
                }

                indexOfLT = alias.indexOf("{");
                indexOfGT = alias.indexOf("}");

            }

            // Text left after the last placeholder must equal the part at the current index; if no
            // text is left, every part must have been consumed.
            if (matches) {
                // check the last part so does all the strings match
                if ((!alias.trim().isEmpty() && (index < aliasNameParts.size()) && aliasNameParts.get(index).equals(alias.trim()))
                        || (alias.trim().isEmpty() && (index == aliasNameParts.size()))) {
                    filteredAliasArray.add(aliasHolder);
                }
            }

        }

        return filteredAliasArray.toArray(new IAliasHolder[0]);
    }

}
