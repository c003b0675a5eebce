package com.sap.brms.qrules.network.event;

/**
 * This class identifies the rule which is being fired.
 *
 */
public class RuleEvent extends AbstractEngineEvent {

	protected String ruleName;


	public RuleEvent(String projectName, String rulesetName){
		super(projectName, rulesetName);
	}

	public RuleEvent(String projectName, String rulesetName, String ruleName){
		this(projectName, rulesetName);
		this.ruleName = ruleName;
	}

	public String getRuleName() {
		return ruleName;
	}

	/**
	 * Returns null when the two-argument constructor was used and reset has not yet been called.
	 */
	public String toString() {
		return  ruleName;
	}


	/**
	 * Not to be called by Users!
	 *
	 * @param ruleName
	 */
	public void reset(String ruleName){
		this.ruleName = ruleName;
	}


}
