/*
 * DeploymentInfo holds the metadata of one deployment: dcName, id, time, user, comments and the
 * active flag. The constructor validates the required fields once and no setters exist, so they
 * stay fixed afterwards. Item infos only grow, through addDeploymentItemInfo, which Deployment
 * also calls for every full item it adds.
 */
package com.sap.brms.io.glxrr.sync.impl;

import com.sap.brms.io.glxrr.sync.api.IDeploymentInfo;
import com.sap.brms.io.glxrr.sync.api.IDeploymentItemInfo;

import java.util.ArrayList;
import java.util.List;

public class DeploymentInfo implements IDeploymentInfo
{

	private static final long serialVersionUID = -1214565989159587825L;
	private String dcName = null;

	private String deploymentId = null;
	/**
	 * The -1 default never survives construction, since the constructor rejects any value of zero
	 * or below.
	 */
	private long deployTime = -1;
	private String deployUser = null;
	private String deployComments = null;
	private boolean isActive = false;
	private List<IDeploymentItemInfo> itemInfos = new ArrayList<IDeploymentItemInfo>();

	public DeploymentInfo( String dcName, String deploymentId, long deployTime, String deployUser,
			String deployComments, boolean isActive )
	{
		// The blank test trims, so "  " is rejected, but the untrimmed original is what gets
		// stored.
		if ( dcName == null || dcName.trim().length() == 0 )
			throw new IllegalArgumentException( "dcName is null or blank" );

		if ( deploymentId == null || deploymentId.trim().length() == 0 )
			throw new IllegalArgumentException( "deploymentId is null or blank" );

		// For example, 0 and -5 both fail, while 1 passes; the code does not fix a unit.
		if ( deployTime <= 0 )
			throw new IllegalArgumentException( "deployTime is zero or negative" );

		this.dcName = dcName;
		this.deploymentId = deploymentId;
		this.deployTime = deployTime;
		// deployUser and deployComments are not checked and may be null or blank.
		this.deployUser = deployUser;
		this.deployComments = deployComments;
		this.isActive = isActive;

	}

	public String getDcName()
	{
		return this.dcName;
	}

	public String getId()
	{
		return deploymentId;
	}

	public long getTime()
	{
		return this.deployTime;
	}

	public String getUser()
	{
		return this.deployUser;
	}

	public String getComments()
	{
		return this.deployComments;
	}

	public boolean isActive()
	{
		return this.isActive;
	}

	public IDeploymentItemInfo[] getItemsInfos()
	{
		// Returns a fresh array on each call; with no items added it has length 0.
		return this.itemInfos.toArray( new IDeploymentItemInfo[ 0 ] );
	}

	public void addDeploymentItemInfo( IDeploymentItemInfo itemInfo )
	{
		if ( itemInfo == null )
			throw new IllegalArgumentException( "itemInfo can not be null" );

		// No duplicate check, so the same info can be listed more than once.
		this.itemInfos.add( itemInfo );
	}

}
