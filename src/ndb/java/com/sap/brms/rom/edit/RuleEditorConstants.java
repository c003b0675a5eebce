/*
 * Shared constants for the rule editor. They cover logical operator words, bracket and comma
 * tokens, an empty string, type names, static and dynamic codes, a visibility flag, definition
 * sort codes and a node label. The class holds no instance state.
 */
package com.sap.brms.rom.edit;

import java.io.Serializable;

public class RuleEditorConstants implements Serializable {
	/**
	 * A fixed serial ID keeps serialized instances readable while the class shape stays the same.
	 */
	private static final long serialVersionUID = 4783966478423111988L;
	
	public static final String and = "and";
	public static final String or = "or";
	public static final String OPEN_SQUARE_BRACKET = "[";
	public static final String CLOSE_SQUARE_BRACKET = "]";
	public static final String OPEN_BRACKET = "(";
	public static final String CLOSE_BRACKET = ")";
	public static final String COMMA = ",";
	public static final String EMPTY_STRING = "";
	
	
	/**
	 * This one is the fully qualified name, while java_string is the short lowercase form; the
	 * constants after it are primitive type names.
	 */
	public static final String java_lang_string = "java.lang.String";
	public static final String java_string = "string";
	public static final String java_int = "int";
	public static final String java_double = "double";
	public static final String java_boolean = "boolean";
	public static final String java_char = "char";
	public static final String java_float = "float";
	public static final String java_long = "long";
	public static final String java_short = "short";
	public static final String java_byte = "byte";
	
	/**
	 * These are plain int codes rather than an enum, so the compiler does not stop other int
	 * values being passed where they are expected.
	 */
	public static final int STATIC  = 1;
	public static final int DYNAMIC = 0;
	
	public static final boolean SHOW_ONLY_VISIBLE = true;
	
	/**
	 * The two sort codes differ by one: 4 is ascending by name and 5 is descending.
	 */
	public static final int SORT_DEFINITIONS_BY_ASCENDING_NAME = 4;
	public static final int SORT_DEFINITIONS_BY_DESCENDING_NAME=5;
	
	public static final String DECISION_TABLE_NODE_NAME = "Decision Table";
	
}
