/*
 * Evaluates the task's expression and asserts the resulting objects into the flow as facts. Unlike
 * the rule action, it asserts while iterating. It handles a collection, iterator, enumeration or
 * object array element by element, and asserts any other non-null value on its own. The class
 * names of the asserted objects are stored in the task action's fProcessedValues, and every
 * failure is wrapped in a TaskException that carries the original message.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;
import com.sap.brms.qrules.rom.AssertTaskAction;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.util.Value;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class AssertTaskActionExecutor
  extends AbstractTaskActionExecutor
{
  private Expression exp;
  /**
   * Taken from the task action's add-to-return-list setting and passed to every assertFactObject
   * call.
   */
  private boolean returnAssertedObjects;
  
  public AssertTaskActionExecutor(IFlowEvaluationContext context, AssertTaskAction taskAction)
  {
    super(context, taskAction);
    SimpleExp exp = taskAction.getExpression();
    // Without an expression, exp stays null and concreteExecuteTask does nothing.
    if (exp != null) {
      this.exp = exp;
    }
    this.returnAssertedObjects = taskAction.getAddToReturnList();
  }
  
  protected void concreteExecuteTask()
    throws TaskException
  {
    DefaultFlowEvaluationContext flowContext = (DefaultFlowEvaluationContext)this.context;
    flowContext.isCollectionOfAssertTaskActionEventDetailsEnabled();
    if (this.exp != null)
    {
      ((AssertTaskAction)this.taskAction).fProcessedValues = null;
      try
      {
        List objectNames = new ArrayList();
        Value value = this.context.getExpressionEvaluator().evaluateExpression(this.exp, this.context.getDummyRuleToken(), true);
        // A null evaluation result still ends with fProcessedValues set to an empty array.
        if (value != null)
        {
          Object data = value.fData;
          // Each branch asserts the element first and then records its class name. Elements of
          // collections, iterators and enumerations are not null-checked, so a null element
          // reaches assertFactObject and then getClass.
          if ((data instanceof Collection))
          {
            Collection c = (Collection)data;
            Iterator it = c.iterator();
            while (it.hasNext())
            {
              Object objToBeAsserted = it.next();
              this.context.assertFactObject(objToBeAsserted, this.returnAssertedObjects);
              objectNames.add(objToBeAsserted.getClass().getName());
            }
          }
          else if ((data instanceof Iterator))
          {
            Iterator it = (Iterator)data;
            while (it.hasNext())
            {
              Object objToBeAsserted = it.next();
              this.context.assertFactObject(objToBeAsserted, this.returnAssertedObjects);
              objectNames.add(objToBeAsserted.getClass().getName());
            }
          }
          else if ((data instanceof Enumeration))
          {
            Enumeration enumeration = (Enumeration)data;
            while (enumeration.hasMoreElements())
            {
              Object objToBeAsserted = enumeration.nextElement();
              this.context.assertFactObject(objToBeAsserted, this.returnAssertedObjects);
              objectNames.add(objToBeAsserted.getClass().getName());
            }
          }
          else if ((data instanceof Object[]))
          {
            Object[] objArray = (Object[])data;
            for (int i = 0; i < objArray.length; i++) {
              // In an array, null entries are skipped, so an array of three with one null asserts
              // two facts and records two names.
              if (objArray[i] != null)
              {
                this.context.assertFactObject(objArray[i], this.returnAssertedObjects);
                
                objectNames.add(objArray[i].getClass().getName());
              }
            }
          }
          else if (data != null)
          {
            // For a single value the name is recorded before it is asserted, so a failing
            // assertion still leaves the name in the list, though that list is not stored.
            objectNames.add(data.getClass().getName());
            this.context.assertFactObject(data, this.returnAssertedObjects);
          }
        }
        ((AssertTaskAction)this.taskAction).fProcessedValues = objectNames.toArray();
      }
      catch (EvaluationException ex)
      {
        throw new TaskException(ex.getMessage(), ex);
      }
      catch (InsufficientDataForEvaluationException ex)
      {
        throw new TaskException(ex.getMessage(), ex);
      }
      catch (FlowException ex)
      {
        throw new TaskException(ex.getMessage(), ex);
      }
      catch (RuleException ex)
      {
        throw new TaskException(ex.getMessage(), ex);
      }
      catch (Exception e)
      {
        throw new TaskException(e.getMessage(), e);
      }
    }
  }
}
