package com.hp.ov.activator.vpn.inventory;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A PE router: its element row of cr_networkelement with the row of v_perouter.
 */
public class PERouter extends ManagedElement {
	private String bgpdiscovery;
	private String tier;

	public static PERouter findByPrimaryKey(Connection con, String networkelementid) throws SQLException {
		String[] row = read(con, "v_perouter", ", v.bgpdiscovery, v.tier", networkelementid);
		if (row == null)
			return null;
		PERouter pe = new PERouter();
		pe.readColumns(row);
		pe.bgpdiscovery = row[28];
		pe.tier = row[29];
		return pe;
	}

	/** The PE router of that element, or null when the element is no PE router. */
	public static PERouter findByNetworkelementid(Connection con, String networkelementid) throws SQLException {
		return findByPrimaryKey(con, networkelementid);
	}

	public String getBgpdiscovery() {
		return bgpdiscovery;
	}

	public void setBgpdiscovery(String bgpdiscovery) {
		this.bgpdiscovery = bgpdiscovery;
	}

	public String getTier() {
		return tier;
	}

	public void setTier(String tier) {
		this.tier = tier;
	}
}
