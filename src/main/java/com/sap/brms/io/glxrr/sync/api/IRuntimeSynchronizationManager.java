package com.sap.brms.io.glxrr.sync.api;

import java.util.Map;

/**
 * Interface to download decision component deployments.
 * Provides methods to get the deployment history of a
 * decision component, get a deployment, get one or more deployment
 * items and get the latest content of a decision component.
 *
 *
 */
public interface IRuntimeSynchronizationManager {

	/**
	 * Returns the deployment history of the decision component specified by dcName.
	 * 
	 * @param dcName - Decision component name
	 * @throws DcNotFoundException - If the <code>dcName</code> does not exist on the server
	 * @throws com.sap.brms.io.glxrr.sync.api.SynchronizationException
	 */
	public IDeploymentInfo[] getDeploymentHistory(String dcName)
			throws DcNotFoundException, 
			SynchronizationException;

	/**
	 * Returns a deployment from the server.
	 * 
	 * @param deployInfo - Object representing information about the deployment to be downloaded
	 * @throws DcNotFoundException - If the decision component specified by <code>deployInfo</code> does not exist on the server.
	 * @throws com.sap.brms.io.glxrr.sync.api.DeploymentNotFoundException - If the deployment specified by <code>deployInfo</code> does not exist on the server.
	 * @throws SynchronizationException
	 */
	public IDeployment getDeployment(IDeploymentInfo deployInfo)
			throws DcNotFoundException,
			DeploymentNotFoundException,
			SynchronizationException;

	/**
	 * Returns deployment items from the server. The objects in the parameter 
	 * should be part of the same deployment.
	 * 
	 * @param deployItemInfos - Array of <code>IDeploymentItemInfo</code> objects representing deployment items that are to be downloaded.
	 * @throws  DcNotFoundException - If the decision component represented by <code>deployItemInfos</code> does not exist on the server.
	 * @throws DeploymentNotFoundException - If the deployment represented by <code>deployItemInfos</code> does not exist on the server.
	 * @throws DeploymentItemNotFoundException - If any of the deployment items does not exist
	 * @throws SynchronizationException
	 */
	public IDeploymentItem[] getDeploymentItems(IDeploymentItemInfo[] deployItemInfos)
			throws DcNotFoundException,
			DeploymentNotFoundException,
			DeploymentItemNotFoundException,
			SynchronizationException;
	
	/**
	 * Returns the latest version of the artifacts present on the server. 
	 * 
	 * @param dcName - Decision component name.
	 * @param objectPath - Object path of the artifacts to be returned.
	 * @throws  DcNotFoundException - If the decision component does not exist on the server.
	 * @throws  SynchronizationException
	 */
	public Map<String, byte[]> getLatestContent(String dcName, String objectPath)
		 throws  DcNotFoundException,
		 SynchronizationException;
}
