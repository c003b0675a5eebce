/*
 * Helpers for spreadsheet cell addressing and for parsing In / Not In value lists against
 * enumerated aliases. Column numbers convert to and from letters in base 26 without a zero digit,
 * where A is 1 and Z is 26; cell ids and merge ranges are built on that conversion. The enum
 * helpers split a cell value after an In or Not In prefix and check each piece against alias
 * holders by exact name.
 */
package com.sap.brms.rom.edit.exim.impl;

import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.impl.IVocabulary;
import com.sap.ndb.rules.alias.BaseAlias;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExImUtil {
	/**
	 * The trailing space belongs to the prefix, so "Inside" is not taken as an operator, and
	 * matching is case-sensitive.
	 */
	public static final String NOT_IN = "Not In ";
	public static final String IN = "In ";

	public static String getNSAttributeWithPrefix(String prefix) {
		return "xmlns:" + prefix;
	}

	/**
	 * Column letters come first, then the row: row 3, column 28 gives AB3.
	 */
	public static String getSpreadsheetCellId(int row, int column) {
		String col = convertColumnNumberToChars(column);
		return col + row;
	}

	private static String convertColumnNumberToChars(int i) {
		if (i < 0) {
			throw new UnsupportedOperationException("Converted number must be greater than zero.");
		}

		/**
		 * Up to 26 the column is a single letter; beyond that it is built
		 * from base-26 digits where 'A' stands for 1 and 'Z' for 26.
		 */
		if (i <= 26) {
			char c = (char) (64 + i);
			return String.valueOf(c);
		} else {
			List<Integer> remainderList = new ArrayList<Integer>();
			int divisor = 26;
			int dividend = i;
			int remainder;
			int quotient = 0;

			// Trace for 52: quotient 2, remainder 0, which becomes 26 with quotient 1; then 1
			// gives remainder 1. The digits 1, 26 read AZ, and the zero-remainder adjustment is
			// what produces the Z.
			do {
				quotient = dividend / divisor;
				remainder = dividend - (divisor * quotient);
				if (remainder == 0) {
					remainder = 26;
					quotient--;
				}

				remainderList.add(0, remainder);
				dividend = quotient;
			} while (quotient > 0);

			StringBuffer sb = new StringBuffer();
			for (Integer columnNumber : remainderList) {
				char c = (char) (64 + columnNumber);
				sb.append(c);
			}
			return sb.toString();
		}

	}

	public static int convertStringToColumnNumber(String column) {
		if (column == null || "".equals(column))
			return -1;
		// The English locale keeps upper-casing independent of the default locale; AB then folds
		// to 1*26+2 = 28.
		column = column.toUpperCase(Locale.ENGLISH);
		int index = 0;
		char[] chars = column.toCharArray();
		for (char ch : chars) {
			int charNo = ch - 64;
			index = index * 26 + charNo;
		}

		return index;

	}

	/**
	 * For example, (1,1,2,3) yields A1:C2.
	 */
	public static String getMergeCellRange(int startRow, int startCol, int endRow, int endCol) {
		String startCell = getSpreadsheetCellId(startRow, startCol);
		String endCell = getSpreadsheetCellId(endRow, endCol);
		return startCell + ":" + endCell;
	}

	public static boolean hasInNotInOperator( String value) {
		if ((value.startsWith(NOT_IN)|| value.startsWith(IN))) {
			return true;
		}
		return false;
	}
	
	public static boolean isEnumAliasExist(String value, IAliasHolder[] choicesOfEnum) {
		for (IAliasHolder aholder : choicesOfEnum) {
			if (value.equals(aholder.getAliasName())) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isEnumWithInNotInExist(String[] extractedValues, IAliasHolder[] choicesOfEnum) {
		if (extractedValues == null) {
			return false;
		}
		// Every trimmed piece must name an alias, so an empty array counts as all present.
		for (String enumValue : extractedValues) {
			if (!isEnumAliasExist(enumValue.trim(), choicesOfEnum)) {
				return false;
			}
		}
		return true;
	}
	
	public static BaseAlias getEnumAlias(IVocabulary vocab, DataTypeEntry dataType, String value) {
		EnumeratedDataEntry[] data = dataType.getEnumeratedDatas();
		BaseAlias alias = null;
		for (EnumeratedDataEntry eData : data) {
			if (eData.getAlias().getAliasName(null).equals(value)) {
				alias = eData.getAlias();
				return alias;
			}
		}
		return null;
	}
	
	public static IAliasHolder getEnumAliasHolder(String value, IAliasHolder[] choicesOfEnum) {
		for (IAliasHolder aHolder : choicesOfEnum) {
			if (value.equals(aHolder.getAliasName())) {
				return aHolder;
			}
		}
		return null;
	}
	

	public static String[] getExtractedValues(String value) {
		value = value.trim();
		if (value.startsWith(NOT_IN)) {
			int beginIndex = value.indexOf(NOT_IN) + NOT_IN.length();
			value = value.substring(beginIndex);
		} else if (value.startsWith(IN)) {
			int beginIndex = value.indexOf(IN) + IN.length();
			value = value.substring(beginIndex);
		} else {
			return new String[] { value };
		}
		value = value.trim();
		// Pieces are not trimmed: "In A; B" yields "A" and " B", so callers trim each one, as
		// isEnumWithInNotInExist does.
		String[] values = value.split(";");
		return values;
	}

}
