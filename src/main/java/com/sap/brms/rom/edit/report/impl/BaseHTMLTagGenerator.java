package com.sap.brms.rom.edit.report.impl;

import com.sap.brms.rom.edit.RulesetInterfaceEntry;

/**
 * This class will give the HTML formatted information for various RuleEditor
 * API classes
 */
public class BaseHTMLTagGenerator {
	/**
	 * Static, so a single value is shared by every caller in the JVM. initBracketsCount resets it
	 * to zero.
	 */
	public static int brackCounts = 0;

	public static void initBracketsCount() {
		brackCounts = 0;
	}

	public static String getKeywordFragment(String keyword) {
		if (keyword == null) {
			keyword = "";
		}
		StringBuffer keyWordFragment = new StringBuffer();
		HTMLTag fontTag = HTMLTag.FONT;
		HTMLTag boldTag = HTMLTag.B;
		keyWordFragment
				.append(fontTag
						.getStartTag("face=\"Verdana, Arial, Helvetica, sans-serif\" color=\"#632100\" size=\"2\""));
		keyWordFragment.append(boldTag.getStartTag(""));
		// Inserted as given, so markup passes through. Escape with escapeHTMLChars first when the
		// text may contain < or >.
		keyWordFragment.append(keyword);
		keyWordFragment.append(boldTag.getEndTag());
		keyWordFragment.append(fontTag.getEndTag());
		// The trailing line separator renders as whitespace in HTML, so a keyword is followed by a
		// space. The value fragments end without one.
		keyWordFragment.append(System.getProperty("line.separator"));
		return keyWordFragment.toString();
	}

	public static String getDynamicValueFragment(String keyword) {
		if (keyword == null) {
			keyword = "";
		}
		StringBuffer keyWordFragment = new StringBuffer();
		HTMLTag fontTag = HTMLTag.FONT;
		keyWordFragment
				.append(fontTag
						.getStartTag("face=\"Verdana, Arial, Helvetica, sans-serif\" color=\"#216363\" size=\"2\""));
		keyWordFragment.append(keyword);
		keyWordFragment.append(fontTag.getEndTag());
		return keyWordFragment.toString();
	}

	public static String getStaticValueFragment(String keyword) {
		if (keyword == null) {
			keyword = "";
		}
		StringBuffer keyWordFragment = new StringBuffer();
		HTMLTag fontTag = HTMLTag.FONT;
		keyWordFragment
				.append(fontTag
						.getStartTag("face=\"Verdana, Arial, Helvetica, sans-serif\" color=\"#636300\" size=\"2\""));
		keyWordFragment.append(keyword);
		keyWordFragment.append(fontTag.getEndTag());
		return keyWordFragment.toString();
	}

	public static String getComparatorFragment(String keyword) {
		if (keyword == null) {
			keyword = "";
		}
		StringBuffer keyWordFragment = new StringBuffer();
		HTMLTag fontTag = HTMLTag.FONT;
		keyWordFragment
				.append(fontTag
						.getStartTag("face=\"Verdana, Arial, Helvetica, sans-serif\" color=\"#ff6300\" size=\"2\""));
		keyWordFragment.append(keyword);
		keyWordFragment.append(fontTag.getEndTag());
		return keyWordFragment.toString();
	}

	/**
	 * Opens html, head and title but closes only title. The head stays open until getBodyTag
	 * closes it, so this must be followed by getBodyTag. For example, header "Rules" gives the
	 * title "Rules Report".
	 */
	public static String getHeaderFragment(String header) {
		if (header == null) {
			header = "";
		}
		StringBuffer headerFragment = new StringBuffer();
		HTMLTag htmlTag = HTMLTag.HTML;
		HTMLTag headTag = HTMLTag.HEAD;
		HTMLTag titleTag = HTMLTag.TITLE;
		headerFragment.append(htmlTag.getStartTag(""));
		headerFragment.append(headTag.getStartTag(""));
		headerFragment.append(titleTag.getStartTag(""));
		headerFragment.append(escapeHTMLChars(header) + " Report");
		headerFragment.append(titleTag.getEndTag());
		return headerFragment.toString();
	}

