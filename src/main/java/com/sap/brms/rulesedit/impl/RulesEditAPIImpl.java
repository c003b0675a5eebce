package com.sap.brms.rulesedit.impl;

import com.sap.brms.qrules.rom.Project;
import com.sap.brms.rulesedit.RulesEditAPIException;
import com.sap.brms.rulesedit.helper.RulesEditAPIContext;
import com.sap.brms.rulesedit.rom.api.IInternalProject;
import com.sap.brms.rulesedit.rom.api.IInternalRulesEditAPI;

/**
 *  The root of the Rules API.
 */
public class RulesEditAPIImpl implements IInternalRulesEditAPI {

	/** The API context for getting data and cache management */
	RulesEditAPIContext context = null;

	/**
	 * Construct with a context.
	 * 
	 * @param context The Api context through which project is to be retrieved
	 *  
	 */
	public RulesEditAPIImpl(RulesEditAPIContext context) {
		this.context = context;
	}

	/**
	 *  Returns the Project Object associated with the given projectName.
	 * 
	 * @param projectName Name of the Project
	 * @return Project Object
	 * @throws RulesEditAPIException
	 */
	public IInternalProject getProject(String projectName)
			throws RulesEditAPIException {
		// Checking existence first gives a clear error for an unknown name instead of failing
		// later inside ProjectImpl.
		if (!context.doesProjectExist(projectName)) {
			throw new RulesEditAPIException("Project " + projectName
					+ " does not exist");
		}
		Project project = (Project) context.getProject(projectName);
		// A new ProjectImpl, with its own empty ruleset cache, is returned on every call.
		return new ProjectImpl(project, context);
	}

}
