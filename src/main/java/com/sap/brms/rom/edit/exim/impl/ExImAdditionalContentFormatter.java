/*
 * Renders decision-table cells as text for the spreadsheet export. The three public getContent
 * overloads handle plain cells, additional-condition cells and additional-action cells, and all of
 * them descend to getExpressionContent, which recurses through getArgumentContent for nested
 * arguments. Literal values are quoted according to their type. Alias-based expressions are
 * wrapped in double quotes, with each brace-delimited placeholder replaced by its rendered
 * argument in parentheses. Bracket counts stored on the entries are replayed as braces for
 * conditions and as parentheses for expressions.
 */
package com.sap.brms.rom.edit.exim.impl;

import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.AdditionalActionCellEntry;
import com.sap.brms.rom.edit.AdditionalConditionCellEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.CellEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.exim.builder.AliasParserUtility;

/**
 * Utility class for retrieving the formatted additional content from a decision table cell entry.
 */
public class ExImAdditionalContentFormatter {

    /**
     * Format and return additional condition cell content.
     * 
     * @param cellEntry additional condition cell entry
     * @return formatted additional condition cell content
     * @throws RuleEditorException if formatting fails.
     */
    public static String getContent(AdditionalConditionCellEntry cellEntry)
        throws RuleEditorException {

        ConditionEntry[] conditions = cellEntry.getConditions();
        if (conditions.length == 0) {
            return "";
        }

        StringBuffer value = new StringBuffer();
        // Conditions are joined with the platform line separator so each sits on its own line in
        // the cell; the separator goes before every condition except the first, so there is no
        // trailing one.
        for (int i = 0; i < conditions.length; i++) {
            if (i != 0) {
                value.append(System.getProperty("line.separator"));
            }
            value.append(getConditionContent(conditions[i]));
        }

        return value.toString();
    }

    /**
     * Format and return additional action cell content.
     * 
     * @param addActionCellEntry additional action cell entry.
     * @return formatted additional action cell content
     * @throws RuleEditorException if formatting fails.
     */
    public static String getContent(AdditionalActionCellEntry addActionCellEntry)
        throws RuleEditorException {

        ActionEntry[] actions = addActionCellEntry.getActions();
        StringBuffer value = new StringBuffer();

        // Each action is rendered and followed by ';', and consecutive actions are split by the
        // platform line separator, so two actions give A; then a separator then B;. An empty
        // actions array yields an empty string.
        for (int i = 0; i < actions.length; i++) {
            if (i != 0) {
                value.append(System.getProperty("line.separator"));
            }

            // Any action type other than "Execute" is rendered as an assignment.
            if (actions[i].getType().equals("Execute")) {
                value.append(getExecuteActionContent(actions[i]));
            }
            else { // Assign action
                value.append(getAssignActionContent(actions[i]));
            }
            value.append(";");
        }
        return value.toString();
    }

    /**
     * Format and return decision table cell content.
     * 
     * @param cellEntry decision table cell entry.
     * @return formatted decision table cell content
     * @throws RuleEditorException if formatting fails.
     */
    public static String getContent(CellEntry cellEntry) throws RuleEditorException {
        StringBuffer value = new StringBuffer();
        ExpressionEntry[] exprEntries = cellEntry.getValueEntries();
        // Value entries are concatenated with no separator; any spacing around operators comes
        // from getExpressionContent itself.
        for (ExpressionEntry expEntry : exprEntries) {
            value.append(getExpressionContent(expEntry));
        }

        return value.toString();
    }

    /**
     * Format and return additional assign action cell content.
     * 
     * @param actionEntry additional assign action cell entry.
     * @return formatted additional assign action cell content.
     * @throws RuleEditorException if formatting fails.
     */
    private static String getAssignActionContent(ActionEntry actionEntry) throws RuleEditorException {

        StringBuffer value = new StringBuffer();
        value.append("Assign :: ");
        value.append("\"");
        String assignVar = actionEntry.getAssignmentVarName();

        // The escaped variable name is enclosed in double quotes and followed by ' = ' and the
        // concatenated value expressions, giving Assign :: "<var>" = <value>.
        assignVar = AliasParserUtility.addAliasEscapeSequences(assignVar);

        value.append(assignVar);
        value.append("\"");
        value.append(" ");
        value.append("=");
        value.append(" ");

        ExpressionEntry[] exprEntries = actionEntry.getValueEntries();

        for (ExpressionEntry expEntry : exprEntries) {
            value.append(getExpressionContent(expEntry));
        }

        return value.toString();
    }

