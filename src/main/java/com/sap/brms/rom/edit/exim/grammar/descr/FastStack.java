package com.sap.brms.rom.edit.exim.grammar.descr;

/**
 * The parser stack of the spreadsheet-cell grammar: the same stack as the condition grammar's.
 * Iteration runs from the bottom of the stack to its top; ParserExceptionFactory relies on that
 * order to print the outer parser context before the inner one.
 */
public class FastStack<T> extends com.sap.brms.rom.parser.descr.FastStack<T> {

	private static final long serialVersionUID = 1L;
}
