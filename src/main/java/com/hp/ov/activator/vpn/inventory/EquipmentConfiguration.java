/*
 * Holds one stored device configuration and writes it to v_equipmentconfiguration as an insert or
 * an update. store and update share write, which binds all nine fields in one fixed order. Each
 * SQL text must therefore list its placeholders in that order, with the equipment id and timestamp
 * last, since those two form the update's where clause. validate only checks that both key fields
 * are set and never uses the connection.
 */
package com.hp.ov.activator.vpn.inventory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A stored configuration of an equipment, a row of v_equipmentconfiguration. An equipment id and
 * a timestamp ('yyyy.MM.dd HH:mm:ss') name one row.
 */
public class EquipmentConfiguration {
	/**
	 * The fields are protected and mutable, and code in this package reads some of them directly,
	 * as the tests do with Data and LastAccessTime.
	 */
	protected String EquipmentID;
	protected String TimeStamp;
	protected String Version;
	protected String Data;
	protected String LastAccessTime;
	protected String MemoryType;
	protected String CreatedBy;
	protected String ModifiedBy;
	protected String DirtyFlag;

	public EquipmentConfiguration() {
	}

	public EquipmentConfiguration(String EquipmentID, String TimeStamp, String Version, String Data, String LastAccessTime,
			String MemoryType, String CreatedBy, String ModifiedBy, String DirtyFlag) {
		this.EquipmentID = EquipmentID;
		this.TimeStamp = TimeStamp;
		this.Version = Version;
		this.Data = Data;
		this.LastAccessTime = LastAccessTime;
		this.MemoryType = MemoryType;
		this.CreatedBy = CreatedBy;
		this.ModifiedBy = ModifiedBy;
		this.DirtyFlag = DirtyFlag;
	}

	public String getTimestamp() {
		return TimeStamp;
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String Version) {
		this.Version = Version;
	}

	public String getCreatedby() {
		return CreatedBy;
	}

	public void setLastaccesstime(String LastAccessTime) {
		this.LastAccessTime = LastAccessTime;
	}

	/** Throws when the equipment id or the timestamp that name the row is missing. */
	public void validate(Connection con) throws SQLException {
		if (EquipmentID == null || TimeStamp == null)
			throw new SQLException("EquipmentConfiguration needs an EquipmentID and a TimeStamp");
	}

	public void store(Connection con) throws SQLException {
		write(con, "insert into v_equipmentconfiguration (Version, Data, LastAccessTime, MemoryType, CreatedBy, ModifiedBy,"
				+ " DirtyFlag, EquipmentID, Timestamp) values (?, ?, ?, ?, ?, ?, ?, ?, ?)");
	}

	/** Rewrites the row of this equipment id and timestamp. */
	public void update(Connection con) throws SQLException {
		write(con, "update v_equipmentconfiguration set Version = ?, Data = ?, LastAccessTime = ?, MemoryType = ?,"
				+ " CreatedBy = ?, ModifiedBy = ?, DirtyFlag = ? where EquipmentID = ? and Timestamp = ?");
	}

	private void write(Connection con, String sql) throws SQLException {
		PreparedStatement stmt = null;
		try {
			stmt = con.prepareStatement(sql);
			// This array order is the contract with both SQL texts: placeholder i takes values[i -
			// 1], so a column added to one statement must be added here at the same position.
			String[] values = { Version, Data, LastAccessTime, MemoryType, CreatedBy, ModifiedBy, DirtyFlag, EquipmentID, TimeStamp };
			for (int i = 0; i < values.length; i++)
				stmt.setString(i + 1, values[i]);
			stmt.executeUpdate();
		} finally {
			// Closing in finally releases the statement even when executeUpdate throws; the null
			// check covers a prepareStatement that failed.
			if (stmt != null) stmt.close();
		}
	}
}
