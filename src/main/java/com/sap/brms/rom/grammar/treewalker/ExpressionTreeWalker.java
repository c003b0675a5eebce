/*
 * Walks a tree of expression nodes built by an earlier parse and turns it into descriptor objects
 * made by a DescriptorFactory. expr() is the entry point: it reads the type of the next node and
 * picks a binary operator (+, -, *, /) with two recursive sub-expressions, a parenthesised
 * sub-expression, a literal or an identifier, and each branch returns a list of ExpressionDescr.
 * Literals pass through literal(), numLiteral() and numericUnaryLiteral(), where a VIRTUAL_NEG
 * wrapper turns into a negate flag instead of a separate node. identifier() pushes a scope onto
 * identifier_stack whose aliasName is built up by identifierText() and argument(), while
 * identifierParts() collects the argument descriptors; the scope is popped when identifier() ends,
 * so identifiers nested inside arguments build their own names. The rules that read input catch
 * RecognitionException, report it, recover and return null instead of throwing.
 */
package com.sap.brms.rom.grammar.treewalker;

import com.sap.brms.rom.parser.descr.ArgumentDescr;
import com.sap.brms.rom.parser.descr.DescriptorFactory;
import com.sap.brms.rom.parser.descr.ExpressionDescr;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.TreeNodeStream;
import org.antlr.runtime.tree.TreeParser;

/**
 * Tree parser over a TreeNodeStream; each rule expects the stream to sit on the node it matches
 * and leaves it just past that node's subtree.
 */
public class ExpressionTreeWalker extends TreeParser {
    /**
     * Indexed by token type, so tokenNames[4] is "VIRTUAL_PAREN_EXP", in step with the constant
     * VIRTUAL_PAREN_EXP=4; the first four entries are the runtime's reserved types, and error
     * messages use this array to print names.
     */
    public static final String[] tokenNames = new String[] {
        "<invalid>", "<EOR>", "<DOWN>", "<UP>", "VIRTUAL_PAREN_EXP", "VIRTUAL_IDENT", "VIRTUAL_NEG", "VIRTUAL_IDENT_PART", "VIRTUAL_PARAM", "VIRTUAL_EXPR_LIST", "VIRTUAL_WHITESPACE", "OPEN_PAREN", "CLOSE_PAREN", "LCURLY", "RCURLY", "COLON", "SEMI_COLON", "COMMA", "ASSIGN", "PLUS", "MINUS", "MULTIPLY", "DIVIDE", "DOUBLEQ", "SINGLEQ", "FloatTypeSuffix", "Exponent", "FloatTypeLiteral", "IntegerTypeSuffix", "DecimalLiteral", "BooleanLiteral", "NULL", "Identifier", "EscapeSequence", "CharLiteral", "DateLiteral", "StringLiteral", "SpecialChar", "EscapeIdentifierSequence", "Space", "NEWLINE", "NormalChar"
    };
    /**
     * These type numbers must agree with both the positions in tokenNames and the types carried by
     * the nodes of the input tree; if one changes without the other, the switch statements in the
     * rules pick the wrong branch or throw NoViableAltException.
     */
    public static final int VIRTUAL_PARAM=8;
    public static final int FloatTypeSuffix=25;
    public static final int FloatTypeLiteral=27;
    public static final int IntegerTypeSuffix=28;
    public static final int VIRTUAL_NEG=6;
    public static final int NULL=31;
    public static final int VIRTUAL_IDENT_PART=7;
    public static final int VIRTUAL_PAREN_EXP=4;
    public static final int Exponent=26;
    public static final int OPEN_PAREN=11;
    public static final int LCURLY=13;
    public static final int SEMI_COLON=16;
    public static final int MINUS=20;
    public static final int NormalChar=41;
    /**
     * EOF is the runtime's end-of-stream marker, not an index into tokenNames.
     */
    public static final int EOF=-1;
    public static final int DecimalLiteral=29;
    public static final int VIRTUAL_EXPR_LIST=9;
    public static final int SINGLEQ=24;
    public static final int Identifier=32;
    public static final int Space=39;
    public static final int COLON=15;
    public static final int StringLiteral=36;
    public static final int EscapeIdentifierSequence=38;
    public static final int NEWLINE=40;
    public static final int MULTIPLY=21;
    public static final int CharLiteral=34;
    public static final int COMMA=17;
    public static final int DateLiteral=35;
    public static final int RCURLY=14;
    public static final int VIRTUAL_IDENT=5;
    public static final int ASSIGN=18;
    public static final int SpecialChar=37;
    public static final int PLUS=19;
    public static final int CLOSE_PAREN=12;
    public static final int VIRTUAL_WHITESPACE=10;
    public static final int DOUBLEQ=23;
    public static final int EscapeSequence=33;
    public static final int DIVIDE=22;
    public static final int BooleanLiteral=30;


