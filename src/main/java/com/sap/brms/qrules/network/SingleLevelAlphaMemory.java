package com.sap.brms.qrules.network;

/**
 * An {@link AlphaMemory} implementation used for Rete nodes that have only one
 * "DottedKind" entity.
 * 
 */
public class SingleLevelAlphaMemory implements AlphaMemory {

    /**
     * {@inheritDoc}
     */
    @Override
    public AlphaMemoryIterator assertDuplicateTokenIntoMemory(int levelIndex, ReteToken rt) {
        // Each assert replaces the only slot, and the iterator then yields exactly one
        // combination.
        moreCombinations = true;
        tokens[0] = rt;
        return memoryIterator;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean retractTokenFromMemory(int levelIndex, ReteToken rt) {
        // Retraction leaves the slot as it is; the token stays until clear or the next assert
        // replaces it.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        tokens[0] = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLevelCount() {
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AlphaMemoryIterator assertTokenIntoMemory(int levelIndex, ReteToken rt) {
        moreCombinations = true;
        tokens[0] = rt;
        return memoryIterator;
    }

    /**
     * Tokens.
     */
    private ReteToken[] tokens = new ReteToken[1];

    /**
     * Whether the single combination is still to be delivered.
     */
    private boolean moreCombinations;

    /**
     * Memory Iterator.
     */
    private AlphaMemoryIterator memoryIterator = new AlphaMemoryIterator() {
        @Override
        public boolean hasMoreCombinations() {
            return moreCombinations;
        }

        @Override
        public ReteToken[] getNextCombination() {
            // The same array is returned every time, so a later assert overwrites what a caller
            // still holds.
            moreCombinations = false;
            return tokens;
        }
    };

}
