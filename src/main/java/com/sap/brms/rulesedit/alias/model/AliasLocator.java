package com.sap.brms.rulesedit.alias.model;

import com.sap.brms.qrules.aliases.Alias;
import com.sap.brms.qrules.aliases.AliasSet;
import com.sap.brms.rulesedit.helper.ValueBuilderHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Helper class that locates the most matching alias for
 * the argument combination passed to it. It requires the argument types
 * and applicable aliases. The result is the most appropriate alias or
 * AMBIGUOUS_ALIAS or NO_ALIAS. These argument types are used to find
 * the most specific alias.<br>
 * The algorithm first tries a search of the most specific aliases.
 * If that search returns an alias (or an ambiguity), no second pass
 * is needed. Else, the algorithm is called a second time using
 * assignability of the arguments.
 *
 */
public class AliasLocator {
	
	private final String[] classes;
	private final String[] altClasses;

	/**
	 * Result of comparing two signatures, from the point of view of the first.
	 */
	private static final int MORE_SPECIFIC = 0;
	private static final int LESS_SPECIFIC = 1;
	private static final int INCONCLUSIVE = 2;

	/**
	 * @param classes array strings for which we want to find the specific alias.
	 * @param altClasses array of strings representing their locale formatted 
	 * 					 form(if a transformation between locale formats exists).
	 */
	public AliasLocator(String[] classes, String[] altClasses) {
		this.classes = classes;
		this.altClasses = altClasses;
	}
	
	/**
	 * Returns the argument type names.
	 * @return argument type names
	 */
	public String[] getClasses() {
		return classes;
	}
	
	/**
	 * Returns the most appropriate alias for <code>classes</code> in
	 * the list <code>aliases</code>.
	 * 
	 * @param aliases list of applicable aliases.
	 * @param varArg is the varargs feature considered.
	 * @param aset aliasSet under which the operation is going to be performed
	 * @return the most appropriate alias, AMBIGUOUS_ALIAS or NO_ALIAS
	 */
	public Object getSpecific(List<Alias> aliases, boolean varArg, AliasSet aset) {
		Object obj = getSpecificInternal(aliases, Boolean.TRUE, varArg, aset);
		// Any first-pass result other than NO_ALIAS ends the search, including AMBIGUOUS_ALIAS.
		if (obj != BaseAliasModel.NO_ALIAS) {
			if (obj != BaseAliasModel.AMBIGUOUS_ALIAS) {
				return obj;
			}
			else {
				return obj;
			}
		}
		else {
			// The second pass uses assignability and so can match candidates that the strict first
			// pass rejected.
			return getSpecificInternal(aliases, Boolean.FALSE, varArg, aset);
		}
	}
	
	/**
	 * Internal method for finding specific method.
	 * @param aliases list of aliases to be checked.
	 * @param isFirstPass if the search should use the more specific check
	 * instead of assignability.
	 * @param varArg if the varargs feature must be considered.
	 * @param aset aliasSet for which the operation is being performed.
	 * @return the most appropriate alias or AMBIGUOUS_ALIAS or NO_ALIAS
	 */
	private Object getSpecificInternal(List<Alias> aliases, boolean isFirstPass, 
			boolean varArg, AliasSet aset) {
		LinkedList<Alias> probables = null;
		LinkedList<Alias> maximals;
		if (isFirstPass) {
			probables = locateMoreProbables(aliases, varArg, aset);
		}
		else {
			probables = locateProbables(aliases, varArg, aset);
		}
		if (probables.isEmpty()) {
			// no matching alias
			return BaseAliasModel.NO_ALIAS;
		} else if (probables.size() == 1) {
			// exactly matching alias found
			return probables.getFirst();
		} else {
			// more than one matching alias found, create list of
			// most specific matching aliases
			maximals = new LinkedList<Alias>();
			// Keeps only maximal candidates. A candidate removes every kept entry it beats and is
			// added unless some kept entry beats it. Candidates that are inconclusive with each
			// other both stay.
			for (Iterator<Alias> it = probables.iterator(); it.hasNext();) {
				Alias probable = it.next();
				String[] appArgs = ValueBuilderHelper.getParameterTypes(probable);
				// Replacing all null values with Object class for comparing with classes
				String[] formalTypes = ValueBuilderHelper.fillObjectClassForNull(appArgs);
				boolean lessSpecific = false;
				for (Iterator<Alias> mx = maximals.iterator(); mx.hasNext();) {
					Alias max = mx.next();
					String[] maxArgs = ValueBuilderHelper.fillObjectClassForNull(ValueBuilderHelper.getParameterTypes(max));
					switch (moreSpecific(formalTypes, maxArgs, 
							altClasses, varArg, isFirstPass, aset)) {
					case MORE_SPECIFIC:
						mx.remove();
						break;
					case LESS_SPECIFIC:
						lessSpecific = true;
						break;
					default:
					}
				}
				if (!lessSpecific) {
					maximals.addLast(probable);
				}
			}
			// maximals is never empty here. A candidate is only left out when a kept entry beats
			// it, and that entry stays.
			if (maximals.size() > 1) {
				// found maximally specific inconclusive alias
				return BaseAliasModel.AMBIGUOUS_ALIAS;
			} else {
				return maximals.getFirst();
			}

		}
	}
	
