package com.sap.brms.qrules.build;

import java.util.Collections;
import java.util.Map;
import java.util.Properties;

public class BuildInfo {

	/**
	 * Public constants for properties to store build information.
	 */
	public static final String MAJOR_VERSION = "Major Version";
	public static final String MINOR_VERSION = "Minor Version";
	public static final String ENGINE_SERVICE_PACK = "Service Pack";
	public static final String BUILD_NUMBER = "Build Number";

	private static Properties fBuildProperties;

	/**
	 * Static block to initialize build information properties.
	 */
	static {
		fBuildProperties = new Properties();
		fBuildProperties.setProperty(MAJOR_VERSION, "7");// TODO: Remove hardcoded
		// values.
		fBuildProperties.setProperty(MINOR_VERSION, "3");// TODO: Remove hardcoded
		// values.
		fBuildProperties.setProperty(ENGINE_SERVICE_PACK, "");
		// This value is stored verbatim, and getBuildStamp reports it as it stands.
		fBuildProperties.setProperty(BUILD_NUMBER, "${buildnumber}");
	}

	/**
	 * @return Returns build properties.
	 */
	public static Map getBuildProperties() {
		// The view is read-only for callers but reflects the live properties table.
		return Collections.unmodifiableMap(fBuildProperties);
	}

	/**
	 * Returns the build property for the key provided.
	 * 
	 * @param propertyName
	 *            Key of the build property.
	 * 
	 * @return Value for the key provided.
	 */
	public static String getBuildProperty(String propertyName) {
		return fBuildProperties.getProperty(propertyName);
	}

	/**
	 * Gets a build stamp of the product.
	 * 
	 * @return Build stamp.
	 */
	public static String getBuildStamp() {
		String buildNo = BuildInfo.getBuildProperty(BUILD_NUMBER);
		String versionNo = BuildInfo.getBuildProperty(MAJOR_VERSION) + "."
				+ BuildInfo.getBuildProperty(MINOR_VERSION);
		String servicePack = BuildInfo
				.getBuildProperty(BuildInfo.ENGINE_SERVICE_PACK);
		// An empty or blank service pack is omitted. Otherwise it is appended with no separator,
		// so "7.3" and "SP1" give "7.3SP1".
		if (servicePack != null && !servicePack.trim().equals("")) {
			versionNo = versionNo + servicePack;
		}

		// The stamp has the form "QuickRules (7.3, BuildNo:n) " and keeps its trailing space.
		String buildStamp = "QuickRules (" + versionNo
				+ ", BuildNo:" + buildNo + ") ";

		return buildStamp;
	}
}
