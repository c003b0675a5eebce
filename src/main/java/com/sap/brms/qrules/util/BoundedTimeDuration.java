package com.sap.brms.qrules.util;

import java.util.Calendar;

/**
 * Describes a bounded timeframe given by start and end time instants and
 * tells whether a specified calendar time falls within these bounds or not.
 * 
 * Example: If start time instant is 1231234567890 (in milliseconds), and
 * endTimeInstant is -1, and you call includesTimeInstant with a calendar set
 * to 1232234567890 then you get a true result.
 * 
 */
public final class BoundedTimeDuration implements TimeDuration {

	private long durationStartTime;

	private long durationEndTime;

	private boolean negated; // false by default, unless the
								// user explicitly sets it to be otherwise.

	/**
	 * Constructs a bounded time duration with the given start time and end time
	 * instants.
	 * 
	 * Time instants are in milliseconds since the beginning of Unix time and
	 * both bounds are inclusive.
	 * 
	 * Setting startTimeInstant to -1 will imply no lower bound, setting
	 * endTimeInstant to -1 will imply no upper bound. They cannot both be -1.
	 * 
	 * @param startTimeInstant
	 *            a value in milliseconds, inclusive of time instant
	 * @param endTimeInstant
	 *            a value in milliseconds, inclusive of time instant
	 */
	public BoundedTimeDuration(long startTimeInstant, long endTimeInstant) {
		// -1 is reserved to mean "no bound on this side", so an instant of exactly -1 ms cannot be
		// used as a real bound.
		if (startTimeInstant == -1 && endTimeInstant == -1)
			throw new IllegalArgumentException("startTimeInstant and endTimeInstant cannot both be -1");

		this.durationStartTime = startTimeInstant;
		this.durationEndTime = endTimeInstant;
		this.negated = false;
	}

	/**
	 * @param calendar
	 * @return true if the given time instant falls within the start and end
	 *         times specified at the time of creation of this instance (or
	 *         outside of them, if negated).
	 */
	public final boolean includesTimeInstant(Calendar calendar) {

		boolean retValStart = true;
		boolean retValEnd = true;
		// The comparison is on epoch milliseconds, so the calendar's time zone does not affect the
		// result.
		long timeInstant = calendar.getTime().getTime();
		if (durationStartTime != -1) {
			retValStart = (timeInstant >= durationStartTime);
		}
		if (durationEndTime != -1) {
			retValEnd = (timeInstant <= durationEndTime);
		}
		if (negated) {
			// When negated, an instant past either bound counts. Example: with start 1000 and end
			// -1, only instants before 1000 give true.
			return (!retValStart || !retValEnd);
		} else {
			return (retValStart && retValEnd);
		}
	}

	/**
	 * Sets whether this is a negated timeframe. A negated Bounded Time Duration
	 * means that the value falls before start time or after end time.
	 * 
	 * When isNegated is true, includesTimeInstant returns the negated value.
	 * 
	 */
	public void setNegated(boolean isNegated) {
		this.negated = isNegated;

	}
}
