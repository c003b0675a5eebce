package com.sap.brms.commons.logging;

import java.util.logging.Level;

/**
 * Logging hook intended for internal sub-systems.
 * 
 * This logger IS NOT RECOMMENDED to be used by applications
 */
public class InternalLogger {
	
	/**
	 * Logs a message for an internal sub-system to the java.util.logging logger of the source's
	 * category, or of the category followed by the paths.
	 * 
	 * @param source, the source of the logging
	 * @param message, the message to be logged
	 * @param e, the exception if applies
	 * @param level, the severity level of the log
	 * @param paths, the paths to be added after the category if needed
	 */
	public static void log(Class<?> source, String message, Throwable e, Level level, String... paths) {
		String category = source.getName();
		for (String path : paths)
			category += "." + path;
		java.util.logging.Logger.getLogger(category).log(level, message, e);
	}
}
