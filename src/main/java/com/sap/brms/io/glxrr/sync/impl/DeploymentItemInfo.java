/*
 * DeploymentItemInfo identifies one item of a deployment by object path and version id and links
 * it to its deployment info. All three values are checked in the constructor and cannot be changed
 * later.
 */
package com.sap.brms.io.glxrr.sync.impl;

import com.sap.brms.io.glxrr.sync.api.IDeploymentInfo;
import com.sap.brms.io.glxrr.sync.api.IDeploymentItemInfo;

public class DeploymentItemInfo implements IDeploymentItemInfo
{

	private static final long serialVersionUID = -2576971696374801772L;
	private String objectPath = null;
	private String versionId = null;
	private IDeploymentInfo deployInfo = null;

	public DeploymentItemInfo( String objectPath, String versionId, IDeploymentInfo deployInfo )
	{

		// The blank test trims, but the untrimmed path is stored and later used as the zip entry
		// name.
		if ( objectPath == null || objectPath.trim().length() == 0 )
			throw new IllegalArgumentException( "objectPath is null or blank" );

		if ( versionId == null || versionId.trim().length() == 0 )
			throw new IllegalArgumentException( "versionId is null or blank" );

		// Every item info must have an owner; DeploymentItem passes its deployment here, so that
		// item is known under both types.
		if ( deployInfo == null )
			throw new IllegalArgumentException( "deployInfo can not be null" );

		this.objectPath = objectPath;
		this.versionId = versionId;
		this.deployInfo = deployInfo;

	}

	public String getObjectPath()
	{
		return this.objectPath;
	}

	public String getVersionId()
	{
		return this.versionId;
	}

	public IDeploymentInfo getDeployInfo()
	{
		return this.deployInfo;
	}

}
