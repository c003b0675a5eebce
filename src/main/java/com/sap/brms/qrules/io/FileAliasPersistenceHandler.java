/*
 * Stores alias sets as XML files under a base directory and reads them back, with AliasParserMain
 * writing and parsing the XML. Every path is built the same way: getAliasSetFileName turns an
 * object name and a language code into a file name, and getAliasSetFile places that name in the
 * project's ruleset files location below the base directory. The add methods refuse to replace an
 * existing file, updateAliasSet requires one, and the readers throw NoSuchRuleException when it is
 * missing. Any failure while writing or parsing is wrapped in RuleException after the stream is
 * closed.
 */
package com.sap.brms.qrules.io;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.parser.AliasParserMain;
import com.sap.brms.qrules.rom.Project;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileAliasPersistenceHandler {

    /**
     * Root for all alias set files. It is checked to be a directory only in the constructor, not
     * on each call.
     */
    private File baseDir = null;

    public FileAliasPersistenceHandler(String directory) throws FileNotFoundException {
        baseDir = new File(directory);
        // A missing path and a plain file both fail here, so a handler never exists without a
        // directory as its root.
        if (!baseDir.isDirectory()) {
            throw new FileNotFoundException("No directory with the name " + directory + " found");
        }
    }

    /**
     * The file name is built with getAliasSetFileName from the alias set name and its language, as
     * the readers build it.
     */
    public void addAliasSetOfProject(AbstractProject project, AbstractAliasSet aliasSet) throws RuleException,
            UnsupportedOperationException {

        String aliasSetFileName = getAliasSetFileName(aliasSet.getName(), aliasSet.getLanguageCode());

        String projectName = project.getName();
        File ff = this.getAliasSetFile(projectName, aliasSetFileName);
        // An existing file is never replaced here. Changing a stored alias set has to go through
        // updateAliasSet.
        if (ff.exists()) {
            throw new RuleException("There already exists a aliasSet with the name: " + aliasSet.getName()
                    + " at location " + ff.getAbsolutePath());
        }
        // create don't exist file
        OutputStream opStream = null;
        try {
            // Opening the stream creates the file. If the project's ruleset files location does
            // not exist yet, FileOutputStream throws, and the error comes back as a RuleException.
            opStream = new FileOutputStream(ff);
            // The cast is inside the try, so an alias set of another class ends as a RuleException
            // that wraps the ClassCastException.
            AliasParserMain.writeXml((AliasSet) aliasSet, opStream);
            opStream.close();
        } catch (Exception anye) {
            // On the failure path the stream is closed too. A second close error is swallowed, so
            // the original cause is the one rethrown.
            if (opStream != null) {
                try {
                    opStream.close();
                } catch (IOException e) {

                }
            }
            throw new RuleException(anye);
        }

    }

    /**
     * Only the project name is taken from the ruleset. The file name comes from the alias set's name
     * and language alone, so this lands in the same place as a project-level add.
     */
    public void addAliasSetOfRuleset(AbstractRuleset ruleset, AbstractAliasSet aliasSet) throws RuleException,
            UnsupportedOperationException {

        // The project is identified by name only, and the ruleset name plays no part in the path.
        String projectName = ruleset.getProjectName();

        String aliasSetFileName = getAliasSetFileName(aliasSet.getName(), aliasSet.getLanguageCode());

        File ff = this.getAliasSetFile(projectName, aliasSetFileName);

        if (ff.exists()) {
            throw new RuleException("There already exists a aliasSet with the name: " + aliasSet.getName()
                    + " at location " + ff.getAbsolutePath());
        }
        // create don't exist file
        OutputStream opStream = null;
        try {
            opStream = new FileOutputStream(ff);
            AliasParserMain.writeXml((AliasSet) aliasSet, opStream);
            opStream.close();
        } catch (Exception anye) {
            if (opStream != null) {
                try {
                    opStream.close();
                } catch (IOException e) {

                }
            }
            throw new RuleException(anye);
        }

    }

    public AbstractAliasSet getAliasSetOfProject(String projectName) throws NoSuchRuleException, RuleException {

        // The file name is built from the project name with the default language code. This finds
        // the set stored under the project's own name, for example Pricing plus aliases plus the
        // default code plus .xml.
        String aliassetFileName = getAliasSetFileName(projectName);
        File ff = getAliasSetFile(projectName, aliassetFileName);
        if (!ff.exists()) {
            throw new NoSuchRuleException("No such aliasset: " + aliassetFileName + " at location "
                    + ff.getAbsolutePath());
        }
        InputStream ipStream = null;
        AliasSet as = null;
        try {
            // The parsed result is cast to AliasSet inside the try, so a result of another type is
            // also reported as a RuleException.
            ipStream = new FileInputStream(ff);
            as = (AliasSet) AliasParserMain.loadAliasSet(ipStream);
            ipStream.close();
        } catch (Exception anye) {
            if (ipStream != null) {
                try {
                    ipStream.close();
                } catch (IOException e) {

                }
            }
            throw new RuleException(anye);
        }
        return as;
    }

    public AbstractAliasSet getAliasSetOfProject(String projectName, String languageCode) throws NoSuchRuleException,
            RuleException {

        // This is the same lookup with an explicit language: project Pricing with code en reads
        // Pricingaliasesen.xml.
        String aliassetFileName = getAliasSetFileName(projectName, languageCode);
        File ff = getAliasSetFile(projectName, aliassetFileName);
        if (!ff.exists()) {
            throw new NoSuchRuleException("No such aliasset: " + aliassetFileName + " at location "
                    + ff.getAbsolutePath());
        }
        InputStream ipStream = null;
        AliasSet as = null;
        try {
            ipStream = new FileInputStream(ff);
            as = (AliasSet) AliasParserMain.loadAliasSet(ipStream);
            ipStream.close();
        } catch (Exception anye) {
            if (ipStream != null) {
                try {
                    ipStream.close();
                } catch (IOException e) {

                }
            }
            throw new RuleException(anye);
        }
        return as;
    }

    public AbstractAliasSet getAliasSetOfRuleset(String projectName, String rulesetName) throws NoSuchRuleException,
            RuleException {

        // The file is named after the ruleset but looked up in the project's location. Ruleset and
        // project alias sets therefore share one directory and differ only in the name part.
        String aliassetFileName = getAliasSetFileName(rulesetName);
        File ff = getAliasSetFile(projectName, aliassetFileName);
        if (!ff.exists()) {
            throw new NoSuchRuleException("No such aliasset: " + aliassetFileName + " at location "
                    + ff.getAbsolutePath());
        }
        InputStream ipStream = null;
        AliasSet as = null;
        try {
            ipStream = new FileInputStream(ff);
            as = (AliasSet) AliasParserMain.loadAliasSet(ipStream);
            ipStream.close();
        } catch (Exception anye) {
            if (ipStream != null) {
                try {
                    ipStream.close();
                } catch (IOException e) {

                }
            }
            throw new RuleException(anye);
        }
        return as;
    }

    public AbstractAliasSet getAliasSetOfRuleset(String projectName, String rulesetName, String languageCode)
            throws NoSuchRuleException, RuleException {

        // Ruleset name and language together give the file name, for example Rules1 with de gives
        // Rules1aliasesde.xml.
        String aliassetFileName = getAliasSetFileName(rulesetName, languageCode);
        File ff = getAliasSetFile(projectName, aliassetFileName);
        if (!ff.exists()) {
            throw new NoSuchRuleException("No such aliasset: " + aliassetFileName + " at location "
                    + ff.getAbsolutePath());
        }
        InputStream ipStream = null;
        AliasSet as = null;
        try {
            ipStream = new FileInputStream(ff);
            as = (AliasSet) AliasParserMain.loadAliasSet(ipStream);
            ipStream.close();
        } catch (Exception anye) {
            if (ipStream != null) {
                try {
                    ipStream.close();
                } catch (IOException e) {

                }
            }
            throw new RuleException(anye);
        }

        return as;
    }

    /**
     * These capability flags are constant true for this file-based store.
     */
    public boolean supportsAddAliasSet() {
        return true;
    }

    public boolean supportsDeleteAliasSet() {
        return true;
    }

    public boolean supportsListAliasSetNames() {
        return true;
    }

    public boolean supportsUpdateAliasSet() {
        return true;
    }

    public void updateAliasSet(AbstractAliasSet aliasSet) throws NoSuchRuleException, RuleException,
            UnsupportedOperationException {

        // The project comes from the alias set itself. This cast is outside the try, so a
        // non-AliasSet argument throws ClassCastException directly rather than RuleException.
        String projectName = ((AliasSet) aliasSet).getProjectName();

        String aliasSetFileName = getAliasSetFileName(aliasSet.getName(), aliasSet.getLanguageCode());

        File ff = getAliasSetFile(projectName, aliasSetFileName);
        if (!ff.exists()) {
            throw new NoSuchRuleException("No such aliasset: " + aliasSet.getName() + " at location "
                    + ff.getAbsolutePath());
        }
        OutputStream opStream = null;
        try {
            // Opening the existing file truncates it, so the stored XML is replaced as a whole.
            opStream = new FileOutputStream(ff);
            AliasParserMain.writeXml((AliasSet) aliasSet, opStream);
            opStream.close();
        } catch (Exception anye) {
            if (opStream != null) {
                try {
                    opStream.close();
                } catch (IOException e) {

                }
            }
            throw new RuleException(anye);
        }
    }

    /**
     * Alias set files live in the ruleset files location of the project below the base directory.
     */
    protected File getAliasSetFile(String projectname, String aliasSetFileName) {
        // The location string is joined straight to the file name with no separator between them.
        // Any separator at that point must come from Project.getRulesetFilesLocation.
        return new File(this.baseDir + File.separator + Project.getRulesetFilesLocation(projectname) + aliasSetFileName);
    }

    protected String getAliasSetFileName(String objName) {
        // This delegates with AbstractAliasSet.DEFAULT_LANGUAGE_CODE, so the one-argument readers
        // and a two-argument call with that code reach the same file.
        return getAliasSetFileName(objName, AbstractAliasSet.DEFAULT_LANGUAGE_CODE);
    }

    protected String getAliasSetFileName(String objName, String languageCode) {
        // The parts are joined with no separators: name Pricing and code en give
        // Pricingaliasesen.xml. Add, update and read all go through this method, which keeps their
        // paths matching.
        return objName + "aliases" + languageCode + ".xml";
    }

    /**
     * None of the alias set paths in this class call this method. It yields only the object name
     * plus .xml.
     */
    protected String getFileName(String objName) {
        return objName + ".xml";
    }
}
