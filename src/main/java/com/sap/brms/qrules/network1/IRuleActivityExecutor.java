/*
 * Runs one Activity of a ruleflow and exposes it; a failure raises RuleActivityException and an
 * abort raises AbortException.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.Activity;

/**
 * performs Activities in a ruleflow.
 *
 */
public interface IRuleActivityExecutor {
	
	public Activity getRuleActivity();
	
	public void performRuleActivity() throws RuleActivityException, AbortException;
}
