/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.sap.brms.rom.edit.impl;

public class ConditionEntryImpl {
}
