package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.AbstractRecursiveOperation;
import com.sap.brms.qrules.rom.Fact;
import com.sap.brms.qrules.rom.RecursiveOperation;
import com.sap.brms.qrules.rom.Reference;

import java.util.HashMap;
import java.util.Map;

/**
 * Preprocess Helper visits each node of the Rete Network and gathers information from its ROM objects.
 */
public class PreprocessHelperVisitor extends AbstractVisitor {

    /**
     * Kind ids are dense and assigned in first-seen order, so the map size equals the number of
     * kinds.
     */
    private Map fKindNameVsKindId = new HashMap(51);   //Kind Name vs Kind Id map. Use to get the Kinds count
    private Map fKindNameVsMethodIdMap = new HashMap(51);   //Kind Name vs map of its own Method Map as Method Name by Method Id;
    
    private TraverseNodeROMObjects fTraverseNodeROMObjects = new TraverseNodeROMObjects();
    private int fNodeCount = 0;

    public PreprocessHelperVisitor() {
    }

    /**
     * Clear this object and make it ready for next ruleset processing.
     */
    public void clear() {
        fKindNameVsKindId.clear();
        fKindNameVsMethodIdMap.clear();
    }

    /**
     * Gets the ROM objects operate class.
     * @return the ROM objects operate class.
     */
    public RecursiveOperation getRecursiveOperation() {
        return fTraverseNodeROMObjects;
    }

    /**
     * Visits and gathers information from ROM objects associated with this each node of Rete Network.
     * @param node Rete Node.
     */
    @Override
    public void visitReteNode(ReteNode node) {

        //set the Node Id
        if (node.getNodeId() == -1) {
            // Only unnumbered nodes (-1) get an id, so a node reached twice keeps its first id.
            // Ids run 0, 1, 2 in visit order.
            node.setNodeId(fNodeCount++);
        }
        RetePattern pattern = null;
        if (node instanceof AlphaNode) {
            pattern = ((AlphaNode)node).getPattern();
        }
        //visit the pattern's Fact
        if (pattern != null) {
            Fact fact = pattern.getFact();
            if(fact != null)
                fact.doRecursive(fTraverseNodeROMObjects);
        }
    }

    //operation class for traversing the Rete Network node's ROM Facts.
    class TraverseNodeROMObjects extends AbstractRecursiveOperation {

        public void operateOnReference(Reference ref) {
            String className = ref.getClassName();
            String methodName = ref.getMethodName();
            //Map to Assign Method ids, (key: method name) value: id
            Map methodIdMap = null;
            //the following block, creates kind name vs id and method id
            if (fKindNameVsKindId.get(className) == null) {
                // The first class seen gets 0, the second gets 1, and each new class also gets its
                // own empty method map.
                fKindNameVsKindId.put(className, new Integer(fKindNameVsKindId.size()));
                methodIdMap = new HashMap(21);
                fKindNameVsMethodIdMap.put(className, methodIdMap);
            } else {
                methodIdMap = (Map)fKindNameVsMethodIdMap.get(className);
            }
            // Only argument-free references with a method name get an index, numbered per class.
            // E.g. getA then getB on one class become 0 and 1, while getA on another class is 0
            // again.
            if (!ref.hasArguments() && methodName != null) {
                Integer intObj = (Integer)methodIdMap.get(methodName);
                if (intObj == null) {
                    intObj = new Integer(methodIdMap.size());
                    methodIdMap.put(methodName, intObj);
                }
                ref.setMethodIndex(intObj);
            }
        }
    }
}
