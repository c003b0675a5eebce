package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

/**
 * A local variable with a name, a type or generic type, and an
 * optional initial value expression.
 */
public class LocalVariable extends AbstractROMObject {

	private Expression initialValueExpression;
	private I18NString name;
	private String type;
    // Comment text, may be null.
    private I18NString comment; 
    /**
     * Defaults to 0 and takes part in equals.
     */
    private int commentType = 0;
    
    private AbstractGenericType genericReturnType /*template type, if needed*/ = null;
    

	/**
	 * Create a new, empty Local variable.
	 */
	public LocalVariable() {
		// name starts as an empty I18NString rather than null. setName(null) clears this instance
		// instead of replacing it.
		this.name = new I18NString();
	}
	
	/**
	 * Create a new LocalVariable on this existing one.
	 * 
	 * NOTE: This clone method will clone the name, the initial value
	 * expression and the generic return type.
	 * 
	 * @return a new instance.
	 * @throws CloneNotSupportedException
	 */    
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies references. name, the initial value expression and the generic type
		// are cloned. type is an immutable String, commentType is copied by value, and comment is
		// the same I18NString instance in both objects.
		LocalVariable retVal = (LocalVariable) super.clone();
		
		if (this.name != null) {
			retVal.name = (I18NString) this.name.clone();
		}
		
		if (this.initialValueExpression != null) {
			retVal.initialValueExpression = (Expression) this.initialValueExpression.clone();
		}
		
		if (this.genericReturnType != null){
			retVal.genericReturnType = (AbstractGenericType)this.genericReturnType.clone();
		}
		return retVal;
	}
	
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		
		if (this == object) {
			return true;
		}
		
		boolean isEqual = object instanceof LocalVariable;
		
		if (isEqual) {
			LocalVariable localVariable = (LocalVariable) object;
			
			// All six fields must match. name and comment are compared through compareStrings, and
			// the rest through compareObjects.
			isEqual = CompareUtil.compareStrings(this.name, localVariable.name);
			
			isEqual = isEqual && CompareUtil.compareObjects(this.type, localVariable.type);
			
			isEqual = isEqual && CompareUtil.compareObjects(this.genericReturnType, localVariable.genericReturnType);
			
			isEqual = isEqual && CompareUtil.compareObjects(this.initialValueExpression, localVariable.initialValueExpression);
			
			isEqual = isEqual && CompareUtil.compareStrings(this.comment, localVariable.comment);

			isEqual = isEqual && (this.commentType == localVariable.commentType);
		}
		
		return isEqual;
	}
    
	public void doRecursive(RecursiveOperation operation) {
		// This variable is visited first, then its initial value expression. name and
		// genericReturnType are not walked.
		operation.operateOnLocalVariable(this);
		
		if (initialValueExpression != null) {
			initialValueExpression.doRecursive(operation);
		}
	}

	/**
	 * Gets the initial value expression
	 * 
	 * @return If not <code>null</code> the root of Expression
	 */
	public Expression getInitialValueExpression() {
		return initialValueExpression;
	}

	/**
	 * Gets the name of this Local Variable
	 * 
	 * @return the name
	 */
	public I18NString getName() {
		return name;
	}

	/**
	 * Gets the type of this Local Variable
	 * 
	 * This can be <code>null</code> if it represents template parameter
	 * of generic return type
	 * 
	 * @return the type, may be <code>null</code>
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * Gets the generic type (Template param) of local variable.
	 * 
	 * This can be <code>null</code> if the return type is explicitly set for a variable
	 * 
	 * @return the generic type(Formal type param)
	 */
	public AbstractGenericType getGenericReturnType(){
		return this.genericReturnType;
	}

	/**
	 * Sets the initial value expression of the local variable.
	 * 
	 * @param expression may be <code>null</code>
	 */
	public void setInitialValueExpression(Expression expression) {
		this.initialValueExpression = expression;
	}

	/**
	 * Sets the name Local variable.
	 * 
	 * @param name  If <code>null</code> the current name is cleared
	 */
	public void setName(I18NString name) {
		// Clearing in place keeps name non-null, but any holder of the same I18NString instance
		// also sees it cleared.
		if (name == null){
			this.name.setLuid(null);
			this.name.setValue(null);
		} else{
			this.name = name;
		}
	}

	/**
	 * Sets the return type of local variable.
	 * 
	 * Note : this should be set if there is no generic return type set.
	 * 
	 * @param type	(String)Expected type like boolean etc...
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Sets the generic return type of the local variable.
	 * 
	 * Note : this should be set if there is no explicit return type set.
	 * 
	 * @param gReturnType	type of generic
	 */
	public void setGenericReturnType(AbstractGenericType gReturnType){
		this.genericReturnType = gReturnType;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer(100);

		// The generic type takes precedence over type. For example, type "int", name "x" and
		// initial value "5" give "int x = 5".
		if (genericReturnType != null){
			buffer.append(genericReturnType.toString() + " ");
		} else if (type != null) {
			buffer.append(type + " ");
		}
		
		if (name != null) {
			buffer.append(name);
		}
		
		if (initialValueExpression != null) {
			buffer.append( " = " + initialValueExpression);
		}
		
		return buffer.toString();
	}
    /** 
     * Return the comment.
     * @return comment - can be null
     */

    public I18NString getComment() {
        return this.comment;
    }

    /**
     * Set the comment - note the comment can be null
     * @param comment - can be null.
     */
    public void setComment(I18NString comment) {
        this.comment = comment;
    }

    /**
     * Get the type of comment.
     * @return the comment type
     */
    public int getCommentType() {
        return this.commentType;
    }

    /**
     * Any int is accepted without checks.
     */
    public void setCommentType(int typeOfComment) {
        this.commentType = typeOfComment;
    }
	
}
