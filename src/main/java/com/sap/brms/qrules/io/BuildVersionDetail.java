/*
 * Read-only, Serializable view of one build's details: the active and isInvokecoLocatedVersion
 * flags, the getMofIdOfTypesUsed value, build id, project name and per-ruleset MD5 hashes.
 */
package com.sap.brms.qrules.io;

import java.io.Serializable;
import java.util.Map;

public interface BuildVersionDetail extends Serializable{
	
	public boolean isActive();
	
	public String getMofIdOfTypesUsed();
	
	public boolean isInvokecoLocatedVersion();
		
	public String getRulesetMD5HASH(String rulesetName);
	
	public Map<String, String> getRulesetNameVsMD5Hash();
	
	public String getBuildId();
	
	public String getProjectName();
}
