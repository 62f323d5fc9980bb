/*
 * Tests EquipmentConfigurationWrapper's finders, writes and deletes against
 * v_equipmentconfiguration rows seeded by config, each test on a new database from Db. Timestamps
 * are text in the 'yyyy.MM.dd HH:mm:ss' form, so their text order equals their time order, and the
 * oldest, newest and sorted results rest on that. Results are compared as 'id timestamp' strings,
 * which makes their order part of each check.
 */
package com.hp.ov.activator.vpn.inventory;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class EquipmentConfigurationWrapperTest {
	/**
	 * Builds one insert: Data and LastAccessTime are derived from the id and timestamp, and
	 * ModifiedBy and DirtyFlag are fixed, so tests can predict the stored data text.
	 */
	private static String config(String id, String timestamp, String version, String memoryType, String createdBy) {
		return "insert into v_equipmentconfiguration (EquipmentID, Timestamp, Version, Data, LastAccessTime, MemoryType,"
				+ " CreatedBy, ModifiedBy, DirtyFlag) values ('" + id + "', '" + timestamp + "', '" + version + "', 'config of "
				+ id + " at " + timestamp + "', '" + timestamp + "', '" + memoryType + "', '" + createdBy + "', 'bob', '0')";
	}

	/** PE1 has three configurations, PE12 one, SW2 one. */
	private static Connection configs(String... more) throws Exception {
		// PE1's rows go in out of time order, newest first and oldest second, so a finder that
		// returned rows in insertion order would fail the oldest and newest checks. PE12 shares
		// the prefix PE with PE1 for the contains searches.
		Connection con = Db.open(config("PE1", "2024.03.10 08:00:00", "1.0", "startup", "alice"),
				config("PE1", "2024.01.05 09:30:00", "1.1", "running", "alice"),
				config("PE1", "2024.02.20 17:45:10", "2.0", "running", "carol"),
				config("PE12", "2024.02.01 12:00:00", "1.0", "startup", "alice"),
				config("SW2", "2024.01.31 23:00:00", "1.0", "flash", "dave"));
		Db.run(con, more);
		return con;
	}

	private static String[] timestamps(EquipmentConfiguration[] found) {
		String[] timestamps = new String[found.length];
		for (int i = 0; i < found.length; i++)
			timestamps[i] = found[i].EquipmentID + " " + found[i].getTimestamp();
		return timestamps;
	}

	/**
	 * Uses the same pattern as config's timestamps, so the Date carries the exact time of a stored
	 * row.
	 */
	private static java.util.Date date(String text) throws Exception {
		return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").parse(text);
	}

	@Test
	void storeWritesARowWithVersionOneZeroWhenNoneIsSet() throws Exception {
		Connection con = Db.open();
		// Version is passed as null, and the row reads back with 1.0.
		new EquipmentConfigurationWrapper("PE1", "2024.01.01 10:00:00", null, "hostname pe1", null, "running", "alice", null, "0", null).store(con);
		EquipmentConfigurationWrapper stored = EquipmentConfigurationWrapper.findByPrimaryKey(con, "PE1");
		assertEquals("1.0", stored.getVersion());
		assertEquals("alice", stored.getCreatedby());
		assertEquals("hostname pe1", stored.Data);
	}

	@Test
	void updateParsesTheVersionAndRewritesTheRow() throws Exception {
		Connection con = configs();
		EquipmentConfigurationWrapper ec = EquipmentConfigurationWrapper.findByPrimaryKey(con, "PE1");
		ec.setVersion("2.3");
		ec.update(con);
		// Version 2.3 parses into major 2 and minor 3.
		assertEquals(2, ec.getMajorVersion());
		assertEquals(3, ec.getMinorVersion());
		assertEquals("2.3", EquipmentConfigurationWrapper.findByPrimaryKey(con, "PE1").getVersion());
		ec.setVersion("5");
		ec.update(con);
		// A version with no dot leaves major 1 and minor 0, not the earlier 2 and 3.
		assertEquals(1, ec.getMajorVersion());
		assertEquals(0, ec.getMinorVersion());
		// With no timestamp, update fails with SQLException, and the major version reads 0
		// afterwards.
		EquipmentConfigurationWrapper noKey = new EquipmentConfigurationWrapper("PE1", null, "4.4", "", null, null, null, null, null, null);
		assertThrows(SQLException.class, () -> noKey.update(con));
		assertEquals(0, noKey.getMajorVersion());
	}

	@Test
	void findersByKeyGiveTheOldestTheOneAskedForAndTheNewest() throws Exception {
		Connection con = configs();
		// Given only an equipment id, findByPrimaryKey gives the oldest of PE1's three rows.
		EquipmentConfigurationWrapper oldest = EquipmentConfigurationWrapper.findByPrimaryKey(con, "PE1");
		assertEquals("2024.01.05 09:30:00", oldest.getTimestamp());
		assertEquals("2024.02.20 17:45:10",
				EquipmentConfigurationWrapper.findByPrimaryKeys(con, "PE1", date("2024.02.20 17:45:10")).getTimestamp());
		// A time one second off matches nothing, so this lookup needs the exact timestamp.
		assertNull(EquipmentConfigurationWrapper.findByPrimaryKeys(con, "PE1", date("2024.02.20 17:45:11")));
		assertEquals("2024.01.05 09:30:00",
				EquipmentConfigurationWrapper.findByUniqueIdentifier(con, oldest.getUniqueIdentifier()).getTimestamp());
		assertEquals("2024.03.10 08:00:00", EquipmentConfigurationWrapper.findByLastConfiguration(con, "PE1").getTimestamp());
		// findDistinct lists each equipment id once, three for five rows, and an empty table gives
		// null.
		assertArrayEquals(new String[] { "PE1", "PE12", "SW2" }, EquipmentConfigurationWrapper.findDistinct(con));
		assertNull(EquipmentConfigurationWrapper.findByPrimaryKey(con, "PE9"));
		assertNull(EquipmentConfigurationWrapper.findDistinct(Db.open()));
	}

	@Test
	void findByAttributesMatchesExactlyOrByContainsWithinBothDates() throws Exception {
		Connection con = configs();
		// With exact matching and the other filters empty, PE1's three rows come back oldest
		// first; with contains matching, 'PE1' also matches PE12, giving four.
		assertArrayEquals(new String[] { "PE1 2024.01.05 09:30:00", "PE1 2024.02.20 17:45:10", "PE1 2024.03.10 08:00:00" },
				timestamps(EquipmentConfigurationWrapper.findByAttributes(con, "PE1", "", "", "", "", "", "", "", "", true)));
		assertEquals(4, EquipmentConfigurationWrapper.findByAttributes(con, "PE1", "", "", "", "", "", "", "", "", false).length);
		// Contains matching on 'PE', with the later bound in the second argument and the earlier
		// in the third, keeps one PE1 row and the PE12 row; SW2 fails the 'PE' match.
		assertArrayEquals(new String[] { "PE1 2024.02.20 17:45:10", "PE12 2024.02.01 12:00:00" },
				timestamps(EquipmentConfigurationWrapper.findByAttributes(con, "PE", "2024.02.29", "2024.02.01", null, null, null, null, null, null, false)));
		// one end of a range alone is no filter here
		assertEquals(5, EquipmentConfigurationWrapper.findByAttributes(con, null, null, "2024.02.01", null, null, null, null, null, null, false).length);
		// config gives LastAccessTime the same value as Timestamp, so this second pair of bounds,
		// with the three text arguments, leaves one row.
		assertArrayEquals(new String[] { "PE1 2024.01.05 09:30:00" },
				timestamps(EquipmentConfigurationWrapper.findByAttributes(con, null, null, null, null, "2024.01.10", "2024.01.01", "run", "ali", "bob", false)));
		// Exact matching on 'PE' finds no row, and the result is null rather than an empty array.
		assertNull(EquipmentConfigurationWrapper.findByAttributes(con, "PE", null, null, null, null, null, null, null, null, true));
	}

	@Test
	void findByAttributesSortedTakesOneEndedRangesAndOnlyKnownSortColumns() throws Exception {
		Connection con = configs();
		// Dates here take the dd/MM/yyyy form and a lone start bound filters: ascending by
		// timestamp, only PE1's oldest row drops out.
		assertArrayEquals(new String[] { "SW2 2024.01.31 23:00:00", "PE12 2024.02.01 12:00:00", "PE1 2024.02.20 17:45:10", "PE1 2024.03.10 08:00:00" },
				timestamps(EquipmentConfigurationWrapper.findByAttributes(con, null, null, "31/01/2024", null, null, null, null, null, null, false, "timestamp", "false")));
		// 'Timestamp' in any case and 'true' sort descending; the lone end bound removes PE1's
		// newest row.
		assertArrayEquals(new String[] { "PE1 2024.02.20 17:45:10", "PE1 2024.01.05 09:30:00" },
				timestamps(EquipmentConfigurationWrapper.findByAttributes(con, "PE1", "29/02/2024", null, null, null, null, null, null, null, true, "Timestamp", "true")));
		assertArrayEquals(new String[] { "PE12 2024.02.01 12:00:00" },
				timestamps(EquipmentConfigurationWrapper.findByAttributes(con, "PE", "15/02/2024", "01/02/2024", null, null, null, null, null, null, false, "Version", "false")));
		// a sort value that is no column leaves the SQL unsorted and unharmed
		assertEquals(5, EquipmentConfigurationWrapper.findByAttributes(con, null, null, null, null, null, null, null, null, null, false, "1; drop table v_equipmentconfiguration", "true").length);
	}

	@Test
	void findByAttributesWithNameMatchesTheEquipmentByItsElementName() throws Exception {
		// Only PE1 and SW2 get element names, so PE12 has none and can never match 'core'.
		Connection con = configs("insert into cr_networkelement (networkelementid, name) values ('PE1', 'core-pe-1');"
				+ "insert into cr_networkelement (networkelementid, name) values ('SW2', 'access-sw-2')");
		// The name is matched by contains: 'core' finds PE1's three rows, newest first.
		assertArrayEquals(new String[] { "PE1 2024.03.10 08:00:00", "PE1 2024.02.20 17:45:10", "PE1 2024.01.05 09:30:00" },
				timestamps(EquipmentConfigurationWrapper.findByAttributesWithName(con, "core", null, null, null, null, null, null, false, "timestamp", "true")));
		// The full name, a start bound and the memory type running leave one of PE1's two running
		// rows.
		assertArrayEquals(new String[] { "PE1 2024.02.20 17:45:10" },
				timestamps(EquipmentConfigurationWrapper.findByAttributesWithName(con, "core-pe-1", null, "2024.02.01", null, "running", null, null, true, "timestamp", "false")));
		// With exact matching a partial name finds nothing, giving null.
		assertNull(EquipmentConfigurationWrapper.findByAttributesWithName(con, "core-pe", null, null, null, null, null, null, true, "timestamp", "false"));
	}

	@Test
	void deleteRemovesOneConfigurationOrAllOfAnEquipment() throws Exception {
		Connection con = configs();
		EquipmentConfigurationWrapper.delete(con, "PE1", date("2024.01.05 09:30:00"));
		// After PE1's oldest row is deleted, findByPrimaryKey gives the next oldest.
		assertEquals("2024.02.20 17:45:10", EquipmentConfigurationWrapper.findByPrimaryKey(con, "PE1").getTimestamp());
		assertTrue(EquipmentConfigurationWrapper.delete(con, "SW2"));
		assertFalse(EquipmentConfigurationWrapper.delete(con, "PE1"));
		assertNull(EquipmentConfigurationWrapper.findByPrimaryKey(con, "PE1"));
		assertFalse(EquipmentConfigurationWrapper.delete(con, "PE1"));
		EquipmentConfigurationWrapper.deleteAll(con);
		// deleteAll empties the table, so findDistinct then gives null.
		assertNull(EquipmentConfigurationWrapper.findDistinct(con));
	}

	@Test
	void findByActivepolicyTakesTheNewestOfTheFirstMethodThatHasOneAndStampsIt() throws Exception {
		// The policy's first memory type matches no row of PE1, so its second, running, decides:
		// the newest running row wins over the newer startup row. PE12 falls through to startup,
		// and SW2, holding only flash, gets null.
		Connection con = configs("insert into v_retrievalpolicy (name, firstmethod, secondmethod, thirdmethod) values ('p', 'nvram', 'running', 'startup')",
				"insert into v_activepolicies (retrievalpolicyname) values ('p')");
		// The time is read before the call, so a LastAccessTime equal to it or later shows the row
		// was stamped during the call; text comparison works because of the fixed format.
		String before = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new java.util.Date());
		EquipmentConfiguration ec = EquipmentConfigurationWrapper.findByActivepolicy(con, "PE1");
		assertEquals("2024.02.20 17:45:10", ec.getTimestamp());
		assertTrue(ec.LastAccessTime.compareTo(before) >= 0);
		// Re-reading the row shows the stamp was written to the database as well.
		assertEquals(ec.LastAccessTime,
				EquipmentConfigurationWrapper.findByPrimaryKeys(con, "PE1", date("2024.02.20 17:45:10")).LastAccessTime);
		assertEquals("2024.02.01 12:00:00", EquipmentConfigurationWrapper.findByActivepolicy(con, "PE12").getTimestamp());
		assertNull(EquipmentConfigurationWrapper.findByActivepolicy(con, "SW2"));
	}

	@Test
	void manufacturerFindersListEquipmentMarkedForBackup() throws Exception {
		// Elements 1, 2 and 4 are flagged for backup; 5 has no view row and 3 is added after the
		// updates, so neither is. Configurations are keyed by element name, such as NE1, and NE5
		// has one even so.
		Connection con = Db.open(Db.element("v_perouter", "1", "9", "Cisco", "PE"), Db.element("v_switch", "2", "9", "Cisco", "Switch"),
				Db.element("v_cerouter", "4", "9", "Juniper", "CE"),
				"insert into cr_networkelement (networkelementid, name, vendor) values ('5', 'NE5', 'Cisco')",
				"update v_perouter set backup = '1';update v_switch set backup = '1';update v_cerouter set backup = '1'",
				Db.element("v_switch", "3", "9", "Huawei", "Switch"),
				config("NE1", "2024.01.01 10:00:00", "1.0", "running", "alice"), config("NE1", "2024.01.02 10:00:00", "1.1", "running", "alice"),
				config("NE2", "2024.01.03 10:00:00", "1.0", "running", "alice"), config("NE4", "2024.01.04 10:00:00", "1.0", "running", "alice"),
				config("NE5", "2024.01.05 10:00:00", "1.0", "running", "alice"));
		// Results are grouped by vendor, each name once, though NE1 has two configurations.
		HashMap byVendor = EquipmentConfigurationWrapper.findRouterConfigurations(con, new Vector(Arrays.asList("Cisco", "Juniper")));
		assertEquals(Arrays.asList("NE1", "NE2"), sorted((Vector) byVendor.get("Cisco")));
		assertEquals(Arrays.asList("NE4"), byVendor.get("Juniper"));
		// findByManufacturer gives every configuration row, two of them for NE1; the order is not
		// fixed, so the test sorts.
		String[] found = timestamps(EquipmentConfigurationWrapper.findByManufacturer(con, new Vector(Arrays.asList("Cisco"))));
		Arrays.sort(found);
		assertArrayEquals(new String[] { "NE1 2024.01.01 10:00:00", "NE1 2024.01.02 10:00:00", "NE2 2024.01.03 10:00:00" }, found);
		assertEquals(4, EquipmentConfigurationWrapper.findByManufacturer(con, new Vector(Arrays.asList("Cisco", "Juniper"))).length);
		assertEquals(new TreeSet(Arrays.asList("NE1", "NE2")), new TreeSet(EquipmentConfigurationWrapper.findByEquipmentManufacturer(con, "Cisco")));
		// A vendor whose only element has no backup flag gives null.
		assertNull(EquipmentConfigurationWrapper.findByEquipmentManufacturer(con, "Huawei"));
		// a view with no rows takes nothing from the others
		Db.run(con, "delete from v_cerouter");
		assertEquals(Arrays.asList("NE1", "NE2"), sorted((Vector) EquipmentConfigurationWrapper.findRouterConfigurations(con, new Vector(Arrays.asList("Cisco"))).get("Cisco")));
		assertEquals(3, EquipmentConfigurationWrapper.findByManufacturer(con, new Vector(Arrays.asList("Cisco"))).length);
		assertEquals(new TreeSet(Arrays.asList("NE1", "NE2")), new TreeSet(EquipmentConfigurationWrapper.findByEquipmentManufacturer(con, "Cisco")));
	}

	private static List sorted(Vector names) {
		List list = new ArrayList(names);
		Collections.sort(list);
		return list;
	}

	@Test
	void getDataInputStreamGivesTheStoredData() throws Exception {
		Connection con = configs();
		EquipmentConfigurationWrapper ec = EquipmentConfigurationWrapper.findByPrimaryKey(con, "SW2");
		// The stream yields the Data column, here the text config wrote for SW2.
		assertEquals("config of SW2 at 2024.01.31 23:00:00", new String(ec.getDataInputStream().readAllBytes()));
	}
}