        /**
         * Starts with a fresh RecognizerSharedState, which holds the follow stack that pushFollow
         * and state._fsp manage in every rule.
         */
        public ExpressionTreeWalker(TreeNodeStream input) {
            this(input, new RecognizerSharedState());
        }
        /**
         * Passing in an existing state lets several recognizers share error flags and the follow
         * stack.
         */
        public ExpressionTreeWalker(TreeNodeStream input, RecognizerSharedState state) {
            super(input, state);
             
        }
        

    /**
     * Used by the runtime's error reporting to turn node types into readable names.
     */
    public String[] getTokenNames() { return ExpressionTreeWalker.tokenNames; }
    /**
     * Returns a fixed path string naming the grammar source; nothing in this class reads it.
     */
    public String getGrammarFileName() { return "C:\\HANA\\Parser\\com.sap.ndb.studio.rules.parser\\src\\com\\sap\\brms\\rom\\grammar\\treewalker\\ExpressionTreeWalker.g"; }


    	/**
    	 * Single factory per walker; every descriptor produced by the rules below comes from it,
    	 * so any state it keeps is shared across one walk.
    	 */
    	DescriptorFactory factory= new DescriptorFactory();




    // $ANTLR start "expr"
    public final List<ExpressionDescr> expr() throws RecognitionException {
        // Stays null unless the chosen branch finishes, so a recognition error inside this rule
        // hands null to the caller.
        List<ExpressionDescr> descrList = null;

        List<ExpressionDescr> ex1 = null;

        List<ExpressionDescr> ex2 = null;

        List<ExpressionDescr> ex = null;

        ExpressionDescr lit = null;

        ExpressionDescr id = null;


         List<ExpressionDescr> exprDescrList =null; 
        try {
            // Each case below overwrites alt1 or throws, so the initial 7 is never used as is;
            // LA(1) peeks at the current node type without consuming it.
            int alt1=7;
            switch ( input.LA(1) ) {
            case PLUS:
                {
                alt1=1;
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
            // VIRTUAL_NEG and the numeric types go to literal(), which hands them on to
            // numLiteral(), so a negated number is treated as a literal here.
            case VIRTUAL_NEG:
            case DecimalLiteral:
            case BooleanLiteral:
            case NULL:
            case CharLiteral:
            case DateLiteral:
            case StringLiteral:
            case FloatTypeLiteral:
                {
                alt1=6;
                }
                break;
            case VIRTUAL_IDENT:
                {
                alt1=7;
                }
                break;
            // Any other type, including UP or end of input, lands here; the exception is caught
            // below, so the caller gets null.
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 1, 0, input);

                throw nvae;
            }

            switch (alt1) {
                case 1 :
                    {
                    // Expects the subtree (PLUS left right): DOWN and UP bracket the children, and
                    // walking left before right makes ex1 the left operand. For the tree of 1 + 2
                    // this gives ex1=[decimal 1], ex2=[decimal 2] and calls
                    // createComplexExpression(ex1, ex2, "+").
                    match(input,PLUS,FOLLOW_PLUS_in_expr75); 

                    match(input, Token.DOWN, null); 
                    pushFollow(FOLLOW_expr_in_expr79);
                    ex1=expr();

                    // Pops the follow set pushed just before the call; every pushFollow must be
                    // paired with exactly one decrement after the call returns, or recovery later
                    // uses stale follow sets.
                    state._fsp--;


                    pushFollow(FOLLOW_expr_in_expr83);
                    ex2=expr();

                    state._fsp--;


                    match(input, Token.UP, null); 
                     // Either operand list may be null if its sub-walk failed; it is passed to the
                     // factory as it is.
                     exprDescrList = factory.createComplexExpression(ex1,ex2,"+"); 

                    }
                    break;
                case 2 :
                    {
                    // Same shape as PLUS; operand order matters here and for "/", because ex1 is
                    // always the left child and ex2 the right.
                    match(input,MINUS,FOLLOW_MINUS_in_expr93); 

                    match(input, Token.DOWN, null); 
                    pushFollow(FOLLOW_expr_in_expr97);
                    ex1=expr();

                    state._fsp--;


                    pushFollow(FOLLOW_expr_in_expr101);
                    ex2=expr();

                    state._fsp--;


                    match(input, Token.UP, null); 
                     exprDescrList = factory.createComplexExpression(ex1,ex2,"-"); 

                    }
                    break;
                case 3 :
                    {
                    // Same two-child shape, combined with "*".
                    match(input,MULTIPLY,FOLLOW_MULTIPLY_in_expr111); 

                    match(input, Token.DOWN, null); 
                    pushFollow(FOLLOW_expr_in_expr115);
                    ex1=expr();

                    state._fsp--;


                    pushFollow(FOLLOW_expr_in_expr119);
                    ex2=expr();

                    state._fsp--;


                    match(input, Token.UP, null); 
                     exprDescrList = factory.createComplexExpression(ex1,ex2,"*"); 

                    }
                    break;
                case 4 :
                    {
                    // Same two-child shape, combined with "/", with ex1 as the dividend.
                    match(input,DIVIDE,FOLLOW_DIVIDE_in_expr129); 

                    match(input, Token.DOWN, null); 
                    pushFollow(FOLLOW_expr_in_expr133);
                    ex1=expr();

                    state._fsp--;


                    pushFollow(FOLLOW_expr_in_expr137);
                    ex2=expr();

                    state._fsp--;


                    match(input, Token.UP, null); 
                     exprDescrList = factory.createComplexExpression(ex1,ex2,"/"); 

                    }
                    break;
                case 5 :
                    {
                    // A VIRTUAL_PAREN_EXP node has exactly one child expression, whose list is
                    // handed to the factory to be wrapped in parentheses.
                    match(input,VIRTUAL_PAREN_EXP,FOLLOW_VIRTUAL_PAREN_EXP_in_expr147); 

                    match(input, Token.DOWN, null); 
                    pushFollow(FOLLOW_expr_in_expr151);
                    ex=expr();

                    state._fsp--;


                    match(input, Token.UP, null); 
                     exprDescrList = factory.addExpressionParantheses(ex); 

                    }
                    break;
                case 6 :
                    {
                    // The single literal is wrapped in a one-element list so all branches return
                    // the same type; if literal() failed, the list holds one null element rather
                    // than being null.
                    pushFollow(FOLLOW_literal_in_expr162);
                    lit=literal();

                    state._fsp--;


                     exprDescrList =new LinkedList<ExpressionDescr>(); exprDescrList.add(lit);

                    }
                    break;
                case 7 :
                    {
                    // Identifiers are wrapped in a one-element list just like literals.
                    pushFollow(FOLLOW_identifier_in_expr172);
                    id=identifier();

                    state._fsp--;


                     exprDescrList =new LinkedList<ExpressionDescr>(); exprDescrList.add(id);

                    }
                    break;

            }

            descrList = exprDescrList;
        }
        catch (RecognitionException re) {
            // The exception does not propagate despite the throws clause: it is reported,
            // recover() moves the stream on, and descrList is still null.
            reportError(re);
            recover(input,re);
        }

        return descrList;
    }
    // $ANTLR end "expr"



