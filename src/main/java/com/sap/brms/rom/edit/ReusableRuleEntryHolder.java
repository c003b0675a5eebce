/*
 * Read access to a reusable rule reference's names, plus read-write priority.
 */
package com.sap.brms.rom.edit;

public interface ReusableRuleEntryHolder
{
	public String getProjectName();

	public String getRulesetName();

	public String getEntityName();

	public void setPriority(int priority);

	public int getPriority();
}
