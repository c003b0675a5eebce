package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.eventdetails.ActionValueDetail;
import com.sap.brms.qrules.eventdetails.ConditionValueDetail;
import com.sap.brms.qrules.eventdetails.RowDetail;

import java.util.ArrayList;

/**
 * A basic helper implementation of the RowDetail
 */
public class DefaultRowDetail extends RowDetail {

	/**
	 * Constructor with RowDetail
	 * 
	 * @param projectName
	 * @param rulesetName
	 * @param decisionTableName
	 */
	public DefaultRowDetail(String projectName, String rulesetName,
			String decisionTableName) {
		// Fresh lists are assigned after super, so each row starts empty and the add methods have
		// a list to append to.
		super(projectName, rulesetName, decisionTableName);
		satistfiedCVDetails = new ArrayList();
		firedAVDetails = new ArrayList();
	}

	/**
	 * Adds a ConditionValueDetail to the row of the Decision Table
	 * 
	 * @param cvDetail
	 */
	public void addConditionValueDetail(ConditionValueDetail cvDetail) {
		satistfiedCVDetails.add(cvDetail);
	}

	/**
	 * Adds an ActionValueDetail to the row of the Decision Table
	 * 
	 * @param avDetail
	 */
	public void addActionValueDetail(ActionValueDetail avDetail) {
		firedAVDetails.add(avDetail);
	}

	/**
	 * Get the condition value details for a particular row
	 * 
	 * @see RowDetail#getSatistfiedConditionValueDetails()
	 */
	public ConditionValueDetail[] getSatistfiedConditionValueDetails() {
		// A presized array is filled in place. The result is a new array, zero-length for an empty
		// list, and null only when the list field is null.
		if (satistfiedCVDetails != null) {
			return (ConditionValueDetail[]) satistfiedCVDetails
					.toArray(new ConditionValueDetail[satistfiedCVDetails
							.size()]);
		}
		return null;
	}

	/**
	 * Get the action value details for a particular row
	 * 
	 * @see RowDetail#getFiredActionValueDetails()
	 */
	public ActionValueDetail[] getFiredActionValueDetails() {
		// Same contract as for the condition values: a new array, or null when the list field is
		// null.
		if (firedAVDetails != null) {
			return (ActionValueDetail[]) firedAVDetails
					.toArray(new ActionValueDetail[firedAVDetails.size()]);
		}
		return null;
	}
}
