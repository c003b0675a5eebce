/*
 * Rebuilds a decision table's layout for a new set of stubs. It flattens each condition stub's
 * cells into one value per column and regroups the columns so that equal values of earlier stubs
 * sit side by side. It then merges runs of equal values back into spanned cells. rearrangeLayout
 * drives the path: it reads the old layout of dt and turns each stub into a value list. It
 * transposes those lists into column rows (makeNodeCombinations), groups them level by level
 * (makeLayout), and turns the groups into ConditionValueNode runs. These go to
 * createDecisionTable, whose layout then replaces the one on dt. Both node classes link each node
 * to its parent on the previous stub level, and grouping and span correction follow that chain.
 */
package com.sap.brms.rom.edit.impl.util;

import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.impl.DecisionTableOperationsHelper;
import com.sap.ndb.rules.decision.table.ActionStub;
import com.sap.ndb.rules.decision.table.Cell;
import com.sap.ndb.rules.decision.table.ConditionStub;
import com.sap.ndb.rules.decision.table.ConditionStubLayout;
import com.sap.ndb.rules.decision.table.ConditionValue;
import com.sap.ndb.rules.decision.table.DecisionTable;
import com.sap.ndb.rules.decision.table.StubLayoutType;
import com.sap.ndb.rules.decision.table.TableFactory;
import com.sap.ndb.rules.decision.table.TableLayout;
import com.sap.ndb.rules.utils.GUIDGenerator;
import com.sap.ndb.studio.rules.api.REAPIActivator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * Holds only static methods; all working state lives in local lists passed from one method to the
 * next.
 */
public class DecisionTableLayoutHelper {

	/**
	 * Width set on each condition stub layout made by createCStubLayout.
	 */
	private static final int DEFAULT_WIDTH = 100;

