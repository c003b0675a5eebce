/*
 * Maps comparison-operator names used in rule conditions to objects that run the comparison. It
 * also converts those names among three spellings: a long display form, the standard name and a
 * short symbol. A static initializer builds one shared instance per name in a lookup map, plus a
 * fixed list of names. getComparator hands out these shared instances and falls back to an Equals
 * one. Each instance picks its operator once, in the constructor, and call forwards both values to
 * it; the form-conversion and opposite-name methods work on strings only and never touch the
 * instances.
 */
package com.sap.brms.qrules.util;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the comparison operator used in the If condition.
 * Can be any one of  LESS_THAN, LESS_THAN_EQUALS, GREATER_THAN, EQUALS,
 * NOT_EQUALS, GREATER_THAN_EQUALS, NOT_IN, IN, LIKE, NOT_LIKE, BELONGS_TO,
 * DOES_NOT_BELONG_TO, BETWEEN and NOT_BETWEEN.
 * The default is the EQUALS operator.
**/


public class Comparator
{
	/**
	 * Long display forms. Several are the same text as the standard names below (Equals, In, Like,
	 * Between and their negations), so getLongerForm returns those unchanged.
	 */
	public static final String LONG_GREATER_THAN = "Is Greater Than";
	public static final String LONG_GREATER_THAN_EQUALS = "Is Greater Than Or Equals";
	public static final String LONG_LESS_THAN = "Is Less Than";
	public static final String LONG_LESS_THAN_EQUALS = "Is Less Than Or Equals";
	public static final String LONG_EQUALS = "Equals";
	public static final String LONG_NOT_EQUALS = "Not Equals";
	public static final String LONG_NOT_IN = "Not In";
	public static final String LONG_IN = "In";
	public static final String LONG_LIKE = "Like";
	public static final String LONG_NOT_LIKE = "Not Like";
	public static final String LONG_BELONGS_TO = "Belongs To";
	public static final String LONG_DOES_NOT_BELONG_TO = "Does Not Belong To";
	public static final String LONG_BETWEEN = "Between";
	public static final String LONG_NOT_BETWEEN = "Not Between";

	/**
	 * Standard names. They are the keys of the comparators map and the strings that the
	 * constructor and getOppositeComparator match, both ignoring case.
	 */
	public static final String GREATER_THAN = "Greater Than";
	public static final String GREATER_THAN_EQUALS = "Greater Than Equals";
	public static final String LESS_THAN = "Less Than";
	public static final String LESS_THAN_EQUALS = "Less Than Equals";
	public static final String EQUALS = "Equals";
	public static final String NOT_EQUALS = "Not Equals";
	public static final String IN = "In";
	public static final String NOT_IN = "Not In";
	public static final String LIKE = "Like";
	public static final String NOT_LIKE = "Not Like";
	public static final String BELONGS_TO = "Belongs To";
	public static final String DOES_NOT_BELONG_TO = "Does Not Belong To";
	public static final String BETWEEN = "Between";
	public static final String NOT_BETWEEN = "Not Between";

	/**
	 * Short forms are padded with a space on each side so they can sit between operands as they
	 * stand, e.g. "a" + SHORT_GREATER_THAN + "b" gives "a > b".
	 */
	public static final String SHORT_GREATER_THAN = " > ";
	public static final String SHORT_GREATER_THAN_EQUALS = " >= ";
	public static final String SHORT_LESS_THAN = " < ";
	public static final String SHORT_LESS_THAN_EQUALS = " <= ";
	public static final String SHORT_EQUALS = " = ";
	public static final String SHORT_NOT_EQUALS = " != ";
	public static final String SHORT_IN = " In ";
	public static final String SHORT_NOT_IN = " Not In ";
	public static final String SHORT_LIKE = " Like ";
	public static final String SHORT_NOT_LIKE = " Not Like ";

	/**
	 * Unlike the others, these two have no padding and appear in neither mapper table, so
	 * getShortForm and getLongForm return Belongs To, Does Not Belong To and these strings
	 * unchanged.
	 */
	public static final String SHORT_BELONGS_TO = "One Of";
	public static final String SHORT_DOES_NOT_BELONG_TO = "Not One Of";
	public static final String SHORT_BETWEEN = " Between ";
	public static final String SHORT_NOT_BETWEEN = " Not Between ";

