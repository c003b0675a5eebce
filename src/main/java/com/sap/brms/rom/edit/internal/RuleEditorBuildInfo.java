/*
 * Reports build and version details for the rule editor API and the rule engine beneath it. Engine
 * values are read from the engine's build properties map, the API version is derived from them,
 * and main prints each value to standard output.
 */
package com.sap.brms.rom.edit.internal;

import com.sap.brms.qrules.build.BuildInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * RuleEditor API Build Information.
 *
 */
public class RuleEditorBuildInfo implements Serializable{
	private static final String RULEEDITORAPI_BUILDNUMBER="${buildstamp}";
	
	
	/**
	 * RuleEditorAPI version.
	 */
	public static String getRuleEditorAPIVersion(){
		// Joins the engine's major and minor versions with a dot, so major "7" and minor "1" give
		// "7.1". A missing key becomes the text "null" through string concatenation.
		return getRuleEngineMajorVersion()+"."+getRuleEngineMinorVersion();
	}
	
	/**
	 * RuleEditorAPI Build number.
	 */
	public static String getRuleEditorAPIBuildStamp(){
		return RULEEDITORAPI_BUILDNUMBER ; 
	}
	
	/**
	 * Rule Engine Build number.
	 */
	public static  String getRuleEngineBuildStamp(){
		return BuildInfo.getBuildStamp();
	}
	
	/**
	 * Rule Engine major version.
	 */
	public static  String getRuleEngineMajorVersion(){
		// Each lookup fetches the properties map again. An absent key yields null, and a
		// non-String value would fail the cast.
		Map m = BuildInfo.getBuildProperties();
		
		return (String)m.get("Major Version"); 
		
	}
	
	/**
	 * Rule Engine Servicepack.
	 */
	public static String getRuleEngineServicePack(){
		Map m = BuildInfo.getBuildProperties();

		return (String)m.get("Service Pack");
	}
	
	/**
	 * Rule Engine minor version.
	 */
	public static  String getRuleEngineMinorVersion(){
		Map m = BuildInfo.getBuildProperties();
		return (String)m.get("Minor Version"); 
	}
	
	
	public static void main(String args[]){
		System.out.println("Build Infromation");
		System.out.println("Engine Build:"+getRuleEngineBuildStamp());
		System.out.println("Engine Major:"+getRuleEngineMajorVersion());
		System.out.println("Engine Minor:"+getRuleEngineMinorVersion());
		System.out.println("RuleEditorAPI :"+getRuleEditorAPIVersion());
		System.out.println("RuleEditorAPI Build:"+getRuleEditorAPIBuildStamp());
		
	}
	
}
