package com.sap.brms.rom.edit;

import java.io.Serializable;
import java.util.Locale;
import java.util.Properties;

/**
 * <p>
 * The SAP BRM Rule Object Model Edit Interface. This interface exposes methods
 * to load, modify and persist projects from the SAP BRM server.
 * </p>
 * 
 */
public interface RuleEditorAPI extends Serializable
{
	/**
	 * Entity Type constants - not translatable
	 */
	public static final String PROJECT = "Project";
	/**
	 * Entity type names are compared as plain text and are never translated.
	 */
	public static final String RULESET = "Ruleset";
	public static final String RULE = "Rule";
	public static final String DECISION_TABLE = "DecisionTable";
	public static final String TASK = "Task";
	public static final String DECISION = "Decision";
	public static final String FLOW = "Flow";

	/**
	 * Status values differ in case: CURRENT and MODIFIED are upper case, while NONE is "None" and
	 * NEW is "New". Compare against these constants, not hand-written strings.
	 * ProjectEntry.getStatusOfRuleset returns NONE, NEW or MODIFIED.
	 */
	public final static String CURRENT = "CURRENT";

	public final static String MODIFIED = "MODIFIED";

	public final static String NONE = "None";

	public static final String NEW = "New";

	/**
	 * Clears the whole cache. clearCacheForProject limits the clearing to one project.
	 */
	public void clearCache();

	/**
	 * 
	 * @return String array of all projects for authenticated user.
	 */
	public String[] getProjectNames() throws RuleEditorException;

	/**
	 * 
	 * @param projectName String name of project.
	 * @return comment of the project
	 * @throws RuleEditorException Exception error/exception info.
	 */
	public String getProjectComment(String projectName)
			throws RuleEditorException;
	
	
	/**
	 * Looks up a project's locales by name, for use before calling getProject.
	 */
	public Locale[] getProjectLocales(String projectName)
	throws RuleEditorException;

	/**
	 * Returns the project with the given name.
	 * 
	 * @param projectName - Short name of project
	 * 
	 * @return A <code>ProjectEntry</code> object.
	 * 
	 * @throws RuleEditorException
	 */
	public ProjectEntry getProject(String projectName)
			throws RuleEditorException;

	/**
	 * Method to know whether versioning is enabled or not.
	 * 
	 * @return boolean value TRUE or FALSE
	 */
	public boolean isVersioningEnabled();

	/**
	 * Commits the entire project to version control.
	 * 
	 * @param project - ProjectEntry object.
	 * @param comment - A comment to be associated with the commit of the
	 *            project.
	 * @throws RuleEditorException
	 */
	public void commitProject(ProjectEntry project, String comment)
			throws RuleEditorException;

	
	/**
	 * Commits only project aliases to version control.
	 * 
	 * @param project - ProjectEntry object.
	 * @param comment - A comment to be associated with the commit.
	 * @throws RuleEditorException
	 */
	public void commitProjectAliases(ProjectEntry project, String comment)
			throws RuleEditorException;

	/**
	 * Logout from the rule editor api
	 * 
	 * @throws RuleEditorException
	 */
	public void logout() throws RuleEditorException;


	/**
	 * Checks if the rule editor api is a local api.
	 * 
	 * @return true if local api.
	 */
	public boolean isLocalAPI();

	/**
	 * Disposes of a rule editor object.
	 * 
	 * @exception RuleEditorException in case of error
	 */

	public void dispose() throws RuleEditorException;

	/**
	 * Method to clear the cache for given project.
	 * 
	 * @param project project whose cache is cleared
	 * 
	 */
	public void clearCacheForProject(ProjectEntry project);

	/**
	 * Enables or disables the export of empty rulesets.
	 */
	public void setExportOfEmptyRulesetEnabled(boolean isExportOfEmptyRuleset);
	
	/**
	 * 
	 * @return true implies that export of empty rulesets is enabled
	 * otherwise disabled.
	 */
	public boolean isExportOfEmptyRulesetEnabled();
	
	/**
	 * Sets the application context.
	 * @param applicationContext IApplicationContext.
	 */
	public void setApplicationContext(IApplicationContext applicationContext); 
	
	/**
	 * Returns the application context.
	 * @return application context.
	 * 
	 * @see #setApplicationContext(IApplicationContext)
	 */
	public IApplicationContext getApplicationContext();
	
	/**
	 * Returns true if application context is already set.
	 * @return true if application context is already set.
	 */
	public boolean isApplicationContextSet();
	
	/**
	 * These three methods report instance and build facts and take no arguments.
	 */
	public boolean isRuntimeInstance();
	
	public String getBuildVersionString();
	
	public String getBuildNumber();
	

	/**
	 * @param name java.lang.String
	 * @param createProjectDirectoryStructure boolean
	 * @param vcProperties properties of the new project
	 * @throws Exception
	 */
	public void createNewProject(String name, 
			boolean createProjectDirectoryStructure,
			Properties vcProperties)throws Exception;

	/**
	 * 
	 * @param projectName
	 * @throws Exception
	 */
	public void deleteProject(String projectName) throws Exception;
    
    /**
     * Gives the alias service of this API instance.
     */
    public IAliasService getAliasService();
	

}
