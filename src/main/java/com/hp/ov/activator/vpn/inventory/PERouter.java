package com.hp.ov.activator.vpn.inventory;

import com.hp.ov.activator.cr.inventory.NetworkElement;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * A PE router: its element row of cr_networkelement with the row of v_perouter.
 */
public class PERouter extends NetworkElement {
	/** The cr_networkelement columns, as n, in the order readElement takes them. */
	static final String ELEMENT_COLUMNS = "n.networkelementid, n.networkid, n.name, n.description, n.location, n.ip,"
			+ " n.management_ip, n.managementinterface, n.usernameenabled, n.password, n.enablepassword, n.vendor,"
			+ " n.osversion, n.elementtype, n.serialnumber, n.role, n.adminstate, n.lifecyclestate, n.rocommunity,"
			+ " n.rwcommunity, n.count__, n.uniqueid__, n.nnmi_uuid, n.nnmi_id, n.nnmi_lastupdate";

	private String username;
	private String backup;
	private String schpolicyname;
	private String bgpdiscovery;
	private String tier;

	public static PERouter findByPrimaryKey(Connection con, String networkelementid) throws SQLException {
		List<String[]> rows = Rows.read(con, "select " + ELEMENT_COLUMNS + ", p.username, p.backup, p.schpolicyname,"
				+ " p.bgpdiscovery, p.tier from cr_networkelement n, v_perouter p"
				+ " where n.networkelementid = p.networkelementid and p.networkelementid = ?", networkelementid);
		if (rows.isEmpty())
			return null;
		String[] row = rows.get(0);
		PERouter pe = new PERouter();
		readElement(pe, row);
		pe.username = row[25];
		pe.backup = row[26];
		pe.schpolicyname = row[27];
		pe.bgpdiscovery = row[28];
		pe.tier = row[29];
		return pe;
	}

	/** The PE router of that element, or null when the element is no PE router. */
	public static PERouter findByNetworkelementid(Connection con, String networkelementid) throws SQLException {
		return findByPrimaryKey(con, networkelementid);
	}

	static void readElement(NetworkElement ne, String[] row) {
		ne.setNetworkelementid(row[0]);
		ne.setNetworkid(row[1]);
		ne.setName(row[2]);
		ne.setDescription(row[3]);
		ne.setLocation(row[4]);
		ne.setIp(row[5]);
		ne.setManagement_ip(row[6]);
		ne.setManagementinterface(row[7]);
		ne.setUsernameenabled(row[8]);
		ne.setPassword(row[9]);
		ne.setEnablepassword(row[10]);
		ne.setVendor(row[11]);
		ne.setOsversion(row[12]);
		ne.setElementtype(row[13]);
		ne.setSerialnumber(row[14]);
		ne.setRole(row[15]);
		ne.setAdminstate(row[16]);
		ne.setLifecyclestate(row[17]);
		ne.setRocommunity(row[18]);
		ne.setRwcommunity(row[19]);
		ne.set__count(row[20]);
		ne.set__uniqueid(row[21]);
		ne.setNnmi_uuid(row[22]);
		ne.setNnmi_id(row[23]);
		ne.setNnmi_lastupdate(row[24]);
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
