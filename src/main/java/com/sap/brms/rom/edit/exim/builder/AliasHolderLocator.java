/*
 * Chooses one alias holder from several overloads for a call whose argument types are given as
 * class names, in the manner of Java overload resolution. getSpecific runs two passes over the
 * candidates. The first pass keeps those whose parameter types the arguments are more specific
 * than. The second keeps those the arguments are assignable to, also consulting the alternative
 * argument types. Each pass then narrows its candidates to the maximally specific ones by
 * comparing their parameter lists pairwise. The result is a single holder or one of the AliasModel
 * markers NO_ALIAS or AMBIGUOUS_ALIAS, so a caller must test for the markers by identity before
 * casting.
 */
package com.sap.brms.rom.edit.exim.builder;

import com.sap.brms.rom.edit.IAliasHolder;
import com.sap.brms.rom.edit.IClassService;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AliasHolderLocator {

	private final String[] classes;
	private final String[] altClasses;

	/**
	 * These are the outcomes of comparing two parameter lists, seen from the first list.
	 */
	private static final int MORE_SPECIFIC = 0;
	private static final int LESS_SPECIFIC = 1;
	private static final int INCONCLUSIVE  = 2;

	/**
	 * @param classes
	 *            argument types to match
	 * 
	 * @param altClasses
	 *            alternative argument types used for assignability checks
	 */
	public AliasHolderLocator(String[] classes, String[] altClasses) {
		// altClasses is read at the same indexes as classes, so it must be at least as long as
		// classes.
		this.classes = classes;
		this.altClasses = altClasses;
	}

	public String[] getClasses() { return classes; }

	/**
	 * tries to find most specific(similar to Java method matching)
	 * 
	 * the first pass matches by specificity of parameter types, the second
	 * pass by assignability of the arguments
	 */
	public Object getSpecific(List<IAliasHolder> aliases, boolean varArg,
			IClassService service) {
		/**
		 * first time looping through aliasHolders trying to find method whose
		 * parameter types the arguments are more specific than
		 */
		Object obj = getSpecificInternal(aliases, true, varArg, service);
		// An ambiguous first pass is final; the assignability pass runs only when the first pass
		// kept no candidate at all.
		if (obj == AliasModel.AMBIGUOUS_ALIAS) {
			return obj;
		}

		else if (obj != AliasModel.NO_ALIAS) {
			return obj;
		}
		/**
		 * second time looping through aliasHolders trying to find method with
		 * assignable arguments
		 */
		return getSpecificInternal(aliases, false, varArg, service);
	}

	/**
	 * @param isFirstPass
	 *            true to match by specificity, false to match by assignability
	 */
	private Object getSpecificInternal(List<IAliasHolder> aliases,
			boolean isFirstPass, boolean varArg, IClassService service) {
		LinkedList<IAliasHolder> probables = null;
		if (isFirstPass) {
			probables = locateMoreProbables(aliases, varArg, service);
		} else {
			probables = locateProbables(aliases, varArg, service);
		}

		if (probables.isEmpty()) {
			return AliasModel.NO_ALIAS;
		} else if (probables.size() == 1) {
			// With one candidate no comparison is made, and that candidate is returned directly.
			return probables.getFirst();
		}

		// maximals holds the candidates not yet beaten. Each new candidate removes every maximal
		// it is more specific than, and it is appended only if no maximal is more specific than
		// it. For example, if A is more specific than B, f(B) enters first and f(A) then evicts
		// it, leaving f(A).
		LinkedList<IAliasHolder> maximals = new LinkedList<IAliasHolder>();
		Iterator<IAliasHolder> it = probables.iterator();

		while (it.hasNext()) {

			IAliasHolder probable = it.next();
			String[] appArgs = AliasParserUtility
					.getParameterTypes(probable);
			appArgs = AliasParserUtility.fillObjectClassForNull(appArgs);
			boolean lessSpecific = false;

			Iterator<IAliasHolder> maximal = maximals.iterator();
			while (maximal.hasNext()) {

				IAliasHolder max = maximal.next();
				String[] maxArgs = AliasParserUtility
						.getParameterTypes(max);

				switch (moreSpecific(appArgs, maxArgs, altClasses, varArg,
						isFirstPass, service)) {
				case MORE_SPECIFIC: {
					maximal.remove();
					break;
				}
				case LESS_SPECIFIC: {
					lessSpecific = true;
					break;
				}
				}
			}

			if (!lessSpecific) {
				maximals.addLast(probable);
			}
		}

		// At least one candidate survives, because a candidate is only dropped by a newer one that
		// is itself kept unless another survivor beats it. Two or more survivors mean that none
		// beat all the others.
		if (maximals.size() > 1) {
			return AliasModel.AMBIGUOUS_ALIAS;
		} else {
			return maximals.getFirst();
		}
	}

	/**
	 * Walks c1's length and compares positions that differ in either direction. When varArg is
	 * set, getClass maps indexes at or past each list's last slot to its component type. One
	 * favourable position is enough to mark a side, so if A beats B, then (A, B) against (B, A)
	 * marks both sides and gives INCONCLUSIVE.
	 */
	private static int moreSpecific(String[] c1, String[] c2, String[] altClasses,
			boolean varArg, boolean isFirstPass, IClassService service) {
		boolean c1MoreSpecific = false;
		boolean c2MoreSpecific = false;
		int cl1 = c1.length;
		int cl2 = c2.length;

		for (int index = 0; index < cl1; index++) {

			String class1 = getClass(c1, cl1, index, varArg);
			String class2 = getClass(c2, cl2, index, varArg);

			if (!class1.equals(class2)) {

				c1MoreSpecific = c1MoreSpecific || (!isFirstPass ? AliasParserUtility
						.isAssignableFrom(class1, class2, altClasses[index], service)
						: AliasParserUtility.isMoreSpecific(class1, class2, service));
				c2MoreSpecific = c2MoreSpecific || (!isFirstPass ? AliasParserUtility
						.isAssignableFrom(class2, class1, altClasses[index], service)
						: AliasParserUtility.isMoreSpecific(class2, class1, service));
			}
		}

		if (c1MoreSpecific) {
			if (c2MoreSpecific) {
				return INCONCLUSIVE;
			} else {
				return MORE_SPECIFIC;
			}
		} else if (c2MoreSpecific) {
			return LESS_SPECIFIC;
		} else {
			return INCONCLUSIVE;
		}
	}

	private LinkedList<IAliasHolder> locateProbables(List<IAliasHolder> aliases,
			boolean varArg, IClassService service) {
		LinkedList<IAliasHolder> list = new LinkedList<IAliasHolder>();
		
		for (IAliasHolder alias : aliases) {
			if (isApplicable(alias, varArg, service)) {
				list.add(alias);
			}
		}
		return list;
	}

	private LinkedList<IAliasHolder> locateMoreProbables(
			List<IAliasHolder> aliases, boolean varArg, IClassService service) {
		LinkedList<IAliasHolder> list = new LinkedList<IAliasHolder>();
		
		for (IAliasHolder alias : aliases) {
			if (isMoreApplicable(alias, varArg, service)) {
				list.add(alias);
			}
		}
		return list;
	}

	private boolean isMoreApplicable(IAliasHolder alias, boolean varArg,
			IClassService service) {
		
		String[] paramTypes = AliasParserUtility.getParameterTypes(alias);
		String[] formalTypes = AliasParserUtility.fillObjectClassForNull(paramTypes);
		int cl = classes.length;
		// With varArg the last formal is the array, so only fl leading formals must match one to
		// one and cl may be longer. For example, formals (A, B[]) give fl 1, and three arguments
		// are checked as the first against A and the other two against B[]'s component type.
		int fl = formalTypes.length - (varArg ? 1 : 0);
		
		if (varArg) {
			if (cl < fl) {
				return false;
			}
		} else if (cl != fl) {
			return false;
		}

		for (int i = 0; i < fl; i++) {
			// In the first pass each argument must be more specific than its formal, and
			// altClasses is not consulted.
			if (!AliasParserUtility.isMoreSpecific(classes[i], formalTypes[i], service)) {
				return false;
			}
		}

		if (varArg) {
			String varArgType = AliasParserUtility.getComponentType(formalTypes[fl]);
			
			for (int i = fl; i < cl; i++) {
				if (!AliasParserUtility.isMoreSpecific(classes[i], varArgType, service)) {
					return false;
				}
			}
		}

		return true;
	}

	private boolean isApplicable(IAliasHolder alias, boolean varArg,
			IClassService service) {

		String[] paramTypes = AliasParserUtility.getParameterTypes(alias);
		String[] formalTypes = AliasParserUtility.fillObjectClassForNull(paramTypes);
		int cl = classes.length;
		int fl = formalTypes.length - (varArg ? 1 : 0);

		if (varArg) {
			if (cl < fl) {
				return false;
			}
		} else if (cl != fl) {
			return false;
		}

		for (int i = 0; i < fl; i++) {
			// In the second pass assignability also takes into account the alternative type at the
			// same index.
			if (!AliasParserUtility.isAssignableFrom(classes[i], formalTypes[i],
					altClasses[i], service)) {
				return false;
			}
		}

		if (varArg) {
			String varArgType = AliasParserUtility.getComponentType(formalTypes[fl]);
			
			for (int i = fl; i < cl; i++) {
				if (!AliasParserUtility.isAssignableFrom(classes[i], varArgType,
						altClasses[i], service)) {
					return false;
				}
			}
		}

		return true;
	}

	private static String getClass(String[] classes, int length, int index,
			boolean varArg) {
		// Under varArg every index at or past the last slot reads the component type of the last,
		// array-typed entry.
		return (varArg && (index >= (length - 1))) ? AliasParserUtility
				.getComponentType(classes[length - 1]) : classes[index];
	}

}
