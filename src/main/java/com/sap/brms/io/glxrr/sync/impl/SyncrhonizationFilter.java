/*
 * Decides which repository object paths synchronization results may include.
 */
package com.sap.brms.io.glxrr.sync.impl;

public interface SyncrhonizationFilter {

  public boolean accept( final String objectPath );
}
