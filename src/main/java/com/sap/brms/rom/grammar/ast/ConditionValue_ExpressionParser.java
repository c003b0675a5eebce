package com.sap.brms.rom.grammar.ast;

import com.sap.brms.rom.parser.descr.FastStack;
import com.sap.brms.rom.parser.descr.ParserException;
import com.sap.brms.rom.parser.descr.ParserExceptionFactory;
import com.sap.brms.rom.parser.descr.ParserParaphraseTypes;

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
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.RewriteEarlyExitException;
import org.antlr.runtime.tree.RewriteRuleSubtreeStream;
import org.antlr.runtime.tree.RewriteRuleTokenStream;
import org.antlr.runtime.tree.TreeAdaptor;

public class ConditionValue_ExpressionParser extends Parser {
    public static final int FloatTypeSuffix = 25;

    public static final int LESSEQUALSSYMBOL = 54;
    public static final int VIRTUAL_IDENT_PART = 7;
    public static final int Exponent = 26;
    public static final int OPEN_PAREN = 11;
    public static final int OR = 47;
    public static final int VIRTUAL_IDENT = 5;
    public static final int IN = 59;
    public static final int DIVIDE = 22;
    public static final int ASSIGN = 18;
    public static final int NormalChar = 41;
    public static final int IntegerTypeSuffix = 28;
    public static final int BooleanLiteral = 30;
    public static final int VIRTUAL_NEG = 6;
    public static final int DOUBLEQ = 23;
    public static final int MINUS = 20;
    public static final int MULTIPLY = 21;
    public static final int EscapeSequence = 33;
    public static final int DecimalLiteral = 29;
    public static final int Space = 39;
    public static final int Identifier = 32;
    public static final int VIRTUAL_EXPR_LIST = 9;
    public static final int AFTER = 49;
    public static final int RCURLY = 14;
    public static final int LIKE = 56;
    public static final int EscapeIdentifierSequence = 38;
    public static final int PLUS = 19;
    public static final int LESSTHANSYMBOL = 52;
    public static final int SINGLEQ = 24;
    public static final int NULL = 31;
    public static final int LCURLY = 13;
    public static final int AND = 48;
    public static final int EQUALSYMBOL = 58;
    public static final int BEFORE = 50;
    public static final int VIRTUAL_PARAM = 8;
    public static final int BETWEEN = 60;
    public static final int SEMI_COLON = 16;
    public static final int COMMA = 17;
    public static final int EOF = -1;
    public static final int COLON = 15;
    public static final int StringLiteral = 36;
    public static final int GREATERTHANSYMBOL = 51;
    public static final int VIRTUAL_WHITESPACE = 10;
    public static final int NOT = 55;
    public static final int VIRTUAL_COMPLEX_OP = 44;
    public static final int VIRTUAL_SIMPLE_EX = 45;
    public static final int NEWLINE = 40;
    public static final int CharLiteral = 34;
    public static final int SpecialChar = 37;
    public static final int VIRTUAL_SIMPLE_OP = 43;
    public static final int CLOSE_PAREN = 12;
    public static final int GREATEREQUALSSYMBOL = 53;
    public static final int VIRTUAL_PAREN_EXP = 4;
    public static final int FloatTypeLiteral = 27;

    public static final int NOTEQUALSSYMBOL = 57;

    public static final int VIRTUAL_PAREN_COND = 42;
    public static final int VIRTUAL_COMPLEX_BTN = 46;
    public static final int DateLiteral = 35;


    public ConditionValueParser gConditionValue;
    public ConditionValueParser gParent;


    public ConditionValue_ExpressionParser(TokenStream input, ConditionValueParser gConditionValue) {
        this(input, new RecognizerSharedState(), gConditionValue);
    }

    public ConditionValue_ExpressionParser(TokenStream input, RecognizerSharedState state,
            ConditionValueParser gConditionValue) {
        super(input, state);
        this.gConditionValue = gConditionValue;
        gParent = gConditionValue;
    }

    protected TreeAdaptor adaptor = new CommonTreeAdaptor();

    public void setTreeAdaptor(TreeAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    public TreeAdaptor getTreeAdaptor() {
        return adaptor;
    }

    @Override
    public String[] getTokenNames() {
        return ConditionValueParser.tokenNames;
    }

    @Override
    public String getGrammarFileName() {
        return "ExpressionParser.g";
    }

    private boolean onlyIdentifier = false;
    private boolean insideIdentifier = false;
    private boolean insideArgument = false;
    private int argumentLevel = 0;

    FastStack<java.util.Map<ParserParaphraseTypes, String>> paraphrases =
            new FastStack<java.util.Map<ParserParaphraseTypes, String>>();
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
        java.util.Map<ParserParaphraseTypes, String> phraseMap = new HashMap<ParserParaphraseTypes, String>();
        phraseMap.put(type, "");
        paraphrases.push(phraseMap);
    }

    private void setParaphrasesValue(ParserParaphraseTypes type, String value) {
        paraphrases.peek().put(type, value);
    }

    /**
     * Collects the text of the off-channel whitespace tokens starting at the given index.
     * If those tokens are followed by an opening parenthesis, an empty string is returned.
     * 
     * @param i index of the first token to inspect.
     * @return the collected whitespace text.
     */
    protected String buildSkipOffTokenChannels(int i) {
        final StringBuffer buf = new StringBuffer();

        while (input.get(i).getType() == Space && input.get(i).getType() != Token.EOF
                && input.get(i).getChannel() != Token.DEFAULT_CHANNEL) {
            buf.append(input.get(i).getText());

            i++;
        }

        if ((input.get(i).getType() == OPEN_PAREN)) {
            return "";
        }

        return buf.toString();
    }

    public static class expression_return extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    /**
     * Entry rule of the expression grammar.
     * 
     * @throws RecognitionException
     */
    // expression : additiveExpression ;
    public final ConditionValue_ExpressionParser.expression_return expression() throws RecognitionException {
        ConditionValue_ExpressionParser.expression_return retval = new ConditionValue_ExpressionParser.expression_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        ConditionValue_ExpressionParser.additiveExpression_return additiveExpression1 = null;

        try {
            {
                root_0 = (CommonTree) adaptor.nil();

                pushFollow(FOLLOW_additiveExpression_in_expression51);
                additiveExpression1 = additiveExpression();

                state._fsp--;

                adaptor.addChild(root_0, additiveExpression1.getTree());

            }

            retval.stop = input.LT(-1);

            retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

        } catch (RecognitionException e) {
            reportError(e);

        }
        return retval;
    }

