/*
 * Edits a named definition: return type, value type, selection type, variable type, description,
 * length and scale, and flags. Its value is built from expressions, which can be read by index,
 * added at an index or deleted. It also exposes properties, an alias string and save().
 */
package com.sap.brms.rom.edit;

import java.io.Serializable;

public interface DefinitionEntry extends RuleEditorAPIBaseInterface,
		Serializable {

	public String getName();

	public void setName(String name) throws RuleEditorException;

	public String getReturnType();

	public void setReturnType(String returnType);

	public void setDescription(String description);

	public String getDescription();

	/**
	 * Length and scale are shorts, so values above 32767 need a narrowing cast, which wraps them.
	 */
	public void setLength(short length);

	public short getLength();

	public void setScale(short scale);

	public short getScale();

	public void setValueType(String valueType);

	public String getValueType();

	/**
	 * The setter is setVariableType, but the matching getter declared below is getType.
	 */
	public void setVariableType(String variableType);

	public String getType();

	public void setSelectionType(String selectionType);

	public String getSelectionType();

	public boolean isMultiLine();

	/**
	 * A read-only flag; no setter is declared for it.
	 */
	public boolean isCalculatedAttribute();

	public void setMultiLine(boolean multiLine);

	public String getValueString();

	public ExpressionEntry getExpression(int expressionIndex)
			throws RuleEditorException;

	public ExpressionEntry[] getValueEntries() throws RuleEditorException;

	public ExpressionEntry addExpression(int index) throws RuleEditorException;

	/**
	 * Unlike the other expression methods here, this deletion declares no RuleEditorException.
	 */
	public void deleteExpressionFromValue(ExpressionEntry expression);

	/**
	 * Tells whether Definition's value can be complex or not
	 * 
	 * @return true if value can be complex else false.
	 * @throws RuleEditorException
	 */
	public boolean canValueBeComplex() throws RuleEditorException;
	
	public void save() throws RuleEditorException;
	
	public PropertiesEntry getPropertiesEntry();
	
	public String getAliasString();
}
