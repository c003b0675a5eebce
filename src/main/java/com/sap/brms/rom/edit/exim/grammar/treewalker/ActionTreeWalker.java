/*
 * Walks a tree of action nodes and turns each one into an ActionDescr through a DescriptorFactory.
 * walk() calls actions(), which loops over sibling nodes while the lookahead is ASSIGN or
 * VIRTUAL_EXEC_ACTION and hands each node to actionEntry(). actionEntry() steps into the node's
 * children with DOWN/UP matches. Identifiers and expressions inside a node are read by methods
 * that forward to an expression walker. That walker is built over the same node stream and shared
 * recognizer state, so both objects advance the same position and the same follow stack. Each rule
 * reports and recovers from its own recognition errors and then returns whatever result was set
 * before the failure.
 */
package com.sap.brms.rom.edit.exim.grammar.treewalker;

import com.sap.brms.rom.edit.exim.grammar.descr.ActionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ArgumentDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.DescriptorFactory;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;

import java.util.LinkedList;
import java.util.List;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.tree.TreeNodeStream;
import org.antlr.runtime.tree.TreeParser;

/** Tree-Grammar-Parser for technical action models. 
 *
 */

@SuppressWarnings({"unused", "serial", "cast", "unchecked"})
public class ActionTreeWalker extends org.antlr.runtime.tree.TreeParser {
	// Indexed by token type, so the name of type n is tokenNames[n]. For example, ASSIGN is 18 and
	// entry 18 is "ASSIGN". The entries must stay aligned with the int constants below, because
	// the recognizer looks names up this way when it builds error messages.
	public static final String[] tokenNames = new String[] {
			"<invalid>", "<EOR>", "<DOWN>", "<UP>", "VIRTUAL_PAREN_EXP",
			"VIRTUAL_IDENT", "VIRTUAL_NEG", "VIRTUAL_IDENT_PART",
			"VIRTUAL_PARAM", "VIRTUAL_EXPR_LIST", "VIRTUAL_WHITESPACE",
			"OPEN_PAREN", "CLOSE_PAREN", "LCURLY", "RCURLY", "COLON",
			"SEMI_COLON", "COMMA", "ASSIGN", "PLUS", "MINUS", "MULTIPLY",
			"DIVIDE", "DOUBLEQ", "SINGLEQ", "FloatTypeSuffix", "Exponent",
			"FloatTypeLiteral", "IntegerTypeSuffix", "DecimalLiteral",
			"BooleanLiteral", "NULL", "Identifier", "EscapeSequence",
			"CharLiteral", "DateLiteral", "StringLiteral", "SpecialChar",
			"EscapeIdentifierSequence", "Space", "NEWLINE", "NormalChar",""
					+ "VIRTUAL_EXEC_ACTION", "ASSIGN_OPERATION", "DOUBLE_COLON",
			"EXECUTE", "46", "47", "48", "49", "50", "51", "52", "53", "54",
			"55", "56", "57", "58", "59", "60", "61", "62", "63" };
	public static final int FloatTypeSuffix = 25;
	public static final int EXECUTE = 45;
	public static final int VIRTUAL_IDENT_PART = 7;
	public static final int VIRTUAL_PAREN_EXP = 4;
	public static final int Exponent = 26;
	public static final int NormalChar = 41;
	// LA(1) returns this at the end of the stream. It matches neither action type, which is how
	// the loop in actions() ends.
	public static final int EOF = -1;
	public static final int VIRTUAL_EXPR_LIST = 9;
	public static final int Identifier = 32;
	public static final int SINGLEQ = 24;
	public static final int VIRTUAL_EXEC_ACTION = 42;
	public static final int Space = 39;
	public static final int CharLiteral = 34;
	public static final int MULTIPLY = 21;
	public static final int COMMA = 17;
	public static final int DateLiteral = 35;
	public static final int VIRTUAL_IDENT = 5;
	public static final int SpecialChar = 37;
	public static final int PLUS = 19;
	public static final int CLOSE_PAREN = 12;
	public static final int VIRTUAL_WHITESPACE = 10;
	public static final int DIVIDE = 22;
	public static final int VIRTUAL_PARAM = 8;
	public static final int FloatTypeLiteral = 27;
	public static final int IntegerTypeSuffix = 28;
	public static final int VIRTUAL_NEG = 6;
	public static final int NULL = 31;
	public static final int OPEN_PAREN = 11;
	public static final int LCURLY = 13;
	public static final int SEMI_COLON = 16;
	public static final int MINUS = 20;
	public static final int DecimalLiteral = 29;
	public static final int COLON = 15;
	public static final int StringLiteral = 36;
	public static final int EscapeIdentifierSequence = 38;
	public static final int NEWLINE = 40;
	public static final int DOUBLE_COLON = 44;
	public static final int RCURLY = 14;
	public static final int ASSIGN = 18;
	public static final int ASSIGN_OPERATION = 43;
	public static final int EscapeSequence = 33;
	public static final int DOUBLEQ = 23;
	public static final int BooleanLiteral = 30;