	/**
	 * Needs dt to have a table layout holding a stub layout for each stub in csList, and the order
	 * of csList sets the level order of the regrouping. dt is changed in place: it gets the new
	 * table's stubs appended and its layout replaced. Any Throwable, including a
	 * RuleEditorException from createDecisionTable, is logged and rethrown unchecked.
	 */
	public static void rearrangeLayout(DecisionTable dt, ConditionStub hcs, List<ConditionStub> csList, List<ActionStub> asList) {
		try {

			// The list of condition values list
			List<List<Object>> listOfConditionValuesList = new ArrayList<List<Object>>();
			// The list of value-id map list
			List<Map<Object, String>> listOfValueIdMap = new ArrayList<Map<Object, String>>();

			/*
			 * Get the number of cells that are associated with horizontal
			 * condition stub of the original decision table
			 */
			int numberOfCellForHorizontalCS = getNuberOfCellForHorizontalCS(dt, csList);
			/*
			 * At the begining of the following iteration 'conditionValueIdmap'
			 * will hold all the CondtionValues associated with a
			 * ConditionStub(cs) mapped to their respective ConditionValue Ids
			 */
			for (ConditionStub cs : csList) {
				// list of condition values list
				List<Object> conditionValueList = null;
				// map of values and id where Object is the value and String id
				// is the ConditionValue ID
				Map<Object, String> conditionValueIdmap = new HashMap<Object, String>();
				/*
				 * If the horizontal condition stub is in the original decision
				 * tabale then is rearranged later in rearrangeHCS(dt, hcs)
				 * method.
				 */

				if (isHorizontalConditionStubInOriginalDt(dt, cs) == false) {
					// list of ConditionValueNode(objects)
					List<ConditionValueNode> cvNodeList = new ArrayList<ConditionValueNode>();
					String csId = cs.getId();
					ConditionStubLayout csl = DecisionTableOperationsHelper.getConditionStubLayout(dt.getTablelayout(), csId);
					// Cells whose refId is null are skipped, so only a value's first cell counts,
					// and its span later stands for the cells it covers.
					int cellCount = csl.getCell().size();
					for (int i = 0; i < cellCount; i++) {
						Cell cell = csl.getCell().get(i);
						if (cell.getRefId() != null) {
							ConditionValue cv = (ConditionValue) cell.getRefId();
							Object cvContent = cv.getRangeexpression();
							if (cvContent == null) {
								cvContent = cv.getFact();
							}
							// The node keeps the cell's span so that createConditionValueList can
							// expand it into one list entry per column.
							ConditionValueNode cvNode = new ConditionValueNode(cvContent, cell.getSpan(), cv.getId());
							cvNodeList.add(cvNode);
							// The map is keyed by content, so two ConditionValues with equal
							// content in one stub leave only the later id.
							conditionValueIdmap.put(cvContent, cv.getId());
						}
					}
					/*
					 * Expand the span for each element of the conditionValueList
					 */
					conditionValueList = createConditionValueList(cvNodeList, numberOfCellForHorizontalCS);
				}
				else {
					// horizontal
					conditionValueIdmap = getObjectAndIdMapForHoriZontalCS(dt, cs);
					// The stub that was horizontal in dt gets its whole value sequence repeated
					// once per vertical column, which lines it up with the vertical values
					// repeated per horizontal cell.
					conditionValueList = createCVForHorizontalCS(dt, cs);
				}
				// Both lists grow in csList order, so index i in either one, and later in each
				// level list, refers to the same stub.
				listOfConditionValuesList.add(conditionValueList);
				listOfValueIdMap.add(conditionValueIdmap);
			}

			// list of list of CellNode objects, where all have same index are
			// associated
			List<List<CellNode>> listOfCellNodeList = makeNodeCombinations(listOfConditionValuesList);
			// list of list of cellNode objects after layouting
			List<List<CellNode>> listOfCellNodeListAfetrlayouting = new ArrayList<List<CellNode>>();
			// Level numbering starts at 1, so first-level ids look like "c1" plus the row index.
			// The return value is not needed because makeLayout appends one list per stub into the
			// second argument.
			makeLayout(listOfCellNodeList, listOfCellNodeListAfetrlayouting, 1);

			// list of list of ConditionValueNode objects; this class holds
			// ConditionValue data like span and value against each object
			List<List<ConditionValueNode>> listOfConditionaValueNodeList = new ArrayList<List<ConditionValueNode>>();
			// count is the stub index, used to pick that stub's value-to-id map.
			int count = 0;
			for (List<CellNode> cellNoeList : listOfCellNodeListAfetrlayouting) {
				// Get the correct map of value-ids
				Map<Object, String> valuesAndIdMap = listOfValueIdMap.get(count);
				List<ConditionValueNode> cvNodeList = new ArrayList<ConditionValueNode>();
				// add the condition value nodes to the list of list
				listOfConditionaValueNodeList.add(cvNodeList);
				int span = 1;
				List<CellNode> cellNodeList = new ArrayList<CellNode>();
				// index always points at the last node added to cvNodeList, which is the node
				// whose span a repeated CellNode extends.
				int index = -1;// used to add span for same elements in the
				// cvNodeList
				for (CellNode cn : cellNoeList) {
					String refId = valuesAndIdMap.get(cn.getValue());
					ConditionValueNode cvNode = new ConditionValueNode(cn.getValue(), span, refId);
					// contains uses CellNode.equals, and the grouped rows put equal nodes next to
					// each other. For a level list [a1, a1, a2, a2], this yields a1 span 2 and a2
					// span 2.
					if (cellNodeList.contains(cn) == false) {
						cvNodeList.add(cvNode);
						cvNode.setCellNodeRefId(cn.getId());
						// if cvNode is the first node then in the next level
						// check the cellNode's previousNode and put that on the
						// cvNode as its previousNode
						if (cvNode.getPreviousNode() == null && listOfConditionaValueNodeList.size() > 1) {
							int size = listOfConditionaValueNodeList.size();
							List<ConditionValueNode> tempList = listOfConditionaValueNodeList.get(size - 2);
							for (ConditionValueNode tempNode : tempList) {
								String cellNodeRefId = tempNode.getCellNodeRefId();
								if (cellNodeRefId.equals(cn.getPreviousNode().getId())) {
									cvNode.setPreviousNode(tempNode);
									break;
								}
							}
						}
						index++;
						cellNodeList.add(cn);
					} else {
						// A repeat of an already seen node widens the current run instead of
						// adding a cell.
						cvNodeList.get(index).incrementSpan();
					}
				}
				count++;
				// Cleared because the seen-nodes check must start fresh for each stub level.
				cellNodeList.clear();
			}

			/*
			 * Check if corrections are to be made in the span of
			 * ConditionValueNode object of the last list
			 */
			boolean needsCorrection = isCorrectionNeeded(listOfConditionaValueNodeList);
			// A span above 1 on the last level means two or more columns carried the same
			// combination of values.
			if (needsCorrection) {
				correctConditionValueNodeList(listOfConditionaValueNodeList);
			}
			/*
			 * Reorder the objects of the hcs of the original horizontal
			 * condition stub
			 */
			rearrangeHCS(dt, hcs);
			// createDecisionTable pairs csList.get(i) with listOfConditionaValueNodeList.get(i),
			// which relies on the order kept above.
			DecisionTable dtt = DecisionTableLayoutHelper.createDecisionTable(dt.getName(), hcs, csList, asList, listOfConditionaValueNodeList);
			dt.getConditionstub().addAll(dtt.getConditionstub());
			dt.getActionstub().addAll(dtt.getActionstub());
			TableLayout tl = dtt.getTablelayout();
			// The original layout is dropped here; the new one refers to the stubs just appended
			// to dt.
			dt.setTablelayout(tl);

			/*
			 * After the decision table has been create, clear out all created
			 * lists
			 */

			clearList(listOfConditionValuesList);
			clearList(listOfConditionaValueNodeList);
			clearList(listOfCellNodeListAfetrlayouting);
			clearList(listOfCellNodeList);
			clearList(listOfValueIdMap);
		} catch (Throwable th) {
			// Logged first so the cause is recorded even if the caller swallows the wrapped
			// RuntimeException.
			REAPIActivator.getLogger().log(th.getLocalizedMessage(), th, IStatus.ERROR);
			throw new RuntimeException(th.getLocalizedMessage(), th);
		}
	}

