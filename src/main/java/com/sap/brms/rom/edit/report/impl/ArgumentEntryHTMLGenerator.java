/*
 * Renders one argument entry as an HTML fragment. Nested expression entries are rendered by their
 * own generators in array order; an argument without them shows its own entry text, escaped and
 * coloured as static or dynamic. Any other object, or null, yields an empty string.
 */
package com.sap.brms.rom.edit.report.impl;

import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.report.IReportGenerator;
import com.sap.brms.rom.edit.report.IReportGeneratorFactory;
import com.sap.brms.rom.edit.report.ReportGeneratorFactoryService;

public class ArgumentEntryHTMLGenerator implements IReportGenerator {

	private IReportGeneratorFactory repGenFactory = null;

	public ArgumentEntryHTMLGenerator() {
		// The factory is fetched once per instance and reused for every expression entry.
		repGenFactory = ReportGeneratorFactoryService
				.getReportGeneratorFactory();

	}

	/**
	 * @throws RuleEditorException
	 */
	@Override
	public String getFragment(RuleEditorAPIBaseInterface obj)
			throws RuleEditorException {

		StringBuffer argFragment = new StringBuffer();
		if (obj != null && obj instanceof ArgumentEntry) {
			ArgumentEntry argEntry = (ArgumentEntry) obj;
			ExpressionEntry[] argExpEnt = argEntry.getValueEntries();

			if (argExpEnt.length > 0) {
				ExpressionEntryHTMLGenerator expHTMLGenerator = null;
				for (ExpressionEntry expEntry : argExpEnt) {
					// The factory must return an ExpressionEntryHTMLGenerator here, otherwise the
					// cast throws ClassCastException.
					expHTMLGenerator = (ExpressionEntryHTMLGenerator) repGenFactory
							.getHTMLReportGenerator(expEntry);
					argFragment.append(expHTMLGenerator
							.getFragment(expEntry));
				}
			} else {
				String entry = argEntry.getEntry();
				// Null skips escaping, since escapeHTMLChars calls replaceAll on it; both value
				// fragment methods then render null as empty text.
				if (entry != null) {
					entry = BaseHTMLTagGenerator.escapeHTMLChars(entry);
				}
				if (argEntry.isStatic()) {
					argFragment.append(BaseHTMLTagGenerator
							.getStaticValueFragment(entry));
				} else {
					argFragment.append(BaseHTMLTagGenerator
							.getDynamicValueFragment(entry));
				}
			}
		}
		return argFragment.toString();
	}
}
