package com.sap.brms.rom.edit.exim.grammar.descr;

/**
 * A syntax error found while lexing, parsing or walking a cell text. ParserExceptionFactory puts
 * the line and column into the message.
 */
public class ParserException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * For a parser that only recorded its errors; the caller reports them itself.
	 */
	public ParserException() {
		super();
	}

	/**
	 * @param message - the error message.
	 * @param cause - the error that caused it, may be null.
	 */
	public ParserException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param message - the error message, which already names the position.
	 * @param line - line of the offending token.
	 * @param column - column of the offending token within its line.
	 * @param offset - index of the offending token in the input.
	 * @param cause - the recognition error, may be null.
	 */
	public ParserException(String message, int line, int column, int offset, Throwable cause) {
		super(message, cause);
	}
}
