package com.sap.brms.versioncontrol;

/**
 * Exception for underlying exception while storing versioned artifacts.
*/

public class VersionException extends Exception
{
protected Exception root;

/**
 * Default constructor - initializes instance variable to null.
 */

public VersionException()
{
        super();
}

/**
 * Create a new VersionException from an existing exception.
 * The existing exception will be embedded in the new
 * one, and its message will become the default message for
 * the VersionException.
 *@param e The exception to embed.
 */
 
public VersionException(Exception e)
{
        super(e.getMessage());
        // Only this constructor sets root.
        root = e;
}

/**
 * Creates a new VersionException with the given message.
 *
 *@param message The error or warning message.
 */

public VersionException(String message)
{
        super(message);
}

/**
 * This constructor passes the exception to the superclass as its cause but leaves root unset, so
 * getRootException returns null. Use getCause instead.
 */
public VersionException( String message, Exception exception ) {
    super( message, exception );
}

/**
 * Return the embedded exception, if any.
 *
 *@return The embedded exception, or null if there is none.
 */

public Exception getRootException()
{
        return root;
}
}
