package com.hp.ov.activator.vpn.inventory;

import com.hp.ov.activator.cr.inventory.NetworkElement;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * An element whose configuration is backed up, a PE router or a switch: its row of
 * cr_networkelement with the login user, backup flag and schedule policy of its view's row.
 */
public class ManagedElement extends NetworkElement {
	private String username;
	private String backup;
	private String schpolicyname;

	/**
	 * The element's columns followed by username, backup, schpolicyname and the view columns
	 * named (each as ", v.column"), or null when the view has no row for the element.
	 */
	static String[] read(Connection con, String view, String viewColumns, String networkelementid) throws SQLException {
		List<String[]> rows = Rows.read(con, "select n.networkelementid, n.networkid, n.name, n.description, n.location,"
				+ " n.ip, n.management_ip, n.managementinterface, n.usernameenabled, n.password, n.enablepassword, n.vendor,"
				+ " n.osversion, n.elementtype, n.serialnumber, n.role, n.adminstate, n.lifecyclestate, n.rocommunity,"
				+ " n.rwcommunity, n.count__, n.uniqueid__, n.nnmi_uuid, n.nnmi_id, n.nnmi_lastupdate,"
				+ " v.username, v.backup, v.schpolicyname" + viewColumns + " from cr_networkelement n, " + view + " v"
				+ " where n.networkelementid = v.networkelementid and v.networkelementid = ?", networkelementid);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Takes the first 28 columns of a row that read gave. */
	void readColumns(String[] row) {
		setNetworkelementid(row[0]);
		setNetworkid(row[1]);
		setName(row[2]);
		setDescription(row[3]);
		setLocation(row[4]);
		setIp(row[5]);
		setManagement_ip(row[6]);
		setManagementinterface(row[7]);
		setUsernameenabled(row[8]);
		setPassword(row[9]);
		setEnablepassword(row[10]);
		setVendor(row[11]);
		setOsversion(row[12]);
		setElementtype(row[13]);
		setSerialnumber(row[14]);
		setRole(row[15]);
		setAdminstate(row[16]);
		setLifecyclestate(row[17]);
		setRocommunity(row[18]);
		setRwcommunity(row[19]);
		set__count(row[20]);
		set__uniqueid(row[21]);
		setNnmi_uuid(row[22]);
		setNnmi_id(row[23]);
		setNnmi_lastupdate(row[24]);
		username = row[25];
		backup = row[26];
		schpolicyname = row[27];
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
}
