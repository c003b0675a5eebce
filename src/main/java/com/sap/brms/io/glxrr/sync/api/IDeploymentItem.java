package com.sap.brms.io.glxrr.sync.api;

import java.io.Serializable;

/**
 * Interface to represent a decision component deployment item.
 *
 *
 */

public interface IDeploymentItem extends IDeploymentItemInfo, Serializable {

	/**
	 * Returns a byte array representing data in the deployment item.
	 */
	public byte[] getContentAsBytes();
	
	/**
	 * Returns the deployment that this deployment item is a part of.
	 */
	public IDeployment getDeployment();

}
