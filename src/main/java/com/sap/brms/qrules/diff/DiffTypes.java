/*
 * Four change kinds, declared without fields or behavior of their own.
 */
package com.sap.brms.qrules.diff;

public enum DiffTypes {
	ADDED,
	DELETED,
	CHANGED,
	RENAMED;
}
