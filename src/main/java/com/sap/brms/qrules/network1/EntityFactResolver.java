/*
 * Keeps the working memory of facts for one ruleset and resolves facts and variables for rule
 * evaluation. The constructor walks the ruleset with a preprocessing operation to get every kind
 * name and its id. It builds one Java working memory per kind name without a colon and one XML
 * working memory per schema prefix, the part before the colon, and registers each ruleset variable
 * in a variable store. assertFactObject sends XML objects to the memory of their schema and wraps
 * other objects in a RuleDataFact that is offered to every Java memory; resolveFact, resolveDO and
 * getFacts read them back. reset empties the facts and memories but keeps the kind index and
 * variable store built at construction.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.commons.logging.InternalLogger;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.AnyObject;
import com.sap.brms.qrules.network.ClearCachedMembersOperation;
import com.sap.brms.qrules.network.IFactResolver;
import com.sap.brms.qrules.network.RuleDataFact;
import com.sap.brms.qrules.network.RuleToken;
import com.sap.brms.qrules.network.SDOXMLHelper;
import com.sap.brms.qrules.rom.QRNameSpaceMapping;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.util.RulesXMLDataObject;
import com.sap.brms.qrules.util.Types;
import com.sap.brms.qrules.util.Value;
import com.sap.brms.qrules.xml.XMLObject;
import com.sap.brms.xml.XMLUtil;

import commonj.sdo.helper.HelperContext;
import commonj.sdo.helper.XMLDocument;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;

public class EntityFactResolver implements IFactResolver {


	    /**
	     * Walked by the preprocessing operation at construction and by the clear-cached-members
	     * operation on reset.
	     */
	    private Ruleset     ruleset;
	    
	    /**
	     * Loader of this class, the first of the three loaders getClassGivenClassName tries.
	     */
	    private ClassLoader defaultClassLoader;
	    
	    /*
	     * Data Members
	     */
	    
	    /*
	     * A HashMap of namespace and namespaceMapping
	     * which aids Element resolution in Ruleset
	     */
	    private Map schemaNameVsNameSpaceMapping = null;
	    
	    /*
	     * Facts that have been asserted
	     */
	    private List assertedFacts;
	    
	    /*
	     * Map of facts arranged by their types
	     * Mapping: TypeName -> Type Memory
	     */
	    private Map javaWorkingMemoryByKindName;
	    /**
	     * Keyed by schema prefix; entries are created at construction and also on assert for
	     * schemas the ruleset never named.
	     */
	    private Map xmlWorkingMemoryBySchemaName;


	    /*
	     * ClassLoader used to load the fact classes
	     */
	    private ClassLoader factClassLoader;


	    /**
	     * Shared by asserted facts and dummy tokens, so ids of asserted facts can have gaps;
	     * restarts at 0 on reset.
	     */
	    private int nextFactId = 0;
	    /**
	     * Filled once at construction and not touched by reset, so variable values outlive a
	     * reset.
	     */
	    private BvVariableStore variableStore;
	    
	    /**
	     * Only read back through getSystemDate; reset sets it to null.
	     */
	    private java.util.Calendar systemDate = null;
	    
	    /**
	     * Starts at 1 and is not restarted by reset, so ids keep rising across sessions.
	     */
	    private int actionEventId = 1;
	    
	    /**
	     * Comes from the preprocessing pass; getKindId reads it and returns -1 for names it lacks.
	     */
	    private Map kindNameVsKindId;
	    
	    /**
	     * Inverse of kindNameVsKindId; the array is sized by the map's size and indexed by id, so
	     * the ids must run from 0 to size-1 with no gaps or initContext fails with an index error.
	     */
	    private String[] kindNameIndexedByKindId;
	    
	    /**
		 * @return the calendar
		 */
		public Calendar getCalendar() {
			// Created lazily, so after reset sets it to null the next call returns a fresh
			// calendar for the current time.
			if(calendar == null){
				calendar = Calendar.getInstance();
			}
			return calendar;
		}
	
	    /**
		 * @param calendar the calendar to set
		 */
		public void setCalendar(Calendar calendar) {
			// A null argument is replaced by a current-time calendar, so getCalendar never hands
			// out null.
			if(calendar == null){
				this.calendar = Calendar.getInstance();
			}else{
				this.calendar = calendar;
			}
		}
	
	    private Calendar calendar;

	    /**
	     * All working memories and the variable store are ready once this returns, so facts can be
	     * asserted straight away.
	     */
	    public EntityFactResolver(Ruleset ruleset) throws RuleException{
	            this.ruleset = ruleset;
	            initContext();

	    }
	    
	    /**
	     * The steps run in order: the kind index and the memories depend on the map the
	     * preprocessing pass produces, and types are fixed only after the variables are
	     * registered.
	     */
	    private void initContext() throws RuleException{
	    	nextFactId=0;
	        sdoHelper = new SDOXMLHelper();
	        assertedFacts = new ArrayList();


	    	// Used as a fallback loader later; the fact class loader stays null until the first
	    	// non-java fact is asserted.
	    	defaultClassLoader = this.getClass().getClassLoader() ;
	    	
	        //Preprocessing should set all type names in the callbacks
	        BvPreprocessRulesetOperation preprocessOperation = new BvPreprocessRulesetOperation();
	        ruleset.doRecursive(preprocessOperation);
	        
	        this.kindNameVsKindId = preprocessOperation.getKindNameVsKindIdMap();
	        // One slot per kind; filled in the loop below by each entry's id.
	        this.kindNameIndexedByKindId = new String[kindNameVsKindId.size()];

	        /*
	         * Creating an index of facts by type
	         */
	        javaWorkingMemoryByKindName = new HashMap();
	        xmlWorkingMemoryBySchemaName = new HashMap();
	        
	        /*
	         * Storage for Namespace Mapping of different schemas
	         */
	        schemaNameVsNameSpaceMapping = new HashMap();
	        
	        Iterator it = kindNameVsKindId.entrySet().iterator();
	        while(it.hasNext()) {
	        	Map.Entry entry = (Map.Entry) it.next();
	        	String kindName = (String) entry.getKey();
	        	Integer kindIdObj = (Integer)entry.getValue();
	        	int kindID = kindIdObj.intValue();
	        	this.kindNameIndexedByKindId[kindID] = kindName;
	        	// A plain name such as "Order" gets its own Java memory; a name such as "po:Order"
	        	// only makes sure that the memory for schema "po" exists, so every kind name of
	        	// one schema shares one XML memory.
	        	if(kindName.indexOf(':') == -1){
		        	JavaWorkingMemory workingMemory = new JavaWorkingMemory(kindName);
		        	javaWorkingMemoryByKindName.put(kindName, workingMemory);
	        	}else{
	        		int index = kindName.indexOf(':');
	        		// Interned so the schema key is one shared string instance.
	        		String schemaName = kindName.substring(0, index).intern();
	        		XMLWorkingMemory workingMemory = (XMLWorkingMemory)xmlWorkingMemoryBySchemaName.get(schemaName);
	        		if(workingMemory == null){
		        		workingMemory = new XMLWorkingMemory(schemaName);
		        		xmlWorkingMemoryBySchemaName.put(schemaName, workingMemory);	        			
	        		}
	        	}
	        }
		    // Each variable is registered with a null value.
		    variableStore = new BvVariableStore();
		    Iterator varIterator = ruleset.getVariables();
		    while(varIterator.hasNext()){
		    	Variable var = (Variable)varIterator.next();
		    	variableStore.addVariable(var, null);
		    }
		    
		    /*
			   * Some facts/variables have null type 
		       * add Recursive type resolution hooks to do exact typing
			   */		   
			  Iterator iter = ruleset.getVariables() ;
				  // Replaces each variable's type with the one NetworkUtil derives, which fills in
				  // variables declared without a type.
				  while (iter.hasNext()){
					  Variable variable = (Variable) iter.next();
	 				  variable.setType(NetworkUtil.getTypeOfVariable(variable));		
				  }

	    }
	    

	    /*
	     * Public API
	     */
	        
		public void addToRootAndImmediateScopes(
				RulesXMLDataObject childXMLDataObject) {  // no-op
		}

		/**
		 * A copy, so facts asserted after this call do not appear in the returned vector.
		 */
		public java.util.Vector getAllFactsAvailableInEngine() {
	        return new Vector(assertedFacts);
		}

		/**
		 * Tries the default loader, then the thread's context loader, then the loader taken from
		 * the first asserted non-java fact; each miss is logged at INFO and the method returns
		 * null when no loader finds the class.
		 */
		public Class getClassGivenClassName (String className) throws Exception {
			
			 Class retVal = null;
			 
			 if(this.defaultClassLoader != null){
				try{
					retVal = this.defaultClassLoader.loadClass(className);
				}catch(ClassNotFoundException ex){
					InternalLogger.log(EntityFactResolver.class, ex.getLocalizedMessage(),
				            ex, Level.INFO, new String[] {"getClassGivenClassName", "String", "Class"});				
				}
			 }

			 if(retVal == null){
				 ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
		    	 if(contextLoader != null){
				 	try{
						retVal = contextLoader.loadClass(className);
					}catch(ClassNotFoundException ex){
						InternalLogger.log(EntityFactResolver.class, ex.getLocalizedMessage(),
					            ex, Level.INFO, new String[] {"getClassGivenClassName", "String", "Class"});				
					}
			     }
			 } 
			 
			 if(retVal == null){
				 if(factClassLoader != null){
				 	try{
						retVal = factClassLoader.loadClass(className);
					}catch(ClassNotFoundException ex){
						InternalLogger.log(EntityFactResolver.class, ex.getLocalizedMessage(),
					            ex, Level.INFO, new String[] {"getClassGivenClassName", "String", "Class"});				
					}
			     }
			 } 
		     return retVal;
		}

		public QRNameSpaceMapping getNameSpaceMapping(String schemaName) {
			// A mapping stored under the empty-string key overrides every per-schema entry, so all
			// schemas then get that one mapping.
			if (schemaNameVsNameSpaceMapping.containsKey("")) {
				return (QRNameSpaceMapping) schemaNameVsNameSpaceMapping.get("");
			} else {
				return   (QRNameSpaceMapping) schemaNameVsNameSpaceMapping.get(schemaName);
			}
		}


		/**
		 * Keeps the caller's map itself, not a copy, so reset clears the caller's map too; null
		 * installs an empty map.
		 */
		public void setNameSpaceMappings(Map schemaNameVsNameSpaceMappings) {
			if(schemaNameVsNameSpaceMappings ==null){
				schemaNameVsNameSpaceMapping = new HashMap();		     
			}else{
				schemaNameVsNameSpaceMapping = schemaNameVsNameSpaceMappings;
			}

		}


		/**
		 * Post-increment, so the first call returns 1, the next 2.
		 */
		public int getNextActionEventId() {
			return actionEventId++;
		}


		public Calendar getSystemDate() {
			return systemDate;
		}

		public void setSystemDate(java.util.Calendar date){
			systemDate = date; 
		}
	    public Variable getVariable(String varName){
	    	return variableStore.getVariable(varName);
	    }
	    
	    public SDOXMLHelper getXMLHelper(){
	        return sdoHelper;
	    }

	    public void setHelperContext(HelperContext helperContext){
	        sdoHelper.setHelperContext(helperContext);
	    }

	    /**
	     * Created in initContext and reset, not replaced, by reset.
	     */
	    SDOXMLHelper sdoHelper;
					
		/**
		 * A colon splits the name into schema and path, e.g. "po:Order/Item" gives schema "po" and
		 * path "Order/Item", and the XML lookup's result is returned; other names are looked up
		 * among the Java memories.
		 */
		public Object resolveFact(String kindName, boolean checkAllFacts) {
			int colonIndex = kindName.indexOf(XMLUtil.COLON);
			String schemaName = null;
			String xpath = null;
			if(colonIndex != -1){
				schemaName = kindName.substring(0, colonIndex);
				xpath = kindName.substring(colonIndex +1, kindName.length());
				if(schemaName != null && xpath != null){
					return resolveDO(schemaName, xpath);
				}
			}
		    JavaWorkingMemory workingMemory = (JavaWorkingMemory) javaWorkingMemoryByKindName.get(kindName);
		    if(workingMemory == null){
		    	return null;
		    }
			// Returns only the first fact of the kind, or null when its memory has none.
			List factList = workingMemory.getRuleDataFactList();
			if(factList != null && factList.size()>0){
				return (RuleDataFact) factList.get(0);
			}else{
				return null;
			}
		}
		
		public RulesXMLDataObject resolveDO(String schemaName, String xpath){
			// StringTokenizer drops empty tokens, so "/Order//Item" yields just "Order" and
			// "Item".
			StringTokenizer tokenizer = new StringTokenizer(xpath,"/");
			int count = tokenizer.countTokens();
			String[] xpathTokens = new String[count];
			for(int i=0;i<count;i++){
				xpathTokens[i] = tokenizer.nextToken();
			}
			return this.resolveDO(schemaName, xpathTokens);
		}
		
		/**
		 * Scans the schema's XML objects in assertion order and returns the first root, or element
		 * below a root, that matches the path; null when the schema has no memory or nothing
		 * matches. A namespace mapping must exist for the schema, or under the empty key, because
		 * its prefix is read for every object of that schema.
		 */
		public RulesXMLDataObject resolveDO(String schemaName, String[] xpathTokens){
			QRNameSpaceMapping nameSpaceMapping = this.getNameSpaceMapping(schemaName);
			XMLWorkingMemory workingMemory = (XMLWorkingMemory) xmlWorkingMemoryBySchemaName.get(schemaName);
		    if(workingMemory == null){
		    	return null;
		    }
			List xmlObjectsList = workingMemory.getXMLObjects();
			
			int count = xmlObjectsList.size();
			for(int i=0; i< count; i++){
				XMLObject xmlObject = (XMLObject) xmlObjectsList.get(i);
				XMLDocument document = xmlObject.getSDOXMLDocument();
				String namespace = document.getRootElementURI();
				if(NetworkUtil.getSchemaName(xmlObject).equals(schemaName)){
					// The prefix comes from the document's root namespace URI and is passed into
					// the wrapper that the path matching reads.
					String prefix = nameSpaceMapping.getPrefix(document.getRootElementURI());
					RulesXMLDataObject rootWrapper = new RulesXMLDataObject( schemaName, 
							namespace, 
							document.getRootElementName(), 
							prefix, 
							null, 
							document.getRootObject());
					rootWrapper.setXmlDoc(document);

					if(NetworkUtil.doesElementMatchXpath(rootWrapper, xpathTokens, nameSpaceMapping)){
						return rootWrapper;
					}else{
						// Falls back to searching below the root; a null result moves on to the
						// next XML object.
						RulesXMLDataObject retVal = NetworkUtil.resolveElementFromChildren(rootWrapper, xpathTokens, nameSpaceMapping, sdoHelper);
						if(retVal != null)
							return retVal;
					}
				}
			}
			return null;
		}
		
		/**
		 * The live list, unlike getAllFactsAvailableInEngine; reset installs a new list, so a
		 * caller's old reference keeps the old facts.
		 */
		public List getAllFacts() {
			return assertedFacts;
		}

		/**
		 * Only plain Java kinds give facts; a name with a colon or an unknown name yields an empty
		 * list, never null, and the result is a copy.
		 */
		public List getFacts(String kindName) {
			
			if (kindName == null) throw new IllegalArgumentException("kindName must not be null");

			List retList = null;
			
			if (kindName.indexOf(":") == -1){
				         
				JavaWorkingMemory memory = (JavaWorkingMemory)javaWorkingMemoryByKindName.get(kindName);
				if (memory != null) {
					List tokenList = memory.factsList;
					retList = new ArrayList(tokenList);
				}         
			}
			
		
			if (retList == null) {
				retList = new ArrayList();
		    }
			return retList;
		}
		
		public int  assertFactObject(Object factObject) throws RuleException {
			// Every object is recorded here first, including XML objects without a document or
			// root, which reach no working memory.
			assertedFacts.add(factObject);
			int retval = -1;
			// XML facts always return -1 and consume no fact id.
			if(factObject instanceof XMLObject){
				XMLObject xmlObject = (XMLObject) factObject;
				XMLDocument sdodocument = xmlObject.getSDOXMLDocument();
				if(sdodocument != null && sdodocument.getRootObject() != null){
					String schemaName = NetworkUtil.getSchemaName(xmlObject);
					XMLWorkingMemory xmlMemory = (XMLWorkingMemory)xmlWorkingMemoryBySchemaName.get(schemaName);
					if(xmlMemory == null){
						xmlMemory = new XMLWorkingMemory(schemaName);
						xmlWorkingMemoryBySchemaName.put(schemaName, xmlMemory);
					}
					xmlMemory.addXMLObject(xmlObject);

					return retval;
				}else{
					return retval;
				}
			}

			String factType = factObject.getClass().getName().intern();
			
			// The loader of the first asserted fact whose class name does not start with "java" is
			// kept as the last fallback for class lookup until reset.
			if(factClassLoader == null 
					&& ! factType.startsWith("java") ){
				factClassLoader = factObject.getClass().getClassLoader();
			}
			// The type is the runtime class name, and the id is consumed here even if no memory
			// keeps the fact.
			RuleDataFact ruleDataFact = new RuleDataFact(factObject, factType,  getNextFactId());
			
			Iterator it = javaWorkingMemoryByKindName.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry entry = (Map.Entry)it.next();
				JavaWorkingMemory memory = (JavaWorkingMemory) entry.getValue();
				// Each Java memory receives the fact and is itself left to decide whether to hold
				// it.
				memory.acceptFact(ruleDataFact); 
			}
			return ruleDataFact.getId();

		}

		public int getNextFactId() {
			return nextFactId++;
		}

		/**
		 * Memories are cleared, not rebuilt, so kind ids and names stay valid; the action event
		 * id, variables, invocation date and event-details flag are left as they are.
		 */
		public void reset() throws RuleException {
			assertedFacts = new ArrayList();
			nextFactId=0;
			factClassLoader = null;
			calendar = null;
			systemDate = null;
	    	
			Iterator it = this.javaWorkingMemoryByKindName.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry entry = (Map.Entry)it.next();
				JavaWorkingMemory workingMemory = (JavaWorkingMemory)entry.getValue();
				workingMemory.clear();
			}
			
			it = xmlWorkingMemoryBySchemaName.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry entry = (Map.Entry)it.next();
				XMLWorkingMemory workingMemory = (XMLWorkingMemory) entry.getValue();
				workingMemory.clear();
			}
			
			// Clears whichever map setNameSpaceMappings installed, including one owned by the
			// caller.
			this.schemaNameVsNameSpaceMapping.clear();
			sdoHelper.reset();

			ClearCachedMembersOperation op = new ClearCachedMembersOperation();
			// Walks the ruleset so that members cached during the previous session are dropped.
			ruleset.doRecursive(op);
		}
		
		/**
		 * Builds a token around a placeholder object for evaluating expressions that are not bound
		 * to an asserted fact; each call consumes one fact id.
		 */
		public RuleToken getDummyRuleToken() {
			RuleDataFact factData = new RuleDataFact(new AnyObject(), this.getNextFactId());
			RuleToken token = new RuleToken(factData,"Dummy");
			token.setFactResolver(this);
			return token;
		}
		/**
		 * Whether the facts have event details.
		 */
		private boolean hasEventDetails = false;
		
		public boolean hasEventDetails() {			
			return hasEventDetails;
		}

		public void setHasEventDetails(boolean value) {			
			hasEventDetails = value;
		}
		
		/**
		 * Only stored and read back; reset does not touch it.
		 */
		private Calendar invocationDate;

		public String[] getVariableNames(){
			return variableStore.getVariableNames().toArray(new String[0]);
		}

		public Value getVariableValue(String variableName){
			return variableStore.getVariableValue(variableName);
		}
		
		public boolean isVariableInitialized(String variableName)	{
			return (variableStore.isVariableInitialized(variableName));
		}
 
	    public void setInvocationDate(Calendar invocationDate){
	    	this.invocationDate = invocationDate;
	    }

	    public Calendar getInvocationDate(){
	    	return invocationDate;
	    }

		/**
		 * The value is typed by the variable's declared type name; an unknown name throws
		 * IllegalArgumentException and any failure while setting becomes a RuleException.
		 */
		public void setVariableValue(String variableName, Object newValue) throws RuleException{
			Variable  variable = getVariable(variableName);
			if (variable==null){
				throw new IllegalArgumentException("No variable found with name: "+variableName);
			}
			int type = Types.getTypeByName(variable.getType());
			Value value = new Value(newValue,type);
			try{
			    variable.setActualValue(value);
			}catch(Exception e){
				throw new RuleException(e);
			}
		}

		public int getKindId(String kindName) {
			int retVal = -1;
			Integer intObj = (Integer)kindNameVsKindId.get(kindName);
			if (intObj != null) {
				retVal = intObj.intValue();
			}
			return retVal;
		}


		/**
		 * Returns null for ids outside the array, including -1 from getKindId.
		 */
		public String getKindNameById(int kindId) {
			if(kindId >= 0 && kindId < this.kindNameIndexedByKindId.length){
				return this.kindNameIndexedByKindId[kindId];
			}else{
				return null;
			}
		}		
		
}
