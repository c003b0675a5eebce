/*
 * Inclusive range test of value1 against a MultipleValue holding exactly two bounds, lower then
 * upper; any other shape throws IllegalArgumentException. Numeric operands are compared through
 * CompareUtil and date operands as Date objects, and every other type yields false.
 */
package com.sap.brms.qrules.util;

import java.util.Date;
import java.util.List;

/**
 * The Between operator for numeric and date operands.
 * c between {d1, d2} is true if c >= d1 and c <= d2
 */
public class Between extends Operator {

	public boolean call(Value value1, Value value2) throws Exception {
		if (!(value2 instanceof MultipleValue))
			throw new IllegalArgumentException("Second argument should be mutiplevalue!");
		MultipleValue mB = (MultipleValue) value2;
		List rhsValues = mB.getValues();
		if (rhsValues.size() != 2)
			throw new IllegalArgumentException("Between operator requires two values in the rhs, found: "
					+ rhsValues.size());
		Value rhs1 = (Value) rhsValues.get(0);
		Value rhs2 = (Value) rhsValues.get(1);
		boolean retVal = false;
		boolean isNumericType = Types.isNumericType(value1.getType());
		if (isNumericType) {
			Number x = value1.numberValue();
			Number y = rhs1.numberValue();
			Number z = rhs2.numberValue();
			int val1 = CompareUtil.compare(y, x);
			int val2 = CompareUtil.compare(x, z);
			// Passes only when CompareUtil.compare returns exactly -1 or 0 for both (lower, value)
			// and (value, upper).
			retVal = (val1 == -1 || val1 == 0) && (val2 == -1 || val2 == 0);
		} else {
			switch (value1.getType()) {
			// The data of each operand is rewrapped as a DATE Value and adjusted before the casts,
			// so all three sides must end up holding Date objects.
			case Types.DATE:
				// Transtype data
				Value v1 = new Value(value1.getData(), Types.DATE);
				v1.adjustObject();
				Value v2 = new Value(rhs1.getData(), Types.DATE);
				v2.adjustObject();
				Value v3 = new Value(rhs2.getData(), Types.DATE);
				v3.adjustObject();

				int val1 = ((Date) v2.getData()).compareTo((Date) v1.getData());
				int val2 = ((Date) v1.getData()).compareTo((Date) v3.getData());
				retVal = (val1 < 0 || val1 == 0) && (val2 == -1 || val2 == 0);
				break;
			case Types.NULL:
				retVal = false;
				break;
			default:
				retVal = false;
				break;

			}

		}
		return retVal;
	}
}
