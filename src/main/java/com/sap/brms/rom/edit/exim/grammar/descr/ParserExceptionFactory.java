/*
 * Turns ANTLR recognition errors into ParserException objects that carry a readable message and
 * the error's line, column and offset. The message names the offending and expected tokens through
 * a fixed token-type table. It ends with a context suffix built from the paraphrase stack given to
 * the constructor, so that stack must be kept current during parsing for the suffix to describe
 * where the error happened.
 */
package com.sap.brms.rom.edit.exim.grammar.descr;

import java.util.Map;

import org.antlr.runtime.EarlyExitException;
import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;

public class ParserExceptionFactory {
  public static final String MISMATCHED_TOKEN_MESSAGE_COMPLETE = "Line %1$d:%2$d mismatched input '%3$s' expecting '%4$s'%5$s";
  public static final String MISMATCHED_TOKEN_MESSAGE_PART = "Line %1$d:%2$d mismatched input '%3$s'%4$s";
  public static final String NO_VIABLE_ALT_MESSAGE = "Line %1$d:%2$d no viable alternative at input '%3$s'%4$s";
  public static final String EARLY_EXIT_MESSAGE = "Line %1$d:%2$d required (...)+ loop did not match anything at input '%3$s'%4$s";
  public static final String PARSER_CONTEXT_MESSAGE_COMPLETE = " in %1$s %2$s";
  public static final String PARSER_CONTEXT_MESSAGE_PART = " in %1$s";
  
  private FastStack<Map<ParserParaphraseTypes, String>> paraphrases;
  
  /**
   * @param paraphrases
   */
  public ParserExceptionFactory(FastStack<Map<ParserParaphraseTypes, String>> paraphrases) {
    this.paraphrases = paraphrases;
  }
  
  
  
  /**
   * @param e
   * @return
   */
  public ParserException createParserException(RecognitionException e) {
    String message = createErrorMessage(e);
    // The original exception is kept as the cause.
    return new ParserException(message, e.line, e.charPositionInLine, e.index, e);
  }
  
  /**
   * @param e
   * @return
   */
  private String createErrorMessage(RecognitionException e) {
    String message = "";
    if(e instanceof MismatchedTokenException) {
      MismatchedTokenException mte = (MismatchedTokenException)e;
      
      // A negative expecting value means no expected token is known, so the shorter message
      // without the expected part is used.
      if(mte.expecting >= 0) {
        message = String.format(MISMATCHED_TOKEN_MESSAGE_COMPLETE, e.line, e.charPositionInLine, getTokenString(e.token), getTokenString(mte.expecting), formatParserContext());
      } else {
        message = String.format(MISMATCHED_TOKEN_MESSAGE_PART, e.line, e.charPositionInLine, getTokenString(e.token), formatParserContext());
      }
    }  else if(e instanceof NoViableAltException) {
      message = String.format(NO_VIABLE_ALT_MESSAGE, e.line, e.charPositionInLine, getTokenString(e.token), formatParserContext());
    } else if(e instanceof EarlyExitException){
      message = String.format(EARLY_EXIT_MESSAGE, e.line, e.charPositionInLine, getTokenString(e.token), formatParserContext());
    }
    // Any other RecognitionException subtype leaves the message empty.
    return message;
  }
  
  /**
   * @param line
   * @param column
   * @param offset
   * @param token
   * @return
   */
  public ParserException createCurlyBraceException(int line, int column, int offset, Token token) {
    // 14 is the token type of the closing curly brace
    String message = String.format(MISMATCHED_TOKEN_MESSAGE_COMPLETE, line, column, getTokenString(token), getTokenString(14), formatParserContext());
    // No underlying exception exists here, so the cause is null.
    return new ParserException(message, line, column, offset, null);
  }
  
  /**
   * @param token
   * @return
   */
  private Object getTokenString(int token) {
    return getTokenizedString(token, null);
  }
  
  /**
   * @param token
   * @return
   */
  private Object getTokenString(Token token) {
    if(token == null) {
      // A missing token prints as an empty string inside the quotes.
      return "";
    }
    
    // The token's text is passed as the fallback for types that have no fixed spelling.
    return getTokenizedString(token.getType(), token.getText());
  }
  
  private String formatParserContext() {
    StringBuilder sb = new StringBuilder();
    if(paraphrases != null) {
      // Each map entry adds a suffix in the stack's iteration order. An empty value gives " in
      // expression", while a value such as "x" under ALIAS gives " in alias x". With no stack, the
      // suffix is empty.
      for(Map<ParserParaphraseTypes, String> map : paraphrases) {
        for(Map.Entry<ParserParaphraseTypes, String> activeEntry : map.entrySet()) {
          if(activeEntry.getValue().length() == 0) {
            sb.append(String.format(PARSER_CONTEXT_MESSAGE_PART, getLocationName(activeEntry.getKey())));
          } else {
            sb.append(String.format(PARSER_CONTEXT_MESSAGE_COMPLETE, getLocationName(activeEntry.getKey()), activeEntry.getValue()));
          }
        }
      }
    }
    
    return sb.toString();
  }
  
  /**
   * @param type
   * @return
   */
  private String getLocationName(ParserParaphraseTypes type) {
    switch(type) {
    case CONDITION:
      return "condition";
    case EXPRESSION:
      return "expression";
    case ARGUMENT:
      return "argument";
    case ALIAS:
      return "alias";
    default:
      return "";
    }
  }
  
  /**
   * @param token
   * @param defaultValue
   * @return
   */
  private String getTokenizedString(int token, String defaultValue) {
    // token types as generated for the parser
    switch(token) {
    // Punctuation types return fixed text whatever the token says. Types 27, 29 and 30 return the
    // token text when given and a type word otherwise, so getTokenString(int) for 29 yields "int".
    // Types 47 to 53 all print as "Comparator", and any other type uses the text or "unknown".
    case -1:
      return "<eof>";
    case 11:
      return "(";
    case 12:
      return ")";
    case 13:
      return "{";
    case 14:
      return "}";
    case 15:
      return ":";
    case 17:
      return ",";
    case 18:
      return "=";
    case 19:
      return "+";
    case 20:
      return "-";
    case 23:
      return "\"";
    case 24:
      return "'";
    case 27:
      return (defaultValue == null) ? "float" : defaultValue;
    case 29:
      return (defaultValue == null) ? "int" : defaultValue ;
    case 30:
      return (defaultValue == null) ? "boolean" : defaultValue;
    case 31:
      return "null";
    case 45:
      return "or";
    case 46:
      return "and";
    case 47:
    case 48:
    case 49:
    case 50:
    case 51:
    case 52:
    case 53:
      return "Comparator";
    default:
      return (defaultValue == null) ? "unknown" : defaultValue;
    }
  }
}
