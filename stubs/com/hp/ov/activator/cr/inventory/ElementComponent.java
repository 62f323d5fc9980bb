// Stand-in for the network inventory's ElementComponent, read from cr_elementcomponent.
package com.hp.ov.activator.cr.inventory;

import com.hp.ov.activator.vpn.inventory.Rows;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class ElementComponent {
	private String parentec_id;
	private String name;

	public static ElementComponent findByElementcomponentid(Connection con, String elementcomponentid) throws SQLException {
		List<String[]> rows = Rows.read(con, "select parentec_id, name from cr_elementcomponent where elementcomponentid = ?", elementcomponentid);
		if (rows.isEmpty())
			return null;
		ElementComponent component = new ElementComponent();
		component.parentec_id = rows.get(0)[0];
		component.name = rows.get(0)[1];
		return component;
	}

	public String getParentec_id() {
		return parentec_id;
	}

	public String getName() {
		return name;
	}
}
