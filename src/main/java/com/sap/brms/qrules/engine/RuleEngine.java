package com.sap.brms.qrules.engine;

import java.rmi.RemoteException;
import java.util.List;

/**
 * A rule engine: runs the rulesets (and their decision tables) of the projects its persistence
 * handler serves.
 */
public interface RuleEngine {

	/**
	 * @return a new context for a run of the ruleset
	 */
	public RulesetContext createRulesetContext(String projectName, String rulesetName)
		throws NoSuchProjectException, NoSuchRuleException, RuleException, RemoteException;

	/**
	 * @param rulesetUID the guid of the ruleset
	 * @return a new context for a run of the ruleset
	 */
	public RulesetContext createRulesetContext(String rulesetUID)
		throws NoSuchProjectException, NoSuchRuleException, RuleException, RemoteException;

	public AbstractProject getProject(String projectName) throws NoSuchProjectException, RuleException;

	public AbstractRuleset getRuleset(String projectName, String rulesetName)
		throws NoSuchProjectException, NoSuchRuleException, RuleException;

	public AbstractRuleset getRuleset(RulesetContext rulesetContext)
		throws NoSuchProjectException, NoSuchRuleException, RuleException;

	/**
	 * Runs the ruleset of the context on the context's facts.
	 * @return the context, holding the returned facts, definition values, events and statistics
	 */
	public RulesetContext invokeRuleset(RulesetContext rulesetContext)
		throws NoSuchProjectException, NoSuchRuleException, RuleException, RemoteException;

	/**
	 * Runs the entity the context names by its entity type and entity name.
	 * @return the context
	 */
	public RulesetContext invokeRuleEntity(RulesetContext rulesetContext)
		throws NoSuchProjectException, NoSuchRuleException, RuleException, RemoteException;

	/**
	 * Runs the ruleset on the facts.
	 * @return the facts together with the objects the run returned
	 */
	public List invokeRuleset(String projectName, String rulesetName, List facts)
		throws NoSuchProjectException, NoSuchRuleException, RuleException, RemoteException;

	/**
	 * Drops the cached project, so the next run reads it from the store.
	 */
	public void reloadProject(String projectName) throws NoSuchProjectException, RuleException;

	/**
	 * Drops the cached ruleset, so the next run reads it from the store.
	 */
	public void reloadRuleset(String projectName, String rulesetName) throws NoSuchRuleException, RuleException;
}