	// delegates
	public ActionTreeWalker_ExpressionTreeWalker gExpressionTreeWalker;


	// Starts with a fresh shared state. Use the two-argument form when the state must be shared
	// with another recognizer.
	public ActionTreeWalker(TreeNodeStream input) {
		this(input, new RecognizerSharedState());
	}
	// Passes the same stream and state to the expression walker. Rules run there consume the same
	// nodes and push onto the same follow stack as this walker's rules.
	public ActionTreeWalker(TreeNodeStream input, RecognizerSharedState state) {
		super(input, state);
		gExpressionTreeWalker = new ActionTreeWalker_ExpressionTreeWalker(input, state, this);
	}

	public String[] getTokenNames() { return ActionTreeWalker.tokenNames; }
	public String getGrammarFileName() { return "C:\\dev\\workspaces\\ANTLR\\ConditionAST\\src\\ActionTreeWalker.g"; }



	// Builds the assign and execute descriptors that actionEntry() returns.
	DescriptorFactory factory = new DescriptorFactory();



	// $ANTLR start "walk"
	public final List<ActionDescr> walk() throws RecognitionException {
		// Stays null if a recognition error escapes actions(). The catch below leaves it that way,
		// so the caller gets null.
		List<ActionDescr> actionDescrList = null;


		List<ActionDescr> action =null;
		List<ActionDescr> descrList = null;
		try {
			{
				// pushFollow records which token types may follow this call, for use in error
				// recovery. The state._fsp-- after the call pops that entry again. The two must
				// stay paired, or later recovery reads a stale set.
				pushFollow(FOLLOW_actions_in_walk82);
				action=actions();
				state._fsp--;


				descrList = action;


			}

			actionDescrList = descrList;
		}
		catch (RecognitionException re) {
			// reportError records the problem and recover moves the stream on, so the caller can
			// continue. The method then returns null.
			reportError(re);
			recover(input,re);
		}
		return actionDescrList;
	}
	// $ANTLR end "walk"



	// $ANTLR start "actions"
	public final List<ActionDescr> actions() throws RecognitionException {
		List<ActionDescr> actionDescrList = null;


		ActionDescr actionDescrEntry =null;

		// Created up front, so an input with no action nodes yields an empty list rather than
		// null.
		List<ActionDescr> descrList = new LinkedList<ActionDescr>();
		try {
			{
				loop1:
					while (true) {
						// alt1 defaults to 2, which exits the loop, and only an ASSIGN or
						// VIRTUAL_EXEC_ACTION lookahead selects 1. For example, the nodes ASSIGN,
						// VIRTUAL_EXEC_ACTION, EOF run two iterations and return a two-element
						// list.
						int alt1=2;
						int LA1_0 = input.LA(1);
						if ( (LA1_0==ASSIGN||LA1_0==VIRTUAL_EXEC_ACTION) ) {
							alt1=1;
						}

						switch (alt1) {
						case 1 :
							{
								pushFollow(FOLLOW_actionEntry_in_actions117);
								actionDescrEntry=actionEntry();
								state._fsp--;


								// Appending to the LinkedList keeps the descriptors in the same
								// order as their nodes in the tree.
								descrList.add(actionDescrEntry);


							}
							break;

						default :
							break loop1;
						}
					}


			}

			actionDescrList = descrList;
		}
		catch (RecognitionException re) {
			reportError(re);
			recover(input,re);
		}
		return actionDescrList;
	}
	// $ANTLR end "actions"



