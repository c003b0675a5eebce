/*
 * Entity metadata of type RULESET that adds a project GUID and a ruleset type; both start null and
 * their setters accept any value.
 */
package com.sap.brms.qrules.io;

public class RulesetEntityMetaData extends EntityMetaData {
	private String projectguid = null;
	private String rulesetType = null;
	
	public RulesetEntityMetaData(String rulesetName) {
		super(ENTITYTYPE.RULESET, rulesetName);
	}
	
	public String getProjectGUID() {
		return projectguid;
	}
	public void setProjectGUID(String projectguid) {
		this.projectguid = projectguid;
	}

	public String getRulesetType() {
		return rulesetType;
	}

	public void setRulesetType(String rulesetType) {
		this.rulesetType = rulesetType;
	}
}
