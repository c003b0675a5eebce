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
import org.antlr.runtime.RuleReturnScope;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.RewriteRuleSubtreeStream;
import org.antlr.runtime.tree.RewriteRuleTokenStream;
import org.antlr.runtime.tree.TreeAdaptor;

/**
 * The inherited runtime Parser supplies input, state, match, pushFollow and recover. This class
 * adds error collection, whitespace lookup and tree building on top of them. An instance holds
 * mutable per-parse state, such as the error list and the stream position, with no
 * synchronisation, so one instance serves one parse on one thread.
 */
public class ExpressionParser extends Parser {

    /**
     * Indexed by token type: each name sits at the index of the constant of the same name, for
     * example PLUS at 19. The first four entries take types 0 to 3, and EOF (-1) has no entry.
     * This array and the constants below must change together.
     */
    public static final String[] tokenNames = new String[] { "<invalid>", "<EOR>", "<DOWN>", "<UP>", "VIRTUAL_PAREN_EXP",
            "VIRTUAL_IDENT", "VIRTUAL_NEG", "VIRTUAL_IDENT_PART", "VIRTUAL_PARAM", "VIRTUAL_EXPR_LIST",
            "VIRTUAL_WHITESPACE", "OPEN_PAREN", "CLOSE_PAREN", "LCURLY", "RCURLY", "COLON", "SEMI_COLON", "COMMA",
            "ASSIGN", "PLUS", "MINUS", "MULTIPLY", "DIVIDE", "DOUBLEQ", "SINGLEQ", "FloatTypeSuffix", "Exponent",
            "FloatTypeLiteral", "IntegerTypeSuffix", "DecimalLiteral", "BooleanLiteral", "NULL", "Identifier",
            "EscapeSequence", "CharLiteral", "DateLiteral", "StringLiteral", "SpecialChar", "EscapeIdentifierSequence",
            "Space", "NEWLINE", "NormalChar" };
    /**
     * The rules compare input.LA values against these numbers, so the token source must assign the
     * same types. The numeric order matters as well, because several lookahead checks test ranges
     * such as PLUS..MINUS or DecimalLiteral..Identifier rather than single values.
     */
    public static final int VIRTUAL_PARAM = 8;
    public static final int FloatTypeSuffix = 25;
    public static final int IntegerTypeSuffix = 28;
    public static final int FloatTypeLiteral = 27;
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
     * Equals the runtime's end-of-input type, which LA returns past the last token.
     * buildSkipOffTokenChannels tests against it, and any rule reaching it where an operand is
     * required fails with NoViableAltException.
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
     * Starts from a fresh shared state, so the follow stack, the errorRecovery flag and the other
     * recovery bookkeeping belong to this parser alone.
     */
    public ExpressionParser(TokenStream input) {
        this(input, new RecognizerSharedState());
    }

    /**
     * Passing an existing state lets this parser share its follow stack and error flags with
     * another recognizer. Whatever that state already holds takes effect at once: if errorRecovery
     * is already true, the first error reported here is dropped by reportError.
     */
    public ExpressionParser(TokenStream input, RecognizerSharedState state) {
        super(input, state);

    }

    /**
     * Every rule reads this field at call time, so a replacement set through setTreeAdaptor
     * affects only rules started afterwards. Every rule casts the adaptor's results to CommonTree,
     * so a replacement must create CommonTree nodes.
     */
    protected TreeAdaptor adaptor = new CommonTreeAdaptor();

