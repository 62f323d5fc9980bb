// Stand-in for the network inventory's Interface: a termination point of cr_terminationpoint with
// its row of cr_interface. Filters may name attributes as CRModel#Interface.attr and
// CRModel#TerminationPoint.attr, or as bare column names.
package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.vpn.inventory.Rows;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class Interface {
	private static final String SELECT = "select cr_terminationpoint.terminationpointid, cr_terminationpoint.name,"
			+ " cr_interface.bundlekey, cr_interface.bandwidth, cr_interface.ec_id from cr_terminationpoint, cr_interface"
			+ " where cr_interface.terminationpointid = cr_terminationpoint.terminationpointid";

	private String terminationpointid;
	private String name;
	private String bundlekey;
	private String bandwidth;
	private String ec_id;

	public static Interface[] findByName(Connection con, String name, String condition) throws SQLException {
		return find(con, " and cr_terminationpoint.name = ?", name, condition);
	}

	public static Interface[] findByNe_id(Connection con, String neId, String filter) throws SQLException {
		return find(con, " and cr_terminationpoint.ne_id = ?", neId, filter);
	}

	public static Interface findByPrimaryKey(Connection con, String terminationpointid) throws SQLException {
		Interface[] found = find(con, " and cr_terminationpoint.terminationpointid = ?", terminationpointid, null);
		return found == null ? null : found[0];
	}

	public static Interface findByTerminationpointid(Connection con, String terminationpointid) throws SQLException {
		return findByPrimaryKey(con, terminationpointid);
	}

	/** The interfaces that match, ordered by name, or null when none does. */
	private static Interface[] find(Connection con, String key, String value, String filter) throws SQLException {
		String sql = SELECT + key;
		if (filter != null && filter.trim().length() > 0)
			sql += " and (" + filter.replace("CRModel#Interface.", "cr_interface.")
					.replace("CRModel#TerminationPoint.", "cr_terminationpoint.") + ")";
		List<String[]> rows = Rows.read(con, sql + " order by cr_terminationpoint.name", value);
		if (rows.isEmpty())
			return null;
		Interface[] found = new Interface[rows.size()];
		for (int i = 0; i < found.length; i++) {
			String[] row = rows.get(i);
			found[i] = new Interface();
			found[i].terminationpointid = row[0];
			found[i].name = row[1];
			found[i].bundlekey = row[2];
			found[i].bandwidth = row[3];
			found[i].ec_id = row[4];
		}
		return found;
	}

	public String getName() {
		return name;
	}

	public String getTerminationpointid() {
		return terminationpointid;
	}

	public String getBundlekey() {
		return bundlekey;
	}

	public String getBandwidth() {
		return bandwidth;
	}

	public String getEc_id() {
		return ec_id;
	}
}
