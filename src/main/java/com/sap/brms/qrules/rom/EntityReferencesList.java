/*
 * Holds an ordered list of entity references tied to a ruleset GUID and a project GUID, and skips
 * duplicates on insert. addEntityRef checks membership through exists, which uses EntityRef.equals
 * (type, GUID and name), so two references that differ only in their properties count as the same.
 * getEntityRefs returns the live list, so adding through it bypasses the duplicate check.
 */
package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.List;

public class EntityReferencesList extends AbstractROMObject
{
	private static final long	serialVersionUID	= 9077976788129909987L;

	private String				rulesetGuid;
	private String				projectGuid;
	private List<EntityRef>				entityRefs;


	public EntityReferencesList()
	{
		entityRefs = new ArrayList<EntityRef>();
	}


	public void setRulesetGuid(String rulesetGuid)
	{
		this.rulesetGuid = rulesetGuid;
	}


	public String getRulesetGuid()
	{
		return rulesetGuid;
	}


	public void setProjectGuid(String projectGuid)
	{
		this.projectGuid = projectGuid;
	}


	public String getProjectGuid()
	{
		return projectGuid;
	}


	/**
	 * Null is ignored, and a reference equal to one already held is dropped, so the first stored
	 * instance wins.
	 */
	public void addEntityRef(EntityRef entityRef)
	{
		if (entityRef != null)
		{
			boolean exist = exists(entityRef);
			if (!exist)
			{
				entityRefs.add(entityRef);
			}
		}
	}


	public void removeEntityRef(EntityRef entityRef)
	{
		if (entityRef != null)
		{
			entityRefs.remove(entityRef);
		}
	}


	public List<EntityRef> getEntityRefs()
	{
		return entityRefs;
	}


	public void clear()
	{
		entityRefs.clear();
	}


	/**
	 * Linear scan, so inserting n references costs on the order of n² equality checks.
	 */
	private boolean exists(EntityRef entityRef)
	{
		if (entityRef == null)
		{
			return false;
		}
		for (EntityRef ref : entityRefs)
		{
			boolean isEqual = ref.equals(entityRef);
			if (isEqual)
			{
				return true;
			}
		}
		return false;
	}


	public Object clone() throws CloneNotSupportedException
	{
		EntityReferencesList refList = (EntityReferencesList) super.clone();
		refList.projectGuid = this.projectGuid;
		refList.rulesetGuid = this.rulesetGuid;
		// Replaces the list reference copied by super.clone with the result of
		// CloneUtil.cloneEntityRef.
		refList.entityRefs = CloneUtil.cloneEntityRef(this.entityRefs);
		return refList;
	}

}
