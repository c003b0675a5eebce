/*
 * Extends the decision table engine so that evaluating and firing one table records condition,
 * condition value, action, action value and row details in a DecisionTableEvents object, which is
 * then handed to the rete context's collector. evaluateDecisionTable creates that per-table
 * object. The evaluators and the activation wrapper, all built in the constructor around the inner
 * collector, add details to it during evaluation and firing. fireActions publishes it and then
 * clears it. So evaluateDecisionTable must run before fireActions for the same table, because the
 * inner collector writes straight into dtEvents.
 */
package com.sap.brms.qrules.network;

import com.sap.brms.qrules.engine.ValueObject;
import com.sap.brms.qrules.eventdetails.ActionEventDetail;
import com.sap.brms.qrules.eventdetails.ActionValueDetail;
import com.sap.brms.qrules.eventdetails.ArgumentDetail;
import com.sap.brms.qrules.eventdetails.AssignActionEventDetail;
import com.sap.brms.qrules.eventdetails.ConditionEventDetail;
import com.sap.brms.qrules.eventdetails.ConditionValueDetail;
import com.sap.brms.qrules.eventdetails.EvaluateActionEventDetail;
import com.sap.brms.qrules.eventdetails.ExpressionDetail;
import com.sap.brms.qrules.eventdetails.JavaReferenceExpressionDetail;
import com.sap.brms.qrules.eventdetails.RowDetail;
import com.sap.brms.qrules.eventdetails.VariableExpressionDetail;
import com.sap.brms.qrules.eventdetails.XmlExpressionDetail;
import com.sap.brms.qrules.network.event.AbstractEventsCollector;
import com.sap.brms.qrules.network.event.ActionEvent;
import com.sap.brms.qrules.network.event.ActionValueEvent;
import com.sap.brms.qrules.network.event.ConditionEvent;
import com.sap.brms.qrules.network.event.ConditionValueEvent;
import com.sap.brms.qrules.network.event.DecisionTableEvents;
import com.sap.brms.qrules.network.event.EventsCollector;
import com.sap.brms.qrules.network.event.RowEvent;
import com.sap.brms.qrules.networkcommon.DefaultActionValueDetail;
import com.sap.brms.qrules.networkcommon.DefaultConditionValueDetail;
import com.sap.brms.qrules.networkcommon.DefaultRowDetail;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.DecisionTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Engine for evaluating and firing Decision Tables and collecting Condition and Action events with details.
 */
public class DecisionTableEngineWithEventDetails extends DecisionTableEngine {

  private ConditionEvaluatorWithEventDetails cEvaluatorWithEventDetails;
  /*
   * Collects the events of the decision table currently being evaluated.
   */
  private DecisionTableEventsCollector dtEventCollector = new DecisionTableEventsCollector();
  /*
   * Other instances that this instance interacts with.
   */
  private ActivationWithEventDetails activationWithEventDetails;
  /**
   * Events of the table between evaluateDecisionTable and fireActions; null before the first
   * evaluation and after each publish.
   */
  private DecisionTableEvents dtEvents;
  private EventsCollector eventCollectorOfReteContext;
  /**
   * Read by the inner collector each time it builds a detail, so changing it mid-table affects
   * only later details; defaults to false.
   */
  private boolean collectBusObjInEvents;
  private ConditionValueEvaluatorWithEventDetails conditionValueEvaluator;


  /**
   * Constructor
   *
   * @param projectName               - name of the rules project
   * @param rulesetName               - name of the ruleset
   * @param eventCollectorOfReteContext - reference of the EventsCollector container of the ReteContext object
   */
  public DecisionTableEngineWithEventDetails(String projectName, String rulesetName, EventsCollector eventCollectorOfReteContext) {
    super(projectName, rulesetName);
    // Every evaluator and the activation wrapper share dtEventCollector, so all their events end
    // up in the same dtEvents.
    cEvaluatorWithEventDetails = new ConditionEvaluatorWithEventDetails(dtEventCollector);
    super.setConditionEvaluator(cEvaluatorWithEventDetails);

    conditionValueEvaluator = new ConditionValueEvaluatorWithEventDetails(dtEventCollector);
    conditionValueEvaluator.setConditionEvaluator(cEvaluatorWithEventDetails);
    super.setConditionValueEvaluator(conditionValueEvaluator);

    // Token, rule and priority start as null; copyDataRequiredForFiringFrom fills them from the
    // caller's activation before each firing.
    activationWithEventDetails = new ActivationWithEventDetails(null, null, null, new ExpressionEvaluatorWithEventDetails(), dtEventCollector);
    this.eventCollectorOfReteContext = eventCollectorOfReteContext;
  }

