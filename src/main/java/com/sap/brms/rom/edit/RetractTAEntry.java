package com.sap.brms.rom.edit;

/**
 * This interface represents one Retract TaskAction. It provides methods to
 * modify the retract.
 */
public interface RetractTAEntry extends TaskActionEntry
{
	/**
	 * Sets the retract type
	 *
	 * @param retractType
	 *            the type to retract
	 */
	public void setTypeToRetract(String retractType) throws RuleEditorException;

	/**
	 * Returns the retract type
	 *
	 * @return the type to retract
	 */
	public String getTypeToRetract();
}
