package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.EffectiveDateAndTime;
import com.sap.brms.qrules.rom.RulePriority;

import java.util.Calendar;

/**
 * This class represents the terminal nodes of the rete network. These are
 * the places where the instantiations of rules variables are stored as conflict
 * sets.
 * 
 */
public class TerminalNode extends ReteNode1 {

	/**
	 * Count.
	 */
	int count = 0;

	/**
	 * Getter.
	 * @return count
	 */
	public int getCount() {
		return count;
	}

    /**
     * Clear function to be used with statefull rules
     */
    @Override
    public void clearCount() {
        count = 0;
    }

	/**
	 * Rule.
	 */
	private String rule;

	/**
	 * Priority.
	 */
	private RulePriority priority;

	/**
	 * EffectiveDateAndTime.
	 */
	private EffectiveDateAndTime dateAndTime;
	/**
	 * Getter.
	 * @return Rule
	 */
	public String getRule() {
		return rule;
	}

	/**
	 * Getter.
	 * @return EffectiveDateAndTime.
	 */
	public EffectiveDateAndTime getEffectiveDateAndTime() {
		return dateAndTime;
	}
	/**
	 * Constructor.
	 */
	public TerminalNode(String r) {
		myType = TERMINAL;
		rule = r;
	}

	/**
	 * Constructor.
	 */
	public TerminalNode(String r, RulePriority priority) {
		myType = TERMINAL;
		rule = r;
		this.priority = priority;
	}

	/**
	 * Constructor.
	 */
	public TerminalNode(String r, RulePriority priority, EffectiveDateAndTime dateAndTime) {
		myType = TERMINAL;
		rule = r;
		this.priority = priority;
		this.dateAndTime = dateAndTime;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean doBusiness(ReteToken t) throws ReteException {
		boolean result = false;
		// Tag 1 asserts a complete match, tag 2 retracts one, and tag 4 clears.
		if (t.getTag() == ReteToken.ASSERT) {
			// At this point the token is a complete match, so an Activation is
			// created for the rule using the ActivationFactory of the current
			// ReteContext and added to the engine if the rule is effective.
			ActivationFactory activationFactory = reteContext.getActivationFactory();
			// The activation is created even when the rule is not effective, but it is added to
			// the engine only when the rule is effective.
			Activation activation = activationFactory.createActivation(t, rule, priority);


			Calendar invocationDate = t.getEngine().getInvocationDate();
			if(isRuleEffective(invocationDate)) { //$JL-CALENDAR$
				t.getEngine().addActivation(activation);
				// Counts only activations actually added; clearCount resets it.
				count++;
				result = true;
			}
			// The token is passed on whether or not the rule was effective.
			passToAllSuccessors(t);
		}
		else if (t.getTag() == ReteToken.RETRACT) {
			// Removes this rule's activations that involve the retracted token.
			t.getEngine().removeActivations(rule, t);
			passToAllSuccessors(t);
		}
		else if (t.getTag() == ReteToken.CLEAR) {
			passToAllSuccessors(t);

		}		
		// True only when an activation was added.
		return result;
	}

	/**
	 * @return boolean 
	 */
	private boolean isRuleEffective(Calendar invocationDate) {
		// A rule without an effective date is always effective.
		return dateAndTime == null || dateAndTime.isEffective(invocationDate);
	}

	/**
	 * @return tostring string.
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(20);
		sb.append("Terminal");
		sb.append(getNodeId());
		sb.append("[");
		if (rule != null) {
			sb.append(rule);
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * @param n
	 *            object to be compared
	 * @return true if equal
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object n) {
		if (n == this) {
			return true;
		}
		if (!(n instanceof TerminalNode)) {
			return false;
		}
		// Nodes for the same rule name are equal; rule must be non-null here.
		return ((rule.equals(((TerminalNode) n).rule)));
	}
}