    /**
     * Format and return additional execute action cell content.
     * 
     * @param actionEntry additional execute action cell entry.
     * @return formatted additional execute action cell content.
     * @throws RuleEditorException if formatting fails.
     */
    private static String getExecuteActionContent(ActionEntry actionEntry)
        throws RuleEditorException {
        StringBuffer value = new StringBuffer();
        value.append("Execute :: ");

        // Falls back to the raw entry text when the method alias is empty. If both are empty, the
        // whole action renders as an empty string without the 'Execute :: ' prefix, and the caller
        // still appends ';'.
        String methodAlias = actionEntry.getActionMethod();
        if (methodAlias.equalsIgnoreCase("")) {
            methodAlias = actionEntry.getEntry();
            if (methodAlias.equalsIgnoreCase("")) {
                return "";
            }
        }

        int ref = 0;

        int argIndex = 0;

        value.append("\"");

        ArgumentEntry[] args = null;
        args = actionEntry.getArguments();

        // Each '{'...'}' span in the alias is replaced, in order, by the next argument rendered in
        // parentheses, and the text between spans is escaped separately. For "send {x} to {y}"
        // with arguments A and B this appends escaped "send ", then "(A)", then escaped " to ",
        // then "(B)"; the placeholder name itself is dropped.
        if (args != null) {
            int start = methodAlias.indexOf("{", ref);
            while (start >= 0) {
                int end = methodAlias.indexOf("}", start);
                String str1 = methodAlias.substring(ref, start);

                str1 = AliasParserUtility.addAliasEscapeSequences(str1);

                value.append(str1);

                String displayStr = "(" + getArgumentContent(args[argIndex]) + ")";
                value.append(displayStr);
                ref = end + 1;

                argIndex++;

                start = methodAlias.indexOf("{", ref);
            }
        }

        // The text after the last placeholder, or the whole alias when there are no arguments, is
        // trimmed and escaped before the closing quote; text before placeholders is not trimmed.
        String str2 = methodAlias.substring(ref).trim();

        str2 = AliasParserUtility.addAliasEscapeSequences(str2);
        value.append(str2);

        value.append("\"");

        return value.toString();
    }

    /**
     * Format and return additional condition content.
     * 
     * @param conditionEntry condition entry.
     * @return formatted condition content.
     * @throws RuleEditorException if formatting fails.
     */
    private static String getConditionContent(ConditionEntry conditionEntry)
        throws RuleEditorException {
        StringBuffer value = new StringBuffer();
        value.append(conditionEntry.getLogicalOperator());
        value.append(" ");
        // The output shape is operator, space, opening braces, space, left side, comparator padded
        // with spaces, right side, space, closing braces. With operator AND, one opening bracket,
        // sides rendering as X and 5, comparator == and no closing brackets, the result is "AND {
        // X == 5 ".
        int noOfOpenBr = conditionEntry.getNoOfBracketsJustBeforeThisCondition();
        for (int index = 0; index < noOfOpenBr; index++) {
            value.append("{");
        }
        value.append(" ");
        ExpressionEntry[] lEntries = conditionEntry.getLValueEntries();
        for (ExpressionEntry entry : lEntries) {
            value.append(getExpressionContent(entry));
        }

        value.append(" ");
        String comparator = conditionEntry.getComparator();
        value.append(comparator);
        value.append(" ");

        ExpressionEntry[] rEntries = conditionEntry.getRValueEntries();
        for (ExpressionEntry entry : rEntries) {
            value.append(getExpressionContent(entry));
        }

        value.append(" ");
        int noOfCloseBr = conditionEntry.getNoOfBracketsJustAfterThisCondition();
        appendCloseBrackets(noOfCloseBr, value, "}");
        return value.toString();
    }

