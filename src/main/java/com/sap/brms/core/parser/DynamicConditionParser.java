/*
 * Turns a condition string into ConditionDescr objects in two passes: the ANTLR lexer and parser
 * build a tree, then ConditionValueTreeWalker reads that tree. compile returns null, not a result,
 * when the lexer or parser reported errors, and results keeps every error collected by this
 * instance.
 */
package com.sap.brms.core.parser;

import com.sap.brms.rom.grammar.ast.ConditionValueLexer;
import com.sap.brms.rom.grammar.ast.ConditionValueParser;
import com.sap.brms.rom.grammar.treewalker.ConditionValueTreeWalker;
import com.sap.brms.rom.parser.descr.ConditionDescr;
import com.sap.brms.rom.parser.descr.ParserException;
import com.sap.brms.rom.parser.descr.ParserExceptionFactory;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTreeNodeStream;
import org.antlr.runtime.tree.Tree;

public class DynamicConditionParser {
    /**
     * Kept as a field so makeErrorList, which runs after parsing, can still read the errors of the
     * lexer that produced the tokens; each parse replaces it.
     */
    private ConditionValueLexer lexer;
    /**
     * Made once per instance and only appended to, so it holds the errors from every parse this
     * instance has run.
     */
    private List<ParserException> results = new ArrayList<ParserException>();

    public List<ConditionDescr> parse(String input) throws ParserException {
        ConditionValueParser parser = getParser(input);
        return compile(parser);
    }

    private ConditionValueParser getParser(String text) {
        ANTLRStringStream input = new ANTLRStringStream(text);
        lexer = new ConditionValueLexer(input);
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        // The parsers read hidden tokens ahead by raw index (buildSkipOffTokenChannels), so the
        // whole input is buffered first; the runtime's token stream fetches tokens lazily.
        tokens.fill();
        ConditionValueParser parser = new ConditionValueParser(tokens);
        return parser;
    }

    private List<ConditionDescr> compile(ConditionValueParser parser) throws ParserException {
        try {
            ConditionValueParser.condition_return result = parser.condition();
            Tree tree = (Tree)result.getTree();
            // Lexer and parser errors are read only after the condition rule has run, since both
            // keep their own lists.
            makeErrorList(parser);
            // Any recorded error yields null instead of a partial list, so callers must check
            // hasErrors or getErrors.
            if (hasErrors()) {
                return null;
            }
            return walk(tree);
        } catch (RecognitionException ex) {
            ParserExceptionFactory factory = new ParserExceptionFactory(null);
            throw factory.createParserException(ex);
        } catch (Exception ex) {
            // Any other failure is rethrown as a ParserException with the original exception as
            // its cause.
            throw new ParserException("Unexpected error has occured", ex);
        }
    }

    private List<ConditionDescr> walk(Tree resultTree) throws RecognitionException {
        // The walker reads the parser's tree as a node stream and builds the ConditionDescr list
        // from it.
        CommonTreeNodeStream nodes = new CommonTreeNodeStream(resultTree);
        ConditionValueTreeWalker walker = new ConditionValueTreeWalker(nodes);
        List<ConditionDescr> conditionList = walker.walk();
        return conditionList;
    }

    private void makeErrorList(ConditionValueParser parser) {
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
