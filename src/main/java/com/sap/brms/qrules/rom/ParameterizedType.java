/*
 * Models a generic type as a raw type plus an ordered list of type arguments, rendered as
 * Raw<Arg1,Arg2>. The argument list is created on the first add. A type never given arguments
 * therefore differs from one whose arguments were cleared: getTypeArgs throws for the first and
 * returns an empty list for the second, and toString prints the second as Raw<>. Equality is
 * judged by the full string form.
 */
package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.List;

public class ParameterizedType extends AbstractGenericType {
    private static final long serialVersionUID = 1L;

    private AbstractGenericType rawType = null;
    private List<AbstractGenericType> typeArgs = null;
    
    
    public void setRawType(AbstractGenericType rawType) {
        if (rawType == null) {
            throw new IllegalArgumentException("Raw type can not be null.");
        }
        
        this.rawType = rawType;
    }

    /**
     * @return the rawType
     */
    public AbstractGenericType getRawType() {
        return rawType;
    }
    
    
    public void addTypeArgs(AbstractGenericType typeArg) {
        if (typeArg == null) {
            throw new IllegalArgumentException("Type argument can not be null.");
        }
        
        if (typeArgs == null) {
            typeArgs = new ArrayList<AbstractGenericType>();
        }
        
        typeArgs.add(typeArg);
    }

    public void addAllTypeArgs(List<AbstractGenericType> typeArguments) {
        if (typeArguments == null) {
            throw new IllegalArgumentException("Type argument list can not be null.");
        }
        
        if (typeArgs == null) {
            typeArgs = new ArrayList<AbstractGenericType>();
        }
        
        typeArgs.addAll(typeArguments);
    }
    
    
    /**
     * Only replaces an existing slot, so the index must be below the current argument count or
     * List.set throws.
     */
    public void setTypeArg(int index, AbstractGenericType typeArg) {
        if (typeArg == null) {
            throw new IllegalArgumentException("Type argument can not be null.");
        }
        
        if (typeArgs == null) {
            throw new IllegalStateException("Type argument list is null.");
        }
        
        typeArgs.set(index, typeArg);
    }
    
    /**
     * @return the typeArgs
     */
    public List<AbstractGenericType> getTypeArgs() {

        // Hands out a copy, so callers cannot change the arguments through the returned list.
        if (typeArgs == null) {
            throw new IllegalStateException("There is not TypeArgument in the ParameterizedType.");
        }
        return new ArrayList<AbstractGenericType>(typeArgs);
    }
 
    public void clearAllTypeArgs() {
        if (typeArgs != null) {
            typeArgs.clear();
        }
    }
    
    public String getType() {
        return "parameterizedType";
    }
    

    /**
     * The instanceof test comes first and also rejects null. Otherwise two types are equal when
     * their raw types and arguments render to the same toString text.
     */
    @Override
    public boolean equals(Object obj) {
        if (! (obj instanceof ParameterizedType) ) {
            return false;
        }
        
        if (this == obj) {
            return true;
        }
        
        return this.toString().equals(obj.toString());
    }

    @Override
    public int hashCode() {
    	return super.hashCode();
    }
    
	@Override
	public Object clone() throws CloneNotSupportedException {
	  // super.clone shares rawType and typeArgs, so both are replaced: the raw type by its clone,
	  // and the list by a new one holding clones of each argument. A null field stays null.
	  ParameterizedType cloneType = (ParameterizedType) super.clone();
	  if (rawType != null) {
	      cloneType.rawType = (AbstractGenericType) rawType.clone();
	  }
	  if (typeArgs != null) {
	      cloneType.typeArgs = new ArrayList<AbstractGenericType>();
	      for (AbstractGenericType typeArg : typeArgs) {
	          cloneType.addTypeArgs((AbstractGenericType) typeArg.clone());
	      }
	  }
	  return cloneType;
	}

    /**
     * Builds the same layout as toString from each part's short form. A raw type rendering as Map
     * with arguments K and V yields Map<K,V>, with commas only between arguments.
     */
    public String toShortString() {
        StringBuffer shortStr = new StringBuffer();
        if (rawType != null) {
        	shortStr.append(rawType.toShortString());
        }

        if (typeArgs != null) {
        	shortStr.append("<");
            int argCount = typeArgs.size();
            for (int i = 0; i < argCount; i++) {
            	shortStr.append(typeArgs.get(i).toShortString());
                if (i < (argCount - 1))
                	shortStr.append(",");
            }
            shortStr.append(">");
        }

        return shortStr.toString();
    }
	
	@Override
	public String toString() {
	    StringBuffer toStr = new StringBuffer();
	    if (rawType != null) {
	    	toStr.append(rawType.toString());
	    }

	    if (typeArgs != null) {
	    	toStr.append("<");
	        int argCount = typeArgs.size();
	        for (int i = 0; i < argCount; i++) {
	        	toStr.append(typeArgs.get(i).toString());
	            if (i < (argCount - 1))
	            	toStr.append(",");
	        }
	        toStr.append(">");
	    }

	    return toStr.toString();
	}
}
