package com.sap.brms.rom.edit.report.impl;

/**
 * 
 * Stylesheet constants used for the HTML report
 */
public class StyleSheetConstants {

	/** Constants for different column names and section titles */
	private static String LEFT_DIV_ID = "fixed_div";
	public static String Ruleset_Overview_CSS = "RulesetOverview";

	public static final int LINE_SEPERATOR = 109;
	public static final String FIXED_DEFS_HEADER = "Fixed Definitions :";

	public static final String RULES_HEADER = "Rules";
	/**
	 * This prefix ends with the same "+" as PLUS_SEPERATOR.
	 */
	public static final String RULES_HYPERLINK = "Rule+"; // used for creating
															// anchor as well
															// as anchor
															// reference

	public static final String PRIORITY_HEADER = "Priority";
	public static final String OVERRIDES_HEADER = "Overrides";
	public static final String COMMENTS_HEADER = "Documentation";
	/**
	 * The trailing space is part of the value, so any text comparison against it must include the
	 * space.
	 */
	public static final String DEF_HEADER = "Definitions ";
	/**
	 * DT_HEADER_SHOWHIDE and DT_ANCHOR are both set from this constant. Changing this text changes
	 * the anchor name, the anchor reference and the show/hide call together.
	 */
	public static final String DT_HEADER = "DecisionTables"; // used for
																// creating
																// anchor as well
																// as anchor
																// reference
	public static final String DT_HEADER_SHOWHIDE = DT_HEADER; // used for
																// creating
																// Show /Hide on
																// Java script
																// call
	public static final String DT_ANCHOR = DT_HEADER;

	/**
	 * This follows the same prefix form as RULES_HYPERLINK, ending in "+".
	 */
	public static final String DT_HYPERLINK = "DT+";
	public static final String RULESCRIPT_HEADER = "RuleScripts";
	public static final String RULESCRIPT_HYPERLINK = "RuleScript+";
	public static final String FLOW_HEADER = "Flows";
	public static final String FLOW_HYPERLINK = "Flow+";

	/**
	 * This has the same text as RS_OVERVIEW_HEADER, but the two are separate constants, so
	 * changing one does not change the other.
	 */
	public static final String RULESET_GEN_INFO = "Ruleset General Information";

	public static final String VAR_DEFS_HEADER = "Variable Definitions :";

	/**
	 * This label opens a bracket and ends with "= ", so the value and the closing "]" have to be
	 * appended after it.
	 */
	public static final String ASSERT_OBJECT_TOGGLE = "[ Add asserted object to return list = ";
	/**
	 * Like ASSERT_OBJECT_TOGGLE, the bracket is left open for the value and the closing "]".
	 */
	public static final String EXECUTE_OBJECT_TOGGLE = "[ Stop execution on error = ";

	public static final String PLUS_SEPERATOR = "+";
	public static final String HTML_SPACE = "&nbsp";
	public static final int NO_SPACES_COND_ENTRY = 4;

	/** Report track -- Overview page titles */
	public static final String SHARED_RESOURCES_HEADER = "Shared Resources Section :";
	public static final String RULE_SUMMARY_HEADER = "Rule Summary Section :";
	public static final String DT_SUMMARY_HEADER = "Decision Table Summary Section :";
	public static final String RULESCRIPT_SUMMARY_HEADER = "RuleScript Summary Section :";
	public static final String FLOWRULESET_NAME = "FlowRuleset Name";
	public static final String RULESET_NAME = "Ruleset Name";
	public static final String REUSABLERULESET_NAME = "ReusableRuleset Name";
	public static final String RULESET_DESCRIPTION = "Description";
	public static final String PROJECT_LOCATION = "Project Located in";
	/**
	 * In SimpleDateFormat pattern syntax, dd and MM are zero-padded to two digits and yyyy is the
	 * full year.
	 */
	public static final String DAY_DATE_FORMAT = "dd.MM.yyyy";
	public static final String REPORT_TIME = "Time: ";
	/**
	 * In SimpleDateFormat pattern syntax, HH is the 24-hour clock, 00 to 23, so no AM/PM marker is
	 * needed.
	 */
	public static final String TIME_FORMAT = "HH:mm:ss";
	/**
	 * In SimpleDateFormat pattern syntax, EEE is the short day name, and its text depends on the
	 * locale of the formatter.
	 */
	public static final String DAY_FORMAT = "EEE";
	public static final String REPORT_GENERATED_DATE = "Report Generated on date:";
	public static final String NUMBER_RULES = "Number of Rules:";
	public static final String NUMBER_DT = "Number of DecisionTables:";
	public static final String NUMBER_RULESCRIPTS = "Number of RuleScripts:";
	public static final String NUMBER_FLOWS = "Number of Flows:";
	public static final String FLOW_SUMMARY_HEADER = "Flow Summary Section :";