	/**
	 * Rows are {long form, standard name}. getLongerForm matches column 1 and returns column 0,
	 * e.g. "Greater Than" becomes "Is Greater Than"; the belongs-to pair has no row.
	 */
	private static String[][] longmapper = {{Comparator.LONG_EQUALS, Comparator.EQUALS} ,  
		{Comparator.LONG_NOT_EQUALS, Comparator.NOT_EQUALS} ,
		{Comparator.LONG_GREATER_THAN, Comparator.GREATER_THAN},
		{Comparator.LONG_GREATER_THAN_EQUALS, Comparator.GREATER_THAN_EQUALS},
		{Comparator.LONG_LESS_THAN, Comparator.LESS_THAN},
		{Comparator.LONG_LESS_THAN_EQUALS, Comparator.LESS_THAN_EQUALS},
		{Comparator.LONG_IN, Comparator.IN},
		{Comparator.LONG_NOT_IN, Comparator.NOT_IN},
		{Comparator.LONG_LIKE, Comparator.LIKE},
		{Comparator.LONG_NOT_LIKE, Comparator.NOT_LIKE},
		{Comparator.LONG_BETWEEN, Comparator.BETWEEN},
		{Comparator.LONG_NOT_BETWEEN, Comparator.NOT_BETWEEN}};

	/**
	 * Rows are {standard name, short form} and are read in both directions: getShortForm matches
	 * column 0, and getLongForm matches column 1.
	 */
	private static String[][] mapper = {{Comparator.EQUALS, Comparator.SHORT_EQUALS} ,  
		{Comparator.NOT_EQUALS, Comparator.SHORT_NOT_EQUALS} ,
		{Comparator.GREATER_THAN, Comparator.SHORT_GREATER_THAN},
		{Comparator.GREATER_THAN_EQUALS, Comparator.SHORT_GREATER_THAN_EQUALS},
		{Comparator.LESS_THAN, Comparator.SHORT_LESS_THAN},
		{Comparator.LESS_THAN_EQUALS, Comparator.SHORT_LESS_THAN_EQUALS},
		{Comparator.IN, Comparator.SHORT_IN},
		{Comparator.NOT_IN, Comparator.SHORT_NOT_IN},
		{Comparator.LIKE, Comparator.SHORT_LIKE},
		{Comparator.NOT_LIKE, Comparator.SHORT_NOT_LIKE},
		{Comparator.BETWEEN, SHORT_BETWEEN},
		{Comparator.NOT_BETWEEN, SHORT_NOT_BETWEEN}};

	/**
	 * The Comparator selected.
	 */
	private Operator operator;

	/**
	 * The map of names of comparators to Comparators
	 */
	private static Map comparators = new HashMap(21);

	/**
	 * The default Comparator.
	 */
	private static Comparator defaultComparator;

	/**
	 * Holds twelve names in display order; the two belongs-to names are absent here, though they
	 * are keys of the comparators map.
	 */
	private static String allComparators[];
	/**
	 * Static fields initialize in textual order, so both mapper tables exist before this block
	 * runs. The block makes fourteen shared instances, each built through the constructor's name
	 * matching.
	 */
	static 
	{
		// initialize the Map with all the available comparators
		comparators.put(Comparator.GREATER_THAN, new Comparator(Comparator.GREATER_THAN));
		comparators.put(Comparator.GREATER_THAN_EQUALS, new Comparator(Comparator.GREATER_THAN_EQUALS));
		comparators.put(Comparator.LESS_THAN, new Comparator(Comparator.LESS_THAN));
		comparators.put(Comparator.LESS_THAN_EQUALS, new Comparator(Comparator.LESS_THAN_EQUALS));
		comparators.put(Comparator.EQUALS, new Comparator(Comparator.EQUALS));
		comparators.put(Comparator.NOT_EQUALS, new Comparator(Comparator.NOT_EQUALS));
		comparators.put(Comparator.IN, new Comparator(Comparator.IN));
		comparators.put(Comparator.NOT_IN, new Comparator(Comparator.NOT_IN));
		comparators.put(Comparator.LIKE, new Comparator(Comparator.LIKE));
		comparators.put(Comparator.NOT_LIKE, new Comparator(Comparator.NOT_LIKE));
		comparators.put(Comparator.BELONGS_TO, new Comparator(Comparator.BELONGS_TO));
		comparators.put(Comparator.DOES_NOT_BELONG_TO, new Comparator(Comparator.DOES_NOT_BELONG_TO));
		comparators.put(Comparator.BETWEEN, new Comparator(Comparator.BETWEEN));
		comparators.put(Comparator.NOT_BETWEEN, new Comparator(Comparator.NOT_BETWEEN));
		// This is a separate object from the map's Equals entry, so getComparator returns a
		// different instance for "Equals" than for an unknown name, though both hold an Equals
		// operator.
		defaultComparator = new Comparator(Comparator.EQUALS);

		allComparators = new String[]{Comparator.EQUALS, Comparator.NOT_EQUALS, 
			Comparator.GREATER_THAN, Comparator.GREATER_THAN_EQUALS, 
			Comparator.LESS_THAN, Comparator.LESS_THAN_EQUALS, 
			Comparator.IN, Comparator.NOT_IN, Comparator.LIKE, Comparator.NOT_LIKE, Comparator.BETWEEN, Comparator.NOT_BETWEEN};
	}


