package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

import java.io.Serializable;

/**
 * An assignment value models the expression that is being assigned to the list of
 * attributes the assignment value is used in.
 */
public class AssignmentValue
implements Serializable, Cloneable
{
    /**
     * The expression that is the value assigned for this rom object.
     */
    private Expression value;

    //Object
    public Object clone() throws CloneNotSupportedException
    {
        // The expression is cloned, so the copy's value can be changed without affecting the
        // original.
        AssignmentValue assignmentValue = (AssignmentValue)super.clone();
        assignmentValue.value = (value != null ) ? (Expression)value.clone() : null;
        return assignmentValue;
    }

    public void doRecursive( RecursiveOperation op )
    {
        // The operation sees this object before its expression; a null value is skipped.
        op.operateOnAssignmentValue( this );

        if (this.value != null)
        {
            this.value.doRecursive( op );
        }
    }

    public boolean equals(Object anotherAssignmentValue)
    {
        if (anotherAssignmentValue == null)
        {
            return false;
        }
        if (this == anotherAssignmentValue)
        {
            return true;
        }

        if (!(anotherAssignmentValue instanceof AssignmentValue))
        {
            return false;
        }
        
        AssignmentValue aValue = (AssignmentValue)anotherAssignmentValue;
        // Equality depends only on the assigned expression.
        return CompareUtil.compareObjects(value,aValue.value);
    }

    public Expression getValue()
    {
        return value;
    }

    public void setValue(Expression expression)
    {
        value = expression;
    }

    /**
     * Returns a string representation of the assignment value.
     * This is exactly what the {@link #toString()} method returns.
     *
     * @return A string representation of the assignment value.
     */
    public String toShortString() {
       // Unlike the resolver overload, this uses the full toString() of the value rather than its
       // short form.
       return toString();
    }

    /**
     * Returns a short string representation of the assignment value.
     *
     * @param res The alias resolver to use when creating the string.
     * @return A short string representation of the assignment value, or an empty string if there is none.
     */
    public String toShortString( AliasResolver res ) {
       // Gives an empty string when no value is set.
       return value != null ? value.toShortString(res) : ""; //$NON-NLS-1$
    }

    public String toString() {
       return value != null ? value.toString() : ""; //$NON-NLS-1$
    }
}
