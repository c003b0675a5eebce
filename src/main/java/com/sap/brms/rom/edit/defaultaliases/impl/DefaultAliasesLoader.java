/*
 * Merges packaged default alias definitions into a project alias set. addAllDefaultAliases gathers
 * the bundled resources through getDefaultAliassetFiles and passes each stream to
 * addDefaultAliases. addDefaultAliases parses the stream with getAliasSet and copies its classes,
 * aliases and comparator aliases into the project set. getAliasSet closes each stream it receives.
 * The reload flag decides whether aliases of classes already in the project, and all of the
 * project's comparator aliases, are removed before the defaults are added.
 */
package com.sap.brms.rom.edit.defaultaliases.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.Clazz;
import com.sap.brms.qrules.aliases.ComparatorAlias;
import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.parser.AliasParserMain;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DefaultAliasesLoader {

    /**
     * Throws on a null target or when no resource was found at all; a RuleException from any file
     * ends the loop, and the files merged before it stay merged in the project set.
     */
    public static void addAllDefaultAliases(AliasSet prjAliasset, boolean reload) throws IOException, NoSuchRuleException, RuleException {
        if (prjAliasset == null)
            throw new IllegalArgumentException("Project Aliasset cannot be null.");
        List<InputStream> defaultAliassetFiles = getDefaultAliassetFiles();
        if (defaultAliassetFiles == null || defaultAliassetFiles.size() == 0)
            throw new IllegalArgumentException("There is no default aliasset files under DefaultAliases Folder.");

        for (InputStream aliassetFile: defaultAliassetFiles) {
            addDefaultAliases(aliassetFile, prjAliasset, reload);
        }
    }



    public static void addDefaultAliases(InputStream aliasesFile, AliasSet prjAliasset, boolean reload) throws NoSuchRuleException, RuleException  {

        if (prjAliasset == null)
            throw new IllegalArgumentException("Project Aliasset cannot be null.");
        if (aliasesFile == null)
            throw new IllegalArgumentException("File containing aliases cannot be null.");
        AbstractAliasSet aliasSet = getAliasSet(aliasesFile);
        // A null parse result is skipped without error, and the project set is left untouched.
        if (aliasSet == null || !(aliasSet instanceof AliasSet)) {
            return;
        }

        AliasSet defAliasSet = (AliasSet) aliasSet;

        List<Clazz> clazzesToReload = new ArrayList<Clazz>();
        List<String> classes = defAliasSet.getClasses();

        // Classes absent from the project are copied from the defaults. Classes already present
        // keep the project's version and are queued only when reload is true.
        for (String className : classes) {
            Clazz clazz = prjAliasset.getClazz(className);
            if (clazz == null) {
                clazz = defAliasSet.getClazz(className);
                prjAliasset.addClass(clazz);
            } else {
                if (reload)
                    clazzesToReload.add(clazz);
            }
        }

        // With reload false nothing is ever queued, so this block runs in both cases. Example: the
        // project already has class X. With reload false, X's aliases stay and every default alias
        // is added as well; with reload true, X's aliases are removed first.
        if (reload || clazzesToReload.isEmpty()) {

            List<Alias> reloadAliases = new ArrayList<Alias>();

            // Aliases of all queued classes are collected before any removal happens. Every
            // comparator alias in the project is removed, not only the ones that come from this
            // file.
            if (reload) {
                for (Clazz clazz : clazzesToReload) {
                    reloadAliases.addAll(prjAliasset.getAliasesOfClass(clazz.getName(), false));
                }

                for (Alias alias : reloadAliases) {
                    prjAliasset.removeAlias(alias);
                }

                List<ComparatorAlias> compAliases = prjAliasset.getAllComparatorAliases();
                for (ComparatorAlias comparatorAlias : compAliases) {
                    prjAliasset.removeComparatorAlias(comparatorAlias);
                }
            }

            /***
             * now add all other aliases of other classes
             *
             */
            List<Alias> aliases = defAliasSet.getAliases();
            for (Alias defAlias : aliases) {
                prjAliasset.addAlias(defAlias);
            }

            List<ComparatorAlias> compAliases = defAliasSet.getAllComparatorAliases();

            for (ComparatorAlias compAlias : compAliases) {
                prjAliasset.addComparatorAlias(compAlias);
            }
        }
    }

    /**
     * Eight fixed names are resolved relative to this class's package, because none starts with a
     * slash. Missing ones are skipped, so the list can be empty, and its order sets the order in
     * which files are merged.
     */
    public static List<InputStream> getDefaultAliassetFiles() throws IOException {
        List<InputStream> aliassetFiles = new ArrayList<InputStream>();
        InputStream inStream = null;

        inStream = DefaultAliasesLoader.class.getResourceAsStream("com.sap.brms.pubutils.FunctionsUtil.aliasset");
        if (inStream != null) {
            aliassetFiles.add(inStream);
        }

        inStream = DefaultAliasesLoader.class.getResourceAsStream("comparators.aliasset");
        if (inStream != null) {
            aliassetFiles.add(inStream);
        }


        inStream = DefaultAliasesLoader.class.getResourceAsStream("java.lang.StringBuffer.aliasset");
        if (inStream != null) {
            aliassetFiles.add(inStream);
        }

        inStream = DefaultAliasesLoader.class.getResourceAsStream("java.util.ArrayList.aliasset");
        if (inStream != null) {
            aliassetFiles.add(inStream);
        }

        inStream = DefaultAliasesLoader.class.getResourceAsStream("java.util.Calender.aliasset");
        if (inStream != null) {
            aliassetFiles.add(inStream);
        }

        inStream = DefaultAliasesLoader.class.getResourceAsStream("java.util.List.aliasset");
        if (inStream != null) {
            aliassetFiles.add(inStream);
        }

        inStream = DefaultAliasesLoader.class.getResourceAsStream("javax.xml.datatype.Duration.aliasset");
        if (inStream != null) {
            aliassetFiles.add(inStream);
        }

        inStream = DefaultAliasesLoader.class.getResourceAsStream("wrappers.aliasset");
        if (inStream != null) {
            aliassetFiles.add(inStream);
        }

        return aliassetFiles;
    }

    /**
     * Any exception, including a parsed result that is not an AliasSet, is wrapped in
     * RuleException. The finally block closes the stream on success or failure, and a failing
     * close also surfaces as RuleException.
     */
    public static AbstractAliasSet getAliasSet(final InputStream inStream) throws NoSuchRuleException,RuleException{
        try {
            AliasSet as = (AliasSet) AliasParserMain.loadAliasSet(inStream);
            return as;
        } catch (final Exception exception) {
            throw new RuleException(exception);
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    throw new RuleException(e);
                }
            }
        }
    }


}
