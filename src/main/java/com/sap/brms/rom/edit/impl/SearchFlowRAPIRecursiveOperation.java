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
 * Visitor that collects the root containers of RuleFlow activity nodes that reference one flow.
 * Nodes are matched by GUID, or by name when the node has no GUID.
 */
public class SearchFlowRAPIRecursiveOperation extends AbstractRuleEdiorRecursiveOperation implements Serializable
{
	private static transient Logger logger = LogManager.getLogger(SearchRulesetRAPIRecursiveOperation.class);
	protected String	flowName	= null;
	protected String	guid		= null;
	protected boolean	isFlowUsed	= false;

	/**
	 * Both values are required: the GUID for nodes that carry one, and the name for nodes without
	 * one.
	 */
	public SearchFlowRAPIRecursiveOperation(String flowName, String guid) throws RuleEditorException
	{
		if (flowName == null || "".equals(flowName))
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Flow name"});
		}
		if (guid == null || "".equals(guid))
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Flow GUID"});
		}
		this.flowName = flowName;
		this.guid = guid;
	}

	@Override
	public void operateOnActivityNode(ActivityNodeEntry nodeEntry)
	{
		if (nodeEntry.getActivityType() == ActivityType.RuleFlow)
		{
			String flowGuid = nodeEntry.getReferenceEntityGuid();
			String flowNodeName = nodeEntry.getReferenceEntityDetails().getEntityName();
			boolean matched = false;

			// for backward compatibility check for name when guid is null or empty
			if (flowGuid == null || flowGuid.trim().length() == 0)
			{
				
				if (flowName.equals(flowNodeName))
				{
					matched = true;
				}
			}
			else
			{
				// check for the guid when it is available
				if (guid.equals(flowGuid))
				{
					matched = true;
				}

			}
			if (matched)
			{
				isFlowUsed = true;
				try
				{
					/**
					 * Keep a list of all the root elements which use this flow.
					 * Root elements are the elements that are used at the
					 * design time. Like taskactions and flows will never
					 * exist directly in a project. It is only though there
					 * parents the user is able to edit them.
					 */
					RuleEditorAPIBaseInterface rootObject = RuleEditorHelper.getRootContainer(nodeEntry);
					if (rootObject != null)
					{
						// Already listed containers are skipped, so a container with several
						// matching nodes appears once.
						if (!usageEntries.contains(rootObject))
						{
							usageEntries.add(rootObject);
						}
					}
				}
				catch (RuleEditorException e)
				{
					logger.warn(e.getLocalizedMessage(), e);
				}
			}
		}
	}

	public String getUsageMessage() throws RuleEditorException
	{
		// Returns null when nothing was collected, e.g. "RuleFlow 'F' is being used in RuleFlow:
		// Main, Other" for two flow containers.
		if (usageEntries.size() > 0)
		{
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append("RuleFlow '" + flowName + "' is being used in ");
			for (RuleEditorAPIBaseInterface rootObject : usageEntries)
			{
				if (rootObject instanceof FlowEntry)
				{
					errorMsg.append("RuleFlow: ");
				}
				String name = RuleEditorHelper.getName(rootObject);
				errorMsg.append(name);
				// append "," only for multiple container where flow is used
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
