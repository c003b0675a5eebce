package com.sap.brms.rom.edit.exim.grammar.ast;

import com.sap.brms.rom.edit.exim.grammar.descr.ParserException;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserExceptionFactory;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.BaseRecognizer;
import org.antlr.runtime.CharStream;
import org.antlr.runtime.DFA;
import org.antlr.runtime.IntStream;
import org.antlr.runtime.Lexer;
import org.antlr.runtime.MismatchedSetException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;

public class ActionLexer extends Lexer {
    public static final int FloatTypeSuffix = 25;
    public static final int EXECUTE = 45;
    public static final int VIRTUAL_IDENT_PART = 7;
    public static final int VIRTUAL_PAREN_EXP = 4;
    public static final int Exponent = 26;
    public static final int NormalChar = 41;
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
    public static final int Tokens = 46;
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

    /** collected errors */
    private List<ParserException> errors = new ArrayList<ParserException>();

    private ParserExceptionFactory errorMessageFactory = new ParserExceptionFactory(null);

    public Action_ExpressionLexer gExpressionLexer;

    private Action_ExpressionLexer getExpressionLexer() {
        return gExpressionLexer;
    }

    /**
     * Returns the list of errors
     */
    public List<ParserException> getErrors() {
        List<ParserException> errorList = new ArrayList<ParserException>();
        errorList.addAll(errors);
        errorList.addAll(getExpressionLexer().getErrors());
        return errorList;
    }

    /**
     * Returns true, if there are errors in the AST, false if not
     */
    public boolean hasErrors() {
        return (!errors.isEmpty()) || getExpressionLexer().hasErrors();
    }

    /**
     * Reports errors
     */
    @SuppressWarnings("unchecked")
    public void reportError(RecognitionException e) {
        errors.add(errorMessageFactory.createParserException(e));
    }
    public ActionLexer() {}

    public ActionLexer(CharStream input) {
        this(input, new RecognizerSharedState());
    }
    public ActionLexer(CharStream input, RecognizerSharedState state) {
        super(input, state); gExpressionLexer = new Action_ExpressionLexer(input, state, this);
    }
    public String getGrammarFileName() { return "C:\\user1\\workspaces\\ANTLR\\ConditionAST\\src\\Action.g"; }

