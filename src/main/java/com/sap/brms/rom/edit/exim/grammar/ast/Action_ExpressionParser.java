package com.sap.brms.rom.edit.exim.grammar.ast;

import com.sap.brms.rom.edit.exim.grammar.descr.FastStack;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserException;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserExceptionFactory;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserParaphraseTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.BaseRecognizer;
import org.antlr.runtime.BitSet;
import org.antlr.runtime.DFA;
import org.antlr.runtime.FailedPredicateException;
import org.antlr.runtime.IntStream;
import org.antlr.runtime.MismatchedSetException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.Parser;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.RuleReturnScope;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.RewriteEarlyExitException;
import org.antlr.runtime.tree.RewriteRuleSubtreeStream;
import org.antlr.runtime.tree.RewriteRuleTokenStream;
import org.antlr.runtime.tree.TreeAdaptor;

public class Action_ExpressionParser extends Parser {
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

	// delegates
	public ActionParser gAction;
	public ActionParser gParent;

	public Action_ExpressionParser(TokenStream input, ActionParser gAction) {
		this(input, new RecognizerSharedState(), gAction);
	}

	public Action_ExpressionParser(TokenStream input, RecognizerSharedState state, ActionParser gAction) {
		super(input, state);
		this.gAction = gAction;
		gParent = gAction;
	}

	protected TreeAdaptor adaptor = new CommonTreeAdaptor();

	public void setTreeAdaptor(TreeAdaptor adaptor) {
		this.adaptor = adaptor;
	}

	public TreeAdaptor getTreeAdaptor() {
		return adaptor;
	}

	public String[] getTokenNames() {
		return ActionParser.tokenNames;
	}

	public String getGrammarFileName() {
		return "ExpressionParser.g";
	}

	private boolean onlyIdentifier = false;
	private boolean insideIdentifier = false;
	private boolean insideArgument = false;
	private int argumentLevel = 0;

	FastStack<Map<ParserParaphraseTypes, String>> paraphrases = new FastStack<Map<ParserParaphraseTypes, String>>();

	private List<ParserException> errors = new ArrayList<ParserException>();
	private ParserExceptionFactory errorMessageFactory = new ParserExceptionFactory(paraphrases);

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

	public List<String> getErrorMessages() {
		List<String> messages = new ArrayList<String>(errors.size());
		for (ParserException activeException : errors) {
			messages.add(activeException.getMessage());
		}
		return messages;
	}

	public boolean hasErrors() {
		return !errors.isEmpty();
	}

	private void pushParaphrases(ParserParaphraseTypes type) {
		Map<ParserParaphraseTypes, String> phraseMap = new HashMap<ParserParaphraseTypes, String>();
		phraseMap.put(type, "");
		paraphrases.push(phraseMap);
	}

	private void setParaphrasesValue(ParserParaphraseTypes type, String value) {
		paraphrases.peek().put(type, value);
	}

	protected String buildSkipOffTokenChannels(int i) {
		// get token from current stream position+1
		StringBuffer buffer = new StringBuffer();
		Token t = input.get(i);
		while (t.getType() == Space && t.getType() != Token.EOF && t.getChannel() != Token.DEFAULT_CHANNEL) {
			buffer.append(t.getText());
			t = input.get(++i);
		}
		if (input.get(i).getType() == OPEN_PAREN) {
			// remove spaces before parameter braces
			return "";
		}
		return buffer.toString();
	}

	public static class expression_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "expression"
	// expression : additiveExpression ;
	public final Action_ExpressionParser.expression_return expression() throws RecognitionException {
		Action_ExpressionParser.expression_return retval = new Action_ExpressionParser.expression_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Action_ExpressionParser.additiveExpression_return additiveExpression1 = null;

		try {
			{
				root_0 = (CommonTree) adaptor.nil();

				pushFollow(FOLLOW_additiveExpression_in_expression51);
				additiveExpression1 = additiveExpression();
				state._fsp--;

				adaptor.addChild(root_0, additiveExpression1.getTree());

				retval.stop = input.LT(-1);

				retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
				adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

			}

		} catch (RecognitionException e) {
			reportError(e);
		}
		return retval;
	}

	// $ANTLR end "expression"

