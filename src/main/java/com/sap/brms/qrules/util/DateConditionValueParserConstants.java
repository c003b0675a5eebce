/*
 * Token kind numbers and printable token images for a date condition value parser, where each kind
 * number indexes the tokenImage array.
 */
package com.sap.brms.qrules.util;

public interface DateConditionValueParserConstants {

  int EOF = 0;
  int BETWEEN = 5;
  int AND = 6;
  int BEFORE = 7;
  int AFTER = 8;
  int NOTBETWEEN = 9;
  int EQUAL = 10;
  int EQUALS = 11;
  int NOTEQUAL = 12;
  int NOTEQUALS = 13;
  int DATE_LITERAL = 14;
  int WILDCARD_LITERAL = 15;
  int OTHER = 16;
  int DEFAULT = 0;

  /**
   * Entries 1 to 4 are the whitespace images, which have no named constant, so inserting or
   * reordering entries breaks the lookup by kind.
   */
  String [] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\n\"",
    "\"\\r\"",
    "\"\\t\"",
    "\"between\"",
    "\"and\"",
    "<BEFORE>",
    "<AFTER>",
    "\"not between\"",
    "<EQUAL>",
    "<EQUALS>",
    "<NOTEQUAL>",
    "<NOTEQUALS>",
    "<DATE_LITERAL>",
    "\"*\"",
    "<OTHER>",
  };

}
