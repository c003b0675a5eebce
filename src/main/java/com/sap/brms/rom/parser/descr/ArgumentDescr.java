package com.sap.brms.rom.parser.descr;

import java.util.List;

/**
 * One argument of an alias call: the expressions it is made of and its entry text, which
 * DescriptorFactory stores wrapped in parentheses.
 */
public class ArgumentDescr {

	private List<ExpressionDescr> expressionEntries = null;

	private String entry = null;

	public List<ExpressionDescr> getExpressionEntries() {
		return expressionEntries;
	}

	public void setExpressions(List<ExpressionDescr> expressionEntries) {
		this.expressionEntries = expressionEntries;
	}

	public String getEntry() {
		return entry;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}
}
