// Stand-in for the network inventory's Network, read from cr_network.
package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.vpn.inventory.Rows;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class Network {
	private String parentnetworkid;

	public static Network findByPrimaryKey(Connection con, String networkid) throws SQLException {
		List<String[]> rows = Rows.read(con, "select parentnetworkid from cr_network where networkid = ?", networkid);
		if (rows.isEmpty())
			return null;
		Network network = new Network();
		network.parentnetworkid = rows.get(0)[0];
		return network;
	}

	public String getParentnetworkid() {
		return parentnetworkid;
	}
}
