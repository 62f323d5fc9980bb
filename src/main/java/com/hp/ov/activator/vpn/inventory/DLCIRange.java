package com.hp.ov.activator.vpn.inventory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * A range of DLCIs of v_dlcirange; it has the same fields as a VLAN range.
 */
public class DLCIRange extends VlanRange {
	public static DLCIRange[] findByUsageallocationregion(Connection con, String usage, String allocation, String region) throws SQLException {
		List<DLCIRange> ranges = find(con, "v_dlcirange", usage, allocation, region, DLCIRange::new);
		return ranges.isEmpty() ? null : ranges.toArray(new DLCIRange[0]);
	}
}
