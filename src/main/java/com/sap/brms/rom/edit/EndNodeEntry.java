package com.sap.brms.rom.edit;

/**
 * This class represents an end-node in an annotated rule flow.
 */
public interface EndNodeEntry extends NodeEntry {
}
