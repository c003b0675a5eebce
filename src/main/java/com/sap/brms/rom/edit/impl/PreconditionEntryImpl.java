/*
 * Edits a Precondition that refers to another rule by GUID or by name and may be negated. The
 * entry keeps the saved precondition and a working clone, and setters and reference lookups act on
 * the clone. save copies the clone back and attaches a newly added entry to its rule.
 * abandonChanges either restores the clone or detaches the new entry. A referenced rule may live
 * in this ruleset or in another ruleset or flow ruleset of the project; such rules are found
 * through ruleset GUIDs and registered as reusable resources of this ruleset.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.engine.AbstractProject;
import com.sap.brms.qrules.rom.Precondition;
import com.sap.brms.rom.edit.PreconditionEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.ReferenceEntityHolder.ReferenceEntityType;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;

import java.io.Serializable;

public class PreconditionEntryImpl implements PreconditionEntry, AbstractRuleEditorOperations, Serializable
{
	private static final long serialVersionUID = -8560984987033551264L;

	/**
	 * Saved state returned by getPrecondition; prec is the working copy that edits and reference
	 * lookups use.
	 */
	Precondition originalPrec;

	private Precondition prec;

	private RuleEntry rule;

	private RulesetEntry ruleset;

	private boolean newlyAdded = false;

	private boolean isModified = false;

	private static transient Logger logger = LogManager.getLogger(PreconditionEntryImpl.class);

	protected void setNewlyAdded(RuleEntryImpl ruleImpl, boolean isNewlyAdded)
	{
		newlyAdded = isNewlyAdded;
		rule = ruleImpl;
	}

	public Precondition getPrecondition()
	{
		return originalPrec;
	}

	public Precondition getCurrentPrecondition()
	{
		return prec;
	}

	PreconditionEntryImpl(RulesetEntry rs, RuleEntry rule, Precondition pc, boolean isNewlyAdded)
			throws RuleEditorException
	{
		ruleset = rs;
		this.rule = rule;
		originalPrec = pc;
		newlyAdded = isNewlyAdded;
		try
		{
			// A clone failure is only logged, which leaves prec unset while construction still
			// completes.
			prec = (Precondition) pc.clone();
		}
		catch (CloneNotSupportedException cnse)
		{
			logger.warn(cnse.getLocalizedMessage(), cnse);
		}
		isModified = false;

	}

	private RuleEntry getReferenceRule() throws RuleEditorException
	{
		RuleEntry referenceRule = null;
		String ruleGuid = prec.getRuleGuid();
		// A blank GUID means the reference is by name and is looked up in this ruleset only. When
		// the name is also null, the search goes on with the blank GUID.
		if (ruleGuid == null || ruleGuid.trim().length() == 0)
		{
			String ruleName = prec.getRuleName();
			if (ruleName != null)
			{
				referenceRule = ruleset.getRule(ruleName);
				return referenceRule;
			}
		}

		// The helper maps the rule GUID to the GUID of the ruleset that holds it. That ruleset's
		// name comes from the project, and a regular ruleset is tried before a flow ruleset of the
		// same name.
		String rsGuid = RuleEditorHelper.getRulesetGuid(ruleset, ruleGuid, ReferenceEntityType.Rule);
		if (rsGuid == null)
		{
			String errorMsg = "RuleEntry could not be found as Reusable Ruleset's reference is " + "missing in Ruleset.";

			throw new RuleEditorException(errorMsg);
		}

		ProjectEntry projectEntry = ruleset.getProjectEntry();
		AbstractProject project = ((ProjectEntryImpl) projectEntry).getProject();
		String rulesetName = project.getNameOfRuleset(rsGuid);
		RulesetInterfaceEntry rsEntry = null;
		try
		{
			rsEntry = projectEntry.getRuleset(rulesetName);
		}
		catch (RuleEditorException e)
		{
			rsEntry = projectEntry.getFlowRuleset(rulesetName);
		}
		referenceRule = ((RulesetEntryImpl) rsEntry).getRuleByGuid(ruleGuid);
		return referenceRule;
	}

	public String getEntry()
	{
		String s = "";
		// A negated reference to a rule named R1 gives "NOT R1".
		if (prec.isNegated())
		{
			s = "NOT ";
		}
		return s + getRuleName();
	}

	public boolean isNegated()
	{
		return prec.isNegated();
	}

	public String getRuleName()
	{
		// The name comes from the resolved rule when it is found, otherwise from the name stored
		// in the precondition.
		ReferenceEntityHolder holder = getReferenceRuleDetails();
		return holder.getEntityName();
	}

	/**
	 * Use this method to update precondition with a new precondition For the matter i.e. ruleName and isNegated of
	 * preconditions
	 * 
	 * @param ruleName
	 * @param isNegated
	 * @throws RuleEditorException
	 */
	public void setValue(String ruleName, boolean isNegated) throws RuleEditorException
	{
		// Only rules of this entry's own ruleset are accepted here; the holder is built from this
		// ruleset's project and ruleset names.
		RuleEntry refRule = this.ruleset.getRule(ruleName);
		if (refRule == null) throw new RuleEditorException("Rule not found");
		ReferenceEntityHolder holder = new ReferenceEntityHolder(ruleset.getProjectName(), ruleset.getRulesetName(),
				ruleName, ReferenceEntityType.Rule);
		setReferenceRuleDetails(holder, isNegated);
	}

	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (!(obj instanceof PreconditionEntry))
		{
			return false;
		}
		// Compares the saved preconditions, not the working copies, so unsaved edits do not change
		// equality.
		if (getPrecondition().equals(((PreconditionEntryImpl) obj).getPrecondition()))
		{
			return true;
		}
		return false;
	}

	public void addChildToParent(RuleEditorAPIBaseInterface reaBi)
	{

	}

	public void removeChildFromParent(RuleEditorAPIBaseInterface reaBi)
	{

	}

	public void save() throws RuleEditorException
	{
		try
		{
			originalPrec = (Precondition) prec.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			logger.warn(ex.getLocalizedMessage(), ex);
		}
		// The rule adds this entry on the first save only; clearing the flag keeps later saves
		// from adding it again.
		if (newlyAdded)
		{
			rule.addChildToParent(this);
			newlyAdded = false;
		}
		setModified();
	}

	public void clear()
	{
	}

	public void operateRecursively(AbstractRuleEdiorRecursiveOperation operationReaBi)
	{
		operationReaBi.operateOnPrecondiion(this);
	}

	public boolean isModified()
	{
		return isModified;
	}

	/**
	 * Detaches a newly added entry from its rule; otherwise the working precondition is reset to the saved one.
	 */
	public void abandonChanges() throws RuleEditorException
	{
		if (!newlyAdded)
		{
			try
			{
				prec = (Precondition) originalPrec.clone();
			}
			catch (CloneNotSupportedException ex)
			{
				logger.warn(ex.getLocalizedMessage(), ex);
			}
			return;
		}
		newlyAdded = false;
		rule.removeChildFromParent(this);
	}

	public void setModified(boolean b)
	{
		isModified = b;
	}

	public void setModified()
	{
		setModified(true);
	}

	public RulesetEntry getRuleset()
	{
		return ruleset;
	}

	public void callSaveRecursivelyOnAllChildren() throws RuleEditorException
	{
		save();
	}

	public RuleEditorAPIBaseInterface getParent()
	{
		// Returns null when the owning rule entry is not also a RuleEditorAPIBaseInterface.
		if (rule instanceof RuleEditorAPIBaseInterface)
		{
			return (RuleEditorAPIBaseInterface) rule;
		}
		else
		{
			return null;
		}
	}

	public ReferenceEntityHolder getReferenceRuleDetails()
	{
		ReferenceEntityHolder holder = null;
		try
		{
			RuleEntry referenceRule = getReferenceRule();
			// An unresolved rule and any RuleEditorException from the lookup both fall back to a
			// holder with an empty ruleset name and the precondition's stored rule name, so lookup
			// failures of that type are not passed on.
			if (referenceRule == null)
			{
				holder = new ReferenceEntityHolder(ruleset.getProjectName(), "", prec.getRuleName(),
						ReferenceEntityType.Rule);
				return holder;
			}
			String prjName = referenceRule.getRulesetEntry().getProjectName();
			String rsName = referenceRule.getRulesetEntry().getRulesetName();
			String entityName = referenceRule.getName();
			holder = new ReferenceEntityHolder(prjName, rsName, entityName, ReferenceEntityType.Rule);
		}
		catch (RuleEditorException e)
		{
			holder = new ReferenceEntityHolder(ruleset.getProjectName(), "", prec.getRuleName(), ReferenceEntityType.Rule);
		}
		return holder;
	}

	public void setReferenceRuleDetails(ReferenceEntityHolder holder, boolean isNegated) throws RuleEditorException
	{
		RuleEntry referenceRule = null;
		if (holder == null)
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "ReferenceEntityHolder" });
		}

		String rulesetName = holder.getRulesetName();
		// Ruleset and rule names must be non-blank; null or blank names are rejected before any
		// lookup.
		if (rulesetName == null || rulesetName.trim().length() == 0)
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "Ruleset Name" });
		}
		String ruleName = holder.getEntityName();
		if (ruleName == null || ruleName.trim().length() == 0)
		{
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "Rule Name" });
		}
		
		ProjectEntry prjEntry = ruleset.getProjectEntry();
		RulesetInterfaceEntry rsEntry = null;
		// The regular ruleset is tried first. Only when the flow ruleset lookup also fails is an
		// error thrown, and it wraps that second failure.
		try
		{
			rsEntry = prjEntry.getRuleset(rulesetName);
		}
		catch (RuleEditorException e)
		{
			try
			{
				rsEntry = prjEntry.getFlowRuleset(rulesetName);
			}
			catch (RuleEditorException e1)
			{
				String errorMsg = "Unable to find a Ruleset/FlowRuleset with the name available with Holder.";
				throw new RuleEditorException(e1, errorMsg);
			}
		}
		referenceRule = rsEntry.getRule(ruleName);
		if (referenceRule == null)
		{
			throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, new String[] { "Rule ",
					ruleName, rulesetName });
		}

		// The target's project, ruleset and rule GUIDs are registered as a reusable resource of
		// this ruleset before the precondition is changed.
		String prjGuid = ((ProjectEntryImpl) prjEntry).getGUID();
		String rsGuid = rsEntry.getGuidOfTheRuleset();
		String ruleGuid = ((RuleEntryImpl) referenceRule).getRuleGuid();
		((RulesetEntryImpl) ruleset).addReusableResources(prjGuid, rsGuid, ruleGuid, holder.getEntityType().toString());

		// The previous GUID is kept so its registration can be dropped below once the reference
		// has moved.
		String rGuid = prec.getRuleGuid();

		prec.setRuleGuid(((RuleEntryImpl) referenceRule).getRuleGuid());
		prec.setNegated(isNegated);
		// The rule name is stored only for targets in non-reusable rulesets; for reusable ones the
		// name field is left as it was.
		if (!rsEntry.isReusable())
		{
			prec.setRuleName(ruleName);
		}

		// The old registration is removed only when there was a non-blank previous GUID that
		// differs from the new one; pointing again at the same rule keeps it.
		if (rGuid != null && rGuid.trim().length() != 0 && !rGuid.equals(ruleGuid))
		{
			String rulesetGuid = RuleEditorHelper.getRulesetGuid(ruleset, rGuid, ReferenceEntityType.Rule);
			((RulesetEntryImpl) ruleset).removeReusableResources(prjGuid, rulesetGuid, rGuid,
					ReferenceEntityType.Rule.toString());
		}

	}

	public String getReferenceRuleGuid()
	{
		return prec.getRuleGuid();
	}

}
