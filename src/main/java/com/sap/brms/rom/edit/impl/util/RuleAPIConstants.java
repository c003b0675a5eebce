package com.sap.brms.rom.edit.impl.util;

/**
 * RuleAPIConstants contains the constants relevant for the Rule API.
 * 
 */
public interface RuleAPIConstants {
  /**
   * SPACE contains the " ".
   */
  String SPACE = " ";

  /**
   * COMMA_SEPARATOR contains the ",".
   */
  String COMMA_SEPARATOR = ",";

  /**
   * NEW_LINE_CHAR contains the system line separator.
   */
  String NEW_LINE_CHAR = System.getProperty("line.separator");

  /**
   * OPEN_BRACKET contains the "(".
   */
  String OPEN_BRACKET = "(";

  /**
   * CLOSE_BRACKET contains the ")".
   */
  String CLOSE_BRACKET = ")";

}
