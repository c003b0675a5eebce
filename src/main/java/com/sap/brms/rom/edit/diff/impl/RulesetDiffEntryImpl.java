package com.sap.brms.rom.edit.diff.impl;

import com.sap.brms.qrules.diff.RulesetDiff;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.MutexRule;
import com.sap.brms.qrules.rom.Rule;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.rom.edit.FlowRulesetEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.rom.edit.diff.RulesetDiffEntry;
import com.sap.brms.rom.edit.impl.RulesetEntryImpl;

import java.util.List;

/**
 * Compares two ruleset entries through a RulesetDiff. Position 0 always means the constructor's
 * first argument and position 1 the second. Every list query is turned into an array of names, and
 * that array is never null.
 */
public class RulesetDiffEntryImpl implements RulesetDiffEntry {

    /** Array containing the two facaded ruleset instances**/
    protected RulesetEntry[] rulesets = new RulesetEntry[2];
    /** Facade instance of domain ruleset compare */
    protected RulesetDiff rulesetDiff = null;

    /**
     * Throws RuleEditorException when exactly one of the two entries is a FlowRulesetEntry, so a
     * flow ruleset is only ever compared with another flow ruleset.
     */
    public RulesetDiffEntryImpl (RulesetEntry firstRuleset, RulesetEntry secondRuleset ) throws RuleEditorException {
        // A null entry is not an instance of FlowRulesetEntry, so it counts as a plain entry. Two
        // nulls pass this check, but a null paired with a flow entry throws.
        if((firstRuleset instanceof FlowRulesetEntry && !(secondRuleset instanceof FlowRulesetEntry)) ||
            (!(firstRuleset instanceof FlowRulesetEntry) && (secondRuleset instanceof FlowRulesetEntry))  )
            throw new RuleEditorException(MessageID.DIFF_BETWEEN_RULESET_FLOWRULESET);
        // The entries are kept exactly as passed, so getRulesetEntryAt returns them by index, and
        // the index equals the constructor position.
        rulesets[0]=firstRuleset;
        rulesets[1]=secondRuleset;
        // Any non-null entry must be a RulesetEntryImpl, or the cast throws ClassCastException. A
        // null entry is not rejected; it reaches RulesetDiff as a null ruleset.
        Ruleset ruleset1 = (firstRuleset != null) ? ((RulesetEntryImpl)firstRuleset).getCurrentRuleset() : null;
        Ruleset ruleset2 = (secondRuleset != null) ? ((RulesetEntryImpl)secondRuleset).getCurrentRuleset() : null;
        // After construction rulesetDiff is never null for this class. The added, deleted and
        // modified getters rely on that and dereference it without a check.
        rulesetDiff = new RulesetDiff(ruleset1, ruleset2);
    }
    
    /**
     * Returns the names of all decision tables that have been added to the ruleset.
     * The ruleset position identifier determines the position - within the constructor - of the
     * ruleset for which the decision tables are requested. The method will return an empty array
     * if the direct or transitive decision tables have not been added to the ruleset at this position.
     * 
     * @param rulesetPos Determines the position of the ruleset for which the decision tables are checked.
     *                   Valid values are 0 or 1.
     * 
     * @return String array with the names of added direct and transitive decison tables. 
     */
    public String[] getAddedDecisionTables(int rulesetPos) {
        List addedDTs = null;
        // Only positions 0 and 1 reach RulesetDiff. Any other value leaves the list null, so the
        // caller gets an empty array rather than an exception. The same rule holds for every
        // added, deleted and modified getter below.
        if (rulesetPos == 0 || rulesetPos == 1) {
            addedDTs = rulesetDiff.getAddedDecisionTables(rulesetPos);
        }
        return getNamesOfDecisionTables(addedDTs);
    }

    /**
     * Returns the names of all definitions that have been added to the ruleset.
     * The ruleset position identifier determines the position - within the constructor - of the
     * ruleset for which the definitions are requested. The method will return an empty array
     * if the definitions have not been added to the ruleset at this position.
     * 
     * @param rulesetPos Determines the position of the ruleset for which the definitions are checked.
     *                   Valid values are 0 or 1.
     * 
     * @return String array with the names of added definitions. 
     */
    public String[] getAddedDefinitions(int rulesetPos) {
        List addedVars = null;
        if (rulesetPos == 0 || rulesetPos == 1) {
            addedVars = rulesetDiff.getAddedVariables(rulesetPos);
        }
        return getNamesOfDefinitions(addedVars);
    }

