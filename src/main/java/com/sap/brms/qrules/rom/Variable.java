package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.engine.AbstractDefinition;
import com.sap.brms.qrules.util.CompareUtil;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.qrules.util.Types;
import com.sap.brms.qrules.util.Value;

import java.util.Properties;

/**
 * Represents a definition of a variable having a data type,
 * name, and value.
 *
 */

public class Variable extends AbstractDefinition implements IROMObject
{

    /**
     * Runtime state; transient, so it is null again after deserialization, as is parent.
     */
    private transient Value actualValue = null;
    private transient IROMObject parent;
    private Expression value = null;
    private AbstractGenericType genericReturnType = null;

    public Variable()
    {}

    public Variable(String name, String type, Expression value)
    {
		super.name = name;
		super.type = type;
	 	this.value = value;
    }

	public Variable(String name, String type, Expression value, AbstractGenericType gReturnType)
	{
		super.name = name;
		super.type = type;
		this.value = value;
        this.genericReturnType = gReturnType;
    }

	public void setGenericReturnType(AbstractGenericType gReturnType)
	{
		this.genericReturnType = gReturnType;
	}

	public AbstractGenericType getGenericReturnType()
	{
		return this.genericReturnType;
	}

    /**
     * Overridden so that the value expression is cloned.
     */
    public Object clone() throws CloneNotSupportedException
    {
        Variable var = (Variable)super.clone();
        // The value expression and generic type are cloned; every other field keeps what
        // super.clone() gives it.
        var.value = (this.value != null) ? (Expression)this.value.clone() : null;
        if(this.genericReturnType != null)
        {
        	var.genericReturnType = (AbstractGenericType)this.genericReturnType.clone();
        }
        return var;
    }
    

	public void doRecursive(RecursiveOperation operation)
	{
		// The variable is visited before its value expression.
		operation.operateOnVariable(this);
		if (value != null)
		{
			value.doRecursive(operation);
		}
	}    
	
