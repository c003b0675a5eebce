/*
 * Parses a condition value, a boolean combination of comparisons, from an ANTLR 3 token stream
 * into a CommonTree. The entry point is condition, which descends through conditionEntries and
 * conditionEntry to orFact; orFact chains andFact operands, andFact chains unaryFact operands, and
 * a unaryFact is either a brace-grouped orFact or a simplefact made of an operator and its
 * operands. Operand expressions and value lists are parsed by the delegate
 * ConditionValue_ExpressionParser, which shares this parser's token stream and recognizer state,
 * so both advance the same input and see the same error-recovery flag. Each rule defined here
 * records recognition errors as ParserException objects, and getErrors, getErrorMessages and
 * hasErrors merge this parser's errors with the delegate's.
 */
package com.sap.brms.rom.grammar.ast;

import com.sap.brms.rom.parser.descr.FastStack;
import com.sap.brms.rom.parser.descr.ParserException;
import com.sap.brms.rom.parser.descr.ParserExceptionFactory;
import com.sap.brms.rom.parser.descr.ParserParaphraseTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.BitSet;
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
import org.antlr.runtime.tree.RewriteRuleSubtreeStream;
import org.antlr.runtime.tree.RewriteRuleTokenStream;
import org.antlr.runtime.tree.TreeAdaptor;

public class ConditionValueParser extends Parser {
    /**
     * Indexed by token type, so tokenNames[OR] with OR = 47 gives "OR"; the first four entries are
     * the runtime's reserved types. The order has to match the constants below, because the base
     * recognizer names tokens in error text through getTokenNames.
     */
    public static final String[] tokenNames = new String[] {
        "<invalid>", "<EOR>", "<DOWN>", "<UP>", "VIRTUAL_PAREN_EXP", "VIRTUAL_IDENT", "VIRTUAL_NEG", "VIRTUAL_IDENT_PART", "VIRTUAL_PARAM", "VIRTUAL_EXPR_LIST", "VIRTUAL_WHITESPACE", "OPEN_PAREN", "CLOSE_PAREN", "LCURLY", "RCURLY", "COLON", "SEMI_COLON", "COMMA", "ASSIGN", "PLUS", "MINUS", "MULTIPLY", "DIVIDE", "DOUBLEQ", "SINGLEQ", "FloatTypeSuffix", "Exponent", "FloatTypeLiteral", "IntegerTypeSuffix", "DecimalLiteral", "BooleanLiteral", "NULL", "Identifier", "EscapeSequence", "CharLiteral", "DateLiteral", "StringLiteral", "SpecialChar", "EscapeIdentifierSequence", "Space", "NEWLINE", "NormalChar", "VIRTUAL_PAREN_COND", "VIRTUAL_SIMPLE_OP", "VIRTUAL_COMPLEX_OP", "VIRTUAL_SIMPLE_EX", "VIRTUAL_COMPLEX_BTN", "OR", "AND", "AFTER", "BEFORE", "GREATERTHANSYMBOL", "LESSTHANSYMBOL", "GREATEREQUALSSYMBOL", "LESSEQUALSSYMBOL", "NOT", "LIKE", "NOTEQUALSSYMBOL", "EQUALSYMBOL", "IN", "BETWEEN"
    };
    public static final int EOF=-1;
    /**
     * Token type numbers. Their relative order matters because unaryFact, dateOperator and
     * identifierTextExt test contiguous ranges, for example DecimalLiteral..NULL (29 to 31, which
     * takes in BooleanLiteral at 30), so renumbering a token can quietly change which inputs those
     * tests accept.
     */
    public static final int FloatTypeSuffix=25;
    public static final int EscapeSequence=33;
    public static final int LESSEQUALSSYMBOL=54;
    public static final int VIRTUAL_IDENT_PART=7;
    public static final int VIRTUAL_PAREN_EXP=4;
    public static final int Exponent=26;
    public static final int NOT=55;
    public static final int AND=48;
    public static final int Space=39;
    public static final int NormalChar=41;
    public static final int VIRTUAL_EXPR_LIST=9;
    public static final int BooleanLiteral=30;
    public static final int GREATERTHANSYMBOL=51;
    public static final int VIRTUAL_PAREN_COND=42;
    public static final int IN=59;
    public static final int SINGLEQ=24;
    public static final int MULTIPLY=21;
    public static final int Identifier=32;
    public static final int CharLiteral=34;
    public static final int COMMA=17;
    public static final int DateLiteral=35;
    public static final int VIRTUAL_IDENT=5;
    public static final int SpecialChar=37;
    public static final int PLUS=19;
    public static final int CLOSE_PAREN=12;
    public static final int VIRTUAL_COMPLEX_OP=44;
    public static final int VIRTUAL_WHITESPACE=10;
    public static final int EQUALSYMBOL=58;
    public static final int VIRTUAL_SIMPLE_EX=45;
    public static final int DIVIDE=22;
    public static final int LIKE=56;
    public static final int VIRTUAL_COMPLEX_BTN=46;
    public static final int VIRTUAL_PARAM=8;
    public static final int FloatTypeLiteral=27;
    public static final int IntegerTypeSuffix=28;
    public static final int LESSTHANSYMBOL=52;
    public static final int VIRTUAL_NEG=6;
    public static final int OPEN_PAREN=11;
    public static final int BEFORE=50;
    public static final int NULL=31;
    public static final int LCURLY=13;
    public static final int SEMI_COLON=16;
    public static final int AFTER=49;
    public static final int MINUS=20;
    public static final int DecimalLiteral=29;
    public static final int COLON=15;
    public static final int StringLiteral=36;
    public static final int EscapeIdentifierSequence=38;
    public static final int NEWLINE=40;
    public static final int VIRTUAL_SIMPLE_OP=43;
    public static final int GREATEREQUALSSYMBOL=53;
    public static final int OR=47;
    public static final int RCURLY=14;
    public static final int ASSIGN=18;
    public static final int NOTEQUALSSYMBOL=57;
    public static final int BETWEEN=60;
    public static final int DOUBLEQ=23;

    // delegates
    public ConditionValue_ExpressionParser gExpressionParser;


    public ConditionValueParser(TokenStream input) {
        this(input, new RecognizerSharedState());
    }
    public ConditionValueParser(TokenStream input, RecognizerSharedState state) {
        super(input, state);
        // The delegate receives this parser's token stream and RecognizerSharedState, so tokens it
        // consumes are also gone for this parser, and its follow-stack pushes and error-recovery
        // flag are the same ones this parser's rules and reportError use.
        gExpressionParser = new ConditionValue_ExpressionParser(input, state, this);
    }
        
    /**
     * The field initializer runs after super() and before the constructor body builds the
     * delegate. Every rule casts the nodes it gets to CommonTree, so a replacement adaptor has to
     * produce CommonTree instances.
     */
    protected TreeAdaptor adaptor = new CommonTreeAdaptor();
    public void setTreeAdaptor(TreeAdaptor adaptor) {
        this.adaptor = adaptor;
        // The same adaptor is passed on, so the delegate's expression subtrees and this parser's
        // nodes come from one adaptor and can be linked into one tree.
        gExpressionParser.setTreeAdaptor(this.adaptor);
    }
    public TreeAdaptor getTreeAdaptor() {
        return adaptor;
    }

    public String[] getTokenNames() { return ConditionValueParser.tokenNames; }
    public String getGrammarFileName() { return "C:\\Work\\Workspaces\\Parser\\Parser\\src\\com\\sap\\brms\\rom\\grammar\\ast\\ConditionValue.g"; }




    	private boolean relationalOperator = false;
    	private boolean hasRestriction = true;
    	private boolean isOrFact = false;
    		
    	
    	// Variables required for Error Handling

