package com.sap.brms.rom.edit.cc.impl;

/**
 * A range of numbers between a lower and an upper bound, each bound included or not. Infinite
 * bounds stand for open ends. The range remembers the decision table row it came from and, for an
 * overlap, the row of the range it overlaps.
 * 
 * equals is left as identity: callers remove particular range objects from lists, and compare
 * bounds with equalsRange.
 */
public class NumericRange {

	private double lowerBound = Double.NEGATIVE_INFINITY;
	private double upperBound = Double.POSITIVE_INFINITY;
	private boolean lowerBoundInclusive = false;
	private boolean upperBoundInclusive = false;
	private int rowIndex = -1;
	private int compareRangeRowIndex = -1;

	/**
	 * An open range from -infinity to +infinity; the callers set the bounds they need.
	 */
	public NumericRange() {
	}

	public NumericRange(double lowerBound, double upperBound, boolean lowerBoundInclusive, boolean upperBoundInclusive) {
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
		this.lowerBoundInclusive = lowerBoundInclusive;
		this.upperBoundInclusive = upperBoundInclusive;
	}

	public double getLowerBound() {
		return lowerBound;
	}

	public void setLowerBound(double lowerBound) {
		this.lowerBound = lowerBound;
	}

	public double getUpperBound() {
		return upperBound;
	}

	public void setUpperBound(double upperBound) {
		this.upperBound = upperBound;
	}

	public boolean isLowerBoundInclusive() {
		return lowerBoundInclusive;
	}

	public void setIsLowerBoundInclusive(boolean lowerBoundInclusive) {
		this.lowerBoundInclusive = lowerBoundInclusive;
	}

	public boolean isUpperBoundInclusive() {
		return upperBoundInclusive;
	}

	public void setIsUpperBoundInclusive(boolean upperBoundInclusive) {
		this.upperBoundInclusive = upperBoundInclusive;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getCompareRangeRowIndex() {
		return compareRangeRowIndex;
	}

	public void setCompareRangeRowIndex(int compareRangeRowIndex) {
		this.compareRangeRowIndex = compareRangeRowIndex;
	}

	/**
	 * @return true when both ranges have the same bounds with the same inclusivity
	 */
	public boolean equalsRange(NumericRange range) {
		return lowerBound == range.lowerBound && upperBound == range.upperBound
				&& lowerBoundInclusive == range.lowerBoundInclusive
				&& upperBoundInclusive == range.upperBoundInclusive;
	}

	/**
	 * @return true when every number of the given range lies in this range
	 */
	public boolean contains(NumericRange range) {
		boolean lowerCovered = lowerBound < range.lowerBound
				|| (lowerBound == range.lowerBound && (lowerBoundInclusive || !range.lowerBoundInclusive));
		boolean upperCovered = upperBound > range.upperBound
				|| (upperBound == range.upperBound && (upperBoundInclusive || !range.upperBoundInclusive));
		return lowerCovered && upperCovered;
	}

	/**
	 * @return the range in interval notation, e.g. "[5, 10)" or "(-Infinity, 3]"
	 */
	public String getDisplayString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(lowerBoundInclusive ? "[" : "(");
		buffer.append(getDisplayValue(lowerBound));
		buffer.append(", ");
		buffer.append(getDisplayValue(upperBound));
		buffer.append(upperBoundInclusive ? "]" : ")");
		return buffer.toString();
	}

	/**
	 * Whole numbers are shown without a fraction, so 5.0 reads "5".
	 */
	private static String getDisplayValue(double value) {
		if (!Double.isInfinite(value) && value == Math.rint(value) && Math.abs(value) < Long.MAX_VALUE) {
			return String.valueOf((long) value);
		}
		return String.valueOf(value);
	}
}
