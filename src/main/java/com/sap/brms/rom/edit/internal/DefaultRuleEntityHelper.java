package com.sap.brms.rom.edit.internal;

import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.engine.NoSuchProjectException;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.parser.AliasParserMain;
import com.sap.brms.qrules.parser.NewParserMain;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.rom.edit.ExpressionEntry;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.IRulesConsistencyCheckManager;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPI;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.cc.impl.RulesConsistencyCheckManager;
import com.sap.brms.rom.edit.helper.RuleEntityHelper;
import com.sap.brms.rom.edit.impl.ConditionExpressionEntryImpl;
import com.sap.brms.rom.edit.impl.ProjectEntryImpl;
import com.sap.brms.rom.edit.impl.RuleEditorAPIContext;
import com.sap.brms.rom.edit.search.IBRMEntitySearchProvider;
import com.sap.brms.rom.edit.search.impl.BRMSEntitySearchProvider;
import com.sap.brms.rom.edit.validation.IBRMSValidator;
import com.sap.brms.rom.edit.validation.impl.FlowRulesetValidator;
import com.sap.brms.rom.edit.validation.impl.RulesetValidator;
import com.sap.brms.rom.edit.validation.impl.SharedResourcesValidator;

/**
 * This class helps to get the entity entry and validator.
 */
public class DefaultRuleEntityHelper extends RuleEntityHelper{

	/** The rcc manager. */
	private IRulesConsistencyCheckManager rccManager;

	/**
	 * Gets the ruleset entry.
	 * 
	 * @param ruleset The ruleset.
	 * @param prjEntry The ProjectEntry.
	 * @param rsAliasSet The Ruleset Alias Set.
	 * 
	 * @return The RulesetEntry.
	 * 
	 * @throws RuleEditorException the rule editor exception
	 */
	public RulesetEntry getRulesetEntry(Ruleset ruleset,ProjectEntry prjEntry, AliasSet rsAliasSet)throws RuleEditorException {

		// prjEntry must be a ProjectEntryImpl, its API a BaseRuleEditorAPI and its context a
		// BaseRuleEditorAPIContext. Otherwise the casts below throw ClassCastException.
		AliasSet aSet = prjEntry.getProjectAliasSet();
		AliasSet commonVarAliasSet = ((ProjectEntryImpl)prjEntry).getSharedResourceAliasSet();
		RuleEditorAPI api = ((ProjectEntryImpl)prjEntry).getRuleEditorAPI();
		RuleEditorAPIContext ctx = ((BaseRuleEditorAPI)api).getRuleEditorAPIContext();
		RuleEditorFactory factory =((BaseRuleEditorAPIContext) ctx).getReFactory();

		// The concrete entry class is chosen by the factory of the project's own context.
		return  factory.createRulesetEntry(ctx, 
                prjEntry, aSet, rsAliasSet, commonVarAliasSet, ruleset, false); 
	}

	/**
	 * Gets the flow ruleset entry.
	 * 
	 * @param ruleset The ruleset.
	 * @param prjEntry The ProjectEntry.
	 * @param rsAliasSet The Ruleset Alias Set.
	 * 
	 * @return The FlowRulesetEntry.
	 * 
	 * @throws RuleEditorException the rule editor exception
	 */
	public FlowRulesetEntry getFlowRulesetEntry(Ruleset ruleset,ProjectEntry prjEntry, AliasSet rsAliasSet)throws RuleEditorException {
		// This uses the same cast chain and preconditions as getRulesetEntry. Only the factory
		// method differs.
		AliasSet aSet = prjEntry.getProjectAliasSet();
		AliasSet commonVarAliasSet = ((ProjectEntryImpl)prjEntry).getSharedResourceAliasSet();
		RuleEditorAPI api = ((ProjectEntryImpl)prjEntry).getRuleEditorAPI();
		RuleEditorAPIContext ctx = ((BaseRuleEditorAPI)api).getRuleEditorAPIContext();
		RuleEditorFactory factory =((BaseRuleEditorAPIContext) ctx).getReFactory();

		FlowRulesetEntry flowRsetEntry = factory.createFlowRulesetEntry(ctx,prjEntry, aSet, rsAliasSet, commonVarAliasSet,ruleset,false);
		return flowRsetEntry;
		
	}

