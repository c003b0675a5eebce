package com.sap.brms.rom.edit.report.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.report.IReportGenerator;

/**
 * Turns a CellEntry into HTML-escaped text for the report.
 */
public class CellEntryHTMLGenerator implements IReportGenerator {
	private static transient Logger logger = LogManager
			.getLogger(CellEntryHTMLGenerator.class);
	
	

	/**
	 * Returns the value of the CellEntry passed as argument, or "-" if the
	 * cell has no value.
	 * 
	 */

	public String getFragment(RuleEditorAPIBaseInterface obj)  {

		// Stays empty when obj is null, is not a CellEntry, or getValue throws. The failure is
		// only logged, so the report shows a blank cell.
		StringBuffer cellEnBuffer = new StringBuffer();
		if (obj != null && obj instanceof CellEntry) {
			CellEntry cellEntry = (CellEntry) obj;
			String cellValue = "";
			try {
				cellValue = cellEntry.getValue();
				if (cellValue == null)
					cellValue = "-";
				cellEnBuffer.append(escapeHtml(cellValue));
			} catch (RuleEditorException e) {
				logger.warn(e.getLocalizedMessage(),e);
			}
		}
		return cellEnBuffer.toString();
	}

	/**
	 * Works in one pass, so existing entities are escaped again: a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;. text must not be null.
	 */
	static String escapeHtml(String text) {
		StringBuffer escaped = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '&':
				escaped.append("&amp;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			case '\'':
				escaped.append("&#39;");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
