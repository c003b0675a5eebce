package com.sap.brms.commons.logging;

/**
 * Enumerated type for severity levels for the Logger
 *
 *
 */
public enum SeverityLevel {
	/**
	 * FileLogger maps these constants by name, not by ordinal.
	 */
	ALL,
	DEBUG,
	WARNING,
	ERROR,
	FATAL,
	PATH,
	NONE,
	MAX,
	MIN,
	INFO;
	
}