    	private List<ParserException> errors = new ArrayList();
    	private FastStack factStack = new FastStack();
    	/**
    	 * Stack of paraphrase maps that is handed to the error factory below, which reads from it
    	 * when it builds messages.
    	 */
    	private FastStack<Map<ParserParaphraseTypes,String>> paraphrases = new FastStack();
    	private ParserExceptionFactory errorMessageFactory = new ParserExceptionFactory(paraphrases);

        /**
         * Replaces the base recognizer's reporting: nothing is printed, and the exception is
         * stored as a ParserException instead. Once an error is recorded, the errorRecovery flag
         * blocks further reports until a successful token match clears it. As a result, one
         * mistake that unwinds through several enclosing rules produces a single entry rather than
         * one per rule.
         */
        public void reportError(RecognitionException ex) {
    		// don't report spurious errors
    		if (state.errorRecovery) return;
    		state.errorRecovery = true;
    		
    		// The factory holds the paraphrases stack it was given at construction, so the message
    		// it builds can draw on that stack's entries at the moment of the error.
    		errors.add(errorMessageFactory.createParserException(ex));
    		
    	}	
    	
    	/**
    	 * Getter Method for the property errors
    	 */
    	public List<ParserException> getErrors() {
    		// A new list is built on every call, with this parser's errors first and then the
    		// delegate's. Changing the returned list therefore leaves both stored lists as they
    		// were.
    		List<ParserException> errorList = new ArrayList();
    		
    		errorList.addAll(this.errors);
    		errorList.addAll(this.getExpressionParser().getErrors());
    		
    		return errorList;
    	}


    	private ConditionValue_ExpressionParser getExpressionParser() {
    		return this.gExpressionParser;
    	}
    	/**
    	 * Getter Method for the errorMessages
    	 */
    	public List<String> getErrorMessages() {
    		List<String> errorMessages = null;
    		// This is only a capacity hint. The delegate's getErrors is called here just to count
    		// its entries.
    		int size = this.errors.size() +  this.getExpressionParser().getErrors().size();
    		errorMessages = new ArrayList(size);

    		for (ParserException activeException : errors) {
    			errorMessages.add(activeException.getMessage());
    		}
    		// The delegate's messages come after this parser's own, which is the same order
    		// getErrors uses.
    		errorMessages.addAll(this.getExpressionParser().getErrorMessages());
    		return errorMessages;
    	}


    	/*
    	 * Error Handling ends
    	 */





    	public String retrieveLT(final int LTNumber) {
    		// Returns the text of the token at lookahead position LTNumber, where 1 is the next
    		// unconsumed token and -1 the last consumed one. It returns null when there is no
    		// stream, no token at that position, or a token without text. For example, if the next
    		// two tokens are OR and x, retrieveLT(2) gives x's text.
    		if (this.input == null) {
    			return null;
    		}

    		if (this.input.LT(LTNumber) == null) {
    			return null;
    		}

    		if (this.input.LT(LTNumber).getText() == null) {
    			return null;
    		}

    		// LT is asked up to three times for the same position; since nothing is consumed
    		// between the calls, each returns the same token.
    		return this.input.LT(LTNumber).getText();
    	}


    	private boolean validateLT(final int LTNumber, final String text) {
    		final String text2Validate = retrieveLT(LTNumber);

    		if (text2Validate == null) {
    			return false;
    		}

    		// The comparison ignores case, so if the token's text is "or", validateLT(1, "OR") is
    		// true. A missing token or text gives false rather than an exception.
    		return (text2Validate.equalsIgnoreCase(text));
    	}


    	private boolean validateIdentifierKey(final String text) {
    		// Only the next unconsumed token (position 1) is checked.
    		return validateLT(1, text);
    	}
    	/**
    	 * returns true if any errors, attention this method cannot be used for test == null
    	 */
    	public boolean hasErrors() {
    		// The result is false only when both this parser's list is empty and the delegate
    		// reports no errors; an error on either side makes it true.
    		if (this.errors.isEmpty() && !this.getExpressionParser().hasErrors()) {
    			return false;
    		}

    		return true;
    	}


    /**
     * Result holder for the condition rule. The start and stop tokens come from
     * ParserRuleReturnScope, and tree holds the built subtree, which getTree hands out as Object.
     * Every rule below has a holder of this shape.
     */
    public static class condition_return extends ParserRuleReturnScope {
        CommonTree tree;
        public Object getTree() { return tree; }
    };

