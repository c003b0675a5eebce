package com.sap.brms.qrules.engine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The context of one invocation of a ruleset (or of one of its entities) in the rule engine: what
 * is run, the facts going in and coming back, the definition values, the event filters and the
 * details and statistics the run collected.
 */
public abstract class RulesetContext implements Serializable {

	/**
	 * The kind of rule entity that invokeRuleEntity runs.
	 */
	public static enum EntityType {
		DECISION_TABLE, RULESET
	}

	/**
	 * How much the engine writes to the business log.
	 */
	public static enum BusinessLogLevel {
		NO_BUSINESS_LOGGING, BASIC_BUSINESS_LOGGING, MEDIUM_BUSINESS_LOGGING, HIGH_BUSINESS_LOGGING
	}

	protected String id;
	protected String projectName;
	protected String rulesetName;
	protected String rulesetGUID;

	protected EntityType entityType;
	protected String entityName;

	/**
	 * Null means the engine's own level is used.
	 */
	protected BusinessLogLevel businessLogLevel;

	protected List facts;
	protected List returnedFacts;
	protected List clazzNameList;

	protected EventFilter eventFilter;
	protected IEventDetails eventDetails;

	/**
	 * The invocation date, and whether it also stands for the system date.
	 */
	protected Calendar calendar;
	protected boolean setInvocationDateAsSystemDate;

	protected boolean wasAborted;
	protected String abortMessage;

	/**
	 * Class loader for the fact classes; not serialized.
	 */
	protected transient ClassLoader classLoader;

	public String getId() {
		return id;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getRulesetName() {
		return rulesetName;
	}

	/**
	 * @return the guid of the ruleset this context runs
	 */
	public String getRulesetUID() {
		return rulesetGUID;
	}

	public EntityType getEntityType() {
		return entityType;
	}

	public void setEntityType(EntityType entityType) {
		this.entityType = entityType;
	}

	/**
	 * @return the name of the entity (e.g. the decision table) that invokeRuleEntity runs
	 */
	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public BusinessLogLevel getBusinessLogLevel() {
		return businessLogLevel;
	}

	public void setBusinessLogLevel(BusinessLogLevel businessLogLevel) {
		this.businessLogLevel = businessLogLevel;
	}

	/**
	 * @return the facts of the last run together with the objects the run returned
	 */
	public List getReturnedFacts() {
		return returnedFacts;
	}

	public EventFilter getEventFilter() {
		return eventFilter;
	}

	/**
	 * @return the events collected under the event filter, or null when no filter was set
	 */
	public IEventDetails getEventDetails() {
		return eventDetails;
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}

	public void setClassLoader(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	/**
	 * @return whether the last run was aborted
	 */
	public boolean wasExecutionAborted() {
		return wasAborted;
	}

	public String getAbortMessage() {
		return abortMessage;
	}

	/**
	 * Drops what the last run left behind (returned facts and collected events), so the context
	 * can be used for another run.
	 */
	public void clear() {
		returnedFacts = null;
		if (eventDetails != null) {
			eventDetails.clear();
		}
	}

	/**
	 * Adds facts to the fact list, starting a list when there is none.
	 */
	public void addAll(List facts) {
		if (this.facts == null) {
			this.facts = new ArrayList();
		}
		this.facts.addAll(facts);
	}

	/**
	 * Empties the fact list.
	 */
	public abstract void clearFacts();

	/**
	 * @return whether the ruleset of this context is a flow ruleset
	 */
	public abstract boolean isFlowRuleset();

	public abstract void setFacts(List facts);

	public abstract List getFacts();

	/**
	 * Sets the filter and starts new event details for it.
	 */
	public abstract void setEventFilter(EventFilter eventFilter);

	/**
	 * Gives a definition a value for the run.
	 */
	public abstract void setValueForDefinition(AbstractDefinition definition, Object value) throws IllegalArgumentException;

	/**
	 * @return the value a variable definition had at the end of the run
	 */
	public abstract Object getValueOfVariableDefinition(AbstractDefinition definition) throws IllegalArgumentException;

	public abstract RuleStatistics getStatistics();

	public abstract void setRuleStatisticsCollectionEnabled(boolean enableStatistics);

	public abstract void setSystemDate(Calendar systemDate) throws IllegalArgumentException;
}
