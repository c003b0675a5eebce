package com.sap.brms.io.glxrr.sync.messages;

/**
 * A request of type DC_HISTORY that carries only the dcName.
 */
public class DcHistoryRequest extends Request
{

	/**
	 * Creates an instance of an DcHistoryRequest
	 * 
	 * @param dcName
	 *            name of the deployment container
	 */
	public DcHistoryRequest( String dcName )
	{
		super( RequestType.DC_HISTORY, dcName );
	}

}
