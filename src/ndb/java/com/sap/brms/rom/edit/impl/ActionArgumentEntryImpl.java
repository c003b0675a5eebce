/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.sap.brms.rom.edit.impl;

public class ActionArgumentEntryImpl {

}
