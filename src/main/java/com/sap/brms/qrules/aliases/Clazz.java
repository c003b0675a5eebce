package com.sap.brms.qrules.aliases;

import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.TypeVariable;
import com.sap.brms.qrules.util.ClassAndMemberPair;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A Clazz maps to a class (concrete, abstract or interface) by name. Supers
 * are assigned either from the Class object passed to the constructor or
 * through addSuperClassesOrInterfaces.
 */
public class Clazz implements Serializable, Cloneable {
	/**
	 * Name of the class
	 */
	private String name;
	/**
	 * This is the helper list created to maintain all the super classes and
	 * interfaces of the Clazz. It contains a list of Strings and is never
	 * null.
	 */
	private List superClassesOrInterfaces;

	/**
	 * Stays null until a type variable is added or the Class constructor fills it, and
	 * getTypeVars() passes that null on.
	 */
	private List<TypeVariable> typeVars = null;
	private boolean visible;

	/**
	 * Creates a visible Clazz without a name.
	 */
	public Clazz() {
		this(null, true, null);
	}

	/**
	 * Create a Clazz given a class, collecting its supers and type variables.
	 * 
	 * @param _class
	 */
	public Clazz(Class _class) {
		this(null, true, null);
		// With a null class this is the same as the no-arg constructor.
		if (_class != null) {
			this.name = _class.getName();
			this.superClassesOrInterfaces = getAllSupers(_class);
			this.typeVars = getTypeVars(_class);
		}
	}

	/**
	 * Builds a Clazz with given name. However the name can be null. In that
	 * case the name can be set using the setName method.
	 * 
	 * @param name  The class name. Can be null
	 */
	public Clazz(String name, boolean visible, List supers) {
		this.name = name;
		this.visible = visible;
		// A supplied list is kept, not copied, so later changes the caller makes to it show up
		// here.
		this.superClassesOrInterfaces = supers == null ? 
				new ArrayList(10) : supers;
	}

	public Clazz(String name, List supers) {
		this(name, true, supers);
	}

	/**
	 * Name of the super class or interface Can not be null The name is only a
	 * perceived name It is not checked for anything
	 * 
	 * @param superClass The name of the class
	 */
	public void addSuperClassesOrInterfaces(String superClass) {
		if (superClass == null) {
			throw new IllegalArgumentException(
					"Name of super class or interface can not be null");
		}
		// Duplicates are skipped here, but neither the constructor list nor getAllSupers() is
		// deduplicated.
		if (!this.superClassesOrInterfaces.contains(superClass)) {
			this.superClassesOrInterfaces.add(superClass);
		}
	}

	/**
	 * add a Type Variable to this clazz
	 * @param typeVariable the type variable to add
	 */
	public void addTypeVariables(TypeVariable typeVariable) {
		if (typeVariable == null) {
			throw new IllegalArgumentException("Type Variable can not be null.");
		}
		if (typeVars == null) {
			typeVars = new ArrayList<TypeVariable>();
		}
		typeVars.add(typeVariable);
	}
	
	/**
	 * Get a copy of the list of Type Variables.
	 * @return The List of type variables, or null if there are none
	 */
	public List<TypeVariable> getTypeVars() {
		if (typeVars == null) {
			return null;
		} else {
			// Only the list is copied. The TypeVariable objects are shared with this Clazz.
			return new ArrayList<TypeVariable>(typeVars);
		}
	}
	
	private List<TypeVariable> getTypeVars(Class<?> cl) {
		// getTypeParameters() returns an empty array for a non-generic class, so a Clazz built
		// from a Class gets an empty list, not null.
		java.lang.reflect.TypeVariable<?>[] jdkTypeVars = cl.getTypeParameters();
		List<TypeVariable> reqTypeVariables  = null;
		if (jdkTypeVars != null) {
			reqTypeVariables = new ArrayList<TypeVariable>();
			for (java.lang.reflect.TypeVariable jdkTypeVariable : jdkTypeVars) {
				String typeVarName = jdkTypeVariable.getName();
				TypeVariable reqTypeVariable = new TypeVariable(typeVarName);
				Type[] bounds = jdkTypeVariable.getBounds();
				for (Type bound : bounds) {
					// Each bound is converted in declaration order. For example, T extends Number
					// & Comparable adds two bounds to T.
					AbstractGenericType boundType = ClassAndMemberPair.createGenericReturnType(bound);
					reqTypeVariable.addBounds(boundType);
				}
				reqTypeVariables.add(reqTypeVariable);
			}
		} 
		return reqTypeVariables;
	}