    // $ANTLR start "condition"
    // condition : conditionEntries EOF ;
    public final ConditionValueParser.condition_return condition() throws RecognitionException {
        ConditionValueParser.condition_return retval = new ConditionValueParser.condition_return();
        // start is the first token the rule looks at; together with stop it gives the token span
        // that setTokenBoundaries attaches to the finished tree.
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token EOF2=null;
        ConditionValueParser.conditionEntries_return conditionEntries1 = null;


        CommonTree EOF2_tree=null;

        try {
            {
            // nil() makes an empty list node that children are added to. rulePostProcessing later
            // collapses a nil node that has exactly one child down to that child, and turns a nil
            // node with no children into null.
            root_0 = (CommonTree)adaptor.nil();

            // Pushes the set of tokens that may follow conditionEntries at this point, which
            // recovery inside the call uses to resynchronize; the _fsp decrement after the call
            // pops it again. The same push, call and pop pattern wraps every sub-rule call below.
            pushFollow(FOLLOW_conditionEntries_in_condition92);
            conditionEntries1=conditionEntries();

            state._fsp--;

            adaptor.addChild(root_0, conditionEntries1.getTree());

            // The whole input has to be consumed: trailing tokens after a complete condition make
            // this match fail rather than being ignored.
            EOF2=(Token)match(input,EOF,FOLLOW_EOF_in_condition94); 

            retval.stop = input.LT(-1);

            retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

            }

        }

          catch(RecognitionException e) {
            // Unlike the inner rules, this top rule neither recovers nor builds an error node. The
            // error is recorded, and retval comes back with whatever tree was set before the
            // failure, which is null if the failure came before the tree was assigned.
            reportError(e);
          
        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "condition"

    public static class conditionEntries_return extends ParserRuleReturnScope {
        CommonTree tree;
        public Object getTree() { return tree; }
    };

    // $ANTLR start "conditionEntries"
    // conditionEntries : conditionEntry ;
    public final ConditionValueParser.conditionEntries_return conditionEntries() throws RecognitionException {
        ConditionValueParser.conditionEntries_return retval = new ConditionValueParser.conditionEntries_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        ConditionValueParser.conditionEntry_return conditionEntry3 = null;



        try {
            {
            root_0 = (CommonTree)adaptor.nil();

            pushFollow(FOLLOW_conditionEntry_in_conditionEntries116);
            conditionEntry3=conditionEntry();

            state._fsp--;

            adaptor.addChild(root_0, conditionEntry3.getTree());

            retval.stop = input.LT(-1);

            retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

            }

        }

          catch(RecognitionException re) {
            // Inner rules record the error, skip tokens through recover until one that can follow,
            // and return an error node spanning the rule's start token to the last consumed token.
            // This way the caller still gets a child to attach. Every rule below handles errors
            // the same way.
            reportError(re);
            recover(input, re);
            retval.tree = (CommonTree)adaptor.errorNode(input, retval.start, input.LT(-1), re);
          
        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "conditionEntries"

    public static class conditionEntry_return extends ParserRuleReturnScope {
        CommonTree tree;
        public Object getTree() { return tree; }
    };

    // $ANTLR start "conditionEntry"
    // conditionEntry : orFact ;
    public final ConditionValueParser.conditionEntry_return conditionEntry() throws RecognitionException {
        ConditionValueParser.conditionEntry_return retval = new ConditionValueParser.conditionEntry_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        ConditionValueParser.orFact_return orFact4 = null;



        try {
            {
            root_0 = (CommonTree)adaptor.nil();

            pushFollow(FOLLOW_orFact_in_conditionEntry127);
            // Both conditionEntries and this rule pass a single subtree up. Because their nil root
            // has exactly one child, rulePostProcessing returns orFact's tree unchanged, with no
            // extra node.
            orFact4=orFact();

            state._fsp--;

            adaptor.addChild(root_0, orFact4.getTree());

            retval.stop = input.LT(-1);

            retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

            }

        }

          catch(RecognitionException re) {
            reportError(re);
            recover(input, re);
            retval.tree = (CommonTree)adaptor.errorNode(input, retval.start, input.LT(-1), re);
          
        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "conditionEntry"

    public static class orFact_return extends ParserRuleReturnScope {
        CommonTree tree;
        public Object getTree() { return tree; }
    };

    // $ANTLR start "orFact"
    // orFact : andFact ( OR ^ andFact )* ;
    public final ConditionValueParser.orFact_return orFact() throws RecognitionException {
        ConditionValueParser.orFact_return retval = new ConditionValueParser.orFact_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token OR6=null;
        ConditionValueParser.andFact_return andFact5 = null;

        ConditionValueParser.andFact_return andFact7 = null;


        CommonTree OR6_tree=null;

        try {
            {
            root_0 = (CommonTree)adaptor.nil();

            pushFollow(FOLLOW_andFact_in_orFact138);
            // Each operand is an andFact, which makes AND bind tighter than OR: "a OR b AND c"
            // yields ^(OR a ^(AND b c)).
            andFact5=andFact();

            state._fsp--;

            adaptor.addChild(root_0, andFact5.getTree());

            // ( OR ^ andFact )*
            loop1:
            do {
                int alt1=2;
                int LA1_0 = input.LA(1);

                // Only an OR token continues the loop. Any other token ends the rule and is left
                // for the caller, such as the RCURLY of a braced group or the EOF that condition
                // expects.
                if ( (LA1_0==OR) ) {
                    alt1=1;
                }


                switch (alt1) {
            	case 1 :
            	    // OR ^ andFact
            	    {
            	    OR6=(Token)match(input,OR,FOLLOW_OR_in_orFact145); 
            	    OR6_tree = (CommonTree)adaptor.create(OR6);
            	    // Each OR becomes the new root over everything parsed so far, which makes OR
            	    // left-associative. For "a OR b OR c", the first pass gives ^(OR a b) and the
            	    // second gives ^(OR ^(OR a b) c).
            	    root_0 = (CommonTree)adaptor.becomeRoot(OR6_tree, root_0);


            	    pushFollow(FOLLOW_andFact_in_orFact148);
            	    andFact7=andFact();

            	    state._fsp--;

            	    adaptor.addChild(root_0, andFact7.getTree());

            	    }
            	    break;

            	default :
            	    break loop1;
                }
            } while (true);


            }

            retval.stop = input.LT(-1);

            retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

        }

          catch(RecognitionException re) {
            reportError(re);
            recover(input, re);
            retval.tree = (CommonTree)adaptor.errorNode(input, retval.start, input.LT(-1), re);
          
        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "orFact"

    public static class andFact_return extends ParserRuleReturnScope {
        CommonTree tree;
        public Object getTree() { return tree; }
    };

    // $ANTLR start "andFact"
    // andFact : unaryFact ( AND ^ unaryFact )* ;
    public final ConditionValueParser.andFact_return andFact() throws RecognitionException {
        ConditionValueParser.andFact_return retval = new ConditionValueParser.andFact_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token AND9=null;
        ConditionValueParser.unaryFact_return unaryFact8 = null;

        ConditionValueParser.unaryFact_return unaryFact10 = null;


        CommonTree AND9_tree=null;

        try {
            {
            root_0 = (CommonTree)adaptor.nil();

            pushFollow(FOLLOW_unaryFact_in_andFact162);
            unaryFact8=unaryFact();

            state._fsp--;

            adaptor.addChild(root_0, unaryFact8.getTree());

            // ( AND ^ unaryFact )*
            loop2:
            do {
                int alt2=2;
                int LA2_0 = input.LA(1);

                // simplefact consumes the AND between BETWEEN's two bounds itself, so in "BETWEEN
                // 1 AND 5 AND x" only the second AND reaches this loop as a conjunction.
                if ( (LA2_0==AND) ) {
                    alt2=1;
                }


                switch (alt2) {
            	case 1 :
            	    // AND ^ unaryFact
            	    {
            	    AND9=(Token)match(input,AND,FOLLOW_AND_in_andFact169); 
            	    AND9_tree = (CommonTree)adaptor.create(AND9);
            	    // Same left-associative scheme as OR: "a AND b AND c" gives ^(AND ^(AND a b)
            	    // c).
            	    root_0 = (CommonTree)adaptor.becomeRoot(AND9_tree, root_0);


            	    pushFollow(FOLLOW_unaryFact_in_andFact172);
            	    unaryFact10=unaryFact();

            	    state._fsp--;

            	    adaptor.addChild(root_0, unaryFact10.getTree());

            	    }
            	    break;

            	default :
            	    break loop2;
                }
            } while (true);


            }

            retval.stop = input.LT(-1);

            retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

        }

          catch(RecognitionException re) {
            reportError(re);
            recover(input, re);
            retval.tree = (CommonTree)adaptor.errorNode(input, retval.start, input.LT(-1), re);
          
        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "andFact"

    public static class unaryFact_return extends ParserRuleReturnScope {
        CommonTree tree;
        public Object getTree() { return tree; }
    };

    // $ANTLR start "unaryFact"
    // unaryFact : ( simplefact | parConditionEntry );
    public final ConditionValueParser.unaryFact_return unaryFact() throws RecognitionException {
        ConditionValueParser.unaryFact_return retval = new ConditionValueParser.unaryFact_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        ConditionValueParser.simplefact_return simplefact11 = null;

        ConditionValueParser.parConditionEntry_return parConditionEntry12 = null;



        try {
            int alt3=2;
            int LA3_0 = input.LA(1);

            // First-token test for simplefact. PLUS..MINUS is 19 to 20, DecimalLiteral..NULL is 29
            // to 31, CharLiteral..StringLiteral is 34 to 36 and includes DateLiteral, and
            // AFTER..BETWEEN is 49 to 60, which covers every comparison keyword as well as NOT and
            // IN. Types outside these ranges, such as Identifier at 32 and OR and AND at 47 and
            // 48, start no alternative here.
            if ( (LA3_0==OPEN_PAREN||(LA3_0>=PLUS && LA3_0<=MINUS)||LA3_0==DOUBLEQ||LA3_0==FloatTypeLiteral||(LA3_0>=DecimalLiteral && LA3_0<=NULL)||(LA3_0>=CharLiteral && LA3_0<=StringLiteral)||(LA3_0>=AFTER && LA3_0<=BETWEEN)) ) {
                alt3=1;
            }
            else if ( (LA3_0==LCURLY) ) {
                // Curly braces, not parentheses, group conditions. An OPEN_PAREN goes to
                // simplefact and is parsed as part of an expression.
                alt3=2;
            }
            else {
                // When no alternative fits, the exception is caught below, reported, and replaced
                // by an error node.
                NoViableAltException nvae =
                    new NoViableAltException("", 3, 0, input);

                throw nvae;

            }
            switch (alt3) {
                case 1 :
                    // simplefact
                    {
                    root_0 = (CommonTree)adaptor.nil();

                    pushFollow(FOLLOW_simplefact_in_unaryFact186);
                    simplefact11=simplefact();

                    state._fsp--;

                    adaptor.addChild(root_0, simplefact11.getTree());

                    }
                    break;
                case 2 :
                    // parConditionEntry
                    {
                    root_0 = (CommonTree)adaptor.nil();

                    pushFollow(FOLLOW_parConditionEntry_in_unaryFact192);
                    parConditionEntry12=parConditionEntry();

                    state._fsp--;

                    adaptor.addChild(root_0, parConditionEntry12.getTree());

                    }
                    break;

            }
            retval.stop = input.LT(-1);

            retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

        }

          catch(RecognitionException re) {
            reportError(re);
            recover(input, re);
            retval.tree = (CommonTree)adaptor.errorNode(input, retval.start, input.LT(-1), re);
          
        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "unaryFact"

    public static class parConditionEntry_return extends ParserRuleReturnScope {
        CommonTree tree;
        public Object getTree() { return tree; }
    };

    // $ANTLR start "parConditionEntry"
    // parConditionEntry : ( LCURLY orFact RCURLY -> ^( VIRTUAL_PAREN_COND orFact ) );
    public final ConditionValueParser.parConditionEntry_return parConditionEntry() throws RecognitionException {
        ConditionValueParser.parConditionEntry_return retval = new ConditionValueParser.parConditionEntry_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token LCURLY13=null;
        Token RCURLY15=null;
        ConditionValueParser.orFact_return orFact14 = null;


        CommonTree LCURLY13_tree=null;
        CommonTree RCURLY15_tree=null;
        RewriteRuleTokenStream stream_LCURLY=new RewriteRuleTokenStream(adaptor,"token LCURLY");
        RewriteRuleTokenStream stream_RCURLY=new RewriteRuleTokenStream(adaptor,"token RCURLY");
        RewriteRuleSubtreeStream stream_orFact=new RewriteRuleSubtreeStream(adaptor,"rule orFact");
        try {
            {
            LCURLY13=(Token)match(input,LCURLY,FOLLOW_LCURLY_in_parConditionEntry203);  
            stream_LCURLY.add(LCURLY13);


            pushFollow(FOLLOW_orFact_in_parConditionEntry205);
            orFact14=orFact();

            state._fsp--;

            // orFact's tree is queued in a rewrite stream. The brace tokens are queued too, but
            // the rewrite below takes only orFact, so the braces do not appear in the result.
            stream_orFact.add(orFact14.getTree());

            RCURLY15=(Token)match(input,RCURLY,FOLLOW_RCURLY_in_parConditionEntry207);  
            stream_RCURLY.add(RCURLY15);


            // AST REWRITE
            // elements: orFact
            // rule labels: retval
            retval.tree = root_0;
            RewriteRuleSubtreeStream stream_retval=new RewriteRuleSubtreeStream(adaptor,"rule retval",retval!=null?retval.tree:null);

            root_0 = (CommonTree)adaptor.nil();
            // -> ^( VIRTUAL_PAREN_COND orFact )
            {
                {
                CommonTree root_1 = (CommonTree)adaptor.nil();
                // The group is wrapped in an imaginary VIRTUAL_PAREN_COND node, so "{a OR b}"
                // becomes ^(VIRTUAL_PAREN_COND ^(OR a b)). This keeps the grouping visible in the
                // tree after the brace tokens are dropped.
                root_1 = (CommonTree)adaptor.becomeRoot((CommonTree)adaptor.create(VIRTUAL_PAREN_COND, "VIRTUAL_PAREN_COND"), root_1);

                adaptor.addChild(root_1, stream_orFact.nextTree());

                adaptor.addChild(root_0, root_1);
                }

            }


            retval.tree = root_0;

            }

            retval.stop = input.LT(-1);

            retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

        }

          catch(RecognitionException re) {
            reportError(re);
            recover(input, re);
            retval.tree = (CommonTree)adaptor.errorNode(input, retval.start, input.LT(-1), re);
          
        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "parConditionEntry"

    public static class simplefact_return extends ParserRuleReturnScope {
        CommonTree tree;
        public Object getTree() { return tree; }
    };

    // $ANTLR start "simplefact"
    // simplefact : ( expression -> ^( VIRTUAL_SIMPLE_EX ex ) | simpleOperator exp -> ^( VIRTUAL_SIMPLE_OP exp ) | inOperator expList -> ^( VIRTUAL_COMPLEX_OP expList ) | between exp1 AND exp2 -> ^( VIRTUAL_COMPLEX_BTN $exp1 $exp2 ) | dateOperator date= DateLiteral -> ^( VIRTUAL_SIMPLE_OP $date ) );
    public final ConditionValueParser.simplefact_return simplefact() throws RecognitionException {
        ConditionValueParser.simplefact_return retval = new ConditionValueParser.simplefact_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token date=null;
        Token AND14=null;
        ConditionValue_ExpressionParser.expression_return ex = null;

        ConditionValueParser.simpleOperator_return op = null;

        ConditionValue_ExpressionParser.expression_return exp = null;

        ConditionValueParser.inOperator_return comp_op = null;

        ConditionValue_ExpressionParser.expressionList_return expList = null;

        ConditionValueParser.between_return betn = null;

        ConditionValue_ExpressionParser.expression_return exp1 = null;

        ConditionValue_ExpressionParser.expression_return exp2 = null;

        ConditionValueParser.dateOperator_return dateOp = null;


        CommonTree date_tree=null;
        CommonTree AND14_tree=null;
        RewriteRuleTokenStream stream_AND=new RewriteRuleTokenStream(adaptor,"token AND");
        RewriteRuleTokenStream stream_DateLiteral=new RewriteRuleTokenStream(adaptor,"token DateLiteral");
        RewriteRuleSubtreeStream stream_expression=new RewriteRuleSubtreeStream(adaptor,"rule expression");
        RewriteRuleSubtreeStream stream_inOperator=new RewriteRuleSubtreeStream(adaptor,"rule inOperator");
        RewriteRuleSubtreeStream stream_expressionList=new RewriteRuleSubtreeStream(adaptor,"rule expressionList");
        RewriteRuleSubtreeStream stream_simpleOperator=new RewriteRuleSubtreeStream(adaptor,"rule simpleOperator");
        RewriteRuleSubtreeStream stream_dateOperator=new RewriteRuleSubtreeStream(adaptor,"rule dateOperator");
        RewriteRuleSubtreeStream stream_between=new RewriteRuleSubtreeStream(adaptor,"rule between");
        try {
            int alt4=5;
            // The alternative is chosen from the first token. A literal, sign, quote or
            // parenthesis starts a bare expression (1); a comparison keyword starts simpleOperator
            // (2); IN starts the list form (3); BETWEEN starts the range form (4); and AFTER or
            // BEFORE starts a date comparison (5).
            switch ( input.LA(1) ) {
            case OPEN_PAREN:
            case PLUS:
            case MINUS:
            case DOUBLEQ:
            case FloatTypeLiteral:
            case DecimalLiteral:
            case BooleanLiteral:
            case NULL:
            case CharLiteral:
            case DateLiteral:
            case StringLiteral:
                {
                alt4=1;
                }
                break;
            case GREATERTHANSYMBOL:
            case LESSTHANSYMBOL:
            case GREATEREQUALSSYMBOL:
            case LESSEQUALSSYMBOL:
            case LIKE:
            case NOTEQUALSSYMBOL:
            case EQUALSYMBOL:
                {
                alt4=2;
                }
                break;
            case NOT:
                {
                // NOT alone cannot decide the alternative. A second token of LIKE means NOT LIKE
                // (alternative 2), IN means NOT IN (alternative 3), and anything else fails here
                // before NOT is consumed.
                int LA4_3 = input.LA(2);

                if ( (LA4_3==LIKE) ) {
                    alt4=2;
                }
                else if ( (LA4_3==IN) ) {
                    alt4=3;
                }
                else {
                    NoViableAltException nvae =
                        new NoViableAltException("", 4, 3, input);

                    throw nvae;

                }
                }
                break;
            case IN:
                {
                alt4=3;
                }
                break;
            case BETWEEN:
                {
                alt4=4;
                }
                break;
            case AFTER:
            case BEFORE:
                {
                alt4=5;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 4, 0, input);

                throw nvae;

            }

            switch (alt4) {
                case 1 :
                    // expression
                    {
                    pushFollow(FOLLOW_expression_in_simplefact227);
                    // expression goes through the forwarding method below to the delegate, so it
                    // consumes from the same stream as this rule.
                    ex=expression();

                    state._fsp--;

                    stream_expression.add(ex.getTree());

                    // AST REWRITE
                    // elements: ex
                    // rule labels: retval
                    retval.tree = root_0;
                    RewriteRuleSubtreeStream stream_ex=new RewriteRuleSubtreeStream(adaptor,"rule ex",ex!=null?ex.tree:null);
                    RewriteRuleSubtreeStream stream_retval=new RewriteRuleSubtreeStream(adaptor,"rule retval",retval!=null?retval.tree:null);

                    root_0 = (CommonTree)adaptor.nil();
                    // -> ^( VIRTUAL_SIMPLE_EX ex )
                    {
                        {
                        CommonTree root_1 = (CommonTree)adaptor.nil();
                        // A bare expression is wrapped as ^(VIRTUAL_SIMPLE_EX expression), with no
                        // operator node.
                        root_1 = (CommonTree)adaptor.becomeRoot((CommonTree)adaptor.create(VIRTUAL_SIMPLE_EX, "VIRTUAL_SIMPLE_EX"), root_1);

                        adaptor.addChild(root_1, stream_ex.nextTree());

                        adaptor.addChild(root_0, root_1);
                        }

                    }


                    retval.tree = root_0;

                    }
                    break;
                case 2 :
                    // simpleOperator exp
                    {
                    pushFollow(FOLLOW_simpleOperator_in_simplefact243);
                    op=simpleOperator();

                    state._fsp--;

                    stream_simpleOperator.add(op.getTree());

                    pushFollow(FOLLOW_expression_in_simplefact247);
                    exp=expression();

                    state._fsp--;

                    stream_expression.add(exp.getTree());

                    // AST REWRITE
                    // elements: exp
                    // rule labels: retval
                    retval.tree = root_0;
                    RewriteRuleSubtreeStream stream_exp=new RewriteRuleSubtreeStream(adaptor,"rule exp",exp!=null?exp.tree:null);
                    RewriteRuleSubtreeStream stream_retval=new RewriteRuleSubtreeStream(adaptor,"rule retval",retval!=null?retval.tree:null);

                    root_0 = (CommonTree)adaptor.nil();
                    // -> ^( VIRTUAL_SIMPLE_OP exp ), node text taken from the operator tokens
                    {
                        {
                        CommonTree root_1 = (CommonTree)adaptor.nil();
                        // The operator's own nodes are not kept. Instead, the root takes the
                        // operator's first token and the input text from its first to its last
                        // token. For "NOT LIKE x", the root is a single VIRTUAL_SIMPLE_OP node
                        // whose text spans NOT and LIKE, and x's tree is its only child.
                        root_1 = (CommonTree)adaptor.becomeRoot((CommonTree)adaptor.create(VIRTUAL_SIMPLE_OP, op != null ? (op.start) : null, op != null ? input.toString(op.start,op.stop) : null), root_1);

                        adaptor.addChild(root_1, stream_exp.nextTree());

                        adaptor.addChild(root_0, root_1);
                        }

                    }


                    retval.tree = root_0;

                    }
                    break;
                case 3 :
                    // inOperator expList
                    {
                    pushFollow(FOLLOW_inOperator_in_simplefact264);
                    comp_op=inOperator();

                    state._fsp--;

                    stream_inOperator.add(comp_op.getTree());

                    pushFollow(FOLLOW_expressionList_in_simplefact268);
                    // expressionList is parsed by the delegate, and its tree becomes the single
                    // child of the VIRTUAL_COMPLEX_OP node.
                    expList=expressionList();

                    state._fsp--;

                    stream_expressionList.add(expList.getTree());

                    // AST REWRITE
                    // elements: expList
                    // rule labels: retval
                    retval.tree = root_0;
                    RewriteRuleSubtreeStream stream_retval=new RewriteRuleSubtreeStream(adaptor,"rule retval",retval!=null?retval.tree:null);
                    RewriteRuleSubtreeStream stream_expList=new RewriteRuleSubtreeStream(adaptor,"rule expList",expList!=null?expList.tree:null);

                    root_0 = (CommonTree)adaptor.nil();
                    // -> ^( VIRTUAL_COMPLEX_OP expList ), node text taken from the operator tokens
                    {
                        {
                        CommonTree root_1 = (CommonTree)adaptor.nil();
                        // This follows the same scheme as the simple operator. The node type is
                        // always VIRTUAL_COMPLEX_OP and its text is the IN or NOT IN source text,
                        // so tree consumers tell the two forms apart only by text.
                        root_1 = (CommonTree)adaptor.becomeRoot((CommonTree)adaptor.create(VIRTUAL_COMPLEX_OP, comp_op != null ? (comp_op.start) : null, comp_op != null ? input.toString(comp_op.start,comp_op.stop) : null), root_1);

                        adaptor.addChild(root_1, stream_expList.nextTree());

                        adaptor.addChild(root_0, root_1);
                        }

                    }


                    retval.tree = root_0;

                    }
                    break;
                case 4 :
                    // between exp1 AND exp2
                    {
                    pushFollow(FOLLOW_between_in_simplefact285);
                    betn=between();

                    state._fsp--;

                    stream_between.add(betn.getTree());

                    pushFollow(FOLLOW_expression_in_simplefact289);
                    exp1=expression();

                    state._fsp--;

                    stream_expression.add(exp1.getTree());

                    // The AND between the bounds is matched here as part of the range, before
                    // andFact's loop can read it as a conjunction. It is queued but left out of
                    // the rewritten tree.
                    AND14=(Token)match(input,AND,FOLLOW_AND_in_simplefact291);  
                    stream_AND.add(AND14);


                    pushFollow(FOLLOW_expression_in_simplefact295);
                    exp2=expression();

                    state._fsp--;

                    stream_expression.add(exp2.getTree());

                    // AST REWRITE
                    // elements: exp2, exp1
                    // rule labels: retval, exp1, exp2
                    retval.tree = root_0;
                    RewriteRuleSubtreeStream stream_retval=new RewriteRuleSubtreeStream(adaptor,"rule retval",retval!=null?retval.tree:null);
                    RewriteRuleSubtreeStream stream_exp2=new RewriteRuleSubtreeStream(adaptor,"rule exp2",exp2!=null?exp2.tree:null);
                    RewriteRuleSubtreeStream stream_exp1=new RewriteRuleSubtreeStream(adaptor,"rule exp1",exp1!=null?exp1.tree:null);

                    root_0 = (CommonTree)adaptor.nil();
                    // -> ^( VIRTUAL_COMPLEX_BTN $exp1 $exp2 ), node text taken from the BETWEEN token
                    {
                        {
                        CommonTree root_1 = (CommonTree)adaptor.nil();
                        // Builds ^(VIRTUAL_COMPLEX_BTN lower upper) with the BETWEEN token's text.
                        // The children follow source order, so "BETWEEN 1 AND 5" gives 1 as the
                        // first child and 5 as the second.
                        root_1 = (CommonTree)adaptor.becomeRoot((CommonTree)adaptor.create(VIRTUAL_COMPLEX_BTN, betn != null ? (betn.start) : null, betn != null ? input.toString(betn.start,betn.stop) : null), root_1);

                        adaptor.addChild(root_1, stream_exp1.nextTree());

                        adaptor.addChild(root_1, stream_exp2.nextTree());

                        adaptor.addChild(root_0, root_1);
                        }

                    }


                    retval.tree = root_0;

                    }
                    break;
                case 5 :
                    // dateOperator date= DateLiteral
                    {
                    pushFollow(FOLLOW_dateOperator_in_simplefact315);
                    dateOp=dateOperator();

                    state._fsp--;

                    stream_dateOperator.add(dateOp.getTree());

                    // Only a DateLiteral may follow AFTER or BEFORE. Any other operand fails this
                    // match, and the rule returns an error node.
                    date=(Token)match(input,DateLiteral,FOLLOW_DateLiteral_in_simplefact319);  
                    stream_DateLiteral.add(date);


                    // AST REWRITE
                    // elements: date
                    // token labels: date
                    // rule labels: retval
                    retval.tree = root_0;
                    RewriteRuleTokenStream stream_date=new RewriteRuleTokenStream(adaptor,"token date",date);
                    RewriteRuleSubtreeStream stream_retval=new RewriteRuleSubtreeStream(adaptor,"rule retval",retval!=null?retval.tree:null);

                    root_0 = (CommonTree)adaptor.nil();
                    // -> ^( VIRTUAL_SIMPLE_OP $date ), node text taken from the date operator token
                    {
                        {
                        CommonTree root_1 = (CommonTree)adaptor.nil();
                        // Date comparisons reuse VIRTUAL_SIMPLE_OP, so they are told apart from
                        // the other simple operators only by the operator's text and by the
                        // DateLiteral child.
                        root_1 = (CommonTree)adaptor.becomeRoot((CommonTree)adaptor.create(VIRTUAL_SIMPLE_OP, dateOp != null ? (dateOp.start) : null, dateOp != null ? input.toString(dateOp.start,dateOp.stop) : null), root_1);

                        // nextNode makes a plain node from the date token, since this element is a
                        // token rather than a rule subtree.
                        adaptor.addChild(root_1, stream_date.nextNode());

                        adaptor.addChild(root_0, root_1);
                        }

                    }


                    retval.tree = root_0;

                    }
                    break;

            }
            retval.stop = input.LT(-1);

            retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

        }

          catch(RecognitionException re) {
            reportError(re);
            recover(input, re);
            retval.tree = (CommonTree)adaptor.errorNode(input, retval.start, input.LT(-1), re);
          
        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "simplefact"

    public static class dateOperator_return extends ParserRuleReturnScope {
        CommonTree tree;
        public Object getTree() { return tree; }
    };

    // $ANTLR start "dateOperator"
    // dateOperator : ( BEFORE | AFTER ) ;
    public final ConditionValueParser.dateOperator_return dateOperator() throws RecognitionException {
        ConditionValueParser.dateOperator_return retval = new ConditionValueParser.dateOperator_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token set15=null;

        CommonTree set15_tree=null;

        try {
            {
            root_0 = (CommonTree)adaptor.nil();

            set15=(Token)input.LT(1);

            // This is a set match over AFTER..BEFORE (49 to 50), a range that holds exactly those
            // two types.
            if ( (input.LA(1)>=AFTER && input.LA(1)<=BEFORE) ) {
                // The token is consumed directly instead of through match, so the errorRecovery
                // reset that a successful match would perform is done by hand two lines down.
                input.consume();
                adaptor.addChild(root_0, (CommonTree)adaptor.create(set15));
                state.errorRecovery=false;
            }
            else {
                // The null set means the exception carries no expected-token set for the error
                // message.
                MismatchedSetException mse = new MismatchedSetException(null,input);
                throw mse;
            }


            }

            retval.stop = input.LT(-1);

            retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

        }

          catch(RecognitionException re) {
            reportError(re);
            recover(input, re);
            retval.tree = (CommonTree)adaptor.errorNode(input, retval.start, input.LT(-1), re);
          
        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "dateOperator"

    public static class simpleOperator_return extends ParserRuleReturnScope {
        CommonTree tree;
        public Object getTree() { return tree; }
    };

    // $ANTLR start "simpleOperator"
    // simpleOperator : ( GREATERTHANSYMBOL | LESSTHANSYMBOL | GREATEREQUALSSYMBOL | LESSEQUALSSYMBOL | NOT LIKE | LIKE | NOTEQUALSSYMBOL | EQUALSYMBOL );
    public final ConditionValueParser.simpleOperator_return simpleOperator() throws RecognitionException {
        ConditionValueParser.simpleOperator_return retval = new ConditionValueParser.simpleOperator_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token GREATERTHANSYMBOL16=null;
        Token LESSTHANSYMBOL17=null;
        Token GREATEREQUALSSYMBOL18=null;
        Token LESSEQUALSSYMBOL19=null;
        Token NOT20=null;
        Token LIKE21=null;
        Token LIKE22=null;
        Token NOTEQUALSSYMBOL23=null;
        Token EQUALSYMBOL24=null;

        CommonTree GREATERTHANSYMBOL16_tree=null;
        CommonTree LESSTHANSYMBOL17_tree=null;
        CommonTree GREATEREQUALSSYMBOL18_tree=null;
        CommonTree LESSEQUALSSYMBOL19_tree=null;
        CommonTree NOT20_tree=null;
        CommonTree LIKE21_tree=null;
        CommonTree LIKE22_tree=null;
        CommonTree NOTEQUALSSYMBOL23_tree=null;
        CommonTree EQUALSYMBOL24_tree=null;

        try {
            int alt5=8;
            // Each comparison token maps to one alternative, and the chosen branch adds plain
            // token nodes to a nil root.
            switch ( input.LA(1) ) {
            case GREATERTHANSYMBOL:
                {
                alt5=1;
                }
                break;
            case LESSTHANSYMBOL:
                {
                alt5=2;
                }
                break;
            case GREATEREQUALSSYMBOL:
                {
                alt5=3;
                }
                break;
            case LESSEQUALSSYMBOL:
                {
                alt5=4;
                }
                break;
            case NOT:
                {
                alt5=5;
                }
                break;
            case LIKE:
                {
                alt5=6;
                }
                break;
            case NOTEQUALSSYMBOL:
                {
                alt5=7;
                }
                break;
            case EQUALSYMBOL:
                {
                alt5=8;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 5, 0, input);

                throw nvae;

            }

            switch (alt5) {
                case 1 :
                    // GREATERTHANSYMBOL
                    {
                    root_0 = (CommonTree)adaptor.nil();

                    GREATERTHANSYMBOL16=(Token)match(input,GREATERTHANSYMBOL,FOLLOW_GREATERTHANSYMBOL_in_simpleOperator373); 
                    GREATERTHANSYMBOL16_tree = (CommonTree)adaptor.create(GREATERTHANSYMBOL16);
                    adaptor.addChild(root_0, GREATERTHANSYMBOL16_tree);


                    }
                    break;
                case 2 :
                    // LESSTHANSYMBOL
                    {
                    root_0 = (CommonTree)adaptor.nil();

                    LESSTHANSYMBOL17=(Token)match(input,LESSTHANSYMBOL,FOLLOW_LESSTHANSYMBOL_in_simpleOperator377); 
                    LESSTHANSYMBOL17_tree = (CommonTree)adaptor.create(LESSTHANSYMBOL17);
                    adaptor.addChild(root_0, LESSTHANSYMBOL17_tree);


                    }
                    break;
                case 3 :
                    // GREATEREQUALSSYMBOL
                    {
                    root_0 = (CommonTree)adaptor.nil();

                    GREATEREQUALSSYMBOL18=(Token)match(input,GREATEREQUALSSYMBOL,FOLLOW_GREATEREQUALSSYMBOL_in_simpleOperator383); 
                    GREATEREQUALSSYMBOL18_tree = (CommonTree)adaptor.create(GREATEREQUALSSYMBOL18);
                    adaptor.addChild(root_0, GREATEREQUALSSYMBOL18_tree);


                    }
                    break;
                case 4 :
                    // LESSEQUALSSYMBOL
                    {
                    root_0 = (CommonTree)adaptor.nil();

                    LESSEQUALSSYMBOL19=(Token)match(input,LESSEQUALSSYMBOL,FOLLOW_LESSEQUALSSYMBOL_in_simpleOperator387); 
                    LESSEQUALSSYMBOL19_tree = (CommonTree)adaptor.create(LESSEQUALSSYMBOL19);
                    adaptor.addChild(root_0, LESSEQUALSSYMBOL19_tree);


                    }
                    break;
                case 5 :
                    // NOT LIKE
                    {
                    // NOT commits to NOT LIKE: if the token after NOT is not LIKE, the second
                    // match fails. simplefact only enters this branch after checking that LIKE
                    // follows. The two nodes stay siblings under the nil root, and simplefact uses
                    // only this rule's token span, not its tree.
                    root_0 = (CommonTree)adaptor.nil();

                    NOT20=(Token)match(input,NOT,FOLLOW_NOT_in_simpleOperator393); 
                    NOT20_tree = (CommonTree)adaptor.create(NOT20);
                    adaptor.addChild(root_0, NOT20_tree);


                    LIKE21=(Token)match(input,LIKE,FOLLOW_LIKE_in_simpleOperator395); 
                    LIKE21_tree = (CommonTree)adaptor.create(LIKE21);
                    adaptor.addChild(root_0, LIKE21_tree);


                    }
                    break;
                case 6 :
                    // LIKE
                    {
                    root_0 = (CommonTree)adaptor.nil();

                    LIKE22=(Token)match(input,LIKE,FOLLOW_LIKE_in_simpleOperator401); 
                    LIKE22_tree = (CommonTree)adaptor.create(LIKE22);
                    adaptor.addChild(root_0, LIKE22_tree);


                    }
                    break;
                case 7 :
                    // NOTEQUALSSYMBOL
                    {
                    root_0 = (CommonTree)adaptor.nil();

                    NOTEQUALSSYMBOL23=(Token)match(input,NOTEQUALSSYMBOL,FOLLOW_NOTEQUALSSYMBOL_in_simpleOperator407); 
                    NOTEQUALSSYMBOL23_tree = (CommonTree)adaptor.create(NOTEQUALSSYMBOL23);
                    adaptor.addChild(root_0, NOTEQUALSSYMBOL23_tree);


                    }
                    break;
                case 8 :
                    // EQUALSYMBOL
                    {
                    root_0 = (CommonTree)adaptor.nil();

                    EQUALSYMBOL24=(Token)match(input,EQUALSYMBOL,FOLLOW_EQUALSYMBOL_in_simpleOperator413); 
                    EQUALSYMBOL24_tree = (CommonTree)adaptor.create(EQUALSYMBOL24);
                    adaptor.addChild(root_0, EQUALSYMBOL24_tree);


                    }
                    break;

            }
            retval.stop = input.LT(-1);

            retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

        }

          catch(RecognitionException re) {
            reportError(re);
            recover(input, re);
            retval.tree = (CommonTree)adaptor.errorNode(input, retval.start, input.LT(-1), re);
          
        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "simpleOperator"

    public static class inOperator_return extends ParserRuleReturnScope {
        CommonTree tree;
        public Object getTree() { return tree; }
    };

    // $ANTLR start "inOperator"
    // inOperator : ( IN | NOT IN );
    public final ConditionValueParser.inOperator_return inOperator() throws RecognitionException {
        ConditionValueParser.inOperator_return retval = new ConditionValueParser.inOperator_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token IN25=null;
        Token NOT26=null;
        Token IN27=null;

        CommonTree IN25_tree=null;
        CommonTree NOT26_tree=null;
        CommonTree IN27_tree=null;

        try {
            int alt6=2;
            int LA6_0 = input.LA(1);

            // IN alone is the positive form.
            if ( (LA6_0==IN) ) {
                alt6=1;
            }
            else if ( (LA6_0==NOT) ) {
                // NOT is taken as NOT IN without looking at the second token. simplefact has
                // already checked that the second token is IN before calling this rule.
                alt6=2;
            }
            else {
                NoViableAltException nvae =
                    new NoViableAltException("", 6, 0, input);

                throw nvae;

            }
            switch (alt6) {
                case 1 :
                    // IN
                    {
                    root_0 = (CommonTree)adaptor.nil();

                    IN25=(Token)match(input,IN,FOLLOW_IN_in_inOperator435); 
                    IN25_tree = (CommonTree)adaptor.create(IN25);
                    adaptor.addChild(root_0, IN25_tree);


                    }
                    break;
                case 2 :
                    // NOT IN
                    {
                    root_0 = (CommonTree)adaptor.nil();

                    NOT26=(Token)match(input,NOT,FOLLOW_NOT_in_inOperator441); 
                    NOT26_tree = (CommonTree)adaptor.create(NOT26);
                    adaptor.addChild(root_0, NOT26_tree);


                    IN27=(Token)match(input,IN,FOLLOW_IN_in_inOperator443); 
                    IN27_tree = (CommonTree)adaptor.create(IN27);
                    adaptor.addChild(root_0, IN27_tree);


                    }
                    break;

            }
            retval.stop = input.LT(-1);

            retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

        }

          catch(RecognitionException re) {
            reportError(re);
            recover(input, re);
            retval.tree = (CommonTree)adaptor.errorNode(input, retval.start, input.LT(-1), re);
          
        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "inOperator"

    public static class between_return extends ParserRuleReturnScope {
        CommonTree tree;
        public Object getTree() { return tree; }
    };

    // $ANTLR start "between"
    // between : ( BETWEEN ) ;
    public final ConditionValueParser.between_return between() throws RecognitionException {
        ConditionValueParser.between_return retval = new ConditionValueParser.between_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token BETWEEN28=null;

        CommonTree BETWEEN28_tree=null;

        try {
            {
            root_0 = (CommonTree)adaptor.nil();

            {
            // The rule holds only the BETWEEN token; simplefact reads its start and stop tokens to
            // name the range node.
            BETWEEN28=(Token)match(input,BETWEEN,FOLLOW_BETWEEN_in_between456); 
            BETWEEN28_tree = (CommonTree)adaptor.create(BETWEEN28);
            adaptor.addChild(root_0, BETWEEN28_tree);


            }


            }

            retval.stop = input.LT(-1);

            retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

        }

          catch(RecognitionException re) {
            reportError(re);
            recover(input, re);
            retval.tree = (CommonTree)adaptor.errorNode(input, retval.start, input.LT(-1), re);
          
        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "between"

    public static class identifierTextExt_return extends ParserRuleReturnScope {
        CommonTree tree;
        public Object getTree() { return tree; }
    };

    // $ANTLR start "identifierTextExt"
    // identifierTextExt : ( AND | OR | NOT | LIKE | IN );
    public final ConditionValueParser.identifierTextExt_return identifierTextExt() throws RecognitionException {
        ConditionValueParser.identifierTextExt_return retval = new ConditionValueParser.identifierTextExt_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        Token set29=null;

        CommonTree set29_tree=null;

        try {
            {
            root_0 = (CommonTree)adaptor.nil();

            set29=(Token)input.LT(1);

            // Accepts OR and AND (47 to 48), NOT and LIKE (55 to 56), and IN (59). NOTEQUALSSYMBOL
            // and EQUALSYMBOL sit between those ranges and are rejected. The accepted keyword
            // becomes a single node, so AND yields one AND node.
            if ( (input.LA(1)>=OR && input.LA(1)<=AND)||(input.LA(1)>=NOT && input.LA(1)<=LIKE)||input.LA(1)==IN ) {
                input.consume();
                // The token is consumed directly, so errorRecovery is cleared by hand, as in
                // dateOperator.
                adaptor.addChild(root_0, (CommonTree)adaptor.create(set29));
                state.errorRecovery=false;
            }
            else {
                MismatchedSetException mse = new MismatchedSetException(null,input);
                throw mse;
            }


            }

            retval.stop = input.LT(-1);

            retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

        }

          catch(RecognitionException re) {
            reportError(re);
            recover(input, re);
            retval.tree = (CommonTree)adaptor.errorNode(input, retval.start, input.LT(-1), re);
          
        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "identifierTextExt"


    // START OF DELEGATED RULES

    public ConditionValue_ExpressionParser.multExpr_return multExpr() throws RecognitionException { 
        // The delegated rules forward to the expression parser, which shares this parser's stream
        // and state. Each returns the delegate's result holder unchanged, and any
        // RecognitionException that escapes the delegate reaches the calling rule in this class.
        return gExpressionParser.multExpr();
    }


    public ConditionValue_ExpressionParser.parExpression_return parExpression() throws RecognitionException { 
        return gExpressionParser.parExpression();
    }


    public ConditionValue_ExpressionParser.literal_return literal() throws RecognitionException { 
        return gExpressionParser.literal();
    }


    public ConditionValue_ExpressionParser.numLiteral_return numLiteral() throws RecognitionException { 
        return gExpressionParser.numLiteral();
    }


    public ConditionValue_ExpressionParser.identifierText_return identifierText() throws RecognitionException { 
        return gExpressionParser.identifierText();
    }


    public ConditionValue_ExpressionParser.atom_return atom() throws RecognitionException { 
        return gExpressionParser.atom();
    }


    public ConditionValue_ExpressionParser.parameters_return parameters() throws RecognitionException { 
        return gExpressionParser.parameters();
    }


    public ConditionValue_ExpressionParser.argument_return argument() throws RecognitionException { 
        return gExpressionParser.argument();
    }


    public ConditionValue_ExpressionParser.additiveExpression_return additiveExpression() throws RecognitionException { 
        return gExpressionParser.additiveExpression();
    }


    public ConditionValue_ExpressionParser.expressionList_return expressionList() throws RecognitionException { 
        // The IN and NOT IN forms use this for their value list.
        return gExpressionParser.expressionList();
    }


    public ConditionValue_ExpressionParser.identifierName_return identifierName() throws RecognitionException { 
        return gExpressionParser.identifierName();
    }


    public ConditionValue_ExpressionParser.numericUnaryLiteral_return numericUnaryLiteral() throws RecognitionException { 
        return gExpressionParser.numericUnaryLiteral();
    }


    public ConditionValue_ExpressionParser.identifierPart_return identifierPart() throws RecognitionException { 
        return gExpressionParser.identifierPart();
    }


    public ConditionValue_ExpressionParser.arguments_return arguments() throws RecognitionException { 
        return gExpressionParser.arguments();
    }


    public ConditionValue_ExpressionParser.identifier_return identifier() throws RecognitionException { 
        return gExpressionParser.identifier();
    }


    public ConditionValue_ExpressionParser.expression_return expression() throws RecognitionException { 
        // simplefact calls this for every single operand, including both BETWEEN bounds.
        return gExpressionParser.expression();
    }


    public ConditionValue_ExpressionParser.identifierParts_return identifierParts() throws RecognitionException { 
        return gExpressionParser.identifierParts();
    }



 

    /**
     * Follow sets, one per element position, each a bit set over token types. pushFollow and match
     * use them to decide where parsing resumes after an error, so they have to stay in step with
     * the token numbering and the rule structure.
     */
    public static final BitSet FOLLOW_conditionEntries_in_condition92 = new BitSet(new long[]{0x0000000000000000L});
    public static final BitSet FOLLOW_EOF_in_condition94 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_conditionEntry_in_conditionEntries116 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_orFact_in_conditionEntry127 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_andFact_in_orFact138 = new BitSet(new long[]{0x0000800000000002L});
    public static final BitSet FOLLOW_OR_in_orFact145 = new BitSet(new long[]{0x1FFE001CE8982800L});
    public static final BitSet FOLLOW_andFact_in_orFact148 = new BitSet(new long[]{0x0000800000000002L});
    public static final BitSet FOLLOW_unaryFact_in_andFact162 = new BitSet(new long[]{0x0001000000000002L});
    public static final BitSet FOLLOW_AND_in_andFact169 = new BitSet(new long[]{0x1FFE001CE8982800L});
    public static final BitSet FOLLOW_unaryFact_in_andFact172 = new BitSet(new long[]{0x0001000000000002L});
    public static final BitSet FOLLOW_simplefact_in_unaryFact186 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_parConditionEntry_in_unaryFact192 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_LCURLY_in_parConditionEntry203 = new BitSet(new long[]{0x1FFE001CE8982800L});
    public static final BitSet FOLLOW_orFact_in_parConditionEntry205 = new BitSet(new long[]{0x0000000000004000L});
    public static final BitSet FOLLOW_RCURLY_in_parConditionEntry207 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_expression_in_simplefact227 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_simpleOperator_in_simplefact243 = new BitSet(new long[]{0x0000001CE8980800L});
    public static final BitSet FOLLOW_expression_in_simplefact247 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_inOperator_in_simplefact264 = new BitSet(new long[]{0x0000001CE8980800L});
    public static final BitSet FOLLOW_expressionList_in_simplefact268 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_between_in_simplefact285 = new BitSet(new long[]{0x0000001CE8980800L});
    public static final BitSet FOLLOW_expression_in_simplefact289 = new BitSet(new long[]{0x0001000000000000L});
    public static final BitSet FOLLOW_AND_in_simplefact291 = new BitSet(new long[]{0x0000001CE8980800L});
    public static final BitSet FOLLOW_expression_in_simplefact295 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_dateOperator_in_simplefact315 = new BitSet(new long[]{0x0000000800000000L});
    public static final BitSet FOLLOW_DateLiteral_in_simplefact319 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_set_in_dateOperator0 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_GREATERTHANSYMBOL_in_simpleOperator373 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_LESSTHANSYMBOL_in_simpleOperator377 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_GREATEREQUALSSYMBOL_in_simpleOperator383 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_LESSEQUALSSYMBOL_in_simpleOperator387 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_NOT_in_simpleOperator393 = new BitSet(new long[]{0x0100000000000000L});
    public static final BitSet FOLLOW_LIKE_in_simpleOperator395 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_LIKE_in_simpleOperator401 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_NOTEQUALSSYMBOL_in_simpleOperator407 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_EQUALSYMBOL_in_simpleOperator413 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_IN_in_inOperator435 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_NOT_in_inOperator441 = new BitSet(new long[]{0x0800000000000000L});
    public static final BitSet FOLLOW_IN_in_inOperator443 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_BETWEEN_in_between456 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_set_in_identifierTextExt0 = new BitSet(new long[]{0x0000000000000002L});

}
