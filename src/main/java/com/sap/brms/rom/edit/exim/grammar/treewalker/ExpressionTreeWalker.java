/*
 * Turns an expression tree into descriptor objects built by one shared DescriptorFactory, reading
 * the nodes in order from an ANTLR TreeNodeStream. walk starts at expr, which looks at the next
 * node type: each arithmetic operator node recurses into two operand subtrees, a parenthesis node
 * into one, and leaf nodes go down the literal → numLiteral → numericUnaryLiteral chain or into
 * identifier. identifier pushes a scope whose aliasName is built up by identifierText and argument
 * as its parts are walked, and pops it when the identifier is done. Each rule catches its own
 * RecognitionException, reports it, resynchronizes the stream and returns null, so callers can
 * receive null results.
 */
package com.sap.brms.rom.edit.exim.grammar.treewalker;

import com.sap.brms.rom.edit.exim.grammar.descr.ArgumentDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.DescriptorFactory;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.EarlyExitException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.TreeNodeStream;
import org.antlr.runtime.tree.TreeParser;

/**
 * Contains the logic to build the Java Object from the tree nodes.
 * The tree walker returns a {@link List} of {@link ExpressionDescr} objects.
 */

public class ExpressionTreeWalker extends TreeParser
{
	/**
	 * Display names indexed by token type, so tokenNames[t] names the type t; for example
	 * tokenNames[8] is "VIRTUAL_PARAM", matching the VIRTUAL_PARAM constant below.
	 */
	public static final String[] tokenNames = new String[] 
	{
		"<invalid>", 
		"<EOR>", 
		"<DOWN>", 
		"<UP>", 
		"VIRTUAL_PAREN_EXP", 
		"VIRTUAL_IDENT", 
		"VIRTUAL_NEG", 
		"VIRTUAL_IDENT_PART", 
		"VIRTUAL_PARAM", 
		"VIRTUAL_EXPR_LIST", 
		"VIRTUAL_WHITESPACE", 
		"OPEN_PAREN", 
		"CLOSE_PAREN", 
		"LCURLY", 
		"RCURLY", 
		"COLON", 
		"SEMI_COLON", 
		"COMMA", 
		"ASSIGN", 
		"PLUS", 
		"MINUS", 
		"MULTIPLY", 
		"DIVIDE", 
		"DOUBLEQ", 
		"SINGLEQ", 
		"FloatTypeSuffix", 
		"Exponent", 
		"FloatTypeLiteral", 
		"IntegerTypeSuffix", 
		"DecimalLiteral", 
		"BooleanLiteral", 
		"NULL", 
		"Identifier", 
		"EscapeSequence", 
		"CharLiteral", 
		"DateLiteral", 
		"StringLiteral", 
		"SpecialChar", 
		"EscapeIdentifierSequence", 
		"Space", 
		"NEWLINE", 
		"NormalChar"
	};
	
	/**
	 * Token type codes compared against input.LA(1) and passed to match; they must equal the types
	 * carried by the tree nodes being walked, or every rule takes its no-viable-alternative path.
	 */
	public static final int VIRTUAL_PARAM = 8;
	public static final int FloatTypeSuffix = 25;
	public static final int FloatTypeLiteral = 27;
	public static final int IntegerTypeSuffix = 28;
	public static final int VIRTUAL_NEG = 6;
	public static final int NULL = 31;
	public static final int VIRTUAL_IDENT_PART = 7;
	public static final int VIRTUAL_PAREN_EXP = 4;
	public static final int Exponent = 26;
	public static final int OPEN_PAREN = 11;
	public static final int LCURLY = 13;
	public static final int SEMI_COLON = 16;
	public static final int MINUS = 20;
	public static final int NormalChar = 41;
	/**
	 * End-of-input type, distinct from every other code by being negative.
	 */
	public static final int EOF = -1;
	public static final int DecimalLiteral = 29;
	public static final int VIRTUAL_EXPR_LIST = 9;
	public static final int SINGLEQ = 24;
	public static final int Identifier = 32;
	public static final int Space = 39;
	public static final int COLON = 15;
	public static final int StringLiteral = 36;
	public static final int EscapeIdentifierSequence = 38;
	public static final int NEWLINE = 40;
	public static final int MULTIPLY = 21;
	public static final int CharLiteral = 34;
	public static final int COMMA = 17;
	public static final int DateLiteral = 35;
	public static final int RCURLY = 14;
	public static final int VIRTUAL_IDENT = 5;
	public static final int ASSIGN = 18;
	public static final int SpecialChar = 37;
	public static final int PLUS = 19;
	public static final int CLOSE_PAREN = 12;
	public static final int VIRTUAL_WHITESPACE = 10;
	public static final int DOUBLEQ = 23;
	public static final int EscapeSequence = 33;
	public static final int DIVIDE = 22;
	public static final int BooleanLiteral = 30;
	
