/*
 * Models one action value of a decision table: the ordered ids of the condition values it answers,
 * plus either an expression or a list of actions. setExpression drops the action list and
 * setActions clears the expression, so at most one of the two is non-null. getActionValueKey turns
 * the condition value ids into the ActionValueKey that ActionStub files the value under, and
 * equals compares that key before the content.
 */
package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * This class represents an Action Value of a decision table.
 * 
 *  It holds the ids of the Condition Values it corresponds to, and
 *  either an expression or a list of actions.
 */

public class ActionValue implements Serializable, Cloneable {
	private Expression fExpression;

	private String fId;
	private List fConditionValueIds; // list of Condition Value Ids
	// that correspond to this Action Value.
	private List<AbstractROMObject> fActions = null;

	

	public Object fProcessedExpression; // null until set

	/**
	 * The id is an empty string until setId, and the action list starts empty, not null.
	 */
	public ActionValue() {
		super();
		fExpression = null;
		fId = "";
		fConditionValueIds = new ArrayList<String>(3);
		fActions = new ArrayList<AbstractROMObject>();
	}
	
	public void addConditionValueRefId(String valueId) {
		if (valueId == null) {
			throw new IllegalArgumentException("valueId can not be null");
		} else if (valueId.trim().length() == 0) {
			throw new IllegalArgumentException(
			     "valueId can not be a blank String");
		} else {
			fConditionValueIds.add(valueId);
		}
	}
	
	public void clearConditionValueIds() {
		fConditionValueIds.clear();
	}
	/**
	 * Because the two setters keep the expression and the action list apart, the clone deep-copies
	 * whichever one is set; the condition value id list is copied but its String elements are
	 * shared.
	 */
	public Object clone() throws CloneNotSupportedException {
		ActionValue value = (ActionValue) super.clone();
		if(fExpression != null)
		{
			value.fExpression = (Expression)fExpression.clone();
		} else if(fActions != null)
		{
			value.fActions = CloneUtil.cloneActionList(fActions);
		}

		value.fConditionValueIds = (List) ((ArrayList) fConditionValueIds).clone();
		return value;
	}

	/**
	 * Visits this value first, then the expression or each action in list order; list entries that
	 * are not Action, XmlAction or RefAction are skipped.
	 */
	public void doRecursive(RecursiveOperation recursiveOperation) {

	    recursiveOperation.operateOnActionValue(this);
	    
		if (fExpression != null) {
			fExpression.doRecursive(recursiveOperation);
		} 
		else if (fActions != null) {
			for(int i=0; i<fActions.size();i++)
			{
				AbstractROMObject object = fActions.get(i);
				if (object instanceof Action) {
					Action action = (Action)object;
					action.doRecursive(recursiveOperation);
				} else if (object instanceof XmlAction) {
					XmlAction xmlAction = (XmlAction)object;
					xmlAction.doRecursive(recursiveOperation);
				} else if (object instanceof RefAction) {
					RefAction refAction = (RefAction)object;
					refAction.doRecursive(recursiveOperation);
				}
			}
			
		}
	}

	/**
	 * The id is not compared. Two values match when their condition value ids match in the same
	 * order and their expressions or action lists match element by element; ids [c1, c2] against
	 * [c2, c1] are unequal.
	 */
	public boolean equals(Object av) {
          if (!(av instanceof ActionValue)) {
              return false;
          } else if (this == av) {
              return true;
          }         
          
          ActionValue aValue = (ActionValue) av;
        
          ActionValueKey avk = getActionValueKey(null);
          if(!avk.equals(aValue.getActionValueKey(null))) {
        	  return false;
          }
 
          if (fExpression != null)
          {
        	  if(!fExpression.equals(aValue.fExpression))
        		  return false;
          }
          else if(aValue.fExpression != null)
          {
        	  return false;
          }
          
          if (fActions!=null) {
        	  if(fActions.size() == aValue.fActions.size())
        	  {
    			 for(int i=0; i<fActions.size(); i++)
    			 {
    		    	 AbstractROMObject thisAction = fActions.get(i);
    		    	 AbstractROMObject aValueAction = aValue.fActions.get(i);
    			    	if(!CompareUtil.compareObjects(thisAction, aValueAction))
    			    	{
    			    		return false;
    			    	}
    			 }
        	  } else
        	  {
        		  return false;
        	  }
        	  
          } else if(aValue.fActions != null)
          {
        	  return false;
          }
          return true;
	}

