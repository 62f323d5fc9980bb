/*
 * Loads a named retrieval policy from v_retrievalpolicy through Rows.read: up to three memory
 * types, kept in the order first, second, third. An unknown name gives null.
 */
package com.hp.ov.activator.vpn.inventory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * A retrieval policy of v_retrievalpolicy: the memory types to take a configuration from, in turn.
 */
public class RetrievalPolicy {
	private String firstmethod;
	private String secondmethod;
	private String thirdmethod;

	public static RetrievalPolicy findByPrimaryKey(Connection con, String name) throws SQLException {
		List<String[]> rows = Rows.read(con, "select firstmethod, secondmethod, thirdmethod from v_retrievalpolicy where name = ?", name);
		if (rows.isEmpty())
			return null;
		RetrievalPolicy policy = new RetrievalPolicy();
		// All three come from the same row in select order; a null column leaves that method null.
		policy.firstmethod = rows.get(0)[0];
		policy.secondmethod = rows.get(0)[1];
		policy.thirdmethod = rows.get(0)[2];
		return policy;
	}

	public String getFirstmethod() {
		return firstmethod;
	}

	public String getSecondmethod() {
		return secondmethod;
	}

	public String getThirdmethod() {
		return thirdmethod;
	}
}
