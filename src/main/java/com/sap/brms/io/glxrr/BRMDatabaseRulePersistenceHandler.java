/*
 * Serves rule projects, rulesets, alias sets and shared resources from a runtime repository, and
 * writes them back only as whole deployments. The repository service is found by a JNDI lookup. A
 * typical read splits the project name into vendor and component, derives an object path with
 * ArchiveHelper, and confirms the object is active. It then fetches the object's bytes from the
 * administration manager and hands them to a parser. Version history is built from the
 * repository's deployment history, and older content is read either by hrVersion or by the
 * deployment ID stored in each VersionMetadata. Writes go only through addAndUpdateRulesets and
 * revertToOlderRulesetVersion, which build an in-memory archive and deploy it (usually also
 * activating it) under the caller's lock ID; every other add, update and delete method throws
 * UnsupportedOperationException.
 */
package com.sap.brms.io.glxrr;

import com.sap.brms.io.glxrr.helpers.ArchiveHelper;
import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.io.BuildVersionDetailImpl;
import com.sap.brms.qrules.io.DuplicateProjectNameException;
import com.sap.brms.qrules.io.DuplicateRulesetNameException;
import com.sap.brms.qrules.io.RulePersistenceHandler;
import com.sap.brms.qrules.rom.EntityReferencesList;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.ReUsedResources;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.version.EntityVersionHelper;
import com.sap.brms.util.uid.GUIDGenerator;
import com.sap.brms.versioncontrol.NoSuchVersionException;
import com.sap.brms.versioncontrol.VersionMetadata;
import com.sap.glx.repository.db.api.DeploymentId;
import com.sap.glx.repository.db.api.DevelopmentComponentId;
import com.sap.glx.repository.db.api.IDeploymentInfo;
import com.sap.glx.repository.db.api.IDeploymentObject;
import com.sap.glx.repository.db.api.IDeploymentObjectInfo;
import com.sap.glx.repository.db.api.IDeploymentObjectVersion;
import com.sap.glx.repository.db.api.IDevelopmentComponent;
import com.sap.glx.repository.db.api.ObjectId;
import com.sap.glx.repository.exceptions.EngineException;
import com.sap.glx.repository.service.api.IAdministrationManager;
import com.sap.glx.repository.service.api.IRRDeployer;
import com.sap.glx.repository.service.api.IRuntimeRepositoryService;
import com.sap.glx.util.id.UID;
import com.sap.glx.util.id.UIDGenerator;
import com.sap.glx.util.id.flavor.VersionId;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

/**
 * Holds no state apart from the three repository handles, which are set once while the constructor
 * runs. Each public call opens and closes its own input streams, and every repository failure
 * reaches callers as RuleException carrying one of the BRM.io codes below.
 */
public class BRMDatabaseRulePersistenceHandler implements RulePersistenceHandler {

	/**
	 * The repository service obtained in initialize. The deployer and the administration manager
	 * are both taken from it; the administration manager serves every read and the deployer serves
	 * every write.
	 */
	protected IRuntimeRepositoryService	runtimeRepoService	= null;
	protected IRRDeployer				rrDeployer			= null;
	protected IAdministrationManager	adminManager		= null;

	/**
	 * Connects to the repository at construction time, so creating a handler fails with
	 * RuleException when the repository service cannot be looked up.
	 */
	public BRMDatabaseRulePersistenceHandler() throws RuleException {
		initialize();
	}

	/**
	 * Looks up the service only while the field is still null, so calling this again after a
	 * successful lookup leaves the existing handles in place. A name the naming service cannot
	 * find maps to code BRM.io.000001, and any other naming failure maps to BRM.io.000002.
	 */
	private void initialize() throws RuleException {
		try {
			if (this.runtimeRepoService == null) {
				Properties props = new Properties();
				props.put("domain", "true"); // $JL-SYS_PROP$

				InitialContext context = new InitialContext(props);

				this.runtimeRepoService = (IRuntimeRepositoryService) context.lookup("GLXRR/RRService");
				// The deployer and the administration manager are read from the looked-up service
				// rather than looked up under names of their own, so both stay tied to that one
				// service instance.
				this.rrDeployer = this.runtimeRepoService.getDeployManager();
				this.adminManager = this.runtimeRepoService.getAdministrationManager();
			}
		} catch (NameNotFoundException nnfe) {
			throw new RuleException(nnfe, "BRM.io.000001", "NameNotFoundException during initialize");
		} catch (NamingException ne) {
			throw new RuleException(ne, "BRM.io.000002", "NamingException during initialize");
		}
	}

