/*
 * Walks an ANTLR tree-node stream holding a value expression and turns it into descriptor objects
 * built by a DescriptorFactory. expr is the entry rule. It reads the next node type and either
 * recurses into the two operands of +, -, * or /, recurses into the single operand of a
 * parenthesis node, or descends into literal or identifier, each of which yields one
 * ExpressionDescr. An identifier is assembled from text parts and parameter arguments, and each
 * argument re-enters expr; while an identifier is walked, its alias text builds up in the top
 * entry of identifier_stack. Each rule reports and recovers from its own recognition errors and
 * then returns whatever result it had built, so a caller can receive null.
 */
package com.sap.brms.rom.grammar.treewalker;

import com.sap.brms.rom.parser.descr.ArgumentDescr;
import com.sap.brms.rom.parser.descr.DescriptorFactory;
import com.sap.brms.rom.parser.descr.ExpressionDescr;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.EarlyExitException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.TreeNodeStream;
import org.antlr.runtime.tree.TreeParser;

/**
 * Tree parser whose rules consume nodes from the TreeNodeStream in document order, matching DOWN
 * and UP around the children of each node.
 */
public class ConditionValueTreeWalker_ExpressionTreeWalker extends TreeParser {
    /**
     * Node-type codes compared against input.LA(1). Several decisions test numeric ranges, such as
     * VIRTUAL_IDENT_PART..VIRTUAL_PARAM or PLUS..DIVIDE, so these values must keep their relative
     * order and stay in step with the token names taken from ConditionValueTreeWalker.
     */
    public static final int EOF=-1;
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
    public static final int EscapeIdentifierSequence=38;
    public static final int Space=39;
    public static final int SpecialChar=37;
    public static final int NormalChar=41;
    public static final int NEWLINE=40;
    public static final int VIRTUAL_PAREN_COND=42;
    public static final int VIRTUAL_SIMPLE_OP=43;
    public static final int VIRTUAL_COMPLEX_OP=44;
    public static final int VIRTUAL_SIMPLE_EX=45;
    public static final int VIRTUAL_COMPLEX_BTN=46;
    public static final int OR=47;
    public static final int AND=48;
    public static final int AFTER=49;
    public static final int BEFORE=50;
    public static final int GREATERTHANSYMBOL=51;
    public static final int LESSTHANSYMBOL=52;
    public static final int GREATEREQUALSSYMBOL=53;
    public static final int LESSEQUALSSYMBOL=54;
    public static final int NOT=55;
    public static final int LIKE=56;
    public static final int NOTEQUALSSYMBOL=57;
    public static final int EQUALSYMBOL=58;
    public static final int IN=59;
    public static final int BETWEEN=60;
    public static final int WHITESPACE=61;

    /**
     * Walker this one takes its token names from. gParent below holds the same object; both are
     * set in the constructor.
     */
    public ConditionValueTreeWalker gConditionValueTreeWalker;
    public ConditionValueTreeWalker gParent;


        /**
         * Starts with a fresh RecognizerSharedState, so the follow stack and error flags are not
         * shared with any other recognizer.
         */
        public ConditionValueTreeWalker_ExpressionTreeWalker(TreeNodeStream input, ConditionValueTreeWalker gConditionValueTreeWalker) {
            this(input, new RecognizerSharedState(), gConditionValueTreeWalker);
        }
        /**
         * Accepting a state object lets this walker run on the same follow stack and error flags
         * as the walker it serves. Both walker references are set to the one given.
         */
        public ConditionValueTreeWalker_ExpressionTreeWalker(TreeNodeStream input, RecognizerSharedState state, ConditionValueTreeWalker gConditionValueTreeWalker) {
            super(input, state);
            this.gConditionValueTreeWalker = gConditionValueTreeWalker;
            gParent = gConditionValueTreeWalker;
        }

