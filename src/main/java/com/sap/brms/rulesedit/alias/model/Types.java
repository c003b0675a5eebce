/*
 * Answers type questions for rule expressions against one project alias set: assignability,
 * whether a type counts as numeric, Java-style binary numeric promotion, and the most specific
 * common type of two types. Types are IType instances handed out by a nested factory that caches
 * them by name in static maps, so equal names give the same instance. The shared constants such as
 * INT and STRING are put in that cache when a factory is built. Enumerated types are judged by
 * their base type when checking numerics and promotion.
 */
package com.sap.brms.rulesedit.alias.model;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.exim.builder.ClassInfo;
import com.sap.brms.rulesedit.helper.ValueBuilderHelper;
import com.sap.brms.rulesedit.rom.api.IEnumeratedType;
import com.sap.brms.rulesedit.rom.api.IType;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Types {

	private final AliasSet prjAliasSet;

	public Types(AliasSet prjAliasSet) {
		if (prjAliasSet == null)
			throw new IllegalArgumentException("Aliasset cannot be null");

		this.prjAliasSet = prjAliasSet;
	}

	/**
	 * Compares only the names from getType, passed to ValueBuilderHelper with this alias set.
	 */
	public boolean isAssignable(IType type1, IType type2) {
		if((type1 == null) || (type2 == null))
			throw new IllegalArgumentException("Type cannot be null");

		return ValueBuilderHelper.isAssignableFrom(type1.getType(), type2.getType(), prjAliasSet);
	}

	/**
	 * Null is not numeric. An enumerated type counts when its base type does, so an enumeration
	 * over int is numeric even though its own name is not.
	 */
	public boolean isNumeric(IType type) {
		if(type != null) {
			if(PrimitiveUtil.canBeTreatedAsNumeric(type.getType())) {
				return true;
			}

			if (type instanceof IEnumeratedType) {
				if (PrimitiveUtil.canBeTreatedAsNumeric(((IEnumeratedType)type).getBaseType())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Implements Binary Numeric Promotion of Java (JLS 5.6.2) for lhs and rhs type.<br>
	 * A primitive Type can be assigned to its wrapper class and vice versa. Hence this function can take any combination of
	 * primitive type or wrapper class of a numeric type. 
	 * @param leftType Type of left operand
	 * @param rightType Type of right operand
	 * @return IType Promoted type
	 */
	public IType binaryPromote(IType leftType, IType rightType) {
		if((leftType == null) || (rightType == null))
			throw new IllegalArgumentException("Type cannot be null");

		// Each side is reduced to a primitive name and promoted to DOUBLE, FLOAT, LONG or INT; if
		// the left promotion is assignable to the right one, the right is returned, otherwise the
		// left.
		if(isNumeric(leftType) && isNumeric(rightType)){
			String type1 = getPrimitiveType(leftType);
			String type2 = getPrimitiveType(rightType);

			IType leftNumericPromotion = getNumericPromotion(type1);
			IType rightNumericPromotion = getNumericPromotion(type2);

			if (isAssignable(leftNumericPromotion, rightNumericPromotion)) {
				return rightNumericPromotion;
			}
			return leftNumericPromotion;
		} else {
			throw new IllegalArgumentException("Only numeric types are allowed in arithmetic expression");
		}

	}
	
	/**
	 * A null side yields the other side, so two nulls give null; otherwise the common type name is
	 * turned into a cached IType.
	 */
	public IType getCommonType(IType type1, IType type2) {
		if (type1 == null)
			return type2;
		else if (type2 == null)
			return type1;
		else {
			String type = ValueBuilderHelper.getMostSpecificCommonType(type1.getType(), type2.getType(), prjAliasSet);
			return getTypeFactory().createType(type);
		}
	}
	
	/**
	 * For an enumerated type the base type is used; a wrapper class name is swapped for the
	 * primitive name PrimitiveUtil returns, and is kept when it returns null.
	 */
	private String getPrimitiveType(IType iType) {
		String type = iType.getType();
		String primitiveType = null;
		if (iType instanceof IEnumeratedType)
			type = ((IEnumeratedType)iType).getBaseType();
		primitiveType = PrimitiveUtil.getPrimitiveTypeGivenWrapperClassName(type);
		type = (primitiveType != null) ? primitiveType
				: type;
		return type;
	}

	/**
	 * Tries the widest candidate first and returns the first that PrimitiveUtil accepts, so the
	 * order DOUBLE, FLOAT, LONG matters; anything accepted by none becomes INT.
	 */
	private IType getNumericPromotion(String type) {
		if(PrimitiveUtil.isPrimitiveAssignable(type, DOUBLE.getType(), false)){
			return DOUBLE;
		}
		if(PrimitiveUtil.isPrimitiveAssignable(type, FLOAT.getType(), false)){
			return FLOAT;
		}
		if(PrimitiveUtil.isPrimitiveAssignable(type, LONG.getType(), false)){
			return LONG;
		}
		return INT;
	}

	/**
	 * An instance field, but the factory's caches are static and therefore shared by all Types
	 * instances; each new factory registers the constants again.
	 */
	private final ITypeFactory FACTORY = new TypeFactory();

	public ITypeFactory getTypeFactory() {
		return FACTORY;
	}

	public interface ITypeFactory {
		IEnumeratedType createEnumeratedType(String baseType, String enumeratedType, String typeGuid);
		IType createType(String type);
		IType createType(String type, boolean hasAlternate);
	}

	private static class TypeFactory implements ITypeFactory {

		/**
		 * Seeds the static caches under the class lock used by the lookups below; "String" is also
		 * accepted as a short name for STRING, and altTypes maps the char and Date names to the
		 * variants whose alternate type is String.
		 */
		private TypeFactory(){
			synchronized (TypeFactory.class) {
				types.put(byte.class.getName(), BYTE);
				types.put(short.class.getName(), SHORT);
				types.put(int.class.getName(), INT);
				types.put(long.class.getName(), LONG);
				types.put(float.class.getName(), FLOAT);
				types.put(double.class.getName(), DOUBLE);
				types.put(char.class.getName(), CHAR);
				types.put(boolean.class.getName(), BOOLEAN);
				types.put(String.class.getName(), STRING);
				types.put("String", STRING);
				types.put(ClassInfo.NULL_INFO.getClassType(), NULL);
				types.put(Date.class.getName(), DATE);

				altTypes.put(char.class.getName(), CHAR_LITERAL);
				altTypes.put(Date.class.getName(), DATE_LITERAL);
			}
		}

		private static final Map<String, IType> types = new HashMap<>();

		private static final Map<String, IEnumeratedType> enumeratedTypes = new HashMap<>();

		@Override
		public IEnumeratedType createEnumeratedType(String baseType, String enumeratedType, String typeGuid) {
			// The cache key is baseType followed by enumeratedType with null parts left out; the
			// GUID is not part of the key, so a later call with the same names but a different
			// GUID gets the first instance.
			String key = "";
			if(baseType != null)
				key += baseType;
			if(enumeratedType != null)
				key += enumeratedType;

			IEnumeratedType type;
			synchronized (TypeFactory.class) {
				type = enumeratedTypes.get(key);
			}
			if(type == null) {
				if(ValueBuilderHelper.isPrimitive(baseType)){
					type = new PrimitiveEnumeratedTypeImpl(baseType, enumeratedType, typeGuid);
				} else {
					type = new ReferenceEnumeratedTypeImpl(baseType, enumeratedType, typeGuid);
				}

				synchronized (TypeFactory.class) {
					enumeratedTypes.put(key, type);
				}
			}

			return type;
		}

		@Override
		public IType createType(String type) {
			IType returnType;
			synchronized (TypeFactory.class) {
				returnType = types.get(type);
			}

			if (returnType == null) {
				if(ValueBuilderHelper.isPrimitive(type)){
					returnType = new PrimitiveTypeImpl(type, null);
				} else {
					returnType = new ReferenceTypeImpl(type, null);
				}

				synchronized (TypeFactory.class) {
					types.put(type, returnType);
				}
			}

			return returnType;
		}

		@Override
		public IType createType(String type, boolean hasAlternate) {
			// Only the char and Date class names are registered in altTypes, so any other name
			// with hasAlternate set throws.
			if(hasAlternate){
				IType returnType = altTypes.get(type);
				if (returnType == null)
					throw new IllegalArgumentException("No other representation available for type "+type);
				else
					return returnType;
			}  else {
				return createType(type);
			}
		}

		private static final IType CHAR_LITERAL = new PrimitiveTypeImpl(char.class.getName(), String.class.getName());
		private static final IType DATE_LITERAL = new ReferenceTypeImpl(Date.class.getName(), String.class.getName());

		private static final Map<String, IType> altTypes = new HashMap<>(2);

	}

	/**
	 * Shared singletons that the factory also caches, so createType for these names returns these
	 * same instances.
	 */
	public static final IType BYTE = new PrimitiveTypeImpl(byte.class.getName(), null);
	public static final IType SHORT = new PrimitiveTypeImpl(short.class.getName(), null);
	public static final IType INT = new PrimitiveTypeImpl(int.class.getName(), null);
	public static final IType LONG = new PrimitiveTypeImpl(long.class.getName(), null);
	public static final IType FLOAT = new PrimitiveTypeImpl(float.class.getName(), null);
	public static final IType DOUBLE = new PrimitiveTypeImpl(double.class.getName(), null);
	public static final IType CHAR = new PrimitiveTypeImpl(char.class.getName(), null);
	public static final IType BOOLEAN = new PrimitiveTypeImpl(boolean.class.getName(), null);

	public static final IType NULL = new ReferenceTypeImpl(ClassInfo.NULL_INFO.getClassType(), null);
	public static final IType STRING = new ReferenceTypeImpl(String.class.getName(), null);
	public static final IType DATE = new ReferenceTypeImpl(Date.class.getName(), null);

}
