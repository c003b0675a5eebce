package com.sap.brms.commons.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.junit.jupiter.api.Test;

import com.sap.brms.commons.logging.impl.FileLogger;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;

/**
 * The logging facade. LogManager chooses its factory once, when it is loaded, so each choice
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
		logger.error("so do the non-T methods");

		assertEquals(3, records.size());
		assertEquals(Level.SEVERE, records.get(0).getLevel());
		assertEquals("broken", records.get(0).getMessage());
		assertEquals(Level.FINE, records.get(1).getLevel());
		assertEquals("load", records.get(1).getSourceMethodName());
	}

	@Test
	void libraryLogCallsComeOutFormatted() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StreamHandler handler = new StreamHandler(out, new SimpleFormatter());
		handler.setLevel(Level.ALL);
		java.util.logging.Logger brms = java.util.logging.Logger.getLogger(LogManager.QUICKRULES_DEBUG_CATEGORY);
		brms.addHandler(handler);
		try {
			// the editor logs the caught exception of a project whose alias set can not be read
			ProjectEntry project = (ProjectEntry) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] {ProjectEntry.class}, (proxy, method, args) -> {
						throw new RuleEditorException("no alias set");
					});
			RuleEditorHelper.getJavaEnumAliasChoices(project, "Color");
			InternalLogger.log(LoggingTest.class, "pool empty", new IllegalStateException("drained"), Level.WARNING, "allocate");
			LogManager.getLogger(LoggingTest.class).warningTwithMessageId("W01", "rule {0} not found", "R7");
			handler.flush();
		} finally {
			brms.removeHandler(handler);
		}

		String log = out.toString();
		assertTrue(log.contains("WARNING: no alias set") && log.contains(RuleEditorException.class.getName() + ": no alias set"), log);
		assertTrue(log.contains("WARNING: pool empty") && log.contains("java.lang.IllegalStateException: drained"), log);
		assertTrue(log.contains("WARNING: W01::rule R7 not found"), log);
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
