package com.sap.brms.rom.edit.impl.util;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.rom.ActionStub;
import com.sap.brms.qrules.rom.Cell;
import com.sap.brms.qrules.rom.ConditionStub;
import com.sap.brms.qrules.rom.ConditionStubLayout;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.TableLayout;
import com.sap.brms.qrules.romoperations.DecisionTableOperationsHelper;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.constant.MessageID;
import com.sap.brms.util.uid.GUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for Layouting the given DecisionTable.
 * 
 * please take care while playing around with arrays of lists (especially with
 * the index values).
 * 
 */
public class DecisionTableLayoutHelper {

    private static transient Logger logger = LogManager.getLogger(DecisionTableLayoutHelper.class);
    
    private static final int DEFAULT_WIDTH = 100;
    
    /**
     * This method is responsible for Layouting the DecisionTable.
     * 
     * @param dt
     * @param hcs
     * @param csList
     * @param asList
     */
    
    
    public static void rearrangeLayout(DecisionTable dt, ConditionStub hcs, List<ConditionStub> csList, List<ActionStub> asList) {
        // Rebuilds the layout of dt. Each stub's cells are expanded to one value per row. The rows
        // are regrouped so equal leading values sit together, then turned back into spans. The
        // layout is taken from a newly built table and dt's action stubs are replaced with asList.
        try {
            List<List<Object>> listOfConditionValuesList = new ArrayList<List<Object>>();
            List<Map<Object, String>> listOfValueIdMap = new ArrayList<Map<Object, String>>();

            // This is -1 when no stub in csList is horizontal. Otherwise every vertical value is
            // repeated once per horizontal cell, so vertical lists keep the same length as the
            // cycling horizontal list.
            int numberOfCellForHorizontalCS = getNuberOfCellForHorizontalCS(dt, csList);

            // create ConditionValueNodes for each ConditionStub
            for (ConditionStub cs : csList) {
                List<Object> conditionValueList = null;
                Map<Object, String> conditionValueIdmap = new HashMap<Object, String>();

                // The horizontal stub's values cycle once per vertical row instead of being spread
                // by span. They are taken over unmerged.
                if (isHorizontalConditionStubInOriginalDt(dt, cs)) {
                    conditionValueIdmap = getObjectAndIdMapForHoriZontalCS(dt, cs);
                    conditionValueList = createCVForHorizontalCS(dt, cs);
                } else {
                    List<ConditionValueNode> cvNodeList = new ArrayList<ConditionValueNode>();

                    String csId = cs.getId();

                    ConditionStubLayout csl = dt.getTableLayout().getConditionStubLayout(csId);
                    int cellCount = csl.getCellCount();
                    for (int i = 0; i < cellCount; i++) {
                        Cell cell = csl.getCell(i);
                        // A null or blank refId marks a continuation cell of a span, as written by
                        // populateConditionStubLayout. The head cell's span already covers it, so
                        // it is skipped.
                        if (cell.getRefId() != null && cell.getRefId().trim().length() > 0) {
                            String refId = cell.getRefId();
                            // The range expression takes precedence and the fact is used only when
                            // it is null. The value is also the map key, so equal values in one
                            // stub keep the refId of the last cell.
                            Object conditionValue = cs.getConditionValue(refId).getRangeExpression();
                            if (conditionValue == null) {
                                conditionValue = cs.getConditionValue(refId).getFact();
                            }
                            ConditionValueNode cvNode = new ConditionValueNode(conditionValue, cell.getSpan(), refId);
                            cvNodeList.add(cvNode);
                            conditionValueIdmap.put(conditionValue, refId);
                        }
                    }
                    // create conditionValueList for each ConditionStub, needed
                    // to create a complete DecisionTable from all ConditionStubs
                    // (with each Cell having span 1)
                    conditionValueList = createConditionValueList(cvNodeList, numberOfCellForHorizontalCS);
                }
                // Both lists are filled in csList order. The loop below finds each stub's map by
                // position (count), so the two must stay aligned.
                listOfConditionValuesList.add(conditionValueList);
                listOfValueIdMap.add(conditionValueIdmap);
            }
            // create ConditionValueNodeCombinations
            List<List<CellNode>> listOfCellNodeList = makeNodeCombinations(listOfConditionValuesList);

            List<List<CellNode>> listOfCellNodeListAfetrlayouting = new ArrayList<List<CellNode>>();
            // Returns one column per stub, in stub order. Rows whose leading values are equal are
            // moved next to their first occurrence, so the row order can change. Merged rows share
            // the same CellNode instance and id.
            makeLayout(listOfCellNodeList, listOfCellNodeListAfetrlayouting, 1);

            List<List<ConditionValueNode>> listOfConditionaValueNodeList = new ArrayList<List<ConditionValueNode>>();
            int count = 0;
            // create ConditionValues from given CellNodes
            for (List<CellNode> cellNoeList : listOfCellNodeListAfetrlayouting) {
                Map<Object, String> valuesAndIdMap = listOfValueIdMap.get(count);
                List<ConditionValueNode> cvNodeList = new ArrayList<ConditionValueNode>();
                listOfConditionaValueNodeList.add(cvNodeList);
                ConditionValueNode cvNode;
                int span = 1;
                List<CellNode> cellNodeList = new ArrayList<CellNode>();
                // Position of the last node added to cvNodeList. A repeated CellNode widens that
                // node. This relies on makeLayout placing merged rows next to each other.
                int index = -1;
                for (CellNode cn : cellNoeList) {
                    String refId = valuesAndIdMap.get(cn.getValue());
                    cvNode = new ConditionValueNode(cn.getValue(), span, refId);

                    if (cellNodeList.contains(cn)) {
                        cvNodeList.get(index).incrementSpan();
                    } else {
                        cvNodeList.add(cvNode);
                        cvNode.setCellNodeRefId(cn.getId());

                        // Only from the second stub on. The node is linked to the node of the
                        // previous stub that was built from this CellNode's previous node, so that
                        // decreaseSpan can reach the ancestors.
                        if (cvNode.getPreviousNode() == null && listOfConditionaValueNodeList.size() > 1) {
                            int size = listOfConditionaValueNodeList.size();
                            List<ConditionValueNode> tempList = listOfConditionaValueNodeList.get(size - 2);
                            for (ConditionValueNode tempNode : tempList) {
                                String cellNodeRefId = tempNode.getCellNodeRefId();
                                if (cellNodeRefId == cn.getPreviousNode().getId()) {
                                    cvNode.setPreviousNode(tempNode);
                                    break;
                                }
                            }
                        }

                        index++;
                        cellNodeList.add(cn);
                    }
                }
                count++;
                cellNodeList.clear();
            }

            // The last stub must hold exactly one cell per row. A span above 1 there comes from
            // fully identical rows. Example: rows (A,x),(A,x) give x span 2 under A span 2, and
            // both are cut to 1.
            boolean needsCorrection = isCorrectionNeeded(listOfConditionaValueNodeList);
            if (needsCorrection) {
                correctConditionValueNodeList(listOfConditionaValueNodeList);
            }

            // create new DecisionTable
            DecisionTable dtt = createDecisionTable(dt.getName(), hcs, csList, asList, listOfConditionaValueNodeList);

            TableLayout tl = dtt.getTableLayout();
            // Only the layout of the new table is taken over. The condition stubs of dt are not
            // touched here.
            dt.setTableLayout(tl);
            // remove old ActionStubs
            for (int i = dt.getActionStubCount() - 1; i >= 0; i--) {
                dt.removeActionStubAt(i);
            }
            // Add ActionStubs
            for (int i = 0; i < asList.size(); i++) {
                dt.addActionStub(asList.get(i));
            }

            clearList(listOfConditionValuesList);
            clearList(listOfConditionaValueNodeList);
            clearList(listOfCellNodeListAfetrlayouting);
            clearList(listOfCellNodeList);
            clearList(listOfValueIdMap);

        } catch (Throwable th) {
            // Any Throwable, including Errors, is logged and rethrown, so callers can tell that it
            // failed. If it is thrown after setTableLayout, dt keeps the new layout with partly
            // replaced action stubs.
            logger.warn(th.getLocalizedMessage(), th);
            throw new RuntimeException(th.getLocalizedMessage(), th);
        }
    }

