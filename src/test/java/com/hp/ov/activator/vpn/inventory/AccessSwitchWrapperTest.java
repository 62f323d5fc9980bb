/*
 * Tests AccessSwitchWrapper against a small inventory that each test builds on a new database from
 * Db, so tests share no rows. network seeds two PE routers linked to one switch, a VLAN range and
 * management VLANs. Each test then adds or removes rows to reach one case. The assertions fix how
 * free VLANs, VRRP groups, the master PE and PE interfaces are chosen, and that wrapping copies
 * the switch row that Switch.findByPrimaryKey reads.
 */
package com.hp.ov.activator.vpn.inventory;

import static com.hp.ov.activator.vpn.inventory.Db.element;
import static com.hp.ov.activator.vpn.inventory.Db.eth;
import static com.hp.ov.activator.vpn.inventory.Db.range;
import static com.hp.ov.activator.vpn.inventory.Db.sub;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.ov.activator.cr.inventory.Interface;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class AccessSwitchWrapperTest {
	/**
	 * Access network 1 with switch 28 in it, and PE routers 6 and 7 attached to it, each with a
	 * trunk Gi0/1 linked to switch 28. VLAN 11 is used on PE 6 and VLAN 12 on PE 7.
	 */
	private static Connection network(String... more) throws Exception {
		// The PEs sit in network 9 and reach network 1 only through their cr_networkattachment
		// rows. Network 2 is a child of network 1, for the access switch test.
		Connection con = Db.open("insert into cr_network (networkid, parentnetworkid) values ('1', null)",
				"insert into cr_network (networkid, parentnetworkid) values ('2', '1')",
				element("v_perouter", "6", "9", "Cisco", "PE"), element("v_perouter", "7", "9", "Cisco", "PE"),
				element("v_switch", "28", "1", "Cisco", "Switch"),
				"insert into cr_region (name, networkelementid) values ('North', '6');"
						+ "insert into cr_region (name, networkelementid) values ('North', '7')",
				"insert into cr_networkattachment (networkid, networkelementid) values ('1', '6');"
						+ "insert into cr_networkattachment (networkid, networkelementid) values ('1', '7');"
						+ "insert into cr_networkattachment (networkid, networkelementid) values ('1', '28')",
				eth("610", "6", "Gi0/1", "Trunk"), eth("710", "7", "Gi0/1", "Trunk"),
				"insert into cr_link (ne1, tp1, ne2) values ('6', '610', '28');"
						+ "insert into cr_link (ne1, tp1, ne2) values ('7', '710', '28')",
				sub("611", "6", "Gi0/1.11", "610", 11), sub("711", "7", "Gi0/1.12", "710", 12),
				range("v_vlanrange", "Attachment", "Internal", "North", 10, 15),
				"insert into v_accessnetwork (networkid, managementvlans) values ('1', '13')");
		// Extra statements run after the base rows, so they can update or delete them, as several
		// tests do.
		Db.run(con, more);
		return con;
	}

	private static AccessSwitchWrapper wrap(Connection con, String id) throws Exception {
		return new AccessSwitchWrapper(Switch.findByPrimaryKey(con, id));
	}

	/**
	 * Joins the termination point ids in list order, so an assertion on the result also checks the
	 * order.
	 */
	private static String names(ArrayList list) {
		String names = "";
		for (Object o : list)
			names += ((Interface) o).getTerminationpointid() + " ";
		return names.trim();
	}

	@Test
	void wrapCopiesTheSwitchReadByKey() throws Exception {
		Connection con = network("update v_switch set username = 'ops', backup = '1', schpolicyname = 'weekly'",
				"update cr_networkelement set location = 'Lab' where networkelementid = '28'");
		AccessSwitchWrapper sw = wrap(con, "28");
		assertEquals("28", sw.getNetworkelementid());
		assertEquals("NE28", sw.getName());
		assertEquals("Switch", sw.getRole());
		assertEquals("Lab", sw.getLocation());
		assertEquals("ops", sw.getUsername());
		assertEquals("1", sw.getBackup());
		assertEquals("weekly", sw.getSchpolicyname());
	}

	@Test
	void getFreeVlanIdsIntersectsThePEsLessManagementVlans() throws Exception {
		Connection con = network();
		AccessSwitchWrapper sw = wrap(con, "28");
		// Range 10 to 15, minus VLAN 11 used on PE 6, VLAN 12 on PE 7 and management VLAN 13,
		// leaves 10, 14 and 15; getFreeVlanId gives the lowest, 10.
		assertArrayEquals(new int[] { 10, 14, 15 }, sw.getFreeVlanIds(con, "Attachment"));
		assertEquals(10, sw.getFreeVlanId(con, "Attachment", null));
		Db.run(con, "update v_accessnetwork set managementvlans = '10,13,14,15'");
		// Once the management VLANs cover every remaining value, the list form gives null while
		// the single-value form throws VlanException.
		assertNull(sw.getFreeVlanIds(con, "Attachment"));
		assertThrows(VlanException.class, () -> sw.getFreeVlanId(con, "Attachment", null));
	}

	@Test
	void anAccessSwitchUsesTheParentOfItsNetwork() throws Exception {
		// Switch 30 sits in network 2, whose parent is network 1, and still finds both PEs, the
		// same free VLANs and both trunks.
		Connection con = network(element("v_switch", "30", "2", "Cisco", "AccessSwitch"));
		AccessSwitchWrapper sw = wrap(con, "30");
		assertEquals(2, sw.getConnectedPElist(con).size());
		assertArrayEquals(new int[] { 10, 14, 15 }, sw.getFreeVlanIds(con, "Attachment"));
		assertEquals("610 710", names(sw.getPEInterfaceList(con)));
	}

	@Test
	void getFreeVlanIdsFailsWithoutPEOrConnectingInterface() throws Exception {
		// First only PE 7 loses its link to the switch, then both PEs lose their attachment;
		// getFreeVlanIds throws in each case.
		Connection con = network("delete from cr_link where ne1 = '7'");
		assertThrows(VlanException.class, () -> wrap(con, "28").getFreeVlanIds(con, "Attachment"));
		Db.run(con, "delete from cr_networkattachment where networkelementid in ('6', '7')");
		assertThrows(VlanException.class, () -> wrap(con, "28").getFreeVlanIds(con, "Attachment"));
	}

	@Test
	void getInterfacesListsTheSwitchsReadyAndAvailableEthernetPorts() throws Exception {
		// Of three Ethernet ports only Fa0/1 is both Available and Ready: Fa0/2 is InUse and Fa0/3
		// is set Down.
		Connection con = network(eth("2801", "28", "Fa0/1", "Available"), eth("2802", "28", "Fa0/2", "InUse"),
				eth("2803", "28", "Fa0/3", "Available"), "update cr_interface set activationstate = 'Down' where terminationpointid = '2803'");
		AccessSwitchWrapper sw = wrap(con, "28");
		assertArrayEquals(new String[] { "Fa0/1" }, sw.getInterfaces(con, "1"));
		// validateInterface answers 1 for a port in that list and 0 for one outside it.
		assertEquals(1, sw.validateInterface(con, "Fa0/1", "1"));
		assertEquals(0, sw.validateInterface(con, "Fa0/2", "1"));
	}

	@Test
	void getMasterPEIsThePEWithTheFewestFlowPoints() throws Exception {
		// PE 6 gets two flow points and PE 7 one, so PE 7 is chosen.
		Connection con = network("insert into v_flowpoint (terminationpointid, ne_id) values ('611', '6');"
				+ "insert into v_flowpoint (terminationpointid, ne_id) values ('612', '6');"
				+ "insert into v_flowpoint (terminationpointid, ne_id) values ('711', '7')");
		assertEquals("7", wrap(con, "28").getMasterPE(con));
	}

	@Test
	void getFreeVRRPGroupIDsLeavesOutTheGroupsUsedOnThePEInterfaces() throws Exception {
		// Group 1 is used on PE 6, groups 3 and 300 on PE 7. The assertions fit candidates 1 to
		// 255: removing 1 and 3 leaves 253 values, from 2 and 4 up to 255, and 300 removes
		// nothing. The entries are strings.
		Connection con = network("insert into v_l3flowpoint (terminationpointid, vrrp_group_id) values ('611', 1);"
				+ "insert into v_l3flowpoint (terminationpointid, vrrp_group_id) values ('711', 3);"
				+ "insert into v_l3flowpoint (terminationpointid, vrrp_group_id) values ('711', 300)");
		ArrayList free = wrap(con, "28").getFreeVRRPGroupIDs(con);
		assertEquals(253, free.size());
		assertEquals("2", free.get(0));
		assertEquals("4", free.get(1));
		assertEquals("255", free.get(252));
	}

	@Test
	void getPEInterfaceListTakesOneInterfacePerPEWithTheFewestFlowPoints() throws Exception {
		// PE 6 gets a second uplink, Gi0/2, to the switch, with no flow point on its
		// sub-interface, while the sub-interface under Gi0/1 carries one.
		Connection con = network(eth("620", "6", "Gi0/2", "SwitchPort"), sub("621", "6", "Gi0/2.20", "620", 20),
				"insert into cr_link (ne1, tp1, ne2) values ('6', '620', '28')",
				"insert into v_flowpoint (terminationpointid, ne_id) values ('611', '6')");
		AccessSwitchWrapper sw = wrap(con, "28");
		// Without a usage filter PE 6 gives 620, the uplink with fewer flow points; filtering on
		// Trunk leaves 610, and a usage that no uplink has gives null.
		assertEquals("620 710", names(sw.getPEInterfaceList(con)));
		assertEquals("610 710", names(sw.getPEInterfaceList(con, "Trunk")));
		assertNull(sw.getPEInterfaceList(con, "Available"));
	}

	@Test
	void getConnectedPElistKeepsOnlyThePERouters() throws Exception {
		Connection con = network();
		ArrayList pes = wrap(con, "28").getConnectedPElist(con);
		assertEquals(2, pes.size());
		// The order is asserted: PE 6 before PE 7.
		assertEquals("6", ((PERouter) pes.get(0)).getNetworkelementid());
		assertEquals("7", ((PERouter) pes.get(1)).getNetworkelementid());
		Db.run(con, "delete from cr_networkattachment where networkelementid in ('6', '7')");
		// With no PE attached the result is null, not an empty list.
		assertNull(wrap(con, "28").getConnectedPElist(con));
	}

	@Test
	void isInSameVPNChecksTheElementsVpnMembership() throws Exception {
		Connection con = network("insert into v_vpnfpmembership (vpnid, flowpointid) values ('vpnA', '611')",
				"insert into v_l2vpn (serviceid, vlanid, fixed) values ('vpnA', '11', 1)");
		AccessSwitchWrapper sw = wrap(con, "28");
		List<Statement> statements = new ArrayList<Statement>();
		// The tracking proxy records each statement IsInSameVPN prepares, so assertClosed can
		// check that none of the five calls leaves one open.
		Connection tracked = Db.tracking(con, statements);
		// Flow point 611 on PE 6 is vpnA's only member, and v_l2vpn gives vpnA VLAN 11; the
		// sub-interface VLAN is 11 on PE 6 and 12 on PE 7.
		assertFalse(sw.IsInSameVPN(tracked, "vpnA", "6", 0, "false"));
		assertTrue(sw.IsInSameVPN(tracked, "vpnA", "7", 0, "false"));
		assertFalse(sw.IsInSameVPN(tracked, "vpnB", "6", 11, "true"));
		assertTrue(sw.IsInSameVPN(tracked, "vpnA", "6", 11, "true"));
		assertTrue(sw.IsInSameVPN(tracked, "vpnB", "6", 12, "true"));
		Db.assertClosed(statements);
	}

	@Test
	void vlanIdExistinPEChecksPerSwitchVendor() throws Exception {
		// Switches 29 and 31 have other vendors; PE 6 also gains an Available Gi0/2 with VLAN 14
		// on its sub-interface, which no link ties to a switch.
		Connection con = network(element("v_switch", "29", "1", "Juniper", "Switch"),
				element("v_switch", "31", "1", "Alcatel", "Switch"), eth("620", "6", "Gi0/2", "Available"),
				sub("621", "6", "Gi0/2.14", "620", 14));
		AccessSwitchWrapper cisco = wrap(con, "28");
		assertFalse(cisco.vlanIdExistinPE(con, "6", 11, "1"));
		assertFalse(cisco.vlanIdExistinPE(con, "6", 14, "1"));
		assertTrue(cisco.vlanIdExistinPE(con, "6", 12, "1"));
		// Juniper looks only under the PE interface facing the access network
		AccessSwitchWrapper juniper = wrap(con, "29");
		assertFalse(juniper.vlanIdExistinPE(con, "6", 11, "1"));
		assertTrue(juniper.vlanIdExistinPE(con, "6", 14, "1"));
		// For the vendor of switch 31 the call throws VlanException instead of answering.
		assertThrows(VlanException.class, () -> wrap(con, "31").vlanIdExistinPE(con, "6", 11, "1"));
	}
}
