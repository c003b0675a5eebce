package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.CompareUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A decision table holding ordered condition stubs and action stubs, plus an optional layout. Stub
 * ids are unique within each list, and a condition stub may share an id with an action stub.
 */
public class DecisionTable extends BaseTable {

	private List fConditionStubs;
	private List fActionStubs;
	private TableLayout fTableLayout;
	
	/**
	 * These two fields only cache the last value parsed from the matching property. They are read
	 * through the is... getters, never directly.
	 */
	private boolean returnMultipleMatch = false;
	private boolean rowsAreMutuallyExclusive = true;

	/**
	 * This is a PROPERTY_RETURN_MULTIPLEMATCH property in the DT LOM
	 */
	public static final String PROPERTY_RETURN_MULTIPLEMATCH = "ReturnMultipleMatch";

	/**
	 * This is a PROPERTY_ROWS_ARE_MUTUALLYEXCLUSIVE property in the DT LOM
	 */
	public static final String PROPERTY_ROWS_ARE_MUTUALLYEXCLUSIVE = "RowsAreMutuallyExclusive";
	

	public DecisionTable() {
		super();
		fConditionStubs = new ArrayList(2);
		fActionStubs = new ArrayList(2);
	}

	/**
	 * Appends the specified ActionStub object to the list of ActionStub
	 * objects.
	 * 
	 * @param actionStub
	 *            ActionStub to be added.
	 */
	public void addActionStub(ActionStub actionStub) {
		if (actionStub == null) {
			throw new IllegalArgumentException("action stub can not be null");
		}
		String stubId = actionStub.getId();
		if (stubId == null) {
			throw new IllegalArgumentException("stub id can not be null");
		}
		// Duplicate ids are rejected before the list changes, so a failed add leaves the table
		// untouched. Lookup by id is a linear scan, so adding n stubs costs O(n^2) comparisons.
		Object obj = getActionStub(stubId);
		if (obj != null) {
			throw new IllegalArgumentException("Duplicate action stub id");
		}
		fActionStubs.add(actionStub);
	}

	/**
	 * Inserts the specified element at the specified position in this list.
	 * Shifts the element currently at that position (if any) and any subsequent
	 * elements to the right (adds one to their indices).
	 * 
	 * @param actionStub
	 *            ActionStub to be added.
	 * @param index
	 *            the index at which the specified element is to be inserted.
	 */
	public void addActionStub(ActionStub actionStub, int index) {
		if (actionStub == null) {
			throw new IllegalArgumentException("action stub can not be null");
		}
		String stubId = actionStub.getId();
		if (stubId == null) {
			throw new IllegalArgumentException("stub id can not be null");
		}
		// The id checks run before the insert. An index below 0 or above the count still throws
		// IndexOutOfBoundsException from List.add, and nothing is added.
		Object obj = getActionStub(stubId);
		if (obj != null) {
			throw new IllegalArgumentException("Duplicate action stub id");
		}
		fActionStubs.add(index, actionStub);
	}

	/**
	 * Appends the specified ConditionStub object to the list of ConditionStub
	 * objects.
	 * 
	 * @param conditionStub
	 *            ConditionStub to be added.
	 */
	public void addConditionStub(ConditionStub conditionStub) {
		if (conditionStub == null) {
			throw new IllegalArgumentException("condition stub can not be null");
		}
		String stubId = conditionStub.getId();
		if (stubId == null) {
			throw new IllegalArgumentException("stub id can not be null");
		}
		Object obj = getConditionStub(stubId);
		if (obj != null) {
			throw new IllegalArgumentException("Duplicate stub id");
		}
		fConditionStubs.add(conditionStub);
	}

	/**
	 * Inserts the specified element at the specified position in this list.
	 * Shifts the element currently at that position (if any) and any subsequent
	 * elements to the right (adds one to their indices).
	 * 
	 * @param conditionStub
	 *            ConditionStub to be added.
	 * @param index
	 *            the index at which the specified element is to be inserted.
	 */
	public void addConditionStub(ConditionStub conditionStub, int index) {
		if (conditionStub == null) {
			throw new IllegalArgumentException("condition stub can not be null");
		}
		String stubId = conditionStub.getId();
		if (stubId == null) {
			throw new IllegalArgumentException("stub id can not be null");
		}
		// As in the appending overload, a failed check leaves the list unchanged, and an
		// out-of-range index is rejected by List.add.
		Object obj = getConditionStub(stubId);
		if (obj != null) {
			throw new IllegalArgumentException("Duplicate stub id");
		}
		fConditionStubs.add(index, conditionStub);
	}

