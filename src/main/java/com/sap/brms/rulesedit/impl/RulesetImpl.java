package com.sap.brms.rulesedit.impl;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.rulesedit.IDecisionTable;
import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.brms.rulesedit.helper.OrderedResourceManager;
import com.sap.brms.rulesedit.helper.RulesEditAPIContext;
import com.sap.brms.rulesedit.rom.api.IInternalDecisionTable;
import com.sap.brms.rulesedit.rom.api.IInternalProject;
import com.sap.brms.rulesedit.rom.api.IInternalRuleset;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the Implementation of RuleSet.
 * <p>
 * Ruleset is used  for Ruleset manipulation.
 */
public class RulesetImpl extends RulesArtifact<IInternalProject> implements
		IInternalRuleset {

	/** The Rule aliasSet */
	private AliasSet aset;

	/** The Variable Alias Set* */
	private AliasSet varAliasSet;

	/** The Common Variable Alias Set* */
	private AliasSet commonVarAliasSet;

	/** The ROM Ruleset */
	private Ruleset ruleset;

	/** The OrderedResource Manager */
	private OrderedResourceManager resource;

	/**
	 * returns the Ruleset Object
	 * 
	 * @return The Ruleset Object.
	 */

	public Ruleset getRuleset() {
		return ruleset;
	}

	/** Constructor
	 * 
	 * @param prj
	 * @param context
	 * @param ruleset
	 * @throws RulesEditAPIException
	 */

	public RulesetImpl(IInternalProject prj, RulesEditAPIContext context,
			Ruleset ruleset) throws RulesEditAPIException {
		// The call to super must come first, so the null check on prj follows it.
		super(prj);

		if (prj == null) {
			throw new RulesEditAPIException("Project cannot be null");
		}
		if (ruleset == null) {
			throw new RulesEditAPIException("Ruleset cannot be null");
		}
		// The ruleset must be assigned before the alias sets are fetched, because getName reads it
		// to locate the variable alias set.
		this.ruleset = ruleset;
		// get aliasSet
		aset = context.getProjectAliasSet(prj.getName());
		// get AliasSet
		varAliasSet = context.getVarAliasSet(prj.getName(), getName());
		// get common varAlias set
		commonVarAliasSet = context.getSharedResourcesAliasSet(prj.getName());
		resource = new OrderedResourceManager();
	}

	/**
	 * Returns the DecisionTable Objects associated with a given DecisionTable
	 * name.
	 * 
	 * @param dtName The name of the DecisionTable requested
	 * @return The IInternalDecisionTable Object.
	 * @throws RulesEditAPIException
	 */
	public IInternalDecisionTable getDecisionTable(String dtName)
			throws RulesEditAPIException {
		// A name made only of whitespace is rejected as well, with the same message as for null.
		if (dtName == null || dtName.trim().length() == 0) {
			throw new RulesEditAPIException("DecisionTable name cannot be null");
		}
		IInternalDecisionTable dt = (IInternalDecisionTable) resource
				.getResource("DecisionTable", dtName);
		if (dt == null) {
			DecisionTable decisionTable = ruleset
					.getDecisionTableByName(dtName);
			// A missing table raises an exception and nothing is cached, so a later lookup queries
			// the ROM again.
			if (decisionTable == null) {
				throw new RulesEditAPIException("DecisionTable " + dtName
						+ " not found");
			}
			dt = new DecisionTableImpl(this, decisionTable);
			// cache decisiontable
			resource.putResource("DecisionTable", dtName,
					dt);
		}
		return dt;
	}

	/**
	 * Returns the Names of the all the decision tables for the given ruleset.<p>
	 * 
	 * It gets the names from <code>decisionTable</code> objects 
	 * in mem cache and also from the ROM<p>
	 * 
	 * @return String[] The Names of the decision tables.
	 */

	public String[] getDecisionTableNames() {
		// holds decision tables names that are cached by api
		List<String> dtList = new ArrayList<String>();
		// gets keys from the cache which are decision table names
		List cachedDtNames = resource
				.getAllKeys("DecisionTable");
		// The cached names come first, taken from each cached table's own getName rather than from
		// the cache key.
		for (Object dtObject : cachedDtNames) {
			dtList.add(((IDecisionTable) resource.getResource(
					"DecisionTable", dtObject)).getName());
		}
		// get decision tables from ROM and also which are not cached.
		String[] dtNames = ruleset.getDecisionTableNames();
		for (String dtName : dtNames) {
			// ROM names already listed are skipped, so a name appears once even when its table is
			// both cached and in the ROM.
			if (!dtList.contains(dtName)) {
				dtList.add(dtName);
			}
		}
		return dtList.toArray(new String[0]);
	}

	/**
	 * Returns the RuleAliasSet Associated with the Ruleset.
	 * @return The RuleAliasSet Object
	 */
	public AliasSet getAliasSet() {
		return aset;
	}

	/**
	 * Returns the Variable AliasSet Associated with the Ruleset.
	 * @return The VariableAliasSet Object
	 */
	public AliasSet getVarAliasSet() {
		return varAliasSet;
	}

	/**
	 * Returns the CommonVariableAliasSet Associated with this Project.
	 *
	 * @return The CommonVARAliasSet associated with the Ruleset Object.
	 */
	public AliasSet getCommonVarAliasSet() {
		return commonVarAliasSet;
	}

	/**
	 * Returns the Project Object
	 * 
	 * @return The Project Object.
	 */

	public IInternalProject getProject() {
		return getParent();
	}

	/**
	 * Returns the Name of the Ruleset
	 * 
	 * @return The name of the Ruleset
	 */
	public String getName() {
		return ruleset.getName();
	}
}
