/*
 * Two-step entry into the rule engine: createContextForRuleset builds a RulesetContext from a
 * project and ruleflow name, and applyRuleset then runs that context against the given
 * ExecutionData. Both methods declare RemoteException, so callers must handle remote failures as
 * well as unknown projects or rules.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.engine.RulesetContext;

import java.rmi.RemoteException;

/**
 *
 * A simple interface to invoke the RuleEngine.
 *
 */
public interface IRuleEngineMediator {
    public RulesetContext createContextForRuleset(String projectName, String ruleflowName) throws NoSuchProjectException,
																  NoSuchRuleException,
																  RuleException,
																  RemoteException;
    
    public void applyRuleset(RulesetContext context, ExecutionData data) throws RuleException,
								NoSuchProjectException,
								NoSuchRuleException,
								RemoteException;
}
