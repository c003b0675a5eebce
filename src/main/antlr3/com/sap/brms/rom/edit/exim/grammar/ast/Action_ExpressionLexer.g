/*
 * The expression tokens of the committed ActionLexer (action cells of the spreadsheet import,
 * e.g. Assign :: "discount" = 5; or Execute :: "notify (\"customer\")";): ActionLexer matches
 * Assign, :: and Execute itself and hands every other token to this lexer, which shares its
 * input and state. The rules are those of ExpressionLexer.g; the token numbers come from
 * imports/Action.tokens, the vocabulary of ActionParser.
 */
lexer grammar Action_ExpressionLexer;

options {
	tokenVocab = Action;
}

@header {
package com.sap.brms.rom.edit.exim.grammar.ast;

import com.sap.brms.rom.edit.exim.grammar.descr.ParserException;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserExceptionFactory;

import java.util.ArrayList;
import java.util.List;
}

@members {
	/**
	 * The delegate constructor that ActionLexer calls: both lexers read the same input with the
	 * same state. Nothing here calls back into ActionLexer, so it is not kept.
	 */
	public Action_ExpressionLexer(CharStream input, RecognizerSharedState state, ActionLexer gAction) {
		this(input, state);
	}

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

	public boolean hasErrors() {
		return !errors.isEmpty();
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
