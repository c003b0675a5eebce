/*
 * Gives SQL handlers and managers one way to reach a connection. A connection set from outside
 * through setConnection takes priority; otherwise each getConnection borrows one from the
 * configured provider. returnConnection hands back only borrowed connections, so the external one
 * stays with its owner until resetConnection drops it.
 */
package com.sap.brms.sql;

import com.sap.brms.qrules.engine.GenericConnectionProvider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * An abstract class that helps with Connection consumers. This class contains
 * reusable methods that are used by SQLHandlers and also Managers.
 */
public abstract class AbstractConnConsumer implements ConnectionConsumer {
  private Connection conn = null;
  protected GenericConnectionProvider connProvider = null;
  long lastAccessedTime = -1;
  boolean connIsSet = false;

  public void setConnection(Connection conn) {
    this.conn = conn;
    connIsSet = true;
    lastAccessedTime = System.currentTimeMillis();
  }

  public boolean isConnectionSet() {
    return conn != null;
  }

  /**
   * User defined timeout interval for checking connections.
   * @param timeIntervalInMilliSeconds the time interval specified in
   *        milliseconds.
   */
  public void setTimeoutCheckInterval(long timeIntervalInMilliSeconds) {
    if (connProvider instanceof DefaultConnProvider) {
      ((DefaultConnProvider) connProvider)
          .setTimeoutCheckInterval(timeIntervalInMilliSeconds);
    }
  }

  public long getTimeoutCheckInterval() {
    if (connProvider instanceof DefaultConnProvider) {
      return ((DefaultConnProvider) connProvider).getTimeoutCheckInterval();
    }
    // -1 means there is no DefaultConnProvider to report an interval.
    return -1;
  }

  public void returnConnection(Connection con) {
    // A borrowed connection differs from the external one, so it goes back to the provider;
    // passing the external connection does nothing.
    if (conn == null || conn != con) {
      if (connProvider != null) {
        connProvider.returnConnection(con);
      }
    }
  }

  public void resetConnection() {
    // Only a connection given through setConnection is cleared, and the provider is kept, so later
    // getConnection calls borrow from it.
    if (connIsSet) {
      this.conn = null;
      connIsSet = false;
    }
  }

  protected void testConnProvider(String sqlQuery, String tableName)
      throws SQLException {
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      con = connProvider.getConnection();
      ps = con.prepareStatement(sqlQuery);
      rs = ps.executeQuery();
      if (rs.next()) {
        // connection established
        rs.getString(1);
      }
    } finally {
      if (rs != null) {
        rs.close();
      }
      if (ps != null) {
        ps.close();
      }
      // This runs even when the query throws, so the probe connection goes back to the provider.
      connProvider.returnConnection(con);
    }
  }

  public void setConnProvider(GenericConnectionProvider provider) {
    this.connProvider = provider;
  }

  protected Connection getConnection() {
    if (conn != null) {
      lastAccessedTime = System.currentTimeMillis();
      return conn;
    }
    if (connProvider != null) {
      try {
        // A SQLException here is swallowed and null is returned, so callers must check for null
        // and hand the result back through returnConnection.
        return connProvider.getConnection();
      } catch (SQLException sqlException) {
        // do nothing just return null.
      }
    }
    return null;
  }
}
