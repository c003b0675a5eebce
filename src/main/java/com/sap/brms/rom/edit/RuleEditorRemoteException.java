package com.sap.brms.rom.edit;

import java.io.Serializable;

/**
 * Exception thrown by the remote Rule Editor API
 */
public class RuleEditorRemoteException extends RuleEditorException implements Serializable
{
	private static final long serialVersionUID = 7893470779648526341L;

	/**
     * Default constructor
     */
    public RuleEditorRemoteException()
    {
      super();
    }

    /**
     * Constructor with the exception message
     * @param message The exception message
     */
    public RuleEditorRemoteException(String message)
    {
      super(message);
    }
   
    /**
     * Constructor with the exception and message
     * @param e The exception
     * @param message The exception message
     */
    public RuleEditorRemoteException(Exception e,String message )
    {
      // Cause comes first, message second, as in the parent. No constructor here sets a MessageID,
      // so getMessage() falls through to the plain Throwable message.
      super(e,message);
    }

    /**
     * Constructor with the exception 
     * @param e The exception
     */
    public RuleEditorRemoteException(Exception e)
    {
      super(e);
    }
}
