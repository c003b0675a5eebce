// Stand-in for the application server's GUID service: one unique id.
package com.sap.guid;

public interface IGUID {

	/** The id as 32 hexadecimal digits. */
	String toHexString();
}
