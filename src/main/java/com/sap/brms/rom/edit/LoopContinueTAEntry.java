package com.sap.brms.rom.edit;

/**
 * Provides the Loop Continue Task and Action object.
 */

public interface LoopContinueTAEntry extends TaskActionEntry {

}
