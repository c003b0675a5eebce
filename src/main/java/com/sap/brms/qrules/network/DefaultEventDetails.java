/*
 * Records rule-engine events as a listener for condition results, fired actions and decision-table
 * evaluations. Each event is stored either as a message string or as a detail object in lists that
 * are not declared here. Eleven constructor flags choose, per event kind, whether it is kept and
 * in which form, and one more decides whether business objects are attached. When a token is
 * present and that flag is set, the static helpers walk the rule expression with the nested
 * ClassesUsedIn visitor to find the class names used. They then look up each class's fact in the
 * token and store the unwrapped objects on the event's own detail object.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.eventdetails.ActionEventDetail;
import com.sap.brms.qrules.eventdetails.ActionValueDetail;
import com.sap.brms.qrules.eventdetails.ConditionEventDetail;
import com.sap.brms.qrules.eventdetails.ConditionValueDetail;
import com.sap.brms.qrules.eventdetails.EventDetails;
import com.sap.brms.qrules.eventdetails.RowDetail;
import com.sap.brms.qrules.network.event.ActionEvent;
import com.sap.brms.qrules.network.event.ActionListener;
import com.sap.brms.qrules.network.event.ActionValueEvent;
import com.sap.brms.qrules.network.event.ConditionEvent;
import com.sap.brms.qrules.network.event.ConditionListener;
import com.sap.brms.qrules.network.event.ConditionValueEvent;
import com.sap.brms.qrules.network.event.DecisionTableEvents;
import com.sap.brms.qrules.network.event.RowEvent;
import com.sap.brms.qrules.networkcommon.DefaultConditionEventDetail;
import com.sap.brms.qrules.networkcommon.DefaultConditionValueDetail;
import com.sap.brms.qrules.networkcommon.DefaultDTEventDetail;
import com.sap.brms.qrules.networkcommon.DefaultEvaluateActionEventDetail;
import com.sap.brms.qrules.rom.AbstractRecursiveOperation;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.RangeExpression;
import com.sap.brms.qrules.rom.RefAction;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlAction;
import com.sap.brms.qrules.rom.XmlReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultEventDetails extends EventDetails implements ConditionListener
, ActionListener
{
  public DefaultEventDetails()
  {
    // With this pattern no event kind is collected, every string-form flag is set, and business
    // objects are not attached.
    this(false, true, false, true, false, true, false, true
    , false, true, false);
  }

  public DefaultEventDetails(boolean collectSatisfiedConditionEvent
  , boolean collectSatisfiedConditionEventsAsString
  , boolean collectFailedConditionEvent
  , boolean collectFailedConditionEventsAsString
  , boolean collectEvaluateActionEvents
  , boolean collectEvaluateActionEventsAsString
  , boolean collectAssignActionEvents
  , boolean collectAssignActionEventsAsString
  , boolean collectDecisionTableEvents
  , boolean collectDecisionTableEventsAsString
  , boolean collectBusinessObjectsInEvents
  )
  {
    // All parameters are booleans in one fixed order, so a swapped argument still compiles but
    // changes which events are kept.
    super(collectSatisfiedConditionEvent
    , collectSatisfiedConditionEventsAsString
    , collectFailedConditionEvent
    , collectFailedConditionEventsAsString
    , collectEvaluateActionEvents
    , collectEvaluateActionEventsAsString
    , collectAssignActionEvents
    , collectAssignActionEventsAsString
    , collectDecisionTableEvents
    , collectDecisionTableEventsAsString
    , collectBusinessObjectsInEvents
    );
  }

  /**
   * The getters only expose the construction-time flags; the listener methods read the same fields
   * directly.
   */
  public boolean isCollectSatisfiedConditionEvent()
  {
    return collectSatisfiedConditionEvent;
  }

  public boolean isCollectSatisfiedConditionEventsAsString()
  {
    return collectSatisfiedConditionEventsAsString;
  }

  public boolean isCollectFailedConditionEvent()
  {
    return collectFailedConditionEvent;
  }

  public boolean isCollectFailedConditionEventsAsString()
  {
    return collectFailedConditionEventsAsString;
  }

  public boolean isCollectEvaluateActionEvents()
  {
    return collectEvaluateActionEvents;
  }

  public boolean isCollectEvaluateActionEventsAsString()
  {
    return collectEvaluateActionEventsAsString;
  }

  public boolean isCollectAssignActionEvents()
  {
    return collectAssignActionEvents;
  }

  public boolean isCollectAssignActionEventsAsString()
  {
    return collectAssignActionEventsAsString;
  }

  public boolean isCollectDecisionTableEvents()
  {
    return collectDecisionTableEvents;
  }

  public boolean isCollectDecisionTableEventsAsString()
  {
    return collectDecisionTableEventsAsString;
  }

  public boolean isCollectBusinessObjectsInEvents()
  {
    return this.collectBusinessObjectsInEvents;
  }

  public void conditionSatisfied(ConditionEvent event)
  {
    // Events marked as coming from the anti-network are dropped before any flag is looked at.
    if (event.isFromAntiNetwork())
      return;

    if (this.collectSatisfiedConditionEvent)
    {
      // The string flag wins: when it is set only the message is stored and no detail object is
      // built.
      if (this.collectSatisfiedConditionEventsAsString)
      {
        String message = event.getConditionEventMessage();
        conditionSatisfiedEventMessages.add(message);
      }
      else
      {
        ConditionEventDetail ced = getConditionEventDetail(event, this.collectBusinessObjectsInEvents);

        // A null detail is skipped rather than stored.
        if (ced != null)
          conditionSatisfiedEventsDetail.add(ced);
      }
    }
  }

  public void conditionNotSatisfied(ConditionEvent event)
  {
    // Mirrors conditionSatisfied, but uses the failed-condition flags and lists.
    if (event.isFromAntiNetwork())
      return;

    if (this.collectFailedConditionEvent)
    {
      if (this.collectFailedConditionEventsAsString)
      {
        conditionFailedEventMessages.add(event.getConditionEventMessage());
      }
      else
      {
        ConditionEventDetail ced = getConditionEventDetail(event, this.collectBusinessObjectsInEvents);
        if (ced != null)
          conditionFailedEventsDetail.add(ced);
      }
    }
  }

  /**
   * Nothing is recorded before an action runs; only completed actions are collected, in
   * afterFiringAction.
   */
  public void beforeFiringAction(ActionEvent event){ }

  public void afterFiringAction(ActionEvent event)
  {
    int dType;
    Object action = event.getAction();

    // The type code comes from the action object's own class. Action is checked against its named
    // constants, while XmlAction is matched on the literal codes 1 and 5. Any other action class,
    // or any other code, records nothing.
    if(action instanceof Action)
    {
      Action act = (Action) action;
      dType = act.getType();

      if(dType == Action.EVALUATE)
      {
        if(this.collectEvaluateActionEvents)
        {
          if(this.collectEvaluateActionEventsAsString)
            evaluateActionEventMessages.add(event.getActionEventMessage());
          else
          {
            ActionEventDetail aed = getActionEventDetail(event, this.collectBusinessObjectsInEvents);
            if(aed != null)
              evaluateActionEventDetail.add(aed);
          }
        }
      }
      else if(dType == Action.ASSIGN)
      {
        if (this.collectAssignActionEvents)
        {
          if (this.collectAssignActionEventsAsString)
            assignActionEventMessages.add(event.getActionEventMessage());
          else
          {
            ActionEventDetail aed = getActionEventDetail(event, this.collectBusinessObjectsInEvents);
            if(aed != null)
              assignActionEventDetail.add(aed);
          }
        }
      }
    }
    else if(action instanceof XmlAction) 
    {
      XmlAction act = (XmlAction) action;
      dType = act.getType();

      // Code 1 is routed to the evaluate lists and code 5 to the assign lists, under the same
      // flags as Action.
      if(dType == 1)
      {
        if(this.collectEvaluateActionEvents)
        {
          if(this.collectEvaluateActionEventsAsString)
            evaluateActionEventMessages.add(event.getActionEventMessage());
          else
          {
            ActionEventDetail aed = getActionEventDetail(event, this.collectBusinessObjectsInEvents);
            if(aed != null)
              evaluateActionEventDetail.add(aed);
          }
        }
      }
      else if(dType == 5)
      {
        if (this.collectAssignActionEvents)
        {
          if (this.collectAssignActionEventsAsString)
            assignActionEventMessages.add(event.getActionEventMessage());
          else
          {
            ActionEventDetail aed = getActionEventDetail(event, this.collectBusinessObjectsInEvents);
            if(aed != null)
              assignActionEventDetail.add(aed);
          }
        }
      }
    }
  }

  public void decisionTableEvaluated(DecisionTableEvents dtEvents)
  {
    if (this.collectDecisionTableEvents)
    {
      // String mode flattens every table's satisfied-condition messages, then its action messages,
      // into one shared list with no marker between tables.
      if (this.collectDecisionTableEventsAsString)
      {
        decisionTableEventMessages.addAll(dtEvents.getSatisfiedConditionEventMessages());
        decisionTableEventMessages.addAll(dtEvents.getActionEventMessages());
      }
      else
      {
        // Detail mode instead builds one DefaultDTEventDetail per evaluated table.
        DefaultDTEventDetail dted = new DefaultDTEventDetail(dtEvents.getProjectName()
                                    ,dtEvents.getRulesetName()
                                    ,dtEvents.getDecisionTableName()
                                    ,dtEvents.getRuleName()
                                    );
        // -1 means no event id was set, so the detail keeps whatever id it starts with.
        if(dtEvents.getEventId() != -1) //set DT's event id if it is set.
          dted.setEventId(dtEvents.getEventId());

        List conditionEvents = dtEvents.getSatisfiedConditionEvents();
        List rowDetails = dtEvents.getRowDetails();
        // Row details are copied first, then satisfied-condition events, then fired-action events.
        dted.addAllRowDetail(rowDetails);
        dted.addAllSatisfiedConditionEventDetailFromList(conditionEvents);

        List actionEvents = dtEvents.getActionEvents();
        dted.addAllFiredActionEventDetailFromList(actionEvents);
        decisionTableEvents.add(dted);
      }
    }
  }

  public void decisionTableEvaluated(String[] eventMsgs)
  {
    // This overload stores only when both flags are set, because plain messages cannot form a
    // detail object; a null array throws NullPointerException from Arrays.asList.
    if ((this.collectDecisionTableEvents) && (this.collectDecisionTableEventsAsString))
      decisionTableEventMessages.addAll(Arrays.asList(eventMsgs));
  }

  /**
   * Returns the event's own detail object, enriched in place rather than copied. The cast below
   * requires that detail to be a DefaultConditionEventDetail.
   */
  public static ConditionEventDetail getConditionEventDetail(ConditionEvent event
  , boolean collectBusObjInEvents)
  {
    ConditionEventDetail dCed = event.getConditionEventDetail();
    RuleToken token = event.getToken(); //get token

    if((token != null) && collectBusObjInEvents)
    {
      SimpleFact sFact = event.getSimpleFact();
      DefaultEventDetails.ClassesUsedIn classesUsed = new DefaultEventDetails.ClassesUsedIn(sFact, token);
      String[] classes = classesUsed.getClassesUsed();
      List objectsList = new ArrayList(classes.length);

      for (int i = 0; i < classes.length; i++)
      {
        // Classes with no fact in the token are skipped, so the list can be shorter than classes.
        // For example, a fact using classes A and B with only A bound in the token yields one
        // object.
        ReteFact rFact = (ReteFact)token.getFact(classes[i]);

        if (rFact != null)
          objectsList.add(rFact.getFact());
      }
      ((DefaultConditionEventDetail)dCed).setBusinessObjectsInvolvedInCondition(objectsList);      
    }
    return dCed;
  }
  
  public static ConditionValueDetail getConditionValueDetail(ConditionValueEvent event
  , boolean collectBusObjInEvents)
  {
    ConditionValueDetail cvDetail = event.getConditionValueDetail();
    RuleToken token = event.getToken();

    if((token != null) && collectBusObjInEvents)
    {
      Expression lValue = event.getHeaderExpression();
      RangeExpression rangeExp = event.getConditionValue().getRangeExpression();
      Fact fact = null;
      
      // A range condition has no fact of its own, so ConditionValueEvaluator derives one from the
      // range and the header expression.
      if(rangeExp != null)
        fact = ConditionValueEvaluator.getFactFromRangeExpression(rangeExp, lValue);
      else
        fact = event.getConditionValue().getFact();

      DefaultEventDetails.ClassesUsedIn classesUsed = new DefaultEventDetails.ClassesUsedIn(fact, token);
      String[] classes = classesUsed.getClassesUsed();
      List objectsList = new ArrayList(classes.length);

      for (int i = 0; i < classes.length; i++)
      {
        ReteFact rFact = (ReteFact)token.getFact(classes[i]);

        if (rFact != null)
          objectsList.add(rFact.getFact());
      }
      ((DefaultConditionValueDetail)cvDetail).setBusinessObjectsInvolvedInCondition(objectsList);      
    }
    return cvDetail;
  }

  /**
   * The type used here is the event's getActionType, not the action object's type that
   * afterFiringAction switches on.
   */
  public static ActionEventDetail getActionEventDetail(ActionEvent event
                                                      , boolean collectBusObjInEvents
  )
  {
    ActionEventDetail aed = event.getActionEventDetail();
    ReteToken token = event.getToken(); //get token
    int type = event.getActionType();
    Object action = event.getAction();
    
    switch(type)  
    {
      // Only evaluate actions get their objects attached; assign and other types return the detail
      // unchanged.
      case ActionEvent.EVALUATE:
        // add to ActionEventDetail
        if((token != null) && collectBusObjInEvents)
        {
          // The action is passed as Object, so the constructor that dispatches on Action and
          // XmlAction is chosen.
          ClassesUsedIn classesUsed = new ClassesUsedIn(action, token);
          String[] classes = classesUsed.getClassesUsed();
          List onjectsList = new ArrayList(classes.length);

          for (int i = 0; i < classes.length; i++)
          {
            ReteFact rFact = (ReteFact)token.getFact(classes[i]);

            if (rFact != null)
              onjectsList.add(rFact.getFact());
          }
          ((DefaultEvaluateActionEventDetail)aed).setActionObjects(onjectsList);
        }
        break;
        
      case ActionEvent.ASSIGN:
        break;
        
      default:
          break;
    }

    return aed;
  }

  /**
   * Both of these helpers return the event's detail untouched; the business-object flag is not
   * consulted.
   */
  public static ActionValueDetail getActionValueDetail(ActionValueEvent ave, boolean collectBusObject)
  {
      ActionValueDetail avDetail = ave.getActionValueDetail();
      return avDetail;
  }
  public static RowDetail getRowDetail(RowEvent rowEvent, boolean collectBusObject)
  {
      RowDetail ruleDetail = rowEvent.getRowDetail();
      return ruleDetail;
  }

  /**
   * Recursive visitor whose constructor runs the whole walk, so the getters can be read right
   * after construction. Each list keeps first-seen order without duplicates.
   */
  public static class ClassesUsedIn extends AbstractRecursiveOperation
  {
    private List kindList = new ArrayList(5);
    private List xmlKindList = new ArrayList(10);
    private List schemaList = new ArrayList(10);
    /**
     * Used only to resolve variable references during the walk; the ReteToken passed to the first
     * constructor is stored here as a RuleToken.
     */
    private RuleToken token;

    /**
     * For a RefAction or any other object no walk happens, so every list stays empty and callers
     * attach an empty object list.
     */
    public ClassesUsedIn(Object act, ReteToken token)
    {
      this.token = token;
      if(act instanceof Action)
      {
        Action aobj = (Action)act;
        aobj.doRecursive(this);
      }
      else if(act instanceof XmlAction)
      {
        XmlAction aobj = (XmlAction)act;
        aobj.doRecursive(this);        
      }
      else if(act instanceof RefAction)
      {
      }
    }
    
    /**
     * A null fact throws NullPointerException at doRecursive.
     */
    public ClassesUsedIn(Fact fact, RuleToken token)
    {
      this.token = token;
      
      fact.doRecursive(this);
    }

    public String[] getClassesUsed()
    {
      // The zero-length array makes toArray allocate one of the right size, and the cast holds
      // because only strings are added.
      return (String[]) kindList.toArray(new String[0]);
    }

    public String[] getXmlKindUsed()
    {
      return (String[]) xmlKindList.toArray(new String[0]);
    }

    public String[] getSchemaUsed()
    {
      return (String[]) schemaList.toArray(new String[0]);
    }

    protected void addToKindList(String className)
    {
      // Empty names are ignored; the contains check scans the list linearly, which stays cheap for
      // the few classes one rule uses.
      if("".equals(className))
        return;

      if(!kindList.contains(className)) 
        kindList.add(className);
    }
    
    protected void addToXmlKindList(String xmlKind)
    {
      if("".equals(xmlKind))
        return;
      if(!xmlKindList.contains(xmlKind)) 
        xmlKindList.add(xmlKind);
    }

    protected void addToSchemaList(String schema)
    {
      if("".equals(schema))
        return;
      if(!schemaList.contains(schema)) 
        schemaList.add(schema);
    }


    public void operateOnAction(Action act)
    {
      // The null check must come before equals, or an action without a class name would throw.
      if(act.getClassName() != null && !act.getClassName().equals(""))
        addToKindList(act.getClassName());
    }
    
    public void operateOnReference(Reference ref)
    {
      addToKindList(ref.getClassName());
    }
    
    public void operateOnVariableReference(VariableReference varRef)
    {
      // A variable is resolved through the token's fact resolver and its definition is walked too,
      // so classes used inside it are counted. An unknown name adds nothing.
      Variable var = token.getFactResolver().getVariable(varRef.getVarName());
      if(var != null)
        var.doRecursive(this);
    }
    
    public void operateOnXmlReference(XmlReference ref)
    {
      addToXmlKindList(ref.getKind());
      addToSchemaList(ref.getSchemaName());
      
      // For isParentOf the schema and property names are also joined into a kind; schema s and
      // property p give s:p.
      if("isParentOf".equals(ref.getMethodName()))
      {
        addToXmlKindList(ref.getSchemaName() + ":" + ref.getPropName());
      }
    }
    
  }

}
