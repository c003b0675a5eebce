/*
 * Parses a token stream of rule-condition text into an abstract syntax tree using the ANTLR
 * runtime, and collects syntax errors instead of throwing them. Parsing starts at condition(),
 * which descends through conditionEntries, conditionEntry, orFact, andFact and unaryFact, and then
 * either into a comparison (simplefact) or a curly-brace group that recurses back into orFact. The
 * operands of comparisons are parsed by a Condition_ExpressionParser delegate that shares this
 * parser's token stream and recognizer state; the forwarding methods near the end expose its
 * rules. Errors go through reportError into ParserException objects, and getErrors,
 * getErrorMessages and hasErrors merge them with the delegate's own errors. Set the tree adaptor
 * before calling condition(), and query the errors after it returns.
 */
package com.sap.brms.rom.edit.exim.grammar.ast;

import com.sap.brms.rom.edit.exim.grammar.descr.FastStack;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserException;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserExceptionFactory;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserParaphraseTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.MismatchedSetException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.Parser;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.RewriteRuleSubtreeStream;
import org.antlr.runtime.tree.RewriteRuleTokenStream;
import org.antlr.runtime.tree.TreeAdaptor;

/**
 * Builds on the ANTLR Parser base, so match, recover, pushFollow and the shared state object come
 * from the runtime; each rule method returns a nested scope object whose tree field holds the
 * subtree built for that rule, and whose start and stop fields hold its first and last token.
 */
public class ConditionParser extends Parser {
	/**
	 * Indexed by token type, so tokenNames[OPEN_PAREN] is tokenNames[11], which is "OPEN_PAREN";
	 * the first four entries are the runtime's reserved types (invalid, end of rule, and the DOWN
	 * and UP navigation markers). The runtime uses these names when it formats error messages.
	 */
	public static final String[] tokenNames = new String[] { "<invalid>",
			"<EOR>", "<DOWN>", "<UP>", "VIRTUAL_PAREN_EXP", "VIRTUAL_IDENT",
			"VIRTUAL_NEG", "VIRTUAL_IDENT_PART", "VIRTUAL_PARAM",
			"VIRTUAL_EXPR_LIST", "VIRTUAL_WHITESPACE", "OPEN_PAREN",
			"CLOSE_PAREN", "LCURLY", "RCURLY", "COLON", "SEMI_COLON", "COMMA",
			"ASSIGN", "PLUS", "MINUS", "MULTIPLY", "DIVIDE", "DOUBLEQ",
			"SINGLEQ", "FloatTypeSuffix", "Exponent", "FloatTypeLiteral",
			"IntegerTypeSuffix", "DecimalLiteral", "BooleanLiteral", "NULL",
			"Identifier", "EscapeSequence", "CharLiteral", "DateLiteral",
			"StringLiteral", "SpecialChar", "EscapeIdentifierSequence",
			"Space", "NEWLINE", "NormalChar", "VIRTUAL_PAREN_COND",
			"VIRTUAL_SIMPLE_OP", "VIRTUAL_COMPLEX_OP", "OR", "AND", "GREATER",
			"THAN", "EQUALS", "LESS", "NOT", "LIKE", "IN" };
	/**
	 * Token type numbers must match the lexer that feeds this parser and the positions in
	 * tokenNames; several decisions below test ranges such as OR..IN (45..53), so renumbering or
	 * reordering these values changes which tokens those decisions accept.
	 */
	public static final int FloatTypeSuffix = 25;
	public static final int VIRTUAL_IDENT_PART = 7;
	public static final int VIRTUAL_PAREN_EXP = 4;
	public static final int Exponent = 26;
	public static final int EQUALS = 49;
	public static final int NOT = 51;
	public static final int AND = 46;
	public static final int NormalChar = 41;
	/**
	 * The runtime's end-of-input type; condition() must match it after the last entry.
	 */
	public static final int EOF = -1;
	public static final int VIRTUAL_EXPR_LIST = 9;
	public static final int SINGLEQ = 24;
	public static final int Identifier = 32;
	public static final int Space = 39;
	public static final int VIRTUAL_PAREN_COND = 42;
	public static final int GREATER = 47;
	public static final int IN = 53;
	public static final int THAN = 48;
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
	public static final int COLON = 15;
	public static final int StringLiteral = 36;
	public static final int EscapeIdentifierSequence = 38;
	public static final int NEWLINE = 40;
	public static final int VIRTUAL_SIMPLE_OP = 43;
	public static final int OR = 45;
	public static final int RCURLY = 14;
	public static final int ASSIGN = 18;
	public static final int DOUBLEQ = 23;
	public static final int EscapeSequence = 33;
	public static final int BooleanLiteral = 30;

	/**
	 * Delegate parser for expressions; simplefact reaches it through expression() and
	 * expressionList(), and its errors are merged into this parser's error reports.
	 */
	public Condition_ExpressionParser gExpressionParser;

	/**
	 * Starts with a fresh recognizer state, which the delegate then shares.
	 */
	public ConditionParser(TokenStream input) {
		this(input, new RecognizerSharedState());
	}

	/**
	 * Passes the same input and state to the delegate, so both parsers advance one token position
	 * and share the follow-set stack (_fsp) and the errorRecovery flag; the delegate also receives
	 * this parser as its delegator.
	 */
	public ConditionParser(TokenStream input, RecognizerSharedState state) {
		super(input, state);
		gExpressionParser = new Condition_ExpressionParser(input, state, this);
	}

	/**
	 * Every node in the output tree is made through this adaptor; the rule methods cast its
	 * results to CommonTree, so a replacement adaptor must produce CommonTree nodes.
	 */
	protected TreeAdaptor adaptor = new CommonTreeAdaptor();

	/**
	 * Also hands the adaptor to the delegate so that operand subtrees and condition nodes are
	 * built the same way; call this before parsing, because nodes already built keep the old
	 * adaptor's kind.
	 */
	public void setTreeAdaptor(TreeAdaptor adaptor) {
		this.adaptor = adaptor;
		gExpressionParser.setTreeAdaptor(this.adaptor);
	}

