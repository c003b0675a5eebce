/*
 * Implements Logger on top of java.util.logging: each instance holds the logger named by its
 * category and maps debug, info, warning, error and fatal calls to FINE, INFO, WARNING and SEVERE.
 * Calls taking a signature go through logp with the category as source class and the signature as
 * source method, and WithMessageId calls put the id and "::" before the text.
 */
package com.sap.brms.commons.logging.impl;

import com.sap.brms.commons.logging.Logger;
import com.sap.brms.commons.logging.SeverityLevel;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * java.util.logging based Logger class
 * 
 *
 */
public class FileLogger implements Logger {

	/**
	 * Fetched by name from java.util.logging, which returns the same logger for the same name, so
	 * FileLoggers of one category share its level and handlers.
	 */
	private java.util.logging.Logger fLogger;
	/**
	 * Holds the category, or an empty string for null, and serves as the source class name in
	 * every logp, entering and exiting call.
	 */
	private String className;
	/**
	 * Separator between id and text; id "R7" with text "load {0}" becomes "R7::load {0}".
	 */
	private static String DOUBLE_COLON = "::";

	
	public FileLogger(String category) {
	
			// A null category becomes the empty name, which java.util.logging resolves to its root
			// logger.
			if(category ==null)
				category = "";
			fLogger= java.util.logging.Logger.getLogger(category);
			this.className = category;
		
	}




	/**
	 * The non-T methods debug, info, warn, error and fatal log at the level of their T siblings:
	 * FINE, INFO, WARNING, SEVERE and SEVERE.
	 */
	public void debug(String message) {
		fLogger.fine(message);
	}

	public void debug(Object message, Throwable t) {
		fLogger.log(Level.FINE, String.valueOf(message), t);
	}

	public void debugT(String signature, String message, Object[] args) {
		// The args travel as record parameters; {0}-style placeholders are filled later by the
		// handler's formatter, not here.
		fLogger.logp(Level.FINE, this.className, signature, message, args);
		
	}

	public void debugT(String signature, String message) {
		
		fLogger.logp(Level.FINE, this.className, signature, message);
	}

	public void debugT(String message) {
		fLogger.fine(message);
	}

	public void debugTWithMessageId(String messageId, String message,
			Object... args) {
		message = messageId + this.DOUBLE_COLON + message;
		// Uses log rather than logp, so the source class and method are not taken from className
		// but left for java.util.logging to infer.
		fLogger.log(Level.FINE, message, args);
	}
	

	public void entering(String signature) {
		// java.util.logging records entering as an ENTRY message at FINER, below the FINE that
		// isDebugEnabled checks.
		fLogger.entering(this.className, signature);
		
	}

	public void entering(String signature, Object[] args) {
		fLogger.entering(this.className, signature, args);
		
	}

	public void error(String message) {
		fLogger.severe(message);
	}

	public void error(Object message, Throwable t) {
		fLogger.log(Level.SEVERE, String.valueOf(message), t);
	}

	public void errorT(String signature, String message, Object[] args) {
		fLogger.logp(Level.SEVERE, this.className, signature, message, args);
		
	}

	public void errorT(String signature, String message) {
		
		fLogger.logp(Level.SEVERE, this.className, signature, message);
	}
	public void errorT(String message) {
		
		fLogger.severe(message);
	}
	public void errorTWithMessageId(String messageId, String message, Object ... args) {
	   
	   message = messageId + DOUBLE_COLON + message;
	   fLogger.log(Level.SEVERE, message, args);
	   
	}

	public void exiting(String signature) {
		fLogger.exiting(this.className, signature);
		
	}

	public void exiting(String signature, Object args) {
		fLogger.exiting(this.className, signature, args);
		
	}

	public void fatal(String signature, String message) {
		fLogger.logp(Level.SEVERE, this.className, signature, message);
	}

	public void fatal(String signature, String message, Object[] args) {
		fLogger.logp(Level.SEVERE, this.className, signature, message, args);
	}

	public void fatal(Object message, Throwable t) {
		fLogger.log(Level.SEVERE, String.valueOf(message), t);
	}

	public void fatalT(String message) {
		fLogger.severe(message);		
	}


	public void fatalTWithMessageId(Throwable t, String messageId,
			String message, Object... args) {
		message = messageId + this.DOUBLE_COLON + message;
		// The record is built by hand because no java.util.logging log method takes both
		// parameters and a Throwable.
		LogRecord record = new LogRecord(Level.SEVERE, message);
		record.setParameters(args);
		record.setThrown(t);
		// A hand-built record carries no logger name unless it is set here.
		record.setLoggerName(fLogger.getName());
		fLogger.log(record);
	}

