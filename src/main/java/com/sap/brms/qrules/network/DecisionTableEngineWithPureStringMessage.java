package com.sap.brms.qrules.network;

import com.sap.brms.qrules.network.event.AbstractEventsCollector;
import com.sap.brms.qrules.network.event.ActionValueEvent;
import com.sap.brms.qrules.network.event.ConditionEvent;
import com.sap.brms.qrules.rom.Action;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.DecisionTable;

/**
 * An extended version of DecisionTableEngine that collects only readable messages
 * about satisfied conditions and fired actions.
 * These messages are human-understandable.
 */
public class DecisionTableEngineWithPureStringMessage extends DecisionTableEngine {


  private ConditionEvaluatorWithStringMessage cEvaluatorWithStringMessage;
  /*
   * Collects the condition messages of the decision table currently being evaluated.
   */
  private DecisionTableEventsCollector dtEventCollector = new DecisionTableEventsCollector();
  /*
   * Other instances that this instance interacts with.
   */
  private ExpressionEvaluatorWithStringMessage expEvalStringMessages;

  private StringBuffer conditionEventsBuffer;
  private StringBuffer actionEventsBuffer;

  /**
   * Constructor
   *
   * @param projectName               - name of the rules project
   * @param rulesetName               - name of the ruleset
   */
  public DecisionTableEngineWithPureStringMessage(String projectName, String rulesetName) {
    super(projectName, rulesetName);

    // Only the condition evaluator and the expression evaluator are replaced. Messages come from
    // the condition callback and from what the expression evaluator pushes.
    cEvaluatorWithStringMessage = new ConditionEvaluatorWithStringMessage(dtEventCollector);
    super.setConditionEvaluator(cEvaluatorWithStringMessage);
    expEvalStringMessages = new ExpressionEvaluatorWithStringMessage();
    super.setExpressionEvaluator(expEvalStringMessages);
    conditionEventsBuffer = new StringBuffer();
    actionEventsBuffer = new StringBuffer();
  }

  @Override
  public void evaluateDecisionTable(DecisionTable dt, RuleToken reteToken, String ruleName) {
    String dtName = dt.getName();

    // The buffers are not cleared here. Messages of successive tables accumulate until
    // resetEventBuffers is called.
    conditionEventsBuffer.append("Satisfied Conditions of Decision Table '" + dtName + "':-");

    super.evaluateDecisionTable(dt, reteToken, ruleName);
  }

  @Override
  public void fireActions(DecisionTable dt, Activation activation) throws Exception {
    actionEventsBuffer.append("\nFired Actions of Decision Table '" + dt.getName() + "':-");

    // A null activation is passed. The message for each fired action is appended in
    // fireActionsWithoutActivation.
    super.fireActions(dt, null);
  }

  /**
   * Appends a message for each action fired without an activation.
   */
  protected void fireActionsWithoutActivation(DecisionTable dt, ActionValueEvent ave, ActionStub as)
      throws Exception {
    super.fireActionsWithoutActivation(dt, ave, as);
    
    // The pushed result is popped after super fires the action, even when type 5 replaces the
    // message. This keeps one pop for each fired action.
    String message = (String) expEvalStringMessages.popObject();
    
    /*
     * For actions of type 5 use the action's own text instead of the evaluated expression.
     */
    if (as != null) {
      Object obj = as.getAction();
      if (obj instanceof Action) {
        int type = ((Action)obj).getType();
        if (type == Action.ASSIGN) {
          message = ((Action)obj).toString();
        }
      }
    }
    actionEventsBuffer.append("\n" + message);
  }
  
  
  /* ************ Inner class representing the EventsCollector required by Evaluators ************ */

  public class DecisionTableEventsCollector extends AbstractEventsCollector {

    /**
     * This is called when a condition is satisfied.
     */
    public void conditionSatisfied(ConditionEvent event) {
      conditionEventsBuffer.append("\n" + event.getConditionEventMessage());
    }
    
  }
  
  
  /**
   * Returns the messages related to satisfaction of Conditions occured in this decision table
   * and the messages related to Actions fired in this decision table.
   */
  public String getEventMessages() {
    // Condition messages always come before action messages, whatever order the tables ran in.
    return conditionEventsBuffer.toString() + actionEventsBuffer.toString();
  }


  public void resetEventBuffers() {
    // Deleting the contents reuses the existing buffers instead of allocating new ones.
    this.conditionEventsBuffer.delete(0, this.conditionEventsBuffer.length());
    this.actionEventsBuffer.delete(0, this.actionEventsBuffer.length());
  }
}
