package com.hp.ov.activator.vpn.inventory;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Counts of the flow points in v_flowpoint.
 */
public class FlowPoint {
	public static int findByNe_idCount(Connection con, String neId) throws SQLException {
		return Integer.parseInt(Rows.read(con, "select count(*) from v_flowpoint where ne_id = ?", neId).get(0)[0]);
	}

	/** whereClause is SQL text that may name the view as V_Flowpoint. */
	public static int findAllCount(Connection con, String whereClause) throws SQLException {
		return Integer.parseInt(Rows.read(con, "select count(*) from v_flowpoint where " + whereClause).get(0)[0]);
	}
}
