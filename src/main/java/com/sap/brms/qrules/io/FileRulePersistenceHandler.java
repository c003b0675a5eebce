package com.sap.brms.qrules.io;

import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.parser.NewParserMain;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.versioncontrol.VersionMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * 
 * Handler for persisting rules and projects and aliassets on the file system.
 * This assumes that there is read/write access to the file system for the
 * application server.
 * 
 * Ruleset files are stored as &lt;ruleset name&gt;.xml either in the rulesets
 * folder of their project or directly in the base directory.
 */
public class FileRulePersistenceHandler implements RulePersistenceHandler {

  /** The file alias persistence handler */
  private FileAliasPersistenceHandler faph;

  /** The file project persistence handler */
  private FileProjectPersistenceHandler fpph;

  /** Base directory */
  private File baseDir = null;

  /**
   * Constructor.
   * 
   * @param dir The base directory where the artifacts is to be persisted
   * @throws java.io.FileNotFoundException Thrown if the directory does not exist
   */
  public FileRulePersistenceHandler(String dir) throws FileNotFoundException {
    baseDir = new File(dir);
    // The base must already exist as a directory; it is not created here. The check runs before
    // init, so the alias and project handlers are built only for a valid directory.
    if (!baseDir.isDirectory()) {
      throw new FileNotFoundException("No directory with the name " + dir
        + " found");
    }
    init(dir);
  }

  /**
   * {@inheritDoc}
   */
  public void addAliasSetOfProject(AbstractProject project,
    AbstractAliasSet aliasSet) throws NoSuchProjectException,
    RuleException, UnsupportedOperationException {
    getFileAliasPersistenceHandler()
      .addAliasSetOfProject(project, aliasSet);
  }

  /**
   * {@inheritDoc}
   */
  public void addAliasSetOfRuleset(AbstractRuleset ruleset,
    AbstractAliasSet aliasSet) throws RuleException,
    UnsupportedOperationException {
    getFileAliasPersistenceHandler().addAliasSetOfRuleset(ruleset, aliasSet);
  }

  /**
   * {@inheritDoc}
   */
  public void addProject(AbstractProject project)
    throws DuplicateProjectNameException, RuleException,
    UnsupportedOperationException {
    getFileProjectPersistenceHandler().addProject(project);
  }

  /**
   * {@inheritDoc}
   */
  public void addAliasSetOfSharedResource(AbstractProject project, AbstractAliasSet aliasset) throws RuleException, NoSuchProjectException
  {

  }

  public void addSharedResource(AbstractRuleset sharedResource) throws RuleException, NoSuchProjectException
  {

  }

  /**
   * {@inheritDoc}
   */
  public void addRulesetVersion(AbstractRuleset ruleset,
    AbstractAliasSet as, Properties props) throws DuplicateRulesetNameException,
    RuleException, UnsupportedOperationException {
    // The ruleset file is written before its alias set, so a failing alias set leaves the new
    // ruleset on disk. props is not used by the file store.
    addRuleset(ruleset);
    addAliasSetOfRuleset(ruleset, as);
  }