    /**
     * Returns the names of all mutexes that have been added to the ruleset.
     * The ruleset position identifier determines the position - within the constructor - of the
     * ruleset for which the mutexes are requested. The method will return an empty array
     * if the mutexes have not been added to the ruleset at this position.
     * 
     * @param rulesetPos Determines the position of the ruleset for which the mutexes are checked.
     *                   Valid values are 0 or 1.
     * 
     * @return String array with the names of added mutexes. 
     */
    public String[] getAddedMutexes(int rulesetPos) {
        List addedMutexes = null;
        if (rulesetPos == 0 || rulesetPos == 1) {
            addedMutexes = rulesetDiff.getAddedMutexes(rulesetPos);
        }
        return getNamesOfMutexes(addedMutexes);
    }

    /**
     * Returns the names of all rules that have been added to the ruleset.
     * The ruleset position identifier determines the position - within the constructor - of the
     * ruleset for which the rules are requested. The method will return an empty array
     * if the rules have not been added to the ruleset at this position.
     * 
     * @param rulesetPos Determines the position of the ruleset for which the rules are checked.
     *                   Valid values are 0 or 1.
     *                   
     * @return String array with the names of added rules. 
     */
    public String[] getAddedRules(int rulesetPos) {
        List addedRules = null;
        if (rulesetPos == 0 || rulesetPos == 1) {
            addedRules = rulesetDiff.getAddedRules(rulesetPos);
        }
        return getNamesOfRules(addedRules);
    }

    /**
     * Returns the names of all decision tables that have been deleted from the ruleset.
     * The ruleset position identifier determines the position - within the constructor - of the
     * ruleset for which the decision tables are requested. The method will return an empty array
     * if the direct or transitive decision tables have not been deleted from the ruleset at this position.
     * 
     * @param rulesetPos Determines the position of the ruleset for which the decision tables are checked.
     *                   Valid values are 0 or 1.
     * 
     * @return String array with the names of deleted direct and transitive decison tables. 
     */
    public String[] getDeletedDecisionTables(int rulesetPos) {
        List deletedDts = null;
        if (rulesetPos == 0 || rulesetPos == 1) {
            deletedDts = rulesetDiff.getDeletedDecisionTables(rulesetPos);
        }
        return getNamesOfDecisionTables(deletedDts);
    }

    /**
     * Returns the names of all definitions that have been deleted from the ruleset.
     * The ruleset position identifier determines the position - within the constructor - of the
     * ruleset for which the definitions are requested. The method will return an empty array
     * if the definitions have not been deleted from the ruleset at this position.
     * 
     * @param rulesetPos Determines the position of the ruleset for which the definitions are checked.
     *                   Valid values are 0 or 1.
     * 
     * @return String array with the names of deleted definitions. 
     */
    public String[] getDeletedDefinitions(int rulesetPos) {
        List deletedVars = null;
        if (rulesetPos == 0 || rulesetPos == 1) {
            deletedVars = rulesetDiff.getDeletedVariables(rulesetPos);
        }
        return getNamesOfDefinitions(deletedVars);
    }

    /**
     * Returns the names of all mutexes that have been deleted from the ruleset.
     * The ruleset position identifier determines the position - within the constructor - of the
     * ruleset for which the mutexes are requested. The method will return an empty array
     * if the mutexes have not been deleted from the ruleset at this position.
     * 
     * @param rulesetPos Determines the position of the ruleset for which the mutexes are checked.
     *                   Valid values are 0 or 1.
     * 
     * @return String array with the names of deleted mutexes. 
     */
    public String[] getDeletedMutexes(int rulesetPos) {
        List deletedMutexes = null;
        if (rulesetPos == 0 || rulesetPos == 1) {
            deletedMutexes = rulesetDiff.getDeletedMutexes(rulesetPos);
        }
        return getNamesOfMutexes(deletedMutexes);
    }

