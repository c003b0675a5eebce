package com.sap.brms.io.glxrr.sync.messages;

import com.sap.brms.io.glxrr.sync.api.IDeployment;

/**
 * Carries a downloaded deployment for one dcName.
 */
public class DownloadDeploymentResponse extends Response
{

	/**
	 * Null until setDeployment is called. The setter rejects null, so once set this field cannot
	 * be cleared.
	 */
	private IDeployment deployment = null;

	/**
	 * Creates an instance of an DownloadDeploymentResponse
	 * 
	 * @param dcName
	 *            name of the deployment container
	 */
	public DownloadDeploymentResponse( String dcName )
	{
		super( ResponseType.DOWNLOAD_DEPLOYMENT, dcName );
	}

	/**
	 * sets the deployment
	 * 
	 * @param deployment
	 *            deployment to be set
	 * 
	 * @throws IllegalArgumentException
	 *             if deployment is null
	 */
	public void setDeployment( IDeployment deployment )
	{
		if ( deployment == null )
			throw new IllegalArgumentException( "deployment is null" );

		this.deployment = deployment;
	}

	/**
	 * Gets the deployment
	 * 
	 * @return deployment
	 */
	public IDeployment getDeployment()
	{
		return this.deployment;
	}
}
