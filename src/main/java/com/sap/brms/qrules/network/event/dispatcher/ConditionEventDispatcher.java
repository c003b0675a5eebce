package com.sap.brms.qrules.network.event.dispatcher;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.network.event.ConditionEvent;
import com.sap.brms.qrules.network.event.ConditionListener;

/**
 * Fans condition events out to the registered listeners in the order they were added.
 */
public class ConditionEventDispatcher implements ConditionListener {
	private static Logger logger = LogManager
			.getLogger(ConditionEventDispatcher.class);

	public ConditionListener[] cListeners = new ConditionListener[0];

	
	/**
	 * Rejects null, so dispatch never calls a method on a null entry added here. Each add builds a
	 * new array one slot longer.
	 */
	public synchronized void add(ConditionListener cListener) {
		if (cListener == null) {
			// Throw illegal argument exception
			throw new IllegalArgumentException("Listener can not be null");
		} // end of if (cListener == null)

		int oCount = cListeners.length;
		if (oCount > 0) {
			ConditionListener[] temp = new ConditionListener[oCount + 1];
			System.arraycopy(cListeners, 0, temp, 0, oCount);
			temp[oCount] = cListener;
			// Resize the listener array
			cListeners = temp;

		} else {
			cListeners = new ConditionListener[] { cListener };
		}

	}// end of add()

	public synchronized void remove(ConditionListener cListener) {
		if (cListener == null) {
			return;
		} // end of if (cListener == null)
			// find the listener to be removed
		int matchIndex = -1;
		// Searches from the end, so of several equal entries only the last added is removed. A
		// null or unknown listener leaves the array unchanged.
		for (int i = cListeners.length - 1; i >= 0; i--) {
			if (cListeners[i].equals(cListener)) {
				matchIndex = i; // Match is found, retain the index
				break;
			}
		}

		if (matchIndex != -1) {
			// Construct a temporary array with length one less than
			// existing array. This is to free up the remove element
			// so that GC can reclaim it
			ConditionListener[] tmp = new ConditionListener[cListeners.length - 1];
			// Example: removing index 2 of 3 copies indexes 0..1. The match is last, so the copy
			// after it is skipped.
			System.arraycopy(cListeners, 0, tmp, 0, matchIndex);
			if (matchIndex < tmp.length)
				System.arraycopy(cListeners, matchIndex + 1, tmp, matchIndex,
						tmp.length - matchIndex);
			cListeners = tmp;
		} // if(matchIndex != -1) {
	}// end of remove()

	/*
	 * This function would be useful to ensure that the array is removed once its
	 * purpose is fulfilled
	 */
	public void clear() { 
		cListeners = new ConditionListener[0];
	}// end of clear()

	/*
	 * Add all the entries in the stirng buffer Use StringBuffer instead of
	 * String as all the data shall be added to the end of StringBuffer object each
	 * time.String would create new String object
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("ConditionDispatcher [ ");
		for (int i = 0; i < cListeners.length; i++) {
			sb.append(cListeners[i]);
			sb.append(" ");
		}
		sb.append("]");
		return sb.toString();
	}// end of toString()

	

	public void conditionSatisfied(ConditionEvent event) {
		// A failing listener ends the loop: the stack trace is printed, later listeners are
		// skipped, and nothing is rethrown. Errors that are not Exceptions still propagate.
		try{
			for (int i = 0; i < cListeners.length; i++) {
				cListeners[i].conditionSatisfied(event);
			}
			}catch(Exception e){
				e.printStackTrace();
			}

	}
	public void conditionNotSatisfied(ConditionEvent event) {
		try{
			for (int i = 0; i < cListeners.length; i++) {
				cListeners[i].conditionNotSatisfied(event);
			}
			}catch(Exception e){
				e.printStackTrace();
			}

	}

}