    /**
     * This method clears the given list.
     * 
     * @param objectsListList
     */
    
    private static void clearList(List<?> objectsListList) {
        // Elements that are lists or maps are emptied in place, so every other holder of those
        // same objects sees them empty too.
        for (int i = 0 ; i < objectsListList.size() ; i++) {
            Object obj = objectsListList.get(i);
            if (obj instanceof List) {
                ((List)obj).clear();
            }
            if (obj instanceof Map) {
                ((Map)obj).clear();
            }
        }
        objectsListList.clear();
    }

    /**
     * This method corrects the ConditionValueNodeList of the LAST ConditionStub:
     * every ConditionValueNode with a span greater than 1 is reduced to span 1,
     * and the spans of its PreviousNodes are decreased by the same amount.
     * 
     * @param listOfCVNodeList
     */
    private static void correctConditionValueNodeList(List<List<ConditionValueNode>> listOfCVNodeList) {
        int size = listOfCVNodeList.size();
        // Expects a non-empty list; isCorrectionNeeded returns false for an empty one.
        List<ConditionValueNode> cvNodeList = listOfCVNodeList.get(size - 1);
        for (int i = 0; i < cvNodeList.size(); i++) {
            ConditionValueNode myNode = cvNodeList.get(i);
            int span = myNode.getSpan();
            if (span > 1) {
                int neededDecrease = span - 1;
                // correct previous node span, too 
                myNode.decreaseSpan(neededDecrease);
            }   
        }
    }

