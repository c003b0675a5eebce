/*
 * Compares two ActionRule objects held as a fixed pair and reports, for either side, which
 * preconditions, conditions, unwound condition entries and actions appear in that rule but not the
 * other, plus whether single positions or named properties differ. Each added method picks its
 * side by position, walks that rule's list and keeps elements the other list does not contain, so
 * results depend on the element classes' equals. Each deleted method simply calls the added method
 * for the opposite position. isModified chains name, property, condition, action and precondition
 * checks and stops at the first difference.
 */
package com.sap.brms.qrules.diff;

import com.sap.brms.qrules.rom.ActionRule;
import com.sap.brms.qrules.rom.AndFact;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.FactBracCombo;
import com.sap.brms.qrules.rom.MutexRule;
import com.sap.brms.qrules.rom.NestedFactUtility;
import com.sap.brms.qrules.rom.Precondition;
import com.sap.brms.qrules.rom.Ruleset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The array is filled once in the constructor and never reassigned, so every query sees the same
 * two rules.
 */
public class RuleDiff {

    /*
     * The two rules being compared, at FIRST_POSITION and SECOND_POSITION
     */
    private ActionRule[] rules = new ActionRule[2];

    /**
     * Either argument may be null; the four position checks then return false and valueOfProperty
     * returns the placeholder for the null side.
     */
    public RuleDiff(ActionRule rule1, ActionRule rule2) {
        this.rules[0] = rule1;
        this.rules[1] = rule2;
    }

    /*
     * Returns List of Preconditions which are present in rules[rulePosition] and not present in 
     * rules[other rule] 
     */
    public List getAddedPreConditions(int rulePosition) {

        List addedPreConditions = new ArrayList();
        ActionRule toCompare = null;
        ActionRule compareAgainst = null;

        // Position 0 compares rules[0] against rules[1] and position 1 swaps them; any other value
        // returns null rather than an empty list.
        if (rulePosition == DiffConstants.FIRST_POSITION) {
            toCompare = rules[0];
            compareAgainst = rules[1];
        } else if (rulePosition == DiffConstants.SECOND_POSITION) {
            toCompare = rules[1];
            compareAgainst = rules[0];
        } else
            return null;

        List toCompareVector = toCompare.getPreconditions();
        List compareAgainstVector = compareAgainst.getPreconditions();

        for (Iterator iterator = toCompareVector.iterator(); iterator.hasNext();) {
            Precondition preconToCompare = (Precondition) iterator.next();
            // List.contains uses equals, and each occurrence is tested on its own; for example,
            // preconditions [A, B] against [B, C] give [A] for position 0 and [C] for position 1.
            if (!compareAgainstVector.contains(preconToCompare)) {
                addedPreConditions.add(preconToCompare);
            }
        }
        return addedPreConditions;
    }

    /*
     * deleted Preconditions of any Rules[rule position] is equivalent to added Preconditions of 
     * Rule[!rulePosition]
     */
    public List getDeletedPreConditions(int rulePosition) {
        // For position 0 this returns what rules[1] has and rules[0] lacks; with [A, B] against
        // [B, C] that is [C].
        if (rulePosition == DiffConstants.FIRST_POSITION)
            return getAddedPreConditions(DiffConstants.SECOND_POSITION);
        else if (rulePosition == DiffConstants.SECOND_POSITION)
            return getAddedPreConditions(DiffConstants.FIRST_POSITION);

        return null;
    }

    /*
     * Returns List of Fact Objects which are present in rules[rulePosition]
     * and not present in rules[other rule] 
     */
    public List getAddedConditions(int rulePosition) {

        List addedFacts = new ArrayList();
        ActionRule toCompare = null;
        ActionRule compareAgainst = null;

        if (rulePosition == DiffConstants.FIRST_POSITION) {
            toCompare = rules[0];
            compareAgainst = rules[1];
        } else if (rulePosition == DiffConstants.SECOND_POSITION) {
            toCompare = rules[1];
            compareAgainst = rules[0];
        } else
            return null;

        // Only top-level LHS entries are compared, so a nested fact matches only if its whole tree
        // is equal; getAddedConditionsDetails compares the flattened entries instead.
        List toCompareVector = toCompare.getLHS();
        List compareAgainstVector = compareAgainst.getLHS();

        for (Iterator iterator = toCompareVector.iterator(); iterator.hasNext();) {
            Fact factToCompare = (Fact) iterator.next();
            if (!compareAgainstVector.contains(factToCompare)) {
                addedFacts.add(factToCompare);
            }
        }
        return addedFacts;
    }

