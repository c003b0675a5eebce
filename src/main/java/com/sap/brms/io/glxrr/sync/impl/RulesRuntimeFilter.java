/*
 * Accepts only object paths starting with gen_bpm/brms2/ or gen_bpm/types/; the match is a
 * case-sensitive prefix test including the trailing slash.
 */
package com.sap.brms.io.glxrr.sync.impl;

public class RulesRuntimeFilter implements SyncrhonizationFilter {

	public boolean accept(String objectPath) {
		String brmsFolderPath = "gen_bpm/brms2/";
		String typesFolderPath = "gen_bpm/types/";
		if(objectPath.startsWith(brmsFolderPath) || objectPath.startsWith(typesFolderPath)) {
			return true;
		}
		return false;
	}

}
