package com.sap.brms.rulesedit.rom.api;

import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.builder.ROMBuilderException;

/**
 * Represents an interface to the ROMBuilders used to convert
 * CustomExpressions to and from Java.
 */
public interface IROMBuilder<T> {

	/**
	 * Builds Java/Legal Representations for LHS Custom Expressions
	 * @param aliasModelMap of the Context from the customExpression
	 * @return Legal Java Representation of the customExpression
	 * @throws ROMBuilderException 
	 */
	T build(AliasModelMap aliasModelMap) throws ROMBuilderException;

	/**
	 * Returns the type of the data represented by the expression.
	 * 
	 * @param aliasModelMap
	 * @return IType of the Returned Data
	 * @throws ROMBuilderException
	 */
	IType getType(AliasModelMap aliasModelMap) throws ROMBuilderException;

	/**
	 * Used to Convert Java To the Custom Expression
	 * 
	 * @param aliasModelMap of the Context
	 * @param data Data to be passed
	 * @throws ROMBuilderException
	 */
	void translate(AliasModelMap aliasModelMap, IType data)
			throws ROMBuilderException;

	/**
	 * Whether or not the underlying Expression is Literal
	 * which means no Parsing of the expression is needed.
	 * 
	 * @return boolean
	 */
	boolean isLiteral();

}
