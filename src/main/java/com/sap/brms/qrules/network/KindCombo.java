/*
 * Holds a combination of type names as interned strings, sorted when built from a list or array,
 * so two combos with the same names in any input order compare equal. Because every stored name is
 * interned, isSameKind, containsKindCombo and getIntersectionRank compare by reference with ==,
 * and isSameKind can compare position by position only because both arrays are sorted. hashCode
 * sums the name hashes, which ignores order, and caches the total.
 */
package com.sap.brms.qrules.network;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Represents a collection of unique types which can be matched in conditions
 * and/or actions matching rete facts of various types.
 */
public class KindCombo {

	/**
	 * An instance field, so each combo built empty gets its own zero-length array; getRank then
	 * returns 0.
	 */
	private final String[] EMPTY_KINDS = new String[0];

	private String[] fKinds;

	/**
	 * Zero means not computed yet; an empty combo stores 1 so the cache is used.
	 */
	private int fHashCode = 0;

	public KindCombo() {
		fKinds = EMPTY_KINDS;
	}

	public KindCombo(List kindList) {

		if (kindList == null) { throw new IllegalArgumentException("kindList cannot be null"); }

		if (kindList.size() == 0) {
			fKinds = EMPTY_KINDS;
		} else {
			fKinds = new String[kindList.size()];
			for (int i = 0; i < kindList.size(); ++i) {
				String kind = (String) kindList.get(i);
				// Interning here is what makes the == comparisons valid; a null list element
				// throws NullPointerException.
				fKinds[i] = kind.intern();
			}
			sortKinds();
		}
	}

	public KindCombo(String kind) {

		if (kind == null) { throw new IllegalArgumentException("kind cannot be null"); }

		fKinds = new String[1];
		fKinds[0] = kind.intern();
	}

	public KindCombo(String[] kinds) {

		if (kinds == null) { throw new IllegalArgumentException("kinds cannot be null"); }

		if (kinds.length == 0) {
			fKinds = EMPTY_KINDS;
		} else {
			fKinds = new String[kinds.length];
			for (int i = 0; i < kinds.length; ++i) {
				fKinds[i] = kinds[i].intern();
			}
			sortKinds();
		}
	}

	public int getRank() {

		return fKinds.length;
	}

	public int hashCode() {

		// Computed once, e.g. kinds [a, b] give 97 + 98 = 195; int addition may overflow and wrap,
		// which still gives a consistent value.
		if (fHashCode == 0) {
			if (fKinds.length == 0) {
				fHashCode = 1;
			} else {
				for (int i = 0; i < fKinds.length; ++i) {
					fHashCode += fKinds[i].hashCode();
				}
			}
		}

		return fHashCode;
	}

	/**
	 * True when each kind of other appears here; an empty other yields true.
	 */
	public boolean containsKindCombo(KindCombo other) {

		for (int i = 0; i < other.fKinds.length; ++i) {

			boolean found = false;
			for (int j = 0; j < fKinds.length; ++j) {
				if (other.fKinds[i] == fKinds[j]) {
					found = true;
					break;
				}
			}

			if (!found) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Skips kinds the collection already contains, so repeated calls on a List add no duplicates.
	 */
	public void fillKinds(Collection collection) {

		for (int i = 0; i < fKinds.length; ++i) {
			if (!collection.contains(fKinds[i])) {
				collection.add(fKinds[i]);
			}
		}
	}

	public boolean isSameKind(KindCombo other) {

		// With main's kc1 and kc2 both sorted to [asdfg, bravo, delta], each position matches and
		// the result is true.
		if (fKinds.length == other.fKinds.length) {
			boolean sameKind = true;
			for (int i = 0; i < fKinds.length; ++i) {
				if (fKinds[i] != other.fKinds[i]) {
					sameKind = false;
					break;
				}
			}

			return sameKind;
		}

		return false;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof KindCombo)) return false;
		return isSameKind((KindCombo) obj);
	}

	/**
	 * Counts matching pairs, e.g. kc1 [asdfg, bravo, delta] against kc3 [asdfg, delta] gives 2; a
	 * kind repeated in either array counts once per pair.
	 */
	public int getIntersectionRank(KindCombo other) {

		if (other == this) { return fKinds.length; }
		int retVal = 0;
		for (int i = 0; i < fKinds.length; i++) {
			for (int j = 0; j < other.fKinds.length; j++) {
				if (fKinds[i] == other.fKinds[j]) {
					retVal++;
				}
			}
		}

		return retVal;
	}

	public String toString() {

		StringBuffer buffer = new StringBuffer(150);
		buffer.append("[");
		for (int i = 0; i < fKinds.length; ++i) {

			if (i > 0) {
				buffer.append(", ");
			}
			buffer.append(fKinds[i]);
		}
		buffer.append("]");

		return buffer.toString();
	}

	public static void main(String[] args) {

		List kindList = new ArrayList(10);
		kindList.add("delta");
		kindList.add("bravo");
		kindList.add("asdfg");
		KindCombo kc1 = new KindCombo(kindList);
		kindList.clear();
		kindList.add("bravo");
		kindList.add("asdfg");
		kindList.add("delta");
		KindCombo kc2 = new KindCombo(kindList);
		String[] kinds = new String[] { "delta", "asdfg", };
		KindCombo kc3 = new KindCombo(kinds);

		System.out.println("kc1: " + kc1);
		System.out.println("kc2: " + kc2);
		System.out.println("kc3: " + kc3);

		System.out.println("kc1.equals(kc2): " + kc1.equals(kc2));
		System.out.println("kc2.equals(kc1): " + kc2.equals(kc1));

		System.out.println("kc1.equals(kc3): " + kc1.equals(kc3));
		System.out.println("kc2.equals(kc3): " + kc2.equals(kc3));

		System.out.println("kc1.containsKindCombo(kc2): " + kc1.containsKindCombo(kc2));
		System.out.println("kc2.containsKindCombo(kc1): " + kc2.containsKindCombo(kc1));

		System.out.println("kc1.containsKindCombo(kc3): " + kc1.containsKindCombo(kc3));
		System.out.println("kc3.containsKindCombo(kc1): " + kc3.containsKindCombo(kc1));
		System.out.println("kc3.containsKindCombo(kc3): " + kc3.containsKindCombo(kc3));

		System.out.println("kc1.getIntersectionRank(kc2): " + kc1.getIntersectionRank(kc2));
		System.out.println("kc1.getIntersectionRank(kc3): " + kc1.getIntersectionRank(kc3));
		System.out.println("kc3.getIntersectionRank(kc1): " + kc3.getIntersectionRank(kc1));
	}

	/**
	 * Sorts in place by compareTo: each later string smaller than currKind is swapped with it, so
	 * the smallest remaining string lands at position i; [delta, bravo, asdfg] becomes [asdfg,
	 * delta, bravo] after i = 0 and [asdfg, bravo, delta] after i = 1.
	 */
	private void sortKinds() {

		if (fKinds.length > 1) {
			for (int i = 0; i < fKinds.length; ++i) {
				String currKind = fKinds[i];
				for (int j = i + 1; j < fKinds.length; ++j) {
					if (currKind.compareTo(fKinds[j]) > 0) {
						String temp = fKinds[j];
						fKinds[j] = currKind;
						currKind = temp;
					}
				}
				fKinds[i] = currKind;
			}
		}
	}

}
