package com.sap.brms.io.glxrr.sync.messages;

import com.sap.brms.io.glxrr.sync.api.IDeploymentInfo;

/**
 * Asks for a whole deployment, identified by its deployment info.
 */
public class DownloadDeploymentRequest extends Request
{

	/**
	 * Null until setDeploymentInfo is called. The setter rejects null, so once set this field
	 * cannot go back to null.
	 */
	private IDeploymentInfo deploymentInfo = null;

	/**
	 * Creates an instance of an DownloadDeploymentRequest
	 * 
	 * @param dcName
	 *            name of the deployment container
	 */
	public DownloadDeploymentRequest( String dcName )
	{
		super( RequestType.DOWNLOAD_DEPLOYMENT, dcName );
	}

	/**
	 * sets the deployment info
	 * 
	 * @param deploymentInfo
	 *            deployment info to be set
	 * 
	 * @throws IllegalArgumentException
	 *             if deploymentInfo is either null or blank
	 */
	public void setDeploymentInfo( IDeploymentInfo deploymentInfo )
	{
		if ( deploymentInfo == null )
			throw new IllegalArgumentException( "deploymentInfo is either null or blank" );

		this.deploymentInfo = deploymentInfo;
	}

	/**
	 * 
	 * @return deployment info
	 */
	public IDeploymentInfo getDeploymentInfo()
	{
		return this.deploymentInfo;
	}
}
