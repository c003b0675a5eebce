/*
 * Lexer of the condition grammar that the committed ConditionValueParser reads: the tokens of
 * ExpressionLexer.g plus the comparators and logical operators of a condition, e.g.
 * "> 10", "between 1 and 5", "not in 1, 2", "before '2024-01-31'" or "like 'a*' or = 3".
 * The token numbers come from imports/ConditionValue.tokens, the vocabulary of that parser.
 * Keywords ignore case. The condition rules come first, so "=" is EQUALSYMBOL, and a keyword is
 * only a keyword where no longer Identifier matches ("andy" is an Identifier).
 */
lexer grammar ConditionValueLexer;

options {
	tokenVocab = ConditionValue;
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

OR : ('o' | 'O') ('r' | 'R') ;

AND : ('a' | 'A') ('n' | 'N') ('d' | 'D') ;

AFTER : ('a' | 'A') ('f' | 'F') ('t' | 'T') ('e' | 'E') ('r' | 'R') ;

BEFORE : ('b' | 'B') ('e' | 'E') ('f' | 'F') ('o' | 'O') ('r' | 'R') ('e' | 'E') ;

GREATERTHANSYMBOL : '>' ;

LESSTHANSYMBOL : '<' ;

GREATEREQUALSSYMBOL : '>=' ;

LESSEQUALSSYMBOL : '<=' ;

NOT : ('n' | 'N') ('o' | 'O') ('t' | 'T') ;

LIKE : ('l' | 'L') ('i' | 'I') ('k' | 'K') ('e' | 'E') ;

NOTEQUALSSYMBOL : '!=' ;

EQUALSYMBOL : '=' ;

IN : ('i' | 'I') ('n' | 'N') ;

BETWEEN : ('b' | 'B') ('e' | 'E') ('t' | 'T') ('w' | 'W') ('e' | 'E') ('e' | 'E') ('n' | 'N') ;

/* The expression tokens; ASSIGN is left out, as EQUALSYMBOL takes '=' */
OPEN_PAREN : '(' ;
CLOSE_PAREN : ')' ;
LCURLY : '{' ;
RCURLY : '}' ;
COLON : ':' ;
SEMI_COLON : ';' ;
COMMA : ',' ;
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
	: ~( '(' | ')' | '{' | '}' | ':' | ';' | ',' | '=' | '<' | '>' | '+' | '-' | '*' | '/' | '"' | '\'' | '\\'
	   | ' ' | '\t' | '\r' | '\n' | '0'..'9' | 'a'..'z' | 'A'..'Z' )
	;
