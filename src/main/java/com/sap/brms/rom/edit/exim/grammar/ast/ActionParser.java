/*
 * Parses a token stream of action statements into a CommonTree AST, and reports syntax errors in
 * lists instead of throwing them. actions() reads one or more entries, each ending with
 * SEMI_COLON, and then requires EOF. Each entry is either an assignment or an execute entry. An
 * assignment is rooted at the ASSIGN token, with the target identifier and the value expression as
 * its children. An execute entry is rewritten to a VIRTUAL_EXEC_ACTION node over an identifier.
 * Identifiers and expressions come from the delegate Action_ExpressionParser, which is built on
 * the same TokenStream and RecognizerSharedState, and its errors are merged with this parser's by
 * getErrors, getErrorMessages and hasErrors.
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
import org.antlr.runtime.EarlyExitException;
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

public class ActionParser extends Parser {
	/**
	 * The array is indexed by token type, so a type constant doubles as an index:
	 * VIRTUAL_PAREN_EXP is 4 and tokenNames[4] is "VIRTUAL_PAREN_EXP", while entries 0 to 3 are
	 * the runtime's reserved invalid, end-of-rule, down and up types.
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
			"Space", "NEWLINE", "NormalChar", "VIRTUAL_EXEC_ACTION",
			"ASSIGN_OPERATION", "DOUBLE_COLON", "EXECUTE" };
	/**
	 * Token type codes that the rules compare against input.LA(1); each must equal the position of
	 * its name in tokenNames, and the types carried by tokens in the input stream.
	 */
	public static final int FloatTypeSuffix = 25;
	public static final int EXECUTE = 45;
	public static final int VIRTUAL_IDENT_PART = 7;
	public static final int VIRTUAL_PAREN_EXP = 4;
	public static final int Exponent = 26;
	public static final int NormalChar = 41;
	public static final int EOF = -1;
	public static final int VIRTUAL_EXPR_LIST = 9;
	public static final int SINGLEQ = 24;
	public static final int Identifier = 32;
	public static final int VIRTUAL_EXEC_ACTION = 42;
	public static final int Space = 39;
	public static final int MULTIPLY = 21;
	public static final int CharLiteral = 34;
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
	public static final int DOUBLEQ = 23;
	public static final int EscapeSequence = 33;
	public static final int BooleanLiteral = 30;

	/**
	 * Delegate that parses identifiers and expressions; every delegated rule near the end of the
	 * class forwards to it, and the errors it records are merged into this parser's reports.
	 */
	public Action_ExpressionParser gExpressionParser;

	public ActionParser(TokenStream input) {
		this(input, new RecognizerSharedState());
	}

	/**
	 * Handing the same input and state to the delegate keeps both parsers at one token position
	 * and on one follow-set stack, which the pushFollow and _fsp pairs below depend on.
	 */
	public ActionParser(TokenStream input, RecognizerSharedState state) {
		super(input, state);
		gExpressionParser = new Action_ExpressionParser(input, state, this);
	}

	/**
	 * Builds every node this parser creates and defaults to CommonTreeAdaptor; the rule methods
	 * cast its results to CommonTree, so any replacement adaptor has to produce CommonTree nodes.
	 */
	protected TreeAdaptor adaptor = new CommonTreeAdaptor();

	/**
	 * Also passes the adaptor to the delegate, so the identifier and expression subtrees returned
	 * by it come from the same adaptor as the nodes they are attached to here.
	 */
	public void setTreeAdaptor(TreeAdaptor adaptor) {
		this.adaptor = adaptor;
		gExpressionParser.setTreeAdaptor(this.adaptor);
	}

	public TreeAdaptor getTreeAdaptor() {
		return adaptor;
	}

	public String[] getTokenNames() {
		return tokenNames;
	}

	public String getGrammarFileName() {
		return "C:\\user\\workspaces\\ANTLR\\ConditionAST\\src\\Action.g";
	}

	// Error Handling related code starts here
	private List<ParserException> errors = new ArrayList<ParserException>();

	/**
	 * Stack of paraphrase maps; this same instance is passed to errorMessageFactory when the
	 * factory is built below.
	 */
	private FastStack<Map<ParserParaphraseTypes, String>> paraphrases = new FastStack<Map<ParserParaphraseTypes, String>>();

	private ParserExceptionFactory errorMessageFactory = new ParserExceptionFactory(
			paraphrases);

	/**
	 * Records at most one error per failure. The first call sets state.errorRecovery, and later
	 * calls are dropped until the runtime clears the flag, which match() does after a token
	 * matches. identifierTextExt clears the flag by hand because it consumes a token without
	 * match().
	 */
	@Override
	public void reportError(RecognitionException ex) {
		if (state.errorRecovery) {
			return;
		}

		state.errorRecovery = true;
		errors.add(errorMessageFactory.createParserException(ex));
	}

	/**
	 * Returns a new list on each call, with this parser's errors first and the delegate's after
	 * them. Callers can change the result without touching either internal list.
	 */
	public List<ParserException> getErrors() {
		List<ParserException> errorList = new ArrayList<ParserException>();
		errorList.addAll(this.errors);
		errorList.addAll(this.getExpressionParser().getErrors());
		return errorList;
	}

	private Action_ExpressionParser getExpressionParser() {
		return gExpressionParser;
	}

	/**
	 * Messages come in the same order as in getErrors: this parser's errors, then the delegate's.
	 * The computed size is only the list's initial capacity.
	 */
	public List<String> getErrorMessages() {
		int size = this.errors.size()
				+ this.getExpressionParser().getErrors().size();
		List<String> messages = new ArrayList<String>(size);

		for (ParserException activeException : this.errors) {
			messages.add(activeException.getMessage());
		}

		messages.addAll(this.getExpressionParser().getErrorMessages());

		return messages;

	}

	/**
	 * @param LTNumber -
	 *            Look ahead position
	 * @return text located at LT(LTNumber)
	 */
	public String retrieveLT(int LTNumber) {
		// Each check guards one link of input.LT(n).getText(), returning null when the stream, the
		// token at that lookahead or its text is absent; LT(1) is the next token and LT(-1) the
		// last consumed one.
		if (null == input)
			return null;
		if (null == input.LT(LTNumber))
			return null;
		if (null == input.LT(LTNumber).getText())
			return null;

		return input.LT(LTNumber).getText();
	}

	/**
	 * Compares the lookahead text ignoring case, so "abc" matches a token reading "ABC". A missing
	 * text yields false instead of a NullPointerException.
	 */
	private boolean validateLT(int LTNumber, String text) {
		String text2Validate = retrieveLT(LTNumber);
		return (text2Validate == null) ? false : text2Validate
				.equalsIgnoreCase(text);
	}

	@SuppressWarnings("unused")
	private boolean validateIdentifierKey(String text) {
		return validateLT(1, text);
	}

	/**
	 * True if either parser recorded an error, so a caller can test once after actions() returns.
	 */
	public boolean hasErrors() {
		return !errors.isEmpty() || getExpressionParser().hasErrors();
	}

	// Error Handling related code ends here

	public static class actions_return extends ParserRuleReturnScope {
		/**
		 * The rule's tree: the built subtree on success, replaced by an error node when the rule
		 * fails.
		 */
		CommonTree tree;

		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "actions"
	// actions : ( actionEntries )+ EOF ;
	public final ActionParser.actions_return actions() throws RecognitionException {
		// result.start is captured before anything is consumed, so the token boundaries and any
		// error node both begin at the rule's first token.
		ActionParser.actions_return result = new ActionParser.actions_return();
		result.start = input.LT(1);

		CommonTree root = null;

		Token eofToken = null;
		ActionParser.actionEntries_return actionEntries2 = null;

		CommonTree eofTree = null;

		try {
			{
				// nil() makes an empty list node that collects one child per entry.
				// rulePostProcessing later unwraps a list holding a single child, so one entry
				// yields that entry's tree, while several entries stay under a flat list root.
				root = (CommonTree) adaptor.nil();

				// ( actionEntries )+
				int cnt1 = 0;
				// A lookahead of ASSIGN_OPERATION or EXECUTE starts another entry. Any other token
				// ends the loop once cnt1 is at least 1; on the first pass it throws
				// EarlyExitException instead, so input with no entries ends up as an error node.
				loop1: do {
					int alt1 = 2;
					int LA1_0 = input.LA(1);
					if (LA1_0 == ASSIGN_OPERATION
							|| LA1_0 == EXECUTE) {
						alt1 = 1;
					}

					switch (alt1) {
					case 1:
					{
						// Each pushFollow must be matched by the _fsp decrement after the call
						// returns. The pushed set tells recovery which tokens may follow the
						// nested rule, and skipping the pop would leave stale sets on the shared
						// stack.
						pushFollow(FOLLOW_actionEntries_in_actions80);
						actionEntries2 = actionEntries();
						state._fsp--;

						adaptor
								.addChild(root, actionEntries2.getTree());

					}
						break;

					default:
						if (cnt1 >= 1)
							break loop1;
						EarlyExitException eee = new EarlyExitException(1,
								input);
						throw eee;
					}
					cnt1++;
				} while (true);

				// The stream must end after the last entry. A trailing token that starts no entry,
				// such as a stray COMMA, fails here and is reported.
				eofToken = (Token) match(input, EOF,
						FOLLOW_EOF_in_actions83);

				// LT(-1) is the last consumed token, which becomes the end of the tree's token
				// range.
				result.stop = input.LT(-1);

				result.tree = (CommonTree) adaptor.rulePostProcessing(root);
				adaptor.setTokenBoundaries(result.tree, result.start, result.stop);

			}

		} catch (RecognitionException re) {
			// Recognition errors do not leave the rule. The exception is reported, recover skips
			// tokens to resynchronize, and the tree becomes an error node spanning the start token
			// to the last consumed one. Callers therefore have to check hasErrors rather than
			// catch an exception.
			reportError(re);
			recover(input, re);
			result.tree = (CommonTree) adaptor.errorNode(input, result.start, input.LT(-1), re);

		} finally {
		}
		return result;
	}

	// $ANTLR end "actions"

	public static class actionEntries_return extends ParserRuleReturnScope {
		CommonTree tree;

		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "actionEntries"
	// actionEntries : actionEntry SEMI_COLON ;
	public final ActionParser.actionEntries_return actionEntries() throws RecognitionException {
		ActionParser.actionEntries_return result = new ActionParser.actionEntries_return();
		result.start = input.LT(1);

		CommonTree root = null;

		Token semi3 = null;
		ActionParser.actionEntry_return actionEntry4 = null;

		CommonTree semi3_tree = null;

		try {
			{
				// The entry's tree is only the action subtree: the SEMI_COLON matched after it is
				// never added.
				root = (CommonTree) adaptor.nil();

				pushFollow(FOLLOW_actionEntry_in_actionEntries95);
				actionEntry4 = actionEntry();
				state._fsp--;

				adaptor.addChild(root, actionEntry4.getTree());
				// A missing SEMI_COLON fails here, so every entry, the last one included, needs
				// its terminator.
				semi3 = (Token) match(input, SEMI_COLON,
						FOLLOW_SEMI_COLON_in_actionEntries97);

				result.stop = input.LT(-1);

				result.tree = (CommonTree) adaptor.rulePostProcessing(root);
				adaptor.setTokenBoundaries(result.tree, result.start, result.stop);

			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			result.tree = (CommonTree) adaptor.errorNode(input, result.start, input.LT(-1), re);

		} finally {
		}
		return result;
	}

	// $ANTLR end "actionEntries"

	public static class actionEntry_return extends ParserRuleReturnScope {
		CommonTree tree;

		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "actionEntry"
	// actionEntry : ( assignAction | executeAction );
	public final ActionParser.actionEntry_return actionEntry() throws RecognitionException {
		ActionParser.actionEntry_return result = new ActionParser.actionEntry_return();
		result.start = input.LT(1);

		CommonTree root = null;

		ActionParser.assignAction_return assignAction5 = null;

		ActionParser.executeAction_return executeAction6 = null;

		try {
			// One token of lookahead picks the alternative: ASSIGN_OPERATION selects assignAction
			// and EXECUTE selects executeAction. Anything else raises NoViableAltException, which
			// is handled by the catch below.
			int alt2 = 2;
			int LA2_0 = input.LA(1);
			if (LA2_0 == ASSIGN_OPERATION) {
				alt2 = 1;
			} else if (LA2_0 == EXECUTE) {
				alt2 = 2;
			} else {
				NoViableAltException nvae = new NoViableAltException("", 2, 0,
						input);
				throw nvae;
			}

			switch (alt2) {
			case 1:
				// assignAction
			{
				root = (CommonTree) adaptor.nil();

				pushFollow(FOLLOW_assignAction_in_actionEntry110);
				assignAction5 = assignAction();
				state._fsp--;

				adaptor.addChild(root, assignAction5.getTree());

			}
				break;
			case 2:
				// executeAction
			{
				root = (CommonTree) adaptor.nil();

				pushFollow(FOLLOW_executeAction_in_actionEntry115);
				executeAction6 = executeAction();
				state._fsp--;

				adaptor.addChild(root, executeAction6.getTree());

			}
				break;

			}

			result.stop = input.LT(-1);

			result.tree = (CommonTree) adaptor.rulePostProcessing(root);
			adaptor.setTokenBoundaries(result.tree, result.start, result.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			result.tree = (CommonTree) adaptor.errorNode(input, result.start, input.LT(-1), re);

		} finally {
		}
		return result;
	}

	// $ANTLR end "actionEntry"

	public static class assignAction_return extends ParserRuleReturnScope {
		CommonTree tree;

		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "assignAction"
	// assignAction : ASSIGN_OPERATION! DOUBLE_COLON! identifier ASSIGN^
	// expression ;
	public final ActionParser.assignAction_return assignAction() throws RecognitionException {
		ActionParser.assignAction_return result = new ActionParser.assignAction_return();
		result.start = input.LT(1);

		CommonTree root = null;

		Token ASSIGN_OPERATION7 = null;
		Token DOUBLE_COLON8 = null;
		Token ASSIGN10 = null;
		Action_ExpressionParser.identifier_return identifier9 = null;

		Action_ExpressionParser.expression_return expression11 = null;

		CommonTree ASSIGN_OPERATION7_tree = null;
		CommonTree DOUBLE_COLON8_tree = null;
		CommonTree ASSIGN10_tree = null;

		try {
			{
				root = (CommonTree) adaptor.nil();

				// The ASSIGN_OPERATION and DOUBLE_COLON tokens are only matched; no node is
				// created for them, so neither appears in the tree.
				ASSIGN_OPERATION7 = (Token) match(input,
						ASSIGN_OPERATION, FOLLOW_ASSIGN_OPERATION_in_assignAction126);
				DOUBLE_COLON8 = (Token) match(input,
						DOUBLE_COLON, FOLLOW_DOUBLE_COLON_in_assignAction129);
				pushFollow(FOLLOW_identifier_in_assignAction134);
				// Assignment targets pass true for noArgs, while executeAction passes false; the
				// effect of the flag lies in the delegate's identifier rule.
				identifier9 = identifier(true);
				state._fsp--;

				adaptor.addChild(root, identifier9.getTree());
				ASSIGN10 = (Token) match(input, ASSIGN,
						FOLLOW_ASSIGN_in_assignAction137);
				// becomeRoot makes the ASSIGN node the parent of what root already holds, so the
				// identifier becomes its first child and the expression added next becomes its
				// second. For ASSIGN_OPERATION DOUBLE_COLON a ASSIGN b the tree is ^(ASSIGN a b).
				ASSIGN10_tree = (CommonTree) adaptor.create(ASSIGN10);
				root = (CommonTree) adaptor
						.becomeRoot(ASSIGN10_tree, root);
				pushFollow(FOLLOW_expression_in_assignAction140);
				expression11 = expression();
				state._fsp--;

				adaptor.addChild(root, expression11.getTree());

				result.stop = input.LT(-1);

				result.tree = (CommonTree) adaptor.rulePostProcessing(root);
				adaptor.setTokenBoundaries(result.tree, result.start, result.stop);

			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			result.tree = (CommonTree) adaptor.errorNode(input, result.start, input.LT(-1), re);

		} finally {
		}
		return result;
	}

	// $ANTLR end "assignAction"

	public static class executeAction_return extends ParserRuleReturnScope {
		CommonTree tree;

		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "executeAction"
	// executeAction : EXECUTE DOUBLE_COLON identifier -> ^( VIRTUAL_EXEC_ACTION
	// identifier ) ;
	public final ActionParser.executeAction_return executeAction() throws RecognitionException {
		ActionParser.executeAction_return result = new ActionParser.executeAction_return();
		result.start = input.LT(1);

		CommonTree root = null;

		Token EXECUTE12 = null;
		Token DOUBLE_COLON13 = null;
		Action_ExpressionParser.identifier_return identifier14 = null;

		CommonTree EXECUTE12_tree = null;
		CommonTree DOUBLE_COLON13_tree = null;
		// The matched tokens and the identifier subtree are buffered in rewrite streams. Only the
		// identifier is read back, so EXECUTE and DOUBLE_COLON are consumed but left out of the
		// output tree.
		RewriteRuleTokenStream stream_DOUBLE_COLON = new RewriteRuleTokenStream(
				adaptor, "token DOUBLE_COLON");
		RewriteRuleTokenStream stream_EXECUTE = new RewriteRuleTokenStream(
				adaptor, "token EXECUTE");
		RewriteRuleSubtreeStream stream_identifier = new RewriteRuleSubtreeStream(
				adaptor, "rule identifier");
		try {
			{
				EXECUTE12 = (Token) match(input, EXECUTE,
						FOLLOW_EXECUTE_in_executeAction151);
				stream_EXECUTE.add(EXECUTE12);
				DOUBLE_COLON13 = (Token) match(input,
						DOUBLE_COLON, FOLLOW_DOUBLE_COLON_in_executeAction153);
				stream_DOUBLE_COLON.add(DOUBLE_COLON13);
				pushFollow(FOLLOW_identifier_in_executeAction155);
				identifier14 = identifier(false);
				state._fsp--;

				stream_identifier.add(identifier14.getTree());
				// TEMPLATE RE-WRITE
				result.tree = root;
				RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(
						adaptor, "rule retval", result != null ? result.tree
								: null);
				root = (CommonTree) adaptor.nil();
				// -> ^( VIRTUAL_EXEC_ACTION identifier )
				{
					{
						// Builds one imaginary VIRTUAL_EXEC_ACTION node, with that name as its
						// text, and hangs the single buffered identifier under it. For EXECUTE
						// DOUBLE_COLON x the result is ^(VIRTUAL_EXEC_ACTION x).
						CommonTree root_1 = (CommonTree) adaptor.nil();
						root_1 = (CommonTree) adaptor.becomeRoot(
								(CommonTree) adaptor.create(
										VIRTUAL_EXEC_ACTION,
										"VIRTUAL_EXEC_ACTION"), root_1);
						adaptor.addChild(root_1, stream_identifier
								.nextTree());
						adaptor.addChild(root, root_1);
					}

				}

				result.tree = root;

			}

			result.stop = input.LT(-1);

			// root is the nil holder of the one VIRTUAL_EXEC_ACTION subtree, so post-processing
			// returns that subtree directly.
			result.tree = (CommonTree) adaptor.rulePostProcessing(root);
			adaptor.setTokenBoundaries(result.tree, result.start, result.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			result.tree = (CommonTree) adaptor.errorNode(input, result.start, input.LT(-1), re);

		} finally {
		}
		return result;
	}

	// $ANTLR end "executeAction"

	public static class identifierTextExt_return extends ParserRuleReturnScope {
		CommonTree tree;

		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "identifierTextExt"
	// identifierTextExt : ( ASSIGN_OPERATION | DOUBLE_COLON | EXECUTE );
	public final ActionParser.identifierTextExt_return identifierTextExt() throws RecognitionException {
		ActionParser.identifierTextExt_return result = new ActionParser.identifierTextExt_return();
		result.start = input.LT(1);

		CommonTree root = null;

		Token set15 = null;

		CommonTree set15_tree = null;

		try {
			{
				root = (CommonTree) adaptor.nil();

				set15 = (Token) input.LT(1);
				// The range test relies on the three accepted types having consecutive codes.
				// ASSIGN_OPERATION 43, DOUBLE_COLON 44 and EXECUTE 45 pass, while 42 or 46 raise
				// MismatchedSetException, so renumbering the type codes means this check must
				// change.
				if ((input.LA(1) >= ASSIGN_OPERATION && input.LA(1) <= EXECUTE)) {
					input.consume();
					adaptor.addChild(root, (CommonTree) adaptor
							.create(set15));
					// Consuming the token directly bypasses match(), so the recovery flag is
					// cleared here to let the next error be reported.
					state.errorRecovery = false;
				} else {
					MismatchedSetException mse = new MismatchedSetException(
							null, input);
					throw mse;
				}

				result.stop = input.LT(-1);

				result.tree = (CommonTree) adaptor.rulePostProcessing(root);
				adaptor.setTokenBoundaries(result.tree, result.start, result.stop);

			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			result.tree = (CommonTree) adaptor.errorNode(input, result.start, input.LT(-1), re);

		} finally {
		}
		return result;
	}

	// $ANTLR end "identifierTextExt"

	// Delegated rules

	public Action_ExpressionParser.literal_return literal() throws RecognitionException {
		// The delegated rules run on the shared input and state, so tokens they consume advance
		// this parser too. Errors they record are picked up through the delegate by getErrors and
		// hasErrors.
		return gExpressionParser.literal();
	}

	public Action_ExpressionParser.expressionList_return expressionList() throws RecognitionException {
		return gExpressionParser.expressionList();
	}

	public Action_ExpressionParser.atom_return atom() throws RecognitionException {
		return gExpressionParser.atom();
	}

	public Action_ExpressionParser.parameters_return parameters() throws RecognitionException {
		return gExpressionParser.parameters();
	}

	public Action_ExpressionParser.expression_return expression() throws RecognitionException {
		return gExpressionParser.expression();
	}

	public Action_ExpressionParser.identifierPart_return identifierPart(boolean noArgs) throws RecognitionException {
		return gExpressionParser.identifierPart(noArgs);
	}

	public Action_ExpressionParser.additiveExpression_return additiveExpression() throws RecognitionException {
		return gExpressionParser.additiveExpression();
	}

	public Action_ExpressionParser.identifierParts_return identifierParts(boolean noArgs) throws RecognitionException {
		return gExpressionParser.identifierParts(noArgs);
	}

	public Action_ExpressionParser.identifier_return identifier(boolean noArgs) throws RecognitionException {
		return gExpressionParser.identifier(noArgs);
	}

	public Action_ExpressionParser.multExpr_return multExpr() throws RecognitionException {
		return gExpressionParser.multExpr();
	}

	public Action_ExpressionParser.identifierText_return identifierText() throws RecognitionException {
		return gExpressionParser.identifierText();
	}

	public Action_ExpressionParser.numericUnaryLiteral_return numericUnaryLiteral() throws RecognitionException {
		return gExpressionParser.numericUnaryLiteral();
	}

	public Action_ExpressionParser.arguments_return arguments() throws RecognitionException {
		return gExpressionParser.arguments();
	}

	public Action_ExpressionParser.identifierName_return identifierName() throws RecognitionException {
		return gExpressionParser.identifierName();
	}

	public Action_ExpressionParser.parExpression_return parExpression() throws RecognitionException {
		return gExpressionParser.parExpression();
	}

	public Action_ExpressionParser.argument_return argument() throws RecognitionException {
		return gExpressionParser.argument();
	}

	public Action_ExpressionParser.numLiteral_return numLiteral() throws RecognitionException {
		return gExpressionParser.numLiteral();
	}

	/**
	 * Follow sets used by match() and recovery, each naming the token types allowed after one
	 * grammar element; pushFollow puts the rule-level ones on the shared stack. Each bit position
	 * is a token type code, so these sets must change whenever the type codes do.
	 */
	public static final BitSet FOLLOW_actionEntries_in_actions80 = new BitSet(
			new long[] { 43980465111040L });
	public static final BitSet FOLLOW_EOF_in_actions83 = new BitSet(new long[] {
			2L });
	public static final BitSet FOLLOW_actionEntry_in_actionEntries95 = new BitSet(
			new long[] { 65536L });
	public static final BitSet FOLLOW_SEMI_COLON_in_actionEntries97 = new BitSet(
			new long[] { 2L });
	public static final BitSet FOLLOW_assignAction_in_actionEntry110 = new BitSet(
			new long[] { 2L });
	public static final BitSet FOLLOW_executeAction_in_actionEntry115 = new BitSet(
			new long[] { 2L });
	public static final BitSet FOLLOW_ASSIGN_OPERATION_in_assignAction126 = new BitSet(
			new long[] { 17592186044416L });
	public static final BitSet FOLLOW_DOUBLE_COLON_in_assignAction129 = new BitSet(
			new long[] { 8388608L });
	public static final BitSet FOLLOW_identifier_in_assignAction134 = new BitSet(
			new long[] { 262144L });
	public static final BitSet FOLLOW_ASSIGN_in_assignAction137 = new BitSet(
			new long[] { 124161361920L });
	public static final BitSet FOLLOW_expression_in_assignAction140 = new BitSet(
			new long[] { 2L });
	public static final BitSet FOLLOW_EXECUTE_in_executeAction151 = new BitSet(
			new long[] { 17592186044416L });
	public static final BitSet FOLLOW_DOUBLE_COLON_in_executeAction153 = new BitSet(
			new long[] { 8388608L });
	public static final BitSet FOLLOW_identifier_in_executeAction155 = new BitSet(
			new long[] { 2L });
	public static final BitSet FOLLOW_set_in_identifierTextExt0 = new BitSet(
			new long[] { 2L });
}
