/*
 * Loads rules artifacts from the repository: rulesets, projects, shared resources and their master
 * alias sets, each taken from the deployment with the highest hr version. Each loader that reads
 * content follows the same path. It splits the project name into vendor and component name, checks
 * that the target exists, and builds the artifact's object path with ArchiveHelper. It then reads
 * the deployment history through the inherited adminManager, picks the latest entry with
 * getLatestDeplObjVersion, fetches that revision's binary content and passes the stream to the
 * matching parser. Failures are wrapped in RuleException with a per-method message code, the
 * stream is closed in finally, and the language-code overloads ignore the locale and delegate to
 * the master alias set loaders.
 */
package com.sap.brms.io.glxrr;

import com.sap.brms.io.glxrr.helpers.ArchiveHelper;
import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.parser.AliasParserMain;
import com.sap.brms.qrules.parser.NewParserMain;
import com.sap.brms.qrules.parser.NewProjectParserMain;
import com.sap.glx.repository.db.api.IDeploymentObjectInfo;
import com.sap.glx.repository.db.api.IDeploymentObjectVersion;
import com.sap.glx.repository.db.api.ObjectId;
import com.sap.glx.repository.exceptions.EngineException;
import com.sap.glx.util.id.UID;
import com.sap.glx.util.id.flavor.VersionId;

import java.io.InputStream;
import java.util.List;

/**
 * Declares no state of its own; repository access goes through adminManager and the existence
 * checks inherited from BRMDatabaseRulePersistenceHandler.
 */
