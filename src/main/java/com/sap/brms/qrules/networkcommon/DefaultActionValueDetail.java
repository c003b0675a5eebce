package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.engine.ValueObject;
import com.sap.brms.qrules.eventdetails.ActionEventDetail;
import com.sap.brms.qrules.eventdetails.ActionValueDetail;

/**
 * A basic helper implementation of the {@link ActionValueDetail}
 */
public class DefaultActionValueDetail extends ActionValueDetail {

	/**
	 * Constructs a helper implementation of the {@link ActionValueDetail}
	 * 
	 * @param projectName
	 * @param rulesetName
	 * @param decicionTableName
	 */
	public DefaultActionValueDetail(String projectName, String rulesetName,
			String decicionTableName) {
		super(projectName, rulesetName, decicionTableName);
	}

	/**
	 * Sets the actionEventDetail to the ActionValueDetail
	 * 
	 * @param aed
	 */
	public void setActionEventDetail(ActionEventDetail aed) {
		actionDetails = aed;
	}

	/**
	 * Sets the given value to the actionValueDetail
	 * 
	 * @param value
	 */
	public void setValue(ValueObject value) {
		this.value = value;
	}

	/**
	 * @see com.sap.brms.qrules.eventdetails.ActionValueDetail#toString()
	 */
	public String toString() {
		// Without an action detail there is nothing to describe, so null is returned rather than
		// an empty string.
		if (actionDetails == null)
			return null;
		StringBuffer sb = new StringBuffer();
		sb.append(actionDetails.toString());
		// The value is added in brackets only when set. For example, action text "setPrice" with
		// value 10 gives "setPrice[10]".
		if (value != null)
			sb.append("[").append(value.toString()).append("]");
		return sb.toString();
	}

}
