package com.sap.brms.io.glxrr.sync.messages;

/**
 * A request to the sync service about one deployment container. The subclass matching the type
 * carries the rest of the request.
 */
public abstract class Request
{

	private RequestType type = null;
	private String dcName = null;

	/**
	 * Creates an instance of a Request
	 * 
	 * @param type
	 *            type of the request
	 * @param dcName
	 *            name of the deployment container
	 */
	protected Request( RequestType type, String dcName )
	{
		this.type = type;
		this.dcName = dcName;
	}

	/**
	 * Gets the type of the request
	 * 
	 * @return type of the request
	 */
	public RequestType getType()
	{
		return this.type;
	}

	/**
	 * Gets the name of the deployment container
	 * 
	 * @return name of the deployment container
	 */
	public String getDcName()
	{
		return this.dcName;
	}
}
