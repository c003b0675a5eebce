package com.sap.brms.rom.edit.internal;

import com.sap.brms.rom.edit.RuleEditorAPI;
import com.sap.brms.rom.edit.impl.RuleEditorAPIContext;

import java.io.Serializable;

/**
 * This class holds the API context needed for all the rule entities.
 *
 */
public abstract class BaseRuleEditorAPI implements RuleEditorAPI, Serializable{
	
	/** The api context */
	protected RuleEditorAPIContext apiContext;

	/**
	 * Constructs a new BaseRuleEditorAPI.
	 * 
	 * @param context The RuleEditorAPIContext.
	 */
	public BaseRuleEditorAPI(RuleEditorAPIContext context) {
		// The context is stored exactly as given, null included. DefaultRuleEntityHelper casts the
		// API to this class to reach the context.
		this.apiContext = context;
	}
	
	/**
	 * It returns the RuleEditorAPIContext.
	 * 
	 * @return RuleEditorAPIContext The RuleEditorAPIContext.
	 */
    public RuleEditorAPIContext getRuleEditorAPIContext(){
        return this.apiContext;
    }
}
