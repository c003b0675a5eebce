package com.sap.brms.qrules.network;

/**
 * This interface enable a node's out put kind is predictable : to indicate it is constant kind or the same kind as certain var/Paraeters.
 */
public interface NodeOutputKindIsPredictable
{
    /**
     * Tells callers ahead of time whether the output kind is constant or follows certain variables
     * or parameters.
     */
    public KindCombo getOutputKindCombo();

}