    /*
     * deleted Fact Objects of any Rules[rule position] is equivalent to added Fact Objects of 
     * Rule[!rulePosition]
     */
    public List getDeletedConditions(int rulePosition) {
        if (rulePosition == DiffConstants.FIRST_POSITION)
            return getAddedConditions(DiffConstants.SECOND_POSITION);
        else if (rulePosition == DiffConstants.SECOND_POSITION)
            return getAddedConditions(DiffConstants.FIRST_POSITION);

        return null;
    }

    /*
     * Returns List of FactBracCombo Objects which are present in rules[rulePosition]
     * and not present in rules[other rule] 
     */
    public List getAddedConditionsDetails(int rulePosition) {

        ActionRule toCompare = null;
        ActionRule compareAgainst = null;

        if (rulePosition == DiffConstants.FIRST_POSITION) {
            toCompare = rules[0];
            compareAgainst = rules[1];
        } else if (rulePosition == DiffConstants.SECOND_POSITION) {
            toCompare = rules[1];
            compareAgainst = rules[0];
        } else
            return null;

        // Starts empty so that when unwindFacts yields null for the other rule, every entry of
        // this rule counts as added.
        List compareAgainstFactBracList = new ArrayList();

        // Both rules are flattened into FactBracCombo entries (fact, operator and bracket counts),
        // and matching uses FactBracCombo.equals on each entry.
        FactBracCombo[] toCompareFactBracs = NestedFactUtility
                .unwindFacts(toCompare);
        FactBracCombo[] compareAgainstFactBracs = NestedFactUtility
                .unwindFacts(compareAgainst);

        if (compareAgainstFactBracs != null) {
            compareAgainstFactBracList = Arrays
                    .asList(compareAgainstFactBracs);
        }
        List addedFactBracCombos = new ArrayList();

        for (int i = 0; i < toCompareFactBracs.length; i++) {
            FactBracCombo factBracCombo = toCompareFactBracs[i];

            if (!compareAgainstFactBracList.contains(factBracCombo)) {
                addedFactBracCombos.add(factBracCombo);
            }
        }
        return addedFactBracCombos;
    }

    /*
     * deleted FactBracCombo Objects of any Rules[rule position] is equivalent to added Fact Objects of 
     * Rule[!rulePosition]
     */
    public List getDeletedConditionsDetails(int rulePosition) {
        if (rulePosition == DiffConstants.FIRST_POSITION)
            return getAddedConditionsDetails(DiffConstants.SECOND_POSITION);
        else if (rulePosition == DiffConstants.SECOND_POSITION)
            return getAddedConditionsDetails(DiffConstants.FIRST_POSITION);

        return null;
    }

    /*
     * Returns List of Action Objects which are present in rules[rulePosition]
     * and not present in rules[other rule] 
     */
    public List getAddedActions(int rulePosition) {

        List addedActions = new ArrayList();
        ActionRule toCompare = null;
        ActionRule compareAgainst = null;

        if (rulePosition == DiffConstants.FIRST_POSITION) {
            toCompare = rules[0];
            compareAgainst = rules[1];
        } else if (rulePosition == DiffConstants.SECOND_POSITION) {
            toCompare = rules[1];
            compareAgainst = rules[0];
        } else
            return null;

        List toCompareVector = toCompare.getRHS();
        List compareAgainstVector = compareAgainst.getRHS();

        // Actions are kept as plain Objects and matched with equals, so no particular action type
        // is assumed.
        for (Iterator iterator = toCompareVector.iterator(); iterator.hasNext();) {
            Object obj = iterator.next();
            if (!compareAgainstVector.contains(obj)) {
                addedActions.add(obj);
            }
        }
        return addedActions;
    }

    /*
     * deleted Action Objects of any Rules[rule position] is equivalent to added Action Objects of 
     * Rule[!rulePosition]
     */
    public List getDeletedActions(int rulePosition) {
        if (rulePosition == DiffConstants.FIRST_POSITION)
            return getAddedActions(DiffConstants.SECOND_POSITION);
        else if (rulePosition == DiffConstants.SECOND_POSITION)
            return getAddedActions(DiffConstants.FIRST_POSITION);

        return null;
    }

