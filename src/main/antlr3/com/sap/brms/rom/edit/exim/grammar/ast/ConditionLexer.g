/*
 * Lexer of the committed ConditionParser (condition cells of the spreadsheet import, e.g.
 * { "age" Greater Than Equals 18 And "name" Not In 'a', 'b' }): the tokens of
 * ExpressionLexer.g plus the words of comparators and logical operators. The token numbers come
 * from imports/Condition.tokens, the vocabulary of that parser. The words ignore case and come
 * first, so a word is only a keyword where no longer Identifier matches.
 */
lexer grammar ConditionLexer;

options {
	tokenVocab = Condition;
}

@header {
package com.sap.brms.rom.edit.exim.grammar.ast;

import com.sap.brms.rom.edit.exim.grammar.descr.ParserException;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserExceptionFactory;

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

OR : ('o' | 'O') ('r' | 'R') ;

AND : ('a' | 'A') ('n' | 'N') ('d' | 'D') ;

GREATER : ('g' | 'G') ('r' | 'R') ('e' | 'E') ('a' | 'A') ('t' | 'T') ('e' | 'E') ('r' | 'R') ;

THAN : ('t' | 'T') ('h' | 'H') ('a' | 'A') ('n' | 'N') ;

EQUALS : ('e' | 'E') ('q' | 'Q') ('u' | 'U') ('a' | 'A') ('l' | 'L') ('s' | 'S') ;

LESS : ('l' | 'L') ('e' | 'E') ('s' | 'S') ('s' | 'S') ;

NOT : ('n' | 'N') ('o' | 'O') ('t' | 'T') ;

LIKE : ('l' | 'L') ('i' | 'I') ('k' | 'K') ('e' | 'E') ;

IN : ('i' | 'I') ('n' | 'N') ;

/* The expression tokens */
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
