-- Sample data for the manual run TestPERouterWrapper: PE router 6 and access switch 28 with their
-- interfaces, region, and VLAN and DLCI ranges. Load it after the schema.
INSERT INTO cr_network (networkid, parentnetworkid) VALUES ('1', NULL);
INSERT INTO cr_network (networkid, parentnetworkid) VALUES ('2', '1');
INSERT INTO cr_networkelement (networkelementid, networkid, name, vendor, role) VALUES ('6', '1', 'PE6', 'Cisco', 'PE');
INSERT INTO cr_networkelement (networkelementid, networkid, name, vendor, role) VALUES ('28', '2', 'SW28', 'Cisco', 'AccessSwitch');
INSERT INTO v_perouter (networkelementid, backup) VALUES ('6', '1');
INSERT INTO v_switch (networkelementid, backup) VALUES ('28', '0');
INSERT INTO cr_region (name, networkelementid) VALUES ('North', '6');
INSERT INTO v_vlanrange (usage, allocation, region, startvalue, endvalue) VALUES ('Attachment', 'Internal', 'North', 100, 199);
INSERT INTO v_dlcirange (usage, allocation, region, startvalue, endvalue) VALUES ('Attachment', 'Internal', 'North', 16, 100);
-- Ethernet interface 610 of PE 6: VLAN 100 is in use on a sub-interface, and sub-interface .101
-- exists with no VLAN yet, so the first free VLAN id is 102.
INSERT INTO cr_terminationpoint (terminationpointid, ne_id, name, count__) VALUES ('610', '6', 'GigabitEthernet0/1', 1);
INSERT INTO cr_interface (terminationpointid, type, activationstate, usagestate, vlanid) VALUES ('610', 'Ethernet', 'Ready', 'SubIfPresent', 0);
INSERT INTO cr_terminationpoint (terminationpointid, ne_id, name, count__) VALUES ('611', '6', 'GigabitEthernet0/1.100', 1);
INSERT INTO cr_interface (terminationpointid, parentif, type, activationstate, usagestate, vlanid) VALUES ('611', '610', 'Ethernet', 'Ready', 'Available', 100);
INSERT INTO cr_terminationpoint (terminationpointid, ne_id, name, count__) VALUES ('612', '6', 'GigabitEthernet0/1.101', 1);
INSERT INTO cr_interface (terminationpointid, parentif, type, activationstate, usagestate) VALUES ('612', '610', 'Ethernet', 'Ready', 'Available');
-- Serial interface 501 of PE 6: DLCI 16 is in use on a sub-interface, so the first free DLCI is 17.
INSERT INTO cr_terminationpoint (terminationpointid, ne_id, name, count__) VALUES ('501', '6', 'Serial0/0', 1);
INSERT INTO cr_interface (terminationpointid, type, activationstate, usagestate, vlanid, dlci) VALUES ('501', 'Serial', 'Ready', 'Available', 0, 0);
INSERT INTO cr_terminationpoint (terminationpointid, ne_id, name, count__) VALUES ('502', '6', 'Serial0/0.16', 1);
INSERT INTO cr_interface (terminationpointid, parentif, type, activationstate, usagestate, vlanid, dlci) VALUES ('502', '501', 'Serial', 'Ready', 'Available', 0, 16);
