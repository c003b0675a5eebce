/*
 * Declares an empty public class with no fields or methods.
 */
package com.sap.brms.rom.edit.exim.builder;

public class AdditionalConditionValueBuilder {

}