	public TreeAdaptor getTreeAdaptor() {
		return adaptor;
	}

	@Override
	public String[] getTokenNames() {
		return tokenNames;
	}

	@Override
	public String getGrammarFileName() {
		return "C:\\dev\\workspaces\\ANTLR\\ConditionAST\\src\\Condition.g";
	}

	private boolean relationalOperator = false;
	private boolean hasRestriction = true;
	private boolean isOrFact = false;

	/**
	 * Holds only the errors reported by this parser's rules; the delegate keeps its own list,
	 * which the getters below append.
	 */
	private java.util.List<ParserException> errors = new ArrayList<ParserException>();

	private FastStack factStack = new FastStack();
	/**
	 * Stack of paraphrase maps given to the error factory so it can describe the context of an
	 * error when the error is reported.
	 */
	private FastStack<Map<ParserParaphraseTypes, String>> paraphrases = new FastStack<Map<ParserParaphraseTypes, String>>();
	private ParserExceptionFactory errorMessageFactory = new ParserExceptionFactory(
			paraphrases);

	/**
	 * Records at most one error per recovery episode: once an error sets errorRecovery, later
	 * errors are dropped until the runtime's match() clears the flag on the next successfully
	 * matched token (identifierTextExt clears it by hand). Without this check, a single bad token
	 * would produce a cascade of follow-on errors.
	 */
	public void reportError(RecognitionException ex) {
		if (state.errorRecovery) {
			return;
		}

		state.errorRecovery = true;
		// create a parser exception
		errors.add(errorMessageFactory.createParserException(ex));
    }

    /**
     * Returns a new list each time, with this parser's errors first and the delegate's after them,
     * so changing the result does not alter either collected list.
     */
    public List<ParserException> getErrors() {
		java.util.List<ParserException> errorList = new ArrayList<ParserException>();
		errorList.addAll(errors);
		errorList.addAll(getExpressionParser().getErrors());
		return errorList;
	}

	/**
	 * @return the expressionParser
	 */
	private Condition_ExpressionParser getExpressionParser() {
		return gExpressionParser;
	}

	/**
	 * Returns the messages of the errors collected by this parser and by the
	 * expression parser
	 * 
	 * @return the error messages
	 */
	public java.util.List<String> getErrorMessages() {
		// Presizes the list to the combined count; the messages keep the same order as getErrors,
		// this parser's first and then the delegate's.
		int size = errors.size()
				+ getExpressionParser().getErrors().size();
		java.util.List<String> messages = new ArrayList<String>(size);
		for (ParserException activeException : errors) {
			messages.add(activeException.getMessage());
		}
		messages.addAll(getExpressionParser().getErrorMessages());
		return messages;
	}

	/**
	 * Returns the text of the token at the given lookahead offset (1 is the next token, -1 the
	 * last consumed one), or null when there is no input, no token at that offset, or the token
	 * has no text, so callers need no null checks of their own.
	 */
	public String retrieveLT(int LTNumber) {
		if (null == input) {
			return null;
		}
		if (null == input.LT(LTNumber)) {
			return null;
		}
		if (null == input.LT(LTNumber).getText()) {
			return null;
		}
		return input.LT(LTNumber).getText();
	}

	/**
	 * Compares the text of a lookahead token with the given text, ignoring
	 * case
	 * 
	 * @param LTNumber
	 *            - lookahead index of the token
	 * @param text
	 *            - the expected text
	 * @return true, if the token text matches
	 */
	private boolean validateLT(int LTNumber, String text) {
		// Missing text never matches; otherwise the comparison ignores case, so an expected "and"
		// matches a token whose text is "AND".
		String text2Validate = retrieveLT(LTNumber);
		return text2Validate == null ? false : text2Validate
				.equalsIgnoreCase(text);
	}

	/**
	 * Checks whether the text of the next token is the given key word,
	 * ignoring case
	 * 
	 * @param text
	 *            the key word
	 * @return true, if the next token has the key word text
	 */
	private boolean validateIdentifierKey(String text) {
		// Looks only at the next, unconsumed token and does not consume it.
		return validateLT(1, text);
	}

	/**
	 * True as soon as either parser has recorded an error; use it after condition() returns, since
	 * parsing does not throw on syntax errors.
	 */
	public boolean hasErrors() {
		return !errors.isEmpty() || getExpressionParser().hasErrors();
	}

	public static class condition_return extends ParserRuleReturnScope {
		/**
		 * Subtree built by condition(); it stays null if the EOF match fails, because the catch
		 * below skips the post-processing.
		 */
		CommonTree tree;

		public Object getTree() {
			return tree;
		}
	};

	/**
	 * Top-level rule: one condition followed by end of input, so any tokens left after a complete
	 * condition are a mismatch at the EOF match.
	 */
	public final ConditionParser.condition_return condition()
			throws RecognitionException {
		ConditionParser.condition_return retval = new ConditionParser.condition_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Token EOF2 = null;
		ConditionParser.conditionEntries_return conditionEntries1 = null;

		CommonTree EOF2_tree = null;
		try {
			{
				// A nil root is an empty list node; rulePostProcessing later collapses it to its
				// single child, so the result is the child subtree itself.
				root_0 = (CommonTree) adaptor.nil();

				// Pushes the follow set for this call site so recovery inside the callee knows
				// which tokens may come next; each pushFollow is paired with the _fsp decrement
				// after the call returns, and an unbalanced pair would corrupt recovery for the
				// rest of the parse.
				pushFollow(FOLLOW_conditionEntries_in_condition84);
				conditionEntries1 = conditionEntries();

				state._fsp--;

				adaptor.addChild(root_0, conditionEntries1.getTree());
				// The matched EOF token is not added to the tree.
				EOF2 = (Token) match(input, EOF, FOLLOW_EOF_in_condition86);
			}

			// LT(-1) is the last consumed token, so start and stop bracket exactly the tokens this
			// rule used.
			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			// Records the token span on the tree node so consumers can map it back to the source
			// text.
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException e) {
			// Only reaches here when match cannot repair the EOF mismatch; the error is recorded
			// but there is no recover call and no error node, so retval.tree stays null.
			reportError(e);
		}
		return retval;
	}

