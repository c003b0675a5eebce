package com.sap.brms.rom.edit;

import java.io.Serializable;

/**
 * This entity is a container which stores the details of the referred entities from the current ruleset and project
 *
 */
public class ReferenceEntityHolder  implements Serializable{

	/**
	 * Fixed so serialized holders stay readable as long as the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * Enumeration containing types of entities which can be captured in a ReferenceEntityHolder object.
	 */
	public enum ReferenceEntityType {
		/**
		 * Enum values are serialized by name, so renaming a constant breaks reading stored
		 * holders; reordering the constants does not.
		 */
		Rule, RuleFlow,RuleScript,DecisionTable,FlowRuleset,Ruleset;
	}

	private String projectName, rulesetName, entityName;
	private ReferenceEntityType entityType;


	public ReferenceEntityHolder(String projectName, String rulesetName,
			String entityName, ReferenceEntityType entityType) {
		super();
		this.projectName = projectName;
		this.rulesetName = rulesetName;
		this.entityName = entityName;
		this.entityType = entityType;
	}


	public String getProjectName() {
		return projectName;
	}

	public String getRulesetName() {
		return rulesetName;
	}

	public String getEntityName() {
		return entityName;
	}

	public ReferenceEntityType getEntityType() {
		return entityType;
	}

	@Override
	public boolean equals(Object obj) {

		if(obj ==null)
			return false;

		if(!(obj instanceof ReferenceEntityHolder))
			return false;

		ReferenceEntityHolder rHolder = (ReferenceEntityHolder)obj;

		// A null field on either side makes the result false, so only fully populated holders can
		// be equal.
		if(checkForNull(rHolder))
			return false;

		if(rHolder.getProjectName().equals(projectName)&&rHolder.getRulesetName().equals(rulesetName)
		&&rHolder.getEntityName().equals(entityName)&&rHolder.getEntityType().equals(entityType)) {
			return true;
		}
		return false;
	}

	private boolean checkForNull(ReferenceEntityHolder rHolder) {
		//If any of the passed ReferenceEntityHolder object members are null then return true.
		if(rHolder.getProjectName()==null||rHolder.getRulesetName()==null
		||rHolder.getEntityName()==null||rHolder.getEntityType()==null)
			return true;

		//If any of the current ReferenceEntityHolder object members are null then return true.
		if(projectName==null||rulesetName==null||entityName==null||entityType==null)
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		// entityType is left out of the hash. This stays consistent with equals, because equal
		// holders always share the three hashed fields. With all three fields null the result is
		// 1, then 31, 961 and finally 29791.
		int hash = 1;
		hash = hash * 31 + (projectName == null ? 0 : projectName.hashCode());
		hash = hash * 31 + (rulesetName == null ? 0 : rulesetName.hashCode());
		hash = hash * 31 + (entityName == null ? 0 : entityName.hashCode());

		return hash;
	}


}
