/*
 * Evaluates a rule action's expression and asserts the result into the flow as facts. Collections,
 * iterators, enumerations and object arrays are flattened into one list, and any other non-null
 * value is asserted alone. The class names of all objects are stored in the action's
 * fProcessedValues before any object is asserted. clearCachedMembers walks the expression with a
 * ClearCachedMembersOperation.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.ClearCachedMembersOperation;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.util.Value;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class AssertRuleActionExecutor
  extends AbstractRuleActionExecutor
{
  /**
   * One operation instance is reused for every clearCachedMembers call.
   */
  ClearCachedMembersOperation op = new ClearCachedMembersOperation();
  private Expression actionExpression;
  /**
   * Read from the action once; it decides whether each asserted object is also added to the
   * returned objects.
   */
  private boolean returnAssertedObjects;
  private Action action;
  
  public AssertRuleActionExecutor(String ruleName, IFlowEvaluationContext ruleContext, Expression actionExpression, Action action)
  {
    super(ruleName, ruleContext);
    if (actionExpression == null) {
      throw new IllegalArgumentException("actionExpression cannot be null");
    }
    this.actionExpression = actionExpression;
    this.action = action;
    this.returnAssertedObjects = action.shouldAssertedObjectBeAddedToList();
  }
  
  /**
   * Runs without eventing; the flag is not used by this executor's assertion logic.
   */
  public void executeAction()
    throws RuleException, InsufficientDataForEvaluationException
  {
    executeAction(false);
  }
  
  public void executeAction(boolean isEventingEnabled)
    throws RuleException, InsufficientDataForEvaluationException
  {
    try
    {
      // Reset first so that a failure or a null result leaves no names from an earlier run.
      this.action.fProcessedValues = null;
      Value value = this.context.getExpressionEvaluator().evaluateExpression(this.actionExpression, this.context.getDummyRuleToken(), true);
      Object data = value.getData();
      if (data != null)
      {
        Collection collection = null;List objectNames = null;Iterator it = null;Enumeration enumeration = null;boolean isACollection = false;
        List objectsList = new ArrayList(5);objectNames = new ArrayList();
        // Collections and iterators share the iteration path, while enumerations and arrays are
        // checked separately. Any of these sets isACollection, so for example a two-element String
        // array gives two facts and two "java.lang.String" names.
        if ((data instanceof Collection))
        {
          collection = (Collection)data;
          it = collection.iterator();
        }
        else if ((data instanceof Iterator))
        {
          it = (Iterator)data;
        }
        if (it != null)
        {
          isACollection = true;
          while (it.hasNext()) {
            objectsList.add(it.next());
          }
        }
        if ((data instanceof Enumeration))
        {
          isACollection = true;
          enumeration = (Enumeration)data;
          while (enumeration.hasMoreElements()) {
            objectsList.add(enumeration.nextElement());
          }
        }
        if ((data instanceof Object[]))
        {
          isACollection = true;
          Object[] objArray = (Object[])data;
          for (int i = 0; i < objArray.length; i++) {
            objectsList.add(objArray[i]);
          }
        }
        // A non-null value of any other type is asserted as a single fact.
        if (!isACollection) {
          objectsList.add(data);
        }
        // Names are gathered before any assertion, so a null element makes getClass throw, and
        // nothing is asserted before the RuleException is raised.
        for (int i = 0; i < objectsList.size(); i++) {
          objectNames.add(objectsList.get(i).getClass().getName());
        }
        this.action.fProcessedValues = objectNames.toArray();
        for (int i = 0; i < objectsList.size(); i++) {
          this.context.assertFactObject(objectsList.get(i), this.returnAssertedObjects);
        }
      }
    }
    catch (InsufficientDataForEvaluationException ide)
    {
      // Rethrown unwrapped so that callers can tell missing data apart from other failures.
      throw ide;
    }
    catch (EvaluationException ex)
    {
      throw new RuleException(ex);
    }
    catch (Exception e)
    {
      throw new RuleException(e);
    }
  }
  
  public String getEventMessages()
  {
    return null;
  }
  
  /**
   * Clears cached state in the expression tree recursively.
   */
  public void clearCachedMembers()
  {
    this.actionExpression.doRecursive(this.op);
  }
}
