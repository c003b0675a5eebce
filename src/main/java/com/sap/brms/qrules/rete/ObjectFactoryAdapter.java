/*
 * Adapts an IReteNetworkFactory and one fixed Ruleset to the ObjectFactory interface, so each
 * createNewInstance call builds a fresh IRete for that ruleset.
 */
package com.sap.brms.qrules.rete;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.util.ObjectFactory;
import com.sap.brms.qrules.util.ObjectInstantiationException;

public class ObjectFactoryAdapter implements ObjectFactory {

	private IReteNetworkFactory networkFactory;
	private Ruleset ruleset;
	
	
	public ObjectFactoryAdapter(IReteNetworkFactory reteNetworkFactory, Ruleset ruleset) {
		this.networkFactory = reteNetworkFactory ;
		this.ruleset = ruleset ;
	}
	public Object createNewInstance() throws ObjectInstantiationException {
		IRete irete = null ;
		try {
			irete = networkFactory.createIRete(ruleset);
		} catch (RuleException re) {
			// The factory's RuleException is rewrapped with itself as the cause, since this method
			// may only throw ObjectInstantiationException.
			throw new ObjectInstantiationException("Could not create the instance of the IRete", re);
		}
		return irete;
	}

}
