package com.sap.brms.commons.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

import com.sap.brms.commons.logging.impl.FileLogger;

/**
 * Job: the logging facade. LogManager chooses its factory once, when it is loaded, so each choice
 * is made by a LogManager loaded afresh in its own class loader.
 */
class LoggingTest {

	private static final String KEY = "com.sap.brms.qrules.logger";
	private static final String IMPL = "com.sap.brms.commons.logging.impl.";

	@Test
	void logManagerPicksItsFactory() throws Exception {
		assertEquals(IMPL + "DummyLogger", loggerClass(IMPL + "DummyLoggerFactory", null));
		// unset, the trace factories it names first are not there, so the file logger is taken
		assertEquals(IMPL + "FileLogger", loggerClass(null, null));
		assertEquals(IMPL + "FileLogger", loggerClass("no.such.LoggerFactory", null));
		// a factory named later that can not be found gives way to the dummy factory
		assertEquals(IMPL + "DummyLogger", loggerClass(null, "no.such.LoggerFactory"));
	}

	@Test
	void fileLoggerWritesThroughJavaUtilLogging() {
		final List<LogRecord> records = new ArrayList<LogRecord>();
		java.util.logging.Logger jul = java.util.logging.Logger.getLogger("persist.logging.test");
		jul.setLevel(Level.ALL);
		jul.addHandler(new Handler() {
			public void publish(LogRecord record) {
				records.add(record);
			}

			public void flush() {
			}

			public void close() {
			}
		});

		FileLogger logger = new FileLogger("persist.logging.test");
		logger.errorT("broken");
		logger.debugT("load", "detail");
		logger.error("only the T methods reach java.util.logging");

		assertEquals(2, records.size());
		assertEquals(Level.SEVERE, records.get(0).getLevel());
		assertEquals("broken", records.get(0).getMessage());
		assertEquals(Level.FINE, records.get(1).getLevel());
		assertEquals("load", records.get(1).getSourceMethodName());
	}

	/** The class of a logger from a LogManager loaded with the property and later factory name given. */
	private static String loggerClass(String property, String factoryName) throws Exception {
		URL classes = LogManager.class.getProtectionDomain().getCodeSource().getLocation();
		String old = System.getProperty(KEY);
		if (property == null) {
			System.clearProperty(KEY);
		} else {
			System.setProperty(KEY, property);
		}
		try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader())) {
			Class<?> logManager = Class.forName(LogManager.class.getName(), true, loader);
			if (factoryName != null) {
				logManager.getMethod("setFactoryName", String.class).invoke(null, factoryName);
			}
			return logManager.getMethod("getLogger", String.class).invoke(null, "test").getClass().getName();
		} finally {
			if (old == null) {
				System.clearProperty(KEY);
			} else {
				System.setProperty(KEY, old);
			}
		}
	}
}