	/**
	 * Puts the ConditionValues of hcse in the order in which dt's layout cells for that stub refer
	 * to them, keeping the first occurrence of each. A null hcse leaves everything unchanged.
	 */
	private static void rearrangeHCS(DecisionTable dt, ConditionStub hcse) {
		if (hcse == null) return;
		EList<ConditionStubLayout> cslList = dt.getTablelayout().getConditionstubLayout();
		EList<ConditionValue> hcvList = hcse.getCv();
		EList<ConditionValue> hcvCopy = new BasicEList<ConditionValue>();
		for (ConditionStubLayout conditionStubLayout : cslList) {
			ConditionStub currentCS = (ConditionStub) conditionStubLayout.getStubId();
			if (currentCS.getId().equals(hcse.getId())) {
				EList<Cell> conCells = conditionStubLayout.getCell();
				for (Cell conCell : conCells) {
					ConditionValue refID = (ConditionValue) conCell.getRefId();
					if (refID != null) {
						// A value referred to by several cells is kept once, at its first
						// position.
						if (hcvCopy.contains(refID) == false) {
							hcvCopy.add(refID);
						}
					}
				}
				if (hcvList.size() > 0)
					hcvList.clear();
				// The stub's own list is emptied and refilled in place rather than replaced.
				hcvList.addAll(hcvCopy);
				break;
			}
		}
		

	}

	/**
	 * Empties each nested List or Map one level deep, then the outer list itself; other element
	 * types are left as they are.
	 */
	private static void clearList(List<?> objectsListList) {
		for (int i = 0; i < objectsListList.size(); i++) {
			Object obj = objectsListList.get(i);

			if (obj instanceof List) {
				((List<?>) obj).clear();
			}
			if (obj instanceof Map) {
				((Map<?, ?>) obj).clear();
			}
		}
		objectsListList.clear();
	}

	/**
	 * Cuts every last-level node down to span 1, and decreaseSpan passes the same cut up the
	 * parent chain. For two identical columns [a1, b1], a1 span 2 and b1 span 2 both become 1,
	 * leaving one column.
	 */
	private static void correctConditionValueNodeList(List<List<ConditionValueNode>> listOfCVNodeList) {
		// make correction with respect to the last list
		int size = listOfCVNodeList.size();
		List<ConditionValueNode> cvNodeList = listOfCVNodeList.get(size - 1);
		for (int i = 0; i < cvNodeList.size(); i++) {
			ConditionValueNode myNode = cvNodeList.get(i);
			int span = myNode.getSpan();
			if (span > 1) {
				int neededDecrease = span - 1;
				myNode.decreaseSpan(neededDecrease);
			}
		}
	}

