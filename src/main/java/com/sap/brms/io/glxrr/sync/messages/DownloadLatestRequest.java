/*
 * Asks for the latest deployment of a given object path in dcName; the path is stored without
 * checks and may be null.
 */
package com.sap.brms.io.glxrr.sync.messages;

public class DownloadLatestRequest extends Request
{

	private String objectPath;

	public DownloadLatestRequest( String dcName, String objectPath )
	{
		super( RequestType.DOWNLOAD_LATEST_DEPLOYMENT, dcName );

		this.objectPath = objectPath;
	}

	public String getObjectPath()
	{
		return this.objectPath;
	}
}
