/*
 * Extends IEvaluationContext with working memory and evaluators. Facts enter through assertFact or
 * assertFactObject and leave through retractFact. The ruleset and the expression and condition
 * evaluators are reached through getters.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.ConditionEvaluator;
import com.sap.brms.qrules.network.ExpressionEvaluator;
import com.sap.brms.qrules.network.RuleDataFact;
import com.sap.brms.qrules.rom.Ruleset;

public interface IRuleEvaluationContext
		extends IEvaluationContext
{
	public void assertFact(RuleDataFact fact) throws RuleException;
	public void retractFact(RuleDataFact fact) throws RuleException;

	/**
	 * Takes a raw object rather than a RuleDataFact and returns an int. The overload with
	 * calledFromActionBlock lets a caller mark assertions made from inside an action block.
	 */
	public int assertFactObject(Object fact) throws RuleException;
	public int assertFactObject(Object fact, boolean calledFromActionBlock) throws RuleException;
	
	public Ruleset getRuleset();

	public ExpressionEvaluator getExpressionEvaluator();
	// TODO: try to find a better signature
	public ExpressionEvaluator getExpressionEvaluator(boolean useForGlobalLookup);
	public ConditionEvaluator getConditionEvaluator();
	// TODO: try to find a better signature
	public ConditionEvaluator getConditionEvaluator(boolean useForGlobalLookup);
}
