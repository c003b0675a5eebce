/*
 * Creates ProfilableActivation objects that all share the one ExpressionEvaluator this factory
 * creates; clearActivations does nothing.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.RulePriority;

public class ProfilableActivationFactory implements ActivationFactory
{
    private ExpressionEvaluator eEval = new ExpressionEvaluator();
    public Activation createActivation(ReteToken rt, String rule, RulePriority priority)
    {
        return new ProfilableActivation(rt, rule, priority, eEval);
    }

    public void clearActivations(String rulesetName)
    {
    }
}
