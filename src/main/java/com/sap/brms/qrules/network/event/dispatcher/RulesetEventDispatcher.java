package com.sap.brms.qrules.network.event.dispatcher;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.network.event.RulesetEvent;
import com.sap.brms.qrules.network.event.RulesetListener;

/**
 * Fans ruleset events out to listeners in the order they were added. The array is private, so it
 * changes only through add, remove and clear.
 */
public class RulesetEventDispatcher  implements RulesetListener{
	private static Logger logger = LogManager.getLogger(RulesetEventDispatcher.class);

	private RulesetListener[] rListeners = new RulesetListener[0];

	/**
	 * Null is rejected. Each call creates a new array one slot longer, so the same listener can be
	 * registered more than once.
	 */
	public synchronized void add(RulesetListener rListener) {
		if (rListener == null) {
			// Throw illegal argument exception
			throw new IllegalArgumentException("Listener can not be null");
		} // end of if (rListener == null)

		int oCount = rListeners.length;
		if (oCount > 0) {
			RulesetListener[] temp = new RulesetListener[oCount + 1];
			System.arraycopy(rListeners, 0, temp, 0, oCount);
			temp[oCount] = rListener;
			// Resize the listener array
			rListeners = temp;

		} else {
			rListeners = new RulesetListener[] { rListener };
		}

	}// end of add()

	public synchronized void remove(RulesetListener rListener) {
		if (rListener == null) {
			return;
		} // end of if (rListener == null)
			// find the listener to be removed
		int matchIndex = -1;
		// Searching from the end removes only the last added of several equal listeners. A null or
		// absent argument is a no-op.
		for (int i = rListeners.length - 1; i >= 0; i--) {
			if (rListeners[i].equals(rListener)) {
				matchIndex = i; // Match is found, retain the index
				break;
			}
		}

		if (matchIndex != -1) {
			// Construct a temporary array with length one less than
			// existing array. This is to free up the remove element
			// so that GC can reclaim it
			RulesetListener[] tmp = new RulesetListener[rListeners.length - 1];
			// Example: with 2 listeners and a match at 1, the new array holds only old index 0.
			System.arraycopy(rListeners, 0, tmp, 0, matchIndex);
			if (matchIndex < tmp.length)
				System.arraycopy(rListeners, matchIndex + 1, tmp, matchIndex,
						tmp.length - matchIndex);
			rListeners = tmp;
		} // if(matchIndex != -1) {
	}// end of remove()
	
	/*
	 * This function would be useful to ensure that the array is removed once its
	 * purpose is fulfilled
	 */
	public void clear() { 
		rListeners = new RulesetListener[0];
	}// end of clear()

	/*
	 * Add all the entries in the stirng buffer Use StringBuffer instead of
	 * String as all the data shall be added to the end of StringBuffer object each
	 * time.String would create new String object
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("ConditionDispatcher [ ");
		for (int i = 0; i < rListeners.length; i++) {
			sb.append(rListeners[i]);
			sb.append(" ");
		}
		sb.append("]");
		return sb.toString();
	}// end of toString()


public void beforeInvokingRuleset(RulesetEvent event) {
	// A listener exception stops the loop, so later listeners miss the event and the caller sees
	// the exception.
	for(int i=0;i<rListeners.length;i++) {
		rListeners[i].beforeInvokingRuleset(event);
		}
}

 
public void afterInvokingRuleset(RulesetEvent event) {
	for(int i=0;i<rListeners.length;i++) {
		rListeners[i].afterInvokingRuleset(event);
		}
}

}