  @Override
  public void evaluateDecisionTable(DecisionTable dt, RuleToken reteToken, String ruleName) {
    String dtName = dt.getName();
    this.dtEvents = new DecisionTableEvents(projectName, rulesetName, dtName);
    // The event id is set only when a fact resolver exists; otherwise it keeps
    // DecisionTableEvents' default.
    if(reteToken.getFactResolver() != null)
      this.dtEvents.setEventId(reteToken.getFactResolver().getNextActionEventId());
    this.dtEvents.setRuleName(ruleName);
    super.evaluateDecisionTable(dt, reteToken, ruleName);
  }

  @Override
  public void fireActions(DecisionTable dt, Activation activation) throws Exception {
    // Firing runs on the wrapper so action events reach dtEventCollector; modified data is then
    // copied back so the caller's activation sees the results.
    activationWithEventDetails.copyDataRequiredForFiringFrom(activation);
    super.fireActions(dt, activationWithEventDetails);
    activationWithEventDetails.copyModifiedDataAfterFiringTo(activation);
    
    // Publishing happens once per table, after all actions have fired; the reset makes any later
    // collector call outside an evaluation hit a null dtEvents.
    eventCollectorOfReteContext.decisionTableEvaluated(this.dtEvents);
    this.dtEvents = null;
  }


  /**
   * This method needs to be called explicitly in order to collect business object property details in event detail objects.
   * If this is not called then it will not collect bus. object property details in event detail objects.
   *
   * By default it does not collect bus. object property details.
   */
  public void setCollectBusObjInEvents(boolean boo) {
    this.collectBusObjInEvents = boo;
  }

  /**
   * Overriding so that we can create the corresponding action value detail after firing
   * an action of a row in the decision table, based on the last collected action event detail.
   */
  protected void decideCourseOfAction(ActionValueEvent ave, ActionStub as, Activation activation) throws Exception {
    super.decideCourseOfAction(ave, as, activation);
    ActionValueDetail avDetail = EventDetailsFactory.getActionValueDetail(ave.getProjectName(), ave.getRulesetName(), ave.getDecisionTableName());
    // super.decideCourseOfAction fires the action, and the inner collector's afterFiringAction
    // appends its detail, so the last entry is that action's detail; with no action events the
    // index is -1 and get throws.
    int size = this.dtEvents.getActionEvents().size();
    ActionEventDetail actionEventDetail = (ActionEventDetail)this.dtEvents.getActionEvents().get(size-1);
    ((DefaultActionValueDetail)avDetail).setActionEventDetail(actionEventDetail);
    ValueObject value = null;
    // For an assignment the recorded value is the variable after assignment; for an evaluate
    // action it is the value of the expression's first argument.
    if(actionEventDetail instanceof AssignActionEventDetail) {
      value = ((AssignActionEventDetail)actionEventDetail).getValueOfVariableAfterAssignment();
    }
    else if(actionEventDetail instanceof EvaluateActionEventDetail) {
      ExpressionDetail expDetail = ((EvaluateActionEventDetail)actionEventDetail).getExpression();
      ArgumentDetail argDetail = null;
      if(expDetail instanceof JavaReferenceExpressionDetail) {
        argDetail = ((JavaReferenceExpressionDetail)expDetail).getArguments()[0];
      }
      else if(expDetail instanceof XmlExpressionDetail) {
        argDetail = ((XmlExpressionDetail)expDetail).getArguments()[0];
      }
      else if(expDetail instanceof VariableExpressionDetail) {
        argDetail = ((VariableExpressionDetail)expDetail).getArguments()[0];
      }
      value = argDetail.getExpression().getValue();
    }
    ((DefaultActionValueDetail)avDetail).setValue(value);
    ave.setActionValueDetail(avDetail);

    // The event is re-bound to the activation's token before the collector converts it into a
    // detail and adds it to dtEvents.
    ave.reset(activation.getToken());
    this.dtEventCollector.addActionValueEvent(ave);
  }

