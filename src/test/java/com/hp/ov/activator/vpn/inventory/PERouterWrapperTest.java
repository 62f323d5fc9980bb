/*
 * Tests PERouterWrapper over a PE router read with PERouter.findByPrimaryKey: VLAN, DLCI and
 * bridge-group allocation from ranges, listing and validating interfaces for a service type, and
 * counting range sizes. Every test builds its database through pe, which sets up router 6 in
 * region North with Ethernet Gi0/1 (610) and Serial0/0 (501) and then runs the extra statements
 * given. Ranges are written by Db.range with usage, scope, region, start and end, and
 * sub-interfaces by Db.sub with the VLAN id last. Where a Db.tracking connection is passed,
 * Db.assertClosed afterwards checks the statements the method opened.
 */
package com.hp.ov.activator.vpn.inventory;

import static com.hp.ov.activator.vpn.inventory.Db.element;
import static com.hp.ov.activator.vpn.inventory.Db.eth;
import static com.hp.ov.activator.vpn.inventory.Db.range;
import static com.hp.ov.activator.vpn.inventory.Db.sub;
import static com.hp.ov.activator.vpn.inventory.Db.tp;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class PERouterWrapperTest {
	/**
	 * Usage and scope joined by ||, the single-string form the wrapper's range parameter takes;
	 * the getFreeVlanIds tests pass the two parts as separate arguments instead.
	 */
	private static final String ATTACHMENT = "Attachment||Internal";

	/** PE 6 of the vendor given, in region North, with Ethernet interface 610 and serial 501. */
	private static Connection pe(String vendor, String... more) throws Exception {
		Connection con = Db.open(element("v_perouter", "6", "1", vendor, "PE"),
				"insert into cr_region (name, networkelementid) values ('North', '6')",
				eth("610", "6", "Gi0/1", "SubIfPresent"),
				tp("501", "6", "Serial0/0", "type, subtype, activationstate, usagestate, vlanid, dlci", "'Serial', null, 'Ready', 'Available', 0, 0"));
		// The extra statements run after the base rows, so they can update them, as the wrap test
		// does for description and ip.
		Db.run(con, more);
		return con;
	}

	/**
	 * vlanid and dlci go into the SQL unquoted, so callers pass plain numbers, with 0 in the
	 * columns a test does not use.
	 */
	private static String serialSub(String id, String name, String parent, int vlanid, int dlci) {
		return tp(id, "6", name, "parentif, type, activationstate, usagestate, vlanid, dlci",
				"'" + parent + "', 'Serial', 'Ready', 'Available', " + vlanid + ", " + dlci);
	}

	private static PERouterWrapper wrap(Connection con) throws Exception {
		// Rereads router 6 on each call, so every wrapper sees the rows as they stand at that
		// moment.
		return new PERouterWrapper(PERouter.findByPrimaryKey(con, "6"));
	}

	@Test
	void wrapCopiesTheRouterReadByKey() throws Exception {
		Connection con = pe("Juniper", "update cr_networkelement set description = 'core', ip = '10.0.0.6' where networkelementid = '6'",
				"update v_perouter set username = 'admin', backup = '1', schpolicyname = 'daily', bgpdiscovery = 'true', tier = '2'");
		PERouterWrapper pe = wrap(con);
		assertEquals("6", pe.getNetworkelementid());
		assertEquals("1", pe.getNetworkid());
		// No statement in this test sets a name, so NE6 comes from the row pe writes for router 6.
		assertEquals("NE6", pe.getName());
		assertEquals("core", pe.getDescription());
		assertEquals("10.0.0.6", pe.getIp());
		assertEquals("PE", pe.getRole());
		assertEquals("Juniper", pe.getVendor());
		assertEquals("admin", pe.getUsername());
		assertEquals("1", pe.getBackup());
		assertEquals("daily", pe.getSchpolicyname());
		assertEquals("true", pe.getBgpdiscovery());
		assertEquals("2", pe.getTier());
		// An unknown key gives null rather than throwing.
		assertNull(PERouter.findByPrimaryKey(con, "7"));
	}

	@Test
	void aVendorNotHandledReadsAsCiscoAndEachWrapperKeepsItsOwn() throws Exception {
		// Alcatel is not among the vendors the wrapper handles and reads back as Cisco, while
		// router 7 keeps Juniper, so the vendor is held per wrapper and not shared.
		Connection con = pe("Alcatel", element("v_perouter", "7", "1", "Juniper", "PE"));
		PERouterWrapper pe = wrap(con);
		PERouterWrapper other = new PERouterWrapper(PERouter.findByPrimaryKey(con, "7"));
		assertEquals("Cisco", pe.getVendor());
		assertEquals("Juniper", other.getVendor());
	}

	@Test
	void getFreeVlanIdSkipsUsedIdsAndSubInterfaceSuffixes() throws Exception {
		// In range 100-199, 100 is taken by the VLAN of Gi0/1.100 and 101 by the .101 suffix of
		// Gi0/1.101, even though that sub-interface's VLAN is 0, so the first free id is 102.
		Connection con = pe("Cisco", range("v_vlanrange", "Attachment", "Internal", "North", 100, 199),
				sub("611", "6", "Gi0/1.100", "610", 100), sub("612", "6", "Gi0/1.101", "610", 0));
		List<Statement> statements = new ArrayList<Statement>();
		// The tracked connection records each Statement the method opens so that assertClosed can
		// check it afterwards.
		assertEquals(102, wrap(con).getFreeVlanId(Db.tracking(con, statements), "610", "MPLS", ATTACHMENT));
		Db.assertClosed(statements);
	}

	@Test
	void getFreeVlanIdFallsBackToTheProviderRegion() throws Exception {
		// North has only an External range and the Internal one sits under Provider, so
		// Attachment||Internal falls back to Provider and gives its start, 300.
		Connection con = pe("Huawei", range("v_vlanrange", "Attachment", "Internal", "Provider", 300, 399),
				range("v_vlanrange", "Attachment", "External", "North", 10, 20));
		assertEquals(300, wrap(con).getFreeVlanId(con, "610", "MPLS", ATTACHMENT));
	}

	@Test
	void getFreeVlanIdFailsWithoutRangeOrFreeId() throws Exception {
		Connection con = pe("Cisco");
		// With no range defined at all the call throws VlanException.
		assertThrows(VlanException.class, () -> wrap(con).getFreeVlanId(con, "610", "MPLS", ATTACHMENT));
		// A range holding only id 100, which Gi0/1.100 takes, leaves nothing free and throws as
		// well.
		Db.run(con, range("v_vlanrange", "Attachment", "Internal", "North", 100, 100), sub("611", "6", "Gi0/1.100", "610", 100));
		assertThrows(VlanException.class, () -> wrap(con).getFreeVlanId(con, "610", "MPLS", ATTACHMENT));
	}

	@Test
	void getFreeVlanIdOnJuniperCountsOnlyTheInterfacesOwnVlans() throws Exception {
		// On Juniper, VLAN 101 of Gi0/2.101 belongs to another interface, so Gi0/1 may still take
		// it; only its own 100 is used, giving 101.
		Connection con = pe("Juniper", range("v_vlanrange", "Attachment", "Internal", "North", 100, 199),
				sub("611", "6", "Gi0/1.100", "610", 100), eth("620", "6", "Gi0/2", "SubIfPresent"),
				sub("621", "6", "Gi0/2.101", "620", 101));
		assertEquals(101, wrap(con).getFreeVlanId(con, "610", "MPLS", ATTACHMENT));
	}

	@Test
	void getFreeVlanIdsMergesExternalAndInternalOrTakesOneAllocation() throws Exception {
		// Cisco, Juniper and Huawei must all give the same arrays for these rows.
		for (String vendor : new String[] { "Cisco", "Juniper", "Huawei" }) {
			// Internal 20-21 and External 10-12 with 11 in use: without a scope both ranges merge
			// in ascending order minus 11, giving 10, 12, 20, 21, while naming a scope keeps one
			// range.
			Connection con = pe(vendor, range("v_vlanrange", "Attachment", "Internal", "North", 20, 21),
					range("v_vlanrange", "Attachment", "External", "North", 10, 12), sub("611", "6", "Gi0/1.11", "610", 11));
			assertArrayEquals(new int[] { 10, 12, 20, 21 }, wrap(con).getFreeVlanIds(con, "Gi0/1", "Attachment"), vendor);
			assertArrayEquals(new int[] { 20, 21 }, wrap(con).getFreeVlanIds(con, "Gi0/1", "Attachment", "Internal"), vendor);
			assertArrayEquals(new int[] { 10, 12 }, wrap(con).getFreeVlanIds(con, "Gi0/1", "Attachment", "External"), vendor);
		}
	}

	@Test
	void getFreeDLCIGivesTheFirstFreeDLCIOfTheSerialInterface() throws Exception {
		// DLCI 16 is taken by Serial0/0.16, so 17 is the first free value in 16-100.
		Connection con = pe("Cisco", range("v_dlcirange", "Attachment", "Internal", "North", 16, 100),
				serialSub("502", "Serial0/0.16", "501", 0, 16), serialSub("503", "Serial0/0.18", "501", 0, 0));
		PERouterWrapper pe = wrap(con);
		List<Statement> statements = new ArrayList<Statement>();
		assertEquals(17, pe.getFreeDLCI(Db.tracking(con, statements), "501", "MPLS", ATTACHMENT));
		// The overload without the usage string gives the same 17 for these rows.
		assertEquals(17, pe.getFreeDLCI(con, "501", "MPLS"));
		Db.assertClosed(statements);
	}

	@Test
	void getFreeDLCIsListsTheExternalAndInternalRanges() throws Exception {
		// Internal 16-18 less the used 16, followed by External 30-31, gives 17, 18, 30, 31.
		Connection con = pe("Cisco", range("v_dlcirange", "Attachment", "Internal", "North", 16, 18),
				range("v_dlcirange", "Attachment", "External", "North", 30, 31), serialSub("502", "Serial0/0.16", "501", 0, 16));
		List<Statement> statements = new ArrayList<Statement>();
		assertArrayEquals(new int[] { 17, 18, 30, 31 }, wrap(con).getFreeDLCIs(Db.tracking(con, statements), "Serial0/0", "MPLS", "Attachment"));
		Db.assertClosed(statements);
		// no usage stands for Attachment
		assertArrayEquals(new int[] { 17, 18, 30, 31 }, wrap(con).getFreeDLCIs(con, "Serial0/0", "MPLS"));
	}

	@Test
	void getFreeBridgeGroupGivesTheFirstGroupNotInUse() throws Exception {
		// Two BridgeGroup ranges, 1-10 and 100-110; BVI1 and BVI2 hold groups 1 and 2 through
		// their vlanid, so the first free group is 3.
		String[] rows = { range("v_vlanrange", "BridgeGroup", "Internal", "North", 1, 10),
				range("v_vlanrange", "BridgeGroup", "Internal", "North", 100, 110),
				tp("701", "6", "BVI1", "type, vlanid", "'bridge-group', 1"), tp("702", "6", "BVI2", "type, vlanid", "'bridge-group', 2") };
		Connection cisco = pe("Cisco", rows);
		assertEquals(3, wrap(cisco).getFreeBridgeGroup(cisco));
		Connection huawei = pe("Huawei", rows);
		assertEquals(3, wrap(huawei).getFreeBridgeGroup(huawei));
		Connection juniper = pe("Juniper", rows);
		// Juniper throws VlanException on the same rows instead of giving a group.
		assertThrows(VlanException.class, () -> wrap(juniper).getFreeBridgeGroup(juniper));
	}

	@Test
	void getInterfacesListsEthernetInterfacesThatCanTakeTheService() throws Exception {
		// Range 100-101; Gi0/3 has one sub-interface on VLAN 100, later set to subtype
		// VPLS-PortVlan, and Gi0/4 is Down.
		String[] rows = { range("v_vlanrange", "Attachment", "Internal", "North", 100, 101),
				eth("620", "6", "Gi0/2", "Available"), eth("630", "6", "Gi0/3", "SubIfPresent"),
				sub("631", "6", "Gi0/3.100", "630", 100), tp("632", "6", "Vlan100", "type, vlanid", "'Vlan', 100"),
				"update cr_interface set subtype = 'VPLS-PortVlan' where terminationpointid = '631'", eth("640", "6", "Gi0/4", "Down") };
		for (String vendor : new String[] { "Cisco", "Huawei" }) {
			Connection con = pe(vendor, rows);
			PERouterWrapper pe = wrap(con);
			// Port takes only the Available Gi0/2; Gi0/3 is listed for VPLS-PortVlan but not for
			// MPLS-PortVlan, and Gi0/4 is listed for no type.
			assertArrayEquals(new String[] { "Gi0/2" }, pe.getInterfaces(con, "Port"), vendor);
			assertArrayEquals(new String[] { "Gi0/1", "Gi0/2" }, pe.getInterfaces(con, "MPLS-PortVlan"), vendor);
			assertArrayEquals(new String[] { "Gi0/1", "Gi0/2", "Gi0/3" }, pe.getInterfaces(con, "VPLS-PortVlan"), vendor);
			// another type takes every Available or SubIfPresent interface
			assertArrayEquals(new String[] { "Gi0/1", "Gi0/2", "Gi0/3" }, pe.getInterfaces(con, "Ethernet"), vendor);
		}
		// Juniper is checked on its own, with a second sub-interface added on VLAN 101.
		Connection con = pe("Juniper", rows);
		Db.run(con, sub("633", "6", "Gi0/3.101", "630", 101));
		// Gi0/3 has as many VLANs as the range holds
		assertArrayEquals(new String[] { "Gi0/1", "Gi0/2" }, wrap(con).getInterfaces(con, "VPWS-PortVlan"));
	}

	@Test
	void validateInterfaceChecksOneInterface() throws Exception {
		for (String vendor : new String[] { "Cisco", "Huawei" }) {
			Connection con = pe(vendor, range("v_vlanrange", "Attachment", "Internal", "North", 100, 199),
					eth("620", "6", "Gi0/2", "Available"), eth("630", "6", "Gi0/3", "SubIfPresent"),
					sub("631", "6", "Gi0/3.100", "630", 100), sub("633", "6", "Gi0/3.201", "630", 201),
					tp("632", "6", "Vlan100", "type, vlanid", "'Vlan', 100"));
			PERouterWrapper pe = wrap(con);
			// A match gives a one-element array with the interface name and a refusal an empty
			// array.
			assertArrayEquals(new String[] { "Gi0/1" }, pe.validateInterface(con, "Gi0/1", "MPLS-PortVlan"), vendor);
			assertArrayEquals(new String[0], pe.validateInterface(con, "Gi0/3", "MPLS-PortVlan"), vendor);
			// Port refuses Gi0/1 because it is SubIfPresent, as getInterfaces listed only the
			// Available interface for Port.
			assertArrayEquals(new String[0], pe.validateInterface(con, "Gi0/1", "Port"), vendor);
			assertArrayEquals(new String[] { "Gi0/3" }, pe.validateInterface(con, "Gi0/3", "Ethernet"), vendor);
			// with a VLAN id: the named interface, unless a sub-interface of it carries that VLAN
			assertArrayEquals(new String[] { "Gi0/1" }, pe.validateInterface(con, "Gi0/1", 201, "MPLS-PortVlan"), vendor);
			assertArrayEquals(new String[0], pe.validateInterface(con, "Gi0/3", 201, "MPLS-PortVlan"), vendor);
			assertArrayEquals(new String[0], pe.validateInterface(con, "Gi0/1", 205, "AToM-PortVlan"), vendor);
		}
	}

	@Test
	void validateInterfaceRefusesAVlanFixedToAnotherVpn() throws Exception {
		for (String vendor : new String[] { "Cisco", "Huawei" }) {
			Connection con = pe(vendor, range("v_vlanrange", "Attachment", "Internal", "North", 100, 199),
					"update cr_interface set vlanid = 100 where terminationpointid = '610'",
					"insert into v_l2vpn (serviceid, vlanid, fixed) values ('vpn2', '100', 1)",
					"insert into v_l2vpn (serviceid, vlanid, fixed) values ('vpn1', '100', 0)",
					"insert into v_vpnfpmembership (vpnid, flowpointid) values ('vpn2', '610')");
			PERouterWrapper pe = wrap(con);
			// VLAN 100 is fixed to vpn2, whose membership holds Gi0/1 (610), so asking as vpn1
			// gives nothing while asking as vpn2 gives Gi0/1.
			assertArrayEquals(new String[0], pe.validateInterface(con, "Gi0/1", 100, "vpn1", "VPLS-PortVlan", "None", "", "true"), vendor);
			List<Statement> statements = new ArrayList<Statement>();
			Connection tracked = Db.tracking(con, statements);
			assertArrayEquals(new String[] { "Gi0/1" }, pe.validateInterface(tracked, "Gi0/1", 100, "vpn2", "VPLS-PortVlan", "None", "", "true"), vendor);
			// getInterfaces with the same VLAN, VPN and type agrees with validateInterface.
			assertArrayEquals(new String[] { "Gi0/1" }, pe.getInterfaces(tracked, 100, "vpn2", "VPLS-PortVlan", true), vendor);
			Db.assertClosed(statements);
			// no VPN at all, and the VPN's own VLAN taken by the flag
			assertArrayEquals(new String[0], pe.validateInterface(con, "Gi0/1", 100, "VPLS-PortVlan"), vendor);
			assertArrayEquals(new String[0], pe.getInterfaces(con, 100, "VPLS-PortVlan"), vendor);
			assertArrayEquals(new String[0], pe.validateInterface(con, "Gi0/1", 0, "vpn1", "VPLS-PortVlan", true), vendor);
			assertArrayEquals(new String[0], pe.getInterfaces(con, 0, "vpn1", "VPLS-PortVlan", true), vendor);
		}
	}

	@Test
	void getSerialInterfacesListsSerialInterfacesForTheSubInterfaceType() throws Exception {
		Connection con = pe("Cisco", range("v_dlcirange", "Attachment", "Internal", "North", 16, 17),
				tp("510", "6", "Serial0/1", "type, subtype, activationstate, usagestate", "'Serial', 'HDLC', 'Ready', 'Available'"),
				tp("520", "6", "Serial0/2", "type, activationstate, usagestate", "'Serial', 'Ready', 'SubIfPresent'"),
				serialSub("521", "Serial0/2.16", "520", 0, 16), serialSub("522", "Serial0/2.17", "520", 0, 17));
		PERouterWrapper pe = wrap(con);
		// Serial0/0, which has no subtype, is listed for every type here, while Serial0/1, of
		// subtype HDLC, is listed only for HDLC and MPLS.
		assertArrayEquals(new String[] { "Serial0/0" }, pe.getSerialInterfaces(con, "PPP"));
		assertArrayEquals(new String[] { "Serial0/0", "Serial0/1" }, pe.getSerialInterfaces(con, "HDLC"));
		// Serial0/2 has used up the DLCI range
		assertArrayEquals(new String[] { "Serial0/0", "Serial0/1" }, pe.getSerialInterfaces(con, "MPLS"));
		assertArrayEquals(new String[] { "Serial0/0" }, pe.getSerialInterfaces(con, "VPWS"));
		assertArrayEquals(new String[] { "Serial0/0" }, pe.getSerialInterfaces(con, "AToM"));
		// validateSerialInterface agrees: the full Serial0/2 is refused for MPLS, and Serial0/1 is
		// accepted for HDLC.
		assertArrayEquals(new String[0], pe.validateSerialInterface(con, "Serial0/2", "MPLS"));
		assertArrayEquals(new String[] { "Serial0/1" }, pe.validateSerialInterface(con, "Serial0/1", "HDLC"));
	}

	@Test
	void getConnectingInterfaceFindsTheTrunkLinkedToTheAccessNetwork() throws Exception {
		// Gi0/2 and Gi0/3 both link to switch 28 of network 2, but only the Trunk one, Gi0/2, is
		// expected.
		Connection con = pe("Cisco", element("v_switch", "28", "2", "Cisco", "Switch"),
				eth("620", "6", "Gi0/2", "Trunk"), eth("630", "6", "Gi0/3", "Available"),
				"insert into cr_link (ne1, tp1, ne2) values ('6', '620', '28')",
				"insert into cr_link (ne1, tp1, ne2) values ('6', '630', '28')");
		PERouterWrapper pe = wrap(con);
		assertEquals("Gi0/2", pe.getConnectingInterface(con, "2").getName());
		// Network 3 has no element linked to the router, so the result is null.
		assertNull(pe.getConnectingInterface(con, "3"));
	}

	@Test
	void countsAndRangesTakeTheRegionFirstElseTheProvider() throws Exception {
		Connection con = pe("Cisco", range("v_vlanrange", "Attachment", "Internal", "North", 100, 109),
				range("v_vlanrange", "Attachment", "Internal", "North", 200, 204),
				range("v_vlanrange", "Attachment", "External", "Provider", 1, 50),
				range("v_dlcirange", "Attachment", "Internal", "Provider", 16, 115));
		PERouterWrapper pe = wrap(con);
		// Null counts North's Attachment Internal ranges: 10 ids in 100-109 plus 5 in 200-204 give
		// 15.
		assertEquals(15, pe.getCountOfVlanIds(con, null));
		// North has no External range, so Provider's 1-50 gives 50.
		assertEquals(50, pe.getCountOfVlanIds(con, "Attachment||External"));
		// The only DLCI range, 16-115 under Provider, holds 100 values.
		assertEquals(100, pe.getCountDLCIs(con, null));
		DLCIRange[] ranges = pe.getDLCIRanges(con, "Attachment", "Internal");
		assertEquals("Provider", ranges[0].Region);
		assertEquals(16, ranges[0].getStartvalue());
		// With no External DLCI range in any region, getDLCIRanges gives null while getCountDLCIs
		// throws VlanException.
		assertNull(pe.getDLCIRanges(con, "Attachment||External"));
		assertThrows(VlanException.class, () -> pe.getCountDLCIs(con, "Attachment||External"));
	}
}
