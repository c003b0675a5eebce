/*
 * Membership test that is true when value1 matches value2 under the inherited Equals check, or, if
 * value2 is a MultipleValue, matches any one of its values.
 */
package com.sap.brms.qrules.util;

import java.util.List;

class BelongsTo extends Equals {
	public boolean call(Value value1, Value value2) throws Exception {
		if (!(value2 instanceof MultipleValue)) {

			return super.call(value1, value2);

		}

		if (value2 instanceof MultipleValue) {

			MultipleValue mB = (MultipleValue) value2;

			List temp = mB.getValues();

			for (int i = 0; i < temp.size(); i++) {

				if (super.call(value1, (Value) temp.get(i)))

					return true;

			}

		}

		return false;
	}

	public String getName() {
		return "bt";
	}
}
