/*
 * Decides which aliases the rule editor may offer for an action stub. The constructor builds an
 * AND chain with three parts. First, the alias must be one of: a primitive variable, a no-argument
 * variable returning java.util.Date, a one-argument alias whose first argument is primitive or
 * Date, an enum variable, or an enum-argument alias. Second, its name must not be "null". Third,
 * it must be active. internalAccept runs this chain and then narrows the result by alias kind,
 * using the ruleset and return type given to the setters. When either of those is left unset, the
 * related check is skipped.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.filters.ActiveAliasFilter;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.ArgumentCountAliasFilter;
import com.sap.brms.qrules.aliases.filters.DateArgumentAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreAliasNameFilter;
import com.sap.brms.qrules.aliases.filters.OrAliasFilter;
import com.sap.brms.qrules.aliases.filters.PrimitiveArgumentAliasFilter;
import com.sap.brms.qrules.aliases.filters.PrimitiveVariableAliasFilter;
import com.sap.brms.qrules.aliases.filters.ReturnTypeAliasFilter;
import com.sap.brms.qrules.aliases.filters.VariableAliasFilter;
import com.sap.brms.qrules.util.ArrayHelper;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.helper.RuleEditHelper;

import java.io.Serializable;

public class ActionStubAliasFilter extends AndAliasFilter implements Serializable {  
  
	private boolean strictTypeChecking;
	
	private RulesetEntry rulesetEntry;
	
	/**
	 * Requires exactly one argument whose first parameter is primitive or Date. It is kept as a
	 * field so the member branch of internalAccept can run it alone, without the rest of the
	 * chain.
	 */
	private AndAliasFilter asAliasesFilter = new AndAliasFilter();
	
	private String retType;
	
	private AliasSet aSet;
	
    private static Logger logger = LogManager
            .getLogger(ActionStubAliasFilter.class);
	
	ActionStubAliasFilter() {
		this.asAliasesFilter.addFilter(new ArgumentCountAliasFilter(1));
		OrAliasFilter orALFilter = new OrAliasFilter();
		orALFilter.addFilter(new PrimitiveArgumentAliasFilter(0));
		orALFilter.addFilter(new DateArgumentAliasFilter(0));
		this.asAliasesFilter.addFilter(orALFilter);
		OrAliasFilter orFilter = new OrAliasFilter();
		orFilter.addFilter(new PrimitiveVariableAliasFilter());
		AndAliasFilter varAlFilter = new AndAliasFilter();
		varAlFilter.addFilter(new VariableAliasFilter());
		varAlFilter.addFilter(new ReturnTypeAliasFilter("java.util.Date"));
		varAlFilter.addFilter(new ArgumentCountAliasFilter(0));
		orFilter.addFilter(varAlFilter);
		orFilter.addFilter(this.asAliasesFilter);
		EnumArgumentTypeAliasFilter enumArgFilter =  new EnumArgumentTypeAliasFilter(0);
		EnumVariableAliasFilter enumVarAliasFilter = new EnumVariableAliasFilter();
		orFilter.addFilter(enumVarAliasFilter);
		orFilter.addFilter(enumArgFilter);
		addFilter(orFilter);
		addFilter(new IgnoreAliasNameFilter("null"));
		addFilter(new ActiveAliasFilter());
	}
	

    public void setRuleset(RulesetEntry rsEntry) {
		this.rulesetEntry = rsEntry;
	}


	public void setReturnType(String retType) {
		
		this.retType = retType;
		
	}


	void setStrictTypeCheckingEnabled(boolean strictTypeChecking) {
		this.strictTypeChecking = strictTypeChecking;
	}
	
	void setAliasSet(AliasSet aSet) {
		this.aSet = aSet;
	}
	
	/**
	 * Uses the alias set stored by setAliasSet. A RuleEditorException is logged as a warning and
	 * counts as a rejection.
	 */
	@Override
	public boolean accept(String localeCode, Alias alias) {
		
		try {
			
    		return internalAccept(localeCode, this.aSet, alias);
    		
    	} catch (RuleEditorException e) {
    		
    		logger.warn(e.getLocalizedMessage(), e);
    		return false;
    		
    	}
		
	}


	/**
	 * Same as the other accept, but with the caller's alias set in place of the stored one.
	 */
	@Override
	public boolean accept(String localeCode, AliasSet aSet, Alias alias) {

    	try {
    		
    		return internalAccept(localeCode, aSet, alias);
    		
    	} catch (RuleEditorException e) {
    		
    		logger.warn(e.getLocalizedMessage(), e);
    		return false;
    		
    	}
		
	}


	private boolean internalAccept(String localeCode, AliasSet aSet, Alias alias) throws RuleEditorException {
		
		// Null and varargs aliases are rejected before any filter runs.
		if(alias == null || alias.isVarArgs()) {
			return false;
		}
		
		boolean retVal;
		
		retVal = super.accept(localeCode, aSet, alias);
		
    	String varName = alias.getVarName();
    	String methodName = alias.getMemberName();
    	
    	// With no variable name, the alias's first parameter type, not its return type, is matched
    	// against the expected type.
    	if(varName == null) {
    		
    		if(retVal && retType != null) {
    			
    			String argRetType = alias.getPair().getParamType(0);
				
				retVal = canBeAssigned(argRetType, retType, strictTypeChecking);
				// The alias set is consulted only when the local check fails and a set was passed.
				// The two-argument accept passes the set given to setAliasSet.
				if(!retVal && aSet != null) {
					// This call passes the argument type first; the other two branches pass the
					// expected type first.
					retVal = aSet.canBeAssigned(argRetType, retType);
				}
				
    		}
    		
    	} else if(methodName == null) {
    		
    		// Without a ruleset or a matching definition, the chain's result stands and only a
    		// debug message is logged.
    		DefinitionEntry def = null;
    		if(rulesetEntry != null) {
    			def = rulesetEntry.getDefinition(varName);
    		}
            if (def != null) {
            	
                // A definition that is not a variable type rejects the alias even if the chain
                // accepted it.
                if (!def.isDefinitionVariableType()) {
                    retVal = false;    
                } else {
                	
                	String aliasReturnType = alias.getReturnType();
                    // Array-returning variables are never accepted here.
                    retVal = retVal && !ArrayHelper.isArrayType(aliasReturnType);
                    if(retVal && retType != null) {
        				
        				retVal = canBeAssigned(aliasReturnType, retType, strictTypeChecking);
        				if(!retVal && aSet != null) {
        					retVal = aSet.canBeAssigned(retType, aliasReturnType);
        				}
        				
                    }
                    
                }
            } else {
            	logger.debug("RuleEditor.accept(): Variable not found!: " + alias.getVarName());
            }
    		
    	} else {
    		
	    		// This overwrites the chain's result, so for aliases with both a variable and a
	    		// member name, the null-name and active checks no longer apply. Only the
	    		// one-argument filter, or failing that a fresh enum-argument filter, decides.
	    		retVal = this.asAliasesFilter.accept(localeCode, alias);
	    		
	    		if(!retVal) {
	    			EnumArgumentTypeAliasFilter enumArgFilter = new EnumArgumentTypeAliasFilter(0);
	    			retVal = enumArgFilter.accept(localeCode, aSet, alias);
	    		}
	    		
	    		if(retVal && retType != null) {
	    			String argReturnType = alias.getPair().getParamType(0);
    				retVal = canBeAssigned(argReturnType, retType, strictTypeChecking);
    				if(!retVal && aSet != null) {
    					retVal = aSet.canBeAssigned(retType, argReturnType);
    				}
	    		}

                 
	    }
		
		return retVal;
		
	}


	/**
	 * With strict checking, PrimitiveUtil.isPrimitiveAssignable is called with strict mode on.
	 * Otherwise RuleEditHelper.isAssignable applies the looser rule. Either way, the first
	 * argument is the candidate's type and the second is the target.
	 */
	private boolean  canBeAssigned(String argRetType, String retType, boolean isStrictTypeChecking) {
		
		boolean retVal;
		
		if(isStrictTypeChecking) {
    		retVal = PrimitiveUtil.isPrimitiveAssignable(argRetType, retType, isStrictTypeChecking); 
        } else {
        	retVal = RuleEditHelper.isAssignable(argRetType, retType);
        }
		
		return retVal;
		
	}

}
