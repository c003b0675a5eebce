package com.sap.brms.qrules.rom;

/**
 * Common contract for flow elements identified by a string ID.
 */
public interface FlowElement
{
	/**
	 * Returns unique elementId
	 * 
	 * @return String value of unique ID
	 */
	public String getId();
}