	public Object clone() throws CloneNotSupportedException {
		// The layout, both stub lists and the properties are reassigned after super.clone(), so
		// the copy does not keep this table's instances for those fields. Properties.clone()
		// copies the table of entries, not the keys or values.
		DecisionTable dTable = (DecisionTable) super.clone();
		if (this.fTableLayout != null) {
			dTable.fTableLayout = (TableLayout) this.fTableLayout.clone();
		}
		dTable.fConditionStubs = CloneUtil
				.cloneConditionStubsList(this.fConditionStubs);
		dTable.fActionStubs = CloneUtil.cloneActionStubsList(this.fActionStubs);
		dTable.properties = (Properties) properties.clone();
		return dTable;
	}

	public void doRecursive(RecursiveOperation recursiveOperation) {
		// Visit order: the table itself, then condition stubs in list order, then action stubs,
		// then the layout if present. Visitors can rely on seeing the parent before its children.
		recursiveOperation.operateOnDecisionTable(this);
		for (int i = 0; i < this.fConditionStubs.size(); i++) {
			ConditionStub cStub = (ConditionStub) (this.fConditionStubs.get(i));
			cStub.doRecursive(recursiveOperation);
		}
		for (int i = 0; i < fActionStubs.size(); i++) {
			ActionStub aStub = (ActionStub) (fActionStubs.get(i));
			aStub.doRecursive(recursiveOperation);
		}

		if (fTableLayout != null) {
			fTableLayout.doRecursive(recursiveOperation);
		}
	}

	public boolean equals(Object decisionTable) {
		if (decisionTable != null && decisionTable instanceof DecisionTable) {

			if (this == decisionTable) { // OPTIMIZATION
				return true;
			}
			if (!super.equals(decisionTable)) {
				return false;
			}
			DecisionTable dTable = (DecisionTable) decisionTable;
			int csCount = this.getConditionStubCount();
			int asCount = this.getActionStubCount();
			// Stub counts and layout are compared first; the loops below then stop at the first
			// mismatch.
			boolean isEqual = (csCount == dTable.getConditionStubCount())
					&& (asCount == dTable.getActionStubCount())
					&& (CompareUtil.compareObjects(this.fTableLayout,
							dTable.fTableLayout));
			ConditionStub cs;
			for (int i = 0; isEqual && i < csCount; i++) {
				cs = this.getConditionStubAt(i);
				// Condition stubs must match position by position, so the same stubs in a
				// different order are unequal.
				isEqual = isEqual && cs.equals(dTable.getConditionStubAt(i));
			}
			ActionStub as;
			for (int i = 0; isEqual && i < asCount; i++) {
				as = this.getActionStubAt(i);
				// Action stubs are matched by membership only, so their order does not affect
				// equality. The equal counts checked above keep the two lists the same size.
				isEqual = isEqual && (dTable.fActionStubs.contains(as));
			}
			return isEqual;
		}
		return false;
	}

	/**
	 * Returns the ActionStub object with the specified id. *
	 * 
	 * @param actionStubId
	 *            id of the ActionStub to be returned.
	 * @return ActionStub with the specified id, <tt>null</tt> if no such
	 *         ActionStub exists in ActionStub list
	 */
	public ActionStub getActionStub(String actionStubId) {
		// stub.getId() is never null here because both add methods reject null ids. A null or
		// unknown id returns null.
		for (int i = 0; i < this.fActionStubs.size(); i++) {
			ActionStub stub = (ActionStub) (this.fActionStubs.get(i));
			if (stub.getId().equals(actionStubId)) {
				return stub;
			}
		}
		return null;
	}

	/**
	 * Returns the ActionStub object at the specified index in the list of
	 * ActionStub objects.
	 * 
	 * @param index
	 *            index of ActionStub to be returned.
	 * @return ActionStub at the specified index
	 */
	public ActionStub getActionStubAt(int index) {
		return (ActionStub) this.fActionStubs.get(index);
	}

	/**
	 * Returns the total number of ActionStub objects in ActionStub list.
	 * 
	 * @return total number of ActionStub objects.
	 */
	public int getActionStubCount() {
		return fActionStubs.size();
	}