	/**
	 * Starts with fresh recognizer state, which holds the follow-set stack used by pushFollow and
	 * the error flags used in recovery.
	 */
	public ExpressionTreeWalker(TreeNodeStream input)
	{
		this(input, new RecognizerSharedState());
	}
	/**
	 * Lets a caller supply its own RecognizerSharedState, for example to share error state with
	 * another recognizer.
	 */
	public ExpressionTreeWalker(TreeNodeStream input, RecognizerSharedState state)
	{
		super(input, state);
	}
	/**
	 * Returns the shared static array itself, so callers that write to it change the names for
	 * every instance.
	 */
	public String[] getTokenNames()
	{
		return ExpressionTreeWalker.tokenNames; 
	}
	/**
	 * Used by the ANTLR runtime when it builds error messages.
	 */
	public String getGrammarFileName()
	{
		return "C:\\Alex\\workspaces\\ANTLR_new\\ExprAST\\src\\ExpressionTreeWalker.g";
	}

	//Instance of DescriptorFactory for parsing AST nodes and create Java Objects
	DescriptorFactory factory = new DescriptorFactory();
	
	//Use this method to walk through the tree and build the object
	public final List<ExpressionDescr> walk() throws RecognitionException {
		
		// Stays null if expr throws a RecognitionException that reaches this rule, and that null
		// is then what walk returns.
		List<ExpressionDescr> descrList = null;
		
		List<ExpressionDescr> ex =null; 
		List<ExpressionDescr> expr_return = null;


		try {
			// pushFollow records what may follow expr for error recovery, and the state._fsp--
			// after the call pops it again; each pair must stay balanced, or later recovery uses
			// the wrong follow set.
			pushFollow(FOLLOW_expr_in_walk91);
			ex=expr();
			state._fsp--;

			expr_return = ex;
			descrList = expr_return;

		}
		catch (RecognitionException re)
		{
			// reportError reports the problem and recover skips nodes to resynchronize, so walk
			// returns normally with a null list instead of throwing.
			reportError(re);
			recover(input,re);
		}

		return descrList;
	}
	
