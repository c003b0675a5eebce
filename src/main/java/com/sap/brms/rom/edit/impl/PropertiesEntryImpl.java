/*
 * Keeps an editable copy of the string properties of one rule-model entity and writes it back on
 * request. Each public constructor sets exactly one owner: a project, ruleset, rule, decision
 * table, definition, data type, function signature, task, decision, flow, node, UI data or flow
 * layout. initialize copies the owner's non-null properties into props and empties the removed-key
 * list. getProperty, setProperty and removeProperty then work only on that copy. save replays the
 * removed keys and then writes every current value to the owner, while abandonChanges throws the
 * copy away and reloads it; both pick the owner the same way, project first on its own, then one
 * fixed else-if chain.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.aliases.DataType;
import com.sap.brms.qrules.engine.AbstractDefinition;
import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.Decision;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.FlowLayout;
import com.sap.brms.qrules.rom.Node;
import com.sap.brms.qrules.rom.Project;
import com.sap.brms.qrules.rom.RuleFlow;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.RulesetFunctionSignature;
import com.sap.brms.qrules.rom.Task;
import com.sap.brms.qrules.rom.UIData;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.rom.edit.DataTypeEntry;
import com.sap.brms.rom.edit.DecisionEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.DefinitionEntry;
import com.sap.brms.rom.edit.FlowEntry;
import com.sap.brms.rom.edit.FlowLayoutEntry;
import com.sap.brms.rom.edit.NodeEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.PropertiesEntry;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetFunctionSignatureEntry;
import com.sap.brms.rom.edit.TaskEntry;
import com.sap.brms.rom.edit.UIDataEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * This implementation keeps a working copy of the properties of one edited entity
 * (project, ruleset, rule, decision table, definition, data type, flow, node, etc.)
 * in a java.util.Properties object. Changes are copied back to the entity on save.
 * 
 */

public class PropertiesEntryImpl implements PropertiesEntry,Serializable {
	
	// knowing the owning entry allows us to implement save (copy back to the entity)
	private RulesetEntryImpl rsEntry;
	/**
	 * Only one of these owner references is non-null for an instance built through a public
	 * constructor; initialize and save both branch on which one it is, and the others stay unused.
	 */
	private RuleEntry rEntry;
	private DecisionTableEntry dtEntry;
	private DefinitionEntry defnEntry;
	private DataTypeEntry dataTypeEntry;
	/**
	 * Working copy created without defaults, so the default passed to getProperty applies exactly
	 * to keys missing from this object.
	 */
	private Properties props;
	private ProjectEntry prjEntry;
	private TaskEntry tEntry;
	private DecisionEntry dEntry;
	private FlowEntry flowEntry;
	private FlowLayoutEntry flowLayoutEntry;
	private NodeEntry nodeEntry;
	private UIDataEntry uiDataEntry; 
	private RulesetFunctionSignatureEntry functionSignatureEntry;
	/**
	 * Keys passed to removeProperty since the last initialize, in call order and possibly
	 * repeated; save replays them as removals on the owner, and save itself does not empty the
	 * list.
	 */
	private List removedKeyList;
	/**
	 * Static, so it is not part of the serialized state of an instance.
	 */
	private static transient Logger logger = LogManager.getLogger(PropertiesEntryImpl.class);
	
	
	public PropertiesEntryImpl(RulesetEntryImpl rsEntry) {
		this(rsEntry,null,null,null,null,null,null,null,null,null,null,null,null);
				
	}
	
	public PropertiesEntryImpl(RuleEntry rEntry) {
		this(null,rEntry,null,null,null,null,null, null,null,null,null,null,null);		
	}

	public PropertiesEntryImpl(DecisionTableEntry decisionTableEntry) {
		this(null,null,decisionTableEntry,null,null,null,null,null,null,null,null,null,null);
	}
	
	public PropertiesEntryImpl(DefinitionEntry definitionEntry) {
		this(null,null,null,definitionEntry,null,null,null,null,null,null,null,null,null);
	}
	
	/**
	 * Properties for a data type.
	 * @param datatypeEntry
	 */
	public PropertiesEntryImpl(DataTypeEntry datatypeEntry) {
		this(null,null,null,null,datatypeEntry,null,null,null,null,null,null,null,null);
	}
	
