package com.sap.brms.io.glxrr.sync.api;

import java.io.Serializable;

/**
 * Interface to represent information on a decision component deployment.
 *
 *
 */

public interface IDeploymentInfo extends Serializable {
	
	/**
	 * Returns the name of the decision component that this deployment
	 * was part of.
	 */
	public String getDcName();

	/**
	 * Returns the ID of this deployment.
	 */
	public String getId();

	/**
	 * Returns the time in milliseconds when this deployment was created.
	 * It can be used to create the java.util.Date object by using the constructor
	 * Date(long).
	 */
	public long getTime();
	
	/**
	 * Returns the ID of the user who created the deployment.
	 */
	public String getUser();

	/**
	 * Returns the comments that were provided by the user when the deployment
	 * was created.
	 */
	public String getComments();
	
	/**
	 * Indicates if this is the currently active deployment or not.
	 */
	public boolean isActive();
	
	/**
	 * Returns an array of IDeploymentItemInfo objects.
	 */
	public IDeploymentItemInfo[] getItemsInfos();
	
}
