/*
 * Walks an already-built expression tree and turns operator nodes, literals, identifiers and
 * argument lists into ExpressionDescr and ArgumentDescr objects made by one DescriptorFactory.
 * expr is the central rule: it looks at the type of the next node, descends into operator children
 * through DOWN/UP markers, and combines the children's lists into one list per subtree.
 * Identifiers are built on two channels at once: identifierText and argument append text to the
 * aliasName on top of identifier_stack, while argument also yields ArgumentDescr values that
 * identifierParts collects. identifier then gives both to the factory. Each rule that is shown
 * catches RecognitionException, reports it, recovers and returns null, and its caller carries on
 * with that null.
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

/**
 * Tree walker over the expression part of an action tree; input must already be a tree node stream
 * whose node types use the constants below.
 */
public class ActionTreeWalker_ExpressionTreeWalker extends TreeParser {
    /**
     * Node-type constants compared against input.LA(1) in every rule's switch; a value here must
     * agree with the type numbers carried by the incoming tree, or the wrong alternative is chosen
     * or NoViableAltException is raised.
     */
    public static final int FloatTypeSuffix=25;
    public static final int EXECUTE=45;
    public static final int VIRTUAL_IDENT_PART=7;
    public static final int VIRTUAL_PAREN_EXP=4;
    public static final int Exponent=26;
    public static final int NormalChar=41;
    public static final int EOF=-1;
    public static final int VIRTUAL_EXPR_LIST=9;
    public static final int Identifier=32;
    public static final int SINGLEQ=24;
    public static final int VIRTUAL_EXEC_ACTION=42;
    public static final int Space=39;
    public static final int CharLiteral=34;
    public static final int MULTIPLY=21;
    public static final int COMMA=17;
    public static final int DateLiteral=35;
    public static final int VIRTUAL_IDENT=5;
    public static final int SpecialChar=37;
    public static final int PLUS=19;
    public static final int CLOSE_PAREN=12;
    public static final int VIRTUAL_WHITESPACE=10;
    public static final int DIVIDE=22;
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
    public static final int COLON=15;
    public static final int StringLiteral=36;
    public static final int EscapeIdentifierSequence=38;
    public static final int NEWLINE=40;
    public static final int DOUBLE_COLON=44;
    public static final int RCURLY=14;
    public static final int ASSIGN=18;
    public static final int ASSIGN_OPERATION=43;
    public static final int EscapeSequence=33;
    public static final int DOUBLEQ=23;
    public static final int BooleanLiteral=30;

    /**
     * Reference to the walker that owns this one; gParent below points at the same object.
     */
    public ActionTreeWalker gActionTreeWalker;
    /**
     * Set in the constructor to the same instance as gActionTreeWalker, so both names reach one
     * parent walker.
     */
    public ActionTreeWalker gParent;


        /**
         * Convenience constructor that gives this walker its own fresh RecognizerSharedState
         * instead of sharing one with another recognizer.
         */
        public ActionTreeWalker_ExpressionTreeWalker(TreeNodeStream input, ActionTreeWalker gActionTreeWalker) {
            this(input, new RecognizerSharedState(), gActionTreeWalker);
        }
        /**
         * Passing in an existing state object lets this walker and another recognizer use the same
         * follow stack and error status, because the state is kept by reference rather than copied
         * here.
         */
        public ActionTreeWalker_ExpressionTreeWalker(TreeNodeStream input, RecognizerSharedState state, ActionTreeWalker gActionTreeWalker) {
            super(input, state);
            this.gActionTreeWalker = gActionTreeWalker;
            gParent = gActionTreeWalker;
        }
        

    /**
     * Token names come from ActionTreeWalker, so error messages from reportError label node types
     * with that table.
     */
    public String[] getTokenNames() { return ActionTreeWalker.tokenNames; }
    public String getGrammarFileName() { return "ExpressionTreeWalker.g"; }



        /**
         * One factory per walker instance; every descriptor built by the rules below is created
         * through it.
         */
        DescriptorFactory factory = new DescriptorFactory();

