package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.eventdetails.ActionEventDetail;
import com.sap.brms.qrules.eventdetails.ConditionEventDetail;
import com.sap.brms.qrules.eventdetails.DTEventDetail;
import com.sap.brms.qrules.eventdetails.RowDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * A basic helper implemetation of the {@link DTEventDetail}
 */
public class DefaultDTEventDetail extends DTEventDetail {

	/**
	 * Each list starts empty with room for five entries and grows as needed.
	 */
	private List conditionEventDetails = new ArrayList(5);

	private List actionEventDetails = new ArrayList(5);

	private List rowDetails = new ArrayList(5);

	/**
	 * Constuts a helper implementation of the {@link DTEventDetail}
	 * 
	 * @param projectName
	 * @param rulesetName
	 * @param decisionTableName
	 * @param ruleName
	 */
	public DefaultDTEventDetail(String projectName, String rulesetName,
			String decisionTableName, String ruleName) {
		super(projectName, rulesetName, decisionTableName, ruleName);
	}

	/**
	 * Adds the given ConditionEventDetail to the DTEventDetail
	 * 
	 * @param ced
	 */
	public void addSatisfiedConditionEventDetail(ConditionEventDetail ced) {
		conditionEventDetails.add(ced);
	}

	/**
	 * Adds the given ActionEventDetail to the DTEventDetail
	 * 
	 * @param aed
	 */
	public void addFiredActionEventDetail(ActionEventDetail aed) {
		actionEventDetails.add(aed);
	}

	/**
	 * Adds the conditions from the given list of conditions to the DTEventDetail
	 * 
	 * @param list
	 */
	public void addAllSatisfiedConditionEventDetailFromList(List list) {
		// A null list is skipped, so callers may pass a missing list.
		if (list != null)
			conditionEventDetails.addAll(list);
	}

	/**
	 * Adds the actions from the given list of actions to the DTEventDetail
	 * 
	 * @param list
	 */
	public void addAllFiredActionEventDetailFromList(List list) {
		if (list != null)
			actionEventDetails.addAll(list);
	}

	/**
	 * @see com.sap.brms.qrules.eventdetails.DTEventDetail#getSatisfiedConditionsOfDecisionTable()
	 */
	public ConditionEventDetail[] getSatisfiedConditionsOfDecisionTable() {
		// Returns a new array on each call, so changing it leaves the list untouched. An empty
		// list gives a zero-length array.
		return (ConditionEventDetail[]) conditionEventDetails
				.toArray(new ConditionEventDetail[0]);
	}

	/**
	 * @see com.sap.brms.qrules.eventdetails.DTEventDetail#getFiredActionsOfDecsionTable()
	 */
	public ActionEventDetail[] getFiredActionsOfDecsionTable() {
		return (ActionEventDetail[]) actionEventDetails
				.toArray(new ActionEventDetail[0]);
	}

	/**
	 * Adds the given RowDetail to the DTEventDetail
	 * 
	 * @param rowDetails
	 */
	public void addRowDetail(RowDetail rowDetails) {
		// rowDetails is created at construction and never reassigned in this class, so the row is
		// always added.
		if (this.rowDetails != null)
			this.rowDetails.add(rowDetails);
	}

	/**
	 * Adds the values from the given rowDetails list to the DTEventDetail
	 * 
	 * @param rowDetails
	 */
	public void addAllRowDetail(List rowDetails) {
		// Unlike the condition and action methods, a null argument is not skipped here; addAll on
		// a null list throws NullPointerException.
		if (this.rowDetails != null)
			this.rowDetails.addAll(rowDetails);
	}

	/**
	 * @see com.sap.brms.qrules.eventdetails.DTEventDetail#getRowDetails()
	 */
	public RowDetail[] getRowDetails() {
		return rowDetails == null ? null : (RowDetail[]) rowDetails
				.toArray(new RowDetail[0]);
	}

	/**
	 * Overwrites the inherited id after construction.
	 */
	public void setEventId(int id) {
		this.id = id;
	}

}
