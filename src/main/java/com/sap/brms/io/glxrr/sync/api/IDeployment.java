package com.sap.brms.io.glxrr.sync.api;

import java.io.IOException;

/**
 * Interface to represent a decision component deployment.
 *
 *
 */

public interface IDeployment extends IDeploymentInfo {

	/**
	 * Returns an array of <code>IDeploymentItem</code> objects.
	 */
	public IDeploymentItem[] getItems();
	
	/**
	 * Returns a byte array representing the contents of the deployment
	 * in the zip file format.
	 * @throws IOException 
	 */
	public byte[] getContentInZipFormat() throws IOException;
	
}
