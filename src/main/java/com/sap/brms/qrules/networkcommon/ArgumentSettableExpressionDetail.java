package com.sap.brms.qrules.networkcommon;

import com.sap.brms.qrules.eventdetails.ArgumentDetail;

/**
 * An interface to force arguments to be added to the SettableExpressionDetail
 */
public interface ArgumentSettableExpressionDetail extends
        SettableExpressionDetail {
    /**
     * Add the arguement detail to the SettableExpressionDetail
     * 
     * @param argDetail
     */
    void addArgumentDetail(ArgumentDetail argDetail);
}