	/**
	 * constructor with type to specify the appropriate operator.
	 * @param type Type of comparison
	 */
	public Comparator(String type) 
	{
		// Matching ignores case, so "greater than" yields a GreaterThan operator; a null type
		// throws NullPointerException here.
		if  (type.equalsIgnoreCase(Comparator.GREATER_THAN))
		{
			operator = new GreaterThan();
		}
		else if (type.equalsIgnoreCase(Comparator.LESS_THAN))
		{
			operator = new LessThan();
		}
		else if (type.equalsIgnoreCase(Comparator.LESS_THAN_EQUALS))
		{
			operator = new LessThanEquals();
		}
		else if (type.equalsIgnoreCase(Comparator.GREATER_THAN_EQUALS))
		{
			operator = new GreaterThanEquals();
		}
		else if (type.equalsIgnoreCase(Comparator.NOT_EQUALS))
		{
			operator = new NotEquals();
		}
		else if (type.equalsIgnoreCase(Comparator.IN))
		{
			operator = new In();
		}
		else if (type.equalsIgnoreCase(Comparator.NOT_IN))
		{
			operator = new NotIn();
		}
		else if (type.equalsIgnoreCase(Comparator.LIKE))
		{
			operator = new Like();
		}
		else if (type.equalsIgnoreCase(Comparator.NOT_LIKE))
		{
			operator = new NotLike();
		}
		else if (type.equalsIgnoreCase(Comparator.BELONGS_TO))
		{
			operator = new BelongsTo();
		}
		else if (type.equalsIgnoreCase(Comparator.DOES_NOT_BELONG_TO))
		{
			operator = new DoesNotBelongTo();
		}
		else if (type.equalsIgnoreCase(Comparator.BETWEEN))
		{
			operator = new Between();
		}
		else if (type.equalsIgnoreCase(Comparator.NOT_BETWEEN))
		{
			operator = new NotBetween();
		}
		// the EQUALS is for type.equalsIgnoreCase(Comparator.EQUALS) 
		// and the default for an unknown comparator type
		else
		{
			operator = new Equals();
		} 
	}

	/**
	 * Returns a list of all the comparators.
	 * @return String[]
	 */
	public static String[] getAllComparators()
	{
		// Returns the shared array itself, not a copy, so a caller writing into it changes what
		// every later caller sees.
		return allComparators;
	}

	/**
	 * Returns the appropriate comparator based on the string type.
	 * @param type String for the comparator like Less Than.
	 * @return Comparator
	 */
	public static Comparator getComparator(String type)
	{
		// The lookup is exact and case-sensitive, unlike the constructor: "less than" misses the
		// map and returns the Equals default, as do null and unknown names. Callers get shared
		// instances, never new ones.
		Comparator comp = (Comparator)comparators.get(type);
		return (comp != null) ? comp : defaultComparator;
	}

	/**
	 * Returns the long form for a given comparator.
	 * @param comparator String
	 * @return String
	 */
	public static String getLongerForm(String comparator)
	{
		if (comparator == null) return null;
		// The loop does not stop at a match. Apart from null, input that matches no row comes back
		// unchanged, e.g. "Belongs To" or "Is Less Than".
		for (int i = 0; i < longmapper.length; i++)
		{
			if (comparator.equals(longmapper[i][1]))
			{
				comparator = longmapper[i][0];
			}
		}
		return comparator;
	}

