/*
 * Declares type-compatibility checks over class names given as strings, for both reference and
 * primitive types, and a lookup of a class's supertypes.
 */
package com.sap.brms.rom.edit;

public interface IClassService {
	public boolean isAssignableFrom(String superType, String subType);
	public String[] getSuperClass( String subClazz );
	public boolean isPrimitiveAssignableFrom(String superClass, String primitiveType );
}
