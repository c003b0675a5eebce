/*
 * One operand of an arithmetic expression, holding exactly one of four value kinds (primitive,
 * reference, variable reference, XML reference) chosen by an int type tag. Each typed setter
 * stores its value, clears the other slots and sets the tag, so the typed getters, isEmpty,
 * doRecursive and the string methods all branch on that tag and read only the matching slot.
 * Alongside the value it carries the operator that joins it to the previous operand, plus counts
 * of opening and closing brackets around it, which SimpleExpList uses to rebuild the expression
 * text.
 */
package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

public class SimpleExp extends Expression {
    /**
     * Bracket operators such as ")+(" join two parenthesised groups in one token, so the text
     * between two operands closes one group and opens the next.
     */
    public static final String CLOSE_ADD_OPEN_BRACKET = ")+(";
    public static final String CLOSE_BRACKET = ")";
    public static final String CLOSE_DIVIDE_OPEN_BRACKET = ")/(";
    public static final String CLOSE_MUTLIPLY_OPEN_BRACKET = ")*(";
    public static final String CLOSE_SUBTRACT_OPEN_BRACKET = ")-(";
    public static final String EXP_SEPARATOR = ",";
    public static final String OPEN_BRACKET = "(";
    /**
     * Type tags 0 to 3; setType accepts only these four values and ignores any other int.
     */
    public static final int PRIMITIVE = 0;
    public static final int REFERENCE = 1;
    /**
     * isBracketOperator tests against this array, and VALID_OPERATORS holds the same four tokens
     * plus the four plain ones.
     */
    public static String[] BRACKET_OPERATORS = new String[] {
        ")+(", ")-(", ")*(", ")/("    };
    public static String[] VALID_OPERATORS = new String[] {
        "+", "-", "*", "/", ")+(", ")-(", ")*(", ")/("    };
    public static String[] NON_BRACKET_OPERATORS = new String[] { 
    	"+", "-", "*", "/"};
    public static final int VARIABLE_REFERENCE = 2;
    public static final int XML_REFERENCE = 3;

    /**
     * Matches by exact string equality, so a null or empty operator, and any plain operator such
     * as "+", gives false.
     */
    public static boolean isBracketOperator(String operator) {
        if (operator != null && operator.length() != 0) {
            for (int i = 0; i < BRACKET_OPERATORS.length; i++)
                if (operator.equals(BRACKET_OPERATORS[i]))                
                    return true;

            return false;
        } else
        {
            return false;
        }
    }

    /**
     * Null or empty gives false rather than an exception; a non-empty string is accepted if it is
     * in VALID_OPERATORS or is the "," separator, and any other value throws
     * IllegalArgumentException.
     */
    public static boolean isValidOperator(String operator) {
        if (operator != null && operator.length() != 0) {
            for (int i = 0; i < VALID_OPERATORS.length; i++)
                if (operator.equals(VALID_OPERATORS[i]))                
                    return true;

            if (operator.equals(","))
                return true;
            else
                throw new IllegalArgumentException(operator + " is not a valid operator");
        } else
        {
            return false;
        }
    }

    private String javaType;
    /**
     * An empty operator means none; the first operand of a list normally keeps it.
     */
    private String operator = "";
    private int noOfOpenBrackets;
    private int noOfCloseBrackets;
    private Primitive pValue;
    private Reference refValue;
    private String strValue;
    /**
     * Left at 0 by the no-arg constructor, so a new expression counts as PRIMITIVE with a null
     * value until a typed setter runs.
     */
    private int type;
    private VariableReference varrefValue;
    private XmlReference xmlRefValue;
    private String datatypeId;

    public SimpleExp() {
        javaType = null;
        operator = "";
        noOfOpenBrackets = 0;
        noOfCloseBrackets = 0;
        pValue = null;
        refValue = null;
        strValue = null;
        varrefValue = null;
        xmlRefValue = null;
        datatypeId = null;
    }

    /**
     * Each value constructor resets every field and then calls the matching setter, which sets the
     * type tag.
     */
    public SimpleExp(Primitive primitive) {
        javaType = null;
        operator = "";
        noOfOpenBrackets = 0;
        noOfCloseBrackets = 0;
        pValue = null;
        refValue = null;
        strValue = null;
        varrefValue = null;
        xmlRefValue = null;
        datatypeId = null;
        setPrimitiveValue(primitive);
    }

    public SimpleExp(Reference reference) {
        javaType = null;
        operator = "";
        noOfOpenBrackets = 0;
        noOfCloseBrackets = 0;
        pValue = null;
        refValue = null;
        strValue = null;
        varrefValue = null;
        xmlRefValue = null;
        datatypeId = null;
        setReferenceValue(reference);
    }

