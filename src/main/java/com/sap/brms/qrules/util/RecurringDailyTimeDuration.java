package com.sap.brms.qrules.util;

import java.util.Calendar;

/**
 * Tests whether the hour and minute of a Calendar fall inside a fixed daily window measured in
 * minutes since midnight. An optional negation flag inverts the answer.
 */
public class RecurringDailyTimeDuration implements TimeDuration {

    private long startTimeInMinutes;
    private long endTimeInMinutes;
    private boolean negated;

    public RecurringDailyTimeDuration( final int startHour,
                                       final int startMinute,
                                       final int endHour,
                                       final int endMinute )
	{
        // For example, 9:30 is stored as 9 * 60 + 30 = 570.
        this.startTimeInMinutes = startHour * 60 + startMinute;
        this.endTimeInMinutes = endHour * 60 + endMinute;

        this.negated = false;
    }

    public RecurringDailyTimeDuration( final long startTimeInMinutes, final long endTimeInMinutes ){
        this.startTimeInMinutes = startTimeInMinutes;
        this.endTimeInMinutes = endTimeInMinutes;
        this.negated = false;
    }

    public final boolean includesTimeInstant( final Calendar calendar ){
      int hour   = calendar.get(Calendar.HOUR_OF_DAY);
      int minute = calendar.get(Calendar.MINUTE);
      long timeInMinutes = hour*60 + minute;
      // Both ends are inclusive and seconds are ignored, so 17:00:59 is inside a window that ends
      // at 17:00. A window whose start is later than its end, such as 1320 to 120, matches no time
      // unless negated.
      boolean retVal = (startTimeInMinutes <= timeInMinutes) && (timeInMinutes <= endTimeInMinutes);
      if (negated){
        return !retVal;
      }
      return retVal;
    }

    public void setNegated(boolean negated){
      this.negated = negated;
    }

}