	/**
	 * Method to write the Page Heading Information i.e., Product Name, Page Name, etc.
	 * @param rsEntry : RulesetInterfaceEntry
	 * @return String representing the formatted Page Heading information
	 */
	public static String getPageHeadingFragment(RulesetInterfaceEntry rsEntry){
		StringBuffer headerFragment = new StringBuffer();
		headerFragment.append(HTMLTag.DIV.getStartTag("id=\"upperblock\""));
		headerFragment.append(HTMLTag.B.getStartTag("class=\"mainHeading1\""));
		headerFragment.append("SAP NetWeaver - BRM ");
		headerFragment.append(HTMLTag.B.getEndTag());
		headerFragment.append("<br/>");
		headerFragment.append(HTMLTag.B.getStartTag("class=\"mainHeading2\""));
		// String.valueOf turns a null ruleset name into the text "null" instead of throwing.
		// rsEntry itself must not be null.
		headerFragment.append(escapeHTMLChars(String.valueOf(rsEntry.getRulesetName())));
		headerFragment.append(HTMLTag.B.getEndTag());
		headerFragment.append(HTMLTag.DIV.getEndTag());
		return headerFragment.toString();
	}
	
	/**
	 * Method to write the Body Tag
	 * 
	 * @return Body Tag
	 */
	public static String getBodyTag() {
		StringBuffer headerFragment = new StringBuffer();
		HTMLTag headTag = HTMLTag.HEAD;
		HTMLTag bodyTag = HTMLTag.BODY;
		headerFragment.append(headTag.getEndTag());
		headerFragment.append(System.getProperty("line.separator"));
		headerFragment.append(bodyTag.getStartTag(""));
		headerFragment.append(System.getProperty("line.separator"));
		return headerFragment.toString();
	}
	
	/**
	 * Method to write the Footer tags of the HTML Report
	 * 
	 * @return Footer tags
	 */
	public static String getFooterFragment() {
		StringBuffer footerFragment = new StringBuffer();
		footerFragment.append(HTMLTag.BODY.getEndTag());
		footerFragment.append(System.getProperty("line.separator"));
		footerFragment.append(HTMLTag.HTML.getEndTag());
		footerFragment.append(System.getProperty("line.separator"));
		return footerFragment.toString();
	}
	
	/**
	 * Writes the label inside the given heading tag (H1 to H6, H5 otherwise)
	 * 
	 * @param label
	 *            the data that needs to be formatted
	 * @param tag
	 *            the heading tag used for the formatting
	 * @return the formatted information
	 */
	public static String getLabelFragment(String label, HTMLTag tag) {
		
		// Any tag outside H1 to H6, including null, falls back to H5.
		if (tag == null
				|| (tag != HTMLTag.H1 && tag != HTMLTag.H2 && 
					tag != HTMLTag.H3 && tag != HTMLTag.H4 && 
					tag != HTMLTag.H5 && tag != HTMLTag.H6)) {
			tag = HTMLTag.H5;
		}
		if (label == null) {
			label = "";
		}
		StringBuffer labelFragment = new StringBuffer();
		HTMLTag fontTag = HTMLTag.FONT;
		labelFragment
		.append(fontTag
				.getStartTag("face=\"Verdana, Arial, Helvetica, sans-serif\" color=\"#632100\" "));
		labelFragment.append(tag.getStartTag(""));
		labelFragment.append(label);
		labelFragment.append(tag.getEndTag());
		labelFragment.append(fontTag.getEndTag());
		labelFragment.append(System.getProperty("line.separator"));
		return labelFragment.toString();
	}

	/**
	 * Writes the label inside the given tag in bold, size 2 and the given
	 * colour
	 * 
	 * @param label
	 *            the data that needs to be formatted
	 * @param tag
	 *            the tag wrapping the label
	 * @param colour
	 *            the font colour
	 * @return the formatted information
	 */
	public static String getLabelFragmentForRowHeading(String label, HTMLTag tag, String colour) {
		if (label == null) {
			label = "";
		}
		// Fixes size "2" and bold for row headings.
		return getLabelFragmentForRowHeading( label, tag, colour, "2", true);
	}

