package com.sap.brms.rom.edit.exim.impl;

import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.EnumeratedDataEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.ProjectEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Class which has common methods to convert spread sheet row/column indexes to excel row/column
 * IDs.
 */
public class ExImUtil {

  public static final String NOT_IN = "Not In ";
  public static final String IN = "In ";

  /**
   * Method to get the "xmlns:" attribute with given prefix.
   * 
   * @param prefix prefix to be used to build the "xmlns"
   * @return the name of "xmlns" attribute with given prefix
   */
  public static String getNSAttributeWithPrefix(String prefix) {
    // For example, "r" gives "xmlns:r".
    return "xmlns:" + prefix;
  }

  /**
   * Method to get the spreadsheet cell Id
   * 
   * @param row row index
   * @param column column index
   * @return the cell Id
   */
  public static String getSpreadsheetCellId(int row, int column) {
    // Letters first, then the row, e.g. row 3, column 28 gives "AB3".
    String col = convertColumnNumberToChars(column);
    return col + row;
  }

  /**
   * Method which converts column number to spreadsheet column string. Mapping will be
   * 
   * <pre>
   * 1 -> A 
   * 2 -> B 
   * ...
   * 26 -> Z 
   * 27 -> AA 
   * 28 -> AB
   * ...
   * 52 -> AZ 
   * ...
   * 703 -> AAA 
   * 704 -> AAB
   * </pre>
   * 
   * @param i column number
   * @return converted column Id
   */
  private static String convertColumnNumberToChars(int i) {
    if (i < 0) {
      throw new UnsupportedOperationException("Converted number must be greater than zero.");
    }
    if (i <= 26) {
      // 1 maps to 'A' and 26 maps to 'Z'.
      char c = (char) ('A' + i - 1);
      return String.valueOf(c);
    }

    // If the number is greater than 26 convert the number to list of remainders.
    List<Integer> remainderList = new ArrayList<Integer>();
    int divisor = 26;
    int dividend = i;
    int remainder;
    int quotient = 0;
    // This is bijective base 26 with no zero digit. A remainder of 0 becomes 26 ('Z') and borrows
    // 1 from the quotient. For 52: 52/26 = 2 r 0, which becomes 26 with quotient 1, and then 1
    // gives "AZ". For 703: 27 r 1, then 1 r 1, then 0 r 1 gives "AAA".
    do {
      quotient = dividend / divisor;
      remainder = dividend - (divisor * quotient);
      if (remainder == 0) {
        remainder = 26;
        quotient--;
      }

      // Digits are produced least significant first, so each one is inserted at the front.
      remainderList.add(0, remainder);
      dividend = quotient;
      if (quotient <= 0) {
        break;
      }
    } while (true);
    // now convert them to the characters, apply A for 1, B for 2 .. ,Z for 26
    StringBuffer sb = new StringBuffer();
    for (int in : remainderList) {
      char c = (char) ('A' + in - 1);
      sb.append(c);
    }
    return sb.toString();
  }

  /**
   * Method which converts column string to column Number. Mapping will be
   * 
   * <pre>
   * A -> 1 
   * B -> 2 
   * ...
   * Z -> 26 
   * AA -> 27 
   * AB -> 28
   * ...
   * AZ -> 52 
   * ...
   * AAA -> 703 
   * AAB -> 704
   * </pre>
   * 
   * @param column
   * @return converted column number
   */
  public static int convertStringToColumnNumber(String column) {
    // Null or empty input gives -1.
    if (column == null || "".equals(column)) {
      return -1;
    }
    // The English locale keeps upper-casing independent of the default locale, so "ab" and "AB"
    // both give 28.
    String st = column.toUpperCase(Locale.ENGLISH);
    int index = 0;
    int i = 0;
    for (char c : st.toCharArray()) {
      // Horner evaluation: "AB" gives 1*26 + 2 = 28. Characters outside A-Z are not checked.
      int charNo = (c - 'A') + 1;
      index *= 26;
      index += charNo;
      i++;
    }
    return index;
  }

