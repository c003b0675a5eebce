package com.sap.brms.rom.edit.internal;

import com.sap.brms.rom.edit.impl.RuleEditorAPIContext;

import java.io.Serializable;

/**
 * This class is the Base class for all contexts (DT, Ruleset)
 * 
 */
public abstract class BaseRuleEditorAPIContext extends RuleEditorAPIContext implements Serializable {

	/**
	 * To fetch the Factory for the context
	 * 
	 * @return the factory used by this context
	 */
	public abstract RuleEditorFactory getReFactory();
}
