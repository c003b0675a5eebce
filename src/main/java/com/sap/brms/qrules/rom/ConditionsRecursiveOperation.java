/*
 * Collects each SimpleFact a traversal visits into a map keyed by its toString text; a later fact
 * with the same text replaces the earlier one.
 */
package com.sap.brms.qrules.rom;

import java.util.HashMap;
import java.util.Map;

public class ConditionsRecursiveOperation extends AbstractRecursiveOperation {
  private Map stringsVsFactsMap = new HashMap(21);

  public Map getStringsVsFactsMap() {
    return stringsVsFactsMap;
  }

  public void operateOnSimpleFact(SimpleFact fact) {
    stringsVsFactsMap.put(fact.toString(), fact);
  }
}