	/*
	 * Style tags which describe style for cells and rows
	 */
	/** Use for cells with width 25% */
	public static final String TD_WIDTH_25 = "width=\"25%\" "
			+ "valign=\"top\"";
	/** Use for cells with width 10% */
	public static final String TD_WIDTH_10 = "width=\"10%\" "
			+ "valign=\"top\"";
	/** Use for cells with width 30% */
	public static final String TD_WIDTH_30 = "width=\"30%\" "
			+ "valign=\"top\"";
	/** Use for cells with width 30% */
	public static final String TD_WIDTH_40 = "width=\"30%\" "
			+ "valign=\"top\"";
	/** width 30%; blue background; valign top */
	public static final String TH_WIDTH_30_BGCOLOUR_HEADING = "width=\"30%\" "
			+ "valign=\"top\" bgcolor=\"#003366\"";
	/** width 30%; light blue-grey background; valign top */
	public static final String TH_WIDTH_30_BGCOLOUR_DARK = "width=\"30%\" "
			+ "valign=\"top\" bgcolor=\"#E5EAEF\"";
	/** width 30%; white background; valign top */
	public static final String TH_WIDTH_30_BGCOLOUR_LIGHT = "width=\"30%\" "
			+ "valign=\"top\" bgcolor=\"#FFFFFF\"";
	/** width 30%; grey background; valign top */
	public static final String TH_WIDTH_30_BGCOLOUR_MAINSECTION = "width=\"30%\" "
			+ "valign=\"top\" bgcolor=\"#EEEEEE\"";
	/** Use for header cell spanning two columns */
	public static final String TD_WIDTH_100_COLSPAN2 = "colspan=\"2\" "
			+ "valign=\"top\"";
	/** Use for cell with 70% width */
	public static final String TD_WIDTH_70 = "width=\"70%\" "
			+ "align=\"left\" valign=\"top\"";
	/** Use for cells with no width */
	public static final String TD_NO_WIDTH = "align=\"left\" "
			+ "valign=\"top\"";
	/** Use for table with 100% width; valign top; without border */
	public static final String TABLE_WIDTH_100_NOBORDER = "width=\"100%\" "
			+ "valign=\"top\" border=\"0\" ";
	/** Use for table with 100% width; valign top; border; white background */
	public static final String TABLE_WIDTH_100_BG_WHITE_ = "width=\"100%\" "
			+ "valign=\"top\" border=\"1\" bgcolor=\"#FFFFFF\" "
			+ "bordercolor=\"#003366\" cellspacing=\"0\"";
	/** Use for table with 70% width; valign top; border */
	public static final String TABLE_WIDTH_70 = "width=\"70%\" "
			+ "valign=\"top\" border=\"1\" ";

	/** Use for table with 70% width; valign top; without border */
	public static final String TABLE_WIDTH_70_NOBORDER = "width=\"70%\" "
			+ "valign=\"top\" border=\"0\" ";

	public static final String TOP = "Top";
	public static final String TOP_DIV_CSS = "align=\"right\"";
	/**
	 * Division attributes for formatting the particular divisions on the Report
	 * HTML page
	 */
	/**
	 * Use for the heading of the left hand side tree
	 */
	public static final String RS_PAGEHEADING_SAP_DIV_STYLE = "face=\" Arial\" "
			+ "color=\"#003366\" size=\"5\"";

	/** Use FOR THE HEADING OF THE SECOND DIV -- REPORT */
	public static final String RS_PAGEHEADING_REPORT_DIV_STYLE = "face=\" Arial\" color=\"#000000\" size=\"3\"";
	/** header for RULESET GENERAL INFORMATION */
	public static final String RS_OVERVIEW_HEADER = "Ruleset General Information";

	/** Use FOR THE CONTENT OF THE ENTRIES IN THE HTML PAGE */
	public static final String FONT_ATTRIBUTES_FOR_ENTRIES = " face=\"Arial\" "
			+ "color=\"#000000\" size=\"2\" ";

	/** Use FOR LEFT hand side DIVISION (TREE FORMAT) */
	public static final String RS_TREE_DIV_STYLE = "class=\""
			+ LEFT_DIV_ID
			+ "\"";

	/** Use FOR right hand side DIVISION (REPORT FORMAT) */
	public static final String RS_MAIN_REPORT_DIV_STYLE = "style=\"left:316px; top:85px; width:100%; height:100%;\"";

