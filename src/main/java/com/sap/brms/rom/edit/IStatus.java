/*
 * Describes one outcome: a message, an optional throwable, a severity code and an associated
 * class.
 */
package com.sap.brms.rom.edit;

public interface IStatus {

	/**
	 * The severity codes are distinct single bits, so they can be combined and tested with bitwise
	 * masks.
	 */
	public static final int INFO = 0x00000001;

	public static final int WARNING = 0x00000002;

	public static final int ERROR = 0x00000004;

	public Throwable getException();

	public String getMessage();

	public int getSeverity();
	
	public Class<?> getClazz();
}
