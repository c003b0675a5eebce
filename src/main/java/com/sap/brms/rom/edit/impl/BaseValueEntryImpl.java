package com.sap.brms.rom.edit.impl;

import com.sap.brms.rom.edit.ExpressionEntry;

/**
 * Common type of the value entries that an argument entry holds (the expression entries that
 * make up its value, see BaseArgumentEntryImpl.valueEntries).
 */
public abstract class BaseValueEntryImpl implements ExpressionEntry {
}
