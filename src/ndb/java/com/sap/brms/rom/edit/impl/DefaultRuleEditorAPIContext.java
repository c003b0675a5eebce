/*
 * Rule-editor API context that carries the factory used to build editor entries and exposes the
 * inherited contextStore as a key/value attribute store through getAttribute and setAttribute.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;

import java.io.Serializable;

public class DefaultRuleEditorAPIContext extends BaseRuleEditorAPIContext implements Serializable {
	
	protected RuleEditorFactory reFactory;

	public DefaultRuleEditorAPIContext(RuleEditorFactory reFactory) {
		this.reFactory = reFactory;
	}
	/**
   * @return the reFactory
   */
	public RuleEditorFactory getReFactory() {
		return this.reFactory;
	}

  public Object getAttribute(Object key) {
    return contextStore.get(key);
  }

  public void setAttribute(Object key, Object value) {
    contextStore.put(key, value);
    
  }

}
