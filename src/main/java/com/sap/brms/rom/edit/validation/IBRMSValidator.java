package com.sap.brms.rom.edit.validation;

/**
 * Basic interface 
 */
public interface IBRMSValidator {

}
