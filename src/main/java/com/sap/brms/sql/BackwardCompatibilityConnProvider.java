/*
 * Wraps one connection supplied by the caller as a provider: getConnection always returns that
 * same object, and returnConnection does nothing, so it is never closed or replaced here.
 */
package com.sap.brms.sql;

import com.sap.brms.qrules.io.ConnectionProvider;

import java.sql.Connection;
import java.sql.SQLException;

public class BackwardCompatibilityConnProvider implements ConnectionProvider {
  private Connection conn;

  public BackwardCompatibilityConnProvider(Connection conn) {
    this.conn = conn;
  }

  public Connection getConnection() throws SQLException {
    return conn;
  }

  public void returnConnection(Connection connection) {

  }

}
