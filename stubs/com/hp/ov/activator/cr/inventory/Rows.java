// Stand-in for the network inventory's data access: runs one query with text parameters and gives
// back each row as the text of its columns.
package com.hp.ov.activator.cr.inventory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

class Rows {
	static List<String[]> read(Connection con, String sql, String... params) throws SQLException {
		List<String[]> rows = new ArrayList<String[]>();
		try (PreparedStatement stmt = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				stmt.setString(i + 1, params[i]);
			try (ResultSet rs = stmt.executeQuery()) {
				int columns = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					String[] row = new String[columns];
					for (int i = 0; i < columns; i++)
						row[i] = rs.getString(i + 1);
					rows.add(row);
				}
			}
		}
		return rows;
	}
}
