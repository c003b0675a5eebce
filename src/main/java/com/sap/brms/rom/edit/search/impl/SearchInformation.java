/*
 * Mutable record of one search or validation hit. It holds where the hit was found (project,
 * ruleset, entity type and name, index, scope and entry context) and a message. Each field is set
 * independently. toString assembles the fields that are present into one display line.
 */
package com.sap.brms.rom.edit.search.impl;

import com.sap.brms.rom.edit.constant.BRMEntityType;
import com.sap.brms.rom.edit.constant.BRMSearchScope;
import com.sap.brms.rom.edit.search.IEntryLocationInformation;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;

public class SearchInformation implements IEntryLocationInformation {

	private EntryObjectContext context; 
	private String searchInformation;
	private String projectName;
	private String rulesetName;
	private String index;
	private BRMEntityType entityType;
	private String entityName;
	private BRMSearchScope scope;
	
	public EntryObjectContext getEntryObjectContext() {
		return context;
	}
	
	public String getSearchInformation() {
		return searchInformation;
	}	

	public String getIndex() {
		return index;
	}
	
	public void setIndex(String index) {
		this.index = index;
	}
	
	public String getProjectName() {
		return projectName;
	}
	
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	
	public String getRulesetName() {
		return rulesetName;
	}
	
	public void setRulesetName(String rulesetName) {
		this.rulesetName = rulesetName;
	}
	
	public void setEntryObjectContext(EntryObjectContext context) {
		this.context = context;
	}
	
	public void setSearchInformation(String searchInformation) {
		this.searchInformation = searchInformation;
	}

	public BRMEntityType getEnityType() {
		return entityType;
	}

	public void setEnityType(BRMEntityType enityType) {
		this.entityType = enityType;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public BRMSearchScope getScope() {
		return scope;
	}

	public void setScope(BRMSearchScope scope) {
		this.scope = scope;
	}
	
	/**
	 * Null fields are left out, and index and scope are never shown. For example, project "P",
	 * ruleset "R", a RULE entity named "r1", message "msg" and no context give "P:R:In
	 * Rule(r1)::msg". A context, if present, is appended wrapped in "<<<<" and ">>>>".
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		if(projectName != null) {
			buffer.append(projectName +":");
		}
		if(rulesetName != null) {
			buffer.append(rulesetName +":");
		}
		if(entityName != null) {
			String type = getTypeOfEntityInStringFormat();
			buffer.append("In "); 
			buffer.append(type);
			buffer.append("(");
			buffer.append(entityName);
			buffer.append(")");
			buffer.append("::");
		}
		if(this.searchInformation != null){
			buffer.append(this.searchInformation);
		}
		
		if(context != null) {
			buffer.append("<<<<");
			buffer.append(context);
			buffer.append(">>>>");
		}

		return buffer.toString();
	}

	/**
	 * Maps six entity types to display labels, with DECISION shown as "Gateway". Any other type
	 * returns null, which StringBuffer.append writes as "null" in toString.
	 */
	private String getTypeOfEntityInStringFormat() {
		String type = null;

		
		if(entityType == BRMEntityType.RULE) {
			type = "Rule";			
		}
		else if(entityType == BRMEntityType.DEFINITION) {
			type ="Variable";
		}		
		else if (entityType == BRMEntityType .DECISIONTABLE){
				type = "DecisionTable";
		}
		else if (entityType == BRMEntityType .TASK){
				type = "Task";
		}
		else if (entityType == BRMEntityType .FLOW){
				type = "Flow";
		}
		else if (entityType == BRMEntityType .DECISION){
				type = "Gateway";
		}
		
		return type;
	}
	
	
}
