/*
 * An arithmetic expression made of SimpleExp operands in order, where each operand carries the
 * operator that joins it to the one before and its own bracket counts. addToList appends operands
 * and keeps a flag saying whether all of them are primitive; doRecursive visits the list, then
 * each operand in turn. The three string methods rebuild the expression text from the operators
 * and bracket counts, wrapping the result in an outer pair of brackets when any operand uses a
 * bracket operator. A transient list of cached values can be stored and read back, but nothing
 * here fills it.
 */
package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.List;

public class SimpleExpList extends Expression {
    /**
     * Starts true for an empty list and becomes false on the first non-primitive operand added;
     * setList does not recompute it.
     */
    private boolean allPrimitive;
    /**
     * Transient, so the cached values are not serialized with the list.
     */
    private transient List primitiveValues;
    private List theList;

    public SimpleExpList() {
        allPrimitive = true;
        theList = new ArrayList();
    }

    /**
     * Once false, the flag stays false, even if that operand's type is later changed.
     */
    public void addToList(SimpleExp expression) {
        theList.add(expression);
        if (!expression.containsOnlyPrimitive())
            allPrimitive = false;
    }

    /**
     * Each operand is cloned into a new list, while the flag and cached values list are copied as
     * they stand by super.clone.
     */
    public Object clone() throws CloneNotSupportedException {
        SimpleExpList ret = (SimpleExpList)super.clone();
        if (theList != null) {
            List tmp = new ArrayList(theList.size() + 2);
            for (int i = 0; i < theList.size(); i++)
                tmp.add(((SimpleExp)theList.get(i)).clone());

            ret.setList(tmp);
        }
        return ret;
    }

    public void doRecursive(RecursiveOperation operation) {
        operation.operateOnSimpleExpList(this);
        for (int i = 0; i < theList.size(); i++)
            ((SimpleExp)theList.get(i)).doRecursive(operation);

    }

    /**
     * Order matters: operands are compared pairwise by position through SimpleExp.equals, so the
     * same operands in another order are not equal.
     */
    public boolean equals(Object simpleExpList) {
        if (simpleExpList instanceof SimpleExpList) {
            SimpleExpList expList = (SimpleExpList)simpleExpList;
            if (theList.size() != expList.theList.size())
                return false;
            boolean isEqual = true;
            for (int i = 0; i < theList.size() && isEqual; i++) {
                SimpleExp curr1 = (SimpleExp)theList.get(i);
                SimpleExp curr2 = (SimpleExp)expList.theList.get(i);
                isEqual = isEqual && curr1.equals(curr2);
            }

            return isEqual;
        } else
        {
            return false;
        }
    }

    public List getCachedValues() {
        return primitiveValues;
    }

    public List getList() {
        return theList;
    }

    public boolean isAllPrimitive() {
        return allPrimitive;
    }

    public boolean isAnArithmeticExpression() {
        return true;
    }

    public void setCachedValues(List cachedValues) {
        primitiveValues = cachedValues;
    }

    public void setList(List list) {
        theList = list;
    }

    /**
     * The first operand's operator is never printed, but it is still checked for a bracket
     * operator. For example, operands a and b with operator ")+(" give "a )+( b", which is then
     * wrapped to "(a )+( b)".
     */
    public String toShortString() {
        StringBuffer sb = new StringBuffer(100);
        boolean appendAndPrependParenthesis = false;
        for (int i = 0; i < theList.size(); i++) {
            SimpleExp curr = (SimpleExp)theList.get(i);
            if (!appendAndPrependParenthesis && SimpleExp.isBracketOperator(curr.getOperator()))
                appendAndPrependParenthesis = true;
            if (i != 0)
                sb.append(" " + curr.getOperator() + " ");
            for (int j = 0; j < curr.getOpenBracketCount(); j++)
                sb.append("(");

            if (curr.getOpenBracketCount() > 0)
                sb.append(" ");
            sb.append(curr.toShortString());
            if (curr.getCloseBracketCount() > 0)
                sb.append(" ");
            for (int j = 0; j < curr.getCloseBracketCount(); j++)
                sb.append(")");

        }

        // The outer pair closes the group left open before the first bracket operator and opens
        // the one left open after the last.
        if (appendAndPrependParenthesis) {
            sb.append(")");
            sb.insert(0, "(");
        }
        return sb.toString();
    }
    
    /**
     * Same layout as toShortString(), but each operand is printed through the resolver.
     */
    public String toShortString(AliasResolver resolver) {
        StringBuffer sb = new StringBuffer(100);
        boolean appendAndPrependParenthesis = false;
        for (int i = 0; i < theList.size(); i++) {
            SimpleExp curr = (SimpleExp)theList.get(i);
            if (!appendAndPrependParenthesis && SimpleExp.isBracketOperator(curr.getOperator()))
                appendAndPrependParenthesis = true;
            if (i != 0)
                sb.append(" " + curr.getOperator() + " ");
            for (int j = 0; j < curr.getOpenBracketCount(); j++)
                sb.append("(");

            if (curr.getOpenBracketCount() > 0)
                sb.append(" ");
            sb.append(curr.toShortString(resolver));
            if (curr.getCloseBracketCount() > 0)
                sb.append(" ");
            for (int j = 0; j < curr.getCloseBracketCount(); j++)
                sb.append(")");

        }

        if (appendAndPrependParenthesis) {
            sb.append(")");
            sb.insert(0, "(");
        }
        return sb.toString();
    }

    /**
     * Same layout as toShortString(), but no space is added after opening brackets, and operands
     * use their full toString form.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(100);
        boolean appendAndPrependParenthesis = false;
        for (int i = 0; i < theList.size(); i++) {
            SimpleExp curr = (SimpleExp)theList.get(i);
            if (!appendAndPrependParenthesis && SimpleExp.isBracketOperator(curr.getOperator()))
                appendAndPrependParenthesis = true;
            if (i != 0)
                sb.append(" " + curr.getOperator() + " ");
            for (int j = 0; j < curr.getOpenBracketCount(); j++)
                sb.append("(");

            sb.append(curr.toString());
            if (curr.getCloseBracketCount() > 0)
                sb.append(" ");
            for (int j = 0; j < curr.getCloseBracketCount(); j++)
                sb.append(")");

        }

        if (appendAndPrependParenthesis) {
            sb.append(")");
            sb.insert(0, "(");
        }
        return sb.toString();
    }
}
