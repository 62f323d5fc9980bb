/*
 * Runs TestPERouterWrapper.main against an in-memory H2 database in Oracle mode, configured
 * through the jdbc.* system properties, and checks the free DLCI and VLAN id it prints for the
 * sample data.
 */
package com.hp.ov.activator.vpn.inventory;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class TestPERouterWrapperTest {
	@Test
	void theManualRunPrintsTheFreeDLCIAndVlanIdOfTheSampleData() {
		System.setProperty("jdbc.driver", "org.h2.Driver");
		// The escaped \\; keeps the three RUNSCRIPT steps, run in order, inside the single INIT
		// setting of the H2 URL.
		System.setProperty("jdbc.url", "jdbc:h2:mem:manual;MODE=Oracle;BUILTIN_ALIAS_OVERRIDE=TRUE;INIT="
				+ "RUNSCRIPT FROM 'stubs/db/oracle-functions.sql'\\;RUNSCRIPT FROM 'classpath:schema.sql'\\;"
				+ "RUNSCRIPT FROM 'stubs/db/sample-data.sql'");
		System.setProperty("jdbc.user", "sa");
		System.setProperty("jdbc.password", "");
		// System.out is restored in finally, so a failing main cannot leave later output going
		// into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			TestPERouterWrapper.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("The Free DLCI is :17"), printed.toString());
		assertTrue(printed.toString().contains("VlanId: 102"), printed.toString());
	}
}
