/*
 * Start point: a Point subtype with only its serialization version.
 */
package com.sap.brms.qrules.rom;

public class StartPoint extends Point {
    
    private static final long serialVersionUID = -3655870812330026351L;
    
}
