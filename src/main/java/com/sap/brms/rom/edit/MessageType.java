/*
 * Lists three message severities, with ordinals in the order error, warning, info.
 */
package com.sap.brms.rom.edit;

public enum MessageType {
	ERROR, WARNING, INFO;
}
