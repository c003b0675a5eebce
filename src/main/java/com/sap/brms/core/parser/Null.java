/*
 * An enum with no constants, so it has no instances; ClassInfo.NULL_INFO uses its name.
 */
package com.sap.brms.core.parser;

public enum Null {
    ;
}
