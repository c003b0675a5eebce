/*
 * Defines the logging calls that LogManager hands out through its configured LoggerFactory; in
 * this code DummyLogger prints a few calls to System.out or drops them, and FileLogger forwards
 * them to java.util.logging. Calls come in groups: entering and exiting markers, T-suffixed trace
 * calls that take an optional method signature and argument array, WithMessageId variants that put
 * an id before the text, plain level calls, and traceThrowableT calls whose level is chosen by
 * SeverityLevel.
 */
package com.sap.brms.commons.logging;

/**
 * An abstraction level for logging messages.
 */
public interface Logger {
	public void entering(String signature);

	public void entering(String signature, Object[] params);

	public void exiting(String signature);

	public void exiting(String signature, Object result);

	/* *** Following are the Application trace calls *** */

	public void infoT(String message);

	public void infoT(String signature, String message);

	public void infoT(String signature, String message, Object[] args);

	public void debugT(String message);

	public void debugT(String signature, String message);

	public void debugT(String signature, String message, Object[] args);

	/**
	 * FileLogger turns the id and text into "id::text" before logging; DummyLogger drops the call.
	 */
	public void debugTWithMessageId(String messageId, String message, Object... args);

	public void errorT(String message);

	public void errorT(String signature, String message);

	public void errorTWithMessageId(String messageId, String message, Object ... args);

	public void errorT(String signature, String message, Object[] args);

	public void fatalT(String message);

	/**
	 * Unlike the other WithMessageId calls, this one takes the Throwable first.
	 */
	public void fatalTWithMessageId(Throwable t, String messageId, String message, Object ...args);

	public void fatal(String signature, String message);

	public void fatal(String signature, String message, Object[] args);

	public void warningT(String message);

	public void warningT(String signature, String message);

	
	public void warningT(String signature, String message, Object[] args);

	/* *** End Application trace calls */

	public void warningTwithMessageId(String messageId, String message, Object ... args);

	public void warn(String message);

	public void error(String message);

	public void debug(String message);

	public void info(String message);

	public void error(Object message, Throwable t);

	public void fatal(Object message, Throwable t);

	public void info(Object message, Throwable t);

	public void debug(Object message, Throwable t);

	public void warn(Object message, Throwable t);

	public void throwing(Throwable t);

	/**
	 * FileLogger answers whether FINE is loggable; DummyLogger always answers true.
	 */
	public boolean isDebugEnabled();

	/**
	 * Both implementations here leave put and remove empty.
	 */
	public void put(String key, Object value);

	public void remove(String key);

	public void traceThrowableT(SeverityLevel severity, String message,
			Throwable t);

	public void traceThrowableT(SeverityLevel severity, String signature,
			String message, Throwable t);

	public void traceThrowableTWithMessageId(SeverityLevel severity, Throwable t, String messageId,
			String message, Object ...args);

}//end of public interface Logger
