package com.hp.ov.activator.vpn.inventory;

import com.hp.ov.activator.cr.inventory.NetworkElement;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * A switch: its element row of cr_networkelement with the row of v_switch.
 */
public class Switch extends NetworkElement {
	private String username;
	private String backup;
	private String schpolicyname;

	public static Switch findByPrimaryKey(Connection con, String networkelementid) throws SQLException {
		List<String[]> rows = Rows.read(con, "select " + PERouter.ELEMENT_COLUMNS + ", s.username, s.backup, s.schpolicyname"
				+ " from cr_networkelement n, v_switch s where n.networkelementid = s.networkelementid and s.networkelementid = ?", networkelementid);
		if (rows.isEmpty())
			return null;
		String[] row = rows.get(0);
		Switch sw = new Switch();
		PERouter.readElement(sw, row);
		sw.username = row[25];
		sw.backup = row[26];
		sw.schpolicyname = row[27];
		return sw;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getBackup() {
		return backup;
	}

	public void setBackup(String backup) {
		this.backup = backup;
	}

	public String getSchpolicyname() {
		return schpolicyname;
	}

	public void setSchpolicyname(String schpolicyname) {
		this.schpolicyname = schpolicyname;
	}
}
