// Stand-in for the application server's base64 encoder; hands on to java.util.Base64.
package com.sap.engine.lib.xml.util;

import java.util.Base64;

public class BASE64Encoder {

	public static byte[] encode(byte[] data) {
		return Base64.getEncoder().encode(data);
	}
}
