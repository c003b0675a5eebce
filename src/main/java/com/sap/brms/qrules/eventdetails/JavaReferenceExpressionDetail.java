package com.sap.brms.qrules.eventdetails;

import java.util.ArrayList;
import java.util.List;

/**
 * This signifies the Java expression with fields and methods used in Ruleflows and rule
 * conditions.
 * A Java Expression starts with the class name and followed by the member name
 * along with the arguments passed, if any.
 * 
 */
public abstract class JavaReferenceExpressionDetail extends ExpressionDetail {
    protected List   arguments;
    protected String className;
    protected String memberName;

    /**
     * Creates a new instance of the JavaReferenceExpressionDetail given
     * the class name and the member name.
     */
    public JavaReferenceExpressionDetail(String className, String memberName) {
        // Only className is checked. memberName may be null.
        if (className == null) {
            throw new IllegalArgumentException("className can not be null");
        }
        this.className = className;
        this.memberName = memberName;
        // arguments starts empty, and 3 is only an initial capacity. getArguments therefore
        // returns an empty array, never null, until arguments are added.
        this.arguments = new ArrayList(3);
    }

    /**
     * Returns the arguments corresponding to the java expression
     */
    public ArgumentDetail[] getArguments() {
        // A list element that is not an ArgumentDetail throws ArrayStoreException.
        return (ArgumentDetail[])arguments.toArray(new ArgumentDetail[0]);
    }

    /**
     * Returns the class Name of the java expression
     */
    public String getClassName() {
        return className;
    }

    /**
     * Returns the member Name
     */
    public String getMemberName() {
        return memberName;
    }
}
