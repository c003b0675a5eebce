package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.rom.edit.helper.RuleEditHelper;

/**
 * Filter to accept only primitive numeric types and respective wrapper numeric types
 * 
 */
public class PrimitiveAndWrapperNumericFilter extends AbstractAliasFilter
{

	private String type = null;

	/**
	 * Constructor accepting type to be assignable
	 * 
	 * @param type
	 *            - the type which has be assignable
	 * 
	 */
	public PrimitiveAndWrapperNumericFilter(String type)
	{
		this.type = type;
	}

	/**
	 * A null alias is rejected; otherwise RuleEditHelper.isAssignable decides, with the configured
	 * type on the left and the alias's return type on the right.
	 */
	public boolean accept(String localeCode, Alias alias)
	{
		if (alias == null)
		{
			return false;
		}
		String returnType = alias.getReturnType();
		return isAssignable(type, returnType);
	}

	private boolean isAssignable(String lhsReturnType, String rhsReturnType)
	{
		return RuleEditHelper.isAssignable(lhsReturnType, rhsReturnType);
	}

}
