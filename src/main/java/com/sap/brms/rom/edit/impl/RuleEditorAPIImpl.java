/*
 * Wraps an engine communicator taken from the supplied context and turns the engine's projects
 * into editor project entries. A project is fetched from the communicator, wrapped by the
 * context's factory and kept in the resource manager under the project-entry key and the project
 * name, while a separate map remembers each project's GUID by name. Both constructors run
 * initialize, which must finish before any other method because it creates the cache, the map and
 * the communicator reference. Cache removal is per project or all at once, and disposal
 * disconnects a remote communicator. New projects are assembled locally, pushed to the engine and
 * then read back through the cached lookup.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.NoSuchRuleException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.io.DuplicateProjectNameException;
import com.sap.brms.qrules.io.DuplicateRulesetNameException;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.util.LocaleManager;
import com.sap.brms.rom.edit.IAliasService;
import com.sap.brms.rom.edit.IApplicationContext;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorConstants;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPI;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorBuildInfo;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.brms.rom.edit.io.EngineCommunicator;
import com.sap.brms.rom.edit.io.RuleEngineConnectionException;
import com.sap.brms.util.uid.GUIDGenerator;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.security.AccessControlContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Editor API implementation whose state is the communicator, the factory, the project-entry cache
 * and the name-to-GUID map, all set up by initialize.
 */
public class RuleEditorAPIImpl extends BaseRuleEditorAPI implements Serializable    {

	
	//constants
	public static final String ACCESSCONTROL_CONTEXT = "AccessContraolContext";
	/**
	 * Resource-type key used for every get, put and remove of project entries in the resource
	 * manager, paired with the project name as the second key.
	 */
	public static final String PROJECT_ENTRY = "ProjectEntry";
	public static final String EDITING_SESSION = "EditingSession";
	
	/**
	 * Logger
	 */
	private static transient Logger logger = LogManager
			.getLogger(RuleEditorAPIImpl.class);
	
	
	/**
	 * Kept in this subclass as well as passed to the superclass because initialize and
	 * isVersioningEnabled read it directly.
	 */
	protected RuleEditorAPIContext apiContext;
	protected EngineCommunicator eCommunicator;
	protected RuleEditorFactory reFactory;  
	protected ResourceManager resources;

	/**
	 * Only stored and returned here; starts false until the setter is called.
	 */
	private boolean isExportOfEmptyRulesetEnabled;
	
	
	
	/**
	 * Filled lazily when a project entry is built or a GUID is looked up, emptied by clearCache
	 * and trimmed by clearCacheForProject, so it only reflects projects loaded since the last
	 * clear.
	 */
	protected Map projectNameVsGuid = null;

	//Application context supplied by the caller
	protected IApplicationContext appCxt = null;
	/**
	 * Kept in step with appCxt by setApplicationContext: true exactly when a non-null context was
	 * last set.
	 */
	private boolean isApplicationContextSet = false; 
	
	
	//version info
	protected String versionString;
	protected String buildNumber;
	/**
	 * Stays false unless the two-argument constructor is used.
	 */
	protected boolean isRuntime;
    
    
    /**
     * Created on the first call to getAliasService and reused after that.
     */
    protected IAliasService aliasService;
    

	public RuleEditorAPIImpl(RuleEditorAPIContext apiContext) throws RuleEditorException{
		super(apiContext);
		// The context must be stored before initialize runs, since initialize reads the
		// communicator and the factory from it.
		this.apiContext = apiContext;
		initialize();
	}

    public RuleEditorAPIImpl(RuleEditorAPIContext apiContext, boolean isRuntime)
        throws RuleEditorException {
        super(apiContext);
        this.apiContext = apiContext;
        this.isRuntime = isRuntime;
        initialize();
    }	
	/**
	 * The factory is read through a cast to BaseRuleEditorAPIContext, so a context of any other
	 * type fails here with a ClassCastException.
	 */
	protected void initialize() throws RuleEditorException {
		resources = new ResourceManager();
		eCommunicator=apiContext.getEngineCommunicator();
		reFactory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
		projectNameVsGuid = new HashMap();
		loadBuildInfo();
		
	}