	public static class conditionEntries_return extends ParserRuleReturnScope {
		CommonTree tree;

		public Object getTree() {
			return tree;
		}
	};

	/**
	 * Currently accepts exactly one conditionEntry and wraps it; the nil root collapses so the
	 * result is that entry's subtree.
	 */
	public final ConditionParser.conditionEntries_return conditionEntries()
			throws RecognitionException {
		ConditionParser.conditionEntries_return retval = new ConditionParser.conditionEntries_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		ConditionParser.conditionEntry_return conditionEntry3 = null;

		try {
			{
				root_0 = (CommonTree) adaptor.nil();

				pushFollow(FOLLOW_conditionEntry_in_conditionEntries108);
				conditionEntry3 = conditionEntry();

				state._fsp--;

				adaptor.addChild(root_0, conditionEntry3.getTree());

			}

			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException re) {
			// Unlike condition(), inner rules recover: recover consumes tokens until one in the
			// follow sets on the stack, and errorNode wraps the tokens from the rule start to the
			// last consumed one, so the caller still gets a non-null subtree and parsing can
			// continue.
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start,
					input.LT(-1), re);
		}
		return retval;
	}

	public static class conditionEntry_return extends ParserRuleReturnScope {
		CommonTree tree;

		public Object getTree() {
			return tree;
		}
	};

	/**
	 * Passes its single orFact through unchanged after collapsing the nil root.
	 */
	public final ConditionParser.conditionEntry_return conditionEntry()
			throws RecognitionException {
		ConditionParser.conditionEntry_return retval = new ConditionParser.conditionEntry_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		ConditionParser.orFact_return orFact4 = null;

		try {
			{
				root_0 = (CommonTree) adaptor.nil();

				pushFollow(FOLLOW_orFact_in_conditionEntry119);
				orFact4 = orFact();

				state._fsp--;

				adaptor.addChild(root_0, orFact4.getTree());

			}

			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start,
					input.LT(-1), re);
		}
		return retval;
	}

	public static class orFact_return extends ParserRuleReturnScope {
		CommonTree tree;

		public Object getTree() {
			return tree;
		}
	};

	/**
	 * Builds a left-associative OR tree. For a OR b OR c, after a the root is a list holding a;
	 * the first OR becomes root, giving ^(OR a b); the second OR becomes root over that, giving
	 * ^(OR ^(OR a b) c).
	 */
	public final ConditionParser.orFact_return orFact()
			throws RecognitionException {
		ConditionParser.orFact_return retval = new ConditionParser.orFact_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Token key = null;
		ConditionParser.andFact_return andFact5 = null;

		ConditionParser.andFact_return andFact6 = null;

		CommonTree key_tree = null;

		try {
			// andFact ( OR andFact )*
			{
				root_0 = (CommonTree) adaptor.nil();

				pushFollow(FOLLOW_andFact_in_orFact130);
				andFact5 = andFact();

				state._fsp--;

				adaptor.addChild(root_0, andFact5.getTree());

				// One token of lookahead decides whether to continue; the first non-OR token (for
				// example RCURLY or EOF) ends the loop and is left for the caller to match.
				loop1: do {
					int alt1 = 2;
					int LA1_0 = input.LA(1);

					if ((LA1_0 == OR)) {
						alt1 = 1;
					}

					switch (alt1) {
					case 1:
					{
						key = (Token) match(input, OR, FOLLOW_OR_in_orFact137);
						// The OR keyword token itself becomes the node, so the operator node
						// carries the keyword's source text and position.
						key_tree = (CommonTree) adaptor.create(key);
						// becomeRoot makes the new OR node the parent of everything parsed so far,
						// which is what makes the chain associate to the left.
						root_0 = (CommonTree) adaptor.becomeRoot(key_tree,
								root_0);

						pushFollow(FOLLOW_andFact_in_orFact140);
						andFact6 = andFact();

						state._fsp--;

						adaptor.addChild(root_0, andFact6.getTree());

					}
						break;

					default:
						break loop1;
					}
				} while (true);

			}

			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start,
					input.LT(-1), re);
		}
		return retval;
	}

	public static class andFact_return extends ParserRuleReturnScope {
		CommonTree tree;

		public Object getTree() {
			return tree;
		}
	};

	/**
	 * Same loop shape as orFact, but with AND and unaryFact. Because orFact calls andFact, AND
	 * binds tighter: a AND b OR c gives ^(OR ^(AND a b) c), and a OR b AND c gives ^(OR a ^(AND b
	 * c)).
	 */
	public final ConditionParser.andFact_return andFact()
			throws RecognitionException {
		ConditionParser.andFact_return retval = new ConditionParser.andFact_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Token key = null;
		ConditionParser.unaryFact_return unaryFact7 = null;

		ConditionParser.unaryFact_return unaryFact8 = null;

		CommonTree key_tree = null;

		try {
			// unaryFact ( AND unaryFact )*
			{
				root_0 = (CommonTree) adaptor.nil();

				pushFollow(FOLLOW_unaryFact_in_andFact154);
				unaryFact7 = unaryFact();

				state._fsp--;

				adaptor.addChild(root_0, unaryFact7.getTree());

				// Stops at the first token that is not AND, such as OR, which orFact then handles.
				loop2: do {
					int alt2 = 2;
					int LA2_0 = input.LA(1);

					if ((LA2_0 == AND)) {
						alt2 = 1;
					}

					switch (alt2) {
					case 1:
					{
						key = (Token) match(input, AND, FOLLOW_AND_in_andFact161);
						key_tree = (CommonTree) adaptor.create(key);
						// Makes the AND node the root over the operands collected so far, e.g.
						// ^(AND a b) after the first pair.
						root_0 = (CommonTree) adaptor.becomeRoot(key_tree,
								root_0);

						pushFollow(FOLLOW_unaryFact_in_andFact164);
						unaryFact8 = unaryFact();

						state._fsp--;

						adaptor.addChild(root_0, unaryFact8.getTree());

					}
						break;

					default:
						break loop2;
					}
				} while (true);

			}

			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start,
					input.LT(-1), re);
		}
		return retval;
	}

	public static class unaryFact_return extends ParserRuleReturnScope {
		CommonTree tree;

		public Object getTree() {
			return tree;
		}
	};

	/**
	 * Chooses between a comparison and a braced group from the next token alone.
	 */
	public final ConditionParser.unaryFact_return unaryFact()
			throws RecognitionException {
		ConditionParser.unaryFact_return retval = new ConditionParser.unaryFact_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		ConditionParser.simplefact_return simplefact9 = null;

		ConditionParser.parConditionEntry_return parConditionEntry10 = null;

		try {
			// simplefact | parConditionEntry
			int alt3 = 2;
			int LA3_0 = input.LA(1);

			// The ranges depend on the constant order: PLUS..MINUS covers 19 and 20,
			// DecimalLiteral..NULL covers 29 to 31, and CharLiteral..StringLiteral covers 34 to
			// 36. OPEN_PAREN leads into simplefact, so round parentheses belong to the expression
			// grammar, while curly braces group whole conditions.
			if ((LA3_0 == OPEN_PAREN
					|| (LA3_0 >= PLUS && LA3_0 <= MINUS)
					|| LA3_0 == DOUBLEQ || LA3_0 == FloatTypeLiteral
					|| (LA3_0 >= DecimalLiteral && LA3_0 <= NULL)
					|| (LA3_0 >= CharLiteral && LA3_0 <= StringLiteral))) {
				alt3 = 1;
			} else if ((LA3_0 == LCURLY)) {
				alt3 = 2;
			} else {
				// Decision 3, state 0; thrown here and caught by this rule's own catch block,
				// which reports it, recovers and returns an error node.
				NoViableAltException nvae = new NoViableAltException("", 3, 0,
						input);

				throw nvae;

			}
			switch (alt3) {
			case 1:
			{
				root_0 = (CommonTree) adaptor.nil();

				pushFollow(FOLLOW_simplefact_in_unaryFact178);
				simplefact9 = simplefact();

				state._fsp--;

				adaptor.addChild(root_0, simplefact9.getTree());

			}
				break;
			case 2:
			{
				root_0 = (CommonTree) adaptor.nil();

				pushFollow(FOLLOW_parConditionEntry_in_unaryFact184);
				parConditionEntry10 = parConditionEntry();

				state._fsp--;

				adaptor.addChild(root_0, parConditionEntry10.getTree());

			}
				break;

			}
			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start,
					input.LT(-1), re);
		}
		return retval;
	}

	public static class parConditionEntry_return extends ParserRuleReturnScope {
		CommonTree tree;

		public Object getTree() {
			return tree;
		}
	};

	/**
	 * Parses { orFact } and rewrites it to ^(VIRTUAL_PAREN_COND orFact), so grouping survives in
	 * the tree as an explicit node while the braces themselves are dropped.
	 */
	public final ConditionParser.parConditionEntry_return parConditionEntry()
			throws RecognitionException {
		ConditionParser.parConditionEntry_return retval = new ConditionParser.parConditionEntry_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Token LCURLY11 = null;
		Token RCURLY13 = null;
		ConditionParser.orFact_return orFact12 = null;

		CommonTree LCURLY11_tree = null;
		CommonTree RCURLY13_tree = null;
		// The rewrite streams collect the matched pieces; only stream_orFact is read back when the
		// output is built, so the brace tokens never reach the tree.
		RewriteRuleTokenStream stream_LCURLY = new RewriteRuleTokenStream(
				adaptor, "token LCURLY");
		RewriteRuleTokenStream stream_RCURLY = new RewriteRuleTokenStream(
				adaptor, "token RCURLY");
		RewriteRuleSubtreeStream stream_orFact = new RewriteRuleSubtreeStream(
				adaptor, "rule orFact");
		try {
			// LCURLY orFact RCURLY -> ^( VIRTUAL_PAREN_COND orFact )
			{
				// A missing opening brace is caught below and turned into an error node.
				LCURLY11 = (Token) match(input, LCURLY,
						FOLLOW_LCURLY_in_parConditionEntry195);
				stream_LCURLY.add(LCURLY11);

				pushFollow(FOLLOW_orFact_in_parConditionEntry197);
				orFact12 = orFact();

				state._fsp--;

				stream_orFact.add(orFact12.getTree());
				// A missing closing brace, e.g. {a OR b followed by EOF, fails here after the
				// inner orFact has already been parsed.
				RCURLY13 = (Token) match(input, RCURLY,
						FOLLOW_RCURLY_in_parConditionEntry199);
				stream_RCURLY.add(RCURLY13);

				{
					retval.tree = root_0;
					RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(
							adaptor, "rule retval",
							retval != null ? retval.tree : null);

					// Starts a fresh output root; everything matched so far is replaced by the
					// rewritten tree.
					root_0 = (CommonTree) adaptor.nil();
					{
						{
							CommonTree root_1 = (CommonTree) adaptor.nil();
							// The group node is created from a type and fixed text, not from a
							// source token, so its token span comes only from setTokenBoundaries
							// below.
							root_1 = (CommonTree) adaptor.becomeRoot(
									(CommonTree) adaptor.create(
											VIRTUAL_PAREN_COND,
											"VIRTUAL_PAREN_COND"), root_1);

							// Takes the single orFact subtree collected above as the group's only
							// child.
							adaptor.addChild(root_1, stream_orFact.nextTree());

							adaptor.addChild(root_0, root_1);
						}

					}

					retval.tree = root_0;

				}

			}

			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start,
					input.LT(-1), re);
		}
		return retval;
	}

	public static class simplefact_return extends ParserRuleReturnScope {
		CommonTree tree;

		public Object getTree() {
			return tree;
		}
	};

	// simplefact : ex= expression ( op= simpleOperator exp= expression ->
	// ^(VIRTUAL_SIMPLE_OP $ex $exp) | comp_op= inOperator expList=
	// expressionList -> ^(VIRTUAL_COMPLEX_OP $ex $expList) )
	public final ConditionParser.simplefact_return simplefact()
			throws RecognitionException {
		// simplefact: the first expression is always parsed; the operator that follows it then
		// selects a simple comparison or a list membership test.
		ConditionParser.simplefact_return retval = new ConditionParser.simplefact_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Condition_ExpressionParser.expression_return ex = null;

		ConditionParser.simpleOperator_return op = null;

		Condition_ExpressionParser.expression_return exp = null;

		ConditionParser.inOperator_return comp_op = null;

		Condition_ExpressionParser.expressionList_return expList = null;

		RewriteRuleSubtreeStream stream_expression = new RewriteRuleSubtreeStream(
				adaptor, "rule expression");
		RewriteRuleSubtreeStream stream_inOperator = new RewriteRuleSubtreeStream(
				adaptor, "rule inOperator");
		RewriteRuleSubtreeStream stream_expressionList = new RewriteRuleSubtreeStream(
				adaptor, "rule expressionList");
		RewriteRuleSubtreeStream stream_simpleOperator = new RewriteRuleSubtreeStream(
				adaptor, "rule simpleOperator");
		try {
			// The follow set lets recovery inside the delegate stop at the comparison operators.
			pushFollow(FOLLOW_expression_in_simplefact220);
			ex = expression();

			state._fsp--;

			stream_expression.add(ex.getTree());

			// the operator after the first expression decides the alternative
			int alt4 = 2;
			switch (input.LA(1)) {
			case GREATER:
			case EQUALS:
			case LESS:
			case LIKE:
				alt4 = 1;
				break;
			// NOT alone is ambiguous, so a second token of lookahead decides: x NOT EQUALS y and x
			// NOT LIKE y take alternative 1, and x NOT IN list takes alternative 2.
			case NOT:
				int LA4_2 = input.LA(2);

				if ((LA4_2 == EQUALS || LA4_2 == LIKE)) {
					alt4 = 1;
				} else if ((LA4_2 == IN)) {
					alt4 = 2;
				} else {
					// NOT followed by anything else fails at decision 4, state 2, before any
					// operator tokens are consumed.
					NoViableAltException nvae = new NoViableAltException("", 4,
							2, input);

					throw nvae;

				}

				break;
			case IN:
				alt4 = 2;
				break;
			default:
				// Any other token after the first expression, including EOF for a bare expression
				// such as x on its own, is a no-viable-alternative error.
				NoViableAltException nvae = new NoViableAltException("", 4, 0,
						input);

				throw nvae;

			}
			switch (alt4) {
			case 1:
			{
				// Alternative 1: operator, then a single right-hand expression.
				pushFollow(FOLLOW_simpleOperator_in_simplefact230);
				op = simpleOperator();

				state._fsp--;

				stream_simpleOperator.add(op.getTree());
				pushFollow(FOLLOW_expression_in_simplefact234);
				exp = expression();

				state._fsp--;

				stream_expression.add(exp.getTree());
				{
					retval.tree = root_0;
					RewriteRuleSubtreeStream stream_ex = new RewriteRuleSubtreeStream(
							adaptor, "rule ex", ex != null ? ex.tree : null);
					RewriteRuleSubtreeStream stream_exp = new RewriteRuleSubtreeStream(
							adaptor, "rule exp", exp != null ? exp.tree : null);
					RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(
							adaptor, "rule retval",
							retval != null ? retval.tree : null);

					// The operator's own subtree is not put in the output; only its first token
					// and its text survive in the new node.
					root_0 = (CommonTree) adaptor.nil();
					// -> ^(VIRTUAL_SIMPLE_OP $ex $exp), the node text is the
					// operator text
					{
						{
							CommonTree root_1 = (CommonTree) adaptor.nil();
							// create(type, token, text) makes a node of type VIRTUAL_SIMPLE_OP
							// from the operator's first token with the text overridden. For the
							// tokens GREATER THAN EQUALS, the token is the GREATER token and the
							// text covers all three tokens, so the operator kind is read from the
							// node text.
							root_1 = (CommonTree) adaptor
									.becomeRoot((CommonTree) adaptor.create(
											VIRTUAL_SIMPLE_OP, op != null ? op.start
													: null, op != null ? input.toString(
													op.start, op.stop) : null), root_1);

							// Child order is fixed: left operand first, right operand second.
							adaptor.addChild(root_1, stream_ex.nextTree());
							adaptor.addChild(root_1, stream_exp.nextTree());

							adaptor.addChild(root_0, root_1);
						}

					}

					retval.tree = root_0;

				}

			}
				break;
			case 2:
			{
				// Alternative 2: IN or NOT IN, then an expression list parsed by the delegate.
				pushFollow(FOLLOW_inOperator_in_simplefact257);
				comp_op = inOperator();

				state._fsp--;

				stream_inOperator.add(comp_op.getTree());
				pushFollow(FOLLOW_expressionList_in_simplefact261);
				expList = expressionList();

				state._fsp--;

				stream_expressionList.add(expList.getTree());
				{
					retval.tree = root_0;
					RewriteRuleSubtreeStream stream_ex = new RewriteRuleSubtreeStream(
							adaptor, "rule ex", ex != null ? ex.tree : null);
					RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(
							adaptor, "rule retval",
							retval != null ? retval.tree : null);
					RewriteRuleSubtreeStream stream_expList = new RewriteRuleSubtreeStream(
							adaptor, "rule expList",
							expList != null ? expList.tree : null);

					root_0 = (CommonTree) adaptor.nil();
					// -> ^(VIRTUAL_COMPLEX_OP $ex $expList), the node text is
					// the operator text
					{
						{
							CommonTree root_1 = (CommonTree) adaptor.nil();
							// Same construction as above with type VIRTUAL_COMPLEX_OP; for x NOT
							// IN list the node text covers the NOT and IN tokens, and the children
							// are x and the list subtree.
							root_1 = (CommonTree) adaptor
									.becomeRoot((CommonTree) adaptor.create(
											VIRTUAL_COMPLEX_OP,
											comp_op != null ? comp_op.start
													: null, comp_op != null ? input.toString(comp_op.start, comp_op.stop) : null), root_1);

							adaptor.addChild(root_1, stream_ex.nextTree());
							adaptor.addChild(root_1, stream_expList.nextTree());

							adaptor.addChild(root_0, root_1);
						}

					}

					retval.tree = root_0;

				}

			}
				break;

			}
			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start,
					input.LT(-1), re);
		}
		return retval;
	}

	public static class simpleOperator_return extends ParserRuleReturnScope {
		CommonTree tree;

		public Object getTree() {
			return tree;
		}
	};

	/**
	 * Returns the operator keywords as a flat list of token nodes; the only caller uses its start
	 * and stop tokens for text, not this tree.
	 */
	public final ConditionParser.simpleOperator_return simpleOperator()
			throws RecognitionException {
		ConditionParser.simpleOperator_return retval = new ConditionParser.simpleOperator_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Token GREATER14 = null;
		Token THAN15 = null;
		Token EQUALS16 = null;
		Token LESS17 = null;
		Token THAN18 = null;
		Token EQUALS19 = null;
		Token NOT20 = null;
		Token LIKE21 = null;
		Token LIKE22 = null;
		Token NOT23 = null;
		Token EQUALS24 = null;
		Token EQUALS25 = null;

		CommonTree GREATER14_tree = null;
		CommonTree THAN15_tree = null;
		CommonTree EQUALS16_tree = null;
		CommonTree LESS17_tree = null;
		CommonTree THAN18_tree = null;
		CommonTree EQUALS19_tree = null;
		CommonTree NOT20_tree = null;
		CommonTree LIKE21_tree = null;
		CommonTree LIKE22_tree = null;
		CommonTree NOT23_tree = null;
		CommonTree EQUALS24_tree = null;
		CommonTree EQUALS25_tree = null;

		try {
			// GREATER THAN ( EQUALS )? | LESS THAN ( EQUALS )? | NOT LIKE |
			// LIKE | NOT EQUALS | EQUALS
			int alt7 = 6;
			// Each keyword except NOT picks its alternative from one token; NOT needs LA(2), as in
			// simplefact.
			switch (input.LA(1)) {
			case GREATER:
				alt7 = 1;
				break;
			case LESS:
				alt7 = 2;
				break;
			case NOT:
				int LA7_3 = input.LA(2);

				if ((LA7_3 == LIKE)) {
					alt7 = 3;
				} else if ((LA7_3 == EQUALS)) {
					alt7 = 5;
				} else {
					// Decision 7, state 3: NOT followed by neither LIKE nor EQUALS.
					NoViableAltException nvae = new NoViableAltException("", 7,
							3, input);

					throw nvae;

				}

				break;
			case LIKE:
				alt7 = 4;
				break;
			case EQUALS:
				alt7 = 6;
				break;
			default:
				NoViableAltException nvae = new NoViableAltException("", 7, 0,
						input);

				throw nvae;

			}

			switch (alt7) {
			case 1:
			{
				root_0 = (CommonTree) adaptor.nil();

				GREATER14 = (Token) match(input, GREATER,
						FOLLOW_GREATER_in_simpleOperator299);
				GREATER14_tree = (CommonTree) adaptor.create(GREATER14);
				adaptor.addChild(root_0, GREATER14_tree);

				// THAN is required after GREATER; GREATER alone fails here and goes through this
				// rule's recovery.
				THAN15 = (Token) match(input, THAN,
						FOLLOW_THAN_in_simpleOperator301);
				THAN15_tree = (CommonTree) adaptor.create(THAN15);
				adaptor.addChild(root_0, THAN15_tree);

				// The trailing EQUALS is optional and is taken whenever it is the next token, so
				// GREATER THAN EQUALS is read as one operator.
				int alt5 = 2;
				int LA5_0 = input.LA(1);

				if ((LA5_0 == EQUALS)) {
					alt5 = 1;
				}
				switch (alt5) {
				case 1:
				{
					EQUALS16 = (Token) match(input, EQUALS,
							FOLLOW_EQUALS_in_simpleOperator307);
					EQUALS16_tree = (CommonTree) adaptor.create(EQUALS16);
					adaptor.addChild(root_0, EQUALS16_tree);

				}
					break;

				}

			}
				break;
			case 2:
			{
				root_0 = (CommonTree) adaptor.nil();

				LESS17 = (Token) match(input, LESS,
						FOLLOW_LESS_in_simpleOperator316);
				LESS17_tree = (CommonTree) adaptor.create(LESS17);
				adaptor.addChild(root_0, LESS17_tree);

				THAN18 = (Token) match(input, THAN,
						FOLLOW_THAN_in_simpleOperator318);
				THAN18_tree = (CommonTree) adaptor.create(THAN18);
				adaptor.addChild(root_0, THAN18_tree);

				// Same optional EQUALS check as in the GREATER branch, giving LESS THAN or LESS
				// THAN EQUALS.
				int alt6 = 2;
				int LA6_0 = input.LA(1);

				if ((LA6_0 == EQUALS)) {
					alt6 = 1;
				}
				switch (alt6) {
				case 1:
				{
					EQUALS19 = (Token) match(input, EQUALS,
							FOLLOW_EQUALS_in_simpleOperator321);
					EQUALS19_tree = (CommonTree) adaptor.create(EQUALS19);
					adaptor.addChild(root_0, EQUALS19_tree);

				}
					break;

				}

			}
				break;
			case 3:
			{
				root_0 = (CommonTree) adaptor.nil();

				NOT20 = (Token) match(input, NOT,
						FOLLOW_NOT_in_simpleOperator329);
				NOT20_tree = (CommonTree) adaptor.create(NOT20);
				adaptor.addChild(root_0, NOT20_tree);

				LIKE21 = (Token) match(input, LIKE,
						FOLLOW_LIKE_in_simpleOperator331);
				LIKE21_tree = (CommonTree) adaptor.create(LIKE21);
				adaptor.addChild(root_0, LIKE21_tree);

			}
				break;
			case 4:
			{
				root_0 = (CommonTree) adaptor.nil();

				LIKE22 = (Token) match(input, LIKE,
						FOLLOW_LIKE_in_simpleOperator336);
				LIKE22_tree = (CommonTree) adaptor.create(LIKE22);
				adaptor.addChild(root_0, LIKE22_tree);

			}
				break;
			case 5:
			{
				root_0 = (CommonTree) adaptor.nil();

				NOT23 = (Token) match(input, NOT,
						FOLLOW_NOT_in_simpleOperator341);
				NOT23_tree = (CommonTree) adaptor.create(NOT23);
				adaptor.addChild(root_0, NOT23_tree);

				EQUALS24 = (Token) match(input, EQUALS,
						FOLLOW_EQUALS_in_simpleOperator343);
				EQUALS24_tree = (CommonTree) adaptor.create(EQUALS24);
				adaptor.addChild(root_0, EQUALS24_tree);

			}
				break;
			case 6:
			{
				root_0 = (CommonTree) adaptor.nil();

				EQUALS25 = (Token) match(input, EQUALS,
						FOLLOW_EQUALS_in_simpleOperator348);
				EQUALS25_tree = (CommonTree) adaptor.create(EQUALS25);
				adaptor.addChild(root_0, EQUALS25_tree);

			}
				break;

			}
			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start,
					input.LT(-1), re);
		}
		return retval;
	}

	public static class inOperator_return extends ParserRuleReturnScope {
		CommonTree tree;

		public Object getTree() {
			return tree;
		}
	};

	/**
	 * Matches IN or NOT IN as a flat token list.
	 */
	public final ConditionParser.inOperator_return inOperator()
			throws RecognitionException {
		ConditionParser.inOperator_return retval = new ConditionParser.inOperator_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Token IN26 = null;
		Token NOT27 = null;
		Token IN28 = null;

		CommonTree IN26_tree = null;
		CommonTree NOT27_tree = null;
		CommonTree IN28_tree = null;

		try {
			// IN | NOT IN
			int alt8 = 2;
			int LA8_0 = input.LA(1);

			if ((LA8_0 == IN)) {
				alt8 = 1;
			} else if ((LA8_0 == NOT)) {
				// Chooses the NOT branch without looking past NOT; simplefact has already checked
				// that IN follows, and when this rule is called on its own, NOT followed by
				// anything else fails at the IN match below.
				alt8 = 2;
			} else {
				NoViableAltException nvae = new NoViableAltException("", 8, 0,
						input);

				throw nvae;

			}
			switch (alt8) {
			case 1:
			{
				root_0 = (CommonTree) adaptor.nil();

				IN26 = (Token) match(input, IN, FOLLOW_IN_in_inOperator366);
				IN26_tree = (CommonTree) adaptor.create(IN26);
				adaptor.addChild(root_0, IN26_tree);

			}
				break;
			case 2:
			{
				root_0 = (CommonTree) adaptor.nil();

				NOT27 = (Token) match(input, NOT,
						FOLLOW_NOT_in_inOperator371);
				NOT27_tree = (CommonTree) adaptor.create(NOT27);
				adaptor.addChild(root_0, NOT27_tree);

				IN28 = (Token) match(input, IN, FOLLOW_IN_in_inOperator373);
				IN28_tree = (CommonTree) adaptor.create(IN28);
				adaptor.addChild(root_0, IN28_tree);

			}
				break;

			}
			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start,
					input.LT(-1), re);
		}
		return retval;
	}

	public static class identifierTextExt_return extends ParserRuleReturnScope {
		CommonTree tree;

		public Object getTree() {
			return tree;
		}
	};

	// identifierTextExt : ( OR | AND | GREATER | THAN | EQUALS | LESS | NOT |
	// LIKE | IN );
	public final ConditionParser.identifierTextExt_return identifierTextExt()
			throws RecognitionException {
		ConditionParser.identifierTextExt_return retval = new ConditionParser.identifierTextExt_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Token set29 = null;

		CommonTree set29_tree = null;

		try {
			{
				root_0 = (CommonTree) adaptor.nil();

				set29 = input.LT(1);
				if ((input.LA(1) >= OR && input.LA(1) <= IN)) {
					// The token is consumed directly instead of through match(), so errorRecovery
					// is cleared by hand just below, which is what match() does on success.
					input.consume();
					adaptor.addChild(root_0,
							(CommonTree) adaptor.create(set29));
					state.errorRecovery = false;
				} else {
					// A token outside the range raises a set mismatch, which is caught below like
					// other errors.
					MismatchedSetException mse = new MismatchedSetException(
							null, input);
					throw mse;
				}

			}

			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start,
					input.LT(-1), re);
		}
		return retval;
	}

	/**
	 * Rules of the expression grammar are forwarded to the delegate and return the delegate's
	 * scope types; because both parsers share the token stream and state, a follow set pushed here
	 * before such a call also guides recovery inside the delegate.
	 */
	public Condition_ExpressionParser.parameters_return parameters()
			throws RecognitionException {
		return gExpressionParser.parameters();
	}

	public Condition_ExpressionParser.parExpression_return parExpression()
			throws RecognitionException {
		return gExpressionParser.parExpression();
	}

	public Condition_ExpressionParser.argument_return argument()
			throws RecognitionException {
		return gExpressionParser.argument();
	}

	public Condition_ExpressionParser.identifierText_return identifierText()
			throws RecognitionException {
		return gExpressionParser.identifierText();
	}

	public Condition_ExpressionParser.identifier_return identifier(
			boolean noArgs) throws RecognitionException {
		return gExpressionParser.identifier(noArgs);
	}

	public Condition_ExpressionParser.numLiteral_return numLiteral()
			throws RecognitionException {
		return gExpressionParser.numLiteral();
	}

	public Condition_ExpressionParser.identifierPart_return identifierPart(
			boolean noArgs) throws RecognitionException {
		return gExpressionParser.identifierPart(noArgs);
	}

	public Condition_ExpressionParser.identifierParts_return identifierParts(
			boolean noArgs) throws RecognitionException {
		return gExpressionParser.identifierParts(noArgs);
	}

	public Condition_ExpressionParser.atom_return atom()
			throws RecognitionException {
		return gExpressionParser.atom();
	}

	public Condition_ExpressionParser.arguments_return arguments()
			throws RecognitionException {
		return gExpressionParser.arguments();
	}

	public Condition_ExpressionParser.numericUnaryLiteral_return numericUnaryLiteral()
			throws RecognitionException {
		return gExpressionParser.numericUnaryLiteral();
	}

	public Condition_ExpressionParser.identifierName_return identifierName()
			throws RecognitionException {
		return gExpressionParser.identifierName();
	}

	/**
	 * Called twice by simplefact, once for each side of a simple comparison.
	 */
	public Condition_ExpressionParser.expression_return expression()
			throws RecognitionException {
		return gExpressionParser.expression();
	}

	/**
	 * Called by simplefact for the right-hand side of IN and NOT IN.
	 */
	public Condition_ExpressionParser.expressionList_return expressionList()
			throws RecognitionException {
		return gExpressionParser.expressionList();
	}

	public Condition_ExpressionParser.additiveExpression_return additiveExpression()
			throws RecognitionException {
		return gExpressionParser.additiveExpression();
	}

	public Condition_ExpressionParser.literal_return literal()
			throws RecognitionException {
		return gExpressionParser.literal();
	}

	public Condition_ExpressionParser.multExpr_return multExpr()
			throws RecognitionException {
		return gExpressionParser.multExpr();
	}

	/**
	 * Follow sets, one for each rule call or token match site, passed to pushFollow and match;
	 * each bit position is a token type from the constants above, and the runtime combines the
	 * stacked sets to decide where recovery may stop consuming tokens.
	 */
	public static final BitSet FOLLOW_conditionEntries_in_condition84 = new BitSet(
			new long[] { 0x0000000000000000L });
	public static final BitSet FOLLOW_EOF_in_condition86 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_conditionEntry_in_conditionEntries108 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_orFact_in_conditionEntry119 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_andFact_in_orFact130 = new BitSet(
			new long[] { 0x0000200000000002L });
	public static final BitSet FOLLOW_OR_in_orFact137 = new BitSet(
			new long[] { 0x0000001CE8982800L });
	public static final BitSet FOLLOW_andFact_in_orFact140 = new BitSet(
			new long[] { 0x0000200000000002L });
	public static final BitSet FOLLOW_unaryFact_in_andFact154 = new BitSet(
			new long[] { 0x0000400000000002L });
	public static final BitSet FOLLOW_AND_in_andFact161 = new BitSet(
			new long[] { 0x0000001CE8982800L });
	public static final BitSet FOLLOW_unaryFact_in_andFact164 = new BitSet(
			new long[] { 0x0000400000000002L });
	public static final BitSet FOLLOW_simplefact_in_unaryFact178 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_parConditionEntry_in_unaryFact184 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_LCURLY_in_parConditionEntry195 = new BitSet(
			new long[] { 0x0000001CE8982800L });
	public static final BitSet FOLLOW_orFact_in_parConditionEntry197 = new BitSet(
			new long[] { 0x0000000000004000L });
	public static final BitSet FOLLOW_RCURLY_in_parConditionEntry199 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_expression_in_simplefact220 = new BitSet(
			new long[] { 0x003E800000000000L });
	public static final BitSet FOLLOW_simpleOperator_in_simplefact230 = new BitSet(
			new long[] { 0x0000001CE8980800L });
	public static final BitSet FOLLOW_expression_in_simplefact234 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_inOperator_in_simplefact257 = new BitSet(
			new long[] { 0x0000001CE8980800L });
	public static final BitSet FOLLOW_expressionList_in_simplefact261 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_GREATER_in_simpleOperator299 = new BitSet(
			new long[] { 0x0001000000000000L });
	public static final BitSet FOLLOW_THAN_in_simpleOperator301 = new BitSet(
			new long[] { 0x0002000000000002L });
	public static final BitSet FOLLOW_EQUALS_in_simpleOperator307 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_LESS_in_simpleOperator316 = new BitSet(
			new long[] { 0x0001000000000000L });
	public static final BitSet FOLLOW_THAN_in_simpleOperator318 = new BitSet(
			new long[] { 0x0002000000000002L });
	public static final BitSet FOLLOW_EQUALS_in_simpleOperator321 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_NOT_in_simpleOperator329 = new BitSet(
			new long[] { 0x0010000000000000L });
	public static final BitSet FOLLOW_LIKE_in_simpleOperator331 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_LIKE_in_simpleOperator336 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_NOT_in_simpleOperator341 = new BitSet(
			new long[] { 0x0002000000000000L });
	public static final BitSet FOLLOW_EQUALS_in_simpleOperator343 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_EQUALS_in_simpleOperator348 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_IN_in_inOperator366 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_NOT_in_inOperator371 = new BitSet(
			new long[] { 0x0020000000000000L });
	public static final BitSet FOLLOW_IN_in_inOperator373 = new BitSet(
			new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_set_in_identifierTextExt0 = new BitSet(
			new long[] { 0x0000000000000002L });
}
