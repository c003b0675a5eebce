/*
 * A file handler built with the no-argument FileHandler constructor, so its settings come from the
 * logging configuration.
 */
package com.sap.brms.qrules.businessloggingimpl;

import java.io.IOException;
import java.util.logging.FileHandler;

public class BusinessLogFileHandler extends FileHandler {
	public BusinessLogFileHandler() throws IOException, SecurityException {
		super();
	}
}