    public SimpleExp(VariableReference variableReference) {
        javaType = null;
        operator = "";
        noOfOpenBrackets = 0;
        noOfCloseBrackets = 0;
        pValue = null;
        refValue = null;
        strValue = null;
        varrefValue = null;
        xmlRefValue = null;
        datatypeId = null;
        setVariableReferenceValue(variableReference);
    }

    public SimpleExp(XmlReference xmlreference) {
        javaType = null;
        operator = "";
        noOfOpenBrackets = 0;
        noOfCloseBrackets = 0;
        pValue = null;
        refValue = null;
        strValue = null;
        varrefValue = null;
        xmlRefValue = null;
        datatypeId = null;
        setXmlReferenceValue(xmlreference);
    }

    /**
     * super.clone copies the tag, operator, bracket counts and string fields; the four value
     * objects are then cloned one by one, so the copy can be edited without touching the
     * original's operand.
     */
    public Object clone() throws CloneNotSupportedException {
        SimpleExp simpexp = (SimpleExp)super.clone();
        simpexp.pValue = pValue != null ? (Primitive)pValue.clone() : null;
        simpexp.refValue = refValue != null ? (Reference)refValue.clone() : null;
        simpexp.varrefValue = varrefValue != null ? (VariableReference)varrefValue.clone() : null;
        simpexp.xmlRefValue = xmlRefValue != null ? (XmlReference)xmlRefValue.clone() : null;
        return simpexp;
    }

    /**
     * Looks only at the tag, so a PRIMITIVE expression whose value is still null also returns
     * true.
     */
    public boolean containsOnlyPrimitive() {
        return type == PRIMITIVE;
    }

    /**
     * The operation sees this expression first, then descends only into the slot selected by the
     * tag; a null slot ends the walk at this node.
     */
    public void doRecursive(RecursiveOperation operation) {
        operation.operateOnSimpleExp(this);
        switch (getType()) {
        case PRIMITIVE:
            if (pValue != null)
                pValue.doRecursive(operation);
            break;

        case REFERENCE:
            if (refValue != null)
                refValue.doRecursive(operation);
            break;

        case VARIABLE_REFERENCE:
            if (varrefValue != null)
                varrefValue.doRecursive(operation);
            break;

        case XML_REFERENCE:
            if (xmlRefValue != null)
                xmlRefValue.doRecursive(operation);
            break;
        }
    }

    /**
     * Two expressions are equal when the tag and all five value slots match through CompareUtil;
     * operator, bracket counts, Java type and data type id do not take part.
     */
    public boolean equals(Object simpleexp) {
        if (simpleexp instanceof SimpleExp) {
            SimpleExp exp = (SimpleExp)simpleexp;
            if (type != exp.type)
                return false;
            if (!CompareUtil.compareObjects(strValue,exp.strValue))
                return false;
            if (!CompareUtil.compareObjects(pValue,exp.pValue))
                return false;
            if (!CompareUtil.compareObjects(refValue,exp.refValue))
                return false;
            if (!CompareUtil.compareObjects(xmlRefValue,exp.xmlRefValue))
                return false;
            if (!CompareUtil.compareObjects(varrefValue,exp.varrefValue))
                return false;
            else
                return true;
        } else
        {
            return false;
        }
    }

    public String getJavaType() {
        return javaType;
    }

    public String getOperator() {
        return operator;
    }

    public int getCloseBracketCount() {
        return noOfCloseBrackets;
    }

    public int getOpenBracketCount() {
        return noOfOpenBrackets;
    }

    /**
     * Each typed getter returns null whenever the tag names another kind, even if that slot still
     * holds an object after setType.
     */
    public Primitive getPrimitiveValue() {
        if (type == PRIMITIVE)
            return pValue;
        else
            return null;
    }

    public Reference getReferenceValue() {
        if (type == REFERENCE)
            return refValue;
        else
            return null;
    }

    public int getType() {
        return type;
    }

    public VariableReference getVariableReferenceValue() {
        if (type == VARIABLE_REFERENCE)
            return varrefValue;
        else
            return null;
    }

    public XmlReference getXmlReferenceValue() {
        if (type == XML_REFERENCE)
            return xmlRefValue;
        else
            return null;
    }

