package com.sap.brms.qrules.networkcommon;

/**
 * This class represents unique location of ruleset.
 *
 *
 */
public class RulesetLocation extends Location {
	
	/**
	 * Name of a project which ruleset belongs to
	 */
	private String projectName;
	
	/**
	 * Name of ruleset within the project
	 */
	private String rulesetName;

	/**
	 * Both names are required, but empty strings are accepted.
	 */
	public RulesetLocation(String projectName, String rulesetName) {
		if (projectName == null) {
			throw new IllegalArgumentException("projectName must not be null");
		}
		
		if (rulesetName == null) {
			throw new IllegalArgumentException("rulesetName must not be null");
		}
				
		this.projectName = projectName;
		this.rulesetName = rulesetName;
	}

	
	public String getProjectName() {
		return projectName;
	}
	
	public String getRulesetName() {
		return rulesetName;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		
		boolean retVal = super.equals(obj);
		if (!retVal) {
			return false;
		}
		
		if (!(obj instanceof RulesetLocation)) {
			return false;
		}
		
		RulesetLocation otherLocation = (RulesetLocation)obj;
		
		// Both names must match exactly, case included.
		if (!otherLocation.projectName.equals(projectName)) {
			return false;
		}
		
		if (!otherLocation.rulesetName.equals(rulesetName)) {
			return false;
		}
		
		return true;
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.qrules.networkcommon.Location#computeHashCode()
	 */
	protected int computeHashCode() {
		// Int arithmetic wraps on overflow. Example: project "a" (hash 97) and ruleset "b" (hash
		// 98) give 97 * 123 + 98 = 12029.
		return (projectName.hashCode() * 123) + (rulesetName.hashCode());
	}	
}