  /**
   * {@inheritDoc}
   */
  public void addRuleset(AbstractRuleset ruleset)
    throws DuplicateRulesetNameException, RuleException,
    UnsupportedOperationException {
    Ruleset rs = (Ruleset) ruleset;
    String projectName = rs.getProjectName();
    File ff = getRulesetFile(projectName, getFileName(ruleset.getName()));
    // This existence check is what keeps add from overwriting. FileOutputStream would otherwise
    // truncate an existing file.
    if (ff.exists()) {
      throw new DuplicateRulesetNameException("There already exists a ruleset: "
        + ruleset.getName() + " at location " + ff.getAbsolutePath());
    }
    OutputStream opStream = null;
    try {
      opStream = new FileOutputStream(ff);
      NewParserMain.writeXml(rs, opStream);
      // close() sits inside the try, so a failed flush is also reported as a RuleException. The
      // catch closes again only to release the handle when writing failed.
      opStream.close();
    } catch (Exception anye) {
      if (opStream != null) {
        try {
          opStream.close();
        } catch (IOException ioe) {}
      }
      throw new RuleException(anye);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void deleteRuleset(String projectName, String rulesetName)
    throws NoSuchRuleException, NoSuchProjectException,
    RuleException, UnsupportedOperationException {
    File ff = getRulesetFile(projectName, getFileName(rulesetName));
    if (!ff.exists()) {
      throw new NoSuchRuleException("No such ruleset: " + rulesetName
        + " at location " + ff.getAbsolutePath());
    }
    // File.delete reports failure by returning false rather than throwing, so the result must be
    // checked.
    if (!ff.delete()) {
      throw new RuleException(new IOException("Could not delete file "
        + ff.getName() + " at location " + ff.getAbsolutePath()));
    }
  }

  /**
   * {@inheritDoc}
   */
  public AbstractAliasSet getAliasSetOfProject(String projectName)
    throws NoSuchProjectException, NoSuchRuleException, RuleException {
    return getFileAliasPersistenceHandler().getAliasSetOfProject(projectName);
  }

  /**
   * {@inheritDoc}
   */
  public AbstractAliasSet getAliasSetOfProject(String projectName,
    String languageCode) throws NoSuchProjectException, NoSuchRuleException,
    RuleException {
    return getFileAliasPersistenceHandler().getAliasSetOfProject(projectName,
      languageCode);
  }

  /**
   * {@inheritDoc}
   */
  public AbstractAliasSet getAliasSetOfRuleset(String projectName,
    String rulesetName) throws NoSuchRuleException, RuleException,
    NoSuchProjectException {
    return getFileAliasPersistenceHandler().getAliasSetOfRuleset(projectName,
      rulesetName);
  }

  /**
   * {@inheritDoc}
   */
  public AbstractAliasSet getAliasSetOfRuleset(String projectName,
    String rulesetName, String languageCode) throws NoSuchRuleException,
    RuleException, NoSuchProjectException {
    return getFileAliasPersistenceHandler().getAliasSetOfRuleset(projectName,
      rulesetName, languageCode);
  }

  /**
   * {@inheritDoc}
   */
  public AbstractProject getProject(String projectName)
    throws NoSuchProjectException, RuleException {
    return getFileProjectPersistenceHandler().getProject(projectName);
  }

  /**
   * {@inheritDoc}
   */
  public AbstractAliasSet getAliasSetOfSharedResource(String projectName)
          throws NoSuchProjectException, RuleException {
      return null;
  }

  /**
   * {@inheritDoc}
   */
  public AbstractRuleset getSharedResource(String projectName)
          throws NoSuchProjectException, RuleException {
      return null;
  }

  /**
   * {@inheritDoc}
   */
  public boolean doesProjectExist(String projectName) {
    return getFileProjectPersistenceHandler().doesProjectExist(projectName);
  }

  /**
   * {@inheritDoc}
   */
  public AbstractRuleset getRuleset(String projectName, String rulesetName)
    throws NoSuchRuleException, NoSuchProjectException,
    RuleException {
    File ff = getRulesetFile(projectName, getFileName(rulesetName));
    // The project is consulted only once the ruleset file is missing, to tell a missing project
    // from a missing ruleset. Both messages show the ruleset path that was tried.
    if (!ff.exists()) {
      File prjFile = getFileProjectPersistenceHandler()
        .getProjectFileUsingProjectName(projectName);
      if (!prjFile.exists()) {
        throw new NoSuchProjectException("No such project: " + projectName
          + " at location " + ff.getAbsolutePath());
      }
      throw new NoSuchRuleException("No such ruleset: " + rulesetName
        + " at location " + ff.getAbsolutePath());
    }
    InputStream ipStream = null;
    try {
      ipStream = new FileInputStream(ff);
      Ruleset rs = (Ruleset) NewParserMain.loadRuleset(ipStream);
      ipStream.close();
      return rs;
    } catch (Exception anye) {
      if (ipStream != null) {
        try {
          ipStream.close();
        } catch (IOException ioe) {}
      }
      anye.printStackTrace();
      throw new RuleException(anye);
    }
  }

  /**
   * Find the project name and the ruleset name of the ruleset with the given
   * guid by searching all projects.
   */
  public String[] getProjectAndRulesetName(String rulesetGuid)
    throws NoSuchRuleException, RuleException {
    // Returns {projectName, rulesetName} for the first project, in listProjectNames order, whose
    // getNameOfRuleset gives a non-null name for the guid.
    String[] projectNames;
    try {
      projectNames = fpph.listProjectNames();
    } catch (RuleException e2) {
      throw new RuleException("Could not get the name of the "
        + "project for ruleset with guid " + rulesetGuid, e2);
    }
    for (int i = 0; i < projectNames.length; ++i) {
      // A project that cannot be loaded is skipped, so one broken project does not stop the
      // search. Only a failure to list the projects is reported as an error.
      try {
        Project project = (Project) getProject(projectNames[i]);
        String rulesetName = project.getNameOfRuleset(rulesetGuid);
        if (rulesetName != null) {
          return (new String[] {projectNames[i], rulesetName});
        }
      } catch (NoSuchProjectException nspe) {
        // do nothing here
      } catch (RuleException re) {
        // do nothing here
      }
    }
    throw new NoSuchRuleException("Could not find ruleset with guid "
      + rulesetGuid);
  }

  /**
   * {@inheritDoc}
   */
  public String[] listProjectNames() throws RuleException,
    UnsupportedOperationException {
    return getFileProjectPersistenceHandler().listProjectNames();
  }

  /**
   * {@inheritDoc}
   */
  public boolean supportsAddAliasSet() {
    // Alias-set capabilities follow the alias handler. Project and ruleset operations are always
    // reported as supported.
    return getFileAliasPersistenceHandler().supportsAddAliasSet();
  }

  /**
   * {@inheritDoc}
   */
  public boolean supportsAddProject() {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public boolean supportsAddRuleset() {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public boolean supportsDeleteRuleset() {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public boolean supportsListProjectNames() {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public boolean supportsListRulesetNames() {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public boolean supportsUpdateAliasSet() {
    return getFileAliasPersistenceHandler().supportsUpdateAliasSet();
  }

  /**
   * {@inheritDoc}
   */
  public boolean supportsUpdateProject() {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public boolean supportsUpdateRuleset() {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void updateAliasSet(AbstractAliasSet aliasset)
    throws NoSuchRuleException, RuleException,
    UnsupportedOperationException {
    getFileAliasPersistenceHandler().updateAliasSet(aliasset);
  }

  /**
   * {@inheritDoc}
   */
  public void updateProject(AbstractProject project)
    throws NoSuchProjectException, RuleException,
    UnsupportedOperationException {
    getFileProjectPersistenceHandler().updateProject(project);
  }

  /**
   * {@inheritDoc}
   */
  public void updateAliasSetOfSharedResource(AbstractProject project, AbstractAliasSet aliasset)
          throws NoSuchProjectException, RuleException
  {

  }

  /**
   * {@inheritDoc}
   */
  public void updateSharedResource(AbstractRuleset sharedResource)
          throws NoSuchProjectException, RuleException
  {

  }


  /**
   * {@inheritDoc}
   */
  public void updateRulesetVersion(AbstractRuleset ruleset, AbstractAliasSet as, Properties props)
          throws NoSuchRuleException, RuleException,
          UnsupportedOperationException {
      // Defaults commitToProduction to true, which this store ignores.
      updateRulesetVersion(ruleset, as, props, true);
  }

  /**
   * {@inheritDoc}
   */
  public void updateRulesetVersion(AbstractRuleset ruleset, AbstractAliasSet as,
      Properties props, boolean commitToProduction) throws NoSuchRuleException,
      RuleException, UnsupportedOperationException {
    // props and commitToProduction have no effect here. The call only rewrites the ruleset file
    // and then its alias set.
    updateRuleset(ruleset);
    updateAliasSet(as);
  }

  /**
   * Do not use this method directly. Will throw UnsupportedOperationException
   */
  public VersionMetadata[] getRulesetHistory(String prjName, String rsName,
          Properties props) throws NoSuchRuleException,
          RuleException, UnsupportedOperationException {
      // The file store keeps one file per ruleset, so the version queries below all throw.
      throw new UnsupportedOperationException();
  }

  /**
   * Do not use this method directly. Will throw UnsupportedOperationException
   */
  public VersionMetadata[] getSharedResourcesHistory(String projectName, Properties props) throws NoSuchRuleException,
          RuleException, UnsupportedOperationException
  {
      throw new UnsupportedOperationException();
  }

  /**
   * Do not use this method directly. Will throw UnsupportedOperationException
   */
  public String getCurrentRulesetVersionNumber(String prjName, String rsName,
          Properties props) throws NoSuchRuleException,
          RuleException, UnsupportedOperationException {
       throw new UnsupportedOperationException();
  }

  /**
   * Do not use this method directly. Will throw UnsupportedOperationException
   */
  public String getCurrentSharedResourceVersionNumber(String projectName, Properties props) throws NoSuchRuleException,
          RuleException, UnsupportedOperationException
  {
      throw new UnsupportedOperationException();
  }

  /**
   * Do not use this method directly. Will throw UnsupportedOperationException
   */
  public AbstractRuleset getRulesetOfVersion(String prjName, String rsName,
          String verNum, Properties props) throws NoSuchRuleException,
          RuleException, UnsupportedOperationException {
       throw new UnsupportedOperationException();
  }

  /**
   * Do not use this method directly. Will throw UnsupportedOperationException
   */
  public AbstractRuleset getRulesetOfVersion(VersionMetadata versionMeta,
          Properties props) throws NoSuchRuleException,
          RuleException, UnsupportedOperationException {
       throw new UnsupportedOperationException();
  }

  /**
   * Do not use this method directly. Will throw UnsupportedOperationException
   */
  public AbstractRuleset getSharedResourcesOfVersion(VersionMetadata versionMeta,
          Properties props) throws NoSuchRuleException,
          RuleException, UnsupportedOperationException {
       throw new UnsupportedOperationException();
  }

  /**
   * Do not use this method directly. Will throw UnsupportedOperationException
   */
  public AbstractAliasSet getRulesetAliasSetOfVersion(String prjName,
          String rsName, String verNum, Properties props)
          throws NoSuchRuleException, RuleException,
          UnsupportedOperationException {
       throw new UnsupportedOperationException();
  }

  /**
   * Do not use this method directly. Will throw UnsupportedOperationException
   */
  public AbstractAliasSet getRulesetAliasSetOfVersion(
          VersionMetadata versionMeta, Properties props) throws NoSuchRuleException,
          RuleException, UnsupportedOperationException {
       throw new UnsupportedOperationException();
  }

  /**
   * Do not use this method directly. Will throw UnsupportedOperationException
   */
  public AbstractAliasSet getSharedResourceAliasSetOfVersion(

          VersionMetadata versionMeta, Properties props) throws NoSuchRuleException,
          RuleException, UnsupportedOperationException {
       throw new UnsupportedOperationException();
  }

  /**
   * Do not use this method directly. Will throw UnsupportedOperationException
   */
  public Boolean revertToOlderRulesetVersion(String prjName, String rsName,
          String versionNum, Properties props) throws NoSuchRuleException,
          RuleException, UnsupportedOperationException {
      throw new UnsupportedOperationException();
  }

  /**
   * Do not use this method directly. Will throw UnsupportedOperationException
   */
  public Boolean revertToOlderRulesetVersion(VersionMetadata versionMeta,
          Properties props) throws NoSuchRuleException,
          RuleException, UnsupportedOperationException {
      throw new UnsupportedOperationException();
  }

  /**
   * {@inheritDoc}
   */
  public void updateRuleset(AbstractRuleset ruleset)
    throws NoSuchRuleException, RuleException,
    UnsupportedOperationException {
    Ruleset rs = (Ruleset) ruleset;
    String projectName = rs.getProjectName();
    String rulesetName = rs.getName();
    File ff = getRulesetFile(projectName, getFileName(rulesetName));
    try {
      // Only an existing ruleset may be updated; creating one goes through addRuleset.
      if (!ff.exists()) {
        throw new NoSuchRuleException("No such ruleset: " + rulesetName
          + " at location " + ff.getCanonicalPath());
      }
    }
    catch (IOException ioe) {
      ioe.getMessage();
    }
    OutputStream opStream = null;
    try {
      // Unlike addRuleset, this overwrites the existing file, truncating it before the new XML is
      // written.
      opStream = new FileOutputStream(ff);
      NewParserMain.writeXml(rs, opStream);
      opStream.close();
    } catch (Exception anye) {
      if (opStream != null) {
        try {
          opStream.close();
        } catch (IOException ioe) {}
      }
      throw new RuleException(anye);
    }
  }

  /**
   * Get the FileAliasPersistenceHandler to use
   * 
   * @return The FileAliasPersistenceHandler
   */
  protected FileAliasPersistenceHandler getFileAliasPersistenceHandler() {
    // Set by init, which the constructor calls after the directory check.
    return faph;
  }

  /**
   * Get the file name of a rule file given the ruleset name.
   * 
   * @param objName The name of the ruleset
   * @return The filename of the ruleset
   */
  protected String getFileName(String objName) {
    // "Pricing" maps to "Pricing.xml". The name is not altered, so any path characters in it reach
    // getRulesetFile, where checkInsideBaseDir bounds the result.
    return objName + ".xml";
  }

  /**
   * Get the file project persistence handler to use
   * 
   * @return The file project persistence handler
   */
  protected FileProjectPersistenceHandler getFileProjectPersistenceHandler() {
    return fpph;
  }

  /**
   * Get the file corresponding to the file name. The file could either exist in
   * the rulesets directory of the project or in the root base directory.
   * 
   * @param projectname Name of the project
   * @param rulesetFileName Name of the ruleset file
   * @return The file corresponding to the ruleset name
   */
  protected File getRulesetFile(String projectname, String rulesetFileName) {
    // When the project's rulesets folder is missing, a file of that name directly under the base
    // directory is used if it exists. Otherwise the path inside the rulesets folder is returned
    // even if no file is there, so callers test exists() themselves. Every returned path has
    // passed checkInsideBaseDir.
    File rulesetDir = new File(baseDir + File.separator
      + Project.getRulesetFilesLocation(projectname));
    File rulesetFile = null;
    if (!rulesetDir.exists()) {
      rulesetFile = new File(baseDir, rulesetFileName);
      checkInsideBaseDir(rulesetFile);
      if (rulesetFile.exists()) {
        return rulesetFile;
      }
    }
    rulesetFile = new File(rulesetDir, rulesetFileName);
    checkInsideBaseDir(rulesetFile);
    return rulesetFile;
  }

  /**
   * Ensure that the given file lies within the base directory.
   * 
   * @param file The file to check
   */
  private void checkInsideBaseDir(File file) {
    try {
      // Both sides are canonical, so ".." segments and symbolic links in the project or ruleset
      // name are resolved before the comparison. The base directory itself never passes, because
      // its canonical path lacks the trailing separator.
      String base = baseDir.getCanonicalPath();
      // The separator is appended so the prefix test matches whole path segments only. With base
      // "/data/rules", a file at "/data/rules2/x.xml" would otherwise pass. A root base such as
      // "/" already ends with the separator and is left as is.
      if (!base.endsWith(File.separator)) {
        base = base + File.separator;
      }
      if (file.getCanonicalPath().startsWith(base)) {
        return;
      }
    } catch (IOException ioe) {
      // A path that cannot be canonicalised is rejected just like one outside the base. Both cases
      // raise an unchecked IllegalArgumentException, not a RuleException.
      throw new IllegalArgumentException("Invalid ruleset location: "
        + file.getPath(), ioe);
    }
    throw new IllegalArgumentException("Invalid ruleset location: "
      + file.getPath());
  }

  /**
   * Get the ruleset name
   * 
   * @param fileName The filename
   * @return The ruleset name
   */
  protected String getRulesetName(String fileName) {
    // Strips the directory part and the last extension. With "/" as separator,
    // "proj/rulesets/Pricing.xml" gives "Pricing", and "Pricing" without a dot comes back
    // unchanged. A name whose only dot is at index 0, such as ".xml", is also returned whole.
    int ii = fileName.lastIndexOf(File.separator);
    if (ii < 0 || ii >= fileName.length()) {
      ii = -1;
    }
    int jj = fileName.lastIndexOf(".");
    if (jj > 0 && jj < fileName.length()) {
      return fileName.substring(ii + 1, jj);
    }
    return fileName;
  }

  /**
   * The initialisation method for the rule persistence handler.
   * 
   * @param dir The directory where the artifacts are stored.
   * @throws java.io.FileNotFoundException If the directory does not exist
   */
  protected void init(String dir) throws FileNotFoundException {
    // Both handlers get the same directory string as this handler, so rulesets, projects and alias
    // sets share one base.
    faph = new FileAliasPersistenceHandler(dir);
    fpph = new FileProjectPersistenceHandler(dir);
  }

  public void updateProjectVersion(AbstractProject project, AbstractAliasSet as, Properties props) throws NoSuchProjectException, RuleException, UnsupportedOperationException {
    // Merging must come before updateProject, or the write would drop rulesets known only to the
    // stored project.
    Project mergedProject = (Project)mergeProjects(project);
    updateProject(mergedProject);
    try {
      updateAliasSet(as);
    }
    catch (NoSuchRuleException nre)
    {
      // This method does not declare NoSuchRuleException, so a missing alias set surfaces as a
      // RuleException. The project has already been written by then.
      throw new RuleException(nre.getMessage(), nre);
    }
  }

  /**
   * Returns the same object it was given, after merging. A project not yet stored is returned
   * unchanged, so a first save needs no existing project file.
   */
  private AbstractProject mergeProjects(AbstractProject newProject) throws RuleException {
    try {
      AbstractProject oldProject = getProject(newProject.getName());
      Map<String,String> newProjectMap = ((Project)newProject).getRulesetNameVsGuid();
      Map<String,String> oldProjectMap = ((Project)oldProject).getRulesetNameVsGuid();
      mergeMaps(newProjectMap, oldProjectMap, (Project) newProject);
      return newProject;
    } catch (NoSuchProjectException nspe) {
      return newProject;
    }
    catch (RuleException re) {
      throw new RuleException(re);
    }
  }

  /**
   * Carries over rulesets that the stored project knows and the incoming one lacks, matched by
   * guid (the map value), not by name. Example: incoming {A=g1} and stored {A=g1, B=g2} give
   * {A=g1, B=g2}, plus addRuleset("B") on the incoming project. A stored {C=g1} is skipped because
   * g1 is already present under another name. m1 and newProject are changed in place.
   */
  private void mergeMaps(Map<String, String> m1, Map<String, String> m2, Project newProject) {
    for (Iterator it2 = m2.entrySet().iterator(); it2.hasNext();) {
      Map.Entry entry2 = (Map.Entry) it2.next();
      String key2 = (String)entry2.getKey();
      String val2 = (String)entry2.getValue();
      // if value already exists, do nothing
      if (!m1.containsValue(val2)) {
        // if value does not exist, then put the entry from m2 to m1
        m1.put(key2, val2);
        // add the ruleset to newProject which is in side the map
        newProject.addRuleset(key2);
      }
    }

  }

  /**
   * {@inheritDoc}
   */
  public void addAndUpdateRulesets(
      Map newRulesetsAndAliassets,
      Map existingRulesetsAndAliassets,
      AbstractProject project,
      AbstractAliasSet projectAliasSet,
      Properties props)     throws NoSuchRuleException,
      RuleException, UnsupportedOperationException {

        addAndUpdateRulesets(newRulesetsAndAliassets,existingRulesetsAndAliassets,project,projectAliasSet,props,true);
  }

  /**
   * {@inheritDoc}
   */
  public void addAndUpdateRulesets(
    Map newRulesetsAndAliassets,
    Map existingRulesetsAndAliassets,
    AbstractProject project,
    AbstractAliasSet projectAliasSet,
    Properties props,boolean commitToProduction)     throws NoSuchRuleException,
    RuleException, UnsupportedOperationException {
    // props must be non-null, since getProperty is called on it.
    String comments = props.getProperty("comment");
    if (null == comments) {
      comments = "";
    }
    AbstractRuleset ars=null;
    AbstractAliasSet aas=null;
    Map.Entry rulesetentry =null;
    String rulesetName = null;
    // All new rulesets are added before any existing one is updated, and the project is saved
    // last. Entries whose ruleset key is null are skipped. A duplicate name stops the run with a
    // RuleException, and the rulesets already added stay in place.
    for (Iterator newrulesetIterator =  newRulesetsAndAliassets.entrySet().iterator(); newrulesetIterator.hasNext();) {
      rulesetentry =  (Map.Entry)newrulesetIterator.next();
      ars = (AbstractRuleset)rulesetentry.getKey();
      aas = (AbstractAliasSet)rulesetentry.getValue();
     rulesetName = null;
      if (null != ars) {
        rulesetName = ars.getName();
        try {
          addRulesetVersion(ars,aas,props);
        } catch (DuplicateRulesetNameException e2) {
          throw new RuleException("There alraedy exist a ruleset with name "+rulesetName,e2);
        }
      }
    }

    for (Iterator existingrulesetIterator =
        existingRulesetsAndAliassets.entrySet().iterator(); existingrulesetIterator.hasNext();) {
        rulesetentry =  (Map.Entry)existingrulesetIterator.next();
      ars = (AbstractRuleset)rulesetentry.getKey();
        aas = (AbstractAliasSet)rulesetentry.getValue();
        rulesetName = null;
      if (null != ars) {
        rulesetName = ars.getName();
        updateRulesetVersion(ars,aas,props);

      }
    }

    // The project and its alias set are saved only when both are given. Passing either as null
    // skips the project update.
    if (null != project && null != projectAliasSet) {
      try {
        updateProjectVersion(project, projectAliasSet, props);
      } catch (NoSuchProjectException e2) {
        throw new RuleException("no project with name "+project.getName()+" found",e2);
      }
    }
  }

  /**
  * {@inheritDoc}
  */
  public void addAndUpdateRulesets(Map<AbstractRuleset, AbstractAliasSet> newRulesetsAndAliassets,
                                   Map<AbstractRuleset, AbstractAliasSet> existingRulesetsAndAliassets,
                                   AbstractProject project,
                                   AbstractAliasSet projectAliasSet,
                                   AbstractRuleset sharedResource,
                                   AbstractAliasSet sharedResourceAliasSet,
                                   Properties props, boolean commitToProudction) throws NoSuchRuleException,
      RuleException, UnsupportedOperationException {
    // This store keeps no shared resource (adding or updating one does nothing here), so the
    // rulesets and the project are written as by the six-argument form. The rules edit API
    // commits with no new rulesets and no properties.
    addAndUpdateRulesets(newRulesetsAndAliassets == null ? new HashMap() : newRulesetsAndAliassets,
      existingRulesetsAndAliassets, project, projectAliasSet,
      props == null ? new Properties() : props, commitToProudction);
  }

   /**
    * This method is not implemented for file based implementations
    */
  public AbstractProject getProjectUploadedAlongWithVersion(VersionMetadata versionMeta, Properties props)  throws NoSuchProjectException, RuleException,
      UnsupportedOperationException {
           throw new UnsupportedOperationException();
  }

  /**
   * This method is not implemented for file based implementations
   */
  public AbstractAliasSet getProjectAliasSetUploadedAlongWithVersion(VersionMetadata versionMeta, Properties props) throws NoSuchProjectException, RuleException,
      UnsupportedOperationException {
      throw new UnsupportedOperationException();
  }

  /**
   * This method is not implemented for file based implementations
   */
  public AbstractRuleset getSharedResourceUploadedAlongWithVersion(VersionMetadata versionMeta, Properties props) throws NoSuchProjectException, RuleException,
      UnsupportedOperationException{
      throw new UnsupportedOperationException();
  }

  /**
   * This method is not implemented for file based implementations
   */
  public AbstractAliasSet getAliasSetOfSharedResourceUploadedAlongWithVersion(VersionMetadata versionMeta, Properties props) throws NoSuchProjectException, RuleException,
      UnsupportedOperationException{
             throw new UnsupportedOperationException();
  }



  /**
   * This method throws {@link UnsupportedOperationException}
   */
  public boolean isRulesetModified(String projectName, String rulesetName,
      String versionId) throws RuleException, NoSuchRuleException {
      throw new UnsupportedOperationException();
  }

   /**
   * This method throws {@link UnsupportedOperationException}
   */
  public boolean isProjectModified(String projectName, String versionId)
          throws RuleException, NoSuchProjectException {
      throw new UnsupportedOperationException();
  }

  public Map<String, String> getVersionOfDependentRuleEntities(AbstractProject project,
          String rulesetName, VersionMetadata versionMetaData) throws RuleException {
      throw new UnsupportedOperationException();
  }

}
