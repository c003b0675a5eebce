/*
 * Filters aliases for condition stubs. An alias passes when its return type is primitive,
 * java.util.Date or an enum type, it takes no arguments, it is active, and
 * IgnoreAliasNameFilter("null") accepts it. When a required return type is set, accepted aliases
 * must also be assignable to it. Otherwise the alias set's own assignability check applies, and
 * only aliases whose pair is not a field pass.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.filters.ActiveAliasFilter;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.ArgumentCountAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreAliasNameFilter;
import com.sap.brms.qrules.aliases.filters.OrAliasFilter;
import com.sap.brms.qrules.aliases.filters.PrimitiveReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.ReturnTypeAliasFilter;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.helper.RuleEditHelper;

import java.io.Serializable;

public class ConditionStubAliasFilter extends AndAliasFilter implements Serializable {

 String returnType = null;
 /**
  * Defaults to strict checking when the no-argument constructor is used and the setter is not
  * called.
  */
 boolean strictTypeCheck = true;
 
 ConditionStubAliasFilter() {
    OrAliasFilter orFilter = new OrAliasFilter();
    orFilter.addFilter(new PrimitiveReturnTypeAliasFilter());
    orFilter.addFilter(new ReturnTypeAliasFilter("java.util.Date"));
    EnumReturnTypeAliasFilter enumFilterPrj = new EnumReturnTypeAliasFilter();
    orFilter.addFilter(enumFilterPrj);
    addFilter(orFilter);
    addFilter(new ArgumentCountAliasFilter(0));
    addFilter(new IgnoreAliasNameFilter("null"));
    addFilter(new ActiveAliasFilter());    
 }
 
 ConditionStubAliasFilter (String returnType, boolean strictTypeCheck ){
	this();
	setReturnType(returnType);
    setStrictTypeCheck(strictTypeCheck);
 }
 
 public void setReturnType (String returnType){
	 this.returnType = returnType;
 }
 
 public void setStrictTypeCheck (boolean strictTypeCheck){
	 this.strictTypeCheck = strictTypeCheck;
 }
 
 /**
  * Base filters run first; the return type test applies only when returnType is set and the base
  * accepted. If plain assignability fails and aSet is non-null, the result is true exactly when
  * aSet allows the assignment and the pair is not a field. With a null aSet a failed check returns
  * false.
  */
 public boolean accept (String localeCode,
	                   AliasSet aSet,
	                   Alias alias){
	
	boolean retVal = super.accept(localeCode, aSet, alias);
	if (returnType != null && retVal) {
		String aliasReturnType = alias.getReturnType();
		retVal = canBeAssigned(aliasReturnType, returnType, strictTypeCheck);
		if (!retVal && aSet !=null){
			boolean canBeAssignedToEnyum = aSet.canBeAssigned(returnType, aliasReturnType);
			if (canBeAssignedToEnyum){
				boolean isField = alias.getPair().isField();
				if (isField) return false;
				else return true;
				
			}else{
				return false;
			}
			
		}
	}
	return retVal;
 	   
 }

 /**
  * Strict mode uses primitive assignability rules; otherwise RuleEditHelper decides.
  */
 private boolean canBeAssigned(String aliasRetType, String retType,
		boolean isStrictTypeChecking) {
	if(isStrictTypeChecking){
		return PrimitiveUtil.isPrimitiveAssignable(aliasRetType, retType,isStrictTypeChecking);
	}
	return RuleEditHelper.isAssignable(aliasRetType, retType);
	
}
 
}
