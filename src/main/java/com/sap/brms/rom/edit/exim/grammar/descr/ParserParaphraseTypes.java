/*
 * Location kinds whose lowercase names end ParserExceptionFactory error messages.
 */
package com.sap.brms.rom.edit.exim.grammar.descr;

public enum ParserParaphraseTypes {
  CONDITION, EXPRESSION, ALIAS, ARGUMENT;
}
