package com.sap.brms.io.glxrr.sync.messages;

/**
 * The error types for the sync service
 */
public enum ErrorType
{
	/**
	 * Declaration order does not set the error codes; Error.getCode does.
	 */
	DC_NOT_FOUND, DEPLOYMENT_ITEM_NOT_FOUND, DEPLOYMENT_NOT_FOUND, NO_AUTHORIZATION, SYNC
}