	/**
	 * Returns false for an empty list, else true as soon as a last-level node spans more than one
	 * column.
	 */
	private static boolean isCorrectionNeeded(List<List<ConditionValueNode>> listOfCVNodeList) {
		if (listOfCVNodeList.size() == 0)
			return false;
		List<ConditionValueNode> list = listOfCVNodeList.get(listOfCVNodeList.size() - 1);
		for (ConditionValueNode mn : list) {
			if (mn.getSpan() > 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the cell count of dt's horizontal layout if some stub in csList is dt's horizontal
	 * stub. Otherwise it returns -1, which tells createConditionValueList not to repeat values.
	 */
	private static int getNuberOfCellForHorizontalCS(DecisionTable dt, List<ConditionStub> csList) {
		for (ConditionStub cs : csList) {
			if (isHorizontalConditionStubInOriginalDt(dt, cs)) {
				ConditionStubLayout hcsl = DecisionTableOperationsHelper.getHorizontalConditionStubLayout(dt.getTablelayout());
				return hcsl.getCell().size();
			}
		}
		return -1;
	}

	/**
	 * Builds the column sequence for dt's horizontal stub. The stub's first hCellCount cells are
	 * read once per cell of the first vertical stub layout. With 2 horizontal values x, y and 3
	 * vertical cells, this gives x, y, x, y, x, y before spans are expanded.
	 */
	private static List<Object> createCVForHorizontalCS(DecisionTable dt, ConditionStub cs) {
		int hCellCount = cs.getCv().size();

		TableLayout tl = dt.getTablelayout();
		ConditionStubLayout firstCSL = DecisionTableOperationsHelper.getVerticalConditionStubLayoutAt(tl, 0);
		int vCellCount = firstCSL.getCell().size();

		List<ConditionValueNode> myNodeList = new ArrayList<DecisionTableLayoutHelper.ConditionValueNode>();
		String csId = cs.getId();
		ConditionStubLayout csl = DecisionTableOperationsHelper.getConditionStubLayout(tl, csId);
		for (int i = 0; i < vCellCount; i++) {
			for (int k = 0; k < hCellCount; k++) {
				Cell cell = csl.getCell().get(k);
				ConditionValue cv = (ConditionValue) cell.getRefId();
				Object re = cv.getRangeexpression();
				if (re == null) {
					re = cv.getFact();
				}
				ConditionValueNode mn = new ConditionValueNode(re, cell.getSpan(), cv.getId());
				myNodeList.add(mn);
			}
		}

		List<Object> list = DecisionTableLayoutHelper.createConditionValueList(myNodeList, -1);
		return list;
	}

	/**
	 * Maps each value's content in dt's horizontal layout to its ConditionValue id. It reads that
	 * layout whatever cs is passed, and on equal content the later id wins.
	 */
	private static Map<Object, String> getObjectAndIdMapForHoriZontalCS(DecisionTable dt, ConditionStub cs) {
		Map<Object, String> map = new HashMap<Object, String>();
		TableLayout tl = dt.getTablelayout();
		ConditionStubLayout csl = DecisionTableOperationsHelper.getHorizontalConditionStubLayout(tl);
		int count = csl.getCell().size();
		for (int i = 0; i < count; i++) {
			Cell cell = csl.getCell().get(i);
			ConditionValue cv = (ConditionValue) cell.getRefId();
			Object value = cv.getRangeexpression();
			if (value == null) {
				value = cv.getFact();
			}
			map.put(value, cv.getId());
		}
		return map;
	}

	/**
	 * True only if dt has a horizontal stub whose non-null id equals the id of cs.
	 */
	private static boolean isHorizontalConditionStubInOriginalDt(DecisionTable dt, ConditionStub cs) {
		TableLayout tl = dt.getTablelayout();
		if (DecisionTableOperationsHelper.hasHorizontalConditionStub(tl)) {
			ConditionStubLayout hcsl = DecisionTableOperationsHelper.getHorizontalConditionStubLayout(tl);
			ConditionStub condstub = (ConditionStub) hcsl.getStubId();
			String csId = condstub.getId();
			if (csId != null) {
				return csId.equals(cs.getId());
			}

		}
		return false;
	}

	/**
	 * Turns the per-stub value lists into rows, one per column. Row m holds the m-th value of each
	 * stub in stub order. For lists [a1, a1, a2] and [b1, b2, b1], this gives rows [a1, b1], [a1,
	 * b2], [a2, b1]. The row count comes from the first list, so each other list must be at least
	 * that long.
	 */
	private static List<List<CellNode>> makeNodeCombinations(List<List<Object>> listOfConditionValuesList) {
		// list of list of CellNode objects, where all have same index are
		// associated
		List<List<CellNode>> listOfCellNodeList = new ArrayList<List<CellNode>>();
		if (listOfConditionValuesList.size() > 0) {
			// get the size of the condition values list of the first vertical
			// condition stub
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
	 * Handles one stub level per call. It groups rows whose first node is equal and appends the
	 * list of first nodes to correctedList. It then calls itself on the rows minus their first
	 * node, and stops when no rows or empty rows remain.
	 */
	private static List<List<CellNode>> makeLayout(List<List<CellNode>> listOfCellNodeList, List<List<CellNode>> correctedList, int i) {
		List<List<CellNode>> tempList = new ArrayList<List<CellNode>>();
		List<CellNode> addedValueList = new ArrayList<CellNode>();

		if (listOfCellNodeList.size() == 0) {
			return correctedList;
		}

		for (int n = 0; n < listOfCellNodeList.size(); n++) {
			List<CellNode> cellNodeList = listOfCellNodeList.get(n);
			if (cellNodeList.size() == 0) {
				return correctedList;
			}
			CellNode cellNode = cellNodeList.get(0);
			List<CellNode> tempCellNodeList = new ArrayList<CellNode>();
			// addedValueList.contains calls cellNode.equals, which matches a row already pulled
			// forward by an earlier group because its node got the group's id.
			if (addedValueList.contains(cellNode) == false) {
				addedValueList.add(cellNode);
				tempCellNodeList.add(cellNode);
				// For example, level 1 and row 2 give the id "c12".
				cellNode.setId("c" + i + "" + n);
				for (int k = 1; k < cellNodeList.size(); k++) {
					CellNode otherCellNode = cellNodeList.get(k);
					otherCellNode.setPreviousNode(cellNode);
					tempCellNodeList.add(otherCellNode);
				}
				tempList.add(tempCellNodeList);
				// Later rows with an equal first node are moved right after this one. Their
				// remaining nodes point to their own first node, which equals this one, so the
				// next level can tell apart equal values under different parents.
				for (int k = n + 1; k < listOfCellNodeList.size(); k++) {
					List<CellNode> nl = listOfCellNodeList.get(k);
					CellNode tempCellNode = nl.get(0);
					if (cellNode.equals(tempCellNode)) {
						tempCellNode.setId(cellNode.getId());
						List<CellNode> lnn = new ArrayList<CellNode>();
						// Each grouped row reuses the group's first CellNode object, so later
						// merging sees one node repeated.
						lnn.add(cellNode);
						for (int x = 1; x < nl.size(); x++) {
							CellNode valuet = nl.get(x);
							valuet.setPreviousNode(tempCellNode);
							lnn.add(valuet);
						}
						tempList.add(lnn);
					}

				}

			}

		}

		int maxSize = 0;
		int ppp = 0;
		// All rows have the same length, so the first row's size gives the row length for this
		// level.
		if (tempList.size() > 0) {
			List<CellNode> cellNodeList = tempList.get(0);
			maxSize = cellNodeList.size();
		}

		List<CellNode> cellNodeList = new ArrayList<CellNode>();
		for (int nn = 0; nn < tempList.size(); nn++) {
			List<CellNode> lll = tempList.get(nn);
			// Index 0 is taken from each row, which is the first node, giving this level's list in
			// the new column order.
			cellNodeList.add(lll.get(ppp));
		}
		correctedList.add(cellNodeList);

		List<List<CellNode>> newListOfCellNodeList = new ArrayList<List<CellNode>>();
		int size = tempList.size();
		for (int count = 0; count < size; count++) {
			List<CellNode> temppList = new ArrayList<CellNode>();
			List<CellNode> lll = tempList.get(count);
			// Drops the first node of each row; the recursion then groups by the next stub.
			for (int kp = 1; kp < maxSize; kp++) {
				temppList.add(lll.get(kp));
			}
			newListOfCellNodeList.add(temppList);
		}

		// After the last stub the rows are empty, so the next call stops at the empty-row check.
		makeLayout(newListOfCellNodeList, correctedList, i + 1);
		return correctedList;
	}

	// method to expand span for each element of the valueList

	private static List<Object> createConditionValueList(List<ConditionValueNode> cvNodeList, int numberOfCellForHorizontalCS) {
		// Repeats each value span times. If numberOfCellForHorizontalCS is not -1, each of those
		// copies is repeated that many more times. A span-2 value with 3 horizontal cells gives 6
		// entries; with -1 it gives 2.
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
	 * A run of equal values on one stub level. refId names the ConditionValue, cellNodeRefId names
	 * the CellNode group it came from, and previousNode is the run one level up that contains it.
	 */
	private static class ConditionValueNode {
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

		/**
		 * The same cut is applied to every ancestor, so a parent's span stays the sum of its
		 * children's spans.
		 */
		public void decreaseSpan(int decreaseBy) {
			span -= decreaseBy;
			if (previousNode != null) {
				previousNode.decreaseSpan(decreaseBy);
			}
		}

		/**
		 * Two nodes are equal when both values are null or the values are equal; span and links
		 * are ignored.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof ConditionValueNode) {
				ConditionValueNode mn = (ConditionValueNode) obj;
				if (this.conditionValue == null) {
					if (mn.getConditionValue() == null) {
						return true;
					} else {
						return false;
					}
				}
				return this.conditionValue.equals(mn.getConditionValue());
			}
			return false;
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
			return refId;
		}

		public void setRefId(String refId) {
			this.refId = refId;
		}

		public void setPreviousNode(ConditionValueNode previousNode) {
			this.previousNode = previousNode;
		}

		public ConditionValueNode getPreviousNode() {
			return previousNode;
		}

		public void setCellNodeRefId(String cellNodeRefId) {
			this.cellNodeRefId = cellNodeRefId;
		}

		public String getCellNodeRefId() {
			return cellNodeRefId;
		}

	}

	/**
	 * One value in one column at one stub level. previousNode is the node of the same column one
	 * level up, and id is the group id given by makeLayout.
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

		/**
		 * Equality has three cases. With a parent, it needs an equal value and an equal parent.
		 * Without a parent, if the other node has an id, it needs an equal value and an equal id.
		 * Otherwise the value alone decides.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof CellNode) {
				CellNode cellNode = (CellNode) obj;
				if (this.previousNode != null) {
					if (this.value.equals(cellNode.getValue()) && this.previousNode.equals(cellNode.getPreviousNode())) {
						return true;
					}
					return false;
				}
				if (cellNode.getId() != null) {
					if (this.value.equals(cellNode.getValue()) && this.id.equals(cellNode.getId())) {
						return true;
					}
					return false;
				}
				return this.value.equals(cellNode.getValue());
			}
			return false;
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
			if (previousNode != null) {
				id = previousNode.getId();
			}
			return "" + value.toString() + ":" + id;
		}
	}

	/**
	 * Builds a new table named name. Each verticalConditionStub entry becomes a vertical layout
	 * from the node list at the same index, the action stubs are added, and
	 * horizontalConditionStub is set last. A blank name, either null list, or a failed horizontal
	 * setup raises RuleEditorException.
	 */
	public static DecisionTable createDecisionTable(String name, ConditionStub horizontalConditionStub, List<ConditionStub> verticalConditionStub, List<ActionStub> actionStubs, List<List<ConditionValueNode>> llmn) throws RuleEditorException {

		if (name == null) {
			throw new RuleEditorException("Name can not be null");
		} else if (name.trim().length() == 0) {
			throw new RuleEditorException("Name can not be null");
		}
		if (verticalConditionStub == null) {
			throw new RuleEditorException("CondtionStub List cannot be null");
		}
		if (actionStubs == null) {
			throw new RuleEditorException("ActionStub List cannot be null");
		}

		DecisionTable dt = createEmptyDecisionTable(name);

		TableLayout tl = TableFactory.eINSTANCE.createTableLayout();

		// llmn must hold at least as many lists as there are vertical stubs.
		for (int i = 0; i < verticalConditionStub.size(); i++) {
			List<ConditionValueNode> myNodeList = llmn.get(i);
			ConditionStub cs = verticalConditionStub.get(i);
			ConditionStubLayout csl = createCStubLayout(cs, myNodeList, StubLayoutType.VERTICAL);
			dt.getConditionstub().add(cs);
			DecisionTableOperationsHelper.addVerticalConditionStubLayout(tl, csl, i);
		}

		dt.setTablelayout(tl);
		if ((actionStubs != null) && (actionStubs.size() > 0)) {
			for (int i = 0; i < actionStubs.size(); i++) {
				ActionStub as = actionStubs.get(i);
				DecisionTableOperationsHelper.addActionStub(dt, as);
			}
		}

		StringBuffer sb = new StringBuffer();
		// setHConditionStub writes its failure message into sb, which becomes the exception text.
		boolean isSuccessful = DecisionTableOperationsHelper.setHConditionStub(dt, horizontalConditionStub, sb);
		if (!isSuccessful) {
			throw new RuleEditorException(sb.toString());
		}

		return dt;
	}

	/**
	 * Gives the new table its name and a GUID generated with the "DT" identifier.
	 */
	private static DecisionTable createEmptyDecisionTable(String name) {
		DecisionTable dt = TableFactory.eINSTANCE.createDecisionTable();
		dt.setName(name);
		final String dt_guid_identifier = "DT"; //$NON-NLS-1$
		String guid = GUIDGenerator.generateGUID(dt_guid_identifier);
		dt.setGuid(guid);
		return dt;
	}

	/**
	 * Builds a layout of the given type for conditionStub and fills it from myNodeList. A null
	 * stub, or one with a null or blank id, raises RuleEditorException.
	 */
	private static ConditionStubLayout createCStubLayout(ConditionStub conditionStub, List<ConditionValueNode> myNodeList, StubLayoutType type) throws RuleEditorException {

		if (conditionStub == null) {
			throw new RuleEditorException("ConditionStub can not be null");
		}
		ConditionStubLayout csl = TableFactory.eINSTANCE.createConditionStubLayout();
		csl.setType(type);
		String stubId = conditionStub.getId();
		if (stubId == null) {
			throw new RuleEditorException("ConditionStub ID can not be null");
		} else if (stubId.trim().length() == 0) {
			throw new RuleEditorException("ConditionStub ID can not be null");
		}
		csl.setStubId(conditionStub);
		csl.setWidth(DEFAULT_WIDTH);
		populateConditionStubLayout(csl, conditionStub, myNodeList);
		return csl;
	}

	/**
	 * Writes one cell per column. A node's first cell carries its span and refId, and each later
	 * cell carries a negative offset and an empty refId. A node with span 3 gives cells with spans
	 * 3, -1 and -2.
	 */
	private static void populateConditionStubLayout(ConditionStubLayout conditionStubLayout, ConditionStub conditionStub, List<ConditionValueNode> myNodeList) throws RuleEditorException {

		if (conditionStubLayout == null) {
			throw new RuleEditorException("Condition stub layout can not be null");
		}
		for (ConditionValueNode myNode : myNodeList) {

			String refId = myNode.getRefId();
			int span = myNode.getSpan();
			int tempSpan = span;
			for (int count = 0; count < span; count++) {
				if (count != 0) {
					tempSpan = -count;
					refId = "";
				}
				addCells(conditionStubLayout, refId, tempSpan);
			}
		}

	}

	/**
	 * Looks up the ConditionValue for the id in the layout's stub and appends a cell that refers
	 * to it.
	 */
	private static void addCells(ConditionStubLayout conditionStubLayout, String conditionValueId, int firstCellSpan) throws RuleEditorException {

		ConditionValue cv = DecisionTableOperationsHelper.getConditionValue(conditionStubLayout, conditionValueId);
		Cell cell = createCell(firstCellSpan, cv);
		conditionStubLayout.getCell().add(cell);

	}

	/**
	 * A span of 0 is rejected; positive values start a run and negative values mark the cells it
	 * covers.
	 */
	private static Cell createCell(int span, ConditionValue cv) throws RuleEditorException {

		Cell cell = TableFactory.eINSTANCE.createCell();

		if (span == 0) {
			throw new RuleEditorException("Span of 0 is not valid");
		}
		cell.setSpan(span);
		cell.setRefId(cv);
		return cell;
	}

}
