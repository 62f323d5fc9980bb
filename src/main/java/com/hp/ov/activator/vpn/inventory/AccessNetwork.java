/*
 * Looks up an access network's management VLAN list in v_accessnetwork by network id through
 * Rows.read, giving null for an unknown id.
 */
package com.hp.ov.activator.vpn.inventory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * An access network of v_accessnetwork with its management VLANs, a comma list.
 */
public class AccessNetwork {
	private String managementvlans;

	public static AccessNetwork findByPrimaryKey(Connection con, String networkid) throws SQLException {
		List<String[]> rows = Rows.read(con, "select managementvlans from v_accessnetwork where networkid = ?", networkid);
		if (rows.isEmpty())
			return null;
		AccessNetwork accessNetwork = new AccessNetwork();
		// The comma list is kept as raw text, for example '10,13,14,15', with no parsing here.
		accessNetwork.managementvlans = rows.get(0)[0];
		return accessNetwork;
	}

	public String getManagementvlans() {
		return managementvlans;
	}
}
