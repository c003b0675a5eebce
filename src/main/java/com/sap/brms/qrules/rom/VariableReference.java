/*
 * Names a variable, optionally a method on it, and the arguments of that call, for use inside rule
 * expressions. Arguments are kept in one ordered list, which clone, equals, the string forms and
 * doRecursive all walk by position. getPair turns the reference into a ClassAndMemberPair.
 * toShortString(AliasResolver) uses that pair to look up a display alias, then fills its {1}, {2}
 * placeholders with argument text.
 */
package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.CompareUtil;

import java.io.Serializable;
import java.lang.reflect.Member;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VariableReference implements Serializable, Cloneable
{
    private String methodName = null;
    private List arguments = new ArrayList();
    private String varName = null;
    private String varGUID = null;
	/**
	 * Transient, so it is null after deserialization until setMember is called again.
	 */
	private transient Member member;


    public VariableReference()
    {
    }

	public VariableReference(String varName, String methodName)
	{
		this.varName = varName;
		this.methodName = methodName;
	}

    public void addArgument(Argument argument)
    {
        arguments.add(argument);
    }

    /**
     * Overridden to clone arguments.
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException
    {
    	// super.clone() would leave both objects sharing one list, so the copy gets a fresh list
    	// holding a clone of each argument; the member field still points to the same object.
    	VariableReference varref = (VariableReference)super.clone();
    	varref.arguments = new ArrayList();
    	Argument arg;
    	for(Iterator it = getArguments(); it.hasNext();)
    	{
    		arg = (Argument)it.next();
    		varref.addArgument((Argument)arg.clone());
    	}
    	return varref;
    }
    
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		
		if(object == this)
		{
			return true;
		}
		
		if(!(object instanceof VariableReference))
		{
			return false;
		}
		
		VariableReference ref = (VariableReference)object;
		
		boolean sameReference = true;
		
		// Equality uses the variable name, GUID, method name and each argument in order; the
		// transient member is not compared.
		sameReference = sameReference && CompareUtil.compareObjects(varName, ref.varName);
		
		sameReference = sameReference && CompareUtil.compareObjects(varGUID, ref.varGUID);
				
		sameReference = sameReference && CompareUtil.compareObjects(methodName, ref.methodName);

		// Sizes are checked first so the loop below can index both lists with the same i.
		sameReference = sameReference && (arguments.size() == ref.arguments.size());
		
		if(sameReference)
		{
			for(int i=0;i<arguments.size();i++)
			{
				Argument args_1 = (Argument)arguments.get(i);
				Argument args_2 = (Argument)ref.arguments.get(i);
				
				sameReference = sameReference && CompareUtil.compareObjects(args_1, args_2);
			}
		}

		return sameReference;
	}

	public Iterator getArguments()
    {
        return arguments.iterator();
    }
	
	/**
	 * Returns the live list, so changes to it change this reference.
	 */
	public List getArgumentsList()
	{
		return arguments;
	}

    public String[] getArgumentTypes()
    {
        String [] ret = new String[arguments.size()];
        int i = 0;
        for(Iterator it = arguments.iterator(); it.hasNext();)
        {
            ret[i] = ((Argument)it.next()).getType();
            i++;
        }
        return ret;
    }
    
    public Member getMember()
    {
    	return this.member;
    }

    public String getMethodName()
    {
        return methodName;
    }

    public int getNumberOfArguments()
    {
        return arguments.size();
    }

    public ClassAndMemberPair getPair()
    {
        // Builds a pair with no class, this method and variable name, plus one parameter type per
        // argument. It stops after the first vararg argument, so for argument types int,
        // String..., String the params are int and String....
        ClassAndMemberPair pair = new ClassAndMemberPair(null, getMethodName(), getVarName());
        Argument arg;
        for(Iterator en = getArguments(); en.hasNext();)
        {
            arg = (Argument)en.next();
            pair.addParam(arg.getType());
            if(arg.isVarArg())
            {
            	break;
            }
        }
        return pair;
    }
    
    public String getVarName()
    {
        return varName;
    }
    
    public String getVarGuid()
    {
        return varGUID;
    }

    public boolean hasArguments()
    {
        return getNumberOfArguments() > 0;
    }

    /**
     * A null list is ignored and the current arguments are kept; a non-null list is stored as
     * given, not copied.
     */
    public void setArguments(List args)
    {
        if(args != null)
        {
            arguments = args;
        }
    }
    
    public void setMember(Member mem)
    {
    	this.member = mem;
    }

    public void setMethodName(String name)
    {
        this.methodName = name;
    }

    public void setVarName(String name)
    {
        this.varName = name;
    }
    
    public void setVarGuid(String guid)
    {
        this.varGUID = guid;
    }
    
    public void setVariable(String varName, String guid)
    {
        this.varName = varName;
        this.varGUID = guid;
    }
    

    /**
     * Yields varName, then .methodName if it is non-empty, then the arguments joined by " , "
     * inside "( " and " )". For example, p.getAge( x , 1 ).
     */
    public String toShortString()
    {
        String ss = varName;
        if(methodName != null && methodName.length() > 0)
        {
            ss = ss + "." + methodName;
        }
        if(getNumberOfArguments() > 0)
        {
            ss = ss + "( ";
            for(int i = 0; i < arguments.size(); i++)
            {
                if(i > 0)
                {
                    ss = ss + " , ";
                }
                ss = ss + ((Argument)arguments.get(i)).toShortString();
            }
            ss = ss + " )";
        }
        return ss;
    }
    
    /**
     * Returns a String representation of this Variable Reference with aliasing
     */
    public String toShortString(AliasResolver resolver)
    {
        ClassAndMemberPair pair = getPair();
        // Looks up an alias for this member; if there is none, the pair's own short text is used
        // below.
        String ss = resolver.getAlias(pair);
        
        boolean hasSmarterAliasing = false;

		// there can be two cases. First case is when we have a VR with a simple alias such as "getPersonTitle". So we do
		// not have parameters mentioned in the text separately. In that case we just get the VR shortString and replace it.
		// The second case is when we may have some parameters. In that case, we check if {i} has replaced them in the 
		// alias. If that is the case, we replace it correctly. If not, we do not change the shortString.

		if ( ss == null ) {
			ss = pair.toShortString(false);
		}
			
        if(getNumberOfArguments() > 0)
        {
        	for(int i = 0; i < arguments.size(); i++)
        	{
        		String arg = ((Argument)arguments.get(i)).toShortString(resolver);
        		// Placeholders are 1-based, so argument 0 fills {1} and argument 1 fills {2}. Only
        		// the first occurrence of each placeholder is replaced; the alias "title of {1}"
        		// with argument p becomes "title of p".
        		String match = "{"+String.valueOf(i+1)+"}";
        		int pos = ss.indexOf(match);
        		
        		StringBuffer sb = new StringBuffer(30);
        		String substr = "";
    			pos = ss.indexOf(match);
    			if(pos!=-1)
    			{
    				hasSmarterAliasing = true;
					sb.append(ss.substring(0,pos));
					sb.append(arg);
					//keep the text after the placeholder, if any
					if( (pos+match.length()-1) < (ss.length()-1))
					{
						substr = ss.substring(pos+match.length());
					}
					sb.append(substr);
					ss = sb.toString();
    			}
        	}
        	
        	// If no placeholder was found for any argument, the alias is treated as a plain name.
        	// The arguments are then appended in the same "( a , b )" form as toShortString(),
        	// each one aliased through the resolver.
        	if ( !hasSmarterAliasing ) {
	            ss = ss + "( ";
	            for(int i = 0; i < arguments.size(); i++)
	            {
	                if(i > 0)
	                {
	                    ss = ss + " , ";
	                }
	                ss = ss + ((Argument)arguments.get(i)).toShortString(resolver);
	            }
	            ss = ss + " )";
            }
        }
        return ss;
    }
    

    /**
     * Same layout as toShortString(), but uses each argument's toString().
     */
    public String toString()
    {
        String ss = varName;
        if(methodName != null && methodName.length() > 0)
        {
            ss = ss + "." + methodName;
        }
        if(getNumberOfArguments() > 0)
        {
            ss = ss + "( ";
            for(int i = 0; i < arguments.size(); i++)
            {
                if(i > 0)
                {
                    ss = ss + " , ";
                }
                ss = ss + ((Argument)arguments.get(i)).toString();
            }
            ss = ss + " )";
        }
        return ss;
    }  
    
    /**
     * Visits this reference first, then each argument in list order.
     */
    void doRecursive(RecursiveOperation operation)
    {
        operation.operateOnVariableReference(this);
		for(Iterator it = getArguments(); it.hasNext();)
		{
	        ((Argument)it.next()).doRecursive(operation);
		}
    }
}
