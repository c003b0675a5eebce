package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

import java.io.ObjectStreamException;
import java.util.List;

/**
 * A condition together with the task actions to run when it holds.
 * A list of IfThenBlockTAs is treated as an if-elseif-elseif ... chain.
 * 
 */
public class IfThenBlockTA extends AbstractROMObject {
	
	private Fact fact;

	/**
	 * The list is owned by this block as parent. clone builds a new one, and readResolve restores
	 * the parent link.
	 */
	private List taskActions = new ROMObjectList(this);
	
	/**
	 * Add a task to the end of the task group.
	 * 
	 * @param taskAction may not be null.
	 */
	public void addTaskAction(TaskAction taskAction) {	
		// Null is rejected so that every element can be cloned, walked and printed without checks.
		if (taskAction == null) {
			throw new IllegalArgumentException("taskAction must not be null");
		}
		
		this.taskActions.add(taskAction);
	}
	
	public void addTaskAction(TaskAction taskAction, int index) {	
		if (taskAction == null) {
			throw new IllegalArgumentException("taskAction must not be null");
		}
		
		this.taskActions.add(index, taskAction);
	}
	
	public void clearTaskActions() {
		taskActions.clear();
	}
	
	/**
	 * Create a new IfThenBlockTA on this existing one.
	 * 
	 *  Children are also cloned.
	 * 
	 * @return a new instance.
	 * 
	 * @throws CloneNotSupportedException
	 */    
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies the field references, so without the steps below the copy would share
		// the fact and the task list. Both are replaced with clones, and the new list is owned by
		// retVal.
		IfThenBlockTA retVal = (IfThenBlockTA) super.clone();
		
		if (this.fact != null) {
			retVal.fact = (Fact) this.fact.clone();
		}
		
		retVal.taskActions = new ROMObjectList(retVal);
		
		for (int i = 0; i < this.taskActions.size(); i ++) {
			TaskAction taskAction = (TaskAction) this.taskActions.get(i);
			
			retVal.taskActions.add(taskAction.clone());
		}
		
		return retVal;
	}
	
	/**
	 * Calls recursive operation on this class and all children.
	 */
	public void doRecursive(RecursiveOperation recursiveOperation) {
		// Visit order is this block, then the fact, then the task actions in list order.
		recursiveOperation.operateOnIfThenBlockTA(this);

		if (fact != null) {		
			fact.doRecursive(recursiveOperation);
		}
		
		for (int i = 0; i < taskActions.size(); i ++) {
			TaskAction taskAction = (TaskAction) taskActions.get(i);
			
			taskAction.doRecursive(recursiveOperation);
		}
	}
	
	public Fact getFact() {
		return fact;
	}
	
	public TaskAction getTaskActionAt(int index) {		
		return (TaskAction) this.taskActions.get(index);
	}

	public int getTaskActionCount() {		
		return this.taskActions.size();
	}
	
	/**
	 * Get the tasks as a list.  You must not modify this 
	 * list.
	 * 
	 * @return never <code>null</code>
	 */
	public List getTaskActions() {
		// This is the live list: adding to it directly bypasses the null check in addTaskAction.
		return this.taskActions;
	}

	/**
	 * Remove the task action at the indexed position in the 
	 * task actions list.
	 * <p type="warning"> 
	 * <b> this may cause the object to not meet its contract. </b>
	 * </p>
	 * 
	 * @param index may be any valid value
	 * @return the removed <code>TaskAction</code> never <code>null</code>.
	 */
	public TaskAction removeTaskAction(int index) {
		return (TaskAction) this.taskActions.remove(index);
	}
	
	/**
	 * Remove the given task action from the task action list.
	 * If it is not a member of the list no action is taken.
	 * If the same instance is in the list several times,
	 * only the last one is removed.
	 * 
	 * <p type="warning"> 
	 * <b> this may cause the object to not meet its contract. </b>
	 * </p>
	 * 
	 * @param taskAction may not be null
	 * @return <code>true if the task action was in the list </code>.
	 */
	public boolean removeTaskAction(TaskAction taskAction) {
		if (taskAction == null) {
			throw new IllegalArgumentException("taskAction must not be null");
		}
		
		// The scan runs from the end so that the last occurrence is removed. Matching is by
		// identity, so an equal but distinct instance stays in the list.
		for (int i = this.taskActions.size() - 1; i >= 0; i --) {
			if (this.taskActions.get(i) == taskAction) {
				this.taskActions.remove(i);
			
				return true;
			}
		}
		
		return false;
	}	

	/**
	 * Sets a fact for the rule block.  This can be null, in which
	 * case it will be the last clause in the group of if-elseif-elseif-...
	 * 
	 * @param fact If not <code>null</code> the root of Fact
	 */
	public void setFact(Fact fact) {
		this.fact = fact;
	}
	
	/**
	 * Get the string representation.  Note: no localisation.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer(200);
		
		// For example, fact "x > 1" with one action "a" gives "if(x > 1) then\n    a;\n". A null
		// fact gives "if() then".
		buffer.append("if(");
		
		if (this.fact != null) {
			buffer.append(this.fact.toString());
		}
		
		buffer.append(") then\n");
		
		for (int i = 0; i < this.taskActions.size(); i ++) {
			TaskAction taskAction = (TaskAction) this.taskActions.get(i);
			
			buffer.append("    ");
			buffer.append(taskAction.toString());
			buffer.append(";\n");
		}
		
		return buffer.toString();
	}
	
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}

		if (this == object) {
			return true;
		}

		boolean isEqual = object instanceof IfThenBlockTA;

		if (isEqual) {
			IfThenBlockTA ifThenBlockTA = (IfThenBlockTA) object;

			// Equal means the same fact and the same task actions in the same order. The sizes are
			// checked first so the pairwise loop stays in bounds.
			isEqual = CompareUtil.compareObjects(this.fact, ifThenBlockTA.fact);
			
			isEqual = isEqual && this.taskActions.size() == ifThenBlockTA.taskActions.size();
			
			for (int i = 0; isEqual && i < this.taskActions.size(); i ++) {
				Object thisTaskAction = this.taskActions.get(i);
				Object blockTaskAction = ifThenBlockTA.taskActions.get(i);
				
				isEqual = CompareUtil.compareObjects(thisTaskAction, blockTaskAction);
			}
		}
		
		return isEqual;
	}
	
	/**
	 * This is called when deserializing this class to 
	 * restore the parent of the task action list.
	 * 
	 * @return this class with the parent assignment.
	 */
	private Object readResolve() throws ObjectStreamException {
		((ROMObjectList) this.taskActions).setParent(this);
		
		// The same instance is returned. Only the parent link of the list needed restoring.
		return this;
	}
}
