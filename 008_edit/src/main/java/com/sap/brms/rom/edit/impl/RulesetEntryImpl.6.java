package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.qrules.aliases.Clazz;
import com.sap.brms.qrules.engine.DuplicateEntityException;
import com.sap.brms.qrules.rom.Rule;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.util.PrimitiveUtil;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ArgumentEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.MutexEntry;
import com.sap.brms.rom.edit.RuleEditorAPIBaseInterface;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.RulesetFunctionSignatureEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.internal.BaseRuleEditorAPIContext;
import com.sap.brms.rom.edit.internal.RuleEditorFactory;
import com.sap.brms.util.uid.GUIDGenerator;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RulesetEntryImpl implements RulesetEntry,Cloneable,AbstractRuleEditorOperations,Serializable
{

	protected RuleEditorAPIContext apiContext; //for every object hierarchy, every object should hold a reference to the rule editor context.
	protected OrderedResourceManager resources;
	protected OrderedResourceManager newlyAddedResources;
	protected Ruleset ruleset;
	protected AliasSet aSet;
	protected AliasSet varASet;
	protected AliasSet commonVarASet;
	protected List deletedDefinitions = new ArrayList();
	protected ProjectEntryImpl projectEntry;
	
	private static transient Logger logger = LogManager
	.getLogger(RulesetEntryImpl.class);
	
	protected List deletedRuleNames=new ArrayList(); //names of deleted rules
	protected List deletedDtNames=new ArrayList(); //names of deleted decision tables

	/**
	 * Checks if the action is valid: only Execute and Assign actions with a
	 * single primitive argument or primitive target variable are accepted.
	 */
	protected void validateActionEntry(ActionEntry actionEntry) throws RuleEditorException {
		// Only "Execute" with exactly one argument, or "Assign" into a variable, is accepted; the
		// type names are compared case-sensitively. Strings count as primitive here.
		if (actionEntry == null) {
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"Action"});
		}
		String actionType = actionEntry.getType();
		//First check if the type is execute or assign
		if(!(actionType.equals("Execute")||actionType.equals("Assign"))) {
			String excpMessage = "Action stub support only Execute and Assign type of action.";
			throw new RuleEditorException(excpMessage);
		}
		boolean isPrimitive = false;
		//If the action is execute, we just check if the only argument is a primitive or String
		if(actionType.equals("Execute")) {
			ArgumentEntry[] args = actionEntry.getArguments();
			if(args.length != 1) {
				throw new RuleEditorException(MessageID.INDEX_OUTOF_RANGE_2_IDX_SIZE,new String[]{"1",String.valueOf(args.length)});
			}
			String type = args[0].getType();
			isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(type);
		} else {
			//Else we only need to check if the variable that gets the return value is a primitive one (int long float etc or String)
			String varName = actionEntry.getAssignmentVarName();
			// The target variable is looked up in this ruleset first, then in the project's shared
			// resources.
			DefinitionEntry defEntry = getDefinition(varName);
			if(defEntry == null) {
				//fall back to the shared resources of the project
				defEntry = projectEntry.getSharedResourceEntry().getDefinition(varName);
				if(defEntry == null) {
					throw new RuleEditorException("Definition cannot be null");
				}
			}
			String defType = defEntry.getReturnType();
			isPrimitive = PrimitiveUtil.canBeTreatedAsPrimitive(defType);
		}
		//If the argument or return type is not primitive, throw an exception
		if(!isPrimitive) {
			String excpMessage = "Action must have one and only one argument of primitive type";
			throw new RuleEditorException(excpMessage);
		}
	}
	
	/**
	 * Linear scan over all tables; guid must not be null when any table exists. Returns null when
	 * nothing matches.
	 */
	public DecisionTableEntry getDecisionTableByGuid(String guid) throws RuleEditorException
	{
		String []dtNames = getDecisionTableNames();
		DecisionTableEntry dtEntry=null;
		for (int i=0;i<dtNames.length;i++)
		{
			/*
			 * the lookup skips the permission check, so that a table the user
			 * may not access does not abort the search
			 */
			dtEntry = getDecisionTableWithoutPermissionCheck(dtNames[i]);
			
			// Each entry is cast to DecisionTableEntryImpl, so every table here has to be of that
			// type.
			if (guid.equals(((DecisionTableEntryImpl)dtEntry).getGuid()))
				return dtEntry;
		}
		return null;
		
	}
	
	public RuleEntry getRuleByGuid(String guid) throws RuleEditorException
	{
		String []ruleNames = getRuleNames();
		RuleEntry ruleEntry=null;
		for (int i=0;i<ruleNames.length;i++)
		{
			ruleEntry = getRuleWithoutPermissionCheck(ruleNames[i]);
			if (guid.equals(((RuleEntryImpl)ruleEntry).getRuleGuid()))
				return ruleEntry;
		}
		return null;
		
	}
	
	/**
	 * Method to get the Viewing Locale from parent Project Entry
	 */
	protected String getViewingLocale() {
		return projectEntry.getViewingLocale();
	}
	
	/**
	 * Helper method to check for a rule name conflict in the current ruleset
	 */
	public void checkNamingConflictForRule(String name) throws RuleEditorException{
	   // Exact, case-sensitive match without trimming, unlike the decision table check.
	   String  rNames[]=this.getRuleNames();
	   for(String rName : rNames){
		   if(rName.equals(name))
			   throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME,new String[]{name});
	   }
	   	
	}
	
	/**
	 * Helper method to check for duplicate name for a normal definition
	 */
	public void checkNamingConflictForNormalDef(String name) throws RuleEditorException{
		DefinitionEntry defArray[] = getDefinitions();
		for(int i=0;i<defArray.length;i++)
			if(!defArray[i].equals(this))
				if(defArray[i].getName().equals(name))
					throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME,new String[]{name});
		// A definition may also not take the name of a ruleset function parameter.
		RulesetFunctionSignatureEntry signature = getRulesetFunctionSignatureEntry();
		if (signature != null) {
			List<String> parameterNames = signature.getRulesetFunctionParameterNames();
			if (parameterNames.contains(name)) {
				throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME, new String[] {name });
			}
		}
		
	}
	
	/**
	 * Helper method to check for a decision table name conflict
	 */
	public void checkNamingConflictForDecisionTable(String dtName)throws RuleEditorException{
		if(dtName == null)
			throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,new String[]{"Decision table name"});
		//remove leading and trailing white spaces
		dtName = dtName.trim();
		String allDTNames[] = getAllDtNames();
		for(int i=0;i<allDTNames.length;i++){
			if(allDTNames[i].equals(dtName))
				throw new RuleEditorException(MessageID.ENTITY_ALREADY_EXISTS_1_NAME,new String[]{dtName});
		}
	}
	
	
	/**
	 * Adds the alias for the variable to the given alias set.
	 * @return true if the alias was added, false if the alias set or alias is null
	 */
	protected boolean addAliasToVarAliasSet(AliasSet aliasSet,Alias al,String varName){
		// Changes the passed alias in place: its alias names are cleared, its default name becomes
		// the name for the viewing locale, and it gets a new GUID on every call. Callers that must
		// keep the source alias pass a clone.
		if(aliasSet != null && al != null){
			//apply locale then..
			String locale = projectEntry.getViewingLocale();
			al.clearAliasNames();
			al.setVarName(varName);
			al.setAliasName(al.getDefaultName(),locale);
			String guid = GUIDGenerator.generateGUID("VARAL");
			al.setGuid(guid);
			String className = al.getClassName();
			boolean primitiveType = PrimitiveUtil.canBeTreatedAsPrimitive(className,true);
			if (primitiveType) {//then clone clazz for that primitive classname
				try {
					Class classObj = RuleEditorHelper.getClassObjectForPrimitive(className);//this returns wrapper class for primitive one.
					aliasSet.addClass(new Clazz(classObj));
				} catch (ClassNotFoundException cnfe) {
					// A missing wrapper class is only logged; the alias is still added without its
					// class.
					logger.warn(cnfe.getLocalizedMessage(),cnfe);
				}
			} else {
				// The class is copied from aSet first, then from commonVarASet, and only if the
				// target set lacks it; if neither set has it, the alias is added without a class.
				if(!aliasSet.containsClass(al.getClassName())){
					if(aSet.containsClass(al.getClassName()))
						aliasSet.addClass(aSet.getClazz(al.getClassName()));
					else if(commonVarASet.containsClass(al.getClassName()))
						aliasSet.addClass(commonVarASet.getClazz(al.getClassName()));
				}
			}
			aliasSet.addAlias(al);
			return true;
		}
		return false;
	}
	 
	 /**
	  * Builds aliases for the definition itself and for every public non-static method and field
	  * of the return type, then adds the class. Returns false only when varAliasSet is null, which
	  * the first call already detects, so nothing is added in that case.
	  */
	 protected boolean addNonPrimitiveDefinitionToRulesetByLookUp(AliasSet varAliasSet,String varName,String retType) throws RuleEditorException{
	   	   try{
		   	   	Class clazz = RuleEditorHelper.getClassForNonPrimitive(retType);
		   	    Alias al = new Alias(clazz, varName);
		   	    //add it now
				boolean isAdded = false;
				isAdded = addAliasToVarAliasSet(varAliasSet,al,varName);
				if(!isAdded){
					return false; //cannot proceed
				}
			   	    //this is nonprimitive one
			   	    if (clazz != null) {	    
			   	    	Method[] meths = clazz.getMethods();
		               	for (int i = 0; i < meths.length; i++) {
		           			isAdded = false;
		           			// Static members are skipped, as are methods declared by Object such
		           			// as getClass or hashCode, so only instance members of the type get
		           			// aliases.
		           			boolean shouldContinue = Modifier.isStatic(meths[i].getModifiers());
		           			if (shouldContinue){
		           				continue;
		           			}
		                   	String clasName = meths[i].getDeclaringClass().getName();
		                   	if (clasName.equals("java.lang.Object")) {  
		                        continue;
		                   	}
		                   	al = new Alias(clazz,meths[i],varName);
		                   	isAdded = addAliasToVarAliasSet(varAliasSet,al,varName);
		                   	if(!isAdded){
		                   		return false;
		                   	}
		               	}
		               	Field []fs = clazz.getFields();
		               	for (int i = 0; i < fs.length; i++) {
		           			
		           			isAdded = false;
		           			if (!Modifier.isStatic(fs[i].getModifiers())){
		           				al = new Alias(clazz,fs[i],varName);
		           				isAdded = addAliasToVarAliasSet(varAliasSet,al,varName);
		           				if(!isAdded){
		                       		return false;
		                       	}
		               		}           
		               }
		           }
		           //ADD this one class now
		           varAliasSet.addClass(new Clazz(clazz));
		           return true;
		   	    }catch(SecurityException se){
		           logger.warn(se.getLocalizedMessage(),se);
		           String excepMessage = "Unable to access the field(s) or method(s)"+" :" +se.getMessage();
		           throw new RuleEditorException(se, excepMessage);
	       }catch(ClassNotFoundException cnfe){
	       			logger.warn(cnfe.getLocalizedMessage(),cnfe);
	           		throw new RuleEditorException(cnfe,"Could not load class"+" :" +cnfe.getMessage());
	       }catch(Exception e){
	    	   		logger.warn(e.getLocalizedMessage(),e);
	    	   		throw new RuleEditorException(e,"Could not add definition "+varName+" due to "+e.getMessage());
	       }
	}
	 
	 /**
	  * Constructors are skipped. Each project alias is cloned before the call that rewrites it, so
	  * the project's alias set is not changed. On a false result, aliases added earlier in the
	  * loop stay in varAliasSet.
	  */
	 protected boolean addNonPrimitiveDefinitionToRuleset(AliasSet varAliasSet,String varName,List aliasList) throws RuleEditorException{
	  		
	   for(int i=0;i<aliasList.size();i++){
		    boolean isAdded = false;
			Alias aliasFromProject = (Alias)aliasList.get(i);
			boolean isConstructor = aliasFromProject.isConstructor();
			if(!isConstructor){
				try{
					//clone it in order to use it.
					Alias clonedAlias = null;
					if(aliasFromProject != null){
						clonedAlias = (Alias)aliasFromProject.clone();
					}
					 isAdded = addAliasToVarAliasSet(varAliasSet,clonedAlias,varName);
				}catch(CloneNotSupportedException cnse){
					logger.warn(cnse.getLocalizedMessage(),cnse);
					throw new RuleEditorException(cnse,cnse.getMessage());
				}	
				if(!isAdded){
					return false;
				}
			}
		   
	   }
	   return true;
	}
	 
	
	/**
	 * clones a ruleset
	 * @return the cloned ruleset, or null if cloning fails
	 */
	protected Ruleset getRulesetAfterCloning(){
	  	// Every failure, including an unsupported clone, is swallowed and reported as null.
	  	try{
	  		Ruleset clonedRuleset = (Ruleset)ruleset.clone();
	  		return clonedRuleset;
	  	}catch(Exception ex){
	  		return null;
	  	}
	  	
	  }
	  
	/**
	 * Copies a definition of this ruleset under a new name for the target ruleset.
	 * @param newDefinitionName 
	 * @param definitionNameToBeCopied 
	 * @param targetRulesetName 
	 */
		public DefinitionEntry copyDefinition(String newDefinitionName, String definitionNameToBeCopied, String targetRulesetName) throws RuleEditorException{
		if(targetRulesetName == null){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"Target Ruleset Name"});
			}
		
		if(targetRulesetName.trim().length() == 0){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"Target Ruleset Name"});
			}
		if(newDefinitionName == null){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"definition name"});	
		}
		if(newDefinitionName.trim().length() == 0){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"definition name"});	
		}
		if(definitionNameToBeCopied == null){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"definition name to be copied"});	
		}
		if(definitionNameToBeCopied.trim().length() == 0){
			throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"definition name to be copied"});	
		}
		
		RulesetEntryImpl targetRuleset = (RulesetEntryImpl)projectEntry.getRuleset(targetRulesetName);
		DefinitionEntry def = getDefinition(definitionNameToBeCopied);
		try{
			Variable definitionVariable = ((DefinitionEntryImpl)def).getCurrentVariable();
			// The variable is cloned so the copy and the source definition do not share one
			// Variable.
			Variable newVariable = (Variable)definitionVariable.clone();
			RuleEditorFactory factory = ((BaseRuleEditorAPIContext)apiContext).getReFactory();
			DefinitionEntryImpl currEntry = null;
			if(targetRuleset != null){
				currEntry = (DefinitionEntryImpl)factory.
				createDefinitionEntry(apiContext, projectEntry, targetRuleset, aSet, varASet, commonVarASet, newVariable,false,true);
			}
			currEntry.setName(newDefinitionName);
			// The new name has to be unique in the whole project, not only in the target ruleset.
			currEntry.setCheckForUniquenessOfNameInEntireProject(true);
			newlyAddedResources.putResource("DefinitionEntry", currEntry, currEntry);
			return currEntry;
		}catch(CloneNotSupportedException cnse){
			logger.warn(cnse.getLocalizedMessage(),cnse);
			throw new RuleEditorException(cnse);
		}catch(Exception e){
			logger.warn(e.getLocalizedMessage(),e);
			String message = "Exception has occured while copying the "+def.getName()+"to ruleset: "+getRulesetName(); 
			throw new RuleEditorException(e,message);
		}	
	}
		public RuleEditorAPIContext getApiContext() {
			return apiContext;
		}
		public void clear() {
		
			clearAllResources();
		}
		/**
		 * Commits an entry staged by the editor: it is moved from newlyAddedResources to resources
		 * only if it is still staged, otherwise the call does nothing. Rules and decision tables
		 * are keyed by name, definitions and mutexes by the entry object itself.
		 */
		public void addChildToParent(RuleEditorAPIBaseInterface i) throws RuleEditorException {
			if(i instanceof RuleEntry){
				RuleEntry rEntry = (RuleEntry)i;
				if(newlyAddedResources.getResource("RuleEntry",rEntry.getName()) != null){
					newlyAddedResources.removeResource("RuleEntry",rEntry.getName()); //now remove from newly added ones.
					resources.putResource("RuleEntry",rEntry.getName(),rEntry); //add to permanent resources list.
					deletedRuleNames.remove(rEntry.getName());//it may have been deleted previously and added again; remove it.
					//finally also add it to backend.
					getCurrentRuleset().addRule((Rule)((RuleEntryImpl)rEntry).getRule());
				}	
			}else if(i instanceof DefinitionEntry){
				DefinitionEntry dEntry = (DefinitionEntry)i;
				if(newlyAddedResources.getResource("DefinitionEntry",dEntry) != null){
					newlyAddedResources.removeResource("DefinitionEntry",dEntry); //now remove from newly added ones.
					//a previously deleted definition with the same name is no longer deleted
					DefinitionEntry defEntryToBeDeleted = null;
					// The last deleted definition with the same name wins, and only that one is
					// taken off the deleted list.
					for(Object obj: deletedDefinitions){
						if(obj instanceof DefinitionEntry && dEntry.getName().equals(((DefinitionEntry)obj).getName()))
							defEntryToBeDeleted = (DefinitionEntry)obj;
					}
					if(defEntryToBeDeleted != null){
						deletedDefinitions.remove(defEntryToBeDeleted); //remove it out of deleted list
					}					
					resources.putResource("DefinitionEntry",dEntry,dEntry); //add to permanent resources list.
				}	
			}else if(i instanceof MutexEntry){
				MutexEntry mEntry = (MutexEntry)i;
				if(newlyAddedResources.getResource("MutexEntry",mEntry) != null){
					newlyAddedResources.removeResource("MutexEntry",mEntry); //now remove from newly added ones.
					resources.putResource("MutexEntry",mEntry,mEntry); //add to permanent resources list.
				}	
			}else if(i instanceof DecisionTableEntry){
				DecisionTableEntry dtEntry = (DecisionTableEntry)i;
				if(newlyAddedResources.getResource("DecisionTableEntry",dtEntry.getName()) != null){
					newlyAddedResources.removeResource("DecisionTableEntry",dtEntry.getName()); //now remove from newly added ones.
					resources.putResource("DecisionTableEntry",dtEntry.getName(),dtEntry); //add to permanent resources list.
					deletedDtNames.remove(dtEntry.getName());//it may have been deleted previously; remove it from deleted
					try {
						getCurrentRuleset().addDecisionTable(((DecisionTableEntryImpl)dtEntry).getDecisionTable());
					} catch (DuplicateEntityException e) {
						InternalLogger.log(RulesetEntryImpl.class,e.getLocalizedMessage(),e,Level.INFO,new String[]{"addChildToParent","RuleEditorAPIBaseInterface"});
					}
				}	
			}
			else if (i instanceof RulesetFunctionSignatureEntry) {
				RulesetFunctionSignatureEntry functionSignatureEntry = (RulesetFunctionSignatureEntry) i;
				// The signature uses one fixed key, so a ruleset holds at most one signature and a
				// new one replaces the old.
				if (newlyAddedResources.getResource("RulesetFunctionSignature",
						"RulesetFunctionSignature") != null) {
					newlyAddedResources.removeResource("RulesetFunctionSignature",
							"RulesetFunctionSignature"); // now remove from newly added ones.
					resources.putResource("RulesetFunctionSignature",
							"RulesetFunctionSignature", functionSignatureEntry); // add to permanent 
																		// resources list.
					
				}
			}
			else throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG,new String[]{i.getClass().toString()});
			
			
		}

		/**
		 * Only drops a staged entry; committed resources and the backend ruleset are left alone.
		 * Decision tables and signatures are rejected.
		 */
		public void removeChildFromParent(RuleEditorAPIBaseInterface i) throws RuleEditorException {
			if(i instanceof RuleEntry){
				RuleEntry rEntry = (RuleEntry)i;
				//remove it from the newly added ones
				newlyAddedResources.removeResource("RuleEntry",rEntry.getName());

			}else if(i instanceof DefinitionEntry){
				DefinitionEntry dEntry = (DefinitionEntry)i;
				//remove it from the newly added ones
				newlyAddedResources.removeResource("DefinitionEntry",dEntry);

			}else if(i instanceof MutexEntry){
				MutexEntry mEntry = (MutexEntry)i;
				//remove it from the newly added ones
				newlyAddedResources.removeResource("MutexEntry",mEntry);
				
			}else{
				throw new RuleEditorException(MessageID.UNABLE_TO_PROCESS_ENTITY_BEFORE_SAVE_2_ENTITY_OPTYPE,new String[]{"Children","delete operation"});
			}
			
		}
		/**
		 * Not supported for a normal ruleset.
		 */
		public String[] getDecisionNames() throws RuleEditorException{
			
			// Always throws; the checked RuleEditorException is never raised.
			throw new UnsupportedOperationException("The operation getDecisionNames() :: String[] is currently not supported for a normal ruleset.");

			
		}
		
		
		/**
		 * MetaData information for  Ruleset
		 *	
		 */

		protected class RulesetMetaData implements IMetaData,Serializable{
			
			protected String name;
			protected String comments;
			protected boolean reEvaluate;
			public String getComments() {
				return comments;
			}
			public void setComments(String comments) {
				this.comments = comments;
			}
			public String getName() {
				return name;
			}
			public void setName(String name) {
				this.name = name;
			}
			public boolean isReEvaluate() {
				return reEvaluate;
			}
			public void setReEvaluate(boolean reEvaluate) {
				this.reEvaluate = reEvaluate;
			}
			/**
			 * Name is required; comments may be null.
			 */
			public RulesetMetaData(String name,String comments,boolean reEvaluate) throws RuleEditorException{
				this.name = name;
				if(name == null)
					throw new RuleEditorException(MessageID.ARG_NULL_1_ARG,new String[]{"Name"});
				this.comments = comments;
				this.reEvaluate= reEvaluate;
			}
             
			@Override
			public boolean equals(Object obj){
				if(!(obj instanceof RulesetMetaData))
					return false;
				RulesetMetaData mData = (RulesetMetaData)obj;
				// Metadata with a null name or null comments on either side is never equal, even
				// to itself.
				if(checkForNull(mData))
					return false;
				if((!mData.name.equals(name)) ||
						(!mData.comments.equals(comments)) ||
						(reEvaluate != mData.reEvaluate)){
					return false;
				}
				return true;
					
			}
			
			public boolean checkForNull(RulesetMetaData mData){
				if(mData == null)
					return true;
				if((mData.name == null) || (mData.comments == null))
					return true;
				if((name == null) || (comments == null))
					return true;
				return false;
				
			}
			
			@Override
			public Object clone(){
				String ccomment = new String(this.comments);
				String cname = new String(this.name);
				try {
					return new RulesetMetaData(cname, ccomment, this.reEvaluate);
				} catch (RuleEditorException e) {
					logger.warn(e.getLocalizedMessage(),e);
					return null;
				}
			}
			
		}
		/**
		 * Rule entries are cleared first, last to first, because resources.clearAllResources below
		 * drops the list they are read from.
		 */
		void clearAllResources()
		{
			List rEntry = resources.getAllObject("RuleEntry");
			int size = rEntry.size();
			RuleEntryImpl entry = null;
			for(int i=size-1;i>=0;i--)
			{
				entry = ((RuleEntryImpl)rEntry.get(i));//iterate in reverse order
				entry.clearAllResources();
			}
			
			resources.clearAllResources();
			newlyAddedResources.clearAllResources();
			deletedDefinitions.clear();
			deletedDtNames.clear();
			deletedRuleNames.clear();
			
		}

}