	/**
	 * Decides, if class of c1 is more specific compared to that of c2.
	 * @param c1 first array of classes
	 * @param c2 second array of classes
	 * @param altClasses class names in their locale format
	 * @param varArg if true, varargs feature must be considered.
	 * @param isFirstPass if true, only the more specific check is used.
	 * @param aset alias set in which the operation is being performed
	 * 
	 * @return MORE_SPECIFIC, LESS_SPECIFIC or INCONCLUSIVE.
	 */
	private static int moreSpecific(String[] c1, String[] c2,
			String[] altClasses, boolean varArg, boolean isFirstPass, AliasSet aset) {
		boolean c1MoreSpecific = false;
		boolean c2MoreSpecific = false;
		int cl1 = c1.length;
		int cl2 = c2.length;
		// Iterates over c1's length. Without varArg, c2 needs at least as many entries. Candidates
		// that passed the non-varargs check all have classes.length parameters.
		for (int index = 0; index < cl1; index++) {
			String class1 = getClass(c1, cl1, index, varArg);
			String class2 = getClass(c2, cl2, index, varArg);
			
			// Identical type names decide nothing; if all positions match, the result is
			// INCONCLUSIVE.
			if (!class1.equals(class2)) {
				// A win at any differing position is kept. The second pass uses assignability, so
				// altClasses must then have an entry at index.
				c1MoreSpecific = c1MoreSpecific || (!isFirstPass ?
						ValueBuilderHelper.isAssignableFrom(class1, class2, altClasses[index], aset) :
							ValueBuilderHelper.isMoreSpecific(class1, class2, aset));

				c2MoreSpecific = c2MoreSpecific || (!isFirstPass ?
						ValueBuilderHelper.isAssignableFrom(class2, class1, altClasses[index], aset) :
							ValueBuilderHelper.isMoreSpecific(class2, class1, aset));
			}
		}
		// Both directions or neither both give INCONCLUSIVE.
		if (c1MoreSpecific) {
			if (c2MoreSpecific) {
				return INCONCLUSIVE;
			} else {
				return MORE_SPECIFIC;
			}
		} else {
			if (c2MoreSpecific) {
				return LESS_SPECIFIC;
			} else {
				return INCONCLUSIVE;
			}
		}
	}
	
	/**
	 * Collects the aliases for which <code>isApplicable()</code> succeeds.
	 * 
	 * @param aliases applicable aliases
	 * @param varArg true if this feature must be considered
	 * @param aset alias set in which the operation is being performed
	 * @return list of all the aliases where <code>isAssignableFrom</code> succeeds
	 * 			for all the arguments.
	 */
	private LinkedList<Alias> locateProbables(List<Alias> aliases, boolean varArg, AliasSet aset) {
		LinkedList<Alias> list = new LinkedList<Alias>();
		for(Alias alias : aliases ) {
			if (isApplicable(alias, varArg, aset)) {
				list.add(alias);
			}
		}
		return list;
	}
	