	/**
	 * Returns a list of descriptors, not a single one. Operator and parenthesis results are
	 * whatever lists the factory builds from their operands, and leaves are wrapped in a new
	 * one-element list. For example, the tree MULTIPLY(VIRTUAL_PAREN_EXP(PLUS(1, 2)),
	 * VIRTUAL_IDENT(x)) gives
	 * createComplexExpression(addExpressionParantheses(createComplexExpression([1], [2], "+")),
	 * [x], "*").
	 */
	public final List<ExpressionDescr> expr() throws RecognitionException {
		
		List<ExpressionDescr> descrList = null;
		
		List<ExpressionDescr> left = null, right = null, ex = null;
		ExpressionDescr lit = null;
		ExpressionDescr id = null;
		List<ExpressionDescr> exprList = null;

		try {
			// The starting value is always replaced, because every listed token type sets alt1 and
			// any other type throws.
			int alt1 = 7;
			
			switch ( input.LA(1) )
			{
				// A negation node and every literal type go to alternative 6; literal then splits
				// them further, and VIRTUAL_NEG ends up in numLiteral.
				case VIRTUAL_NEG:
				case FloatTypeLiteral:
				case DecimalLiteral:
				case BooleanLiteral:
				case NULL:
				case CharLiteral:
				case DateLiteral:
				case StringLiteral:
				{
					alt1=6;
				}
				break;
				case MINUS:
				{
					alt1=2;
				}
				break;
				case MULTIPLY:
				{
					alt1=3;
				}
				break;
				case DIVIDE:
				{
					alt1=4;
				}
				break;
				case VIRTUAL_PAREN_EXP:
				{
					alt1=5;
				}
				break;
				case VIRTUAL_IDENT:
				{
					alt1=7;
				}
				break;
				case PLUS:
				{
					alt1=1;
				}
				break;
			// Any node that cannot start an expression fails here; the exception is caught below
			// in this same method, so expr returns null.
			default:
				NoViableAltException nvae =
					new NoViableAltException("", 1, 0, input);
				
				throw nvae;
			}
			// Alternatives 1–4 differ only in the operator node matched and the operator string
			// passed to the factory.
			switch (alt1) {
				case 1 :
				{

					// An operator node must have exactly two child subtrees: DOWN enters the
					// children, the two expr calls consume left then right, and UP leaves. A third
					// child would make the UP match fail.
					match(input,PLUS,FOLLOW_PLUS_in_expr128); 
					match(input, Token.DOWN, null); 
					pushFollow(FOLLOW_expr_in_expr132);
					left=expr();
					state._fsp--;

					pushFollow(FOLLOW_expr_in_expr136);
					right=expr();
					state._fsp--;
					
					match(input, Token.UP, null); 

					// If an operand rule failed, left or right may be null when it is passed to
					// the factory.
					exprList = factory.createComplexExpression(left, right, "+");
				}
				break;
				case 2 :
				{

					match(input,MINUS,FOLLOW_MINUS_in_expr146); 
					match(input, Token.DOWN, null); 
					pushFollow(FOLLOW_expr_in_expr150);
					left=expr();
					state._fsp--;

					pushFollow(FOLLOW_expr_in_expr154);
					right=expr();
					state._fsp--;

					match(input, Token.UP, null); 
					
					exprList = factory.createComplexExpression(left, right, "-");
				}
				break;
				case 3 :
				{

					match(input,MULTIPLY,FOLLOW_MULTIPLY_in_expr164); 
					match(input, Token.DOWN, null);
					pushFollow(FOLLOW_expr_in_expr168);
					left=expr();

					state._fsp--;

					pushFollow(FOLLOW_expr_in_expr172);
					right=expr();
					state._fsp--;

					match(input, Token.UP, null); 
		
					exprList = factory.createComplexExpression(left, right, "*");
				}
				break;
				case 4 :
				{

					match(input,DIVIDE,FOLLOW_DIVIDE_in_expr182); 
					match(input, Token.DOWN, null); 
					pushFollow(FOLLOW_expr_in_expr186);
					left=expr();
					state._fsp--;

					pushFollow(FOLLOW_expr_in_expr190);
					right=expr();
					state._fsp--;

					match(input, Token.UP, null); 

					exprList = factory.createComplexExpression(left, right, "/");
				}
				break;
				case 5 :
				{

					// A parenthesis node wraps exactly one subexpression, whose list is handed to
					// addExpressionParantheses.
					match(input,VIRTUAL_PAREN_EXP,FOLLOW_VIRTUAL_PAREN_EXP_in_expr200); 
					match(input, Token.DOWN, null); 
					pushFollow(FOLLOW_expr_in_expr204);
					ex=expr();
					state._fsp--;

					match(input, Token.UP, null); 
					
					exprList = factory.addExpressionParantheses(ex);
				}
				break;
				case 6 :
				{

					// A LinkedList is created per leaf, so each leaf's list is new and separate
					// from any other result list.
					pushFollow(FOLLOW_literal_in_expr215);
					lit=literal();
					state._fsp--;

					// If literal failed and returned null, this list holds a single null element
					// rather than being empty.
					exprList = new LinkedList<ExpressionDescr>();
					exprList.add(lit);
				}
				break;
				case 7 :
				{

					pushFollow(FOLLOW_identifier_in_expr225);
					id=identifier();
					state._fsp--;

					exprList = new LinkedList<ExpressionDescr>();
					exprList.add(id);
				}
				break;

			}

			// Only assigned after a successful branch, so any RecognitionException leaves the
			// return value null.
			descrList = exprList;

		}
		catch (RecognitionException re)
		{
			reportError(re);
			recover(input,re);
		}

		return descrList;
	}
	
