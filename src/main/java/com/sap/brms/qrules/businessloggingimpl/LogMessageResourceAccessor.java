/*
 * Loads the business-log message patterns once, during class initialization, and serves them by
 * key. The static block first tries the language-specific file named by getLocalizedFileName and
 * then falls back to LogMessages.properties. If both fail, it only logs warnings, and getMessage
 * then returns null for any key that was not loaded.
 */
package com.sap.brms.qrules.businessloggingimpl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public class LogMessageResourceAccessor {
	
	
	public static Properties configuration ;
	private static Logger logger;
	
	static
	{  
		logger = LogManager.getLogger(LogMessageResourceAccessor.class);
		try {
			configuration = new Properties();
			// The bare name resolves relative to this class's package; a missing file gives a null
			// stream, load then throws, and the catch moves on to the fallback.
			try (InputStream in = LogMessageResourceAccessor.class.getResourceAsStream(getLocalizedFileName())) {
				configuration.load(in);
			}
			
		} catch (Exception e) {
			logger.warningT("Could not find '"+ getLocalizedFileName()  +"' in classpath. Loading default 'LogMessages.properties'");
			try {
				try (InputStream in = LogMessageResourceAccessor.class.getResourceAsStream("LogMessages.properties")) {
					configuration.load(in);
				}
			} catch (Exception e1) {
				logger.warningT("Could not find 'LogMessages.properties' in classpath.");
			}
			
		} 
		
	}
	
	
	/**
	 * Returns null when the key is absent.
	 */
	public static String getMessage(String key)
	{
		String message;
		message= configuration.getProperty(key);
		return message;
	}


	

	
	/**
	 * Returns the name of the message properties file for the language of the default locale.
	 */
	public static String getLocalizedFileName()
	{
		Locale currentLocale = Locale.getDefault();
		String fileName="LogMessages";

		// For a default locale of Locale.GERMANY the language is "de", giving
		// LogMessages_de.properties; an empty language gives LogMessages.properties.
		String ele  = currentLocale.getLanguage();
		if (ele!=null && ! ele.isEmpty())
		{
			String temp = fileName +"_" + ele ;
			temp= temp + ".properties";
			fileName=temp;
		}
		else
		{
			fileName+= ".properties";
		}
		
		return fileName;

	}
}
