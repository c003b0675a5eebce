/*
 * Rule that holds two rule strings, a higher and a lower one, and reports the MUTEX_RULE type. Its
 * clone is a plain super.clone, which is enough because both fields are immutable strings.
 */
package com.sap.brms.qrules.rom;

public class MutexRule extends Rule {

	private String rulehigher = null;
	private String rulelower = null;

	public Object clone() throws CloneNotSupportedException {
		Object obj = super.clone();
		return obj;
	}

	/**
	 * @return the rule type of a mutex rule.
	 */
	public int getType() {
		return MUTEX_RULE;
	}	
	
	/**
	 * @see com.sap.brms.qrules.rom.Rule#doRecursive(com.sap.brms.qrules.rom.RecursiveOperation)
	 */
	public void doRecursive(RecursiveOperation operation){
		// Only this node is handed to the operation; the rules named by rulehigher and rulelower
		// are not walked.
		operation.operateOnMutexRule(this);
	}
	
	public void setRulehigher(String rule) {
		this.rulehigher = rule;
	}
	
	public String getRulehigher() {
		return this.rulehigher;
	}
	
	public void setRulelower(String rule) {
		this.rulelower = rule;
	}
	
	public String getRulelower() {
		return this.rulelower;
	}
	
}
