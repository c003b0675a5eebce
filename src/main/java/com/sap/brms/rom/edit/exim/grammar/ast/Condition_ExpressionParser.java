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

public class Condition_ExpressionParser extends Parser {
	public static final int FloatTypeSuffix = 25;
	public static final int VIRTUAL_IDENT_PART = 7;
	public static final int VIRTUAL_PAREN_EXP = 4;
	public static final int Exponent = 26;
	public static final int EQUALS = 49;
	public static final int NOT = 51;
	public static final int AND = 46;
	public static final int NormalChar = 41;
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

	public ConditionParser gCondition;
	public ConditionParser gParent;

	public Condition_ExpressionParser(TokenStream input, ConditionParser gCondition) {
		this(input, new RecognizerSharedState(), gCondition);
	}

	public Condition_ExpressionParser(TokenStream input, RecognizerSharedState state, ConditionParser gCondition) {
		super(input, state);
		this.gCondition = gCondition;
		gParent = gCondition;
	}

	protected TreeAdaptor adaptor = new CommonTreeAdaptor();

	public void setTreeAdaptor(TreeAdaptor adaptor) {
		this.adaptor = adaptor;
	}

	public TreeAdaptor getTreeAdaptor() {
		return adaptor;
	}

	public String[] getTokenNames() {
		return ConditionParser.tokenNames;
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

	/**
	 * Exception will be sent to the method, so implementation free exceptions
	 * can be generated from it.
	 */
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
		StringBuffer buffer = new StringBuffer();
		while (input.get(i).getType() == Space && input.get(i).getType() != Token.EOF && input.get(i).getChannel() != Token.DEFAULT_CHANNEL) {
			buffer.append(input.get(i).getText());
			i++;
		}
		if (input.get(i).getType() == OPEN_PAREN) {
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
	}

	public final Condition_ExpressionParser.expression_return expression() throws RecognitionException {
		Condition_ExpressionParser.expression_return retval = new Condition_ExpressionParser.expression_return();
		retval.start = input.LT(1);
		CommonTree root_0 = null;

		Condition_ExpressionParser.additiveExpression_return additiveExpression1 = null;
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
		} finally {
		}
		return retval;
	}

