package com.sap.brms.rulesedit.rom.api;

/**
 * Represents a Reference Type in the API
 */
public interface IReferenceType {

}
