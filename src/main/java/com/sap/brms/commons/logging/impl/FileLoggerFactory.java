/*
 * Builds a new FileLogger for each requested category; LogManager creates this factory
 * reflectively through the public no-argument constructor, which does nothing.
 */
package com.sap.brms.commons.logging.impl;

import com.sap.brms.commons.logging.Logger;
import com.sap.brms.commons.logging.LoggerFactory;

import java.io.IOException;

/**
 * Creation class for a java.util.logging based FileLogger
 *
 */
public class FileLoggerFactory implements LoggerFactory
{


	public FileLoggerFactory() throws SecurityException, IOException
	{
		
	}

	public Logger makeNewLoggerInstance(String categoryName)
	{
		FileLogger fileLogger =new FileLogger(categoryName);
		return fileLogger;
	}   
		   


}
