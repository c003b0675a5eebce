/*
 * A read-only view of an alias: its names, variable and member, parameter and return types, a
 * var-args flag, and table, schema and column names with a flag for new database aliases.
 */
package com.sap.brms.rom.edit;

public interface IAliasHolder {

	public String getAliasName();

	public String getDefaultAliasName();

	public String getVariableName();

	public String getMemberName();

	public String[] getParameterTypes();

	/**
	 * i is the position of the parameter whose type is wanted.
	 */
	public String getTypeForArgument(int i);

	public String getMappedDataTypeNameForReturnType();

	public String getReturnType();

	public boolean hasVarArgs();


	public boolean isNewDBAlias();

	public String getTableName();

	public String getSchemaName();

	public String getColumnName();


}