	public void info(String message) {
		fLogger.info(message);
	}

	public void info(Object message, Throwable t) {
		fLogger.log(Level.INFO, String.valueOf(message), t);
	}

	public void infoT(String signature, String message, Object[] args) {
		fLogger.logp(Level.INFO, this.className, signature, message, args);
		
	}

	public void infoT(String signature, String message) {
		
		fLogger.logp(Level.INFO, this.className, signature, message);
	}

	public void infoT(String message) {
		
		fLogger.info(message);
	}

	public boolean isDebugEnabled() {
		// Checks FINE, the level the debug calls log at, against this logger's level.
		return fLogger.isLoggable(Level.FINE);
	}

	public void put(String key, Object value) {
		
		
	}

	public void remove(String key) {
		
	}

	public void throwing(Throwable t) {
		// Passes empty source class and method names, so the THROW record at FINER does not carry
		// className.
		fLogger.throwing("","",t);
	}

	public void traceThrowableT(SeverityLevel severity, String message,
			Throwable t) {

		// ALL, PATH, NONE, MAX and MIN reach the default branch and log at Level.ALL, which passes
		// only when the logger's effective level is ALL; a null severity throws
		// NullPointerException at the switch.
		switch (severity) {
		case DEBUG:
			fLogger.log(Level.FINE, message, t);
			break;
		case ERROR:
			fLogger.log(Level.SEVERE, message, t);
			break;
		case WARNING:
			fLogger.log(Level.WARNING, message, t);
			break;
		case FATAL:
			fLogger.log(Level.SEVERE, message, t);
			break;
		case INFO:
			fLogger.log(Level.INFO, message, t);
			break;
		default:
			fLogger.log(Level.ALL, message, t);
			break;
		}

		
	}	
	

	public void traceThrowableT(SeverityLevel severity, String signature,
			String message, Throwable t) {
		switch (severity) {
		case DEBUG:
			fLogger.logp(Level.FINE, this.className, signature, message, t);
			break;
		case ERROR:
			fLogger.logp(Level.SEVERE, this.className, signature, message, t);
			break;
		case WARNING:
			fLogger.logp(Level.WARNING, this.className, signature, message, t);
			break;
		case FATAL:
			fLogger.logp(Level.SEVERE, this.className, signature, message, t);
			break;
		case INFO:
			fLogger.logp(Level.INFO, this.className, signature, message, t);
			break;
		default:
			fLogger.logp(Level.ALL, this.className, signature, message, t);
			break;
		}		
		
	}




	/**
	 * Unlike the other WithMessageId calls, the args are substituted here by MessageFormat; id
	 * "E1", text "bad {0}" and arg "x" give "E1::bad x", and the record carries no parameters.
	 */
	public void traceThrowableTWithMessageId(SeverityLevel severity,
			Throwable t, String messageId, String message, Object ...args) {
		// The id prefix and the {0}-style args are put in before the level is chosen, so every
		// severity logs the formatted "id::message".
		message = MessageFormat.format(messageId + this.DOUBLE_COLON + message, args);
		switch (severity) {
		case DEBUG:
			fLogger.log(Level.FINE, message, t);
			break;
		case ERROR:
			fLogger.log(Level.SEVERE, message, t);
			break;
		case WARNING:
			fLogger.log(Level.WARNING, message, t);
			break;
		case FATAL:
			fLogger.log(Level.SEVERE, message, t);
			break;
		case INFO:
			fLogger.log(Level.INFO, message, t);
			break;
		default:
			fLogger.log(Level.ALL, message, t);
			break;
		}
		
	}

	public void warn(String message) {
		fLogger.warning(message);
	}

	public void warn(Object message, Throwable t) {
		fLogger.log(Level.WARNING, String.valueOf(message), t);
	}

	public void warningT(String signature, String message, Object[] args) {
		  fLogger.logp(Level.WARNING, this.className, signature, message, args);
		
	}

	public void warningT(String signature, String message) {
		
		fLogger.logp(Level.WARNING, this.className, signature, message);
	}

	public void warningT(String message) {
		
		fLogger.warning(message);
		
	}

	public void warningTwithMessageId(String messageId, String message,
			Object... args) {
		message = messageId + this.DOUBLE_COLON + message;
		fLogger.log(Level.WARNING, message, args);
	}
}
