/*
 * Loads a rules project from the runtime repository and commits edited rulesets back, guarding the
 * commit with an optimistic check and a project lock. getProject looks up every deployment of the
 * project's vendor and component, keeps the id of the newest one in a per-instance map keyed by
 * project name, and then parses the current project artifact. addAndUpdateRulesets checks the
 * user's permission and then compares that stored id with the newest id now in the repository. It
 * locks the project, rebuilds the commit properties and calls internalDeploy. getProject must
 * therefore run on the same instance before a commit, or the lookup finds no id and the commit
 * fails.
 */
package com.sap.brms.io.glxrr;

import com.sap.brms.io.glxrr.helpers.ArchiveHelper;
import com.sap.brms.io.glxrr.locking.api.ILock;
import com.sap.brms.io.glxrr.locking.api.LockException;
import com.sap.brms.io.glxrr.locking.api.ProjectLockedException;
import com.sap.brms.io.glxrr.locking.impl.LockingManager;
import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.parser.NewProjectParserMain;
import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.glx.repository.db.api.IDeploymentInfo;
import com.sap.glx.repository.exceptions.EngineException;
import com.sap.security.api.IUser;
import com.sap.security.api.UMFactory;
import com.sap.security.api.permissions.NamePermission;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class BRMRuntimeRepoPersisitenceHandler extends BRMDatabaseRulePersistenceHandler {

	
	//holds the mapping between projectame and the latest deployment id
	private Map<String, String> projectNameVsDeploymentId = new HashMap<String, String>();
	/**
	 * Set by getProject to the latest deployment id of the most recently loaded project.
	 */
	private String latestDeploymentId = null;
	/**
	 * Static, so one manager is shared by every handler instance; it is created lazily in
	 * createLockOnProject, and releaseLock later uses the same one.
	 */
	private static LockingManager lockingManager;
	
	public BRMRuntimeRepoPersisitenceHandler() throws RuleException {
	}
	
	
	 /**
	 * Loads <code>AbstractProject</code> from the persistent location.
	 * Project is located by a name.
	 *
	 * @return the loaded AbstractProject object
	 * 
	 * @param projectName name of Project
	 */
	@Override
	public AbstractProject getProject(String projectName)
			throws NoSuchProjectException, RuleException {

		InputStream in = null;
		if (!doesProjectExist(projectName)) {
			// Thrown before the try block, so it reaches the caller unwrapped, unlike the failures
			// below.
			throw new NoSuchProjectException("BRM.io.000009",
					"No project with name '" + projectName
							+ "' exists in repository");
		}

		String[] vendorAndComponentNames = ArchiveHelper
				.splitProjectNameIntoVendorAndComponentNames(projectName);

		// Element 0 of the split is used as the vendor and element 1 as the component name, for
		// both the deployment lookup and the artifact read.
		String vendor = vendorAndComponentNames[0];
		String componentName = vendorAndComponentNames[1];
		try {
			
			//get latest deployment details
			final List<IDeploymentInfo> deploymentInfos = runtimeRepoService.getSyncManager().getDeploymentInfo(vendor, componentName);
			// A missing deployment list makes getLatestDeploymentInfo throw
			// IllegalArgumentException, which the generic catch wraps as BRM.io.000011. The id is
			// stored before the artifact is read, so it stays in the map even if loading below
			// fails.
			latestDeploymentId = getLatestDeploymentInfo(deploymentInfos).getDeploymentId().toString();
			projectNameVsDeploymentId.put(projectName, latestDeploymentId);
			
			String projectPath = ArchiveHelper.getProjectObjectPath(projectName);
			in = adminManager.getBytesOfCurrentArtifact(vendor, componentName,
					projectPath);
			AbstractProject project = (AbstractProject) NewProjectParserMain
					.loadProject(in);
			return project;
		} catch (EngineException ee) {
			// EngineException is caught before the general Exception so that it gets its own
			// message code.
			throw new RuleException(ee, "BRM.io.000010",
					"EngineException during getProject(String)");
		} catch (Exception e) {
			throw new RuleException(e, "BRM.io.000011",
					"Exception during getProject(String)");
		} finally {
			// Runs on every path; in is still null if the failure happened before the artifact
			// bytes were fetched.
			closeInputStream(in);
		}
	}

	/**
	 * Scans linearly for the entry with the latest deploy time. Because the test is strictly
	 * after, a tie keeps the earlier entry: times 10:00, 12:00, 12:00 select index 1. A null or
	 * empty list throws instead of returning null.
	 */
	private IDeploymentInfo getLatestDeploymentInfo(final List<IDeploymentInfo> deploymentInfos) throws IllegalArgumentException {
		
		if ((deploymentInfos == null) || (deploymentInfos.size() == 0))
		{
			throw new IllegalArgumentException("No deployment found");
		}
		
		IDeploymentInfo depInfo = deploymentInfos.get(0);
		for (int i = 1; i < deploymentInfos.size(); i++)
		{
			IDeploymentInfo temInfo = deploymentInfos.get(i);
			if (temInfo.getDeployTime().after(depInfo.getDeployTime()))
			{
				depInfo = temInfo;
			}
		}
		
		return depInfo;
	}
	
	/**
	 * Returns null rather than throwing when the project is already locked; the caller turns that
	 * null into its own error. Failures from lockProject itself are wrapped in
	 * RulesEditAPIException.
	 */
	private ILock createLockOnProject(String projectName) throws RulesEditAPIException
	{
		try
		{
			if (lockingManager == null)
			{
				lockingManager = new LockingManager();
			}
			if (lockingManager.isProjectLocked(projectName))
			{
				return null;
			}
			ILock lock = lockingManager.lockProject(projectName, null, 450000L);
			return lock;
		}catch (LockException e)
		{   
			throw new RulesEditAPIException("Project could not be locked ",e);
		} catch (ProjectLockedException e) {
			 throw new  RulesEditAPIException("The given project is already locked",e);
		}
	}


	/**
	 * Commits in a fixed order: permission, freshness of the loaded deployment, lock, properties,
	 * dependent rulesets, deploy. Any failure before the lock is taken leaves nothing to release.
	 */
	@Override
	public void addAndUpdateRulesets(
			Map<AbstractRuleset, AbstractAliasSet> newRulesetsAndAliassets,
			Map<AbstractRuleset, AbstractAliasSet> existingRulesetsAndAliassets,
			AbstractProject project, AbstractAliasSet projectAliasSet,
			AbstractRuleset sharedResource,
			AbstractAliasSet sharedResourceAliasSet, Properties properties,
			boolean commitToProudction) throws NoSuchRuleException, RuleException,
			UnsupportedOperationException {
		ILock lock = null;
		// Lets the finally block decide what a lock-release failure means: after a successful
		// deploy it is reported, but before that it is dropped so the original error propagates.
		boolean committed = false;
		String[] vendorAndComponentNames = ArchiveHelper.splitProjectNameIntoVendorAndComponentNames(project.getName());
		final String vendor = vendorAndComponentNames[0];
		final String componentName = vendorAndComponentNames[1];
		try
		{
			final IUser loggedInUser = UMFactory.getAuthenticator().getLoggedInUser();
			final NamePermission namePermission = new NamePermission("BRM_RULES_EDIT_API_FULL");
			// Only users holding the BRM_RULES_EDIT_API_FULL name permission get past this point.
			if(!(loggedInUser.hasPermission(namePermission)))
			{
				throw new  RuleException("User is not authorized to commit changes.");
			}
			
			//get latest deployment details
			final List<IDeploymentInfo> deploymentInfos = runtimeRepoService.getSyncManager().getDeploymentInfo(vendor, componentName);
			final String newLatestDeploymentId = getLatestDeploymentInfo(deploymentInfos).getDeploymentId().toString();
			
			// Example: getProject stored id A, and another user has since deployed B; the newest
			// id is then B, B does not equal A, and the commit is refused before any lock is
			// taken.
			if(!(newLatestDeploymentId.equals(projectNameVsDeploymentId.get(project.getName()))))
			{
				throw new  RulesEditAPIException("Commit failed, as the project has been modified by other concurrent user.");
			}
			
			lock = createLockOnProject(project.getName());
			// A null lock means another session already holds the project lock.
			if (lock == null)
			{
				throw new  RulesEditAPIException("The given project is already locked");
			}
			
			// Caller-supplied properties are replaced, not merged; only their comment is kept, and
			// internalDeploy supplies the default comment when there is none. The commit is
			// recorded under the logged-in user.
			final String comment = (properties != null) ? properties.getProperty(Constants.COMMENT) : null;
			properties = new Properties();
			properties.setProperty(Constants.USER_NAME, loggedInUser.getUniqueName());
			if(comment != null)
			{
				properties.setProperty(Constants.COMMENT, comment);
			}
			// The lock id travels to internalDeploy inside the properties under LOCK_SESSION_ID.
			properties.setProperty(Constants.LOCK_SESSION_ID, lock.getId());
			
			// The map returned here replaces the caller's existing-rulesets argument for the
			// deploy call.
			existingRulesetsAndAliassets = updateDependentRuleSets(project,existingRulesetsAndAliassets,sharedResource);
			internalDeploy(project, projectAliasSet, sharedResource, sharedResourceAliasSet, newRulesetsAndAliassets, existingRulesetsAndAliassets, properties, commitToProudction);
			committed = true;
		}
		catch(Exception e)
		{
			// Every failure in the try block is rewrapped here into one RuleException whose
			// message carries the original text, including the permission and concurrency errors
			// above.
			throw new RuleException("Committing of project to the repository failed : "+e.getLocalizedMessage(),e); 
		}
		finally {
	     	try {
	     		if(lock != null)
	     		{
	     			// lock is non-null only when createLockOnProject ran, so lockingManager has
	     			// been created by this point.
	     			lockingManager.releaseLock(lock);
	     		}
	     	} catch (LockException e) {
	     		// Throwing from finally would replace a pending exception, so this happens only
	     		// when the deploy succeeded and no other error is in flight.
	     		if (committed) throw new RuleException("Commit of project failed while releasing the lock.",e);				}
	     		}
		
		
	}
}
