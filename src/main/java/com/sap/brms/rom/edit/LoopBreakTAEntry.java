package com.sap.brms.rom.edit;

/**
 * Provides the Loop Break Task and Action object.
 */

public interface LoopBreakTAEntry extends TaskActionEntry {

}