    /**
     * Format and return expression content.
     *
     * @param exprEntry expression entry.
     * @return formatted expression content.
     * @throws RuleEditorException if formatting fails.
     */
    private static String getExpressionContent(ExpressionEntry exprEntry)
        throws RuleEditorException {
        StringBuffer value = new StringBuffer();
        // A non-empty operator is padded with one space on each side so chained entries read as '
        // + ' between values; an empty operator adds nothing.
        value.append("".equals(exprEntry.getOperator()) ? "" : " " + exprEntry.getOperator() + " ");
        int noOfOpenBrackets = exprEntry.getCountOfOpenBrackets();
        for (int index = 0; index < noOfOpenBrackets; index++) {
            value.append("(");
        }
        ArgumentEntry[] args = null;
        args = exprEntry.getArguments();
        IAliasHolder aliasDetails = exprEntry.getAliasDetails();

        // Without alias details the entry is a literal. Values that cannot be static are
        // double-quoted; strings and chars are escaped and single-quoted; dates are single-quoted
        // without escaping; numeric, boolean and character types stay bare; other static values
        // are escaped and single-quoted; anything else is appended unchanged.
        if (aliasDetails == null) {
            String st = exprEntry.getEntry();
            String type = exprEntry.getTypeOfExpressionEntry();
            if (!exprEntry.canTakeAStaticValue()) {
                st = "\"" + st + "\"";
            }
            else if ("java.lang.String".equals(type) || "char".equals(type)) {
                st = AliasParserUtility.addStringEscapeSequences(st);
                st = "\'" + st + "\'";
            }
            else if ("java.util.Date".equals(type)) {
                st = "\'" + st + "\'";
            }
            else if (PrimitiveUtil.canBeTreatedAsNumeric(type)
                || PrimitiveUtil.canBeTreatedAsBoolean(type)
                || PrimitiveUtil.canBeTreatedAsCharacter(type)) {
                // Do Nothing
            }
            else if (exprEntry.isStatic()) { // User defined type
                st = AliasParserUtility.addStringEscapeSequences(st);
                st = "\'" + st + "\'";
            }

            value.append(st);

            // Every return path in this method appends the closing brackets last, balancing the
            // opening brackets written at the start.
            int noOfCloseBrackets = exprEntry.getCountOfCloseBrackets();
            appendCloseBrackets(noOfCloseBrackets, value, ")");
            return value.toString();
        }

        String methodAlias = aliasDetails.getAliasName();

        // The alias "null" is written bare, and the default-condition alias is double-quoted
        // without escaping, so neither goes through placeholder substitution.
        if (("null").equals(methodAlias)) {
            value.append(methodAlias);

            int noOfCloseBrackets = exprEntry.getCountOfCloseBrackets();
            appendCloseBrackets(noOfCloseBrackets, value, ")");

            return value.toString();
        }
        else if ((AliasParserUtility.DEFAULT_CONDITION).equals(methodAlias)) {
            value.append("\"");
            value.append(methodAlias);
            value.append("\"");

            int noOfCloseBrackets = exprEntry.getCountOfCloseBrackets();
            appendCloseBrackets(noOfCloseBrackets, value, ")");

            return value.toString();
        }

        int ref = 0;

        int argIndex = 0;

        value.append("\"");

        // This uses the same placeholder substitution as execute actions: each brace span becomes
        // the next argument in parentheses, and the surrounding text is escaped.
        if (args != null) {
            int start = methodAlias.indexOf("{", ref);
            while (start >= 0) {
                int end = methodAlias.indexOf("}", start);
                String str1 = methodAlias.substring(ref, start);
                str1 = AliasParserUtility.addAliasEscapeSequences(str1);
                value.append(str1);
                String displayStr = "(" + getArgumentContent(args[argIndex]) + ")";
                value.append(displayStr);
                ref = end + 1;

                argIndex++;

                start = methodAlias.indexOf("{", ref);
            }

            // Arguments left after all placeholders are consumed are appended as ', (arg)' each,
            // but only when the first leftover argument is a vararg. For alias "max {a}" with
            // arguments 1, 2 and 3, where 2 is a vararg, this yields the quote, escaped "max ",
            // then "(1), (2), (3)", then the closing quote.
            if (argIndex < args.length) {
                if (args[argIndex].isVarArg()) {
                    for (int i = argIndex; i < args.length; i++) {
                        String commaStr = ",";
                        String displayStr =
                            commaStr + " " + "(" + getArgumentContent(args[i]) + ")";
                        value.append(displayStr);
                        argIndex = argIndex + 1;
                    }
                }
            }
        }

        // The tail after the last placeholder is trimmed and escaped, and then the quoted alias is
        // closed.
        String str2 = methodAlias.substring(ref).trim();
        str2 = AliasParserUtility.addAliasEscapeSequences(str2);
        value.append(str2);

        value.append("\"");

        int noOfCloseBrackets = exprEntry.getCountOfCloseBrackets();
        appendCloseBrackets(noOfCloseBrackets, value, ")");

        return value.toString();
    }

    /**
     * Appends closing brackets based on the number of brackets.
     *
     * @param noOfCloseBrackets
     * @param value
     * @param bracketType
     */
    private static void appendCloseBrackets(int noOfCloseBrackets, StringBuffer value,
        String bracketType) {
        // Appends bracketType the given number of times; a zero or negative count appends nothing.
        for (int index = 0; index < noOfCloseBrackets; index++) {
            value.append(bracketType);
        }
    }

    /**
     * Format and return argument content.
     *
     * @param argEntry argument entry
     * @return formatted argument content.
     * @throws RuleEditorException if formatting fails.
     */
    private static String getArgumentContent(ArgumentEntry argEntry) throws RuleEditorException {
        StringBuffer value = new StringBuffer();
        ExpressionEntry[] entries = null;
        entries = argEntry.getValueEntries();
        // An argument renders as the concatenation of its value expressions, recursing through
        // getExpressionContent, so nested aliases appear inside the parentheses the caller adds.
        for (ExpressionEntry entry : entries) {
            value.append(getExpressionContent(entry));
        }
        return value.toString();
    }
}