    // $ANTLR start ASSIGN_OPERATION
    public final void mASSIGN_OPERATION() throws RecognitionException {
        try {
        int _type = ASSIGN_OPERATION;
        int _channel = org.antlr.runtime.BaseRecognizer.DEFAULT_TOKEN_CHANNEL;
            // 'A' 'S' 'S' 'I' 'G' 'N' (case-insensitive)
            {
                if (input.LA(1) == 'A' || input.LA(1) == 'a') {
                    input.consume();

                } else {
                    MismatchedSetException mse = new MismatchedSetException(null, input);
                    recover(mse);
                    throw mse;
                }

                if (input.LA(1) == 'S' || input.LA(1) == 's') {
                    input.consume();

                } else {
                    MismatchedSetException mse = new MismatchedSetException(null, input);
                    recover(mse);
                    throw mse;
                }

                if (input.LA(1) == 'S' || input.LA(1) == 's') {
                    input.consume();

                } else {
                    MismatchedSetException mse = new MismatchedSetException(null, input);
                    recover(mse);
                    throw mse;
                }

                if (input.LA(1) == 'I' || input.LA(1) == 'i') {
                    input.consume();

                } else {
                    MismatchedSetException mse = new MismatchedSetException(null, input);
                    recover(mse);
                    throw mse;
                }

                if (input.LA(1) == 'G' || input.LA(1) == 'g') {
                    input.consume();

                } else {
                    MismatchedSetException mse = new MismatchedSetException(null, input);
                    recover(mse);
                    throw mse;
                }

                if (input.LA(1) == 'N' || input.LA(1) == 'n') {
                    input.consume();

                } else {
                    MismatchedSetException mse = new MismatchedSetException(null, input);
                    recover(mse);
                    throw mse;
                }

            }

            state.type = _type;
            state.channel = _channel;
        }
        finally {
        }
    }
    // $ANTLR end ASSIGN_OPERATION
    // $ANTLR start DOUBLE_COLON
    public final void mDOUBLE_COLON() throws RecognitionException {
        try {
        int _type = DOUBLE_COLON;
        int _channel = org.antlr.runtime.BaseRecognizer.DEFAULT_TOKEN_CHANNEL;
            // '::'
            {
                match("::"); 

            }

            state.type = _type;
            state.channel = _channel;
        }
        finally {
        }
    }
    // $ANTLR end DOUBLE_COLON
    // $ANTLR start EXECUTE
    public final void mEXECUTE() throws RecognitionException {
        try {
        int _type = EXECUTE;
        int _channel = org.antlr.runtime.BaseRecognizer.DEFAULT_TOKEN_CHANNEL;
            // 'E' 'X' 'E' 'C' 'U' 'T' 'E' (case-insensitive)
            {
                if (input.LA(1) == 'E' || input.LA(1) == 'e') {
                    input.consume();

                } else {
                    MismatchedSetException mse = new MismatchedSetException(null, input);
                    recover(mse);
                    throw mse;
                }

                if (input.LA(1) == 'X' || input.LA(1) == 'x') {
                    input.consume();

                } else {
                    MismatchedSetException mse = new MismatchedSetException(null, input);
                    recover(mse);
                    throw mse;
                }

                if (input.LA(1) == 'E' || input.LA(1) == 'e') {
                    input.consume();

                } else {
                    MismatchedSetException mse = new MismatchedSetException(null, input);
                    recover(mse);
                    throw mse;
                }

                if (input.LA(1) == 'C' || input.LA(1) == 'c') {
                    input.consume();

                } else {
                    MismatchedSetException mse = new MismatchedSetException(null, input);
                    recover(mse);
                    throw mse;
                }

                if (input.LA(1) == 'U' || input.LA(1) == 'u') {
                    input.consume();

                } else {
                    MismatchedSetException mse = new MismatchedSetException(null, input);
                    recover(mse);
                    throw mse;
                }

                if (input.LA(1) == 'T' || input.LA(1) == 't') {
                    input.consume();

                } else {
                    MismatchedSetException mse = new MismatchedSetException(null, input);
                    recover(mse);
                    throw mse;
                }

                if (input.LA(1) == 'E' || input.LA(1) == 'e') {
                    input.consume();

                } else {
                    MismatchedSetException mse = new MismatchedSetException(null, input);
                    recover(mse);
                    throw mse;
                }

            }

            state.type = _type;
            state.channel = _channel;
        }
        finally {
        }
    }
    // $ANTLR end EXECUTE

    public void mTokens() throws RecognitionException {
        // ( ASSIGN_OPERATION | DOUBLE_COLON | EXECUTE | ExpressionLexer. Tokens )
        int alt1=4;
        alt1 = dfa1.predict(input);
        switch (alt1) {
            case 1 :
                // ASSIGN_OPERATION
                {
                    mASSIGN_OPERATION(); 

                }
                break;
            case 2 :
                // DOUBLE_COLON
                {
                    mDOUBLE_COLON(); 

                }
                break;
            case 3 :
                // EXECUTE
                {
                    mEXECUTE(); 

                }
                break;
            case 4 :
                // ExpressionLexer. Tokens
                {
                    gExpressionLexer.mTokens(); 

                }
                break;
            default:
                break;
        }

    }


