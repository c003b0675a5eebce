/*
 * Turns an operator tree for a rule condition into a list of ConditionDescr objects by walking the
 * tree node by node. walk starts the descent; conditions recurses through OR, AND and parenthesis
 * nodes and hands each leaf comparison to simpleFact. simpleFact reads the operand expressions
 * through a helper walker, and the DescriptorFactory builds the results. Both walkers read one
 * shared node stream and RecognizerSharedState, so they must be used together and in the order the
 * tree is read. The position in the stream and the follow-set stack are the state they share.
 */
package com.sap.brms.rom.grammar.treewalker;

import com.sap.brms.rom.parser.descr.ArgumentDescr;
import com.sap.brms.rom.parser.descr.ConditionDescr;
import com.sap.brms.rom.parser.descr.DescriptorFactory;
import com.sap.brms.rom.parser.descr.ExpressionDescr;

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

/**
 * Walks a tree one node at a time, using one node of lookahead (input.LA(1)) to choose a branch. A
 * subtree is read as the parent node, then Token.DOWN, then its children, then Token.UP.
 */
public class ConditionValueTreeWalker extends TreeParser {
    /**
     * Display names indexed by token type, so tokenNames[42] is "VIRTUAL_PAREN_COND", which
     * matches the constant VIRTUAL_PAREN_COND = 42. Types 62 to 79 have no symbolic name, so their
     * number is shown as the name. The first four entries are the runtime's reserved invalid,
     * end-of-rule, DOWN and UP types.
     */
    public static final String[] tokenNames = new String[] { "<invalid>", "<EOR>", "<DOWN>", "<UP>", "VIRTUAL_PAREN_EXP", "VIRTUAL_IDENT", "VIRTUAL_NEG", "VIRTUAL_IDENT_PART",
            "VIRTUAL_PARAM", "VIRTUAL_EXPR_LIST", "VIRTUAL_WHITESPACE", "OPEN_PAREN", "CLOSE_PAREN", "LCURLY", "RCURLY", "COLON", "SEMI_COLON", "COMMA", "ASSIGN", "PLUS", "MINUS",
            "MULTIPLY", "DIVIDE", "DOUBLEQ", "SINGLEQ", "FloatTypeSuffix", "Exponent", "FloatTypeLiteral", "IntegerTypeSuffix", "DecimalLiteral", "BooleanLiteral", "NULL",
            "Identifier", "EscapeSequence", "CharLiteral", "DateLiteral", "StringLiteral", "SpecialChar", "EscapeIdentifierSequence", "Space", "NEWLINE", "NormalChar",
            "VIRTUAL_PAREN_COND", "VIRTUAL_SIMPLE_OP", "VIRTUAL_COMPLEX_OP", "VIRTUAL_SIMPLE_EX", "VIRTUAL_COMPLEX_BTN", "OR", "AND", "AFTER", "BEFORE", "GREATERTHANSYMBOL",
            "LESSTHANSYMBOL", "GREATEREQUALSSYMBOL", "LESSEQUALSSYMBOL", "NOT", "LIKE", "NOTEQUALSSYMBOL", "EQUALSYMBOL", "IN", "BETWEEN", "WHITESPACE", "62", "63", "64", "65", "66",
            "67", "68", "69", "70", "71", "72", "73", "74", "75", "76", "77", "78", "79"
    };

