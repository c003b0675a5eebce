package com.sap.brms.commons.logging;

/**
 * LoggerFactory interface.
 *
 *
 */
public interface LoggerFactory {

	/**
	 * Creates a new instance of a Logger instance
	 * @param categoryName the name of the logger
	 * @return a logger instance. Whether this instance is a Dummy or functional within the logging framework depends on the factory
	 */
	Logger makeNewLoggerInstance(String categoryName);

}//end of public interface LoggerFactory
