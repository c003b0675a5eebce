/*
 * Base for every engine event: the constructor stores the project and ruleset names, the getters
 * return them, and Serializable lets events be serialized.
 */
package com.sap.brms.qrules.network.event;

import java.io.Serializable;

/**
 * Engine event to be extended
 * 
 */
public abstract class AbstractEngineEvent implements Serializable{

	protected String projectName;
	protected String rulesetName;
	
	public AbstractEngineEvent(String projectName, String rulesetName){
		this.projectName = projectName;
		this.rulesetName = rulesetName;
	}
	public String getProjectName() {
		return projectName;
	}
	public String getRulesetName() {
		return rulesetName;
	}
}