  protected void createRowEvent(DecisionTable dt, ActionValueEvent[] avEvents) {
    // Null entries are kept in the list as they are; only the loop below skips them.
    List avEventsList = new ArrayList();
    for (int i = 0; i < avEvents.length; i++) {
      avEventsList.add(avEvents[i]);
    }

    RowEvent rowEvent = new RowEvent(this.projectName, this.rulesetName, dt.getName(), avEventsList);

    List cvEventsList = this.dtEvents.getConditionValueEvents();
    ActionValueEvent ave = null;
    RowDetail rowDetail = EventDetailsFactory.getRowDetail(rowEvent.getProjectName(), rowEvent.getRulesetName(), rowEvent.getDecisionTableName());
    // After this loop ave is the last non-null action value event, and its condition value ids
    // decide which conditions belong to the row; if every entry is null, the row has no action or
    // condition values.
    for (int i = 0; i < avEvents.length; i++) {
      if (avEvents[i] != null) {
        ave = avEvents[i];
        rowEvent.addActionValueDetail(ave.getActionValueDetail());
        ((DefaultRowDetail)rowDetail).addActionValueDetail(ave.getActionValueDetail());
      }
    }
    List cvIdList = null;
    if (ave != null) {
      cvIdList = ave.getActionValue().getConditionValueIds();
      if (cvIdList != null && cvEventsList != null) {
        // Each id is matched against every collected condition value detail by ID, so ids
        // ["c1","c3"] against details c1, c2, c3 add c1 then c3, and two details sharing one ID
        // are both added.
        for (int i = 0; i < cvIdList.size(); i++) {
          String cvId = (String) cvIdList.get(i);
          for (int j = 0; j < cvEventsList.size(); j++) {
            ConditionValueDetail cvd = (ConditionValueDetail) cvEventsList.get(j);
            String cvEventId = ((DefaultConditionValueDetail)cvd).getConditionValueID();

            if (cvId != null && cvId.equals(cvEventId)) {
              rowEvent.addConditionValueDetail(cvd);
              ((DefaultRowDetail)rowDetail).addConditionValueDetail(cvd);
            }
          }
        }
      }
    }
    rowEvent.setRowDetail(rowDetail);

    // The collector turns the row event into a detail and stores it in dtEvents.
    this.dtEventCollector.addRowEvent(rowEvent);
  }


  /* ************ Inner class representing the EventsCollector required by Evaluators ************ */

  public class DecisionTableEventsCollector extends AbstractEventsCollector {

    /**
     * This is called when a condition is satisfied.
     */
    public void conditionSatisfied(ConditionEvent event) {
      // Each collector method converts the incoming event into a detail, passing the business
      // object flag, and appends it to the current dtEvents.
      ConditionEventDetail ced = DefaultEventDetails.getConditionEventDetail(event, collectBusObjInEvents);
      dtEvents.addSatisfiedConditionEvent(ced);
    }

    /**
     * This is called after an action is fired.
     */
    public void afterFiringAction(ActionEvent event) {
      ActionEventDetail aed = DefaultEventDetails.getActionEventDetail(event, collectBusObjInEvents);
      dtEvents.addActionEvent(aed);
    }

    public void addConditionValueEvent(ConditionValueEvent conditionValueEvent) {
      ConditionValueDetail cved = DefaultEventDetails.getConditionValueDetail(conditionValueEvent, collectBusObjInEvents);
      dtEvents.addConditionValueEvent(cved);
    }

    public void addActionValueEvent(ActionValueEvent actionValueEvent) {
      ActionValueDetail aved = DefaultEventDetails.getActionValueDetail(actionValueEvent, collectBusObjInEvents);
      dtEvents.addActionValueEvent(aved);
    }

    public void addRowEvent(RowEvent rowEvent) {
      RowDetail rowDetail = DefaultEventDetails.getRowDetail(rowEvent, collectBusObjInEvents);
      dtEvents.addRowDetail(rowDetail);
    }
  }
}
