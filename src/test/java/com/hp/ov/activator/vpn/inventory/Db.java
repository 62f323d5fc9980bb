package com.hp.ov.activator.vpn.inventory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/** A fresh stand-in database with the schema, and the rows a test inserts. */
class Db {
	private static int count;

	static final String URL = "jdbc:h2:mem:test%d;MODE=Oracle;BUILTIN_ALIAS_OVERRIDE=TRUE;INIT="
			+ "RUNSCRIPT FROM 'stubs/db/oracle-functions.sql'\\;RUNSCRIPT FROM 'classpath:schema.sql'";

	/** Each argument holds one or more statements separated by semicolons. */
	static Connection open(String... statements) throws SQLException {
		Connection con = DriverManager.getConnection(String.format(URL, ++count));
		run(con, statements);
		return con;
	}

	/** The connection as the code sees it, adding each statement it prepares to statements. */
	static Connection tracking(Connection con, List<Statement> statements) {
		return (Connection) Proxy.newProxyInstance(Db.class.getClassLoader(), new Class[] { Connection.class }, (proxy, method, args) -> {
			try {
				Object result = method.invoke(con, args);
				if (result instanceof Statement)
					statements.add((Statement) result);
				return result;
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
	}

	/** Fails unless every statement in the list is closed. */
	static void assertClosed(List<Statement> statements) throws SQLException {
		for (Statement stmt : statements)
			if (!stmt.isClosed())
				throw new AssertionError("statement left open: " + stmt);
	}

	static void run(Connection con, String... statements) throws SQLException {
		try (Statement stmt = con.createStatement()) {
			for (String sql : statements)
				for (String one : sql.split(";"))
					stmt.execute(one);
		}
	}

	/** An element of cr_networkelement with its row in view (v_perouter or v_switch). */
	static String element(String view, String id, String network, String vendor, String role) {
		return "insert into cr_networkelement (networkelementid, networkid, name, vendor, role) values ('" + id + "', '"
				+ network + "', 'NE" + id + "', '" + vendor + "', '" + role + "');"
				+ "insert into " + view + " (networkelementid) values ('" + id + "')";
	}

	/** A termination point with its cr_interface row, of the columns and values given. */
	static String tp(String id, String ne, String name, String columns, String values) {
		return "insert into cr_terminationpoint (terminationpointid, ne_id, name, count__) values ('" + id + "', '" + ne
				+ "', '" + name + "', 1);"
				+ "insert into cr_interface (terminationpointid, " + columns + ") values ('" + id + "', " + values + ")";
	}

	/** A top-level Ethernet interface, Ready, of that usage state. */
	static String eth(String id, String ne, String name, String usagestate) {
		return tp(id, ne, name, "type, activationstate, usagestate, vlanid", "'Ethernet', 'Ready', '" + usagestate + "', 0");
	}

	/** An Ethernet sub-interface with a VLAN id (0 for none). */
	static String sub(String id, String ne, String name, String parent, int vlanid) {
		return tp(id, ne, name, "parentif, type, activationstate, usagestate, vlanid",
				"'" + parent + "', 'Ethernet', 'Ready', 'Available', " + vlanid);
	}

	static String range(String view, String usage, String allocation, String region, int start, int end) {
		return "insert into " + view + " (usage, allocation, region, startvalue, endvalue) values ('" + usage + "', '"
				+ allocation + "', '" + region + "', " + start + ", " + end + ")";
	}
}
