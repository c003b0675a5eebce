package com.sap.brms.qrules.engine;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Hands out JDBC connections to the database stores and takes them back when the work is done.
 */
public interface GenericConnectionProvider {

	Connection getConnection() throws SQLException;

	void returnConnection(Connection connection);
}
