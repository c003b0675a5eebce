package com.sap.brms.qrules.network;

import java.util.Map;

/**
 * ReteNetworkBuilder - Implemented by the class that build the network
 */
public interface ReteNetworkBuilder {

	/**
	 * Adds the rules' nodes to the given engine; failures are reported as ReteException.
	 */
	void addRulesToNetwork(Rete engine) throws ReteException;

	Map getKindNodeMap();
	

}
