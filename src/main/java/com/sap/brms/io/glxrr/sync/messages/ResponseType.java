/*
 * Names each response kind; writeResponse picks its serialization branch from it.
 */
package com.sap.brms.io.glxrr.sync.messages;

public enum ResponseType {

	DC_HISTORY,
	DOWNLOAD_DEPLOY_ITEMS,
	DOWNLOAD_DEPLOYMENT,
	ERROR,
	DOWNLOAD_LATEST_DEPLOYMENT;

}
