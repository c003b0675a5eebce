/*
 * Package-level subtype of GenericConnectionProvider that adds no members.
 */
package com.sap.brms.qrules.io;

import com.sap.brms.qrules.engine.GenericConnectionProvider;

public interface ConnectionProvider extends GenericConnectionProvider {

}
