package com.sap.brms.io.glxrr.sync.messages;

import com.sap.brms.io.glxrr.sync.api.IDeploymentItem;

public class DownloadDeploymentItemsResponse extends Response
{

	/**
	 * Null until setDeploymentItems is called. The setter never stores a null or empty array.
	 */
	private IDeploymentItem[] deploymentItems = null;

	/**
	 * Creates an instance of an DownloadDeploymentItemsResponse
	 * 
	 * @param dcName
	 *            name of the deployment container
	 */
	public DownloadDeploymentItemsResponse( String dcName )
	{
		super( ResponseType.DOWNLOAD_DEPLOY_ITEMS, dcName );
	}

	/**
	 * Sets the deployment items
	 * 
	 * @param deploymentItems
	 *            deployment items
	 * 
	 * @throws IllegalArgumentException
	 *             if deploymentItems is either null or blank
	 */
	public void setDeploymentItems( IDeploymentItem[] deploymentItems )
	{
		if ( deploymentItems == null || deploymentItems.length == 0 )
			throw new IllegalArgumentException( "deploymentItems is either null or blank" );

		this.deploymentItems = deploymentItems;
	}

	/**
	 * Gets the deployment items
	 * 
	 * @return deployment items
	 */
	public IDeploymentItem[] getDeploymentItems()
	{
		// Null if the setter was never called. Otherwise it is the array as passed, not a copy.
		return this.deploymentItems;
	}
}
