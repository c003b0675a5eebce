package com.sap.brms.rom.edit.report;

/**
 * Hands out the report generator factory. The implementation is loaded by name, like the other
 * factories of this API, and the one instance is shared.
 */
public class ReportGeneratorFactoryService {

	private static final String DEFAULT_IMPL = "com.sap.brms.rom.edit.report.impl.ReportGeneratorFactory"; //$NON-NLS-N$

	private static IReportGeneratorFactory factory = null;

	/**
	 * @return the report generator factory
	 * @throws IllegalStateException
	 *             when the implementation cannot be loaded
	 */
	public static synchronized IReportGeneratorFactory getReportGeneratorFactory() {
		if (factory == null) {
			try {
				Class implClass = Class.forName(DEFAULT_IMPL);
				factory = (IReportGeneratorFactory) implClass.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("Unable to create the report generator factory " + DEFAULT_IMPL, e);
			}
		}
		return factory;
	}
}
