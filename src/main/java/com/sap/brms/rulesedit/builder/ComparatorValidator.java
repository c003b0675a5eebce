/*
 * Decides whether a comparator name may be used between two types, using the type checks from the
 * alias model map. Types are tried in a fixed order. Two booleans allow only Equals and Not
 * Equals. Two strings also allow the ordering, In and Like comparators. Two Comparable types allow
 * all of these except Like. Any other pair allows only the equality and In comparators. validate
 * either returns true or throws InvalidComparatorException; it never returns false.
 */
package com.sap.brms.rulesedit.builder;

import com.sap.brms.rulesedit.alias.model.AliasModelMap;
import com.sap.brms.rulesedit.alias.model.Types;
import com.sap.brms.rulesedit.rom.api.IType;

import java.util.ArrayList;
import java.util.List;

/**
 * This class checks whether a comparator is allowed between two types.
 */
public class ComparatorValidator {

	private static final List<String> equalityComparators = new ArrayList<String>();

	private static final List<String> inEqualityComparators = new ArrayList<String>();

	private static final List<String> inComparators = new ArrayList<String>();
	
	private static final List<String> likeComparators = new ArrayList<String>();

	/**
	 * INSTANCE must stay declared after the four lists: static fields initialise in textual order,
	 * and the constructor fills the lists, which would still be null if it ran first.
	 */
	private static final ComparatorValidator INSTANCE = new ComparatorValidator();

	private ComparatorValidator() {
		equalityComparators.add("Equals");
		equalityComparators.add("Not Equals");

		inEqualityComparators.add("Greater Than");
		inEqualityComparators.add("Greater Than Equals");
		inEqualityComparators.add("Less Than");
		inEqualityComparators.add("Less Than Equals");

		inComparators.add("In");
		inComparators.add("Not In");
		
		likeComparators.add("Like");
		likeComparators.add("Not Like");
	}

	public static ComparatorValidator getInstance() {
		return INSTANCE;
	}

	public boolean validate(AliasModelMap modelMap,IType leftType, IType rightType, String comparator) throws InvalidComparatorException {

		if (modelMap == null) { throw new IllegalArgumentException("Alias model map cannot be null"); }
		if (leftType == null || rightType == null) { throw new IllegalArgumentException("Type cannot be null"); }
		Types typeUtil = modelMap.getTypeUtil();
		IType comparable = typeUtil.getTypeFactory().createType("java.lang.Comparable");

		// The order of branches matters. For example, "Like" between two strings passes the string
		// branch, but would fail if the Comparable branch were tried first. "Greater Than" between
		// two booleans throws here.
		if (typeUtil.isAssignable(leftType,Types.BOOLEAN)  && typeUtil.isAssignable(rightType,Types.BOOLEAN)) {

			if (!equalityComparators.contains(comparator)) { throw new InvalidComparatorException("Invalid comparator  '" + comparator + "' for '"
					+ leftType.getType() + "'"); }

		}else if (typeUtil.isAssignable(leftType,Types.STRING) && typeUtil.isAssignable(rightType,Types.STRING)) {

			if (!(equalityComparators.contains(comparator) || inEqualityComparators.contains(comparator) || inComparators.contains(comparator) || likeComparators
					.contains(comparator))) { throw new InvalidComparatorException("Invalid comparator  '" + comparator + "' for '"
					+ leftType.getType() + "'"); }

		}else if (typeUtil.isAssignable(leftType,comparable) && typeUtil.isAssignable(rightType,comparable)) {

			if (!(equalityComparators.contains(comparator) || inEqualityComparators.contains(comparator) || inComparators.contains(comparator))) { throw new InvalidComparatorException(
					"Invalid comparator  '" + comparator + "' for '" + leftType.getType() + "'"); }

		}else {

			if (!(equalityComparators.contains(comparator) || inComparators.contains(comparator))) { throw new InvalidComparatorException("Invalid comparator  '" + comparator + "' for '"
					+ leftType.getType() + "'"); }

		}
		return true;
	}
}
