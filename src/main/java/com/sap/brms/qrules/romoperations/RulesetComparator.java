package com.sap.brms.qrules.romoperations;

import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.RulePriority;
import com.sap.brms.qrules.rom.Variable;

import java.util.Comparator;

/**
 * The mode fixes both the element type and the order. Modes 0 to 3 require ActionRule elements, 4
 * and 5 require Variable, and a mismatch throws ClassCastException.
 */
public class RulesetComparator implements Comparator {
  /**
   * Sort by rule name ascending.
   */
  public static final int SORT_RULE_BY_NAME_ASCENDING = 0;
  /**
   * Sort by rule name descending.
   */
  public static final int SORT_RULE_BY_NAME_DESCENDING = 1;
  /**
   * Sort by rule priority ascending.
   */
  public static final int SORT_RULE_BY_PRIORITY_ASCENDING = 2;
  /**
   * Sort by rule priority descending.
   */
  public static final int SORT_RULE_BY_PRIORITY_DESCENDING = 3;
  /**
   * Sort by variable name ascending.
   */
  public static final int SORT_VARIABLE_BY_NAME_ASCENDING = 4;
  /**
   * Sort by variable name descending.
   */
  public static final int SORT_VARIABLE_BY_NAME_DESCENDING = 5;

  /**
   * Sort mode.
   */
  protected int mode = SORT_RULE_BY_NAME_ASCENDING;

  /**
   * Constructs a new comparator with the given sort order.
   *
   * @param mode the sort for the new comparator.
   */
  public RulesetComparator(int mode) {
    super();
    // The mode is not validated. An unknown value makes every pair compare equal, so a stable sort
    // such as Collections.sort leaves the input order unchanged.
    this.mode = mode;
  }

  /* (non-Javadoc)
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  public int compare(Object o1, Object o2) {
    int ret = 0;
    switch (mode) {
      case (RulesetComparator.SORT_RULE_BY_NAME_ASCENDING) :
        ActionRule rule1 = (ActionRule) o1;
        ActionRule rule2 = (ActionRule) o2;
        // Names are compared case-insensitively, so "Rule" and "rule" tie. A null name throws
        // NullPointerException.
        ret = rule1.getName().compareToIgnoreCase(rule2.getName());
        break;
      case (RulesetComparator.SORT_RULE_BY_NAME_DESCENDING) :
        rule1 = (ActionRule) o1;
        rule2 = (ActionRule) o2;
        ret = rule1.getName().compareToIgnoreCase(rule2.getName()) * -1;
        break;
      case (RulesetComparator.SORT_RULE_BY_PRIORITY_ASCENDING) :
        rule1 = (ActionRule) o1;
        rule2 = (ActionRule) o2;
        // Priority order is whatever RulePriority.compareTo defines, not a raw comparison of the
        // values. Descending modes negate the ascending result.
        ret = new RulePriority(rule1.getPriority()).compareTo(new RulePriority(rule2.getPriority()));
        break;
      case (RulesetComparator.SORT_RULE_BY_PRIORITY_DESCENDING) :
        rule1 = (ActionRule) o1;
        rule2 = (ActionRule) o2;
        ret = new RulePriority(rule1.getPriority()).compareTo(new RulePriority(rule2.getPriority())) * -1;
        break;
      case (SORT_VARIABLE_BY_NAME_ASCENDING) :
        Variable variable1 = (Variable) o1;
        Variable variable2 = (Variable) o2;
        ret = variable1.getName().compareToIgnoreCase(variable2.getName());
        break;
      case (SORT_VARIABLE_BY_NAME_DESCENDING) :
        variable1 = (Variable) o1;
        variable2 = (Variable) o2;
        ret = variable1.getName().compareToIgnoreCase(variable2.getName()) * -1;
        break;
    }
    return ret;
  }
}