        /**
         * Follow sets pushed with pushFollow or given to match before each step of expr; they are
         * used only for error reporting and recovery, not to choose an alternative.
         */
        public static final BitSet FOLLOW_PLUS_in_expr131 = new BitSet(new long[]{0x0000000000000004L});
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
    /**
     * Returns a list of expression descriptors for one expression subtree; a binary operator
     * yields whatever createComplexExpression builds from the two child lists, and a literal or
     * identifier yields a one-element list. Example: the tree ^(PLUS 1 ^(MULTIPLY x 2)) first
     * builds [1], then recurses into MULTIPLY to get createComplexExpression([x], [2], "*"), and
     * finally returns createComplexExpression([1], that list, "+").
     */
    public final List<ExpressionDescr> expr() throws RecognitionException {
        List<ExpressionDescr> descrList = null;

        List<ExpressionDescr> ex1 = null;
        List<ExpressionDescr> ex2 = null;
        List<ExpressionDescr> ex = null;
        ExpressionDescr lit = null;
        ExpressionDescr id = null;

         // Result built inside the chosen alternative; it is copied to descrList only after the
         // alternative completes, so any RecognitionException leaves the return value null.
         List<ExpressionDescr> exprDescrList = null; 
        try {
            // (^( PLUS ex1= expr ex2= expr ) | ^( MINUS ex1= expr ex2= expr ) | ^( MULTIPLY ex1= expr ex2= expr ) | ^( DIVIDE ex1= expr ex2= expr ) | ^( VIRTUAL_PAREN_EXP ex= expr ) | lit= literal | id= identifier )
            int alt1=7;
            // One node of lookahead is enough: operator and parenthesis nodes, literal types
            // (VIRTUAL_NEG included, since negation only wraps numbers) and VIRTUAL_IDENT each map
            // to exactly one alternative.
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
            // Any other node type cannot start an expression; the exception thrown here is caught
            // by this method's own catch, which reports it, so the method returns null.
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 1, 0, input);

                throw nvae;
            }