	/**
	 * Writes the label inside the given tag with the given font colour and
	 * size, optionally in bold
	 * 
	 * @param label
	 *            the data that needs to be formatted
	 * @param tag
	 *            the tag wrapping the label
	 * @param colour
	 *            the font colour
	 * @param size
	 *            the font size
	 * @param isBold
	 *            whether the label is wrapped in a STRONG tag
	 * @return the formatted information
	 */
	public static String getLabelFragmentForRowHeading(String label, HTMLTag tag, String colour, String size, boolean isBold) {
		if (label == null) {
			label = "";
		}
		StringBuffer labelFragment = new StringBuffer();
		HTMLTag fontTag = HTMLTag.FONT;
		// Unlike getLabelFragment, there is no fallback here: tag must not be null, or getStartTag
		// throws. colour and size go into the attribute text exactly as given.
		labelFragment
				.append(fontTag
						.getStartTag("face=\" Arial\" size=\"" 
										+ size + "\"" 
										+ " color=\""
										+ colour + "\" "
						));
		if( isBold ){
			labelFragment.append(HTMLTag.STRONG.getStartTag(""));
		}
		labelFragment.append(tag.getStartTag(""));
		labelFragment.append(label);
		labelFragment.append(tag.getEndTag());
		// Closed after the inner tag and under the same flag as the opening, so the elements stay
		// properly nested.
		if( isBold ){
			labelFragment.append(HTMLTag.STRONG.getEndTag());
		}
		labelFragment.append(fontTag.getEndTag());
		labelFragment.append(System.getProperty("line.separator"));
		return labelFragment.toString();
	}

	/**
	 * This will return a named anchor tag for the given text
	 * 
	 * @param text
	 * @return
	 */
	public static String getAnchorFragment(String text) {
		StringBuffer anchorFragment = new StringBuffer();
		HTMLTag anchorTag = HTMLTag.A;
		// text goes into the name attribute unescaped. It must equal the link passed to
		// getHyperLinkFragment for that link to reach this anchor.
		anchorFragment.append(anchorTag.getStartTag("name=\"" + text + "\""));
		anchorFragment.append(anchorTag.getEndTag());
		return anchorFragment.toString();
	}

	/**
	 * this will create/Append a anchor tag with the given test and the
	 * attributes
	 * 
	 * @return
	 */
	public static String getAnchorFragment(String text, String attributes) {
		StringBuffer anchorFragment = new StringBuffer();
		HTMLTag anchorTag = HTMLTag.A;
		anchorFragment.append(anchorTag.getStartTag(attributes));
		anchorFragment.append(text);
		anchorFragment.append(anchorTag.getEndTag());
		return anchorFragment.toString();
	}

	/**
	 * This will create a Hyper Link
	 * 
	 * @param text
	 * @return
	 */
	public static String getHyperLinkFragment(String text) {
		// The same text serves as both the link target and the visible label.
		return getHyperLinkFragment(text, text);
	}

	/**
	 * This will create a Hyper Link
	 * 
	 * @param text
	 * @return
	 */
	public static String getHyperLinkFragment(String link, String text) {
		StringBuffer hyperlinkFragment = new StringBuffer();
		HTMLTag aHrefTag = HTMLTag.A;
		// link is passed without the leading '#', which is added here. For example, link "Top"
		// gives href="#Top", which resolves to getAnchorFragment("Top").
		hyperlinkFragment.append(aHrefTag.getStartTag("href=\"#" + link + "\""));
		hyperlinkFragment.append(text);
		hyperlinkFragment.append(aHrefTag.getEndTag());
		return hyperlinkFragment.toString();
	}

	/**
	 * will write the html code for linktop string in right aligned
	 * 
	 * @return
	 */
	public static String getLinkToTopFragment(int widthPer) {
		StringBuffer linkTopFragment = new StringBuffer();
		linkTopFragment.append(HTMLTag.DIV.getStartTag(
				"align=\"right\""));
		// Resolves only if the page contains an anchor named "Top".
		linkTopFragment.append(getHyperLinkFragment("Top"));
		linkTopFragment.append(HTMLTag.DIV.getEndTag());
		linkTopFragment.append(System.getProperty("line.separator"));
		return linkTopFragment.toString();
	}

