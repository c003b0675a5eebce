/*
 * Holds translated editor messages: when the class loads, NLS fills each public static String
 * field from the messages bundle by field name, and the class has no instances.
 */
package com.sap.brms.rom.edit.i18;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.sap.brms.rom.edit.i18.messages";
	
	public static String COMPLEX_VAL_NOT_ALLOWED;
	public static String INVALID_INPUT_ACTN_XMSG;
	public static String ARITHMETIC_OP_NOT_ALLOWED_XMSG; 
	
	 static {
		    // initialize resource bundle
		    NLS.initializeMessages(BUNDLE_NAME,  Messages.class);
		  }

		  private Messages() {
		  }
}
