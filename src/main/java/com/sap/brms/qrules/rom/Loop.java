/*
 * Holds a loop type string and an optional Fact condition. toString joins them with a space, for
 * example "for each" followed by the condition's text. clone copies the condition as well, so the
 * copy and the original can be edited separately. doRecursive visits the loop and then its
 * condition.
 */
package com.sap.brms.qrules.rom;

/**
 * DecisionActivity loop
 */
public class Loop extends AbstractROMObject {

    /**
     * Unique Identifier for this class.
     */
    private static final long serialVersionUID = 5092290033248647746L;

    /**
     * This is one value loopType can hold; setLoopType accepts any string.
     */
    public static final String FOREACH_TYPE = "for each";

    private Fact loopCondition;
    private String loopType;
    

    /**
     * Clone a DecisionActivityLoop.
     * 
     * @return (Loop) Cloned object
     */
    public Object clone() throws CloneNotSupportedException {

        // super.clone gives a shallow copy; the type string can be shared because strings are
        // immutable, but the condition is cloned below.
        Loop loop = (Loop) super.clone();

        if (this.loopCondition != null) {
            loop.loopCondition = (Fact) this.loopCondition.clone();
        }
        return loop;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // With both fields null the result is "", and with only a condition it starts with a
        // space.
        if (this.loopType != null) {
            sb.append(this.loopType);
        }
        if (this.loopCondition != null) {
            sb.append(" ");
            sb.append(this.loopCondition.toString());
        }
        return sb.toString();
    }

    /**
     * Do recursion on DecisionActivityLoop.
     * 
     * @param op RecursiveOperation
     */
    public void doRecursive(RecursiveOperation op) {
        // The operation sees the loop before its condition, so a visitor can record loop context
        // first.
        op.operateOnRuleActivityLoop(this);
        if (this.loopCondition != null) {
            loopCondition.doRecursive(op);
        }
    }

    // -------------getter and setter----------------

    public Fact getLoopCondition() {
        return loopCondition;
    }

    public void setLoopCondition(Fact loopCondition) {
        this.loopCondition = loopCondition;
    }

    public String getLoopType() {
        return loopType;
    }

    public void setLoopType(String loopType) {
        this.loopType = loopType;
    }
}
