/*
 * Declares a class with no fields or methods, holding no state.
 */
package com.sap.brms.rom.edit.impl;

public class AdditionalActionCellEntryImpl {
}
