package com.sap.brms.sql;

import com.sap.brms.qrules.io.ConnectionProvider;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Maps each pooled connection to "allocated" or "free". freeConnections counts the free entries.
 * isConGiven lets only one connection be out at a time.
 */
public class TrailConnProvider implements ConnectionProvider {

  private static final String STATUS_ALLOCATED = "allocated";

  private static final String STATUS_FREE = "free";

  private String url;

  private String user;

  private String passwd;

  private Map connectionVsStatus;

  boolean isConGiven = false;

  int initialPoolSize;

  int incrementalSize;

  int freeConnections = 0;

  public TrailConnProvider(String url, String driver, String user,
      String password) throws ClassNotFoundException, SQLException {
    this(url, driver, user, password, 1, 1);
  }

  public TrailConnProvider(String url, String driver, String userName,
      String password, int initialPoolSize, int incrementalPoolSize)
      throws ClassNotFoundException, SQLException {
    // Both sizes must be at least 1, so growing the pool always adds a connection. The initial
    // connections are opened in the constructor, and DriverManager failures propagate from there.
    if (initialPoolSize < 1 || incrementalPoolSize < 1) {
      throw new IllegalArgumentException(
          "The initial pool size or the incremental pool size for the connection can not be less than 1");
    }
    this.initialPoolSize = initialPoolSize;
    this.incrementalSize = incrementalPoolSize;
    this.url = url;
    this.user = userName;
    this.passwd = password;

    Class clazz = Class.forName(driver);
    try {
      clazz.newInstance();

    } catch (Exception e) {
      throw new SQLException("Could not get instance of driver " + driver, e);
    }
    connectionVsStatus = new HashMap();
    populateConnectionPool(initialPoolSize);
  }

  public synchronized Connection getConnection() throws SQLException {
    try {
      // Waits until the previous connection is returned. An interrupt ends the wait and no
      // connection is allocated.
      while (isConGiven) {
        wait();
      }
    } catch (InterruptedException ie) {
      Thread.currentThread().interrupt();
      throw new SQLException("Interrupted while waiting for a connection", ie);
    }
    System.out.println("No of allocated connections "
        + (connectionVsStatus.size() - freeConnections));
    // Grows by incrementalSize when no free entry is left.
    if (freeConnections < 1) {
      populateConnectionPool(incrementalSize);
    }
    Iterator poolIt = connectionVsStatus.entrySet().iterator();
    while (poolIt.hasNext()) {

      Map.Entry entry = (Map.Entry) poolIt.next();
      if (entry.getValue().equals(STATUS_FREE)) {
        // The count drops before the closed check, because a closed entry is removed and is no
        // longer free either.
        freeConnections--;
        Connection conn = (Connection) entry.getKey();
        if (conn.isClosed()) {
          // the connection was closed due to some unknown reasons
          // Remove the connection from the pool and replace it with a
          // new connection.
          poolIt.remove();
          if (freeConnections < 1) {
            // Adding to the map outside the iterator would make the old iterator throw
            // ConcurrentModificationException on its next step.
            populateConnectionPool(incrementalSize);
            // the pool changed, so iterate over it again
            poolIt = connectionVsStatus.entrySet().iterator();
          }
          continue;
        } else {
          isConGiven = true;
          entry.setValue(STATUS_ALLOCATED);
          return conn;
        }
      }

    }
    // Reached only when no open free connection was found.
    return null;
  }

  public synchronized void returnConnection(Connection connection) {
    try {
      // Only an open connection is marked free. A closed allocated one is dropped from the pool.
      // Both wake waiters; a null one leaves isConGiven set.
      if (connection != null && !connection.isClosed()) {
        isConGiven = false;
        freeConnections++;
        connectionVsStatus.put(connection, STATUS_FREE);
        notifyAll();
      } else if (connection != null) {
        releaseClosed(connection);
      }
    } catch (SQLException se) {
      // connection can not be returned as it was closed due to
      // some unknown reason. It is dropped from the pool and further
      // connections will get added.
      releaseClosed(connection);
    }
  }

  private void releaseClosed(Connection connection) {
    if (STATUS_ALLOCATED.equals(connectionVsStatus.get(connection))) {
      connectionVsStatus.remove(connection);
      isConGiven = false;
      notifyAll();
    }
  }

  /**
   * Each new connection counts as free. If DriverManager throws partway, the connections already
   * added stay in the pool.
   */
  private void populateConnectionPool(int noOfConnections) throws SQLException {
    for (int i = 0; i < noOfConnections; i++) {
      Connection con = DriverManager.getConnection(url, user, passwd);
      connectionVsStatus.put(con, STATUS_FREE);
      freeConnections++;
    }

  }
}