	/**
	 * Not a method of RulePersistenceHandler (it has no addAliasSet), so nothing is overridden.
	 */
	public void addAliasSet(AbstractAliasSet aliasset) throws DuplicateRulesetNameException, RuleException, UnsupportedOperationException {

		// Throws unconditionally. This handler stores content only as whole archives, built by
		// addAndUpdateRulesets, so single alias sets cannot be added one at a time.
		throw new UnsupportedOperationException("addAliasSet is not supported. Use addAndUpdateRulesets method instead");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addAliasSetOfProject(AbstractProject project, AbstractAliasSet aliasSet) throws RuleException, UnsupportedOperationException, DuplicateRulesetNameException, NoSuchProjectException {

		// Like every other single-entity add and update method in this class, this one only
		// throws. Callers can check the matching supports flag first, which returns false.
		throw new UnsupportedOperationException("addAliasSetOfProject is not supported. Use addAndUpdateRulesets method instead");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addAliasSetOfRuleset(AbstractRuleset ruleset, AbstractAliasSet aliasSet) throws RuleException, UnsupportedOperationException,
			NoSuchRuleException, DuplicateRulesetNameException {

		throw new UnsupportedOperationException("addAliasSetOfRuleset is not supported. Use addAndUpdateRulesets method instead");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addProject(AbstractProject project) throws DuplicateProjectNameException, RuleException, UnsupportedOperationException {

		// Throws unconditionally; a project reaches the repository only as part of an archive
		// built by internalDeploy.
		throw new UnsupportedOperationException("addProject is not supported. Use addAndUpdateRulesets method instead");
	}

	@Override
	public void addAliasSetOfSharedResource(AbstractProject project, AbstractAliasSet aliasset) throws RuleException, NoSuchProjectException {

		throw new UnsupportedOperationException("addAliasSetOfSharedResource is not supported. Use addAndUpdateRulesets method instead");

	}

	@Override
	public void addSharedResource(AbstractRuleset sharedResource) throws RuleException, NoSuchProjectException {

		throw new UnsupportedOperationException("addSharedResource is not supported. Use addAndUpdateRulesets method instead");

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addRulesetVersion(AbstractRuleset ruleset, AbstractAliasSet as, Properties props) throws DuplicateRulesetNameException, RuleException,
			UnsupportedOperationException {

		throw new UnsupportedOperationException("addRulesetVersion is not supported. Use addAndUpdateRulesets method instead");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addRuleset(AbstractRuleset ruleset) throws DuplicateRulesetNameException, RuleException, UnsupportedOperationException {

		throw new UnsupportedOperationException("addRuleset is not supported. Use addAndUpdateRulesets method instead");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteRuleset(String projectName, String rulesetName) throws NoSuchRuleException, RuleException, UnsupportedOperationException, NoSuchProjectException {

		throw new UnsupportedOperationException("deleteRuleset is not supported. Use addAndUpdateRulesets method instead");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AbstractAliasSet getAliasSetOfProject(String projectName) throws RuleException, NoSuchProjectException, NoSuchRuleException {

		// Works in two phases. First an existence check, whose EngineException becomes
		// BRM.io.000004; the NoSuchProjectException thrown inside that try is not caught there and
		// propagates as is. Then a read phase, where repository, parser and cast failures are
		// wrapped as RuleException.
		InputStream in = null;

		try {
			if (!doesProjectExistsInRepository(projectName)) {
				throw new NoSuchProjectException("BRM.io.000003", "No project with name '" + projectName + "' exists in repository");
			}

		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000004", "EngineException during getAliasSetOfProject(String)");
		}

		try {
			// Both repository coordinates come from the project name: index 0 is the vendor and
			// index 1 the component name. Every repository call in this class is addressed with
			// that pair.
			String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(projectName);
			String vendor = vendorAndComponentNames[0];
			String componentName = vendorAndComponentNames[1];

			String projectASetPath = ArchiveHelper.getProjectAliasSetObjectPath(projectName);

			in = this.adminManager.getBytesOfCurrentArtifact(vendor, componentName, projectASetPath);
			AbstractAliasSet projectAliasSet = (AbstractAliasSet) com.sap.brms.qrules.parser.AliasParserMain.loadAliasSet(in);

			return projectAliasSet;
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000004", "EngineException during getAliasSetOfProject(String)");
		} catch (Exception e) {
			// Any other failure, including a parse error or a ClassCastException from the cast
			// above, becomes BRM.io.000005 with the cause attached.
			throw new RuleException(e, "BRM.io.000005", "Exception during getAliasSetOfProject(String)");
		} finally {
			closeInputStream(in);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AbstractAliasSet getAliasSetOfProject(String projectName, String languageCode) throws RuleException, NoSuchProjectException, NoSuchRuleException {
		// translations not supported

		return getAliasSetOfProject(projectName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AbstractAliasSet getAliasSetOfRuleset(String projectName, String rulesetName) throws RuleException, NoSuchRuleException, NoSuchProjectException {

		// Same two-phase shape as getAliasSetOfProject, keyed by ruleset.
		// doesRulesetExistsInRepository throws NoSuchProjectException itself for an unknown
		// project, and an IllegalArgumentException for a null or blank ruleset name; neither is
		// caught by the EngineException handler, so both reach the caller unchanged.
		InputStream in = null;

		try {
			if (!doesRulesetExistsInRepository(projectName, rulesetName)) {
				throw new NoSuchRuleException("BRM.io.000006", "No ruleset with name '" + rulesetName + "' exists in project '" + projectName + "' in repository");
			}

		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000007", "EngineException during getAliasSetOfRuleset(String, String)");
		}

		try {

			String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(projectName);
			String vendor = vendorAndComponentNames[0];
			String componentName = vendorAndComponentNames[1];

			// The alias set path depends only on the ruleset name. The vendor and component taken
			// from the project name decide which project's copy is read.
			String rulesetAsetPath = ArchiveHelper.getRulesetAliasSetObjectPath(rulesetName);

			in = this.adminManager.getBytesOfCurrentArtifact(vendor, componentName, rulesetAsetPath);
			AbstractAliasSet rulesetAliasSet = (AbstractAliasSet) com.sap.brms.qrules.parser.AliasParserMain.loadAliasSet(in);

			return rulesetAliasSet;
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000007", "EngineException during getAliasSetOfRuleset(String, String)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000008", "Exception during getAliasSetOfRuleset(String, String)");
		} finally {
			closeInputStream(in);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AbstractAliasSet getAliasSetOfRuleset(String projectName, String rulesetName, String languageCode) throws RuleException, NoSuchRuleException,
			NoSuchProjectException {

		// The language code is ignored, so the single stored alias set is returned whatever
		// language is asked for.
		return getAliasSetOfRuleset(projectName, rulesetName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AbstractProject getProject(String projectName) throws NoSuchProjectException, RuleException {

		// Returns the project object currently active in the repository. An unknown project gives
		// NoSuchProjectException with code BRM.io.000009, and a read or parse failure gives
		// RuleException.
		InputStream in = null;

		try {
			if (!doesProjectExistsInRepository(projectName)) {
				throw new NoSuchProjectException("BRM.io.000009", "No project with name '" + projectName + "' exists in repository");
			}

		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000010", "EngineException during getProject(String)");
		}

		try {

			String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(projectName);
			String vendor = vendorAndComponentNames[0];
			String componentName = vendorAndComponentNames[1];

			String projectPath = ArchiveHelper.getProjectObjectPath(projectName);
			in = this.adminManager.getBytesOfCurrentArtifact(vendor, componentName, projectPath);
			// The stored project is parsed with the project parser. The cast to AbstractProject
			// fails inside the generic catch if the parser yields another type.
			AbstractProject project = (AbstractProject) com.sap.brms.qrules.parser.NewProjectParserMain.loadProject(in);
			return project;
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000010", "EngineException during getProject(String)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000011", "Exception during getProject(String)");
		} finally {
			closeInputStream(in);
		}
	}

	@Override
	public AbstractAliasSet getAliasSetOfSharedResource(String projectName) throws NoSuchProjectException, RuleException {
		// A project that exists but has no active shared resource yields a plain RuleException
		// here, not NoSuchRuleException. A project that does not exist still surfaces as
		// NoSuchProjectException from doesSharedResourceExistsInRepository. internalDeploy depends
		// on this method to supply a shared resource alias set that was not passed in.
		InputStream in = null;
		try {
			if (!doesSharedResourceExistsInRepository(projectName)) {
				throw new RuleException("BRM.io.000012", "No shared resource exists in project '" + projectName + "' in repository");
			}

		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000013", "EngineException during getAliasSetOfSharedResource(String)");
		}
		try {
			String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(projectName);
			String vendor = vendorAndComponentNames[0];
			String componentName = vendorAndComponentNames[1];

			String sharedResAsetPath = ArchiveHelper.getSharedResourceAliasSetObjectPath(projectName);
			in = this.adminManager.getBytesOfCurrentArtifact(vendor, componentName, sharedResAsetPath);
			AbstractAliasSet sharedResAliasSet = (AbstractAliasSet) com.sap.brms.qrules.parser.AliasParserMain.loadAliasSet(in);
			return sharedResAliasSet;
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000013", "EngineException during getAliasSetOfSharedResource(String)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000014", "Exception during getAliasSetOfSharedResource(String)");
		} finally {
			closeInputStream(in);
		}
	}

	@Override
	public AbstractRuleset getSharedResource(String projectName) throws NoSuchProjectException, RuleException {
		// Reads the project's currently active shared resource. It is stored as a ruleset, parsed
		// with the ruleset parser and returned as AbstractRuleset.
		InputStream in = null;
		try {
			if (!doesSharedResourceExistsInRepository(projectName)) {
				throw new RuleException("BRM.io.000015", "No shared resource exists in project '" + projectName + "' in repository");
			}

		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000016", "EngineException during getSharedResource(String)");
		}
		try {
			String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(projectName);
			String vendor = vendorAndComponentNames[0];
			String componentName = vendorAndComponentNames[1];

			String sharedResPath = ArchiveHelper.getSharedResourceObjectPath(projectName);
			in = this.adminManager.getBytesOfCurrentArtifact(vendor, componentName, sharedResPath);
			// The same ruleset parser handles shared resources and rulesets. The only difference
			// between getSharedResource and getRuleset is the object path that is read.
			AbstractRuleset sharedRes = (AbstractRuleset) com.sap.brms.qrules.parser.NewParserMain.loadRuleset(in);
			return sharedRes;
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000016", "EngineException during getSharedResource(String)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000017", "Exception during getSharedResource(String)");
		} finally {
			closeInputStream(in);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean doesProjectExist(String projectName) {
		// The interface method declares no checked exceptions, so a repository failure is rethrown
		// unchecked. An unparseable project name gives false rather than an exception, because
		// doesProjectExistsInRepository turns IllegalArgumentException into false.
		try {
			return doesProjectExistsInRepository(projectName);
		} catch (EngineException ee) {
			throw new RuntimeException("EngineException during doesProjectExist(String)", ee);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AbstractRuleset getRuleset(String projectName, String rulesetName) throws NoSuchRuleException, NoSuchProjectException, RuleException {

		// Unlike the other readers, the existence check here has a catch-all.
		InputStream in = null;
		try {
			if (!doesRulesetExistsInRepository(projectName, rulesetName)) {
				throw new NoSuchRuleException("BRM.io.000018", "No ruleset with name '" + rulesetName + "' exists in project '" + projectName + "' in repository");
			}

		} catch (NoSuchRuleException nsre) {
			// The two not-found exceptions are rethrown unchanged so that the broad Exception
			// clause below does not wrap them. An IllegalArgumentException for a blank ruleset
			// name is still wrapped, as BRM.io.000020.
			throw nsre;
		} catch (NoSuchProjectException nspe) {
			throw nspe;
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000019", "EngineException during getRuleset(String, String)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000020", "Exception during getRuleset(String, String)");
		}

		try {

			String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(projectName);
			String vendor = vendorAndComponentNames[0];
			String componentName = vendorAndComponentNames[1];

			String rulesetPath = ArchiveHelper.getRulesetObjectPath(rulesetName);
			in = this.adminManager.getBytesOfCurrentArtifact(vendor, componentName, rulesetPath);
			AbstractRuleset ruleset = (AbstractRuleset) com.sap.brms.qrules.parser.NewParserMain.loadRuleset(in);
			return ruleset;
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000019", "EngineException during getRuleset(String, String)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000020", "Exception during getRuleset(String, String)");
		} finally {
			closeInputStream(in);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] getProjectAndRulesetName(String rulesetGUID) throws NoSuchRuleException, RuleException {
		// No lookup from a ruleset GUID to names is offered; this always throws.
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] listProjectNames() throws RuleException, UnsupportedOperationException {

		// A project is listed when the repository holds an active object of type 'sharedres' whose
		// path equals the shared resource path derived for that vendor and component. Active
		// 'sharedres' objects at any other path are ignored.
		List<String> projectNames = new ArrayList<String>(10);

		try {
			// Projects are listed via their active shared resources.

			List<IDeploymentObject> sharedResActiveDeployments = this.adminManager.getActiveObjectsOfType("sharedres");
			for (IDeploymentObject activeDeployment : sharedResActiveDeployments) {
				IDevelopmentComponent devComponent = activeDeployment.getDcInfo();
				String vendorName = devComponent.getVendor();
				String componentName = devComponent.getComponentName();
				String objectPath = activeDeployment.getObjectPath();
				String projectName = ArchiveHelper.getProjectName(vendorName, componentName);
				String sharedResObjectPath = ArchiveHelper.getSharedResourceObjectPath(projectName);
				// The contains check keeps each project name once, even when a component reports
				// several matching active objects.
				if ((!projectNames.contains(projectName))) {
					if (objectPath.equals(sharedResObjectPath)) {
						projectNames.add(projectName);
					}
				}
			}
			// Passing a zero-length array lets the list size the result. A repository without
			// matching objects gives an empty array, not null.
			return projectNames.toArray(new String[0]);

		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000021", "EngineException during listProjectNames()");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean supportsAddAliasSet() {
		// Each capability flag in this group returns a constant false. Callers that test a flag
		// before calling the matching method never reach the throwing add, update and delete
		// methods.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean supportsAddProject() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean supportsAddRuleset() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean supportsDeleteRuleset() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean supportsListProjectNames() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean supportsListRulesetNames() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean supportsUpdateAliasSet() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean supportsUpdateProject() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean supportsUpdateRuleset() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateAliasSet(AbstractAliasSet aliasset) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		// Throws unconditionally, like the other single-entity writers. To change an alias set,
		// pass it with its ruleset to addAndUpdateRulesets.
		throw new UnsupportedOperationException("updateAliasSet is not supported. Use addAndUpdateRulesets method instead");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateProject(AbstractProject project) throws NoSuchProjectException, RuleException, UnsupportedOperationException {
		throw new UnsupportedOperationException("updateProject is not supported. Use addAndUpdateRulesets method instead");
	}

	@Override
	public void updateAliasSetOfSharedResource(AbstractProject project, AbstractAliasSet aliasset) throws NoSuchProjectException, RuleException {
		throw new UnsupportedOperationException("updateAliasSetOfSharedResource is not supported. Use addAndUpdateRulesets method instead");
	}

	@Override
	public void updateSharedResource(AbstractRuleset sharedResource) throws NoSuchProjectException, RuleException {
		throw new UnsupportedOperationException("updateSharedResource is not supported. Use addAndUpdateRulesets method instead");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateRulesetVersion(AbstractRuleset ruleset, AbstractAliasSet as, Properties props) throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {
		throw new UnsupportedOperationException("updateRulesetVersion is not supported. Use addAndUpdateRulesets method instead");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateRulesetVersion(AbstractRuleset ruleset, AbstractAliasSet as, Properties props, boolean commitToProduction) throws NoSuchRuleException,
			RuleException, UnsupportedOperationException {
		throw new UnsupportedOperationException("updateRulesetVersion is not supported. Use addAndUpdateRulesets method instead");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateRuleset(AbstractRuleset ruleset) throws NoSuchRuleException, RuleException, UnsupportedOperationException {
		throw new UnsupportedOperationException("updateRuleset is not supported. Use addAndUpdateRulesets method instead");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public VersionMetadata[] getRulesetHistory(String prjName, String rulesetName, Properties props) throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {

		// Existence is checked before the try that reads history. A missing project therefore
		// surfaces as RuleException BRM.io.000022, and a missing ruleset as NoSuchRuleException
		// BRM.io.000023, rather than being wrapped by the generic handler at the end.
		boolean rulesetExists = false;

		try {
			rulesetExists = doesRulesetExistsInRepository(prjName, rulesetName);
		} catch (NoSuchProjectException nspe) {
			throw new RuleException("BRM.io.000022", "No project with name '" + prjName + "' exists in repository");
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000024", "EngineException during getRulesetHistory(String, String, Properties)");
		}

		if (!rulesetExists) {
			throw new NoSuchRuleException("BRM.io.000023", "No ruleset with name '" + rulesetName + "' exists in project '" + prjName + "' in repository");
		}

		try {
			String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(prjName);
			String vendor = vendorAndComponentNames[0];
			String componentName = vendorAndComponentNames[1];

			String rulesetPath = ArchiveHelper.getRulesetObjectPath(rulesetName);
			// Every VersionMetadata built below carries this entity path. The VersionMetadata
			// overloads later split it back into project and ruleset names with
			// EntityVersionHelper.
			String rulesetEntityPath = EntityVersionHelper.getEntityPathForRuleset(prjName, rulesetName);

			// Returns one entry for each deployment that included the ruleset object. Several
			// entries can share one hrVersion, and the map below keeps a single VersionMetadata
			// per number, keyed by its decimal string.
			List<IDeploymentObjectInfo> objectDeploymentHistory = this.adminManager.getObjectDeploymentHistory(vendor, componentName, rulesetPath);
			Map<String, VersionMetadata> versionHistory = new HashMap<String, VersionMetadata>();

			// currentHrVersion takes the hrVersion of the first active deployment met in history
			// order, and stays -1 when no deployment is active. maxHrVersion is the largest number
			// seen so far, starting at 1. processedHrVersions lists the numbers whose later
			// duplicates may no longer change their entry.
			int currentHrVersion = -1;
			int maxHrVersion = 1;
			List<String> processedHrVersions = new ArrayList<String>();
			for (IDeploymentObjectInfo objectDeployment : objectDeploymentHistory) {
				IDeploymentInfo deploymentInfo = objectDeployment.getDeploymentInfo();
				IDeploymentObjectVersion deploymentVersion = objectDeployment.getObjectVersionInfo();
				String deploymentID = deploymentInfo.getDeploymentId().toHexString();
				String location = deploymentInfo.getLocation();
				int hrVersion = deploymentVersion.getHrVersion();
				String hrVersionString = hrVersion + "";
				// Only the first active deployment counts. An active deployment met later in the
				// history cannot change the current version.
				if (deploymentInfo.isActive()) {
					if (currentHrVersion == -1) {
						currentHrVersion = hrVersion;
					}
				}
				String comments = deploymentInfo.getDeplComment();
				String user = deploymentInfo.getDeployUser();
				java.sql.Timestamp deployStamp = deploymentInfo.getDeployTime();
				java.util.Date deployDate = new java.util.Date(deployStamp.getTime());
				// A new formatter is created per iteration. The same pattern later parses the
				// stored date, so the stored and incoming dates are compared with second precision
				// on the stored side.
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
				String deployString = dateFormat.format(deployDate);

				// When the number rises, the previous maximum is closed to updates; when an older
				// number turns up after the maximum, the maximum is closed too. Example with
				// history numbers 1, 2, 1, 2: the first 2 closes 1 and raises the maximum to 2,
				// and the second 1 closes 2. The last entry, a duplicate 2, therefore changes
				// nothing.
				if (hrVersion > maxHrVersion) {
					if (!(processedHrVersions.contains(maxHrVersion + ""))) {
						processedHrVersions.add(maxHrVersion + "");
					}
					maxHrVersion = hrVersion;
				} else if (hrVersion < maxHrVersion) {
					if (!(processedHrVersions.contains(maxHrVersion + ""))) {
						processedHrVersions.add(maxHrVersion + "");
					}
				}

				// The first deployment seen for a number creates its entry, carrying that
				// deployment's ID and build location. The entry's date stays that of the first
				// deployment, even when a later duplicate replaces the ID and location.
				if (!versionHistory.containsKey(hrVersionString)) {
					VersionMetadata versionMeta = new VersionMetadata(rulesetEntityPath, hrVersionString, comments, user, deployString);
					Properties versionMetaProps = versionMeta.getProperties();
					versionMetaProps.put("Deployment_ID", deploymentID);
					versionMetaProps.put("Build_Location", location);
					versionHistory.put(hrVersionString, versionMeta);
				} else if (maxHrVersion == versionHistory.size()) {
					if (!(processedHrVersions.contains(hrVersionString))) {
						VersionMetadata oldVersionMeta = versionHistory.get(hrVersionString);
						String oldDeployString = oldVersionMeta.getModifiedDate();
						// parse can throw ParseException, which the generic catch turns into
						// BRM.io.000025.
						Date oldDate = dateFormat.parse(oldDeployString);

						if (deployDate.after(oldDate)) {
							Properties oldVersionMetaProps = oldVersionMeta.getProperties();
							oldVersionMetaProps.put("Deployment_ID", deploymentID);
							oldVersionMetaProps.put("Build_Location", location);
						}
					}
				}
			}

			// HashMap iteration order is arbitrary, so the values are first collected into a list
			// and then sorted.
			List<VersionMetadata> versions = new ArrayList<VersionMetadata>(versionHistory.size());

			Set<Map.Entry<String, VersionMetadata>> versionHistoryEntry = versionHistory.entrySet();
			Iterator<Map.Entry<String, VersionMetadata>> versionHistoryIt = versionHistoryEntry.iterator();

			while (versionHistoryIt.hasNext()) {
				Map.Entry<String, VersionMetadata> entry = versionHistoryIt.next();
				versions.add(entry.getValue());
			}

			// Sort the versions based on the version numbers
			Collections.sort(versions, new Comparator<VersionMetadata>() {
				@Override
				public int compare(VersionMetadata vm1, VersionMetadata vm2) {
					// Numbers are compared as integers, so "10" sorts after "9" instead of before
					// "2" as string order would put it. A non-numeric version string would throw
					// here and be wrapped as BRM.io.000025.
					Integer version1 = Integer.parseInt(vm1.getVersionNumber());
					Integer version2 = Integer.parseInt(vm2.getVersionNumber());
					return version1.compareTo(version2);
				}
			});

			// Identify index of the current ruleset version
			int currentRulesetMetaDataIndex = -1;
			// Details about the current ruleset version
			boolean currentRulesetVersionFromWE = false;
			// Finds the entry for the active version and marks it activatable. If there is no
			// active deployment, or its number has no entry, the index stays -1.
			for (int i = 0; i < versions.size(); i++) {
				VersionMetadata metaData = versions.get(i);
				String hrVersionString = metaData.getVersionNumber();
				String location = metaData.getProperties().getProperty("Build_Location");
				int hrVersion = Integer.parseInt(hrVersionString);
				if (currentHrVersion == hrVersion) {
					currentRulesetMetaDataIndex = i;
					// This literal is the location that internalDeploy and
					// revertToOlderRulesetVersion write into ContentMeta. A match therefore means
					// the active version was deployed by this handler rather than brought in from
					// another location.
					if (location.equals("Rules Manager")) {
						currentRulesetVersionFromWE = true;
					}
					// A version can always be activated, hence set activatable to be true
					metaData.setActivatable(true);
				}
			}

			// Consider all the uploaded versions following the current ruleset version
			// If the location of uploaded version is Rules Manager, then they are activatable
			for (int i = currentRulesetMetaDataIndex + 1; i < versions.size(); i++) {
				// With index -1 the scan starts at the oldest entry, so when nothing is active,
				// only a leading run of versions deployed by this handler becomes activatable. The
				// scan stops at the first version from any other location.
				VersionMetadata metaData = versions.get(i);
				String location = metaData.getProperties().getProperty("Build_Location");
				if (!location.equals("Rules Manager")) {
					break;
				}
				metaData.setActivatable(true);
			}

			// If the current ruleset version comes from Rules Manager, then walk back through the previous
			// versions: Rules Manager versions are activatable, as is the first version from another location
			if (currentRulesetMetaDataIndex >= 1 && currentRulesetVersionFromWE == true) {
				// Example: versions 1 (other), 2 (this handler), 3 (this handler, active), 4 (this
				// handler) and 5 (other). The forward scan marks 4 and stops at 5; this backward
				// scan marks 2, then marks 1 and stops. Versions 1 to 4 are activatable and 5 is
				// not.
				for (int i = currentRulesetMetaDataIndex - 1; i >= 0; i--) {
					VersionMetadata metaData = versions.get(i);
					String location = metaData.getProperties().getProperty("Build_Location");
					if (location.equals("Rules Manager")) {
						metaData.setActivatable(true);
					} else {
						metaData.setActivatable(true);
						break;
					}
				}
			}
			// The array is in ascending version order. revertToOlderRulesetVersion and
			// getRulesetAliasSetOfVersion search it by version number and rely on the activatable
			// flags and the Deployment_ID values set here.
			return versions.toArray(new VersionMetadata[0]);

		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000024", "EngineException during getRulesetHistory(String, String, Properties)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000025", "Exception during getRulesetHistory(String, String, Properties)");
		}
	}

	/**
	 * Runs the getRulesetHistory algorithm on the project's shared resource object. Its duplicate
	 * handling, choice of active version and activatable marking match that method step for step;
	 * only the object path and the entity path differ.
	 */
	public VersionMetadata[] getSharedResourcesHistory(String prjName, Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {

		boolean sharedResourceExists = false;

		try {
			sharedResourceExists = doesSharedResourceExistsInRepository(prjName);
		} catch (NoSuchProjectException nspe) {
			throw new RuleException("BRM.io.000022", "No project with name '" + prjName + "' exists in repository");
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000024", "EngineException during getSharedResourcesHistory(String, String, Properties)");
		}

		if (!sharedResourceExists) {
			throw new NoSuchRuleException("BRM.io.000023", "No Shared resource exists in project '" + prjName + "' in repository");
		}

		try {
			String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(prjName);
			String vendor = vendorAndComponentNames[0];
			String componentName = vendorAndComponentNames[1];

			String sharedResourcePath = ArchiveHelper.getSharedResourceObjectPath(prjName);
			// This entity path ends with the shared resources suffix. That suffix is how
			// revertToOlderRulesetVersion(VersionMetadata, Properties) tells a shared resource
			// version from a ruleset version.
			String sharedresourcesEntityPath = EntityVersionHelper.getEntityPathForSharedResources(prjName);

			List<IDeploymentObjectInfo> objectDeploymentHistory = this.adminManager.getObjectDeploymentHistory(vendor, componentName, sharedResourcePath);
			Map<String, VersionMetadata> versionHistory = new HashMap<String, VersionMetadata>();

			int currentHrVersion = -1;
			int maxHrVersion = 1;
			List<String> processedHrVersions = new ArrayList<String>();
			for (IDeploymentObjectInfo objectDeployment : objectDeploymentHistory) {
				IDeploymentInfo deploymentInfo = objectDeployment.getDeploymentInfo();
				IDeploymentObjectVersion deploymentVersion = objectDeployment.getObjectVersionInfo();
				String deploymentID = deploymentInfo.getDeploymentId().toHexString();
				String location = deploymentInfo.getLocation();
				int hrVersion = deploymentVersion.getHrVersion();
				String hrVersionString = hrVersion + "";
				if (deploymentInfo.isActive()) {
					if (currentHrVersion == -1) {
						currentHrVersion = hrVersion;
					}
				}
				String comments = deploymentInfo.getDeplComment();
				String user = deploymentInfo.getDeployUser();
				java.sql.Timestamp deployStamp = deploymentInfo.getDeployTime();
				java.util.Date deployDate = new java.util.Date(deployStamp.getTime());
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
				String deployString = dateFormat.format(deployDate);

				// Same bookkeeping as in getRulesetHistory: a rise in number or a drop below the
				// maximum closes the previous maximum to further duplicate updates.
				if (hrVersion > maxHrVersion) {
					if (!(processedHrVersions.contains(maxHrVersion + ""))) {
						processedHrVersions.add(maxHrVersion + "");
					}
					maxHrVersion = hrVersion;
				} else if (hrVersion < maxHrVersion) {
					if (!(processedHrVersions.contains(maxHrVersion + ""))) {
						processedHrVersions.add(maxHrVersion + "");
					}
				}

				// The first deployment of each number creates the entry. Later duplicates may
				// replace only the deployment ID and build location, under the same conditions as
				// for rulesets.
				if (!versionHistory.containsKey(hrVersionString)) {
					VersionMetadata versionMeta = new VersionMetadata(sharedresourcesEntityPath, hrVersionString, comments, user, deployString);
					Properties versionMetaProps = versionMeta.getProperties();
					versionMetaProps.put("Deployment_ID", deploymentID);
					versionMetaProps.put("Build_Location", location);
					versionHistory.put(hrVersionString, versionMeta);
				} else if (maxHrVersion == versionHistory.size()) {
					if (!(processedHrVersions.contains(hrVersionString))) {
						VersionMetadata oldVersionMeta = versionHistory.get(hrVersionString);
						String oldDeployString = oldVersionMeta.getModifiedDate();
						Date oldDate = dateFormat.parse(oldDeployString);

						if (deployDate.after(oldDate)) {
							Properties oldVersionMetaProps = oldVersionMeta.getProperties();
							oldVersionMetaProps.put("Deployment_ID", deploymentID);
							oldVersionMetaProps.put("Build_Location", location);
						}
					}
				}
			}

			List<VersionMetadata> versions = new ArrayList<VersionMetadata>(versionHistory.size());

			Set<Map.Entry<String, VersionMetadata>> versionHistoryEntry = versionHistory.entrySet();
			Iterator<Map.Entry<String, VersionMetadata>> versionHistoryIt = versionHistoryEntry.iterator();

			while (versionHistoryIt.hasNext()) {
				Map.Entry<String, VersionMetadata> entry = versionHistoryIt.next();
				versions.add(entry.getValue());
			}

			// Sort the versions based on the version numbers
			Collections.sort(versions, new Comparator<VersionMetadata>() {
				@Override
				public int compare(VersionMetadata vm1, VersionMetadata vm2) {
					Integer version1 = Integer.parseInt(vm1.getVersionNumber());
					Integer version2 = Integer.parseInt(vm2.getVersionNumber());
					return version1.compareTo(version2);
				}
			});

			// Identify index of the current ruleset version
			int currentRulesetMetaDataIndex = -1;
			// Details about the current ruleset version
			boolean currentRulesetVersionFromWE = false;
			for (int i = 0; i < versions.size(); i++) {
				VersionMetadata metaData = versions.get(i);
				String hrVersionString = metaData.getVersionNumber();
				String location = metaData.getProperties().getProperty("Build_Location");
				int hrVersion = Integer.parseInt(hrVersionString);
				if (currentHrVersion == hrVersion) {
					currentRulesetMetaDataIndex = i;
					if (location.equals("Rules Manager")) {
						currentRulesetVersionFromWE = true;
					}
					// A version can always be activated, hence set activatable to be true
					metaData.setActivatable(true);
				}
			}

			// Consider all the uploaded versions following the current ruleset version
			// If the location of uploaded version is Rules Manager, then they are activatable
			for (int i = currentRulesetMetaDataIndex + 1; i < versions.size(); i++) {
				// Forward run from the active shared resource version. With no active version the
				// scan starts at index 0.
				VersionMetadata metaData = versions.get(i);
				String location = metaData.getProperties().getProperty("Build_Location");
				if (!location.equals("Rules Manager")) {
					break;
				}
				metaData.setActivatable(true);
			}

			// If the current ruleset version comes from Rules Manager, then walk back through the previous
			// versions: Rules Manager versions are activatable, as is the first version from another location
			if (currentRulesetMetaDataIndex >= 1 && currentRulesetVersionFromWE == true) {
				// Backward walk, taken only when the active version was deployed by this handler:
				// earlier versions from this handler are marked, and the walk stops after marking
				// the first version from another location.
				for (int i = currentRulesetMetaDataIndex - 1; i >= 0; i--) {
					VersionMetadata metaData = versions.get(i);
					String location = metaData.getProperties().getProperty("Build_Location");
					if (location.equals("Rules Manager")) {
						metaData.setActivatable(true);
					} else {
						metaData.setActivatable(true);
						break;
					}
				}
			}
			return versions.toArray(new VersionMetadata[0]);

		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000024", "EngineException during getRulesetHistory(String, String, Properties)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000025", "Exception during getRulesetHistory(String, String, Properties)");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getCurrentRulesetVersionNumber(String prjName, String rulesetName, Properties props) throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {

		// The whole body sits in one try that catches only EngineException. NoSuchRuleException,
		// and the RuleException raised for a missing project, therefore pass through unchanged.
		try {
			boolean rulesetExists = false;

			try {
				rulesetExists = doesRulesetExistsInRepository(prjName, rulesetName);
			} catch (NoSuchProjectException nspe) {
				throw new RuleException("BRM.io.000026", "No project with name '" + prjName + "' exists in repository");
			}

			if (!rulesetExists) {
				throw new NoSuchRuleException("BRM.io.000027", "No ruleset with name '" + rulesetName + "' exists in project '" + prjName + "' in repository");
			}

			String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(prjName);
			String vendor = vendorAndComponentNames[0];
			String componentName = vendorAndComponentNames[1];

			String rulesetPath = ArchiveHelper.getRulesetObjectPath(rulesetName);
			// Returns the hrVersion of the active ruleset artifact as a decimal string, the same
			// form the history uses for version numbers. Callers can therefore match it against
			// VersionMetadata.getVersionNumber.
			int hrVersion = this.adminManager.getHrVersionOfCurrentArtifact(vendor, componentName, rulesetPath);
			return hrVersion + "";
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000028", "EngineException during getCurrentRulesetVersionNumber(String, String, Properties)");
		}
	}

	/**
	 * Shared resource counterpart of getCurrentRulesetVersionNumber, with the same exception
	 * mapping. The properties argument is not read.
	 */
	public String getCurrentSharedResourceVersionNumber(String prjName, Properties props) throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {

		try {
			boolean isSharedResourceExists = false;

			try {
				isSharedResourceExists = doesSharedResourceExistsInRepository(prjName);
			} catch (NoSuchProjectException nspe) {
				throw new RuleException("BRM.io.000026", "No project with name '" + prjName + "' exists in repository");
			}

			if (!isSharedResourceExists) {
				throw new NoSuchRuleException("BRM.io.000027", "No shared resource exists in project '" + prjName + "' in repository");
			}

			String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(prjName);
			String vendor = vendorAndComponentNames[0];
			String componentName = vendorAndComponentNames[1];

			String sharedResourcePath = ArchiveHelper.getSharedResourceObjectPath(prjName);
			int hrVersion = this.adminManager.getHrVersionOfCurrentArtifact(vendor, componentName, sharedResourcePath);
			return hrVersion + "";
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000028", "EngineException during getCurrentSharedResourceVersionNumber(String, Properties)");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AbstractRuleset getRulesetOfVersion(String prjName, String rulesetName, String verNum, Properties props) throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {

		// Reads a ruleset at a given hrVersion directly, without consulting the history. Unlike
		// revertToOlderRulesetVersion, it does not require the version to be activatable.
		InputStream in = null;
		boolean rulesetExists = false;

		try {
			rulesetExists = doesRulesetExistsInRepository(prjName, rulesetName);
		} catch (NoSuchProjectException nspe) {
			throw new RuleException("BRM.io.000029", "No project with name '" + prjName + "' exists in repository");
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000032", "EngineException during getRulesetOfVersion(String, String, String, Properties)");
		}

		if (!rulesetExists) {
			throw new NoSuchRuleException("BRM.io.000030", "No ruleset with name '" + rulesetName + "' exists in project '" + prjName + "' in repository");
		}

		try {
			String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(prjName);
			String vendor = vendorAndComponentNames[0];
			String componentName = vendorAndComponentNames[1];

			String rulesetPath = ArchiveHelper.getRulesetObjectPath(rulesetName);
			// verNum must be a decimal integer. A non-numeric value throws NumberFormatException,
			// which is wrapped as BRM.io.000033.
			int hrVersion = Integer.parseInt(verNum);
			// Availability is checked first, so a number that was never deployed gives
			// NoSuchVersionException. The generic catch also wraps that as BRM.io.000033.
			boolean versionExists = this.adminManager.isObjectAvailable(vendor, componentName, rulesetPath, hrVersion);
			if (!versionExists) {
				throw new NoSuchVersionException("No version with version number '" + verNum + "' exists in repository for ruleset '" + rulesetName + "' in project '"
						+ prjName + "'");
			}
			in = this.adminManager.getBinaryContentOfObject(vendor, componentName, rulesetPath, hrVersion);
			AbstractRuleset ruleset = (AbstractRuleset) com.sap.brms.qrules.parser.NewParserMain.loadRuleset(in);
			return ruleset;
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000032", "EngineException during getRulesetOfVersion(String, String, String, Properties)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000033", "Exception during getRulesetOfVersion(String, String, String, Properties)");
		} finally {
			closeInputStream(in);
		}
	}

	/**
	 * Same as getRulesetOfVersion, but for the project's shared resource object.
	 * revertToOlderRulesetVersion uses it to load the shared resource version it is about to
	 * redeploy.
	 */
	public AbstractRuleset getSharedResourcesOfVersion(String prjName, String verNum, Properties props) throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {

		InputStream in = null;
		boolean sharedResourceExists = false;

		try {
			sharedResourceExists = doesSharedResourceExistsInRepository(prjName);
		} catch (NoSuchProjectException nspe) {
			throw new RuleException("BRM.io.000029", "No project with name '" + prjName + "' exists in repository");
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000032", "EngineException during getSharedResourcesOfVersion(String, String, Properties)");
		}

		if (!sharedResourceExists) {
			throw new NoSuchRuleException("BRM.io.000030", "No Shared Resource exists in project '" + prjName + "' in repository");
		}

		try {
			String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(prjName);
			String vendor = vendorAndComponentNames[0];
			String componentName = vendorAndComponentNames[1];

			String sharedResourcePath = ArchiveHelper.getSharedResourceObjectPath(prjName);
			int hrVersion = Integer.parseInt(verNum);
			boolean versionExists = this.adminManager.isObjectAvailable(vendor, componentName, sharedResourcePath, hrVersion);
			if (!versionExists) {
				throw new NoSuchVersionException("No version with version number '" + verNum + "' exists in repository for shared resource in project '" + prjName
						+ "'");
			}
			in = this.adminManager.getBinaryContentOfObject(vendor, componentName, sharedResourcePath, hrVersion);
			AbstractRuleset ruleset = (AbstractRuleset) com.sap.brms.qrules.parser.NewParserMain.loadRuleset(in);
			return ruleset;
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000032", "EngineException during getSharedResourcesOfVersion(String, String, Properties)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000033", "Exception during getSharedResourcesOfVersion(String, String, Properties)");
		} finally {
			closeInputStream(in);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AbstractRuleset getRulesetOfVersion(VersionMetadata versionMeta, Properties props) throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {

		// The argument checks throw IllegalArgumentException before any repository access.
		// Deployment_ID must be the hex deployment ID that the history methods write into the
		// properties.
		if (versionMeta == null) {
			throw new IllegalArgumentException("versionMeta can not be null");
		}

		Properties versionProps = versionMeta.getProperties();
		if (versionProps == null) {
			throw new IllegalArgumentException("versionMeta properties can not be null");
		}

		String deploymentIdString = versionProps.getProperty("Deployment_ID");

		if (deploymentIdString == null) {
			throw new IllegalArgumentException("versionMeta properties does not contain property Deployment_ID");
		}

		InputStream in = null;
		String entityPath = versionMeta.getEntityPath();
		String verNum = versionMeta.getVersionNumber();
		// The project and ruleset names are recovered from the entity path stored in the metadata,
		// so the metadata alone, without separate name arguments, decides what is read.
		String projectName = EntityVersionHelper.getProjectName(entityPath);
		String rulesetName = EntityVersionHelper.getRulesetName(entityPath);

		boolean rulesetExists = false;
		try {
			rulesetExists = doesRulesetExistsInRepository(projectName, rulesetName);
		} catch (NoSuchProjectException nspe) {
			throw new RuleException("BRM.io.000034", "No project with name '" + projectName + "' exists in repository");
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000037", "EngineException during getRulesetOfVersion(VesionMeta, Properties)");
		}

		if (!rulesetExists) {
			throw new NoSuchRuleException("BRM.io.000035", "No ruleset with name '" + rulesetName + "' exists in project '" + projectName + "' in repository");
		}

		try {
			String rulesetPath = ArchiveHelper.getRulesetObjectPath(rulesetName);
			if (rulesetName == "") {
				rulesetPath = ArchiveHelper.getSharedResourceObjectPath(projectName);
			}
			in = getContentOfObjectInDeployment(deploymentIdString, rulesetPath);
			// A null stream means the deployment holds no object at that path, that is, the
			// deployment did not include this ruleset.
			if (in == null) {
				throw new RuleException("BRM.io.000036", "No version with version number '" + verNum + "' exists in repository for ruleset '" + rulesetName
						+ "' in project '" + projectName + "'");
			}
			AbstractRuleset ruleset = (AbstractRuleset) com.sap.brms.qrules.parser.NewParserMain.loadRuleset(in);
			return ruleset;
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000037", "EngineException during getRulesetOfVersion(VesionMeta, Properties)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000038", "Exception during getRulesetOfVersion(VesionMeta, Properties)");
		} finally {
			closeInputStream(in);
		}
	}

	/**
	 * Reads the shared resource object from the deployment named in the metadata. Only the project
	 * name is taken from the entity path.
	 */
	public AbstractRuleset getSharedResourcesOfVersion(VersionMetadata versionMeta, Properties props) throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {

		if (versionMeta == null) {
			throw new IllegalArgumentException("versionMeta can not be null");
		}

		Properties versionProps = versionMeta.getProperties();
		if (versionProps == null) {
			throw new IllegalArgumentException("versionMeta properties can not be null");
		}

		String deploymentIdString = versionProps.getProperty("Deployment_ID");
		if (deploymentIdString == null) {
			throw new IllegalArgumentException("versionMeta properties does not contain property Deployment_ID");
		}

		InputStream in = null;
		String entityPath = versionMeta.getEntityPath();
		String verNum = versionMeta.getVersionNumber();
		String projectName = EntityVersionHelper.getProjectName(entityPath);
		boolean sharedResourceExists = false;
		try {
			sharedResourceExists = doesSharedResourceExistsInRepository(projectName);
		} catch (NoSuchProjectException nspe) {
			throw new RuleException("BRM.io.000034", "No project with name '" + projectName + "' exists in repository");
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000037", "EngineException during getSharedResourcesOfVersion(VesionMeta, Properties)");
		}

		if (!sharedResourceExists) {
			throw new NoSuchRuleException("BRM.io.000035", "No shared resource exists in project '" + projectName + "' in repository");
		}

		try {
			String sharedResourcePath = ArchiveHelper.getSharedResourceObjectPath(projectName);
			in = getContentOfObjectInDeployment(deploymentIdString, sharedResourcePath);
			if (in == null) {
				throw new RuleException("BRM.io.000036", "No version with version number '" + verNum + "' exists in repository for shared resource in project '"
						+ projectName + "'");
			}
			AbstractRuleset ruleset = (AbstractRuleset) com.sap.brms.qrules.parser.NewParserMain.loadRuleset(in);
			return ruleset;
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000037", "EngineException during getSharedResourcesOfVersion(VesionMeta, Properties)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000038", "Exception during getSharedResourcesOfVersion(VesionMeta, Properties)");
		} finally {
			closeInputStream(in);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AbstractAliasSet getRulesetAliasSetOfVersion(String prjName, String rulesetName, String verNum, Properties props) throws NoSuchRuleException,
			RuleException, UnsupportedOperationException {

		// Returns the alias set that was deployed together with a given ruleset version, so the
		// alias set always matches the rules it belongs to.
		InputStream in = null;
		boolean rulesetExists = false;

		try {
			rulesetExists = doesRulesetExistsInRepository(prjName, rulesetName);
		} catch (NoSuchProjectException nspe) {
			throw new RuleException("BRM.io.000039", "No project with name '" + prjName + "' exists in repository");
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000043", "EngineException during getRulesetAliasSetOfVersion(String, String, String, Properties)");
		}

		if (!rulesetExists) {
			throw new NoSuchRuleException("BRM.io.000040", "No ruleset with name '" + rulesetName + "' exists in project '" + prjName + "' in repository");
		}

		try {

			String rulesetAsetPath = ArchiveHelper.getRulesetAliasSetObjectPath(rulesetName);

			// The alias set has its own version numbering, so the requested ruleset version is
			// mapped to a deployment through the history. Example: asking for version 3 finds the
			// history entry numbered 3, takes its Deployment_ID, and reads the alias set stored in
			// that deployment, whatever hrVersion the alias set had there.
			VersionMetadata[] rulesetHistory = getRulesetHistory(prjName, rulesetName, props);
			String deploymentIdString = null;

			for (int i = 0; i < rulesetHistory.length; i++) {
				String currentVersionNum = rulesetHistory[i].getVersionNumber();

				if (currentVersionNum.equals(verNum)) {
					deploymentIdString = rulesetHistory[i].getProperties().getProperty("Deployment_ID");
					break;
				}
			}

			// A version absent from the history, and a deployment without the alias set, both
			// raise NoSuchVersionException. The generic catch wraps either one as BRM.io.000044.
			if (deploymentIdString == null) {
				throw new NoSuchVersionException("No version with version number '" + verNum + "' exists in repository for alias set of ruleset '" + rulesetName
						+ "' in project '" + prjName + "'");
			}

			in = getContentOfObjectInDeployment(deploymentIdString, rulesetAsetPath);

			if (in == null) {
				throw new NoSuchVersionException("No version with version number '" + verNum + "' exists in repository for alias set of ruleset '" + rulesetName
						+ "' in project '" + prjName + "'");
			}
			AbstractAliasSet aliasSet = (AbstractAliasSet) com.sap.brms.qrules.parser.AliasParserMain.loadAliasSet(in);
			return aliasSet;
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000043", "EngineException during getRulesetAliasSetOfVersion(String, String, String, Properties)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000044", "Exception during getRulesetAliasSetOfVersion(String, String, String, Properties)");
		} finally {
			closeInputStream(in);
		}
	}

	@Override
	public AbstractAliasSet getRulesetAliasSetOfVersion(VersionMetadata versionMeta, Properties props) throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {

		// Uses the deployment ID carried in the metadata directly, skipping the history lookup
		// that the string overload performs.
		if (versionMeta == null) {
			throw new IllegalArgumentException("versionMeta can not be null");
		}

		Properties versionProps = versionMeta.getProperties();
		if (versionProps == null) {
			throw new IllegalArgumentException("versionMeta properties is null");
		}

		String deploymentIdString = versionProps.getProperty("Deployment_ID");
		if (deploymentIdString == null) {
			throw new IllegalArgumentException("versionMeta properties does not contain property Deployment_ID");
		}

		InputStream in = null;
		String entityPath = versionMeta.getEntityPath();
		String verNum = versionMeta.getVersionNumber();
		String projectName = EntityVersionHelper.getProjectName(entityPath);
		String rulesetName = EntityVersionHelper.getRulesetName(entityPath);

		boolean rulesetExists = false;
		try {
			rulesetExists = doesRulesetExistsInRepository(projectName, rulesetName);
		} catch (NoSuchProjectException nspe) {
			throw new RuleException("BRM.io.000045", "No project with name '" + projectName + "' exists in repository");
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000048", "EngineException during getRulesetAliasSetOfVersion(VersionMetadata, Properties)");
		}

		if (!rulesetExists) {
			throw new NoSuchRuleException("BRM.io.000046", "No ruleset with name '" + rulesetName + "' exists in project '" + projectName + "' in repository");
		}

		try {
			// The alias set object path comes from the ruleset name recovered from the entity
			// path; the deployment ID selects which stored copy is returned.
			String rulesetAsetPath = ArchiveHelper.getRulesetAliasSetObjectPath(rulesetName);
			in = getContentOfObjectInDeployment(deploymentIdString, rulesetAsetPath);
			if (in == null) {
				throw new RuleException("BRM.io.000047", "No version with version number '" + verNum + "' exists in repository for aliasset of ruleset '"
						+ rulesetName + "' in project '" + projectName + "'");
			}
			AbstractAliasSet rulesetAliasSet = (AbstractAliasSet) com.sap.brms.qrules.parser.AliasParserMain.loadAliasSet(in);
			return rulesetAliasSet;
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000048", "EngineException during getRulesetAliasSetOfVersion(VersionMetadata, Properties)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000049", "Exception during getRulesetAliasSetOfVersion(VersionMetadata, Properties)");
		} finally {
			closeInputStream(in);
		}
	}

	@Override
	public AbstractAliasSet getSharedResourceAliasSetOfVersion(VersionMetadata versionMeta, Properties props) throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {

		// Shared resource counterpart of getRulesetAliasSetOfVersion(VersionMetadata). It reads
		// the shared resource alias set stored in the deployment named by the metadata.
		if (versionMeta == null) {
			throw new IllegalArgumentException("versionMeta can not be null");
		}

		Properties versionProps = versionMeta.getProperties();
		if (versionProps == null) {
			throw new IllegalArgumentException("versionMeta properties is null");
		}

		String deploymentIdString = versionProps.getProperty("Deployment_ID");
		if (deploymentIdString == null) {
			throw new IllegalArgumentException("versionMeta properties does not contain property Deployment_ID");
		}

		InputStream in = null;
		String entityPath = versionMeta.getEntityPath();
		String verNum = versionMeta.getVersionNumber();
		String projectName = EntityVersionHelper.getProjectName(entityPath);

		boolean isSharedResourceExists = false;
		try {
			isSharedResourceExists = doesSharedResourceExistsInRepository(projectName);
		} catch (NoSuchProjectException nspe) {
			throw new RuleException("BRM.io.000045", "No project with name '" + projectName + "' exists in repository");
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000048", "EngineException during getSharedResourceAliasSetOfVersion(VersionMetadata, Properties)");
		}

		if (!isSharedResourceExists) {
			throw new NoSuchRuleException("BRM.io.000046", "No shard resource exists in project '" + projectName + "' in repository");
		}

		try {
			// When that deployment did not include the shared resource alias set, the null stream
			// is reported as RuleException BRM.io.000047.
			String sharedResourceAsetPath = ArchiveHelper.getSharedResourceAliasSetObjectPath(projectName);
			in = getContentOfObjectInDeployment(deploymentIdString, sharedResourceAsetPath);
			if (in == null) {
				throw new RuleException("BRM.io.000047", "No version with version number '" + verNum
						+ "' exists in repository for aliasset of shared resource in project '" + projectName + "'");
			}
			AbstractAliasSet rulesetAliasSet = (AbstractAliasSet) com.sap.brms.qrules.parser.AliasParserMain.loadAliasSet(in);
			return rulesetAliasSet;
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000048", "EngineException during getSharedResourceAliasSetOfVersion(VersionMetadata, Properties)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000049", "Exception during getSharedResourceAliasSetOfVersion(VersionMetadata, Properties)");
		} finally {
			closeInputStream(in);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Boolean revertToOlderRulesetVersion(String prjName, String rulesetName, String verNum, Properties props) throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {

		// A null ruleset name reports false instead of throwing; no other path through this method
		// returns false.
		if (rulesetName == null) {
			return false;
		}

		// Read the shared resources for the given version number and trigger a build
		if (rulesetName.endsWith(EntityVersionHelper.sharedResourcesSuffix)) {
			try {
				// Loads the requested shared resource version. updateDependentRuleSets then
				// collects every stored ruleset of the project, and internalDeploy deploys and
				// activates them all with the current project and project alias set.
				AbstractRuleset sharedRS = getSharedResourcesOfVersion(prjName, verNum, props);
				// Read the dependent rulesets and their aliassets.
				Map<AbstractRuleset, AbstractAliasSet> allRulesetsMap = updateDependentRuleSets(getProject(prjName), null, sharedRS);
				// Because the shared resource alias set is passed as null, internalDeploy pairs
				// the reverted shared resource with the shared resource alias set that is
				// currently active.
				internalDeploy(getProject(prjName), getAliasSetOfProject(prjName), sharedRS, null, null, allRulesetsMap, props, true);
				return true;
			} catch (NoSuchProjectException e) {
				throw new RuleException(e);
			}
		}

		// User and comment fall back to defaults when blank. The lock ID is handed to deploy and
		// activate below exactly as it was read.
		String[] userAndCommentsAndLockId = getUserAndCommentsAndLockId(props);
		String user = userAndCommentsAndLockId[0];
		String comments = userAndCommentsAndLockId[1];
		String lockId = userAndCommentsAndLockId[2];

		boolean rulesetExists = false;
		boolean value = false;

		try {
			rulesetExists = doesRulesetExistsInRepository(prjName, rulesetName);
		} catch (NoSuchProjectException nspe) {
			throw new RuleException("BRM.io.000050", "No project with name '" + prjName + "' exists in repository");
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000054", "EngineException during revertToOlderRulesetVersion(String, String, Properties)");
		}

		if (!rulesetExists) {
			throw new NoSuchRuleException("BRM.io.000051", "No ruleset with name '" + rulesetName + "' exists in project '" + prjName + "' in repository");
		}

		InputStream rulesetIn = null;
		InputStream rulesetAliasSetIn = null;
		InputStream runtimeRulesetIn = null;
		InputStream runtimeRulesetAliasSetIn = null;
		InputStream rulePropsObjIn = null;

		try {
			String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(prjName);
			String vendor = vendorAndComponentNames[0];
			String componentName = vendorAndComponentNames[1];

			// Check for a valid hrVersionNumber
			int hrVersion = Integer.parseInt(verNum);
			// Zero and negative numbers are refused. A non-numeric verNum throws
			// NumberFormatException, which is wrapped as BRM.io.000056.
			if (hrVersion <= 0) {
				throw new RuleException("BRM.io.000052", "verNum is zero or negative");
			}

			// A ruleset version is redeployed as four objects: the ruleset, its alias set, and the
			// runtime object of each.
			String rulesetObjectPath = ArchiveHelper.getRulesetObjectPath(rulesetName);
			String rulesetAliasSetObjectPath = ArchiveHelper.getRulesetAliasSetObjectPath(rulesetName);
			String rulesetRuntimeObjectPath = ArchiveHelper.getRulesetRuntimeObjectPath(rulesetName);
			String rulesetRuntimeAliasSetObjectPath = ArchiveHelper.getAliasSetRuntimeObjectPath(rulesetName);

			String deploymentIdString = null;

			// Find the deployment of the requested version and check that it can be activated
			VersionMetadata[] rulesetHistory = getRulesetHistory(prjName, rulesetName, props);

			// Only a version that getRulesetHistory marked activatable may be reverted to. A
			// number absent from the history leaves deploymentIdString null, and
			// getObjectPathVsHrVersion then returns an empty map.
			for (int i = 0; i < rulesetHistory.length; i++) {
				String currentVersionNum = rulesetHistory[i].getVersionNumber();

				if (currentVersionNum.equals(verNum + "")) {
					if (!rulesetHistory[i].isActivatable()) {
						throw new RuleException("BRM.io.000053", "can not activate version " + verNum + " of ruleset '" + rulesetName + "' of project '" + prjName
								+ "'");
					}
					deploymentIdString = rulesetHistory[i].getProperties().getProperty("Deployment_ID");
					break;
				}
			}

			// The companion objects are read at the hrVersions they had in the chosen deployment,
			// while the ruleset itself is read at the requested number. Example: if the deployment
			// held ruleset 3 with alias set 5, reverting to 3 reads alias set version 5.
			Map<String, Integer> objectPathVsHrVersion = getObjectPathVsHrVersion(deploymentIdString);
			int aliasSetHrVersion = objectPathVsHrVersion.get(rulesetAliasSetObjectPath);
			int runtimeRulesetHrVersion = objectPathVsHrVersion.get(rulesetRuntimeObjectPath);
			int runtimeRulesetAliasSetHrVersion = objectPathVsHrVersion.get(rulesetRuntimeAliasSetObjectPath);

			rulesetIn = this.adminManager.getBinaryContentOfObject(vendor, componentName, rulesetObjectPath, hrVersion);
			rulesetAliasSetIn = this.adminManager.getBinaryContentOfObject(vendor, componentName, rulesetAliasSetObjectPath, aliasSetHrVersion);
			runtimeRulesetIn = this.adminManager.getBinaryContentOfObject(vendor, componentName, rulesetRuntimeObjectPath, runtimeRulesetHrVersion);
			runtimeRulesetAliasSetIn = this.adminManager.getBinaryContentOfObject(vendor, componentName, rulesetRuntimeAliasSetObjectPath,
					runtimeRulesetAliasSetHrVersion);

			// The contents are copied into byte arrays because the archive is assembled from
			// bytes. The streams are still closed in finally.
			byte[] rulesetBytes = com.sap.brms.qrules.util.ByteUtil.streamToBytes(rulesetIn);
			byte[] rulesetAliasSetBytes = com.sap.brms.qrules.util.ByteUtil.streamToBytes(rulesetAliasSetIn);
			byte[] runtimeRulesetBytes = com.sap.brms.qrules.util.ByteUtil.streamToBytes(runtimeRulesetIn);
			byte[] runtimeRulesetAliasSetBytes = com.sap.brms.qrules.util.ByteUtil.streamToBytes(runtimeRulesetAliasSetIn);

			String rulePropsObjPath = ArchiveHelper.getRulePropsObjectPath(prjName);

			// The rule props object is read at its current version, not from the old deployment,
			// and receives a fresh build ID, so the redeployment counts as a new build.
			rulePropsObjIn = this.adminManager.getBytesOfCurrentArtifact(vendor, componentName, rulePropsObjPath);
			BuildVersionDetailImpl buildVersion = ArchiveHelper.getBuildVersionDetail(rulePropsObjIn);
			buildVersion.setBuildId(GUIDGenerator.generateGUID("ID"));
			byte[] rulePropsBytes = ArchiveHelper.convertToBytes(buildVersion);

			// rulePropsObject's hrVersion should not be available in objectPathVsHrVersion.
			objectPathVsHrVersion.remove(rulePropsObjPath);

			// Every path in this map gets new content. objectPathVsHrVersion still lists the other
			// objects of the chosen deployment with their versions, and both maps are passed to
			// createInMemoryArchive.
			Map<String, byte[]> objectPathVsBytes = new HashMap<String, byte[]>();
			objectPathVsBytes.put(rulesetObjectPath, rulesetBytes);
			objectPathVsBytes.put(rulesetAliasSetObjectPath, rulesetAliasSetBytes);
			objectPathVsBytes.put(rulesetRuntimeObjectPath, runtimeRulesetBytes);
			objectPathVsBytes.put(rulesetRuntimeAliasSetObjectPath, runtimeRulesetAliasSetBytes);
			objectPathVsBytes.put(rulePropsObjPath, rulePropsBytes);

			String archiveName = ArchiveHelper.getArchiveName(prjName);
			String applicationName = ArchiveHelper.getApplicationName(vendor, componentName);

			String keyCounter = ArchiveHelper.generateKeyCounter();
			// This location string is the one getRulesetHistory compares against, so the reverted
			// version counts as deployed by this handler in later histories.
			ContentMeta contentMeta = new ContentMeta(keyCounter, "Rules Manager", System.currentTimeMillis(), true, comments);

			InMemoryArchive inMemoryArchive = ArchiveHelper.createInMemoryArchive(archiveName, objectPathVsBytes, objectPathVsHrVersion, contentMeta);

			// Deploy and activate run in sequence with the same user and lock ID, so the reverted
			// content becomes current only after activate succeeds.
			UID<DeploymentId> deploymentId = this.rrDeployer.deploy(applicationName, inMemoryArchive, user, lockId);
			this.rrDeployer.activate(deploymentId, user, lockId);
			// The ruleset is read back as it is now active, to decide whether its dependents must
			// be rebuilt as well.
			Ruleset rs = (Ruleset) (Object) getRuleset(prjName, rulesetName);

			// Build and activate dependent rulesets if the ruleset is re-usable
			if (rs.isReusable()) {
				// For a reusable ruleset, the ruleset is seeded into the map so that
				// updateDependentRuleSets finds its GUID among the modified reusable ones and
				// collects each stored ruleset whose first reuse reference points at it. The
				// ruleset is then removed again, so only its dependents are redeployed.
				Map<AbstractRuleset, AbstractAliasSet> dependentRulesets = new HashMap<AbstractRuleset, AbstractAliasSet>();
				((Map) dependentRulesets).put(rs, getAliasSetOfRuleset(prjName, rulesetName));
				dependentRulesets = updateDependentRuleSets(getProject(prjName), dependentRulesets, null);
				dependentRulesets.remove(rs);
				Project project = (Project) getProject(prjName);
				// The dependents go out in a second deployment that is activated. It uses the
				// project and project alias set currently stored in the repository.
				internalDeploy(project, getAliasSetOfProject(prjName), null, null, null, dependentRulesets, props, true);
			}

			value = true;
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000054", "EngineException during revertToOlderRulesetVersion(String, String, Properties)");
		} catch (IOException ioe) {
			throw new RuleException(ioe, "BRM.io.000055", "IOException during revertToOlderRulesetVersion(String, String, Properties)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000056", "Exception during revertToOlderRulesetVersion(String, String, Properties)");
		} finally {
			closeInputStream(rulesetIn);
			closeInputStream(rulesetAliasSetIn);
			closeInputStream(runtimeRulesetIn);
			closeInputStream(runtimeRulesetAliasSetIn);
			closeInputStream(rulePropsObjIn);
		}

		// value is set only after every step succeeds, and any failure throws instead. This branch
		// therefore always returns true.
		return value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Boolean revertToOlderRulesetVersion(VersionMetadata versionMeta, Properties props) throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {

		// Converts the metadata into the names the string overload expects, so both overloads
		// share one revert path.
		String entityPath = versionMeta.getEntityPath();
		String projectName = EntityVersionHelper.getProjectName(entityPath);

		// For the shared resource, a ruleset name ending with the shared resources suffix is created
		String rulesetName = null;

		// For the version of the shared resource supplied, get the ruleset names depending on them and corresponding alias sets
		// recompile and activate

		if (entityPath.endsWith(EntityVersionHelper.sharedResourcesSuffix)) {
			// The string overload checks only the suffix, so any name built this way routes to its
			// shared resource branch.
			rulesetName = projectName + EntityVersionHelper.sharedResourcesSuffix;
		} else {
			rulesetName = EntityVersionHelper.getRulesetName(entityPath);
		}

		String verNum = versionMeta.getVersionNumber();

		return revertToOlderRulesetVersion(projectName, rulesetName, verNum, props);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateProjectVersion(AbstractProject project, AbstractAliasSet as, Properties props) throws NoSuchProjectException, RuleException,
			UnsupportedOperationException {

		// Throws unconditionally; a project version is written only as part of a deployment built
		// by internalDeploy.
		throw new UnsupportedOperationException("updateProjectVersion is not supported. Use addAndUpdateRulesets method instead");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addAndUpdateRulesets(Map newRulesetsAndAliassets, Map existingRulesetsAndAliassets, AbstractProject project, AbstractAliasSet projectAliasSet,
			Properties props) throws NoSuchRuleException, RuleException, UnsupportedOperationException {

		// Defaults commitToProduction to true, so new and existing rulesets go out in a single
		// activated deployment, together with the rebuilt dependents.
		addAndUpdateRulesets(newRulesetsAndAliassets, existingRulesetsAndAliassets, project, projectAliasSet, props, true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addAndUpdateRulesets(Map newRulesetsAndAliassets, Map existingRulesetsAndAliassets, AbstractProject project, AbstractAliasSet projectAliasSet,
			Properties props, boolean commitToProudction) throws NoSuchRuleException, RuleException, UnsupportedOperationException {

		// Add sharedResource, sharedResourceAliasSet as null
		addAndUpdateRulesets(newRulesetsAndAliassets, existingRulesetsAndAliassets, project, projectAliasSet, null, null, props, commitToProudction);
	}

	/**
	 * With new rulesets present and commitToProudction false, two deployments are made: the new
	 * rulesets are deployed and activated, then the existing ones are deployed but left inactive.
	 * In every other case a single deployment carries both maps and is activated only when
	 * commitToProudction is true. In that case the rulesets that depend on a passed reusable
	 * ruleset or shared resource are added first.
	 */
	public void addAndUpdateRulesets(Map<AbstractRuleset, AbstractAliasSet> newRulesetsAndAliassets,
			Map<AbstractRuleset, AbstractAliasSet> existingRulesetsAndAliassets, AbstractProject project, AbstractAliasSet projectAliasSet,
			AbstractRuleset sharedResource, AbstractAliasSet sharedResourceAliasSet, Properties props, boolean commitToProudction) throws NoSuchRuleException,
			RuleException, UnsupportedOperationException {

		// commit/deploy the new rulesets and existing rulesets in separate deployments (newRulesets in active and existing rulesets in inactive)
		if (((newRulesetsAndAliassets != null) && (newRulesetsAndAliassets.size() > 0)) && (commitToProudction == false)) {
			// The new rulesets are activated first. The second deployment only stores the existing
			// rulesets, without changing which versions are active.
			internalDeploy(project, projectAliasSet, sharedResource, sharedResourceAliasSet, newRulesetsAndAliassets, null, props, true);
			internalDeploy(project, projectAliasSet, sharedResource, sharedResourceAliasSet, null, existingRulesetsAndAliassets, props, false);
		}

		// new rulesets + existing rulesets (modified + un-modified) are activated at the same time
		else {
			if (commitToProudction) {
				// updateDependentRuleSets can derive a null project from the shared resource or
				// from the first existing ruleset. When it finds neither, it returns an empty map,
				// so the existing map may become empty rather than null.
				existingRulesetsAndAliassets = updateDependentRuleSets(project, existingRulesetsAndAliassets, sharedResource);
			}
			internalDeploy(project, projectAliasSet, sharedResource, sharedResourceAliasSet, newRulesetsAndAliassets, existingRulesetsAndAliassets, props,
					commitToProudction);
		}
	}

	public AbstractProject getProjectUploadedAlongWithVersion(VersionMetadata versionMeta, Properties props) throws NoSuchProjectException, RuleException,
			UnsupportedOperationException {

		// Returns the project object stored in the same deployment as the given version, not the
		// currently active project. A deployment without the project object gives RuleException
		// BRM.io.000058.
		if (versionMeta == null) {
			throw new IllegalArgumentException("versionMeta can not be null");
		}

		Properties versionProps = versionMeta.getProperties();
		if (versionProps == null) {
			throw new IllegalArgumentException("versionMeta properties is null");
		}

		String deploymentIdString = versionProps.getProperty("Deployment_ID");
		if (deploymentIdString == null) {
			throw new IllegalArgumentException("versionMeta properties does not contain property Deployment_ID");
		}

		InputStream in = null;
		String entityPath = versionMeta.getEntityPath();
		String verNum = versionMeta.getVersionNumber();
		String projectName = EntityVersionHelper.getProjectName(entityPath);

		try {
			if (!doesProjectExistsInRepository(projectName)) {
				throw new NoSuchProjectException("BRM.io.000057", "No project with name '" + projectName + "' exists in repository");
			}

		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000059", "EngineException during getProjectUploadedAlongWithVersion(VersionMeta, Properties)");
		}

		try {
			// The project path depends only on the project name; the deployment ID chooses which
			// stored copy of the project is read.
			String projectPath = ArchiveHelper.getProjectObjectPath(projectName);
			in = getContentOfObjectInDeployment(deploymentIdString, projectPath);
			if (in == null) {
				throw new RuleException("BRM.io.000058", "No version with version number '" + verNum + "' exists in repository for project '" + projectName + "'");
			}
			AbstractProject project = (AbstractProject) com.sap.brms.qrules.parser.NewProjectParserMain.loadProject(in);
			return project;
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000059", "EngineException during getProjectUploadedAlongWithVersion(VersionMeta, Properties)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000060", "Exception during getProjectUploadedAlongWithVersion(VersionMeta, Properties)");
		} finally {
			closeInputStream(in);
		}
	}

	public AbstractAliasSet getProjectAliasSetUploadedAlongWithVersion(VersionMetadata versionMeta, Properties props) throws NoSuchProjectException, RuleException,
			UnsupportedOperationException {

		// Returns the project alias set from the deployment of the given version. The existence
		// check looks only at the current project, not at that deployment.
		if (versionMeta == null) {
			throw new IllegalArgumentException("versionMeta can not be null");
		}

		Properties versionProps = versionMeta.getProperties();
		if (versionProps == null) {
			throw new IllegalArgumentException("versionMeta properties is null");
		}

		String deploymentIdString = versionProps.getProperty("Deployment_ID");
		if (deploymentIdString == null) {
			throw new IllegalArgumentException("versionMeta properties does not contain property Deployment_ID");
		}

		InputStream in = null;
		String entityPath = versionMeta.getEntityPath();
		String verNum = versionMeta.getVersionNumber();
		String projectName = EntityVersionHelper.getProjectName(entityPath);

		try {
			if (!doesProjectExistsInRepository(projectName)) {
				throw new NoSuchProjectException("BRM.io.000061", "No project with name '" + projectName + "' exists in repository");
			}

		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000063", "EngineException during getProjectAliasSetUploadedAlongWithVersion(VersionMeta, Properties)");
		}

		try {
			String projectAsetPath = ArchiveHelper.getProjectAliasSetObjectPath(projectName);
			in = getContentOfObjectInDeployment(deploymentIdString, projectAsetPath);
			if (in == null) {
				throw new RuleException("BRM.io.000062", "No version with version number '" + verNum + "' exists in repository for aliasset of project '" + projectName
						+ "'");
			}
			AbstractAliasSet projectAliasSet = (AbstractAliasSet) com.sap.brms.qrules.parser.AliasParserMain.loadAliasSet(in);
			return projectAliasSet;
		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000063", "EngineException during getProjectAliasSetUploadedAlongWithVersion(VersionMeta, Properties)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000064", "Exception during getProjectAliasSetUploadedAlongWithVersion(VersionMeta, Properties)");
		} finally {
			closeInputStream(in);
		}
	}

	@Override
	public AbstractRuleset getSharedResourceUploadedAlongWithVersion(VersionMetadata versionMeta, Properties props) throws NoSuchProjectException, RuleException,
			UnsupportedOperationException {

		// Returns the shared resource as it was in the deployment of the given version, parsed
		// with the ruleset parser.
		if (versionMeta == null) {
			throw new IllegalArgumentException("versionMeta can not be null");
		}

		Properties versionProps = versionMeta.getProperties();
		if (versionProps == null) {
			throw new IllegalArgumentException("versionMeta properties is null");
		}

		String deploymentIdString = versionProps.getProperty("Deployment_ID");
		if (deploymentIdString == null) {
			throw new IllegalArgumentException("versionMeta properties does not contain property Deployment_ID");
		}

		InputStream in = null;
		String entityPath = versionMeta.getEntityPath();
		String verNum = versionMeta.getVersionNumber();
		String projectName = EntityVersionHelper.getProjectName(entityPath);

		try {
			// A missing shared resource is a RuleException thrown inside a try that catches only
			// EngineException, so it reaches the caller unwrapped as BRM.io.000065.
			if (!doesSharedResourceExistsInRepository(projectName)) {
				throw new RuleException("BRM.io.000065", "No shared resource exists in project '" + projectName + "' in repository");
			}

		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000067", "EngineException during getSharedResourceUploadedAlongWithVersion(VersionMeta, Properties)");
		}

		try {
			String sharedResPath = ArchiveHelper.getSharedResourceObjectPath(projectName);
			in = getContentOfObjectInDeployment(deploymentIdString, sharedResPath);
			if (in == null) {
				throw new RuleException("BRM.io.000066", "No version with version number '" + verNum + "' exists in repository for shared resource of project '"
						+ projectName + "'");
			}

			AbstractRuleset sharedRes = (AbstractRuleset) com.sap.brms.qrules.parser.NewParserMain.loadRuleset(in);
			return sharedRes;

		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000067", "EngineException during getSharedResourceUploadedAlongWithVersion(VersionMeta, Properties)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000068", "Exception during getSharedResourceUploadedAlongWithVersion(VersionMeta, Properties)");
		} finally {
			closeInputStream(in);
		}
	}

	/**
	 * Returns the shared resource alias set from the deployment of the given version. A deployment
	 * that lacks that alias set gives RuleException BRM.io.000070.
	 */
	public AbstractAliasSet getAliasSetOfSharedResourceUploadedAlongWithVersion(VersionMetadata versionMeta, Properties props) throws NoSuchProjectException,
			RuleException, UnsupportedOperationException {

		if (versionMeta == null) {
			throw new IllegalArgumentException("versionMeta can not be null");
		}

		Properties versionProps = versionMeta.getProperties();
		if (versionProps == null) {
			throw new IllegalArgumentException("versionMeta properties is null");
		}

		String deploymentIdString = versionProps.getProperty("Deployment_ID");
		if (deploymentIdString == null) {
			throw new IllegalArgumentException("versionMeta properties does not contain property Deployment_ID");
		}

		InputStream in = null;
		String entityPath = versionMeta.getEntityPath();
		String verNum = versionMeta.getVersionNumber();
		String projectName = EntityVersionHelper.getProjectName(entityPath);

		try {
			if (!doesSharedResourceExistsInRepository(projectName)) {
				throw new RuleException("BRM.io.000069", "No shared resource exists in project '" + projectName + "' in repository");
			}

		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000071", "EngineException during getAliasSetOfSharedResourceUploadedAlongWithVersion(VersionMeta, Properties)");
		}

		try {
			String sharedResAsetPath = ArchiveHelper.getSharedResourceAliasSetObjectPath(projectName);
			in = getContentOfObjectInDeployment(deploymentIdString, sharedResAsetPath);
			if (in == null) {
				throw new RuleException("BRM.io.000070", "No version with version number '" + verNum + "' exists in repository for shared resource aliasset of project '"
						+ projectName + "'");
			}
			AbstractAliasSet sharedResAliasSet = (AbstractAliasSet) com.sap.brms.qrules.parser.AliasParserMain.loadAliasSet(in);
			return sharedResAliasSet;

		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000071", "EngineException during getAliasSetOfSharedResourceUploadedAlongWithVersion(VersionMeta, Properties)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000072", "Exception during getAliasSetOfSharedResourceUploadedAlongWithVersion(VersionMeta, Properties)");
		} finally {
			closeInputStream(in);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isRulesetModified(String projectName, String rulesetName, String versionId) throws RuleException, NoSuchRuleException {

		// Throws unconditionally; modification status relative to a version ID is not tracked by
		// this handler.
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isProjectModified(String projectName, String versionId) throws RuleException, NoSuchProjectException {

		throw new UnsupportedOperationException();
	}

	/**
	 * The shared write path for addAndUpdateRulesets and revertToOlderRulesetVersion. It checks
	 * the lock ID, builds a RulesArchive from the given entities, fills in shared resource parts
	 * from the repository when they are not passed, and adds rule props with a new build ID. It
	 * then deploys the result and activates it when asked.
	 */
	protected void internalDeploy(AbstractProject project, AbstractAliasSet projectAliasSet, AbstractRuleset sharedResource, AbstractAliasSet sharedResAliasSet,
			Map newRulesetsAndAliassets, Map existingRulesetsAndAliassets, Properties props, boolean activate) throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {
		// The array positions are fixed by getUserAndCommentsAndLockId: index 0 is the user, index
		// 1 the comment and index 2 the lock ID.
		String[] userAndCommentsAndLockId = getUserAndCommentsAndLockId(props);
		String user = userAndCommentsAndLockId[0];
		String comments = userAndCommentsAndLockId[1];
		String lockId = userAndCommentsAndLockId[2];

		// A missing or blank lockSessionId stops the write before anything is built, with code
		// BRM.io.000079 or BRM.io.000080.
		if (lockId == null) {
			throw new RuleException("BRM.io.000079", "Lock ID is null");
		}

		if (lockId.trim().isEmpty()) {
			throw new RuleException("BRM.io.000080", "Lock ID is blank");
		}

		RulesArchive rulesArchive = ArchiveHelper.createRulesArchive(project, projectAliasSet, sharedResource, sharedResAliasSet, newRulesetsAndAliassets,
				existingRulesetsAndAliassets);

		// The project name is taken from the archive built above, not from a parameter, and it
		// decides which component receives the deployment.
		String projectName = rulesArchive.getProjectName();

		// If either shared resource part is missing, the missing shared resource and the alias set
		// are taken from the active ones in the repository, and the archive records when the shared
		// resource came from there. A project without an active shared resource then fails with
		// RuleException from getSharedResource.
		if ((sharedResource == null) || (sharedResAliasSet == null)) {
			try {
				// When the caller passes the shared resource but not its alias set, the passed
				// resource is kept and only the alias set is fetched. When the resource itself is
				// null, a passed alias set is replaced by the repository's active one as well.
				boolean sharedResRetrieved = (sharedResource == null);
				if (sharedResRetrieved) {
					sharedResource = getSharedResource(projectName);
				}
				sharedResAliasSet = getAliasSetOfSharedResource(projectName);
				rulesArchive.setSharedResourceAndSharedResourceAliasSet(sharedResource, sharedResAliasSet);
				if (sharedResRetrieved) {
					rulesArchive.setSharedResRetrievedFromRR(true);
				}

			} catch (NoSuchProjectException nspe) {
				throw new RuleException("BRM.io.000073", "No project with name '" + projectName + "' exists in repository");
			}
		}

		String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(projectName);
		String vendor = vendorAndComponentNames[0];
		String componentName = vendorAndComponentNames[1];
		InputStream rulePropsObjIn = null;

		try {
			// Read the build version detail from the rule props object and give it a new build id
			String rulePropsObjPath = ArchiveHelper.getRulePropsObjectPath(projectName);
			rulePropsObjIn = this.adminManager.getBytesOfCurrentArtifact(vendor, componentName, rulePropsObjPath);
			// The build version detail comes from the project's current rule props object. The
			// fresh GUID build ID marks this deployment as a new build.
			BuildVersionDetailImpl buildVersion = ArchiveHelper.getBuildVersionDetail(rulePropsObjIn);
			buildVersion.setBuildId(GUIDGenerator.generateGUID("ID"));

			String archiveName = ArchiveHelper.getArchiveName(projectName);
			String applicationName = ArchiveHelper.getApplicationName(vendor, componentName);

			String keyCounter = ArchiveHelper.generateKeyCounter();
			// The location passed here is what getRulesetHistory later treats as deployed by this
			// handler when deciding which versions are activatable.
			ContentMeta contentMeta = new ContentMeta(keyCounter, "Rules Manager", System.currentTimeMillis(), true, comments);

			InMemoryArchive inMemoryArchive = ArchiveHelper.createInMemoryArchive(archiveName, rulesArchive, buildVersion, contentMeta);

			// deploy returns the new deployment's ID. With activate false the deployment is stored
			// but the active versions stay as they were, which is how addAndUpdateRulesets keeps
			// existing rulesets inactive.
			UID<DeploymentId> deploymentId = this.rrDeployer.deploy(applicationName, inMemoryArchive, user, lockId);

			if (activate == true) {
				this.rrDeployer.activate(deploymentId, user, lockId);
			}

		} catch (Exception e) {
			// Any failure in this block, including deploy and activate errors and RuleException
			// from reading the rule props, becomes BRM.io.000074 with the cause attached.
			throw new RuleException(e, "BRM.io.000074",
					"Exception during internalDeploy(AbstractProject, AbstractAliasSet, AbstractRuleset, AbstractAliasSet, Map, Map, Properties, boolean)");
		} finally {
			closeInputStream(rulePropsObjIn);
		}
	}

	/**
	 * Returns a three-element array in the fixed order user, comment, lock ID. A missing or blank
	 * user becomes a default user name, and a missing or blank comment becomes a default upload
	 * comment, with the comment trimmed otherwise.
	 */
	private String[] getUserAndCommentsAndLockId(Properties props) {
		String user = props.getProperty("UserName");
		if ((user == null) || (user.trim().equals(""))) {
			user = "BRMS Default User";
		}

		String originalComments = props.getProperty("comment");

		String comments = null;

		if (originalComments == null) {
			comments = "BRMS Upload";
		} else {
			comments = originalComments.trim();
			if (comments.equals("")) {
				comments = "BRMS Upload";
			}
		}

		// Get the lock ID from properties; it is passed on to the deploy service
		String lockId = props.getProperty("lockSessionId");

		// The lock ID is returned untrimmed and may be null. Only internalDeploy checks it for
		// null or blank.
		return new String[] { user, comments, lockId };
	}

	protected Map<String, Integer> getObjectPathVsHrVersion(String deploymentIdString) throws RuleException, NoSuchRuleException, EngineException {

		// Maps each object path in a deployment to the hrVersion it has there. A null deployment
		// ID yields an empty map rather than an error, so lookups on that map return null.
		Map<String, Integer> objectPathVsHrVersion = new HashMap<String, Integer>();

		if (deploymentIdString != null) {

			// The hex string that the history methods write into Deployment_ID is turned back into
			// a deployment UID here.
			UID<DeploymentId> deploymentId = UIDGenerator.getInstance().createUID(deploymentIdString, DeploymentId.class);
			List<IDeploymentObjectVersion> deployedObjects = this.adminManager.getObjectsOfDeployment(deploymentId);

			for (IDeploymentObjectVersion deployedObject : deployedObjects) {
				String objPath = deployedObject.getDeploymentObject().getObjectPath();
				int hrVersion = deployedObject.getHrVersion();
				objectPathVsHrVersion.put(objPath, Integer.valueOf(hrVersion));
			}
		}
		return objectPathVsHrVersion;
	}

	private InputStream getContentOfObjectInDeployment(String deploymentIdString, String objectPath) throws RuleException {

		// Blank arguments are rejected with IllegalArgumentException. A deployment that does not
		// contain the path returns null rather than throwing, and callers turn that null into
		// their own not-found errors.
		if ((deploymentIdString == null) || (deploymentIdString.trim().length() == 0)) {
			throw new IllegalArgumentException("deploymentIdString is null or blank");
		}
		if ((objectPath == null) || (objectPath.trim().length() == 0)) {
			throw new IllegalArgumentException("objectPath is null or blank");
		}

		try {
			InputStream in = null;
			UID<DeploymentId> deploymentId = UIDGenerator.getInstance().createUID(deploymentIdString, DeploymentId.class);

			List<IDeploymentObjectVersion> deployedObjects = this.adminManager.getObjectsOfDeployment(deploymentId);

			UID<ObjectId> objectId = null;
			UID<VersionId> versionId = null;

			// The first object with an exactly equal path wins. Its object ID and version ID
			// address the stored bytes independently of which version is currently active.
			for (IDeploymentObjectVersion deployedObject : deployedObjects) {
				String objPath = deployedObject.getDeploymentObject().getObjectPath();
				if (objPath.equals(objectPath)) {
					objectId = deployedObject.getDeploymentObject().getObjectId();
					versionId = deployedObject.getVersion();
					break;
				}
			}

			// versionId stays null when no path matched, and the method then returns null without
			// another repository call.
			if (versionId != null) {
				in = this.adminManager.getBinaryContentOfObject(objectId, versionId);
			}
			return in;

		} catch (EngineException ee) {
			throw new RuleException(ee, "BRM.io.000075", "EngineException during getContentOfObjectInDeployment(String, String)");
		}
	}

	private boolean doesProjectExistsInRepository(String projectName) throws EngineException {
		// A project exists when its vendor and component resolve to a development component and
		// the project object is active in it.
		boolean projectExists = false;

		try {

			String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(projectName);
			String projectPath = ArchiveHelper.getProjectObjectPath(projectName);
			String vendor = vendorAndComponentNames[0];
			String componentName = vendorAndComponentNames[1];

			// If the component does not resolve, the artifact check is skipped and the result
			// stays false.
			if (this.adminManager.resolveDcId(vendor, componentName) != null) {
				projectExists = this.adminManager.isArtifactActive(vendor, componentName, projectPath);
			}

		} catch (IllegalArgumentException illegalArgEx) {
			projectExists = false;
		}
		return projectExists;
	}

	protected boolean doesSharedResourceExistsInRepository(String projectName) throws EngineException, NoSuchProjectException {

		// Distinguishes a project that does not exist, which throws NoSuchProjectException
		// BRM.io.000076, from a project whose shared resource object is not active, which returns
		// false.
		boolean sharedResExists = false;
		boolean projectExists = doesProjectExistsInRepository(projectName);

		if (!projectExists) {
			throw new NoSuchProjectException("BRM.io.000076", "No project with name '" + projectName + "' exists in repository");
		} else {

			String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(projectName);
			String vendor = vendorAndComponentNames[0];
			String componentName = vendorAndComponentNames[1];

			String sharedResPath = ArchiveHelper.getSharedResourceObjectPath(projectName);
			sharedResExists = this.adminManager.isArtifactActive(vendor, componentName, sharedResPath);
		}

		return sharedResExists;
	}

	protected boolean doesRulesetExistsInRepository(String projectName, String rulesetName) throws EngineException, NoSuchProjectException {

		// A null or blank ruleset name throws IllegalArgumentException before any repository call,
		// and a missing project throws NoSuchProjectException.
		if (rulesetName == null) {
			throw new IllegalArgumentException("rulesetName can't be null");
		}

		if (rulesetName.trim().length() == 0) {
			throw new IllegalArgumentException("rulesetName can't be blank");
		}

		boolean rulesetExists = false;
		boolean projectExists = doesProjectExistsInRepository(projectName);
		if (!projectExists) {
			throw new NoSuchProjectException("BRM.io.000077", "No project with name '" + projectName + "' exists in repository");
		} else {

			String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(projectName);
			String vendor = vendorAndComponentNames[0];
			String componentName = vendorAndComponentNames[1];

			String rulesetPath = ArchiveHelper.getRulesetObjectPath(rulesetName);

			// Resolve the development component of the project
			UID<DevelopmentComponentId> devCompId = this.adminManager.resolveDcId(vendor, componentName);

			// We try to get the currently active ruleset objects.
			List<IDeploymentObject> deployObjects = this.adminManager.getActiveObjectsOfTypeOfGivenDC(devCompId, "ruleset");

			// The ruleset exists only when an active object of type 'ruleset' in the project's
			// component has exactly the ruleset's object path. A ruleset that was deployed but
			// never activated therefore counts as absent.
			for (IDeploymentObject deployObject : deployObjects) {
				if (deployObject.getObjectPath().equals(rulesetPath)) {
					rulesetExists = true;
					break;
				}
			}
		}

		return rulesetExists;
	}

	protected void closeInputStream(InputStream in) throws RuleException {
		// Accepts null, so finally blocks can call it for streams that were never opened. A close
		// failure becomes RuleException BRM.io.000078, which replaces any exception already
		// leaving the try.
		if (in != null) {
			try {
				in.close();
			} catch (IOException ioe) {
				throw new RuleException(ioe, "BRM.io.000078", "IOException during closing of input stream");
			}
		}
	}

	/*
	 * updates the modified reusable ruleset versions reference in their use places.
	 */
	protected Map<AbstractRuleset, AbstractAliasSet> updateDependentRuleSets(AbstractProject project,
			Map<AbstractRuleset, AbstractAliasSet> existingRulesetsAndAliassets, AbstractRuleset sharedResource) throws RuleException {

		// Without a project, the project name comes from the shared resource, or else from
		// whichever key the map's iterator yields first. With neither, a new empty map is returned
		// and a caller's map is left untouched.
		if (project == null) {
			String projectName = null;
			if (sharedResource != null) {
				projectName = sharedResource.getProjectName();
			} else if (existingRulesetsAndAliassets != null) {
				Set<AbstractRuleset> existingRulesetVsAliasSetEntrySet = existingRulesetsAndAliassets.keySet();
				Iterator<AbstractRuleset> existingRulesetVsAliasSetEntryIt = existingRulesetVsAliasSetEntrySet.iterator();
				if (existingRulesetVsAliasSetEntryIt.hasNext()) {
					AbstractRuleset ruleset = existingRulesetVsAliasSetEntryIt.next();
					projectName = ruleset.getProjectName();
				}
			}
			if (projectName == null) {
				return new HashMap<AbstractRuleset, AbstractAliasSet>();
			}
			try {
				project = getProject(projectName);
			} catch (NoSuchProjectException e) {
				throw new RuleException(e);
			}
		}

		// All ruleset names known to the project, including ones not yet in the repository; those
		// are skipped below as newly added.
		String[] allRSNames = project.getRulesetNames();

		// Modified rulesets
		if (existingRulesetsAndAliassets == null) {
			// A null input map is replaced by a new one. Otherwise the same map object is filled
			// and returned, so a caller's map is changed in place.
			existingRulesetsAndAliassets = new HashMap<AbstractRuleset, AbstractAliasSet>();
		}

		Set<AbstractRuleset> rsEntries = existingRulesetsAndAliassets.keySet();

		// Modified reusable rulesets
		List<String> modifiedReusableRulesetsGUIDList = new ArrayList<String>();
		List<String> allModifiedRulesetsGUIDList = new ArrayList<String>();

		Iterator<AbstractRuleset> itr = rsEntries.iterator();

		while (itr.hasNext()) {
			AbstractRuleset rs = itr.next();
			// Every passed ruleset's GUID is recorded so that the same ruleset is never reloaded
			// and added a second time. Reusable ones are also recorded as the rulesets whose users
			// must be rebuilt.
			allModifiedRulesetsGUIDList.add(rs.getGUID());
			if ((Object) rs instanceof Ruleset) {
				if (((Ruleset) (Object) rs).isReusable()) {
					modifiedReusableRulesetsGUIDList.add(rs.getGUID());
				}
			}
		}

		try {
			String projectName = project.getName();
			// When new shared resource is created/updated all dependent rulesets needs to be updated.
			if (sharedResource != null) {
				for (String rsName : allRSNames) {
					String rsID = project.getRulesetGuid(rsName);
					boolean isNewlyAddedRuleset = false;
					// A repository error during the check treats the ruleset as new, so it is
					// skipped instead of failing the whole update.
					try {
						isNewlyAddedRuleset = (!(doesRulesetExistsInRepository(projectName, rsName)));
					} catch (EngineException e) {
						isNewlyAddedRuleset = true;
					}
					// Shared resource case: every stored ruleset not already passed is reloaded
					// with its alias set and given the current time in milliseconds as its
					// 'timestamp' property, so all of them are redeployed with the new shared
					// resource.
					if ((!isNewlyAddedRuleset) && !allModifiedRulesetsGUIDList.contains(rsID)) {
						AbstractAliasSet variableASet = getAliasSetOfRuleset(project.getName(), rsName);
						Ruleset rs = (Ruleset) (Object) getRuleset(project.getName(), rsName);
						// Set a current timestamp property on the ruleset
						rs.setProperty("timestamp", System.currentTimeMillis() + "");
						((Map) existingRulesetsAndAliassets).put(rs, variableASet);
					}
				}
			}
			// When new reusable ruleset is created/updated only dependent rulesets needs to be updated.
			else {
				// Reusable case: a stored ruleset is added only when its first reuse reference
				// list points at a reusable ruleset that was passed in. Example: if reusable R is
				// passed and ruleset A's first list names R's GUID, A is loaded, timestamped and
				// added. A ruleset whose first list names another ruleset, or that has no lists,
				// is left out.
				for (String rsName : allRSNames) {
					boolean isNewlyAddedRuleset = false;
					try {
						isNewlyAddedRuleset = (!(doesRulesetExistsInRepository(projectName, rsName)));
					} catch (EngineException e) {
						isNewlyAddedRuleset = true;
					}
					if (isNewlyAddedRuleset == false) {
						Ruleset rs = (Ruleset) (Object) getRuleset(project.getName(), rsName);
						String rsID = rs.getGUID();
						// Rulesets already among the passed ones keep the caller's content. They
						// are not reloaded even if they also reference a modified reusable
						// ruleset.
						if (allModifiedRulesetsGUIDList.contains(rsID) == false) {
							ReUsedResources reUsedResources = rs.getReusedResources();
							List<EntityReferencesList> etf = reUsedResources.getEntityReferencesLists();
							Iterator<EntityReferencesList> etfIt = etf.iterator();
							if (etfIt.hasNext()) {
								EntityReferencesList etRList = etfIt.next();
								String reusableRuleSetGUID = etRList.getRulesetGuid();
								if (modifiedReusableRulesetsGUIDList.contains(reusableRuleSetGUID) == true) {
									rs.setProperty("timestamp", System.currentTimeMillis() + "");
									AbstractAliasSet variableASet = getAliasSetOfRuleset(project.getName(), rs.getName());
									((Map) existingRulesetsAndAliassets).put(rs, variableASet);
								}
							}
						}
					}
				}
			}

		} catch (NoSuchRuleException e) {
			// Not-found exceptions from the reloads are wrapped in RuleException. A RuleException
			// from the nested reads passes through as it is.
			throw new RuleException(e);
		} catch (NoSuchProjectException e) {
			throw new RuleException(e);
		}

		return existingRulesetsAndAliassets;
	}

	// Fetches deployed rules entities from the repository, given a version meta data
	private Map<String, Integer> getDeployedRuleEntities(VersionMetadata versionMetaData) throws RuleException {
		// Turns a version's deployment into a map from entity name to hrVersion. Paths ending in
		// the ruleset suffix are keyed by the ruleset name from EntityVersionHelper, and paths
		// ending in the shared resources suffix are keyed by the text after the last slash. Every
		// other path, such as the project or its alias set, is dropped.
		Map<String, Integer> rulesetNameVsVersionNo = null;
		if (versionMetaData == null) {
			throw new IllegalArgumentException("versionMeta can not be null");
		}

		Properties versionProps = versionMetaData.getProperties();
		if (versionProps == null) {
			throw new IllegalArgumentException("versionMeta properties can not be null");
		}

		String deploymentIdString = versionProps.getProperty("Deployment_ID");
		if (deploymentIdString == null) {
			throw new IllegalArgumentException("versionMeta properties does not contain property Deployment_ID");
		}
		Map<String, Integer> objectPathVsHrVersion = null;
		try {
			objectPathVsHrVersion = getObjectPathVsHrVersion(deploymentIdString);
		} catch (NoSuchRuleException e) {
			throw new RuleException(e, "BRM.io.000079", "Exception during getDeployedRuleEntities(VersionMetadata)");
		} catch (EngineException e) {
			throw new RuleException(e, "BRM.io.000080", "Exception during getDeployedRuleEntities(VersionMetadata)");
		}
		rulesetNameVsVersionNo = new HashMap<String, Integer>();

		// The raw key set is walked with an untyped iterator, and each key is cast back to String.
		Set entityPathsForAllObj = objectPathVsHrVersion.keySet();
		Iterator i = entityPathsForAllObj.iterator();
		String entityPath;
		String rulesetName = null;
		while (i.hasNext()) {
			entityPath = (String) i.next();
			rulesetName = null;
			// If the entity is a project alias set or project, filter it
			if (entityPath.endsWith(EntityVersionHelper.rulesetSuffix)) {
				// ruleset
				rulesetName = EntityVersionHelper.getRulesetName(entityPath);
			} else if (entityPath.endsWith(EntityVersionHelper.sharedResourcesSuffix)) {
				// shared resource
				int startIndex = entityPath.lastIndexOf('/');
				// The key is the last path segment. getVersionOfDependentRuleEntities looks the
				// shared resource up under the project name plus the suffix, so the two match only
				// when the path ends in exactly that segment.
				rulesetName = entityPath.substring(startIndex + 1);
			}
			if (rulesetName != null) {
				Integer hrVersion = objectPathVsHrVersion.get(entityPath);
				rulesetNameVsVersionNo.put(rulesetName, hrVersion);
			}
		}

		return rulesetNameVsVersionNo;

	}

	/**
	 * Returns dependent ruleset names and their version for a given Ruleset
	 * 
	 * @param project
	 * @param currentRulesetName
	 * @param versionMetaData
	 * @return <String,String> an entry in the map contains the dependent ruleset name and the version of the ruleset.
	 * @throws RuleException
	 */
	public Map<String, String> getVersionOfDependentRuleEntities(AbstractProject project, String currentRulesetName, VersionMetadata versionMetaData)
			throws RuleException {
		// For the deployment behind versionMetaData, reports by name the version of the shared
		// resource and of each reusable ruleset that the selected ruleset references. Entities
		// absent from that deployment get no entry, so an empty map means none were found.
		Map<String, String> rulesetNameVsVersionNo = new HashMap<String, String>();
		Integer versionNum = null;
		String nameOfRuleset = null;
		Ruleset selectedRuleset = null;
		try {
			Map<String, Integer> deployedRuleEntities = getDeployedRuleEntities(versionMetaData);
			// This deployment ID identifies the root deployment. Each later lookup is tied to it,
			// so all reported versions come from the same deployment.
			String rootDepId = (String) versionMetaData.getProperties().get("Deployment_ID");

			selectedRuleset = (Ruleset) (Object) getRulesetOfVersion(versionMetaData, null);
			String projectName = selectedRuleset.getProjectName();
			// Passing null properties works here because getRulesetHistory does not read its
			// properties argument.
			VersionMetadata[] rulesetHistory = getRulesetHistory(projectName, currentRulesetName, null);

			// Use the version of the current ruleset that belongs to the same deployment
			String entityPath = versionMetaData.getEntityPath();
			String rulesetName = EntityVersionHelper.getRulesetName(entityPath);
			if (!currentRulesetName.equals(rulesetName)) {
				// When currentRulesetName differs from the metadata's ruleset, the history of
				// currentRulesetName is searched for an entry from the same deployment. The last
				// matching entry wins, and with no match the ruleset from the metadata stays
				// selected.
				for (VersionMetadata vm : rulesetHistory) {
					String depId = (String) vm.getProperties().get("Deployment_ID");
					if (rootDepId.equals(depId)) {
						selectedRuleset = (Ruleset) (Object) getRulesetOfVersion(vm, null);
					}
				}
			}

			String sharedResName = projectName + EntityVersionHelper.sharedResourcesSuffix;
			// The shared resource is looked up under the project name plus the suffix, the same
			// form getDeployedRuleEntities produces for shared resource paths.
			Integer versionForCommonDef = deployedRuleEntities.get(sharedResName);
			if (versionForCommonDef != null) {
				rulesetNameVsVersionNo.put(sharedResName, String.valueOf(versionForCommonDef));
			}
			ReUsedResources reusedResources = selectedRuleset.getReusedResources();
			List<EntityReferencesList> usedReusableEntities = reusedResources.getEntityReferencesLists();
			for (EntityReferencesList usedReusableEntity : usedReusableEntities) {
				String rulesetGuid = usedReusableEntity.getRulesetGuid();
				// Each referenced GUID is turned into a name by the project, and that name is
				// looked up in the deployment map, so a reference to a ruleset outside the
				// deployment adds no entry.
				nameOfRuleset = project.getNameOfRuleset(rulesetGuid);
				versionNum = deployedRuleEntities.get(nameOfRuleset);
				if (versionNum != null) {
					rulesetNameVsVersionNo.put(nameOfRuleset, String.valueOf(versionNum));
				}

			}

			return rulesetNameVsVersionNo;
		} catch (UnsupportedOperationException e) {
			// Each failure kind gets its own code. A RuleException from the reads is wrapped again
			// under BRM.io.000083, with the earlier exception kept as the cause.
			throw new RuleException(e, "BRM.io.000081", "Exception during getDeployedRuleEntities(VersionMetadata)");
		} catch (NoSuchRuleException e) {
			throw new RuleException(e, "BRM.io.000082", "Exception during getDeployedRuleEntities(VersionMetadata)");
		} catch (RuleException e) {
			throw new RuleException(e, "BRM.io.000083", "Exception during getDeployedRuleEntities(VersionMetadata)");
		}
	}

}
