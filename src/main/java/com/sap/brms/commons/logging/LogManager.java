package com.sap.brms.commons.logging;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory class which provides Logger instances.
 * 
 * When the logging system starts up, it goes through the following sequence until it figures out a valid logger factory.
 * Reads the System property "com.sap.brms.qrules.logger", falling back to com.sap.brms.commons.logging.impl.RuleTraceFactory.
 * If that class can't be found it tries to load com.sap.brmside.core.logging.IdeRuleTraceFactory
 * If this throws a ClassNotFoundException it then tries to look for com.sap.brms.commons.logging.impl.FileLoggerFactory
 * If this class can't be found it tries to locate the com.sap.brms.commons.logging.impl.DummyLoggerFactory
 * If all of these fail an error message is output to the System error stream.
 * 
 * A factory class name set through setFactoryName is loaded lazily on the next getLogger call.
 */
public class LogManager {

	/**
	 * Read only once, in the static block below, so setting this system property after LogManager
	 * has loaded has no effect.
	 */
	private static final String LOGGER_KEY = "com.sap.brms.qrules.logger";

	private static LoggerFactory loggerFactory;
	private static Map loggersByName = new HashMap(21);



	private static boolean isInitialized = false;

    private static String factoryClassName = null;
	public static final String QUICKRULES_DEBUG_CATEGORY = "com.sap.brms";

	static { // static block to setup loggerFactory
		System.out.println("Inside static block for LogManager");
		Class factoryClazz = null;
		try {
			// This local shadows the static factoryClassName, so the static block never sets the
			// field and init() stays off until setFactoryName is called.
			String factoryClassName = System.getProperty(LOGGER_KEY);
			if (factoryClassName==null)
				factoryClassName = "com.sap.brms.commons.logging.impl.RuleTraceFactory"; //attention: this class might not always exist, use with care!
			// Only ClassNotFoundException moves on to the next candidate, so a property naming a
			// missing class also falls through to the IDE, file and dummy factories, in that
			// order.
			factoryClazz = Class.forName(factoryClassName);
			} catch (ClassNotFoundException cnfe1) {
				try {
					factoryClazz = Class.forName("com.sap.brmside.core.logging.IdeRuleTraceFactory");
				} catch (ClassNotFoundException cnfe2) {
					try {
						factoryClazz = Class.forName("com.sap.brms.commons.logging.impl.FileLoggerFactory");
					} catch (ClassNotFoundException cnfe3) {
						try {
							System.out.println("Cannot initialize RuleTrace, using default logging implementation");
							factoryClazz = Class.forName("com.sap.brms.commons.logging.impl.DummyLoggerFactory");
						} catch (ClassNotFoundException cnfe) {
						}// end of catch
					}// end of catch
				}// end of catch
			} // end of catch
		
		// If every lookup fails or newInstance throws, loggerFactory stays null.
		if (factoryClazz == null) {
			System.err.println("Unable to initialize Logging sub-system");
		} else {
			try {
				loggerFactory = (LoggerFactory)factoryClazz.newInstance();
			} catch (Exception ex) {
				System.err.println("Unable to initialize Logging sub-system");
			}// end of catch
		}// end of else
	
   
}// end of static

		/**
		 * Takes effect on the next getLogger call. Once init() has succeeded, later names are
		 * ignored because isInitialized stays true.
		 */
		public static void setFactoryName(String factoryName){
			factoryClassName = factoryName;
		}
	/**
	 * A missing named class falls back to DummyLoggerFactory. isInitialized is set only after
	 * instantiation succeeds; a failed instantiation is reported and the name is cleared, so the
	 * current factory stays in use until setFactoryName is called again.
	 */
	private static void init() {
		Class factoryClass = null;
		try {
			factoryClass = Class.forName(factoryClassName);
		} catch (ClassNotFoundException t) {
				try {
					factoryClass = Class
							.forName("com.sap.brms.commons.logging.impl.DummyLoggerFactory");
				} catch (ClassNotFoundException t1) {
				}// end of catch
			} // end of catch
		if (factoryClass == null) {
		
			System.err.println("Unable to initialize DummyLoggerFactory");
		} else {
			try {
				loggerFactory = (LoggerFactory)factoryClass.newInstance();
				isInitialized = true;
			} catch (InstantiationException ie) {
				System.err.println("Unable to initialize Logging sub-system");
				factoryClassName = null;
			} catch (IllegalAccessException iae) {
				System.err.println("Unable to initialize Logging sub-system");
				factoryClassName = null;
			}// end of catch
		}// end of else
	}//end of init
	
	public synchronized static Logger getLogger(Class clazz) {
		// The class's fully qualified name becomes the category.
		return (getLogger(clazz.getName()));
	}// end of getLogger

	/**
	 * 
	 * @param categoryName
	 * @return A Logger instance
	 */
	public synchronized static Logger getLogger(String categoryName) {
		if (factoryClassName != null && !isInitialized){
				init();
		}	
		// The factory makes a new logger on every call; nothing is cached here.
		return loggerFactory.makeNewLoggerInstance(categoryName); 
	}// end of getLogger

	/**
	 * Used for tests
	 * 
	 * @param args
	 *            - the input arguments (unused)
	 */

	public static void main(String[] args)
	throws Exception {
		System.out
				.println("Testing initialization of the com.sap.brms.commons.logging sub-system");
	// -- end of main

	}
}