	/**
	 * will write the html code for linktop string in the div with id linktoTopDiv
	 * @return
	 */
	public static String getLinkToTopFragment() {
		StringBuffer linkTopFragment = new StringBuffer();
		linkTopFragment.append(HTMLTag.DIV.getStartTag(
				"id=\"linktoTopDiv\""));
		// Resolves only if the page contains an anchor named "Top".
		linkTopFragment.append(getHyperLinkFragment("Top"));
		linkTopFragment.append(HTMLTag.DIV.getEndTag());
		linkTopFragment.append(System.getProperty("line.separator"));
		return linkTopFragment.toString();
	}
	/**
	 * will write the html code for coments in gray color
	 * 
	 * @return
	 */
	public static String getCommentsFragment(String comments) {
		// A null or empty comment becomes a single &nbsp;, so the em and font elements always have
		// content.
		if (comments == null || comments.equals("")) {
			comments = getSpaces(1);
		}
		StringBuffer keyWordFragment = new StringBuffer();
		HTMLTag fontTag = HTMLTag.FONT;
		HTMLTag empTag = HTMLTag.EM;
		keyWordFragment
				.append(fontTag
						.getStartTag("face=\"Verdana, Arial, Helvetica, sans-serif\" color=\"#808080\" size=\"2\""));
		keyWordFragment.append(empTag.getStartTag(""));
		keyWordFragment.append(comments);
		keyWordFragment.append(empTag.getEndTag());
		keyWordFragment.append(fontTag.getEndTag());
		return keyWordFragment.toString();
	}

	/**
	 * will write the html code for text in the given color and size
	 * 
	 * @return
	 */
	public static String getTextFragment(String comments, String color,
			String size) {
		if (comments == null || comments.equals("")) {
			comments = getSpaces(1);
		}
		StringBuffer keyWordFragment = new StringBuffer();
		HTMLTag fontTag = HTMLTag.FONT;
		HTMLTag empTag = HTMLTag.EM;
		keyWordFragment.append(fontTag.getStartTag("face=\" Arial\" color=\""
				+ color + "\" size=\" " + size + "\""));
		keyWordFragment.append(comments);
		keyWordFragment.append(fontTag.getEndTag());
		return keyWordFragment.toString();
	}

	/**
	 * will write the html code for an image with the given location
	 * 
	 * @return
	 */
	public static String getImageFrag(String location) {
		// A null or empty location becomes a single &nbsp; inside the src attribute.
		if (location == null || location.equals("")) {
			location = getSpaces(1);
		}
		StringBuffer keyWordFragment = new StringBuffer();
		HTMLTag imgTag = HTMLTag.IMG;
		keyWordFragment.append(imgTag.getStartTag(" src=\" " + location
				+ "\" /"));
		return keyWordFragment.toString();
	}

	/**
	 * will write the html code for the line seperator
	 * 
	 * @return
	 */
	public static String getLineSeperatorFragment() {
		StringBuffer lineSeperator = new StringBuffer();
		HTMLTag divTag = HTMLTag.DIV;
		lineSeperator.append(divTag.getStartTag(
				"align=\"left\""));
		lineSeperator.append(underScores(StyleSheetConstants.LINE_SEPERATOR));
		lineSeperator.append(divTag.getEndTag());
		lineSeperator.append(System.getProperty("line.separator"));
		return lineSeperator.toString();
	}

	/**
	 * This will return the table raw tag
	 * @return
	 */
	public static String getTableRowFragment() {
		// Opens the row only. The caller closes it with HTMLTag.TR.getEndTag(), as
		// getPLUSSeperator does.
		StringBuffer trFragment = new StringBuffer();
		HTMLTag trTag = HTMLTag.TR;
		trFragment.append(trTag.getStartTag(
				"align=\"left\" valign=\"top\" style=\"word-wrap: break-word\""));
		trFragment.append(System.getProperty("line.separator"));
		return trFragment.toString();
	}