  /**
   * For the given startRow, startColumn and endRow, endColumn method return the excel range
   * expression.
   * 
   * @param startRow start row index
   * @param startCol start column index
   * @param endRow end row index
   * @param endCol end column index
   * @return excel range expression as String
   */
  public static String getMergeCellRange(int startRow, int startCol, int endRow, int endCol) {
    String startCell = getSpreadsheetCellId(startRow, startCol);
    String endCell = getSpreadsheetCellId(endRow, endCol);
    // For example, (1, 1, 2, 3) gives "A1:C2".
    return (startCell + ":" + endCell);
  }

  /**
   * Method which checks whether enum list value has "Not In " or "In " operators.
   * 
   * @param value list of the enum alias values
   * @return true if enum list has "Not In " or "In " operators
   */
  public static boolean hasInNotInOperator(String value) {
    // Both prefixes include the trailing space and the match is case-sensitive, so "In" alone or
    // "in A" is not matched.
    if (value.startsWith(NOT_IN) || value.startsWith(IN)) {
      return true;
    }
    return false;

  }

  /**
   * Checks whether given enum alias is present in choice values.
   * 
   * @param value enum alias value
   * @param choicesOfEnum enum choice values
   * @return true if enum alias is present in choice values
   */
  public static boolean isEnumAliasExist(String value, IAliasHolder[] choicesOfEnum) {
    for (IAliasHolder aholder : choicesOfEnum) {
      if (value.equals(aholder.getAliasName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Method which checks whether enum list values with "Not In " or "In " operators are valid or
   * not.
   * 
   * @param extractedValues list of enum alias values
   * @param choicesOfEnum list of all possible values of the enum.
   * @return true if every extracted value is one of the enum choices
   */
  public static boolean isEnumWithInNotInExist(String[] extractedValues,
      IAliasHolder[] choicesOfEnum) {
    // Null gives false. An empty array gives true.
    if (extractedValues == null) {
      return false;
    }

    for (String enumValue : extractedValues) {
      // Values are trimmed here because getExtractedValues keeps the spaces around ";" separators.
      if (!ExImUtil.isEnumAliasExist(enumValue.trim(), choicesOfEnum)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns enum alias present in project entry.
   * 
   * @param prjE
   * @param dataType enum data type entry.
   * @param value enum alias value
   * @return BaseAlias object
   */
  public static BaseAlias getEnumAlias(ProjectEntry prjE, DataTypeEntry dataType, String value) {
    EnumeratedDataEntry[] data = dataType.getEnumeratedDatas();
    BaseAlias alias = null;
    for (EnumeratedDataEntry eData : data) {
      // Names are compared in the project's viewing locale. Returns null when nothing matches.
      if (eData.getAlias().getAliasName(prjE.getViewingLocale()).equals(value)) {
        alias = eData.getAlias();
        break;
      }
    }
    return alias;
  }

  /**
   * 
   * @param value
   * @param choicesOfEnum
   * @return IAliasHolder object which matches the value. Returns null if no alias holder is found
   */
  public static IAliasHolder getEnumAliasHolder(String value, IAliasHolder[] choicesOfEnum) {
    for (IAliasHolder aHolder : choicesOfEnum) {
      if (value.equals(aHolder.getAliasName())) {
        return aHolder;
      }
    }
    return null;
  }

  /**
   * Extracts the individual enum alias values from input string containing either "In" or "Not In"
   * operands.
   * 
   * @param value
   * @return array of enum alias values
   */
  public static String[] getExtractedValues(String value) {
    value = value.trim();

    // startsWith guarantees the prefix is at index 0, so beginIndex is just the prefix length.
    if (value.startsWith(NOT_IN)) {
      int beginIndex = value.indexOf(NOT_IN) + NOT_IN.length();
      value = value.substring(beginIndex);
    }
    else if (value.startsWith(IN)) {
      int beginIndex = value.indexOf(IN) + IN.length();
      value = value.substring(beginIndex);
    }
    else {
      // A value without an In or Not In prefix comes back trimmed as a single element.
      return new String[] {value};
    }

    value = value.trim();

    // For example, "Not In A; B" gives ["A", " B"]. Inner spaces are kept.
    String[] values = value.split(";");

    return values;
  }

}
