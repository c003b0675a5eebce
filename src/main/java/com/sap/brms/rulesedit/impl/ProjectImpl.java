package com.sap.brms.rulesedit.impl;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.AbstractAliasSet;
import com.sap.brms.qrules.engine.AbstractRuleset;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.rulesedit.IRulesArtifact;
import com.sap.brms.rulesedit.IRuleset;
import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.brms.rulesedit.helper.OrderedResourceManager;
import com.sap.brms.rulesedit.helper.RulesEditAPIContext;
import com.sap.brms.rulesedit.rom.api.IInternalProject;
import com.sap.brms.rulesedit.rom.api.IInternalRuleset;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a Project in the RulesAPI
 */
public class ProjectImpl implements IInternalProject {

	/** The ROM Project object */
	private Project project = null;
	/** The API Context */
	private RulesEditAPIContext apiContext = null;
	/** Locale in which user is currently viewing project tree */
	protected String viewingLocale;
	/** The resource manager for rulesets cache */
	private OrderedResourceManager resource;

	/**
	 * Constructor
	 * 
	 * @param project
	 * @param apiContext
	 * @throws RulesEditAPIException
	 */
	public ProjectImpl(Project project, RulesEditAPIContext apiContext)
			throws RulesEditAPIException {
		// Only the project is checked here; getName, getRulesetNames and getViewingLocale all read
		// it, so a null one is rejected up front.
		if (project == null) {
			throw new RulesEditAPIException("Project cannot be null");
		}
		this.project = project;
		this.apiContext = apiContext;
		resource = new OrderedResourceManager();
	}

	/**
	 * Save/Activate/Deactivate modified rulesets and resources of this project
	 */
	public void commit(IRuleset[] ruleset, boolean activate)
			throws RulesEditAPIException {
		commitRulesets(ruleset, activate);
	}

	/**
	 * Returns the Ruleset object associated with the given name in this project <p>
	 * 
	 * Use this method to get a ruleset object through the name of the ruleset.
	 * 
	 * @param name The name of the ruleset
	 * @return IInternalRuleset object which represents the RuleSet
	 * @throws RulesEditAPIException
	 */
	public IInternalRuleset getRuleset(String name)
			throws RulesEditAPIException {
		// Uses the caching variant, so repeated lookups of the same name return the same instance.
		return getRuleset(name, true);
	}

	public String[] getRulesetNames() {
		return project.getRulesetNames();
	}

	/**
	 * Returns the parent of this project
	 * 
	 * @return null since this is the root of the APIs
	 */
	public IRulesArtifact getParent() {
		// A project is the root of the API tree, so it has no parent.
		return null;
	}

	/**
	 *  Returns the name of this project
	 */
	public String getName() {
		return project.getName();
	}

	/**
	 * Returns the RuleSet With the given Name
	 *
	 * @param rulesetName The name of the RuleSet
	 * @param cache whether a RuleSet loaded from the context is put into the
	 *            cache
	 * @return IRuleSet object which represents the RuleSet
	 * @throws RulesEditAPIException
	 */
	public IInternalRuleset getRuleset(String rulesetName, boolean cache)
			throws RulesEditAPIException {
		// check for null rulesetName
		if (rulesetName == null) {
			throw new RulesEditAPIException("Ruleset name cannot be null");
		}
		// On a cache miss the ruleset is loaded from the context; when cache is false it is never
		// stored, and each such call builds a new instance.
		IInternalRuleset ruleset = (IInternalRuleset) resource.getResource(
				"Ruleset", rulesetName);
		if (ruleset == null) {
			ruleset = getRulesetAndCache(rulesetName, cache);

		}
		return ruleset;
	}

	/** 
	 *  Gets the Ruleset from the Context and caches it locally.
	 * 
	 * @param rulesetName name of the Ruleset 
	 * @param cache Whether the Ruleset is to be Cached or not
	 * @return Ruleset Object
	 * @throws RulesEditAPIException
	 */
	protected IInternalRuleset getRulesetAndCache(String rulesetName,
			boolean cache) throws RulesEditAPIException {
		Ruleset rs = apiContext.getRuleset(getName(), rulesetName);
		IInternalRuleset ruleset = new RulesetImpl(this, apiContext, rs);
		if (cache) {
			// Rulesets are cached under the "Ruleset" category keyed by name; decision tables use
			// a separate category in RulesetImpl.
			resource.putResource("Ruleset", rulesetName,
					ruleset);

		}
		return ruleset;
	}

	/**
	 *  get the viewing locale for the current project tree.
	 * 
	 * @return the locale in which user is currently viewing the Project Tree.
	 */
	public String getViewingLocale() {
		// The locale is re-read from the ROM project on every call and stored in the field, so the
		// field holds only the last value read.
		viewingLocale = project.getViewingLocale();
		return viewingLocale;
	}

	/** This method is used to commit rulesets & decision tables.
	 *
	 *  @param rulesets set of Rulesets To be Saved.
	 *  @param canActivate Whether the rulesets would be Activated
	 * 
	 *  @throws RulesEditAPIException
	 */
	private void commitRulesets(IRuleset[] rulesets, boolean canActivate)
			throws RulesEditAPIException {
		// 1. Get Project from the APIContext and Update its Project AliasSet
		String projectName = project.getName();
		AbstractRuleset sharedResource = null;
		// 1a Update from project model alias module to Rom representation so
		// that ROM consistency will be maintained
		AliasSet projectAliasSet = apiContext
				.getProjectAliasSet(projectName);
		// Shared Alias set
		AbstractAliasSet sharedResourceAliasSet = apiContext
				.getSharedResourcesAliasSet(projectName);
		// 2. Update the Rulesets
		Map<AbstractRuleset, AbstractAliasSet> existingRulesetsAndAliassets = new HashMap<AbstractRuleset, AbstractAliasSet>();
		// A null array still commits, with an empty map, so only the project and shared alias sets
		// are written.
		if (rulesets != null) {
			for (int i = 0; i < rulesets.length; i++) {
				IRuleset currentRuleset = rulesets[i];
				// Every element must be a non-null RulesetImpl, or the cast throws
				// ClassCastException or NullPointerException before anything is committed.
				Ruleset ruleset = ((RulesetImpl) currentRuleset)
						.getRuleset();
				AliasSet aliasSet = ((RulesetImpl) currentRuleset)
						.getVarAliasSet();
				// The map is keyed by ROM ruleset, so passing the same ruleset twice keeps only
				// the alias set of the later entry.
				existingRulesetsAndAliassets.put(ruleset, aliasSet);
			}
		}
		// Commiting projects
		apiContext.updateRuleset(null, existingRulesetsAndAliassets, project,
				projectAliasSet, sharedResource, sharedResourceAliasSet, null,
				canActivate);
	}

}