    /**
     * Returns the names of all rules that have been deleted from the ruleset.
     * The ruleset position identifier determines the position - within the constructor - of the
     * ruleset for which the rules are requested. The method will return an empty array
     * if the rules have not been deleted from the ruleset at this position.
     * 
     * @param rulesetPos Determines the position of the ruleset for which the rules are checked.
     *                   Valid values are 0 or 1.
     *                   
     * @return String array with the names of deleted rules. 
     */
    public String[] getDeletedRules(int rulesetPos) {
        List deletedRules = null;
        if (rulesetPos == 0 || rulesetPos == 1) {
            deletedRules = rulesetDiff.getDeletedRules(rulesetPos);
        }
        return getNamesOfRules(deletedRules);
    }

    /**
     * Returns the names of all decision tables that have been modified within the ruleset.
     * The ruleset position identifier determines the position - within the constructor - of the
     * ruleset for which the decision tables are requested. The method will return an empty array
     * if the direct or transitive decision tables have not been modified within the ruleset at this position.
     * 
     * @param rulesetPos Determines the position of the ruleset for which the decision tables are checked.
     *                   Valid values are 0 or 1.
     * 
     * @return String array with the names of modified direct and transitive decison tables. 
     */
    public String[] getModifiedDecisionTables(int rulesetPos) {
        List modifiedDTs = null;
        if (rulesetPos == 0 || rulesetPos == 1) {
            modifiedDTs = rulesetDiff.getModifiedDecisionTables(rulesetPos);
        }
        return getNamesOfDecisionTables(modifiedDTs);
    }

    /**
     * Returns the names of all definitions that have been modified within the ruleset.
     * The ruleset position identifier determines the position - within the constructor - of the
     * ruleset for which the definitions are requested. The method will return an empty array
     * if the definitions have not been modified within the ruleset at this position.
     * 
     * @param rulesetPos Determines the position of the ruleset for which the definitions are checked.
     *                   Valid values are 0 or 1.
     * 
     * @return String array with the names of modified definitions. 
     */
    public String[] getModifiedDefinitions(int rulesetPos) {
        List modifiedVars = null;
        if (rulesetPos == 0 || rulesetPos == 1) {
            modifiedVars = rulesetDiff.getModifiedVariables(rulesetPos);
        }
        return getNamesOfDefinitions(modifiedVars);
    }

    /**
     * Returns the names of all mutexes that have been modified within the ruleset.
     * The ruleset position identifier determines the position - within the constructor - of the
     * ruleset for which the mutexes are requested. The method will return an empty array
     * if the mutexes have not been modified within the ruleset at this position.
     * 
     * @param rulesetPos Determines the position of the ruleset for which the mutexes are checked.
     *                   Valid values are 0 or 1.
     * 
     * @return String array with the names of modified mutexes. 
     */
    public String[] getModifiedMutexes(int rulesetPos) {
        List modifiedMutexes = null;
        if (rulesetPos == 0 || rulesetPos == 1) {
            modifiedMutexes = rulesetDiff.getModifiedMutexes(rulesetPos);
        }
        return getNamesOfMutexes(modifiedMutexes);
    }

    /**
     * Returns the names of all rules that have been modified within the ruleset.
     * The ruleset position identifier determines the position - within the constructor - of the
     * ruleset for which the rules are requested. The method will return an empty array
     * if the rules have not been modified within the ruleset at this position.
     * 
     * @param rulesetPos Determines the position of the ruleset for which the rules are checked.
     *                   Valid values are 0 or 1.
     *                   
     * @return String array with the names of modified rules. 
     */
    public String[] getModifiedRules(int rulesetPos) {
        List modifiedRules = null;
        if (rulesetPos == 0 || rulesetPos == 1) {
            modifiedRules = rulesetDiff.getModifiedRules(rulesetPos);
        }
        return getNamesOfRules(modifiedRules);
    }

    
    /**
     * Returns the name of a decision table. The ruleset position identifier determines the position - within the constructor 
     * -  of the ruleset from where the name will be taken. If the decision table with the given name cannot be found on the
     * position indicated by the ruleset position identifier, the given name will be returned. 
     * 
     * @param rulesetPosition Determines the position of the ruleset where the decision table will be searched for.
     *                        Valid values are 0 or 1.
     * @param decisionTableName The unique name of the decision table
     * 
     * @return The name of the Decison Table or the given name if the decision table cannot be found on the specified position.
     */
    public String getNameOfDecisionTableFromRulesetAt(int rulesetPosition, String decisionTableName) {
        // The position is handed to RulesetDiff without a range check, so what happens for values
        // other than 0 or 1 is decided there. The same applies to the other three name lookups
        // below.
        return rulesetDiff.getNameOfDecisionTableFromRulesetAt(rulesetPosition, decisionTableName);
    }