	public static class additiveExpression_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	}

	public final Condition_ExpressionParser.additiveExpression_return additiveExpression() throws RecognitionException {
		Condition_ExpressionParser.additiveExpression_return retval = new Condition_ExpressionParser.additiveExpression_return();
		retval.start = input.LT(1);
		CommonTree root_0 = null;

		Token PLUS3 = null;
		Token MINUS4 = null;
		Condition_ExpressionParser.multExpr_return multExpr2 = null;
		Condition_ExpressionParser.multExpr_return multExpr5 = null;

		CommonTree PLUS3_tree = null;
		CommonTree MINUS4_tree = null;

		try {
			{
				root_0 = (CommonTree) adaptor.nil();

				pushFollow(FOLLOW_multExpr_in_additiveExpression69);
				multExpr2 = multExpr();
				state._fsp--;

				adaptor.addChild(root_0, multExpr2.getTree());
				loop2: while (true) {
					int alt2 = 2;
					int LA2_0 = input.LA(1);
					if ((LA2_0 >= PLUS && LA2_0 <= MINUS)) {
						alt2 = 1;
					}
					switch (alt2) {
					case 1:
						{
							int alt1 = 2;
							int LA1_0 = input.LA(1);
							if (LA1_0 == PLUS) {
								alt1 = 1;
							} else if (LA1_0 == MINUS) {
								alt1 = 2;
							} else {
								NoViableAltException nvae = new NoViableAltException("", 1, 0, input);
								throw nvae;
							}
							switch (alt1) {
							case 1:
								{
									PLUS3 = (Token) match(input, PLUS, FOLLOW_PLUS_in_additiveExpression74);
									PLUS3_tree = (CommonTree) adaptor.create(PLUS3);
									root_0 = (CommonTree) adaptor.becomeRoot(PLUS3_tree, root_0);
								}
								break;
							case 2:
								{
									MINUS4 = (Token) match(input, MINUS, FOLLOW_MINUS_in_additiveExpression79);
									MINUS4_tree = (CommonTree) adaptor.create(MINUS4);
									root_0 = (CommonTree) adaptor.becomeRoot(MINUS4_tree, root_0);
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
						break loop2;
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
		} finally {
		}
		return retval;
	}

	public static class multExpr_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	}

	public final Condition_ExpressionParser.multExpr_return multExpr() throws RecognitionException {
		Condition_ExpressionParser.multExpr_return retval = new Condition_ExpressionParser.multExpr_return();
		retval.start = input.LT(1);
		CommonTree root_0 = null;

		Token MULTIPLY7 = null;
		Token DIVIDE8 = null;
		Condition_ExpressionParser.atom_return atom6 = null;
		Condition_ExpressionParser.atom_return atom9 = null;

		CommonTree MULTIPLY7_tree = null;
		CommonTree DIVIDE8_tree = null;

		try {
			{
				root_0 = (CommonTree) adaptor.nil();

				pushFollow(FOLLOW_atom_in_multExpr99);
				atom6 = atom();
				state._fsp--;

				adaptor.addChild(root_0, atom6.getTree());
				loop4: while (true) {
					int alt4 = 2;
					int LA4_0 = input.LA(1);
					if ((LA4_0 >= MULTIPLY && LA4_0 <= DIVIDE)) {
						alt4 = 1;
					}
					switch (alt4) {
					case 1:
						{
							int alt3 = 2;
							int LA3_0 = input.LA(1);
							if (LA3_0 == MULTIPLY) {
								alt3 = 1;
							} else if (LA3_0 == DIVIDE) {
								alt3 = 2;
							} else {
								NoViableAltException nvae = new NoViableAltException("", 3, 0, input);
								throw nvae;
							}
							switch (alt3) {
							case 1:
								{
									MULTIPLY7 = (Token) match(input, MULTIPLY, FOLLOW_MULTIPLY_in_multExpr104);
									MULTIPLY7_tree = (CommonTree) adaptor.create(MULTIPLY7);
									root_0 = (CommonTree) adaptor.becomeRoot(MULTIPLY7_tree, root_0);
								}
								break;
							case 2:
								{
									DIVIDE8 = (Token) match(input, DIVIDE, FOLLOW_DIVIDE_in_multExpr110);
									DIVIDE8_tree = (CommonTree) adaptor.create(DIVIDE8);
									root_0 = (CommonTree) adaptor.becomeRoot(DIVIDE8_tree, root_0);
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
						break loop4;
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
		} finally {
		}
		return retval;
	}

	public static class atom_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	}

	public final Condition_ExpressionParser.atom_return atom() throws RecognitionException {
		Condition_ExpressionParser.atom_return retval = new Condition_ExpressionParser.atom_return();
		retval.start = input.LT(1);
		CommonTree root_0 = null;

		Token DateLiteral11 = null;
		Token CharLiteral12 = null;
		Token StringLiteral13 = null;
		Condition_ExpressionParser.literal_return lit = null;
		Condition_ExpressionParser.identifier_return identifier10 = null;
		Condition_ExpressionParser.parExpression_return parExpression14 = null;

		CommonTree DateLiteral11_tree = null;
		CommonTree CharLiteral12_tree = null;
		CommonTree StringLiteral13_tree = null;

		try {
			{
				int alt5 = 6;
				switch (input.LA(1)) {
				case NULL:
				case PLUS:
				case MINUS:
				case FloatTypeLiteral:
				case DecimalLiteral:
				case BooleanLiteral:
					{
						alt5 = 2;
					}
					break;
				case DOUBLEQ:
					{
						alt5 = 1;
					}
					break;
				case DateLiteral:
					{
						alt5 = 3;
					}
					break;
				case CharLiteral:
					{
						alt5 = 4;
					}
					break;
				case StringLiteral:
					{
						alt5 = 5;
					}
					break;
				case OPEN_PAREN:
					{
						alt5 = 6;
					}
					break;
				default:
					NoViableAltException nvae = new NoViableAltException("", 5, 0, input);
					throw nvae;
				}
				switch (alt5) {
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
			}
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		} finally {
		}
		return retval;
	}

	public static class parExpression_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	}

	public final Condition_ExpressionParser.parExpression_return parExpression() throws RecognitionException {
		Condition_ExpressionParser.parExpression_return retval = new Condition_ExpressionParser.parExpression_return();
		retval.start = input.LT(1);
		CommonTree root_0 = null;

		Token OPEN_PAREN15 = null;
		Token CLOSE_PAREN17 = null;
		Condition_ExpressionParser.additiveExpression_return additiveExpression16 = null;

		CommonTree OPEN_PAREN15_tree = null;
		CommonTree CLOSE_PAREN17_tree = null;
		RewriteRuleTokenStream stream_OPEN_PAREN = new RewriteRuleTokenStream(adaptor, "token OPEN_PAREN");
		RewriteRuleTokenStream stream_CLOSE_PAREN = new RewriteRuleTokenStream(adaptor, "token CLOSE_PAREN");
		RewriteRuleSubtreeStream stream_additiveExpression = new RewriteRuleSubtreeStream(adaptor, "rule additiveExpression");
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

				retval.tree = root_0;
				RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);
				root_0 = (CommonTree) adaptor.nil();

				CommonTree root_1 = (CommonTree) adaptor.nil();
				root_1 = (CommonTree) adaptor.becomeRoot(
						(CommonTree) adaptor.create(VIRTUAL_PAREN_EXP, "VIRTUAL_PAREN_EXP"), root_1
					);

				adaptor.addChild(root_1, stream_additiveExpression.nextTree());
				adaptor.addChild(root_0, root_1);

				retval.tree = root_0;
				retval.stop = input.LT(-1);

				retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
				adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
			}
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		} finally {
		}
		return retval;
	}

	public static class identifier_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	}

	public final Condition_ExpressionParser.identifier_return identifier(boolean noArgs) throws RecognitionException {
		Condition_ExpressionParser.identifier_return retval = new Condition_ExpressionParser.identifier_return();
		retval.start = input.LT(1);
		CommonTree root_0 = null;

		Token DOUBLEQ18 = null;
		Token DOUBLEQ19 = null;
		Token DOUBLEQ20 = null;
		Token DOUBLEQ21 = null;
		Condition_ExpressionParser.identifierParts_return id = null;

		CommonTree DOUBLEQ18_tree = null;
		CommonTree DOUBLEQ19_tree = null;
		CommonTree DOUBLEQ20_tree = null;
		CommonTree DOUBLEQ21_tree = null;
		RewriteRuleTokenStream stream_DOUBLEQ = new RewriteRuleTokenStream(adaptor, "token DOUBLEQ");
		RewriteRuleSubtreeStream stream_identifierParts = new RewriteRuleSubtreeStream(adaptor, "rule identifierParts");
		String hiddenText = buildSkipOffTokenChannels(input.index() + 1);
		try {
			{
				int alt6 = 2;
				int LA6_0 = input.LA(1);
				if (LA6_0 == DOUBLEQ) {
					int LA6_1 = input.LA(2);
					if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
						alt6 = 1;
					} else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL) {
						alt6 = 2;
					} else {
						NoViableAltException nvae = new NoViableAltException("", 6, 1, input);
						throw nvae;
					}
				} else {
					NoViableAltException nvae = new NoViableAltException("", 6, 0, input);
					throw nvae;
				}
				switch (alt6) {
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

						retval.tree = root_0;
						RewriteRuleSubtreeStream stream_id = new RewriteRuleSubtreeStream(adaptor, "rule id", id != null ? id.tree : null);
						RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);
						root_0 = (CommonTree) adaptor.nil();

						CommonTree root_1 = (CommonTree) adaptor.nil();
						root_1 = (CommonTree) adaptor.becomeRoot(
								(CommonTree) adaptor.create(VIRTUAL_IDENT, "VIRTUAL_IDENT"), root_1
							);

						adaptor.addChild(root_1, stream_id.nextTree());
						adaptor.addChild(root_0, root_1);

						retval.tree = root_0;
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

						retval.tree = root_0;
						RewriteRuleSubtreeStream stream_id = new RewriteRuleSubtreeStream(adaptor, "rule id", id != null ? id.tree : null);
						RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);
						root_0 = (CommonTree) adaptor.nil();

						CommonTree root_1 = (CommonTree) adaptor.nil();
						root_1 = (CommonTree) adaptor.becomeRoot(
								(CommonTree) adaptor.create(VIRTUAL_IDENT, "VIRTUAL_IDENT"), root_1
							);

						adaptor.addChild(root_1, (CommonTree) adaptor.create(VIRTUAL_WHITESPACE, hiddenText));
						adaptor.addChild(root_1, stream_id.nextTree());
						adaptor.addChild(root_0, root_1);

						retval.tree = root_0;
					}
					break;
				}
				retval.stop = input.LT(-1);

				retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
				adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
			}
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		} finally {
		}
		return retval;
	}

	public static class identifierParts_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	}

	public final Condition_ExpressionParser.identifierParts_return identifierParts(boolean noArgs) throws RecognitionException {
		Condition_ExpressionParser.identifierParts_return retval = new Condition_ExpressionParser.identifierParts_return();
		retval.start = input.LT(1);
		CommonTree root_0 = null;

		List list_id = null;
		RuleReturnScope id = null;
		try {
			{
				root_0 = (CommonTree) adaptor.nil();

				loop7: while (true) {
					int alt7 = 2;
					int LA7_0 = input.LA(1);
					if ((((LA7_0 >= LCURLY && LA7_0 <= COLON)) || ((LA7_0 >= COMMA && LA7_0 <= DIVIDE)) || LA7_0 == FloatTypeLiteral
							|| ((LA7_0 >= DecimalLiteral && LA7_0 <= Identifier)) || ((LA7_0 >= EscapeIdentifierSequence && LA7_0 <= Space))
							|| LA7_0 == NormalChar || ((LA7_0 >= OR && LA7_0 <= IN)))) {
						alt7 = 1;
					} else if ((LA7_0 == OPEN_PAREN && !(noArgs))) {
						alt7 = 1;
					}
					switch (alt7) {
					case 1:
						{
							pushFollow(FOLLOW_identifierPart_in_identifierParts287);
							id = identifierPart(noArgs);
							state._fsp--;

							adaptor.addChild(root_0, id.getTree());
							if (list_id == null) {
								list_id = new ArrayList<Object>();
							}
							list_id.add(id.getTree());
						}
						break;

					default:
						break loop7;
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
		} finally {
		}
		return retval;
	}

	public static class identifierPart_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	}

	public final Condition_ExpressionParser.identifierPart_return identifierPart(boolean noArgs) throws RecognitionException {
		Condition_ExpressionParser.identifierPart_return retval = new Condition_ExpressionParser.identifierPart_return();
		retval.start = input.LT(1);
		CommonTree root_0 = null;

		Condition_ExpressionParser.arguments_return arg = null;
		Condition_ExpressionParser.identifierName_return identifierName22 = null;
		try {
			{
				int alt8 = 2;
				int LA8_0 = input.LA(1);
				if (((LA8_0 >= LCURLY && LA8_0 <= COLON)) || ((LA8_0 >= COMMA && LA8_0 <= DIVIDE)) || LA8_0 == FloatTypeLiteral
						|| ((LA8_0 >= DecimalLiteral && LA8_0 <= Identifier)) || ((LA8_0 >= EscapeIdentifierSequence && LA8_0 <= Space))
						|| LA8_0 == NormalChar || ((LA8_0 >= OR && LA8_0 <= IN))) {
					alt8 = 1;
				} else if ((LA8_0 == OPEN_PAREN && !(noArgs))) {
					alt8 = 2;
				} else {
					NoViableAltException nvae = new NoViableAltException("", 8, 0, input);
					throw nvae;
				}
				switch (alt8) {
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

						if (!(((!noArgs)))) {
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
			}
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		} finally {
		}
		return retval;
	}

	public static class identifierName_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	}

	public final Condition_ExpressionParser.identifierName_return identifierName() throws RecognitionException {
		Condition_ExpressionParser.identifierName_return retval = new Condition_ExpressionParser.identifierName_return();
		retval.start = input.LT(1);
		CommonTree root_0 = null;

		Condition_ExpressionParser.identifierText_return id = null;
		RewriteRuleSubtreeStream stream_identifierText = new RewriteRuleSubtreeStream(adaptor, "rule identifierText");
		String hiddenText = buildSkipOffTokenChannels(input.index() + 1);
		try {
			{
				int alt9 = 2;
				alt9 = dfa9.predict(input);
				switch (alt9) {
				case 1:
					{
						pushFollow(FOLLOW_identifierText_in_identifierName333);
						id = identifierText();
						state._fsp--;

						stream_identifierText.add(id.getTree());
						retval.tree = root_0;
						RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);
						root_0 = (CommonTree) adaptor.nil();

						CommonTree root_1 = (CommonTree) adaptor.nil();
						root_1 = (CommonTree) adaptor.becomeRoot(
								(CommonTree) adaptor.create(VIRTUAL_IDENT_PART, "VIRTUAL_IDENT_PART"), root_1
							);

						adaptor.addChild(root_1, (CommonTree) adaptor.create(VIRTUAL_IDENT_PART,
								id != null ? id.start : null, id != null ? input.toString(id.start,id.stop) : null
							));
						adaptor.addChild(root_0, root_1);

						retval.tree = root_0;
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
						retval.tree = root_0;
						RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);
						root_0 = (CommonTree) adaptor.nil();

						CommonTree root_1 = (CommonTree) adaptor.nil();
						root_1 = (CommonTree) adaptor.becomeRoot(
								(CommonTree) adaptor.create(VIRTUAL_IDENT_PART, "VIRTUAL_IDENT_PART"), root_1
							);

						adaptor.addChild(root_1, (CommonTree) adaptor.create(VIRTUAL_IDENT_PART,
								id != null ? id.start : null, id != null ? input.toString(id.start,id.stop) : null
							));
						adaptor.addChild(root_1, (CommonTree) adaptor.create(VIRTUAL_WHITESPACE, hiddenText));
						adaptor.addChild(root_0, root_1);

						retval.tree = root_0;
					}
					break;
				}
				retval.stop = input.LT(-1);

				retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
				adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
			}
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		} finally {
		}
		return retval;
	}

	public static class identifierText_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	}

	public final Condition_ExpressionParser.identifierText_return identifierText() throws RecognitionException {
		Condition_ExpressionParser.identifierText_return retval = new Condition_ExpressionParser.identifierText_return();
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
		Condition_ExpressionParser.numLiteral_return numLiteral36 = null;
		ConditionParser.identifierTextExt_return identifierTextExt39 = null;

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
			root_0 = (CommonTree) adaptor.nil();

			int alt10 = 17;
			switch (input.LA(1)) {
			case ASSIGN:
				alt10 = 9;
				break;
			case COMMA:
				alt10 = 13;
				break;
			case EQUALS:
			case GREATER:
			case THAN:
			case LESS:
			case NOT:
			case IN:
			case LIKE:
			case OR:
			case AND:
				alt10 = 17;
				break;
			case PLUS:
				alt10 = 4;
				break;
			case MINUS:
				alt10 = 6;
				break;
			case MULTIPLY:
				alt10 = 7;
				break;
			case DIVIDE:
				alt10 = 8;
				break;
			case LCURLY:
				alt10 = 10;
				break;
			case RCURLY:
				alt10 = 11;
				break;
			case COLON:
				alt10 = 12;
				break;
			case BooleanLiteral:
				alt10 = 15;
				break;
			case NULL:
				alt10 = 16;
				break;
			case FloatTypeLiteral:
			case DecimalLiteral:
				alt10 = 14;
				break;
			case EscapeIdentifierSequence:
				alt10 = 1;
				break;
			case NormalChar:
				alt10 = 2;
				break;
			case Space:
				alt10 = 3;
				break;
			case Identifier:
				alt10 = 5;
				break;
			default:
				NoViableAltException nvae = new NoViableAltException("", 10, 0, input);
				throw nvae;
			}
			switch (alt10) {
			case 1:
				{
					EscapeIdentifierSequence23 = (Token)match(input, EscapeIdentifierSequence, FOLLOW_EscapeIdentifierSequence_in_identifierText373);
					EscapeIdentifierSequence23_tree = (CommonTree) adaptor.create(EscapeIdentifierSequence23);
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
					identifierTextExt39 = gCondition.identifierTextExt();
					state._fsp--;

					adaptor.addChild(root_0, identifierTextExt39.getTree());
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
		} finally {
		}
		return retval;
	}

	public static class arguments_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	}

	public final Condition_ExpressionParser.arguments_return arguments() throws RecognitionException {
		Condition_ExpressionParser.arguments_return retval = new Condition_ExpressionParser.arguments_return();
		retval.start = input.LT(1);
		CommonTree root_0 = null;

		Token OPEN_PAREN40 = null;
		Token CLOSE_PAREN42 = null;
		Condition_ExpressionParser.parameters_return parameters41 = null;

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
				retval.stop = input.LT(-1);

				retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
				adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
			}
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		} finally {
		}
		return retval;
	}

	public static class parameters_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	}

	public final Condition_ExpressionParser.parameters_return parameters() throws RecognitionException {
		Condition_ExpressionParser.parameters_return retval = new Condition_ExpressionParser.parameters_return();
		retval.start = input.LT(1);
		CommonTree root_0 = null;

		Token COMMA44 = null;
		Condition_ExpressionParser.argument_return argument43 = null;
		Condition_ExpressionParser.argument_return argument45 = null;

		CommonTree COMMA44_tree = null;
		try {
			{
				root_0 = (CommonTree) adaptor.nil();

				pushFollow(FOLLOW_argument_in_parameters522);
				argument43 = argument();
				state._fsp--;

				adaptor.addChild(root_0, argument43.getTree());
				loop11: while (true) {
					int alt11 = 2;
					int LA11_0 = input.LA(1);
					if (LA11_0 == COMMA) {
						alt11 = 1;
					}
					switch (alt11) {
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
						break loop11;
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
		} finally {
		}
		return retval;
	}

	public static class argument_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	}

	public final Condition_ExpressionParser.argument_return argument() throws RecognitionException {
		Condition_ExpressionParser.argument_return retval = new Condition_ExpressionParser.argument_return();
		retval.start = input.LT(1);
		CommonTree root_0 = null;

		Condition_ExpressionParser.expression_return ex = null;
		RewriteRuleSubtreeStream stream_expression = new RewriteRuleSubtreeStream(adaptor, "rule expression");
		try {
			{
				pushFollow(FOLLOW_expression_in_argument551);
				ex = expression();
				state._fsp--;

				stream_expression.add(ex.getTree());
				retval.tree = root_0;
				RewriteRuleSubtreeStream stream_ex = new RewriteRuleSubtreeStream(adaptor, "rule ex", ex != null ? ex.tree : null);
				RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);
				root_0 = (CommonTree) adaptor.nil();

				CommonTree root_1 = (CommonTree) adaptor.nil();
				root_1 = (CommonTree) adaptor.becomeRoot(
						(CommonTree) adaptor.create(VIRTUAL_PARAM, ex != null ? ex.start : null, ex != null ? input.toString(ex.start,ex.stop) : null
							), root_1
					);

				adaptor.addChild(root_1, stream_ex.nextTree());
				adaptor.addChild(root_0, root_1);

				retval.tree = root_0;
				retval.stop = input.LT(-1);

				retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
				adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
			}
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		} finally {
		}
		return retval;
	}

	public static class expressionList_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	}

	public final Condition_ExpressionParser.expressionList_return expressionList() throws RecognitionException {
		Condition_ExpressionParser.expressionList_return retval = new Condition_ExpressionParser.expressionList_return();
		retval.start = input.LT(1);
		CommonTree root_0 = null;

		Token COMMA46 = null;
		Token SEMI_COLON47 = null;
		List list_ex = null;
		RuleReturnScope ex = null;
		CommonTree COMMA46_tree = null;
		CommonTree SEMI_COLON47_tree = null;
		RewriteRuleTokenStream stream_SEMI_COLON = new RewriteRuleTokenStream(adaptor, "token SEMI_COLON");
		RewriteRuleTokenStream stream_COMMA = new RewriteRuleTokenStream(adaptor, "token COMMA");
		RewriteRuleSubtreeStream stream_expression = new RewriteRuleSubtreeStream(adaptor, "rule expression");
		try {
			{
				pushFollow(FOLLOW_expression_in_expressionList578);
				ex = expression();
				state._fsp--;

				stream_expression.add(ex.getTree());
				if (list_ex == null) {
					list_ex = new ArrayList<Object>();
				}
				list_ex.add(ex.getTree());
				loop13: while (true) {
					int alt13 = 2;
					int LA13_0 = input.LA(1);
					if ((LA13_0 == SEMI_COLON || LA13_0 == COMMA)) {
						alt13 = 1;
					}
					switch (alt13) {
					case 1:
						{
							int alt12 = 2;
							int LA12_0 = input.LA(1);
							if (LA12_0 == COMMA) {
								alt12 = 1;
							} else if (LA12_0 == SEMI_COLON) {
								alt12 = 2;
							} else {
								NoViableAltException nvae = new NoViableAltException("", 12, 0, input);
								throw nvae;
							}
							switch (alt12) {
							case 1:
								{
									COMMA46 = (Token) match(input, COMMA, FOLLOW_COMMA_in_expressionList583);
									stream_COMMA.add(COMMA46);
								}
								break;
							case 2:
								{
									SEMI_COLON47 = (Token) match(input, SEMI_COLON, FOLLOW_SEMI_COLON_in_expressionList585);
									stream_SEMI_COLON.add(SEMI_COLON47);
								}
								break;
							}

							pushFollow(FOLLOW_expression_in_expressionList590);
							ex = expression();
							state._fsp--;

							stream_expression.add(ex.getTree());
							if (list_ex == null) {
								list_ex = new ArrayList<Object>();
							}
							list_ex.add(ex.getTree());
						}
						break;

					default:
						break loop13;
					}
				}

				retval.tree = root_0;
				RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);
				RewriteRuleSubtreeStream stream_ex = new RewriteRuleSubtreeStream(adaptor, "token ex", list_ex);
				root_0 = (CommonTree) adaptor.nil();

				CommonTree root_1 = (CommonTree) adaptor.nil();
				root_1 = (CommonTree) adaptor.becomeRoot(
						(CommonTree) adaptor.create(VIRTUAL_EXPR_LIST, "VIRTUAL_EXPR_LIST"), root_1
					);

				if (!(stream_ex.hasNext())) {
					throw new RewriteEarlyExitException();
				}
				while (stream_ex.hasNext()) {
					adaptor.addChild(root_1, stream_ex.nextTree());
				}
				stream_ex.reset();

				adaptor.addChild(root_0, root_1);

				retval.tree = root_0;
				retval.stop = input.LT(-1);

				retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
				adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
			}
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		} finally {
		}
		return retval;
	}

	public static class literal_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	}

	public final Condition_ExpressionParser.literal_return literal() throws RecognitionException {
		Condition_ExpressionParser.literal_return retval = new Condition_ExpressionParser.literal_return();
		retval.start = input.LT(1);
		CommonTree root_0 = null;

		Token BooleanLiteral48 = null;
		Token NULL49 = null;
		Condition_ExpressionParser.numericUnaryLiteral_return num = null;

		CommonTree BooleanLiteral48_tree = null;
		CommonTree NULL49_tree = null;
		try {
			{
				int alt14 = 3;
				switch (input.LA(1)) {
				case PLUS:
				case MINUS:
				case FloatTypeLiteral:
				case DecimalLiteral:
					{
						alt14 = 1;
					}
					break;
				case BooleanLiteral:
					{
						alt14 = 2;
					}
					break;
				case NULL:
					{
						alt14 = 3;
					}
					break;
				default:
					NoViableAltException nvae = new NoViableAltException("", 14, 0, input);
					throw nvae;
				}
				switch (alt14) {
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
			}
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		} finally {
		}
		return retval;
	}

	public static class numLiteral_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	}

	public final Condition_ExpressionParser.numLiteral_return numLiteral() throws RecognitionException {
		Condition_ExpressionParser.numLiteral_return retval = new Condition_ExpressionParser.numLiteral_return();
		retval.start = input.LT(1);
		CommonTree root_0 = null;

		Token set50 = null;
		try {
			{
				root_0 = (CommonTree) adaptor.nil();

				set50 = (Token) input.LT(1);
				if (input.LA(1) == FloatTypeLiteral || input.LA(1) == DecimalLiteral) {
					input.consume();
					adaptor.addChild(root_0, (CommonTree) adaptor.create(set50));
					state.errorRecovery = false;
				} else {
					MismatchedSetException mse = new MismatchedSetException(null, input);
					throw mse;
				}
				retval.stop = input.LT(-1);

				retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
				adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
			}
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		} finally {
		}
		return retval;
	}

	public static class numericUnaryLiteral_return extends ParserRuleReturnScope {
		CommonTree tree;

		@Override
		public Object getTree() {
			return tree;
		}
	}

	public final Condition_ExpressionParser.numericUnaryLiteral_return numericUnaryLiteral() throws RecognitionException {
		Condition_ExpressionParser.numericUnaryLiteral_return retval = new Condition_ExpressionParser.numericUnaryLiteral_return();
		retval.start = input.LT(1);
		CommonTree root_0 = null;

		Token PLUS51 = null;
		Token MINUS53 = null;
		Condition_ExpressionParser.numLiteral_return numLiteral52 = null;
		Condition_ExpressionParser.numLiteral_return numLiteral54 = null;
		Condition_ExpressionParser.numLiteral_return numLiteral55 = null;

		CommonTree PLUS51_tree = null;
		CommonTree MINUS53_tree = null;
		RewriteRuleTokenStream stream_MINUS = new RewriteRuleTokenStream(adaptor, "token MINUS");
		RewriteRuleSubtreeStream stream_numLiteral = new RewriteRuleSubtreeStream(adaptor, "rule numLiteral");
		try {
			{
				int alt15 = 3;
				switch (input.LA(1)) {
				case PLUS:
					{
						alt15 = 1;
					}
					break;
				case MINUS:
					{
						alt15 = 2;
					}
					break;
				case FloatTypeLiteral:
				case DecimalLiteral:
					{
						alt15 = 3;
					}
					break;
				default:
					NoViableAltException nvae = new NoViableAltException("", 15, 0, input);
					throw nvae;
				}
				switch (alt15) {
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
						stream_MINUS.add(MINUS53);

						pushFollow(FOLLOW_numLiteral_in_numericUnaryLiteral667);
						numLiteral54 = numLiteral();
						state._fsp--;

						stream_numLiteral.add(numLiteral54.getTree());
						retval.tree = root_0;
						RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);
						root_0 = (CommonTree) adaptor.nil();

						CommonTree root_1 = (CommonTree) adaptor.nil();
						root_1 = (CommonTree) adaptor.becomeRoot(
								(CommonTree) adaptor.create(VIRTUAL_NEG, "VIRTUAL_NEG"), root_1
							);

						adaptor.addChild(root_1, stream_numLiteral.nextTree());
						adaptor.addChild(root_0, root_1);

						retval.tree = root_0;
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
			}
		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
			retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
		} finally {
		}
		return retval;
	}

	protected DFA9 dfa9 = new DFA9(this);
	static final String DFA9_eotS = "\24\uffff";
	static final String DFA9_eofS = "\24\uffff";
	static final String DFA9_minS = "\1\r\21\0\2\uffff";
	static final String DFA9_maxS = "\1\65\21\0\2\uffff";
	static final String DFA9_acceptS = "\22\uffff\1\1\1\2";
	static final String DFA9_specialS = "\u0001\uffff\u0001\u0003\u0001\0\u0001\u0004\u0001\u0001\u0001\u0007\u0001\u0006\u0001\f\u0001\n\u0001\u0010\u0001\u000f\u0001\u0005\u0001\u0002\u0001\b\u0001\t\u0001\u000e\u0001\u000b\u0001\r\u0002\uffff}>";
	static final String[] DFA9_transitionS = {
			"\u0001\n\u0001\u000b\u0001\f\u0001\uffff\u0001\r\u0001\t\u0001\u0004\u0001\u0006\u0001\u0007\u0001\b\u0004\uffff\u0001\u000e\u0001\uffff\u0001\u000e\u0001\u000f\u0001\u0010\u0001\u0005\u0005\uffff\u0001\u0001\u0001\u0003\u0001\uffff\u0001\u0002\u0003\uffff\t\u0011",
			"\u0001\uffff", "\u0001\uffff", "\u0001\uffff", "\u0001\uffff", "\u0001\uffff", "\u0001\uffff",
			"\u0001\uffff", "\u0001\uffff", "\u0001\uffff", "\u0001\uffff", "\u0001\uffff", "\u0001\uffff",
			"\u0001\uffff", "\u0001\uffff", "\u0001\uffff", "\u0001\uffff", "\u0001\uffff", "", ""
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
			case 0:
				int LA9_13 = input.LA(1);
				int index9_2 = input.index();
				input.rewind();
				s = -1;
				if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL)
					s = 18;
				else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL)
					s = 19;
				input.seek(index9_2);
				if (s >= 0)
					return s;
				break;
			case 1:
				int LA9_2 = input.LA(1);
				int index9_4 = input.index();
				input.rewind();
				s = -1;
				if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL)
					s = 18;
				else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL)
					s = 19;
				input.seek(index9_4);
				if (s >= 0)
					return s;
				break;
			case 2:
				int LA9_20 = input.LA(1);
				int index9_12 = input.index();
				input.rewind();
				s = -1;
				if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL)
					s = 18;
				else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL)
					s = 19;
				input.seek(index9_12);
				if (s >= 0)
					return s;
				break;
			case 3:
				int LA9_1 = input.LA(1);
				int index9_1 = input.index();
				input.rewind();
				s = -1;
				if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL)
					s = 18;
				else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL)
					s = 19;
				input.seek(index9_1);
				if (s >= 0)
					return s;
				break;
			case 4:
				int LA9_3 = input.LA(1);
				int index9_3 = input.index();
				input.rewind();
				s = -1;
				if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL)
					s = 18;
				else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL)
					s = 19;
				input.seek(index9_3);
				if (s >= 0)
					return s;
				break;
			case 5:
				int LA9_19 = input.LA(1);
				int index9_11 = input.index();
				input.rewind();
				s = -1;
				if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL)
					s = 18;
				else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL)
					s = 19;
				input.seek(index9_11);
				if (s >= 0)
					return s;
				break;
			case 6:
				int LA9_5 = input.LA(1);
				int index9_5 = input.index();
				input.rewind();
				s = -1;
				if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL)
					s = 18;
				else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL)
					s = 19;
				input.seek(index9_5);
				if (s >= 0)
					return s;
				break;
			case 7:
				int LA9_6 = input.LA(1);
				int index9_6 = input.index();
				input.rewind();
				s = -1;
				if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL)
					s = 18;
				else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL)
					s = 19;
				input.seek(index9_6);
				if (s >= 0)
					return s;
				break;
			case 8:
				int LA9_18 = input.LA(1);
				int index9_10 = input.index();
				input.rewind();
				s = -1;
				if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL)
					s = 18;
				else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL)
					s = 19;
				input.seek(index9_10);
				if (s >= 0)
					return s;
				break;
			case 9:
				int LA9_21 = input.LA(1);
				int index9_13 = input.index();
				input.rewind();
				s = -1;
				if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL)
					s = 18;
				else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL)
					s = 19;
				input.seek(index9_13);
				if (s >= 0)
					return s;
				break;
			case 10:
				int LA9_7 = input.LA(1);
				int index9_7 = input.index();
				input.rewind();
				s = -1;
				if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL)
					s = 18;
				else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL)
					s = 19;
				input.seek(index9_7);
				if (s >= 0)
					return s;
				break;
			case 11:
				int LA9_15 = input.LA(1);
				int index9_9 = input.index();
				input.rewind();
				s = -1;
				if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL)
					s = 18;
				else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL)
					s = 19;
				input.seek(index9_9);
				if (s >= 0)
					return s;
				break;
			case 12:
				int LA9_14 = input.LA(1);
				int index9_8 = input.index();
				input.rewind();
				s = -1;
				if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL)
					s = 18;
				else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL)
					s = 19;
				input.seek(index9_8);
				if (s >= 0)
					return s;
				break;
			case 13:
				int LA9_9 = input.LA(1);
				int index9_14 = input.index();
				input.rewind();
				s = -1;
				if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL)
					s = 18;
				else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL)
					s = 19;
				input.seek(index9_14);
				if (s >= 0)
					return s;
				break;
			case 14:
				int LA9_10 = input.LA(1);
				int index9_15 = input.index();
				input.rewind();
				s = -1;
				if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL)
					s = 18;
				else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL)
					s = 19;
				input.seek(index9_15);
				if (s >= 0)
					return s;
				break;
			case 15:
				int LA9_16 = input.LA(1);
				int index9_16 = input.index();
				input.rewind();
				s = -1;
				if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL)
					s = 18;
				else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL)
					s = 19;
				input.seek(index9_16);
				if (s >= 0)
					return s;
				break;
			case 16:
				int LA9_17 = input.LA(1);
				int index9_17 = input.index();
				input.rewind();
				s = -1;
				if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL)
					s = 18;
				else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL)
					s = 19;
				input.seek(index9_17);
				if (s >= 0)
					return s;
				break;
			}
			NoViableAltException nvae = new NoViableAltException(getDescription(), 9, _s, input);
			error(nvae);
			throw nvae;
		}
	}

	public static final BitSet FOLLOW_additiveExpression_in_expression51 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_multExpr_in_additiveExpression69 = new BitSet(new long[] { 0x0000000000180002L });
	public static final BitSet FOLLOW_PLUS_in_additiveExpression74 = new BitSet(new long[] { 0x0000001ce8980800L });
	public static final BitSet FOLLOW_MINUS_in_additiveExpression79 = new BitSet(new long[] { 0x0000001ce8980800L });
	public static final BitSet FOLLOW_multExpr_in_additiveExpression83 = new BitSet(new long[] { 0x0000000000180002L });
	public static final BitSet FOLLOW_atom_in_multExpr99 = new BitSet(new long[] { 0x0000000000600002L });
	public static final BitSet FOLLOW_MULTIPLY_in_multExpr104 = new BitSet(new long[] { 0x0000001ce8980800L });
	public static final BitSet FOLLOW_DIVIDE_in_multExpr110 = new BitSet(new long[] { 0x0000001ce8980800L });
	public static final BitSet FOLLOW_atom_in_multExpr121 = new BitSet(new long[] { 0x0000000000600002L });
	public static final BitSet FOLLOW_identifier_in_atom134 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_literal_in_atom143 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_DateLiteral_in_atom148 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_CharLiteral_in_atom153 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_StringLiteral_in_atom158 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_parExpression_in_atom163 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_OPEN_PAREN_in_parExpression176 = new BitSet(new long[] { 0x0000001ce8980800L });
	public static final BitSet FOLLOW_additiveExpression_in_parExpression180 = new BitSet(new long[] { 0x0000000000001000L });
	public static final BitSet FOLLOW_CLOSE_PAREN_in_parExpression184 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_DOUBLEQ_in_identifier218 = new BitSet(new long[] { 0x003fe2c1e8fee800L });
	public static final BitSet FOLLOW_identifierParts_in_identifier223 = new BitSet(new long[] { 0x0000000000800000L });
	public static final BitSet FOLLOW_DOUBLEQ_in_identifier227 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_DOUBLEQ_in_identifier247 = new BitSet(new long[] { 0x003fe2c1e8fee800L });
	public static final BitSet FOLLOW_identifierParts_in_identifier252 = new BitSet(new long[] { 0x0000000000800000L });
	public static final BitSet FOLLOW_DOUBLEQ_in_identifier256 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_identifierPart_in_identifierParts287 = new BitSet(new long[] { 0x003fe2c1e87ee802L });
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
	public static final BitSet FOLLOW_OPEN_PAREN_in_arguments491 = new BitSet(new long[] { 0x0000001ce8980800L });
	public static final BitSet FOLLOW_parameters_in_arguments494 = new BitSet(new long[] { 0x0000000000001000L });
	public static final BitSet FOLLOW_CLOSE_PAREN_in_arguments501 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_argument_in_parameters522 = new BitSet(new long[] { 0x0000000000020002L });
	public static final BitSet FOLLOW_COMMA_in_parameters529 = new BitSet(new long[] { 0x0000001ce8980800L });
	public static final BitSet FOLLOW_argument_in_parameters532 = new BitSet(new long[] { 0x0000000000020002L });
	public static final BitSet FOLLOW_expression_in_argument551 = new BitSet(new long[] { 0x0000000000000002L });
	public static final BitSet FOLLOW_expression_in_expressionList578 = new BitSet(new long[] { 0x0000000000030002L });
	public static final BitSet FOLLOW_COMMA_in_expressionList583 = new BitSet(new long[] { 0x0000001ce8980800L });
	public static final BitSet FOLLOW_SEMI_COLON_in_expressionList585 = new BitSet(new long[] { 0x0000001ce8980800L });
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
