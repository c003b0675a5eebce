/*
 * Holds the alias set shared by concrete alias models and turns a resolved raw alias into an
 * IInternalAlias with typed return and parameter types. Subclasses implement getAliasForArguments.
 * The two sentinel objects mark a lookup with no match or with several equally specific matches.
 */
package com.sap.brms.rulesedit.alias.model;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.rulesedit.rom.api.IInternalAlias;
import com.sap.brms.rulesedit.rom.api.IType;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base class for holding, resolving aliases for an aliasname.
 */
public abstract class BaseAliasModel {
	
	protected AliasSet aliasSet;
	protected Types types;
	
	/**
	 * The sentinels are compared by identity only; as plain Object instances they can never equal
	 * a real alias.
	 */
	static final Object NO_ALIAS = new Object();
	static final Object AMBIGUOUS_ALIAS = new Object();
	
	/**
	 * @param aliasSet AliasSet instance
	 */
	public BaseAliasModel(AliasSet aliasSet) {
		if (aliasSet == null) {
			throw new IllegalArgumentException ("AliasSet cannot be null");
		}
		this.aliasSet = aliasSet;
		// The Types instance is built from the same alias set, and getIAlias uses its type factory
		// to create every IType.
		this.types = new Types(aliasSet);		
	}
	
	protected AliasSet getAliasSet() {
		return this.aliasSet;
	}

	/**
	 * Get the alias 'best' matching the name/class combination
	 * @param aliasName aliasName
	 * @return Alias instance
	 */
	public abstract IInternalAlias getAliasForArguments(String aliasName, List<String> argumentTypes,	List<String> altArgumentTypes);
	

	
	/**
	 * A null alias yields null. A BaseAlias that is not an Alias is wrapped without types, so its
	 * parameter types read back as an empty array.
	 */
	protected IInternalAlias getIAlias(BaseAlias alias) {
		IInternalAlias iAlias = null;
		
		if (alias != null) {
			iAlias = new AliasImpl(alias);
		}
		
		if (alias instanceof Alias) {
			IType type = null;
			String returnType = iAlias.getAlias().getReturnType(); 
			Alias aliasObj = (Alias) iAlias.getAlias();
			String enumeratedType = aliasObj.getDataTypeAssignedToReturnValue();
			// When a data type name is assigned to the return value, the type is built as an
			// enumerated type from that data type's base type, name and guid, not from the plain
			// return type string.
			if (enumeratedType != null) {
				DataType dataType = getAliasSet().getDataType(enumeratedType);
				type = types.getTypeFactory().createEnumeratedType(dataType.getBaseType(), 
				                                                   dataType.getDataTypeName(), 
				                                                   dataType.getGuid());
			}
			else {
				type = types.getTypeFactory().createType(returnType);
			}
			iAlias.setReturnType(type);
			int paramCount = aliasObj.getNumberOfParams();
			ClassAndMemberPair cmp = aliasObj.getPair();
			List<IType> paramTypes = new ArrayList<IType>();
			// Parameter i uses the data type assigned to argument i if there is one, otherwise the
			// class name from the pair. For example, with two parameters where only the second has
			// a data type, the result is a plain type followed by an enumerated type.
			for (int i = 0; i < paramCount; i++) {
				String paramType = cmp.getParamType(i);
				String enumType = aliasObj.getDataTypeAssignedToArgument(i);
				// If no enumeration found
				if (enumType == null) {
					paramTypes.add(types.getTypeFactory().createType(paramType));
				}
				else {
					DataType dataType = getAliasSet().getDataType(enumType);
					paramTypes.add(types.getTypeFactory().createEnumeratedType(dataType.getBaseType(), 
                            dataType.getDataTypeName(), dataType.getGuid()));
				}
			}
			iAlias.setParameterTypes(paramTypes.toArray(new IType[0]));
		}
		return iAlias;		
	}
	
}
