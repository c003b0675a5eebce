package com.sap.brms.rulesedit.rom.api;

/**
 * Represents a PrimitiveType in the API
 */
public interface IPrimitiveType {

}