	/**
	 * Returns a long form of a given comparator.
	 * @param shortComparator String
	 * @return String
	 */
	public static String getLongForm(String shortComparator)
	{
		if (shortComparator == null) return null;
		// Converts a short symbol back to the standard name, e.g. " <= " to "Less Than Equals".
		// The match is exact, so "<=" without the surrounding spaces is returned as given.
		for (int i = 0; i < mapper.length; i++)
		{
			if (shortComparator.equals(mapper[i][1]))
			{
				shortComparator = mapper[i][0];
			}
		}
		return shortComparator;
	}

	/**
	 * Returns the oppposite conditional operator for the specified type.
	 * If the comparator is <b> >
	 * </b> then the opposite is <b> <= </b>.
	 * @param comparator conditional operator
	 */
	public static String getOppositeComparator(String comparator)
	{
		String retComparator = null;
		// Each branch returns the logical negation, so relational pairs cross over: Greater Than
		// gives Less Than Equals, and Less Than gives Greater Than Equals. Matching ignores case;
		// a name with no branch, Does Not Belong To included, leaves null, and a null input throws
		// NullPointerException.
		if (comparator.equalsIgnoreCase(Comparator.GREATER_THAN))
		{
			retComparator = Comparator.LESS_THAN_EQUALS;
		}
		else if (comparator.equalsIgnoreCase(Comparator.LESS_THAN))
		{
			retComparator = Comparator.GREATER_THAN_EQUALS;
		}
		else if (comparator.equalsIgnoreCase(Comparator.LESS_THAN_EQUALS))
		{
			retComparator = Comparator.GREATER_THAN;
		}
		else if (comparator.equalsIgnoreCase(Comparator.GREATER_THAN_EQUALS))
		{
			retComparator = Comparator.LESS_THAN;
		}
		else if (comparator.equalsIgnoreCase(Comparator.NOT_EQUALS))
		{
			retComparator = Comparator.EQUALS;
		}
		else if (comparator.equalsIgnoreCase(Comparator.EQUALS))
		{
			retComparator = Comparator.NOT_EQUALS;
		}
		else if (comparator.equalsIgnoreCase(Comparator.IN))
		{
			retComparator = Comparator.NOT_IN;
		}
		else if (comparator.equalsIgnoreCase(Comparator.NOT_IN))
		{
			retComparator = Comparator.IN;
		}
		else if (comparator.equalsIgnoreCase(Comparator.LIKE))
		{
			retComparator = Comparator.NOT_LIKE;
		}
		else if (comparator.equalsIgnoreCase(Comparator.NOT_LIKE))
		{
			retComparator = Comparator.LIKE;
		}
		else if (comparator.equalsIgnoreCase(Comparator.BELONGS_TO))
		{
			retComparator = Comparator.DOES_NOT_BELONG_TO;
		}
		else if (comparator.equalsIgnoreCase(Comparator.BETWEEN))
		{
			retComparator = Comparator.NOT_BETWEEN;
		}
		else if (comparator.equalsIgnoreCase(Comparator.NOT_BETWEEN))
		{
			retComparator = Comparator.BETWEEN;
		}

		return retComparator;
	}

	/**
	 * Returns a short form of a given comparator.
	 * @param longComparator String
	 * @return String
	 */
	public static String getShortForm(String longComparator)
	{
		if (longComparator == null) return null;
		// For example, "Not In" becomes " Not In "; a name with no row, or one already in short
		// form, comes back unchanged.
		for (int i = 0; i < mapper.length; i++)
		{
			if (longComparator.equals(mapper[i][0]))
			{
				longComparator = mapper[i][1];
			}
		}
		return longComparator;
	}

	/**
	 * Calls the appropriate operator.
	 * @return true or false based on the comparator.
	 * @throws Exception if call doesn't succeed.
	 */
	public boolean call(Value first, Value second) throws Exception
	{
		// Both values go, in the order given, to the operator chosen at construction; any
		// exception it throws reaches the caller as is.
		return operator.call(first, second);
	}
}
