/*
 * Declares the token type numbers of the condition grammar as int constants, including virtual
 * types and keyword types. mTokens is empty, so this lexer matches no input itself. The error list
 * and ParserExceptionFactory in the user-code block are created with the lexer, but no method of
 * this class adds to or reads them.
 */
package com.sap.brms.rom.grammar.ast;

import com.sap.brms.rom.parser.descr.ParserException;
import com.sap.brms.rom.parser.descr.ParserExceptionFactory;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.Lexer;
import org.antlr.runtime.RecognitionException;

public class ConditionLexer extends Lexer {
    // begin-user-code
    private List <ParserException>errors = new ArrayList<ParserException>();
    /**
     * The null passed to the factory is kept as written.
     */
    private ParserExceptionFactory errorMessageFactory = new ParserExceptionFactory(null);
    // end-user-code
    public static final int EOF=-1;
    /**
     * Types start at 4 because ANTLR 3 reserves 0 to 3 for the invalid type, end-of-rule and the
     * DOWN and UP markers that tree parsers use; any parser or tree walker built for this grammar
     * must use the same numbers.
     */
    public static final int VIRTUAL_PAREN_EXP=4;
    public static final int VIRTUAL_IDENT=5;
    public static final int VIRTUAL_NEG=6;
    public static final int VIRTUAL_IDENT_PART=7;
    public static final int VIRTUAL_PARAM=8;
    public static final int VIRTUAL_EXPR_LIST=9;
    public static final int VIRTUAL_WHITESPACE=10;
    public static final int OPEN_PAREN=11;
    public static final int CLOSE_PAREN=12;
    public static final int LCURLY=13;
    public static final int RCURLY=14;
    public static final int COLON=15;
    public static final int SEMI_COLON=16;
    public static final int COMMA=17;
    public static final int ASSIGN=18;
    public static final int PLUS=19;
    public static final int MINUS=20;
    public static final int MULTIPLY=21;
    public static final int DIVIDE=22;
    public static final int DOUBLEQ=23;
    public static final int SINGLEQ=24;
    public static final int FloatTypeSuffix=25;
    public static final int Exponent=26;
    public static final int FloatTypeLiteral=27;
    public static final int IntegerTypeSuffix=28;
    public static final int DecimalLiteral=29;
    public static final int BooleanLiteral=30;
    public static final int NULL=31;
    public static final int Identifier=32;
    public static final int EscapeSequence=33;
    public static final int CharLiteral=34;
    public static final int DateLiteral=35;
    public static final int StringLiteral=36;
    public static final int SpecialChar=37;
    public static final int EscapeIdentifierSequence=38;
    public static final int Space=39;
    public static final int NEWLINE=40;
    public static final int NormalChar=41;
    /**
     * The numbers run on from 41 without gaps, and each name maps to exactly one value, so moving
     * or renumbering any of them breaks token matching with code built against these values.
     */
    public static final int VIRTUAL_PAREN_COND=42;
    public static final int VIRTUAL_SIMPLE_OP=43;
    public static final int VIRTUAL_COMPLEX_OP=44;
    public static final int OR=45;
    public static final int AND=46;
    public static final int GREATER=47;
    public static final int THAN=48;
    public static final int EQUALS=49;
    public static final int LESS=50;
    public static final int NOT=51;
    public static final int LIKE=52;
    public static final int IN=53;
    /**
     * The synthetic rule that chooses among token rules takes the number after the last real
     * token, and mTokens is its method.
     */
    public static final int Tokens=54;

    // no token rules: this lexer matches nothing
    public void mTokens() throws RecognitionException {}


}
