/*
 * Counts, per variable name, how many visited actions and variable references use that name. Each
 * declared variable gets an entry of 0, so getCount returns 0 both for unused and unknown names.
 */
package com.sap.brms.qrules.rom;

import java.util.HashMap;
import java.util.Map;

public class CountVariableOccurencesOperation extends AbstractRecursiveOperation {
  private Map varNameVsCount = new HashMap(21);

  public int getCount(String varName) {
    Integer integ = (Integer)varNameVsCount.get(varName);
    return integ != null ? integ.intValue() : 0;
  }
  
  public void operateOnAction(Action action) {
    if (action.getVarName() != null)
      addCount(action.getVarName());
  }

  /**
   * Only sets 0 when no entry exists, so two references visited before the declaration still give
   * a count of 2.
   */
  public void operateOnVariable(Variable var) {
    if (varNameVsCount.get(var.getName()) == null) {
      Integer integ = new Integer(0);
      varNameVsCount.put(var.getName(), integ);
    }
  }

  public void operateOnVariableReference(VariableReference varRef) {
    addCount(varRef.getVarName());
  }

  private void addCount(String varName) {
    Integer integ = (Integer)varNameVsCount.get(varName);
    if (integ != null) {
      Integer newinteg = new Integer(integ.intValue() + 1);
      varNameVsCount.put(varName, newinteg); 
    }
    else
      varNameVsCount.put(varName, new Integer(1));
  }
}
