package com.sap.brms.qrules.network;

import com.sap.brms.qrules.network.event.AbstractEventsCollector;
import com.sap.brms.qrules.network.event.ActionEvent;
import com.sap.brms.qrules.network.event.ConditionEvent;
import com.sap.brms.qrules.network.event.DecisionTableEvents;
import com.sap.brms.qrules.network.event.EventsCollector;
import com.sap.brms.qrules.rom.DecisionTable;

/**
 * An extended version of DecisionTableEngine to report even human-understandable messages
 * as events e.g. for inclusion in DecisionTableEvents.
 */
public class DecisionTableEngineWithStringMessage extends DecisionTableEngine {


  private ConditionEvaluatorWithStringMessage cEvaluatorWithStringMessage;
  /*
   * Collects the messages of the decision table currently being evaluated.
   */
  private DecisionTableEventsCollector dtEventCollector = new DecisionTableEventsCollector();
  /*
   * Other instances that this instance interacts with.
   */
  private ActivationWithStringMessage activationWithStringMessage;
  private DecisionTableEvents dtEvents;
  private EventsCollector eventCollectorOfReteContext;
  private boolean collectBusObjInEvents;

  /**
   * Constructor
   *
   * @param projectName               - name of the rules project
   * @param rulesetName               - name of the ruleset
   * @param eventCollectorOfReteContext - reference of the EventsCollector container of the ReteContext object
   */
  public DecisionTableEngineWithStringMessage(String projectName, String rulesetName, EventsCollector eventCollectorOfReteContext) {
    super(projectName, rulesetName);
    // Only the condition evaluator and the activation report to dtEventCollector. The condition
    // value evaluator stays as the base class set it.
    cEvaluatorWithStringMessage = new ConditionEvaluatorWithStringMessage(dtEventCollector);
    super.setConditionEvaluator(cEvaluatorWithStringMessage);

    // One activation is built with no token, rule or priority and reused. Each fireActions call
    // fills it from the caller's activation.
    activationWithStringMessage = new ActivationWithStringMessage(null, null, null, new ExpressionEvaluatorWithStringMessage(), dtEventCollector);
    this.eventCollectorOfReteContext = eventCollectorOfReteContext;
  }

  @Override
  public void evaluateDecisionTable(DecisionTable dt, RuleToken reteToken, String ruleName) {
    String dtName = dt.getName();
    // A new DecisionTableEvents is created for each table. The event id is set only when a fact
    // resolver exists, and no rule name is recorded here.
    this.dtEvents = new DecisionTableEvents(projectName, rulesetName, dtName);
    if(reteToken.getFactResolver() != null)
      this.dtEvents.setEventId(reteToken.getFactResolver().getNextActionEventId());
    super.evaluateDecisionTable(dt, reteToken, ruleName);
  }

  @Override
  public void fireActions(DecisionTable dt, Activation activation) throws Exception {
    // Data is copied in, actions fire on the message-reporting activation, and modified data is
    // copied back to the caller's activation.
    activationWithStringMessage.copyDataRequiredForFiringFrom(activation);
    super.fireActions(dt, activationWithStringMessage);
    activationWithStringMessage.copyModifiedDataAfterFiringTo(activation);
    
    // The messages are handed to the Rete context's collector and the field is cleared until the
    // next evaluateDecisionTable.
    eventCollectorOfReteContext.decisionTableEvaluated(this.dtEvents);
    this.dtEvents = null;
  }


  /**
   * Sets whether business object details should be collected in events.
   * The flag is only stored; the messages collected by this engine do not depend on it.
   */
  public void setCollectBusObjInEvents(boolean boo) {
    this.collectBusObjInEvents = boo;
  }


  /* ************ Inner class representing the EventsCollector required by Evaluators ************ */

  public class DecisionTableEventsCollector extends AbstractEventsCollector {

    /**
     * This is called when a condition is satisfied.
     */
    public void conditionSatisfied(ConditionEvent event) {
      // These callbacks write to the outer dtEvents field, which is set in evaluateDecisionTable
      // and cleared in fireActions.
      dtEvents.addSatisfiedConditionEventMessage(event.getConditionEventMessage());
    }

    /**
     * This is called after an action is fired.
     */
    public void afterFiringAction(ActionEvent event) {
      dtEvents.addActionEventMessage(event.getActionEventMessage());
    }

  }
}
