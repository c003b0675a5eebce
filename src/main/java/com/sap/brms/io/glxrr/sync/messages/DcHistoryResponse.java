package com.sap.brms.io.glxrr.sync.messages;

import com.sap.brms.io.glxrr.sync.api.IDeploymentInfo;

/**
 * The response for getting the history of deployments from a deployment
 * container
 */
public class DcHistoryResponse extends Response
{

	/**
	 * Null until setDeployInfos is called. Unlike the other message setters, this one accepts null
	 * and empty arrays and keeps the array as passed.
	 */
	private IDeploymentInfo[] deployInfos = null;

	/**
	 * Creates an instance of an DcHistoryResponse
	 * 
	 * @param dcName
	 *            name of the deployment container
	 */
	public DcHistoryResponse( String dcName )
	{
		super( ResponseType.DC_HISTORY, dcName );
	}

	/**
	 * Sets the information about the deployments
	 * 
	 * @param deployInfos
	 *            information about the deployments
	 */
	public void setDeployInfos( IDeploymentInfo[] deployInfos )
	{
		this.deployInfos = deployInfos;
	}

	/**
	 * Gets the information about the deployments
	 * 
	 * @return information about the deployments
	 */
	public IDeploymentInfo[] getDeployInfos()
	{
		return this.deployInfos;
	}
}