	/**
	 * This will return the table raw tag with border white which will made the border disappear
	 * @return
	 */
	public static String getTableRowFragmentWithoutBorder() {
		StringBuffer trFragment = new StringBuffer();
		HTMLTag trTag = HTMLTag.TR;
		trFragment.append(trTag.getStartTag(
				"align=\"left\" valign=\"top\" bordercolor=\"#FFFFFF\""));
		trFragment.append(System.getProperty("line.separator"));
		return trFragment.toString();
	}
	
	/**
	 * This will return the table header tag
	 * @return
	 */
	public static String getTableHeaderFragment(String keyword) {
		if (keyword == null) {
			keyword = "";
		}
		// Default header attributes, used when the caller supplies none.
		return getTableHeaderFragment(keyword,
				"width=\"100%\" align=\"left\" valign=\"top\"");
	}

	/**
	 * This will return the table header tag
	 * 
	 * @return
	 */
	public static String getTableHeaderFragment(String keyword,
			String attributes) {
		if (keyword == null) {
			keyword = "";
		}
		StringBuffer thFragment = new StringBuffer();
		HTMLTag thTag = HTMLTag.TH;
		thFragment.append(thTag.getStartTag(attributes));
		thFragment.append(keyword);
		thFragment.append(thTag.getEndTag());
		thFragment.append(System.getProperty("line.separator"));
		return thFragment.toString();
	}

	/**
	 * This will return the table data tag with the default attributes
	 * 
	 * @param keyword
	 * @return
	 */
	public static String getTableDataFragment(String keyword) {
		if (keyword == null) {
			keyword = "";
		}
		// Default cell attributes. The two-argument form also adds the inner left-aligned div.
		return getTableDataFragment(keyword, "width=\"100%\" valign=\"top\"");
	}

	/**
	 * The cell content is wrapped in a left-aligned div inside the td. keyword is inserted
	 * unescaped, so callers can pass markup such as the bold plus sign from getPLUSSeperator.
	 */
	public static String getTableDataFragment(String keyword, String attributes) {
		if (keyword == null) {
			keyword = "";
		}
		StringBuffer tableDataFragment = new StringBuffer();
		HTMLTag tdTag = HTMLTag.TD;
		HTMLTag divTag = HTMLTag.DIV;
		tableDataFragment.append(tdTag.getStartTag(attributes));
		tableDataFragment.append(divTag.getStartTag("align=\"left\""));
		tableDataFragment.append(keyword);
		tableDataFragment.append(divTag.getEndTag());
		tableDataFragment.append(tdTag.getEndTag());
		tableDataFragment.append(System.getProperty("line.separator"));
		return tableDataFragment.toString();
	}

	/**
	 * this will return the table tag + width="100%" border="0"
	 * 
	 * @return
	 */
	public static String getStartTable() {
		// Opens the table only. The caller must append the table end tag.
		StringBuffer startTableFrag = new StringBuffer();
		HTMLTag tableTag = HTMLTag.TABLE;
		startTableFrag.append(tableTag.getStartTag(
				"width=\"100%\" border=\"0\""));
		startTableFrag.append(System.getProperty("line.separator"));
		return startTableFrag.toString();
	}

	/**
	 * this will return the table tag
	 * 
	 * @return
	 */
	public static String getStartTable(String attributes) {
		StringBuffer startTableFrag = new StringBuffer();
		HTMLTag tableTag = HTMLTag.TABLE;
		startTableFrag.append(tableTag.getStartTag(attributes));
		startTableFrag.append(System.getProperty("line.separator"));
		return startTableFrag.toString();
	}

	/**
	 * This will return the specified number of UnderScores
	 * 
	 * @param count
	 *            number of under score characters
	 * @return under score separator
	 */
	protected static String underScores(int count) {
		// A count of zero or less returns an empty string.
		String temp = "";
		for (int i = 0; i < count; i++) {
			temp = temp + "_";
		}
		return temp;
	}

	/**
	 * This will return the specify number of blank spaces
	 * 
	 * @param count
	 * @return
	 */
	public static String getSpaces(int count) {
		StringBuffer sb = new StringBuffer();
		// Each space is an &nbsp; entity, so browsers do not collapse repeated spaces. For
		// example, getSpaces(3) renders as three visible spaces.
		String blank = "&nbsp;";
		for (int i = 0; i < count; i++) {
			sb.append(blank);
		}
		return sb.toString();
	}

