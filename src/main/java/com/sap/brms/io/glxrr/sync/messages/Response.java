package com.sap.brms.io.glxrr.sync.messages;

/**
 * A response of the sync service about one deployment container. ResponseParser casts to the
 * subclass matching the type.
 */
public abstract class Response
{

	private ResponseType type = null;
	private String dcName = null;

	/**
	 * Creates an instance of a Response
	 * 
	 * @param type
	 *            type of the response
	 * @param dcName
	 *            name of the deployment container
	 */
	protected Response( ResponseType type, String dcName )
	{
		this.type = type;
		this.dcName = dcName;
	}

	/**
	 * Gets the type of the response
	 * 
	 * @return type of the response
	 */
	public ResponseType getType()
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
