/*
 * A while loop in the rule model: a condition Fact plus an ordered body of task actions. The body
 * is held in a ROMObjectList created with this object as its owner. clone, equals, toString and
 * doRecursive all walk the body in index order. clone and readResolve both bind the body list to
 * the object that actually holds it.
 */
package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

import java.io.ObjectStreamException;
import java.util.List;

public class WhileTaskAction extends TaskAction 
{
	private Fact fact;
    private List taskActions;

    public WhileTaskAction() 
	{
        super(TaskAction.WHILE_TA);
        // The list is built with this action as its parent; setTaskActions copies into this list
        // rather than replacing it, so that link is kept.
        this.taskActions = new ROMObjectList(this);
    }

    public void addTaskAction(TaskAction taskAction) 
	{
        // Null entries are refused, so the loops below can call methods on every element.
        if (taskAction == null) 
		{
            throw new IllegalArgumentException("taskAction must not be null");
        }
        this.taskActions.add(taskAction);
    }

    public void clearTaskActions() 
	{
        this.taskActions.clear();
    }

    /**
     * Override to clone our fact and members
     * 
     */
    public Object clone() throws CloneNotSupportedException 
	{
    	WhileTaskAction retVal = (WhileTaskAction)super.clone();
        if (this.fact != null) 
		{
    		retVal.fact = (Fact)this.fact.clone();
    	}
        
        // super.clone() would share the original's list, whose parent is the original, so the copy
        // gets a new list owned by itself that holds a clone of each body action.
        retVal.taskActions = new ROMObjectList(retVal);
    	for (int i=0; i < this.taskActions.size(); i++) 
		{    		
    		TaskAction taskAction = (TaskAction)this.taskActions.get(i);
    		retVal.taskActions.add(taskAction.clone());
    	}
        
        return retVal;
    }

    public void doRecursive(RecursiveOperation operation) 
	{
        // Visits this action first, then the condition fact if present, then each body action,
        // which recurses into its own children.
        operation.operateOnWhileTaskAction(this);
        if (this.fact != null) 
		{
        	this.fact.doRecursive(operation);
        }
        for (int i=0; i < this.taskActions.size(); i++) 
		{
            TaskAction taskAction = (TaskAction)this.taskActions.get(i);
            taskAction.doRecursive(operation);
        }
    }

    public Fact getFact() 
	{
        return this.fact;
    }

    /**
     * @return Returns the task at index.
     */
    public TaskAction getTaskActionAt(int index) 
	{
        return (TaskAction)this.taskActions.get(index);
    }

    /**
     * @return Returns the number of task actions.
     */
    public int getTaskActionCount() 
	{
        return this.taskActions.size();
    }

    /**
     * @return Returns the taskActions.
     */
    public List getTaskActions() 
	{
        return this.taskActions;
    }

    public boolean removeTaskAction(TaskAction taskAction) 
    {
        // Returns the list's result, which is true when the action was found and removed.
        return this.taskActions.remove(taskAction);
    }
    
    public void setFact(Fact fact) 
    {
        this.fact = fact;
    }

    /**
     * @param list The taskActions to set.
     */
    public void setTaskActions(List list) 
	{
        if (list == null) 
		{
            this.taskActions.clear();
        } 
		else 
		{
            // Without this check, passing the body list itself would clear it before addAll reads
            // it, leaving the body empty.
            if (this.taskActions == list) return;
            this.taskActions.clear();
            this.taskActions.addAll(list);
        }
    }

    public String toString() 
	{
        StringBuffer buffer = new StringBuffer();
        // For a fact f with actions a and b, this prints "while(f)", then each action on its own
        // line indented four spaces, then "end while".
        buffer.append("while(");
        if (this.fact != null) 
		{
            buffer.append(this.fact.toString());
        }
        buffer.append(")");
        for (int i=0; i < this.taskActions.size(); i++)
		{
            buffer.append("\n    ");
            buffer.append(this.taskActions.get(i).toString());
        }
        buffer.append("\nend while");
        return buffer.toString();
    }
    
    /**
     * Implement a strict equality operator.  So long as the fact is the same and
     * the set of task actions are equal, it will consider itself equal.
     */
    public boolean equals(Object object) 
	{
        if ( object == null ) 
		{
        	return false;
        }
        
        if ( this == object ) 
		{
        	return true;
        }
        
        boolean isEqual = object instanceof WhileTaskAction;
        
        if ( isEqual ) 
		{
            WhileTaskAction taskAction = (WhileTaskAction)object;
            
            // After the sizes match, body actions are compared pairwise by index, and the loop
            // stops at the first difference. The comment fields from TaskAction are not compared.
            isEqual = CompareUtil.compareObjects(this.fact, taskAction.fact);
            isEqual = isEqual && (this.taskActions.size() == taskAction.taskActions.size());

            for ( int i = 0; isEqual && (i < this.taskActions.size()); i++ ) 
			{
                Object thisTA = this.taskActions.get(i);
                Object taskActionTA = taskAction.taskActions.get(i);
                isEqual = CompareUtil.compareObjects(thisTA, taskActionTA);
            }
        }
        
        return isEqual;
    }
    
    /**
     * Customize the serialization with our parent information.
     * 
     * @return Object
     * @throws ObjectStreamException
     */
    private Object readResolve() throws ObjectStreamException 
	{
        ((ROMObjectList)this.taskActions).setParent(this);
        
        // Called by Java serialization after this object is read; it sets the body list's parent
        // to this instance and returns the same object.
        return this;
    }
}