    /*
     * Returns ActionRule Object A rulePosition
     * 
     * @param rulePosition = 0 for first ActionRule Object
     * 						= 1 for second ActionRule Object 
     */
    public ActionRule getRule(int rulePosition) {
        // Only 0 and 1 index the array; any other value returns null instead of throwing.
        if (rulePosition == DiffConstants.FIRST_POSITION
                || rulePosition == DiffConstants.SECOND_POSITION)
            return rules[rulePosition];

        return null;
    }

    public boolean isActionModified(int actionPosition) {

        // With either rule missing, no action position is reported as modified.
        if (rules[DiffConstants.SECOND_POSITION] == null
                || rules[DiffConstants.FIRST_POSITION] == null) //This should not happen
            return false;

        List rhs1 = rules[DiffConstants.FIRST_POSITION].getRHS();
        List rhs2 = rules[DiffConstants.SECOND_POSITION].getRHS();

        // Actions are compared by their toString text, not equals; a position past the end of
        // either list counts as modified, so with 3 actions against 2, position 2 returns true.
        if (actionPosition < rhs1.size() && actionPosition < rhs2.size()) {
            return !rhs1.get(actionPosition).toString().equals(
                    rhs2.get(actionPosition).toString());
        } else {
            return true;
        }
    }

    public boolean isConditionModified(int conditionPosition) {
        if (rules[DiffConstants.SECOND_POSITION] == null
                || rules[DiffConstants.FIRST_POSITION] == null)
            return false;

        // Each LHS is first merged into one fact, then unwound, so the position refers to the
        // flattened condition sequence rather than to top-level LHS entries.
        Fact fact0 = getFactFromRule(rules[DiffConstants.FIRST_POSITION]);
        Fact fact1 = getFactFromRule(rules[DiffConstants.SECOND_POSITION]);

        // An empty LHS on either side gives a null fact, which makes every position unmodified; a
        // position past the end of either flattened array counts as modified.
        if (fact0 != null && fact1 != null){

            FactBracCombo[] facts0=NestedFactUtility.unwindFacts(fact0);
            FactBracCombo[] facts1=NestedFactUtility.unwindFacts(fact1);

        	if(conditionPosition < facts0.length && conditionPosition < facts1.length)
        		return !facts0[conditionPosition].equals(facts1[conditionPosition]);
        	else
        		return true;
        }
        else
        	return false;

    }

    public boolean isFactModified(int rulePosition) {

        if (rules[DiffConstants.SECOND_POSITION] == null
                || rules[DiffConstants.FIRST_POSITION] == null)
            return false;

        Fact fact0 = null;
        Fact fact1 = null;

        // The position only decides which side's equals is called; other positions return false.
        if (rulePosition == DiffConstants.FIRST_POSITION) {
            fact0 = getFactFromRule(rules[DiffConstants.FIRST_POSITION]);
            fact1 = getFactFromRule(rules[DiffConstants.SECOND_POSITION]);
        } else if (rulePosition == DiffConstants.SECOND_POSITION) {
            fact0 = getFactFromRule(rules[DiffConstants.SECOND_POSITION]);
            fact1 = getFactFromRule(rules[DiffConstants.FIRST_POSITION]);
        } else
            return false;

        // Both sides empty means unchanged and exactly one empty side means modified.
        if (fact0 != null) {
            return !fact0.equals(fact1);
        } else if (fact1 != null) {
            return true;
        } else
            return false;
    }

    public boolean isModified() {

        ActionRule ar1 = rules[0];
        ActionRule ar2 = rules[1];

        // Checks run in a fixed order and return at the first difference; both rules must be
        // non-null here because their names and lists are read directly.
        if (!ar1.getName().equals(ar2.getName()))
            return true;
        // Effectivity and status are not checked, so a change to only those leaves the result
        // false.
        if (isModified(DiffConstants.PRIORITY))
            return true;
        if (isModified(DiffConstants.MUTEX_RULE))
            return true;
        if (isModified(DiffConstants.COMMENTS))
            return true;

        // One call covers the whole LHS, since getFactFromRule merges each side into a single
        // fact.
        if (isFactModified(0))
            return true;

        List actionsVector1 = ar1.getRHS();
        List actionsVector2 = ar2.getRHS();
        // The size check comes first, so the per-position loop below only runs over lists of equal
        // length and never hits the out-of-range branch.
        if (actionsVector1.size() != actionsVector2.size())
            return true;

        for (int i = 0; i < actionsVector1.size(); i++)
            if (isActionModified(i))
                return true;

        List preconsVector1 = ar1.getPreconditions();
        List preconsVector2 = ar2.getPreconditions();
        if (preconsVector1.size() != preconsVector2.size())
            return true;

        // Preconditions follow the same pattern: sizes first, then each position by text.
        for (int i = 0; i < preconsVector1.size(); i++)
            if (isPreConditionModified(i))
                return true;

        return false;
    }

