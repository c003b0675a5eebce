package com.sap.brms.rom.edit.report.impl;

/**
 * The HTML elements the report generators write. Each constant gives the start tag, with the
 * attribute text placed as given, and the end tag of its element.
 */
public enum HTMLTag {
	A("a"), B("b"), BODY("body"), BR("br"), DIV("div"), EM("em"), FONT("font"), H1("h1"), H2("h2"), H3("h3"), H4(
			"h4"), H5("h5"), H6("h6"), HEAD("head"), HTML("html"), IMG("img"), LI("li"), P("p"), SPAN("span"), STRONG(
			"strong"), STYLE("style"), TABLE("table"), TD("td"), TH("th"), TITLE("title"), TR("tr");

	private final String name;

	private HTMLTag(String name) {
		this.name = name;
	}

	/**
	 * @param attributes
	 *            attribute text of the start tag, e.g. <code>class="x"</code>; null or "" gives a
	 *            start tag without attributes
	 * @return the start tag, e.g. <code>&lt;td class="x"&gt;</code>
	 */
	public String getStartTag(String attributes) {
		if (attributes == null || attributes.length() == 0) {
			return "<" + name + ">";
		}
		return "<" + name + " " + attributes + ">";
	}

	/**
	 * @return the end tag, e.g. <code>&lt;/td&gt;</code>
	 */
	public String getEndTag() {
		return "</" + name + ">";
	}
}
