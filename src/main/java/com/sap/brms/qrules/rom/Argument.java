package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

import java.io.Serializable;

/**
 * An argument, either declared by a rule, ruleset or flowruleset, or passed as a value
 * expression when one of them is called.
 */
public class Argument
extends BaseArgument
implements Serializable, Cloneable
{
    private String datatype = null;
    private Expression value = null;
    private boolean isVarArg = false;
    private boolean isGenericsArg = false;

    //Object
    public Object clone() throws CloneNotSupportedException
    {
        // Only the value expression is deep-cloned. The strings and flags are copied as they are.
        Argument arg = (Argument)super.clone();
        arg.value = (value != null) ? (Expression)value.clone() : null;
        return arg;
    }
    
    public boolean equals( Object someArgument )
    {
      if (someArgument == null)
      {
        return false;
      }
      
        if (someArgument == this)
        {
            return true;
        }
        if (!(someArgument instanceof Argument) )
        {
            return false;
        }

        Argument args = (Argument)someArgument;
        
        boolean sameArgument = true;
        
        // Equality covers name, type, datatype, value and both flags. The generic type name is not
        // compared.
        sameArgument = sameArgument && CompareUtil.compareObjects(name, args.name);
        sameArgument = sameArgument && CompareUtil.compareObjects(type, args.type);
        sameArgument = sameArgument && CompareUtil.compareObjects(datatype, args.datatype);
        sameArgument = sameArgument && CompareUtil.compareObjects(value,args.value);
        
        sameArgument = sameArgument && isVarArg == args.isVarArg;
        sameArgument = sameArgument && isGenericsArg == args.isGenericsArg;
        
        return sameArgument;
    }

    public String getDataType()
    {
        return datatype;
    }

    public Expression getValue()
    {
        return value;
    }

    public void setDataType(String type)
    {
        datatype = type;
    }

    public void setValue(Expression expression)
    {
        value = expression;
    }
    
    public void setIsVarArg(boolean isVarArg) {
       this.isVarArg = isVarArg;
   }
    
    public boolean isVarArg() {
       return this.isVarArg;
   }
    
    public boolean isGenericsArg() {
       return this.isGenericsArg;
   }
    
    public void setGenericsArg(boolean isGenericsArg) {
       this.isGenericsArg = isGenericsArg;
   }

    /**
     * Returns a short string representation of the argument expression.
     *
     * @return A short string representation of the argument expression, or an empty string if there is none.
     */
    public String toShortString() {
       // Gives an empty string when no value is set.
       return value != null ? value.toShortString() : ""; //$NON-NLS-1$
    }

    /**
     * Returns a short string representation of the argument expression.
     *
     * @param res The alias resolver to use when creating the string.
     * @return A short string representation of the argument expression, or an empty string if there is none.
     */
    public String toShortString( AliasResolver res ) {
       return value != null ? value.toShortString(res) : ""; //$NON-NLS-1$
    }
    
    public String toString() {
       return value != null ? value.toString() : ""; //$NON-NLS-1$
   }
    
    /**
     * Package-private. The operation sees the argument before its value expression.
     */
    void doRecursive(RecursiveOperation oper)
    {
      oper.operateOnArgument(this);
      if (value != null)
      {
        value.doRecursive(oper);
      }
    }
    
    /**
     * Not part of equals() and not printed by toString().
     */
    private String typeVariableName;
    public void setGenericTypeName(String typeVariableName) { this.typeVariableName = typeVariableName; }
    public String getGenericTypeName() { return this.typeVariableName; }   

}
