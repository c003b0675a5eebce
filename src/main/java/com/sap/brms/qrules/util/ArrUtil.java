package com.sap.brms.qrules.util;

import java.util.Iterator;
import java.util.List;

/**
 * List helpers.
 */
public class ArrUtil {

	private ArrUtil() {
	}

	/**
	 * Appends to target each element of source that target does not hold yet (by equals).
	 */
	public static void addExclusive(List target, List source) {
		if (source == null) {
			return;
		}
		for (Iterator it = source.iterator(); it.hasNext();) {
			Object element = it.next();
			if (!target.contains(element)) {
				target.add(element);
			}
		}
	}
}
