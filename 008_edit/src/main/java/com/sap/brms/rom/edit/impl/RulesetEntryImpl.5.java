package com.sap.brms.rom.edit.impl;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasFilter;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.BaseAlias;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.aliases.filters.ActiveAliasFilter;
import com.sap.brms.qrules.aliases.filters.AndAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreClassAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreInvisibleClassAliasFilter;
import com.sap.brms.qrules.aliases.filters.IgnoreSchemaAliasFilter;
import com.sap.brms.qrules.rom.AbstractGenericType;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.ConditionValue;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.GetObjectWhichNeedsToBeAsserted;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.romoperations.DecisionTableOperationsHelper;
import com.sap.brms.qrules.romoperations.RomFactory;
import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.ParseException;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.GenericTypeEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.helper.RuleEditHelper;
import com.sap.brms.rom.edit.impl.util.DefaultRuleEditorUtil;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.brms.util.uid.GUIDGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 	Ruleset Entry is a repository artifact representing a ruleset. 
 *  Use this class to carry out all operations on the ruleset.   
 * 
 */
public class RulesetEntryImpl 
       implements RulesetEntry, Cloneable, AbstractRuleEditorOperations, Serializable {
	
	/**
	 * Ruleset entry impl needs to have an operations context to decide the types of rule and 
	 * Decitable entry impls to create. 
	 */
	protected RuleEditorAPIContext apiContext = null;
	
	/**
	 * List of rules and decision tables that have been referenced by the client
	 * and are guaranteed to exist in this ruleset entry
	 */
	protected OrderedResourceManager resources = null; 
	
	/**
	 * List of rules, definitions and decision tables that have been created newly
	 */
	protected OrderedResourceManager newlyAddedResources = null;
	
	
	/**
	 * Originally loaded ruleset object. Is not modified at any point of time
	 */	
	protected Ruleset originalRuleset;
	
	/**
	 *	Ruleset object that is modified when rules and decisiontables are deleted. 
     *  This modified ruleset is used to finalize the ruleset.
	 */
	protected Ruleset ruleset;
	
	
	/**
	 * The alias set that is used to decide all operations on rules. This is the
	 * project level alias set passed to this ruleset.
	 */
	protected AliasSet aSet;
	

	/**
	 * The variable alias set is the set of all alias belonging to the variables in
	 * this set. Ie. for all the variables in the ruleset.
	 */
	protected AliasSet varASet;

	/**
	 * The common variable alias set is the set of all alias belonging to the variables in
	 * common parts. I.e. for all the variables in project.
	 */
	protected AliasSet commonVarASet;
	
	/**
	 * Flag to indicate whether this ruleset entry has been newly added.
	 */
	protected boolean newlyAdded = false;
	

	/**
	 * the project entry of the project
	 */
	protected ProjectEntryImpl projectEntry;
	
	/**
	 * Metadata for the ruleset
	 */
	protected RulesetMetaData originalRulesetMetaData;
	
	/**
	 * metadata for the cloned ruleset that is modified when modify() is called
	 */
	protected RulesetMetaData rulesetMetaData;
	
	
	/**
	 * Instance of the logger to be used
	 */
      private static transient Logger logger 
                          = LogManager.getLogger(RulesetEntryImpl.class);
	
	/**
	 * This contains the names of the
	 * deleted decision tables
	 */
	protected List deletedDtNames = new ArrayList();
	
	
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.RulesetEntry#getAliasFilter()
	 */
	
	public AliasFilter getAliasFilter() {		
         // Every filter added to the AND filter must accept an alias for it to pass. Invisible
         // classes are checked against both the project alias set and the variable alias set. One
         // ignore filter is added per deactivated class or schema, so empty lists add none.
         AndAliasFilter filter = new AndAliasFilter();

         // filter to ignore any alias that is invisible classes
         filter.addFilter(new IgnoreInvisibleClassAliasFilter(new AliasSet[]{aSet, varASet}));
         filter.addFilter(new ActiveAliasFilter());
         
         //filters in the deactivated parts of the libraries to be ignored.
         List deactivatedClasses = getDeactivatedClasses();
         for(int i = 0; i < deactivatedClasses.size(); i++) {
        	 String className = (String) deactivatedClasses.get(i);
        	 filter.addFilter(new IgnoreClassAliasFilter(className));
         }
         List deactivatedSchemas = getDeactivatedSchemas();
         for(int i = 0; i < deactivatedSchemas.size(); i++) {
        	 String schemaName = (String) deactivatedSchemas.get(i);
        	 filter.addFilter(new IgnoreSchemaAliasFilter(schemaName));
         }
         return filter;
	}
	


	/**
	 * Initialize the metadata that is used to hold ruleset meta
	 * data attributes.
	 * @throws RuleEditorException
	 */
	protected void initializeMetaData() throws RuleEditorException {
		//create the original metadata and clone it 
		originalRulesetMetaData = new RulesetMetaData(ruleset.getName(),
								                      ruleset.getGroupingreason(),
								                      ruleset.isPersistent());
		try {
			// The clone is what later edits change, so the original metadata stays as loaded. If
			// cloning throws, only a warning is logged and rulesetMetaData keeps whatever value it
			// had before.
			rulesetMetaData =  (RulesetMetaData) originalRulesetMetaData.clone();
		} catch(Exception ex) {
			logger.warn(ex.getLocalizedMessage(), ex);
		}
	}
	

	/**
	 * Compares the original metadata with the current metadata
	 * @return true if both metadata objects are equal
	 */
	protected boolean  isRulesetModified() {
		return originalRulesetMetaData.equals(rulesetMetaData);
	}
	
	
	/**
	 * Tells whether this ruleset entry has been newly added
	 * @return the newly added flag
	 */
	protected boolean  isNewlyAdded() {
		return newlyAdded;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.RulesetEntry#getCurrentRuleset()
	 */
	public Ruleset getCurrentRuleset() {
		return ruleset;		
	}
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.RulesetEntry#getOriginalRuleset()
	 */
	public Ruleset getOriginalRuleset() {
		return originalRuleset;		
	}
    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.RulesetEntry#getAliasSet()
     */
	public AliasSet getAliasSet() {
		return aSet;
	}
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.RulesetEntry#getRulesetGuid()
	 */
	public String getRulesetGuid() {
		return ruleset.getGUID();
	}

	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.RulesetEntry#getProjectGuid()
	 */
	public String getProjectGuid() {
		return projectEntry.getProjectGuid();
	}
	
	/* (non-Javadoc)
	 * @see com.sap.brms.rom.edit.RulesetEntry#getProjectEntry()
	 */
	public ProjectEntry getProjectEntry() {
		return projectEntry;
	}

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.RulesetEntry#getVarAliasSet()
     */
    public AliasSet getVarAliasSet() {
        return varASet;
    }

    /* (non-Javadoc)
     * @see com.sap.brms.rom.edit.RulesetEntry#getCommonVarAliasSet()
     */
    public AliasSet getCommonVarAliasSet() {
        return commonVarASet;
    }
	


	  /* (non-Javadoc)
	   * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#getModifiedRuleNames()
	   */
	  protected String [] getModifiedRuleNames(){
		  List names = new ArrayList(10);

		  // Keys of the "RuleEntry" resources are rule names, so they are copied into the result
		  // as they are.
		  List ruleMap = resources.getAllKeys("RuleEntry");
		  Iterator it = ruleMap.iterator();
		  while(it.hasNext()) {
			  names.add(it.next());			  
		  }

		  String [] sendList = new String[names.size()];
		  for (int i = 0; i < names.size(); i++) {
			 // the cached rule keys are the rule names
			 sendList[i] = (String)names.get(i);        	 
		  }
		  return sendList;
	  }
	  
	  /* (non-Javadoc)
	   * @see com.sap.brms.rom.edit.impl.AbstractRuleEditorOperations#getAllRuleNames(boolean)
	   */
	  protected String [] getAllRuleNames(boolean includeNewlyAddedRules){
		  List names = new ArrayList(1);

		  // The result is a union with no duplicates, in this order: rules in the ruleset, then
		  // cached rule entries, then newly added rules if requested. Each contains() check scans
		  // the list, so the cost grows with the square of the rule count.
		  Iterator it = ruleset.getActionRules();
		  while(it.hasNext()){
	    	   ActionRule currentActionRule = (ActionRule)it.next();
	    	   String ruleName = currentActionRule.getName();
               if (!names.contains(ruleName)) {
	    	       names.add(ruleName);
               }
		  }
		  
		  List cachedRules = resources.getAllKeys("RuleEntry");
		  it = cachedRules.iterator();
		  while(it.hasNext()){
    	       String ruleName = (String)it.next();
               if (!names.contains(ruleName)) {
	        	   names.add(ruleName);
               }
		  }
		  
		  // Newly added rules are listed only when the caller asks for them.
		  if(includeNewlyAddedRules)
		  {
			  List newrules = newlyAddedResources.getAllKeys("RuleEntry");
			  it = newrules.iterator();
			  while(it.hasNext()){
	        	    String ruleName = (String)it.next();
                    if (!names.contains(ruleName)) {
			  	        names.add(ruleName); 	
                    }
			  }
		  }
		  return (String []) names.toArray(new String[0]);		  
	  }

	  /**
	   * Returns an array containing the names of all the decisiontables in this ruleset.
	   * @return an array containing decision table names
	   */
	  protected String [] getAllDtNames(){
		  List names = new ArrayList(1);

		  // Deleted table names are filtered only from the repository names. A cached entry under
		  // a deleted name is still listed by the loop below.
		  String []dtNamesInRepository = ruleset.getDecisionTableNames();
		  for (int i = 0; i < dtNamesInRepository.length; i++) {				
			  if(deletedDtNames.contains(dtNamesInRepository[i]))
				  continue;
	    	  if (!names.contains(dtNamesInRepository[i])) {	    		  			  
				  names.add(dtNamesInRepository[i]);
	    	  }			  
		  }
		  List cachedDt = resources.getAllKeys("DecisionTableEntry");
		  Iterator it = cachedDt.iterator();
		  while(it.hasNext()) {
			  String dtName = (String)it.next();
			  if (!names.contains(dtName)) {	    		  			  
				  names.add(dtName);
	    	  }
		  }
		  return (String []) names.toArray(new String[0]);		  
	  }

	  /**
	   * This internal method checks the resource manager to see if the decision
	   * table is cached there, if not this method reads the information from the 
	   * repository and returns the decisiontable entry. If not even available in the
	   * repository then an exception is thrown
	   * @param tableName Name of the decision table
	   * @return DecisionTableEntry
	   * @throws RuleEditorException when there is no decisiontable with this name
	   */
	  protected DecisionTableEntry getDecisionTableWithoutPermissionCheck(String tableName) 
	      throws RuleEditorException {
		  if(tableName == null){
			  throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String [] {"DecisionTable name"});
		  }
		  // A blank name is reported with the same message as a null name.
		  if(tableName.trim().length() == 0){
			  throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String [] {"DecisionTable name"});
		  }			
		  // A cached entry takes precedence over the repository table. An entry built from the
		  // ruleset is not put into resources here, so each call creates a fresh entry marked as
		  // not newly added.
		  DecisionTableEntry dtEntry = (DecisionTableEntry) 
		                      resources.getResource("DecisionTableEntry", tableName);
		  if(dtEntry == null) {
			  
			  //get the decision table from ruleset
			  Ruleset currRuleset = getCurrentRuleset();
			  DecisionTable dt = currRuleset.getDecisionTableByName(tableName);
			  //this check is added to specifically handle the null response
			  if(dt == null) {
					 throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, 
							new String [] {"DecisionTable", tableName, currRuleset.getName()});						
			  }			  
			  dtEntry = new DecisionTableEntryImpl(this, dt, false, apiContext);	
		  }
		  return dtEntry;
	  }  
	  

	  /**
	   * This internal method checks the resource manager to see if the rule
	   * is cached there, if not this method reads the information from the 
	   * repository and returns the rule entry. If not even available in the
	   * repository then an exception is thrown
	   * @param ruleName Name of the rule
	   * @return RuleEntry
	   * @throws RuleEditorException when there is no rule with this name
	   */
	  protected RuleEntry getRuleWithoutPermissionCheck(String ruleName) throws RuleEditorException {
		  if (ruleName == null) {
				throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[] { "RuleName" });
			}
		  // A blank name is rejected the same way as a null name.
		  if(ruleName.trim().length() == 0){
			  throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String [] {"RuleName"});
		  }
		  
		  // A cached entry takes precedence. Otherwise a non-new entry is built from the ruleset
		  // rule and is not cached by this method.
		  RuleEntry entry = (RuleEntry) resources.getResource("RuleEntry", ruleName);
		  
		  if (entry == null) {
			  // search the ruleset for the rule
			  ActionRule rule = ruleset.getActionRule(ruleName);
			  if (rule == null) {
				  throw new RuleEditorException(MessageID.ENTITY_DOESNOT_EXIST_3_TYPE_NAME_PARENT, 
						  new String[] { "Rule ", ruleName, ruleset.getName() });
			  }
			  // Create a new rule entry for it
			  RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
			  // apiContext must be a BaseRuleEditorAPIContext, or this cast throws
			  // ClassCastException.
			  entry = factory.createRuleEntry(apiContext, projectEntry, this, aSet, varASet, commonVarASet, rule, false);
		  }
		  return entry;
	  }
	  

	  
	/* (non-Javadoc)
     * @see com.sap.brms.rom.edit.RulesetEntry#getAssertableObjects()
     */
    public List getAssertableObjects() {
        AndAliasFilter filter = new AndAliasFilter();
        filter.addFilter(getAliasFilter());
        // The application context filter is combined only when a context is set and it returns a
        // non-null filter.
        if(projectEntry.isApplicationContextSet()) {
            //should be added to the combination
            AliasFilter aFilterFromAppCtxt = 
                projectEntry.getApplicationContext().getAliasFilter(getProjectName(),getRulesetName());
            if (aFilterFromAppCtxt != null) {
                filter.addFilter(aFilterFromAppCtxt);
            }
        }
        GetObjectWhichNeedsToBeAsserted getObj = new GetObjectWhichNeedsToBeAsserted(ruleset );
        List assertableObjects = getObj.getKindList(); //get the list of objects which can be asserted
        List returnList = new ArrayList();
        for(int i = 0; i < assertableObjects.size(); i++){
            String classname = (String) assertableObjects.get(i);                  
            // Only class-level aliases are looked up, because the member part is empty. Classes
            // without an alias, or whose alias is rejected by the filter, are left out silently.
            ClassAndMemberPair pair = new ClassAndMemberPair(classname, "");
            Alias al = aSet.getAlias(pair);
            String viewingLocale = projectEntry.getViewingLocale();
            // Names are returned in the project's viewing locale.
            if (al != null && filter.accept(viewingLocale,al)){
                returnList.add(al.getAliasName(viewingLocale));  
            }  
        }
        return returnList;
    }

	 /**
     * Recieves a modified DefinitionEntryImpl object and updates the list of modified objects 
     * @param entry definitionEntryImpl 
     * @throws RuleEditorException
     */
    protected void updateDefinition(DefinitionEntryImpl entry) throws RuleEditorException {
        // The previous entry is looked up by the name of the incoming entry.
        DefinitionEntry modifiedDef = getDefinition(entry.getName());
    	// A definition that is already newly added stays in newlyAddedResources, so it is still
    	// treated as new. Otherwise it replaces the loaded one in resources. In both cases the old
    	// entry is removed before the new one is put.
    	if(newlyAddedResources.getResource("DefinitionEntry", modifiedDef) != null){
			newlyAddedResources.removeResource("DefinitionEntry", modifiedDef);
   			newlyAddedResources.putResource("DefinitionEntry", entry, entry);
		}else{
			// remove the definition in ruleset from the resources
			resources.removeResource("DefinitionEntry", modifiedDef);
   			resources.putResource("DefinitionEntry", entry, entry);
		}
		return;
	}  
    /**
     * Recieves a DefinitionEntryImpl object and adds to the variables ruleset.
     * @param entry definitionEntryImpl 
     * @throws RuleEditorException
     */
	public void addTheDefinitionToRuleset(DefinitionEntryImpl entry) throws RuleEditorException {
    	// A duplicate definition name is rejected before any alias is created.
    	if (ruleset.getDefinition(entry.getName()) != null) 
    	{
			throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME,
										  new String [] {entry.getName()} );
    	}
    	// create an alias and add to the variable alias set
		boolean isAdded = false;        
    	String varName = entry.getName();
    	// search the variable aliasset to see if there is a variable for given class and method
    	List aliasesOfDefinition = varASet.getAliasesContainingVariable(varName, false);
    	// If some alias already contains this variable, no new alias is made and the definition
    	// counts as added.
    	if (aliasesOfDefinition.size() == 0) {
		
    		String retType = entry.getReturnType();
    		Alias al = null;
    		// get the datatype, if any, defined for this return type
    		DataType dataType = aSet.getDataType(retType);
    		if (dataType != null) {
    			retType = dataType.getBaseType();
    		    if (retType.equalsIgnoreCase("string")) {
    			    retType = "java.lang.String";
    		    }
    		}
    		boolean primitiveType = PrimitiveUtil.canBeTreatedAsPrimitive(retType, false);
    		boolean isDateType = PrimitiveUtil.canBeTreatedAsDate(retType);
    		// This call decides the branch: types that get no generated aliases are wrapped in a
    		// single alias for their class.
    		primitiveType = !(RuleEditorHelper.ShouldAliasesBeGeneratedForDefinitionsTypes(retType));
    		if( primitiveType || isDateType){
    	        try {
					Class clazz = RuleEditorHelper.getClassObjectForPrimitive(retType);
					al = new Alias(clazz, varName);
					// assign the datatype, if any, to the return value of this primitive alias
					if (dataType != null) {
						// The alias keeps the data type name, so the definition's value carries
						// the data type and not only the base type.
						al.assignDataTypeToReturnValue(dataType.getDataTypeName());
					}
				} catch(ClassNotFoundException cnfe) {
					logger.warn(cnfe.getLocalizedMessage(), cnfe);
					throw new RuleEditorException(cnfe, "Exception occured while saving the definition");
				}        				
				isAdded = addAliasToVarAliasSet(varASet, al, varName);

	        	//throw an exception when the alias could not be added
				if(!isAdded) {
					// Failing to add the alias aborts before the variable is added to the ruleset.
					throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,
															 new String [] {"Definition"});
				}
    		} else {
    			// This is a snapshot of the variable alias set for rollback. If cloning fails,
    			// nothing is restored later.
    			AliasSet clonedVarAliasSet = null;
    			try{
    			    clonedVarAliasSet = (AliasSet) varASet.clone();
    			}catch(CloneNotSupportedException cnse){

    			}
    			GenericTypeEntry genericTypeEntry = entry.getGenericReturnType();
    			if (genericTypeEntry != null) {
    				// Type variables are replaced with Object and the entry is saved before the
    				// alias lookup. This way the lookup sees the concrete generic return type.
    				DefaultRuleEditorUtil.replaceAllTypeVariablesWithObject(genericTypeEntry);
    				entry.save();
    			}    			
    			//pick up those aliases whose return types are a subtype of the generic return type of the Definition
    			AbstractGenericType varGenericReturnType = entry.getVariable().getGenericReturnType();
    			// Aliases whose return types fit the definition are used first. If there are none,
    			// the type is looked up by its name.
    			List<Alias> aliasListOfType = DefaultRuleEditorUtil.getAliasesForVariable(retType, varGenericReturnType, aSet);
    			if(aliasListOfType.size() > 0){    				
    			    isAdded = addNonPrimitiveDefinitionToRuleset(varASet, varName, aliasListOfType);
    			} else {
    				isAdded = addNonPrimitiveDefinitionToRulesetByLookUp(varASet, varName, retType);
    			}    			
    			//The definition is not guaranteed to be added to varASet at this point of time
    			//so remove the definition from the ruleset and restore the varaliasset
    			if(!isAdded){
    				// On failure the variable is removed from the ruleset and the alias set is
    				// restored from the snapshot, then an error naming the return type is thrown.
    				ruleset.removeVariable(varName);
    				if(clonedVarAliasSet != null){    
    				    varASet = RuleEditHelper.cloneAliasSet(varASet, clonedVarAliasSet, true);
    				}
    				throw new RuleEditorException(MessageID.ENTITY_INVALID_FOR_ENTITY_3_NAME_TYPE_PARENT,
    						                      new String[] {retType, "ReturnType ", "Definition"});    			
    			}
    		}	
    	}  else {
    	    isAdded = true;
        }   
    	// The variable is added only after its aliases exist, and only once.
    	if(isAdded && !ruleset.containsVariable(varName) ) 
	        ruleset.addVariable(entry.getVariable());	        	
    	    
	}
    
    /**
     * Examine the objects to know, whether this definition is used in any of the rules.
     * @param  def  DefinitionEntry
     * @return      a string with  the names of the rule that uses this definition
     */
    protected String isDefinitionUsed(DefinitionEntry def) throws RuleEditorException {    
    	SearchDefinitionRAPIRecursiveOPeration op = new SearchDefinitionRAPIRecursiveOPeration(def.getName());
    	operateRecursively(op);
    	// The result holds the names of the rules that use the definition.
    	return op.isDefinitionUsed();
    }    
    
    
    /**
     * This method creates a decision table entry.
     * @param name name of the decisiontable returned is DecisionTableEntry
     * @param hcsAlias Hit Collection Stub Alias for the decision table
     *                 If no HCS is required, hcsAlias will be passed as null
     * @param vcsAliases List of Vertical Condition Stub Aliases for the decision table
     * @param actAliases List of Action Aliases for the decision table
     * @return DecisionTableEntry
     * @throws RuleEditorException
     */
    protected DecisionTableEntry createDecisionTableEntry(String name, BaseAlias hcsAlias, List vcsAliases, List actAliases)
                                   throws RuleEditorException {
    	// Passing null means no action condition stub and no action args stub.
    	return createDecisionTableEntry(name, hcsAlias, null, vcsAliases, actAliases, null);
    }
    
    /**
     * This method creates a decision table entry.
     * @param name name of the decisiontable returned is DecisionTableEntry
     * @param hcsAlias Hit Collection Stub Alias for the decision table
     *                 If no HCS is required, hcsAlias will be passed as null
     * @param acsAlias Action Condition Stub Alias for the decision table
     * @param vcsAliases List of Vertical Condition Stub Aliases for the decision table
     * @param actAliases List of Action Aliases for the decision table
     * @return DecisionTableEntry
     * @throws RuleEditorException
     */
    protected DecisionTableEntry createDecisionTableEntry(String name, BaseAlias hcsAlias, String acsAlias, 
                                      List vcsAliases, List actAliases)
                                   throws RuleEditorException {
    	// Passing null means no action args stub.
    	return createDecisionTableEntry(name, hcsAlias, acsAlias, vcsAliases, actAliases, null);
    }

 /**
    * This method creates a decision table entry.
    * @param name name of the decisiontable returned is DecisionTableEntry
    * @param hcsAlias Hit Collection Stub Alias for the decision table
    *                 If no HCS is required, hcsAlias will be passed as null
    * @param acsAlias Action Condition Stub Alias for the decision table
    * @param vcsAliases List of Vertical Condition Stub Aliases for the decision table
    * @param actAliases List of Action Aliases for the decision table
    * @param aasAlias action args stub alias
    * @return DecisionTableEntry
    * @throws RuleEditorException
    */
    protected DecisionTableEntry createDecisionTableEntry(String name, BaseAlias hcsAlias, String acsAlias, 
                                      List vcsAliases, List actAliases, String aasAlias)
                                   throws RuleEditorException {
    	if(name == null){
	    	throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String [] {"DecisionTable"});    	    
    	}
    	if(name.trim().length() == 0){
	    	throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String [] {"DecisionTable"});    	    
    	}
    	// The trimmed name is used for the conflict check, the name check and the table itself.
    	name = name.trim();
    	try {
		  checkNamingConflictForDecisionTable(name);
    	}
    	catch(RuleEditorException e) {
		  throw new RuleEditorException(e);
    	}
        RuleEditorHelper.checkEntityName(name,false);
    	
    	// vcsAliases and actAliases must not be null. An empty list gives no stubs of that kind.
    	int vcsCount = vcsAliases.size();
    	List vCsList = new ArrayList(vcsCount);
    	ProjectEntryImpl projectEntryImpl = (ProjectEntryImpl)projectEntry;
        
        for(int i = 0; i < vcsCount; i++) {
            BaseAlias alias = (BaseAlias) vcsAliases.get(i);
            ConditionStub cs = DecisionTableOperationsHelper.createConditionStub(getAliasSet(), alias, "");
            String defVal = RuleEditorHelper.getDefaultValueForType(alias, projectEntryImpl, ruleset.getName());
            String type = cs.getType();
            // If the default value text resolves to an alias, the condition value is an expression
            // on that alias. Otherwise the text is parsed as a literal of the stub's type.
            BaseAlias al = RuleEditorHelper.getAlias(projectEntry, this, defVal);
            Expression exp = null;
            if(al != null){
            	// Only an Alias becomes an expression. Any other BaseAlias falls back to the
            	// literal default value.
            	if(al instanceof Alias){
            		exp = RomFactory.createExpression((Alias) al);
            	}
            }
            try{
            	ConditionValue cv = (exp == null)? DecisionTableOperationsHelper.createConditionValue(defVal, type):
                		DecisionTableOperationsHelper.createConditionValue(exp, null);
                cs.addConditionValue(cv);
                vCsList.add(cs);
            }catch(ParseException pe){
            	// A parse failure of the default value aborts the whole table, and only its
            	// message is kept.
            	throw new RuleEditorException(pe.getMessage());
	    	}
        }
        
        // The action condition stub comes after all vertical stubs. It holds one condition value
        // whose fact has an empty comparator.
        if(acsAlias != null) {
        	ConditionStub cs = new ConditionStub();
        	// generate a guid for the new condition stub
        	String cs_guid_identifier = "CS";
        	String cs_guid = GUIDGenerator.generateGUID(cs_guid_identifier);
        	cs.setId(cs_guid);
        	cs.setName(acsAlias);
        	cs.setStubType("default");
        	SimpleFact sFact = new SimpleFact();
        	sFact.setComparator("");
        	ConditionValue cv = DecisionTableOperationsHelper.createConditionValue(sFact);
        	cs.addConditionValue(cv);
        	vCsList.add(cs);
        }

    	// A hit collection stub exists only when hcsAlias is non-null. It gets a default value in
    	// the same way as the vertical stubs.
    	ConditionStub hcs = (hcsAlias != null) ? DecisionTableOperationsHelper.createConditionStub(getAliasSet(), hcsAlias, "") : null;
        if(hcs != null){
        	String defVal =  RuleEditorHelper.getDefaultValueForType(hcsAlias, projectEntryImpl, ruleset.getName());
        	BaseAlias al = RuleEditorHelper.getAlias(projectEntry, this, defVal);
        	Expression exp = al != null ? RomFactory.createExpression((Alias) al) : null;
        	String htype = hcs.getType();
        	try{
        		ConditionValue cv = (exp == null) ? DecisionTableOperationsHelper.createConditionValue(defVal, htype):
        		    DecisionTableOperationsHelper.createConditionValue(exp, null);
            	hcs.addConditionValue(cv);
        	}catch(ParseException pe){
        		throw new RuleEditorException(pe.getMessage());
        	}
        }
        int asCount = actAliases.size();
        List asList = new ArrayList(asCount);
        for(int i = 0; i < asCount; i ++){
        	Alias asAlias = (Alias) actAliases.get(i);
        	ActionStub as = DecisionTableOperationsHelper.createEmptyActionStub(getAliasSet(), asAlias);
        	asList.add(as);
        }
        
        // Create an empty action stub for the action args stub alias
        if(aasAlias != null) {
        	ActionStub as = new ActionStub();
        	// generate a guid for the new action stub
        	String as_guid_identifier = "AS";
        	String as_guid = GUIDGenerator.generateGUID(as_guid_identifier);
        	as.setId(as_guid);
        	as.setName(aasAlias);
        	as.setStubType("default");
        	asList.add(as);
        }

        DecisionTable dt = DecisionTableOperationsHelper.createDecisionTable(name, hcs, vCsList, asList);
    	// The entry is marked as newly added, but this method does not register it in
    	// newlyAddedResources.
    	DecisionTableEntry dtEntry = new DecisionTableEntryImpl(this, dt, true, apiContext);
    	return dtEntry;
    }

}
