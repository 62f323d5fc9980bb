package com.hp.ov.activator.vpn.inventory;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A switch: its element row of cr_networkelement with the row of v_switch.
 */
public class Switch extends ManagedElement {
	public static Switch findByPrimaryKey(Connection con, String networkelementid) throws SQLException {
		String[] row = read(con, "v_switch", "", networkelementid);
		if (row == null)
			return null;
		Switch sw = new Switch();
		sw.readColumns(row);
		return sw;
	}
}