    /**
     * Checks only the slot named by the tag; an out-of-range tag is never stored, so the final
     * true is reached only in that impossible case.
     */
    public boolean isEmpty() {
        if (type == REFERENCE)
            return refValue == null;
        if (type == PRIMITIVE)
            return pValue == null;
        if (type == VARIABLE_REFERENCE)
            return varrefValue == null;
        if (type == XML_REFERENCE)
            return xmlRefValue == null;
        else
            return true;
    }

    public void resetOperator() {
        operator = "";
    }

    public void setJavaType(String jType) {
        javaType = jType;
    }

    /**
     * A null or empty argument leaves the current operator unchanged without error, while an
     * unknown non-empty one throws from isValidOperator.
     */
    public void setOperator(String s) {
        if (isValidOperator(s))
            operator = s;
    }
    
	/**
	 * Sets the number of right brackets
	 * @param closeBrack
	 */
	public void setCloseBracketCount(int closeBrack){
		noOfCloseBrackets = closeBrack;
	}
	
    /**
     * Sets the number of left brackets
     * @param openBrack
     */
    public void setOpenBracketCount(int openBrack)
    {
        noOfOpenBrackets = openBrack;
    }    

	/**
	 * Clearing the other slots keeps at most one value set at a time, which equals and clone rely
	 * on when comparing or copying slot by slot.
	 */
	public void setPrimitiveValue(Primitive primitiveValue) {
		pValue = primitiveValue;
		refValue = null;
		strValue = null;
		xmlRefValue = null;
		varrefValue = null;
		type = PRIMITIVE;
	}
	
	public void setReferenceValue(Reference referenceValue) {
		refValue = referenceValue;
		pValue = null;
		strValue = null;
		xmlRefValue = null;
		varrefValue = null;
		type = REFERENCE;
	}

	/**
	 * Changes only the tag and leaves every stored value in place, so after a switch the getter
	 * for the new kind returns whatever that slot held, usually null.
	 */
	public void setType(int type) {
		if (type == PRIMITIVE || type == REFERENCE || type == VARIABLE_REFERENCE || type == XML_REFERENCE){
			this.type = type;
		}
	}

	public void setVariableReferenceValue(VariableReference variableReferenceValue) {
		varrefValue = variableReferenceValue;
		pValue = null;
		refValue = null;
		strValue = null;
		xmlRefValue = null;
		type = VARIABLE_REFERENCE;
	}

	public void setXmlReferenceValue(XmlReference xmlReferenceValue) {
		xmlRefValue = xmlReferenceValue;
		pValue = null;
		refValue = null;
		strValue = null;
		varrefValue = null;
		type = XML_REFERENCE;
	}
	
	/**
	 * Get the data typeId of the expression.
	 * @return dataId of expression
	 */
	public String getDataTypeId(){
		return datatypeId;
	}
		
	/**
	 * Sets the data type id of the expression.
	 * @param dataTypeId to set
	 */
	public void setDataTypeId(String dataTypeId){
		datatypeId = dataTypeId;
	}
	
	/**
	 * Returns the primitive's raw value or the reference's short form, and an empty string when
	 * the slot for the current tag is null.
	 */
	public String toShortString(){
		if(getType() == PRIMITIVE && pValue != null){
			return pValue.getValue();
		}else if(getType() == REFERENCE && refValue != null){
			return refValue.toShortString();
		}else if(getType() == VARIABLE_REFERENCE && varrefValue != null){
			return varrefValue.toShortString();	
		}else if(getType() == XML_REFERENCE && xmlRefValue != null){
			return xmlRefValue.toShortString();	
		}				
		return "";
	}
	
	/**
	 * A primitive is printed as is; only the three reference kinds pass the resolver on to produce
	 * their short text.
	 */
	public String toShortString(AliasResolver resolver) {
        if (getType() == PRIMITIVE && pValue != null)
            return pValue.getValue();
        if (getType() == REFERENCE && refValue != null)
            return refValue.toShortString(resolver);
        if (getType() == VARIABLE_REFERENCE && varrefValue != null)
            return varrefValue.toShortString(resolver);
        if (getType() == XML_REFERENCE && xmlRefValue != null)
            return xmlRefValue.toShortString(resolver);
        else
            return "";
    }
	
	/**
	 * Recursive toString
	 */
	public String toString(){
		// Same choice as toShortString, but references use their full toString form.
		if(getType() == PRIMITIVE && pValue != null){
			return pValue.getValue();
		}else if(getType() == REFERENCE && refValue != null){
			return refValue.toString();
		}else if(getType() == VARIABLE_REFERENCE && varrefValue != null){
			return varrefValue.toString();	
		}else if(getType() == XML_REFERENCE && xmlRefValue != null){
			return xmlRefValue.toString();	
		}				
		return "";
	}
}
