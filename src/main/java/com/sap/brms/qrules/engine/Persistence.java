package com.sap.brms.qrules.engine;

/**
 * Names where an engine reads its rules from; get() gives the location object (for example the
 * build folder as a File).
 */
public interface Persistence<T> {

	T get();
}