    /**
     * Error reports look up node names in ConditionValueTreeWalker's table by type code, so the
     * constants above must match that table's indexes.
     */
    public String[] getTokenNames() { return ConditionValueTreeWalker.tokenNames; }
    public String getGrammarFileName() { return "ExpressionTreeWalker.g"; }


        /**
         * One factory per walker instance, shared by every rule below to build expression and
         * argument descriptors.
         */
        DescriptorFactory factory = new DescriptorFactory();



    // $ANTLR start "expr"
    public final List<ExpressionDescr> expr() throws RecognitionException {
        // Value returned to the caller. It stays null when a RecognitionException is caught before
        // the final assignment.
        List<ExpressionDescr> descrList = null;

        List<ExpressionDescr> ex1 = null;

        List<ExpressionDescr> ex2 = null;

        List<ExpressionDescr> ex = null;

        ExpressionDescr lit = null;

        ExpressionDescr id = null;



                // Working result set by whichever alternative runs. It is copied to descrList only
                // after that alternative has finished.
                List<ExpressionDescr> exprDescrList=null;
            
        try {
            // The alternative is chosen from the next node alone: the four operators give 1 to 4,
            // the parenthesis node gives 5, any literal start including VIRTUAL_NEG gives 6, and
            // VIRTUAL_IDENT gives 7.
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
            case FloatTypeLiteral:
            case DecimalLiteral:
            case BooleanLiteral:
            case NULL:
            case CharLiteral:
            case DateLiteral:
            case StringLiteral:
            case VIRTUAL_NEG:
                {
                alt1=6;
                }
                break;
            case VIRTUAL_IDENT:
                {
                alt1=7;
                }
                break;
            // Any other node type, for example Identifier or a bare VIRTUAL_PARAM, has no
            // alternative. The exception is caught by this method's own handler, so expr reports
            // it, recovers and returns null.
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 1, 0, input);

                throw nvae;

            }

            switch (alt1) {
                case 1 :
                    {
                    // A binary operator node has two children, walked as subexpressions between
                    // DOWN and UP. For PLUS(1, 2), each child passes through literal to a
                    // one-element list, and the two lists are then combined with "+".
                    match(input,PLUS,FOLLOW_PLUS_in_expr75); 

                    match(input, Token.DOWN, null); 
                    // pushFollow before and state._fsp-- after each nested call keep the follow
                    // stack balanced. Recovery reads that stack, so a missing decrement would
                    // leave a stale entry for later errors.
                    pushFollow(FOLLOW_expr_in_expr79);
                    ex1=expr();

                    state._fsp--;


                    pushFollow(FOLLOW_expr_in_expr83);
                    ex2=expr();

                    state._fsp--;


                    match(input, Token.UP, null); 
                     // Operands are passed in tree order, left child first. Swapping ex1 and ex2
                     // would silently reverse - and /.
                     exprDescrList = factory.createComplexExpression(ex1,ex2,"+"); 

                    }
                    break;
                case 2 :
                    {
                    match(input,MINUS,FOLLOW_MINUS_in_expr93); 

                    match(input, Token.DOWN, null); 
                    pushFollow(FOLLOW_expr_in_expr97);
                    ex1=expr();

                    state._fsp--;


                    pushFollow(FOLLOW_expr_in_expr101);
                    ex2=expr();

                    state._fsp--;


                    match(input, Token.UP, null); 
                     // For MINUS(5, 3), ex1 holds the list for 5 and ex2 the list for 3, so the
                     // subtraction keeps its written order.
                     exprDescrList = factory.createComplexExpression(ex1,ex2,"-"); 

                    }
                    break;
                case 3 :
                    {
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
                    match(input,DIVIDE,FOLLOW_DIVIDE_in_expr129); 

                    match(input, Token.DOWN, null); 
                    pushFollow(FOLLOW_expr_in_expr133);
                    ex1=expr();

                    state._fsp--;


                    pushFollow(FOLLOW_expr_in_expr137);
                    ex2=expr();

                    state._fsp--;


                    match(input, Token.UP, null); 
                     // The same left-then-right order applies to division; for DIVIDE(6, 2), 6 is
                     // the dividend.
                     exprDescrList = factory.createComplexExpression(ex1,ex2,"/"); 

                    }
                    break;
                case 5 :
                    {
                    // A parenthesis node has exactly one child expression. The child's list is
                    // handed to the factory, which marks the grouping.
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
                    // The literal rule consumes the literal node or the VIRTUAL_NEG subtree and
                    // yields one descriptor.
                    pushFollow(FOLLOW_literal_in_expr162);
                    lit=literal();

                    state._fsp--;


                         // Literals and identifiers yield a single descriptor, which is wrapped in
                         // a new one-element list so that all seven alternatives return the same
                         // list type.
                         exprDescrList = new LinkedList<ExpressionDescr>();
                         exprDescrList.add(lit);
                    
                    }
                    break;
                case 7 :
                    {
                    pushFollow(FOLLOW_identifier_in_expr172);
                    id=identifier();

                    state._fsp--;


                         exprDescrList = new LinkedList<ExpressionDescr>();
                         exprDescrList.add(id);
                    
                    }
                    break;

            }