    /**
     * This method returns true if the ConditionValueNode list, of the last
     * ConditionStub in given ConditionValueNodeList, needs correction. Span of
     * any ConditionValueNode is greater than 1, a correction is needed.
     * 
     * @param listOfCVNodeList
     */
    private static boolean isCorrectionNeeded(List<List<ConditionValueNode>> listOfCVNodeList) {
        if (listOfCVNodeList.size() == 0) {
            return false;
        }
        List<ConditionValueNode> list = listOfCVNodeList.get(listOfCVNodeList.size() - 1);
        for (ConditionValueNode mn : list) {
            if (mn.getSpan() > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method returns the number of cell for the horizontal ConditionStub.
     * If none of the given ConditionStubs is horizontal, this method returns -1.
     * 
     * @param dt
     * @param csList
     */
    private static int getNuberOfCellForHorizontalCS(DecisionTable dt, List<ConditionStub> csList) {
        for (ConditionStub cs : csList) {
            if (isHorizontalConditionStubInOriginalDt(dt, cs)) {
                // This counts every cell of the horizontal layout, including span continuation
                // cells.
                return dt.getTableLayout().getHorizontalConditionStubLayout().getCellCount();
            }
        }
        return -1;
    }

    /**
     * This method creates ConditionValueNodeList for horizontal ConditionStub.
     * Currently each ConditionValueNode who belongs to horizontal ConditionStub
     * is taken from the original DecisionTable without any further merging or
     * changes.
     * 
     * @param dt
     * @param cs
     */
    private static List<Object> createCVForHorizontalCS(DecisionTable dt, ConditionStub cs) {

        List<Object> list = new ArrayList<Object>();

        int hCellCount = cs.getConditionValueCount();
        // The row count is the cell count of the first vertical stub layout, continuation cells
        // included. Each of those rows gets one full pass over the horizontal values.
        int vCellCount = dt.getTableLayout().getVerticalConditionStubLayoutAt(0).getCellCount();

        List<ConditionValueNode> myNodeList = new ArrayList<ConditionValueNode>();
        String csId = cs.getId();
        ConditionStubLayout csl = dt.getTableLayout().getConditionStubLayout(csId);
        for (int i = 0; i < vCellCount; i++) {
            for (int k = 0; k < hCellCount; k++) {
                // Reads layout cell k, so the layout needs at least getConditionValueCount()
                // cells.
                Cell cell = csl.getCell(k);
                String refId = cell.getRefId();
                Object re = cs.getConditionValue(refId).getRangeExpression();
                if (re == null) {
                    re = cs.getConditionValue(refId).getFact();
                }
                ConditionValueNode mn = new ConditionValueNode(re, cell.getSpan(), refId);
                myNodeList.add(mn);
            }
        }
        // -1 expands only the spans, with no extra repetition. Example: X and Y with span 1 and 3
        // vertical cells give X,Y,X,Y,X,Y.
        list = createConditionValueList(myNodeList, -1);
        return list;
    }

    /**
     * This method returns the Id of horizontal ConditionStub and their content
     * as Map.
     * 
     * @param dt
     * @param cs
     */
    private static Map<Object, String> getObjectAndIdMapForHoriZontalCS(DecisionTable dt, ConditionStub cs) {
        Map<Object, String> map = new HashMap<Object, String>();
        ConditionStubLayout csl = dt.getTableLayout().getHorizontalConditionStubLayout();
        int count = csl.getCellCount();
        for (int i = 0; i < count; i++) {
            String id = csl.getCell(i).getRefId();
            Object value = cs.getConditionValue(id).getRangeExpression();
            if (value == null) {
                value = cs.getConditionValue(id).getFact();
            }
            // Keyed by value, so duplicate values keep the refId of the last cell.
            map.put(value, id);
        }
        return map;
    }

    /**
     * This method returns true, if the given ConditionStub belongs to a
     * DecisionTable and is a horizontal ConditionStub, false otherwise.
     * 
     * @param dt
     * @param cs
     */
    private static boolean isHorizontalConditionStubInOriginalDt(DecisionTable dt, ConditionStub cs) {
        TableLayout tl = dt.getTableLayout();
        if (tl.hasHorizontalConditionStub()) {
            String csId = tl.getHorizontalConditionStubLayout().getConditionStubId();
            // A horizontal layout without a stub id matches no stub.
            if (csId != null) {
                return csId.equals(cs.getId());
            }
        }
        return false;
    }

    /**
     * This method creates the CellNodeCombinations,  which will further be 
     * used for creating new layout (DecisionTable), for ConditionValueNodes
     * of each ConditionStub while each cell having span 1.
     * 
     * @param listOfConditionValuesList
     */
    private static List<List<CellNode>> makeNodeCombinations(List<List<Object>> listOfConditionValuesList) {
        List<List<CellNode>> listOfCellNodeList = new ArrayList<List<CellNode>>();
        if (listOfConditionValuesList.size() > 0) {
            // The row count comes from the first list. Every other list must be at least that
            // long, or get(m) throws.
            int size = listOfConditionValuesList.get(0).size();
            for (int m = 0; m < size; m++) {
                List<CellNode> cellNodeList = new ArrayList<CellNode>();
                for (List<Object> conditionValueList : listOfConditionValuesList) {
                    CellNode cellNode = new CellNode(null, conditionValueList.get(m));
                    cellNodeList.add(cellNode);
                }
                listOfCellNodeList.add(cellNodeList);
            }
        }
        return listOfCellNodeList;
    }


    /**
     * This method makes the possible layout from the given CellNodeList.
     * 
     * @param listOfCellNodeList
     * @param correctedList
     * @param i
     */
    private static List<List<CellNode>> makeLayout(List<List<CellNode>> listOfCellNodeList, List<List<CellNode>> correctedList, int i) {
        // Step 1 check for similar nodes - nodes are similar if all values and their
        // predecessors are equal
        // Step 2 add similar nodes to the new list
        // Step 3 return the list from step 2
        // Step 4 get longest length of the new list
        // Step 5 continue with step 1 while we didn't consume the whole list
        // add correct List<CellNode> to correctedList
        List<List<CellNode>> tempList = new ArrayList<List<CellNode>>();
        List<CellNode> addedValueList = new ArrayList<CellNode>();
        
        // Recursion ends when no rows are left, or when a row has no cells left after all stubs
        // are consumed.
        if (listOfCellNodeList.size() == 0 ) {
            return correctedList;
        }

        for (int n = 0; n < listOfCellNodeList.size(); n++) {
            List<CellNode> cellNodeList = listOfCellNodeList.get(n);
            if (cellNodeList.size() == 0 ) {
                return correctedList;
            }
            CellNode cellNode = cellNodeList.get(0);
            List<CellNode> tempCellNodeList = new ArrayList<CellNode>();
            if (!addedValueList.contains(cellNode)) {
                addedValueList.add(cellNode);
                tempCellNodeList.add(cellNode);
                // The id marks the group; for example, depth 1 row 3 gives "c13". Rows that share
                // it are later merged into one spanning cell.
                cellNode.setId("c" + i + n);
                for (int k = 1; k < cellNodeList.size(); k++) {
                    CellNode otherCellNode = cellNodeList.get(k);
                    otherCellNode.setPreviousNode(cellNode);
                    tempCellNodeList.add(otherCellNode);
                }
                tempList.add(tempCellNodeList);
                // loop through next nodes to see and mark the equal rows
                for (int k = n + 1; k < listOfCellNodeList.size(); k++) {
                    List<CellNode> nl = listOfCellNodeList.get(k);
                    CellNode tempCellNode = nl.get(0);
                    // Below the first column, equality also requires an equal chain of previous
                    // nodes. Equal values under different parents therefore stay separate groups.
                    if (cellNode.equals(tempCellNode)) {
                        tempCellNode.setId(cellNode.getId());
                        // set same id to simulate spaning
                        // collect row values
                        List<CellNode> equalRow = new ArrayList<CellNode>();
                        equalRow.add(cellNode);
                        for (int x = 1; x < nl.size(); x++) {
                            CellNode rowCellNode = nl.get(x);
                            rowCellNode.setPreviousNode(tempCellNode);
                            equalRow.add(rowCellNode);
                        }
                        tempList.add(equalRow);
                    }

                }
            }
        }

        // All rows are taken to have the length of the first grouped row; the first column is
        // dropped before recursing.
        int maxSize = 0;
        int firstCellIndex = 0;
        if (tempList.size() > 0) {
            List<CellNode> cellNodeList = tempList.get(0);
            maxSize = cellNodeList.size();
        }

        List<CellNode> cellNodeList = new ArrayList<CellNode>();
        for (int nn = 0; nn < tempList.size(); nn++) {
            List<CellNode> groupedRow = tempList.get(nn);
            cellNodeList.add(groupedRow.get(firstCellIndex));
        }
        correctedList.add(cellNodeList);

        List<List<CellNode>> newListOfCellNodeList = new ArrayList<List<CellNode>>();

        int size = tempList.size();
        for (int count = 0; count < size; count++) {
            List<CellNode> remainingRow = new ArrayList<CellNode>();
            List<CellNode> groupedRow = tempList.get(count);
            for (int kp = 1; kp < maxSize; kp++) {
                remainingRow.add(groupedRow.get(kp));
            }
            newListOfCellNodeList.add(remainingRow);
        }
        makeLayout(newListOfCellNodeList, correctedList, i + 1);

        return correctedList;
    }

    /**
     * This method creates the ConditionValueList from given ConditionValueNodeList by 
     * repeating the contents of ConditionValueNodeList's ConditionValues for the number 
     * of times, specified from the attribute of ConditionValueNode - called span.
     * 
     * @param cvNodeList
     * @param numberOfCellForHorizontalCS
     */
    private static List<Object> createConditionValueList(List<ConditionValueNode> cvNodeList, int numberOfCellForHorizontalCS) {
        // Example: A with span 2 and B with span 1, with 3 horizontal cells, give A six times and
        // then B three times. With -1 they give A,A,B.
        List<Object> valueList = new ArrayList<Object>();

        for (ConditionValueNode valueNode : cvNodeList) {
            int span = valueNode.getSpan();
            for (int k = 0; k < span; k++) {
                if (numberOfCellForHorizontalCS != -1) {
                    for (int p = 0; p < numberOfCellForHorizontalCS; p++) {
                        valueList.add(valueNode.getConditionValue());
                    }
                } else {
                    valueList.add(valueNode.getConditionValue());
                }
            }
        }
        return valueList;
    }

    /**
     * This inner static class is used to store informations about a ConditionValue
     */
    private static class ConditionValueNode  {
        private Object conditionValue = null;
        private int span = -1;
        private String refId;
        private ConditionValueNode previousNode = null;
        private String cellNodeRefId;

        public ConditionValueNode(Object value, int span, String refId) {
            this.conditionValue = value;
            this.span = span;
            this.refId = refId;
        }

        public Object getConditionValue() {
            return conditionValue;
        }

        public int getSpan() {
            return span;
        }

        public void incrementSpan() {
            span++;
        }

        public void decreaseSpan(int decreaseBy) {
            // This recurses up the previousNode chain, so every ancestor loses the same amount.
            span = span - decreaseBy;

            if (previousNode != null) {
                previousNode.decreaseSpan(decreaseBy);
            }
        }

        @Override
        public boolean equals(Object obj) {
            // Only conditionValue is compared; span, refIds and links are ignored.
            if (obj instanceof ConditionValueNode) {
                ConditionValueNode mn = (ConditionValueNode) obj;
                if (this.conditionValue == null) {
                    if (mn.getConditionValue() == null) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return this.conditionValue.equals(mn.getConditionValue());
                }
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public String toString() {
            return "content:" + this.conditionValue + " span:" + this.span;
        }

        public String getRefId() {
            return this.refId;
        }

        public void setRefId(String refId) {
            this.refId = refId;
        }

        public void setPreviousNode(ConditionValueNode previousNode) {
            this.previousNode = previousNode;
        }

        public ConditionValueNode getPreviousNode() {
            return this.previousNode;
        }

        public void setCellNodeRefId(String cellNodeRefId) {
            this.cellNodeRefId = cellNodeRefId;
        }

        public String getCellNodeRefId() {
            return this.cellNodeRefId;
        }
    }

    /**
     * This nested class stores information about Cells. 
     */
    private static class CellNode {
        private CellNode previousNode;
        private Object value;
        private String id;

        public CellNode(CellNode previousNode, Object value) {
            this.previousNode = previousNode;
            this.value = value;
        }

        public CellNode getPreviousNode() {
            return previousNode;
        }

        public Object getValue() {
            return value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof CellNode) {
                CellNode cellNode = (CellNode) obj;
                // With a previous node, equality needs an equal value and an equal previous chain.
                // Without one, the ids are compared as well when the other node has an id, so
                // merged rows match only their own group.
                if (this.previousNode != null) {
                    return this.value.equals(cellNode.getValue()) && this.previousNode.equals(cellNode.getPreviousNode());
                } else {
                    if (cellNode.getId() != null) {
                        return this.value.equals(cellNode.getValue()) && this.id.equals(cellNode.getId());
                    } else {
                        return this.value.equals(cellNode.getValue());
                    }
                }
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        public void setPreviousNode(CellNode previousNode) {
            this.previousNode = previousNode;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            String id = null;
            if ( this.previousNode != null ) {
               id = this.previousNode.getId();
            }
            return this.value.toString() + ":" + id;
        }
    }
    

    /**
     * This method creates the DecisionTable for given name, HorizontalConditionStub,
     * list of VerticalConditionStubs and ActionStubs. ConditionValueNodeList is used for 
     * retrieving informations about the VerticalConditionStubs.
     * 
     * @param name
     * @param horizontalConditionStub
     * @param verticalConditionStub
     * @param actionStubs
     * @param llmn
     * @throws RuleEditorException
     */
    public static DecisionTable createDecisionTable(String name, ConditionStub horizontalConditionStub, List<ConditionStub> verticalConditionStub, List<ActionStub> actionStubs, List<List<ConditionValueNode>> llmn) throws RuleEditorException {
        // The name must be non-blank, and both stub lists must be non-empty.
        if (name == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Name"});
        }

        if (name.trim().length() == 0) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Name"});
        }

        if (verticalConditionStub == null || verticalConditionStub.size() == 0) {
            throw new RuleEditorException(MessageID.ENTITY_MUST_HAVE_ARG_2_ENTITY1_ENTITY2, new String[]{"DecisionTable", "ConditionStub"});
        }

        if (actionStubs == null || actionStubs.size() == 0) {
            throw new RuleEditorException(MessageID.ENTITY_MUST_HAVE_ARG_2_ENTITY1_ENTITY2, new String[]{"DecisionTable", "ActionStub"});
        }
        DecisionTable dt = createEmptyDecisionTable(name);
        TableLayout tl = new TableLayout();

        for (int i = 0; i < verticalConditionStub.size(); i++) {
            // llmn.get(i) must belong to the vertical stub at index i, so llmn needs at least as
            // many entries.
            List<ConditionValueNode> myNodeList = llmn.get(i);
            ConditionStub cs = verticalConditionStub.get(i);
            ConditionStubLayout csl = createCStubLayout(cs, myNodeList, 1);
            dt.addConditionStub(cs);
            tl.addVerticalConditionStubLayout(csl);
        }
        dt.setTableLayout(tl);

        if (actionStubs != null && actionStubs.size() > 0) {
            for (int i = 0; i < actionStubs.size(); i++) {
                ActionStub as = actionStubs.get(i);
                DecisionTableOperationsHelper.addActionStub(dt, as);
            }
        }

        StringBuffer sb = new StringBuffer();
        // The horizontal stub is set last, after the vertical and action stubs are in place. On
        // failure the collected message from sb becomes the exception text.
        boolean isSuccessful = DecisionTableOperationsHelper.setHConditionStub(dt, horizontalConditionStub, sb);
        if (!isSuccessful) {
            throw new RuleEditorException(sb.toString());
        }
        return dt;
    }

    /**
     * This method creates empty DecisionTable. 
     * 
     * @param name
     */
    private static DecisionTable createEmptyDecisionTable(String name) {
        DecisionTable dt = new DecisionTable();
        dt.setName(name);
        String dt_guid_identifier = "DT"; 
        // A new GUID is generated for every table created.
        String guid = GUIDGenerator.generateGUID(dt_guid_identifier);
        dt.setGuid(guid);
        return dt;
    }

    /**
     * This method creates layout for ConditionStub (for the given ConditionValueNodeList).
     * 
     * @param consditionStub
     * @param myNodeList
     * @param layoutType
     * @throws RuleEditorException
     */
    private static ConditionStubLayout createCStubLayout(ConditionStub consditionStub, List<ConditionValueNode> myNodeList, int layoutType) throws RuleEditorException {

        // sanity checks
        if (consditionStub == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"ConditionStub"});
        }
        ConditionStubLayout csl = new ConditionStubLayout();
        csl.setLayoutType(layoutType);
        String stubId = consditionStub.getId();
        if (stubId == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"ConditionStub ID"});
        }
        if (stubId.trim().length() == 0) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"ConditionStub ID"});
        }

        csl.setConditionStubId(stubId);
        // Every layout built here gets the fixed DEFAULT_WIDTH.
        csl.setWidth(DEFAULT_WIDTH);

        populateConditionStubLayout(csl, consditionStub, myNodeList);
        return csl;
    }


    /**
     * populates the ConditionStubLayout with the contents of the ConditionStub.
     * 
     * @param conditionStubLayout
     * @param conditionStub
     * @param myNodeList
     * @throws RuleEditorException
     */
    private static void populateConditionStubLayout(ConditionStubLayout conditionStubLayout, ConditionStub conditionStub, List<ConditionValueNode> myNodeList) throws RuleEditorException {

        if (conditionStubLayout == null) {
            throw new RuleEditorException(MessageID.ARG_NULL_1_ARG, new String[]{"Condition stub layout"});
        }

        // A span of n becomes n cells: the head carries the refId and span n, followed by
        // continuations with spans -1 to -(n-1) and a blank refId. Example: span 3 with refId r
        // gives (3,r),(-1,""),(-2,"").
        for (ConditionValueNode myNode : myNodeList) { 
            String refId = myNode.getRefId(); 
            int span = myNode.getSpan();
            int tempSpan = span;
            for (int count = 0; count < span; count++) {
                if (count != 0) {
                    tempSpan = 0 - count;
                    refId = "";
                }
                addCells(conditionStubLayout, refId, tempSpan);
            }
        }
    }

    /**
     * This method is responsible for adding cells.
     * 
     * @param conditionStubLayout
     * @param conditionValueId
     * @param firstCellSpan
     * @throws RuleEditorException
     */

    private static void addCells(ConditionStubLayout conditionStubLayout, String conditionValueId, int firstCellSpan) throws RuleEditorException {
        Cell cell = createCell(firstCellSpan, conditionValueId);
        conditionStubLayout.addCell(cell);
    }

    /**
     * This method creates cell for the given span and id.
     * 
     * @param span
     * @param refId
     * @throws RuleEditorException
     */
    private static Cell createCell(int span, String refId) throws RuleEditorException {

        Cell cell = new Cell();

        // Only 0 is rejected; negative continuation spans are accepted.
        if (span == 0) {
            throw new RuleEditorException(MessageID.ARG_INVALID_1_ARG, new String[]{"Span of 0"});
        }
        cell.setSpan(span);
        cell.setRefId(refId);

        return cell;
    }
}
