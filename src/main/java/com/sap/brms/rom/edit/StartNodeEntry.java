package com.sap.brms.rom.edit;

/**
 * Starting NodeEntry object that represents the first node for a Rule Flow.
 */
public interface StartNodeEntry extends NodeEntry
{

}
