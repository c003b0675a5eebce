package com.sap.brms.qrules.network.event;

/**
 * This class identifies the ruleSet which is being fired.
 * 
 */
public class RulesetEvent extends AbstractEngineEvent {

	
	protected String projectName;
	protected String rulesetName;
	
	public RulesetEvent(String projectName, String rulesetName){
		super(projectName, rulesetName);
		this.projectName = projectName;
		this.rulesetName = rulesetName;
	}

	/**
	 * Not to be called by Users!
	 * 
	 * @param projectName
	 * @param rulesetName
	 */
	public void reset(String projectName, String rulesetName){
		this.projectName = projectName;
		this.rulesetName = rulesetName;
	} 
	
	public String toString() {
		// After reset("p1", "rs1") this gives [p1:rs1].
		return  "[" + projectName + ":" + rulesetName + "]";
	}
}
