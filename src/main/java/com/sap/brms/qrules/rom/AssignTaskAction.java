package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

/**
 * Assigns the value of an expression to a variable named by a string.
 */
public class AssignTaskAction extends TaskAction
{
    /** 
     * The expression to assign to the variable.
     */
    private Expression expression;
    
    /** 
     * The name of the variable to assign.
     */
    private String variableName;
   

    /**
     * Instantiates a new assign task action.
     */
    public AssignTaskAction()
    {
        // The variable name and the expression stay null until they are set.
        super(3);
    }

    /**
     * Instantiates a new variable assignment task action.
     *
     * @param variableName The name of the variable assigned in this action.
     * @param expression The expression to assign to the variable in this action.
     */
    public AssignTaskAction(String variableName, Expression expression) {
        super(3);

        this.variableName = variableName;
        this.expression = expression;
    }

    //Object
    public Object clone() throws CloneNotSupportedException {
        // The expression is cloned. The variable name is a string, so sharing it is harmless.
        AssignTaskAction retVal = (AssignTaskAction)super.clone();

        if (this.expression != null) {
            retVal.expression = (Expression)this.expression.clone();
        }

        return retVal;
    }

    public void doRecursive(RecursiveOperation op) {
      op.operateOnAssignTaskAction( this );

      // A null expression is skipped, so the operation may see the action alone.
      if (this.expression != null) {
        this.expression.doRecursive( op );
      }
    }

    public Expression getExpression() {
        return this.expression;
    }

    public String getVariableName() {
        return this.variableName;
    }

    public void setExpression(Expression value) {
        this.expression = value;
    }

    public void setVariableName(String value) {
        this.variableName = value;
    }

    public String toString() {
        // Missing fields print as null. Example: "assign v = null" when no expression is set.
        return  "assign " + this.variableName + " = " + this.expression; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * <p>
     * Method used to compare two variable assignment task action objects for equality.
     * </p>
     *
     * @param object The object this object is compared to.
     *
     * @return <code>true</code> if the objects are equivalent, <code>false</code> if not.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        //same object
        if (this == object) {
            return true;
        }

        boolean isEqual = (object instanceof AssignTaskAction);

        if (isEqual) {
            AssignTaskAction taskAction = (AssignTaskAction)object;
            
            // Only the name and the expression are compared; the processed value is not.
            isEqual = CompareUtil.compareObjects(variableName, taskAction.variableName);

            isEqual = isEqual && CompareUtil.compareObjects(expression, taskAction.expression);
        }
        return isEqual;
    }
    
    /**
     * Not part of equals() or toString().
     */
    public Object fProcessedValue; 

}
