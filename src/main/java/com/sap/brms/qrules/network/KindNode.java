package com.sap.brms.qrules.network;

/**
 * ReteNode sub class that serves the purpose of operating on facts directly.
 */
public abstract class KindNode extends ReteNode1 {

}
