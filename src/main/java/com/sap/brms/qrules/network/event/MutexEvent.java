package com.sap.brms.qrules.network.event;

/**
 * Class identifying the lower ordered rule suppressed by a mutex.
 * MutexEvent is thrown for lower ordered rule when a higher ordered is fired. 
 */
public class MutexEvent extends RuleEvent {
	
	protected String higherRuleName;

	public MutexEvent(String rulesetName, String projectName){
		super(rulesetName, projectName);
	}
	
	public MutexEvent(String projectName, String rulesetName, String higherRuleName, String lowerRuleName){
		// The suppressed, lower ordered rule becomes the rule name held by RuleEvent.
		super(projectName, rulesetName, lowerRuleName);
		
		this.higherRuleName = higherRuleName;
	}
	
	/**
	 * @return the higher ordered rule name, that cause the suppression of the lower ordered rule indentified by the event
	 */
	public String getHigherRule( ){
		return higherRuleName;		
	}	
	
	/**
	 * Not to be called by Users!
	 *
 	 * @param higherRuleName
	 * @param lowerRuleName
	 */
	public void reset(String higherRuleName, String lowerRuleName){

		// The lower rule name goes through RuleEvent.reset, so getRuleName returns it.
		super.reset(lowerRuleName); 
		this.higherRuleName = higherRuleName;
	} 
	
}
