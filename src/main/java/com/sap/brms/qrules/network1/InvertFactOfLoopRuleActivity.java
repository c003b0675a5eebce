package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.rom.AbstractRecursiveOperation;
import com.sap.brms.qrules.rom.Activity;
import com.sap.brms.qrules.rom.SimpleFact;

/**
 * Rewrites the loop condition of an Activity: a condition with only an LValue
 * becomes an "In" fact with that value as RValue; a loop without a usable
 * condition is removed.
 *
 */
public class InvertFactOfLoopRuleActivity extends AbstractRecursiveOperation
{
	@Override
	public void operateOnActivity(Activity activity) {
		if ( activity.getLoop() != null)
		{
			// The cast assumes every loop condition is a SimpleFact, and any other type throws
			// ClassCastException.
			SimpleFact originalFact = (SimpleFact) activity.getLoop().getLoopCondition();
			SimpleFact copiedFact = null;
			// A loop with no condition, or with neither side set, is dropped entirely.
			if (originalFact == null || (originalFact.getLValue() == null && originalFact.getRValue() == null) )
			{
				activity.setLoop(null);
			}
			else if (originalFact.getLValue() != null && originalFact.getRValue() == null )
			{
				// The new fact holds only the RValue and comparator "In". A condition with both
				// sides set is left unchanged.
				copiedFact = new SimpleFact();
				copiedFact.setRValue(originalFact.getLValue());
				copiedFact.setComparator("In");
				activity.getLoop().setLoopCondition(copiedFact);
			}
		}
	}
}