	/**
	 * Reuses the given key only when its length equals the number of condition value ids,
	 * otherwise allocates a new one; a key of length 2 for three ids is replaced by a new key of
	 * length 3. Passing null always gives a new key, and each setIdAt resets the key's cached
	 * hash.
	 */
	public ActionValueKey getActionValueKey(ActionValueKey avKey) {
		
		int conditionValuesCount = getConditionValuesCount();
		if(avKey == null || avKey.getIdCount() != conditionValuesCount) {
			avKey = new ActionValueKey(new String[conditionValuesCount]);
		}
		
		for(int i=0; i<fConditionValueIds.size(); i++) {
			avKey.setIdAt(i, (String) fConditionValueIds.get(i));
		}
		
		return avKey;
	}

	public String getConditionValueIdAt(int conditionStubIndex) {
		return (String) fConditionValueIds.get(conditionStubIndex);
	}
	
	public List getConditionValueIds()
	{
		return this.fConditionValueIds;
	}

	public int getConditionValuesCount() {
		return fConditionValueIds.size();
	}

	public Expression getExpression() {
		return fExpression;
	}

	public String getId() {
		return fId;
	}
	
	public List<AbstractROMObject> getActions(){
		return fActions;
	}

	/**
	 * Removing by index shifts the later ids down, which changes this value's key.
	 */
	public void removeConditionValueRefIdAt(int index) {
		fConditionValueIds.remove(index);
	}

	/**
	 * An index at or past the end appends instead of filling that slot: with two ids, index 5 puts
	 * the new id at position 2.
	 */
	public void setConditionValueIdAt(int index, String conditionValueId) {
		if(conditionValueId == null)
		{
			throw new IllegalArgumentException("cvId can not be null");
		} else if(conditionValueId.trim().length() == 0) {
			throw new IllegalArgumentException("cvId can not be a blank String");
		}
		
		if(index >= fConditionValueIds.size())
			fConditionValueIds.add(conditionValueId);
		else
			fConditionValueIds.set(index, conditionValueId);
	}	

	public void setExpression(Expression expression) {
		fExpression = expression;
		fActions = null;
	}

	public void setId(String actionValueId) {
		if (actionValueId == null) {
			throw new IllegalArgumentException("Id can not be null");
		} else if (actionValueId.trim().length() == 0) {
			throw new IllegalArgumentException(
					"Id can not be a blank String");
		} else {
			fId = actionValueId;
		}
	}
	
	/**
	 * Copies the elements into this value's own list, so later changes to the caller's list are
	 * not seen. Passing the list already held returns at once, since clearing it first would empty
	 * the source of addAll.
	 */
	public void setActions(List<AbstractROMObject> listOfActions) {
		if(listOfActions == null) {
			throw new IllegalArgumentException("Actions must not be null");
		}	
		if(fActions == listOfActions)
			return;
		// the list is dropped by setExpression
		if(fActions == null)
			fActions = new ArrayList<AbstractROMObject>();
		fActions.clear();
		fActions.addAll(listOfActions);
		fExpression = null;
	}
	
	/**
	 * After setExpression the list is null and this call does nothing.
	 */
	public void addAction(AbstractROMObject action)
	{
		if(fActions!=null)
		{
			fActions.add(action);
		}
	}
	
	public void removeAction(AbstractROMObject action)
	{
		if(fActions!=null)
		{
			fActions.remove(action);
		}
	}
	
	
	/**
	 * An index out of range, or no action list, yields null instead of an exception.
	 */
	public AbstractROMObject getAction(int indexOfAction)
	{
		if(fActions!=null) {
			if(indexOfAction <0 || indexOfAction >= fActions.size())
			{
				return null;
			}
			return fActions.get(indexOfAction);
		} else {
			return null;
		}
	}

	/**
	 * Prints the expression if set, else the actions joined with '; ', else an empty string.
	 */
	public String toString() {
		if(fExpression != null) {
			return fExpression.toString();
		}
		if (fActions != null) {
            StringBuffer buffer = new StringBuffer();
            for(int i=0; i<fActions.size();i++)
            {
                if (i!=0) {
                    buffer.append("; ");
                }
                AbstractROMObject object = fActions.get(i);
                if (object instanceof Action) {
                    Action action = (Action)object;
                    buffer.append(action.toString());
                } else if (object instanceof XmlAction) {
                    XmlAction xmlAction = (XmlAction)object;
                    buffer.append(xmlAction.toString());
                } else if (object instanceof RefAction) {
                    RefAction refAction = (RefAction)object;
                    buffer.append(refAction.toString());
                }
            }
            return buffer.toString();           
        }
        return "";
	}

	
}
