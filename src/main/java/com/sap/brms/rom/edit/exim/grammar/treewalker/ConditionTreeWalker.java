/*
 * Walks a tree of condition nodes and builds a list of ConditionDescr through a DescriptorFactory.
 * walk() calls conditions(), which recurses on OR, AND and VIRTUAL_PAREN_COND nodes and lets the
 * factory combine the child lists. A VIRTUAL_SIMPLE_OP or VIRTUAL_COMPLEX_OP node is read by
 * simpleFact() and wrapped in a one-element list. Operands are read by methods that forward to an
 * expression walker, which shares this walker's node stream and recognizer state. Each rule
 * reports and recovers from its own recognition errors and returns null when no result was set.
 */
package com.sap.brms.rom.edit.exim.grammar.treewalker;

import com.sap.brms.rom.edit.exim.grammar.descr.ArgumentDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ConditionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.DescriptorFactory;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;

import java.util.LinkedList;
import java.util.List;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.TreeNodeStream;
import org.antlr.runtime.tree.TreeParser;

/** Tree-Grammar-Parser for technical condition models. 
 *
 */

@SuppressWarnings({"unused", "serial", "cast", "unchecked"})
public class ConditionTreeWalker extends org.antlr.runtime.tree.TreeParser {
	// Indexed by token type, so the name of type n is tokenNames[n]. For example, OR is 45 and
	// entry 45 is "OR", and VIRTUAL_PAREN_COND is 42 with entry 42 "VIRTUAL_PAREN_COND". The
	// entries must stay aligned with the int constants below, because the recognizer looks names
	// up this way when it builds error messages.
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
			"EscapeIdentifierSequence", "Space", "NEWLINE", "NormalChar",
			"VIRTUAL_PAREN_COND", "VIRTUAL_SIMPLE_OP", "VIRTUAL_COMPLEX_OP",
			"OR", "AND", "GREATER", "THAN", "EQUALS", "LESS", "NOT", "LIKE",
			"IN", "54", "55", "56", "57", "58", "59", "60", "61", "62", "63",
			"64", "65", "66", "67", "68", "69", "70", "71" };
	public static final int FloatTypeSuffix = 25;
	public static final int VIRTUAL_IDENT_PART = 7;
	public static final int VIRTUAL_PAREN_EXP = 4;
	public static final int Exponent = 26;
	public static final int EQUALS = 49;
	public static final int NOT = 51;
	public static final int NormalChar = 41;
	public static final int AND = 46;
	// LA(1) returns this at the end of the stream. It matches none of the cases in conditions(),
	// so it leads to NoViableAltException there.
	public static final int EOF = -1;
	public static final int VIRTUAL_EXPR_LIST = 9;
	public static final int Identifier = 32;
	public static final int SINGLEQ = 24;
	public static final int Space = 39;
	public static final int VIRTUAL_PAREN_COND = 42;
	public static final int GREATER = 47;
	public static final int THAN = 48;
	public static final int IN = 53;
	public static final int MULTIPLY = 21;
	public static final int CharLiteral = 34;
	public static final int COMMA = 17;
	public static final int DateLiteral = 35;
	public static final int VIRTUAL_IDENT = 5;
	public static final int LESS = 50;
	public static final int SpecialChar = 37;
	public static final int PLUS = 19;
	public static final int CLOSE_PAREN = 12;
	public static final int VIRTUAL_COMPLEX_OP = 44;
	public static final int VIRTUAL_WHITESPACE = 10;
	public static final int DIVIDE = 22;
	public static final int LIKE = 52;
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
	public static final int StringLiteral = 36;
	public static final int COLON = 15;
	public static final int EscapeIdentifierSequence = 38;
	public static final int NEWLINE = 40;
	public static final int VIRTUAL_SIMPLE_OP = 43;
	public static final int RCURLY = 14;
	public static final int OR = 45;
	public static final int ASSIGN = 18;
	public static final int EscapeSequence = 33;
	public static final int DOUBLEQ = 23;
	public static final int BooleanLiteral = 30;

	// delegates
	public ConditionTreeWalker_ExpressionTreeWalker gExpressionTreeWalker;


	// Starts with a fresh shared state. Use the two-argument form when the state must be shared
	// with another recognizer.
	public ConditionTreeWalker(TreeNodeStream input) {
		this(input, new RecognizerSharedState());
	}
	// Gives the expression walker the same stream and state. Operands it reads advance this
	// walker's position, and its follow-set pushes land on the same stack.
	public ConditionTreeWalker(TreeNodeStream input, RecognizerSharedState state) {
		super(input, state);
		gExpressionTreeWalker = new ConditionTreeWalker_ExpressionTreeWalker(input, state, this);
	}

	public String[] getTokenNames() { return ConditionTreeWalker.tokenNames; }
	public String getGrammarFileName() { return "C:\\dev\\workspaces\\ANTLR\\ConditionAST\\src\\ConditionTreeWalker.g"; }




	// Builds every condition descriptor and every combination of descriptors that this walker
	// returns.
	DescriptorFactory factory = new DescriptorFactory();



	// $ANTLR start "walk"
	public final List<ConditionDescr> walk() throws RecognitionException {
		// Stays null if a recognition error escapes conditions(). The catch below leaves it that
		// way.
		List<ConditionDescr> condDescrList = null;


		List<ConditionDescr> cond =null;
		List<ConditionDescr> descrList = null;
		try {
			{
				// pushFollow records the follow set for this call, and the state._fsp-- after it
				// pops the entry again. The two must stay paired so that recovery never reads a
				// stale set.
				pushFollow(FOLLOW_conditions_in_walk83);
				cond=conditions();
				state._fsp--;


				descrList = cond;


			}

			condDescrList = descrList;
		}
		catch (RecognitionException re) {
			// reportError records the problem and recover moves the stream on, so the caller can
			// continue. The method then returns null.
			reportError(re);
			recover(input,re);
		}
		return condDescrList;
	}
	// $ANTLR end "walk"



	// $ANTLR start "conditions"
	public final List<ConditionDescr> conditions() throws RecognitionException {
		List<ConditionDescr> condDescrList = null;


		List<ConditionDescr> fact1 = null;
		List<ConditionDescr> fact2 = null;
		List<ConditionDescr> pFact = null;
		ConditionDescr fact = null;
		List<ConditionDescr> descrList = null;
		try {
			// Dispatches on the root node type of the current subtree. Each listed case overwrites
			// alt1 and the default throws, so only these four shapes go on to the switch below.
			int alt1=4;
			switch ( input.LA(1) ) {
			case OR:
			{
				alt1=1;
			}
			break;
			case AND:
			{
				alt1=2;
			}
			break;
			case VIRTUAL_PAREN_COND:
			{
				alt1=3;
			}
			break;
			case VIRTUAL_SIMPLE_OP:
			case VIRTUAL_COMPLEX_OP:
			{
				alt1=4;
			}
			break;

			default:
				NoViableAltException nvae =
						new NoViableAltException("", 1, 0, input);

				throw nvae;
			}
			switch (alt1) {
			case 1 :
				// OR node with two sub-conditions
			{
				// Both children are full conditions, so nesting can be as deep as the tree is. For
				// example, ^(OR ^(AND a b) c) first recurses into the AND node, which recurses
				// into a and b, and then into c.
				match(input,OR,FOLLOW_OR_in_conditions116);
				match(input, Token.DOWN, null);
				pushFollow(FOLLOW_conditions_in_conditions120);
				fact1=conditions();
				state._fsp--;

				pushFollow(FOLLOW_conditions_in_conditions124);
				fact2=conditions();
				state._fsp--;

				match(input, Token.UP, null);

				// The factory merges the two child lists into the list returned for this OR node.
				descrList = factory.createOrFact(fact1, fact2);


			}
			break;
			case 2 :
				// AND node with two sub-conditions
			{
				match(input,AND,FOLLOW_AND_in_conditions134);
				match(input, Token.DOWN, null);
				pushFollow(FOLLOW_conditions_in_conditions138);
				fact1=conditions();
				state._fsp--;

				pushFollow(FOLLOW_conditions_in_conditions142);
				fact2=conditions();
				state._fsp--;

				match(input, Token.UP, null);

				// Same as the OR case, except the two child lists are combined as a conjunction.
				descrList = factory.createAndFact(fact1, fact2);


			}
			break;
			case 3 :
				// parenthesized sub-condition
			{
				// Exactly one nested condition is allowed, because UP must follow it directly.
				match(input,VIRTUAL_PAREN_COND,FOLLOW_VIRTUAL_PAREN_COND_in_conditions152);
				match(input, Token.DOWN, null);
				pushFollow(FOLLOW_conditions_in_conditions156);
				pFact=conditions();
				state._fsp--;

				match(input, Token.UP, null);

				// The inner list goes to addConditionParantheses so that the grouping is kept in
				// the result.
				descrList = factory.addConditionParantheses(pFact);


			}
			break;
			case 4 :
			{
				// Reached only when the lookahead is VIRTUAL_SIMPLE_OP or VIRTUAL_COMPLEX_OP,
				// which are the two types that simpleFact() accepts.
				pushFollow(FOLLOW_simpleFact_in_conditions167);
				fact=simpleFact();
				state._fsp--;


				// The single fact is wrapped in a list, so every branch returns a list and OR, AND
				// and parentheses can combine results the same way.
				descrList = new LinkedList<ConditionDescr>();
				descrList.add(fact);


			}
			break;

			}

			condDescrList = descrList;
		}
		catch (RecognitionException re) {
			reportError(re);
			recover(input,re);
		}
		return condDescrList;
	}
	// $ANTLR end "conditions"



	// $ANTLR start "simpleFact"
	public final ConditionDescr simpleFact() throws RecognitionException {
		ConditionDescr condDescr = null;


		// Holds the matched operator node, whose text is passed to the factory as the operator.
		CommonTree tmpOp=null;
		List<ExpressionDescr> expr1 = null;
		List<ExpressionDescr> expr2 = null;
		List<ExpressionDescr> expList = null;
		ConditionDescr descr = null;
		try {
			// Chooses between the two-expression form and the expression-plus-list form by node
			// type. Any other type throws, and the catch below turns that into a null result.
			int alt2=2;
			int LA2_0 = input.LA(1);
			if ( (LA2_0==VIRTUAL_SIMPLE_OP) ) {
				alt2=1;
			}
			else if ( (LA2_0==VIRTUAL_COMPLEX_OP) ) {
				alt2=2;
			}

			else {
				NoViableAltException nvae =
						new NoViableAltException("", 2, 0, input);

				throw nvae;
			}

			switch (alt2) {
			case 1 :
				// simple operator comparing two expressions
			{
				// Both sides are full expressions. For example, for ^(VIRTUAL_SIMPLE_OP a b),
				// expr1 holds the descriptors for a and expr2 those for b, and both go to
				// createFact with the operator text.
				tmpOp=(CommonTree)match(input,VIRTUAL_SIMPLE_OP,FOLLOW_VIRTUAL_SIMPLE_OP_in_simpleFact203);
				match(input, Token.DOWN, null);
				pushFollow(FOLLOW_expr_in_simpleFact207);
				expr1=expr();
				state._fsp--;

				pushFollow(FOLLOW_expr_in_simpleFact211);
				expr2=expr();
				state._fsp--;

				match(input, Token.UP, null);

				descr = factory.createFact(expr1, expr2, (tmpOp != null ? tmpOp.getText() : null));


			}
			break;
			case 2 :
				// complex operator applied to an expression and an expression list
			{
				// The second child is read by exprList() rather than expr(), so the right-hand
				// side is a list of values. The createFact overload called below receives that
				// list.
				tmpOp=(CommonTree)match(input,VIRTUAL_COMPLEX_OP,FOLLOW_VIRTUAL_COMPLEX_OP_in_simpleFact223);
				match(input, Token.DOWN, null);
				pushFollow(FOLLOW_expr_in_simpleFact227);
				expr1=expr();
				state._fsp--;

				pushFollow(FOLLOW_exprList_in_simpleFact231);
				expList=exprList();
				state._fsp--;

				match(input, Token.UP, null);

				descr = factory.createFact(expr1, expList, (tmpOp != null ? tmpOp.getText() : null));


			}
			break;

			}

			condDescr = descr;
		}
		catch (RecognitionException re) {
			// The recovery here returns null to conditions(), which still wraps it in a
			// one-element list.
			reportError(re);
			recover(input,re);
		}
		return condDescr;
	}
	// $ANTLR end "simpleFact"


	public ExpressionDescr numericUnaryLiteral(boolean negate) throws RecognitionException {
		// Forwards to the expression walker, as do the methods below. Nodes it consumes come from
		// the stream this walker shares.
		return gExpressionTreeWalker.numericUnaryLiteral(negate);
	}


	public void identifierText() throws RecognitionException {
		gExpressionTreeWalker.identifierText();
	}


	public List<ArgumentDescr> identifierParts() throws RecognitionException {
		return gExpressionTreeWalker.identifierParts();
	}


	public List<ExpressionDescr> expr() throws RecognitionException {
		return gExpressionTreeWalker.expr();
	}


	public List<ExpressionDescr> exprList() throws RecognitionException {
		return gExpressionTreeWalker.exprList();
	}


	public ExpressionDescr identifier() throws RecognitionException {
		return gExpressionTreeWalker.identifier();
	}


	public ArgumentDescr argument() throws RecognitionException {
		return gExpressionTreeWalker.argument();
	}


	public List<ExpressionDescr> exprEntry() throws RecognitionException {
		return gExpressionTreeWalker.exprEntry();
	}


	public ExpressionDescr numLiteral() throws RecognitionException {
		return gExpressionTreeWalker.numLiteral();
	}


	public ExpressionDescr literal() throws RecognitionException {
		return gExpressionTreeWalker.literal();
	}


	public ArgumentDescr identifierPart() throws RecognitionException {
		return gExpressionTreeWalker.identifierPart();
	}

	// Follow sets handed to pushFollow and match, each named after the element and the rule it
	// follows. Recovery uses them to decide where parsing can resume after an error.
	public static final BitSet FOLLOW_conditions_in_walk83 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_OR_in_conditions116 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_conditions_in_conditions120 = new BitSet(new long[]{0x00007C0000000000L});
	public static final BitSet FOLLOW_conditions_in_conditions124 = new BitSet(new long[]{0x0000000000000008L});
	public static final BitSet FOLLOW_AND_in_conditions134 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_conditions_in_conditions138 = new BitSet(new long[]{0x00007C0000000000L});
	public static final BitSet FOLLOW_conditions_in_conditions142 = new BitSet(new long[]{0x0000000000000008L});
	public static final BitSet FOLLOW_VIRTUAL_PAREN_COND_in_conditions152 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_conditions_in_conditions156 = new BitSet(new long[]{0x0000000000000008L});
	public static final BitSet FOLLOW_simpleFact_in_conditions167 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_VIRTUAL_SIMPLE_OP_in_simpleFact203 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_expr_in_simpleFact207 = new BitSet(new long[]{0x0000001CE8780070L});
	public static final BitSet FOLLOW_expr_in_simpleFact211 = new BitSet(new long[]{0x0000000000000008L});
	public static final BitSet FOLLOW_VIRTUAL_COMPLEX_OP_in_simpleFact223 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_expr_in_simpleFact227 = new BitSet(new long[]{0x0000000000000200L});
	public static final BitSet FOLLOW_exprList_in_simpleFact231 = new BitSet(new long[]{0x0000000000000008L});
}
