// Stand-in for the network inventory's Region, read from cr_region: one row for each element a
// region holds.
package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.vpn.inventory.Rows;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class Region {
	private String name;

	/** The regions that hold the element, or null when there are none. */
	public static Region[] findByRegion(Connection con, String networkelementid) throws SQLException {
		List<String[]> rows = Rows.read(con, "select name from cr_region where networkelementid = ? order by name", networkelementid);
		if (rows.isEmpty())
			return null;
		Region[] regions = new Region[rows.size()];
		for (int i = 0; i < regions.length; i++) {
			regions[i] = new Region();
			regions[i].name = rows.get(i)[0];
		}
		return regions;
	}

	public String getName() {
		return name;
	}
}
