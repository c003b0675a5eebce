/*
 * Indexes rule variables by name and records, per variable, the filter nodes and alpha nodes whose
 * conditions read it, so that a changed variable reevaluates only those nodes. The add methods
 * fill the two dependency maps while the network is built; revaluateRulesInvolvingVariable later
 * reads them, filter nodes first and then alpha nodes. The name map is keyed by variable name,
 * while both dependency maps are keyed by the Variable object itself. reset walks the name map and
 * restores each variable's actual value.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VariableStore {
	
  /**
   * Keyed by Variable.getName(); adding a second variable with the same name replaces the first.
   */
  Map variableMap;
	/**
	 * A node registered twice for the same variable is stored twice and so reevaluated twice.
	 */
	Map<Variable,List<FilterNode>> variableVsFilterNode = null;
	/**
	 * Lists must hold AlphaNode instances even though the add methods accept any ReteNode, because
	 * reevaluation casts each entry to AlphaNode.
	 */
	private Map variablesVsAlphaNodes;
	
	public VariableStore() {
		this.variableMap = new HashMap( 20 );
		this.variablesVsAlphaNodes = new HashMap( 20 );
		variableVsFilterNode = new HashMap( 20 );
	}
	
	void addVariable( Variable var ) {
		this.variableMap.put( var.getName(), var );
	}
	
	public Map getVariableMap() {
		return this.variableMap;
	}
	
	public String[] getVariableNames() {
	  Set keySet = this.variableMap.keySet();
		// Order follows HashMap iteration, not insertion; an empty store yields an empty array.
		String[] varNames = (String[]) keySet.toArray( new String[ 0 ] );
		return varNames;
	}
	
	Variable getVariable( String name ) {
		return (Variable) this.variableMap.get( name );
	}
	
	/** This method is responsible for taking a variable and 
	 * triggering the reevaluation of all the conditions/rules which depend 
	 * on this (now possibly changed) variable.
	 * This method does not do any filtering for already active rules etc.
	 * @param var
	 * @throws Exception 
	 */
	public void revaluateRulesInvolvingVariable(Variable var) throws Exception{
		
		if (var == null)
			return;
		
		List<FilterNode> filterNodes = variableVsFilterNode.get(var);
		if (filterNodes != null) {
			for(FilterNode filterNode : filterNodes) {
				filterNode.revaluateConditionsForChangedVariables();
			}
		}
		// A variable with filter nodes but no alpha nodes stops here after the filter nodes have
		// run.
		List nodeList = (List) this.variablesVsAlphaNodes.get(var);
		if(nodeList == null) {
			return;
		}
		AlphaNode node;
		int size = nodeList.size();
		for (int i = 0; i < size; i++)
		{
			node = (AlphaNode)nodeList.get(i);
			node.revaluateConditionsForChangedVariables();
		}
	}

	/**
	 * The per-variable list is created on first registration; duplicates are not filtered out.
	 */
	public void addFilterNodeForAssignableVariable(Variable var,FilterNode node) {
		List<FilterNode> filterNodes = variableVsFilterNode.get(var);
		if (filterNodes == null) {
			filterNodes = new ArrayList<FilterNode>(10);
			variableVsFilterNode.put(var,filterNodes);
		}
		filterNodes.add(node);
	} 
	
	/**
	 * Every element of vars must be a Variable, and each one is linked to the same node.
	 */
	public void addFilterNodesForAssignableVariable(List vars,FilterNode node) {
		for(int i=0;i<vars.size();i++) {
		  addFilterNodeForAssignableVariable((Variable)vars.get(i), node);
		}
	}
	
	public void addAlphaNodesForAssignableVariable(Variable var,ReteNode alphaNode) {
		List nodeList = (List) this.variablesVsAlphaNodes.get(var);
		if (nodeList == null) {
			nodeList = new ArrayList();
			nodeList.add(alphaNode);
			this.variablesVsAlphaNodes.put(var,nodeList);
		}else {
			nodeList.add(alphaNode);
		}
	}
	
	public void addAlphaNodesForAssignableVariable(List varList,ReteNode alphaNode) {
		for(int i=0;i<varList.size();i++) {
			addAlphaNodesForAssignableVariable((Variable)varList.get(i), alphaNode);
		}
	}
	
	public void display() {
	  Iterator it = this.variablesVsAlphaNodes.entrySet().iterator();
	  while (it.hasNext()){
	    Map.Entry entry = (Map.Entry)it.next();
	  }	  
	}
	
	public void reset()
  {
    Iterator it = this.variableMap.values().iterator();
    while (it.hasNext())
    {
      Variable var = (Variable)it.next();
		  var.resetActualValue();
    }
  }

  /**
   * Only alpha node registrations count; a variable used solely by filter nodes gives false, as
   * does an unknown name, whose lookup yields null.
   */
  public boolean isVariableUsedInConditions(String variableName) {
    Variable var = (Variable) this.variableMap.get(variableName);
    List nodeList = (List)this.variablesVsAlphaNodes.get(var);
    if(nodeList == null){
      return false;
    }
    return true;
  }
}
