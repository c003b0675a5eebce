package com.sap.brms.rom.edit.lcs.diff;

/**
 * This class takes two text inputs and finds the LCS lines between them.
 * User can then call doesNotcontainLeftInputLineInOutput(index) or doesNotcontainRightInputLineInOutput(index)
 * which will tell if this line is missing from the common lines of both inputs
 *
 */

public class TextComparator {
    private LineLCS lLCS;
    private LineLCS.Line[][] result;

    private LineLCS.Line[] leftInputLines;
    private LineLCS.Line[] rightInputLines;

    public TextComparator(String leftInputText, String rightInputText) {
        this.leftInputLines = LineLCS.getLines(leftInputText);
        this.rightInputLines = LineLCS.getLines(rightInputText);

        lLCS = new LineLCS(this.leftInputLines, this.rightInputLines);
        this.result = lLCS.getResult();
    }

    /**
     * Left lines are row 0 of the result. An index past the end counts as missing and a negative
     * one throws; Line.equals needs both line number and text to match.
     */
    public boolean doesNotcontainLeftInputLineInOutput(int inputLineIndex) {
        if (inputLineIndex >= this.leftInputLines.length)
            return true;

        for (int i = 0; i < this.result[0].length; i++) {
            if (this.result[0][i].equals(this.leftInputLines[inputLineIndex])) {
                return false;
            }
        }
        return true;
    }

    /**
     * The same check, against row 1 for the right input.
     */
    public boolean doesNotcontainRightInputLineInOutput(int inputLineIndex) {
        if (inputLineIndex >= this.rightInputLines.length)
            return true;

        for (int i = 0; i < this.result[1].length; i++) {
            if (this.result[1][i].equals(this.rightInputLines[inputLineIndex])) {
                return false;
            }
        }
        return true;

    }

    public LineLCS.Line[][] getResult() {
        return result;
    }

    public LineLCS.Line[] getLeftInputLines() {
        return leftInputLines;
    }

    public LineLCS.Line[] getRightInputLines() {
        return rightInputLines;
    }

}
