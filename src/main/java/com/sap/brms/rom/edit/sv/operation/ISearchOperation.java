/*
 * Declares no members, so it only marks a type as a search operation.
 */
package com.sap.brms.rom.edit.sv.operation;

public interface ISearchOperation {

}
