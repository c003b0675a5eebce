package com.sap.brms.rom.parser.descr;

/**
 * Paraphrases of Parser exceptions
 * 
 *
 */
public enum ParserParaphraseTypes {

	/**
	 * These values are the keys of the paraphrase maps held on the ParserExceptionFactory stack.
	 */
	CONDITION,			// condition paraphrase
	EXPRESSION,	// expression paraphrase 
	ALIAS,				// alias paraphrase
	ARGUMENT;			// argument paraphrase
	
}
