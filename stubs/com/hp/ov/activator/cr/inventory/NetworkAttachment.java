// Stand-in for the network inventory's NetworkAttachment, read from cr_networkattachment.
package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.vpn.inventory.Rows;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class NetworkAttachment {
	private String networkelementid;

	/** The elements attached to a network, or null when there are none. */
	public static NetworkAttachment[] findByNetworkid(Connection con, String networkid) throws SQLException {
		List<String[]> rows = Rows.read(con, "select networkelementid from cr_networkattachment where networkid = ? order by networkelementid", networkid);
		if (rows.isEmpty())
			return null;
		NetworkAttachment[] attachments = new NetworkAttachment[rows.size()];
		for (int i = 0; i < attachments.length; i++) {
			attachments[i] = new NetworkAttachment();
			attachments[i].networkelementid = rows.get(i)[0];
		}
		return attachments;
	}

	public String getNetworkelementid() {
		return networkelementid;
	}
}
