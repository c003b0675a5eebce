/*
 * Links a rule element to a named effectivity held by its ruleset, stored only as a GUID reference
 * plus a parent. Each query resolves the reference again by walking from the parent ActionRule up
 * to its Ruleset and looking the GUID up there. The resolved effectivity drives both the display
 * text and the time check. When the reference cannot be resolved, the text falls back to "Always".
 */
package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.EffectiveModesTimeDuration;
import com.sap.brms.qrules.util.TimeDuration;

import java.io.Serializable;
import java.util.Calendar;

public class EffectiveDateAndTime implements Serializable, Cloneable {

	
	private static final long serialVersionUID = 1L;

	private String guidRef = null;

	private IROMObject parent = null;

	public EffectiveDateAndTime() {

	}


	/**
	 * The shallow copy shares the same parent object and GUID string with the original.
	 */
	public Object clone() throws CloneNotSupportedException {
		EffectiveDateAndTime dateAndTime = (EffectiveDateAndTime) super.clone();
		return dateAndTime;
	}

	public void doRecursive(RecursiveOperation recursiveOperation) {
		recursiveOperation.operateOnEffectiveDateAndTime(this);

	}

	public String toString() {
		Effectivity eff = getRelatedROMEffectivity();
		if (eff == null)
			return "Always";
		else {
			return eff.toString();
		}
	}

	/**
	 * Equality is by display text, so two unresolved instances are equal because both render
	 * "Always".
	 */
	public boolean equals(Object obj) {

		if (obj == null) {
			return Boolean.FALSE;
		}
		if (obj instanceof EffectiveDateAndTime) {
			EffectiveDateAndTime edat = (EffectiveDateAndTime) obj;
			if (edat.toString().equals(this.toString())) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	public String getReferenceEffectivityGuid() {
		return guidRef;
	}

	public void setReferenceEffectivityGuid(String guid) {
		guidRef = guid;
	}


	/**
	 * @param parent The parent to set.
	 */
	public void setParent(IROMObject parent) {
		this.parent = parent;
	}


	public IROMObject getParent() {
		return parent;
	}

	public TimeDuration getTimeDuration() {
		Effectivity eff = getRelatedROMEffectivity();
		return new EffectiveModesTimeDuration(eff);
	}

	/**
	 * Wraps the resolved effectivity, which may be null, in an EffectiveModesTimeDuration and asks
	 * it whether the given instant falls inside.
	 */
	public boolean isEffective(Calendar invocationCalendar) {
		TimeDuration tm = getTimeDuration();
		return tm.includesTimeInstant(invocationCalendar);
	}

	/**
	 * to get the effectivity from the ruleset
	 *  
	 */
	private Effectivity getRelatedROMEffectivity() {
		// A blank GUID such as "  " is treated like a missing one.
		if (this.guidRef == null || this.guidRef.trim().length() == 0
				|| parent == null)
			return null;
		// The effectivity is only found for the layout parent, then ActionRule, then Ruleset; any
		// other parent yields null.
		if (parent instanceof ActionRule) {
			ActionRule rule = (ActionRule) parent;
			IROMObject ruleParent = rule.getParent();
			if (ruleParent != null && ruleParent instanceof Ruleset) {
				Ruleset rs = (Ruleset) ruleParent;
				return rs.getEffectivityByGUID(guidRef);
			}
		}

		return null;

	}

}
