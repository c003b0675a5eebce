/*
 * Mutable, serializable implementation of BuildVersionDetail filled through setters and adders.
 * Ruleset hashes and object-path hashes go into two separate maps, and extra string properties go
 * into a Properties object. A new instance is active and not invokecoLocated. Its ids, project
 * name and types id stay null until set.
 */
package com.sap.brms.qrules.io;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class BuildVersionDetailImpl implements BuildVersionDetail {

	private static final long serialVersionUID = -6903354781779300478L;
	private String type_mofId = null;
	private String dcName;
	private Map<String, String> rsNameVSHash = new HashMap<String, String>();
	private Map<String, String> objectPathVsHash = new HashMap<String, String>();
	private Properties props= new Properties();
	private boolean active = true;
	private boolean invokecoLocatedVersion = false;
	private String buildVersionId;
	private String deployId;

	@Override
	public String getMofIdOfTypesUsed() {
		return this.type_mofId;
	}

	public void setMOFIdOfTypesUsed(String type_mofId) {
		this.type_mofId = type_mofId;
	}
	
	@Override
	public String getProjectName() {
		// Returns the value stored by setprojectname; there is no separately named project field.
		return this.dcName;
	}

	@Override
	public String getRulesetMD5HASH(String rulesetName) {
		return this.rsNameVSHash.get(rulesetName);
	}

	@Override
	public Map<String, String> getRulesetNameVsMD5Hash() {
		// Hands back a copy, so callers cannot change the stored ruleset hashes; the object-path
		// map getter below does not copy.
		return new HashMap<String, String>(this.rsNameVSHash);
	}

	@Override
	public boolean isActive() {
		return this.active ;
	}
	
	public void addProperty(String name, String value){
		// Properties is a Hashtable, so a null name or value throws NullPointerException.
		this.props.put(name, value);
	}
	
	public void addRuleset(String rulesetName, String md5Hash){
		// Adding the same ruleset name again overwrites its hash.
		this.rsNameVSHash.put(rulesetName, md5Hash);
	}
	
	public void addObjectPath(String path, String md5Hash) {
		this.objectPathVsHash.put(path, md5Hash);
	}
	
	public void addObjectPaths(Map<String, String> pathVsMD5Hash) {
		this.objectPathVsHash.putAll(pathVsMD5Hash);
	}
	
	
	
	 public Map<String, String> getObjectPathVsMD5HashMap() {
		return objectPathVsHash;
	}

	public void setprojectname(String dcName) {
		this.dcName = dcName;
	}
	 
	 public Properties getProperties() {
		 return this.props;
	 }
	 
	 public void setProperties(Properties props) {
		 // Replaces the whole Properties object, dropping anything added through addProperty; the
		 // argument is stored as given.
		 this.props = props;
	 }

	@Override
	public boolean isInvokecoLocatedVersion() {
		return invokecoLocatedVersion;
	}

	public void setInvokecoLocatedVersion(boolean invokecolocatedVersion) {
		this.invokecoLocatedVersion = invokecolocatedVersion;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getBuildId() {
		return buildVersionId;
	}

	public void setBuildId(String buildId) {
		this.buildVersionId = buildId;
	}

	public String getDeploymentId() {
		return deployId;
	}

	public void setDeploymentId(String deployId) {
		this.deployId = deployId;
	}
	
}
