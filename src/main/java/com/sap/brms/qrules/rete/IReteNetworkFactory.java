package com.sap.brms.qrules.rete;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.rom.Ruleset;

/**
 * Creates an IRete for a Ruleset; failures are reported as RuleException.
 */
public interface IReteNetworkFactory {

	/**
	 * Create a IRete instance
	 * @param ruleset Ruleset instance
	 * @return IRete instance
	 * @throws RuleException 
	 */
	public IRete createIRete(Ruleset ruleset) throws RuleException;
	
}
