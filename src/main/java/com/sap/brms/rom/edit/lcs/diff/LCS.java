package com.sap.brms.rom.edit.lcs.diff;

/**
 * Longest common subsequence by dynamic programming. The table is indexed [x][y], x running over
 * the second input (getLength2) and y over the first (getLength1), both 1-based with row and
 * column 0 holding the empty prefixes. A subclass compares its inputs in areInputSame, walks the
 * filled table back in backTraceAll and tidies the paths it found in cleanup.
 */
public abstract class LCS {

    /**
     * One cell of the table: the length of the longest common subsequence of the two prefixes.
     */
    protected static class LCSCell {
        private int score;

        public LCSCell(int score) {
            this.score = score;
        }

        public int getScore() {
            return score;
        }
    }

    protected LCSCell[][] table;

    /**
     * @return 1 when element x of the second input equals element y of the first, else 0
     */
    protected abstract int areInputSame(int x, int y);

    protected abstract void backTraceAll(int x, int y);

    protected abstract int getLength1();

    protected abstract int getLength2();

    abstract void cleanup();

    /**
     * Fills the table, then walks it back from the bottom-right cell and lets the subclass clean
     * up the paths.
     */
    protected void longestCommonSubsequence() {
        int length1 = getLength1();
        int length2 = getLength2();
        table = new LCSCell[length2 + 1][length1 + 1];
        for (int x = 0; x <= length2; x++) {
            for (int y = 0; y <= length1; y++) {
                if (x == 0 || y == 0) {
                    table[x][y] = new LCSCell(0);
                } else if (areInputSame(x, y) == 1) {
                    table[x][y] = new LCSCell(table[x - 1][y - 1].getScore() + 1);
                } else {
                    table[x][y] = new LCSCell(Math.max(table[x - 1][y].getScore(), table[x][y - 1].getScore()));
                }
            }
        }
        backTraceAll(length2, length1);
        cleanup();
    }
}