	/** Use to ADD PRINT BUTTON */
	public static final String PRINT_BUTTON = "class=\"printButton\"><input type=\"button\" value=\"Print\" onClick="
			+ "\"getPrint('upperblock','rightblock');\"/";

	/** background of Conditions header */
	public static final String RGB_CON_HEADER = "'#DBD5BF'";
	/** background of Conditions values */
	public static final String RGB_CON_VALUES = "'#E2EBF1'";
	/** background of action header */
	public static final String RGB_ACTION_HEADER = "'#F3E9BE'";
	/** background of actions values */
	public static final String RGB_ACTION_VALUES = "'#EDF4F8'";

	/** Use FOR FIXED div style /attributes */
	public static final String FIXED_DIV_STYLE = "<style type=\"text/css\">"
			+ "html, body {margin: 0;background-color: white;}"
			+ "body {padding-left: 316px;}"
			+ "div."
			+ LEFT_DIV_ID
			+ "{"
			+ "position:fixed; left:5px; top:10px; width:300px; height:100%; }"
			+ "</style>";

	/**
	 * Use to give internet explorer 6 behavior so that elements with fixed
	 * position behave properly on the page
	 */
	public static final String IE6_DIV_STYLE_HACK = "<!--[if lte IE 6]>"
			+ "<style type=\"text/css\">"
			+ "html, body\t{ height: 100%;\toverflow: auto;\t} "
			+ "div."
			+ LEFT_DIV_ID
			+ "{position: absolute; }"
			+ " " + "</style> " + "<![endif]-->";

	/** Script tags */
	public static final String SCRIPT_START_TAG = "<script type=\"text/javascript\">";
	public static final String SCRIPT_END_TAG = "</script>";
	/**
	 * This opens an HTML comment around the script body, so it must come after SCRIPT_START_TAG
	 * and be closed by SCRIPT_END_CONSTANT.
	 */
	public static final String SCRIPT_START_CONSTANT = "<!--";
	/**
	 * This closes the comment opened by SCRIPT_START_CONSTANT and must come before SCRIPT_END_TAG.
	 */
	public static final String SCRIPT_END_CONSTANT = "-->";

	/** Use FOR Show / Hide of a DIV with a toggle anchor */
	public static final String SHOW_HIDE_DIV_SCRIPT = "function switchMenu(obj,obj1) {"
			+ "var el = document.getElementById(obj);"
			+ "if ( el.style.display != \"none\" ) {el.style.display = 'none';}"
			+ "else {el.style.display = 'inline';}"
			+ " var e2=document.getElementById(obj1);"
			+ "if(e2.innerHTML!=\"[ + ]\"){e2.innerHTML=\"[ + ]\";}"
			+ "else{e2.innerHTML=\"[--]\";}}";

	/** Use FOR Show / Hide DIV script */
	public static final String SHOW_HIDE_DIV_SCRIPT2 = "function showHide(EL,PM)"
			+ "{"
			+ "ELpntr=document.getElementById(EL);"
			+ "if (ELpntr.style.display=='none')"
			+ "{"
			+ "document.getElementById(PM).innerHTML='[-]';"
			+ "ELpntr.style.display='block';"
			+ "}"
			+ "else"
			+ "{"
			+ "document.getElementById(PM).innerHTML='[+]';"
			+ "ELpntr.style.display='none';" + "}" + "}";

	/**
	 * Use FOR Show / Hide DIV script
	 */
	public static final String SHOW_HIDE_DIV_SCRIPT3 = "function showHide(EL,PM)"
			+ " { "
			+ "ELpntr=document.getElementById(EL);"
			+ "if (ELpntr.style.display=='none')"
			+ "{"
			+ "document.getElementById(PM).innerHTML='[-]';"
			+ " ELpntr.style.display='block';"
			+ "}"
			+ "else {"
			+ "document.getElementById(PM).innerHTML='[+]';"
			+ "ELpntr.style.display='none';"
			+ "}"
			+ "}";

	/**
	 * Use FOR Print preview script
	 */
	public static final String PRINT_PREVIEW_FUNCTION = "function getPrint(print_area1,print_area2){\n"
			+ "var pp = window.open();\n"
			+ "pp.document.writeln('<HTML><HEAD><title>"
			+ "Print Preview</title>')\n"
			+ "pp.document.writeln('"
			+ "<style type=\"text/css\">"
			+ "#upperblock {height:8%; width: 95%}"
			+ "#rightblock {float:left;width: 75%;height:92%;overflow-x:auto;"
			+ "text-align:left;overflow-y:auto;padding-left:20px;}"
			+ " b.mainHeading1 {font-family: \"Arial\", \"Times New Roman\";"
			+ " font-style: bold;"
			+ "font-size: 20pt;"
			+ "color: #003366;"
			+ "} b.mainHeading2 {font-family: \"Arial\", \"Times New Roman\";"
			+ " font-style: bold;font-size: 12pt;"
			+ "color: #000000;"
			+ "}"
			
