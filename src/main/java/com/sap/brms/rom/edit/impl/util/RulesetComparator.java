package com.sap.brms.rom.edit.impl.util;

import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.RulePriority;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.rom.edit.impl.DefinitionEntryImpl;
import com.sap.brms.rom.edit.impl.RuleEntryImpl;

import java.io.Serializable;
import java.util.Comparator;

/**
 * <P>
 * This class is used for sorting the Rules of <code>RulesetEntry</code> using <code>java.util.Collections.sort</code> method.
 * <P>
 * 
 * <p>
 * Rules can be sorted either by the name of the Rule or by the priority of the rule, in ascending or descending order, using the
 * modes <code>SORT_RULE_BY_NAME_ASCENDING</code> , <code>SORT_RULE_BY_NAME_DESCENDING</code> , <code>SORT_RULE_BY_PRIORITY_ASCENDING</code> and
 * <code>SORT_RULE_BY_PRIORITY_DESCENDING</code>. Further modes sort variables, flows, tasks, decisions and definitions by name.
 * </p>
 * 
 * 
 * @see java.util.Collections
 */

public class RulesetComparator implements Comparator, Serializable
{

    /**
     * Ruleset Comparator Mode Sorting Rulelist By Name in Ascending order
     */
    public static final int SORT_RULE_BY_NAME_ASCENDING = 0;

    /**
     * Ruleset Comparator Mode Sorting Rulelist By Name in Descending order
     */
    public static final int SORT_RULE_BY_NAME_DESCENDING = 1;

    /**
     * Ruleset Comparator Mode Sorting Rulelist By Priority in Ascending order
     */
    public static final int SORT_RULE_BY_PRIORITY_ASCENDING = 2;

    /**
     * Ruleset Comparator Mode Sorting Rulelist By Priority in Descending order
     */
    public static final int SORT_RULE_BY_PRIORITY_DESCENDING = 3;

    /**
     * Ruleset Comparator Mode Sorting Variablelist By Name in Ascending order
     */
    public static final int SORT_VARIABLE_BY_NAME_ASCENDING = 4;

    /**
     * Ruleset Comparator Mode Sorting Variablelist By Name in Descending order
     */
    public static final int SORT_VARIABLE_BY_NAME_DESCENDING = 5;

    /**
     * Ruleset Comparator Mode Sorting Flowlist By Name in Ascending order
     */
    public static final int SORT_FLOWS_BY_NAME_ASCENDING = 6;

    /**
     * Ruleset Comparator Mode Sorting Flowlist By Name in Descending order
     */
    public static final int SORT_FLOWS_BY_NAME_DESCENDING = 7;

    /**
     * Ruleset Comparator Mode Sorting TaskList By Name in Ascending order
     */
    public static final int SORT_TASKS_BY_NAME_ASCENDING = 8;

    /**
     * Ruleset Comparator Mode Sorting TaskList By Name in Descending order
     */
    public static final int SORT_TASKS_BY_NAME_DESCENDING = 9;

    /**
     * Ruleset Comparator Mode Sorting DecisionList By Name in Ascending order
     */
    public static final int SORT_DECISIONS_BY_NAME_ASCENDING = 10;

    /**
     * Ruleset Comparator Mode Sorting DecisionList By Name in Descending order
     */
    public static final int SORT_DECISIONS_BY_NAME_DESCENDING = 11;

    /**
    * Ruleset Comparator Mode Sorting DefinitionList By Name in Ascending order
    */
    public static final int SORT_LOCALDEF_BY_NAME_ASCENDING = 12;

    /**
     * The constructor always overwrites this default.
     */
    private int mode = SORT_RULE_BY_NAME_ASCENDING;

    /**
     * The mode is not validated. An unknown value makes every pair compare equal, so
     * Collections.sort, which is stable, keeps the input order.
     */
    public RulesetComparator(int mode)
    {
        this.mode = mode;
    }

