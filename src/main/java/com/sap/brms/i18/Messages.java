/*
 * Holds localized message texts: the static block has NLS set each public static String field
 * below from the com.sap.brms.i18.messages bundle entry whose key matches the field's name.
 */
package com.sap.brms.i18;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.sap.brms.i18.messages"; //$NON-NLS-1$

	public static String INPUT_MISMATCH_LONG_XMSG;
	public static String INPUT_MISMATCH_XMSG;
	public static String NO_VIABLE_ALT_XMSG;
	public static String MATCH_NOT_FOUND_XMSG;
	public static String PARSER_CTXT_LONG_XMSG;
	public static String PARSER_CTXT_XMSG;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}


}
