/*
 * Lexer of the expression grammar that the committed ExpressionParser reads. The token numbers
 * come from imports/ExpressionParser.tokens, the vocabulary of that parser.
 *
 * Names of aliases are written in double quotes and read token by token; white space is kept on
 * the hidden channel, where ExpressionParser.buildSkipOffTokenChannels picks it up to rebuild the
 * name. String, char and date literals are written in single quotes, which are dropped from the
 * token text; escape sequences stay in it.
 */
lexer grammar ExpressionLexer;

options {
	tokenVocab = ExpressionParser;
}

@header {
package com.sap.brms.rom.grammar.ast;

import com.sap.brms.rom.parser.descr.ParserException;
import com.sap.brms.rom.parser.descr.ParserExceptionFactory;

import java.util.ArrayList;
import java.util.List;
}

@members {
	private List<ParserException> errors = new ArrayList<ParserException>();
	private ParserExceptionFactory errorMessageFactory = new ParserExceptionFactory(null);

	/**
	 * Collects the error instead of printing it; the lexer then skips the character and goes on.
	 */
	@Override
	public void reportError(RecognitionException e) {
		errors.add(errorMessageFactory.createParserException(e));
	}

	public List<ParserException> getErrors() {
		return errors;
	}

	/**
	 * Drops the enclosing single quotes from the text of a literal.
	 */
	private void stripQuotes() {
		String text = getText();
		setText(text.substring(1, text.length() - 1));
	}
}

OPEN_PAREN : '(' ;
CLOSE_PAREN : ')' ;
LCURLY : '{' ;
RCURLY : '}' ;
COLON : ':' ;
SEMI_COLON : ';' ;
COMMA : ',' ;
ASSIGN : '=' ;
PLUS : '+' ;
MINUS : '-' ;
MULTIPLY : '*' ;
DIVIDE : '/' ;
DOUBLEQ : '"' ;
SINGLEQ : '\'' ;

fragment
FloatTypeSuffix : 'f' | 'F' | 'd' | 'D' ;

fragment
Exponent : ('e' | 'E') ('+' | '-')? ('0'..'9')+ ;

FloatTypeLiteral
	: ('0'..'9')+ '.' ('0'..'9')* Exponent? FloatTypeSuffix?
	| '.' ('0'..'9')+ Exponent? FloatTypeSuffix?
	| ('0'..'9')+ Exponent FloatTypeSuffix?
	| ('0'..'9')+ FloatTypeSuffix
	;

fragment
IntegerTypeSuffix : 'l' | 'L' ;

DecimalLiteral : ('0'..'9')+ IntegerTypeSuffix? ;

BooleanLiteral
	: ('t' | 'T') ('r' | 'R') ('u' | 'U') ('e' | 'E')
	| ('f' | 'F') ('a' | 'A') ('l' | 'L') ('s' | 'S') ('e' | 'E')
	;

NULL : ('n' | 'N') ('u' | 'U') ('l' | 'L') ('l' | 'L') ;

Identifier : ('a'..'z' | 'A'..'Z')+ ;

fragment
EscapeSequence : '\\' ('b' | 't' | 'n' | 'f' | 'r' | '"' | '\'' | '\\') ;

CharLiteral : '\'' (EscapeSequence | ~('\'' | '\\')) '\'' { stripQuotes(); } ;

/* yyyy-MM-dd */
DateLiteral
	: '\'' '0'..'9' '0'..'9' '0'..'9' '0'..'9' '-' '0'..'9' '0'..'9' '-' '0'..'9' '0'..'9' '\''
	  { stripQuotes(); }
	;

StringLiteral : '\'' (EscapeSequence | ~('\\' | '\''))* '\'' { stripQuotes(); } ;

/* The characters that are escaped with a backslash inside a name */
fragment
SpecialChar : '(' | ')' | '"' | '\'' | '\\' ;

EscapeIdentifierSequence : '\\' SpecialChar ;

Space : (' ' | '\t')+ { $channel = HIDDEN; } ;

NEWLINE : ('\r' | '\n')+ { $channel = HIDDEN; } ;

/* Any other single character, e.g. '.', '_' or a letter outside a..z */
NormalChar
	: ~( '(' | ')' | '{' | '}' | ':' | ';' | ',' | '=' | '+' | '-' | '*' | '/' | '"' | '\'' | '\\'
	   | ' ' | '\t' | '\r' | '\n' | '0'..'9' | 'a'..'z' | 'A'..'Z' )
	;