	public PropertiesEntryImpl(TaskEntry tEntry) {
		this(null,null,null,null,null,tEntry,null,null,null,null,null,null,null);
	}
	
	public PropertiesEntryImpl(DecisionEntry dEntry) {
		this(null,null,null,null,null,null,dEntry,null,null,null,null,null,null);
	}
	
	public PropertiesEntryImpl(FlowEntry flowEntry) {
		this(null,null,null,null,null,null,null,flowEntry,null,null,null,null,null);
	}
	
	/**
	 * Properties for a project.
	 * @param prjEntry
	 */
	public PropertiesEntryImpl(ProjectEntry prjEntry) {
		this(null,null,null,null,null,null,null,null,prjEntry,null,null,null,null);
	}
	
	public PropertiesEntryImpl(RulesetFunctionSignatureEntry rulesetFunctionSignatureEntry) {
		this(null,null,null,null,null,null,null,null,null,rulesetFunctionSignatureEntry,null,null,null);
	}

	public PropertiesEntryImpl(NodeEntry nodeEntry) {
		this(null,null,null,null,null,null,null,null,null,null,nodeEntry,null,null);
	}

	public PropertiesEntryImpl(UIDataEntry uiDataEntry) {
		this(null,null,null,null,null,null,null,null,null,null,null,uiDataEntry,null);
	}

	public PropertiesEntryImpl(FlowLayoutEntry flowLayoutEntry) {
		this(null,null,null,null,null,null,null,null,null,null,null,null,flowLayoutEntry);
	}
	
	/**
	 * The owner fields must be assigned before initialize runs, because initialize reads them to
	 * choose which entity to copy properties from.
	 */
	private PropertiesEntryImpl(RulesetEntryImpl rsEntry,RuleEntry rEntry,
			                    DecisionTableEntry decisionTableEntry,DefinitionEntry definitionEntry,DataTypeEntry datatypeEntry,
			                    TaskEntry tEntry, DecisionEntry dEntry, FlowEntry fEntry,ProjectEntry prjEntry,
			                    RulesetFunctionSignatureEntry rfsEntry, NodeEntry nodeEntry, UIDataEntry uiDataEntry, FlowLayoutEntry flowLayoutEntry) {						
		this.rsEntry = rsEntry;
		this.rEntry = rEntry;
		this.dtEntry = decisionTableEntry;
		this.defnEntry = definitionEntry;
		this.dataTypeEntry = datatypeEntry;
		this.tEntry = tEntry;
		this.dEntry = dEntry;
		this.flowEntry = fEntry;
		this.prjEntry = prjEntry;
		this.functionSignatureEntry = rfsEntry;
		this.nodeEntry = nodeEntry;
		this.uiDataEntry = uiDataEntry;
		this.flowLayoutEntry = flowLayoutEntry;
		
		props = new Properties();
		initialize();						
	}
	
	
	/**
	 * Reads only the working copy, so unsaved edits are visible; after removeProperty("a"),
	 * getProperty("a", "x") returns "x" even though the owner still has "a" until save.
	 */
	public String getProperty(String key, String defaultValue)  {
		return (props.getProperty(key, defaultValue));
	}

	
	/**
	 * The names are copied into a new list, so the returned iterator is detached from props:
	 * removing through it does not touch the properties, and later edits to props do not disturb
	 * an iteration in progress.
	 */
	public Iterator getPropertyNames()  {
		Enumeration enumeration = props.propertyNames();
		List namesList = new ArrayList();
		while (enumeration.hasMoreElements())
			namesList.add(enumeration.nextElement());
		
		return (namesList.listIterator());		
	}
	
	/**
	 * The key stays on removedKeyList if it was removed earlier; save still keeps the new value
	 * because removals run before values are written. A null key or value makes the underlying
	 * Hashtable throw NullPointerException.
	 */
	public void setProperty(String key, String value)  {
		props.setProperty(key, value);		
	}
	
