package com.sap.brms.rom.edit.exim.builder;

public class AdditionalEntryBuildHelper {
	
	
	/**
	 * Replaces the line feed escape sequences used in Excel spreadsheets with real carriage return and line feed characters
	 * 
	 * @param inputString String input where the escape sequences have to be replaced
	 * @return new String with the replaced escape sequences
	 */
	public static String preProcessExcelLineFeeds(String inputString){
		String returnString = inputString;
		// Null and empty input are returned unchanged.
		if (inputString != null && !inputString.isEmpty()){
			// For example, "a_x000D__x000A_b" becomes "a\r\nb".
			returnString = returnString.replaceAll("&#x000D;", "\r");
			returnString = returnString.replaceAll("_x000D_", "\r");
			returnString = returnString.replaceAll("&#x000A;", "\n");
			returnString = returnString.replaceAll("_x000A_", "\n");	
		}
		return returnString;
	}
	
	
	

}
