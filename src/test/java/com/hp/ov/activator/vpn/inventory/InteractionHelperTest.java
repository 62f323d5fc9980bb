/*
 * Exercises two InteractionHelper checks on a database opened by Db with termination-point rows
 * built through Db.tp. The rate-limit check compares a requested rate with an interface's
 * bandwidth. The SONET check follows an interface's ec_id to its component and that component's
 * parent, and is judged by the parent's name.
 */
package com.hp.ov.activator.vpn.inventory;

import static com.hp.ov.activator.vpn.inventory.Db.tp;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import org.junit.jupiter.api.Test;

class InteractionHelperTest {
	/**
	 * bundlekey and bandwidth are pasted into the SQL as written, so callers pass quoted literals
	 * such as 'Bundle1' or the bare word null.
	 */
	private static String withBandwidth(String id, String name, String bundlekey, String bandwidth) {
		return tp(id, "6", name, "type, bundlekey, bandwidth", "'Ethernet', " + bundlekey + ", " + bandwidth);
	}

	@Test
	void isValidRatelimitChecksTheRateAgainstTheBandwidth() throws Exception {
		Connection con = Db.open(withBandwidth("1", "Gi0/1", "null", "'1000'"));
		// A rate of 1000 against bandwidth '1000' passes and 1001 fails, so the rate may equal the
		// bandwidth but not exceed it.
		assertTrue(InteractionHelper.isValidRatelimit(con, "6", "Gi0/1", 1000));
		assertFalse(InteractionHelper.isValidRatelimit(con, "6", "Gi0/1", 1001));
	}

	@Test
	void isValidRatelimitPassesBundleMembersUnknownInterfacesAndMissingBandwidth() throws Exception {
		Connection con = Db.open(withBandwidth("1", "Gi0/1", "'Bundle1'", "'1000'"), withBandwidth("2", "Gi0/2", "''", "null"),
				withBandwidth("3", "Gi0/3", "null", "'fast'"));
		// Gi0/1 is a bundle member, Gi0/2 has an empty bundle key and no bandwidth, and Gi0/9 has
		// no row; all three pass a rate of 5000.
		assertTrue(InteractionHelper.isValidRatelimit(con, "6", "Gi0/1", 5000));
		assertTrue(InteractionHelper.isValidRatelimit(con, "6", "Gi0/2", 5000));
		assertTrue(InteractionHelper.isValidRatelimit(con, "6", "Gi0/9", 5000));
		// The non-numeric bandwidth 'fast' makes the check fail rather than pass.
		assertFalse(InteractionHelper.isValidRatelimit(con, "6", "Gi0/3", 5000));
	}

	@Test
	void isSONETChildInterfaceLooksAtTheParentOfTheInterfacesComponent() throws Exception {
		Connection con = Db.open("insert into cr_elementcomponent values ('c1', null, 'SONET OC-48 card');"
				+ "insert into cr_elementcomponent values ('c2', 'c1', 'port');"
				+ "insert into cr_elementcomponent values ('c3', null, 'Ethernet card');"
				+ "insert into cr_elementcomponent values ('c4', 'c3', 'port')",
				tp("1", "6", "POS0/1", "type, ec_id", "'POS', 'c2'"), tp("2", "6", "Gi0/1", "type, ec_id", "'Ethernet', 'c4'"),
				tp("3", "6", "Gi0/2", "type, ec_id", "'Ethernet', 'c3'"));
		// POS0/1 sits on port c2, whose parent c1 is the SONET card, so it counts; Gi0/2 sits on
		// c3, which has no parent, and id 9 has no row.
		assertTrue(InteractionHelper.isSONETChildInterface(con, "1"));
		assertFalse(InteractionHelper.isSONETChildInterface(con, "2"));
		assertFalse(InteractionHelper.isSONETChildInterface(con, "3"));
		assertFalse(InteractionHelper.isSONETChildInterface(con, "9"));
	}
}
