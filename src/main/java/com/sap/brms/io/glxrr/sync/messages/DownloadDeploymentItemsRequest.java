package com.sap.brms.io.glxrr.sync.messages;

import com.sap.brms.io.glxrr.sync.api.IDeploymentItemInfo;

/**
 * Asks for the content of specific deployment items of one dcName.
 */
public class DownloadDeploymentItemsRequest extends Request
{

	/**
	 * Null until setDeploymentItemInfos is called. Once set, it always holds at least one element.
	 */
	private IDeploymentItemInfo[] deploymentItemInfos;

	/**
	 * Creates an instance of an DownloadDeploymentItemsRequest
	 * 
	 * @param dcName
	 *            name of the deployment container
	 */
	public DownloadDeploymentItemsRequest( String dcName )
	{
		super( RequestType.DOWNLOAD_DEPLOY_ITEMS, dcName );
	}

	/**
	 * Sets the deployment item infos
	 * 
	 * @param deploymentItemInfos
	 *            deployment item infos to be set
	 * 
	 * @throws IllegalArgumentException
	 *             if deploymentItemInfos is either null or blank
	 */
	public void setDeploymentItemInfos( IDeploymentItemInfo[] deploymentItemInfos )
	{
		if ( deploymentItemInfos == null || deploymentItemInfos.length == 0 )
			throw new IllegalArgumentException( "deploymentItemInfos is either null or blank" );

		this.deploymentItemInfos = deploymentItemInfos;
		this.deploymentItemInfos = deploymentItemInfos;
	}

	/**
	 * Gets the deployment item infos
	 * 
	 * @return deployment item infos
	 */
	public IDeploymentItemInfo[] getDeploymentItemInfos()
	{
		// Returns the array exactly as passed to the setter, not a copy.
		return deploymentItemInfos;
	}
}
