package com.sap.brms.qrules.network;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * MultiLevelAlphaMemory class is used to store token objects at several levels and to iterate over the combinations
 * of tokens across all levels.
 */
public class MultiLevelAlphaMemory implements AlphaMemory {

	/**
	 * An array of Lists of tokens where each array element (List) represents the list of tokens at the corresponding
	 * level.
	 */
	private List[] levelMemoryList;

	/**
	 * The AlphaMemoryIterator returned by this memory.
	 */
	private MultiLevelMemoryIterator memoryIterator;


	/**
	 * Constructor for MultiLevelAlphaMemory. The number of levels specified <b>must be more</b> than 2.
	 * 
	 * @param levels
	 *            the number of levels that this memory should maintain.
	 */
	public MultiLevelAlphaMemory(int levels) {

		// At least three levels are required.
		if (levels <= 2) { throw new IllegalArgumentException(
				"levels has to be > 2: " + levels); }

		this.levelMemoryList = new List[levels];
		for (int i = 0; i < levels; ++i) {
			levelMemoryList[i] = new ArrayList(20);
		}

		// One iterator is reused. Every assert resets it and returns the same instance, so
		// iteration must finish before the next assert on this memory.
		this.memoryIterator = new MultiLevelMemoryIterator();
	}

	/**
	 * Implementation of the <code>AlphaMemory.assertTokenIntoMemory</code> method.
	 * 
	 * @see AlphaMemory#assertTokenIntoMemory(int,
	 *      com.sap.brms.qrules.network.ReteToken)
	 */
	public AlphaMemoryIterator assertTokenIntoMemory(int levelIndex,
			ReteToken token) {

		// The token is stored before the reset, so its own level is never empty when the iterator
		// checks for empty levels.
		levelMemoryList[levelIndex].add(token);

		memoryIterator.resetIterator(levelIndex, token);
		return memoryIterator;
	}

	/**
	 * Implementation of the <code>AlphaMemory.assertDuplicateTokenIntoMemory</code> method.
	 * 
	 * @see AlphaMemory#assertDuplicateTokenIntoMemory(int,
	 *      com.sap.brms.qrules.network.ReteToken)
	 */
	public AlphaMemoryIterator assertDuplicateTokenIntoMemory(int levelIndex,
			ReteToken token) {

		// A duplicate is not stored; it is only combined with the tokens at the other levels. If
		// its own level is empty, no combinations are reported.
		memoryIterator.resetIterator(levelIndex, token);
		return memoryIterator;
	}

	/**
	 * Implementation of the <code>AlphaMemory.retractTokenFromMemory</code> method.
	 * 
	 * @see AlphaMemory#retractTokenFromMemory(int,
	 *      com.sap.brms.qrules.network.ReteToken)
	 */
	public boolean retractTokenFromMemory(int levelIndex, ReteToken token) {


		boolean retVal = false;
		List tokenList = levelMemoryList[levelIndex];

		// Walks backwards so removals do not shift entries still to be visited; every stored token
		// containing the retracted one is removed.
		for (int i = tokenList.size() - 1; i >= 0; --i) {
			ReteToken oldToken = (ReteToken)tokenList.get(i);
			if (oldToken.contains(token)) {
				// The stored token contains the retracted one, so remove it.
				retVal = true;
				tokenList.remove(i);
			}
		}

		return retVal;
	}

	/**
	 * Implementation of the <code>AlphaMemory.clear</code> method.
	 */
	public void clear() {

		for (int i = levelMemoryList.length - 1; i >= 0; --i) {
			levelMemoryList[i].clear();
		}
	}

	/**
	 * Returns the depth or the number of levels in this memory.
	 * 
	 * @return int
	 */
	public int getLevelCount() {

		return levelMemoryList.length;
	}

	/**
	 * Private implementation of the AlphaMemoryIterator interface. This class simply iterates through all combinations
	 * of Rete tokens at all levels.
	 */
	private class MultiLevelMemoryIterator implements AlphaMemoryIterator {

		private ReteToken[] tokens;

		private int[] tokenIndexes;

		private boolean moreCombinations;

		private int currentLevel;


		/**
		 * Constructor for MultiLevelMemoryIterator.
		 */
		public MultiLevelMemoryIterator() {

			this.tokens = new ReteToken[levelMemoryList.length];
			this.tokenIndexes = new int[levelMemoryList.length];
			currentLevel = -1;
		}

		/**
		 * Resets the iterator so that the given token is fixed at the given level and the other levels are iterated
		 * from their beginning.
		 * 
		 * @param levelIndex
		 * @param token
		 */
		public void resetIterator(int levelIndex, ReteToken token) {

			tokens[levelIndex] = token;
			currentLevel = levelIndex;

			moreCombinations = true;
			for (int i = tokenIndexes.length - 1; i >= 0; --i) {
				tokenIndexes[i] = 0;
				// Any empty level means there is no combination at all.
				if (levelMemoryList[i].size() == 0) {
					moreCombinations = false;
					break;
				}
			}
			// The fixed level's index is marked -1 and never read, since only the other levels are
			// filled and advanced.
			tokenIndexes[currentLevel] = -1;
		}

		/**
		 * Tells if more combinations are available.
		 * 
		 * @see AlphaMemoryIterator#hasMoreCombinations()
		 */
		public boolean hasMoreCombinations() {

			return moreCombinations;
		}

		/**
		 * Gets the next combination of memory tokens.
		 * 
		 * @see AlphaMemoryIterator#getNextCombination()
		 */
		public ReteToken[] getNextCombination() {

			if (!moreCombinations) { throw new NoSuchElementException(
					"No more combinations of tokens available"); }

			for (int i = tokens.length - 1; i >= 0; --i) {
				if (i != currentLevel) {
					tokens[i] = (ReteToken)levelMemoryList[i].get(tokenIndexes[i]);
				}
			}

			moreCombinations = false;
			// Advances like an odometer. The last level changes fastest, and a level that runs out
			// resets to 0 and carries to the next lower one. Iteration ends when the lowest
			// non-fixed level runs out. Example: with three levels, level 1 fixed, 2 tokens at
			// level 0 and 3 at level 2, there are 6 combinations.
			if (currentLevel == 0) {
				for (int i = tokens.length - 1; i >= 1; --i) {
					int indexAtLevel = ++tokenIndexes[i];
					if (indexAtLevel < levelMemoryList[i].size()) {
						moreCombinations = true;
						break;
					}
					tokenIndexes[i] = 0;
				}
			} else {
				for (int i = tokens.length - 1; i >= 0; --i) {
					if (i != currentLevel) {
						int indexAtLevel = ++tokenIndexes[i];
						if (indexAtLevel < levelMemoryList[i].size()) {
							moreCombinations = true;
							break;
						}
						tokenIndexes[i] = 0;
						// After a wrap above level 0 a carry is still pending; a wrap at level 0
						// ends the iteration.
						moreCombinations = (i == 0) ? false : true;
					}
				}
			}

			// The same array is returned on every call and overwritten by the next one, so callers
			// must copy it to keep a combination.
			return tokens;
		}
	}
}
