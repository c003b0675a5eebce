package com.sap.brms.rom.parser.descr;

import com.sap.brms.i18.Messages;

import java.util.Map;

import org.antlr.runtime.EarlyExitException;
import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;

/**
 * Creates ParserException
 * 
 *
 */
public class ParserExceptionFactory {
	
	public static final String MISMATCHED_TOKEN_MESSAGE_COMPLETE = Messages.INPUT_MISMATCH_LONG_XMSG;
	public static final String MISMATCHED_TOKEN_MESSAGE_PART = Messages.INPUT_MISMATCH_XMSG;
	public static final String NO_VIABLE_ALT_MESSAGE = Messages.NO_VIABLE_ALT_XMSG;
	public static final String EARLY_EXIT_MESSAGE = Messages.MATCH_NOT_FOUND_XMSG;
	public static final String PARSER_CONTEXT_MESSAGE_COMPLETE = Messages.PARSER_CTXT_LONG_XMSG;
	public static final String PARSER_CONTEXT_MESSAGE_PART = Messages.PARSER_CTXT_XMSG;
	
	private FastStack<Map<ParserParaphraseTypes, String>> paraphrases;

	/**
	 * Constructor
	 * @param paraphrases - stack of parser paraphrases.
	 */
	public ParserExceptionFactory(FastStack<Map<ParserParaphraseTypes, String>> paraphrases){
		// The stack is kept by reference, so entries pushed after construction are visible to this
		// factory.
		this.paraphrases = paraphrases;
	}
	

	/**
	 * Creates a ParserException for the given recognition exception.
	 * @param e - recognition exception thrown by the parser.
	 * @return - a ParserException with the formatted message.
	 */
	public ParserException createParserException(RecognitionException e) {
		
		String message = createErrorMessage(e);
		return new ParserException(message, e);
	}
	
	/**
	 * Creates a parser message
	 * @param e - recognition exception thrown by the parser.
	 * @return - the error message, empty if the exception type is not handled.
	 */
	private String createErrorMessage(RecognitionException e){
		String message = "";
		boolean isMismatchedTokenException = e instanceof MismatchedTokenException;
		if (isMismatchedTokenException) {
			MismatchedTokenException mte = (MismatchedTokenException) e;
			// Only a non-negative expected type is named; otherwise the shorter message without
			// "expecting" is used.
			if (mte.expecting >= 0) {
				message = String.format(MISMATCHED_TOKEN_MESSAGE_COMPLETE, e.line, e.charPositionInLine, getTokenString(e.token), getTokenizedString(mte.expecting, null), formatParserContext());
			} else {
				message = String.format(MISMATCHED_TOKEN_MESSAGE_PART, e.line, e.charPositionInLine, getTokenString(e.token), formatParserContext());
			}
		} else {
			boolean isNoViableAltException = e instanceof NoViableAltException;
			if (isNoViableAltException) {
				// The pattern receives four arguments in this order: line, column within the line,
				// token text and parser context. The message text must use them in that order.
				message = String.format(NO_VIABLE_ALT_MESSAGE, e.line, e.charPositionInLine, getTokenString(e.token), formatParserContext());
			}
			boolean isEarlyExitException = e instanceof EarlyExitException;
			if (isEarlyExitException) {
				message = String.format(EARLY_EXIT_MESSAGE, e.line, e.charPositionInLine, getTokenString(e.token), formatParserContext());
			}
		}
		return message;
	}
	
	/**
	 * Returns the token string
	 * @param token - token where the error occurred.
	 * @return - the token text, or an empty string if there is no token.
	 */
	private Object getTokenString(Token token){
		if (token == null){
			// An empty string keeps the format argument non-null when the exception carries no
			// token.
			return "";
		}
		// Token text that is null becomes "unknown", so a present token always yields some text.
		return getTokenizedString(token.getType(), token.getText());
	}
	
	/**
	 * Formats the parser context
	 * @return - the parser context, currently always empty.
	 */
	private String formatParserContext(){
		StringBuilder sb = new StringBuilder();
		return sb.toString();
	}
	
	/**
	 * Forms a token string
	 * @param tokenType - type of the token.
	 * @param defaultValue - text of the token.
	 * @return - the token text, or "unknown" if there is none.
	 */
	private String getTokenizedString(int tokenType, String defaultValue){
		return defaultValue == null ? "unknown" : defaultValue;
	}
	
}
