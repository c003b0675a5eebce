/*
 * CSS rule strings for an HTML report laid out as a top strip, a left list and a right content
 * area, plus the bare id and class attribute fragments that refer to those rules. Each id value
 * must match the selector in its rule, for example CSS_ID_LEFTBLOCK "leftblock" and #leftblock, or
 * the styling no longer applies. The class fragments pair the same way with th/td.withWidth25,
 * table.tableForOverview and a.heading1.
 */
package com.sap.brms.rom.edit.report.impl;

public class CSSConstants {

	public static final String CSS_UPPERBLOCK_DIV = "#upperblock {height:8%; width: 95%}";

	/**
	 * Floated left beside #rightblock: the widths 20% + 75% fill the 95% also given to
	 * #upperblock, and this block's 92% height plus the upper block's 8% makes 100%.
	 */
	public static final String CSS_LEFTBLOCK_DIV = "#leftblock {float:left;width: 20%;height:92%;text-align:left;overflow-y:auto;overflow-x:auto;border-color: #FF0000;}";

	/**
	 * The 20px left padding comes on top of the 75% width under the default CSS box model.
	 */
	public static final String CSS_RIGHTBLOCK_DIV = "#rightblock {float:left;width: 75%;height:92%;overflow-x:auto;text-align:left;overflow-y:auto;padding-left:20px;}";

	public static final String CSS_MAINHEADING_UPPERBLOCK = " b.mainHeading1 {font-family: \"Arial\", \"Times New Roman\"; font-style: bold;font-size: 20pt;color: #003366;}";

	public static final String CSS_SUBHEADING_UPPERBLOCK = " b.mainHeading2 {font-family: \"Arial\", \"Times New Roman\"; font-style: bold;font-size: 12pt;color: #000000;}";

	/**
	 * An attribute fragment rather than a rule; the escaped quotes yield type="text/css" verbatim.
	 */
	public static final String CSS_STYLE_TEXT = "type=\"text/css\"";

	/**
	 * Id values from here down to CSS_ID_EVENROWLEFTBLOCK leave out the leading #, which the rule
	 * strings carry.
	 */
	public static final String CSS_ID_SHOWHIDEDIV = "showHideDiv";

	public static final String CSS_ID_BOTTOMBORDER = "divWithBottomBorder";

	public static final String CSS_ID_LINKTOTOP = "linktoTopDiv";

	public static final String CSS_ID_LEFTBLOCK = "leftblock";

	public static final String CSS_ID_RIGHTBLOCK = "rightblock";

	public static final String CSS_ID_OVERVIEWBLOCK = "overviewblock";

	/**
	 * m1, m2 and m3 are matched by the #m1, #m2 and #m3 rules below: a dark heading row, then rows
	 * alternating between #E5EAEF and white.
	 */
	public static final String CSS_ID_HEADINGROWLEFTBLOCK = "m1";

	public static final String CSS_ID_ODDROWLEFTBLOCK = "m2";

	public static final String CSS_ID_EVENROWLEFTBLOCK = "m3";

	public static final String CSS_HASH_SYMBOl = "#";

	public static final String CSS_CLASS_WIDTH25 = "class=\"withWidth25\"";

	public static final String CSS_CLASS_WIDTH75 = "class=\"withWidth75\"";

	public static final String CSS_CLASS_TABLEHEADING = "class=\"tableheading\"";

	/**
	 * Unlike the two class fragments above, these have spaces around =, which HTML attribute
	 * syntax allows.
	 */
	public static final String CSS_CLASS_TABLEFOROVERVIEW = "class = \"tableForOverview\"";

	public static final String CSS_CLASS_TABLEFORDT = "class = \"tableForDT\"";

	public static final String CSS_SHOWHIDE_RIGHTBLOCK_DIV = "#showHideDiv{padding-top:2px;padding-bottom:2px;}";

	public static final String CSS_HEADING_SHOWHIDE_RIGHTBLOCK = "b.te {cursor:pointer;color: #003366;font-style: bold;}";

	public static final String CSS_HEADING_ROW_LEFTBLOCK = "#m1{background-color:#003366; padding-left:5px;padding-top:3px;padding-bottom:3px;}";

	public static final String CSS_ODD_ROW_LEFTBLOCK = "#m2{background-color:#E5EAEF; padding-left:1px;padding-top:1px;padding-bottom:1px;}";

	public static final String CSS_EVEN_ROW_LEFTBLOCK = "#m3{background-color:#FFFFFF;padding-left:1px;padding-top:1px;padding-bottom:1px;}";

	public static final String CSS_TABLEHEADING_RIGHTBLOCK = "a.heading1 {color: #FFFFFF;font-weight:bold;}";

	/**
	 * Hover restores the underline that the plain a rule removes; a:hover is more specific than a,
	 * so it wins whatever order the rules are emitted in.
	 */
	public static final String CSS_TEXT_HOVER = "a:hover {text-decoration: underline;font-weight:bold;}";

	public static final String CSS_TEXT_ACTIVE = "a:active {color: #003366;}";

	public static final String CSS_TABLE_HEADING = "b.tableheading {color: #000000;font-style: bold;}";

	public static final String CSS_OVERVIEWDIV_RIGHTBLOCK = "#overviewblock{background-color:#EEEEEE; border-bottom: 1px solid #000000; padding-bottom:5px;}";

	/**
	 * The 25% and 75% header and cell classes add up to the full width of table.tableForOverview.
	 */
	public static final String CSS_TABLEROWHEADING_WIDTH25 = "th.withWidth25 {font-weight:bold;text-align:left;width:25%;border:1px solid #003366;}";

	public static final String CSS_TABLEROWHEADING_WIDTH75 = "th.withWidth75 {font-weight:bold;text-align:left;width:75%;border:1px solid #003366;}";

	public static final String CSS_TABLEROW_WIDTH75 = "td.withWidth75 {text-align:left;border:1px solid #003366;width:75% }";

	public static final String CSS_TABLEROW_WIDTH25 = "td.withWidth25 {text-align:left;border:1px solid #003366;width:25% }";

	public static final String CSS_TABLEFOROVERVIEW = "table.tableForOverview{width:100%; border-collapse:collapse;border:1px solid #003366;background-color:#FFFFFF}";

	/**
	 * table-layout:fixed sizes columns from the table and its first row rather than from cell
	 * contents.
	 */
	public static final String CSS_TABLEFORDT = "table.tableForDT{border:0;valign:top;table-layout:fixed;font-family:Arial;font-size:10}";

	public static final String CSS_DEFAULT_TEXT_TYPE_A = "a {color: #000000;text-decoration: none}";

	public static final String CSS_TEXT_CLASS_HEADING_A = "class =\"heading1\"";

	public static final String CSS_TEXT_NAME_TOP = "name=\"Top\"";

	public static final String CSS_LINKTOTOP_DIV = "#linktoTopDiv{text-align:right;padding-right:15px;}";

	/**
	 * The two concatenated literals form one compile-time constant, identical to a single string.
	 */
	public static final String CSS_BOTTOMBORDER_DIV = "#divWithBottomBorder{padding-bottom:5px; padding-top:5px; " + "border-bottom: 1px solid #000000;}";


	public static final String CSS_PRINT_BUTTON =   " .printButton {float: right;text-align: right; margin-right: 30px;padding-right: 30px}";
}
