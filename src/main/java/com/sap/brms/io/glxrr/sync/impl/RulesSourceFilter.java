/*
 * Accepts only object paths starting with src/brms/, a case-sensitive prefix match.
 */
package com.sap.brms.io.glxrr.sync.impl;

public class RulesSourceFilter implements SyncrhonizationFilter {

	public boolean accept(String objectPath) {
		String brmsFolderPath = "src/brms/";
		if(objectPath.startsWith(brmsFolderPath)) {
			return true;
		}
		return false;
	}

}
