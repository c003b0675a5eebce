package com.sap.brms.io.glxrr.sync.messages;

/**
 * The kinds of request sent to the sync service. RequestParser writes and reads each kind under
 * its own element name.
 */
public enum RequestType {

	DC_HISTORY,
	DOWNLOAD_DEPLOYMENT,
	DOWNLOAD_DEPLOY_ITEMS,
	DOWNLOAD_LATEST_DEPLOYMENT;

}
