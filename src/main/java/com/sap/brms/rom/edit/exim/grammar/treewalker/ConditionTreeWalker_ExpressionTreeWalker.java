/*
 * Walks a tree node stream of arithmetic expressions, literals and identifiers and turns it into
 * descriptor objects through a DescriptorFactory. expr is the recursive core. It dispatches on the
 * next node type to one of four binary operators, a parenthesised sub-expression, literal (which
 * hands numbers on to numLiteral and numericUnaryLiteral) or identifier, and always returns a list
 * of ExpressionDescr. exprList and exprEntry gather one or more expr results into a single list.
 * identifier pushes a scope onto identifier_stack; identifierText and argument append alias text
 * to that scope while identifierParts collects argument descriptors, so those rules only work
 * while an identifier call is active. Every rule catches RecognitionException, reports it,
 * recovers the stream and returns whatever result it had assigned by then, which is usually null.
 */
package com.sap.brms.rom.edit.exim.grammar.treewalker;

import com.sap.brms.rom.edit.exim.grammar.descr.ArgumentDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.DescriptorFactory;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;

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

@SuppressWarnings("all")
public class ConditionTreeWalker_ExpressionTreeWalker extends TreeParser {
    /**
     * Holds the same walker as gParent; both are set once in the constructor.
     */
    @SuppressWarnings("unused")
	public ConditionTreeWalker gConditionTreeWalker;
	public ConditionTreeWalker gParent;
    /**
     * Token type numbers for nodes in the input tree. The dispatch switches and range tests below
     * compare input.LA(1) against them, so range checks such as PLUS..DIVIDE (19 to 22) and
     * VIRTUAL_IDENT_PART..VIRTUAL_PARAM (7 to 8) depend on these exact values staying contiguous.
     */
    public static final int FloatTypeSuffix=25;
    public static final int VIRTUAL_IDENT_PART=7;
    public static final int VIRTUAL_PAREN_EXP=4;
    public static final int Exponent=26;
    public static final int EQUALS=49;
    public static final int NOT=51;
    public static final int NormalChar=41;
    public static final int AND=46;
    public static final int EOF=-1;
    public static final int VIRTUAL_EXPR_LIST=9;
    public static final int Identifier=32;
    public static final int SINGLEQ=24;
    public static final int Space=39;
    public static final int VIRTUAL_PAREN_COND=42;
    public static final int GREATER=47;
    public static final int THAN=48;
    public static final int IN=53;
    public static final int MULTIPLY=21;
    public static final int CharLiteral=34;
    public static final int COMMA=17;
    public static final int DateLiteral=35;
    public static final int VIRTUAL_IDENT=5;
    public static final int LESS=50;
    public static final int SpecialChar=37;
    public static final int PLUS=19;
    public static final int CLOSE_PAREN=12;
    public static final int VIRTUAL_COMPLEX_OP=44;
    public static final int VIRTUAL_WHITESPACE=10;
    public static final int DIVIDE=22;
    public static final int LIKE=52;
    public static final int VIRTUAL_PARAM=8;
    public static final int FloatTypeLiteral=27;
    public static final int IntegerTypeSuffix=28;
    public static final int VIRTUAL_NEG=6;
    public static final int NULL=31;
    public static final int OPEN_PAREN=11;
    public static final int LCURLY=13;
    public static final int SEMI_COLON=16;
    public static final int MINUS=20;
    public static final int DecimalLiteral=29;
    public static final int StringLiteral=36;
    public static final int COLON=15;
    public static final int EscapeIdentifierSequence=38;
    public static final int NEWLINE=40;
    public static final int VIRTUAL_SIMPLE_OP=43;
    public static final int RCURLY=14;
    public static final int OR=45;
    public static final int ASSIGN=18;
    public static final int EscapeSequence=33;
    public static final int DOUBLEQ=23;
    public static final int BooleanLiteral=30;