	/**
	 * Collects the aliases for which <code>isMoreApplicable()</code> succeeds.
	 * @param aliases available aliases to be checked
	 * @param varArg if the varargs feature must be considered
	 * @param aset alias set in which the operation is being performed.
	 * @return the aliases for which <code>isMoreApplicable()</code> succeeds
	 */
	private LinkedList<Alias> locateMoreProbables(List<Alias> aliases, boolean varArg, AliasSet aset){
		LinkedList<Alias> list = new LinkedList<Alias>();
		for (Alias alias : aliases) {
			if (isMoreApplicable(alias, varArg, aset)) {
				list .add(alias);
			}
		}
		return list;
	}
	
	/**
	 * <p>Same as <code>isApplicable()</code>, but checks for each argument, if its
	 * class is more specific than the formal class of the alias. 
	 * 
	 * @param aset alias set in which the operation is being performed.
	 * @return true if every argument is more specific than its formal type
	 */
	private boolean isMoreApplicable(Alias alias, boolean varArg, AliasSet aset) {
		String[] appArgs = ValueBuilderHelper.getParameterTypes(alias);
		// Replacing all null values with Object class for comparing with classes
		String[] formalTypes = ValueBuilderHelper.fillObjectClassForNull(appArgs);
		int cl = classes.length;
		// fl counts the fixed parameters; with varArg, the last formal is the array parameter. For
		// example, formals (String, Integer[]) give fl = 1, so one or more arguments can match.
		int fl = formalTypes.length - (varArg ? 1 : 0);
		
		if (varArg) {
			if (cl < fl)
				return false;
		} else {
			if (cl != fl)
				return false;
		}
		
		for (int i = 0; i < fl; i++) {
			if (!ValueBuilderHelper.isMoreSpecific(classes[i], formalTypes[i], aset))
				return false;
		}
		if (varArg) {
			// With varArg, the alias needs at least one formal parameter; trailing arguments are
			// compared with its component type.
			String varArgType = ValueBuilderHelper.getComponentType(formalTypes[fl]);
			for (int i = fl; i < cl; i++) {
				if (!ValueBuilderHelper.isMoreSpecific(classes[i], varArgType, aset))
					return false;
			}
		}
		return true;
	}

	/**
	 * Checks whether every argument is assignable to the formal parameter
	 * types of the alias.
	 * @param alias alias to be checked with for suitability.
	 * @param varArg if the method considers the varargs feature. In this case the
	 *         remaining arguments are checked against the component type of
	 *         the last formal parameter.
	 * @param aset alias set in which the operation is being performed
	 * @return true if all arguments are assignable
	 */
	private boolean isApplicable(Alias alias, boolean varArg, AliasSet aset) {
		String[] appArgs = ValueBuilderHelper.getParameterTypes(alias);
		// Replacing all null values with Object class for comparing with classes
		String[] formalTypes = ValueBuilderHelper.fillObjectClassForNull(appArgs);
		int cl = classes.length;
		int fl = formalTypes.length - (varArg ? 1 : 0);
		
		if (varArg) {
			if (cl < fl)
				return false;
		} else {
			if (cl != fl)
				return false;
		}
		
		for (int i = 0; i < fl; i++) {
			// altClasses must have at least classes.length entries here.
			if (!ValueBuilderHelper.isAssignableFrom(classes[i], formalTypes[i], altClasses[i], aset))
				return false;
		}
		if (varArg) {
			String varArgType = ValueBuilderHelper.getComponentType(formalTypes[fl]);
			for (int i = fl; i < cl; i++) {
				if (!ValueBuilderHelper.isAssignableFrom(classes[i], varArgType, altClasses[i], aset))
					return false;
			}
		}
		return true;

	}

	/**
	 * Returns class for index <code>index</code>.
	 * @param classes array of class names
	 * @param length length of the array <code>classes</code>
	 * @param index index for which we would like to have the classnames.
	 * @param varArg if the varargs feature must be considered.
	 * @return the component type of the last class, if varargs are considered
	 * 				and the index is at or beyond the last position; otherwise
	 * 				the class name at <code>index</code>.
	 */
	private static String getClass(String[] classes, int length, int index, boolean varArg) {
		// With varArg, the last position and every index beyond it resolve to the component type
		// of the last class.
		return (varArg && index >= length - 1) ? ValueBuilderHelper.getComponentType(classes[length - 1]) :
			classes[index];
	}
}
