/*
 * Activation subtype that adds no behavior and passes all constructor arguments to Activation.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.RulePriority;

public class ProfilableActivation extends Activation
{

    public ProfilableActivation(ReteToken rt, String rule, RulePriority priority, ExpressionEvaluator eEval)
    {
        super(rt, rule, priority, eEval);
    }
}
