/*
 * Parses condition text in the same two steps as actions. ConditionLexer and ConditionParser build
 * an AST from the condition start rule, and ConditionTreeWalker turns it into condition
 * descriptions. Errors recorded by the lexer and parser are copied into results after parsing; if
 * there are any, the tree is not walked and parse returns null. A RecognitionException escaping
 * the parse or the walk becomes a ParserException via ParserExceptionFactory, and other exceptions
 * are wrapped with a generic message.
 */
package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.rom.edit.exim.grammar.ast.ConditionLexer;
import com.sap.brms.rom.edit.exim.grammar.ast.ConditionParser;
import com.sap.brms.rom.edit.exim.grammar.descr.ConditionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserException;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserExceptionFactory;
import com.sap.brms.rom.edit.exim.grammar.treewalker.ConditionTreeWalker;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTreeNodeStream;
import org.antlr.runtime.tree.Tree;

/**
 * Uses ANTLR Grammar to convert condition text into Conditiondescr list.
 * 
 */

public class AdditionalConditionParser
{
    /**
     * Created anew for each input in getParser; makeErrorList reads its errors.
     */
    private ConditionLexer lexer;
    /**
     * Cleared at the start of each parse, so it holds only the errors of the latest parse.
     */
    private List<ParserException> results = new ArrayList<ParserException>();

    public List<ConditionDescr> parse(String input)
        throws ParserException
    {
        results.clear();
        ConditionParser parser = getParser(input);
        // compile depends on getParser having set the lexer for this input.
        return compile(parser);
    }

    private ConditionParser getParser(String text)
    {
        ANTLRStringStream input = new ANTLRStringStream(text);
        lexer = new ConditionLexer(input);
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        // The parsers read hidden tokens ahead by raw index (buildSkipOffTokenChannels), so the
        // whole input is buffered first; the runtime's token stream fetches tokens lazily.
        tokens.fill();
        ConditionParser parser = new ConditionParser(tokens);
        return parser;
    }

    private List<ConditionDescr> compile(ConditionParser parser)
        throws ParserException
    {
        try
        {
            // condition is the start rule; the resulting tree is walked only when no errors were
            // recorded.
            ConditionParser.condition_return r = parser.condition();
            Tree tree = (Tree) r.getTree();

            makeErrorList(parser);
            if (hasErrors())
            {
                // A null result means the input had errors, which are available through getErrors.
                return null;
            }
            return walk(tree);
        }
        catch (RecognitionException ex)
        {
            ParserExceptionFactory factory =
                new ParserExceptionFactory(null);
            // The converted exception is thrown, so no list is returned in this case.
            throw factory.createParserException(ex);
        }
        catch (Exception ex)
        {
            throw new ParserException(
                "Unexpected error has occured",
                ex);
        }
    }

    private List<ConditionDescr> walk(Tree resultTree)
        throws RecognitionException
    {
        CommonTreeNodeStream nodes = new CommonTreeNodeStream(resultTree);
        ConditionTreeWalker walker = new ConditionTreeWalker(nodes);             
        List<ConditionDescr> conditionList = walker.walk();
        return conditionList;
    }

    private void makeErrorList(ConditionParser parser)
    {
        // Lexer errors are listed before parser errors.
        for (ParserException parseExcep : lexer.getErrors())
        {
            results.add(parseExcep);
        }
        for (ParserException parseExcep : parser.getErrors())
        {
            results.add(parseExcep);
        }
    }

    public boolean hasErrors()
    {
        return !results.isEmpty();
    }

    public List<ParserException> getErrors()
    {
        return results;
    }
}
