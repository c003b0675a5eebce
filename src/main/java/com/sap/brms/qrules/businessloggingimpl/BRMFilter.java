/*
 * Lets a logging handler pass only records whose logger name is exactly com.sap.brmbusinesslogs,
 * and rejects records with a null name.
 */
package com.sap.brms.qrules.businessloggingimpl;

import java.util.logging.Filter;
import java.util.logging.LogRecord;

public class BRMFilter implements Filter {

	@Override
	public boolean isLoggable(LogRecord record) {
		String full_name = record.getLoggerName();
		if (full_name != null && full_name.equals("com.sap.brmbusinesslogs")) {
			return true;
		} else
			return false;
	}
}