	/**
	 * This will append the mentioned number of break to the string
	 * 
	 * @param count
	 *            the number of new lines required
	 * @return string contains new lines
	 */
	public static String getBreakFrag(int count) {
		StringBuffer brFrag = new StringBuffer();
		HTMLTag brTag = HTMLTag.BR;
		// A count of zero or less still yields the trailing line separator.
		for (int i = 0; i < count; i++) {
			brFrag.append(brTag.getEndTag());
		}
		brFrag.append(System.getProperty("line.separator"));
		return brFrag.toString();
	}

	public static String getActionLabel(String keyword) {
		if (keyword == null) {
			keyword = "";
		}
		StringBuffer keyWordFragment = new StringBuffer();
		HTMLTag fontTag = HTMLTag.FONT;
		keyWordFragment
				.append(fontTag
						.getStartTag("face=\"Verdana, Arial, Helvetica, sans-serif\" color=\"#632100\" size=\"2\""));
		keyWordFragment.append(keyword);
		keyWordFragment.append(fontTag.getEndTag());
		keyWordFragment.append(System.getProperty("line.separator"));
		return keyWordFragment.toString();
	}

	/**
	 * This method will return a string containing the input "operator"
	 * 
	 * @param operator
	 * @return Operator String
	 */
	public static String getOperatorLabel(String operator) {
		if (operator == null) {
			operator = "";
		}
		StringBuffer operatorFrag = new StringBuffer();
		HTMLTag fontTag = HTMLTag.FONT;
		operatorFrag
				.append(fontTag
						.getStartTag("face=\"Verdana, Arial, Helvetica, sans-serif\"  size=\"2\""));
		operatorFrag.append(getSpaces(1));
		operatorFrag.append(operator);
		operatorFrag.append(getSpaces(1));
		operatorFrag.append(fontTag.getEndTag());
		operatorFrag.append(System.getProperty("line.separator"));
		return operatorFrag.toString();
	}

	/**
	 * This will return a String containing PLUS symbol in the table format
	 * 
	 * @return the formatted string with PLUS symbol
	 */
	public static String getPLUSSeperator() {
		StringBuffer plusSeperatorFrag = new StringBuffer();
		HTMLTag boldTag = HTMLTag.B;
		String plusSep = boldTag.getStartTag("") + "+" + boldTag.getEndTag();
		// Emits a complete row (tr, one td, /tr), so it must be placed inside an already open
		// table.
		plusSeperatorFrag.append(getTableRowFragment());
		plusSeperatorFrag.append(getTableDataFragment(plusSep));
		plusSeperatorFrag.append(HTMLTag.TR.getEndTag());
		return plusSeperatorFrag.toString();
	}

	/**
	 * Opens the div only. The caller appends the DIV end tag. A null attribute string is treated
	 * as empty.
	 */
	public static String getDIVTag(String attributes) {
		if (attributes == null) {
			attributes = "";
		}
		StringBuffer divFrag = new StringBuffer();
		HTMLTag divTag = HTMLTag.DIV;
		divFrag.append(divTag.getStartTag(attributes));
		return divFrag.toString();
	}

	/**
	 * this method will return the HTML TAG DIV with Id
	 * 
	 * @param idName
	 * @return
	 */
	public static String getDIVTagWithID(String idName) {
		if (idName == null) {
			idName = "";
		}
		StringBuffer divFrag = new StringBuffer();
		HTMLTag divTag = HTMLTag.DIV;
		// idName is inserted unescaped, so it must not contain a double quote.
		divFrag.append(divTag.getStartTag("id=\""+ idName + "\""));
		return divFrag.toString();
	}

	/**
	 * method to escape the html characters in a given string
	 * @param string
	 * @return
	 */
	public static String escapeHTMLChars(String string) {
		// Only < and > are replaced; other characters, including &, pass through unchanged. A null
		// argument throws NullPointerException, so callers check for null before calling.
		string = string.replaceAll("<", "&lt;");
		string = string.replaceAll(">", "&gt;");
		return string;
	}

}
