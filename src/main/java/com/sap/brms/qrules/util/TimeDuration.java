package com.sap.brms.qrules.util;

import java.util.Calendar;

/**
 * An interface that can determine whether a time instant is included within a
 * time duration.  The time durations are used as qualifiers for rules.
 */
public interface TimeDuration {

    /**
     * Determines whether a particular time instant is included in the
     * time duration.
     * 
     * @param time  The time instant to evaluate
     * @return      true if the time instant is included in the time duration, false otherwise
     */
    public boolean includesTimeInstant(Calendar time);

}