    /**
     * Change the mode only between sorts. Switching it during a sort gives the sort an
     * inconsistent ordering.
     */
    public void setMode(int newMode)
    {
        this.mode = newMode;
    }
    /**
     * <p>
     * Compares the two objects according to the current mode. For an unknown mode they are treated as equal.
     * </P>
     */
    public int compare(Object obj1, Object obj2)
    {
        // The expected element type depends on the mode: RuleEntryImpl for modes 0 to 3,
        // DefinitionEntryImpl for 4, 5 and 12, and String for 6 to 11. Any other element type
        // raises ClassCastException.
        int ret = 0;

        switch (mode)
        {

        case SORT_RULE_BY_NAME_ASCENDING:
        {
            ActionRule ruleFirst = (ActionRule) ((RuleEntryImpl) obj1).getRule();

            ActionRule ruleSecond = (ActionRule) ((RuleEntryImpl) obj2).getRule();

            // The comparison ignores case, so "Rule1" and "rule1" tie and keep their input order.
            ret = ruleFirst.getName().compareToIgnoreCase(ruleSecond.getName());
            break;
        }

        case SORT_RULE_BY_NAME_DESCENDING:
        {
            ActionRule ruleFirst = (ActionRule) ((RuleEntryImpl) obj1).getRule();

            ActionRule ruleSecond = (ActionRule) ((RuleEntryImpl) obj2).getRule();

            // Descending order is the negated ascending result. For example, "beta" sorts before
            // "Alpha".
            ret = -ruleFirst.getName().compareToIgnoreCase(ruleSecond.getName());
            break;
        }

        case SORT_RULE_BY_PRIORITY_ASCENDING:
        {
            ActionRule ruleFirst = (ActionRule) ((RuleEntryImpl) obj1).getRule();

            ActionRule ruleSecond = (ActionRule) ((RuleEntryImpl) obj2).getRule();

            // Raw priorities are wrapped in RulePriority, so the order is whatever
            // RulePriority.compareTo defines rather than a plain value comparison.
            ret = new RulePriority(ruleFirst.getPriority()).compareTo(new RulePriority(ruleSecond.getPriority()));

            break;
        }

        case SORT_RULE_BY_PRIORITY_DESCENDING:
        {
            ActionRule ruleFirst = (ActionRule) ((RuleEntryImpl) obj1).getRule();

            ActionRule ruleSecond = (ActionRule) ((RuleEntryImpl) obj2).getRule();

            ret = -new RulePriority(ruleFirst.getPriority()).compareTo(new RulePriority(ruleSecond.getPriority()));

            break;
        }

        case SORT_VARIABLE_BY_NAME_ASCENDING:
        {
            com.sap.brms.qrules.rom.Variable variableFirst = ((DefinitionEntryImpl) obj1)
                    .getCurrentVariable();

            com.sap.brms.qrules.rom.Variable variableSecond = ((DefinitionEntryImpl) obj2)
                    .getCurrentVariable();

            ret = variableFirst.getName().compareToIgnoreCase(variableSecond.getName());

            break;
        }

        case SORT_VARIABLE_BY_NAME_DESCENDING:
        {
            com.sap.brms.qrules.rom.Variable variableFirst = ((DefinitionEntryImpl) obj1)
                    .getCurrentVariable();

            com.sap.brms.qrules.rom.Variable variableSecond = ((DefinitionEntryImpl) obj2)
                    .getCurrentVariable();

            ret = -variableFirst.getName().compareToIgnoreCase(variableSecond.getName());

            break;
        }

        case SORT_FLOWS_BY_NAME_ASCENDING:
            // For flows, tasks and decisions the elements are plain name strings. A null element
            // raises NullPointerException.
            String flow1 = (String) obj1;
            String flow2 = (String) obj2;
            ret = flow1.compareToIgnoreCase(flow2);
            break;

        case SORT_FLOWS_BY_NAME_DESCENDING:
            String flow3 = (String) obj1;
            String flow4 = (String) obj2;
            ret = -flow3.compareToIgnoreCase(flow4);
            break;

        case SORT_TASKS_BY_NAME_ASCENDING:
            String task1 = (String) obj1;
            String task2 = (String) obj2;
            ret = task1.compareToIgnoreCase(task2);
            break;

        case SORT_TASKS_BY_NAME_DESCENDING:
            String task3 = (String) obj1;
            String task4 = (String) obj2;
            ret = -task3.compareToIgnoreCase(task4);
            break;

        case SORT_DECISIONS_BY_NAME_ASCENDING:
            String decision1 = (String) obj1;
            String decision2 = (String) obj2;
            ret = decision1.compareToIgnoreCase(decision2);
            break;

        case SORT_DECISIONS_BY_NAME_DESCENDING:
            String decision3 = (String) obj1;
            String decision4 = (String) obj2;
            ret = -decision3.compareToIgnoreCase(decision4);
            
            break;
        // Local definitions have only an ascending mode. Entries are compared by getName() of
        // DefinitionEntryImpl.
        case SORT_LOCALDEF_BY_NAME_ASCENDING :
        {
        	String definitionName1 = ((DefinitionEntryImpl) obj1)
            					.getName();
        	
        	String definitionName2 = ((DefinitionEntryImpl) obj2)
								.getName();
        	ret=definitionName1.compareToIgnoreCase(definitionName2);
        }
        break;
             
        // An unknown mode leaves ret at 0.
        default:

            break;

        }
        return ret;
    }

}
