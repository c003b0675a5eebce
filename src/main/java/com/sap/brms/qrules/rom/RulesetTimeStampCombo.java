/*
 * A plain holder that keeps a Ruleset and a long time value, each set and read on its own with no
 * check linking them; the time is 0 until set.
 */
package com.sap.brms.qrules.rom;

/**
 * Pairs a ruleset with its last modification time.
 */
public class RulesetTimeStampCombo {
	private Ruleset ruleset;
	private long modified_time;
	
	public long getModified_time() {
		return modified_time;
	}
	public void setModified_time(long modified_time) {
		this.modified_time = modified_time;
	}
	public Ruleset getRuleset() {
		return ruleset;
	}
	public void setRuleset(Ruleset ruleset) {
		this.ruleset = ruleset;
	}


	
}
