package com.sap.brms.qrules.io;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * The MariaDB database of the tests, reached through the system properties db.url, db.user and
 * db.password (defaults: this machine's database "test", user root, empty password). The tables
 * come from the schema shipped with the main code, schema/qrules-mariadb.sql.
 */
public final class TestDatabase {

	public static final String DRIVER = "org.mariadb.jdbc.Driver";

	private static boolean created;

	private TestDatabase() {
	}

	public static String url() {
		return System.getProperty("db.url", "jdbc:mariadb://127.0.0.1:3306/test");
	}

	public static String user() {
		return System.getProperty("db.user", "root");
	}

	public static String password() {
		return System.getProperty("db.password", "");
	}

	public static Connection connect() throws Exception {
		Class.forName(DRIVER);
		return DriverManager.getConnection(url(), user(), password());
	}

	/** Creates the tables of the shipped schema that do not exist yet. */
	public static synchronized void createTables() throws Exception {
		if (created) {
			return;
		}
		String script;
		try (InputStream in = TestDatabase.class.getClassLoader().getResourceAsStream("schema/qrules-mariadb.sql")) {
			script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		try (Connection con = connect(); Statement stmt = con.createStatement()) {
			for (String sql : script.split(";\\s*(\\r?\\n|$)")) {
				StringBuilder text = new StringBuilder();
				for (String line : sql.split("\\r?\\n")) {
					if (!line.trim().startsWith("--")) {
						text.append(line).append('\n');
					}
				}
				if (text.toString().trim().length() > 0) {
					stmt.execute(text.toString());
				}
			}
		}
		created = true;
	}
}
