package com.sap.brms.pubutils;

/**
 * Units that the date unit add and subtract helpers map onto Calendar fields.
 */
public enum TimeUnit {

	YEARS, MONTHS, DAYS, HOURS, MINUTES, SECONDS

}