	/**
	 * Checks if this Clazz can be assigned to another given class Note that the
	 * equals method does not test for the equivalence here but rather a
	 * casting.
	 * 
	 * @param superClassName The fully qualified name of a super class
	 * @return True if this Clazz can be assigned to the given super class.
	 *         Otherwise false.
	 */
	public boolean canThisBeAssignedTo(String superClassName) {
		// The name must be set first. With a null name this throws NullPointerException. Only the
		// stored names are compared; no reflection is done.
		return name.equals(superClassName)
				|| this.superClassesOrInterfaces.contains(superClassName);
	}

	/**
	 * Copies the supers and clones the type variables into the new Clazz.
	 */
	public Object clone() throws CloneNotSupportedException {
		Clazz clonedClazz = (Clazz) super.clone();
		clonedClazz.superClassesOrInterfaces = new ArrayList(this.superClassesOrInterfaces.size());
		for (int i = 0; i < this.superClassesOrInterfaces.size(); i++) {
			String _super = (String) this.superClassesOrInterfaces.get(i);
			// Adding the names through addSuperClassesOrInterfaces collapses any duplicates in the
			// source list.
			clonedClazz.addSuperClassesOrInterfaces(new String(_super));
		}
		if (this.typeVars != null) {
			clonedClazz.typeVars = new ArrayList<TypeVariable>(typeVars.size());
			for (TypeVariable typeVar : typeVars) {
				// Unlike getTypeVars(), the clone gets its own copy of each type variable.
				clonedClazz.addTypeVariables((TypeVariable) typeVar.clone());
			}
		}
		return clonedClazz;
	}

	/**
	 * Gets the list of all supers (super and interfaces) of this Clazz. If
	 * there are none then an array of length zero is returned.
	 * 
	 * @return THe array of all supers.
	 */
	public String[] getAllSuperClassesOrInterfaces() {
		return (String[]) this.superClassesOrInterfaces
				.toArray(new String[0]);
	}

	/**
	 * Get the name of the class
	 * 
	 * @return The name can be null. Else it maps to the name of the class
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Gets the total numbers of supers.
	 * 
	 * @return The number of supers.
	 */
	public int getSupersCount() {
		return this.superClassesOrInterfaces.size();
	}

	/**
	 * Checks if the Clazz is visible or not (can be used in the rules or not)
	 * 
	 * @return True if visible. Otherwise false
	 */
	public boolean isVisible() {
		return this.visible;
	}

	/**
	 * Sets the name
	 * 
	 * @param name The name to be set.  Should not be null
	 */
	public void setName(String name) {
		if (name == null) {
			throw new IllegalArgumentException(
					"Name of the class can not be null");
		}
		this.name = name;
	}

	/**
	 * Sets the Clazz visible or invisible.
	 * 
	 * @param isVisible The flag governing the visibility 
	 */
	public void setVisible(boolean isVisible) {
		this.visible = isVisible;
	}

	/**
	 * Return an appropriate String
	 * @return The name of the class
	 */
	public String toString() {
		return this.name;
	}

	/**
	 * Depth first: the superclass and its own supers come first, then each interface followed by
	 * its supers. For C extends B implements I, the order is B, B's supers, I, I's supers. A name
	 * reached by two paths appears twice. Interfaces have no superclass, so java.lang.Object comes
	 * only from a class chain.
	 */
	protected List getAllSupers(Class _class) {
		List supers = new ArrayList(10);
		if (_class == null) {
			return supers;
		}
		Class superClass = _class.getSuperclass();
		if (superClass != null) {
			supers.add(superClass.getName());
			supers.addAll(getAllSupers(superClass));
		}
		Class[] interfaces = _class.getInterfaces();
		for (int i = 0; i < interfaces.length; i++) {
			supers.add(interfaces[i].getName());
			supers.addAll(getAllSupers(interfaces[i]));
		}
		return supers;
	}
}
