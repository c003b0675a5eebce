/*
 * Parses an expression string into ExpressionDescr objects: the ANTLR lexer and parser build a
 * tree from the fully buffered token stream, and ExpressionTreeWalker.expr converts it. After the
 * expression rule runs, lexer and parser errors go into results, and the tree is walked only when
 * that list is empty; otherwise compile returns null.
 */
package com.sap.brms.core.parser;

import com.sap.brms.rom.grammar.ast.ExpressionLexer;
import com.sap.brms.rom.grammar.ast.ExpressionParser;
import com.sap.brms.rom.grammar.treewalker.ExpressionTreeWalker;
import com.sap.brms.rom.parser.descr.ExpressionDescr;
import com.sap.brms.rom.parser.descr.ParserException;
import com.sap.brms.rom.parser.descr.ParserExceptionFactory;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTreeNodeStream;
import org.antlr.runtime.tree.Tree;

public class DynamicExpressionParser {
    /**
     * A field because makeErrorList, called after parsing, needs the lexer that produced the
     * tokens; every parse creates a new one.
     */
    private ExpressionLexer lexer;
    /**
     * Never cleared, so it gathers the errors of all parses on this instance, and hasErrors
     * reflects all of them.
     */
    private List<ParserException> results = new ArrayList<ParserException>();

    public List<ExpressionDescr> parse(String input) throws ParserException {
        ExpressionParser parser = getParser(input);
        return compile(parser);
    }

    private ExpressionParser getParser(String text) {
        ANTLRStringStream input = new ANTLRStringStream(text);
        lexer = new ExpressionLexer(input);
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        // The parsers read hidden tokens ahead by raw index (buildSkipOffTokenChannels), so the
        // whole input is buffered first; the runtime's token stream fetches tokens lazily.
        tokens.fill();
        ExpressionParser parser = new ExpressionParser(tokens);
        return parser;
    }

    private List<ExpressionDescr> compile(ExpressionParser parser) throws ParserException {
        try {
            ExpressionParser.expression_return result = parser.expression();
            Tree tree = (Tree)result.getTree();
            // Collects both lists right after the expression rule returns and before deciding
            // whether to walk the tree.
            makeErrorList(parser);
            // Returns null rather than throwing when errors were recorded, leaving callers to read
            // getErrors.
            if (hasErrors()) {
                return null;
            }
            return walk(tree);
        } catch (RecognitionException ex) {
            ParserExceptionFactory factory = new ParserExceptionFactory(null);
            throw factory.createParserException(ex);
        } catch (Exception ex) {
            // Any other exception is wrapped with it as the cause.
            throw new ParserException("Unexpected error has occured", ex);
        }
    }

    private List<ExpressionDescr> walk(Tree resultTree) throws RecognitionException {
        CommonTreeNodeStream nodes = new CommonTreeNodeStream(resultTree);
        ExpressionTreeWalker walker = new ExpressionTreeWalker(nodes);
        List<ExpressionDescr> expressionList = walker.expr();
        return expressionList;
    }

    private void makeErrorList(ExpressionParser parser) {
        for (ParserException parseExcep:lexer.getErrors()){
            results.add(parseExcep);
        }
        for (ParserException parseExcep:parser.getErrors()){
            results.add(parseExcep);
        }
    }

    public boolean hasErrors() {
        return !results.isEmpty();
    }

    public List<ParserException> getErrors() {
        return results;
    }


}