    // $ANTLR start "literal"
    public final ExpressionDescr literal() throws RecognitionException {
        // Null on any recognition error, as in expr().
        ExpressionDescr descr = null;

        CommonTree ex=null;

        ExpressionDescr numEx = null;


         ExpressionDescr exprDescr=null; 
        try {
            // Chooses the literal kind only from the current node type; all numeric forms, negated
            // or not, go to alternative 6.
            int alt2=6;
            switch ( input.LA(1) ) {
            case DateLiteral:
                {
                alt2=1;
                }
                break;
            case CharLiteral:
                {
                alt2=2;
                }
                break;
            case StringLiteral:
                {
                alt2=3;
                }
                break;
            case BooleanLiteral:
                {
                alt2=4;
                }
                break;
            case NULL:
                {
                alt2=5;
                }
                break;
            case VIRTUAL_NEG:
            case DecimalLiteral:
            case FloatTypeLiteral:
                {
                alt2=6;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 2, 0, input);

                throw nvae;
            }

            switch (alt2) {
                case 1 :
                    {
                    // match returns the matched node; its text is passed to the factory without
                    // further processing, and the guard passes null text if no node came back.
                    ex=(CommonTree)match(input,DateLiteral,FOLLOW_DateLiteral_in_literal206); 
                     exprDescr = factory.createDateLiteralExpression((ex!=null?ex.getText():null)); 

                    }
                    break;
                case 2 :
                    {
                    ex=(CommonTree)match(input,CharLiteral,FOLLOW_CharLiteral_in_literal216); 
                     exprDescr = factory.createCharLiteralExpression((ex!=null?ex.getText():null)); 

                    }
                    break;
                case 3 :
                    {
                    ex=(CommonTree)match(input,StringLiteral,FOLLOW_StringLiteral_in_literal226); 
                     exprDescr = factory.createStringLiteralExpression((ex!=null?ex.getText():null)); 

                    }
                    break;
                case 4 :
                    {
                    ex=(CommonTree)match(input,BooleanLiteral,FOLLOW_BooleanLiteral_in_literal236); 
                     exprDescr = factory.createBooleanLiteralExpression((ex!=null?ex.getText():null)); 

                    }
                    break;
                case 5 :
                    {
                    // A NULL node carries no value, so the factory is called without text.
                    match(input,NULL,FOLLOW_NULL_in_literal244); 
                     exprDescr = factory.createNullLiteralExpression(); 

                    }
                    break;
                case 6 :
                    {
                    // Both plain and negated numbers are handled by numLiteral().
                    pushFollow(FOLLOW_numLiteral_in_literal254);
                    numEx=numLiteral();

                    state._fsp--;


                     exprDescr = numEx; 

                    }
                    break;

            }

            descr = exprDescr;
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }

        return descr;
    }
    // $ANTLR end "literal"