    /**
     * Token type codes that node types in the incoming tree are compared against. Each value must
     * equal the entry's index in tokenNames, and must match the codes used by whatever produced
     * the tree.
     */
    public static final int FloatTypeSuffix = 25;
    public static final int LESSEQUALSSYMBOL = 54;
    public static final int VIRTUAL_IDENT_PART = 7;
    public static final int VIRTUAL_PAREN_EXP = 4;
    public static final int Exponent = 26;
    public static final int NOT = 55;
    public static final int NormalChar = 41;
    public static final int AND = 48;
    public static final int EOF = -1;
    public static final int VIRTUAL_EXPR_LIST = 9;
    public static final int Identifier = 32;
    public static final int SINGLEQ = 24;
    public static final int Space = 39;
    public static final int GREATERTHANSYMBOL = 51;
    public static final int VIRTUAL_PAREN_COND = 42;
    public static final int IN = 59;
    public static final int MULTIPLY = 21;
    public static final int CharLiteral = 34;
    public static final int COMMA = 17;
    public static final int DateLiteral = 35;
    public static final int VIRTUAL_IDENT = 5;
    public static final int SpecialChar = 37;
    public static final int PLUS = 19;
    public static final int CLOSE_PAREN = 12;
    public static final int VIRTUAL_COMPLEX_OP = 44;
    public static final int EQUALSYMBOL = 58;
    public static final int VIRTUAL_WHITESPACE = 10;
    public static final int DIVIDE = 22;
    public static final int LIKE = 56;
    public static final int VIRTUAL_COMPLEX_BTN = 46;
    public static final int VIRTUAL_SIMPLE_EX = 45;
    public static final int VIRTUAL_PARAM = 8;
    public static final int FloatTypeLiteral = 27;
    public static final int IntegerTypeSuffix = 28;
    public static final int LESSTHANSYMBOL = 52;
    public static final int VIRTUAL_NEG = 6;
    public static final int NULL = 31;
    public static final int WHITESPACE = 61;
    public static final int OPEN_PAREN = 11;
    public static final int LCURLY = 13;
    public static final int BEFORE = 50;
    public static final int SEMI_COLON = 16;
    public static final int MINUS = 20;
    public static final int AFTER = 49;
    public static final int DecimalLiteral = 29;
    public static final int StringLiteral = 36;
    public static final int COLON = 15;
    public static final int EscapeIdentifierSequence = 38;
    public static final int NEWLINE = 40;
    public static final int VIRTUAL_SIMPLE_OP = 43;
    public static final int GREATEREQUALSSYMBOL = 53;
    public static final int RCURLY = 14;
    public static final int OR = 47;
    public static final int ASSIGN = 18;
    public static final int NOTEQUALSSYMBOL = 57;
    public static final int EscapeSequence = 33;
    public static final int DOUBLEQ = 23;
    public static final int BETWEEN = 60;
    public static final int BooleanLiteral = 30;

    // delegates
    public ConditionValueTreeWalker_ExpressionTreeWalker gExpressionTreeWalker;

    /**
     * Starts with a new RecognizerSharedState, so nothing carries over from an earlier parse.
     */
    public ConditionValueTreeWalker(TreeNodeStream input) {
        this(input, new RecognizerSharedState());
    }

    /**
     * The delegate gets the same stream and state, plus this walker as its owner. Its reads
     * therefore move the same position and use the same follow stack and error flags as this
     * walker's reads.
     */
    public ConditionValueTreeWalker(TreeNodeStream input, RecognizerSharedState state) {
        super(input, state);
        gExpressionTreeWalker = new ConditionValueTreeWalker_ExpressionTreeWalker(input, state, this);
    }

    @Override
    public String[] getTokenNames() {
        return ConditionValueTreeWalker.tokenNames;
    }

    @Override
    public String getGrammarFileName() {
        // Error reports use this name to identify the grammar.
        return "C:\\HANA\\Parser\\com.sap.ndb.studio.rules.parser\\src\\com\\sap\\brms\\rom\\grammar\\treewalker\\ConditionValueTreeWalker.g";
    }

    /**
     * One factory per walker instance, used by every rule invocation on this walker.
     */
    DescriptorFactory factory = new DescriptorFactory();

