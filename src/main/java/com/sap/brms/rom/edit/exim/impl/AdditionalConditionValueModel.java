/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.sap.brms.rom.edit.exim.impl;

public class AdditionalConditionValueModel {
}
