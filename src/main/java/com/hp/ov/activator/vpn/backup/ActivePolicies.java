/*
 * Loads the backup's active retrieval policy name from v_activepolicies through Rows.read, giving
 * null when the view has no row.
 */
package com.hp.ov.activator.vpn.backup;

import com.hp.ov.activator.vpn.inventory.Rows;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * The active policies of the configuration backup, the row of v_activepolicies.
 */
public class ActivePolicies {
	private String retrievalpolicyname;

	public static ActivePolicies findByFirst(Connection con) throws SQLException {
		List<String[]> rows = Rows.read(con, "select retrievalpolicyname from v_activepolicies");
		if (rows.isEmpty())
			return null;
		ActivePolicies policies = new ActivePolicies();
		// Only the first row is kept; any further rows are ignored, and the query has no order.
		policies.retrievalpolicyname = rows.get(0)[0];
		return policies;
	}

	public String getRetrievalpolicyname() {
		return retrievalpolicyname;
	}
}
