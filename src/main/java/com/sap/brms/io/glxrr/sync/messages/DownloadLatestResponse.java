/*
 * DownloadLatestResponse carries a map from object path to content bytes for the dcName it was
 * built for.
 */
package com.sap.brms.io.glxrr.sync.messages;

import java.util.Map;

public class DownloadLatestResponse extends Response
{
	private Map<String, byte[]> objectpathVsContent;

	public DownloadLatestResponse( String dcName, Map<String, byte[]> objectpathVsContent )
	{
		super( ResponseType.DOWNLOAD_LATEST_DEPLOYMENT, dcName );

		// Stored by reference and not checked for null, so later changes to the caller's map show
		// through getContent.
		this.objectpathVsContent = objectpathVsContent;
	}

	public Map<String, byte[]> getContent()
	{
		return this.objectpathVsContent;
	}

}
