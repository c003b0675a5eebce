/*
 * Abstract record of one condition evaluated in a decision flow: it holds the project and ruleset
 * names, the rules that use the condition and whether it was satisfied, while subclasses supply
 * both sides of the comparison, the comparator code and the business objects involved. Comparators
 * are int codes from 101 to 111, and the static initialize method fills one shared map from
 * display names to these codes, which stays null until initialize is first called.
 */
package com.sap.brms.qrules.eventdetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents the condition detail
 * which is evaluated during a Decision Manager
 * Flow. 
 * 
 */
public abstract class ConditionEventDetail extends AbstractEventDetails {

	/**
	 * Static, so one map is shared by every subclass and instance; it is null until initialize
	 * runs.
	 */
	protected static Map compMap;
	
	/**
	 * Each comparator has its own code, and initialize boxes each code as the value for its
	 * display name.
	 */
	public static final int BETWEEN = 111;
	public static final int EQUALS = 101;
	public static final int GREATER_THAN = 103;
	public static final int GREATER_THAN_EQUALS = 104;
	public static final int IN = 107;
	public static final int LESS_THAN = 105;
	public static final int LESS_THAN_EQUALS = 106;
	public static final int LIKE = 109;
	public static final int NOT_EQUALS = 102;
	public static final int NOT_IN = 108;
	public static final int NOT_LIKE = 110;

	protected String[] ruleNames;
	protected String projectName;
	protected String rulesetName;
	protected boolean wasSatisfied;

	public ConditionEventDetail(String projectName, String rulesetName,
		String[] ruleNames, boolean wasSatisfied) {
		if (projectName == null) {
			throw new IllegalArgumentException("projectName can not be null");
		}
		
		if (rulesetName == null) {
			throw new IllegalArgumentException("rulesetName can not be null");
		}
		
		if (ruleNames == null) {
			throw new IllegalArgumentException("ruleNames can not be null");
		}
		
		// An empty array is rejected like null, so every instance names at least one rule.
		if (ruleNames.length <= 0) {
			throw new IllegalArgumentException("Condition must belongs to some rule");
		}
		
		this.projectName = projectName;
		this.rulesetName = rulesetName;
		// The array is kept as given, not copied, so later changes by the caller show through
		// getNameOfRulesUsingThisCondition.
		this.ruleNames = ruleNames;
		this.wasSatisfied = wasSatisfied;		
	}
	
	public abstract List getBusinessObjectsInvolvedInCondition();

	public abstract int getComparator();

	public abstract ExpressionDetail getLeftSideValue();

	public String[] getNameOfRulesUsingThisCondition() {
		return ruleNames;
	}

	public String getProjectName() {
		return projectName;
	}
	
	public abstract ExpressionDetail getRightSideValue();

	public String getRulesetName() {
		return rulesetName;
	}

	public boolean wasSatisfied() {
		return wasSatisfied;
	}
	
	/**
	 * Builds the mapping of comparator names to comparator codes once.
	 */
	protected static synchronized void initialize() {
		// The synchronized method plus this null check build the map only once, even when several
		// threads make the first call together; for example "Greater Than" maps to 103.
		if (compMap == null) {
			compMap = new HashMap(12);
			
			compMap.put("Equals", new Integer(EQUALS));
			compMap.put("Not Equals", new Integer(NOT_EQUALS));
			compMap.put("Greater Than", new Integer(GREATER_THAN));
			compMap.put("Greater Than Equals", new Integer(GREATER_THAN_EQUALS));
			
			compMap.put("Less Than", new Integer(LESS_THAN));
			compMap.put("Less Than Equals", new Integer(LESS_THAN_EQUALS));
			compMap.put("In", new Integer(IN));
			compMap.put("Not In", new Integer(NOT_IN));
			
			compMap.put("Like", new Integer(LIKE));
			compMap.put("Not Like", new Integer(NOT_LIKE));
			compMap.put("Between", new Integer(BETWEEN));
		}
	}
}
