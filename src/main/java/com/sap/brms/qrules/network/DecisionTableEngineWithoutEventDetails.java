package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.DecisionTable;

/**
 * An extended version of DecisionTableEngine.
 *
 * This does not collect any event and it does not create any event detail.
 */
public class DecisionTableEngineWithoutEventDetails extends DecisionTableEngine {

  private Activation activation;


  /**
   * Constructor
   *
   * @param projectName  - name of the rules project
   * @param rulesetName  - name of the ruleset
   */
  public DecisionTableEngineWithoutEventDetails(String projectName, String rulesetName) {
    super(projectName, rulesetName);
    // One activation is reused. Each fireActions call copies in the caller's data, fires on this
    // instance, and copies modified data back so the caller sees the results.
    activation = new Activation(null, null, null, new ExpressionEvaluator());
  }

  @Override
  public void fireActions(DecisionTable dt, Activation activation) throws Exception {
    this.activation.copyDataRequiredForFiringFrom(activation);
    super.fireActions(dt, this.activation);
    this.activation.copyModifiedDataAfterFiringTo(activation);
  }
}
