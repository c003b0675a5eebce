/*
 * Wraps a single BaseAlias and holds the type information that callers fill in after construction:
 * return type, parameter types, and an optional data type or enumerated data. The wrapped alias is
 * set once in the constructor and cannot be null; every other field starts as null and changes
 * only through its setter.
 */
package com.sap.brms.rulesedit.alias.model;

import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.aliases.EnumeratedData;
import com.sap.brms.qrules.aliases.StaticValueAlias;
import com.sap.brms.rulesedit.rom.api.IInternalAlias;
import com.sap.brms.rulesedit.rom.api.IType;

/**
 * Implementation of IInternalAlias interface, wrapper around Alias instance.
 * 
 */
public class AliasImpl implements IInternalAlias {
	private BaseAlias alias;
	private IType type;
	private IType[] paramTypes;
	private DataType dataType;
	private EnumeratedData enumData;
	
	/**
	 * 
	 * @param alias wrapped alias, must not be null
	 */
	public AliasImpl(BaseAlias alias) {
		if (alias == null) {
			throw new IllegalArgumentException("Alias cannot be null");
		}
		this.alias = alias;
	}	
	
	/**
	 * {@inheritDoc}
	 */
	public BaseAlias getAlias() {
		return this.alias;
	}

	/**
	 * {@inheritDoc}
	 */
	public DataType getDataType() {
		return dataType;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDataType(DataType dataType) {
		this.dataType = dataType;		
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setEnumeratedData(EnumeratedData enumData) {
		this.enumData = enumData;		
	}
	
	/**
	 * {@inheritDoc}
	 */
	public EnumeratedData getEnumeratedData() {
		return this.enumData;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isEnumType() {
		// Counts as an enumeration as soon as either a data type or enumerated data has been set;
		// if both are null, it is a plain alias.
		return dataType != null || enumData != null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isStaticEnum() {
		return alias instanceof StaticValueAlias;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setReturnType(IType type) {
		this.type = type;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public IType getReturnType() {
		return this.type;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public IType[] getArguments() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setParameterTypes(IType[] paramTypes) {
		this.paramTypes = paramTypes;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public IType[] getParameterTypes() {
		// Unset parameter types are replaced by a stored empty array, so this getter never returns
		// null; a later setParameterTypes call still replaces that array.
		if (this.paramTypes == null) {
			this.paramTypes = new IType[0];
		}
		return this.paramTypes;
	}
}
