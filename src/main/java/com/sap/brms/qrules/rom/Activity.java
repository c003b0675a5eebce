package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.List;

/***
 * A flow node that executes a referenced entity, optionally in a loop
 * and with input data.
 * 
 * @see Node
 * @see EntityRef
 *  */
public class Activity extends Node {
    
	private static final long serialVersionUID = 5701495014316125603L;
	/**
	 * Reference to the entity executed by this activity.
	 * @see EntityRef
	 */
	private EntityRef entityRef;
	/**
	 * use of Loop to specify the loop properties.
	 */
	private Loop loop;

	/**
	 * Defines an array for the inputData in case of activities representing tasks.
	 */
	private List<Argument> inputData = new ArrayList<>();
	
	/**
	 * The type attribute value denoting the referenced entity is a rule.
	 */
	public final static String RULE_TYPE = "rule";
	
	/**
	 * The type attribute value denoting the referenced entity is a flow.
	 */
	public final static String FLOW_TYPE = "flow";
	
	/**
	 * The type attribute value denoting the referenced entity is a task.
	 */
	public final static String TASK_TYPE = "task";
	
	/**
	 * The type attribute value denoting the referenced entity is a ruleset.
	 */
	public final static String RULESET_TYPE = "ruleset";
	
	/**
	 * The type attribute value denoting the referenced entity is a decision table.
	 */
	public final static String DT_TYPE = "decision-table";
	
	/**
	 * The type attribute value denoting the referenced entity is a flowruleset.
	 */
	public final static String FRS_TYPE = "flowruleset";
	/**
	 * The property name of the flag indicating whether current process execution
	 * is to be completely terminated or just the current instance of the process is to be aborted.
	 */
	public final static String IS_ABORT_FULL_FLOW_STACK = "isabortfullflowstack";
	/**
	 * The literal for the execute operator.
	 */
	public static final String EXECUTE = "execute";
	/**
	 * The terminating literal for the loop body.
	 */
	public static final String END = "end";
	/**
	 * The literal for the on operator.
	 */
	public static final String ON = "on";
	
	public EntityRef getEntityRef() {
		return entityRef;
	}

	/**
	 * clone, doRecursive and toString all dereference entityRef, so it must be set before they are
	 * called.
	 */
	public void setEntityRef(EntityRef entityRef) {
		this.entityRef = entityRef;
	}

	/**
	 * @see #setLoop(com.sap.brms.qrules.rom.Loop)
	 */
	public Loop getLoop() {
		return loop;
	}

	/**
	 * @param loop represents the loop properties attached with {@link Activity}
	 */
	public void setLoop(Loop loop) {
		this.loop = loop;
	}

	/**
	 * 
	 * @see #setInputData(List)
	 */
	public List<Argument> getInputData() {
		return inputData;
	}

	/**
	 * @param argument
	 * add a single argument to inputData
	 */
	public void addArgToInputData(Argument argument) {
		if (argument == null) {
			throw new IllegalArgumentException ("argument must not be null");
		}
		inputData.add(argument);
	}

	/**
	 * @param argument removes the mentioned Argument object from the Input Data
	 */
	public void removeArgFromInputData(Argument argument) {
		inputData.remove(argument);
	}

	/**
	 * @param index
	 * remove a single argument from inputData
	 */
	public void removeArgumentAt (int index) {
		inputData.remove (index);
	}

	/**
	 * Clears the Input Data 
	 */
	public void clearInputData() {
		inputData.clear();
	}

	/**
	 * @param inputData The argument array represents the inputData to task.
	 */
	public void setInputData(List<Argument> inputData) {
		// The list is stored as given, not copied. Passing null breaks clone and toString, which
		// read its size.
		this.inputData = inputData;
	}

	/**
	 * Sets the flag for aborting the flow; it is stored as a property.
	 * @param abortFullFlowStack A boolean value determining whether current process execution
	 * is to be completely terminated or just the current instance of the process is to be aborted.
	 */
	public void setAbortFullFlowStack(boolean abortFullFlowStack) {
		// Stored as the property text "true" or "false".
		setProperty(IS_ABORT_FULL_FLOW_STACK, Boolean.toString(abortFullFlowStack));
	}

	/**
	 * @return boolean value indicating whether current process execution
	 * is to be completely terminated or just the current instance of the process is to be aborted. 
	 */
	public boolean isAbortFullFlowStack() {
		// A missing property reads as false.
		return Boolean.valueOf(getProperty(IS_ABORT_FULL_FLOW_STACK));
	}
	
	/**
	 * The input arguments are deep-copied into a new list, and the loop is cloned only if present.
	 */
	public Object clone() throws CloneNotSupportedException {
		Activity retVal = (Activity) super.clone();
		retVal.entityRef = (EntityRef) entityRef.clone();
		if (loop != null) {
			retVal.loop = (Loop)loop.clone();
		}
		
		retVal.inputData = new ArrayList<>();
		for (int i = 0; i < inputData.size(); i++) {
			retVal.inputData.add((Argument) inputData.get(i).clone());
		}

		return retVal;
	}
	
	/**
	 * Visit order: this activity, the entity ref, the outgoing connectors, the loop, then the
	 * input data.
	 */
	public void doRecursive(RecursiveOperation op) {
		op.operateOnActivity(this);
		entityRef.doRecursive(op);
		
		for (int i = 0; i < outgoingConnectors.size(); i++) {
			outgoingConnectors.get(i).doRecursive(op);
		}
		if (loop != null) {
			loop.doRecursive(op);
		}
		if (inputData != null) {
			for (int i = 0; i < inputData.size(); i++) {
				inputData.get(i).doRecursive(op);
			}
		}
		
	}
	
	/**
	 * Example: id n1, type rule, name R1 and arguments a, b give "Node Id = n1\texecute rule
	 * R1\ton\ta,b". A loop wraps the body between the loop text and "end".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Node Id = ");
		sb.append(id);
		if (loop != null) {
			sb.append("\n");
			sb.append(loop.toString());
			sb.append("\n");
		}
		sb.append("\t");
		// EXECUTE refers the entityRef execution.
		sb.append(EXECUTE + " ");
		sb.append(entityRef.getType() + " ");
		String name = entityRef.getName();
		if(name != null && name.trim().length() > 0)
		{
			sb.append(name);
		} 

		// The first argument is preceded by a tab, "on" and a tab; the rest are preceded by
		// commas.
		for (int i=0; i<inputData.size(); i++) {
			if (i == 0)
				sb.append("\t" + ON + "\t");
			else 
				sb.append(",");
			sb.append(inputData.get(i).toString());
		}
		
		// End of the loop body
		if (loop != null) {
			sb.append("\n");
			sb.append(END);
		}
		for (Connector c : outgoingConnectors) {
			sb.append("\t");
			sb.append(c.toString());
		}
		return sb.toString();
	}

	@Override
	public int getNodeType() {
		return TYPE_RULE_ACTIVITY;
	}
}