            // Alternatives 1 to 4 are the same except for the operator token matched and the
            // operator string passed to the factory.
            switch (alt1) {
                case 1 :
                    // ^( PLUS ex1= expr ex2= expr )
                    {
                    // Matching the operator node consumes it; the DOWN marker that follows must be
                    // present, so an operator node with no children fails here.
                    match(input, PLUS, FOLLOW_PLUS_in_expr131); 

                    match(input, Token.DOWN, null); 
                    // pushFollow before each recursive call and state._fsp-- after it keep the
                    // shared follow stack balanced; dropping either line leaves stale follow sets
                    // that later error recovery would use.
                    pushFollow(FOLLOW_expr_in_expr135);
                    ex1=expr();

                    state._fsp--;


                    pushFollow(FOLLOW_expr_in_expr139);
                    // The second operand is read only after the first has consumed its whole
                    // subtree, so the operand order in the tree is the order passed to the
                    // factory.
                    ex2=expr();

                    state._fsp--;


                    // UP must come straight after the second operand, so an operator node with a
                    // third child is rejected rather than ignored.
                    match(input, Token.UP, null); 
                     // Left and right lists are passed in tree order; for MINUS and DIVIDE that
                     // order decides which operand is subtracted from or divided by the other.
                     exprDescrList = factory.createComplexExpression(ex1, ex2, "+"); 

                    }
                    break;
                case 2 :
                    // ^( MINUS ex1= expr ex2= expr )
                    {
                    match(input, MINUS, FOLLOW_MINUS_in_expr149); 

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
                    // ^( MULTIPLY ex1= expr ex2= expr )
                    {
                    match(input, MULTIPLY, FOLLOW_MULTIPLY_in_expr167); 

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
                    // ^( DIVIDE ex1= expr ex2= expr )
                    {
                    match(input, DIVIDE, FOLLOW_DIVIDE_in_expr185); 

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
                    // ^( VIRTUAL_PAREN_EXP ex= expr )
                    {
                    // A parenthesised group holds exactly one inner expression, which is walked
                    // and then wrapped by addExpressionParantheses.
                    match(input, VIRTUAL_PAREN_EXP, FOLLOW_VIRTUAL_PAREN_EXP_in_expr203); 

                    match(input, Token.DOWN, null); 
                    pushFollow(FOLLOW_expr_in_expr207);
                    ex=expr();

                    state._fsp--;


                    match(input, Token.UP, null); 
                     exprDescrList = factory.addExpressionParantheses(ex); 

                    }
                    break;
                case 6 :
                    // lit= literal
                    {
                    // Literal results, negated numbers included, come back as a single descriptor
                    // and are wrapped into a new one-element list below so every alternative
                    // returns the same List type.
                    pushFollow(FOLLOW_literal_in_expr218);
                    lit=literal();

                    state._fsp--;

                    exprDescrList = new LinkedList<ExpressionDescr>(); exprDescrList.add(lit);

                    }
                    break;
                case 7 :
                    // id= identifier
                    {
                    pushFollow(FOLLOW_identifier_in_expr228);
                    id=identifier();

                    state._fsp--;

                    // Identifier results are wrapped the same way as literals; if identifier
                    // failed and returned null, the list holds a single null entry.
                    exprDescrList = new LinkedList<ExpressionDescr>(); exprDescrList.add(id);

                    }
                    break;

            }
            // Reached only when no exception was thrown, so descrList is either the full result or
            // stays null.
            descrList = exprDescrList;
        }
        catch (RecognitionException re) {
            // reportError records the problem and recover skips input so the walk can go on; the
            // caller then receives null instead of an exception.
            reportError(re);
            recover(input,re);
        }
        return descrList;
    }

    // $ANTLR start "literal"
    // literal returns [ExpressionDescr descr] : (ex= DateLiteral | ex= CharLiteral | ex= StringLiteral | ex= BooleanLiteral | NULL | numEx= numLiteral );
    public final ExpressionDescr literal() throws RecognitionException {
        // Returns one descriptor for a literal node, choosing the factory method from the node
        // type and passing the node's text unchanged.
        ExpressionDescr descr = null;

        CommonTree ex = null;
        ExpressionDescr numEx = null;

         ExpressionDescr exprDescr = null; 
        try {
            // (ex= DateLiteral | ex= CharLiteral | ex= StringLiteral | ex= BooleanLiteral | NULL | numEx= numLiteral )
            int alt2=6;
            // VIRTUAL_NEG is grouped with the numeric literal types because only numbers can be
            // negated; all three go to numLiteral.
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
                    // ex= DateLiteral
                    {
                    // match returns the matched node, whose text is handed to the factory; the
                    // null check guards the getText call.
                    ex=(CommonTree)match(input,DateLiteral,FOLLOW_DateLiteral_in_literal262); 
                     exprDescr = factory.createDateLiteralExpression((ex != null ? ex.getText() : null)); 

                    }
                    break;
                case 2 :
                    // ex= CharLiteral
                    {
                    ex=(CommonTree)match(input,CharLiteral,FOLLOW_CharLiteral_in_literal272); 
                     exprDescr = factory.createCharLiteralExpression((ex != null ? ex.getText() : null)); 

                    }
                    break;
                case 3 :
                    // ex= StringLiteral
                    {
                    ex=(CommonTree)match(input,StringLiteral,FOLLOW_StringLiteral_in_literal282); 
                     exprDescr = factory.createStringLiteralExpression((ex != null ? ex.getText() : null)); 

                    }
                    break;
                case 4 :
                    // ex= BooleanLiteral
                    {
                    ex=(CommonTree)match(input,BooleanLiteral,FOLLOW_BooleanLiteral_in_literal292); 
                     exprDescr = factory.createBooleanLiteralExpression((ex != null ? ex.getText() : null)); 

                    }
                    break;
                case 5 :
                    // NULL
                    {
                    // NULL carries no text that is used, so the factory is called without
                    // arguments.
                    match(input, NULL, FOLLOW_NULL_in_literal300); 
                     exprDescr = factory.createNullLiteralExpression(); 

                    }
                    break;
                case 6 :
                    // numEx= numLiteral
                    {
                    // Numeric literals, negated or not, are delegated to numLiteral, whose
                    // descriptor is passed on unchanged.
                    pushFollow(FOLLOW_numLiteral_in_literal310);
                    numEx=numLiteral();

                    state._fsp--;

                    exprDescr = numEx;

                    }
                    break;

            }
            // As in expr, the result is assigned only after a successful match, so a failure
            // returns null.
            descr = exprDescr;
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        return descr;
    }

    // $ANTLR start "numLiteral"
    // numLiteral returns [ExpressionDescr descr] : ( ^( VIRTUAL_NEG ex= numericUnaryLiteral[true] ) | ex= numericUnaryLiteral[false] );
    public final ExpressionDescr numLiteral() throws RecognitionException {
        ExpressionDescr descr = null;

        ExpressionDescr ex = null;

         ExpressionDescr exprDescr = null; 
        try {
            // ( ^( VIRTUAL_NEG ex= numericUnaryLiteral[true] ) | ex= numericUnaryLiteral[false] )
            int alt3=2;
            // A VIRTUAL_NEG root means the number under it is negative; a bare decimal or float
            // node is positive.
            switch ( input.LA(1) ) {
            case VIRTUAL_NEG:
                {
                alt3=1;
                }
                break;
            case FloatTypeLiteral:
            case DecimalLiteral:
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
                    // ^( VIRTUAL_NEG ex= numericUnaryLiteral[true] )
                    {
                    // The sign is not applied by building a separate negation descriptor; instead
                    // the flag true is handed to numericUnaryLiteral, which passes it to the
                    // factory with the number's text. Example: ^(VIRTUAL_NEG 3) ends in
                    // createDecimalLiteralExpression("3", true).
                    match(input, VIRTUAL_NEG, FOLLOW_VIRTUAL_NEG_in_numLiteral342); 

                    match(input, Token.DOWN, null); 
                    pushFollow(FOLLOW_numericUnaryLiteral_in_numLiteral346);
                    ex=numericUnaryLiteral(true);

                    state._fsp--;


                    // Exactly one number may sit under VIRTUAL_NEG; anything after it makes this
                    // UP match fail.
                    match(input, Token.UP, null); 
                     exprDescr = ex; 

                    }
                    break;
                case 2 :
                    // ex= numericUnaryLiteral[false]
                    {
                    pushFollow(FOLLOW_numericUnaryLiteral_in_numLiteral358);
                    // Without a negation root the same rule runs with negate false.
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

    // $ANTLR start "numericUnaryLiteral"
    // numericUnaryLiteral[boolean negate] returns [ExpressionDescr descr] : (ex= DecimalLiteral | ex= FloatTypeLiteral );
    public final ExpressionDescr numericUnaryLiteral(boolean negate) throws RecognitionException {
        // The negate flag is not applied to the text here; the factory receives the raw literal
        // text and the flag separately.
        ExpressionDescr descr = null;

        CommonTree ex = null;

         ExpressionDescr exprDescr = null; 
        try {
            // (ex= DecimalLiteral | ex= FloatTypeLiteral )
            int alt4=2;
            // Only decimal and float nodes are accepted; any other node type raises
            // NoViableAltException, which the catch below reports, leaving the result null.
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
                    // ex= DecimalLiteral
                    {
                    ex=(CommonTree)match(input,DecimalLiteral,FOLLOW_DecimalLiteral_in_numericUnaryLiteral394); 
                     exprDescr = factory.createDecimalLiteralExpression((ex != null ? ex.getText() : null), negate); 

                    }
                    break;
                case 2 :
                    // ex= FloatTypeLiteral
                    {
                    ex=(CommonTree)match(input,FloatTypeLiteral,FOLLOW_FloatTypeLiteral_in_numericUnaryLiteral404); 
                     // Float literals follow the same pattern as decimals, with the flag passed
                     // through unchanged.
                     exprDescr = factory.createFloatLiteralExpression((ex != null ? ex.getText() : null), negate); 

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

    /**
     * Per-identifier scratch state: aliasName collects the identifier's display text while its
     * parts are walked.
     */
    protected static class identifier_scope {
        String aliasName;
    }
    /**
     * Raw stack of identifier_scope objects; each identifier call pushes one and pops it in
     * finally, so nested identifiers inside arguments get their own scope and the outer scope is
     * back on top once they return.
     */
    protected Stack identifier_stack = new Stack();


    // $ANTLR start "identifier"
    // identifier returns [ExpressionDescr descr] : ^( VIRTUAL_IDENT (ws= VIRTUAL_WHITESPACE )? idParts= identifierParts ) ;
    public final ExpressionDescr identifier() throws RecognitionException {
        // The scope is pushed before anything else so that identifierText and argument, reached
        // through identifierParts, always find it with peek; calling those rules without an
        // enclosing identifier would make peek throw EmptyStackException.
        identifier_stack.push(new identifier_scope());
        ExpressionDescr descr = null;

        CommonTree ws=null;
        List<ArgumentDescr> idParts = null;

        
        	((identifier_scope)identifier_stack.peek()).aliasName = "";  
            // an identifier can either be a dynamic expression (variable declarartion or form level fields) or form level fields 
        	ExpressionDescr exprDescr = null; 

        try {
            // ^( VIRTUAL_IDENT (ws= VIRTUAL_WHITESPACE )? idParts= identifierParts )
            {
            match(input, VIRTUAL_IDENT, FOLLOW_VIRTUAL_IDENT_in_identifier443); 


            // A VIRTUAL_IDENT node with no children is accepted; then idParts stays null and the
            // factory is called with an empty alias and a null part list.
            if ( input.LA(1)==Token.DOWN ) {
                match(input, Token.DOWN, null); 
                // (ws= VIRTUAL_WHITESPACE )?
                int alt5=2;
                // The leading whitespace node is optional and, when present, must come before all
                // identifier parts.
                switch ( input.LA(1) ) {
                    case VIRTUAL_WHITESPACE:
                        {
                        alt5=1;
                        }
                        break;
                }

                switch (alt5) {
                    case 1 :
                        // ws= VIRTUAL_WHITESPACE
                        {
                        ws=(CommonTree)match(input,VIRTUAL_WHITESPACE,FOLLOW_VIRTUAL_WHITESPACE_in_identifier447); 

                        }
                        break;

                }


                // Walks all parts; as a side effect the text parts and argument names are appended
                // to aliasName on the current scope.
                pushFollow(FOLLOW_identifierParts_in_identifier452);
                idParts=identifierParts();

                state._fsp--;


                match(input, Token.UP, null); 
            }


            		// Leading whitespace is prepended only after all parts have been appended, so
            		// it ends up at the front of the alias. Example: whitespace " ", text part
            		// "Order" with no trailing whitespace, then parameter "x" builds "Order(x)"
            		// during the parts and " Order(x)" here.
            		if(ws != null) {
            		    ((identifier_scope)identifier_stack.peek()).aliasName = (ws != null?ws.getText():null) + ((identifier_scope)identifier_stack.peek()).aliasName;
            		}
            	 	// The factory receives both channels: the assembled alias text and the list
            	 	// holding only the ArgumentDescr values of the parameter parts.
            	 	exprDescr = factory.createDynamicExpression(((identifier_scope)identifier_stack.peek()).aliasName, idParts); 
            		descr = exprDescr; 

            }

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        finally {
            // Popping in finally keeps the stack balanced even when an exception other than
            // RecognitionException leaves this method.
            identifier_stack.pop();
        }
        return descr;
    }

    // $ANTLR start "identifierParts"
    // identifierParts returns [List<ArgumentDescr> descrList] : (id= identifierPart )* ;
    public final List<ArgumentDescr> identifierParts() throws RecognitionException {
        // Returns the argument descriptors of an identifier in tree order; plain text parts add
        // nothing to this list.
        List<ArgumentDescr> descrList = null;

        ArgumentDescr id = null;


         // Created before the loop, so an identifier with no parts gets an empty list rather than
         // null, unless an error is caught.
         List<ArgumentDescr> argDescrList = new LinkedList<ArgumentDescr>(); 

        try {
            // (id= identifierPart )*
            {
            loop6:
            do {
                int alt6=2;
                // The loop continues while the next node is a parameter or a text part and stops
                // at any other node, normally the UP that closes the identifier.
                switch ( input.LA(1) ) {
                case VIRTUAL_PARAM:
                case VIRTUAL_IDENT_PART:
                    {
                    alt6=1;
                    }
                    break;

                }

                switch (alt6) {
            	case 1 :
            	    // id= identifierPart
            	    {
            	    pushFollow(FOLLOW_identifierPart_in_identifierParts487);
            	    id=identifierPart();

            	    state._fsp--;

            	     // identifierPart returns null for a text part, and also after a caught error;
            	     // both are left out so the list holds only real ArgumentDescr values.
            	     if(id != null) argDescrList.add(id); 

            	    }
            	    break;

            	default :
            	    break loop6;
                }
            } while (true);

             // Assigned only after the loop ends normally, so a caught error makes this method
             // return null even if some arguments were already collected.
             descrList = argDescrList; 

            }

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        return descrList;
    }

    // $ANTLR start "identifierPart"
    // identifierPart returns [ArgumentDescr argDescr] : (args= argument | identifierText );
    public final ArgumentDescr identifierPart() throws RecognitionException {
        // Returns the ArgumentDescr for a parameter part, or null for a text part, whose only
        // effect is the text it appends to the current aliasName.
        ArgumentDescr argDescr = null;

        ArgumentDescr args = null;


        // Stays null on the text path, because identifierText returns nothing.
        ArgumentDescr descr = null; 

        try {
            // (args= argument | identifierText )
            int alt7=2;
            switch ( input.LA(1) ) {
            case VIRTUAL_PARAM:
                {
                alt7=1;
                }
                break;
            case VIRTUAL_IDENT_PART:
                {
                alt7=2;
                }
                break;
            default:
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

                    descr = args;

                    }
                    break;
                case 2 :
                    // identifierText
                    {
                    pushFollow(FOLLOW_identifierText_in_identifierPart532);
                    // Called only for its side effect on identifier_stack; no descriptor comes
                    // back.
                    identifierText();

                    state._fsp--;


                    }
                    break;

            }
            // A null result here is expected for text parts, and identifierParts filters it out.
            argDescr = descr;
        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        return argDescr;
    }

    // $ANTLR start "identifierText"
    // identifierText : ^( VIRTUAL_IDENT_PART id= VIRTUAL_IDENT_PART (ws= VIRTUAL_WHITESPACE )? ) ;
    public final void identifierText() throws RecognitionException {
        // Appends one text part, and its optional trailing whitespace, to the aliasName of the
        // innermost identifier scope.
        CommonTree id=null;
        CommonTree ws=null;

        try {
            // ^( VIRTUAL_IDENT_PART id= VIRTUAL_IDENT_PART (ws= VIRTUAL_WHITESPACE )? )
            {
            // The outer VIRTUAL_IDENT_PART node is a wrapper; the child of the same type matched
            // next carries the text that is appended.
            match(input, VIRTUAL_IDENT_PART, FOLLOW_VIRTUAL_IDENT_PART_in_identifierText544); 


            match(input, Token.DOWN, null); 
            id=(CommonTree)match(input,VIRTUAL_IDENT_PART,FOLLOW_VIRTUAL_IDENT_PART_in_identifierText548); 
            // (ws= VIRTUAL_WHITESPACE )?
            int alt8=2;
            // Trailing whitespace inside the part is optional and, if present, must come right
            // after the text node.
            switch ( input.LA(1) ) {
                case VIRTUAL_WHITESPACE:
                    {
                    alt8=1;
                    }
                    break;
            }

            switch (alt8) {
                case 1 :
                    // ws= VIRTUAL_WHITESPACE
                    {
                    ws=(CommonTree)match(input,VIRTUAL_WHITESPACE,FOLLOW_VIRTUAL_WHITESPACE_in_identifierText552); 

                    }
                    break;

            }


            // Text is appended only after the whole part is matched, so a part that fails to match
            // adds nothing; the whitespace, if any, follows the text, giving for example "Order" +
            // " " = "Order " before the next part.
            match(input, Token.UP, null); 


            			((identifier_scope)identifier_stack.peek()).aliasName += (id != null?id.getText():null);
            			if(ws != null){
            			    ((identifier_scope)identifier_stack.peek()).aliasName += (ws != null?ws.getText():null);
            			}
            		 
            }

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        return ;
    }

    // $ANTLR start "argument"
    // argument returns [ArgumentDescr argDescr] : ^( VIRTUAL_PARAM par= VIRTUAL_PARAM ex= expr ) ;
    public final ArgumentDescr argument() throws RecognitionException {
        // Returns an ArgumentDescr pairing the parameter node's text with the expression list
        // found under it, and records the parameter in the alias.
        ArgumentDescr argDescr = null;

        CommonTree par=null;
        List<ExpressionDescr> ex = null;

        try {
            // ^( VIRTUAL_PARAM par= VIRTUAL_PARAM ex= expr )
            {
            // The node that is matched is kept, because its own text is both the alias fragment
            // and the argument name.
            par=(CommonTree)match(input,VIRTUAL_PARAM,FOLLOW_VIRTUAL_PARAM_in_argument574); 


            match(input, Token.DOWN, null); 
            pushFollow(FOLLOW_expr_in_argument578);
            // The nested expression may itself contain identifiers; each pushes and pops its own
            // scope, so once this returns, peek again finds the identifier that owns this
            // argument.
            ex=expr();

            state._fsp--;


            // The parameter text is added to the alias in parentheses only after the nested
            // expression is done; with parameter text "x" the alias gains "(x)".
            match(input, Token.UP, null); 

             	((identifier_scope)identifier_stack.peek()).aliasName += "(" + (par != null?par.getText():null) + ")";
             	argDescr = factory.createArgumentDescr((par != null?par.getText():null), ex); 

            }

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        return argDescr;
    }

    // $ANTLR start "exprList"
    // exprList returns [List<ExpressionDescr> exprDescrList] : ^( VIRTUAL_EXPR_LIST ex= exprEntry ) ;
    public final List<ExpressionDescr> exprList() throws RecognitionException {
        // Returns the expressions found under a VIRTUAL_EXPR_LIST node, as combined by exprEntry.
        List<ExpressionDescr> exprDescrList = null;

        List<ExpressionDescr> ex = null;


         List<ExpressionDescr> descrList = null; 

        try {
            // ^( VIRTUAL_EXPR_LIST ex= exprEntry )
            {
            match(input, VIRTUAL_EXPR_LIST, FOLLOW_VIRTUAL_EXPR_LIST_in_exprList611); 


            // The list node must have children; at least one expression is then required by
            // exprEntry.
            match(input, Token.DOWN, null); 
            pushFollow(FOLLOW_exprEntry_in_exprList615);
            ex=exprEntry();

            state._fsp--;


            match(input, Token.UP, null); 

             	// The list from exprEntry is passed through unchanged; if exprEntry failed it is
             	// null.
             	descrList = ex;  
             	exprDescrList = descrList; 

            }

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        return exprDescrList;
    }

    // $ANTLR start "exprEntry"
    // exprEntry returns [List<ExpressionDescr> exprDescrList] : (ex= expr )+ ;
    public final List<ExpressionDescr> exprEntry() throws RecognitionException {
        // Folds one or more sibling expressions into a single list through createExpressionList,
        // adding each expression's list in tree order.
        List<ExpressionDescr> exprDescrList = null;

        List<ExpressionDescr> ex = null;



         // Starts as null, so the first createExpressionList call receives null as the accumulated
         // list and must start a new one from it.
         List<ExpressionDescr> descrList = null; 

        try {
            // (ex= expr )+
            {
            // Counts the expressions read; it only matters for the check that at least one was
            // found.
            int cnt9=0;
            loop9:
            do {
                int alt9=2;
                // Any node type that can start an expr continues the loop; the set matches the
                // alternatives of expr exactly.
                switch ( input.LA(1) ) {
                case PLUS:
                case MINUS:
                case MULTIPLY:
                case DIVIDE:
                case VIRTUAL_PAREN_EXP:
                case FloatTypeLiteral:
                case DecimalLiteral:
                case BooleanLiteral:
                case NULL:
                case CharLiteral:
                case DateLiteral:
                case StringLiteral:
                case VIRTUAL_NEG:
                case VIRTUAL_IDENT:
                    {
                    alt9=1;
                    }
                    break;

                }

                switch (alt9) {
            	case 1 :
            	    // ex= expr
            	    {
            	    pushFollow(FOLLOW_expr_in_exprEntry650);
            	    ex=expr();

            	    state._fsp--;


            	     // Each new expression's list is folded into the running result. Example: for
            	     // siblings 1 and x the calls are createExpressionList(null, [1]) and then
            	     // createExpressionList(that result, [x]).
            	     descrList = factory.createExpressionList(descrList, ex); 

            	    }
            	    break;

            	default :
            	    // Leaving the loop is allowed only after at least one expression; an empty
            	    // list raises EarlyExitException, which the catch below reports, so this
            	    // method returns null.
            	    if ( cnt9 >= 1 ) break loop9;
                        EarlyExitException eee =
                            new EarlyExitException(9, input);
                        throw eee;
                }
                cnt9++;
            } while (true);

             // Assigned only after a complete loop, so a caught error returns null rather than a
             // partly built list.
             exprDescrList = descrList; 

            }

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        }
        return exprDescrList;
    }

        /**
         * Follow sets for the rules after expr, used in the same way as those above with
         * pushFollow and match for error reporting and recovery only.
         */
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