	public boolean isVersioningEnabled() {
		return this.apiContext.isVersioningEnabled();
	}

	public void checkPermission(String prjName, String operation) throws RuleEditorException {
	}

	public String getProjectComment(String projectName) throws RuleEditorException {
		Project project = null;
		try {
			project = (Project) eCommunicator.getProject(projectName);

		} catch (RuleException re) {
			throw new RuleEditorException(re);
		} catch (NoSuchProjectException nspe) {
			throw new RuleEditorException(nspe);
		}catch(RuleEngineConnectionException rece){
			throw new RuleEditorException(rece);
		}
		return project.getProjectComment();
	}
	
	/**
	 * This method will return the locales supported by given project
	 * Project name should not be null
	 * @throws RuleEditorException
	 */
	public Locale[] getProjectLocales(String projectName) throws RuleEditorException {
		
		// A null, empty or whitespace-only name such as "  " is rejected before the engine is
		// contacted.
		if(projectName == null || projectName.trim().equals("")){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,
					new String[] { "Project name" });
		}
		
		Project project = null;
		try {
			project = (Project)eCommunicator.getProject(projectName);
		}catch (NoSuchProjectException nspe) {
			// A missing project and a general rule error produce the same "does not exist"
			// message, and neither keeps the original exception as its cause.
			throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
					new String[] { "Project", projectName , "repository" });
		} catch (RuleException re) {
			throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
					new String[] { "Project", projectName , "repository" });
		}catch(RuleEngineConnectionException rece){
			throw new RuleEditorException(rece,rece.getMessage());
		}
			
		// A null project from the communicator gives an empty array rather than an error.
		if(project == null){
			Locale local[] = new Locale[0];
			return local;
		}
		
		List localeList = project.getSupportedLocalesList();
		// The presized array is filled and returned by toArray, and the cast is needed because the
		// list is raw.
		Locale usedLocale[] = new Locale[localeList.size()];
		return (Locale[])localeList.toArray(usedLocale);
	}
	
	/**
	 * Returns a fresh array holding the engine's names in the engine's order; only a connection
	 * failure is converted to an editor exception.
	 */
	public String[] getProjectNames() throws RuleEditorException {
		try {
			String[] projectNameArray=eCommunicator.getProjectNames();
			List allProjectNames = new ArrayList(projectNameArray.length);
			for (int i=0;i<projectNameArray.length;i++)
			{
				allProjectNames.add(projectNameArray[i]);
			}
			
			String[] validNames=(String[])allProjectNames.toArray(new String[0]);
			return validNames;
		} catch (RuleEngineConnectionException ex){
			throw new RuleEditorException(ex,ex.getMessage());
        }
		
	}


	public ProjectEntry getProject(String projectName)
		throws RuleEditorException {
		logger.debug("Getting the project " + projectName);
		// Goes through the caching lookup, so repeated calls for one name return the same cached
		// entry when caching is enabled.
		ProjectEntry projectEntry = getProjectWithoutPermissionCheck(projectName);
		return projectEntry;
	}
	
	
	
	/**
	 * commits aliases of the specified project.
	 * @param proj , comments
	 */
	public void commitProjectAliases (ProjectEntry proj, String comments) throws RuleEditorException{
		logger.info("Commiting the Aliases of project: " + proj.getProjectName() + " at "+ new Date());
		// Requires the entry to be a ProjectEntryImpl. The comments argument is not passed on, and
		// the final argument is false.
		Project currProject = (Project) ((ProjectEntryImpl)proj).getProject();
		((ProjectEntryImpl)proj).commitProjectAliases(currProject,isVersioningEnabled(),false);
	}
	
	
	public void commitProject(ProjectEntry projectEntry, String comments) throws RuleEditorException	{
		
		
		// The name is read before the commit so that it can go into the failure message.
		String projectName = projectEntry.getProjectName();
		try {
				((ProjectEntryImpl)projectEntry).commitProject(comments,true,true);
				
		}catch (Exception e) {
			// Any exception, including a ClassCastException from the cast, is logged at both warn
			// and error level and then rethrown wrapped with the project name.
			logger.warn(e.getLocalizedMessage(), e) ;
			logger.error("Exception occured while commiting the project " + projectName, e);
			throw new RuleEditorException(e,
					"Exception occured while commiting the project: "+projectName);
			
            }
    }
	
	
	
	
	/**
	 * Returns the project entry from the resource cache. If it is not available
	 * there, it loads the project and constructs a new project entry without
	 * putting it in the cache.
	 * @param projectName
	 * */
	protected ProjectEntry getProjectWithoutPermissionCheckWithOutCaching(String projectName)
			throws RuleEditorException {

		// A cached entry is returned as is, without contacting the engine; only a miss loads the
		// project.
		ProjectEntry projectEntry = (ProjectEntry) resources.getResource(PROJECT_ENTRY, projectName);
		if (projectEntry == null) {
			try {
			    
				Project project = (Project) eCommunicator.getProject(projectName);
	              // The factory builds the entry around the loaded project and receives this API
	              // as the entry's owner.
	              projectEntry = reFactory.createProjectEntry(apiContext, this,
                    project);
		          // The GUID is read back from the project held by the new entry and recorded in
		          // the name map, unless a GUID is already present.
		          String prjGuid = ((Project)((ProjectEntryImpl)projectEntry).getProject()).getGUID();
				if (!projectNameVsGuid.containsKey(projectEntry.getProjectName()))
		        {
					projectNameVsGuid.put(projectName, prjGuid );
		        }
			
			



			}catch (NoSuchProjectException nspe) {
				throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
						new String[] { "Project", projectName , "repository" });
			} catch (RuleException re) {
				throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
						new String[] { "Project", projectName , "repository" });
			}catch(RuleEngineConnectionException rece){
				throw new RuleEditorException(rece,rece.getMessage());
			}
			
		}
		return projectEntry;
	}
	
	
	
	/**
	 * On a miss, stores the freshly built entry only when CACHE_THE_RESOURCES is true; otherwise
	 * every call rebuilds the entry from the engine.
	 */
	protected ProjectEntry getProjectWithoutPermissionCheck(String projectName)
		throws RuleEditorException {
		   
		ProjectEntry projectEntry = (ProjectEntry) resources.getResource(PROJECT_ENTRY,
				projectName);
		if (projectEntry == null) {
			
				projectEntry = getProjectWithoutPermissionCheckWithOutCaching(projectName);
				if(RuleEditorConstants.CACHE_THE_RESOURCES){
			      resources.putResource(PROJECT_ENTRY, projectName, projectEntry);
				}
			
		}
		return projectEntry;
	}

	protected AliasSet getProjectAliasSetFromRepository(String projectName)
		throws NoSuchRuleException, RuleException, NoSuchProjectException,RuleEngineConnectionException {
		return (AliasSet) eCommunicator.getProjectAliasSet(projectName);
	}

	protected AccessControlContext getAccessControlContext(String prjName)
		throws RuleEditorException {
        // Returns null for every project name.
        return null;
	}


	/**
	 * logs out the session, clears all the resources.
	 */
	public void logout() throws RuleEditorException {
		logger.info("Logging out");
		// Only clears cached state; disconnecting from a remote engine is done separately by
		// dispose.
		clearCache();
	}
	

	  public void clearCache() {
	        logger
	            .info("Clearing all the resources. You might loose the uncommited changes");
	        
	        try {
	               
	            // Each cached entry is asked to release its own resources first. If one fails, the
	            // loop stops and the remaining entries are not released individually.
	            Map projectEntries = resources.getResources(PROJECT_ENTRY);
	            
	            for (Iterator it = projectEntries.values().iterator(); it.hasNext();)
	            {
	            	// A cached value that is not a ProjectEntryImpl throws here and is caught by
	            	// the general handler below.
	            	ProjectEntryImpl pImpl = (ProjectEntryImpl) it.next();
	            	pImpl.clearAllResources();
	           } 
	        } catch (RemoteException re) {
	            logger.warn(re.getLocalizedMessage(), re);
	            return;
	        } catch (Exception e)
	        {
	        	logger.warn(e.getLocalizedMessage(), e);
	            return;
	        }finally
	        {
	        	// Runs even after the early returns in the catch blocks, so the cache and the GUID
	        	// map are always emptied, whether or not per-entry clearing succeeded.
	        	resources.clearAllResources();
	        	 projectNameVsGuid.clear();
	        }
	      

	    }
	  
	  
	  
	  
	  
	public void clearCacheForProject(ProjectEntry projectEntry) {

	   // A null entry is ignored.
	   if (projectEntry !=null)
	   {
		   try
		   {
			   ((ProjectEntryImpl)projectEntry).clearAllResources();
		   }
		   catch(RemoteException e)
		   {
			   logger.warn(e.getLocalizedMessage(), e);
		   }

		   // Removal still happens when the entry's own clearing threw a RemoteException, which is
		   // only logged.
		   resources.removeResource(PROJECT_ENTRY, projectEntry.getProjectName());
		   projectNameVsGuid.remove(projectEntry.getProjectName());
	   }

	}

	public void operateRecursively( AbstractRuleEdiorRecursiveOperation operation ) {
	}


	public boolean isLocalAPI() {
		// Without a communicator, the API counts as non-local.
		if (eCommunicator != null)
			return eCommunicator.isLocalAPI();
		return false;
	}

	public void dispose() throws RuleEditorException {
		// Only a non-local communicator is disconnected. A connection failure is logged and then
		// rethrown as an editor exception.
		if (!isLocalAPI() && eCommunicator != null) {
			try {
			    eCommunicator.disconnect();
			} catch (RuleEngineConnectionException e) {
				logger.warn(e.getLocalizedMessage(), e) ;
				throw new RuleEditorException(e,e.getMessage());
			}
		}
	}


	public void setExportOfEmptyRulesetEnabled(boolean validate) {
		this.isExportOfEmptyRulesetEnabled = validate;

	}


	public boolean isExportOfEmptyRulesetEnabled() {
		return this.isExportOfEmptyRulesetEnabled;
	}


	/**
	 * Returns the cached application context
	 */
	public IApplicationContext getApplicationContext(){
		return appCxt;
	}
	
	public boolean isApplicationContextSet(){
		return isApplicationContextSet;
	}
	
	
	public boolean isRuntimeInstance(){
		return this.isRuntime;
	}
	
	/**
	 * Caches the application context; null clears it
	 */
	public void setApplicationContext(IApplicationContext applicationContext){
		// Passing null resets both the context and its flag.
		if(applicationContext != null){
			appCxt = applicationContext;
			isApplicationContextSet = true;			
		}	
		else { 
			
			appCxt = null;
			isApplicationContextSet = false;
		}
	}
	
	
	
	private String getProjectGUID(String projectName) throws RuleEditorException{
		
		// Checks the map first. On a miss it loads the project once and records its GUID, so later
		// calls for that name avoid the engine until the cache is cleared.
		String projectGUID = (String) projectNameVsGuid.get(projectName);
		if (projectGUID == null)
		{
			try{
				Project romProject = (Project)eCommunicator.getProject(projectName);
				projectGUID = romProject.getGUID();

				projectNameVsGuid.put(projectName, projectGUID);
			}catch (NoSuchProjectException nspe) {
				throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
						new String[] { "Project", projectName , "repository" });
			} catch (RuleException re) {
				throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT,
						new String[] { "Project", projectName , "repository" });
			}catch(RuleEngineConnectionException rece){
				throw new RuleEditorException(rece,rece.getMessage());
			}

		}
		
		return projectGUID;
	}
	