	/**
	 * Picks the factory method from the leaf's token type and passes it the node text. Numeric
	 * tokens and negation nodes are handed on to numLiteral.
	 */
	public final ExpressionDescr literal() throws RecognitionException
	{
		ExpressionDescr descr = null;
		CommonTree ex = null;
		ExpressionDescr numEx = null;
		ExpressionDescr exprDescr = null;
		try {
			
			// Listed token types are mapped to alternatives 1–6, and any other type throws, so the
			// starting value is always replaced.
			int alt2=6;
			switch ( input.LA(1) )
			{
				case FloatTypeLiteral:
				case DecimalLiteral:
				case VIRTUAL_NEG:
				{
					alt2=6;
				}
				break;
				case StringLiteral:
				{
					alt2=3;
				}
				break;
				case CharLiteral:
				{
					alt2=2;
				}
				break;
				case DateLiteral:
				{
					alt2=1;
				}
				break;
				case NULL:
				{
					alt2=5;
				}
				break;
				case BooleanLiteral:
				{
					alt2=4;
				}
				break;
			default:
				NoViableAltException nvae =
					new NoViableAltException("", 2, 0, input);

				throw nvae;
			}

			switch (alt2) {
				case 1 :
					// match returns the consumed node; its text, not the token type, is what the
					// factory receives.
					ex = (CommonTree)match(input,DateLiteral,FOLLOW_DateLiteral_in_literal259);
					// The null check guards the text lookup; a null node passes null text to the
					// factory.
					exprDescr = factory.createDateLiteralExpression((ex!=null?ex.getText():null));
					break;
				case 2 :
					ex = (CommonTree)match(input,CharLiteral,FOLLOW_CharLiteral_in_literal269);
					exprDescr = factory.createCharLiteralExpression((ex!=null?ex.getText():null));
					break;
				case 3 :
					ex = (CommonTree)match(input,StringLiteral,FOLLOW_StringLiteral_in_literal279);
					exprDescr = factory.createStringLiteralExpression((ex!=null?ex.getText():null));					
					break;
				case 4 :
					ex = (CommonTree)match(input,BooleanLiteral,FOLLOW_BooleanLiteral_in_literal289);
					exprDescr = factory.createBooleanLiteralExpression((ex!=null?ex.getText():null));					
					break;
				case 5 :
					// A NULL node carries no useful text, so the factory method takes no argument.
					match(input,NULL,FOLLOW_NULL_in_literal297);
					exprDescr = factory.createNullLiteralExpression();					
					break;
				case 6 :
				{
					// Negative and plain numbers both go through numLiteral, so negation is only
					// handled in that one rule.
					pushFollow(FOLLOW_numLiteral_in_literal307);
					numEx=numLiteral();
					state._fsp--;

					exprDescr = numEx;
				}
				break;

			}
			descr = exprDescr; 

		}
		catch (RecognitionException re)
		{
			reportError(re);
			recover(input,re);
		}
		return descr;
	}
	/**
	 * Unwraps an optional VIRTUAL_NEG node and tells numericUnaryLiteral whether the number was
	 * negated. For example, VIRTUAL_NEG(DecimalLiteral "3") calls
	 * createDecimalLiteralExpression("3", true), and a bare "3" passes false.
	 */
	public final ExpressionDescr numLiteral() throws RecognitionException
	{
		ExpressionDescr descr = null;
		ExpressionDescr ex = null;
		ExpressionDescr exprDescr = null;
		try {
			int alt3=2;
			int LA3_0 = input.LA(1);

			// Only a single negation node is recognized: its child must be a plain number, so a
			// doubly negated number fails in numericUnaryLiteral.
			if ( (LA3_0==VIRTUAL_NEG) )
			{
				alt3 = 1;
			}
			else if ( (LA3_0==FloatTypeLiteral||LA3_0==DecimalLiteral) )
			{
				alt3 = 2;
			}

			else
			{
				NoViableAltException nvae =
					new NoViableAltException("", 3, 0, input);
				throw nvae;
			}
			switch (alt3) {
				case 1 :
				{
					// Enters the negation node's single child and leaves it after the number is
					// read; an extra child makes the UP match fail.
					match(input,VIRTUAL_NEG,FOLLOW_VIRTUAL_NEG_in_numLiteral339);
					match(input, Token.DOWN, null); 
					pushFollow(FOLLOW_numericUnaryLiteral_in_numLiteral343);
					ex=numericUnaryLiteral(true);
					state._fsp--;

					match(input, Token.UP, null); 
					exprDescr = ex;
				}
				break;
				case 2 :
				{
					pushFollow(FOLLOW_numericUnaryLiteral_in_numLiteral355);
					// A bare number is read at the current level with no DOWN/UP, since it has no
					// children.
					ex=numericUnaryLiteral(false);
					state._fsp--;

					exprDescr= ex;
				}
				break;

			}
			descr = exprDescr;

		}
		catch (RecognitionException re)
		{
			reportError(re);
			recover(input,re);
		}
		return descr;
	}
	/**
	 * negate is forwarded unchanged to the factory, so the sign is applied by the factory and not
	 * by changing the number's text.
	 */
	public final ExpressionDescr numericUnaryLiteral(boolean negate) throws RecognitionException
	{
		ExpressionDescr descr = null;
		CommonTree ex = null;
		ExpressionDescr exprDescr = null;

		try {

			int alt4=2;
			int LA4_0 = input.LA(1);

			if ( (LA4_0==DecimalLiteral) )
			{
				alt4 = 1;
			}
			else if ( (LA4_0==FloatTypeLiteral) )
			{
				alt4 = 2;
			}
			else
			{
				NoViableAltException nvae =
					new NoViableAltException("", 4, 0, input);

				throw nvae;
			}
			switch (alt4) {
				case 1 :
					ex = (CommonTree)match(input,DecimalLiteral,FOLLOW_DecimalLiteral_in_numericUnaryLiteral391);
					// Decimal and float tokens use separate factory methods; the text is passed as
					// written in the node.
					exprDescr = factory.createDecimalLiteralExpression((ex!=null?ex.getText():null), negate);
					break;
				case 2 :
					ex = (CommonTree)match(input,FloatTypeLiteral,FOLLOW_FloatTypeLiteral_in_numericUnaryLiteral401);
					exprDescr = factory.createFloatLiteralExpression((ex!=null?ex.getText():null), negate);
					break;
			}
			descr = exprDescr;

		}
		catch (RecognitionException re)
		{
			reportError(re);
			recover(input,re);
		}
		return descr;
	}
	/**
	 * Per-identifier state: aliasName collects the text of the identifier's parts as they are
	 * walked.
	 */
	protected static class identifier_scope
	{
		String aliasName;
	}
	/**
	 * One scope per identifier currently being walked. Nested identifiers, such as inside an
	 * argument's expression, push their own scope, so each identifierText and argument call
	 * appends to the innermost one.
	 */
	protected Stack identifier_stack = new Stack();
	/**
	 * Builds a dynamic expression from the collected aliasName and the list of argument
	 * descriptors. The alias is an optional leading whitespace text, then each part's text in
	 * order, with argument texts wrapped in parentheses. For example, the parts "a"+" " and "b"
	 * with a leading " " give " a b".
	 */
	public final ExpressionDescr identifier() throws RecognitionException
	{
		// The scope must be pushed before any part rule runs, because identifierText and argument
		// read it with peek and would otherwise write into the caller's scope or hit an empty
		// stack.
		identifier_stack.push(new identifier_scope());

		ExpressionDescr descr = null;
		CommonTree ws = null;
		List<ArgumentDescr> idParts = null;
		((identifier_scope)identifier_stack.peek()).aliasName = "";
		ExpressionDescr exprDescr = null;

		try {
			match(input,VIRTUAL_IDENT,FOLLOW_VIRTUAL_IDENT_in_identifier440);

			// A VIRTUAL_IDENT with no children skips this block, leaving the alias empty and
			// idParts null, and both are still passed to the factory.
			if ( input.LA(1)==Token.DOWN )
			{
				match(input, Token.DOWN, null); 

				int alt5=2;
				int LA5_0 = input.LA(1);

				// Leading whitespace is optional: if it is absent, alt5 stays 2, the switch
				// matches nothing and parsing goes straight to the parts.
				if ( (LA5_0==VIRTUAL_WHITESPACE) )
				{
					alt5 = 1;
				}
				switch (alt5) {
					case 1 :
					{
						ws=(CommonTree)match(input,VIRTUAL_WHITESPACE,FOLLOW_VIRTUAL_WHITESPACE_in_identifier444);
					}
					break;
				}

				// Part rules only append to the alias, so leading whitespace is added afterwards
				// by putting it in front.
				pushFollow(FOLLOW_identifierParts_in_identifier449);
				idParts=identifierParts();
				state._fsp--;

				match(input, Token.UP, null);
			}
			// The whitespace goes in front of the already built alias, so it comes first even
			// though it was read before the parts appended their text.
			if(ws!=null)
				((identifier_scope)identifier_stack.peek()).aliasName = (ws!=null?ws.getText():null) + ((identifier_scope)identifier_stack.peek()).aliasName;	
			
			// idParts contains only argument descriptors; plain text parts add only to the alias
			// string.
			exprDescr = factory.createDynamicExpression(((identifier_scope)identifier_stack.peek()).aliasName, idParts);
			descr = exprDescr;
		}
		catch (RecognitionException re)
		{
			reportError(re);
			recover(input,re);
		}
		finally {
			// Popping in finally keeps the stack balanced even when a rule fails, so an outer
			// identifier's scope is again on top afterwards.
			identifier_stack.pop();
		}
		return descr;
	}
	