	public static class additiveExpression_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "additiveExpression"
	// additiveExpression : multExpr ( ( PLUS | MINUS ) multExpr )* ;
	public final Action_ExpressionParser.additiveExpression_return additiveExpression() throws RecognitionException {
		Action_ExpressionParser.additiveExpression_return retval = new Action_ExpressionParser.additiveExpression_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Token PLUS3 = null;
		Token MINUS4 = null;
		Action_ExpressionParser.multExpr_return multExpr2 = null;

		Action_ExpressionParser.multExpr_return multExpr5 = null;

		CommonTree PLUS3_tree = null;
		CommonTree MINUS4_tree = null;

		try {
			{
				root_0 = (CommonTree) adaptor.nil();

				pushFollow(FOLLOW_multExpr_in_additiveExpression69);
				multExpr2 = multExpr();
				state._fsp--;

				adaptor.addChild(root_0, multExpr2.getTree());
				// ( ( PLUS | MINUS ) multExpr )*
				loop3: while (true) {
					int alt3 = 2;
					int LA3_0 = input.LA(1);
					if (((LA3_0 >= PLUS && LA3_0 <= MINUS))) {
						alt3 = 1;
					}

					switch (alt3) {
						case 1:
						{
							// ( PLUS | MINUS )
							int alt2 = 2;
							int LA2_0 = input.LA(1);
							if ((LA2_0 == PLUS)) {
								alt2 = 1;
							}
							else if ((LA2_0 == MINUS)) {
								alt2 = 2;
							}

							else {
								NoViableAltException nvae = new NoViableAltException("", 1, 0, input);
								throw nvae;
							}

							switch (alt2) {
								case 1:
								{
									{
										PLUS3 = (Token) match(input, PLUS, FOLLOW_PLUS_in_additiveExpression74);
										PLUS3_tree = (CommonTree) adaptor.create(PLUS3);
										root_0 = (CommonTree) adaptor.becomeRoot(PLUS3_tree, root_0);

									}

								}
									break;
								case 2:
								{
									{
										MINUS4 = (Token) match(input, MINUS, FOLLOW_MINUS_in_additiveExpression79);
										MINUS4_tree = (CommonTree) adaptor.create(MINUS4);
										root_0 = (CommonTree) adaptor.becomeRoot(MINUS4_tree, root_0);

									}

								}
									break;

							}

							pushFollow(FOLLOW_multExpr_in_additiveExpression83);
							multExpr5 = multExpr();
							state._fsp--;

							adaptor.addChild(root_0, multExpr5.getTree());

						}
							break;

						default:
							break loop3;
					}
				}

				retval.stop = input.LT(-1);

				retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
				adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		}
		return retval;
	}

	// $ANTLR end "additiveExpression"

	public static class multExpr_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "multExpr"
	// multExpr : atom ( ( MULTIPLY | DIVIDE ) atom )* ;
	public final Action_ExpressionParser.multExpr_return multExpr() throws RecognitionException {
		Action_ExpressionParser.multExpr_return retval = new Action_ExpressionParser.multExpr_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Token MULTIPLY7 = null;
		Token DIVIDE8 = null;
		Action_ExpressionParser.atom_return atom6 = null;

		Action_ExpressionParser.atom_return atom9 = null;

		CommonTree MULTIPLY7_tree = null;
		CommonTree DIVIDE8_tree = null;

		try {
			{
				root_0 = (CommonTree) adaptor.nil();

				pushFollow(FOLLOW_atom_in_multExpr99);
				atom6 = atom();
				state._fsp--;

				adaptor.addChild(root_0, atom6.getTree());
				// ( ( MULTIPLY | DIVIDE ) atom )*
				loop5: while (true) {
					int alt5 = 2;
					int LA5_0 = input.LA(1);
					if (((LA5_0 >= MULTIPLY && LA5_0 <= DIVIDE))) {
						alt5 = 1;
					}

					switch (alt5) {
						case 1:
						{
							// ( MULTIPLY | DIVIDE )
							int alt4 = 2;
							int LA4_0 = input.LA(1);
							if ((LA4_0 == MULTIPLY)) {
								alt4 = 1;
							}
							else if ((LA4_0 == DIVIDE)) {
								alt4 = 2;
							}

							else {
								NoViableAltException nvae = new NoViableAltException("", 3, 0, input);
								throw nvae;
							}

							switch (alt4) {
								case 1:
								{
									{
										MULTIPLY7 = (Token) match(input, MULTIPLY, FOLLOW_MULTIPLY_in_multExpr104);
										MULTIPLY7_tree = (CommonTree) adaptor.create(MULTIPLY7);
										root_0 = (CommonTree) adaptor.becomeRoot(MULTIPLY7_tree, root_0);

									}

								}
									break;
								case 2:
								{
									{
										DIVIDE8 = (Token) match(input, DIVIDE, FOLLOW_DIVIDE_in_multExpr110);
										DIVIDE8_tree = (CommonTree) adaptor.create(DIVIDE8);
										root_0 = (CommonTree) adaptor.becomeRoot(DIVIDE8_tree, root_0);

									}

								}
									break;

							}

							pushFollow(FOLLOW_atom_in_multExpr121);
							atom9 = atom();
							state._fsp--;

							adaptor.addChild(root_0, atom9.getTree());

						}
							break;

						default:
							break loop5;
					}
				}

				retval.stop = input.LT(-1);

				retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
				adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		}
		return retval;
	}

	// $ANTLR end "multExpr"

	public static class atom_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "atom"
	// atom : ( identifier | literal | DateLiteral | CharLiteral | StringLiteral | parExpression );
	public final Action_ExpressionParser.atom_return atom() throws RecognitionException {
		Action_ExpressionParser.atom_return retval = new Action_ExpressionParser.atom_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Token DateLiteral11 = null;
		Token CharLiteral12 = null;
		Token StringLiteral13 = null;
		Action_ExpressionParser.identifier_return identifier10 = null;

		Action_ExpressionParser.literal_return lit = null;

		Action_ExpressionParser.parExpression_return parExpression14 = null;

		CommonTree DateLiteral11_tree = null;
		CommonTree CharLiteral12_tree = null;
		CommonTree StringLiteral13_tree = null;

		try {
			int alt6 = 6;
			switch (input.LA(1)) {
				case OPEN_PAREN:
					alt6 = 6;
					break;
				case PLUS:
				case MINUS:
				case FloatTypeLiteral:
				case DecimalLiteral:
				case BooleanLiteral:
				case NULL:
					alt6 = 2;
					break;
				case DOUBLEQ:
					alt6 = 1;
					break;
				case CharLiteral:
					alt6 = 4;
					break;
				case DateLiteral:
					alt6 = 3;
					break;
				case StringLiteral:
					alt6 = 5;
					break;
				default:
					NoViableAltException nvae =
							new NoViableAltException("", 5, 0, input);
					throw nvae;
			}
			switch (alt6) {
				case 1:
				{
					root_0 = (CommonTree) adaptor.nil();

					pushFollow(FOLLOW_identifier_in_atom134);
					identifier10 = identifier(false);
					state._fsp--;

					adaptor.addChild(root_0, identifier10.getTree());

				}
					break;
				case 2:
				{
					root_0 = (CommonTree) adaptor.nil();

					pushFollow(FOLLOW_literal_in_atom143);
					lit = literal();
					state._fsp--;

					adaptor.addChild(root_0, lit.getTree());

				}
					break;
				case 3:
				{
					root_0 = (CommonTree) adaptor.nil();

					DateLiteral11 = (Token) match(input, DateLiteral, FOLLOW_DateLiteral_in_atom148);
					DateLiteral11_tree = (CommonTree) adaptor.create(DateLiteral11);
					adaptor.addChild(root_0, DateLiteral11_tree);

				}
					break;
				case 4:
				{
					root_0 = (CommonTree) adaptor.nil();

					CharLiteral12 = (Token) match(input, CharLiteral, FOLLOW_CharLiteral_in_atom153);
					CharLiteral12_tree = (CommonTree) adaptor.create(CharLiteral12);
					adaptor.addChild(root_0, CharLiteral12_tree);

				}
					break;
				case 5:
				{
					root_0 = (CommonTree) adaptor.nil();

					StringLiteral13 = (Token) match(input, StringLiteral, FOLLOW_StringLiteral_in_atom158);
					StringLiteral13_tree = (CommonTree) adaptor.create(StringLiteral13);
					adaptor.addChild(root_0, StringLiteral13_tree);

				}
					break;
				case 6:
				{
					root_0 = (CommonTree) adaptor.nil();

					pushFollow(FOLLOW_parExpression_in_atom163);
					parExpression14 = parExpression();
					state._fsp--;

					adaptor.addChild(root_0, parExpression14.getTree());

				}
					break;

			}
			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		}
		return retval;
	}

	// $ANTLR end "atom"

	public static class parExpression_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "parExpression"
	// parExpression : OPEN_PAREN additiveExpression CLOSE_PAREN -> ^( VIRTUAL_PAREN_EXP additiveExpression ) ;
	public final Action_ExpressionParser.parExpression_return parExpression() throws RecognitionException {
		Action_ExpressionParser.parExpression_return retval = new Action_ExpressionParser.parExpression_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Token OPEN_PAREN15 = null;
		Token CLOSE_PAREN17 = null;
		Action_ExpressionParser.additiveExpression_return additiveExpression16 = null;

		CommonTree OPEN_PAREN15_tree = null;
		CommonTree CLOSE_PAREN17_tree = null;
		RewriteRuleTokenStream stream_OPEN_PAREN =
				new RewriteRuleTokenStream(adaptor, "token OPEN_PAREN");
		RewriteRuleTokenStream stream_CLOSE_PAREN =
				new RewriteRuleTokenStream(adaptor, "token CLOSE_PAREN");
		RewriteRuleSubtreeStream stream_additiveExpression =
				new RewriteRuleSubtreeStream(adaptor, "rule additiveExpression");
		try {
			{
				OPEN_PAREN15 = (Token) match(input, OPEN_PAREN, FOLLOW_OPEN_PAREN_in_parExpression176);
				stream_OPEN_PAREN.add(OPEN_PAREN15);

				pushFollow(FOLLOW_additiveExpression_in_parExpression180);
				additiveExpression16 = additiveExpression();
				state._fsp--;

				stream_additiveExpression.add(additiveExpression16.getTree());
				CLOSE_PAREN17 = (Token) match(input, CLOSE_PAREN, FOLLOW_CLOSE_PAREN_in_parExpression184);
				stream_CLOSE_PAREN.add(CLOSE_PAREN17);

				{
					{
						retval.tree = root_0;
						RewriteRuleSubtreeStream stream_retval =
								new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree
										: null);

						root_0 = (CommonTree) adaptor.nil();
						// -> ^( VIRTUAL_PAREN_EXP additiveExpression )
						{
							{
								CommonTree root_1 = (CommonTree) adaptor.nil();
								root_1 =
										(CommonTree) adaptor.becomeRoot(
												(CommonTree) adaptor.create(VIRTUAL_PAREN_EXP, "VIRTUAL_PAREN_EXP"), root_1);

								adaptor.addChild(root_1, stream_additiveExpression.nextTree());

								adaptor.addChild(root_0, root_1);

							}

						}

						retval.tree = root_0;

					}

				}

			}

			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		}
		return retval;
	}

	// $ANTLR end "parExpression"

	public static class identifier_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "identifier"
	// identifier[boolean noArgs] : ( DOUBLEQ id= identifierParts[$noArgs] DOUBLEQ -> ^( VIRTUAL_IDENT $id) | {...}? DOUBLEQ id= identifierParts[$noArgs] DOUBLEQ -> ^( VIRTUAL_IDENT VIRTUAL_WHITESPACE[string] $id) );
	public final Action_ExpressionParser.identifier_return identifier(boolean noArgs) throws RecognitionException {
		Action_ExpressionParser.identifier_return retval = new Action_ExpressionParser.identifier_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Token DOUBLEQ18 = null;
		Token DOUBLEQ19 = null;
		Token DOUBLEQ20 = null;
		Token DOUBLEQ21 = null;
		Action_ExpressionParser.identifierParts_return id = null;

		CommonTree DOUBLEQ18_tree = null;
		CommonTree DOUBLEQ19_tree = null;
		CommonTree DOUBLEQ20_tree = null;
		CommonTree DOUBLEQ21_tree = null;
		RewriteRuleTokenStream stream_DOUBLEQ =
				new RewriteRuleTokenStream(adaptor, "token DOUBLEQ");
		RewriteRuleSubtreeStream stream_identifierParts =
				new RewriteRuleSubtreeStream(adaptor, "rule identifierParts");
		String string = buildSkipOffTokenChannels(input.index() + 1);
		try {
			int alt7 = 2;
			int LA7_0 = input.LA(1);
			if (LA7_0 != DOUBLEQ) {
				NoViableAltException nvae =
						new NoViableAltException("", 6, 0, input);
				throw nvae;
			}
			input.LA(2);
			// the alternative depends on whether the token after the opening quote is hidden
			if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
				alt7 = 1;
			}
			else {
				if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
					NoViableAltException nvae =
							new NoViableAltException("", 6, 1, input);
					throw nvae;
				}
				alt7 = 2;
			}
			switch (alt7) {
				case 1:
				{
					DOUBLEQ18 = (Token) match(input, DOUBLEQ, FOLLOW_DOUBLEQ_in_identifier218);
					stream_DOUBLEQ.add(DOUBLEQ18);

					pushFollow(FOLLOW_identifierParts_in_identifier223);
					id = identifierParts(noArgs);
					state._fsp--;

					stream_identifierParts.add(id.getTree());
					DOUBLEQ19 = (Token) match(input, DOUBLEQ, FOLLOW_DOUBLEQ_in_identifier227);
					stream_DOUBLEQ.add(DOUBLEQ19);

					{
						{
							retval.tree = root_0;
							RewriteRuleSubtreeStream stream_id =
									new RewriteRuleSubtreeStream(adaptor, "rule id", id != null ? id.tree : null);
							RewriteRuleSubtreeStream stream_retval =
									new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree
											: null);

							root_0 = (CommonTree) adaptor.nil();
							// -> ^( VIRTUAL_IDENT $id)
							{
								{
									CommonTree root_1 = (CommonTree) adaptor.nil();
									root_1 =
											(CommonTree) adaptor.becomeRoot(
													(CommonTree) adaptor.create(VIRTUAL_IDENT, "VIRTUAL_IDENT"), root_1);

									adaptor.addChild(root_1, stream_id.nextTree());

									adaptor.addChild(root_0, root_1);

								}

							}

							retval.tree = root_0;

						}

					}
				}
					break;
				case 2:
				{
					if (!((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
						throw new FailedPredicateException(input, "identifier",
								"input.get(input.index() + 1).getChannel() == HIDDEN");
					}
					DOUBLEQ20 = (Token) match(input, DOUBLEQ, FOLLOW_DOUBLEQ_in_identifier247);
					stream_DOUBLEQ.add(DOUBLEQ20);

					pushFollow(FOLLOW_identifierParts_in_identifier252);
					id = identifierParts(noArgs);
					state._fsp--;

					stream_identifierParts.add(id.getTree());
					DOUBLEQ21 = (Token) match(input, DOUBLEQ, FOLLOW_DOUBLEQ_in_identifier256);
					stream_DOUBLEQ.add(DOUBLEQ21);

					{
						{
							retval.tree = root_0;
							RewriteRuleSubtreeStream stream_id =
									new RewriteRuleSubtreeStream(adaptor, "rule id", id != null ? id.tree : null);
							RewriteRuleSubtreeStream stream_retval =
									new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree
											: null);

							root_0 = (CommonTree) adaptor.nil();
							// -> ^( VIRTUAL_IDENT VIRTUAL_WHITESPACE[string] $id)
							{
								{
									CommonTree root_1 = (CommonTree) adaptor.nil();
									root_1 =
											(CommonTree) adaptor.becomeRoot(
													(CommonTree) adaptor.create(VIRTUAL_IDENT, "VIRTUAL_IDENT"), root_1);

									adaptor.addChild(root_1,
											(CommonTree) adaptor.create(VIRTUAL_WHITESPACE, string));
									adaptor.addChild(root_1, stream_id.nextTree());

									adaptor.addChild(root_0, root_1);

								}

							}

							retval.tree = root_0;

						}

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
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		}
		return retval;
	}

	// $ANTLR end "identifier"

	public static class identifierParts_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "identifierParts"
	// identifierParts[boolean noArgs] : ( identifierPart[$noArgs] )* ;
	public final Action_ExpressionParser.identifierParts_return identifierParts(boolean noArgs) throws RecognitionException {
		Action_ExpressionParser.identifierParts_return retval = new Action_ExpressionParser.identifierParts_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		List list_id = null;
		RuleReturnScope id = null;
		try {
			{
				root_0 = (CommonTree) adaptor.nil();

				{
					// ( identifierPart[$noArgs] )*
					{
						loop8: while (true) {
							int alt8 = 2;
							int LA8_0 = input.LA(1);
							if ((LA8_0 >= LCURLY && LA8_0 <= COLON) || (LA8_0 >= COMMA && LA8_0 <= DIVIDE)
									|| LA8_0 == FloatTypeLiteral || (LA8_0 >= DecimalLiteral && LA8_0 <= Identifier)
									|| (LA8_0 >= EscapeIdentifierSequence && LA8_0 <= Space) || LA8_0 == NormalChar
									|| (LA8_0 >= ASSIGN_OPERATION && LA8_0 <= EXECUTE)) {
								alt8 = 1;
							}
							else if (LA8_0 == OPEN_PAREN && !noArgs) {
								alt8 = 1;
							}
							switch (alt8) {
								case 1:
								{
									pushFollow(FOLLOW_identifierPart_in_identifierParts287);
									id = identifierPart(noArgs);
									state._fsp--;

									adaptor.addChild(root_0, id.getTree());
									if (list_id == null) {
										list_id = new ArrayList();
									}
									list_id.add(id.getTree());

								}
									break;

								default:
									break loop8;
							}
						}

					}

				}

				retval.stop = input.LT(-1);

				retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
				adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		}
		return retval;
	}

	// $ANTLR end "identifierParts"

	public static class identifierPart_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "identifierPart"
	// identifierPart[boolean noArgs] : ( identifierName | {...}? arguments );
	public final Action_ExpressionParser.identifierPart_return identifierPart(boolean noArgs) throws RecognitionException {
		Action_ExpressionParser.identifierPart_return retval = new Action_ExpressionParser.identifierPart_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Action_ExpressionParser.arguments_return arg = null;

		Action_ExpressionParser.identifierName_return identifierName22 = null;

		try {
			int alt9 = 2;
			int LA9_0 = input.LA(1);
			if ((LA9_0 >= LCURLY && LA9_0 <= COLON) || (LA9_0 >= COMMA && LA9_0 <= DIVIDE)
					|| LA9_0 == FloatTypeLiteral || (LA9_0 >= DecimalLiteral && LA9_0 <= Identifier)
					|| (LA9_0 >= EscapeIdentifierSequence && LA9_0 <= Space) || LA9_0 == NormalChar
					|| (LA9_0 >= ASSIGN_OPERATION && LA9_0 <= EXECUTE)) {
				alt9 = 1;
			}
			else {
				if (LA9_0 != OPEN_PAREN || noArgs) {
					NoViableAltException nvae =
							new NoViableAltException("", 8, 0, input);
					throw nvae;
				}
				alt9 = 2;
			}
			switch (alt9) {
				case 1:
				{
					root_0 = (CommonTree) adaptor.nil();

					pushFollow(FOLLOW_identifierName_in_identifierPart305);
					identifierName22 = identifierName();
					state._fsp--;

					adaptor.addChild(root_0, identifierName22.getTree());

				}
					break;
				case 2:
				{
					root_0 = (CommonTree) adaptor.nil();

					if (!(!noArgs)) {
						throw new FailedPredicateException(input, "identifierPart", "!$noArgs");
					}
					pushFollow(FOLLOW_arguments_in_identifierPart313);
					arg = arguments();
					state._fsp--;

					adaptor.addChild(root_0, arg.getTree());

				}
					break;

			}
			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		}
		return retval;
	}

	// $ANTLR end "identifierPart"

	public static class identifierName_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "identifierName"
	// identifierName : (id= identifierText -> ^( VIRTUAL_IDENT_PART VIRTUAL_IDENT_PART[$id.start,$id.text] ) | {...}?id= identifierText -> ^( VIRTUAL_IDENT_PART VIRTUAL_IDENT_PART[$id.start,$id.text] VIRTUAL_WHITESPACE[string] ) );
	public final Action_ExpressionParser.identifierName_return identifierName() throws RecognitionException {
		Action_ExpressionParser.identifierName_return retval = new Action_ExpressionParser.identifierName_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Action_ExpressionParser.identifierText_return id = null;

		RewriteRuleSubtreeStream stream_identifierText =
				new RewriteRuleSubtreeStream(adaptor, "rule identifierText");

		String string = buildSkipOffTokenChannels(input.index() + 1);

		try {
			int alt10 = 2;
			alt10 = dfa9.predict(input);
			switch (alt10) {
				case 1:
				{
					pushFollow(FOLLOW_identifierText_in_identifierName333);
					id = identifierText();
					state._fsp--;

					stream_identifierText.add(id.getTree());
					{
						{
							retval.tree = root_0;
							RewriteRuleSubtreeStream stream_retval =
									new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree
											: null);

							root_0 = (CommonTree) adaptor.nil();
							// -> ^( VIRTUAL_IDENT_PART VIRTUAL_IDENT_PART[$id.start,$id.text] )
							{
								{
									CommonTree root_1 = (CommonTree) adaptor.nil();
									root_1 =
											(CommonTree) adaptor.becomeRoot(
													(CommonTree) adaptor.create(VIRTUAL_IDENT_PART, "VIRTUAL_IDENT_PART"), root_1);

									adaptor.addChild(root_1,
											(CommonTree) adaptor.create(VIRTUAL_IDENT_PART,
													id != null ? id.start : null, id != null ? input.toString(
															id.start, id.stop) : null));

									adaptor.addChild(root_0, root_1);

								}

							}

							retval.tree = root_0;

						}

					}
				}
					break;
				case 2:
				{
					if (!((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
						throw new FailedPredicateException(input, "identifierName",
								"input.get(input.index() + 1).getChannel() == HIDDEN");
					}
					pushFollow(FOLLOW_identifierText_in_identifierName351);
					id = identifierText();
					state._fsp--;

					stream_identifierText.add(id.getTree());
					{
						{
							retval.tree = root_0;
							RewriteRuleSubtreeStream stream_retval =
									new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree
											: null);

							root_0 = (CommonTree) adaptor.nil();
							// -> ^( VIRTUAL_IDENT_PART VIRTUAL_IDENT_PART[$id.start,$id.text] VIRTUAL_WHITESPACE[string] )
							{
								{
									CommonTree root_1 = (CommonTree) adaptor.nil();
									root_1 =
											(CommonTree) adaptor.becomeRoot(
													(CommonTree) adaptor.create(VIRTUAL_IDENT_PART, "VIRTUAL_IDENT_PART"), root_1);

									adaptor.addChild(root_1,
											(CommonTree) adaptor.create(VIRTUAL_IDENT_PART,
													id != null ? id.start : null, id != null ? input.toString(
															id.start, id.stop) : null));
									adaptor.addChild(root_1,
											(CommonTree) adaptor.create(VIRTUAL_WHITESPACE, string));

									adaptor.addChild(root_0, root_1);

								}

							}

							retval.tree = root_0;

						}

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
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		}
		return retval;
	}

	// $ANTLR end "identifierName"

	public static class identifierText_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "identifierText"
	// identifierText : ( EscapeIdentifierSequence | NormalChar | Space | PLUS | Identifier | MINUS | MULTIPLY | DIVIDE | ASSIGN | LCURLY | RCURLY | COLON | COMMA | numLiteral | BooleanLiteral | NULL | identifierTextExt );
	public final Action_ExpressionParser.identifierText_return identifierText() throws RecognitionException {
		Action_ExpressionParser.identifierText_return retval = new Action_ExpressionParser.identifierText_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Token EscapeIdentifierSequence23 = null;
		Token NormalChar24 = null;
		Token Space25 = null;
		Token PLUS26 = null;
		Token Identifier27 = null;
		Token MINUS28 = null;
		Token MULTIPLY29 = null;
		Token DIVIDE30 = null;
		Token ASSIGN31 = null;
		Token LCURLY32 = null;
		Token RCURLY33 = null;
		Token COLON34 = null;
		Token COMMA35 = null;
		Token BooleanLiteral37 = null;
		Token NULL38 = null;
		Action_ExpressionParser.numLiteral_return numLiteral36 = null;

		ActionParser.identifierTextExt_return identifierTextExt39 = null;

		CommonTree EscapeIdentifierSequence23_tree = null;
		CommonTree NormalChar24_tree = null;
		CommonTree Space25_tree = null;
		CommonTree PLUS26_tree = null;
		CommonTree Identifier27_tree = null;
		CommonTree MINUS28_tree = null;
		CommonTree MULTIPLY29_tree = null;
		CommonTree DIVIDE30_tree = null;
		CommonTree ASSIGN31_tree = null;
		CommonTree LCURLY32_tree = null;
		CommonTree RCURLY33_tree = null;
		CommonTree COLON34_tree = null;
		CommonTree COMMA35_tree = null;
		CommonTree BooleanLiteral37_tree = null;
		CommonTree NULL38_tree = null;

		try {
			{
				root_0 = (CommonTree) adaptor.nil();

				int alt11 = 17;
				switch (input.LA(1)) {
					case EscapeIdentifierSequence: {
						alt11 = 1;
					}
						break;
					case NormalChar: {
						alt11 = 2;
					}
						break;
					case Space: {
						alt11 = 3;
					}
						break;
					case PLUS: {
						alt11 = 4;
					}
						break;
					case Identifier: {
						alt11 = 5;
					}
						break;
					case MINUS: {
						alt11 = 6;
					}
						break;
					case MULTIPLY: {
						alt11 = 7;
					}
						break;
					case DIVIDE: {
						alt11 = 8;
					}
						break;
					case ASSIGN: {
						alt11 = 9;
					}
						break;
					case LCURLY: {
						alt11 = 10;
					}
						break;
					case RCURLY: {
						alt11 = 11;
					}
						break;
					case COLON: {
						alt11 = 12;
					}
						break;
					case COMMA: {
						alt11 = 13;
					}
						break;
					case DecimalLiteral:
					case FloatTypeLiteral: {
						alt11 = 14;
					}
						break;
					case BooleanLiteral: {
						alt11 = 15;
					}
						break;
					case NULL: {
						alt11 = 16;
					}
						break;
					case DOUBLE_COLON:
					case ASSIGN_OPERATION:
					case EXECUTE: {
						alt11 = 17;
					}
						break;
					default:
						NoViableAltException nvae =
								new NoViableAltException("", 10, 0, input);
						throw nvae;
				}
				switch (alt11) {
					case 1:
					{
						EscapeIdentifierSequence23 =
								(Token) match(input, EscapeIdentifierSequence, FOLLOW_EscapeIdentifierSequence_in_identifierText373);
						EscapeIdentifierSequence23_tree =
								(CommonTree) adaptor.create(EscapeIdentifierSequence23);
						adaptor.addChild(root_0, EscapeIdentifierSequence23_tree);

					}
						break;
					case 2:
					{
						NormalChar24 = (Token) match(input, NormalChar, FOLLOW_NormalChar_in_identifierText377);
						NormalChar24_tree = (CommonTree) adaptor.create(NormalChar24);
						adaptor.addChild(root_0, NormalChar24_tree);

					}
						break;
					case 3:
					{
						Space25 = (Token) match(input, Space, FOLLOW_Space_in_identifierText381);
						Space25_tree = (CommonTree) adaptor.create(Space25);
						adaptor.addChild(root_0, Space25_tree);

					}
						break;
					case 4:
					{
						PLUS26 = (Token) match(input, PLUS, FOLLOW_PLUS_in_identifierText387);
						PLUS26_tree = (CommonTree) adaptor.create(PLUS26);
						adaptor.addChild(root_0, PLUS26_tree);

					}
						break;
					case 5:
					{
						Identifier27 = (Token) match(input, Identifier, FOLLOW_Identifier_in_identifierText392);
						Identifier27_tree = (CommonTree) adaptor.create(Identifier27);
						adaptor.addChild(root_0, Identifier27_tree);

					}
						break;
					case 6:
					{
						MINUS28 = (Token) match(input, MINUS, FOLLOW_MINUS_in_identifierText397);
						MINUS28_tree = (CommonTree) adaptor.create(MINUS28);
						adaptor.addChild(root_0, MINUS28_tree);

					}
						break;
					case 7:
					{
						MULTIPLY29 = (Token) match(input, MULTIPLY, FOLLOW_MULTIPLY_in_identifierText402);
						MULTIPLY29_tree = (CommonTree) adaptor.create(MULTIPLY29);
						adaptor.addChild(root_0, MULTIPLY29_tree);

					}
						break;
					case 8:
					{
						DIVIDE30 = (Token) match(input, DIVIDE, FOLLOW_DIVIDE_in_identifierText407);
						DIVIDE30_tree = (CommonTree) adaptor.create(DIVIDE30);
						adaptor.addChild(root_0, DIVIDE30_tree);

					}
						break;
					case 9:
					{
						ASSIGN31 = (Token) match(input, ASSIGN, FOLLOW_ASSIGN_in_identifierText412);
						ASSIGN31_tree = (CommonTree) adaptor.create(ASSIGN31);
						adaptor.addChild(root_0, ASSIGN31_tree);

					}
						break;
					case 10:
					{
						LCURLY32 = (Token) match(input, LCURLY, FOLLOW_LCURLY_in_identifierText417);
						LCURLY32_tree = (CommonTree) adaptor.create(LCURLY32);
						adaptor.addChild(root_0, LCURLY32_tree);

					}
						break;
					case 11:
					{
						RCURLY33 = (Token) match(input, RCURLY, FOLLOW_RCURLY_in_identifierText422);
						RCURLY33_tree = (CommonTree) adaptor.create(RCURLY33);
						adaptor.addChild(root_0, RCURLY33_tree);

					}
						break;
					case 12:
					{
						COLON34 = (Token) match(input, COLON, FOLLOW_COLON_in_identifierText427);
						COLON34_tree = (CommonTree) adaptor.create(COLON34);
						adaptor.addChild(root_0, COLON34_tree);

					}
						break;
					case 13:
					{
						COMMA35 = (Token) match(input, COMMA, FOLLOW_COMMA_in_identifierText432);
						COMMA35_tree = (CommonTree) adaptor.create(COMMA35);
						adaptor.addChild(root_0, COMMA35_tree);

					}
						break;
					case 14:
					{
						pushFollow(FOLLOW_numLiteral_in_identifierText437);
						numLiteral36 = numLiteral();
						state._fsp--;

						adaptor.addChild(root_0, numLiteral36.getTree());

					}
						break;
					case 15:
					{
						BooleanLiteral37 = (Token) match(input, BooleanLiteral, FOLLOW_BooleanLiteral_in_identifierText442);
						BooleanLiteral37_tree = (CommonTree) adaptor.create(BooleanLiteral37);
						adaptor.addChild(root_0, BooleanLiteral37_tree);

					}
						break;
					case 16:
					{
						NULL38 = (Token) match(input, NULL, FOLLOW_NULL_in_identifierText447);
						NULL38_tree = (CommonTree) adaptor.create(NULL38);
						adaptor.addChild(root_0, NULL38_tree);

					}
						break;
					case 17:
					{
						pushFollow(FOLLOW_identifierTextExt_in_identifierText452);
						identifierTextExt39 = gAction.identifierTextExt();
						state._fsp--;

						adaptor.addChild(root_0, identifierTextExt39.getTree());

					}
						break;

				}

			}

			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		}
		return retval;
	}

	// $ANTLR end "identifierText"

	public static class arguments_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "arguments"
	// arguments : OPEN_PAREN parameters CLOSE_PAREN ;
	public final Action_ExpressionParser.arguments_return arguments() throws RecognitionException {
		Action_ExpressionParser.arguments_return retval = new Action_ExpressionParser.arguments_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Token OPEN_PAREN40 = null;
		Token CLOSE_PAREN42 = null;
		Action_ExpressionParser.parameters_return parameters41 = null;

		CommonTree OPEN_PAREN40_tree = null;
		CommonTree CLOSE_PAREN42_tree = null;

		try {
			{
				root_0 = (CommonTree) adaptor.nil();

				OPEN_PAREN40 = (Token) match(input, OPEN_PAREN, FOLLOW_OPEN_PAREN_in_arguments491);
				pushFollow(FOLLOW_parameters_in_arguments494);
				parameters41 = parameters();
				state._fsp--;

				adaptor.addChild(root_0, parameters41.getTree());
				CLOSE_PAREN42 = (Token) match(input, CLOSE_PAREN, FOLLOW_CLOSE_PAREN_in_arguments501);

			}

			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		}
		return retval;
	}

	// $ANTLR end "arguments"

	public static class parameters_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "parameters"
	// parameters : argument ( COMMA argument )* ;
	public final Action_ExpressionParser.parameters_return parameters() throws RecognitionException {
		Action_ExpressionParser.parameters_return retval = new Action_ExpressionParser.parameters_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Token COMMA44 = null;
		Action_ExpressionParser.argument_return argument43 = null;

		Action_ExpressionParser.argument_return argument45 = null;

		CommonTree COMMA44_tree = null;

		try {
			{
				root_0 = (CommonTree) adaptor.nil();

				{
					{
						pushFollow(FOLLOW_argument_in_parameters522);
						argument43 = argument();
						state._fsp--;

						adaptor.addChild(root_0, argument43.getTree());
						// ( COMMA argument )*
						loop1: while (true) {
							int alt1 = 2;
							int LA1_0 = input.LA(1);
							if ((LA1_0 == COMMA)) {
								alt1 = 1;
							}

							switch (alt1) {
								case 1:
								{
									COMMA44 = (Token) match(input, COMMA, FOLLOW_COMMA_in_parameters529);
									pushFollow(FOLLOW_argument_in_parameters532);
									argument45 = argument();
									state._fsp--;

									adaptor.addChild(root_0, argument45.getTree());

								}
									break;

								default:
									break loop1;
							}
						}

					}

				}

				retval.stop = input.LT(-1);

				retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
				adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		}
		return retval;
	}

	// $ANTLR end "parameters"

	public static class argument_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "argument"
	// argument : ex= expression -> ^( VIRTUAL_PARAM[$ex.start,$ex.text] $ex ) ;
	public final Action_ExpressionParser.argument_return argument() throws RecognitionException {
		Action_ExpressionParser.argument_return retval = new Action_ExpressionParser.argument_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Action_ExpressionParser.expression_return ex = null;

		RewriteRuleSubtreeStream stream_expression =
				new RewriteRuleSubtreeStream(adaptor, "rule expression");
		try {
			{
				pushFollow(FOLLOW_expression_in_argument551);
				ex = expression();
				state._fsp--;

				stream_expression.add(ex.getTree());
				{
					{
						retval.tree = root_0;
						RewriteRuleSubtreeStream stream_ex =
								new RewriteRuleSubtreeStream(adaptor, "rule ex", ex != null ? ex.tree : null);
						RewriteRuleSubtreeStream stream_retval =
								new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree
										: null);

						root_0 = (CommonTree) adaptor.nil();
						// -> ^( VIRTUAL_PARAM[$ex.start,$ex.text] $ex )
						{
							{
								CommonTree root_1 = (CommonTree) adaptor.nil();
								root_1 =
										(CommonTree) adaptor.becomeRoot(
												(CommonTree) adaptor.create(VIRTUAL_PARAM, ex != null ? ex.start : null,
														ex != null ? input.toString(ex.start, ex.stop) : null), root_1);

								adaptor.addChild(root_1, stream_ex.nextTree());

								adaptor.addChild(root_0, root_1);

							}

						}

						retval.tree = root_0;

					}

				}

			}

			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		}
		return retval;
	}

	// $ANTLR end "argument"

	public static class expressionList_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "expressionList"
	// expressionList : ex+= expression ( ( COMMA | SEMI_COLON ) ex+= expression )* -> ^( VIRTUAL_EXPR_LIST ( $ex)+ ) ;
	public final Action_ExpressionParser.expressionList_return expressionList() throws RecognitionException {
		Action_ExpressionParser.expressionList_return retval = new Action_ExpressionParser.expressionList_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Token COMMA46 = null;
		Token SEMI_COLON47 = null;
		List list_ex = null;
		RuleReturnScope ex = null;
		CommonTree COMMA46_tree = null;
		CommonTree SEMI_COLON47_tree = null;
		RewriteRuleTokenStream stream_SEMI_COLON =
				new RewriteRuleTokenStream(adaptor, "token SEMI_COLON");
		RewriteRuleTokenStream stream_COMMA =
				new RewriteRuleTokenStream(adaptor, "token COMMA");
		RewriteRuleSubtreeStream stream_expression =
				new RewriteRuleSubtreeStream(adaptor, "rule expression");
		try {
			{
				pushFollow(FOLLOW_expression_in_expressionList578);
				ex = expression();
				state._fsp--;

				stream_expression.add(ex.getTree());
				if (list_ex == null) {
					list_ex = new ArrayList();
				}
				list_ex.add(ex.getTree());

				// ( ( COMMA | SEMI_COLON ) ex+= expression )*
				loop4: while (true) {
					int alt4 = 2;
					int LA4_0 = input.LA(1);
					if (((LA4_0 >= SEMI_COLON && LA4_0 <= COMMA))) {
						alt4 = 1;
					}

					switch (alt4) {
						case 1:
						{
							// ( COMMA | SEMI_COLON )
							int alt3 = 2;
							int LA3_0 = input.LA(1);
							if ((LA3_0 == COMMA)) {
								alt3 = 1;
							}
							else if ((LA3_0 == SEMI_COLON)) {
								alt3 = 2;
							}

							else {
								NoViableAltException nvae = new NoViableAltException("", 12, 0, input);
								throw nvae;
							}

							switch (alt3) {
								case 1:
								{
									{
										COMMA46 = (Token) match(input, COMMA, FOLLOW_COMMA_in_expressionList583);
										stream_COMMA.add(COMMA46);

									}

								}
									break;
								case 2:
								{
									{
										SEMI_COLON47 = (Token) match(input, SEMI_COLON, FOLLOW_SEMI_COLON_in_expressionList585);
										stream_SEMI_COLON.add(SEMI_COLON47);

									}

								}
									break;

							}

							pushFollow(FOLLOW_expression_in_expressionList590);
							ex = expression();
							state._fsp--;

							stream_expression.add(ex.getTree());
							if (list_ex == null) {
								list_ex = new ArrayList();
							}
							list_ex.add(ex.getTree());

						}
							break;

						default:
							break loop4;
					}
				}

				{
					{
						retval.tree = root_0;
						RewriteRuleSubtreeStream stream_retval =
								new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree
										: null);
						RewriteRuleSubtreeStream stream_ex =
								new RewriteRuleSubtreeStream(adaptor, "token ex", list_ex);
						root_0 = (CommonTree) adaptor.nil();
						// -> ^( VIRTUAL_EXPR_LIST ( $ex)+ )
						{
							{
								CommonTree root_1 = (CommonTree) adaptor.nil();
								root_1 =
										(CommonTree) adaptor.becomeRoot(
												(CommonTree) adaptor.create(VIRTUAL_EXPR_LIST, "VIRTUAL_EXPR_LIST"), root_1);

								if (!(stream_ex.hasNext())) {
									throw new RewriteEarlyExitException();
								}
								while (stream_ex.hasNext()) {
									adaptor.addChild(root_1, stream_ex.nextTree());

								}
								stream_ex.reset();

								adaptor.addChild(root_0, root_1);

							}

						}

						retval.tree = root_0;

					}

				}

			}

			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		}
		return retval;
	}

	// $ANTLR end "expressionList"

	public static class literal_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "literal"
	// literal : ( numericUnaryLiteral | BooleanLiteral | NULL );
	public final Action_ExpressionParser.literal_return literal() throws RecognitionException {
		Action_ExpressionParser.literal_return retval = new Action_ExpressionParser.literal_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Token BooleanLiteral48 = null;
		Token NULL49 = null;
		Action_ExpressionParser.numericUnaryLiteral_return num = null;

		CommonTree BooleanLiteral48_tree = null;
		CommonTree NULL49_tree = null;

		try {
			int alt15 = 3;
			switch (input.LA(1)) {
				case PLUS:
				case MINUS:
				case FloatTypeLiteral:
				case DecimalLiteral: {
					alt15 = 1;
				}
					break;
				case BooleanLiteral: {
					alt15 = 2;
				}
					break;
				case NULL: {
					alt15 = 3;
				}
					break;
				default:
					NoViableAltException nvae =
							new NoViableAltException("", 14, 0, input);
					throw nvae;
			}
			switch (alt15) {
				case 1:
				{
					root_0 = (CommonTree) adaptor.nil();

					pushFollow(FOLLOW_numericUnaryLiteral_in_literal619);
					num = numericUnaryLiteral();
					state._fsp--;

					adaptor.addChild(root_0, num.getTree());

				}
					break;
				case 2:
				{
					root_0 = (CommonTree) adaptor.nil();

					BooleanLiteral48 = (Token) match(input, BooleanLiteral, FOLLOW_BooleanLiteral_in_literal624);
					BooleanLiteral48_tree = (CommonTree) adaptor.create(BooleanLiteral48);
					adaptor.addChild(root_0, BooleanLiteral48_tree);

				}
					break;
				case 3:
				{
					root_0 = (CommonTree) adaptor.nil();

					NULL49 = (Token) match(input, NULL, FOLLOW_NULL_in_literal629);
					NULL49_tree = (CommonTree) adaptor.create(NULL49);
					adaptor.addChild(root_0, NULL49_tree);

				}
					break;

			}
			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		}
		return retval;
	}

	// $ANTLR end "literal"

	public static class numLiteral_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "numLiteral"
	// numLiteral : ( FloatTypeLiteral | DecimalLiteral );
	public final Action_ExpressionParser.numLiteral_return numLiteral() throws RecognitionException {
		Action_ExpressionParser.numLiteral_return retval = new Action_ExpressionParser.numLiteral_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Token set50 = null;

		CommonTree set50_tree = null;

		try {
			{
				root_0 = (CommonTree) adaptor.nil();

				set50 = input.LT(1);
				if (input.LA(1) == FloatTypeLiteral || input.LA(1) == DecimalLiteral) {
					input.consume();
					adaptor.addChild(root_0, (CommonTree) adaptor.create(set50));
					state.errorRecovery = false;
				}
				else {
					MismatchedSetException mse =
							new MismatchedSetException(null, input);
					throw mse;
				}

			}

			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		}
		return retval;
	}

	// $ANTLR end "numLiteral"

	public static class numericUnaryLiteral_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	};

	// $ANTLR start "numericUnaryLiteral"
	// numericUnaryLiteral : ( PLUS numLiteral | MINUS numLiteral -> ^( VIRTUAL_NEG numLiteral ) | numLiteral );
	public final Action_ExpressionParser.numericUnaryLiteral_return numericUnaryLiteral() throws RecognitionException {
		Action_ExpressionParser.numericUnaryLiteral_return retval = new Action_ExpressionParser.numericUnaryLiteral_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		Token PLUS51 = null;
		Token MINUS53 = null;
		Action_ExpressionParser.numLiteral_return numLiteral52 = null;

		Action_ExpressionParser.numLiteral_return numLiteral54 = null;

		Action_ExpressionParser.numLiteral_return numLiteral55 = null;

		CommonTree PLUS51_tree = null;
		CommonTree MINUS53_tree = null;
		RewriteRuleTokenStream stream_MINUS =
				new RewriteRuleTokenStream(adaptor, "token MINUS");
		RewriteRuleSubtreeStream stream_numLiteral =
				new RewriteRuleSubtreeStream(adaptor, "rule numLiteral");
		try {
			int alt16 = 3;
			switch (input.LA(1)) {
				case PLUS:
					alt16 = 1;
					break;
				case MINUS:
					alt16 = 2;
					break;
				case FloatTypeLiteral:
				case DecimalLiteral:
					alt16 = 3;
					break;
				default:
					NoViableAltException nvae =
							new NoViableAltException("", 15, 0, input);
					throw nvae;
			}
			switch (alt16) {
				case 1:
				{
					root_0 = (CommonTree) adaptor.nil();

					PLUS51 = (Token) match(input, PLUS, FOLLOW_PLUS_in_numericUnaryLiteral657);
					pushFollow(FOLLOW_numLiteral_in_numericUnaryLiteral660);
					numLiteral52 = numLiteral();
					state._fsp--;

					adaptor.addChild(root_0, numLiteral52.getTree());

				}
					break;
				case 2:
				{
					MINUS53 = (Token) match(input, MINUS, FOLLOW_MINUS_in_numericUnaryLiteral665);
					stream_MINUS
							.add(MINUS53);
					pushFollow(FOLLOW_numLiteral_in_numericUnaryLiteral667);
					numLiteral54 = numLiteral();
					state._fsp--;

					stream_numLiteral.add(numLiteral54.getTree());

					{
						retval.tree = root_0;
						RewriteRuleSubtreeStream stream_retval =
								new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree
										: null);

						root_0 = (CommonTree) adaptor.nil();
						// -> ^( VIRTUAL_NEG numLiteral )
						{
							{
								CommonTree root_1 = (CommonTree) adaptor.nil();
								root_1 =
										(CommonTree) adaptor.becomeRoot(
												(CommonTree) adaptor.create(VIRTUAL_NEG, "VIRTUAL_NEG"), root_1);

								adaptor.addChild(root_1, stream_numLiteral.nextTree());

								adaptor.addChild(root_0, root_1);

							}

						}

						retval.tree = root_0;

					}

				}
					break;
				case 3:
				{
					root_0 = (CommonTree) adaptor.nil();

					pushFollow(FOLLOW_numLiteral_in_numericUnaryLiteral680);
					numLiteral55 = numLiteral();
					state._fsp--;

					adaptor.addChild(root_0, numLiteral55.getTree());

				}
					break;

			}
			retval.stop = input.LT(-1);

			retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
			adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		}
		return retval;
	}

	// $ANTLR end "numericUnaryLiteral"

	protected DFA9 dfa9 = new DFA9(this);
	static final String DFA9_eotS =
			"\u0014\uffff";
	static final String DFA9_eofS =
			"\u0014\uffff";
	static final String DFA9_minS =
			"\u0001\r\u0011\0\u0002\uffff";
	static final String DFA9_maxS =
			"\u0001-\u0011\0\u0002\uffff";
	static final String DFA9_acceptS =
			"\u0012\uffff\u0001\u0001\u0001\u0002";
	static final String DFA9_specialS =
			"\u0001\uffff\u0001\u0003\u0001\u000e\u0001\u0010\u0001\b\u0001\u000b\u0001\u0002\u0001\0\u0001\u0005\u0001\u0004\u0001\n\u0001\u0007\u0001\u000f\u0001\r\u0001\t\u0001\u0001\u0001\u0006\u0001\f\u0002\uffff}>";
	static final String[] DFA9_transitionS = {
			"\u0001\n\u0001\u000b\u0001\f\u0001\uffff\u0001\r\u0001\t\u0001\u0004\u0001\u0006\u0001\u0007\u0001\b\u0004\uffff\u0001\u000e\u0001\uffff\u0001\u000e\u0001\u000f\u0001\u0010\u0001\u0005\u0005\uffff\u0001\u0001\u0001\u0003\u0001\uffff\u0001\u0002\u0001\uffff\u0003\u0011",
			"\u0001\uffff",
			"\u0001\uffff",
			"\u0001\uffff",
			"\u0001\uffff",
			"\u0001\uffff",
			"\u0001\uffff",
			"\u0001\uffff",
			"\u0001\uffff",
			"\u0001\uffff",
			"\u0001\uffff",
			"\u0001\uffff",
			"\u0001\uffff",
			"\u0001\uffff",
			"\u0001\uffff",
			"\u0001\uffff",
			"\u0001\uffff",
			"\u0001\uffff",
			"",
			""
	};

	static final short[] DFA9_eot = DFA.unpackEncodedString(DFA9_eotS);
	static final short[] DFA9_eof = DFA.unpackEncodedString(DFA9_eofS);
	static final char[] DFA9_min = DFA.unpackEncodedStringToUnsignedChars(DFA9_minS);
	static final char[] DFA9_max = DFA.unpackEncodedStringToUnsignedChars(DFA9_maxS);
	static final short[] DFA9_accept = DFA.unpackEncodedString(DFA9_acceptS);
	static final short[] DFA9_special = DFA.unpackEncodedString(DFA9_specialS);
	static final short[][] DFA9_transition;

	static {
		int numStates = DFA9_transitionS.length;
		DFA9_transition = new short[numStates][];
		for (int i = 0; i < numStates; i++) {
			DFA9_transition[i] = DFA.unpackEncodedString(DFA9_transitionS[i]);
		}
	}

	class DFA9 extends DFA {

		public DFA9(BaseRecognizer recognizer) {
			this.recognizer = recognizer;
			this.decisionNumber = 9;
			this.eot = DFA9_eot;
			this.eof = DFA9_eof;
			this.min = DFA9_min;
			this.max = DFA9_max;
			this.accept = DFA9_accept;
			this.special = DFA9_special;
			this.transition = DFA9_transition;
		}

		@Override
		public String getDescription() {
			return "139:1: identifierName : (id= identifierText -> ^( VIRTUAL_IDENT_PART VIRTUAL_IDENT_PART[$id.start,$id.text] ) | {...}?id= identifierText -> ^( VIRTUAL_IDENT_PART VIRTUAL_IDENT_PART[$id.start,$id.text] VIRTUAL_WHITESPACE[string] ) );";
		}

		@Override
		public int specialStateTransition(int s, IntStream _input) throws NoViableAltException {
			TokenStream input = (TokenStream) _input;
			int _s = s;
			switch (s) {
				// every special state resolves the same predicate on the channel of the following token
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16: {
					input.LA(1);

					int index9 = input.index();
					input.rewind();
					s = -1;
					if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
						s = 18;
					}

					else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL) {
						s = 19;
					}

					input.seek(index9);
					if (s >= 0) {
						return s;
					}
					break;
				}
				default:
					break;
			}
			NoViableAltException nvae =
					new NoViableAltException(getDescription(), 9, _s, input);
			error(nvae);
			throw nvae;
		}
	}

	public static final BitSet FOLLOW_additiveExpression_in_expression51 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_multExpr_in_additiveExpression69 = new BitSet(new long[] { 0x0000000000180002L });
	public static final BitSet FOLLOW_PLUS_in_additiveExpression74 = new BitSet(new long[] { 0x0000001CE8980800L });
	public static final BitSet FOLLOW_MINUS_in_additiveExpression79 = new BitSet(new long[] { 0x0000001CE8980800L });
	public static final BitSet FOLLOW_multExpr_in_additiveExpression83 = new BitSet(new long[] { 0x0000000000180002L });
	public static final BitSet FOLLOW_atom_in_multExpr99 = new BitSet(new long[] { 0x0000000000600002L });
	public static final BitSet FOLLOW_MULTIPLY_in_multExpr104 = new BitSet(new long[] { 0x0000001CE8980800L });
	public static final BitSet FOLLOW_DIVIDE_in_multExpr110 = new BitSet(new long[] { 0x0000001CE8980800L });
	public static final BitSet FOLLOW_atom_in_multExpr121 = new BitSet(new long[] { 0x0000000000600002L });
	public static final BitSet FOLLOW_identifier_in_atom134 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_literal_in_atom143 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_DateLiteral_in_atom148 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_CharLiteral_in_atom153 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_StringLiteral_in_atom158 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_parExpression_in_atom163 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_OPEN_PAREN_in_parExpression176 = new BitSet(new long[] { 0x0000001CE8980800L });
	public static final BitSet FOLLOW_additiveExpression_in_parExpression180 = new BitSet(new long[] { 0x0000000000001000L });
	public static final BitSet FOLLOW_CLOSE_PAREN_in_parExpression184 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_DOUBLEQ_in_identifier218 = new BitSet(new long[] { 0x00003AC1E8FEE800L });
	public static final BitSet FOLLOW_identifierParts_in_identifier223 = new BitSet(new long[] { 0x0000000000800000L });
	public static final BitSet FOLLOW_DOUBLEQ_in_identifier227 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_DOUBLEQ_in_identifier247 = new BitSet(new long[] { 0x00003AC1E8FEE800L });
	public static final BitSet FOLLOW_identifierParts_in_identifier252 = new BitSet(new long[] { 0x0000000000800000L });
	public static final BitSet FOLLOW_DOUBLEQ_in_identifier256 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_identifierPart_in_identifierParts287 = new BitSet(new long[] { 0x00003AC1E87EE802L });
	public static final BitSet FOLLOW_identifierName_in_identifierPart305 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_arguments_in_identifierPart313 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_identifierText_in_identifierName333 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_identifierText_in_identifierName351 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_EscapeIdentifierSequence_in_identifierText373 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_NormalChar_in_identifierText377 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_Space_in_identifierText381 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_PLUS_in_identifierText387 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_Identifier_in_identifierText392 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_MINUS_in_identifierText397 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_MULTIPLY_in_identifierText402 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_DIVIDE_in_identifierText407 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_ASSIGN_in_identifierText412 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_LCURLY_in_identifierText417 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_RCURLY_in_identifierText422 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_COLON_in_identifierText427 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_COMMA_in_identifierText432 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_numLiteral_in_identifierText437 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_BooleanLiteral_in_identifierText442 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_NULL_in_identifierText447 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_identifierTextExt_in_identifierText452 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_OPEN_PAREN_in_arguments491 = new BitSet(new long[] { 0x0000001CE8980800L });
	public static final BitSet FOLLOW_parameters_in_arguments494 = new BitSet(new long[] { 0x0000000000001000L });
	public static final BitSet FOLLOW_CLOSE_PAREN_in_arguments501 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_argument_in_parameters522 = new BitSet(new long[] { 0x0000000000020002L });
	public static final BitSet FOLLOW_COMMA_in_parameters529 = new BitSet(new long[] { 0x0000001CE8980800L });
	public static final BitSet FOLLOW_argument_in_parameters532 = new BitSet(new long[] { 0x0000000000020002L });
	public static final BitSet FOLLOW_expression_in_argument551 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_expression_in_expressionList578 = new BitSet(new long[] { 0x0000000000030002L });
	public static final BitSet FOLLOW_COMMA_in_expressionList583 = new BitSet(new long[] { 0x0000001CE8980800L });
	public static final BitSet FOLLOW_SEMI_COLON_in_expressionList585 = new BitSet(new long[] { 0x0000001CE8980800L });
	public static final BitSet FOLLOW_expression_in_expressionList590 = new BitSet(new long[] { 0x0000000000030002L });
	public static final BitSet FOLLOW_numericUnaryLiteral_in_literal619 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_BooleanLiteral_in_literal624 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_NULL_in_literal629 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_set_in_numLiteral0 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_PLUS_in_numericUnaryLiteral657 = new BitSet(new long[] { 0x0000000028180000L });
	public static final BitSet FOLLOW_numLiteral_in_numericUnaryLiteral660 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_MINUS_in_numericUnaryLiteral665 = new BitSet(new long[] { 0x0000000028180000L });
	public static final BitSet FOLLOW_numLiteral_in_numericUnaryLiteral667 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_numLiteral_in_numericUnaryLiteral680 = new BitSet(new long[] { 0x0000000000000002L });

}
