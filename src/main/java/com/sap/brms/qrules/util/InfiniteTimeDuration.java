package com.sap.brms.qrules.util;

import java.util.Calendar;

/**
 * A TimeDuration has no absolute start time. The duration is from the time the
 * policy comes into effect to the time that the policy is rescinded.
 * 
 */

public final class InfiniteTimeDuration implements TimeDuration {

    /**
     * The only instance 
     */
    private final static InfiniteTimeDuration _instance = 
        new InfiniteTimeDuration();

    /**
     * Default constructor.
     */
    private InfiniteTimeDuration() {
    }

    /**
     * Instance tester.
     * @return the only instance.
     */
    public static InfiniteTimeDuration getInstance() {
        // There is one shared instance, and the private constructor prevents any other.
        return _instance; 
    }

    /**{@inheritDoc}*/
    public final boolean includesTimeInstant(final Calendar calendar) {
        // Every instant is included. The calendar is never read, so null is accepted too.
        return true;
    }
}
