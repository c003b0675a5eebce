/*
 * DeploymentItem adds the raw content bytes and a typed reference to the owning IDeployment on top
 * of the path, version and owner checks in DeploymentItemInfo.
 */
package com.sap.brms.io.glxrr.sync.impl;

import com.sap.brms.io.glxrr.sync.api.IDeployment;
import com.sap.brms.io.glxrr.sync.api.IDeploymentItem;

public class DeploymentItem extends DeploymentItemInfo implements IDeploymentItem
{

	private static final long serialVersionUID = -9219203031614944035L;

	private byte[] content = null;

	private IDeployment deployment = null;

	public DeploymentItem( String objectPath, String versionId, IDeployment deployment, byte[] content )
	{
		// The superclass checks run first, so a null deployment fails with the deployInfo message
		// before content is checked.
		super( objectPath, versionId, deployment );

		if ( content == null )
			throw new IllegalArgumentException( "content can not be null" );

		this.deployment = deployment;
		this.content = content;
	}

	public byte[] getContentAsBytes()
	{
		// Returns the stored array itself, so a change to it also shows up in a later zip built by
		// Deployment.
		return this.content;
	}

	public IDeployment getDeployment()
	{
		return this.deployment;
	}

}
