package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.rom.edit.exim.grammar.ast.ExpressionLexer;
import com.sap.brms.rom.edit.exim.grammar.ast.ExpressionParser;
import com.sap.brms.rom.edit.exim.grammar.descr.ExpressionDescr;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserException;
import com.sap.brms.rom.edit.exim.grammar.descr.ParserExceptionFactory;
import com.sap.brms.rom.edit.exim.grammar.treewalker.ExpressionTreeWalker;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTreeNodeStream;
import org.antlr.runtime.tree.Tree;

/**
 * Turns action text into ExpressionDescr objects with ANTLR: lex, parse to an AST, then walk the
 * tree.
 */
public class DynamicActionParser {
	/**
	 * Kept as a field so the error collection after parsing can read the lexer's errors.
	 */
	private ExpressionLexer lexer;
	/**
	 * Cleared at the start of each parse, so it holds only the errors of the latest parse.
	 */
	private List<ParserException> results = new ArrayList<ParserException>();
	
	/**
	 * Parse a text to obtain a populated ast
	 * 
	 * @param input
	 *            is a String
	 * @return a list of expressionDescr representing the parsed function call
	 * @throws ParserException 
	 */
	public List<ExpressionDescr> parse(final String input) throws ParserException {
		// Each call builds a fresh lexer and parser over the input.
		results.clear();
		ExpressionParser parser = getParser(input);
		return compile(parser);
	}

	/**
	 * Builds the parser for the text
	 * @param text
	 * @return the ExpressionParser
	 */
	private ExpressionParser getParser(final String text) {
		ANTLRStringStream input = new ANTLRStringStream(text);
		lexer = new ExpressionLexer(input);
		CommonTokenStream tokens = new CommonTokenStream(lexer);
		// The parsers read hidden tokens ahead by raw index (buildSkipOffTokenChannels), so the
		// whole input is buffered first; the runtime's token stream fetches tokens lazily.
		tokens.fill();
		ExpressionParser parser = new ExpressionParser(tokens);
		return parser;
	}
	
	/**
	 * Compiles the parse tree into representation of ExpressionDescr
	 * @param parser the ExpressionParser
	 * @return A list of expressionDescr representing the parse tree 
	 * @throws ParserException 
	 */
	private List<ExpressionDescr> compile(ExpressionParser parser) throws ParserException {

		try {
			
			ExpressionParser.expression_return r = parser.expression();
			//AST tree representation of the syntax
			Tree tree = (Tree) r.getTree();
			// Errors are collected only after the whole expression has been parsed. Any lexer or
			// parser error makes the result null instead of walking a partial tree.
			makeErrorList(parser);

			if (hasErrors()) {
				return null;
			} 
			
			return walk(tree);

		} catch (RecognitionException ex) {
			// A RecognitionException from the parser or the tree walker becomes a ParserException;
			// every other exception is wrapped with a generic message.
			ParserExceptionFactory factory = new ParserExceptionFactory(null);
			throw factory.createParserException(ex);
		} catch (Exception ex) {
			throw new ParserException("Unexpected error has occured", ex);
		}
	}

	/**
	 * Traverses the subtree and returns the expressionDecrs list representing the subtree
	 * @param resultTree
	 * @return expressionDecrs list representing the subtree
	 * @throws RecognitionException
	 */
	private List<ExpressionDescr> walk(Tree resultTree) throws RecognitionException{
		CommonTreeNodeStream nodes = new CommonTreeNodeStream(resultTree);
		ExpressionTreeWalker walker = new ExpressionTreeWalker(nodes);
		List<ExpressionDescr>  conditionList = walker.walk();
		return conditionList;
	}
		
	/**
	 * Make a list of errors
	 * @param parser Expression Parser
	 * 
	 */
	private void makeErrorList(ExpressionParser parser) {
		// Lexer errors are listed before parser errors.
		for (ParserException parseExcep : lexer.getErrors()) {
			results.add(parseExcep);
		}

		for (ParserException parseExcep : parser.getErrors()) {
			results.add(parseExcep);
		}
	}

	/**
	 * Determines whether an error has occurred during parsing.
	 * Errors are accumulated in the results collection
	 */
	public boolean hasErrors() {
		return !results.isEmpty();
	}

	public List<ParserException> getErrors(){
		return results;
	}
}
