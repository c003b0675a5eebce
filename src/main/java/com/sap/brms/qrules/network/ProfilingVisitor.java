package com.sap.brms.qrules.network;

import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.util.Counter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * ProfilingVisitor  - Creates objects of profiling data which can be accessed to get the statistical data.
 */
public class ProfilingVisitor extends AbstractVisitor {

	/**
	 * When true, the visitor also extracts each visited node's simple class name.
	 */
	public ProfilingVisitor(boolean print) {
		printMessage = print;
	}

	boolean printMessage = false;

	/**
	 * Map structure to hold Rule name vs Times satisfied as Counter
	 */
	private Map ruleVsTimesSatisfied = new HashMap(21);

	public Map getRuleVsTimesSatisfied() {
		return ruleVsTimesSatisfied;
	}

	/**
	 * Map structure to hold condition vs Times Satisfied as Counter
	 */
	private Map conditionVsTimesSatisfied = new HashMap(21);

	public Map getConditionVsTimesSatisfied() {
		return conditionVsTimesSatisfied;
	}

	/**
	 * Map structure to hold condition vs Times Attempted as Counter
	 */
	private Map conditionVsTimesAttempted = new HashMap(21);

	public Map getConditionVsTimesAttempted() {
		return conditionVsTimesAttempted;
	}

	/**
	 * Map structure to hold Lower Rule vs Times Mutex Fired and Suppresed as Counter
	 */
	private Map lowerMutexMap = new HashMap(21);

	public Map getLowerMutexMap() {
		return lowerMutexMap;
	}

	/**
	 * Map structure to hold Higher Rule vs Times Mutex Fired as Counter
	 */
	private Map higherMutexMap = new HashMap(21);

	public Map getHigherMutexMap() {
		return higherMutexMap;
	}

	/**
	 * Map structure to hold Higher Rule vs Lower Rule and Times Mutex Suppresed by it 
	 * as Map<Map<Counter>>
	 */
	private Map higherVsLowerMutexMap = new HashMap(21);

	public Map getHigherVsLowerMutexMap() {
		return higherVsLowerMutexMap;
	}

	/**
	 * visitReteNode - Overridden method of the superclass, depending on the node type
	 * populate the respective data structures with the relevant information
	 */
	@Override
	public void visitReteNode(ReteNode node) {
		// The fact, match and attempt arrays are read in parallel, so index i of each count array
		// must belong to sFacts[i]; shorter count arrays throw. Keys are the condition's toString,
		// so two conditions with the same text overwrite each other and the last visited node
		// wins.
		if (node instanceof AlphaNode) {
			AlphaNode aNode = (AlphaNode) node;
			SimpleFact[] sFacts = aNode.getSimpleFacts();
			int[] attemptCount = aNode.getAttemptCounts();
			int[] matchCount = aNode.getMatchCounts();
			for (int i = 0; i < sFacts.length; i++) {
				conditionVsTimesSatisfied.put(sFacts[i].toString(), new Counter(
						matchCount[i]));
				conditionVsTimesAttempted.put(sFacts[i].toString(), new Counter(
						attemptCount[i]));
			}
		} else if (node instanceof MutexNode) {
			MutexNode mNode = (MutexNode) node;
			// Lower-rule counts accumulate across all mutex nodes, while the higher-rule entries
			// below replace earlier ones, so a higher rule seen in two mutex nodes keeps only the
			// last node's data.
			visitMutexLower(mNode);
			higherVsLowerMutexMap.put(mNode.getHigherRule(), mNode
					.getLowerRuleVsCountMap());
			higherMutexMap.put(mNode.getHigherRule(), new Counter(mNode
					.getHighCount()));
		} else if (node instanceof TerminalNode) {
			TerminalNode tNode = (TerminalNode) node;
			ruleVsTimesSatisfied.put(tNode.getRule(), new Counter(tNode
					.getCount()));
		}
		if (printMessage) {
			String sName = node.getClass().getName();
			sName = sName.substring(sName.lastIndexOf(".") + 1);
		}
	}

	/**
	 * visitMutexLower - adds the suppression counts of the lower rules of the
	 * given mutex node to the lower mutex map.
	 */
	private void visitMutexLower(MutexNode mNode) {
		Map lowerRuleVsCountMap = mNode.getLowerRuleVsCountMap();
		Iterator it = lowerRuleVsCountMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			// Keys must be String and values Integer, otherwise the casts throw
			// ClassCastException.
			String lowerRule = (String) entry.getKey();
			Integer lowCount = (Integer) entry.getValue();

			setMutexLowerCount(lowerRule, lowCount);

		}
	}

	/**
	 * setMutexLowerCount - adds lowCount to the counter stored for lowerRule.
	 * @param lowerRule name of the lower rule
	 * @param lowCount count to add, ignored if null
	 */
	private void setMutexLowerCount(String lowerRule, Integer lowCount) {
		// A new Counter replaces the stored one instead of being updated. Example: stored 3 plus
		// lowCount 2 stores 5; a null lowCount with no stored entry stores 0.
		Counter mapCount = (Counter) lowerMutexMap.get(lowerRule);
		int count = 0;
		if (mapCount != null) {
			count = mapCount.getCount();
		}
		if (lowCount != null) {
			count += (lowCount.intValue());
		}
		lowerMutexMap.put(lowerRule, new Counter(count));
	}
}
