/*
 * The expression grammar of the spreadsheet cells, read on its own by DynamicActionParser. The
 * committed ActionParser and ConditionParser use the same rules through their delegates
 * Action_ExpressionParser and Condition_ExpressionParser; the trees it builds are those that
 * ExpressionTreeWalker walks. The token numbers come from imports/ExpressionParser.tokens.
 *
 * An alias name is written in double quotes and may hold its arguments in parentheses, e.g.
 * "max of (1) and ("price" * 2)". The white space inside a name is on the hidden channel;
 * buildSkipOffTokenChannels gathers it into VIRTUAL_WHITESPACE nodes so the walker can rebuild
 * the name.
 */
parser grammar ExpressionParser;

options {
	tokenVocab = ExpressionParser;
	output = AST;
	ASTLabelType = CommonTree;
}

@header {
package com.sap.brms.rom.edit.exim.grammar.ast;

import com.sap.brms.rom.edit.exim.grammar.descr.FastStack;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserException;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserExceptionFactory;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserParaphraseTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
}

@members {
	FastStack<Map<ParserParaphraseTypes, String>> paraphrases = new FastStack<Map<ParserParaphraseTypes, String>>();

	private List<ParserException> errors = new ArrayList<ParserException>();
	private ParserExceptionFactory errorMessageFactory = new ParserExceptionFactory(paraphrases);

	/**
	 * Records only the first error of a recovery; the follow-on errors of the same mistake are
	 * dropped until a token matches again.
	 */
	@Override
	public void reportError(RecognitionException ex) {
		if (state.errorRecovery) {
			return;
		}
		state.errorRecovery = true;
		errors.add(errorMessageFactory.createParserException(ex));
	}

	public List<ParserException> getErrors() {
		return errors;
	}

	/**
	 * Collects the text of the hidden Space tokens from raw index i on. Whitespace right before an
	 * argument list gives "".
	 */
	protected String buildSkipOffTokenChannels(int i) {
		StringBuffer buffer = new StringBuffer();
		Token t = input.get(i);
		while (t.getType() == Space && t.getType() != Token.EOF && t.getChannel() != Token.DEFAULT_CHANNEL) {
			buffer.append(t.getText());
			t = input.get(++i);
		}
		if (input.get(i).getType() == OPEN_PAREN) {
			return "";
		}
		return buffer.toString();
	}
}

expression
	: additiveExpression
	;

additiveExpression
	: multExpr ( ( PLUS^ | MINUS^ ) multExpr )*
	;

multExpr
	: atom ( ( MULTIPLY^ | DIVIDE^ ) atom )*
	;

atom
	: identifier[false]
	| literal
	| DateLiteral
	| CharLiteral
	| StringLiteral
	| parExpression
	;

parExpression
	: OPEN_PAREN additiveExpression CLOSE_PAREN -> ^( VIRTUAL_PAREN_EXP additiveExpression )
	;

/*
 * The second form keeps the white space after the opening quote.
 */
identifier[boolean noArgs]
@init {
	String string = buildSkipOffTokenChannels(input.index() + 1);
}
	: { input.get(input.index() + 1).getChannel() != HIDDEN }?
	  DOUBLEQ id=identifierParts[$noArgs] DOUBLEQ -> ^( VIRTUAL_IDENT $id )
	| { input.get(input.index() + 1).getChannel() == HIDDEN }?
	  DOUBLEQ id=identifierParts[$noArgs] DOUBLEQ -> ^( VIRTUAL_IDENT VIRTUAL_WHITESPACE[string] $id )
	;

identifierParts[boolean noArgs]
	: ( identifierPart[$noArgs] )*
	;

identifierPart[boolean noArgs]
	: identifierName
	| { !$noArgs }? arguments
	;

/*
 * The second form keeps the white space after this part of the name.
 */
identifierName
@init {
	String string = buildSkipOffTokenChannels(input.index() + 1);
}
	: { input.get(input.index() + 1).getChannel() != HIDDEN }?
	  id=identifierText -> ^( VIRTUAL_IDENT_PART VIRTUAL_IDENT_PART[$id.start, $id.text] )
	| { input.get(input.index() + 1).getChannel() == HIDDEN }?
	  id=identifierText -> ^( VIRTUAL_IDENT_PART VIRTUAL_IDENT_PART[$id.start, $id.text] VIRTUAL_WHITESPACE[string] )
	;

identifierText
	: EscapeIdentifierSequence
	| NormalChar
	| Space
	| PLUS
	| Identifier
	| MINUS
	| MULTIPLY
	| DIVIDE
	| ASSIGN
	| LCURLY
	| RCURLY
	| COLON
	| COMMA
	| numLiteral
	| BooleanLiteral
	| NULL
	| identifierTextExt
	;

identifierTextExt
	: SINGLEQ
	;

arguments
	: OPEN_PAREN! parameters CLOSE_PAREN!
	;

parameters
	: argument ( COMMA! argument )*
	;

argument
	: ex=expression -> ^( VIRTUAL_PARAM[$ex.start, $ex.text] $ex )
	;

literal
	: numericUnaryLiteral
	| BooleanLiteral
	| NULL
	;

numLiteral
	: FloatTypeLiteral
	| DecimalLiteral
	;

numericUnaryLiteral
	: PLUS! numLiteral
	| MINUS numLiteral -> ^( VIRTUAL_NEG numLiteral )
	| numLiteral
	;
