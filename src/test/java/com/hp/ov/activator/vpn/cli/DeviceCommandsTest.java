/*
 * Tests VLAN CLI commands by loading each by its simple class name through reflection and checking
 * the text compute returns. AddVlan gives 'add ' only for a real allowed-VLAN list. Each
 * RemoveVlan variant and its undo emit opposite commands for exactly one VLAN, and nothing for a
 * comma list or a missing value.
 */
package com.hp.ov.activator.vpn.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.ov.activator.cli.external.ExternalCLICommand;
import org.junit.jupiter.api.Test;

class DeviceCommandsTest {
	/** Loads the command by name and calls compute, as the host does. */
	private static String compute(String command, String... values) throws Exception {
		// A misspelt command name fails the test with ClassNotFoundException instead of an
		// assertion.
		ExternalCLICommand cmd = (ExternalCLICommand) Class.forName("com.hp.ov.activator.vpn.cli." + command)
				.getDeclaredConstructor().newInstance();
		return cmd.compute(values).getResult();
	}

	@Test
	void addVlanAddsForAnAllowedVlanList() throws Exception {
		assertEquals("add ", compute("AddVlan", "switchport trunk allowed vlan 10"));
	}

	@Test
	void addVlanGivesNothingForNoneBlankOrMissingValues() throws Exception {
		// 'None' is matched whatever its case, so this mixed-case line still gives nothing.
		assertEquals("", compute("AddVlan", "SWITCHPORT Trunk Allowed VLAN None"));
		assertEquals("", compute("AddVlan", "   "));
		assertEquals("", compute("AddVlan"));
		assertEquals("", compute("AddVlan", (String) null));
		// Here a null array is passed, not an array holding null, which the varargs helper cannot
		// produce.
		assertEquals("", new AddVlan().compute(null).getResult());
	}

	@Test
	void removeVlan4500TogglesEncapsulationForOneVlan() throws Exception {
		assertEquals("no switchport trunk encapsulation dot1q", compute("RemoveVlan_4500", "10"));
		assertEquals("switchport trunk encapsulation dot1q", compute("RemoveVlan_4500_undo", "10"));
	}

	@Test
	void removeVlanNoswitchTogglesSwitchportForOneVlan() throws Exception {
		assertEquals("no switchport ", compute("RemoveVlan_noswitch", "10"));
		assertEquals("switchport ", compute("RemoveVlan_noswitch_undo", "10"));
	}

	@Test
	void removeVlanNotrunkTogglesTrunkModeForOneVlan() throws Exception {
		assertEquals("no switchport mode trunk", compute("RemoveVlan_notrunk", "10"));
		assertEquals("switchport mode trunk", compute("RemoveVlan_notrunk_undo", "10"));
	}

	@Test
	void removeVlanCommandsGiveNothingForSeveralVlansOrNoValue() throws Exception {
		String[] commands = { "RemoveVlan_4500", "RemoveVlan_4500_undo", "RemoveVlan_noswitch",
				"RemoveVlan_noswitch_undo", "RemoveVlan_notrunk", "RemoveVlan_notrunk_undo" };
		for (String command : commands) {
			// The command name is the assertion message, so a failure says which of the six
			// commands broke.
			assertEquals("", compute(command, "10,20"), command);
			assertEquals("", compute(command), command);
			assertEquals("", compute(command, (String) null), command);
		}
		// an empty value has no token, so it counts as a single VLAN
		assertEquals("no switchport mode trunk", compute("RemoveVlan_notrunk", ""));
	}
}