	/**
	 * Reads part nodes until the next node is neither a text part nor a parameter. Zero parts give
	 * an empty list, not null.
	 */
	public final List<ArgumentDescr> identifierParts() throws RecognitionException
	{
		List<ArgumentDescr> argDescrList = null;
		ArgumentDescr id = null;
		// A new list per call, so nested identifiers each get their own parts list.
		List<ArgumentDescr> descrList = new LinkedList<ArgumentDescr>();
		try {

			loop6:
			while (true) {
				int alt6=2;
				int LA6_0 = input.LA(1);

				// The range VIRTUAL_IDENT_PART..VIRTUAL_PARAM (7..8) covers exactly the two part
				// node types.
				if ( ((LA6_0 >= VIRTUAL_IDENT_PART && LA6_0 <= VIRTUAL_PARAM)) )
				{
					alt6 = 1;
				}

				switch (alt6) {
				case 1 :
					pushFollow(FOLLOW_identifierPart_in_identifierParts484);
					id=identifierPart();
					state._fsp--;

					// Text parts return null from identifierPart, so this check keeps only
					// argument descriptors in the list.
					if (id!=null)
					{
						descrList.add(id);
					}
				break;
				default :
					break loop6;
				}
			}
			argDescrList = descrList;
		}
		catch (RecognitionException re)
		{
			reportError(re);
			recover(input,re);
		}
		return argDescrList;
	}
	
