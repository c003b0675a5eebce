package com.sap.brms.io.glxrr.sync.messages;

/**
 * The error on the sync service
 */
public class Error extends Response
{

	/**
	 * May be null, because neither constructor checks it.
	 */
	private ErrorType type = null;
	/**
	 * Null until setMessage is called. This field is independent of messageId.
	 */
	private String errorMessage = null;
	private String messageId = null;

	/**
	 * creates an instance of the Error
	 * 
	 * @param dcName
	 *            name of the deployment container
	 */
	public Error( ErrorType type, String dcName )
	{
		super( ResponseType.ERROR, dcName );
		this.type = type;
	}

	/**
	 * creates an instance of the Error with a messageId
	 * 
	 * @param dcName
	 *            name of the deployment container
	 * @param messageId
	 *            id of the error message
	 */
	public Error( ErrorType type, String dcName, String messageId )
	{
		super( ResponseType.ERROR, dcName );
		this.type = type;
		this.messageId = messageId;
	}

	/**
	 * gets the type of the error
	 * 
	 * @return type of the error
	 */
	public ErrorType getErrorType()
	{
		return type;
	}

	/**
	 * Gets the id of the error message
	 * 
	 * @return id of the error message
	 */
	public String getMessageId()
	{
		return this.messageId;
	}

	/**
	 * Sets the message for the error that has occurred
	 * 
	 * @param errorMessage
	 *            error message
	 */
	public void setMessage( String errorMessage )
	{
		this.errorMessage = errorMessage;
	}

	/**
	 * gets error message set by using setMessage()
	 * 
	 * @return error message set by using setMessage()
	 */
	public String getMessage()
	{
		return this.errorMessage;
	}

	/**
	 * gets the code for a given type
	 * 
	 * @param type
	 *            type of the error
	 * @return code for the given type
	 */
	public static int getCode( ErrorType type )
	{
		// Returns -1 for a type that has no code. A null type makes the switch throw
		// NullPointerException.
		int code = -1;

		switch ( type )
		{
		// Codes are fixed here, not taken from enum order. DEPLOYMENT_ITEM_NOT_FOUND has ordinal 1
		// but code 3, so reordering ErrorType leaves the codes unchanged.
		case DC_NOT_FOUND:
			code = 0x0001;
			break;
		case DEPLOYMENT_NOT_FOUND:
			code = 0x0002;
			break;
		case DEPLOYMENT_ITEM_NOT_FOUND:
			code = 0x0003;
			break;
		case NO_AUTHORIZATION:
			code = 0x0004;
			break;
		case SYNC:
			code = 0x0005;
			break;
		default:
			break;
		}

		return code;
	}

	/**
	 * gets the type for a given error code
	 * 
	 * @param code
	 *            code of the error
	 * @return type for the given code
	 */
	public static ErrorType getType( int code )
	{
		ErrorType type = null;

		// The inverse of getCode. Codes 1 to 5 map back to their types, and any other code,
		// including -1, yields null.
		switch ( code )
		{
		case 0x0001:
			type = ErrorType.DC_NOT_FOUND;
			break;
		case 0x0002:
			type = ErrorType.DEPLOYMENT_NOT_FOUND;
			break;
		case 0x0003:
			type = ErrorType.DEPLOYMENT_ITEM_NOT_FOUND;
			break;
		case 0x0004:
			type = ErrorType.NO_AUTHORIZATION;
			break;
		case 0x0005:
			type = ErrorType.SYNC;
			break;
		default:
			break;
		}

		return type;
	}
}