	/**
	 * It gets the detail from ConditionExpressionEntryImpl object.
	 * 
	 * @param entry The ExpressionEntry.
	 * @return The boolean value about left hand side.
	 */
	protected boolean isPartOfLVal(ExpressionEntry entry) {
		// Only ConditionExpressionEntryImpl carries the left-hand-side flag. Any other entry, and
		// null, reports false.
		if(entry instanceof ConditionExpressionEntryImpl){
			return ((ConditionExpressionEntryImpl)entry).isLValue();
		}
		return false;
	}
	
	
	
	/**
	 * Returns ProjectEntry.This method is for use in the runtime. 
	 * you need to pass the project, project Alias Set ,The ProjectEntry and byte-representation
	 * of shared resources and shared resource Alias Set if shared resources exists..
	 * 
	 * @param project The Project.
	 * @param projectEntry The ProjectEntry.
	 * @param prjAlias The Project Alias Set.
	 * @param sharedResourcesByte The shared resource representation in byte array
	 * @param sharedResourcesAliasesByte The representation of the shared resource alias set
	 * 
	 * @return The ProjectEntry.
	 * @throws RuleEditorException the rule editor exception
	 */
	protected ProjectEntry getProjectEntry(Project project,ProjectEntry projectEntry, AliasSet prjAlias,
												byte[] sharedResourcesByte,byte[] sharedResourcesAliasesByte)throws RuleEditorException {
				
		// The passed entry is used only to reach its API and context. A new entry is built and
		// returned.
		RuleEditorAPI api = ((ProjectEntryImpl)projectEntry).getRuleEditorAPI();
		RuleEditorAPIContext ctx = ((BaseRuleEditorAPI)api).getRuleEditorAPIContext();
		// ProjectEntryImplExt is an inner class, so each instance keeps a reference to this
		// helper.
		ProjectEntryImpl impl = new ProjectEntryImplExt(ctx, api, project,prjAlias,
				sharedResourcesByte,sharedResourcesAliasesByte);
		return impl;
	}


	/**
	 * This class is extension of ProjectEntryImpl class.  It is using
	 * representation of shared resources and its alias set
	 */
	class ProjectEntryImplExt extends ProjectEntryImpl{

		/** The serial version UID. */
		private static final long serialVersionUID = -6858624031935905220L;

		/** shared resource in byte form. */
		private byte[] sharedResourcesByte;
		
		/** alias set of shared resources. */
		private byte[] sharedResourcesAliasesByte;
		
		/** project alias set. */
		private AliasSet prjAlias;

		/**
		 * Instantiates a new ProjectEntryImplExt.
		 * 
		 * @param apiContext The API context.
		 * @param ruleEditorAPI The RuleEditorAPI.
		 * @param prj The Project.
		 * @param prjAlias The Prject Alias Set.
		 * @param sharedResourcesByte The shared resource representation in byte array
		 * @param sharedResourcesAliasesByte The representation of the shared resource alias set
		 * @throws RuleEditorException the rule editor exception
		 */
		public ProjectEntryImplExt(RuleEditorAPIContext apiContext,
				RuleEditorAPI ruleEditorAPI, Project prj,AliasSet prjAlias,
				byte[] sharedResourcesByte,byte[] sharedResourcesAliasesByte) throws RuleEditorException{
			// The fields are assigned only after super(...) returns. The empty initialize()
			// override makes any call made during super construction do nothing, so loading waits
			// until the byte arrays are set.
			super(apiContext, ruleEditorAPI, prj);
			this.sharedResourcesByte = sharedResourcesByte;
			this.sharedResourcesAliasesByte = sharedResourcesAliasesByte;
			this.prjAlias = prjAlias;
			// This runs the real ProjectEntryImpl initialization. Moving it above the assignments
			// would make the loaders below read unset fields.
			initializeExt();
		}
		