	/**
	 * Starts with a fresh RecognizerSharedState, so the follow stack and error flags are not
	 * shared with any other recognizer.
	 */
	public ConditionTreeWalker_ExpressionTreeWalker(TreeNodeStream input, ConditionTreeWalker gConditionTreeWalker) {
		this(input, new RecognizerSharedState(), gConditionTreeWalker);
	}
	/**
	 * Passing an existing state object lets this walker share error and follow-stack bookkeeping
	 * with the walker that delegates to it.
	 */
	public ConditionTreeWalker_ExpressionTreeWalker(TreeNodeStream input, RecognizerSharedState state, ConditionTreeWalker gConditionTreeWalker) {
        super(input, state);
        this.gConditionTreeWalker = gConditionTreeWalker;
	    gParent = gConditionTreeWalker;
    }

    /**
     * Error messages look up token names in this array by type number, so the constants above must
     * use the same numbering as ConditionTreeWalker.
     */
    public String[] getTokenNames() { return ConditionTreeWalker.tokenNames; }
    public String getGrammarFileName() { return "ExpressionTreeWalker.g"; }



	/**
	 * Single factory that every rule of this walker uses to build expression, literal and argument
	 * descriptors.
	 */
	DescriptorFactory factory = new DescriptorFactory ();


    // $ANTLR start "expr"
    // expr returns [List<ExpressionDescr> descrList] : ( ^( PLUS expr expr ) | ^( MINUS expr expr ) | ^( MULTIPLY expr expr ) | ^( DIVIDE expr expr ) | ^( VIRTUAL_PAREN_EXP expr ) | literal | identifier );
    public final List<ExpressionDescr> expr() throws RecognitionException {
        // Picks an alternative from the type of the next node alone and recurses into both
        // children of an operator node. A single literal or identifier descriptor is wrapped in a
        // new one-element LinkedList, so every alternative yields a list. Example: for ^(PLUS 1
        // ^(MULTIPLY x 2)) the inner calls build lists for 1, x and 2, then combine x and 2 with
        // "*", and finally combine the list for 1 with that result using "+".
        List<ExpressionDescr> descrList = null;


        List<ExpressionDescr> ex1 = null;

        List<ExpressionDescr> ex2 = null;

        List<ExpressionDescr> ex = null;

        ExpressionDescr lit = null;

        ExpressionDescr id = null;



        	// Working result; it is copied into descrList only after an alternative completes, so
        	// a recognition error leaves the return value null.
        	List<ExpressionDescr> exprDescrList = null;
        
        try {
            // ( ^( PLUS expr expr ) | ^( MINUS expr expr ) | ^( MULTIPLY expr expr ) | ^( DIVIDE expr expr ) | ^( VIRTUAL_PAREN_EXP expr ) | literal | identifier )
            int alt1=7;
            // VIRTUAL_NEG goes to the literal alternative because negative numbers are literals in
            // this tree. Any type not listed throws NoViableAltException, which the catch below
            // reports instead of propagating.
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
            case VIRTUAL_NEG:
            case FloatTypeLiteral:
            case DecimalLiteral:
            case BooleanLiteral:
            case NULL:
            case CharLiteral:
            case DateLiteral:
            case StringLiteral:
                {
                alt1=6;
                }
                break;
            case VIRTUAL_IDENT:
                {
                alt1=7;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 1, 0, input);

                throw nvae;

            }

            // Choosing and consuming are separate steps: the first switch fixes alt1 from one node
            // of lookahead, and this switch then matches the nodes of that alternative.
            switch (alt1) {
                case 1 :
                    // ^( PLUS expr expr )
                    {
                    match(input,PLUS,FOLLOW_PLUS_in_expr131); 

                    // DOWN and UP are the markers the tree node stream places around a node's
                    // children, so both operands must sit below the PLUS node for the match to
                    // succeed.
                    match(input, Token.DOWN, null); 
                    // pushFollow records what may follow the sub-rule, for error recovery. The
                    // _fsp decrement after each call pops that entry again, and every push needs
                    // exactly one pop or the follow stack drifts.
                    pushFollow(FOLLOW_expr_in_expr135);
                    ex1=expr();

                    state._fsp--;


                    pushFollow(FOLLOW_expr_in_expr139);
                    ex2=expr();

                    state._fsp--;


                    match(input, Token.UP, null); 

                    	    // The operator symbol is passed as text, with ex1 as the left child
                    	    // and ex2 as the right child, so for MINUS and DIVIDE swapping them
                    	    // would change the meaning.
                    	    exprDescrList = factory.createComplexExpression(ex1, ex2, "+");
                    	

                    }
                    break;
                case 2 :
                    // ^( MINUS expr expr )
                    {
                    match(input,MINUS,FOLLOW_MINUS_in_expr149); 

                    match(input, Token.DOWN, null); 
                    pushFollow(FOLLOW_expr_in_expr153);
                    ex1=expr();

                    state._fsp--;


                    pushFollow(FOLLOW_expr_in_expr157);
                    ex2=expr();

                    state._fsp--;


                    match(input, Token.UP, null); 

                    	    exprDescrList = factory.createComplexExpression(ex1, ex2, "-");
                    	

                    }
                    break;
                case 3 :
                    // ^( MULTIPLY expr expr )
                    {
                    match(input,MULTIPLY,FOLLOW_MULTIPLY_in_expr167); 

                    match(input, Token.DOWN, null); 
                    pushFollow(FOLLOW_expr_in_expr171);
                    ex1=expr();

                    state._fsp--;


                    pushFollow(FOLLOW_expr_in_expr175);
                    ex2=expr();

                    state._fsp--;


                    match(input, Token.UP, null); 

                    	    exprDescrList = factory.createComplexExpression(ex1, ex2, "*");
                    	

                    }
                    break;
                case 4 :
                    // ^( DIVIDE expr expr )
                    {
                    match(input,DIVIDE,FOLLOW_DIVIDE_in_expr185); 

                    match(input, Token.DOWN, null); 
                    pushFollow(FOLLOW_expr_in_expr189);
                    ex1=expr();

                    state._fsp--;


                    pushFollow(FOLLOW_expr_in_expr193);
                    ex2=expr();

                    state._fsp--;


                    match(input, Token.UP, null); 

                    	    exprDescrList = factory.createComplexExpression(ex1, ex2, "/");
                    	

                    }
                    break;
                case 5 :
                    // ^( VIRTUAL_PAREN_EXP expr )
                    {
                    // A parenthesised sub-expression keeps its own node so that the factory can
                    // put the parentheses back around the inner list.
                    match(input,VIRTUAL_PAREN_EXP,FOLLOW_VIRTUAL_PAREN_EXP_in_expr203); 

                    match(input, Token.DOWN, null); 
                    pushFollow(FOLLOW_expr_in_expr207);
                    ex=expr();

                    state._fsp--;


                    match(input, Token.UP, null); 

                    	    exprDescrList = factory.addExpressionParantheses(ex);
                    	

                    }
                    break;
                case 6 :
                    // literal
                    {
                    pushFollow(FOLLOW_literal_in_expr218);
                    lit=literal();

                    state._fsp--;


                    	  // A fresh one-element list gives a literal the same shape as an operator
                    	  // result, so callers can treat every alternative alike.
                    	  exprDescrList = new LinkedList<ExpressionDescr> ();
                    	  exprDescrList.add(lit);
                    	

                    }
                    break;
                case 7 :
                    // identifier
                    {
                    pushFollow(FOLLOW_identifier_in_expr228);
                    id=identifier();

                    state._fsp--;


                    	  exprDescrList = new LinkedList<ExpressionDescr> ();
                    	  exprDescrList.add(id);
                    	

                    }
                    break;

            }
            descrList = exprDescrList;

        }
        catch (RecognitionException re) {
            // Recovery skips nodes to resynchronise; the method then returns null because
            // descrList was never set.
            reportError(re);
            recover(input,re);
        }
        return descrList;
    }
    // $ANTLR end "expr"



    // $ANTLR start "literal"
    // literal returns [ExpressionDescr descr] : ( DateLiteral | CharLiteral | StringLiteral | BooleanLiteral | NULL | numLiteral );
    public final ExpressionDescr literal() throws RecognitionException {
        // Returns a single descriptor rather than a list. Each textual literal kind passes its
        // node text unchanged to its own factory method, while the three numeric start types are
        // delegated to numLiteral.
        ExpressionDescr descr = null;


        CommonTree ex=null;
        ExpressionDescr numEx = null;



        	ExpressionDescr exprDescr = null;
        
        try {
            // ( DateLiteral | CharLiteral | StringLiteral | BooleanLiteral | NULL | numLiteral )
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
            // A negation node only ever wraps a number, so it is routed together with the bare
            // numeric types to numLiteral.
            case VIRTUAL_NEG:
            case FloatTypeLiteral:
            case DecimalLiteral:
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
                    // DateLiteral
                    {
                    ex=(CommonTree)match(input,DateLiteral,FOLLOW_DateLiteral_in_literal262); 

                    	  // The null test guards the text lookup; if match yields no node, the
                    	  // factory receives null instead of the text.
                    	  exprDescr = factory.createDateLiteralExpression ((ex != null ? ex.getText() : null));
                    	

                    }
                    break;
                case 2 :
                    // CharLiteral
                    {
                    ex=(CommonTree)match(input,CharLiteral,FOLLOW_CharLiteral_in_literal272); 

                    	  exprDescr = factory.createCharLiteralExpression ((ex != null ? ex.getText() : null));
                    	

                    }
                    break;
                case 3 :
                    // StringLiteral
                    {
                    ex=(CommonTree)match(input,StringLiteral,FOLLOW_StringLiteral_in_literal282); 

                    	  exprDescr = factory.createStringLiteralExpression ((ex != null ? ex.getText() : null));
                    	

                    }
                    break;
                case 4 :
                    // BooleanLiteral
                    {
                    ex=(CommonTree)match(input,BooleanLiteral,FOLLOW_BooleanLiteral_in_literal292); 

                    	  exprDescr = factory.createBooleanLiteralExpression ((ex != null ? ex.getText() : null));
                    	

                    }
                    break;
                case 5 :
                    // NULL
                    {
                    // The matched NULL node is not kept because the null descriptor needs no text.
                    match(input,NULL,FOLLOW_NULL_in_literal300); 
                    	  exprDescr = factory.createNullLiteralExpression ();
                    	

                    }
                    break;
                case 6 :
                    // numLiteral
                    {
                    pushFollow(FOLLOW_numLiteral_in_literal310);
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
    // numLiteral returns [ExpressionDescr descr] : ( ^( VIRTUAL_NEG numericUnaryLiteral ) | numericUnaryLiteral );
    public final ExpressionDescr numLiteral() throws RecognitionException {
        // Turns the sign into a flag instead of a separate expression node: a VIRTUAL_NEG wrapper
        // calls numericUnaryLiteral with true, and a bare number calls it with false. Example:
        // ^(VIRTUAL_NEG DecimalLiteral) whose child text is 5 yields
        // createDecimalLiteralExpression("5", true).
        ExpressionDescr descr = null;


        ExpressionDescr ex=null;



        	ExpressionDescr exprDescr = null;
        
        try {
            // ( ^( VIRTUAL_NEG numericUnaryLiteral ) | numericUnaryLiteral )
            int alt3=2;
            int LA3_0 = input.LA(1);

            // Only one level of negation is accepted: the child of VIRTUAL_NEG must be a plain
            // DecimalLiteral or FloatTypeLiteral, so a nested VIRTUAL_NEG fails inside
            // numericUnaryLiteral.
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
                    // ^( VIRTUAL_NEG numericUnaryLiteral )
                    {
                    match(input,VIRTUAL_NEG,FOLLOW_VIRTUAL_NEG_in_numLiteral342); 

                    match(input, Token.DOWN, null); 
                    pushFollow(FOLLOW_numericUnaryLiteral_in_numLiteral346);
                    // true asks the factory for the negated value of the child literal.
                    ex=numericUnaryLiteral(true);

                    state._fsp--;


                    match(input, Token.UP, null); 
                    exprDescr = ex;     
                    	

                    }
                    break;
                case 2 :
                    // numericUnaryLiteral
                    {
                    pushFollow(FOLLOW_numericUnaryLiteral_in_numLiteral358);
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
    // numericUnaryLiteral[boolean negate] returns [ExpressionDescr descr] : ( DecimalLiteral | FloatTypeLiteral );
    public final ExpressionDescr numericUnaryLiteral(boolean negate) throws RecognitionException {
        // Matches one decimal or float node and passes its text together with the negate flag to
        // the factory, so the sign is applied there rather than by editing the text.
        ExpressionDescr descr = null;


        CommonTree ex=null;



        	ExpressionDescr exprDescr = null;
        
        try {
            // ( DecimalLiteral | FloatTypeLiteral )
            int alt4=2;
            int LA4_0 = input.LA(1);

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
                    // DecimalLiteral
                    {
                    ex=(CommonTree)match(input,DecimalLiteral,FOLLOW_DecimalLiteral_in_numericUnaryLiteral394); 

                    	   exprDescr = factory.createDecimalLiteralExpression ((ex != null ? ex.getText() : null), negate);
                    	

                    }
                    break;
                case 2 :
                    // FloatTypeLiteral
                    {
                    ex=(CommonTree)match(input,FloatTypeLiteral,FOLLOW_FloatTypeLiteral_in_numericUnaryLiteral404); 

                    	   exprDescr = factory.createFloatLiteralExpression ((ex != null ? ex.getText() : null), negate);
                    	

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
         * Alias text built up for the identifier currently being walked; it starts empty and
         * identifierText and argument append to it.
         */
        String aliasName;
    }
    /**
     * One scope per active identifier call. An identifier nested inside an argument expression
     * pushes its own entry, so its text never lands in the outer alias. Calling identifierText or
     * argument with no identifier active makes peek throw EmptyStackException.
     */
    protected Stack identifier_stack = new Stack();


    // $ANTLR start "identifier"
    // identifier returns [ExpressionDescr descr] : ^( VIRTUAL_IDENT ( VIRTUAL_WHITESPACE )? idParts= identifierParts ) ;
    public final ExpressionDescr identifier() throws RecognitionException {
        // Pushes a fresh scope before anything else and pops it in the finally block. Example:
        // with a leading whitespace node " ", a text part "a" followed by whitespace " ", then a
        // parameter node with text p, the alias grows from "" to "a", to "a ", to "a (p)", and
        // finally becomes " a (p)" once the leading whitespace is prepended.
        identifier_stack.push(new identifier_scope());
        ExpressionDescr descr = null;


        CommonTree ws=null;
        List<ArgumentDescr> idParts = null;



        		((identifier_scope)identifier_stack.peek()).aliasName = "";
        		ExpressionDescr exprDescr = null;
        
        try {
            // ( ^( VIRTUAL_IDENT ( VIRTUAL_WHITESPACE )? idParts= identifierParts ) )
            // ^( VIRTUAL_IDENT ( VIRTUAL_WHITESPACE )? idParts= identifierParts )
            {
            match(input,VIRTUAL_IDENT,FOLLOW_VIRTUAL_IDENT_in_identifier443); 

            // the node has no children when the identifier has no parts
            if ( input.LA(1)==Token.DOWN ) {
                match(input, Token.DOWN, null); 
                // ( VIRTUAL_WHITESPACE )?
                int alt5=2;
                int LA5_0 = input.LA(1);

                if ( (LA5_0==VIRTUAL_WHITESPACE) ) {
                    alt5=1;
                }
                switch (alt5) {
                    case 1 :
                        // VIRTUAL_WHITESPACE
                        {
                        // Whitespace that sits directly under VIRTUAL_IDENT, before any part, is
                        // held in ws and later prefixed to the alias.
                        ws=(CommonTree)match(input,VIRTUAL_WHITESPACE,FOLLOW_VIRTUAL_WHITESPACE_in_identifier447); 

                        }
                        break;

                }


                pushFollow(FOLLOW_identifierParts_in_identifier452);
                idParts=identifierParts();

                state._fsp--;


                match(input, Token.UP, null); 
            }


            	    // Leading whitespace is prepended only after the parts are walked, because the
            	    // parts append to the same alias. If the VIRTUAL_IDENT node had no children,
            	    // idParts is still null here and is passed to the factory as it is.
            	    if(ws != null){
            	    	((identifier_scope)identifier_stack.peek()).aliasName = (ws != null ? ws.getText() : null) + ((identifier_scope)identifier_stack.peek()).aliasName;
            	    }   
                    exprDescr = factory.createDynamicExpression(((identifier_scope)identifier_stack.peek()).aliasName, idParts);
                    descr = exprDescr;
                  

            }


            	} catch (RecognitionException re) {
                    reportError(re);
            	    recover(input,re);
            	} finally {
            	    // Popping in finally keeps identifier_stack balanced even when an exception
            	    // leaves the method.
            	    identifier_stack.pop();
        	}
        return descr;
    }
    // $ANTLR end "identifier"



    // $ANTLR start "identifierParts"
    // identifierParts returns [List<ArgumentDescr> argDescrList] : (id= identifierPart )* ;
    public final List<ArgumentDescr> identifierParts() throws RecognitionException {
        // Loops while the next node is VIRTUAL_IDENT_PART or VIRTUAL_PARAM (types 7 and 8), so
        // zero parts give an empty list rather than null.
        List<ArgumentDescr> argDescrList = null;


        ArgumentDescr id = null;



        	List<ArgumentDescr> descrList = new LinkedList<ArgumentDescr> ();
        
        try {
            // ( (id= identifierPart )* )
            // (id= identifierPart )*
            {
            // (id= identifierPart )*
            loop6:
            do {
                int alt6=2;
                int LA6_0 = input.LA(1);

                if ( ((LA6_0 >= VIRTUAL_IDENT_PART && LA6_0 <= VIRTUAL_PARAM)) ) {
                    alt6=1;
                }


                switch (alt6) {
            	case 1 :
            	    // id= identifierPart
            	    {
            	    pushFollow(FOLLOW_identifierPart_in_identifierParts487);
            	    id=identifierPart();

            	    state._fsp--;



            	    			// Plain text parts return null from identifierPart and are skipped
            	    			// here; only argument descriptors enter the list, while the text
            	    			// reaches the alias through the shared scope.
            	    			if(id != null) {
            	    				descrList.add(id);
            	    			}
            	    		

            	    }
            	    break;

            	default :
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
    // identifierPart returns [ArgumentDescr argDescr] : (args= argument | identifierText );
    public final ArgumentDescr identifierPart() throws RecognitionException {
        // Chooses by the next node type: a VIRTUAL_PARAM yields an ArgumentDescr, and a
        // VIRTUAL_IDENT_PART only extends the alias and leaves the result null.
        ArgumentDescr argDescr = null;


        ArgumentDescr args = null;



        	ArgumentDescr descr = null;
        
        try {
            // (args= argument | identifierText )
            int alt7=2;
            int LA7_0 = input.LA(1);

            if ( (LA7_0==VIRTUAL_PARAM) ) {
                alt7=1;
            }
            else if ( (LA7_0==VIRTUAL_IDENT_PART) ) {
                alt7=2;
            }
            else {
                NoViableAltException nvae =
                    new NoViableAltException("", 7, 0, input);

                throw nvae;

            }
            switch (alt7) {
                case 1 :
                    // args= argument
                    {
                    pushFollow(FOLLOW_argument_in_identifierPart524);
                    args=argument();

                    state._fsp--;


                    	  descr =args;
                    	

                    }
                    break;
                case 2 :
                    // identifierText
                    {
                    pushFollow(FOLLOW_identifierText_in_identifierPart532);
                    // identifierText returns nothing; its only effect is the text it appends to
                    // the alias, so descr stays null for this alternative.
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
    // identifierText : ^( VIRTUAL_IDENT_PART id= VIRTUAL_IDENT_PART (ws= VIRTUAL_WHITESPACE )? ) ;
    public final void identifierText() throws RecognitionException {
        // Expects a VIRTUAL_IDENT_PART node whose first child is another VIRTUAL_IDENT_PART
        // carrying the text, optionally followed by a whitespace child. The child's text and then
        // the whitespace are appended to the innermost alias.
        CommonTree id=null;
        CommonTree ws=null;

        try {
            // ( ^( VIRTUAL_IDENT_PART id= VIRTUAL_IDENT_PART (ws= VIRTUAL_WHITESPACE )? ) )
            // ^( VIRTUAL_IDENT_PART id= VIRTUAL_IDENT_PART (ws= VIRTUAL_WHITESPACE )? )
            {
            match(input,VIRTUAL_IDENT_PART,FOLLOW_VIRTUAL_IDENT_PART_in_identifierText544); 

            match(input, Token.DOWN, null); 
            id=(CommonTree)match(input,VIRTUAL_IDENT_PART,FOLLOW_VIRTUAL_IDENT_PART_in_identifierText548); 

            // (ws= VIRTUAL_WHITESPACE )?
            int alt8=2;
            int LA8_0 = input.LA(1);

            if ( (LA8_0==VIRTUAL_WHITESPACE) ) {
                alt8=1;
            }
            switch (alt8) {
                case 1 :
                    // ws= VIRTUAL_WHITESPACE
                    {
                    ws=(CommonTree)match(input,VIRTUAL_WHITESPACE,FOLLOW_VIRTUAL_WHITESPACE_in_identifierText552); 

                    }
                    break;

            }


            // Text is appended only after the closing UP is matched, so a part whose match throws
            // adds nothing to the alias.
            match(input, Token.UP, null); 

                    ((identifier_scope)identifier_stack.peek()).aliasName += (id != null ? id.getText() : null);               
                                
                    /*
                     * Whitespace following the identifier part is kept in the alias name.
                    */     
                    if(ws != null){
                    	((identifier_scope)identifier_stack.peek()).aliasName += (ws != null ? ws.getText() : null);
                    } 

            }

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        return ;
    }
    // $ANTLR end "identifierText"



    // $ANTLR start "argument"
    // argument returns [ArgumentDescr argDescr] : ^(paren= VIRTUAL_PARAM ex= expr ) ;
    public final ArgumentDescr argument() throws RecognitionException {
        // Walks the single expression under a VIRTUAL_PARAM node, then appends the parameter
        // node's own text in brackets to the alias and hands that text and the expression list to
        // the factory. Any identifiers inside the expression push and pop their own scopes first,
        // so the peek afterwards still reaches the enclosing identifier's scope.
        ArgumentDescr argDescr = null;


        CommonTree paren=null;
        List<ExpressionDescr> ex = null;



        	
        try {
            // ( ^(paren= VIRTUAL_PARAM ex= expr ) )
            // ^(paren= VIRTUAL_PARAM ex= expr )
            {
            paren=(CommonTree)match(input,VIRTUAL_PARAM,FOLLOW_VIRTUAL_PARAM_in_argument574); 

            match(input, Token.DOWN, null); 
            pushFollow(FOLLOW_expr_in_argument578);
            ex=expr();

            state._fsp--;


            match(input, Token.UP, null); 

                    ((identifier_scope)identifier_stack.peek()).aliasName += "(" + (paren != null ? paren.getText() : null) + ")";
                    argDescr = factory.createArgumentDescr ((paren != null ? paren.getText() : null), ex);
                
            }

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        return argDescr;
    }
    // $ANTLR end "argument"



    // $ANTLR start "exprList"
    // exprList returns [List<ExpressionDescr> descrList] : ^( VIRTUAL_EXPR_LIST exprEntry ) ;
    public final List<ExpressionDescr> exprList() throws RecognitionException {
        // Unwraps a VIRTUAL_EXPR_LIST node and returns the list that exprEntry builds from its
        // children; on a recognition error the result is null.
        List<ExpressionDescr> descrList = null;


        List<ExpressionDescr> ex = null;



        	List<ExpressionDescr> exprDescrList = null;
        
        try {
            // ( ^( VIRTUAL_EXPR_LIST exprEntry ) )
            // ^( VIRTUAL_EXPR_LIST exprEntry )
            {
            match(input,VIRTUAL_EXPR_LIST,FOLLOW_VIRTUAL_EXPR_LIST_in_exprList611); 

            match(input, Token.DOWN, null); 
            pushFollow(FOLLOW_exprEntry_in_exprList615);
            ex=exprEntry();

            state._fsp--;


            match(input, Token.UP, null); 
            descrList = ex;
                		exprDescrList = descrList;
                	

            }

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        return descrList;
    }
    // $ANTLR end "exprList"



    // $ANTLR start "exprEntry"
    // exprEntry returns [List<ExpressionDescr> descrList] : ( expr )+ ;
    public final List<ExpressionDescr> exprEntry() throws RecognitionException {
        // Requires at least one expression. Each expr result is merged into the running list
        // through createExpressionList, and its first call receives null as the accumulated list.
        // If no expression follows, EarlyExitException is thrown and then reported by the catch
        // below, which leaves the result null.
        List<ExpressionDescr> descrList = null;


        List<ExpressionDescr> ex = null;



        	List<ExpressionDescr> exprDescrList = null;
        
        try {
            // ( ( expr )+ )
            // ( expr )+
            {
            // ( expr )+
            int cnt9=0;
            loop9:
            do {
                int alt9=2;
                int LA9_0 = input.LA(1);

                // This test admits exactly the node types that expr's dispatch accepts; a new
                // alternative in expr needs a matching change here, or the loop stops before that
                // node.
                if ( ((LA9_0 >= PLUS && LA9_0 <= DIVIDE)||LA9_0==VIRTUAL_PAREN_EXP||LA9_0==VIRTUAL_IDENT||LA9_0==VIRTUAL_NEG||LA9_0==FloatTypeLiteral||(LA9_0 >= DecimalLiteral && LA9_0 <= NULL)||(LA9_0 >= CharLiteral && LA9_0 <= DateLiteral)||LA9_0==StringLiteral) ) {
                    alt9=1;
                }


                switch (alt9) {
            	case 1 :
            	    // expr
            	    {
            	    pushFollow(FOLLOW_expr_in_exprEntry650);
            	    ex=expr();

            	    state._fsp--;


            	    	 descrList = factory.createExpressionList (descrList, ex);
            	    	 

            	    }
            	    break;

            	default :
            	    // cnt9 counts completed iterations, so leaving the loop is allowed only after
            	    // at least one expression has been walked.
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
        return descrList;
    }
    // $ANTLR end "exprEntry"



    public static final BitSet FOLLOW_PLUS_in_expr131 = new BitSet(new long[]{0x0000000000000004L});
    /**
     * Follow sets passed to match and pushFollow for error recovery; each marks the node types
     * allowed after the named element, with bits indexed by the token numbers above.
     */
    public static final BitSet FOLLOW_expr_in_expr135 = new BitSet(new long[]{0x0000001CE8780070L});
    public static final BitSet FOLLOW_expr_in_expr139 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_MINUS_in_expr149 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_expr_in_expr153 = new BitSet(new long[]{0x0000001CE8780070L});
    public static final BitSet FOLLOW_expr_in_expr157 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_MULTIPLY_in_expr167 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_expr_in_expr171 = new BitSet(new long[]{0x0000001CE8780070L});
    public static final BitSet FOLLOW_expr_in_expr175 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_DIVIDE_in_expr185 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_expr_in_expr189 = new BitSet(new long[]{0x0000001CE8780070L});
    public static final BitSet FOLLOW_expr_in_expr193 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_VIRTUAL_PAREN_EXP_in_expr203 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_expr_in_expr207 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_literal_in_expr218 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_identifier_in_expr228 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_DateLiteral_in_literal262 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_CharLiteral_in_literal272 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_StringLiteral_in_literal282 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_BooleanLiteral_in_literal292 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_NULL_in_literal300 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_numLiteral_in_literal310 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_VIRTUAL_NEG_in_numLiteral342 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_numericUnaryLiteral_in_numLiteral346 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_numericUnaryLiteral_in_numLiteral358 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_DecimalLiteral_in_numericUnaryLiteral394 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_FloatTypeLiteral_in_numericUnaryLiteral404 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_VIRTUAL_IDENT_in_identifier443 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_VIRTUAL_WHITESPACE_in_identifier447 = new BitSet(new long[]{0x0000000000000188L});
    public static final BitSet FOLLOW_identifierParts_in_identifier452 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_identifierPart_in_identifierParts487 = new BitSet(new long[]{0x0000000000000182L});
    public static final BitSet FOLLOW_argument_in_identifierPart524 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_identifierText_in_identifierPart532 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_VIRTUAL_IDENT_PART_in_identifierText544 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_VIRTUAL_IDENT_PART_in_identifierText548 = new BitSet(new long[]{0x0000000000000408L});
    public static final BitSet FOLLOW_VIRTUAL_WHITESPACE_in_identifierText552 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_VIRTUAL_PARAM_in_argument574 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_expr_in_argument578 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_VIRTUAL_EXPR_LIST_in_exprList611 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_exprEntry_in_exprList615 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_expr_in_exprEntry650 = new BitSet(new long[]{0x0000001CE8780072L});

}
