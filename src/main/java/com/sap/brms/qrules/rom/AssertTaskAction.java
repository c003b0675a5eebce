package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

/**
 * Assert objects model the assertion of facts.  The fact to assert
 * is specified by the expression.  The optional property addToReturnList
 * tells whether the asserted value is also added to the list returned
 * to the caller.  False is the default.
 */
public class AssertTaskAction extends TaskAction
{
    /**
     * Boolean flag showing whether the fact to assert should also be added to
     * the list returned to the calling container.
     */
    private boolean addToReturnList;

    /**
     * The expression used to generate the facts to assert in this action.
     */
    private SimpleExp expression;
    

    /**
     * Instantiates a new, blank assert task action.
     */
    public AssertTaskAction()
    {
        // Leaves the expression null, so toString() gives just "assert".
        this(null);
    }

    /**
     * Instantiates a new assert task action with the given statement.  Assert task action
     * will default to not adding objects to the return list.
     *
     * @param stmt The expression to use for the assert action.
     */
    public AssertTaskAction( SimpleExp stmt )
    {
        // Asserted facts are not added to the return list unless setAddToReturnList is called.
        super( 4 );

        this.expression = stmt;
        this.addToReturnList = false;
    }

    //Object
    public Object clone() throws CloneNotSupportedException
    {
        // The expression is cloned, so editing the clone's expression leaves the original
        // unchanged.
        AssertTaskAction retVal = (AssertTaskAction)super.clone();

        if (this.expression != null)
        {
            retVal.expression = (SimpleExp)this.expression.clone();
        }

        return retVal;
    }

    public void doRecursive( RecursiveOperation op )
    {
        // The operation sees the action before its expression; a null expression is skipped.
        op.operateOnAssertTaskAction( this );

        if (this.expression != null)
        {
          this.expression.doRecursive(op);
        }
    }

    /**
     * Indicates whether the object to assert should also be added to the list
     * of objects returned to the caller.
     *
     * @return <code>true</code> if the assert action should also add the asserted object
     *         to the list of objects to return, <code>false</code> if not.
     */
    public boolean getAddToReturnList()
    {
        return this.addToReturnList;
    }

    public SimpleExp getExpression()
    {
        return this.expression;
    }

    /**
     * Sets whether the action should add the asserted object to
     * the list of objects to return to the caller.
     *
     * @param shouldAdd <code>true</code> if the assert action should also add the asserted object.
     */
    public void setAddToReturnList( boolean shouldAdd )
    {
        this.addToReturnList = shouldAdd;
    }

    /**
     * Sets the expression to use for this action.
     *
     * @param stmt The expression to use for this action.
     */
    public void setExpression( SimpleExp stmt )
    {
        this.expression = stmt;
    }

    public String toString()
    {
        if (this.expression != null)
        {
            // Example: an expression printed as x gives "assert x".
            return "assert" + " " + this.expression.toString(); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return "assert"; //$NON-NLS-1$
    }

    /**
     * <p>
     * Method used to compare two assert task action objects.
     * </p>
     *
     * @param object The object this object is being compared to.
     *
     * @return <code>true</code> if the objects are equivalent, <code>false</code> if not.
     */
    public boolean equals(Object object)
    {
        if (object == null)
        {
            return false;
        }
        //same object
        if (this == object)
        {
            return true;
        }

        boolean isEqual = (object instanceof AssertTaskAction);

        if (isEqual)
        {
            AssertTaskAction taskAction = (AssertTaskAction)object;
            
            // The expression and the return-list flag must both match. The processed values do not
            // take part.
            isEqual = CompareUtil.compareObjects(expression, taskAction.expression);
            
            isEqual = isEqual && (this.addToReturnList == taskAction.addToReturnList);         
        }
        return isEqual;
    }
    
    // values processed for this action
    public Object[] fProcessedValues;
    
}