	/**
	 * The key is recorded even when it was never present, so save may ask the owner to remove keys
	 * it does not have.
	 */
	public void removeProperty(String key) {
		props.remove(key);
		
		// remembered so that save can remove the key from the entity as well
		removedKeyList.add(key);		
	}
	
	
	/**
	 * Copies the working properties back to the owning entity: removed keys are
	 * removed there, all remaining non-null values are set.
	 *
	 */
	public void save() {
	  // Created once and handed to whichever branch runs; once a loop has drained it, a second
	  // loop over the same enumeration would see no elements.
	  Enumeration enumeration = props.propertyNames();
	  int size = removedKeyList.size();
	  // The project is handled on its own, before the chain below; a ProjectEntry that is not a
	  // ProjectEntryImpl fails the instanceof test and nothing is written for it.
	  if (prjEntry != null && prjEntry instanceof ProjectEntryImpl)
  	  {
		  Project prj =  (Project) ((ProjectEntryImpl)prjEntry).getProject();
		  // Removals come first so that, for example, removeProperty("k") followed by
		  // setProperty("k", "2") ends with k=2 on the entity instead of being deleted after the
		  // write.
		  for(int i=0; i<size; i++)
		   {
			  prj.removeProperty((String)removedKeyList.get(i));
		   }
		  
		  while (enumeration.hasMoreElements())
		  	{		
			  String key = (String) enumeration.nextElement();	
			  String value = props.getProperty(key);
			  // Properties.getProperty returns null for a value that is not a String, which can
			  // only be stored through the live object from getProperties; such entries are
			  // skipped rather than written.
			  if (value != null)
				  prj.setProperty(key, value);	
			}
	  }
  	  // Only the first non-null owner in this chain is saved.
  	  if (rsEntry != null)
  	  {
		  Ruleset rs = null;
  		  // The ruleset is fetched again at save time, so the values go to whatever
  		  // getCurrentRuleset returns now.
  		  rs = rsEntry.getCurrentRuleset();
  		  for(int i=0; i<size; i++)
		   {
  			  rs.removeProperty((String)removedKeyList.get(i));
		   }
  		  
		  while (enumeration.hasMoreElements())
		  	{		
			  String key = (String) enumeration.nextElement();	
			  String value = props.getProperty(key);
			  if (value != null)
				  rs.setProperty(key, value);	
			}
  		}else if (rEntry != null)
  		{
  			// This cast and those in the later branches assume this package's Impl classes; any
  			// other implementation of the entry interface would throw ClassCastException here.
  			ActionRule aRule = (ActionRule) ((RuleEntryImpl)rEntry).getRule();
  			for(int i=0; i<size; i++)
  			{
  				aRule.removeProperty((String)removedKeyList.get(i));
  			}
  			while (enumeration.hasMoreElements())
			  	{		
				  String key = (String) enumeration.nextElement();	
				  String value = props.getProperty(key);
				  if (value != null)
					  aRule.setProperty(key, value);	
				}
  		  }else if (dtEntry != null)
  		   {
  			// A decision table is saved into the same object initialize read from, so re-saving
  			// after abandonChanges writes the reloaded values back unchanged.
  			DecisionTable decisionTable = ((DecisionTableEntryImpl)dtEntry).getDecisionTable();
  			for(int i=0; i<size; i++)
  			{
  				decisionTable.removeProperty((String)removedKeyList.get(i));
  			}
  			while (enumeration.hasMoreElements())
			  	{		
				  String key = (String) enumeration.nextElement();	
				  String value = props.getProperty(key);
				  if (value != null)
					  decisionTable.setProperty(key, value);	
				}
  		  }else if (defnEntry != null)
    		{    		  
  			  // Values are written to the Variable returned by getCurrentVariable through its
  			  // removeProperty and setProperty methods.
  			  Variable variable = ((DefinitionEntryImpl)defnEntry).getCurrentVariable();
  			for(int i=0; i<size; i++)
  			{
  				variable.removeProperty((String)removedKeyList.get(i));
  			}
  			while (enumeration.hasMoreElements())
			  	{		
				  String key = (String) enumeration.nextElement();	
				  String value = props.getProperty(key);
				  if (value != null)
					  variable.setProperty(key, value);	
				}
    		  
    		  
    		}else if (dataTypeEntry != null)
      		{    		  
    			  DataType dataType = ((DataTypeEntryImpl)dataTypeEntry).getCurrentDataType();
    			for(int i=0; i<size; i++)
    			{
    				dataType.removeProperty((String)removedKeyList.get(i));
    			}
    			while (enumeration.hasMoreElements())
  			  	{		
  				  String key = (String) enumeration.nextElement();	
  				  String value = props.getProperty(key);
  				  if (value != null)
  					  dataType.setProperty(key, value);	
  				}
      		  
      		  
      		}
    		else if (functionSignatureEntry != null)
    		{
    			RulesetFunctionSignature functionSignature = ((RulesetFunctionSignatureEntryImpl)functionSignatureEntry).getCurrentFunctionSignature();
  			    // The signature's own Properties object is edited in place with remove and put,
  			    // unlike the setter calls used by the other branches.
  			    Properties properties = functionSignature.getProperties();
  			    for(int i=0; i<size; i++)
    			{
    				properties.remove((String)removedKeyList.get(i));
    			}
  			    while (enumeration.hasMoreElements())
			  	{		
				  String key = (String) enumeration.nextElement();	
				  String value = props.getProperty(key);
				  if (value != null)
					  properties.put(key, value);	
				}
    		}else if (tEntry != null)
    		{
    			// Task, decision and flow changes go into the working objects their entries
    			// expose, the same objects initialize copied from.
    			Task task = ((TaskEntryImpl)tEntry).getWorkingTask();
    			for(int i=0; i<size; i++)
    			{
    				task.removeProperty((String)removedKeyList.get(i));
    			}
    			while (enumeration.hasMoreElements())
  			  	{		
  				  String key = (String) enumeration.nextElement();	
  				  String value = props.getProperty(key);
  				  if (value != null)
  					  task.setProperty(key, value);	
  				}
    		}else if (dEntry != null)
    		{
    			Decision decision = ((DecisionEntryImpl)dEntry).getWorkingDecision();
    			for(int i=0; i<size; i++)
    			{
    				decision.removeProperty((String)removedKeyList.get(i));
    			}
    			while (enumeration.hasMoreElements())
  			  	{		
  				  String key = (String) enumeration.nextElement();	
  				  String value = props.getProperty(key);
  				  if (value != null)
  					  decision.setProperty(key, value);	
  				}
    		}else if (flowEntry != null)
     		{    		  
     			  RuleFlow flow = ((FlowEntryImpl)flowEntry).getWorkingFlow();
     			for(int i=0; i<size; i++)
     			{
     				flow.removeProperty((String)removedKeyList.get(i));
     			}
     			while (enumeration.hasMoreElements())
   			  	{		
   				  String key = (String) enumeration.nextElement();	
   				  String value = props.getProperty(key);
   				  if (value != null)
   					  flow.setProperty(key, value);	
   				}
       		  
       		  
     		}else if (nodeEntry != null)
    		{    		  
    			  // Node, UI data and flow layout branches repeat the same two steps: replay
    			  // removals, then write each non-null value.
    			  Node node = ((NodeEntryImpl)nodeEntry).getNode();
    			for(int i=0; i<size; i++)
    			{
    				node.removeProperty((String)removedKeyList.get(i));
    			}
    			while (enumeration.hasMoreElements())
  			  	{		
  				  String key = (String) enumeration.nextElement();	
  				  String value = props.getProperty(key);
  				  if (value != null)
  					  node.setProperty(key, value);	
  				}
      		  
      		  
    		}
    		else if (uiDataEntry != null)
   		    {
   		    		UIData uiData = ((UIDataEntryImpl)uiDataEntry).getUIData();
   		    		for(int i=0; i<size; i++)
   		    		{
   		    			uiData.removeProperty((String)removedKeyList.get(i));
   		    		}
   		    		while (enumeration.hasMoreElements())
 			    	{		
 			    		String key = (String) enumeration.nextElement();	
 			    		String value = props.getProperty(key);
 			    		if (value != null)
 			    			uiData.setProperty(key, value);	
 			    	}
   		    }
    		else if (flowLayoutEntry != null)
   		    {
   		    		FlowLayout flowLayout = ((FlowLayoutEntryImpl)flowLayoutEntry).getFlowLayout();
   		    		for(int i=0; i<size; i++)
   		    		{
   		    			flowLayout.removeProperty((String)removedKeyList.get(i));
   		    		}
   		    		while (enumeration.hasMoreElements())
 			    	{		
 			    		String key = (String) enumeration.nextElement();	
 			    		String value = props.getProperty(key);
 			    		if (value != null)
 			    			flowLayout.setProperty(key, value);	
 			    	}
   		    }
	}
	
	
	/**
	 * Pending sets and removals are both discarded, because initialize rebuilds props from the
	 * owner's current properties and starts removedKeyList empty.
	 */
	public void abandonChanges() {
		// just start over with a new Properties instance
		props = new Properties();
		initialize();
	}
	
	
	
	
 	/**
 	 * Returns the live working copy, not a snapshot; anything put into it is written back by save
 	 * just like values from setProperty.
 	 */
 	protected Properties getProperties() {
 		return (props);
 	}
 
 
 	protected void initialize() {
 		// A fresh list on every reload means removals made before abandonChanges are not replayed
 		// by a later save.
 		removedKeyList = new ArrayList();
 		// Owner order matches save: project checked separately, then the else-if chain, so the
 		// copy is filled from the same entity that save later writes to.
 		if (prjEntry != null && prjEntry instanceof ProjectEntryImpl)
  	    {
		  Project prj =  (Project) ((ProjectEntryImpl)prjEntry).getProject();
	  	  Enumeration enumeration = prj.propertyNames ();
	  	  
	  	  while (enumeration.hasMoreElements()) 
	  	  {
	  		String key = (String)enumeration.nextElement();
	  		// Asking with a null default and skipping null results copies only keys that resolve
	  		// to a String value.
	  		String value = prj.getProperty(key, null);
	  		if (value != null)
				  props.put(key, value);		
	  	   }
	    }
 		
 		 if (rsEntry != null)
 		 {
			  Ruleset rs = null;
	  		  // The ruleset is read via getCurrentRuleset, the same accessor save uses for
	  		  // writing.
	  		  rs = rsEntry.getCurrentRuleset();
	  		  Enumeration enumeration = rs.propertyNames ();
		  	  
		  	  while (enumeration.hasMoreElements()) {
		  		String key = (String)enumeration.nextElement();
		  		String value = rs.getProperty(key, null);
		  		if (value != null)
					  props.put(key, value);		
		  	  }  	  
	 		}else if (rEntry != null)
	 		 {
					ActionRule aRule = (ActionRule) ((RuleEntryImpl)rEntry).getRule();
					Enumeration enumeration = aRule.propertyNames ();
			  	  
			  	  while (enumeration.hasMoreElements()) {
			  		String key = (String)enumeration.nextElement();
			  		String value = aRule.getProperty(key, null);
			  		if (value != null)
						  props.put(key, value);		
			  	  }  	  			
		  	 }else if (dtEntry != null)
	 		 {
					DecisionTable decisionTable = ((DecisionTableEntryImpl)dtEntry).getDecisionTable();
					// Decision table, task, decision, flow, node, UI data and flow layout list
					// names from their getProperties() object but read each value through the
					// entity's own getProperty.
					Enumeration propertiesEnum = decisionTable.getProperties().propertyNames();
					while (propertiesEnum.hasMoreElements()) 
					{
						String key = (String)propertiesEnum.nextElement();
						String value = decisionTable.getProperty(key);
						if (value != null)
						  props.put(key, value);		
					}	  	  			
		  	 }else if (defnEntry != null)
	 		 {
		  		    // For a definition, names come from the property set of the AbstractDefinition
		  		    // returned by getVariable, and each value is read with that definition's
		  		    // getProperty.
		  		    AbstractDefinition variable = ((DefinitionEntryImpl)defnEntry).getVariable();		  	  
		  		    Enumeration propertiesEnum = variable.getPropertySet().propertyNames();
				  	  
				  	  while (propertiesEnum.hasMoreElements()) 
				  	  {
				  		String key = (String)propertiesEnum.nextElement();
				  		String value = variable.getProperty(key);
				  		if (value != null)
							  props.put(key, value);		
				  	  }  	  			
		  	 }
		 	 else if(dataTypeEntry != null){
		 		 // A data type is read from getCurrentDataType, the same object save writes to.
		 		 DataType dataType = ((DataTypeEntryImpl)dataTypeEntry).getCurrentDataType(); 		  
		  		 Enumeration propertiesEnum = dataType.getPropertySet().propertyNames();				  	  
				 while (propertiesEnum.hasMoreElements()){
				 		String key = (String)propertiesEnum.nextElement();
				 	 	String value = dataType.getProperty(key);
				 		if (value != null)
							  props.put(key, value);		
				 	  }  	  
		 	 }
		 	 else if (functionSignatureEntry != null)
		 	 {
		 		 // Both names and values come from the signature's Properties object, the same
		 		 // object save removes from and puts into.
		 		 RulesetFunctionSignature functionSignature = ((RulesetFunctionSignatureEntryImpl)functionSignatureEntry).getCurrentFunctionSignature();
				 Properties properties = functionSignature.getProperties();
				 Enumeration names = properties.propertyNames();
				 while(names.hasMoreElements()) {
					 String key = (String) names.nextElement();
					 String value = properties.getProperty(key);
		  		     if (value != null)
						  props.put(key, value);
				 }
				 
		 	 }
		 	 else if (tEntry != null)
   	 		 {
   					Task task = ((TaskEntryImpl)tEntry).getWorkingTask();
   					Enumeration propertiesEnum = task.getProperties().propertyNames();
   					while (propertiesEnum.hasMoreElements()) 
   					{
   						String key = (String)propertiesEnum.nextElement();
   						String value = task.getProperty(key);
   						if (value != null)
   							props.put(key, value);		
   					}	  	  			
   		  	 }
		 	 else if (dEntry != null)
   	 		 {
   					Decision decision = ((DecisionEntryImpl)dEntry).getWorkingDecision();
   					Enumeration propertiesEnum = decision.getProperties().propertyNames();
   					while (propertiesEnum.hasMoreElements()) 
   					{
   						String key = (String)propertiesEnum.nextElement();
   						String value = decision.getProperty(key);
   						if (value != null)
   							props.put(key, value);		
   					}	  	  			
   		  	 }
		 	 else if (flowEntry != null)
   	 		 {
   					RuleFlow flow = ((FlowEntryImpl)flowEntry).getWorkingFlow();
   					Enumeration propertiesEnum = flow.getProperties().propertyNames();
   					while (propertiesEnum.hasMoreElements()) 
   					{
   						String key = (String)propertiesEnum.nextElement();
   						String value = flow.getProperty(key);
   						if (value != null)
   							props.put(key, value);		
   					}	  	  			
   		  	 }
		 	 else if (nodeEntry != null)
   	 		 {
   					Node node = ((NodeEntryImpl)nodeEntry).getNode();
   					Enumeration propertiesEnum = node.getProperties().propertyNames();
   					while (propertiesEnum.hasMoreElements()) 
   					{
   						String key = (String)propertiesEnum.nextElement();
   						String value = node.getProperty(key);
   						if (value != null)
   							props.put(key, value);		
   					}	  	  			
   		  	 }
		 	 else if (uiDataEntry != null)
   		 	 {
					UIData uiData = ((UIDataEntryImpl)uiDataEntry).getUIData();
					Enumeration propertiesEnum = uiData.getProperties().propertyNames();
					while (propertiesEnum.hasMoreElements()) 
					{
						String key = (String)propertiesEnum.nextElement();
						String value = uiData.getProperty(key);
						if (value != null)
							props.put(key, value);		
					}	  	  			
   		   	 }
		 	 else if (flowLayoutEntry != null)
   		 	 {
					// This is the last owner checked; when every owner field is null no branch
					// runs, props stays empty and a later save writes nothing.
					FlowLayout flowLayout = ((FlowLayoutEntryImpl)flowLayoutEntry).getFlowLayout();
					Enumeration propertiesEnum = flowLayout.getProperties().propertyNames();
					while (propertiesEnum.hasMoreElements()) 
					{
						String key = (String)propertiesEnum.nextElement();
						String value = flowLayout.getProperty(key);
						if (value != null)
							props.put(key, value);		
					}	  	  			
		   	 }
 }
	
} // PropertiesEntryImpl
