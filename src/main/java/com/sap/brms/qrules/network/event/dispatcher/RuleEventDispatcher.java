package com.sap.brms.qrules.network.event.dispatcher;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.network.event.MutexEvent;
import com.sap.brms.qrules.network.event.RuleEvent;
import com.sap.brms.qrules.network.event.RuleListener;

/**
 * Fans rule events out to the registered listeners in the order they were added.
 */
public class RuleEventDispatcher  implements RuleListener {
	private static Logger logger = LogManager.getLogger(RuleEventDispatcher.class);

	public RuleListener[] rListeners = new RuleListener[0];

	/**
	 * Null is rejected. The array is replaced rather than grown in place, and duplicates are
	 * allowed.
	 */
	public synchronized void add(RuleListener rListener) {
		if (rListener == null) {
			// Throw illegal argument exception
			throw new IllegalArgumentException("Listener can not be null");
		} // end of if (rListener == null)

		int oCount = rListeners.length;
		if (oCount > 0) {
			RuleListener[] temp = new RuleListener[oCount + 1];
			System.arraycopy(rListeners, 0, temp, 0, oCount);
			temp[oCount] = rListener;
			// Resize the listener array
			rListeners = temp;

		} else {
			rListeners = new RuleListener[] { rListener };
		}

	}// end of add()

	public synchronized void remove(RuleListener rListener) {
		if (rListener == null) {
			return;
		} // end of if (rListener == null)
			// find the listener to be removed
		int matchIndex = -1;
		// Searches backwards, so of several equal entries only the last added is removed. Removing
		// a null or absent listener changes nothing.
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
			RuleListener[] tmp = new RuleListener[rListeners.length - 1];
			// Example: 5 listeners with a match at 0 copy nothing here, then old 1..4 into new
			// 0..3.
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
		rListeners = new RuleListener[0];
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

	public void beforeFiringRule(RuleEvent event) {
		// Unlike the condition dispatcher, a listener exception is not caught. It stops the loop
		// and reaches the caller.
		for(int i=0;i<rListeners.length;i++) {
			rListeners[i].beforeFiringRule(event);
		}
	}

	 
	public void afterFiringRule(RuleEvent event) {
		for(int i=0;i<rListeners.length;i++) {
			rListeners[i].afterFiringRule(event);
		}

	}


	public void ruleSuppresedByMutex(MutexEvent event) {
		for(int i=0;i<rListeners.length;i++) {
			rListeners[i].ruleSuppresedByMutex(event);
		}

	}

}