	/**
	 * Returns the ConditionStub object with the specified id. *
	 * 
	 * @param conditionStubId
	 *            id of the ConditionStub to be returned.
	 * @return ConditionStub with the specified id, <tt>null</tt> if no such
	 *         ConditionStub exists in ConditionStub list
	 */
	public ConditionStub getConditionStub(String conditionStubId) {
		for (int i = 0; i < this.fConditionStubs.size(); i++) {
			ConditionStub stub = (ConditionStub) (this.fConditionStubs.get(i));
			if (stub.getId().equals(conditionStubId)) {
				return stub;
			}
		}
		return null;
	}

	/**
	 * Returns the ConditionStub object at the specified index in the list of
	 * ConditionStub objects.
	 * 
	 * @param index
	 *            index of ConditionStub to be returned.
	 * @return ConditionStub at the specified index
	 */
	public ConditionStub getConditionStubAt(int index) {
		return (ConditionStub) this.fConditionStubs.get(index);
	}

	/**
	 * Returns the total number of ConditionStub objects in ConditionStub list.
	 * 
	 * @return total number of ConditionStub objects.
	 */
	public int getConditionStubCount() {
		return fConditionStubs.size();
	}

	/**
	 * Returns the index of the ConditionStub object with the specified id. *
	 * 
	 * @param conditionStubId
	 *            id of the ConditionStub to be returned.
	 * @return -1 if no such ConditionStub exists in ConditionStub list
	 */
	public int getConditionStubIndex(String conditionStubId) {
		// Returns the position that getConditionStubAt and removeConditionStubAt accept, or -1
		// when absent.
		for (int i = 0; i < this.fConditionStubs.size(); i++) {
			ConditionStub stub = (ConditionStub) (this.fConditionStubs.get(i));
			if (stub.getId().equals(conditionStubId)) {
				return i;
			}
		}
		return -1;
	}

	public TableLayout getTableLayout() {
		return fTableLayout;
	}

	/**
	 * Removes ActionStub with specified id from action stub list.
	 * 
	 * @param actionStubId
	 *            id of the ActionStub to be removed.
	 */
	public void removeActionStub(String actionStubId) {
		// An unknown id makes getActionStub return null, and removing null changes nothing, so
		// this is a no-op.
		fActionStubs.remove(getActionStub(actionStubId));
	}

	/**
	 * Removes ActionStub at specified index from action stub list.
	 * 
	 * @param index
	 *            index of the ActionStub to be removed.
	 */
	public void removeActionStubAt(int index) {
		fActionStubs.remove(index);
	}

	/**
	 * Removes ConditionStub with specified id from condition stub list.
	 * 
	 * @param conditionStubId
	 *            id of the ConditionStub to be removed.
	 */
	public void removeConditionStub(String conditionStubId) {
		// An unknown id is a no-op, as in removeActionStub.
		fConditionStubs.remove(getConditionStub(conditionStubId));
	}

	/**
	 * Removes ConditionStub at specified index from condition stub list.
	 * 
	 * @param index
	 *            index of the ConditionStub to be removed.
	 */
	public void removeConditionStubAt(int index) {
		fConditionStubs.remove(index);
	}

	public void setTableLayout(TableLayout tableLayout) {
		fTableLayout = tableLayout;
	}

	/**
	 * Returns the value of the return multiple match property. If the
	 * <p>
	 * property is not set, the last known value is returned.
	 * </p>
	 * 
	 * @return boolean flag
	 */
	public boolean isReturnMultipleMatch() {
		String multipleMatch = this
				.getProperty(DecisionTable.PROPERTY_RETURN_MULTIPLEMATCH);
		// When the property is set, its parsed value overwrites the cache. Boolean.parseBoolean
		// gives true only for "true" in any letter case, and false otherwise. When the property is
		// absent, the last cached value is kept, starting from false.
		if (multipleMatch != null) {
			returnMultipleMatch = Boolean.parseBoolean(multipleMatch);
		}
		return returnMultipleMatch;
	}

	/**
	 * Returns the value of the rows are mutually exclusive property. If the
	 * <p>
	 * property is not set, the last known value is returned.
	 * </p>
	 * 
	 * @return boolean flag
	 */
	public boolean isRowsAreMutuallyExclusive() {
		String mutuallyExclusive = this
				.getProperty(DecisionTable.PROPERTY_ROWS_ARE_MUTUALLYEXCLUSIVE);
		// Same caching as isReturnMultipleMatch, but the starting default is true.
		if (mutuallyExclusive != null) {
			rowsAreMutuallyExclusive = Boolean.parseBoolean(mutuallyExclusive);
		}
		return rowsAreMutuallyExclusive;
	}
}