			+ "b.te {cursor:pointer;color: #003366;font-style: bold;}"
			+ "a.heading1 {color: #FFFFFF;font-weight:bold;}"
			+ "a:hover {text-decoration: underline;font-weight:bold;}"
			+ "a:active {color: #003366;}"
			+ "#overviewblock{background-color:#EEEEEE; border-bottom: 1px "
			+ "solid #000000; padding-bottom:5px;}"
			+ "th.withWidth25 {"
			+ "font-weight:bold;text-align:left;width:25%;border:1px solid "
			+ "#003366;}"
			+ "th.withWidth75 {"
			+ "font-weight:bold;text-align:left;width:75%;border:1px solid "
			+ "#003366;}"
			+ "td.withWidth75 {text-align:left;border:1px solid #003366;width:75% }"
			+ "td.withWidth25 {text-align:left;border:1px solid #003366;width:25% }"
			+ "table.tableForOverview{width:100%; border-collapse:collapse;"
			+ "border:1px solid #003366;background-color:#FFFFFF}"
			+ "#linktoTopDiv{text-align:right;padding-right:15px;}"
			+ "#divWithBottomBorder{padding-bottom:5px; padding-top:5px; "
			+ "border-bottom: 1px solid #000000;}"

			+ "b.tableheading {color: #000000;font-style: bold;}"
			+ "a {color: #000000;text-decoration: none}"
			+ "table.tableForDT{border:0;valign:top;"
			+ "table-layout:fixed;font-family:Arial;font-size:10}"
			+ "</style>')\n"
			+ "pp.document.writeln('"
			+ "<LINK href=Styles.css type=\"text/css\" rel=\"stylesheet\">')\n"
			+ "pp.document.writeln('<LINK href=PrintStyle.css ' +"
			+ " 'type=\"text/css\" rel=\"stylesheet\" media=\"print\">')\n"
			+ "pp.document.writeln('<base target=\"_self\"></HEAD>')\n"
			+ "pp.document.writeln('<body MS_POSITIONING=\"GridLayout\" bottomMargin=\"0\"');\n"
			+ "pp.document.writeln(' leftMargin=\"5\" topMargin=\"2\" rightMargin=\"0\">');\n"
			+ "pp.document.writeln('<form method=\"post\">');\n"
			+ "pp.document.writeln(document.getElementById(print_area1).innerHTML);\n"
			+ "pp.document.writeln('</br></br></br>');\n"
			+ "pp.document.writeln(document.getElementById(print_area2).innerHTML);\n"
			+ "pp.document.writeln('</form></body></HTML>');" + "}";

	/**
	 * Builds the attribute text for an anchor that shows or hides a div through switchMenu from
	 * SHOW_HIDE_DIV_SCRIPT, so that script has to be on the same page. Both IDs are inserted as
	 * they are, inside double quotes and, for onclick, also inside single quotes, so they must not
	 * contain either quote character. For example, ("a1", "d1") gives:
	 * style="color:003366;cursor:pointer;" id="a1" name="a1" onclick="switchMenu('d1','a1');"
	 */
	public static final String getAnchorShowHideAttribute(String anchorID,
			String divID) {

		StringBuffer anchorAttr = new StringBuffer();
		anchorAttr.append("style=\"color:003366;cursor:pointer;\"");
		// switchMenu finds the anchor with getElementById, so the id has to equal the anchorID
		// passed as its second argument.
		anchorAttr.append(" id=\"" + anchorID + "\"");
		// The same value is also set as name, so the anchor can act as a named target for "#"
		// links.
		anchorAttr.append(" name=\"" + anchorID + "\"");
		// The div ID goes first and the anchor ID second, matching switchMenu(obj, obj1). obj is
		// the element whose display is toggled and obj1 is the element whose text flips between "[
		// + ]" and "[--]". Swapping them would hide the anchor instead of the div.
		anchorAttr.append(" onclick=\"switchMenu('");
		anchorAttr.append(divID);
		anchorAttr.append("','");
		anchorAttr.append(anchorID);
		anchorAttr.append("');\"");

		// The result has no leading or trailing space, so the caller must add one before any other
		// attribute it writes next to this one.
		return anchorAttr.toString();
	}

}
