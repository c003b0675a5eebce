package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.aliases.AbstractAliasFilter;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.util.ClassAndMemberPair;

/**
 * Class EnumReturnTypeAliasFilter is used to filter
 * the Aliases of type Enum return type
 * <br>
 * This is auto generated filter for creating <b> filtered tree</b>
 * based on  Enum Return Type of Aliases. <br>
 * For user it is listed in category "Return Types"  if 
 * they are set this filter. </br> 
 *<p><b>Update respective resource bundles when addition/removal/update of methods is done in this method.</b></p>      
 *@see com.sap.brms.qrules.aliases.filters.AliasMemberFilter
 */
public class EnumReturnTypeAliasFilter extends AbstractAliasFilter
{
	private String enumString = "java.lang.Enum";
	/**
	 * Inherited javadoc 
	 * @see com.sap.brms.qrules.aliases.filters.AliasMemberFilterA#accept(String  , 
	 *		AliasSet    , 
	 *		Alias       )
	 */
	 public boolean accept(String localeCode, AliasSet aliasSet, Alias alias)
	 {
	 	ClassAndMemberPair cmp = alias.getPair();
	 	String returnType = cmp.getReturnType();
		// Without an alias set, assignability cannot be checked, so the alias is rejected.
		if (aliasSet == null)
		{
			return false;
		}
		
		boolean canBeAssignedToEnyum = aliasSet.canBeAssigned(enumString, returnType);
		if(canBeAssignedToEnyum)
		{
			//Only constructors and methods are accepted, not fields
			boolean isField = cmp.isField();
			if (isField)
			{
				return false;
			}
			
			String memberName = cmp.getMemberName();
			
			String varName = cmp.getVarName();
			
			// isField is always false at this point. The check rejects members that have neither a
			// member name nor a variable name, and blank counts as missing.
			if (!isField && ((memberName == null || memberName.trim().length() == 0))
							&& (varName == null || varName.trim().length() == 0))
			{
				return false;
			}
			
			return true;
		}
		else
		{
			return false;
		}
		
	}

	/**
	 * Inherited javadoc 
	 * @see com.sap.brms.qrules.aliases.filters.AliasMemberFilterA#accept( String  , 
	 * 		Alias       )
	 */
	 public boolean accept(String localeCode,  Alias alias)
	 {
	 	// This overload has no alias set to check types against, so it always rejects.
	 	return false;	
	 }
}