    // $ANTLR start "numLiteral"
    public final ExpressionDescr numLiteral() throws RecognitionException {
        // Null on any recognition error.
        ExpressionDescr descr = null;

        ExpressionDescr ex = null;


         ExpressionDescr exprDescr=null; 
        try {
            int alt3=2;
            switch ( input.LA(1) ) {
            case VIRTUAL_NEG:
                {
                alt3=1;
                }
                break;
            case DecimalLiteral:
            case FloatTypeLiteral:
                {
                alt3=2;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 3, 0, input);

                throw nvae;
            }

            switch (alt3) {
                case 1 :
                    {
                    // A VIRTUAL_NEG node wraps exactly one numeric child, and the sign becomes
                    // negate=true instead of a separate unary expression; for the tree of -5 this
                    // ends in createDecimalLiteralExpression("5", true).
                    match(input,VIRTUAL_NEG,FOLLOW_VIRTUAL_NEG_in_numLiteral286); 

                    match(input, Token.DOWN, null); 
                    pushFollow(FOLLOW_numericUnaryLiteral_in_numLiteral290);
                    ex=numericUnaryLiteral(true);

                    state._fsp--;


                    match(input, Token.UP, null); 
                     exprDescr = ex; 

                    }
                    break;
                case 2 :
                    {
                    // A bare number has no wrapper, so it is not negated.
                    pushFollow(FOLLOW_numericUnaryLiteral_in_numLiteral302);
                    ex=numericUnaryLiteral(false);

                    state._fsp--;


                     exprDescr = ex; 

                    }
                    break;

            }

            descr = exprDescr;
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }

        return descr;
    }
    // $ANTLR end "numLiteral"



    // $ANTLR start "numericUnaryLiteral"
    public final ExpressionDescr numericUnaryLiteral(boolean negate) throws RecognitionException {
        // negate comes from numLiteral() and is passed straight to the factory, so this rule never
        // looks at a sign node itself.
        ExpressionDescr descr = null;

        CommonTree ex=null;

         ExpressionDescr exprDescr=null; 
        try {
            int alt4=2;
            switch ( input.LA(1) ) {
            case DecimalLiteral:
                {
                alt4=1;
                }
                break;
            case FloatTypeLiteral:
                {
                alt4=2;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 4, 0, input);

                throw nvae;
            }

            switch (alt4) {
                case 1 :
                    {
                    // DecimalLiteral and FloatTypeLiteral pick different factory methods; both get
                    // the node text and the negate flag unchanged.
                    ex=(CommonTree)match(input,DecimalLiteral,FOLLOW_DecimalLiteral_in_numericUnaryLiteral338); 
                     exprDescr = factory.createDecimalLiteralExpression((ex!=null?ex.getText():null),negate); 

                    }
                    break;
                case 2 :
                    {
                    ex=(CommonTree)match(input,FloatTypeLiteral,FOLLOW_FloatTypeLiteral_in_numericUnaryLiteral348); 
                     exprDescr = factory.createFloatLiteralExpression((ex!=null?ex.getText():null),negate); 

                    }
                    break;

            }

            descr = exprDescr;
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }

        return descr;
    }
    // $ANTLR end "numericUnaryLiteral"

