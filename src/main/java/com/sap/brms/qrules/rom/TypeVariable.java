package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.List;

/**
 * A named type variable with optional bounds, printed like "T extends A & B".
 */
public class TypeVariable extends AbstractGenericType{
	
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The default constructor leaves the name null, although the other constructor and the setter
	 * reject null; toString then starts with "null".
	 */
	private String typeVariableName = null;
	
	/**
	 * Stays null until the first addBounds call, and only addBounds adds to it, so it never holds
	 * a null bound.
	 */
	private List<AbstractGenericType> bounds = null;

	/**
	 * Default Constructor
	 */
	public TypeVariable() {
		super();
	}
	
	/**
	 * Constructor with name of the type variable<br>
	 * @param typeVariableName
	 */
	public TypeVariable(String typeVariableName) {
		super();
		if(typeVariableName == null){
			throw new IllegalArgumentException("Type variable name can not be null.");
		}
		this.typeVariableName = typeVariableName;
	}
	
	public String getTypeVariableName() {
		return typeVariableName;
	}
	
	public void setTypeVariableName(String typeVariableName) {
		if(typeVariableName == null){
			throw new IllegalArgumentException("Type variable name can not be null.");
		}
		this.typeVariableName = typeVariableName;
	}

	public void addBounds(AbstractGenericType bound){
		if(bound == null){
			throw new IllegalArgumentException("Bound can not be null.");
		}
		if(bounds == null){
			bounds = new ArrayList<AbstractGenericType>();
		}
		bounds.add(bound);
	}

	/**
	 * Bounds can not be null
	 * @return a copy of the bounds
	 */
	public List<AbstractGenericType> getBounds() {
		// Throws when no bound was ever added rather than returning an empty list.
		if(bounds == null){
			throw new IllegalArgumentException("Bounds can not be null.");
		}
		// A copy, so changes to the returned list do not reach this variable.
		return new ArrayList<AbstractGenericType>(bounds);
	}

	
	/**
	 * Returns the type as string.
	 * 
	 * @return String The type for the variable.
	 */
	public String getType () {
		return "typeVariable";		
	}
	
	/**
	 * Returns the variable name followed by its bounds, using the short
	 * string form of each bound.
	 * @return String the short representation
	 */
	public String toShortString() {
		StringBuffer shortString = new StringBuffer();
		shortString.append(typeVariableName);
		if(bounds != null){
			//If bounds has only one element and equals "Object" then we skip the "extends" part
			//because it is not necessary.
			if(bounds.size() == 1){
				// A single bound whose short form is "Object" gives just "T" instead of "T extends
				// Object".
				String boundString = bounds.get(0).toShortString();
				if("Object".equals(boundString)){
					return shortString.toString();
				}
			}
			shortString.append(" extends ");
			// Bounds are joined with " & ": bounds A and B give "T extends A & B".
			for(int i=0;i<bounds.size();i++){
				AbstractGenericType type = bounds.get(i);
				shortString.append(type.toShortString());
				if(i!= bounds.size()-1)
					shortString.append(" & ");
			}
		}
		return shortString.toString();
	}
	
	/**
	 * Returns the variable name followed by its fully qualified bounds.
	 * @return String a default string representation
	 */
	
	public String toString () {
		StringBuffer str = new StringBuffer();
		str.append(typeVariableName);
		if(bounds != null){
			//If bounds has only one element and equals "Object" then we skip the "extends" part
			//because it is not necessary.
			if(bounds.size() == 1){
				String boundString = bounds.get(0).toString();
				// Same rule as toShortString, but against the fully qualified name, because
				// toString prints bounds in full.
				if("java.lang.Object".equals(boundString)){
					return str.toString();
				}
			}
			str.append(" extends ");
			for(int i=0;i<bounds.size();i++){
				AbstractGenericType type = bounds.get(i);
				str.append(type.toString());
				if(i!= bounds.size()-1)
					str.append(" & ");
			}	
		}
		return str.toString();
	}
	
	/**
	 * Overridden so that the bounds are cloned as well.
	 * */
    public Object clone() throws CloneNotSupportedException {
    	TypeVariable clonedType = (TypeVariable)super.clone();
		if(bounds != null) {
			// A fresh list of cloned bounds, so the clone shares neither the list nor the bound
			// objects with the original.
			clonedType.bounds = new ArrayList<AbstractGenericType>();
			for(AbstractGenericType bound : bounds) {
				clonedType.addBounds((AbstractGenericType)bound.clone());
			}
		}
		return clonedType;
    }
	
	/**
	 * Override equals so that expressions work correctly.
	 * */
	public boolean equals(Object obj){
		if (!(obj instanceof TypeVariable))
			return false;
		
		if (this == obj)
			return true;
		
		// Two variables with the same name and bound text are equal even when they are distinct
		// objects.
		return this.toString().equals(obj.toString());
	}
	
	public int hashCode(){
		return super.hashCode();
	}


	
}
