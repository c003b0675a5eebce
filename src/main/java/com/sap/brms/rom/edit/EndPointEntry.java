package com.sap.brms.rom.edit;

/**
 * This interface represents the end point of a connector.
 */
public interface EndPointEntry extends PointEntry {
}