    protected static class identifier_scope {
        /**
         * Readable name of the identifier being walked; identifier() sets it to "", then
         * identifierText() and argument() append to it and a leading whitespace node is put in
         * front at the end.
         */
        String aliasName;
    }
    /**
     * One scope per active identifier() call; argument() can walk expressions that contain further
     * identifiers, and each of those pushes its own scope, so their text never mixes into the
     * outer identifier's aliasName. The Stack is raw, so every peek is cast.
     */
    protected Stack identifier_stack = new Stack();


    // $ANTLR start "identifier"
    public final ExpressionDescr identifier() throws RecognitionException {
        // Pushed before anything can fail; the finally block pops it, which keeps the stack
        // balanced even when an exception escapes the catch.
        identifier_stack.push(new identifier_scope());
        ExpressionDescr descr = null;

        // Holds the optional whitespace node that may come before the parts.
        CommonTree ws=null;
        // Stays null when the identifier node has no children, and is passed to the factory that
        // way.
        List<ArgumentDescr> idParts = null;


         ((identifier_scope)identifier_stack.peek()).aliasName = ""; ExpressionDescr exprDescr=null; 
        try {
            {
            // The VIRTUAL_IDENT node may be a leaf or have children.
            match(input,VIRTUAL_IDENT,FOLLOW_VIRTUAL_IDENT_in_identifier387); 

            // Without a DOWN the node is a leaf: no parts are read, aliasName stays "" and the
            // factory gets createDynamicExpression("", null).
            if ( input.LA(1)==Token.DOWN ) {
                match(input, Token.DOWN, null); 
                // optional leading whitespace before the identifier parts
                int alt5=2;
                switch ( input.LA(1) ) {
                    case VIRTUAL_WHITESPACE:
                        {
                        alt5=1;
                        }
                        break;
                }

                switch (alt5) {
                    case 1 :
                        {
                        ws=(CommonTree)match(input,VIRTUAL_WHITESPACE,FOLLOW_VIRTUAL_WHITESPACE_in_identifier391); 

                        }
                        break;

                }

                pushFollow(FOLLOW_identifierParts_in_identifier396);
                // Besides returning the argument descriptors, this call fills this scope's
                // aliasName through identifierText() and argument().
                idParts=identifierParts();

                state._fsp--;


                match(input, Token.UP, null); 
            }


            // The whitespace is put in front only after all parts have been appended, so it ends
            // up at the start: with whitespace " " and parts giving "price", aliasName becomes "
            // price".
            if(ws != null) {((identifier_scope)identifier_stack.peek()).aliasName = (ws!=null?ws.getText():null) + ((identifier_scope)identifier_stack.peek()).aliasName;};
             // Passes the finished name and the argument list (null for a leaf identifier) to the
             // factory.
             exprDescr  = factory.createDynamicExpression(((identifier_scope)identifier_stack.peek()).aliasName,idParts); 

            }

            descr = exprDescr;
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        finally {
        	// Pops this call's scope so an enclosing identifier's scope is back on top.
        	identifier_stack.pop();
        }
        return descr;
    }
    // $ANTLR end "identifier"



    // $ANTLR start "identifierParts"
    public final List<ArgumentDescr> identifierParts() throws RecognitionException {
        // Null only after a recognition error; otherwise the list built below.
        List<ArgumentDescr> argDescrList = null;

        ArgumentDescr id = null;


        // Created before the loop, so an identifier with zero parts yields an empty list, not
        // null.
        List<ArgumentDescr> descrList = new LinkedList<ArgumentDescr>();
        try {
            {
            loop7:
            do {
                int alt7=2;
                // The loop goes on while the next node is a text part or a parameter; any other
                // type, normally UP, ends it without consuming anything.
                switch ( input.LA(1) ) {
                case VIRTUAL_IDENT_PART:
                case VIRTUAL_PARAM:
                    {
                    alt7=1;
                    }
                    break;

                }

                switch (alt7) {
            	case 1 :
            	    {
            	    pushFollow(FOLLOW_identifierPart_in_identifierParts431);
            	    id=identifierPart();

            	    state._fsp--;


            	     // Text parts come back as null from identifierPart(), so the list holds only
            	     // argument descriptors, in order: parts text, param, text give a list of one
            	     // ArgumentDescr.
            	     if(id != null) descrList.add(id); 

            	    }
            	    break;

            	default :
            	    break loop7;
                }
            } while (true);


            }

            argDescrList = descrList;
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }

        return argDescrList;
    }
    // $ANTLR end "identifierParts"



    // $ANTLR start "identifierPart"
    public final ArgumentDescr identifierPart() throws RecognitionException {
        // Null for text parts and after errors; only parameter parts give a value.
        ArgumentDescr argDescr = null;

        ArgumentDescr args = null;



         ArgumentDescr descr=null; 
        try {
            int alt8=2;
            switch ( input.LA(1) ) {
            case VIRTUAL_PARAM:
                {
                alt8=1;
                }
                break;
            case VIRTUAL_IDENT_PART:
                {
                alt8=2;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 7, 0, input);

                throw nvae;
            }

            switch (alt8) {
                case 1 :
                    {
                    // A parameter part gives an ArgumentDescr and also appends "(...)" to the
                    // current aliasName.
                    pushFollow(FOLLOW_argument_in_identifierPart468);
                    args=argument();

                    state._fsp--;


                     descr=args;

                    }
                    break;
                case 2 :
                    {
                    // A text part returns nothing; its only effect is on aliasName, so descr stays
                    // null.
                    pushFollow(FOLLOW_identifierText_in_identifierPart476);
                    identifierText();

                    state._fsp--;


                    }
                    break;

            }

            argDescr = descr;
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }

        return argDescr;
    }
    // $ANTLR end "identifierPart"



    // $ANTLR start "identifierText"
    public final void identifierText() throws RecognitionException {
        CommonTree id=null;
        CommonTree ws=null;

        try {
            {
            // The outer VIRTUAL_IDENT_PART node has as children an inner VIRTUAL_IDENT_PART
            // carrying the text, then optional VIRTUAL_WHITESPACE.
            match(input,VIRTUAL_IDENT_PART,FOLLOW_VIRTUAL_IDENT_PART_in_identifierText488); 

            match(input, Token.DOWN, null); 
            // The inner node has the same type as the outer one; its text is the name fragment.
            id=(CommonTree)match(input,VIRTUAL_IDENT_PART,FOLLOW_VIRTUAL_IDENT_PART_in_identifierText492); 
            int alt9=2;
            switch ( input.LA(1) ) {
                case VIRTUAL_WHITESPACE:
                    {
                    alt9=1;
                    }
                    break;
            }

            switch (alt9) {
                case 1 :
                    {
                    ws=(CommonTree)match(input,VIRTUAL_WHITESPACE,FOLLOW_VIRTUAL_WHITESPACE_in_identifierText496); 

                    }
                    break;

            }


            // aliasName changes only after the whole part has matched, so a part whose structure
            // fails adds nothing; text and then any whitespace are appended, so "unit" with " "
            // followed by "price" gives "unit price".
            match(input, Token.UP, null); 
            ((identifier_scope)identifier_stack.peek()).aliasName += (id!=null?id.getText():null);  
            // Whitespace is optional, so it is appended only when a node was matched.
            if(ws != null){((identifier_scope)identifier_stack.peek()).aliasName += ((ws!=null?ws.getText():null));}

            }

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
    }
    // $ANTLR end "identifierText"



    // $ANTLR start "argument"
    public final ArgumentDescr argument() throws RecognitionException {
        // Null after a recognition error; otherwise the descriptor from the factory.
        ArgumentDescr argDescr = null;

        CommonTree par=null;
        List<ExpressionDescr> ex = null;


         ArgumentDescr descr=null; 
        try {
            {
            // The VIRTUAL_PARAM node's own text is used twice: in the alias and as the argument's
            // name.
            par=(CommonTree)match(input,VIRTUAL_PARAM,FOLLOW_VIRTUAL_PARAM_in_argument518); 

            match(input, Token.DOWN, null); 
            pushFollow(FOLLOW_expr_in_argument522);
            // Identifiers inside this expression push and pop their own scopes, so by the time
            // peek runs below, the top of the stack is again the enclosing identifier's scope.
            ex=expr();

            state._fsp--;


            // After the child expression, "(" + parameter text + ")" is appended to the enclosing
            // name, so parameter text "qty" after "price" gives "price(qty)". This needs a scope
            // on the stack, which holds when called through identifier(); on an empty Stack, peek
            // throws EmptyStackException, which the catch below does not handle.
            match(input, Token.UP, null); 
            ((identifier_scope)identifier_stack.peek()).aliasName += "(" + (par!=null?par.getText():null) +")";
              // The expression list may be null if its sub-walk failed, and is passed to the
              // factory as it is.
              descr = factory.createArgumentDescr((par!=null?par.getText():null),ex); 

            }

            argDescr = descr;
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }

        return argDescr;
    }
    // $ANTLR end "argument"



    // $ANTLR start "exprList"
    public final List<ExpressionDescr> exprList() throws RecognitionException {
        List<ExpressionDescr> exprDescrList = null;

        return exprDescrList;
    }
    // $ANTLR end "exprList"



    // $ANTLR start "exprEntry"
    public final List<ExpressionDescr> exprEntry() throws RecognitionException {
        List<ExpressionDescr> exprDescrList = null;

        return exprDescrList;
    }
    // $ANTLR end "exprEntry"


 

    public static final BitSet FOLLOW_PLUS_in_expr75 = new BitSet(new long[]{0x0000000000000004L});
    /**
     * Each FOLLOW set goes with one match or rule call, named after the element and the rule it
     * appears in, and is passed to match or pushFollow so error recovery knows which node types
     * may legally come next.
     */
    public static final BitSet FOLLOW_expr_in_expr79 = new BitSet(new long[]{0x0000001CE8780070L});
    public static final BitSet FOLLOW_expr_in_expr83 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_MINUS_in_expr93 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_expr_in_expr97 = new BitSet(new long[]{0x0000001CE8780070L});
    public static final BitSet FOLLOW_expr_in_expr101 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_MULTIPLY_in_expr111 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_expr_in_expr115 = new BitSet(new long[]{0x0000001CE8780070L});
    public static final BitSet FOLLOW_expr_in_expr119 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_DIVIDE_in_expr129 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_expr_in_expr133 = new BitSet(new long[]{0x0000001CE8780070L});
    public static final BitSet FOLLOW_expr_in_expr137 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_VIRTUAL_PAREN_EXP_in_expr147 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_expr_in_expr151 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_literal_in_expr162 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_identifier_in_expr172 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_DateLiteral_in_literal206 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_CharLiteral_in_literal216 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_StringLiteral_in_literal226 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_BooleanLiteral_in_literal236 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_NULL_in_literal244 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_numLiteral_in_literal254 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_VIRTUAL_NEG_in_numLiteral286 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_numericUnaryLiteral_in_numLiteral290 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_numericUnaryLiteral_in_numLiteral302 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_DecimalLiteral_in_numericUnaryLiteral338 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_FloatTypeLiteral_in_numericUnaryLiteral348 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_VIRTUAL_IDENT_in_identifier387 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_VIRTUAL_WHITESPACE_in_identifier391 = new BitSet(new long[]{0x0000000000000188L});
    public static final BitSet FOLLOW_identifierParts_in_identifier396 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_identifierPart_in_identifierParts431 = new BitSet(new long[]{0x0000000000000182L});
    public static final BitSet FOLLOW_argument_in_identifierPart468 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_identifierText_in_identifierPart476 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_VIRTUAL_IDENT_PART_in_identifierText488 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_VIRTUAL_IDENT_PART_in_identifierText492 = new BitSet(new long[]{0x0000000000000408L});
    public static final BitSet FOLLOW_VIRTUAL_WHITESPACE_in_identifierText496 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_VIRTUAL_PARAM_in_argument518 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_expr_in_argument522 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_VIRTUAL_EXPR_LIST_in_exprList555 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_exprEntry_in_exprList559 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_expr_in_exprEntry594 = new BitSet(new long[]{0x0000001CE8780072L});

}
