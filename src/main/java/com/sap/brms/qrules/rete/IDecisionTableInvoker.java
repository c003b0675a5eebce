/*
 * Extends the entity invoker with access to a decision table engine, optionally reloaded first,
 * and its event messages.
 */
package com.sap.brms.qrules.rete;

import com.sap.brms.qrules.network.DecisionTableEngine;

public interface IDecisionTableInvoker extends IEntityInvoker{
	
	DecisionTableEngine getEngine(boolean performReload);
	
	String[] getDecisionTableEventMessages();
	
}