	/**
	 * Returns an ArgumentDescr for a parameter node and null for a text node, whose only effect is
	 * to extend the current scope's alias.
	 */
	public final ArgumentDescr identifierPart() throws RecognitionException
	{
		ArgumentDescr argDescr = null;
		ArgumentDescr args = null;
		ArgumentDescr descr = null;
		try {

			int alt7=2;
			int LA7_0 = input.LA(1);

			if ( (LA7_0==VIRTUAL_PARAM) )
			{
				alt7 = 1;
			}
			else if ( (LA7_0==VIRTUAL_IDENT_PART) )
			{
				alt7 = 2;
			}
			else
			{
				NoViableAltException nvae =
					new NoViableAltException("", 7, 0, input);

				throw nvae;
			}

			switch (alt7) {
				case 1 :
				{
					pushFollow(FOLLOW_argument_in_identifierPart521);
					args=argument();
					state._fsp--;

					descr = args;
				}
				break;
				case 2 :
				{
					// The result is ignored because identifierText returns nothing and only
					// updates the alias.
					pushFollow(FOLLOW_identifierText_in_identifierPart529);
					identifierText();
					state._fsp--;

				}
				break;

			}
			// For a text part, descr was never assigned, so null is returned.
			argDescr = descr;

		}
		catch (RecognitionException re)
		{
			reportError(re);
			recover(input,re);
		}
		return argDescr;
	}
	
	/**
	 * Expects a VIRTUAL_IDENT_PART node whose first child is another VIRTUAL_IDENT_PART holding
	 * the text, optionally followed by a VIRTUAL_WHITESPACE child.
	 */
	public final void identifierText() throws RecognitionException
	{
		CommonTree id = null;
		CommonTree ws = null;
		try {

			match(input,VIRTUAL_IDENT_PART,FOLLOW_VIRTUAL_IDENT_PART_in_identifierText541);

			match(input, Token.DOWN, null); 
			// The child node's text, not the outer node's, is what gets appended to the alias.
			id=(CommonTree)match(input,VIRTUAL_IDENT_PART,FOLLOW_VIRTUAL_IDENT_PART_in_identifierText545);

			int alt8=2;
			int LA8_0 = input.LA(1);

			// With no whitespace child, ws stays null and only the identifier text is appended.
			if ( (LA8_0==VIRTUAL_WHITESPACE) )
			{
				alt8 = 1;
			}
			switch (alt8) {
				case 1 :
					ws=(CommonTree)match(input,VIRTUAL_WHITESPACE,FOLLOW_VIRTUAL_WHITESPACE_in_identifierText549);
			break;
			}

			// After leaving the node, the text and then any whitespace are appended, in that
			// order, to the innermost identifier scope; for example, an alias "a " plus the part
			// "b" becomes "a b".
			match(input, Token.UP, null); 
			
			((identifier_scope)identifier_stack.peek()).aliasName = ((identifier_scope)identifier_stack.peek()).aliasName + (id!=null?id.getText():null);
			// A null ws is skipped so that "null" is never appended as text.
			if(ws!=null)
				((identifier_scope)identifier_stack.peek()).aliasName = ((identifier_scope)identifier_stack.peek()).aliasName + (ws!=null?ws.getText():null);

		}
		catch (RecognitionException re)
		{
			reportError(re);
			recover(input,re);
		}
		return ;
	}	
	