public class LatestVersionDBRulePersistenceHandler extends
        BRMDatabaseRulePersistenceHandler {

    /**
     * Default constructor
     * 
     * @throws RuleException
     */
    public LatestVersionDBRulePersistenceHandler() throws RuleException {
        // Any RuleException raised while the parent sets itself up passes straight to the caller.
        super();
    }

    /**
     * Method to retrieve the master AliasSet for a ruleset from repository for
     * a given locale, for eg. "en" etc.
     */
    @Override
    public AbstractAliasSet getAliasSetOfRuleset(String projectName,
        String rulesetName, String languageCode)
        throws RuleException, NoSuchRuleException, NoSuchProjectException {
        // LatestVersionDBRulePersistenceHandler is intended to work only with
        // the master aliasset. Thus ignore the language code.
        return getAliasSetOfRuleset(projectName, rulesetName);
    }

    /**
     * Method to retrieve the master AliasSet for a ruleset from repository
     */
    @Override
    public AbstractAliasSet getAliasSetOfRuleset(String projectName,
        String rulesetName) throws RuleException, NoSuchRuleException,
        NoSuchProjectException {
        // Index 0 of the split result is the vendor and index 1 the component name; both are
        // needed to address the deployment history of an object.
        String[] vendorAndComponentNames = ArchiveHelper
            .splitProjectNameIntoVendorAndComponentNames(projectName);
        String vendor = vendorAndComponentNames[0];
        String componentName = vendorAndComponentNames[1];
        // Declared before the try so the finally block can reach it; it stays null when a failure
        // happens before the content fetch.
        InputStream in = null;
        
        try {
            // Existence is checked first, so no deployment history is read for a ruleset the
            // repository does not list.
            boolean rulesetExists = doesRulesetExistsInRepository(projectName, rulesetName);
            if (!rulesetExists) {
                throw new NoSuchRuleException("BRM.io.000006",
                    "No ruleset with name '" + rulesetName
                        + "' exists in project '" + projectName
                        + "' in repository");
            }
            // The alias set has its own object path, distinct from the ruleset path that
            // getRuleset uses, so its history is looked up separately.
            String rulesetASetObjectPath = ArchiveHelper
                .getRulesetAliasSetObjectPath(rulesetName);
            List<IDeploymentObjectInfo> deplObjInfo = adminManager
                .getObjectDeploymentHistory(vendor, componentName,
                    rulesetASetObjectPath);
            // If the history is empty this returns null, and the getVersion call below then
            // throws, which the general catch wraps as BRM.io.000008.
            IDeploymentObjectVersion deplObjVersion = getLatestDeplObjVersion(deplObjInfo);
            // Version id and object id together select the content of exactly the chosen revision,
            // not just the newest upload of the object.
            UID<VersionId> versionId = deplObjVersion.getVersion();
            UID<ObjectId> objectId = deplObjVersion.getDeploymentObject()
                .getObjectId();
            in = adminManager.getBinaryContentOfObject(objectId, versionId);
            // The parser reads the stream directly; the cast expects an alias set, and any other
            // type ends in the general catch as a ClassCastException.
            AbstractAliasSet aliasSet = (AbstractAliasSet) AliasParserMain
                .loadAliasSet(in);
            return aliasSet;

        } catch (EngineException ee) {
            // EngineException is caught ahead of the general handler so repository failures carry
            // their own message code, BRM.io.000007.
            throw new RuleException(ee, "BRM.io.000007",
                "EngineException during getAliasSetOfRuleset(String, String)");
        } catch (Exception e) {
            throw new RuleException(e, "BRM.io.000008",
                "Exception during getAliasSetOfRuleset(String, String)");
        } finally {
          // Runs on every exit path, including the early existence failure, when in is still null.
          closeInputStream(in);
        }
    }

    /**
     * Method to retrieve a specific ruleset from a project
     */
    @Override
    public AbstractRuleset getRuleset(String projectName, String rulesetName)
        throws NoSuchRuleException, NoSuchProjectException, RuleException {
        String[] vendorAndComponentNames = ArchiveHelper
            .splitProjectNameIntoVendorAndComponentNames(projectName);
        String vendor = vendorAndComponentNames[0];
        String componentName = vendorAndComponentNames[1];
        boolean rulesetExists = false;
        InputStream in = null;

        try {
            // Same sequence as getAliasSetOfRuleset, but it uses the ruleset's own object path and
            // parses with NewParserMain; only the message codes 000018 to 000020 differ.
            rulesetExists = doesRulesetExistsInRepository(projectName, rulesetName);
            if (!rulesetExists) {
                throw new NoSuchRuleException("BRM.io.000018",
                    "No ruleset with name '" + rulesetName
                        + "' exists in project '" + projectName
                        + "' in repository");
            }
            String rulesetObjectPath = ArchiveHelper
                .getRulesetObjectPath(rulesetName);
            List<IDeploymentObjectInfo> deplObjInfo = adminManager
                .getObjectDeploymentHistory(vendor, componentName,
                    rulesetObjectPath);
            // For a ruleset whose history holds hr versions 1, 3 and 2, the entry with 3 is the
            // one whose content is read.
            IDeploymentObjectVersion deplObjVersion = getLatestDeplObjVersion(deplObjInfo);
            UID<VersionId> versionId = deplObjVersion.getVersion();
            UID<ObjectId> objectId = deplObjVersion.getDeploymentObject()
                .getObjectId();
            in = adminManager.getBinaryContentOfObject(objectId, versionId);
            AbstractRuleset ruleset = (AbstractRuleset) NewParserMain
                .loadRuleset(in);
            return ruleset;

        } catch (EngineException ee) {
            throw new RuleException(ee, "BRM.io.000019",
                "EngineException during getRuleset(String, String)");
        } catch (Exception e) {
            throw new RuleException(e, "BRM.io.000020",
                "Exception during getRuleset(String, String)");
        } finally {
          closeInputStream(in);
        }
    }

    /**
     * Method to retrieve the master AliasSet of a project from repository for a
     * given locale, for eg. "en" etc.
     */
    @Override
    public AbstractAliasSet getAliasSetOfProject(String projectName,
        String languageCode) throws RuleException, NoSuchProjectException,
        NoSuchRuleException {
        // LatestVersionDBRulePersistenceHandler is intended to work only with
        // the master aliasset. Thus ignore the language code.
        return getAliasSetOfProject(projectName);
    }

    /**
     * Method to retrieve AliasSet of a project with a given projectName from
     * repository
     */
    @Override
    public AbstractAliasSet getAliasSetOfProject(String projectName)
        throws RuleException, NoSuchProjectException, NoSuchRuleException {
        String[] vendorAndComponentNames = ArchiveHelper
            .splitProjectNameIntoVendorAndComponentNames(projectName);
        String vendor = vendorAndComponentNames[0];
        String componentName = vendorAndComponentNames[1];
        boolean projectExists = false;
        AbstractAliasSet projectAliasSet = null;
        InputStream in = null;

        try {
            // Here the project, not a ruleset, must exist; a missing project is raised as
            // NoSuchProjectException with code BRM.io.000003.
            projectExists = doesProjectExist(projectName);
            if (!projectExists) {
                throw new NoSuchProjectException("BRM.io.000003",
                    "No project with name '" + projectName
                        + "' exists in repository");
            }
            String projectAliasSetPath = ArchiveHelper
                .getProjectAliasSetObjectPath(projectName);
            List<IDeploymentObjectInfo> deplObjInfo = adminManager
                .getObjectDeploymentHistory(vendor, componentName,
                    projectAliasSetPath);
            
            IDeploymentObjectVersion deplObjVersion = getLatestDeplObjVersion(deplObjInfo);
            UID<VersionId> versionId = deplObjVersion.getVersion();
            UID<ObjectId> objectId = deplObjVersion.getDeploymentObject()
                .getObjectId();
            in = adminManager.getBinaryContentOfObject(objectId, versionId);
            // The result is kept in projectAliasSet and returned after the try rather than from
            // inside it.
            projectAliasSet = (AbstractAliasSet) AliasParserMain
                .loadAliasSet(in);

        } catch (EngineException ee) {
            throw new RuleException(ee, "BRM.io.000004",
                "EngineException during getAliasSetOfProject(String)");
        } catch (Exception e) {
            throw new RuleException(e, "BRM.io.000005",
                "Exception during getAliasSetOfProject(String)");
        } finally {
          closeInputStream(in);
        }

        // Reached only when the try completed, because every catch rethrows; the value is then the
        // parsed alias set.
        return projectAliasSet;
    }

    /**
     * Method to retrieve a project with a given projectName from repository
     */
    @Override
    public AbstractProject getProject(String projectName)
        throws NoSuchProjectException, RuleException {
        String[] vendorAndComponentNames = ArchiveHelper
            .splitProjectNameIntoVendorAndComponentNames(projectName);
        String vendor = vendorAndComponentNames[0];
        String componentName = vendorAndComponentNames[1];
        boolean projectExists = false;
        InputStream in = null;

        try {
            // Same existence check as the project alias set loader, but the project itself is read
            // from ArchiveHelper.getProjectObjectPath and parsed by NewProjectParserMain.
            projectExists = doesProjectExist(projectName);
            if (!projectExists) {
                throw new NoSuchProjectException("BRM.io.000009",
                    "No project with name '" + projectName
                        + "' exists in repository");
            }
            String projectPath = ArchiveHelper.getProjectObjectPath(
                projectName);
            List<IDeploymentObjectInfo> deplObjInfo = adminManager
                .getObjectDeploymentHistory(vendor, componentName,
                    projectPath);
            IDeploymentObjectVersion deplObjVersion = getLatestDeplObjVersion(deplObjInfo);
            UID<VersionId> versionId = deplObjVersion.getVersion();
            UID<ObjectId> objectId = deplObjVersion.getDeploymentObject()
                .getObjectId();
            in = adminManager.getBinaryContentOfObject(objectId, versionId);
            AbstractProject project = (AbstractProject) NewProjectParserMain
                .loadProject(in);
            return project;

        } catch (EngineException ee) {
            throw new RuleException(ee, "BRM.io.000010",
                "EngineException during getProject(String)");
        } catch (Exception e) {
            throw new RuleException(e, "BRM.io.000011",
                "Exception during getProject(String)");
        } finally {
          closeInputStream(in);
        }
    }

    /**
     * Method to retrieve the master AliasSet for a SharedResource from
     * repository
     */
    @Override
    public AbstractAliasSet getAliasSetOfSharedResource(String projectName)
        throws NoSuchProjectException, RuleException {
        String[] vendorAndComponentNames = ArchiveHelper
            .splitProjectNameIntoVendorAndComponentNames(projectName);
        String vendor = vendorAndComponentNames[0];
        String componentName = vendorAndComponentNames[1];
        AbstractAliasSet sharedResASet;
        sharedResASet = null;
        InputStream in = null;

        try {
            // A missing shared resource is raised as a plain RuleException with code
            // BRM.io.000012, not as NoSuchProjectException.
            boolean sharedResourceExists = doesSharedResourceExistsInRepository(projectName);
            if (!sharedResourceExists) {
                throw new RuleException("BRM.io.000012",
                    "No shared resource exists in project '" + projectName
                        + "' in repository");
            }
            // The shared resource alias set path is derived from the project name alone, since a
            // project has a single shared resource.
            String sharedResASetObjectPath = ArchiveHelper
                .getSharedResourceAliasSetObjectPath(projectName);
            List<IDeploymentObjectInfo> deplObjInfo = adminManager
                .getObjectDeploymentHistory(vendor, componentName,
                    sharedResASetObjectPath);
            IDeploymentObjectVersion deplObjVersion = getLatestDeplObjVersion(deplObjInfo);
            UID<VersionId> versionId = deplObjVersion.getVersion();
            UID<ObjectId> objectId = deplObjVersion.getDeploymentObject()
                .getObjectId();
            in = adminManager.getBinaryContentOfObject(objectId, versionId);
            sharedResASet = (AbstractAliasSet) AliasParserMain
                .loadAliasSet(in);

        } catch (EngineException ee) {
            throw new RuleException(ee, "BRM.io.000013",
                "EngineException during getAliasSetOfSharedResource(String)");
        } catch (Exception e) {
            throw new RuleException(e, "BRM.io.000014",
                "Exception during getAliasSetOfSharedResource(String)");
        } finally {
          closeInputStream(in);
        }
        return sharedResASet;
    }

    /**
     * Method to retrieve the shared resource of a project
     */
    @Override
    public AbstractRuleset getSharedResource(String projectName)
        throws NoSuchProjectException, RuleException {
        String[] vendorAndComponentNames = ArchiveHelper
            .splitProjectNameIntoVendorAndComponentNames(projectName);
        String vendor = vendorAndComponentNames[0];
        String componentName = vendorAndComponentNames[1];
        InputStream in = null;

        try {
            // The shared resource is stored as a ruleset, which is why it is parsed with the
            // ruleset parser below.
            boolean rulesetExists = doesSharedResourceExistsInRepository(projectName);
            if (!rulesetExists) {
                throw new RuleException("BRM.io.000015",
                    "No shared resource exists in project '" + projectName
                        + "' in repository");
            }
            String sharedResourceObjectPath = ArchiveHelper
                .getSharedResourceObjectPath(projectName);
            List<IDeploymentObjectInfo> deplObjInfo = adminManager
                .getObjectDeploymentHistory(vendor, componentName,
                    sharedResourceObjectPath);
            IDeploymentObjectVersion deplObjVersion = getLatestDeplObjVersion(deplObjInfo);
            UID<VersionId> versionId = deplObjVersion.getVersion();
            UID<ObjectId> objectId = deplObjVersion.getDeploymentObject()
                .getObjectId();
            in = adminManager.getBinaryContentOfObject(objectId, versionId);
            AbstractRuleset sharedResource = (AbstractRuleset) NewParserMain
                .loadRuleset(in);
            return sharedResource;

        } catch (EngineException ee) {
            throw new RuleException(ee, "BRM.io.000016",
                "EngineException during getSharedResource(String)");
        } catch (Exception e) {
            throw new RuleException(e, "BRM.io.000017",
                "Exception during getSharedResource(String)");
        } finally {
          closeInputStream(in);
        }
    }

    /**
     * Method to get the deployment obj version with the latest hr version from
     * a list of deployment objects. This deployment object is the one on which
     * other activities are to be performed.
     * 
     * @param deplObjInfo
     * @return the version with the highest hr version, or null if the list is empty
     */
    private IDeploymentObjectVersion getLatestDeplObjVersion(
        List<IDeploymentObjectInfo> deplObjInfo) {
        // Starting at -1 lets the first entry with hr version 0 or more be taken; if the list is
        // empty, or every entry reports less than 0, null is returned.
        int oldHrVersion = -1;
        IDeploymentObjectVersion deplObjVersion = null;
        // The whole list is scanned because its order is not relied on.
        for (IDeploymentObjectInfo deploymentObjectInfo : deplObjInfo) {
            IDeploymentObjectVersion currentDeplObjVersion = deploymentObjectInfo
                .getObjectVersionInfo();
            int hrVersion = currentDeplObjVersion.getHrVersion();
            // The strict comparison keeps the earliest of tied entries: for hr versions 2, 5, 5, 3
            // the first entry with 5 wins.
            if (hrVersion > oldHrVersion) {
                deplObjVersion = currentDeplObjVersion;
                oldHrVersion = hrVersion;
            }
        }
        return deplObjVersion;
    }

}