	// $ANTLR start "actionEntry"
	public final ActionDescr actionEntry() throws RecognitionException {
		ActionDescr actionDescr = null;


		ExpressionDescr ident =null;
		List<ExpressionDescr> exp = null;
		ActionDescr descr = null;
		try {
			// The branch is chosen from the node type alone. Any other type throws
			// NoViableAltException, which the catch below turns into a null result.
			int alt2=2;
			int LA2_0 = input.LA(1);
			if ( (LA2_0==ASSIGN) ) {
				alt2=1;
			}
			else if ( (LA2_0==VIRTUAL_EXEC_ACTION) ) {
				alt2=2;
			}

			else {
				NoViableAltException nvae =
						new NoViableAltException("", 2, 0, input);

				throw nvae;
			}

			switch (alt2) {
			case 1 :
				// ASSIGN node: target identifier followed by the assigned expression
			{
				match(input,ASSIGN,FOLLOW_ASSIGN_in_actionEntry153);
				// The children are matched between DOWN and UP, so the node must hold an
				// identifier followed by an expression. After the expression the next item must be
				// UP, so an extra child makes the match fail.
				match(input, Token.DOWN, null);
				pushFollow(FOLLOW_identifier_in_actionEntry157);
				ident=identifier();
				state._fsp--;

				pushFollow(FOLLOW_expr_in_actionEntry161);
				exp=expr();
				state._fsp--;

				match(input, Token.UP, null);

				// The identifier is the assignment target, and exp is the value list returned by
				// expr().
				descr =  factory.createAssignAction(ident, exp);


			}
			break;
			case 2 :
				// VIRTUAL_EXEC_ACTION node: identifier of the action to execute
			{
				match(input,VIRTUAL_EXEC_ACTION,FOLLOW_VIRTUAL_EXEC_ACTION_in_actionEntry171);
				match(input, Token.DOWN, null);
				pushFollow(FOLLOW_identifier_in_actionEntry175);
				ident=identifier();
				state._fsp--;

				match(input, Token.UP, null);

				// Execute actions carry only the identifier; no expression is read for them.
				descr =  factory.createExecuteAction(ident);


			}
			break;

			}

			actionDescr = descr;
		}
		catch (RecognitionException re) {
			reportError(re);
			recover(input,re);
		}
		return actionDescr;
	}
	// $ANTLR end "actionEntry"


	public List<ExpressionDescr> exprList() throws RecognitionException {
		// Forwards to the expression walker, as do the other forwarding methods below. Rule calls
		// made in this class resolve here, while the delegate consumes nodes from the shared
		// stream.
		return gExpressionTreeWalker.exprList();
	}


	public ArgumentDescr argument() throws RecognitionException {
		return gExpressionTreeWalker.argument();
	}


	public ExpressionDescr numLiteral() throws RecognitionException {
		return gExpressionTreeWalker.numLiteral();
	}


	public ExpressionDescr literal() throws RecognitionException {
		return gExpressionTreeWalker.literal();
	}


	public ExpressionDescr numericUnaryLiteral(boolean negate) throws RecognitionException {
		return gExpressionTreeWalker.numericUnaryLiteral(negate);
	}


	public ArgumentDescr identifierPart() throws RecognitionException {
		return gExpressionTreeWalker.identifierPart();
	}


	public List<ArgumentDescr> identifierParts() throws RecognitionException {
		return gExpressionTreeWalker.identifierParts();
	}


	public List<ExpressionDescr> expr() throws RecognitionException {
		return gExpressionTreeWalker.expr();
	}


	public void identifierText() throws RecognitionException {
		gExpressionTreeWalker.identifierText();
	}


	public ExpressionDescr identifier() throws RecognitionException {
		return gExpressionTreeWalker.identifier();
	}


	public List<ExpressionDescr> exprEntry() throws RecognitionException {
		return gExpressionTreeWalker.exprEntry();
	}

	// Follow sets handed to pushFollow and match, each named after the element and the rule it
	// follows. Recovery uses them to decide where parsing can resume after an error.
	public static final BitSet FOLLOW_actions_in_walk82 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_actionEntry_in_actions117 = new BitSet(new long[]{0x0000040000040002L});
	public static final BitSet FOLLOW_ASSIGN_in_actionEntry153 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_identifier_in_actionEntry157 = new BitSet(new long[]{0x0000001CE8780070L});
	public static final BitSet FOLLOW_expr_in_actionEntry161 = new BitSet(new long[]{0x0000000000000008L});
	public static final BitSet FOLLOW_VIRTUAL_EXEC_ACTION_in_actionEntry171 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_identifier_in_actionEntry175 = new BitSet(new long[]{0x0000000000000008L});

}
