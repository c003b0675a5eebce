/*
 * Receives entity-level execution events and writes them as INFO records to the
 * com.sap.brmbusinesslogs logger, the name BRMFilter admits. Each logged event builds an argument
 * array that starts with the invocation id and passes it along with a message pattern looked up by
 * key through LogMessageResourceAccessor. The business log level given at construction is mapped
 * to a number from 1 to 4, but only the after-execute event checks it. Asserting,
 * failed-invocation, reload and invocation-request events are logged at every level, and the
 * engine creation, engine reuse and entity-invoked events write nothing.
 */
package com.sap.brms.qrules.businessloggingimpl;

import com.sap.brms.qrules.engine.RulesetContext;
import com.sap.brms.qrules.network1.IEntityEventsListener;

import java.util.logging.Level;
import java.util.logging.Logger;

public class EventExecutionListener implements IEntityEventsListener {

	private String projectName;
	private String invocationId;
	/**
	 * Numeric business log level: 1 none, 2 basic, 3 medium, 4 high; events compare against it
	 * with >=.
	 */
	int logLevel;
	/**
	 * Logger.getLogger returns the one shared logger of this name, so records from every listener
	 * go to the same handlers.
	 */
	private transient Logger logger = Logger
			.getLogger("com.sap.brmbusinesslogs");

	public EventExecutionListener(String projectName, String executionID,
			RulesetContext.BusinessLogLevel logLevel) {
		this.projectName = projectName;
		this.invocationId = executionID;
		setLogLevel(logLevel);
	}

	/**
	 * Any constant not listed falls back to 2, the basic level; a null level makes the switch
	 * throw NullPointerException.
	 */
	private void setLogLevel(RulesetContext.BusinessLogLevel logLevel) {
		switch (logLevel) {
		case NO_BUSINESS_LOGGING:
			this.logLevel = 1;
			break;
		case BASIC_BUSINESS_LOGGING:
			this.logLevel = 2;
			break;
		case MEDIUM_BUSINESS_LOGGING:
			this.logLevel = 3;
			break;
		case HIGH_BUSINESS_LOGGING:
			this.logLevel = 4;
			break;
		default:
			this.logLevel = 2;
			break;
		}

	}

	@Override
	public void notifyAfterAssertingObject(String factAbbr, String factName,
			String rsTag) {
		String[] desc_params={invocationId, factAbbr, factName, rsTag};
		logger.log(Level.INFO,LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000058"),desc_params);
	}

	@Override
	public void notifyAfterCreatingEngine(String entityName, String entityType) {

	}

	@Override
	public void notifyAfterExecute(String executor, String[] location) {
		// Only medium (3) or high (4) logs this, so a BASIC_BUSINESS_LOGGING listener (2) skips
		// it.
		if (logLevel >= 3) {
			// location must hold at least three elements; indexes 0 to 2 become the message
			// arguments after the executor.
			String[] desc_params={invocationId, executor, location[0], location[1], location[2]};
			logger.log(Level.INFO,LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000059"),desc_params);
		}

	}

	@Override
	public void notifyAfterInvokingEntity(String entityName, String rsTag) {

	}



	@Override
	public void notifyBeforeAssertingObject(String factAbbr, String factName,
			String rsTag) {
		String[] desc_params={invocationId, factAbbr, factName, rsTag};
		logger.log(Level.INFO,LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000060"),desc_params);

	}

	@Override
	public void notifyBeforeCreatingEngine(String entityName, String rsTag) {

	}

	@Override
	public void notifyEngineReuse(String entityName, String rsTag) {

	}

	@Override
	public void notifyFailedInvocation(String entityName, String rsTag, String lib_ID,
			String rsName) {
		// The literal "Ruleset" fills the entity-kind argument ahead of the ruleset name and
		// library id.
		String[] desc_params={invocationId, "Ruleset", rsName,lib_ID, entityName, rsTag};
		logger.log(Level.INFO,LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000061"),desc_params);
	}


	@Override
	public void notifyOnEntityContainerReload(String lib_ID, String ruleset_ID,
			String rulesetContainer) {
		String[] desc_params={invocationId, lib_ID, ruleset_ID, rulesetContainer};
		logger.log(Level.INFO,LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000062"),desc_params);
	}




	@Override
	public void notifyOnInvocationRequest(String entityName, String entityType,
			String projectName, String rulesetName) {
		// The projectName parameter shadows the field, so the value logged is the caller's
		// argument, not the one given to the constructor.
		String[] desc_params={invocationId, entityName, entityType, rulesetName, projectName};
		logger.log(Level.INFO,LogMessageResourceAccessor.getMessage("BRM.BusinessLogs.000063"),desc_params);
	}
}