    public void setTreeAdaptor(TreeAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    public TreeAdaptor getTreeAdaptor() {
        return adaptor;
    }

    /**
     * The runtime uses these names when it formats error messages for a token type. The static
     * array itself is returned, not a copy, so a change made through one caller is seen by every
     * parser instance.
     */
    public String[] getTokenNames() {
        return tokenNames;
    }

    @Override
    public String getGrammarFileName() {
        return "C:\\Work\\Eclipse\\E3.7\\Parser\\com.sap.ndb.studio.rules.parser\\src\\com\\sap\\brms\\rom\\grammar\\ast\\ExpressionParser.g";
    }

    private boolean onlyIdentifier = false;

    private boolean insideIdentifier = false;

    private boolean insideArgument = false;

    private int argumentLevel = 0;

    /**
     * A stack of maps keyed by paraphrase type. pushParaphrases adds a map with a single entry and
     * setParaphrasesValue fills in the top one. The field is package-private, so other code in
     * this package can also push and pop on it.
     */
    FastStack<Map<ParserParaphraseTypes, String>> paraphrases = new FastStack<Map<ParserParaphraseTypes, String>>();

    /*
     * Handles all the errors found by the parser during the parsing phase.
     */
    private List<ParserException> errors = new ArrayList<ParserException>();
    /**
     * Declared after paraphrases so that the factory receives the initialised stack, since field
     * initialisers run in textual order. The parser and the factory share one stack object, so
     * later pushes are visible to the factory.
     */
    private ParserExceptionFactory errorMessageFactory = new ParserExceptionFactory(paraphrases);

    /**
     * Only the first error of a recovery episode is recorded. errorRecovery stays true until a
     * later successful match clears it, so follow-on errors from the same mistake are dropped.
     * Each kept error becomes a ParserException built by the factory against the current
     * paraphrase stack.
     */
    public void reportError(RecognitionException ex) {
        if (state.errorRecovery) {
            return;
        }
        // This override replaces the runtime's reporting, which would print the error, with
        // collection into the list. Setting the flag is what makes the early return above drop the
        // follow-on errors of the same mistake.
        state.errorRecovery = true;
        // The exception is converted now, so the factory reads the paraphrase stack as it stands
        // when the error happens, not as it stands when getErrors is called later.
        errors.add(errorMessageFactory.createParserException(ex));
    }

    /**
     * Returns the internal list itself, not a copy. Changes made by the caller show up in
     * hasErrors and getErrorMessages.
     */
    public List<ParserException> getErrors() {
        return errors;
    }

    /**
     * Builds a new list on every call, in the same order as getErrors.
     */
    public List<String> getErrorMessages() {
        // Presized to the error count. The result has one message per recorded exception, taken
        // from getMessage.
        List<String> messages = new ArrayList<String>(errors.size());
        for (ParserException activeException : errors) {
            messages.add(activeException.getMessage());
        }
        return messages;
    }

    public boolean hasErrors() {
        // Becomes true with the first reported error. reportError drops errors while recovery is
        // in progress, so one mistake that makes several rules fail in turn still adds only one
        // entry.
        return !errors.isEmpty();
    }

    /**
     * Pushes a new map that holds only type, with an empty value. setParaphrasesValue fills in the
     * value later.
     */
    private void pushParaphrases(ParserParaphraseTypes type) {
        // A fresh map for each push, so writing into the top map never changes the maps further
        // down the stack.
        Map<ParserParaphraseTypes, String> phraseMap = new HashMap<ParserParaphraseTypes, String>();
        phraseMap.put(type, "");
        paraphrases.push(phraseMap);
    }

    /**
     * Writes into the topmost map, so a matching pushParaphrases must come first.
     */
    private void setParaphrasesValue(ParserParaphraseTypes type, String value) {
        paraphrases.peek().put(type, value);
    }

    /**
     * Collects the text of consecutive Space tokens off the default channel, starting at raw index
     * i. This lets whitespace that the parser never sees be kept in the tree as
     * VIRTUAL_WHITESPACE. i is a raw buffer index, so it counts tokens on every channel. Example:
     * raw tokens [Space " ", Space " ", Identifier] give "  ".
     */
    protected String buildSkipOffTokenChannels(int i) {
        // Gathers the raw token text of the run exactly as lexed, with nothing trimmed or escaped.
        StringBuffer buffer = new StringBuffer();

        // The run ends at the first token that is not a Space, or that is on the default channel.
        // A Space token on the default channel therefore contributes nothing.
        while ((input.get(i).getType() == Space) && (input.get(i).getType() != EOF) && (input.get(i).getChannel() != Token.DEFAULT_CHANNEL)) {
            buffer.append(input.get(i).getText());
            // i is a local copy, so the caller's index and the stream position are not moved by
            // this scan.
            i++;
        }

        // Whitespace directly before an argument list is discarded. Example: raw tokens [Space "
        // ", OPEN_PAREN] give "", not " ".
        if (input.get(i).getType() == OPEN_PAREN) {
            return "";
        }
        // With no hidden Space at i, or with a Space on the default channel there, the loop adds
        // nothing and the result is the empty string.
        return buffer.toString();
    }

    /**
     * Each rule returns such a scope. start and stop are the first and last tokens the rule
     * consumed, and tree is the subtree it built.
     */
    public static class expression_return extends ParserRuleReturnScope {
        /**
         * Holds the subtree once the rule returns. On success it is the built tree; after a caught
         * recognition error it is the error node from the catch block. The same holds for every
         * return scope below.
         */
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    // expression : additiveExpression ;
    public final ExpressionParser.expression_return expression() throws RecognitionException {
        ExpressionParser.expression_return retval = new ExpressionParser.expression_return();
        // LT(1) skips tokens off the default channel, so leading hidden whitespace is never the
        // start token.
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        ExpressionParser.additiveExpression_return additiveExpression1 = null;

        try {
            {
                // nil() creates a list node with no token of its own. Children added to it are
                // gathered there until rulePostProcessing decides whether to keep the list or
                // replace it with its single child.
                root_0 = (CommonTree) adaptor.nil();

                // Each pushFollow must be paired with the _fsp decrement after the call returns.
                // recover() reads this follow stack to resynchronise after an error.
                pushFollow(FOLLOW_additiveExpression_in_expression51);
                additiveExpression1 = additiveExpression();
                state._fsp--;

                // The child is additiveExpression's result. After an error inside that rule the
                // child is its error node, because the failure was caught there and does not
                // arrive here as an exception.
                adaptor.addChild(root_0, additiveExpression1.getTree());

                // LT(-1) is the last token consumed. Nothing here checks for EOF, so tokens left
                // after a complete expression stay in the stream for the caller to inspect.
                retval.stop = input.LT(-1);

                // A nil root with one child is replaced by that child, so expression adds no node
                // of its own: for 1 + 2 the returned tree is (+ 1 2) itself.
                retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
                // Records the start and stop token indexes on the tree, so later code can find the
                // source span that the tree covers.
                adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
            }

        } catch (RecognitionException e) {
            // Only reports, with no recover and no error node. Failures in the rules below are
            // caught inside additiveExpression, so this catch sees only errors raised in this
            // method's own body.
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

    // additiveExpression : multExpr ( ( PLUS | MINUS ) multExpr )* ;
    public final ExpressionParser.additiveExpression_return additiveExpression() throws RecognitionException {
        ExpressionParser.additiveExpression_return retval = new ExpressionParser.additiveExpression_return();
        // Captured before any token is consumed, so the error node built in the catch can span
        // from the first token of this rule to the last one consumed.
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token PLUS3 = null;
        Token MINUS4 = null;
        ExpressionParser.multExpr_return multExpr2 = null;

        ExpressionParser.multExpr_return multExpr5 = null;

        CommonTree PLUS3_tree = null;
        CommonTree MINUS4_tree = null;

        try {
            {
                root_0 = (CommonTree) adaptor.nil();

                pushFollow(FOLLOW_multExpr_in_additiveExpression69);
                // The first operand is parsed with no operator check, so an expression cannot
                // start with a binary operator. A leading sign is handled by atom as part of a
                // numeric literal instead.
                multExpr2 = multExpr();
                state._fsp--;

                // The operand is added under the nil root. If no operator follows,
                // rulePostProcessing unwraps it, so the input 5 yields the bare 5 node.
                adaptor.addChild(root_0, multExpr2.getTree());
                // ( ( PLUS | MINUS ) multExpr )*
                loop2: do {
                    // alt2 starts at 2, the exit choice, and becomes 1 only when the next
                    // on-channel token is an additive operator.
                    int alt2 = 2;
                    int LA2_0 = input.LA(1);

                    // The check relies on PLUS and MINUS being adjacent numbers (19 and 20). A
                    // MINUS right after an operand is taken as the binary operator here. In "1 -
                    // -2" the second MINUS is reached through atom and becomes VIRTUAL_NEG.
                    if (((LA2_0 >= PLUS) && (LA2_0 <= MINUS))) {
                        alt2 = 1;
                    }

                    switch (alt2) {
                    case 1:
                    // ( PLUS | MINUS ) multExpr
                    {
                        // This inner choice repeats the outer test, so on entry from the loop the
                        // token is always PLUS or MINUS and the else branch below is not taken.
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
                            // match consumes the token and clears errorRecovery on success. On a
                            // mismatch the runtime may delete or insert a single token and report
                            // it, or it throws.
                            PLUS3 = (Token) match(input, PLUS, FOLLOW_PLUS_in_additiveExpression74);
                            // create wraps the token in a CommonTree node that carries the token's
                            // type and text.
                            PLUS3_tree = (CommonTree) adaptor.create(PLUS3);
                            // becomeRoot makes the operator the parent of everything built so far,
                            // which yields left-associative trees: "1 - 2 - 3" becomes (- (- 1 2)
                            // 3). Each operand is a whole multExpr, so "1 + 2 * 3" becomes (+ 1 (*
                            // 2 3)).
                            root_0 = (CommonTree) adaptor.becomeRoot(PLUS3_tree, root_0);

                        }
                            break;
                        case 2:
                        // MINUS
                        {
                            // MINUS is handled exactly like PLUS. The two cases differ only in the
                            // token the operator node holds.
                            MINUS4 = (Token) match(input, MINUS, FOLLOW_MINUS_in_additiveExpression79);
                            MINUS4_tree = (CommonTree) adaptor.create(MINUS4);
                            root_0 = (CommonTree) adaptor.becomeRoot(MINUS4_tree, root_0);

                        }
                            break;

                        }

                        // Pushed before the right operand, so if that operand fails, recover can
                        // resynchronise on tokens that may follow it inside this rule.
                        pushFollow(FOLLOW_multExpr_in_additiveExpression83);
                        multExpr5 = multExpr();
                        state._fsp--;

                        // Trace for 1 + 2 - 3: the root becomes (+ 1) and then (+ 1 2); MINUS then
                        // becomes root over that, giving (- (+ 1 2)), and adding 3 gives (- (+ 1
                        // 2) 3).
                        adaptor.addChild(root_0, multExpr5.getTree());

                    }
                        break;

                    default:
                        // Any other token ends the loop and is left unconsumed for the caller.
                        // Examples are CLOSE_PAREN in a parenthesised expression, COMMA or
                        // CLOSE_PAREN in an argument list, and EOF.
                        break loop2;
                    }
                } while (true);

            }
            retval.stop = input.LT(-1);

            // When an operator was seen the root is that operator node, not a nil list, so it is
            // kept as it is. Without an operator the nil root is unwrapped to the single operand.
            retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

        } catch (RecognitionException re) {
            // On a recognition error the rule records it and recover() skips tokens to
            // resynchronise. The tree then becomes an error node covering the rule's start token
            // through the last consumed token, so callers get that node instead of a partial tree.
            // Every rule below handles errors the same way.
            reportError(re);
            recover(input, re);
            retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
        }
        // The scope is returned on success and on failure alike. Callers learn of failure from the
        // error list, not from the return value.
        return retval;
    }

    public static class multExpr_return extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    // multExpr : atom ( ( MULTIPLY | DIVIDE ) atom )* ;
    public final ExpressionParser.multExpr_return multExpr() throws RecognitionException {
        ExpressionParser.multExpr_return retval = new ExpressionParser.multExpr_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token MULTIPLY7 = null;
        Token DIVIDE8 = null;
        ExpressionParser.atom_return atom6 = null;

        ExpressionParser.atom_return atom9 = null;

        CommonTree MULTIPLY7_tree = null;
        CommonTree DIVIDE8_tree = null;

        try {
            {
                root_0 = (CommonTree) adaptor.nil();

                pushFollow(FOLLOW_atom_in_multExpr99);
                // Operands here are atoms, so a whole product is built before additiveExpression
                // sees the next PLUS or MINUS. That is what gives * and / higher precedence than +
                // and -.
                atom6 = atom();
                state._fsp--;

                adaptor.addChild(root_0, atom6.getTree());
                // ( ( MULTIPLY | DIVIDE ) atom )*
                loop4: do {
                    int alt4 = 2;
                    // For 2 * 3 + 4, this lookahead sees PLUS and the loop ends, so (* 2 3) goes
                    // back to additiveExpression as one operand.
                    int LA4_0 = input.LA(1);

                    // The check relies on MULTIPLY and DIVIDE being adjacent numbers (21 and 22).
                    if (((LA4_0 >= MULTIPLY) && (LA4_0 <= DIVIDE))) {
                        alt4 = 1;
                    }

                    switch (alt4) {
                    case 1:
                    // ( MULTIPLY | DIVIDE ) atom
                    {
                        // This repeats the outer test, so on entry from the loop the else branch
                        // below is not taken.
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
                            // This gives the same left nesting as additiveExpression: "8 / 4 / 2"
                            // becomes (/ (/ 8 4) 2).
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
                        // A signed number is allowed on the right: for 2 * -3, atom reaches
                        // numericUnaryLiteral and the result is (* 2 (VIRTUAL_NEG 3)).
                        atom9 = atom();
                        state._fsp--;

                        // The right operand becomes the second child of the operator that was just
                        // made root.
                        adaptor.addChild(root_0, atom9.getTree());

                    }
                        break;

                    default:
                        // Stops on any other token, which leaves PLUS, MINUS or a closing token
                        // for additiveExpression to examine.
                        break loop4;
                    }
                } while (true);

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

    // atom : ( identifier | literal | DateLiteral |
    // CharLiteral | StringLiteral | parExpression );
    public final ExpressionParser.atom_return atom() throws RecognitionException {
        ExpressionParser.atom_return retval = new ExpressionParser.atom_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token DateLiteral11 = null;
        Token CharLiteral12 = null;
        Token StringLiteral13 = null;
        ExpressionParser.literal_return lit = null;

        ExpressionParser.identifier_return identifier10 = null;

        ExpressionParser.parExpression_return parExpression14 = null;

        CommonTree DateLiteral11_tree = null;
        CommonTree CharLiteral12_tree = null;
        CommonTree StringLiteral13_tree = null;

        try {
            int alt5 = 6;
            // Only a DOUBLEQ starts an identifier, so names must be quoted. A bare Identifier
            // token has no case here and raises NoViableAltException. PLUS and MINUS start a
            // signed numeric literal, not a unary operator on any atom: "-2" parses, but a sign
            // before a quoted name or a parenthesis fails inside numericUnaryLiteral.
            switch (input.LA(1)) {
            case DOUBLEQ: {
                alt5 = 1;
            }
                break;
            case PLUS:
            case MINUS:
            case DecimalLiteral:
            case BooleanLiteral:
            case NULL:
            case FloatTypeLiteral: {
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
                // Reached for a bare Identifier, a CLOSE_PAREN or EOF, among others. For the input
                // (), parExpression calls down to here and fails on CLOSE_PAREN with decision 5.
                NoViableAltException nvae = new NoViableAltException("", 5, 0, input);

                throw nvae;
            }

            switch (alt5) {
            case 1:
            // identifier
            {
                // Each branch starts its own nil root with one child, and rulePostProcessing
                // unwraps it, so atom adds no node of its own.
                root_0 = (CommonTree) adaptor.nil();

                pushFollow(FOLLOW_identifier_in_atom136);
                identifier10 = identifier();
                state._fsp--;

                // The VIRTUAL_IDENT tree from identifier passes through unchanged.
                adaptor.addChild(root_0, identifier10.getTree());

            }
                break;
            case 2:
            // lit= literal
            {
                root_0 = (CommonTree) adaptor.nil();

                pushFollow(FOLLOW_literal_in_atom143);
                // literal handles the leading signs as well as BooleanLiteral and NULL, so this
                // tree may be a number leaf, a VIRTUAL_NEG subtree, a boolean leaf or a NULL leaf.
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
                // Date, char and string literals are single tokens. Each becomes a leaf node that
                // keeps its token type and text, and its content is not checked here.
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
                // An opening parenthesis starts a nested expression, which parExpression wraps in
                // VIRTUAL_PAREN_EXP.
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

    // parExpression : OPEN_PAREN additiveExpression CLOSE_PAREN
    // -> ^( VIRTUAL_PAREN_EXP additiveExpression ) ;
    public final ExpressionParser.parExpression_return parExpression() throws RecognitionException {
        ExpressionParser.parExpression_return retval = new ExpressionParser.parExpression_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token OPEN_PAREN15 = null;
        Token CLOSE_PAREN17 = null;
        ExpressionParser.additiveExpression_return additiveExpression16 = null;

        // The rewrite reads only stream_additiveExpression. The two parenthesis streams are filled
        // but never emitted, which is why no parenthesis node appears in the tree.
        RewriteRuleTokenStream stream_OPEN_PAREN = new RewriteRuleTokenStream(adaptor, "token OPEN_PAREN");
        RewriteRuleTokenStream stream_CLOSE_PAREN = new RewriteRuleTokenStream(adaptor, "token CLOSE_PAREN");
        RewriteRuleSubtreeStream stream_additiveExpression = new RewriteRuleSubtreeStream(adaptor, "rule additiveExpression");
        try {
            {
                // atom calls this rule only when LA(1) is OPEN_PAREN, so on that path this match
                // succeeds.
                OPEN_PAREN15 = (Token) match(input, OPEN_PAREN, FOLLOW_OPEN_PAREN_in_parExpression175);
                stream_OPEN_PAREN.add(OPEN_PAREN15);

                pushFollow(FOLLOW_additiveExpression_in_parExpression179);
                // Recurses into the full additive grammar, so parentheses can nest as deeply as
                // the Java call stack allows.
                additiveExpression16 = additiveExpression();
                state._fsp--;

                stream_additiveExpression.add(additiveExpression16.getTree());
                // A missing ')' is recorded here, either by match conjuring the token and calling
                // reportError, or through an exception caught below. Input such as (1 + 2 reaches
                // EOF at this point and is recorded as an error.
                CLOSE_PAREN17 = (Token) match(input, CLOSE_PAREN, FOLLOW_CLOSE_PAREN_in_parExpression183);
                stream_CLOSE_PAREN.add(CLOSE_PAREN17);

                // AST REWRITE
                // elements: additiveExpression
                retval.tree = root_0;
                RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

                // The rewrite starts again from a fresh nil root, and the collected subtree is
                // placed under new nodes below.
                root_0 = (CommonTree) adaptor.nil();
                // -> ^( VIRTUAL_PAREN_EXP additiveExpression )
                {
                    {
                        CommonTree root_1 = (CommonTree) adaptor.nil();
                        // The parentheses are dropped, and the grouping is kept as a
                        // VIRTUAL_PAREN_EXP node. Example: "(1 + 2) * 3" becomes (*
                        // (VIRTUAL_PAREN_EXP (+ 1 2)) 3).
                        root_1 = (CommonTree) adaptor.becomeRoot((CommonTree) adaptor.create(VIRTUAL_PAREN_EXP,
                                "VIRTUAL_PAREN_EXP"), root_1);
                        // nextTree hands over the one subtree collected above as the only child of
                        // VIRTUAL_PAREN_EXP.
                        adaptor.addChild(root_1, stream_additiveExpression.nextTree());
                        adaptor.addChild(root_0, root_1);
                    }

                }

                retval.tree = root_0;
            }

            retval.stop = input.LT(-1);

            // The nil root holds only the VIRTUAL_PAREN_EXP node, so it is unwrapped to that node.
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

    // identifier : ( DOUBLEQ
    // identifierParts DOUBLEQ -> ^( VIRTUAL_IDENT
    // $id) | {...}? DOUBLEQ identifierParts
    // DOUBLEQ -> ^( VIRTUAL_IDENT
    // VIRTUAL_WHITESPACE[string] $id )
    // );
    public final ExpressionParser.identifier_return identifier() throws RecognitionException {
        ExpressionParser.identifier_return retval = new ExpressionParser.identifier_return();
        // This LT(1) call also leaves the stream on the current on-channel token, so the index()
        // read just below points at the opening DOUBLEQ.
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token DOUBLEQ18 = null;
        Token DOUBLEQ19 = null;
        Token DOUBLEQ20 = null;
        Token DOUBLEQ21 = null;
        ExpressionParser.identifierParts_return id = null;

        RewriteRuleTokenStream stream_DOUBLEQ = new RewriteRuleTokenStream(adaptor, "token DOUBLEQ");
        RewriteRuleSubtreeStream stream_identifierParts = new RewriteRuleSubtreeStream(adaptor, "rule identifierParts");
        // This is computed before the alternative is chosen and is used only by the second
        // alternative. It gathers the whitespace between the opening quote and the first
        // identifier part.
        String string = buildSkipOffTokenChannels(input.index() + 1);

        try {
            int alt6 = 2;
            int LA6_0 = input.LA(1);

            // atom calls this rule only on DOUBLEQ. Any other token goes to the
            // NoViableAltException in the outer else, decision 6 state 0.
            if ((LA6_0 == DOUBLEQ)) {
                // The returned value is discarded. The call makes the stream buffer tokens through
                // the second on-channel token, so the raw get at index()+1 below has a token to
                // read.
                input.LA(2);

                // index() is the raw position of the current DOUBLEQ, so index()+1 is the token
                // right after it on any channel. A token on channel 99 there selects alternative
                // 2, which keeps the whitespace; anything else selects alternative 1. The two
                // tests cover every case, so the NoViableAltException in the else branch is not
                // reached.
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
            // DOUBLEQ identifierParts DOUBLEQ
            {
                // The opening quote goes into a token stream but is not emitted, so neither quote
                // appears in the tree.
                DOUBLEQ18 = (Token) match(input, DOUBLEQ, FOLLOW_DOUBLEQ_in_identifier215);
                stream_DOUBLEQ.add(DOUBLEQ18);

                pushFollow(FOLLOW_identifierParts_in_identifier220);
                // The parts run until the first token outside identifierParts' lookahead set,
                // which is normally the closing DOUBLEQ.
                id = identifierParts();
                state._fsp--;

                stream_identifierParts.add(id.getTree());
                // For a quoted a) the parts stop at the ')', and this match meets CLOSE_PAREN
                // instead of a quote, so an error is recorded here.
                DOUBLEQ19 = (Token) match(input, DOUBLEQ, FOLLOW_DOUBLEQ_in_identifier223);
                stream_DOUBLEQ.add(DOUBLEQ19);

                // AST REWRITE
                // elements: id
                retval.tree = root_0;
                // stream_id wraps id.tree directly, so the rewrite emits the parts tree exactly as
                // identifierParts returned it.
                RewriteRuleSubtreeStream stream_id = new RewriteRuleSubtreeStream(adaptor, "rule id", id != null ? id.tree : null);
                RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

                root_0 = (CommonTree) adaptor.nil();
                // -> ^( VIRTUAL_IDENT $id)
                {
                    {
                        CommonTree root_1 = (CommonTree) adaptor.nil();
                        // For a quoted price lexed as one Identifier and followed directly by the
                        // closing quote, the result is ^(VIRTUAL_IDENT ^(VIRTUAL_IDENT_PART
                        // VIRTUAL_IDENT_PART[price])).
                        root_1 = (CommonTree) adaptor.becomeRoot((CommonTree) adaptor.create(VIRTUAL_IDENT, "VIRTUAL_IDENT"), root_1);
                        // With two or more parts the parts tree is a nil list, and adding a nil
                        // node adds its children instead, so each part becomes a direct child of
                        // VIRTUAL_IDENT in source order.
                        adaptor.addChild(root_1, stream_id.nextTree());
                        adaptor.addChild(root_0, root_1);
                    }

                }

                retval.tree = root_0;
            }
                break;
            case 2:
            // {...}? DOUBLEQ identifierParts DOUBLEQ
            {
                // Applies the same channel test that chose this alternative. If it does not hold,
                // the FailedPredicateException goes to the catch below like any other recognition
                // error.
                if (!(input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL)) {
                    throw new FailedPredicateException(input, "identifier", "input.get(input.index() + 1).getChannel() == HIDDEN");
                }

                // From here on this alternative matches the same tokens as the first one. Only its
                // output differs, by the added whitespace node.
                DOUBLEQ20 = (Token) match(input, DOUBLEQ, FOLLOW_DOUBLEQ_in_identifier243);
                stream_DOUBLEQ.add(DOUBLEQ20);

                pushFollow(FOLLOW_identifierParts_in_identifier248);
                id = identifierParts();
                state._fsp--;

                stream_identifierParts.add(id.getTree());
                DOUBLEQ21 = (Token) match(input, DOUBLEQ, FOLLOW_DOUBLEQ_in_identifier251);
                stream_DOUBLEQ.add(DOUBLEQ21);

                // AST REWRITE
                // elements: id
                retval.tree = root_0;
                RewriteRuleSubtreeStream stream_id = new RewriteRuleSubtreeStream(adaptor, "rule id", id != null ? id.tree : null);
                RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

                root_0 = (CommonTree) adaptor.nil();
                // -> ^( VIRTUAL_IDENT VIRTUAL_WHITESPACE[string] $id )
                {
                    {
                        CommonTree root_1 = (CommonTree) adaptor.nil();
                        root_1 = (CommonTree) adaptor.becomeRoot((CommonTree) adaptor.create(VIRTUAL_IDENT, "VIRTUAL_IDENT"), root_1);
                        // Keeps the whitespace found after the opening quote. Example: for `"
                        // total"`, with the space a Space token on channel 99, the result is
                        // ^(VIRTUAL_IDENT VIRTUAL_WHITESPACE[" "] parts). If that whitespace is
                        // followed by OPEN_PAREN, the node text is "".
                        adaptor.addChild(root_1, (CommonTree) adaptor.create(VIRTUAL_WHITESPACE, string));
                        adaptor.addChild(root_1, stream_id.nextTree());
                        adaptor.addChild(root_0, root_1);
                    }

                }

                retval.tree = root_0;
            }
                break;

            }
            // For both alternatives the stop token is the closing DOUBLEQ.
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

    // identifierParts : (id+= identifierPart )* ;
    public final ExpressionParser.identifierParts_return identifierParts() throws RecognitionException {
        ExpressionParser.identifierParts_return retval = new ExpressionParser.identifierParts_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        List list_id = null;
        RuleReturnScope id = null;
        try {
            {
                root_0 = (CommonTree) adaptor.nil();

                // Collects zero or more parts. The loop ends on the first token outside the set
                // below, without consuming it.
                loop7: do {
                    int alt7 = 2;
                    int LA7_0 = input.LA(1);

                    // The lookahead set is written as ranges over token numbers: LCURLY..COLON,
                    // COMMA..DIVIDE, DecimalLiteral..Identifier and
                    // EscapeIdentifierSequence..Space, plus single types. Renumbering the
                    // constants changes what these ranges accept. DOUBLEQ, CLOSE_PAREN and
                    // SEMI_COLON are outside the set, so a closing quote or a ')' ends the loop.
                    if ((LA7_0 == OPEN_PAREN) || ((LA7_0 >= LCURLY) && (LA7_0 <= COLON)) || ((LA7_0 >= COMMA) && (LA7_0 <= DIVIDE))
                            || (LA7_0 == SINGLEQ) || (LA7_0 == FloatTypeLiteral) || ((LA7_0 >= DecimalLiteral) && (LA7_0 <= Identifier))
                            || ((LA7_0 >= EscapeIdentifierSequence) && (LA7_0 <= Space)) || (LA7_0 == NormalChar)) {
                        alt7 = 1;
                    }

                    switch (alt7) {
                    case 1:
                    // id+= identifierPart
                    {
                        pushFollow(FOLLOW_identifierPart_in_identifierParts282);
                        // On success each pass consumes at least one token: a name part takes one
                        // token, and an argument part takes at least the parentheses.
                        id = identifierPart();
                        state._fsp--;

                        // Parts are added in order under the nil root. With one part
                        // rulePostProcessing unwraps it; with several, the nil list is kept for
                        // identifier to splice in.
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
                } while (true);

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

    // identifierPart : ( identifierName | arg= arguments
    // );
    public final ExpressionParser.identifierPart_return identifierPart() throws RecognitionException {
        ExpressionParser.identifierPart_return retval = new ExpressionParser.identifierPart_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        ExpressionParser.arguments_return arg = null;

        ExpressionParser.identifierName_return identifierName22 = null;

        try {
            int alt8 = 2;
            int LA8_0 = input.LA(1);

            // These are the same token ranges as in identifierParts, minus OPEN_PAREN. OPEN_PAREN
            // alone starts an argument list.
            if (((LA8_0 >= LCURLY) && (LA8_0 <= COLON)) || ((LA8_0 >= COMMA) && (LA8_0 <= DIVIDE)) || (LA8_0 == SINGLEQ)
                    || (LA8_0 == FloatTypeLiteral) || ((LA8_0 >= DecimalLiteral) && (LA8_0 <= Identifier))
                    || ((LA8_0 >= EscapeIdentifierSequence) && (LA8_0 <= Space)) || (LA8_0 == NormalChar)) {
                alt8 = 1;
            } else if ((LA8_0 == OPEN_PAREN)) {
                alt8 = 2;
            } else {
                // identifierParts enters only with a token in this same set or with OPEN_PAREN, so
                // this branch is not reached from there. Direct callers get decision 8.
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

                // The part's ^(VIRTUAL_IDENT_PART ...) tree passes through unchanged.
                adaptor.addChild(root_0, identifierName22.getTree());

            }
                break;
            case 2:
            // arg= arguments
            {
                root_0 = (CommonTree) adaptor.nil();

                pushFollow(FOLLOW_arguments_in_identifierPart304);
                // For a quoted f(1), f becomes a name part and (1) an argument part, which gives
                // ^(VIRTUAL_IDENT ^(VIRTUAL_IDENT_PART VIRTUAL_IDENT_PART[f]) ^(VIRTUAL_PARAM[1]
                // 1)). No whitespace node appears, because the token after f is the OPEN_PAREN on
                // the default channel.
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

    // identifierName : (id= identifierText ->
    // ^( VIRTUAL_IDENT_PART
    // VIRTUAL_IDENT_PART[$id.start,$id.text] ) | {...
    // }?id= identifierText ->
    // ^( VIRTUAL_IDENT_PART
    // VIRTUAL_IDENT_PART[$id.start,$id.text]
    // VIRTUAL_WHITESPACE[string] ) );
    public final ExpressionParser.identifierName_return identifierName() throws RecognitionException {
        ExpressionParser.identifierName_return retval = new ExpressionParser.identifierName_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        ExpressionParser.identifierText_return id = null;

        RewriteRuleSubtreeStream stream_identifierText = new RewriteRuleSubtreeStream(adaptor, "rule identifierText");
        // Whitespace after the current token. It is used only by the second alternative, which
        // attaches it to this name part.
        String string = buildSkipOffTokenChannels(input.index() + 1);
        try {
            int alt9 = 2;
            // Prediction may look ahead past the current token. The channel test it needs runs in
            // DFA9.specialStateTransition.
            alt9 = dfa9.predict(input);
            // predict marks the stream and rewinds to that mark before returning, so the chosen
            // branch starts with no token consumed.
            switch (alt9) {
            case 1:
            // id= identifierText
            {
                pushFollow(FOLLOW_identifierText_in_identifierName324);
                // identifierText consumes exactly one token. Only its start token and text are
                // used below, so the nodes that identifierText built are dropped.
                id = identifierText();
                state._fsp--;

                stream_identifierText.add(id.getTree());

                // AST REWRITE
                retval.tree = root_0;
                RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

                root_0 = (CommonTree) adaptor.nil();
                // -> ^( VIRTUAL_IDENT_PART
                // VIRTUAL_IDENT_PART[$id.start,$id.text] )
                {
                    {
                        CommonTree root_1 = (CommonTree) adaptor.nil();
                        // The outer and inner nodes share the type VIRTUAL_IDENT_PART. The outer
                        // one has fixed text, while the inner one carries the source token and its
                        // text.
                        root_1 = (CommonTree) adaptor.becomeRoot((CommonTree) adaptor.create(VIRTUAL_IDENT_PART, "VIRTUAL_IDENT_PART"), root_1);
                        // The inner node takes its position from the first token of identifierText
                        // and its text from the source span. identifierText always consumes
                        // exactly one token, so that text is the text of the one token.
                        adaptor.addChild(root_1,
                                (CommonTree) adaptor.create(VIRTUAL_IDENT_PART, id != null ? id.start : null, id != null ? input.toString(id.start, id.stop) : null));
                        adaptor.addChild(root_0, root_1);
                    }

                }

                retval.tree = root_0;
            }
                break;
            case 2:
            // {...}?id= identifierText
            {
                // index() still points at the token that identifierText is about to consume, so
                // this test reads the raw token right after the name part.
                if (!(input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL)) {
                    throw new FailedPredicateException(input, "identifierName", "input.get(input.index() + 1).getChannel() == HIDDEN");
                }

                pushFollow(FOLLOW_identifierText_in_identifierName342);
                id = identifierText();
                state._fsp--;

                stream_identifierText.add(id.getTree());

                // AST REWRITE
                retval.tree = root_0;
                RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

                root_0 = (CommonTree) adaptor.nil();
                // -> ^( VIRTUAL_IDENT_PART VIRTUAL_IDENT_PART[$id.start,$id.text] VIRTUAL_WHITESPACE[string] )
                {
                    {
                        CommonTree root_1 = (CommonTree) adaptor.nil();
                        root_1 = (CommonTree) adaptor.becomeRoot((CommonTree) adaptor.create(VIRTUAL_IDENT_PART, "VIRTUAL_IDENT_PART"), root_1);
                        adaptor.addChild(root_1,
                                (CommonTree) adaptor.create(VIRTUAL_IDENT_PART, id != null ? id.start : null, id != null ? input.toString(id.start, id.stop) : null));
                        // Keeps in the tree the whitespace that followed this part. Example: for
                        // parts net and price separated by one hidden Space, the part for net gets
                        // VIRTUAL_WHITESPACE[" "], while a part followed by whitespace and then
                        // '(' gets "".
                        adaptor.addChild(root_1, (CommonTree) adaptor.create(VIRTUAL_WHITESPACE, string));
                        adaptor.addChild(root_0, root_1);
                    }

                }

                retval.tree = root_0;
            }
                break;

            }
            // The stop token is the single token that identifierText consumed.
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

    // identifierText : ( EscapeIdentifierSequence
    // | NormalChar | Space | PLUS | Identifier |
    // MINUS | MULTIPLY | DIVIDE | ASSIGN | LCURLY |
    // RCURLY | COLON | COMMA | numLiteral |
    // BooleanLiteral | NULL | identifierTextExt );
    public final ExpressionParser.identifierText_return identifierText() throws RecognitionException {
        ExpressionParser.identifierText_return retval = new ExpressionParser.identifierText_return();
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
        ExpressionParser.numLiteral_return numLiteral36 = null;

        ExpressionParser.identifierTextExt_return identifierTextExt39 = null;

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
            // Every case consumes exactly one token. DOUBLEQ, the parentheses, SEMI_COLON and the
            // date, char and string literal types are not accepted as name text, so they cannot
            // appear unescaped inside a quoted name.
            int alt10 = 17;
            // LA(1) skips hidden tokens, so only tokens on the default channel are ever matched as
            // name text.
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
                // A Space reaches here only when it is on the default channel. Hidden Space tokens
                // are gathered as whitespace by buildSkipOffTokenChannels instead.
                alt10 = 3;
            }
                break;
            case PLUS: {
                alt10 = 4;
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
            case ASSIGN: {
                alt10 = 9;
            }
                break;
            case LCURLY: {
                alt10 = 10;
            }
                break;
            case RCURLY: {
                alt10 = 11;
            }
                break;
            case COLON: {
                alt10 = 12;
            }
                break;
            case COMMA: {
                alt10 = 13;
            }
                break;
            case DecimalLiteral:
            // A DecimalLiteral or FloatTypeLiteral inside quotes is taken as name text here, not
            // as a number operand. It goes through numLiteral, which consumes that one token.
            case FloatTypeLiteral: {
                alt10 = 14;
            }
                break;
            case BooleanLiteral: {
                alt10 = 15;
            }
                break;
            case NULL: {
                alt10 = 16;
            }
                break;
            case SINGLEQ: {
                // SINGLEQ is handed on to identifierTextExt.
                alt10 = 17;
            }
                break;
            default:
                // Any token outside these cases raises NoViableAltException with decision 10,
                // which the catch below records.
                NoViableAltException nvae = new NoViableAltException("", 10, 0, input);

                throw nvae;
            }

            switch (alt10) {
            case 1:
            // EscapeIdentifierSequence
            {
                // Each case builds one leaf under a nil root, which rulePostProcessing unwraps to
                // that leaf.
                root_0 = (CommonTree) adaptor.nil();

                EscapeIdentifierSequence23 = (Token) match(input, EscapeIdentifierSequence, FOLLOW_EscapeIdentifierSequence_in_identifierText364);
                EscapeIdentifierSequence23_tree = (CommonTree) adaptor.create(EscapeIdentifierSequence23);
                adaptor.addChild(root_0, EscapeIdentifierSequence23_tree);

            }
                break;
            case 2:
            // NormalChar
            {
                root_0 = (CommonTree) adaptor.nil();

                NormalChar24 = (Token) match(input, NormalChar, FOLLOW_NormalChar_in_identifierText368);
                NormalChar24_tree = (CommonTree) adaptor.create(NormalChar24);
                adaptor.addChild(root_0, NormalChar24_tree);

            }
                break;
            case 3:
            // Space
            {
                root_0 = (CommonTree) adaptor.nil();

                Space25 = (Token) match(input, Space, FOLLOW_Space_in_identifierText372);
                Space25_tree = (CommonTree) adaptor.create(Space25);
                adaptor.addChild(root_0, Space25_tree);

            }
                break;
            case 4:
            // PLUS
            {
                root_0 = (CommonTree) adaptor.nil();

                PLUS26 = (Token) match(input, PLUS, FOLLOW_PLUS_in_identifierText378);
                PLUS26_tree = (CommonTree) adaptor.create(PLUS26);
                adaptor.addChild(root_0, PLUS26_tree);

            }
                break;
            case 5:
            // Identifier
            {
                root_0 = (CommonTree) adaptor.nil();

                Identifier27 = (Token) match(input, Identifier, FOLLOW_Identifier_in_identifierText383);
                Identifier27_tree = (CommonTree) adaptor.create(Identifier27);
                adaptor.addChild(root_0, Identifier27_tree);

            }
                break;
            case 6:
            // MINUS
            {
                root_0 = (CommonTree) adaptor.nil();

                MINUS28 = (Token) match(input, MINUS, FOLLOW_MINUS_in_identifierText388);
                MINUS28_tree = (CommonTree) adaptor.create(MINUS28);
                adaptor.addChild(root_0, MINUS28_tree);

            }
                break;
            case 7:
            // MULTIPLY
            {
                root_0 = (CommonTree) adaptor.nil();

                MULTIPLY29 = (Token) match(input, MULTIPLY, FOLLOW_MULTIPLY_in_identifierText393);
                MULTIPLY29_tree = (CommonTree) adaptor.create(MULTIPLY29);
                adaptor.addChild(root_0, MULTIPLY29_tree);

            }
                break;
            case 8:
            // DIVIDE
            {
                root_0 = (CommonTree) adaptor.nil();

                DIVIDE30 = (Token) match(input, DIVIDE, FOLLOW_DIVIDE_in_identifierText398);
                DIVIDE30_tree = (CommonTree) adaptor.create(DIVIDE30);
                adaptor.addChild(root_0, DIVIDE30_tree);

            }
                break;
            case 9:
            // ASSIGN
            {
                root_0 = (CommonTree) adaptor.nil();

                ASSIGN31 = (Token) match(input, ASSIGN, FOLLOW_ASSIGN_in_identifierText403);
                ASSIGN31_tree = (CommonTree) adaptor.create(ASSIGN31);
                adaptor.addChild(root_0, ASSIGN31_tree);

            }
                break;
            case 10:
            // LCURLY
            {
                root_0 = (CommonTree) adaptor.nil();

                LCURLY32 = (Token) match(input, LCURLY, FOLLOW_LCURLY_in_identifierText408);
                LCURLY32_tree = (CommonTree) adaptor.create(LCURLY32);
                adaptor.addChild(root_0, LCURLY32_tree);

            }
                break;
            case 11:
            // RCURLY
            {
                root_0 = (CommonTree) adaptor.nil();

                RCURLY33 = (Token) match(input, RCURLY, FOLLOW_RCURLY_in_identifierText413);
                RCURLY33_tree = (CommonTree) adaptor.create(RCURLY33);
                adaptor.addChild(root_0, RCURLY33_tree);

            }
                break;
            case 12:
            // COLON
            {
                root_0 = (CommonTree) adaptor.nil();

                COLON34 = (Token) match(input, COLON, FOLLOW_COLON_in_identifierText418);
                COLON34_tree = (CommonTree) adaptor.create(COLON34);
                adaptor.addChild(root_0, COLON34_tree);

            }
                break;
            case 13:
            // COMMA
            {
                root_0 = (CommonTree) adaptor.nil();

                COMMA35 = (Token) match(input, COMMA, FOLLOW_COMMA_in_identifierText423);
                COMMA35_tree = (CommonTree) adaptor.create(COMMA35);
                adaptor.addChild(root_0, COMMA35_tree);

            }
                break;
            case 14:
            // numLiteral
            {
                root_0 = (CommonTree) adaptor.nil();

                pushFollow(FOLLOW_numLiteral_in_identifierText428);
                // numLiteral clears errorRecovery on success itself, as match does in the other
                // cases.
                numLiteral36 = numLiteral();
                state._fsp--;

                adaptor.addChild(root_0, numLiteral36.getTree());

            }
                break;
            case 15:
            // BooleanLiteral
            {
                root_0 = (CommonTree) adaptor.nil();

                BooleanLiteral37 = (Token) match(input, BooleanLiteral, FOLLOW_BooleanLiteral_in_identifierText433);
                BooleanLiteral37_tree = (CommonTree) adaptor.create(BooleanLiteral37);
                adaptor.addChild(root_0, BooleanLiteral37_tree);

            }
                break;
            case 16:
            // NULL
            {
                root_0 = (CommonTree) adaptor.nil();

                NULL38 = (Token) match(input, NULL, FOLLOW_NULL_in_identifierText438);
                NULL38_tree = (CommonTree) adaptor.create(NULL38);
                adaptor.addChild(root_0, NULL38_tree);

            }
                break;
            case 17:
            // identifierTextExt
            {
                root_0 = (CommonTree) adaptor.nil();

                pushFollow(FOLLOW_identifierTextExt_in_identifierText443);
                identifierTextExt39 = identifierTextExt();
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

    public static class identifierTextExt_return extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    // identifierTextExt : SINGLEQ;
    public final ExpressionParser.identifierTextExt_return identifierTextExt() throws RecognitionException {
        ExpressionParser.identifierTextExt_return retval = new ExpressionParser.identifierTextExt_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token SINGLEQ40 = null;

        CommonTree SINGLEQ40_tree = null;

        try {
            {
                root_0 = (CommonTree) adaptor.nil();

                // A single quote inside a quoted name is kept as an ordinary text token.
                SINGLEQ40 = (Token) match(input, SINGLEQ, FOLLOW_SINGLEQ_in_identifierTextExt460);
                // The node keeps the SINGLEQ token's type and text.
                SINGLEQ40_tree = (CommonTree) adaptor.create(SINGLEQ40);
                adaptor.addChild(root_0, SINGLEQ40_tree);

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
    public final ExpressionParser.arguments_return arguments() throws RecognitionException {
        ExpressionParser.arguments_return retval = new ExpressionParser.arguments_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token OPEN_PAREN41 = null;
        Token CLOSE_PAREN43 = null;
        ExpressionParser.parameters_return parameters42 = null;

        try {
            {
                root_0 = (CommonTree) adaptor.nil();

                // Both parentheses are matched but never added to the tree. The subtree of this
                // part is only the VIRTUAL_PARAM nodes built by parameters.
                OPEN_PAREN41 = (Token) match(input, OPEN_PAREN, FOLLOW_OPEN_PAREN_in_arguments482);

                // parameters needs at least one argument, so an empty list () inside a quoted name
                // fails further down, in atom.
                pushFollow(FOLLOW_parameters_in_arguments485);
                parameters42 = parameters();
                state._fsp--;

                // With two or more arguments, parameters returns a nil list, and addChild splices
                // its VIRTUAL_PARAM children in here. This rule's nil root then keeps them as
                // siblings for identifierParts to splice in turn.
                adaptor.addChild(root_0, parameters42.getTree());
                // The parameter loop ends on any token other than COMMA, so for (1 2) the error is
                // recorded here, at the 2.
                CLOSE_PAREN43 = (Token) match(input, CLOSE_PAREN, FOLLOW_CLOSE_PAREN_in_arguments492);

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
    public final ExpressionParser.parameters_return parameters() throws RecognitionException {
        ExpressionParser.parameters_return retval = new ExpressionParser.parameters_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token COMMA45 = null;
        ExpressionParser.argument_return argument44 = null;

        ExpressionParser.argument_return argument46 = null;

        try {
            {
                root_0 = (CommonTree) adaptor.nil();

                // At least one argument is required, because argument always starts with an
                // expression, so "()" fails here.
                pushFollow(FOLLOW_argument_in_parameters513);
                argument44 = argument();
                state._fsp--;

                // Each argument is a VIRTUAL_PARAM subtree, added under the nil root in source
                // order.
                adaptor.addChild(root_0, argument44.getTree());
                // ( COMMA argument )*
                loop11: do {
                    int alt11 = 2;
                    int LA11_0 = input.LA(1);

                    // Only a COMMA continues the list; SEMI_COLON or any other token ends it.
                    if ((LA11_0 == COMMA)) {
                        alt11 = 1;
                    }

                    switch (alt11) {
                    case 1:
                    // COMMA argument
                    {
                        // Commas are consumed as separators and not kept, so "(1, 2)" yields two
                        // sibling VIRTUAL_PARAM nodes.
                        COMMA45 = (Token) match(input, COMMA, FOLLOW_COMMA_in_parameters520);

                        pushFollow(FOLLOW_argument_in_parameters523);
                        argument46 = argument();
                        state._fsp--;

                        // For (1, 2 + 3) the root collects the VIRTUAL_PARAM nodes for 1 and for 2
                        // + 3. With a single argument, rulePostProcessing unwraps the root to that
                        // one node.
                        adaptor.addChild(root_0, argument46.getTree());

                    }
                        break;

                    default:
                        break loop11;
                    }
                } while (true);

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

    // argument : ex= expression ->
    // ^( VIRTUAL_PARAM[$ex.start,$ex.text]
    // $ex ) ;
    public final ExpressionParser.argument_return argument() throws RecognitionException {
        ExpressionParser.argument_return retval = new ExpressionParser.argument_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        ExpressionParser.expression_return ex = null;

        RewriteRuleSubtreeStream stream_expression = new RewriteRuleSubtreeStream(adaptor, "rule expression");
        try {
            {
                pushFollow(FOLLOW_expression_in_argument542);
                // Each argument is a full expression, so it may hold arithmetic, literals, and
                // quoted names with their own argument lists, nesting through this recursion.
                ex = expression();
                state._fsp--;

                stream_expression.add(ex.getTree());

                // AST REWRITE
                // elements: ex
                retval.tree = root_0;
                // stream_ex wraps the expression tree so that the rewrite can place it under the
                // new VIRTUAL_PARAM root.
                RewriteRuleSubtreeStream stream_ex = new RewriteRuleSubtreeStream(adaptor, "rule ex", ex != null ? ex.tree : null);
                RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

                root_0 = (CommonTree) adaptor.nil();
                // -> ^( VIRTUAL_PARAM[$ex.start,$ex.text] $ex )
                {
                    {
                        CommonTree root_1 = (CommonTree) adaptor.nil();
                        // The VIRTUAL_PARAM root carries the source text of the whole argument,
                        // taken from its token span. That span includes tokens on other channels
                        // inside it. Example: for 1 + 2 with the spaces buffered as tokens, the
                        // node is VIRTUAL_PARAM["1 + 2"] over (+ 1 2).
                        root_1 = (CommonTree) adaptor.becomeRoot(
                                (CommonTree) adaptor.create(VIRTUAL_PARAM, ex != null ? ex.start : null, ex != null ? input.toString(ex.start, ex.stop) : null), root_1);
                        // The expression tree becomes the only child of VIRTUAL_PARAM.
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

    // This rule is not implemented and always yields null.
    public final ExpressionParser.expressionList_return expressionList() throws RecognitionException {
        return null;
    }

    public static class literal_return extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public Object getTree() {
            return tree;
        }
    };

    // literal : ( numericUnaryLiteral | BooleanLiteral
    // | NULL );
    public final ExpressionParser.literal_return literal() throws RecognitionException {
        ExpressionParser.literal_return retval = new ExpressionParser.literal_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token BooleanLiteral49 = null;
        Token NULL50 = null;
        ExpressionParser.numericUnaryLiteral_return num = null;

        CommonTree BooleanLiteral49_tree = null;
        CommonTree NULL50_tree = null;

        try {
            int alt14 = 3;
            // These cases are atom's literal set minus the date, char and string literals, which
            // atom matches itself.
            switch (input.LA(1)) {
            case PLUS:
            case MINUS:
            case DecimalLiteral:
            case FloatTypeLiteral: {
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
                // atom enters this rule only on the tokens above, so from there this branch is not
                // reached. Direct callers get decision 14.
                NoViableAltException nvae = new NoViableAltException("", 14, 0, input);

                throw nvae;
            }

            switch (alt14) {
            case 1:
            // num= numericUnaryLiteral
            {
                root_0 = (CommonTree) adaptor.nil();

                pushFollow(FOLLOW_numericUnaryLiteral_in_literal610);
                num = numericUnaryLiteral();
                state._fsp--;

                // The numeric tree is either a number leaf or ^(VIRTUAL_NEG number).
                adaptor.addChild(root_0, num.getTree());

            }
                break;
            case 2:
            // BooleanLiteral
            {
                root_0 = (CommonTree) adaptor.nil();

                BooleanLiteral49 = (Token) match(input, BooleanLiteral, FOLLOW_BooleanLiteral_in_literal615);
                BooleanLiteral49_tree = (CommonTree) adaptor.create(BooleanLiteral49);
                // BooleanLiteral becomes a leaf with the token's own text; its value is not
                // checked here.
                adaptor.addChild(root_0, BooleanLiteral49_tree);

            }
                break;
            case 3:
            // NULL
            {
                root_0 = (CommonTree) adaptor.nil();

                NULL50 = (Token) match(input, NULL, FOLLOW_NULL_in_literal620);
                NULL50_tree = (CommonTree) adaptor.create(NULL50);
                // NULL becomes a leaf node of type NULL.
                adaptor.addChild(root_0, NULL50_tree);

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
    public final ExpressionParser.numLiteral_return numLiteral() throws RecognitionException {
        ExpressionParser.numLiteral_return retval = new ExpressionParser.numLiteral_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token set51 = null;

        try {
            {
                root_0 = (CommonTree) adaptor.nil();

                // Captured before consume, so the node is built from the literal token itself and
                // not from the token after it.
                set51 = input.LT(1);
                // Both literal kinds are accepted as a set and consumed directly. errorRecovery is
                // cleared by hand, as match() does on success, so that the next error is reported
                // again.
                if ((input.LA(1) == DecimalLiteral) || (input.LA(1) == FloatTypeLiteral)) {
                    input.consume();
                    // The node keeps the token's own type, so later code can tell DecimalLiteral
                    // from FloatTypeLiteral by node type.
                    adaptor.addChild(root_0, (CommonTree) adaptor.create(set51));
                    state.errorRecovery = false;
                } else {
                    // The exception is created with a null set, so it carries no expected-token
                    // set.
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

    // numericUnaryLiteral : ( PLUS numLiteral | MINUS
    // numLiteral -> ^( VIRTUAL_NEG numLiteral ) |
    // numLiteral );
    public final ExpressionParser.numericUnaryLiteral_return numericUnaryLiteral() throws RecognitionException {
        ExpressionParser.numericUnaryLiteral_return retval = new ExpressionParser.numericUnaryLiteral_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token MINUS54 = null;
        ExpressionParser.numLiteral_return numLiteral53 = null;

        ExpressionParser.numLiteral_return numLiteral55 = null;

        ExpressionParser.numLiteral_return numLiteral56 = null;

        RewriteRuleTokenStream stream_MINUS = new RewriteRuleTokenStream(adaptor, "token MINUS");
        RewriteRuleSubtreeStream stream_numLiteral = new RewriteRuleSubtreeStream(adaptor, "rule numLiteral");
        try {
            int alt15 = 3;
            // Signs reach here only at the start of an operand. In 1 -2 the MINUS follows an
            // operand, so additiveExpression takes it as subtraction and the result is (- 1 2).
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
                // Direct callers with any other token get decision 15; callers reaching this rule
                // through literal arrive only on these tokens.
                NoViableAltException nvae = new NoViableAltException("", 15, 0, input);

                throw nvae;
            }

            switch (alt15) {
            case 1:
            // PLUS numLiteral
            {
                root_0 = (CommonTree) adaptor.nil();

                // The PLUS token is matched but left out of the tree, so "+5" and "5" give the
                // same tree.
                Token token = (Token) match(input, PLUS, FOLLOW_PLUS_in_numericUnaryLiteral648);

                // numLiteral raises and records the error itself when the token after the sign is
                // not a number, so this rule still returns normally with numLiteral's error node.
                pushFollow(FOLLOW_numLiteral_in_numericUnaryLiteral651);
                numLiteral53 = numLiteral();
                state._fsp--;

                // Only the number subtree is added, under a nil root that rulePostProcessing
                // unwraps.
                adaptor.addChild(root_0, numLiteral53.getTree());

            }
                break;
            case 2:
            // MINUS numLiteral
            {
                MINUS54 = (Token) match(input, MINUS, FOLLOW_MINUS_in_numericUnaryLiteral656);
                stream_MINUS.add(MINUS54);

                pushFollow(FOLLOW_numLiteral_in_numericUnaryLiteral658);
                // Only one numLiteral may follow, so a double sign such as --2 fails here, because
                // the second MINUS is not a number.
                numLiteral55 = numLiteral();
                state._fsp--;

                stream_numLiteral.add(numLiteral55.getTree());

                // AST REWRITE
                // elements: numLiteral
                retval.tree = root_0;
                RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.tree : null);

                root_0 = (CommonTree) adaptor.nil();
                // -> ^( VIRTUAL_NEG numLiteral )
                {
                    {
                        CommonTree root_1 = (CommonTree) adaptor.nil();
                        // "-3" becomes ^(VIRTUAL_NEG 3). The MINUS token itself is not kept.
                        root_1 = (CommonTree) adaptor.becomeRoot((CommonTree) adaptor.create(VIRTUAL_NEG, "VIRTUAL_NEG"), root_1);
                        // nextTree gives the number node collected above as the only child of
                        // VIRTUAL_NEG.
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
                numLiteral56 = numLiteral();
                state._fsp--;

                adaptor.addChild(root_0, numLiteral56.getTree());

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

    /**
     * The predictor for identifierName's choice between its two alternatives.
     */
    protected DFA9 dfa9 = new DFA9(this);

    /**
     * Packed tables for decision 9, unpacked by DFA when the class loads. They depend on the token
     * numbering and on each other, and must change together.
     */
    static final String DFA9_eotS = "\024\uffff";
    /**
     * These strings are read only through the unpack calls below.
     */
    static final String DFA9_eofS = "\024\uffff";
    static final String DFA9_minS = "\001\015\021\000\002\uffff";
    static final String DFA9_maxS = "\001)\021\000\002\uffff";
    static final String DFA9_acceptS = "\022\uffff\001\001\001\002";
    static final String DFA9_specialS = "\001\uffff\001\011\001\005\001\007\001\001\001\003\001\r\001\020\001\n\001\013\001\004\001\006\001\000\001\002\001\016\001\017\001\b\001\f\002\uffff}>";
    static final String[] DFA9_transitionS = { "\001\n\001\013\001\f\001\uffff\001\r\001\t\001\004\001\006\001\007\001\b\001\uffff\001\021\002\uffff\001\016\001"
            + "\uffff\001\016\001\017\001\020\001\005\005\uffff\001\001\001\003\001\uffff\001\002", "\001\uffff",
            "\001\uffff", "\001\uffff", "\001\uffff", "\001\uffff", "\001\uffff", "\001\uffff", "\001\uffff",
            "\001\uffff", "\001\uffff", "\001\uffff", "\001\uffff", "\001\uffff", "\001\uffff", "\001\uffff",
            "\001\uffff", "", "" };

    /**
     * unpackEncodedString reads the string as pairs of characters, a count and a value, and
     * expands each pair into that many copies of the value.
     */
    static final short[] DFA9_eot = DFA.unpackEncodedString(ExpressionParser.DFA9_eotS);
    static final short[] DFA9_eof = DFA.unpackEncodedString(ExpressionParser.DFA9_eofS);
    /**
     * For each state, min and max give the lowest and highest token type that has a transition. A
     * type outside that range has no move from that state.
     */
    static final char[] DFA9_min = DFA.unpackEncodedStringToUnsignedChars(ExpressionParser.DFA9_minS);
    static final char[] DFA9_max = DFA.unpackEncodedStringToUnsignedChars(ExpressionParser.DFA9_maxS);
    /**
     * accept tells, for each state, whether prediction ends there and with which alternative.
     */
    static final short[] DFA9_accept = DFA.unpackEncodedString(ExpressionParser.DFA9_acceptS);
    /**
     * special lists the states whose move is decided in specialStateTransition instead of by the
     * transition table.
     */
    static final short[] DFA9_special = DFA.unpackEncodedString(ExpressionParser.DFA9_specialS);
    /**
     * Filled by the static block below, one row per state.
     */
    static final short[][] DFA9_transition;

    static {
        // Each packed string is the transition row of one state.
        int numStates = ExpressionParser.DFA9_transitionS.length;
        DFA9_transition = new short[numStates][];
        for (int i = 0; i < numStates; i++) {
            DFA9_transition[i] = DFA.unpackEncodedString(ExpressionParser.DFA9_transitionS[i]);
        }
    }

    /**
     * Follow sets: bit n set means that token type n may follow the element named in the constant.
     * pushFollow and error recovery use them, so they depend on the token numbering.
     */
    public static final BitSet FOLLOW_additiveExpression_in_expression51 = new BitSet(new long[] { 0x0000000000000002L });
    /**
     * Each constant is passed to pushFollow just before the element it names is called, and popped
     * after that call returns. The part after _in_ names the rule that pushes it.
     */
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
    public static final BitSet FOLLOW_DOUBLEQ_in_identifier215 = new BitSet(new long[] { 0x000002C1E9FEE800L });
    public static final BitSet FOLLOW_identifierParts_in_identifier220 = new BitSet(new long[] { 0x0000000000800000L });
    public static final BitSet FOLLOW_DOUBLEQ_in_identifier223 = new BitSet(new long[] { 0x0000000000000002L });
    public static final BitSet FOLLOW_DOUBLEQ_in_identifier243 = new BitSet(new long[] { 0x000002C1E9FEE800L });
    public static final BitSet FOLLOW_identifierParts_in_identifier248 = new BitSet(new long[] { 0x0000000000800000L });
    public static final BitSet FOLLOW_DOUBLEQ_in_identifier251 = new BitSet(new long[] { 0x0000000000000002L });
    public static final BitSet FOLLOW_identifierPart_in_identifierParts282 = new BitSet(new long[] { 0x000002C1E97EE802L });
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
    public static final BitSet FOLLOW_SINGLEQ_in_identifierTextExt460 = new BitSet(new long[] { 0x0000000000000002L });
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

    /**
     * An inner, non-static class, so each instance belongs to one parser. To the runtime DFA it
     * adds only the tables, a description and the channel-dependent state moves.
     */
    class DFA9 extends DFA {

        public DFA9(BaseRecognizer recognizer) {
            // The recognizer link lets predict report a failed prediction through this parser. The
            // resulting NoViableAltException leaves predict and is caught in identifierName.
            this.recognizer = recognizer;
            // Identifies this decision in NoViableAltException reports.
            decisionNumber = 9;
            // The tables are shared static arrays, so one unpacked copy serves all parser
            // instances.
            eot = ExpressionParser.DFA9_eot;
            eof = ExpressionParser.DFA9_eof;
            min = ExpressionParser.DFA9_min;
            max = ExpressionParser.DFA9_max;
            accept = ExpressionParser.DFA9_accept;
            special = ExpressionParser.DFA9_special;
            transition = ExpressionParser.DFA9_transition;
        }

        @Override
        public String getDescription() {
            // Used as the message text when prediction for this decision fails.
            return "140:1: identifierName : (id= identifierText -> ^( VIRTUAL_IDENT_PART VIRTUAL_IDENT_PART[$id.start,$id.text] ) | {...}?id= identifierText -> ^( VIRTUAL_IDENT_PART VIRTUAL_IDENT_PART[$id.start,$id.text] VIRTUAL_WHITESPACE[string] ) );";
        }

        @Override
        public int specialStateTransition(int s, IntStream _input) throws NoViableAltException {
            // DFA passes an IntStream, but the channel test needs TokenStream.get.
            TokenStream input = (TokenStream) _input;
            // The incoming state number is kept in _s because s is overwritten before the failure
            // exception is built.
            int _s = s;
            // States 0 to 16 all run the same test, and each one always ends with s at 18 or 19
            // and returns. Only a state number without a case reaches the exception at the end.
            switch (s) {
            case 0:
                int LA9_12 = input.LA(1);

                // This is the position prediction has reached; seek below restores it after the
                // test.
                int index9_12 = input.index();
                // rewind() goes back to the marker that DFA.predict set when prediction began. The
                // channel test below therefore reads the token after the first token of
                // identifierText, not the token the DFA has reached. seek() then restores the
                // lookahead position, because prediction carries on from there after this method
                // returns.
                input.rewind();
                // -1 marks that no target has been chosen yet; the test below replaces it.
                s = -1;
                // The two target states split on the same condition as the predicate in
                // identifierName's second alternative: whether the raw token after it is on
                // channel 99 or not. The two tests cover every channel, so s never stays -1 in
                // this case.
                if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
                    s = 18;
                } else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL) {
                    s = 19;
                }

                input.seek(index9_12);
                if (s >= 0) {
                    return s;
                }
                break;
            case 1:
                int LA9_4 = input.LA(1);

                int index9_4 = input.index();
                input.rewind();
                s = -1;
                // State 18 goes with the condition of identifierName's first alternative, and
                // state 19 goes with its predicate.
                if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
                    s = 18;
                } else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL) {
                    s = 19;
                }

                // seek must come after the test, because the test reads positions relative to the
                // rewound stream.
                input.seek(index9_4);
                if (s >= 0) {
                    return s;
                }
                break;
            case 2:
                int LA9_13 = input.LA(1);

                int index9_13 = input.index();
                input.rewind();
                s = -1;
                if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
                    s = 18;
                } else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL) {
                    s = 19;
                }

                input.seek(index9_13);
                if (s >= 0) {
                    return s;
                }
                break;
            case 3:
                int LA9_5 = input.LA(1);

                int index9_5 = input.index();
                input.rewind();
                s = -1;
                if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
                    s = 18;
                } else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL) {
                    s = 19;
                }

                input.seek(index9_5);
                if (s >= 0) {
                    return s;
                }
                break;
            case 4:
                int LA9_10 = input.LA(1);

                int index9_10 = input.index();
                input.rewind();
                s = -1;
                if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
                    s = 18;
                } else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL) {
                    s = 19;
                }

                input.seek(index9_10);
                if (s >= 0) {
                    return s;
                }
                break;
            case 5:
                int LA9_2 = input.LA(1);

                int index9_2 = input.index();
                input.rewind();
                s = -1;
                if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
                    s = 18;
                } else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL) {
                    s = 19;
                }

                input.seek(index9_2);
                if (s >= 0) {
                    return s;
                }
                break;
            case 6:
                int LA9_11 = input.LA(1);

                int index9_11 = input.index();
                input.rewind();
                s = -1;
                // HIDDEN_CHANNEL is 99 in the runtime. A token on some other non-default channel
                // counts as not hidden here and sends prediction to state 18.
                if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
                    s = 18;
                } else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL) {
                    s = 19;
                }

                input.seek(index9_11);
                if (s >= 0) {
                    return s;
                }
                break;
            case 7:
                int LA9_3 = input.LA(1);

                int index9_3 = input.index();
                input.rewind();
                s = -1;
                if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
                    s = 18;
                } else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL) {
                    s = 19;
                }

                input.seek(index9_3);
                if (s >= 0) {
                    return s;
                }
                break;
            case 8:
                int LA9_16 = input.LA(1);

                int index9_16 = input.index();
                input.rewind();
                s = -1;
                if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
                    s = 18;
                } else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL) {
                    s = 19;
                }

                input.seek(index9_16);
                if (s >= 0) {
                    return s;
                }
                break;
            case 9:
                int LA9_1 = input.LA(1);

                int index9_1 = input.index();
                input.rewind();
                s = -1;
                // A Space lexed onto the default channel after the part therefore leads to state
                // 18, and no whitespace node is kept for that part.
                if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
                    s = 18;
                } else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL) {
                    s = 19;
                }

                input.seek(index9_1);
                if (s >= 0) {
                    return s;
                }
                break;
            case 10:
                int LA9_8 = input.LA(1);

                int index9_8 = input.index();
                input.rewind();
                s = -1;
                if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
                    s = 18;
                } else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL) {
                    s = 19;
                }

                input.seek(index9_8);
                if (s >= 0) {
                    return s;
                }
                break;
            case 11:
                int LA9_9 = input.LA(1);

                int index9_9 = input.index();
                input.rewind();
                s = -1;
                if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
                    s = 18;
                } else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL) {
                    s = 19;
                }

                input.seek(index9_9);
                if (s >= 0) {
                    return s;
                }
                break;
            case 12:
                int LA9_17 = input.LA(1);

                int index9_17 = input.index();
                input.rewind();
                s = -1;
                // When the part is followed directly by the closing DOUBLEQ, which the parser
                // matches and which is therefore on the default channel, the test chooses state
                // 18.
                if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
                    s = 18;
                } else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL) {
                    s = 19;
                }

                input.seek(index9_17);
                if (s >= 0) {
                    return s;
                }
                break;
            case 13:
                int LA9_6 = input.LA(1);

                int index9_6 = input.index();
                input.rewind();
                s = -1;
                if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
                    s = 18;
                } else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL) {
                    s = 19;
                }

                input.seek(index9_6);
                if (s >= 0) {
                    return s;
                }
                break;
            case 14:
                int LA9_14 = input.LA(1);

                int index9_14 = input.index();
                input.rewind();
                s = -1;
                if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
                    s = 18;
                } else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL) {
                    s = 19;
                }

                input.seek(index9_14);
                if (s >= 0) {
                    return s;
                }
                break;
            case 15:
                int LA9_15 = input.LA(1);

                int index9_15 = input.index();
                input.rewind();
                s = -1;
                // Only the one raw token directly after the part is tested, so whitespace further
                // along does not change the choice.
                if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
                    s = 18;
                } else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL) {
                    s = 19;
                }

                input.seek(index9_15);
                if (s >= 0) {
                    return s;
                }
                break;
            case 16:
                int LA9_7 = input.LA(1);

                int index9_7 = input.index();
                input.rewind();
                s = -1;
                if (input.get(input.index() + 1).getChannel() != Token.HIDDEN_CHANNEL) {
                    s = 18;
                } else if (input.get(input.index() + 1).getChannel() == Token.HIDDEN_CHANNEL) {
                    s = 19;
                }

                input.seek(index9_7);
                if (s >= 0) {
                    return s;
                }
                break;
            }
            // This is reached only for a state number that has no case above. getDescription
            // supplies the rule text for the message, and error() is called as a hook before the
            // throw.
            NoViableAltException nvae = new NoViableAltException(this.getDescription(), 9, _s, input);
            this.error(nvae);
            // The exception carries decision 9 and the original state number. It leaves predict
            // and is caught and recorded in identifierName.
            throw nvae;
        }
    }

}
