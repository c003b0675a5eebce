/*
 * Holds the project, ruleset and entity names and the priority of one reusable rule reference,
 * together with the EntityRef it came from. Priority is the only value that can change after
 * construction.
 */
package com.sap.brms.rom.edit;

import com.sap.brms.qrules.rom.EntityRef;

public class ReusableRuleEntryHolderImpl implements ReusableRuleEntryHolder
{
	private String projectName, rulesetName, entityName;

	private int priority;

	private EntityRef entityRef;

	public ReusableRuleEntryHolderImpl(EntityRef entityRef, String projectName,
			String rulesetName, String entityName, int priority)
	{
		this.entityRef = entityRef;
		this.projectName = projectName;
		this.rulesetName = rulesetName;
		this.entityName = entityName;
		this.priority = priority;
	}

	@Override
	public int getPriority()
	{
		return priority;
	}

	@Override
	public void setPriority(int priority)
	{
		// The priority is written to the EntityRef first, as decimal text (7 becomes "7"), so a
		// null entityRef throws before the field changes.
		this.entityRef.setProperty("priority", Integer.toString(priority));
		this.priority = priority;
	}

	@Override
	public String getEntityName()
	{
		return entityName;
	}

	@Override
	public String getProjectName()
	{
		return projectName;
	}

	@Override
	public String getRulesetName()
	{
		return rulesetName;
	}
}
