package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.rom.edit.ActivityNodeEntry;
import com.sap.brms.rom.edit.ActivityType;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.impl.util.SearchRulesetRAPIRecursiveOperation;

import java.io.Serializable;

/**
 * Visitor that collects the root containers of RuleScript activity nodes that reference one task.
 * Nodes are matched by GUID, or by name when the node has no GUID.
 */
public class SearchTaskRAPIRecursiveOperation extends AbstractRuleEdiorRecursiveOperation implements Serializable
{
	private static transient Logger logger = LogManager.getLogger(SearchRulesetRAPIRecursiveOperation.class);
	protected String		  taskName;
	protected String          taskGuid;
	protected boolean		  isTaskUsed	= false;

	/**
	 * With this constructor taskGuid stays null.
	 */
	public SearchTaskRAPIRecursiveOperation(String taskName) throws RuleEditorException
	{
		if (taskName == null || "".equals(taskName))
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Task name"});
		}
		this.taskName = taskName;
	}
	
	public SearchTaskRAPIRecursiveOperation(String taskName,String taskGuid) throws RuleEditorException
	{
		if (taskName == null || "".equals(taskName))
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Task name"});
		}
		if (taskGuid == null || "".equals(taskGuid))
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Task Guid"});
		}
		this.taskName = taskName;	
		this.taskGuid = taskGuid;
	}

	/**
	 * Once any node has matched, this stays true for the rest of the walk.
	 */
	public boolean isTaskUsed()
	{
		return isTaskUsed;
	}

	@Override
	public void operateOnActivityNode(ActivityNodeEntry nodeEntry)
	{
		if (nodeEntry.getActivityType() == ActivityType.RuleScript)
		{
			String guid = nodeEntry.getReferenceEntityGuid();
			String flowNodeName = nodeEntry.getReferenceEntityDetails().getEntityName();
			boolean nodeMatches = false;

			// for backward compatibility check for name when guid is null or empty
			if (guid == null || guid.trim().length() == 0)
			{
				if (taskName.equals(flowNodeName))
				{
					nodeMatches = true;
				}
			}
			else
			{
				// check for the guid when it is available
				if (guid.equals(taskGuid))
				{
					nodeMatches = true;
				}

			}
			if (nodeMatches)
			{
				isTaskUsed = true;
				try
				{
					/**
					 * Keep a list of all the root elements which use this task. Root elements are the elements that are used at the design time.
					 * Like taskactions and flows will never exist directly in a project. It is only though there parents the user is able to
					 * edit them.
					 */

					RuleEditorAPIBaseInterface rootObject = RuleEditorHelper.getRootContainer(nodeEntry);
					if (rootObject != null)
					{
						// Already listed containers are skipped, so each container is named once
						// in the message.
						if (!usageEntries.contains(rootObject))
						{
							usageEntries.add(rootObject);
						}
					}
                     }
				catch (RuleEditorException e)
				{
					logger.warn(e.getLocalizedMessage(),e);
				}
			}
		}
	}

	public String getUsageMessage() throws RuleEditorException
	{
		// Returns null when nothing was collected; only FlowEntry containers get the "RuleFlow: "
		// label before their name.
		if (usageEntries.size() > 0)
		{
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append("Rule Script '" + taskName + "' is being used in ");
			for (RuleEditorAPIBaseInterface rootObject : usageEntries)
			{
				if (rootObject instanceof FlowEntry)
				{
					errorMsg.append("RuleFlow: ");
				}
				String name = RuleEditorHelper.getName(rootObject);
				errorMsg.append(name);
				// append "," only for multiple container where task is used
				if (usageEntries.indexOf(rootObject) != usageEntries.size() - 1)
				{
					errorMsg.append(", ");
				}
			}
			return errorMsg.toString();
		}
		return null;
	}
}