    public static class additiveExpression_return extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    // additiveExpression : multExpr ( ( PLUS | MINUS )^ multExpr )* ;
    public final ConditionValue_ExpressionParser.additiveExpression_return additiveExpression()
            throws RecognitionException {
        ConditionValue_ExpressionParser.additiveExpression_return retval =
                new ConditionValue_ExpressionParser.additiveExpression_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token PLUS3 = null;
        Token MINUS4 = null;
        ConditionValue_ExpressionParser.multExpr_return multExpr2 = null;

        ConditionValue_ExpressionParser.multExpr_return multExpr5 = null;

        CommonTree PLUS3_tree = null;
        CommonTree MINUS4_tree = null;

        try {
            {
                root_0 = (CommonTree) adaptor.nil();

                pushFollow(FOLLOW_multExpr_in_additiveExpression69);
                multExpr2 = multExpr();

                state._fsp--;

                adaptor.addChild(root_0, multExpr2.getTree());

                // ( ( PLUS | MINUS )^ multExpr )*
                loop2: while (true) {
                    int alt2 = 2;
                    int LA2_0 = input.LA(1);

                    if (((LA2_0 >= PLUS && LA2_0 <= MINUS))) {
                        alt2 = 1;
                    }

                    switch (alt2) {
                        case 1:
                            // ( PLUS | MINUS )^ multExpr
                        {
                            int alt1 = 2;
                            int LA1_0 = input.LA(1);

                            if ((LA1_0 == PLUS)) {
                                alt1 = 1;
                            } else if ((LA1_0 == MINUS)) {
                                alt1 = 2;
                            } else {
                                NoViableAltException nvae = new NoViableAltException("", 1, 0, input);

                                throw nvae;
                            }

                            switch (alt1) {
                                case 1:
                                    // PLUS
                                {
                                    PLUS3 = (Token) match(input, PLUS, FOLLOW_PLUS_in_additiveExpression74);
                                    PLUS3_tree = (CommonTree) adaptor.create(PLUS3);
                                    root_0 = (CommonTree) adaptor.becomeRoot(PLUS3_tree, root_0);

                                }
                                    break;
                                case 2:
                                    // MINUS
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

    public static class multExpr_return extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    // multExpr : atom ( ( MULTIPLY | DIVIDE )^ atom )* ;
    public final ConditionValue_ExpressionParser.multExpr_return multExpr() throws RecognitionException {
        ConditionValue_ExpressionParser.multExpr_return retval = new ConditionValue_ExpressionParser.multExpr_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token MULTIPLY7 = null;
        Token DIVIDE8 = null;
        ConditionValue_ExpressionParser.atom_return atom6 = null;

        ConditionValue_ExpressionParser.atom_return atom9 = null;

        CommonTree MULTIPLY7_tree = null;
        CommonTree DIVIDE8_tree = null;

        try {
            {
                root_0 = (CommonTree) adaptor.nil();

                pushFollow(FOLLOW_atom_in_multExpr99);
                atom6 = atom();

                state._fsp--;

                adaptor.addChild(root_0, atom6.getTree());

                // ( ( MULTIPLY | DIVIDE )^ atom )*
                loop4: while (true) {
                    int alt4 = 2;
                    int LA4_0 = input.LA(1);

                    if (((LA4_0 >= MULTIPLY && LA4_0 <= DIVIDE))) {
                        alt4 = 1;
                    }

                    switch (alt4) {
                        case 1:
                            // ( MULTIPLY | DIVIDE )^ atom
                        {
                            int alt3 = 2;
                            int LA3_0 = input.LA(1);

                            if ((LA3_0 == MULTIPLY)) {
                                alt3 = 1;
                            } else if ((LA3_0 == DIVIDE)) {
                                alt3 = 2;
                            } else {
                                NoViableAltException nvae = new NoViableAltException("", 3, 0, input);

                                throw nvae;
                            }

                            switch (alt3) {
                                case 1:
                                    // MULTIPLY
                                {
                                    MULTIPLY7 = (Token) match(input, MULTIPLY, FOLLOW_MULTIPLY_in_multExpr104);
                                    MULTIPLY7_tree = (CommonTree) adaptor.create(MULTIPLY7);
                                    root_0 = (CommonTree) adaptor.becomeRoot(MULTIPLY7_tree, root_0);

                                }
                                    break;
                                case 2:
                                    // DIVIDE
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

    public static class atom_return extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    // atom : ( identifier | literal | DateLiteral | CharLiteral | StringLiteral | parExpression );
    public final ConditionValue_ExpressionParser.atom_return atom() throws RecognitionException {
        ConditionValue_ExpressionParser.atom_return retval = new ConditionValue_ExpressionParser.atom_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token DateLiteral11 = null;
        Token CharLiteral12 = null;
        Token StringLiteral13 = null;
        ConditionValue_ExpressionParser.literal_return lit = null;

        ConditionValue_ExpressionParser.identifier_return identifier10 = null;

        ConditionValue_ExpressionParser.parExpression_return parExpression14 = null;

        CommonTree DateLiteral11_tree = null;
        CommonTree CharLiteral12_tree = null;
        CommonTree StringLiteral13_tree = null;

        try {
            int alt5 = 6;
            switch (input.LA(1)) {
                case DOUBLEQ: {
                    alt5 = 1;
                }
                    break;
                case DecimalLiteral:
                case FloatTypeLiteral:
                case BooleanLiteral:
                case NULL:
                case PLUS:
                case MINUS: {
                    alt5 = 2;
                }
                    break;
                case DateLiteral: {
                    alt5 = 3;
                }
                    break;
                case CharLiteral: {
                    alt5 = 4;
                }
                    break;
                case StringLiteral: {
                    alt5 = 5;
                }
                    break;
                case OPEN_PAREN: {
                    alt5 = 6;
                }
                    break;
                default:
                    NoViableAltException nvae = new NoViableAltException("", 5, 0, input);

                    throw nvae;
            }

            switch (alt5) {
                case 1:
                    // identifier
                {
                    root_0 = (CommonTree) adaptor.nil();

                    pushFollow(FOLLOW_identifier_in_atom136);
                    identifier10 = identifier();

                    state._fsp--;

                    adaptor.addChild(root_0, identifier10.getTree());

                }
                    break;
                case 2:
                    // literal
                {
                    root_0 = (CommonTree) adaptor.nil();

                    pushFollow(FOLLOW_literal_in_atom143);
                    lit = literal();

                    state._fsp--;

                    adaptor.addChild(root_0, lit.getTree());

                }
                    break;
                case 3:
                    // DateLiteral
                {
                    root_0 = (CommonTree) adaptor.nil();

                    DateLiteral11 = (Token) match(input, DateLiteral, FOLLOW_DateLiteral_in_atom148);
                    DateLiteral11_tree = (CommonTree) adaptor.create(DateLiteral11);
                    adaptor.addChild(root_0, DateLiteral11_tree);

                }
                    break;
                case 4:
                    // CharLiteral
                {
                    root_0 = (CommonTree) adaptor.nil();

                    CharLiteral12 = (Token) match(input, CharLiteral, FOLLOW_CharLiteral_in_atom153);
                    CharLiteral12_tree = (CommonTree) adaptor.create(CharLiteral12);
                    adaptor.addChild(root_0, CharLiteral12_tree);

                }
                    break;
                case 5:
                    // StringLiteral
                {
                    root_0 = (CommonTree) adaptor.nil();

                    StringLiteral13 = (Token) match(input, StringLiteral, FOLLOW_StringLiteral_in_atom158);
                    StringLiteral13_tree = (CommonTree) adaptor.create(StringLiteral13);
                    adaptor.addChild(root_0, StringLiteral13_tree);

                }
                    break;
                case 6:
                    // parExpression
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

    public static class parExpression_return extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    // parExpression : OPEN_PAREN additiveExpression CLOSE_PAREN -> ^( VIRTUAL_PAREN_EXP additiveExpression ) ;
    public final ConditionValue_ExpressionParser.parExpression_return parExpression() throws RecognitionException {
        ConditionValue_ExpressionParser.parExpression_return retval =
                new ConditionValue_ExpressionParser.parExpression_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token OPEN_PAREN15 = null;
        Token CLOSE_PAREN17 = null;
        ConditionValue_ExpressionParser.additiveExpression_return additiveExpression16 = null;

        RewriteRuleTokenStream stream_OPEN_PAREN =
                new RewriteRuleTokenStream(adaptor, "token OPEN_PAREN");
        RewriteRuleTokenStream stream_CLOSE_PAREN =
                new RewriteRuleTokenStream(adaptor, "token CLOSE_PAREN");
        RewriteRuleSubtreeStream stream_additiveExpression =
                new RewriteRuleSubtreeStream(adaptor, "rule additiveExpression");
        try {
            {
                OPEN_PAREN15 =
                        (Token) match(input, OPEN_PAREN, FOLLOW_OPEN_PAREN_in_parExpression175);
                stream_OPEN_PAREN.add(OPEN_PAREN15);

                pushFollow(FOLLOW_additiveExpression_in_parExpression179);
                additiveExpression16 = additiveExpression();

                state._fsp--;

                stream_additiveExpression.add(additiveExpression16.getTree());

                CLOSE_PAREN17 =
                        (Token) match(input, CLOSE_PAREN, FOLLOW_CLOSE_PAREN_in_parExpression183);
                stream_CLOSE_PAREN.add(CLOSE_PAREN17);

                // AST REWRITE
                retval.tree = root_0;
                RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor,
                        "rule retval", retval != null ? retval.tree : null);

                root_0 = (CommonTree) adaptor.nil();
                // -> ^( VIRTUAL_PAREN_EXP additiveExpression )
                {
                    {
                        CommonTree root_1 = (CommonTree) adaptor.nil();
                        root_1 = (CommonTree) adaptor.becomeRoot(
                                (CommonTree) adaptor.create(VIRTUAL_PAREN_EXP, "VIRTUAL_PAREN_EXP"), root_1);

                        adaptor.addChild(root_1, stream_additiveExpression.nextTree());

                        adaptor.addChild(root_0, root_1);
                    }

                }

                retval.tree = root_0;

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

    public static class identifier_return extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    // identifier : ( DOUBLEQ id= identifierParts DOUBLEQ -> ^( VIRTUAL_IDENT $id) | {...}? DOUBLEQ id= identifierParts
    // DOUBLEQ -> ^( VIRTUAL_IDENT VIRTUAL_WHITESPACE[ string ] $id) );
    public final ConditionValue_ExpressionParser.identifier_return identifier()
            throws RecognitionException {
        ConditionValue_ExpressionParser.identifier_return retval =
                new ConditionValue_ExpressionParser.identifier_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token DOUBLEQ18 = null;
        Token DOUBLEQ19 = null;
        Token DOUBLEQ20 = null;
        Token DOUBLEQ21 = null;
        ConditionValue_ExpressionParser.identifierParts_return id = null;

        RewriteRuleTokenStream stream_DOUBLEQ =
                new RewriteRuleTokenStream(adaptor, "token DOUBLEQ");
        RewriteRuleSubtreeStream stream_identifierParts =
                new RewriteRuleSubtreeStream(adaptor, "rule identifierParts");
        String string = buildSkipOffTokenChannels(input.index() + 1);

        try {
            int alt6 = 2;
            int LA6_0 = input.LA(1);

            if ((LA6_0 == DOUBLEQ)) {
                int LA6_1 = input.LA(2);

                // the second alternative is chosen when the token after the quote is hidden
                if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
                    alt6 = 1;
                } else if ((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL)) {
                    alt6 = 2;
                }

                else {
                    NoViableAltException nvae = new NoViableAltException("", 6, 1, input);

                    throw nvae;
                }

            }

            else {
                NoViableAltException nvae = new NoViableAltException("", 6, 0, input);

                throw nvae;
            }

            switch (alt6) {
                case 1:
                    // DOUBLEQ id= identifierParts DOUBLEQ
                {
                    DOUBLEQ18 = (Token) match(input, DOUBLEQ, FOLLOW_DOUBLEQ_in_identifier215);
                    stream_DOUBLEQ.add(DOUBLEQ18);

                    pushFollow(FOLLOW_identifierParts_in_identifier220);
                    id = identifierParts();

                    state._fsp--;

                    stream_identifierParts.add(id.getTree());

                    DOUBLEQ19 =
                            (Token) match(input, DOUBLEQ, FOLLOW_DOUBLEQ_in_identifier223);
                    stream_DOUBLEQ.add(DOUBLEQ19);

                    // AST REWRITE
                    retval.tree = root_0;
                    RewriteRuleSubtreeStream stream_id =
                            new RewriteRuleSubtreeStream(adaptor, "rule id", id != null ? id.tree : null);
                    RewriteRuleSubtreeStream stream_retval =
                            new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null
                                    ? retval.tree
                                    : null);

                    root_0 = (CommonTree) adaptor.nil();
                    // -> ^( VIRTUAL_IDENT $id)
                    {
                        {
                            CommonTree root_1 = (CommonTree) adaptor.nil();
                            root_1 = (CommonTree) adaptor.becomeRoot(
                                    (CommonTree) adaptor.create(VIRTUAL_IDENT, "VIRTUAL_IDENT"), root_1);

                            adaptor.addChild(root_1, stream_id.nextTree());

                            adaptor.addChild(root_0, root_1);
                        }

                    }

                    retval.tree = root_0;

                }
                    break;
                case 2:
                    // {...}? DOUBLEQ id= identifierParts DOUBLEQ
                {
                    if (!((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
                        throw new FailedPredicateException(input, "identifier",
                                "input.get(input.index() + 1).getChannel() == HIDDEN");
                    }
                    DOUBLEQ20 =
                            (Token) match(input, DOUBLEQ, FOLLOW_DOUBLEQ_in_identifier243);
                    stream_DOUBLEQ.add(DOUBLEQ20);

                    pushFollow(FOLLOW_identifierParts_in_identifier248);
                    id = identifierParts();

                    state._fsp--;

                    stream_identifierParts.add(id.getTree());

                    DOUBLEQ21 =
                            (Token) match(input, DOUBLEQ, FOLLOW_DOUBLEQ_in_identifier251);
                    stream_DOUBLEQ.add(DOUBLEQ21);

                    // AST REWRITE
                    retval.tree = root_0;
                    RewriteRuleSubtreeStream stream_id =
                            new RewriteRuleSubtreeStream(adaptor, "rule id", id != null ? id.tree : null);
                    RewriteRuleSubtreeStream stream_retval =
                            new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null
                                    ? retval.tree
                                    : null);

                    root_0 = (CommonTree) adaptor.nil();
                    // -> ^( VIRTUAL_IDENT VIRTUAL_WHITESPACE[ string ] $id)
                    {
                        {
                            CommonTree root_1 = (CommonTree) adaptor.nil();
                            root_1 = (CommonTree) adaptor.becomeRoot(
                                    (CommonTree) adaptor.create(VIRTUAL_IDENT, "VIRTUAL_IDENT"), root_1);

                            adaptor.addChild(root_1,
                                    (CommonTree) adaptor.create(VIRTUAL_WHITESPACE, string));

                            adaptor.addChild(root_1, stream_id.nextTree());

                            adaptor.addChild(root_0, root_1);
                        }

                    }

                    retval.tree = root_0;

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

    public static class identifierParts_return extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    // identifierParts : ( identifierPart )* ;
    public final ConditionValue_ExpressionParser.identifierParts_return identifierParts()
            throws RecognitionException {
        ConditionValue_ExpressionParser.identifierParts_return retval =
                new ConditionValue_ExpressionParser.identifierParts_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        List list_id = null;
        ConditionValue_ExpressionParser.identifierPart_return id = null;
        try {
            {
                root_0 = (CommonTree) adaptor.nil();

                // ( identifierPart )*
                loop7: while (true) {
                    int alt7 = 2;
                    int LA7_0 = input.LA(1);

                    if ((LA7_0 == OPEN_PAREN) || ((LA7_0 >= LCURLY && LA7_0 <= COLON))
                            || ((LA7_0 >= COMMA && LA7_0 <= DIVIDE)) || LA7_0 == FloatTypeLiteral
                            || ((LA7_0 >= DecimalLiteral && LA7_0 <= Identifier))
                            || ((LA7_0 >= EscapeIdentifierSequence && LA7_0 <= Space))
                            || LA7_0 == NormalChar || ((LA7_0 >= OR && LA7_0 <= AND))
                            || ((LA7_0 >= NOT && LA7_0 <= LIKE)) || LA7_0 == IN) {
                        alt7 = 1;
                    }

                    switch (alt7) {
                        case 1:
                            // id= identifierPart
                        {
                            pushFollow(FOLLOW_identifierPart_in_identifierParts282);
                            id = identifierPart();

                            state._fsp--;

                            adaptor.addChild(root_0, id.getTree());

                            if (list_id == null) {
                                list_id = new ArrayList();
                            }
                            list_id.add(id.getTree());

                        }
                            break;

                        default:
                            break loop7;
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

    public static class identifierPart_return extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    // identifierPart : ( identifierName | arg= arguments );
    public final ConditionValue_ExpressionParser.identifierPart_return identifierPart()
            throws RecognitionException {
        ConditionValue_ExpressionParser.identifierPart_return retval =
                new ConditionValue_ExpressionParser.identifierPart_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        ConditionValue_ExpressionParser.arguments_return arg = null;

        ConditionValue_ExpressionParser.identifierName_return identifierName22 = null;

        try {
            int alt8 = 2;
            int LA8_0 = input.LA(1);

            if (((LA8_0 >= LCURLY && LA8_0 <= COLON))
                    || ((LA8_0 >= COMMA && LA8_0 <= DIVIDE)) || LA8_0 == FloatTypeLiteral
                    || ((LA8_0 >= DecimalLiteral && LA8_0 <= Identifier))
                    || ((LA8_0 >= EscapeIdentifierSequence && LA8_0 <= Space))
                    || LA8_0 == NormalChar || ((LA8_0 >= OR && LA8_0 <= AND))
                    || ((LA8_0 >= NOT && LA8_0 <= LIKE)) || LA8_0 == IN) {
                alt8 = 1;
            } else if ((LA8_0 == OPEN_PAREN)) {
                alt8 = 2;
            }

            else {
                NoViableAltException nvae = new NoViableAltException("", 8, 0, input);

                throw nvae;
            }

            switch (alt8) {
                case 1:
                    // identifierName
                {
                    root_0 = (CommonTree) adaptor.nil();

                    pushFollow(FOLLOW_identifierName_in_identifierPart298);
                    identifierName22 = identifierName();

                    state._fsp--;

                    adaptor.addChild(root_0, identifierName22.getTree());

                }
                    break;
                case 2:
                    // arg= arguments
                {
                    root_0 = (CommonTree) adaptor.nil();

                    pushFollow(FOLLOW_arguments_in_identifierPart304);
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

    public static class identifierName_return extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    // identifierName : (id= identifierText -> ^( VIRTUAL_IDENT_PART VIRTUAL_IDENT_PART[$id.start,$id.text] )
    // | {...}?id= identifierText -> ^( VIRTUAL_IDENT_PART VIRTUAL_IDENT_PART[$id.start,$id.text] VIRTUAL_WHITESPACE[
    // string ] ) );
    public final ConditionValue_ExpressionParser.identifierName_return identifierName()
            throws RecognitionException {
        ConditionValue_ExpressionParser.identifierName_return retval =
                new ConditionValue_ExpressionParser.identifierName_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        ConditionValue_ExpressionParser.identifierText_return id = null;

        RewriteRuleSubtreeStream stream_identifierText =
                new RewriteRuleSubtreeStream(adaptor, "rule identifierText");
        String string = buildSkipOffTokenChannels(input.index() + 1);

        try {
            int alt9 = 2;
            alt9 = dfa9.predict(input);
            switch (alt9) {
                case 1:
                    // id= identifierText
                {
                    pushFollow(FOLLOW_identifierText_in_identifierName324);
                    id = identifierText();

                    state._fsp--;

                    stream_identifierText.add(id.getTree());

                    // AST REWRITE
                    retval.tree = root_0;
                    RewriteRuleSubtreeStream stream_retval =
                            new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null
                                    ? retval.tree
                                    : null);

                    root_0 = (CommonTree) adaptor.nil();
                    // -> ^( VIRTUAL_IDENT_PART VIRTUAL_IDENT_PART[$id.start,$id.text] )
                    {
                        {
                            CommonTree root_1 = (CommonTree) adaptor.nil();
                            root_1 = (CommonTree) adaptor.becomeRoot(
                                    (CommonTree) adaptor.create(VIRTUAL_IDENT_PART, "VIRTUAL_IDENT_PART"),
                                    root_1);

                            adaptor.addChild(
                                    root_1,
                                    (CommonTree) adaptor.create(VIRTUAL_IDENT_PART, id != null
                                            ? id.start
                                            : null,
                                            id != null ? input.toString(
                                                    id.start,
                                                    id.stop) : null));

                            adaptor.addChild(root_0, root_1);
                        }

                    }

                    retval.tree = root_0;

                }
                    break;
                case 2:
                    // {...}?id= identifierText
                {
                    if (!((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
                        throw new FailedPredicateException(input, "identifierName",
                                "input.get(input.index() + 1).getChannel() == HIDDEN");
                    }
                    pushFollow(FOLLOW_identifierText_in_identifierName342);
                    id = identifierText();

                    state._fsp--;

                    stream_identifierText.add(id.getTree());

                    // AST REWRITE
                    retval.tree = root_0;
                    RewriteRuleSubtreeStream stream_retval =
                            new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null
                                    ? retval.tree
                                    : null);

                    root_0 = (CommonTree) adaptor.nil();
                    // -> ^( VIRTUAL_IDENT_PART VIRTUAL_IDENT_PART[$id.start,$id.text] VIRTUAL_WHITESPACE[
                    // string ] )
                    {
                        {
                            CommonTree root_1 = (CommonTree) adaptor.nil();
                            root_1 = (CommonTree) adaptor.becomeRoot(
                                    (CommonTree) adaptor.create(VIRTUAL_IDENT_PART, "VIRTUAL_IDENT_PART"),
                                    root_1);

                            adaptor.addChild(
                                    root_1,
                                    (CommonTree) adaptor.create(VIRTUAL_IDENT_PART, id != null
                                            ? id.start
                                            : null,
                                            id != null ? input.toString(
                                                    id.start,
                                                    id.stop) : null));

                            adaptor.addChild(root_1,
                                    (CommonTree) adaptor.create(VIRTUAL_WHITESPACE, string));

                            adaptor.addChild(root_0, root_1);
                        }

                    }

                    retval.tree = root_0;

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

    public static class identifierText_return extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    // identifierText : ( EscapeIdentifierSequence | NormalChar | Space | PLUS | Identifier |
    // MINUS | MULTIPLY | DIVIDE | ASSIGN | LCURLY | RCURLY | COLON | COMMA | numLiteral | BooleanLiteral | NULL |
    // identifierTextExt );
    public final ConditionValue_ExpressionParser.identifierText_return identifierText()
            throws RecognitionException {
        ConditionValue_ExpressionParser.identifierText_return retval =
                new ConditionValue_ExpressionParser.identifierText_return();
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
        ConditionValue_ExpressionParser.numLiteral_return numLiteral36 = null;

        ConditionValueParser.identifierTextExt_return identifierTextExt39 = null;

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
                case EscapeIdentifierSequence: {
                    alt10 = 1;
                }
                    break;
                case NormalChar: {
                    alt10 = 2;
                }
                    break;
                case Space: {
                    alt10 = 3;
                }
                    break;
                case PLUS: {
                    alt10 = 4;
                }
                    break;
                case ASSIGN: {
                    alt10 = 9;
                }
                    break;
                case Identifier: {
                    alt10 = 5;
                }
                    break;
                case MINUS: {
                    alt10 = 6;
                }
                    break;
                case MULTIPLY: {
                    alt10 = 7;
                }
                    break;
                case DIVIDE: {
                    alt10 = 8;
                }
                    break;
                case COMMA: {
                    alt10 = 13;
                }
                    break;
                case COLON: {
                    alt10 = 12;
                }
                    break;
                case FloatTypeLiteral:
                case DecimalLiteral: {
                    alt10 = 14;
                }
                    break;
                case RCURLY: {
                    alt10 = 11;
                }
                    break;
                case LCURLY: {
                    alt10 = 10;
                }
                    break;
                case NULL: {
                    alt10 = 16;
                }
                    break;
                case BooleanLiteral: {
                    alt10 = 15;
                }
                    break;
                case OR:
                case AND:
                case NOT:
                case LIKE:
                case IN: {
                    alt10 = 17;
                }
                    break;
                default:
                    NoViableAltException nvae = new NoViableAltException("", 10, 0, input);

                    throw nvae;
            }

            switch (alt10) {
                case 1:
                    // EscapeIdentifierSequence
                {
                    EscapeIdentifierSequence23 =
                            (Token) match(input, EscapeIdentifierSequence,
                                    FOLLOW_EscapeIdentifierSequence_in_identifierText364);
                    EscapeIdentifierSequence23_tree = (CommonTree) adaptor
                            .create(EscapeIdentifierSequence23);
                    adaptor.addChild(root_0, EscapeIdentifierSequence23_tree);

                }
                    break;
                case 2:
                    // NormalChar
                {
                    NormalChar24 =
                            (Token) match(input, NormalChar, FOLLOW_NormalChar_in_identifierText368);
                    NormalChar24_tree = (CommonTree) adaptor.create(NormalChar24);
                    adaptor.addChild(root_0, NormalChar24_tree);

                }
                    break;
                case 3:
                    // Space
                {
                    Space25 = (Token) match(input, Space, FOLLOW_Space_in_identifierText372);
                    Space25_tree = (CommonTree) adaptor.create(Space25);
                    adaptor.addChild(root_0, Space25_tree);

                }
                    break;
                case 4:
                    // PLUS
                {
                    PLUS26 = (Token) match(input, PLUS, FOLLOW_PLUS_in_identifierText378);
                    PLUS26_tree = (CommonTree) adaptor.create(PLUS26);
                    adaptor.addChild(root_0, PLUS26_tree);

                }
                    break;
                case 5:
                    // Identifier
                {
                    Identifier27 =
                            (Token) match(input, Identifier, FOLLOW_Identifier_in_identifierText383);
                    Identifier27_tree = (CommonTree) adaptor.create(Identifier27);
                    adaptor.addChild(root_0, Identifier27_tree);

                }
                    break;
                case 6:
                    // MINUS
                {
                    MINUS28 = (Token) match(input, MINUS, FOLLOW_MINUS_in_identifierText388);
                    MINUS28_tree = (CommonTree) adaptor.create(MINUS28);
                    adaptor.addChild(root_0, MINUS28_tree);

                }
                    break;
                case 7:
                    // MULTIPLY
                {
                    MULTIPLY29 =
                            (Token) match(input, MULTIPLY, FOLLOW_MULTIPLY_in_identifierText393);
                    MULTIPLY29_tree = (CommonTree) adaptor.create(MULTIPLY29);
                    adaptor.addChild(root_0, MULTIPLY29_tree);

                }
                    break;
                case 8:
                    // DIVIDE
                {
                    DIVIDE30 = (Token) match(input, DIVIDE, FOLLOW_DIVIDE_in_identifierText398);
                    DIVIDE30_tree = (CommonTree) adaptor.create(DIVIDE30);
                    adaptor.addChild(root_0, DIVIDE30_tree);

                }
                    break;
                case 9:
                    // ASSIGN
                {
                    ASSIGN31 =
                            (Token) match(input, ASSIGN, FOLLOW_ASSIGN_in_identifierText403);
                    ASSIGN31_tree = (CommonTree) adaptor.create(ASSIGN31);
                    adaptor.addChild(root_0, ASSIGN31_tree);

                }
                    break;
                case 10:
                    // LCURLY
                {
                    LCURLY32 = (Token) match(input, LCURLY, FOLLOW_LCURLY_in_identifierText408);
                    LCURLY32_tree = (CommonTree) adaptor.create(LCURLY32);
                    adaptor.addChild(root_0, LCURLY32_tree);

                }
                    break;
                case 11:
                    // RCURLY
                {
                    RCURLY33 = (Token) match(input, RCURLY, FOLLOW_RCURLY_in_identifierText413);
                    RCURLY33_tree = (CommonTree) adaptor.create(RCURLY33);
                    adaptor.addChild(root_0, RCURLY33_tree);

                }
                    break;
                case 12:
                    // COLON
                {
                    COLON34 = (Token) match(input, COLON, FOLLOW_COLON_in_identifierText418);
                    COLON34_tree = (CommonTree) adaptor.create(COLON34);
                    adaptor.addChild(root_0, COLON34_tree);

                }
                    break;
                case 13:
                    // COMMA
                {
                    COMMA35 = (Token) match(input, COMMA, FOLLOW_COMMA_in_identifierText423);
                    COMMA35_tree = (CommonTree) adaptor.create(COMMA35);
                    adaptor.addChild(root_0, COMMA35_tree);

                }
                    break;
                case 14:
                    // numLiteral
                {
                    pushFollow(FOLLOW_numLiteral_in_identifierText428);
                    numLiteral36 = numLiteral();

                    state._fsp--;

                    adaptor.addChild(root_0, numLiteral36.getTree());

                }
                    break;
                case 15:
                    // BooleanLiteral
                {
                    BooleanLiteral37 =
                            (Token) match(input, BooleanLiteral, FOLLOW_BooleanLiteral_in_identifierText433);
                    BooleanLiteral37_tree = (CommonTree) adaptor.create(BooleanLiteral37);
                    adaptor.addChild(root_0, BooleanLiteral37_tree);

                }
                    break;
                case 16:
                    // NULL
                {
                    NULL38 = (Token) match(input, NULL, FOLLOW_NULL_in_identifierText438);
                    NULL38_tree = (CommonTree) adaptor.create(NULL38);
                    adaptor.addChild(root_0, NULL38_tree);

                }
                    break;
                case 17:
                    // identifierTextExt
                {
                    pushFollow(FOLLOW_identifierTextExt_in_identifierText443);
                    identifierTextExt39 = gConditionValue.identifierTextExt();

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

        }
        return retval;
    }

    public static class arguments_return extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    // arguments : OPEN_PAREN parameters CLOSE_PAREN ;
    public final ConditionValue_ExpressionParser.arguments_return arguments()
            throws RecognitionException {
        ConditionValue_ExpressionParser.arguments_return retval =
                new ConditionValue_ExpressionParser.arguments_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        ConditionValue_ExpressionParser.parameters_return parameters41 = null;

        try {
            {
                root_0 = (CommonTree) adaptor.nil();

                match(input, OPEN_PAREN, FOLLOW_OPEN_PAREN_in_arguments482);

                pushFollow(FOLLOW_parameters_in_arguments485);
                parameters41 = parameters();

                state._fsp--;

                adaptor.addChild(root_0, parameters41.getTree());

                match(input, CLOSE_PAREN, FOLLOW_CLOSE_PAREN_in_arguments492);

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

    public static class parameters_return extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    // parameters : argument ( COMMA argument )* ;
    public final ConditionValue_ExpressionParser.parameters_return parameters()
            throws RecognitionException {
        ConditionValue_ExpressionParser.parameters_return retval =
                new ConditionValue_ExpressionParser.parameters_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        ConditionValue_ExpressionParser.argument_return argument43 = null;

        ConditionValue_ExpressionParser.argument_return argument45 = null;

        try {
            {
                root_0 = (CommonTree) adaptor.nil();

                pushFollow(FOLLOW_argument_in_parameters513);
                argument43 = argument();

                state._fsp--;

                adaptor.addChild(root_0, argument43.getTree());

                // ( COMMA argument )*
                loop11: while (true) {
                    int alt11 = 2;
                    int LA11_0 = input.LA(1);

                    if ((LA11_0 == COMMA)) {
                        alt11 = 1;
                    }

                    switch (alt11) {
                        case 1:
                            // COMMA argument
                        {
                            match(input, COMMA, FOLLOW_COMMA_in_parameters520);

                            pushFollow(FOLLOW_argument_in_parameters523);
                            argument45 = argument();

                            state._fsp--;

                            adaptor.addChild(root_0, argument45.getTree());

                        }
                            break;

                        default:
                            break loop11;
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

    public static class argument_return extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    // argument : ex= expression -> ^( VIRTUAL_PARAM $ex) ;
    public final ConditionValue_ExpressionParser.argument_return argument()
            throws RecognitionException {
        ConditionValue_ExpressionParser.argument_return retval =
                new ConditionValue_ExpressionParser.argument_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        ConditionValue_ExpressionParser.expression_return ex = null;

        RewriteRuleSubtreeStream stream_expression =
                new RewriteRuleSubtreeStream(adaptor, "rule expression");
        try {
            {
                pushFollow(FOLLOW_expression_in_argument542);
                ex = expression();

                state._fsp--;

                stream_expression.add(ex.getTree());

                // AST REWRITE
                retval.tree = root_0;
                RewriteRuleSubtreeStream stream_ex =
                        new RewriteRuleSubtreeStream(adaptor, "rule ex", ex != null ? ex.tree : null);
                RewriteRuleSubtreeStream stream_retval =
                        new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null
                                ? retval.tree
                                : null);

                root_0 = (CommonTree) adaptor.nil();
                // -> ^( VIRTUAL_PARAM $ex)
                {
                    {
                        CommonTree root_1 = (CommonTree) adaptor.nil();
                        root_1 = (CommonTree) adaptor.becomeRoot(
                                (CommonTree) adaptor.create(VIRTUAL_PARAM, ex != null
                                        ? ex.start
                                        : null,
                                        ex != null ? input.toString(ex.start, ex.stop) : null),
                                root_1);

                        adaptor.addChild(root_1, stream_ex.nextTree());

                        adaptor.addChild(root_0, root_1);
                    }

                }

                retval.tree = root_0;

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

    public static class expressionList_return extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    // expressionList : ex+= expression ( ( COMMA | SEMI_COLON ) ex+= expression )* -> ^( VIRTUAL_EXPR_LIST
    // ( $ex)+ ) ;
    public final ConditionValue_ExpressionParser.expressionList_return expressionList()
            throws RecognitionException {
        ConditionValue_ExpressionParser.expressionList_return retval =
                new ConditionValue_ExpressionParser.expressionList_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token COMMA46 = null;
        Token SEMI_COLON47 = null;
        List list_ex = null;
        ConditionValue_ExpressionParser.expression_return ex = null;
        RewriteRuleTokenStream stream_SEMI_COLON =
                new RewriteRuleTokenStream(adaptor, "token SEMI_COLON");
        RewriteRuleTokenStream stream_COMMA =
                new RewriteRuleTokenStream(adaptor, "token COMMA");
        RewriteRuleSubtreeStream stream_expression =
                new RewriteRuleSubtreeStream(adaptor, "rule expression");
        try {
            {
                pushFollow(FOLLOW_expression_in_expressionList569);
                ex = expression();

                state._fsp--;

                stream_expression.add(ex.getTree());
                if (list_ex == null) {
                    list_ex = new ArrayList();
                }
                list_ex.add(ex.getTree());

                // ( ( COMMA | SEMI_COLON ) ex+= expression )*
                loop13: while (true) {
                    int alt13 = 2;
                    int LA13_0 = input.LA(1);

                    if (((LA13_0 >= SEMI_COLON && LA13_0 <= COMMA))) {
                        alt13 = 1;
                    }

                    switch (alt13) {
                        case 1:
                            // ( COMMA | SEMI_COLON ) ex+= expression
                        {
                            int alt12 = 2;
                            int LA12_0 = input.LA(1);

                            if ((LA12_0 == COMMA)) {
                                alt12 = 1;
                            } else if ((LA12_0 == SEMI_COLON)) {
                                alt12 = 2;
                            } else {
                                NoViableAltException nvae = new NoViableAltException("", 12, 0, input);

                                throw nvae;
                            }

                            switch (alt12) {
                                case 1:
                                    // COMMA
                                {
                                    COMMA46 =
                                            (Token) match(input, COMMA, FOLLOW_COMMA_in_expressionList574);
                                    stream_COMMA.add(COMMA46);

                                }
                                    break;
                                case 2:
                                    // SEMI_COLON
                                {
                                    SEMI_COLON47 =
                                            (Token) match(input, SEMI_COLON, FOLLOW_SEMI_COLON_in_expressionList576);
                                    stream_SEMI_COLON.add(SEMI_COLON47);

                                }
                                    break;

                            }

                            pushFollow(FOLLOW_expression_in_expressionList581);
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
                            break loop13;
                    }
                }

                // AST REWRITE
                retval.tree = root_0;
                RewriteRuleSubtreeStream stream_retval =
                        new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null
                                ? retval.tree
                                : null);
                RewriteRuleSubtreeStream stream_ex =
                        new RewriteRuleSubtreeStream(adaptor, "token ex", list_ex);
                root_0 = (CommonTree) adaptor.nil();
                // -> ^( VIRTUAL_EXPR_LIST ( $ex)+ )
                {
                    {
                        CommonTree root_1 = (CommonTree) adaptor.nil();
                        root_1 = (CommonTree) adaptor.becomeRoot(
                                (CommonTree) adaptor.create(VIRTUAL_EXPR_LIST, "VIRTUAL_EXPR_LIST"),
                                root_1);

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

    public static class literal_return extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    // literal : ( numericUnaryLiteral | BooleanLiteral | NULL );
    public final ConditionValue_ExpressionParser.literal_return literal()
            throws RecognitionException {
        ConditionValue_ExpressionParser.literal_return retval =
                new ConditionValue_ExpressionParser.literal_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token BooleanLiteral48 = null;
        Token NULL49 = null;
        ConditionValue_ExpressionParser.numericUnaryLiteral_return num = null;

        CommonTree BooleanLiteral48_tree = null;
        CommonTree NULL49_tree = null;

        try {
            int alt14 = 3;
            switch (input.LA(1)) {
                case DecimalLiteral:
                case FloatTypeLiteral:
                case PLUS:
                case MINUS: {
                    alt14 = 1;
                }
                    break;
                case BooleanLiteral: {
                    alt14 = 2;
                }
                    break;
                case NULL: {
                    alt14 = 3;
                }
                    break;
                default:
                    NoViableAltException nvae = new NoViableAltException("", 14, 0, input);

                    throw nvae;
            }

            switch (alt14) {
                case 1:
                    // numericUnaryLiteral
                {
                    root_0 = (CommonTree) adaptor.nil();

                    pushFollow(FOLLOW_numericUnaryLiteral_in_literal610);
                    num = numericUnaryLiteral();

                    state._fsp--;

                    adaptor.addChild(root_0, num.getTree());

                }
                    break;
                case 2:
                    // BooleanLiteral
                {
                    root_0 = (CommonTree) adaptor.nil();

                    BooleanLiteral48 =
                            (Token) match(input, BooleanLiteral, FOLLOW_BooleanLiteral_in_literal615);
                    BooleanLiteral48_tree = (CommonTree) adaptor.create(BooleanLiteral48);
                    adaptor.addChild(root_0, BooleanLiteral48_tree);

                }
                    break;
                case 3:
                    // NULL
                {
                    root_0 = (CommonTree) adaptor.nil();

                    NULL49 = (Token) match(input, NULL, FOLLOW_NULL_in_literal620);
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

    public static class numLiteral_return extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    // numLiteral : ( DecimalLiteral | FloatTypeLiteral );
    public final ConditionValue_ExpressionParser.numLiteral_return numLiteral()
            throws RecognitionException {
        ConditionValue_ExpressionParser.numLiteral_return retval =
                new ConditionValue_ExpressionParser.numLiteral_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token set50 = null;

        try {
            {
                root_0 = (CommonTree) adaptor.nil();

                set50 = input.LT(1);

                if (input.LA(1) == FloatTypeLiteral || input.LA(1) == DecimalLiteral) {
                    input.consume();
                    adaptor.addChild(root_0, (CommonTree) adaptor.create(set50));
                    state.errorRecovery = false;

                } else {
                    MismatchedSetException mse = new MismatchedSetException(null, input);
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

    public static class numericUnaryLiteral_return extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    // numericUnaryLiteral : ( PLUS numLiteral -> numLiteral | MINUS numLiteral -> ^( VIRTUAL_NEG
    // numLiteral ) | numLiteral );
    public final ConditionValue_ExpressionParser.numericUnaryLiteral_return numericUnaryLiteral()
            throws RecognitionException {
        ConditionValue_ExpressionParser.numericUnaryLiteral_return retval =
                new ConditionValue_ExpressionParser.numericUnaryLiteral_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token MINUS53 = null;
        ConditionValue_ExpressionParser.numLiteral_return numLiteral52 = null;

        ConditionValue_ExpressionParser.numLiteral_return numLiteral54 = null;

        ConditionValue_ExpressionParser.numLiteral_return numLiteral55 = null;

        RewriteRuleTokenStream stream_MINUS =
                new RewriteRuleTokenStream(adaptor, "token MINUS");
        RewriteRuleSubtreeStream stream_numLiteral =
                new RewriteRuleSubtreeStream(adaptor, "rule numLiteral");
        try {
            int alt15 = 3;
            switch (input.LA(1)) {
                case PLUS: {
                    alt15 = 1;
                }
                    break;
                case MINUS: {
                    alt15 = 2;
                }
                    break;
                case DecimalLiteral:
                case FloatTypeLiteral: {
                    alt15 = 3;
                }
                    break;
                default:
                    NoViableAltException nvae = new NoViableAltException("", 15, 0, input);

                    throw nvae;
            }

            switch (alt15) {
                case 1:
                    // PLUS numLiteral
                {
                    root_0 = (CommonTree) adaptor.nil();

                    match(input, PLUS, FOLLOW_PLUS_in_numericUnaryLiteral648);

                    pushFollow(FOLLOW_numLiteral_in_numericUnaryLiteral651);
                    numLiteral52 = numLiteral();

                    state._fsp--;

                    adaptor.addChild(root_0, numLiteral52.getTree());

                }
                    break;
                case 2:
                    // MINUS numLiteral
                {
                    MINUS53 = (Token) match(input, MINUS, FOLLOW_MINUS_in_numericUnaryLiteral656);
                    stream_MINUS.add(MINUS53);

                    pushFollow(FOLLOW_numLiteral_in_numericUnaryLiteral658);
                    numLiteral54 = numLiteral();

                    state._fsp--;

                    stream_numLiteral.add(numLiteral54.getTree());

                    // AST REWRITE
                    retval.tree = root_0;
                    RewriteRuleSubtreeStream stream_retval =
                            new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null
                                    ? retval.tree
                                    : null);

                    root_0 = (CommonTree) adaptor.nil();
                    // -> ^( VIRTUAL_NEG numLiteral )
                    {
                        {
                            CommonTree root_1 = (CommonTree) adaptor.nil();
                            root_1 = (CommonTree) adaptor.becomeRoot(
                                    (CommonTree) adaptor.create(VIRTUAL_NEG, "VIRTUAL_NEG"), root_1);

                            adaptor.addChild(root_1, stream_numLiteral.nextTree());

                            adaptor.addChild(root_0, root_1);
                        }

                    }

                    retval.tree = root_0;

                }
                    break;
                case 3:
                    // numLiteral
                {
                    root_0 = (CommonTree) adaptor.nil();

                    pushFollow(FOLLOW_numLiteral_in_numericUnaryLiteral671);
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

    protected DFA9 dfa9 = new DFA9(this);
    static final String DFA9_eotS =
            "\u0014\uffff";
    static final String DFA9_eofS =
            "\u0014\uffff";
    static final String DFA9_minS =
            "\1\r\21\0\2\uffff";
    static final String DFA9_maxS =
            "\1;\21\0\2\uffff";
    static final String DFA9_acceptS =
            "\22\uffff\1\1\1\2";
    static final String DFA9_specialS =
            "\1\uffff\1\f\1\5\1\7\1\1\1\3\1\16\1\20\1\10\1\n\1\13\1\t\1\17\1\r\1\4\1\0\1\6\1\2\2\uffff}>";
    static final String[] DFA9_transitionS = {
            "\u0001\n\u0001\u000b\u0001\f\u0001\uffff\u0001\r\u0001\t\u0001\u0004\u0001\u0006\u0001\u0007\u0001\b\u0004\uffff\u0001\u000e\u0001\uffff\u0001\u000e\u0001\u000f\u0001\u0010\u0001\u0005\u0005\uffff\u0001\u0001\u0001\u0003\u0001\uffff\u0001\u0002\u0005\uffff\u0002\u0011\u0006\uffff\u0002\u0011\u0002\uffff\u0001\u0011",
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
            return "140:1: identifierName : (id= identifierText -> ^( VIRTUAL_IDENT_PART VIRTUAL_IDENT_PART[$id.start,$id.text] ) | {...}?id= identifierText -> ^( VIRTUAL_IDENT_PART VIRTUAL_IDENT_PART[$id.start,$id.text] VIRTUAL_WHITESPACE[string] ) );";
        }

        @Override
        public int specialStateTransition(int s, IntStream _input) throws NoViableAltException {
            TokenStream input = (TokenStream) _input;
            int _s = s;
            switch (s) {
                case 0:
                    int LA9_15 = input.LA(1);

                    int index9_15 = input.index();
                    input.rewind();
                    s = -1;


                    if (((input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL))) {
                        s = 18;
                    } else if (((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
                        s = 19;
                    }

                    input.seek(index9_15);
                    if (s >= 0) {
                        return s;
                    }
                    break;
                case 1:
                    int LA9_4 = input.LA(1);

                    int index9_4 = input.index();
                    input.rewind();
                    s = -1;


                    if (((input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL))) {
                        s = 18;
                    } else if (((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
                        s = 19;
                    }

                    input.seek(index9_4);
                    if (s >= 0) {
                        return s;
                    }
                    break;
                case 2:
                    int LA9_17 = input.LA(1);

                    int index9_17 = input.index();
                    input.rewind();
                    s = -1;


                    if (((input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL))) {
                        s = 18;
                    } else if (((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
                        s = 19;
                    }

                    input.seek(index9_17);
                    if (s >= 0) {
                        return s;
                    }
                    break;
                case 3:
                    int LA9_5 = input.LA(1);

                    int index9_5 = input.index();
                    input.rewind();
                    s = -1;


                    if (((input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL))) {
                        s = 18;
                    } else if (((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
                        s = 19;
                    }

                    input.seek(index9_5);
                    if (s >= 0) {
                        return s;
                    }
                    break;
                case 4:
                    int LA9_14 = input.LA(1);

                    int index9_14 = input.index();
                    input.rewind();
                    s = -1;


                    if (((input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL))) {
                        s = 18;
                    } else if (((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
                        s = 19;
                    }

                    input.seek(index9_14);
                    if (s >= 0) {
                        return s;
                    }
                    break;
                case 5:
                    int LA9_2 = input.LA(1);

                    int index9_2 = input.index();
                    input.rewind();
                    s = -1;


                    if (((input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL))) {
                        s = 18;
                    } else if (((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
                        s = 19;
                    }

                    input.seek(index9_2);
                    if (s >= 0) {
                        return s;
                    }
                    break;
                case 6:
                    int LA9_16 = input.LA(1);

                    int index9_16 = input.index();
                    input.rewind();
                    s = -1;


                    if (((input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL))) {
                        s = 18;
                    } else if (((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
                        s = 19;
                    }

                    input.seek(index9_16);
                    if (s >= 0) {
                        return s;
                    }
                    break;
                case 7:
                    int LA9_3 = input.LA(1);

                    int index9_3 = input.index();
                    input.rewind();
                    s = -1;


                    if (((input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL))) {
                        s = 18;
                    } else if (((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
                        s = 19;
                    }

                    input.seek(index9_3);
                    if (s >= 0) {
                        return s;
                    }
                    break;
                case 8:
                    int LA9_8 = input.LA(1);

                    int index9_8 = input.index();
                    input.rewind();
                    s = -1;


                    if (((input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL))) {
                        s = 18;
                    } else if (((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
                        s = 19;
                    }

                    input.seek(index9_8);
                    if (s >= 0) {
                        return s;
                    }
                    break;
                case 9:
                    int LA9_11 = input.LA(1);

                    int index9_11 = input.index();
                    input.rewind();
                    s = -1;


                    if (((input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL))) {
                        s = 18;
                    } else if (((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
                        s = 19;
                    }

                    input.seek(index9_11);
                    if (s >= 0) {
                        return s;
                    }
                    break;
                case 10:
                    int LA9_9 = input.LA(1);

                    int index9_9 = input.index();
                    input.rewind();
                    s = -1;


                    if (((input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL))) {
                        s = 18;
                    } else if (((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
                        s = 19;
                    }

                    input.seek(index9_9);
                    if (s >= 0) {
                        return s;
                    }
                    break;
                case 11:
                    int LA9_10 = input.LA(1);

                    int index9_10 = input.index();
                    input.rewind();
                    s = -1;


                    if (((input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL))) {
                        s = 18;
                    } else if (((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
                        s = 19;
                    }

                    input.seek(index9_10);
                    if (s >= 0) {
                        return s;
                    }
                    break;
                case 12:
                    int LA9_1 = input.LA(1);

                    int index9_1 = input.index();
                    input.rewind();
                    s = -1;


                    if (((input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL))) {
                        s = 18;
                    } else if (((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
                        s = 19;
                    }

                    input.seek(index9_1);
                    if (s >= 0) {
                        return s;
                    }
                    break;
                case 13:
                    int LA9_13 = input.LA(1);

                    int index9_13 = input.index();
                    input.rewind();
                    s = -1;


                    if (((input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL))) {
                        s = 18;
                    } else if (((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
                        s = 19;
                    }

                    input.seek(index9_13);
                    if (s >= 0) {
                        return s;
                    }
                    break;
                case 14:
                    int LA9_6 = input.LA(1);

                    int index9_6 = input.index();
                    input.rewind();
                    s = -1;


                    if (((input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL))) {
                        s = 18;
                    } else if (((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
                        s = 19;
                    }

                    input.seek(index9_6);
                    if (s >= 0) {
                        return s;
                    }
                    break;
                case 15:
                    int LA9_12 = input.LA(1);

                    int index9_12 = input.index();
                    input.rewind();
                    s = -1;


                    if (((input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL))) {
                        s = 18;
                    } else if (((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
                        s = 19;
                    }

                    input.seek(index9_12);
                    if (s >= 0) {
                        return s;
                    }
                    break;
                case 16:
                    int LA9_7 = input.LA(1);

                    int index9_7 = input.index();
                    input.rewind();
                    s = -1;


                    if (((input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL))) {
                        s = 18;
                    } else if (((input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL))) {
                        s = 19;
                    }

                    input.seek(index9_7);
                    if (s >= 0) {
                        return s;
                    }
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

    public static final BitSet FOLLOW_identifier_in_atom136 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_literal_in_atom143 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_DateLiteral_in_atom148 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_CharLiteral_in_atom153 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_StringLiteral_in_atom158 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_parExpression_in_atom163 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_OPEN_PAREN_in_parExpression175 = new BitSet(new long[] { 0x0000001CE8980800L });

    public static final BitSet FOLLOW_additiveExpression_in_parExpression179 = new BitSet(new long[] { 0x0000000000001000L });

    public static final BitSet FOLLOW_CLOSE_PAREN_in_parExpression183 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_DOUBLEQ_in_identifier215 = new BitSet(new long[] { 0x098182C1E8FEE800L });

    public static final BitSet FOLLOW_identifierParts_in_identifier220 = new BitSet(new long[] { 0x0000000000800000L });

    public static final BitSet FOLLOW_DOUBLEQ_in_identifier223 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_DOUBLEQ_in_identifier243 = new BitSet(new long[] { 0x098182C1E8FEE800L });

    public static final BitSet FOLLOW_identifierParts_in_identifier248 = new BitSet(new long[] { 0x0000000000800000L });

    public static final BitSet FOLLOW_DOUBLEQ_in_identifier251 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_identifierPart_in_identifierParts282 = new BitSet(new long[] { 0x098182C1E87EE802L });

    public static final BitSet FOLLOW_identifierName_in_identifierPart298 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_arguments_in_identifierPart304 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_identifierText_in_identifierName324 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_identifierText_in_identifierName342 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_EscapeIdentifierSequence_in_identifierText364 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_NormalChar_in_identifierText368 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_Space_in_identifierText372 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_PLUS_in_identifierText378 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_Identifier_in_identifierText383 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_MINUS_in_identifierText388 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_MULTIPLY_in_identifierText393 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_DIVIDE_in_identifierText398 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_ASSIGN_in_identifierText403 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_LCURLY_in_identifierText408 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_RCURLY_in_identifierText413 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_COLON_in_identifierText418 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_COMMA_in_identifierText423 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_numLiteral_in_identifierText428 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_BooleanLiteral_in_identifierText433 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_NULL_in_identifierText438 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_identifierTextExt_in_identifierText443 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_OPEN_PAREN_in_arguments482 = new BitSet(new long[] { 0x0000001CE8980800L });

    public static final BitSet FOLLOW_parameters_in_arguments485 = new BitSet(new long[] { 0x0000000000001000L });

    public static final BitSet FOLLOW_CLOSE_PAREN_in_arguments492 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_argument_in_parameters513 = new BitSet(new long[] { 0x0000000000020002L });

    public static final BitSet FOLLOW_COMMA_in_parameters520 = new BitSet(new long[] { 0x0000001CE8980800L });

    public static final BitSet FOLLOW_argument_in_parameters523 = new BitSet(new long[] { 0x0000000000020002L });

    public static final BitSet FOLLOW_expression_in_argument542 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_expression_in_expressionList569 = new BitSet(new long[] { 0x0000000000030002L });

    public static final BitSet FOLLOW_COMMA_in_expressionList574 = new BitSet(new long[] { 0x0000001CE8980800L });

    public static final BitSet FOLLOW_SEMI_COLON_in_expressionList576 = new BitSet(new long[] { 0x0000001CE8980800L });

    public static final BitSet FOLLOW_expression_in_expressionList581 = new BitSet(new long[] { 0x0000000000030002L });

    public static final BitSet FOLLOW_numericUnaryLiteral_in_literal610 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_BooleanLiteral_in_literal615 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_NULL_in_literal620 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_set_in_numLiteral0 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_PLUS_in_numericUnaryLiteral648 = new BitSet(new long[] { 0x0000000028180000L });

    public static final BitSet FOLLOW_numLiteral_in_numericUnaryLiteral651 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_MINUS_in_numericUnaryLiteral656 = new BitSet(new long[] { 0x0000000028180000L });

    public static final BitSet FOLLOW_numLiteral_in_numericUnaryLiteral658 = new BitSet(new long[] { 0x0000000000000002L });

    public static final BitSet FOLLOW_numLiteral_in_numericUnaryLiteral671 = new BitSet(new long[] { 0x0000000000000002L });

}
