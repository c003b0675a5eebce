/*
 * Keeps a single JDBC connection, opens it lazily from the URL and credentials, and reuses it
 * across getConnection calls. A checkout that comes more than closeCheck milliseconds after the
 * last access first validates the connection: with a desc query on tableName when one is given,
 * and with an isClosed check otherwise. A failed check closes the connection and opens a new one.
 * Both returnConnection methods only refresh the access time and never close anything.
 */
package com.sap.brms.sql;

import com.sap.brms.qrules.io.ConnectionProvider;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DefaultConnProvider implements ConnectionProvider {
  private String url;

  private String user;

  private String passwd;

  private Connection conn;

  /**
   * The default is one minute; validation is skipped while the connection was accessed more
   * recently than this.
   */
  private long closeCheck = 1000 * 60;

  private long lastAccessedTime = -1;

  String tableName = "";

  public DefaultConnProvider(String url, String driver, String user,
      String password) throws ClassNotFoundException, SQLException {
    this.url = url;
    this.user = user;
    this.passwd = password;

    // Loading and instantiating the driver class lets it register with DriverManager; any failure
    // to instantiate it is rethrown as a SQLException that carries the cause.
    Class clazz = Class.forName(driver);
    try {
      clazz.newInstance();

    } catch (Exception e) {
      throw new SQLException("Could not get instance of driver " + driver, e);
    }

  }

  public DefaultConnProvider(String url, String driver, String user,
      String password, String tableName) throws ClassNotFoundException,
      SQLException {
    this.url = url;
    this.user = user;
    this.passwd = password;
    this.tableName = tableName;

    Class clazz = Class.forName(driver);
    try {
      clazz.newInstance();

    } catch (Exception e) {
      throw new SQLException("Could not get instance of driver " + driver, e);
    }

  }

  /**
   * User defined timeout interval for checking connections.
   * 
   * @param millis
   * the time interval specified in milliseconds.
   */
  public void setTimeoutCheckInterval(long millis) {
    closeCheck = millis;
  }

  public long getTimeoutCheckInterval() {
    return closeCheck;
  }

  private boolean isConnActive() {
    boolean result = true;
    PreparedStatement pStmt = null;
    ResultSet rSet = null;
    try {
      // Example: with closeCheck 60000 and the last access 90000 ms ago, the check runs; at 30000
      // ms ago it is skipped and result stays true.
      if ((System.currentTimeMillis() - lastAccessedTime) > closeCheck) {
        if (!tableName.equals("")) {
          pStmt = conn.prepareStatement("desc " + tableName);
          rSet = pStmt.executeQuery();
        } else {
          result = !conn.isClosed();
        }
      }
    } catch (SQLException e) {
      // Any failure of the probe marks the connection dead, so getConnection rebuilds it.
      result = false;
    } finally {
      close(pStmt, rSet);
    }
    return result;
  }

  public Connection getConnection() throws SQLException {
    // conn is null before first use and after clear, so the first call always opens a connection.
    if (conn == null || !isConnActive()) {
      clear();
      createConnection();
    }
    lastAccessedTime = System.currentTimeMillis();
    return conn;
  }

  public void returnConnection(Connection arg) {
    lastAccessedTime = System.currentTimeMillis();
  }

  public void returnConnection() {
    lastAccessedTime = System.currentTimeMillis();
  }

  public void clear() {
    try {
      if (conn != null && !conn.isClosed()) {
        conn.close();
      }
      conn = null;
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Establish the connection
   * 
   * @throws SQLException
   */
  protected void createConnection() throws SQLException {
    conn = DriverManager.getConnection(url, user, passwd);
  }

  /**
   * This method closes a Statement and a ResultSet.
   */
  private void close(Statement stmt, ResultSet rSet) {
    if (rSet != null) {
      try {
        rSet.close();
      } catch (SQLException e) {
      }
    }
    if (stmt != null) {
      try {
        stmt.close();
      } catch (SQLException e) {
      }
    }
  }

}