    protected DFA1 dfa1 = new DFA1(this);
    static final String DFA1_eotS = "\u0001\uffff\u0003\u0004\u0001\uffff\u0001\u0004\u0001\uffff\u0007\u0004\u0001\u0010\u0001\u0004\u0001\uffff\u0001\u0012\u0001\uffff";
    static final String DFA1_eofS = "\u0013\uffff";
    static final String DFA1_minS = "\u0001\0\u0001S\u0001:\u0001X\u0001\uffff\u0001S\u0001\uffff\u0001E\u0001I\u0001C\u0001G\u0001U\u0001N\u0001T\u0001A\u0001E\u0001\uffff\u0001A\u0001\uffff";
    static final String DFA1_maxS = "\u0001\uffff\u0001s\u0001:\u0001x\u0001\uffff\u0001s\u0001\uffff\u0001e\u0001i\u0001c\u0001g\u0001u\u0001n\u0001t\u0001z\u0001e\u0001\uffff\u0001z\u0001\uffff";
    static final String DFA1_acceptS = "\u0004\uffff\u0001\u0004\u0001\uffff\u0001\u0002\t\uffff\u0001\u0001\u0001\uffff\u0001\u0003";
    static final String DFA1_specialS = "\u0001\0\u0012\uffff}>";
    static final String[] DFA1_transitionS = {
            ":\u0004\u0001\u0002\u0006\u0004\u0001\u0001\u0003\u0004\u0001\u0003\u001b\u0004\u0001\u0001\u0003\u0004\u0001\u0003\uff9a\u0004",
            "\u0001\u0005\u001f\uffff\u0001\u0005",
            "\u0001\u0006",
            "\u0001\u0007\u001f\uffff\u0001\u0007",
            "",
            "\u0001\b\u001f\uffff\u0001\b",
            "",
            "\u0001\t\u001f\uffff\u0001\t",
            "\u0001\n\u001f\uffff\u0001\n",
            "\u0001\u000b\u001f\uffff\u0001\u000b",
            "\u0001\f\u001f\uffff\u0001\f",
            "\u0001\r\u001f\uffff\u0001\r",
            "\u0001\u000e\u001f\uffff\u0001\u000e",
            "\u0001\u000f\u001f\uffff\u0001\u000f",
            "\u001a\u0004\u0006\uffff\u001a\u0004",
            "\u0001\u0011\u001f\uffff\u0001\u0011",
            "",
            "\u001a\u0004\u0006\uffff\u001a\u0004",
            ""
    };

    static final short[] DFA1_eot = DFA.unpackEncodedString(DFA1_eotS);
    static final short[] DFA1_eof = DFA.unpackEncodedString(DFA1_eofS);
    static final char[] DFA1_min = DFA.unpackEncodedStringToUnsignedChars(DFA1_minS);
    static final char[] DFA1_max = DFA.unpackEncodedStringToUnsignedChars(DFA1_maxS);
    static final short[] DFA1_accept = DFA.unpackEncodedString(DFA1_acceptS);
    static final short[] DFA1_special = DFA.unpackEncodedString(DFA1_specialS);
    static final short[][] DFA1_transition;

    static {
        int numStates = DFA1_transitionS.length;
        DFA1_transition = new short[numStates][];
        for (int i=0; i<numStates; i++) {
            DFA1_transition[i] = DFA.unpackEncodedString(DFA1_transitionS[i]);
        }
    }

    class DFA1 extends DFA {

        public DFA1(BaseRecognizer recognizer) {
            this.recognizer = recognizer;
            this.decisionNumber = 1;
            this.eot = DFA1_eot;
            this.eof = DFA1_eof;
            this.min = DFA1_min;
            this.max = DFA1_max;
            this.accept = DFA1_accept;
            this.special = DFA1_special;
            this.transition = DFA1_transition;
        }
        public String getDescription() {
            return "1:1: Tokens : ( ASSIGN_OPERATION | DOUBLE_COLON | EXECUTE | ExpressionLexer. Tokens );";
        }
        public int specialStateTransition(int s, IntStream _input) throws NoViableAltException {
            IntStream input = _input;
            int _s = s;
            switch ( s ) {
                case 0 : 
                    int LA1_0 = input.LA(1);

                    s = -1;
                    if ( (LA1_0=='A'||LA1_0=='a') ) {s = 1;}

                    else if ( (LA1_0==':') ) {s = 2;}

                    else if ( (LA1_0=='E'||LA1_0=='e') ) {s = 3;}

                    else if ( ((LA1_0>='\u0000' && LA1_0<='9')||(LA1_0>=';' && LA1_0<='@')||(LA1_0>='B' && LA1_0<='D')||(LA1_0>='F' && LA1_0<='`')||(LA1_0>='b' && LA1_0<='d')||(LA1_0>='f' && LA1_0<='\uFFFF')) ) {s = 4;}

                    if ( s>=0 ) return s;
                    break;
            }
            NoViableAltException nvae =
                new NoViableAltException(getDescription(), 1, _s, input);
            error(nvae);
            throw nvae;
        }
    }

}