    /**
     * Returns the name of a definition. The ruleset position identifier determines the position - within the constructor 
     * -  of the ruleset from where the name will be taken. If the definition with the given name cannot be found on the
     * position indicated by the ruleset position identifier, the given name will be returned. 
     * 
     * @param rulesetPosition Determines the position of the ruleset where the definition will be searched for.
     *                        Valid values are 0 or 1.
     * @param definitionName The unique name of the definition
     * 
     * @return The name of the definition or the given name if the definition cannot be found on the specified position.
     */
    public String getNameOfDefinitionFromRulesetAt(int rulesetPosition, String definitionName) {
        return rulesetDiff.getNameOfVariableFromRulesetAt(rulesetPosition, definitionName);
    }
    
    /**
     * Returns the name of a mutex. The ruleset position identifier determines the position - within the constructor 
     * -  of the ruleset from where the name will be taken. If the mutex with the given name cannot be found on the
     * position indicated by the ruleset position identifier, the given name will be returned. 
     * 
     * @param rulesetPosition Determines the position of the ruleset where the mutex will be searched for.
     *                        Valid values are 0 or 1.
     * @param mutexName The unique name of the mutex
     * 
     * @return The name of the mutex or the given name if the mutex cannot be found on the specified position.
     */
    public String getNameOfMutexFromRulesetAt(int rulesetPosition, String mutexName) {
        return rulesetDiff.getNameOfMutexFromRulesetAt(rulesetPosition, mutexName);
    }

    /**
     * Returns the name of a rule. The ruleset position identifier determines the position - within the constructor 
     * -  of the ruleset from where the name will be taken. If the rule with the given name cannot be found on the
     * position indicated by the ruleset position identifier, the given name will be returned. 
     * 
     * @param rulesetPosition Determines the position of the ruleset where the rule will be searched for.
     *                        Valid values are 0 or 1.
     * @param ruleName The unique name of the rule
     * 
     * @return The name of the rule or the given name if the rule cannot be found on the specified position.
     */
    public String getNameOfRuleFromRulesetAt(int rulesetPosition, String ruleName) {
        return rulesetDiff.getNameOfRuleFromRulesetAt(rulesetPosition, ruleName);
    }

    /**
     * Returns the underlying ruleset entry for the given ruleset position. The ruleset position
     * identifier determines the position - within the constructor - of the ruleset.
     * 
     * @param rulesetPos Determines the position of the ruleset that will be returned.
     * 
     * @return The requested ruleset entry.
     */
    public RulesetEntry getRulesetEntryAt(int rulesetPos) {
        RulesetEntry rs = null;
        // An out-of-range position returns null instead of throwing. A valid position can also
        // return null when null was passed to the constructor at that position, so callers must
        // check the result.
        if (rulesetPos == 0 || rulesetPos == 1)
            rs = rulesets[rulesetPos];
        return rs;
    }
    

    /**
     * Returns the names of decision tables renamed within the ruleset at the given position, or an
     * empty array if there are none. Unlike the added, deleted and modified getters, the position
     * is not range-checked here; it goes straight to RulesetDiff. Only a null rulesetDiff yields
     * an empty array without calling it. The other renamed getters below follow the same rule.
     */
    public String[] getRenamedDecisionTables(int rulesetPos) {
        List renamedDecisinTables = null;
        if (rulesetDiff != null)
            renamedDecisinTables = rulesetDiff.getRenamedDecisionTables(rulesetPos);
        return getNamesOfDecisionTables(renamedDecisinTables);
    }

    /**
     * Returns the names of all definitions that have been renamed within the ruleset.
     * The ruleset position identifier determines the position - within the constructor - of the
     * ruleset for which the definitions are requested. The method will return an empty array
     * if the definitions have not been renamed within the ruleset at this position.
     * 
     * @param rulesetPos Determines the position of the ruleset for which the definitions are checked.
     *                   Valid values are 0 or 1.
     * 
     * @return String array with the names of renamed definitions. 
     */
    public String[] getRenamedDefinitions(int rulesetPos) {
        List renamedDefinitions = null;
        if (rulesetDiff != null)
            renamedDefinitions = rulesetDiff.getRenamedVariables(rulesetPos);
        return getNamesOfDefinitions(renamedDefinitions);
    }

