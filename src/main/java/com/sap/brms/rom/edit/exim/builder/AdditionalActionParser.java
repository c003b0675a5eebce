/*
 * Parses action text with ActionLexer and ActionParser into an AST, then walks it with
 * ActionTreeWalker to get action descriptions. The lexer and parser keep recognition errors in
 * their own lists; after the parse these are copied into results. When any exist, no walk happens
 * and null is returned. A RecognitionException that does escape becomes a ParserException through
 * ParserExceptionFactory, and any other failure is wrapped with a generic message.
 */
package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.rom.edit.exim.grammar.ast.ActionLexer;
import com.sap.brms.rom.edit.exim.grammar.ast.ActionParser;
import com.sap.brms.rom.edit.exim.grammar.descr.ActionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserException;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserExceptionFactory;
import com.sap.brms.rom.edit.exim.grammar.treewalker.ActionTreeWalker;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTreeNodeStream;
import org.antlr.runtime.tree.Tree;

/**
 * Uses ANTLR Grammar to convert action text into Actiondescr list.
 * 
 */

public class AdditionalActionParser
{
    /**
     * Set by getParser for each input and read by makeErrorList, so the collected lexer errors
     * belong to the current parse.
     */
    private ActionLexer lexer;
    /**
     * Cleared at the start of each parse, so it holds only the errors of the latest parse.
     */
    private List<ParserException> results = new ArrayList<ParserException>();

    public List<ActionDescr> parse(String input)
        throws ParserException
    {
        results.clear();
        ActionParser parser = getParser(input);
        // getParser must run before compile, since it creates the lexer whose errors compile
        // collects.
        return compile(parser);
    }

    private ActionParser getParser(String text)
    {
        ANTLRStringStream input = new ANTLRStringStream(text);
        lexer = new ActionLexer(input);
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        // The parsers read hidden tokens ahead by raw index (buildSkipOffTokenChannels), so the
        // whole input is buffered first; the runtime's token stream fetches tokens lazily.
        tokens.fill();
        ActionParser parser = new ActionParser(tokens);
        return parser;
    }

    private List<ActionDescr> compile(ActionParser parser)
        throws ParserException
    {
        try
        {
            // actions is the start rule; its tree is walked only when neither the lexer nor the
            // parser recorded an error.
            ActionParser.actions_return r = parser.actions();
            Tree tree = (Tree) r.getTree();

            makeErrorList(parser);
            if (hasErrors())
            {
                // Null signals errors; callers check hasErrors or getErrors.
                return null;
            }
            return walk(tree);
        }
        catch (RecognitionException ex)
        {
            ParserExceptionFactory factory =
                new ParserExceptionFactory(null);
            // A RecognitionException from the parse or the walk is converted by the factory and
            // thrown to the caller.
            throw factory.createParserException(ex);
        }
        catch (Exception ex)
        {
            throw new ParserException(
                "Unexpected error has occured",
                ex);
        }
    }

    private List<ActionDescr> walk(Tree resultTree)
        throws RecognitionException
    {
        CommonTreeNodeStream nodes = new CommonTreeNodeStream(resultTree);
        ActionTreeWalker walker = new ActionTreeWalker(nodes);             
        List<ActionDescr> conditionList = walker.walk();
        return conditionList;
    }

    private void makeErrorList(ActionParser parser)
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
