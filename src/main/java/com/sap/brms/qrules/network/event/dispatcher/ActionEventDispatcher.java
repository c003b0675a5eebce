package com.sap.brms.qrules.network.event.dispatcher;

import com.sap.brms.qrules.network.event.ActionEvent;
import com.sap.brms.qrules.network.event.ActionListener;
import com.sap.brms.qrules.network.event.DecisionTableEvents;

/**
 * Fans each action event out to every registered listener. Listeners are called in the order they
 * were added.
 */
public class ActionEventDispatcher  implements ActionListener {
	public ActionListener[] aListeners = new ActionListener[0];

	/**
	 * Grows the array by copying instead of writing into it, so an array already handed out is
	 * never changed. Duplicates are not checked, so the same listener added twice is called twice.
	 */
	public synchronized void add(ActionListener aListener) {
		if (aListener == null) {
			// Throw illegal argument exception
			throw new IllegalArgumentException("Listener can not be null");
		} // end of if (aListener == null)

		int oCount = aListeners.length;
		if (oCount > 0) {
			ActionListener[] temp = new ActionListener[oCount + 1];
			System.arraycopy(aListeners, 0, temp, 0, oCount);
			temp[oCount] = aListener;
			// Resize the listener array
			aListeners = temp;

		} else {
			aListeners = new ActionListener[] { aListener };
		}

	}// end of add()

	public synchronized void remove(ActionListener aListener) {
		if (aListener == null) {
			return;
		} // end of if (aListener == null)
			// find the listener to be removed
		int matchIndex = -1;
		// Scans from the end, so with duplicates only the most recently added equal entry is
		// removed.
		for (int i = aListeners.length - 1; i >= 0; i--) {
			if (aListeners[i].equals(aListener)) {
				matchIndex = i; // Match is found, retain the index
				break;
			}
		}

		if (matchIndex != -1) {
			// Construct a temporary array with length one less than
			// existing array. This is to free up the remove element
			// so that GC can reclaim it
			ActionListener[] tmp = new ActionListener[aListeners.length - 1];
			// Example: length 4 and match at 1 gives a new array of 3; index 0 is copied, then old
			// indexes 2..3 go to new 1..2.
			System.arraycopy(aListeners, 0, tmp, 0, matchIndex);
			// When the match is the last element, nothing follows it and the second copy is
			// skipped.
			if (matchIndex < tmp.length)
				System.arraycopy(aListeners, matchIndex + 1, tmp, matchIndex,
						tmp.length - matchIndex);
			aListeners = tmp;
		} // if(matchIndex != -1) {
	}// end of remove()
	
	/*
	 * This function would be useful to ensure that the array is removed once its
	 * purpose is fulfilled
	 */
	public void clear() { 
		aListeners = new ActionListener[0];
	}// end of clear()

	/*
	 * Add all the entries in the stirng buffer Use StringBuffer instead of
	 * String as all the data shall be added to the end of StringBuffer object each
	 * time.String would create new String object
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("ConditionDispatcher [ ");
		for (int i = 0; i < aListeners.length; i++) {
			sb.append(aListeners[i]);
			sb.append(" ");
		}
		sb.append("]");
		return sb.toString();
	}// end of toString()

	public void beforeFiringAction(ActionEvent event) {
		// An exception from one listener stops the loop, so later listeners are not called and the
		// exception reaches the caller.
		for(int i=0;i<aListeners.length;i++) {
			aListeners[i].beforeFiringAction(event);
		}
	}

	 
	public void afterFiringAction(ActionEvent event) {
		for(int i=0;i<aListeners.length;i++) {
			aListeners[i].afterFiringAction(event);
		}

	}


	public void decisionTableEvaluated(DecisionTableEvents event) {
		for(int i=0;i<aListeners.length;i++) {
			aListeners[i].decisionTableEvaluated(event);
		}

	}
	
	
}