	/**
	 * Walks a parameter node whose single child is an expression, creates an ArgumentDescr from
	 * the node's own text and that expression list, and appends that text in parentheses to the
	 * alias.
	 */
	public final ArgumentDescr argument() throws RecognitionException
	{
		ArgumentDescr argDescr = null;
		CommonTree par = null;
		List<ExpressionDescr> ex = null;
		
		try {

			// The node is kept because its text is used both in the alias and as the argument's
			// text.
			par=(CommonTree)match(input,VIRTUAL_PARAM,FOLLOW_VIRTUAL_PARAM_in_argument571);
			match(input, Token.DOWN, null); 
			
			pushFollow(FOLLOW_expr_in_argument575);
			ex=expr();
			state._fsp--;

			// The alias is extended only after expr returns, so any identifier inside the argument
			// has already popped its scope and the text goes to the enclosing identifier; for a
			// parameter text "x" the alias gains "(x)".
			match(input, Token.UP, null); 
			((identifier_scope)identifier_stack.peek()).aliasName = ((identifier_scope)identifier_stack.peek()).aliasName + "(";
			((identifier_scope)identifier_stack.peek()).aliasName = ((identifier_scope)identifier_stack.peek()).aliasName + (par!=null?par.getText():null);
			((identifier_scope)identifier_stack.peek()).aliasName = ((identifier_scope)identifier_stack.peek()).aliasName + ")";
			
			// The argument's expression list is stored as returned, including null if the inner
			// expr failed.
			argDescr = factory.createArgumentDescr((par!=null?par.getText():null),ex) ;
		}
		catch (RecognitionException re)
		{
			reportError(re);
			recover(input,re);
		}
		return argDescr;
	}
	
	/**
	 * Reads a VIRTUAL_EXPR_LIST node and returns the list built by exprEntry from its children.
	 * walk does not call this rule, so it only runs when called directly.
	 */
	public final List<ExpressionDescr> exprList() throws RecognitionException
	{
		
		List<ExpressionDescr> exprDescrList = null;
		List<ExpressionDescr> ex = null;
		List<ExpressionDescr> descrList = null; 

		try {

			// The list node must have children; DOWN fails on an empty one, and UP requires every
			// child to be consumed by exprEntry.
			match(input,VIRTUAL_EXPR_LIST,FOLLOW_VIRTUAL_EXPR_LIST_in_exprList608);
			match(input, Token.DOWN, null); 
			pushFollow(FOLLOW_exprEntry_in_exprList612);
			ex=exprEntry();
			state._fsp--;

			match(input, Token.UP, null); 
			descrList = ex;
			
			exprDescrList = descrList;
		}
		catch (RecognitionException re)
		{
			reportError(re);
			recover(input,re);
		}
		return exprDescrList;
	}
	/**
	 * Reads one or more expressions in a row and combines them through createExpressionList,
	 * passing in the list built so far, which is null on the first round.
	 */
	public final List<ExpressionDescr> exprEntry() throws RecognitionException
	{
		List<ExpressionDescr> exprDescrList = null;
		List<ExpressionDescr> ex = null;
		List<ExpressionDescr> descrList = null;
		try {

			// Counts completed rounds, so the loop can tell whether at least one expression was
			// read.
			int cnt9=0;
			loop9:
			while (true) {
				int alt9=2;
				int LA9_0 = input.LA(1);

				// Accepts exactly the node types that can start an expr: float and decimal
				// literals, BooleanLiteral..NULL (30..31), VIRTUAL_PAREN_EXP..VIRTUAL_NEG (4..6),
				// PLUS..DIVIDE (19..22) and CharLiteral..StringLiteral (34..36), which also covers
				// DateLiteral (35).
				if ( (LA9_0==FloatTypeLiteral||LA9_0==DecimalLiteral||(LA9_0 >= BooleanLiteral && LA9_0 <= NULL)||(LA9_0 >= VIRTUAL_PAREN_EXP && LA9_0 <= VIRTUAL_NEG)||(LA9_0 >= PLUS && LA9_0 <= DIVIDE)||(LA9_0 >= CharLiteral && LA9_0 <= StringLiteral)) )
				{
					alt9 = 1;
				}

				switch (alt9) {
				case 1 :

					pushFollow(FOLLOW_expr_in_exprEntry647);
					ex=expr();
					state._fsp--;

					// Each result is combined with the previous value of descrList, so what is
					// kept depends on how createExpressionList merges the two lists.
					descrList = factory.createExpressionList(descrList, ex);
				break;

				default :
					// Leaving is allowed only after at least one expression; an empty list node
					// raises EarlyExitException, which is caught below and makes the result null.
					if ( cnt9 >= 1 ) break loop9;
					EarlyExitException eee = new EarlyExitException(9, input);
					throw eee;
				}
				cnt9++;
			}

			exprDescrList = descrList;
		}
		catch (RecognitionException re)
		{
			reportError(re);
			recover(input,re);
		}
		return exprDescrList;
	}

