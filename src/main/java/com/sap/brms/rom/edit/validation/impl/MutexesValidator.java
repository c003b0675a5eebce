/*
 * Detects cycles among the mutexes of a ruleset, where each mutex says that a higher rule
 * overrides a lower one. validateMutexes groups the mutexes whose two rules share a priority. For
 * each group it turns every mutex into a MutexNode whose children are the mutexes whose higher
 * rule is its lower rule. findCycle walks these nodes depth first with an explicit stack, removes
 * each node it visits from the shared mutexList, and restarts on whatever nodes remain. The first
 * cycle found in a group becomes one error diagnostic, and all rule lookups resolve against
 * rsEntry, which validateMutexes sets first.
 */
package com.sap.brms.rom.edit.validation.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.engine.AbstractRule;
import com.sap.brms.rom.edit.MutexEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.ReferenceEntityHolder;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.RulesetInterfaceEntry;
import com.sap.brms.rom.edit.impl.util.RuleEditorHelper;
import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class MutexesValidator {

    private static transient Logger logger = LogManager.getLogger(MutexesValidator.class);
    /**
     * Maps a shared priority to the mutexes whose higher and lower rules both have that priority;
     * filled by collectMutexEntriesWithSamePriority and read one key at a time.
     */
    private Map<Integer, List<MutexEntry>> priorityVsMutexMap = new HashMap<Integer, List<MutexEntry>>();
    /**
     * Working set of nodes for the priority group being checked; findCycle removes nodes as it
     * visits them, and validateMutexes clears it after each group.
     */
    private List<MutexNode> mutexList = new ArrayList<MutexesValidator.MutexNode>();
    /**
     * Set by validateMutexes; every rule lookup and the diagnostic context read from it, so the
     * private helpers depend on that call having run.
     */
    private RulesetEntry rsEntry;
    
    public static String VALIDATION_MESSAGE = "Cycle found in mutexes involving the rules: ";
    public static String ARROW = " -> ";
    /**
     * Checks for cycles in mutexes per priority.
     * @param rsEntry
     * @return
     */
    public List<IValidationDiagnostic> validateMutexes(RulesetEntry rsEntry) {
        this.rsEntry = rsEntry;
        MutexEntry[] mutexEntries = rsEntry.getMutexes();
        collectMutexEntriesWithSamePriority(mutexEntries);
        Set<Integer> keySet = priorityVsMutexMap.keySet();
        Iterator<Integer> it = keySet.iterator();
        List<IValidationDiagnostic> vdList = new ArrayList<IValidationDiagnostic>();
        while(it.hasNext()) {
            Integer key = it.next();
            List<MutexEntry> mutexEntryList = priorityVsMutexMap.get(key);
            createMutexNodesWithChildrenAndParents(mutexEntryList);
            // A fresh wrapper per group means each priority yields at most one diagnostic, the
            // first cycle found there.
            ValidationWrapper vdWrapper = new ValidationWrapper(null);
            try {
                findCycle(vdWrapper);
            } catch(StackOverflowError se) {
                logger.error("Stack Overflow!", se);
            }
            if (vdWrapper.getDiag() != null) {
                vdList.add(vdWrapper.getDiag());
            }
            // A pass that stops on a cycle leaves unvisited nodes behind, so the list is emptied
            // before the next group is built.
            mutexList.clear();
        }
        return vdList;
    }
    
    /**
     * Mutable holder that lets the recursive findCycle calls report the diagnostic back to
     * validateMutexes; a null diag means no cycle has been found yet.
     */
    class ValidationWrapper {
        
        private IValidationDiagnostic diag;
        public ValidationWrapper(IValidationDiagnostic diag){
            this.diag = diag;
        }
        public IValidationDiagnostic getDiag() {
            return diag;
        }
        public void setDiag(IValidationDiagnostic diag) {
            this.diag = diag;
        }
    }
    
    /**
     * method collects and separates the mutex entries with equal priorities.
     * @param mutexEntries
     */
    private void collectMutexEntriesWithSamePriority(MutexEntry[] mutexEntries) {
        for (MutexEntry mutex : mutexEntries) {
            ReferenceEntityHolder ruleHigher = mutex.getHigherRuleReferenceDetails();
            ReferenceEntityHolder ruleLower = mutex.getLowerRuleReferenceDetails();
            try {
                int ruleHigherPriority = rsEntry.getPriorityOfRule(ruleHigher);
                int ruleLowerPriority = rsEntry.getPriorityOfRule(ruleLower);
                // Mutexes whose two rules differ in priority are dropped here and never checked
                // for cycles; if a priority lookup throws, that mutex is logged and skipped.
                if (ruleHigherPriority == ruleLowerPriority) {
                    putInMutexMap(ruleHigherPriority, mutex);
                }
            } catch (RuleEditorException e) {
                logger.warn(e.getLocalizedMessage() , e);
            }
        }
    }
    
    
    /**
     * Assigns this parent to all its children. 
     * @param parent
     * @param children
     */
    private void setParents(MutexNode parent, List<MutexNode> children) {
        for (MutexNode node : children) {
            // Each call overwrites the child's parent, so a node listed as a child by several
            // nodes keeps the last one in pool order as its parent.
            node.setParent(parent);
        }
    }
    
    /**
     * Populates the mutexList with MutexNode objects.
     * @param mutexEntryList
     */
    private void createMutexNodesWithChildrenAndParents(List<MutexEntry> mutexEntryList) {
        List<MutexNode> tempMutexPool = getListOfNodes(mutexEntryList);
        try {
            for (MutexNode mNode : tempMutexPool) {
                List<MutexNode> children = getChildren(mNode, tempMutexPool);
                setParents(mNode,children);
                if (children.isEmpty()) {
                    // An empty child list is stored as null, which findCycle and its branch
                    // trimming loop both test for.
                    mNode.setChildren(null);
                } else {
                    mNode.setChildren(children);
                }
                mutexList.add(mNode);
            }
        } catch(Exception e) {
            // Any exception, such as a failed rule lookup inside isChild, stops building, and
            // mutexList keeps only the nodes added before it.
            logger.warn(e.getLocalizedMessage(), e);
        }
    }
    
    /**
     * Finds the cycle in the  mutexNode list.
     * @param vdWrapper
     */
    private void findCycle(ValidationWrapper vdWrapper) {
        if (vdWrapper.getDiag() != null) {
            return;
        }
        // A group with fewer than two nodes cannot form a cycle, because getChildren never makes a
        // node its own child.
        if (mutexList.isEmpty() || mutexList.size() < 2) {
            return;
        }
        Stack<MutexNode> mutexStack = new Stack<MutexNode>();
        List<MutexNode> branch = new ArrayList<MutexNode>();
        MutexNode firstNode = mutexList.get(0);
        mutexStack.push(firstNode);
        branch.add(firstNode);
        while(true) {
            List<MutexNode> children = firstNode.getChildren();
            if (children == null || children.isEmpty()) {
                // A leaf is removed from the branch. Its parent is used only to decide whether
                // this pass ends: with no parent, the start node is dropped and the loop stops.
                branch.remove(firstNode);
                MutexNode firstNodeDup = firstNode;
                firstNode = firstNode.getParent();
                if (firstNode == null) {
                    mutexList.remove(firstNodeDup);
                    break;
                }
            } else {
                for(MutexNode childNode : children) {
                    if (mutexList.contains(childNode)) {
                        // Only nodes still in mutexList are pushed, so nodes visited earlier are
                        // not explored again.
                        mutexStack.push(childNode);
                    }
                }
            }
            MutexNode removedNode = mutexStack.pop();
            mutexList.remove(removedNode);
            // Trim the branch back to the node that pushed the popped node, so it holds only its ancestors.
            while (!branch.isEmpty() && (branch.get(branch.size() - 1).getChildren() == null
                    || !branch.get(branch.size() - 1).getChildren().contains(removedNode))) {
                branch.remove(branch.size() - 1);
            }
            // An empty stack means the start node itself was just popped, so this pass ends
            // without a cycle check.
            if (mutexStack.isEmpty()) {
                break;
            }
            // Example: with mutexes A over B and B over A, the branch is [A over B] when B over A
            // is popped; its lower rule A matches the branch node's higher rule A, so a cycle is
            // found.
            MutexNode firstNodeInCycle = getFirstNodeInCycle(removedNode, branch);
            if (firstNodeInCycle == null) {
                // No match, so the popped node becomes the deepest node on the branch, and the
                // next iteration expands its children.
                branch.add(removedNode);
                firstNode = removedNode;
                continue;
            }
            //At this point the cycle is detected. Prepare the diagnostic and break the loop.
            EntryObjectContext context = getContext(removedNode);
            String message = getMessageForRulesInCycle(firstNodeInCycle, branch, removedNode);
            IValidationDiagnostic diag = new ValidationDiagnostic(context, IValidationDiagnostic.DiagnosticType.ERROR, message);
            vdWrapper.setDiag(diag);
            break;
        }
        // Restarts from the node now first in mutexList, covering nodes not reachable from the
        // earlier start.
        if (vdWrapper.getDiag() == null && !mutexList.isEmpty()) {
            findCycle(vdWrapper);
        }
    }
    
    /**
     * Returns the diagnostic message in the required format.
     * @param firstNode
     * @param branch
     * @param lastNode
     * @return
     */
    private String getMessageForRulesInCycle(MutexNode firstNode, List<MutexNode> branch, MutexNode lastNode) {
        StringBuffer rules = new StringBuffer(VALIDATION_MESSAGE);
        // Branch nodes before startIndex lead into the cycle but are not part of it. Example: with
        // branch [A over B] and last node B over A, the message ends "A -> B".
        int startIndex = branch.indexOf(firstNode);
        for (int index = startIndex; index < branch.size(); index++) {
            MutexNode node = branch.get(index);
            String ruleName = node.getMutex().getHigherRuleReferenceDetails().getEntityName();
            rules.append(ruleName);
            rules.append(ARROW);
        }
        rules.append(lastNode.getMutex().getHigherRuleReferenceDetails().getEntityName());
        return rules.toString();
    }

    /**
     * Inserts the entry in the map.
     * @param priority
     * @param mutex
     */
    private void putInMutexMap(int priority, MutexEntry mutex){
        // This local list shadows the mutexList field; it holds the mutex entries for one
        // priority.
        List<MutexEntry> mutexList = null;
        if (priorityVsMutexMap.containsKey(priority)) {
            mutexList = priorityVsMutexMap.get(priority);
        } else {
            mutexList = new ArrayList<MutexEntry>();
        }
        mutexList.add(mutex);
        priorityVsMutexMap.put(priority, mutexList);
    }
    
    /**
     * Gives the first node involved in cycle.
     * @param node
     * @param mutexNodeList
     * @return
     */
    private MutexNode getFirstNodeInCycle(MutexNode node, List<MutexNode> mutexNodeList) {
        // Rules are matched by name after each is resolved through rsEntry; a node matches when
        // its higher rule is the popped node's lower rule, closing the loop.
        AbstractRule ruleLower = getOverridedRule(node.getMutex());
        Iterator<MutexNode> it = mutexNodeList.iterator();
        while(it.hasNext()) {
            MutexNode nodeInBranch = it.next();
            AbstractRule ruleHigher = getOverridingRule(nodeInBranch.getMutex());
            if (ruleHigher.getName().equals(ruleLower.getName())) {
               return nodeInBranch;
            }
        }
        return null;
    }
    
    /**
     * tries to get the rule which overrides.
     * @param mutex
     * @return
     */
    private AbstractRule getOverridingRule(MutexEntry mutex) {
        ReferenceEntityHolder highRuleRefHolder = mutex.getHigherRuleReferenceDetails();
        AbstractRule ruleHigher = null;
        try {
            ruleHigher = RuleEditorHelper.getRuleForRefHolder(highRuleRefHolder , rsEntry);
        } catch (RuleEditorException e) {
            logger.warn(e.getLocalizedMessage(), e);
        }
        return ruleHigher;
    }
    
    /**
     * tries to get the rule which is overridden.
     * @param mutex
     * @return
     */
    private AbstractRule getOverridedRule(MutexEntry mutex) {
        ReferenceEntityHolder lowRuleName = mutex.getLowerRuleReferenceDetails();
        AbstractRule ruleLower = null;
        try {
            ruleLower = RuleEditorHelper.getRuleForRefHolder(lowRuleName , rsEntry);
        } catch (RuleEditorException e) {
            logger.warn(e.getLocalizedMessage(), e);
        }
        return ruleLower;
    }

    /**
     * Checks whether childNode mutex's overriding rule is same as the parentNode mutex's lower rule.
     * @param childNode
     * @param parentNode
     * @return
     */
    private boolean isChild(MutexNode childNode, MutexNode parentNode) {
        if (childNode.getMutex() == null) {
            return false;
        }
        // The child's higher rule must carry the same name as the parent's lower rule, so the
        // child continues the chain of overrides.
        if (getOverridedRule(parentNode.getMutex()).getName().equals(getOverridingRule(childNode.getMutex()).getName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Converts the mutexEntryList to mutexNode list.
     * @param mutexEntryList
     * @return
     */
    private List<MutexNode> getListOfNodes(List<MutexEntry> mutexEntryList) {
        // Nodes keep the order of the entry list, so the first entry's node is where findCycle
        // starts its first pass.
        List<MutexNode> mutexPool = new ArrayList<MutexNode>();
        for(MutexEntry mutexEntry : mutexEntryList){
            MutexNode mutexNode = new MutexNode(mutexEntry);
            mutexPool.add(mutexNode);
        }
        return mutexPool;
    }
    
    /**
     * returns the list of children of parent mutexNode.
     * @param mutexNode
     * @param mList
     * @return
     */
    private List<MutexNode> getChildren(MutexNode mutexNode, List<MutexNode> mList) {
        List<MutexNode> children = new ArrayList<MutexesValidator.MutexNode>();
        List<MutexNode> tempList = new ArrayList<MutexesValidator.MutexNode>();
        tempList.addAll(mList);
        // Removing the node itself, by identity since MutexNode does not override equals, keeps a
        // mutex that names the same rule on both sides from being its own child.
        tempList.remove(mutexNode);
        for (MutexNode mNode : tempList) {
            if (isChild(mNode, mutexNode)) {
                children.add(mNode);
            }
        }
        return children;
    }
    
    /**
     * Wrapper class for mutexEntry.
     *
     */
    private class MutexNode {
        private MutexEntry mutex;
        
        /**
         * Nodes whose higher rule is this node's lower rule; null rather than empty when there are
         * none.
         */
        private List<MutexNode> children;
        /**
         * The last node in pool order that lists this node as a child; null for a node that is no
         * node's child.
         */
        private MutexNode parent;
    
        public MutexNode(MutexEntry mutex){
            this.mutex = mutex;
        }
        
        public void setChildren(List<MutexNode> children) {
            this.children = children;
        }
    
        public List<MutexNode> getChildren() {
            return children;
        }
        
        public MutexEntry getMutex(){
            return mutex;
        }
        
        public void setParent(MutexNode parent) {
            this.parent = parent;
        }
        
        public MutexNode getParent() {
            return parent;
        }
    }
    
    /**
     * Locates the diagnostic at the mutex that closed the cycle, within its ruleset and project;
     * the ruleset is stored under the RulesetInterfaceEntry key.
     */
    private EntryObjectContext getContext(MutexNode node) {
        EntryObjectContext context = new EntryObjectContext();
        context.put(ProjectEntry.class, rsEntry.getProjectEntry());
        context.put(RulesetInterfaceEntry.class, rsEntry);
        context.put(MutexEntry.class, node.getMutex());
        return context;
    }
    
}