    // $ANTLR start "walk"
    public final List<ConditionDescr> walk() throws RecognitionException {
        // Entry rule. pushFollow saves the follow set for error recovery and state._fsp-- pops it
        // after the call; these must stay paired or the stack drifts. If a RecognitionException
        // escapes, it is reported, the stream is resynchronised and null is returned, since
        // condDescrList is still unset.
        List<ConditionDescr> condDescrList = null;
        List<ConditionDescr> cond = null;
        List<ConditionDescr> descrList = null;
        try {
            pushFollow(FOLLOW_conditions_in_walk83);
            cond = conditions();
            state._fsp--;

            descrList = cond;
            condDescrList = descrList;
        } catch (final RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        return condDescrList;
    }

    // $ANTLR end "walk"

    // $ANTLR start "conditions"
    public final List<ConditionDescr> conditions() throws RecognitionException {
        // Returns the condition list for the subtree at the current node, recursing once per OR,
        // AND or parenthesis level. For OR(AND(a, b), c), it builds createAndFact([a], [b]), then
        // passes that and [c] to createOrFact.
        List<ConditionDescr> condDescrList = null;
        List<ConditionDescr> fact1 = null;
        List<ConditionDescr> fact2 = null;
        List<ConditionDescr> pFact = null;
        ConditionDescr fact = null;
        List<ConditionDescr> descrList = null;
        try {
            int alt1 = 4;
            // The node type alone picks the alternative: OR is 1, AND is 2, a parenthesised
            // condition is 3, and any of the four leaf node types is 4. Any other type throws
            // NoViableAltException, which the catch below handles, so this rule then returns null.
            // The initial value 4 is always overwritten or never used.
            switch (input.LA(1)) {
            case VIRTUAL_PAREN_COND: {
                alt1 = 3;
            }
                break;
            case VIRTUAL_SIMPLE_EX:
            case VIRTUAL_SIMPLE_OP:
            case VIRTUAL_COMPLEX_OP:
            case VIRTUAL_COMPLEX_BTN: {
                alt1 = 4;
            }
                break;
            case OR: {
                alt1 = 1;
            }
                break;
            case AND: {
                alt1 = 2;
            }
                break;
            default:
                NoViableAltException nvae = new NoViableAltException("", 1, 0, input);
                throw nvae;
            }
            switch (alt1) {
            case 1:
            {
                match(input, OR, FOLLOW_OR_in_conditions116);
                // Both operands must be children of the OR node. DOWN is matched before them and
                // UP after them, so the second conditions() call reads the second child, not a
                // sibling of OR.
                match(input, Token.DOWN, null);
                pushFollow(FOLLOW_conditions_in_conditions120);
                fact1 = conditions();
                state._fsp--;

                pushFollow(FOLLOW_conditions_in_conditions124);
                fact2 = conditions();
                state._fsp--;

                match(input, Token.UP, null);

                // The left list comes from the first child and the right list from the second, in
                // tree order.
                descrList = factory.createOrFact(fact1, fact2);
            }
                break;
            case 2:
            {
                match(input, AND, FOLLOW_AND_in_conditions134);
                match(input, Token.DOWN, null);
                pushFollow(FOLLOW_conditions_in_conditions138);
                fact1 = conditions();
                state._fsp--;

                pushFollow(FOLLOW_conditions_in_conditions142);
                fact2 = conditions();
                state._fsp--;

                match(input, Token.UP, null);

                descrList = factory.createAndFact(fact1, fact2);
            }
                break;
            case 3:
            {
                // The parenthesis node holds exactly one child condition, which is wrapped by the
                // factory afterwards.
                match(input, VIRTUAL_PAREN_COND, FOLLOW_VIRTUAL_PAREN_COND_in_conditions152);
                match(input, Token.DOWN, null);
                pushFollow(FOLLOW_conditions_in_conditions156);
                pFact = conditions();
                state._fsp--;

                match(input, Token.UP, null);

                descrList = factory.addConditionParantheses(pFact);
            }
                break;
            case 4:
            {
                pushFollow(FOLLOW_simpleFact_in_conditions167);
                fact = simpleFact();
                state._fsp--;

                // A leaf yields a one-element list, so every branch returns a List to its caller,
                // whatever the depth.
                descrList = new LinkedList<ConditionDescr>();
                descrList.add(fact);
            }
                break;

            }

            condDescrList = descrList;
        } catch (final RecognitionException re) {
            // Errors are reported and recovered from here, so a bad subtree gives null to the
            // caller rather than stopping the whole walk.
            reportError(re);
            recover(input, re);
        }
        return condDescrList;
    }

    // $ANTLR end "conditions"

    // $ANTLR start "simpleFact"
    public final ConditionDescr simpleFact() throws RecognitionException {
        // Builds one comparison from a leaf node. The node type decides how many operand
        // expressions follow and where the operator text comes from. createFact takes a left side,
        // a right side and an operator name.
        ConditionDescr condDescr = null;
        CommonTree op = null;
        List<ExpressionDescr> expr1 = null;
        List<ExpressionDescr> expList = null;
        List<ExpressionDescr> expr2 = null;
        ConditionDescr descr = null;
        try {
            int alt2 = 4;
            // There are four leaf shapes: a bare expression, an operator with one expression, an
            // operator with an expression list, and an operator with two expressions. Any other
            // type throws NoViableAltException and leads to a null result.
            switch (input.LA(1)) {
            case VIRTUAL_SIMPLE_EX: {
                alt2 = 1;
            }
                break;
            case VIRTUAL_SIMPLE_OP: {
                alt2 = 2;
            }
                break;
            case VIRTUAL_COMPLEX_OP: {
                alt2 = 3;
            }
                break;
            case VIRTUAL_COMPLEX_BTN: {
                alt2 = 4;
            }
                break;
            default:
                NoViableAltException nvae = new NoViableAltException("", 2, 0, input);
                throw nvae;
            }
            switch (alt2) {
            case 1:
                op = (CommonTree) match(input, VIRTUAL_SIMPLE_EX, FOLLOW_VIRTUAL_SIMPLE_EX_in_simpleFact204);
                match(input, Token.DOWN, null);
                pushFollow(FOLLOW_expr_in_simpleFact208);
                expr1 = expr();
                state._fsp--;

                match(input, Token.UP, null);
                // A bare expression has no operator token, so "Equals" is supplied and the left
                // side is null. Only the right side is given.
                descr = factory.createFact(null, expr1, "Equals");
                break;
            case 2:
                op = (CommonTree) match(input, VIRTUAL_SIMPLE_OP, FOLLOW_VIRTUAL_SIMPLE_OP_in_simpleFact222);
                match(input, Token.DOWN, null);
                pushFollow(FOLLOW_expr_in_simpleFact226);
                expr1 = expr();
                state._fsp--;

                match(input, Token.UP, null);
                // The operator name is the matched node's own text. The null check keeps a missing
                // node from causing a NullPointerException.
                descr = factory.createFact(null, expr1, (op != null ? op.getText() : null));
                break;
            case 3:
                op = (CommonTree) match(input, VIRTUAL_COMPLEX_OP, FOLLOW_VIRTUAL_COMPLEX_OP_in_simpleFact238);
                match(input, Token.DOWN, null);
                pushFollow(FOLLOW_exprList_in_simpleFact242);
                // exprList reads the list of values under this node; the list is passed as the
                // right side.
                expList = exprList();
                state._fsp--;

                match(input, Token.UP, null);
                descr = factory.createFact(null, expList, (op != null ? op.getText() : null));
                break;
            case 4:
                // This is the only shape with a left side: the first expression becomes the left
                // argument and the second the right.
                op = (CommonTree) match(input, VIRTUAL_COMPLEX_BTN, FOLLOW_VIRTUAL_COMPLEX_BTN_in_simpleFact255);
                match(input, Token.DOWN, null);
                pushFollow(FOLLOW_expr_in_simpleFact259);
                expr1 = expr();
                state._fsp--;

                // The follow set pushed here differs from the one after the second expression. It
                // lists what may come after the first operand, so recovery can resynchronise
                // before the second operand.
                pushFollow(FOLLOW_expr_in_simpleFact263);
                expr2 = expr();
                state._fsp--;

                match(input, Token.UP, null);
                descr = factory.createFact(expr1, expr2, (op != null ? op.getText() : null));
                break;

            }
            // Stays null if an exception was caught above, because descr is assigned only after
            // every match in the branch succeeds.
            condDescr = descr;
        } catch (final RecognitionException re) {
            reportError(re);
            recover(input, re);
        }

        return condDescr;
    }

    // $ANTLR end "simpleFact"

    // Delegated rules

    public ArgumentDescr identifierPart() throws RecognitionException {
        // Each delegated rule forwards to the helper walker. Because the stream and state are
        // shared, the call consumes nodes from the same position this walker would.
        return gExpressionTreeWalker.identifierPart();
    }

    public void identifierText() throws RecognitionException {
        gExpressionTreeWalker.identifierText();
    }

    public List<ExpressionDescr> expr() throws RecognitionException {
        return gExpressionTreeWalker.expr();
    }

    public ExpressionDescr numLiteral() throws RecognitionException {
        return gExpressionTreeWalker.numLiteral();
    }

    public List<ExpressionDescr> exprEntry() throws RecognitionException {
        return gExpressionTreeWalker.exprEntry();
    }

    public ExpressionDescr identifier() throws RecognitionException {
        return gExpressionTreeWalker.identifier();
    }

    public ArgumentDescr argument() throws RecognitionException {
        return gExpressionTreeWalker.argument();
    }

    public List<ExpressionDescr> exprList() throws RecognitionException {
        return gExpressionTreeWalker.exprList();
    }

    /**
     * Passes the negate flag through unchanged; its meaning is decided by the helper walker.
     */
    public ExpressionDescr numericUnaryLiteral(final boolean negate) throws RecognitionException {
        return gExpressionTreeWalker.numericUnaryLiteral(negate);
    }

    public List<ArgumentDescr> identifierParts() throws RecognitionException {
        return gExpressionTreeWalker.identifierParts();
    }

    public ExpressionDescr literal() throws RecognitionException {
        return gExpressionTreeWalker.literal();
    }

    /**
     * Follow sets for each rule call and token match, used by pushFollow and match during error
     * recovery. Their names give the rule and the point in the grammar they belong to.
     */
    public static final BitSet FOLLOW_conditions_in_walk83 = new BitSet(new long[] { 0x0000000000000002L });
    public static final BitSet FOLLOW_OR_in_conditions116 = new BitSet(new long[] { 0x0000000000000004L });
    public static final BitSet FOLLOW_conditions_in_conditions120 = new BitSet(new long[] { 0x0001FC0000000000L });
    public static final BitSet FOLLOW_conditions_in_conditions124 = new BitSet(new long[] { 0x0000000000000008L });
    public static final BitSet FOLLOW_AND_in_conditions134 = new BitSet(new long[] { 0x0000000000000004L });
    public static final BitSet FOLLOW_conditions_in_conditions138 = new BitSet(new long[] { 0x0001FC0000000000L });
    public static final BitSet FOLLOW_conditions_in_conditions142 = new BitSet(new long[] { 0x0000000000000008L });
    public static final BitSet FOLLOW_VIRTUAL_PAREN_COND_in_conditions152 = new BitSet(new long[] { 0x0000000000000004L });
    public static final BitSet FOLLOW_conditions_in_conditions156 = new BitSet(new long[] { 0x0000000000000008L });
    public static final BitSet FOLLOW_simpleFact_in_conditions167 = new BitSet(new long[] { 0x0000000000000002L });
    public static final BitSet FOLLOW_VIRTUAL_SIMPLE_EX_in_simpleFact204 = new BitSet(new long[] { 0x0000000000000004L });
    public static final BitSet FOLLOW_expr_in_simpleFact208 = new BitSet(new long[] { 0x0000000000000008L });
    public static final BitSet FOLLOW_VIRTUAL_SIMPLE_OP_in_simpleFact222 = new BitSet(new long[] { 0x0000000000000004L });
    public static final BitSet FOLLOW_expr_in_simpleFact226 = new BitSet(new long[] { 0x0000000000000008L });
    public static final BitSet FOLLOW_VIRTUAL_COMPLEX_OP_in_simpleFact238 = new BitSet(new long[] { 0x0000000000000004L });
    public static final BitSet FOLLOW_exprList_in_simpleFact242 = new BitSet(new long[] { 0x0000000000000008L });
    public static final BitSet FOLLOW_VIRTUAL_COMPLEX_BTN_in_simpleFact255 = new BitSet(new long[] { 0x0000000000000004L });
    public static final BitSet FOLLOW_expr_in_simpleFact259 = new BitSet(new long[] { 0x0000001CE8780070L });
    public static final BitSet FOLLOW_expr_in_simpleFact263 = new BitSet(new long[] { 0x0000000000000008L });
}