	/**
	 * Follow sets passed to pushFollow and match, one per call site, which the runtime uses to
	 * decide where to resynchronize after an error.
	 */
	public static final BitSet FOLLOW_expr_in_walk91 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_PLUS_in_expr128 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_expr_in_expr132 = new BitSet(new long[]{0x0000001CE8780070L});
	public static final BitSet FOLLOW_expr_in_expr136 = new BitSet(new long[]{0x0000000000000008L});
	public static final BitSet FOLLOW_MINUS_in_expr146 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_expr_in_expr150 = new BitSet(new long[]{0x0000001CE8780070L});
	public static final BitSet FOLLOW_expr_in_expr154 = new BitSet(new long[]{0x0000000000000008L});
	public static final BitSet FOLLOW_MULTIPLY_in_expr164 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_expr_in_expr168 = new BitSet(new long[]{0x0000001CE8780070L});
	public static final BitSet FOLLOW_expr_in_expr172 = new BitSet(new long[]{0x0000000000000008L});
	public static final BitSet FOLLOW_DIVIDE_in_expr182 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_expr_in_expr186 = new BitSet(new long[]{0x0000001CE8780070L});
	public static final BitSet FOLLOW_expr_in_expr190 = new BitSet(new long[]{0x0000000000000008L});
	public static final BitSet FOLLOW_VIRTUAL_PAREN_EXP_in_expr200 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_expr_in_expr204 = new BitSet(new long[]{0x0000000000000008L});
	public static final BitSet FOLLOW_literal_in_expr215 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_identifier_in_expr225 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_DateLiteral_in_literal259 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_CharLiteral_in_literal269 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_StringLiteral_in_literal279 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_BooleanLiteral_in_literal289 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_NULL_in_literal297 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_numLiteral_in_literal307 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_VIRTUAL_NEG_in_numLiteral339 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_numericUnaryLiteral_in_numLiteral343 = new BitSet(new long[]{0x0000000000000008L});
	public static final BitSet FOLLOW_numericUnaryLiteral_in_numLiteral355 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_DecimalLiteral_in_numericUnaryLiteral391 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_FloatTypeLiteral_in_numericUnaryLiteral401 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_VIRTUAL_IDENT_in_identifier440 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_VIRTUAL_WHITESPACE_in_identifier444 = new BitSet(new long[]{0x0000000000000188L});
	public static final BitSet FOLLOW_identifierParts_in_identifier449 = new BitSet(new long[]{0x0000000000000008L});
	public static final BitSet FOLLOW_identifierPart_in_identifierParts484 = new BitSet(new long[]{0x0000000000000182L});
	public static final BitSet FOLLOW_argument_in_identifierPart521 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_identifierText_in_identifierPart529 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_VIRTUAL_IDENT_PART_in_identifierText541 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_VIRTUAL_IDENT_PART_in_identifierText545 = new BitSet(new long[]{0x0000000000000408L});
	public static final BitSet FOLLOW_VIRTUAL_WHITESPACE_in_identifierText549 = new BitSet(new long[]{0x0000000000000008L});
	public static final BitSet FOLLOW_VIRTUAL_PARAM_in_argument571 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_expr_in_argument575 = new BitSet(new long[]{0x0000000000000008L});
	public static final BitSet FOLLOW_VIRTUAL_EXPR_LIST_in_exprList608 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_exprEntry_in_exprList612 = new BitSet(new long[]{0x0000000000000008L});
	/**
	 * The follow set for expr inside exprEntry's loop, used like the others when that loop's expr
	 * calls recover.
	 */
	public static final BitSet FOLLOW_expr_in_exprEntry647 = new BitSet(new long[]{0x0000001CE8780072L});

}