    /**
     * Returns the names of all mutexes that have been renamed within the ruleset.
     * The ruleset position identifier determines the position - within the constructor - of the
     * ruleset for which the mutexes are requested. The method will return an empty array
     * if the mutexes have not been renamed within the ruleset at this position.
     * 
     * @param rulesetPos Determines the position of the ruleset for which the mutexes are checked.
     *                   Valid values are 0 or 1.
     * 
     * @return String array with the names of renamed mutexes. 
     */
    public String[] getRenamedMutexes(int rulesetPos) {
        List renamedMutex = null;
        if (rulesetDiff != null) 
            renamedMutex = rulesetDiff.getRenamedMutexes(rulesetPos);
        return getNamesOfMutexes(renamedMutex);
    }

    /**
     * Returns the names of all rules that have been renamed within the ruleset.
     * The ruleset position identifier determines the position - within the constructor - of the
     * ruleset for which the rules are requested. The method will return an empty array
     * if the rules have not been renamed within the ruleset at this position.
     * 
     * @param rulesetPos Determines the position of the ruleset for which the rules are checked.
     *                   Valid values are 0 or 1.
     *                   
     * @return String array with the names of renamed rules. 
     */
    public String[] getRenamedRules(int rulesetPos) {
        List renamedRules = null; 
        if (rulesetDiff != null)
            renamedRules = rulesetDiff.getRenamedRules(rulesetPos);
        return getNamesOfRules(renamedRules);
    }
    
    /**
     * Helper method returning an array of Decion Table names of the passed Decision Table list.
     * 
     * @param decisionTables List of Decision Tables
     * 
     * @return String array of the Decision Table names
     */
    private String[] getNamesOfDecisionTables(List decisionTables) {
        // A null list gives an empty array, never null. Every element must be a DecisionTable, or
        // the cast throws ClassCastException. Names keep list order: a list of two tables gives an
        // array of length 2 with the first table's name at index 0.
        if (decisionTables == null) return new String[0] ;
        String[] dtNames = new String[decisionTables.size()];
        for (int i = 0; i < decisionTables.size() ; i++) {
            DecisionTable dt = (DecisionTable) decisionTables.get(i);
            dtNames[i] = dt.getName();
        }
        return dtNames;
    }

    /**
     * Helper method returning an array of Definition names of the passed Definition list.
     * 
     * @param varList List of Definitions
     * 
     * @return String array of the Definition names
     */
    private String[] getNamesOfDefinitions(List varList) {
        // Same contract as for decision tables: a null list gives an empty array, names keep list
        // order, and every element must be a Variable.
        if (varList == null) return new String[0] ;
        String[] varNames = new String[varList.size()];
        for (int i = 0; i < varList.size() ; i++) {
            Variable var = (Variable) varList.get(i);
            varNames[i] = var.getName();
        }
        return varNames;
    }

    /**
     * Helper method returning an array of Mutex names of the passed Mutex list.
     * 
     * @param mutexList List of Mutexes
     * 
     * @return String array of the Mutex names
     */
    private String[] getNamesOfMutexes(List mutexList) {
        // A null list gives an empty array, names keep list order, and every element must be a
        // MutexRule, or the cast throws ClassCastException.
        if (mutexList == null) return new String[0] ;
        String[] mutexNames = new String[mutexList.size()];
        for (int i = 0; i < mutexList.size() ; i++) {
            MutexRule mutex = (MutexRule) mutexList.get(i);
            mutexNames[i] = mutex.getName();
        }
        return mutexNames;
    }

    /**
     * Returns the names of the passed rules in list order. A null list gives an empty array. Every
     * element must be a Rule, or the cast throws ClassCastException.
     */
    private String[] getNamesOfRules(List ruleList) {
        if (ruleList == null) return new String[0] ;
        String[] ruleNames = new String[ruleList.size()];
        for (int i = 0; i < ruleList.size() ; i++) {
            Rule rule = (Rule) ruleList.get(i);
            ruleNames[i] = rule.getName(); 
        }
        
        return ruleNames;
    }

}