                   // Reached only when the chosen alternative finished without an exception.
                   descrList = exprDescrList;
               
        }
        catch (RecognitionException re) {
            // Errors raised in this method, whether from match or from a missing alternative, are
            // handled here and not passed on. Errors inside nested rules are already handled by
            // those rules, which then return null into ex1, ex2, lit or id.
            reportError(re);
            recover(input,re);
        }
        return descrList;
    }
    // $ANTLR end "expr"


    // $ANTLR start "literal"
    public final ExpressionDescr literal() throws RecognitionException {
        ExpressionDescr descr = null;

        CommonTree ex=null;

        ExpressionDescr numEx =null;


               ExpressionDescr exprDescr=null;
           
        try {
            // VIRTUAL_NEG and both numeric literal types all lead to alternative 6, and numLiteral
            // decides whether to negate.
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
            case FloatTypeLiteral:
            case DecimalLiteral:
            case VIRTUAL_NEG:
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
                    // match returns the matched node. Its text goes to the factory unchanged, or
                    // null is passed when no node came back.
                    ex=(CommonTree)match(input,DateLiteral,FOLLOW_DateLiteral_in_literal206); 
                       exprDescr = factory.createDateLiteralExpression(ex!=null?ex.getText():null); 

                    }
                    break;
                case 2 :
                    {
                    ex=(CommonTree)match(input,CharLiteral,FOLLOW_CharLiteral_in_literal216); 
                       exprDescr = factory.createCharLiteralExpression(ex!=null?ex.getText():null); 

                    }
                    break;
                case 3 :
                    {
                    ex=(CommonTree)match(input,StringLiteral,FOLLOW_StringLiteral_in_literal226); 
                       exprDescr = factory.createStringLiteralExpression(ex!=null?ex.getText():null); 

                    }
                    break;
                case 4 :
                    {
                    ex=(CommonTree)match(input,BooleanLiteral,FOLLOW_BooleanLiteral_in_literal236); 
                       exprDescr = factory.createBooleanLiteralExpression(ex!=null?ex.getText():null); 

                    }
                    break;
                case 5 :
                    {
                    // NULL needs no text, so its node is matched but not kept.
                    match(input,NULL,FOLLOW_NULL_in_literal244); 
                       exprDescr = factory.createNullLiteralExpression(); 

                    }
                    break;
                case 6 :
                    {
                    pushFollow(FOLLOW_numLiteral_in_literal254);
                    numEx=numLiteral();

                    state._fsp--;

                       exprDescr = numEx; 

                    }
                    break;

            }

                   // On a caught error this assignment is skipped and literal returns null.
                   descr = exprDescr;
               
        }
        catch (RecognitionException re) {
            // Reporting and recovering here means a bad literal does not abort the enclosing expr
            // walk. The caller then wraps the null result in its list.
            reportError(re);
            recover(input,re);
        }
        return descr;
    }
    // $ANTLR end "literal"


    // $ANTLR start "numLiteral"
    public final ExpressionDescr numLiteral() throws RecognitionException {
        ExpressionDescr descr = null;

        ExpressionDescr ex =null;


            ExpressionDescr exprDescr=null;
        
        try {
            int alt3=2;
            int LA3_0 = input.LA(1);

            // A VIRTUAL_NEG node wraps exactly one numeric literal. The sign is not kept as an
            // operand; it becomes the flag passed down below.
            if ( (LA3_0==VIRTUAL_NEG) ) {
                alt3=1;
            }
            else if ( (LA3_0==FloatTypeLiteral||LA3_0==DecimalLiteral) ) {
                alt3=2;
            }
            else {
                NoViableAltException nvae =
                    new NoViableAltException("", 3, 0, input);

                throw nvae;

            }
            switch (alt3) {
                case 1 :
                    {
                    match(input,VIRTUAL_NEG,FOLLOW_VIRTUAL_NEG_in_numLiteral286); 

                    match(input, Token.DOWN, null); 
                    pushFollow(FOLLOW_numericUnaryLiteral_in_numLiteral290);
                    // For VIRTUAL_NEG(DecimalLiteral "5") this ends in
                    // createDecimalLiteralExpression("5", true). For a bare DecimalLiteral "5" the
                    // flag is false.
                    ex=numericUnaryLiteral(true);

                    state._fsp--;


                    match(input, Token.UP, null); 
                      exprDescr = ex; 

                    }
                    break;
                case 2 :
                    {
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
            // A VIRTUAL_NEG whose child is not a numeric literal is reported inside
            // numericUnaryLiteral. This method still matches UP and returns the null it received.
            reportError(re);
            recover(input,re);
        }
        return descr;
    }
    // $ANTLR end "numLiteral"


    // $ANTLR start "numericUnaryLiteral"
    public final ExpressionDescr numericUnaryLiteral(boolean negate) throws RecognitionException {
        // negate is set only by numLiteral. The literal text is passed unchanged, and the factory
        // applies the flag.
        ExpressionDescr descr = null;

        CommonTree ex=null;


            ExpressionDescr exprDescr=null;
        
        try {
            int alt4=2;
            int LA4_0 = input.LA(1);

            // Only DecimalLiteral and FloatTypeLiteral are accepted here, so any other child of
            // VIRTUAL_NEG ends in NoViableAltException.
            if ( (LA4_0==DecimalLiteral) ) {
                alt4=1;
            }
            else if ( (LA4_0==FloatTypeLiteral) ) {
                alt4=2;
            }
            else {
                NoViableAltException nvae =
                    new NoViableAltException("", 4, 0, input);

                throw nvae;

            }
            switch (alt4) {
                case 1 :
                    {
                    ex=(CommonTree)match(input,DecimalLiteral,FOLLOW_DecimalLiteral_in_numericUnaryLiteral338); 

                             exprDescr = factory.createDecimalLiteralExpression(ex!=null?ex.getText():null, negate); 
                          

                    }
                    break;
                case 2 :
                    {
                    ex=(CommonTree)match(input,FloatTypeLiteral,FOLLOW_FloatTypeLiteral_in_numericUnaryLiteral348); 

                              exprDescr = factory.createFloatLiteralExpression(ex!=null?ex.getText():null, negate);    
                         

                    }
                    break;

            }

                   descr = exprDescr;
               
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        // Returns null when the node type was not numeric or the match failed.
        return descr;
    }
    // $ANTLR end "numericUnaryLiteral"

    protected static class identifier_scope {
        /**
         * Alias text of the identifier being walked. It starts empty and grows as text parts and
         * arguments are matched.
         */
        String aliasName;
    }
    /**
     * One scope per active identifier call, with the innermost on top. identifierText and argument
     * write through peek(), so calling them while no identifier is active throws
     * EmptyStackException from java.util.Stack.
     */
    protected Stack identifier_stack = new Stack();



    // $ANTLR start "identifier"
    public final ExpressionDescr identifier() throws RecognitionException {
        // Pushed before anything else and popped in finally, so the stack stays balanced even when
        // a RecognitionException is caught.
        identifier_stack.push(new identifier_scope());
        ExpressionDescr descr = null;

        CommonTree ws=null;
        List<ArgumentDescr> idParts = null;



                ((identifier_scope)identifier_stack.peek()).aliasName = "";
                ExpressionDescr exprDescr=null;
            
        try {
            {
            // The VIRTUAL_IDENT node itself carries no text used here; the alias comes only from
            // its children.
            match(input,VIRTUAL_IDENT,FOLLOW_VIRTUAL_IDENT_in_identifier387); 

            // the identifier node may come without children
            if ( input.LA(1)==Token.DOWN ) {
                match(input, Token.DOWN, null); 
                int alt5=2;
                int LA5_0 = input.LA(1);

                // Optional leading whitespace child. When it is absent, alt5 stays 2, nothing is
                // matched and ws stays null.
                if ( (LA5_0==VIRTUAL_WHITESPACE) ) {
                    alt5=1;
                }
                switch (alt5) {
                    case 1 :
                        {
                        ws=(CommonTree)match(input,VIRTUAL_WHITESPACE,FOLLOW_VIRTUAL_WHITESPACE_in_identifier391); 

                        }
                        break;

                }


                pushFollow(FOLLOW_identifierParts_in_identifier396);
                // Only argument descriptors come back in idParts. Text parts add to aliasName as a
                // side effect.
                idParts=identifierParts();

                state._fsp--;


                match(input, Token.UP, null); 
            }
               // leading whitespace is prepended to the alias
               if(ws!=null){((identifier_scope)identifier_stack.peek()).aliasName = (ws!=null?ws.getText():null) + ((identifier_scope)identifier_stack.peek()).aliasName;}
                // Worked example with children VIRTUAL_WHITESPACE " ", a text part "a" followed by
                // " ", and a parameter "p". The alias becomes "a ", then "a (p)", and the prepend
                // turns it into " a (p)". With no children, idParts stays null and the alias stays
                // empty.
                exprDescr = factory.createDynamicExpression(((identifier_scope)identifier_stack.peek()).aliasName,idParts); 

            }


                   // Skipped if an error was caught, so identifier then returns null while the
                   // scope is still popped.
                   descr = exprDescr;
               
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        finally {
            // Popping discards this identifier's alias and puts any enclosing identifier's scope
            // back on top.
            identifier_stack.pop();
        }
        return descr;
    }
    // $ANTLR end "identifier"


    // $ANTLR start "identifierParts"
    public final List<ArgumentDescr> identifierParts() throws RecognitionException {
        List<ArgumentDescr> argDescrList = null;

        ArgumentDescr id = null;



                // Created up front, so an identifier with no parts yields an empty list; it yields
                // null only when an error is caught.
                List<ArgumentDescr> descrList=new LinkedList<ArgumentDescr>();
            
        try {
            {
            loop6:
            do {
                int alt6=2;
                int LA6_0 = input.LA(1);

                // The range test relies on VIRTUAL_IDENT_PART and VIRTUAL_PARAM having the
                // consecutive codes 7 and 8. Any other node, including UP, ends the loop, so zero
                // parts are allowed.
                if ( ((LA6_0>=VIRTUAL_IDENT_PART && LA6_0<=VIRTUAL_PARAM)) ) {
                    alt6=1;
                }


                switch (alt6) {
            	case 1 :
            	    {
            	    pushFollow(FOLLOW_identifierPart_in_identifierParts431);
            	    // Text parts return null, and so does a part whose walk hit an error; neither
            	    // adds an entry.
            	    id=identifierPart();

            	    state._fsp--;


            	                // plain text parts yield no descriptor
            	                if (id != null) {
            	                    descrList.add(id);
            	                }
            	           

            	    }
            	    break;

            	default :
            	    // Leaves the loop at the first node that cannot start a part, and UP is
            	    // matched by identifier afterwards.
            	    break loop6;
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
        ArgumentDescr argDescr = null;

        ArgumentDescr args = null;



                ArgumentDescr descr = null;
            
        try {
            int alt7=2;
            int LA7_0 = input.LA(1);

            // VIRTUAL_PARAM yields an ArgumentDescr. VIRTUAL_IDENT_PART only updates the alias and
            // leaves descr null.
            if ( (LA7_0==VIRTUAL_PARAM) ) {
                alt7=1;
            }
            else if ( (LA7_0==VIRTUAL_IDENT_PART) ) {
                alt7=2;
            }
            else {
                // Unreachable from identifierParts, whose range check admits only these two types,
                // but reachable if this rule is called directly.
                NoViableAltException nvae =
                    new NoViableAltException("", 7, 0, input);

                throw nvae;

            }
            switch (alt7) {
                case 1 :
                    {
                    pushFollow(FOLLOW_argument_in_identifierPart468);
                    args=argument();

                    state._fsp--;

                       descr = args; 

                    }
                    break;
                case 2 :
                    {
                    pushFollow(FOLLOW_identifierText_in_identifierPart476);
                    // Called only for its effect on the current identifier's alias; it returns
                    // nothing.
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
            // The outer VIRTUAL_IDENT_PART node wraps an inner node of the same type that holds
            // the text, optionally followed by a whitespace node.
            match(input,VIRTUAL_IDENT_PART,FOLLOW_VIRTUAL_IDENT_PART_in_identifierText488); 

            match(input, Token.DOWN, null); 
            id=(CommonTree)match(input,VIRTUAL_IDENT_PART,FOLLOW_VIRTUAL_IDENT_PART_in_identifierText492); 

            int alt8=2;
            int LA8_0 = input.LA(1);

            // Whitespace is optional. When it is absent, ws stays null and only the text is
            // appended.
            if ( (LA8_0==VIRTUAL_WHITESPACE) ) {
                alt8=1;
            }
            switch (alt8) {
                case 1 :
                    {
                    ws=(CommonTree)match(input,VIRTUAL_WHITESPACE,FOLLOW_VIRTUAL_WHITESPACE_in_identifierText496); 

                    }
                    break;

            }


            // After UP, the text and then any whitespace are appended to the top scope, so parts
            // join in tree order. For example, "a" followed by " " adds "a ".
            match(input, Token.UP, null); 
              ((identifier_scope)identifier_stack.peek()).aliasName += id!=null?id.getText():null; if(ws!=null){((identifier_scope)identifier_stack.peek()).aliasName += ws!=null?ws.getText():null;} 

            }

        }
        catch (RecognitionException re) {
            // On an error the append below UP is skipped, so this part contributes nothing to the
            // alias.
            reportError(re);
            recover(input,re);
        }
    }
    // $ANTLR end "identifierText"


    // $ANTLR start "argument"
    public final ArgumentDescr argument() throws RecognitionException {
        ArgumentDescr argDescr = null;

        CommonTree par=null;
        List<ExpressionDescr> ex = null;


        try {
            {
            // The parameter node's text serves both as the argument name and inside the alias. Its
            // single child is a full expression.
            par=(CommonTree)match(input,VIRTUAL_PARAM,FOLLOW_VIRTUAL_PARAM_in_argument518); 

            match(input, Token.DOWN, null); 
            pushFollow(FOLLOW_expr_in_argument522);
            // The nested expr may walk an identifier of its own, which pushes and pops its own
            // scope before this method appends. So "(text)" lands on the enclosing identifier's
            // alias; for parameter "p" it adds "(p)".
            ex=expr();

            state._fsp--;


            match(input, Token.UP, null); 
              ((identifier_scope)identifier_stack.peek()).aliasName += "(" + (par!=null?par.getText():null) + ")"; argDescr = factory.createArgumentDescr(par!=null?par.getText():null,ex);

            }

        }
        catch (RecognitionException re) {
            // On an error the alias is left unchanged and null is returned, so identifierParts
            // drops this argument.
            reportError(re);
            recover(input,re);
        }
        return argDescr;
    }
    // $ANTLR end "argument"


    // $ANTLR start "exprList"
    public final List<ExpressionDescr> exprList() throws RecognitionException {
        List<ExpressionDescr> descrList = null;

        List<ExpressionDescr> ex = null;



                List<ExpressionDescr> exprDescrList=null;
            
        try {
            {
            // Expects one VIRTUAL_EXPR_LIST node, all of whose children are handled by exprEntry.
            // The list exprEntry builds is returned unchanged.
            match(input,VIRTUAL_EXPR_LIST,FOLLOW_VIRTUAL_EXPR_LIST_in_exprList555); 

            match(input, Token.DOWN, null); 
            pushFollow(FOLLOW_exprEntry_in_exprList559);
            ex=exprEntry();

            state._fsp--;


            match(input, Token.UP, null); 
              // Both locals receive the same list; only exprDescrList is returned.
              descrList = ex; exprDescrList = descrList;

            }

        }
        catch (RecognitionException re) {
            // If this handler runs, the assignment above was skipped and null is returned.
            reportError(re);
            recover(input,re);
        }
        return exprDescrList;
    }
    // $ANTLR end "exprList"


    // $ANTLR start "exprEntry"
    public final List<ExpressionDescr> exprEntry() throws RecognitionException {
        List<ExpressionDescr> descrList = null;

        List<ExpressionDescr> ex = null;



                List<ExpressionDescr> exprDescrList=null;
            
        try {
            {
            // one or more expressions
            int cnt9=0;
            // cnt9 counts completed expressions and is checked only when the next node cannot
            // start one.
            loop9:
            do {
                int alt9=2;
                int LA9_0 = input.LA(1);

                // The same node types that expr accepts at its start: codes 4 to 6, 19 to 22, 27,
                // 29 to 31 and 34 to 36. Any other type, such as UP, ends the loop.
                if ( ((LA9_0>=VIRTUAL_PAREN_EXP && LA9_0<=VIRTUAL_NEG)||(LA9_0>=PLUS && LA9_0<=DIVIDE)||LA9_0==FloatTypeLiteral||(LA9_0>=DecimalLiteral && LA9_0<=NULL)||(LA9_0>=CharLiteral && LA9_0<=StringLiteral)) ) {
                    alt9=1;
                }


                switch (alt9) {
            	case 1 :
            	    {
            	    pushFollow(FOLLOW_expr_in_exprEntry594);
            	    ex=expr();

            	    state._fsp--;


                    	// The first call passes descrList as null. Each later call folds the next
                    	// expression's list into the running list returned by the factory, so
                    	// three children mean three calls in tree order.
                    	descrList = factory.createExpressionList(descrList,ex); 
                  

            	    }
            	    break;

            	default :
            	    // With no matching child, the EarlyExitException is caught below, and
            	    // exprEntry returns null instead of a list.
            	    if ( cnt9 >= 1 ) break loop9;
                        EarlyExitException eee =
                            new EarlyExitException(9, input);
                        throw eee;
                }
                cnt9++;
            } while (true);


            }


                   exprDescrList = descrList;
               
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        // Null when the loop threw; otherwise the folded list from the last createExpressionList
        // call.
        return exprDescrList;
    }
    // $ANTLR end "exprEntry"


 

    public static final BitSet FOLLOW_PLUS_in_expr75 = new BitSet(new long[]{0x0000000000000004L});
    /**
     * Follow sets passed to match and pushFollow. The ANTLR runtime reads them only while
     * recovering from an error. Each name gives the rule and the element it follows, so renaming
     * an element means renaming its set.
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
