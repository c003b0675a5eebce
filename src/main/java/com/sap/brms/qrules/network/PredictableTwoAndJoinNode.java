/*
 * A two-parent AND join whose output set of kinds is known once prepare has run. prepare requires
 * every parent to report its own output kinds, and combines them into one KindCombo in parent
 * order. equals is by identity, so two such nodes are never merged as equal.
 */
package com.sap.brms.qrules.network;

import java.util.ArrayList;
import java.util.List;

public class PredictableTwoAndJoinNode extends TwoAndJoinNode
        implements NodeOutputKindIsPredictable {

    private KindCombo fKindCombo;

    public PredictableTwoAndJoinNode() {
        // Passes null to the superclass.
        super(null);
    }

    @Override
    public void prepare() {
        super.prepare();

        // prepare my KindCombo

        // first, assemble a list of all the kinds...
        List kindList = new ArrayList(10);
        // Throws IllegalStateException on the first parent that cannot report its output kinds,
        // before fKindCombo is assigned.
        for (int i = 0 ; i < parents.size() ; i++) {
            ReteNode node = (ReteNode) parents.get(i);
            if (!(node instanceof NodeOutputKindIsPredictable)) {
                throw new IllegalStateException("PredictableTwoAndJoinNode: "
                                                    + "my parent node is not a NodeOutputKindIsPredictable: " + node);
            }
            KindCombo kc = ((NodeOutputKindIsPredictable) node)
                                   .getOutputKindCombo();
            kc.fillKinds(kindList);
        }
        // now assemble our new KindCombo...
        fKindCombo = new KindCombo(kindList);
    }

    /**
     * Null until prepare has completed.
     */
    public KindCombo getOutputKindCombo() {
        return fKindCombo;
    }


    @Override
    public String toString() {
        return "PredictableTwoAndJoinNode: " + fKindCombo;
    }

    /* Identity equality - every node is treated as unique. */
    @Override
    public boolean equals(Object obj) {
        return this == obj;
    }
}