    public boolean isModified(String property) {

        String prop1 = valueOfProperty(property, 0);
        String prop2 = valueOfProperty(property, 1);

        // Reference equality first catches two nulls and the shared placeholder constant; one null
        // side then counts as modified before equals is called.
        if (prop1 == prop2)
            return false;

        if (prop1 == null || prop2 == null)
            return true;

        return !prop1.equals(prop2);
    }

    public boolean isPreConditionModified(int preconditionPosition) {

        if (rules[DiffConstants.SECOND_POSITION] == null
                || rules[DiffConstants.FIRST_POSITION] == null)
            return false;

        List precon1 = rules[DiffConstants.FIRST_POSITION]
                .getPreconditions();
        List precon2 = rules[DiffConstants.SECOND_POSITION]
                .getPreconditions();

        // Preconditions are compared by toString text; a position outside either list counts as
        // modified.
        if (preconditionPosition < precon1.size()
                && preconditionPosition < precon2.size()) {
            return !precon1.get(preconditionPosition).toString().equals(
                    precon2.get(preconditionPosition).toString());
        } else {
            return true;
        }
    }

    /**
     * rulePos indexes the array directly, so only 0 and 1 are valid; a null rule or unrecognized
     * label yields the placeholder, and each known property is returned as text so isModified can
     * compare with equals.
     */
    public String valueOfProperty(String property, int rulePos) {
        ActionRule ar = rules[rulePos];

        if (ar != null) {
            if (property.equals(DiffConstants.COMMENTS)) {
                return ar.getHistory();
            } else if (property.equals(DiffConstants.EFFECTIVITY)) {
                return ar.getEffectiveDateAndTime().toString();
            } else if (property.equals(DiffConstants.PRIORITY)) {
                return ar.getPriorityString().toString();
            } else if (property.equals(DiffConstants.STATUS)) {
                return ar.getStatus().toString();
            } else if (property.equals(DiffConstants.MUTEX_RULE)) {
                // The sorted names of the rules this rule overrides through the mutex rules of its
                // ruleset.
                Set lowerRules = new TreeSet();
                // Only a rule whose parent is a Ruleset can have mutex entries; otherwise the
                // result is the empty set text "[]".
                if (ar.getParent() instanceof Ruleset) {
                    for (Iterator it = ((Ruleset) ar.getParent()).getMutexRules(); it.hasNext();) {
                        MutexRule mutex = (MutexRule) it.next();
                        // Keeps entries where this rule is the higher one; String.valueOf turns a
                        // null lower rule into "null", and the TreeSet sorts names so lower rules
                        // B then A give "[A, B]" whatever the mutex order.
                        if (ar.getName().equals(mutex.getRulehigher()))
                            lowerRules.add(String.valueOf(mutex.getRulelower()));
                    }
                }
                return lowerRules.toString();
            }
        }
        return DiffConstants.PROPERTY_NOT_SPECIFIED;
    }

    /**
     * Returns null for no rule or an empty LHS, the sole fact when there is one, and otherwise a
     * new AndFact over all LHS entries, so a multi-fact rule compares as one conjunction.
     */
    private Fact getFactFromRule(ActionRule actionRule) {
        Fact fact = null;

        if (actionRule != null) {
            List lhs = actionRule.getLHS();
            if (lhs.size() == 1) {
                fact = (Fact) lhs.get(DiffConstants.FIRST_POSITION);
            } else if (lhs.size() > 0) {
                fact = new AndFact();
                List factList = fact.getFactVector();
                factList.addAll(lhs);
            }
        }
        return fact;
    }

}
