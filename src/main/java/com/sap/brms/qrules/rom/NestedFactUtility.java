/*
 * Converts between a tree of and/or facts and a flat sequence of simple facts, each carrying
 * bracket counts and an operator. unwindFacts walks the tree to record each simple fact and
 * operator with its nesting depth, then turns depth differences into bracket counts per
 * FactBracCombo. windFacts goes the other way: it expands the combos into a token list, collapses
 * the innermost bracket group again and again, and then groups what remains. canFactsBeWound
 * checks bracket balance.
 */
package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class NestedFactUtility {
	/**
	 * Prints trees wound from sample layouts. The first reads (S1 or (S2 and (S3 or (S4 and
	 * S5)))): each of the first four facts opens one bracket and the last one closes four.
	 */
	public static void main(String[] args) throws Exception {
		List factsList = new ArrayList();

		// ----- start of positive test for complex nested ordering
		FactBracCombo factBracCombo = new FactBracCombo(new SimpleFact(), 1, 0);
		factsList.add(factBracCombo);
		factBracCombo = new FactBracCombo(new SimpleFact(), 1, 0, or);
		factsList.add(factBracCombo);
		factBracCombo = new FactBracCombo(new SimpleFact(), 1, 0, and);
		factsList.add(factBracCombo);
		factBracCombo = new FactBracCombo(new SimpleFact(), 1, 0, or);
		factsList.add(factBracCombo);
		factBracCombo = new FactBracCombo(new SimpleFact(), 0, 4, and);
		factsList.add(factBracCombo);
		Fact returnFact = NestedFactUtility
				.windFacts((FactBracCombo[]) factsList
						.toArray(new FactBracCombo[0]));

		System.out.println(returnFact);

		factsList.clear();
		factBracCombo = new FactBracCombo(new SimpleFact(), 0, 0);
		factsList.add(factBracCombo);
		factBracCombo = new FactBracCombo(new SimpleFact(), 1, 0, and);
		factsList.add(factBracCombo);
		factBracCombo = new FactBracCombo(new SimpleFact(), 0, 1, or);
		factsList.add(factBracCombo);

		System.out.println(NestedFactUtility
				.windFacts((FactBracCombo[]) factsList
						.toArray(new FactBracCombo[0])));

		Fact inputFact = new OrFact();
		Fact andFact = new AndFact();
		andFact.addFact(new SimpleFact());
		andFact.addFact(new SimpleFact());
		inputFact.addFact(andFact);

		Fact orFact = new OrFact();
		orFact.addFact(new SimpleFact());
		orFact.addFact(new SimpleFact());
		inputFact.addFact(orFact);

		List factOpList = new ArrayList();
		List depthList = new ArrayList();

		unwindFacts(returnFact);

		unwindFacts(inputFact);

		factBracCombo = new FactBracCombo(new SimpleFact(), 0, 0);
		FactBracCombo factOp1 = new FactBracCombo(new SimpleFact(), 0, 0, or);
		FactBracCombo factOp2 = new FactBracCombo(new SimpleFact(), 0, 0, and);
		factsList.clear();
		factsList.add(factBracCombo);
		factsList.add(factOp1);
		factsList.add(factOp2);
		factBracOpToList((FactBracCombo[]) factsList
				.toArray(new FactBracCombo[0]));

		System.out.println(NestedFactUtility
				.windFacts((FactBracCombo[]) factsList
						.toArray(new FactBracCombo[0])));
	}

	public static String and = "and";
	public static String or = "or";

	/**
	 * Filled lazily by initialize on the first display lookup.
	 */
	private static Map operatorsMatching = new HashMap(21);

	/**
	 * Several LHS conditions are joined under one AndFact, a single condition is used as it is,
	 * and an empty LHS gives an empty array.
	 */
	public static FactBracCombo[] unwindFacts(ActionRule rule) {
		Vector conditions = rule.getLHS();
		Fact fact = null;
		if (conditions.size() > 1) {
			fact = new AndFact();
			for (int i = 0; i < conditions.size(); i++) {

				((AndFact) fact).addFact((Fact) conditions.get(i));
			}
		} else {
			if (conditions.size() == 1) {
				fact = (Fact) conditions.get(0);
			} else {
				if (conditions.size() < 1) {
					return new FactBracCombo[0];
				}
			}
		}

		return unwindFacts(fact);
	}

	public static FactBracCombo[] unwindFacts(Fact fact) {
		if (fact == null) {
			return new FactBracCombo[0];

		}

		ArrayList nodeDepths = new ArrayList();
		fillFactWithDepthWiseNodes(fact, nodeDepths, 0);

		// just work on the nodeDepths
		return collateToFactBracCombos((NodeDepth[]) nodeDepths
				.toArray(new NodeDepth[0]));
	}

	/**
	 * Walks the tree depth first. A simple fact is recorded at its depth, and a composite records
	 * its operator at its own depth between each pair of children, which sit one level deeper. For
	 * AndFact(A, OrFact(B, C)) the list is A@1, and@0, B@2, or@1, C@2.
	 */
	private static void fillFactWithDepthWiseNodes(Fact fact,
			List nodeDepths, int depth) {
		String separator = null;

		if (fact.getType() == Fact.AND_FACT) {
			separator = and;
		} else {
			if (fact.getType() == Fact.OR_FACT) {
				separator = or;
			} else {
				if (fact.getType() == Fact.SIMPLE_FACT) {
					nodeDepths.add(new NodeDepth(fact, depth));
					return;
				}
			}
		}
		int i = 0;
		for (Iterator it = fact.getFactVector().iterator(); it.hasNext();) {
			Fact currFact = (Fact) it.next();
			if (i > 0) {
				nodeDepths.add(new NodeDepth(separator, depth));
			}
			i++;
			fillFactWithDepthWiseNodes(currFact, nodeDepths, depth + 1);
		}

	}

	/**
	 * Even slots are cast to SimpleFact and odd slots to String, since the list alternates fact
	 * and operator. The first fact opens as many brackets as its depth. Each later fact opens its
	 * depth minus the operator's depth minus one, and closes its depth minus the next operator's
	 * depth minus one, or its whole depth if it is last. A@1, and@0, B@2, or@1, C@2 gives A(1,0),
	 * and B(1,0), or C(0,2), which reads (A and (B or C)).
	 */
	private static FactBracCombo[] collateToFactBracCombos(
			NodeDepth[] nodeDepths) {
		if (nodeDepths.length < 1) {
			return null;
		}

		List factBracComboList = new ArrayList();

		factBracComboList
				.add(new FactBracCombo((SimpleFact) nodeDepths[0].getNode(),
						nodeDepths[0].getDepth(), 0));

		for (int i = 1; i < nodeDepths.length; i += 2) {
			int noOfLeftBraces = nodeDepths[i + 1].depth - nodeDepths[i].depth
					- 1;
			int noOfRightBraces = 0;
			if (i + 2 >= nodeDepths.length) {
				noOfRightBraces = nodeDepths[i + 1].depth;
			} else {
				noOfRightBraces = nodeDepths[i + 1].depth
						- nodeDepths[i + 2].depth - 1;
			}

			factBracComboList.add(new FactBracCombo(
					(SimpleFact) nodeDepths[i + 1].getNode(), noOfLeftBraces,
					noOfRightBraces, (String) nodeDepths[i].getNode()));

		}
		return (FactBracCombo[]) factBracComboList
				.toArray(new FactBracCombo[0]);

	}

	/**
	 * Pairs a simple fact or an operator string with its nesting depth while a tree is flattened.
	 */
	static class NodeDepth {
		Object node;
		int depth;

		protected NodeDepth(Object node, int depth) {
			this.node = node;
			this.depth = depth;
		}

		public int getDepth() {
			return depth;
		}

		public void setDepth(int depth) {
			this.depth = depth;
		}

		public Object getNode() {
			return node;
		}

		public void setNode(Object node) {
			this.node = node;
		}
	}

	/**
	 * One combo returns its fact unchanged. Two combos are joined under the second combo's
	 * operator, matched ignoring case with and as the default, whatever their brackets. Longer
	 * inputs are tokenized and simplified, and the single fact left at index zero is returned.
	 */
	public static Fact windFacts(FactBracCombo[] factBracCombos) {
		if (factBracCombos == null || factBracCombos.length == 0) {
			return null;
		}

		if (factBracCombos.length == 1) {
			return factBracCombos[0].getFact();
		}

		if (factBracCombos.length == 2) {
			String operator = factBracCombos[1].getOperator();
			Fact returnFact = null;

			if (operator.equalsIgnoreCase(and)) {
				returnFact = new AndFact();
			} else {
				if (operator.equalsIgnoreCase(or)) {
					returnFact = new OrFact();
				} else {
					returnFact = new AndFact();
				}
			}

			returnFact.addFact(factBracCombos[0].getFact());
			returnFact.addFact(factBracCombos[1].getFact());
			return returnFact;
		}

		List factBracOpCombo = factBracOpToList(factBracCombos);
		simplify(factBracOpCombo);

		if (factBracOpCombo.size() > 1) {

			windTheFacts(factBracOpCombo);
		}

		return (Fact) factBracOpCombo.get(0);

	}

	/**
	 * Running totals make a right bracket that comes before its left one fail even when the totals
	 * match. For example, (A and B) passes.
	 */
	public static boolean canFactsBeWound(FactBracCombo[] factBracCombos) {
		int noOfLeftBrackets = 0;
		int noOfRightBrackets = 0;
		for (int i = 0; i < factBracCombos.length; i++) {
			noOfLeftBrackets += factBracCombos[i].getNoOfLeftBrackets();
			noOfRightBrackets += factBracCombos[i].getNoOfRightBrackets();
			if (noOfRightBrackets > noOfLeftBrackets) {
				return false;
			}
		}

		if (noOfRightBrackets != noOfLeftBrackets) {
			return false;
		}
		return true;
	}

	/**
	 * Takes the first operator in the list, or and if there is none. It gathers leading facts and
	 * that operator into one And or Or fact, stopping at the first different operator, puts the
	 * result at index zero and repeats. A and B or C therefore becomes Or(And(A, B), C): operators
	 * group left to right.
	 */
	private static void windTheFacts(List factOpList) {
		if (factOpList.size() <= 1) {
			return;
		}

		String operator = null;

		for (int i = 0; i < factOpList.size(); i++) {
			if (factOpList.get(i) instanceof String) {
				operator = (String) factOpList.get(i);
				break;
			}
		}

		if (operator == null) {
			operator = and;
		}

		Fact finalFact = null;
		if (operator.equals(or)) {
			finalFact = new OrFact();
		} else {
			finalFact = new AndFact();
		}

		while (factOpList.size() > 0) {
			Object obj = factOpList.get(0);
			if (obj instanceof Fact) {
				finalFact.addFact((Fact) obj);
				factOpList.remove(0);
			} else {
				if (operator.equals((String) obj)) {
					factOpList.remove(0);
				} else {
					break;
				}
			}
		}

		factOpList.add(0, finalFact);
		windTheFacts(factOpList);
	}

	/**
	 * The first combo's operator is ignored. Each later combo emits its operator, then its left
	 * brackets as "(" tokens, its fact, and its right brackets as ")" tokens.
	 */
	private static List factBracOpToList(FactBracCombo[] factBracCombos) {
		List factBracOpCombos = new ArrayList();
		int startIndexOfNestedOperator = 0;

		for (int i = 0; i < factBracCombos.length; i++) {
			FactBracCombo currentFactBracCombo = factBracCombos[i];
			if (i == 0) {
				// do nothing
			} else {
				factBracOpCombos.add(currentFactBracCombo.getOperator());
			}

			for (int j = 0; j < currentFactBracCombo.getNoOfLeftBrackets(); j++) {
				factBracOpCombos.add("(");
			}

			factBracOpCombos.add(currentFactBracCombo.getFact());

			for (int j = 0; j < currentFactBracCombo.getNoOfRightBrackets(); j++) {
				factBracOpCombos.add(")");
			}
		}

		return factBracOpCombos;
	}

	/**
	 * Resolves the innermost group first: the first ) and the nearest ( before it enclose only
	 * facts and operators. The ) is removed first so the earlier index stays valid, leaving the
	 * group at open_parenthesis through closed_parenthesis - 2, hence the sublist end. Winding the
	 * sublist collapses it to one fact in the backing list.
	 */
	private static void simplify(List factBracOpCombos) {
		int closed_parenthesis = pos_first_closed_parenthesis(factBracOpCombos);

		if (closed_parenthesis > 0) {
			int open_parenthesis = corresponding_pos_open_parenthesis(
					factBracOpCombos, closed_parenthesis);

			factBracOpCombos.remove(closed_parenthesis);
			factBracOpCombos.remove(open_parenthesis);

			windTheFacts(factBracOpCombos.subList(open_parenthesis,
					closed_parenthesis - 1));
			simplify(factBracOpCombos);
		} else if (factBracOpCombos.size() > 1) {
			windTheFacts(factBracOpCombos);
		}
	}

	/**
	 * Returns zero when no ) is present, which simplify reads as no bracket left.
	 */
	private static int pos_first_closed_parenthesis(List factBracOpCombos) {
		for (int i = 0; i < factBracOpCombos.size(); i++) {
			if (factBracOpCombos.get(i).equals(")")) {
				return i;
			}
		}
		return 0;
	}

	protected static int corresponding_pos_open_parenthesis(
			List factBracOpCombos, int closed_parenthesis) {
		// Starts two tokens before the ) because at least one fact lies between the brackets;
		// finding no ( means the brackets do not pair up.
		for (int i = (closed_parenthesis - 2); i >= 0; i--) {
			if (factBracOpCombos.get(i).equals("(")) {
				return i;
			}
		}
		throw new RuntimeException(
				"Your expression is wrong. Please correct it and progress ");
	}

	/**
	 * Returns null for any operator other than and or or.
	 */
	public static String getDisplayStringForLogicalOperator(String operator) {
		if (operatorsMatching.size() == 0) {
			initialize();
		}

		return (String) operatorsMatching.get(operator);
	}

	private static void initialize() {
		if (operatorsMatching.size() > 0) {
			return;
		}

		operatorsMatching.put(and, "and");
		operatorsMatching.put(or, "or");
	}

	private static boolean containsNonSimpleFact(Fact fact) {
		for (Iterator it = fact.getFactVector().iterator(); it.hasNext();) {
			Object currentFact = it.next();
			if (!(currentFact instanceof SimpleFact)) {
				return true;
			}
		}
		return false;
	}
}