//	version and build info
	protected void loadBuildInfo()
	{
		buildNumber = RuleEditorBuildInfo.getRuleEngineBuildStamp();
		versionString = RuleEditorBuildInfo.getRuleEditorAPIVersion();
		String servicePack = RuleEditorBuildInfo.getRuleEngineServicePack();
		// The service pack is appended with no separator; for example, a version "1.0" with pack
		// "SP2" gives "1.0SP2", while a null or empty pack leaves the version unchanged.
		if(servicePack != null && !servicePack.equals("")){
			versionString += servicePack;
		}
	}
    
    public String getBuildNumber()
    {
    	return this.buildNumber;
    }
    
    public String getBuildVersionString()
    {
    	return this.versionString;
    }
    
	/**
	 * Creates new project with the project name.
	 * @param projectName	- name of the new Project
	 * @param loadDefaultAliases - not used
	 * @exception Exception
	 */
    public void createNewProject(String projectName,boolean loadDefaultAliases, Properties props)throws Exception {
    	// Builds a project with a fresh "PR" GUID and the default locale as its only locale and
    	// viewing language. Neither loadDefaultAliases nor props is read in this body.
    	Project project = new Project();
		String projectGUID = GUIDGenerator.generateGUID("PR");
		project.setName(projectName);
		project.setGUID(projectGUID);
		project.setVersionNumber("7.2");
		project.addLocale(LocaleManager.QUICKRULES_DEFAULT_LOCALE);
		project.setViewingLocale(LocaleManager.QUICKRULES_DEFAULT_LOCALE.getLanguage());
		
		
		
		AliasSet projAS = createProjectAliasSet(project);
		
		//Creating default shared resource
		Ruleset sharedRes = new Ruleset();
		// For a project "Demo", the shared resource is named "Demo.sharedres" and its alias set is
		// named "Demo_sharedres.aliasset".
		sharedRes.setName(projectName + ".sharedres");
		sharedRes.setProjectName(projectName);
		String guid = GUIDGenerator.generateGUID("RS");
		sharedRes.setGUID(guid);
		sharedRes.setType("SimpleRuleset");
		
		//Creating an alias set for shared resource
		AliasSet sharedResAliasSet = new AliasSet();
		sharedResAliasSet.setName(projectName + "_sharedres.aliasset");
		sharedResAliasSet.setProjectName(projectName);
		sharedResAliasSet.setLanguageCode(LocaleManager.QUICKRULES_DEFAULT_LOCALE.getLanguage());
		sharedResAliasSet.setGUID(GUIDGenerator.generateGUID("AS"));

		addProject(project, projAS, sharedRes,sharedResAliasSet);
		// Reading the new project back through getProject builds its entry, records its GUID and
		// caches the entry when caching is on.
		this.getProject(projectName);
		
		
    }
    
    public void deleteProject(String projectName)throws Exception {
    	// Only drops the cached entry. The engine and the name-to-GUID map are not touched.
    	resources.removeResource(PROJECT_ENTRY, projectName);	
    }
    
    
    
    /**
	 * Creates an empty AliasSet for a given Project
	 * @param project
	 * @return AliasSet
	 */
	protected AliasSet createProjectAliasSet(Project project) throws Exception {
		// The alias set takes the project's name both as its own name and as its project name.
		AliasSet fAliasSet = new AliasSet();
		String aliasGuid = GUIDGenerator.generateGUID("AS");
		fAliasSet.setGUID(aliasGuid);
		fAliasSet.setLanguageCode(LocaleManager.QUICKRULES_DEFAULT_LOCALE.getLanguage());
		
		fAliasSet.setName(project.getName());
		fAliasSet.setProjectName(project.getName());
		return fAliasSet;
	}
    
	
	protected void addProject(Project prj, AliasSet as, Ruleset sharedRes, AliasSet sharedResAliases)
		throws NoSuchRuleException, DuplicateProjectNameException,
			NoSuchProjectException, RuleException,RuleEngineConnectionException {
		try {
				// The order matters: the project is added before its alias set, its shared
				// resource and the shared resource's alias set.
				eCommunicator.addProject(prj);
				eCommunicator.addAliasSetOfProject(prj,as);
				eCommunicator.addSharedResource(sharedRes);
				eCommunicator.addSharedResourceAliasSet(prj, sharedResAliases);
			}catch (DuplicateRulesetNameException e) {
			    // A DuplicateRulesetNameException from any of the four adds switches to updating
			    // all four objects, including those that were just added; other exceptions
			    // propagate to the caller.
			    eCommunicator.updateAliasSet(as);
				eCommunicator.updateProject(prj);
				eCommunicator.updateSharedResource(sharedRes);
				eCommunicator.updateSharedResourceAliasSet(prj, sharedResAliases);
			}

	}
	
	
	/**
     * Returns the alias service instance
     */
    public IAliasService getAliasService() {
        if (aliasService == null) {
            aliasService = new AliasService();
        }
        return aliasService;
    }


}
