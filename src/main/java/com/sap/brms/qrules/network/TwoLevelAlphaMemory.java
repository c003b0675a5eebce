package com.sap.brms.qrules.network;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link AlphaMemory} implementation used for Rete nodes that have exactly two "DottedKind"
 * entities.
 * 
 */
public class TwoLevelAlphaMemory implements AlphaMemory {

    /**
     * {@inheritDoc}
     */
    public AlphaMemoryIterator assertDuplicateTokenIntoMemory(int levelIndex, ReteToken rt) {
        moreCombinations = true;
        // Level 0 goes to the first list; any other level index goes to the second.
        if (levelIndex == 0) {
            tokenList1.add(rt);
        }
        else {
            tokenList2.add(rt);
        }
        // The iterator pairs the new token with every token on the other level. E.g. asserting at
        // level 0 while level 1 holds three tokens gives three combinations; an empty other level
        // gives none.
        memoryIterator.resetIterator(levelIndex, rt);
        
        return memoryIterator;
    }

    /**
     * {@inheritDoc}
     */
    public boolean retractTokenFromMemory(int levelIndex, ReteToken rt) {
        List tokenList = null;
        if (levelIndex == 0) {
            tokenList = tokenList1;
        }
        else {
            tokenList = tokenList2;
        }
        // we need to remove if we finds has a fact contained within the passed in token.
        boolean retVal = false;
        // Backwards iteration allows removal in place. Every token containing rt is removed, and
        // the result is true if any was removed.
        for (int i = tokenList.size() - 1; i >= 0; i--) {
            ReteToken oldToken = (ReteToken) tokenList.get(i);
            if (oldToken.contains(rt)) {
                retVal =  true;
                tokenList.remove(i);
            }
        }
        return retVal;
    }

    /**
     * {@inheritDoc}
     */
    public void clear() {
        tokenList1.clear();
        tokenList2.clear();
    }

    /**
     * {@inheritDoc}
     */
    public int getLevelCount() {
        return 2;
    }

    /**
     * {@inheritDoc}
     */
    public AlphaMemoryIterator assertTokenIntoMemory(int levelIndex, ReteToken rt) {
        // Identical to the duplicate assert: the token is stored on its level and the iterator is
        // reset.
        moreCombinations = true;
        if (levelIndex == 0) {
            tokenList1.add(rt);
        }
        else {
            tokenList2.add(rt);
        }
        memoryIterator.resetIterator(levelIndex, rt);
        
        return memoryIterator;
    }

    /**
     * Tokens.
     */
    private ReteToken[] tokens = new ReteToken[2]; // the current combination in question.

    /**
     * Tokenlist 1.
     */
    private List tokenList1 = new ArrayList(20);

    /**
     * Tokenlist 2.
     */
    private List tokenList2 = new ArrayList(20);

    /**
     * Boolean flag.
     */
    private boolean moreCombinations;

    /**
     * Memory Iterator.
     */
    private TwoLevelMemoryIterator memoryIterator = new TwoLevelMemoryIterator();

    /**
     * Iterator over the 2 levels.
     * 
     */
    private class TwoLevelMemoryIterator implements AlphaMemoryIterator {

        /**
         * {@inheritDoc}
         */
        public boolean hasMoreCombinations() {
            return tokenIndex < otherList.size();
        }

        /**
         * {@inheritDoc}
         */
        public ReteToken[] getNextCombination() {
            // The shared array keeps the new token in its slot and overwrites the other slot on
            // each call, so a caller must use a combination before asking for the next.
            tokens[otherLevelIndex] = (ReteToken) otherList.get(tokenIndex++);
            return tokens;
        }

        /**
         * Reset iterator.
         * 
         * @param levelIndex int
         * @param token ReteToken
         */
        public void resetIterator(int levelIndex, ReteToken token) {

            // The asserted token stays fixed in its own slot while the other level is scanned from
            // index 0.
            tokens[levelIndex] = token;
            if (levelIndex == 0) {
                otherList = tokenList2;
                otherLevelIndex = 1;
            }
            else {
                otherList = tokenList1;
                otherLevelIndex = 0;
            }
            tokenIndex = 0;
        }

        /**
         * Index of the other level.
         */
        private int otherLevelIndex;

        /**
         * Other list.
         */
        private List otherList;

        /**
         * Token Index.
         */
        private int tokenIndex;
    }
}
