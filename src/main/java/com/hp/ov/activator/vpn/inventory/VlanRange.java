package com.hp.ov.activator.vpn.inventory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * A range of VLAN ids of v_vlanrange for a usage, an allocation (Internal or External) and a region.
 */
public class VlanRange {
	public int StartValue;
	public int EndValue;
	public String Region;

	public static VlanRange[] findByUsageallocationregion(Connection con, String usage, String allocation, String region) throws SQLException {
		List<VlanRange> ranges = find(con, "v_vlanrange", usage, allocation, region, VlanRange::new);
		return ranges.isEmpty() ? null : ranges.toArray(new VlanRange[0]);
	}

	/** The ranges of the view, ordered by their start value. */
	static <T extends VlanRange> List<T> find(Connection con, String view, String usage, String allocation, String region, Supplier<T> create) throws SQLException {
		List<T> ranges = new ArrayList<T>();
		for (String[] row : Rows.read(con, "select startvalue, endvalue, region from " + view
				+ " where usage = ? and allocation = ? and region = ? order by startvalue", usage, allocation, region)) {
			T range = create.get();
			range.StartValue = Integer.parseInt(row[0]);
			range.EndValue = Integer.parseInt(row[1]);
			range.Region = row[2];
			ranges.add(range);
		}
		return ranges;
	}

	public int getStartvalue() {
		return StartValue;
	}

	public int getEndvalue() {
		return EndValue;
	}
}