	/**
	 * Compares the runtime actual value and the property set as well as the definition, so two
	 * identical declarations holding different values are not equal.
	 */
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}

		if (object == this)
		{
			return true;
		}
		
		if (!(object instanceof Variable))
		{
			return false;
		}
		
		Variable var = (Variable)object;
		
		boolean sameVariable = true;
		
		sameVariable = sameVariable && CompareUtil.compareObjects(name, var.name);
		
		sameVariable = sameVariable && CompareUtil.compareObjects(type, var.type);

		sameVariable = sameVariable && CompareUtil.compareObjects(genericReturnType, var.genericReturnType);

		sameVariable = sameVariable && CompareUtil.compareObjects(guid, var.guid);
	
		sameVariable = sameVariable && CompareUtil.compareObjects(value, var.value);
	
		sameVariable = sameVariable && (assignable == var.assignable);
		
		sameVariable = sameVariable && CompareUtil.compareObjects(actualValue, var.actualValue);
		
		sameVariable = sameVariable && CompareUtil.compareObjects(propertySet, var.propertySet);
		
		return sameVariable;
	}

    public Value getActualValue() {
        return this.actualValue;
    }

    public IROMObject getParent() {
        return this.parent;
    }

    public Expression getValue() {
        return this.value;
    }

    /**
     * Clears out the actual value.
     */
    public void resetActualValue() {
    	this.actualValue = null;
    }
    
    
    /**
     * Sets the actual value of the Variable to the supplied value,
     * converted to the variable's type.
     * If a null value is supplied, or a value of type 12 for a numeric
     * variable, the actual value is set to the default for the variable's type.
     *
     * @param variableValue The value which this variable will hold
     * @throws Exception
     */
    public void setActualValue(Value variableValue) throws Exception
    {
    	
    	//if the value is null, then we should treat this as a declaration statement and set the
    	//valueObject to a default value.
    	if(null == variableValue)
    	{
    		handleNullValueInput();
    	}
    	else
    	{
    		// For a numeric variable, a value with type code 12 is handled like a null input and
    		// gives the numeric default.
    		if(PrimitiveUtil.canBeTreatedAsNumeric(this.type) && variableValue.getType() == Types.NULL)
    		{
    			handleNullValueInput();
    		}
    		else
    		{
		        // The incoming data is re-tagged with the variable's declared type; data that is
		        // null gives a Value built from null alone.
		        int typeNum = Types.getTypeByName(this.type);
		        if (variableValue.fData == null) {
		            this.actualValue = new Value(null);
		        } else {
		            this.actualValue = new Value(variableValue.fData, typeNum);    
		        }
		        this.actualValue.adjustObject();
    		}    		
    	}
    
    }

    public void setAssignable(boolean assignable) {
        super.assignable = assignable;
    }

    public void setName(String name) {
        super.name = name;
    }

    public void setParent(IROMObject parent) {
        this.parent = parent;
    }

    public void setType(String type) {
        super.type = type;
    }

    public void setValue(Expression value) {
        this.value = value;
    }

    public void setSharedResource(boolean processAsSharedResourceOverride) {
        this.isSharedResource = processAsSharedResourceOverride;
    }
    
    /**
    * Returns a String representation of this Variable
     */
    public String toShortString() {
       
    	// Only the value expression's text, or "" when there is no value.
    	return this.value != null ? this.value.toShortString() : "";
    }
    
    /**
     * Returns a String representation of this Variable with aliasing
     */
    public String toShortString(AliasResolver resolver) {
       
    	return this.value != null ? this.value.toShortString(resolver) : "";
    }
    
    /**
    * Returns a String representation of this Variable
     */
    public String toString()
    {
		StringBuffer str = new StringBuffer();
        
		if(this.genericReturnType != null)
		{
			str.append(this.genericReturnType.toString());
		}
		else
		{
			str.append(this.type);
		}
		
		// Gives "type name = value", e.g. "int count = " when no value is set.
		str.append(" " + this.name + " = ");   
		
        str.append(this.value != null ? this.value.toString() : "");

        return str.toString();
    }
    
    
    /**
     * Set a property on the object.  If the property exists, its old
     * value will be lost.
     * @param name  The name of the property.  Must not be <code>null</code>.
     * @param value The value fo the property.  May be <code>null</code>.  If
     *              null, the old value will be lost.
     */
    public void setProperty (String name, String value) 
    {
        if (name == null) 
		{
            throw new IllegalArgumentException ("Name can't be null");
        } 
        if (value == null) {
            propertySet.remove (name);
        } else {
            propertySet.setProperty (name, value);
        }
    }

	public String getGuid() 
	{
    	return this.guid;
    }
    
    public boolean isGuidSet(){
    	
    	// An empty GUID counts as unset, the same as null.
    	if(this.guid == null || this.guid.equals("")) return false;
    	
    	else return true;
    }
    
    public void setPropertySet(Properties props){
    	this.propertySet = props;
    }
	/**
	 * Remove a property from the object.  This has no effect if the property
	 * does not exist.
	 * @param name  The name of the property.  Must not be <code>null</code>.
	 */
	public void removeProperty (String name) {
		if (name != null) {
			propertySet.remove (name);
		} else {
			throw new IllegalArgumentException ("name must not be null");
		}
	}
	
	/**
	 * Sets the default for the declared type; throws IllegalStateException when no type is set.
	 */
	private void handleNullValueInput()
	{
		if(this.type==null)
    	{
    		throw new IllegalStateException("Method Called when the Variable Type has not been set.");
    	}
    	else
    	{
    		if(PrimitiveUtil.canBeTreatedAsPrimitive(this.type, true))
    		{
					if(PrimitiveUtil.canBeTreatedAsNumeric(this.type))
					{
						// Every numeric type gets Integer 0, so a double variable also starts with
						// an Integer.
						this.actualValue = new Value(new Integer(0));
					}
					else if(PrimitiveUtil.canBeTreatedAsBoolean(this.type))
					{
						this.actualValue = new Value(Boolean.FALSE);
					}
					else if(this.type.equals("java.lang.String") || this.type.equals("String"))
					{
						// The four-character text "null", not a null reference.
						this.actualValue = new Value("null");
					}
					else if(this.type.equals("char"))
					{
						// The char default is the zero character.
						char defaultvalue = 0;
						this.actualValue = new Value (new java.lang.Character(defaultvalue));
					}
					
				}else
				{
					// Non-primitive types get no default. A primitive type that matches none of
					// the branches above keeps its previous actual value.
					this.actualValue=null;
				}

			}
		}
	
	public void setGuid(String guid){
    	this.guid=guid;
    }
}
