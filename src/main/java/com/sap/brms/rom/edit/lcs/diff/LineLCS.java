/*
 * Finds common lines between two texts split into numbered Line objects, using a score table built
 * by the LCS base class that longestCommonSubsequence fills from t1 and t2. backTraceAll walks
 * that table back from a corner, recording matched line pairs into pair arrays collected in allLCS
 * with their filled lengths in allLCSLength. getResult hands back the first collected pair array,
 * row 0 from t1 and row 1 from t2, in text order.
 */
package com.sap.brms.rom.edit.lcs.diff;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LineLCS extends LCS {

    // The longest common subsequence found while backtracking, as a pair of line arrays.
    private List<Line[][]> allLCS = new ArrayList<Line[][]>();
    private List<Integer> allLCSLength = new ArrayList<Integer>();

    private Line[][] result;
    private int index = 0;

    // The input texts as arrays of lines
    private Line[] t1;
    private Line[] t2;

    /**
     * Empty text gives no lines; one trailing separator is dropped so it adds no empty last line.
     */
    public static Line[] getLines(String text) {
        String newline = System.getProperty("line.separator");
        String[] splittedString;

        if (text.length() == 0)
            return new Line[0];

        if (text.endsWith(newline))
            text = text.substring(0, text.length() - newline.length());

        splittedString = text.split(newline, -1);

        Line[] Line = new Line[splittedString.length];
        for (int i = 0; i < splittedString.length; i++)
            Line[i] = new Line(i, splittedString[i]);

        return Line;
    }

    public static class Line implements Serializable {
        private static final long serialVersionUID = 1L;

        public int lineNumber;
        public String text;

        public Line(int aLineNumber, String aLineText) {
            lineNumber = aLineNumber;
            text = aLineText;
        }

        /**
         * Compares text only, returning 1 or 0 as a score, and ignores line numbers.
         */
        public int equal(Line obj) {
            if (obj.text == null) {
                return 0;
            } else if (obj.text.equals(text)) {
                return 1;
            } else {
                return 0;
            }
        }

        public String toString() {
            return "" + lineNumber + " " + text;
        }

        /**
         * Unlike equal, also requires the same line number, so equal text at another position does
         * not match.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof Line) {
                if (((Line) obj).lineNumber == this.lineNumber && ((Line) obj).text.equals(this.text)) {
                    return true;
                }
            }
            return false;
        }

        public int hashCode() {
            int hash = 1;
            hash = hash * 31 + lineNumber;
            hash = hash * 31 + (text != null ? text.hashCode() : 0);
            return hash;
        }

    }

    /**
     * Table indices are one-based: x selects a line of t2 and y a line of t1.
     */
    @Override
    protected int areInputSame(int x, int y) {
        return t2[x - 1].equal(t1[y - 1]);
    }

    /**
     * On a text match, any run in progress is saved and a fresh pair array is made; matches are
     * written into the array the field holds while the recursion unwinds, so the earliest lines
     * land at index 0.
     */
    @Override
    protected void backTraceAll(int x, int y) {
        if (x == 0 || y == 0) {
            if (result != null)
                allLCS.add(result);
            allLCSLength.add(index);
            index = 0;
            return;
        }
        if (t2[x - 1].text.equals(t1[y - 1].text)) {
            if (index != 0) {
                allLCS.add(result);
                allLCSLength.add(index);
            }
            index = 0;
            // Sized to the final table score: a score of 3 gives Line[2][3], row 0 for t1 lines
            // and row 1 for t2 lines.
            result = new Line[2][table[t2.length][t1.length].getScore()];
            backTraceAll(x - 1, y - 1);
            result[0][index] = new Line(t1[y - 1].lineNumber, t1[y - 1].text);
            result[1][index++] = new Line(t2[x - 1].lineNumber, t2[x - 1].text);

        } else {
            // When both neighbour scores are equal, only the first branch is followed, so a single
            // path is traced and the work stays bounded by the table size.
            if (table[x][y - 1].getScore() >= table[x - 1][y].getScore()) {
                backTraceAll(x, y - 1);
            } else {
                backTraceAll(x - 1, y);
            }
        }
    }

    protected int getLength2() {
        return t2.length;
    }

    protected int getLength1() {
        return t1.length;
    }

    //If the BlueLine moves to right in one path and down in other path then, the remaining stretch of both paths is added to both the paths
    //as in how the same lines can be included in the pairs

    void cleanup() {
        // Appends the last result and drops the first list entries, then pads each earlier entry,
        // from the second-to-last down, with pairs from the entry after it until it reaches the
        // full score.
        allLCS.add(result);
        allLCS.remove(0);
        allLCSLength.remove(0);
        int i;
        int j;
        for (i = allLCS.size() - 1; --i >= 0;) {
            while (allLCSLength.get(i) != table[t2.length][t1.length].getScore()) {

                allLCS.get(i)[0][allLCSLength.get(i)] = allLCS.get(i + 1)[0][allLCSLength.get(i)];
                allLCS.get(i)[1][allLCSLength.get(i)] = allLCS.get(i + 1)[1][allLCSLength.get(i)];
                allLCSLength.set(i, allLCSLength.get(i) + 1);

            }
        }

        // An entry whose line numbers equal a later entry's at every position is marked as a
        // duplicate.
        List<Integer> toBeRemoved = new ArrayList<Integer>();
        for (i = 0; i < allLCS.size() - 1; i++) {
            for (j = i + 1; j < allLCS.size(); j++) {
                int length = 0;
                while (length < table[t2.length][t1.length].getScore()
                        && allLCS.get(i)[0][length].lineNumber == allLCS.get(j)[0][length].lineNumber
                        && allLCS.get(i)[1][length].lineNumber == allLCS.get(j)[1][length].lineNumber) {
                    length++;
                }
                if (length == table[t2.length][t1.length].getScore()) {
                    toBeRemoved.add(i);
                    break;
                }
            }
        }
        // Marked indices ascend, so each is shifted down by the number already removed: marks 0
        // and 2 remove 0, then 1.
        int difference = 0;
        for (Integer remove : toBeRemoved) {
            allLCS.remove(remove - difference);
            difference++;
        }
    }

    /**
     * t1 and t2 are set first because areInputSame and the length getters read them.
     */
    public LineLCS(Line[] cString1, Line[] cString2) {
        t1 = cString1;
        t2 = cString2;
        longestCommonSubsequence();
    }

    /**
     * Returns two empty rows when either input has no lines or nothing was collected.
     */
    public Line[][] getResult() {
        if (getLength1() == 0 || getLength2() == 0 || allLCS.size() == 0)
            return new Line[2][0];
        return allLCS.get(0);
    }

}
