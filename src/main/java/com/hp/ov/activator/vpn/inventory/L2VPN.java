/*
 * Looks up the VLAN id of a layer 2 VPN in v_l2vpn by service id, giving null when no row matches.
 */
package com.hp.ov.activator.vpn.inventory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * A layer 2 VPN of v_l2vpn with its VLAN id.
 */
public class L2VPN {
	private String vlanid;

	public static L2VPN findByPrimaryKey(Connection con, String serviceid) throws SQLException {
		List<String[]> rows = Rows.read(con, "select vlanid from v_l2vpn where serviceid = ?", serviceid);
		if (rows.isEmpty())
			return null;
		L2VPN l2vpn = new L2VPN();
		// The id stays text, as the view returns it.
		l2vpn.vlanid = rows.get(0)[0];
		return l2vpn;
	}

	public String getVlanid() {
		return vlanid;
	}
}
