/*
 * Holds one comparator name and the expression it applies to, for a range condition on a variable
 * value. The expression is either a single SimpleExp or a SimpleExpList, and clone and both string
 * forms branch on which one it is. toString and toShortString build the same layout: a comparator
 * prefix from Comparator.getShortForm, then the value or values. They differ only in the list
 * separator and in using the resolver. doRecursive hands this object to the operation first and
 * then walks into the expression.
 */
package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.Comparator;

import java.util.List;

/**
 * Ranged variable value definition.
 */
public class SimpleRangeExpression extends RangeExpression {
    /**
     * Compared by its exact text: "Equals" suppresses the prefix, and "Between" or "Not Between"
     * switch list rendering to the two-bound form.
     */
    private String         comparator;

    /**
     * Only SimpleExp and SimpleExpList are handled by clone; any other Expression subtype fails
     * the SimpleExpList cast there.
     */
    private Expression     exp;

    /**
     * empty constructor
     */
    public SimpleRangeExpression() {
    }

    /**
     * Constructor of this class which initializes the object.
     * 
     * @param exp
     *            expression
     * @param comparator
     *            comparator
     */
    public SimpleRangeExpression(Expression exp, String comparator) {
        // Both values are required here; only the no-arg constructor can leave them null.
        if (exp == null || comparator == null) {
            throw new IllegalArgumentException();
        }

        this.comparator = comparator;
        this.exp = exp;
    }

    /**
     * Visits this node before its expression, so an operation sees the range before its values.
     */
    public void doRecursive(RecursiveOperation oper) {
        oper.operateOnSRE(this);
        exp.doRecursive(oper);
    }

    /**
     * Sets the comparator.
     * 
     * @param comparator
     *            comparator
     */
    public void setComparator(String comparator) {
        if (comparator == null) {
            throw new IllegalArgumentException();
        }

        this.comparator = comparator;
    }

    /**
     * Sets the expression.
     * 
     * @param exp
     *            expression
     */
    public void setExpression(Expression exp) {
        if (exp == null) {
            throw new IllegalArgumentException(
                    "Expression can not be null.");
        }
        
        this.exp = exp;
    }

    /**
     * Gets the expression.
     * 
     * @return expression
     */
    public Expression getExpression() {
        return exp;
    }

    /**
     * Gets the comparator.
     * 
     * @return comparator
     */
    public String getComparator() {
        return comparator;
    }

    /**
     * Clone of this class.
     * 
     * @return cloned object
     */
    public Object clone() throws CloneNotSupportedException {
        SimpleRangeExpression svExp = (SimpleRangeExpression) super.clone();

        // A null exp is not a SimpleExp, so it reaches the else branch, where the null check
        // leaves the clone's exp null.
        if (exp instanceof SimpleExp) {
            svExp.exp = exp != null ? (SimpleExp) exp.clone() : null;
        }
        else {
            svExp.exp = exp != null ? (SimpleExpList) exp.clone() : null;
        }

        // super.clone already copied this reference; the assignment keeps it explicit, and the
        // String is immutable so sharing it is harmless.
        svExp.comparator = comparator;
        return svExp;
    }

    public String toString() {
        // An unset expression renders as an empty string, whatever the comparator is.
        if (exp == null) {
            return "";
        }
        String comparatorPrefix = Comparator.getShortForm(comparator);
        StringBuffer buffer = new StringBuffer(30);

        // "Equals" is shown as the bare value, so a comparator of Equals with value 5 renders as
        // "5" rather than with a prefix.
        if(comparator.equals("Equals")) {
            comparatorPrefix = "";
        }   
        if (!(comparatorPrefix.equals(""))) {
            buffer.append(comparatorPrefix.trim());
            buffer.append(" ");
        }
        if (exp instanceof SimpleExpList) {
            // Only the first two list elements are used, so a between range [1, 10] renders as
            // prefix, then "1 and 10"; the list needs at least two elements.
            if ("Between".equals(comparator) || "Not Between".equals(comparator)) {
                List expList = ((SimpleExpList)exp).getList();
                buffer.append(expList.get(0).toString());
                buffer.append(" and ");
                buffer.append(expList.get(1).toString());
            } else {
                List expList = ((SimpleExpList)exp).getList();
                // The first element is appended unconditionally, so the list must not be empty or
                // get(0) throws IndexOutOfBoundsException.
                buffer.append(expList.get(0).toString());
                for (int i = 1; i < expList.size() - 1; i++) {
                    buffer.append("; ");
                    buffer.append(expList.get(i).toString());
                }
                // For [a, b, c], the loop appends "; b" and this step appends "; c", giving "a; b;
                // c"; a one-element list yields just "a".
                if (expList.size() > 1) {
                    buffer.append("; ");
                    buffer.append(expList.get(expList.size() - 1).toString());
                }
                
            }
        } else {
            buffer.append(exp.toString());
        }
        return buffer.toString();
    }
    public String toShortString(AliasResolver resolver) {
        if (exp == null) {
            return "";
        }
        String comparatorPrefix = Comparator.getShortForm(comparator);
        StringBuffer buffer = new StringBuffer(30);

        if(comparator.equals("Equals")) {
            comparatorPrefix = "";
        }   
        if (!(comparatorPrefix.equals(""))) {
            buffer.append(comparatorPrefix.trim());
            buffer.append(" ");
        }
        // Same layout as toString, but each list element is cast to SimpleExp and rendered through
        // the resolver, and elements are separated by ", " instead of "; ".
        if (exp instanceof SimpleExpList) {
            if ("Between".equals(comparator) || "Not Between".equals(comparator)) {
                List expList = ((SimpleExpList)exp).getList();
                buffer.append(((SimpleExp)expList.get(0)).toShortString(resolver));
                buffer.append(" and ");
                buffer.append(((SimpleExp)expList.get(1)).toShortString(resolver));
            } else {
                List expList = ((SimpleExpList)exp).getList();
                buffer.append(((SimpleExp)expList.get(0)).toShortString(resolver));
                for (int i = 1; i < expList.size() - 1; i++) {
                    buffer.append(", ");
                    buffer.append(((SimpleExp)expList.get(i)).toShortString(resolver));
                }
                if (expList.size() > 1) {
                    buffer.append(", ");
                    buffer.append(((SimpleExp)expList.get(expList.size() - 1)).toShortString(resolver));
                }
                
            }
        } else {
            buffer.append(exp.toShortString(resolver));
        }
        return buffer.toString();
    }

    public boolean equals(Object obj) {
        if (null == obj || !(obj instanceof SimpleRangeExpression)) {
            return false;
        }

        SimpleRangeExpression objExp = (SimpleRangeExpression) obj;
        if (this == objExp) {
            return true;
        }

        // The comparator of this object is dereferenced directly, so it must be set before equals
        // is called.
        if (!comparator.equals(objExp.comparator)) {
            return false;
        }
        // Two null expressions count as equal here; after that, a null exp on this side is never
        // equal to a non-null one.
        if(exp == objExp.getExpression()) {
            return true;
        }
        if (exp != null) { 
        	return exp.equals(objExp.getExpression());
        } else {
        	return false;
        }
    }
}
