package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.util.ClassAndMemberPair;

/**
 * Class EnumArgumentTypeAliasFilter is used to filter
 * the Aliases of type Enum argument type of field 
 * <br>
 * This is auto generated filter for creating <b> filtered tree</b>
 * based on  Enum Argument Type of Aliases. <br>
 * For user it is listed in category "Fields" if 
 * they are set this filter. </br> 
 *<p><b>Update respective resource bundles when addition/removal/update of methods is done in this method.</b></p>      
 *@see com.sap.brms.qrules.aliases.filters.AliasMemberFilter
 */
public class EnumArgumentTypeAliasFilter extends AbstractAliasFilter
{
	private String enumString = "java.lang.Enum";
	/**
	 * Zero-based index into the member's parameters.
	 */
	private int argumentIndex;
	
	/**
	 * Constructor of EnumArgumentTypeAliasFilter
	 * @param argumentindex enum type index to filter
	 */
	public EnumArgumentTypeAliasFilter(int argumentindex)
	{
		this.argumentIndex = argumentindex;
	}
	
	 /* Description copied from the interface method: AliasFilter.accept(String  localeCode, 
	 *		AliasSet    aliasset,
	 *		Alias       alias)
	 *
	 */
	 public boolean accept(String localeCode, AliasSet aliasSet, Alias alias)
	 {
	 	ClassAndMemberPair cmp = alias.getPair();
	 	
	 	// An out-of-range index rejects the alias instead of throwing. For example, index 2 on a
	 	// two-parameter member gives false.
	 	if(argumentIndex < 0 || argumentIndex >= cmp.getParams().size())
	 	{
	 		return false;
	 	}
	 	
		String argumentType = cmp.getParamType(argumentIndex);
		// Without an alias set, assignability cannot be checked, so the alias is rejected.
		if (aliasSet == null)
		{
			return false;
		}
		
		// Accepts when the selected parameter's type is assignable to java.lang.Enum.
		return aliasSet.canBeAssigned(enumString, argumentType);
	}

	 /* Description copied from the interface method: AliasFilter.accept( String  localeCode, 
	 * 		Alias       alias)
	 *
	 */
	 public boolean accept(String localeCode,  Alias alias)
	 {
	 	// This overload has no alias set to check types against, so it always rejects.
	 	return false;	
	 }
}
