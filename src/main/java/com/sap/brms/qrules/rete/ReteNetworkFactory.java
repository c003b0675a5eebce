/*
 * Builds an IRete for a ruleset by creating a Rete, giving it this factory's activation factory,
 * and wrapping it in a ReteAdapter.
 */
package com.sap.brms.qrules.rete;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.ActivationFactory;
import com.sap.brms.qrules.network.DefaultActivationFactory;
import com.sap.brms.qrules.network.Rete;
import com.sap.brms.qrules.rom.Ruleset;

public class ReteNetworkFactory implements IReteNetworkFactory {

/**
 * Created once per factory and shared by every Rete this factory creates.
 */
ActivationFactory activationFactory = null ;
	
	public ReteNetworkFactory() {		
		activationFactory = new DefaultActivationFactory();
	}
	
	public IRete createIRete(Ruleset ruleset) throws RuleException {
		Rete rete = new Rete(ruleset);
		rete.setActivationFactory(activationFactory);
		IRete irete = new ReteAdapter(rete) ;
		return irete ;
		
	}

}