		/* 
		 *For use in the runtime. because in project under editing external mode sharedResources
		 *Byte array representation wants to be read
		 * 
		 * @see com.sap.brms.rom.edit.impl.ProjectEntryImpl#getSharedResourcesFromPersistence(java.lang.String)
		 */
		protected Ruleset getSharedResourcesFromPersistence(String projectName)throws NoSuchProjectException, RuleException {
			// for use in the runtime. 
			// because in project under editing external mode sharedResources
			// Byte array representation wants to be read
			
				try {
					// projectName is ignored. Shared resources always come from the bytes given at
					// construction. Any parse exception is rethrown wrapped in RuleException.
					return (Ruleset) NewParserMain.loadRuleset(sharedResourcesByte);
				} catch (Exception e) {
					throw new RuleException(e);
				}
		}
		
		/* (non-Javadoc)
		 * @see com.sap.brms.rom.edit.impl.ProjectEntryImpl#initialize()
		 */
		/*
		 * provide empty implementation of the initialize method, so that it wont try to load 
		 * 
		 */
		protected void initialize()throws RuleEditorException{
		}
		
		/**
		 * Initialize.
		 * 
		 * @throws RuleEditorException the rule editor exception
		 */
		protected void initializeExt() throws RuleEditorException{
			// This calls the superclass version directly, bypassing the empty override.
			super.initialize();
		}

		/* (non-Javadoc)
		 * @see com.sap.brms.rom.edit.impl.ProjectEntryImpl#getSharedResourcesAliassetFromPersistence(java.lang.String)
		 */
		protected AliasSet getSharedResourcesAliassetFromPersistence(String projectName)
		throws NoSuchProjectException, RuleException {

			try {
				// projectName is ignored here as well. The alias set is parsed from the bytes
				// given at construction, and any exception is wrapped in RuleException.
				return (AliasSet) AliasParserMain.loadAliasSet(sharedResourcesAliasesByte);
			} catch (Exception e) {
				throw new RuleException(e);
			}
		}
		
		/* 
		 * (non-Javadoc)
		 * @see com.sap.brms.rom.edit.impl.ProjectEntryImpl#getProjectAliasSet()
		 */
		public AliasSet getProjectAliasSet() throws RuleEditorException {
			// This returns the alias set passed at construction, not one derived from the project.
			// If null was passed, it returns null.
			return prjAlias;
		}
	}
	
	
	/**
	 * To get the BRMSEntitySearchProvider.
	 * @return The BRMSEntitySearchProvider.
	 */
   protected IBRMEntitySearchProvider getIBRMEntitySearchProviderInLocal(){
		// A new provider is created on every call. Nothing is cached, unlike the consistency check
		// manager.
		IBRMEntitySearchProvider searchProvider = new BRMSEntitySearchProvider();
		return searchProvider;
   }
   
   /**
    * It creates IBRMSValidator.
    * 
    * @param className Class name
    * 
    * @return The IBRMSValidator.
    * @throws RuleEditorException the rule editor exception
    */
   protected IBRMSValidator getValidatorInLocal(String className)throws RuleEditorException{
		IBRMSValidator validator = null ;
		
	  	// Both the fully qualified interface name and the simple name are accepted. Matching is
	  	// exact and case-sensitive, and a null className falls through to the exception.
	  	if ("com.sap.brms.rom.edit.validation.IRulesetValidator".equals(className)|| "IRulesetValidator".equals(className)){
	  		validator = new RulesetValidator();
	  	}
	  	else if ("com.sap.brms.rom.edit.validation.IFlowRulesetValidator".equals(className)|| "IFlowRulesetValidator".equals(className)){
			validator = new FlowRulesetValidator();
		}
		else if ("com.sap.brms.rom.edit.validation.ISharedResourceValidator".equals(className)|| "ISharedResourceValidator".equals(className)){
			validator = new SharedResourcesValidator();
		}else{
			// Unknown names throw rather than return null, so callers always get a validator or an
			// exception.
			throw new RuleEditorException("The supplied type is not supported");
		}
		return validator;
   }
   
   
	/**
	 * It gets the IRulesConsistencyCheckManager.
	 *
	 * @return The IRulesConsistencyCheckManager.
	*/
	protected IRulesConsistencyCheckManager getIRulesConsistencyCheckManager(){
		// The manager is created on first use and then reused for the lifetime of this helper.
		if(rccManager == null){
			rccManager = new  RulesConsistencyCheckManager();
		}
		return rccManager;
	}	
}
