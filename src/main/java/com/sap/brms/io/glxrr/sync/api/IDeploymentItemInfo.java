package com.sap.brms.io.glxrr.sync.api;

import java.io.Serializable;

/**
 * Interface to represent information on a decision component deployment item.
 *
 *
 */

public interface IDeploymentItemInfo extends Serializable {
	
	/**
	 * Returns the object path for the deployment item.
	 */
	public String getObjectPath();
	
	/**
	 * Returns the version ID of the deployment item.
	 */
	public String getVersionId();
	
	/**
	 * Returns the deployment info associated with this deployment item.
	 */
	public IDeploymentInfo getDeployInfo();
	
}
