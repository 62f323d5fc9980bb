/*
 * Extends a PE router inventory record with helpers that choose free VLAN ids, DLCIs and
 * bridge-group numbers, and that list or check the Ethernet and serial interfaces able to take a
 * new sub-interface. All of them query the cr_interface and cr_terminationpoint tables through the
 * JDBC connection passed in. Allocation follows a fixed order: look up the ranges by usage,
 * allocation and region, falling back to the Provider region; load one range's bounds into
 * instance fields with InitializeVlanIDRanges or InitializeDLCIRanges; read the busy ids inside
 * those bounds; then scan for gaps, with subInterfaceExists skipping ids already used as a name
 * suffix. The bound fields and the sub-interface cache are shared instance state that each call
 * rewrites. Every SQL choice branches on the vendor returned by getVendor.
 */
package com.hp.ov.activator.vpn.inventory;

import com.hp.ov.activator.cr.inventory.Interface;
import com.hp.ov.activator.cr.inventory.Region;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * Adds allocation and interface-selection queries to a PERouter. The DLCI and VLAN window fields
 * below hold the range picked by the most recent Initialize call, so every method that reads them
 * calls the matching Initialize method first on the same instance.
 */
public class PERouterWrapper extends PERouter {
	private static final long serialVersionUID = 42L;
	/**
	 * DLCI window: the first and last DLCI of the range chosen by InitializeDLCIRanges, and
	 * NUM_DLCI = END_DLCI - START_DLCI + 1. ValidateAndGetBusyDLCIs builds its SQL bounds from
	 * these fields, and the DLCI scans use them to size and index their result arrays.
	 */
	private int START_DLCI=0;
	private int END_DLCI=0;
	private int NUM_DLCI=0;
	/**
	 * VLAN window set by InitializeVlanIDRanges. getFreeBridgeGroup loads bridge-group ranges into
	 * these same fields, so a bridge-group call overwrites any VLAN window set earlier.
	 */
	private int START_VLANID;
	private int END_VLANID;
	private int NUM_VLANIDS;
	private int START_BG;
	private int END_BG;
	private int NUM_BG;
        /**
         * Vendor name chosen by the copy constructor and returned by the overridden getVendor. It
         * stays null after the no-argument constructor, so the vendor branches then throw "Illegal
         * vendor: null".
         */
        private String vendor;
	/**
	 * Cached interfaces of this router whose names contain subInterfacesOf, filled by
	 * subInterfaceExists so that a scan over many ids runs one query per interface name.
	 */
	Interface[] subInterfaces = null;
	/**
	 * Interface name the cache above was built for; when a different name comes in, the cache is
	 * refreshed.
	 */
	String subInterfacesOf = null;
    
    /**
     * Leaves every field at its default, so vendor is null and the window fields are 0 until set.
     */
    public PERouterWrapper(){
	}

    /**
     * Copies each attribute of the given router through its setters and then chooses the vendor. A
     * failure while copying the last-update value is printed and skipped, so construction goes on
     * without it.
     */
    public PERouterWrapper(PERouter peRouter){
		this.setNetworkelementid(peRouter.getNetworkelementid());
		this.setNetworkid(peRouter.getNetworkid());
		this.setName(peRouter.getName());
		this.setDescription(peRouter.getDescription());
		this.setLocation(peRouter.getLocation());
		this.setIp(peRouter.getIp());
		this.setManagement_ip(peRouter.getManagement_ip());
		this.setManagementinterface(peRouter.getManagementinterface());
		this.setUsernameenabled(peRouter.getUsernameenabled());
		this.setPassword(peRouter.getPassword());
		this.setEnablepassword(peRouter.getEnablepassword());
		this.setVendor(peRouter.getVendor());
		this.setOsversion(peRouter.getOsversion());
		this.setElementtype(peRouter.getElementtype());
		this.setSerialnumber(peRouter.getSerialnumber());
		this.setRole(peRouter.getRole());
		this.setAdminstate(peRouter.getAdminstate());		
		this.setLifecyclestate(peRouter.getLifecyclestate());
		this.setRocommunity(peRouter.getRocommunity());
		this.setRwcommunity(peRouter.getRwcommunity());
		this.setNnmi_uuid(peRouter.getNnmi_uuid());
		this.setNnmi_id(peRouter.getNnmi_id());
		try {			
			this.setNnmi_lastupdate(peRouter.getNnmi_lastupdate());
		} catch (Exception e) {
			System.out.println(" Error setting last update");
		}
		this.set__count(peRouter.get__count());
		this.set__uniqueid(peRouter.get__uniqueid());
		this.setUsername(peRouter.getUsername());
		this.setBackup(peRouter.getBackup());
		this.setSchpolicyname(peRouter.getSchpolicyname());
		this.setBgpdiscovery(peRouter.getBgpdiscovery());
		this.setTier(peRouter.getTier());
		// Keeps the source vendor when it matches Cisco, Juniper or Huawei ignoring case, and uses
		// "Cisco" for anything else. The kept value has the source's own spelling, while later
		// branches compare with exact case, so that spelling decides which branch runs. A null
		// source vendor throws NullPointerException here.
		if (peRouter.getVendor().equalsIgnoreCase("Cisco") || peRouter.getVendor().equalsIgnoreCase("Juniper") || peRouter.getVendor().equalsIgnoreCase("Huawei")) {
	    		this.vendor = peRouter.getVendor();
		} else {
			this.vendor = "Cisco";
		}
	}
	/**
	 * Compares the normalized vendor with "Cisco" exactly; the connection is not consulted.
	 */
	public boolean isCisco(Connection conn) { 
		return "Cisco".equals(getVendor());
	}
	/**
	 * Returns the wrapper's own vendor field rather than the value given to setVendor, so every
	 * vendor branch in this class sees the normalized name.
	 */
	@Override
	public String getVendor() {
		return this.vendor;
	}
        /**
         * Calls the full form with empty parent interface, VPN id and device subtype.
         */
        public int getFreeVlanId(Connection conn,String inf,String usage,String usageallocationregion) throws SQLException, VlanException {
		return this.getFreeVlanId(conn, inf, usage, usageallocationregion,"","","");
	}
        
        /**
         * Returns the first free VLAN id found across all ranges configured for the usage and
         * allocation. It resolves the ranges and then calls getFreeVlan once per range until one
         * returns a non-zero id.
         */
        public int getFreeVlanId(Connection conn,String inf,String usage,String usageallocationregion, String parentInf, String vpnid, String deviceSubType) throws SQLException, VlanException {
       int retVlanId = 0;
		   VlanRange[] vlanRange = null;
		   String region="";
		   String usageString = "";
		   String allocation = null;
           StringTokenizer st = null;
		   // Takes the name of the first region entry for this router, so a router with no region
		   // entry fails here with an index error.
		   region = Region.findByRegion(conn,getNetworkelementid())[0].getName();
           		   // StringTokenizer treats each '|' as a delimiter and skips empty tokens. For
           		   // example, "Attachment||Internal" gives usage Attachment and allocation
           		   // Internal. A string with one token leaves allocation null.
           		   st = new StringTokenizer(usageallocationregion,"||");
		   if(st.hasMoreTokens()) {
				usageString = st.nextToken();
			}
			if(st.hasMoreTokens()){
				allocation = st.nextToken();
			}		  
		   // Looks up the router's own region first. The Provider region is tried only when the
		   // router's region has no matching range.
		   vlanRange = VlanRange.findByUsageallocationregion(conn,usageString,allocation,region);					
		   if(vlanRange == null) {
			// Need to check for vlanrange defined in provider
			region = "Provider";		
			vlanRange =VlanRange.findByUsageallocationregion(conn,usageString,allocation, region);
			if(vlanRange == null) {
				throw new VlanException("Vlan range definiton for requested usage is not configured.");			
			}
		   }
		   int i = 0;
		   // Ranges are tried in the order the lookup returns them. The key passed down appends
		   // the range start and the region; for example, "Attachment||Internal" becomes
		   // "Attachment||Internal||100||Provider", which InitializeVlanIDRanges splits back into
		   // four tokens.
		   for(i=0; i<vlanRange.length; i++) {
			try {
			retVlanId =	getFreeVlan(conn,inf,usage,usageallocationregion+"||"+vlanRange[i].StartValue+"||"+region,parentInf,vpnid,deviceSubType);
			// A result of 0 means no id came back for this range, so the next range is tried.
			if(retVlanId == 0) {
				continue;
			} else {
				break;
			}
			} catch (VlanException vle) {
				if(i == vlanRange.length-1) {
					throw new VlanException("No more VlanIds in "+ "this region");
				}
			}
		   }
          return retVlanId;
        }
        
	/**
	 * Finds the lowest free VLAN id inside one range by reading the busy ids in ascending order
	 * and stopping at the first gap. It then steps past any id that already appears as a
	 * sub-interface suffix on the interface.
	 */
	private int getFreeVlan(Connection conn,String inf,String usage,String usageallocationregion, String interfaceId, String vpnid, String deviceSubType) throws SQLException,VlanException {
		int retVlanId = 0;
		PreparedStatement ps = null;
		ResultSet rs = null;	
		String sql = "";
	

        // Must run before the queries below, because they embed START_VLANID and END_VLANID; an
        // unknown usage throws VlanException here.
        InitializeVlanIDRanges(conn, usageallocationregion);
		try { 
				int countOfVlanIds=0;
           
                // Total size of every range for this usage and allocation. The Juniper query
                // compares it with the number of child VLANs on a parent interface.
                countOfVlanIds = this.getCountOfVlanIds(conn, usageallocationregion);
				String iInf = "";
				// Juniper VLANs are counted per parent interface, so only the children of one
				// Ethernet port are read.
				if ("Juniper".equals(this.getVendor())) { 					
					// Capacity test for this case: the port's count of child rows, taken while its
					// own vlanid is not '0', must be below the total range size.
					if (inf == null) {
						// no interface given: take the first one that still has room for vlan ids
						sql = "select distinct t.name from cr_terminationpoint t, cr_interface r where  r.terminationpointid = t.terminationpointid and t.ne_id =? and r.parentif is null  and r.type='Ethernet' and r.activationstate='Ready' and (r.usagestate='Available' or r.usagestate='SubIfPresent')  and "+countOfVlanIds+"> (select count(*) from cr_interface ri where "+ " ri.parentif = r.terminationpointid and r.vlanid != '0' )";
						ps = conn.prepareStatement(sql);
						ps.setString(1,this.getNetworkelementid());
						rs = ps.executeQuery();
						if(!rs.next()) {
							throw new VlanException("No interface found");
						}
						// Takes the first matching interface; the query has no ordering, so which
						// port is chosen depends on the database.
						iInf = rs.getString(1);
						rs.close();
						ps.close();
					}
					else {
						iInf = inf;
					}
					// Reads busy ids from the children of the terminationpoint bound as iInf,
					// limited to the current window and sorted numerically by the "* 1"
					// expression.
					sql = "select r.vlanid from cr_terminationpoint t, cr_interface r where  t.terminationpointid =? and t.ne_id="+this.getNetworkelementid()+" and r.parentif=t.terminationpointid and r.vlanid != '0' and r.vlanid * 1 between "+START_VLANID+" and "+END_VLANID+" order by r.vlanid * 1 asc";
					ps = conn.prepareStatement(sql);
					ps.setString(1,iInf);
				} else if("Cisco".equals(this.getVendor()) || "Huawei".equals(this.getVendor()) ) {
					// Counts the distinct busy ids in the window: ids on interfaces that are not
					// of type Vlan, plus ids of Vlan-type interfaces not already counted. For AToM
					// usage, interfaces of subtype AToM-PortVlan are left out, so their ids count
					// as free.
					sql = "select count(*) from (select distinct r.vlanid from cr_terminationpoint t, cr_interface r where  r.terminationpointid = t.terminationpointid and t.ne_id ='"+getNetworkelementid()+"' and r.vlanid != 0 and r.vlanid * 1 between "+START_VLANID+" and "+END_VLANID+
 ("AToM".equals(usage)?" and r.subtype!='AToM-PortVlan'":"") +
 " and (r.type != 'Vlan' or r.type is null) "+
 " union select distinct rv.vlanid from cr_terminationpoint tv, cr_interface rv where "+
 " tv.terminationpointid = rv.terminationpointid and tv.ne_id='"+getNetworkelementid()+"' and "+
 " rv.type='Vlan' and rv.vlanid not in (select rx.vlanid from cr_terminationpoint tx, cr_interface rx where "+
 " tx.terminationpointid = rx.terminationpointid and tx.ne_id='"+getNetworkelementid()+"' and rx.vlanid !='0' and "+
 " (rx.type!='Vlan' or rx.type is null))"+
 " )";
					ps = conn.prepareStatement(sql);				   
					rs = ps.executeQuery();
					if(!rs.next()) {
						throw new VlanException("Illegal SQL statement");
					}
					// The test is strict, so a completely full range (count equal to NUM_VLANIDS)
					// passes here and the scan below then throws "No free VlanId". For example,
					// with range 100-105, NUM_VLANIDS is 6.
					if (rs.getInt(1) > NUM_VLANIDS ) { 
						throw new VlanException("No more VlanIds");
					}					
					rs.close();
					ps.close();
					// The same union as the count above, returned as a list sorted numerically so
					// the gap scan can read it in one pass.
					sql = "select vlanid from (select distinct r.vlanid from cr_terminationpoint t, cr_interface r where  r.terminationpointid = t.terminationpointid and t.ne_id ='"+getNetworkelementid()+"' and r.vlanid != '0' and r.vlanid * 1 between "+START_VLANID+" and "+END_VLANID+" "+ 
 ("AToM".equals(usage)?" and r.subtype!='AToM-PortVlan'":"") +
 " and (r.type != 'Vlan' or r.type is null) "+
 " union select distinct rv.vlanid from cr_terminationpoint tv, cr_interface rv where "+
 " tv.terminationpointid = rv.terminationpointid and tv.ne_id='"+getNetworkelementid()+"' and "+
 " rv.type='Vlan' and rv.vlanid not in (select rx.vlanid from cr_terminationpoint tx, cr_interface rx where "+
 " tx.terminationpointid = rx.terminationpointid and tx.ne_id='"+getNetworkelementid()+"' and rx.vlanid !=0 and "+
 " (rx.type!='Vlan' or rx.type is null)) "+ 
 ") order by vlanid * 1 asc";

					ps = conn.prepareStatement(sql);
				} else {
					throw new VlanException("Illegal vendor: " + this.getVendor());
				}
					rs = ps.executeQuery();					
					// skip vlan ids already used as sub-interface suffix on the interface
					Interface sInf = Interface.findByPrimaryKey(conn,inf);
					// inf is used as a primary key here, and the interface name found from it is
					// what subInterfaceExists matches against.
					String sInfName = sInf.getName();
					// Walks the sorted busy ids from the window start. Example: range 100-105 with
					// busy ids 100, 101 and 103 moves i from 100 to 101 to 102, then stops at 103
					// because 103 is not 102, so 102 is chosen.
					int i=START_VLANID;
					while (rs.next()) {
						// Skips ids below the candidate, which only happens when an id repeats;
						// the Juniper list is not made distinct.
						if (rs.getInt(1) < i) {
							continue;
						}
						if (rs.getInt(1) == i) {							
							i++;
							// The whole window is busy once the candidate passes END_VLANID.
							if (i > END_VLANID) {
								throw new VlanException("No free VlanId");						
							}
						} else
							break;
					}
					retVlanId = i;
					// Moves past ids that already appear after the '.' in a sub-interface name of
					// the chosen interface. This loop checks names only, not the busy list read
					// above.
					while(true) {						
						if(subInterfaceExists(conn,sInfName,Integer.toString(retVlanId))) {
							retVlanId++;
							if (retVlanId > END_VLANID) {
								throw new VlanException("No free VlanId");
							}
						} else	{
							break;
						}
					}
			} finally {
				if(rs != null)
					rs.close();
				if(ps != null)
					ps.close();
			}
			return retVlanId;			
	}

	/**
	 * Lists every free VLAN id for a usage across both its External and Internal ranges, merged
	 * and sorted ascending.
	 */
	public int[] getFreeVlanIds(Connection conn,String inf,String usage) throws SQLException,VlanException {
		   VlanRange[] vlanRangeExternal = null;
		   VlanRange[] vlanRangeInternal = null;
		   String region="";
		   int[] freeVlanIdsFull ;
		   int[] freeVlanIdsInternal = null;
		   int[] freeVlanIdsExternal = null;
		   ArrayList externalList = new ArrayList();			
		   ArrayList internalList = new ArrayList();
			region = Region.findByRegion(conn,getNetworkelementid())[0].getName();
		   vlanRangeExternal = VlanRange.findByUsageallocationregion(conn,usage,"External",region);					
		   vlanRangeInternal = VlanRange.findByUsageallocationregion(conn,usage,"Internal",region);
		   // Provider ranges are looked up only when the router's region has neither External nor
		   // Internal ranges; if just one of them is configured locally, the other is not looked
		   // for in Provider. If both are still null, an empty array is returned.
		   if(vlanRangeExternal == null && vlanRangeInternal==null) {
			// Need to check for vlanrange defined in provider
			region = "Provider";		
			vlanRangeExternal =VlanRange.findByUsageallocationregion(conn,usage,"External", region);
			vlanRangeInternal =VlanRange.findByUsageallocationregion(conn,usage,"Internal", region);
			
		   }
		   int i = 0;
		   if(vlanRangeExternal != null) { 
			for(i=0; i<vlanRangeExternal.length; i++) {
				try {
					// Passes "External||start||region"; getFreeVlans puts the usage in front, so
					// InitializeVlanIDRanges receives four tokens.
					freeVlanIdsExternal =	getFreeVlans(conn,inf,usage,"External"+"||"+vlanRangeExternal[i].StartValue+"||"+region);
					if (freeVlanIdsExternal != null) {					
						for(int j=0; j<freeVlanIdsExternal.length; j++) {
							// Zero marks a busy slot in getFreeVlans' array, so only real ids are
							// kept.
							if(freeVlanIdsExternal[j] != 0) {
								externalList.add(freeVlanIdsExternal[j]);
							}
						}
					}
				} catch (VlanException vle) {
					if(i == vlanRangeExternal.length-1) {
						throw new VlanException("No more VlanIds");
					}
				}
			}
		   }
		   // Unboxes the collected Integer values into a primitive array.
		   int freeVlanIdsAllExternal[] = new int[externalList.size()];
		   for(i=0;i<externalList.size();i++) {		
			freeVlanIdsAllExternal[i] = (Integer)externalList.get(i);
		   }
		   if(vlanRangeInternal !=null) {
			for(i=0;i<vlanRangeInternal.length;i++) {
				try {
					// Same collection for the Internal ranges, keyed with "Internal".
					freeVlanIdsInternal = getFreeVlans(conn,inf,usage,"Internal"+"||"+vlanRangeInternal[i].StartValue+"||"+region);
					if(freeVlanIdsInternal != null) {
						for(int j=0;j<freeVlanIdsInternal.length;j++) {
							if(freeVlanIdsInternal[j] != 0) {
								internalList.add(freeVlanIdsInternal[j]);
							}
						}
					}
				} catch (VlanException vle) {
					if(i == vlanRangeInternal.length-1) {
						throw new VlanException("No more VlanIds");
					}
				}
			}
		   }
		   freeVlanIdsInternal = new int[internalList.size()];
		   for(i=0;i<internalList.size();i++) {
			freeVlanIdsInternal[i] = (Integer)internalList.get(i);
		   }
		   // Appends the Internal ids after the External ones and sorts. For example, External
		   // [200, 201] and Internal [10, 12] give [10, 12, 200, 201].
		   freeVlanIdsFull = new int[freeVlanIdsAllExternal.length+freeVlanIdsInternal.length];
		   int k = freeVlanIdsAllExternal.length;
		   for(int j=0;j<freeVlanIdsAllExternal.length;j++) {
			freeVlanIdsFull[j]=freeVlanIdsAllExternal[j];
		   }
		   for(int j=0;j<freeVlanIdsInternal.length;j++) {
			freeVlanIdsFull[k++]=freeVlanIdsInternal[j];
		   }
		   Arrays.sort(freeVlanIdsFull);
          	return freeVlanIdsFull;
        }
	
	
        /**
         * Lists the free VLAN ids of one allocation across all its ranges. It throws when neither
         * the router's region nor Provider has a matching range.
         */
        public int[] getFreeVlanIds(Connection conn,String inf,String usage, String allocation) throws SQLException,VlanException {
		   VlanRange[] vlanRange = null;
		   String region="";
		   int[] freeVlanIds = null;
		   int[] freeVlanIdsFull = null;
		   ArrayList list = new ArrayList();			
			region = Region.findByRegion(conn,getNetworkelementid())[0].getName();
		   vlanRange = VlanRange.findByUsageallocationregion(conn,usage,allocation,region);					
		   if(vlanRange == null) {
			// Need to check for vlanrange defined in provider
			region = "Provider";		
			vlanRange =VlanRange.findByUsageallocationregion(conn,usage,allocation, region);
			if(vlanRange == null) {
				throw new VlanException("Vlan range definiton for requested usage is not configured.");			
			}
		   }
		   int i = 0;
		   for(i=0; i<vlanRange.length; i++) {
			try {
				// Uses each range's own Region field in the key, so InitializeVlanIDRanges looks
				// it up in the region it came from.
				freeVlanIds =	getFreeVlans(conn,inf,usage,allocation+"||"+vlanRange[i].StartValue+"||"+vlanRange[i].Region);
				if (freeVlanIds != null) {					
					for(int j=0; j<freeVlanIds.length; j++) {
						if(freeVlanIds[j] != 0) {
							list.add(freeVlanIds[j]);
						}
					}
				}
			} catch (VlanException vle) {
				if(i == vlanRange.length-1) {
					throw new VlanException("No more VlanIds");
				}
			}
		   }
		   // The ids are not re-sorted: each range gives ascending ids, and ranges follow the
		   // order of the lookup.
		   freeVlanIdsFull = new int[list.size()];
		   for(i=0;i<list.size();i++) {		
			freeVlanIdsFull[i] = (Integer)list.get(i);
		   }
                   return freeVlanIdsFull;
        }

	/**
	 * Builds an array with one slot per id of the current window, holding the id when it is free
	 * and 0 when it is busy or already used as a sub-interface suffix.
	 */
	private int[] getFreeVlans(Connection conn,String inf,String usage,String usageallocationregion) throws SQLException,VlanException {
		int[] retVlanIds = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		PreparedStatement ps1 = null;
		ResultSet rs1 = null;		
            	// Adds the usage in front, turning "External||100||Provider" into
            	// "usage||External||100||Provider" for the window lookup.
            	InitializeVlanIDRanges(conn, usage+"||"+usageallocationregion);
		// Slot i - START_VLANID stands for id i, so the array length is exactly the window size.
		retVlanIds = new int[NUM_VLANIDS];
		  try { 
				// For Juniper, the busy ids are the children of the interface whose name is inf on
				// this router.
				if ("Juniper".equals(this.getVendor())) { 
					ps1 = conn.prepareStatement("select count(*) from (select r.vlanid from cr_terminationpoint t, cr_interface r where  t.name =? and r.parentif = t.terminationpointid and t.ne_id =?  and r.vlanid != '0' and r.vlanid * 1 between "+START_VLANID+" and "+END_VLANID+" )");
   					ps1.setString(1,inf);
					ps1.setString(2,this.getNetworkelementid());
   					rs1 = ps1.executeQuery();
					if(!rs1.next()) {
						throw new VlanException("Illegal SQL statement");
					}
					// Strict test: a full range is not rejected here but produces an array of
					// zeros, which callers filter out.
					if (rs1.getInt(1) > NUM_VLANIDS ) { 
						throw new VlanException("No more VlanIds");
					}
					ps = conn.prepareStatement("select r.vlanid from cr_terminationpoint t, cr_interface r where  t.name =? and r.parentif=t.terminationpointid and t.ne_id=?  and vlanid != 0 and r.vlanid * 1 between "+START_VLANID+" and "+END_VLANID+" order by vlanid * 1 asc" );					
					ps.setString(1, inf);
					ps.setString(2,this.getNetworkelementid());
				} else if("Cisco".equals(this.getVendor())) {
					ps1 = conn.prepareStatement("select count(*) from (select distinct r.vlanid from cr_terminationpoint t, cr_interface r"+
 			        " where  r.terminationpointid = t.terminationpointid and t.ne_id =? and r.vlanid != '0' and r.vlanid * 1 between "+START_VLANID+" and "+END_VLANID+" )");
   					ps1.setString(1,this.getNetworkelementid());
   					rs1 = ps1.executeQuery();
					if(!rs1.next()) {
						throw new VlanException("Illegal SQL statement");
					}
					if (rs1.getInt(1) > NUM_VLANIDS ) { 
						throw new VlanException("No more VlanIds");
					}
					ps = conn.prepareStatement("select distinct r.vlanid from cr_terminationpoint t, cr_interface r"+
			    " where  r.terminationpointid = t.terminationpointid and t.ne_id =?  and vlanid != 0 and r.vlanid * 1 between "+START_VLANID+" and "+END_VLANID+" order by r.vlanid * 1 asc");				   
					ps.setString(1,this.getNetworkelementid());
				} else if("Huawei".equals(this.getVendor())) {
					ps1 = conn.prepareStatement("select count(*) from (select distinct r.vlanid from cr_terminationpoint t, cr_interface r"+
 			        " where  r.terminationpointid = t.terminationpointid and t.ne_id =? and r.vlanid != '0' and r.vlanid * 1 between "+START_VLANID+" and "+END_VLANID+" )");
   					ps1.setString(1,this.getNetworkelementid());
   					rs1 = ps1.executeQuery();
					if(!rs1.next()) {
						throw new VlanException("Illegal SQL statement");
					}
					if (rs1.getInt(1) > NUM_VLANIDS ) { 
						throw new VlanException("No more VlanIds");
					}
					ps = conn.prepareStatement("select distinct r.vlanid from cr_terminationpoint t, cr_interface r"+
 					" where  r.terminationpointid = t.terminationpointid and t.ne_id =? " + 
					" and vlanid != 0 and r.vlanid * 1 between "+START_VLANID+" and "+END_VLANID+" order by r.vlanid * 1 asc");			
					ps.setString(1,this.getNetworkelementid());
				

				} else {
					throw new VlanException("Illegal vendor: " + this.getVendor());
				}
				rs = ps.executeQuery();
				// k is the next busy vlan id read from the sorted result
				int k = 0;
				// Merge scan over the window and the sorted busy list. Example: window 10-14, busy
				// [11, 13]. At 10, k is read as 11, so 10 is free. 11 equals k and is skipped. At
				// 12, k moves to 13, so 12 is free. 13 is skipped. At 14, no rows remain, so 14 is
				// free. Result: [10, 0, 12, 0, 14].
				for (int i = START_VLANID; i <= END_VLANID; i++) {
					retVlanIds[i - START_VLANID] = 0;
					if (i != k) {
						// A new busy id is read only once the candidate has reached the current
						// one. This keeps i and k in step, with one row per busy id.
						if (i >= k) {
							if(rs.next())
								k = rs.getInt(1);
							if (i == k) {
								continue;
							}
						}
						// An id missing from the database can still be taken by a sub-interface
						// name suffix; such ids also stay 0.
						if (!subInterfaceExists(conn,inf,Integer.toString(i))) {
							retVlanIds[i - START_VLANID] = i;
						}
					}
				}
			}
			finally {
					if(rs != null)
						rs.close();
					if(ps != null)
						ps.close();
					if(rs1 != null)
				 		rs1.close();
					if(ps1 != null)
						ps1.close();
			}
			return retVlanIds;			
	}
	/**
	 * Returns the free DLCIs of the given interface over the external and internal Attachment ranges.
	 * @param conn - Connection object
	 * @param inf - interface name
	 * @param usage - passed on to the busy DLCI lookup
	 * @return free DLCIs, sorted
	 */
        public int[] getFreeDLCIs(Connection conn, String inf,String usage) throws SQLException,VlanException {
	       // Uses "Attachment" as the usage string, so each DLCI range is looked up as Attachment
	       // with External, then with Internal.
	       return this.getFreeDLCIs(conn, inf, usage, "Attachment");
        }        
	/**
	 *  Gets all DLCI Ranges for a usage||allocation string and the region of this router,
	 *  falling back to the Provider region.
	 * @param conn
	 * @param usageallocationregion
	 * @return DLCIRange[]
	 * @throws SQLException
	 */
	public DLCIRange[] getDLCIRanges(Connection conn,String usageallocationregion) throws SQLException {
		// A null allocation makes the three-argument form split the string on '|' into usage and
		// allocation.
		return getDLCIRanges(conn, usageallocationregion, null);
	}
	/**
	 *  Gets all DLCI Ranges based on usage and allocation and the region of this router,
	 *  falling back to the Provider region.
	 * @param conn
	 * @param usage usage, or usage||allocation when allocation is null
	 * @param allocation Internal or External
	 * @return DLCIRange[]
	 * @throws SQLException
	 */
	public DLCIRange[] getDLCIRanges(Connection conn,String usage, String allocation) throws SQLException {
       DLCIRange[] dlciRanges = null;
	   String region="";
       StringTokenizer st = null;
	   if(allocation == null) {  // usage carries usage||allocation
		   	st = new StringTokenizer(usage,"||");
		   	if(st.hasMoreTokens()) {
				usage = st.nextToken();
			}
			if(st.hasMoreTokens()){
				allocation = st.nextToken();
			}
	    }		   
	    // Region resolution matches the VLAN lookups: router region first, then Provider.
	    region = Region.findByRegion(conn,getNetworkelementid())[0].getName();
	    dlciRanges = DLCIRange.findByUsageallocationregion(conn,usage,allocation,region);					
		   // Returns null when neither region has a range; callers check for this and throw their
		   // own VlanException.
		   if(dlciRanges == null) {
			region = "Provider";		
			dlciRanges = DLCIRange.findByUsageallocationregion(conn,usage,allocation, region);
		   }
           return dlciRanges;
	}
	/**
	 * Gives the first free DLCI, trying the ranges in turn.
	 * 
	 * @param conn
	 * @param inf - primary key of the interface
	 * @param usage
	 * @param usageallocationregion - usage||allocation, null for Attachment||Internal
	 * @return
	 * @throws SQLException
	 * @throws VlanException
	 */
	 public int getFreeDLCI(Connection conn,String inf,String usage,String usageallocationregion) throws SQLException,VlanException {
		// Tries each DLCI range in order and returns the first DLCI that is free both in the
		// database and among the sub-interface suffixes of the interface.
		int retDLCI = 0;
		DLCIRange[] dlciRanges = null;
		PreparedStatement ps = null;
		ResultSet rs = null;	

		try {
		  // A null usageallocationregion means Attachment with Internal allocation.
		  dlciRanges = getDLCIRanges(conn, usageallocationregion == null ? "Attachment||Internal" : usageallocationregion);
		  if(dlciRanges == null) {
					throw new VlanException("No DLCI Range Configured.");
		  }
		  int i = 0;
		  for(i=0; i<dlciRanges.length; i++) {
				try {
					if(usageallocationregion == null) {
							// Builds the four-token key, for example
							// "Attachment||Internal||16||Provider", from which
							// InitializeDLCIRanges picks the range starting at 16.
							InitializeDLCIRanges(conn, "Attachment||Internal"+"||"+dlciRanges[i].StartValue+"||"+dlciRanges[i].Region);
					} else {
							InitializeDLCIRanges(conn, usageallocationregion+"||"+dlciRanges[i].StartValue+"||"+dlciRanges[i].Region);
					}
           
					// inf is a primary key here; the busy query and the suffix check both work on
					// the interface name.
					Interface inf1 = Interface.findByPrimaryKey(conn,inf);
					String iInf = inf1.getName();				
					// Closes the previous range's result set; closeOnCompletion in
					// ValidateAndGetBusyDLCIs closes its statement too.
					if(rs != null)
						rs.close();
					// Throws "No more DLCIs" when the range is already full. The catch below then
					// moves on to the next range, or rethrows on the last one.
					rs = ValidateAndGetBusyDLCIs(conn, iInf, usage, NUM_DLCI);	
					// Gap scan. Example: range 16-20 with busy 16, 17 and 19 moves i1 to 18 and
					// stops at 19, so 18 is the candidate.
					int i1=START_DLCI;
					while (rs.next()) {
							if (rs.getInt(1) < i1) {
								continue;
							}
							if (rs.getInt(1) == i1) {							
								i1++;
								// On a range that is not the last, i1 may pass END_DLCI without an
								// exception; the remaining rows are then below i1 and skipped, and
								// the candidate ends at END_DLCI + 1.
								if (i1 > END_DLCI) {
									if(i == dlciRanges.length-1) {
										throw new VlanException("No free DLCIs");						
									}
								}						
							} else  {	
								break;
							}
					}
					retDLCI = i1;
					// Steps past DLCIs used as sub-interface suffixes. On the last range, going
					// past END_DLCI throws.
					while(true) {						
							if(subInterfaceExists(conn,iInf,Integer.toString(retDLCI))) {
									retDLCI++;
									if (retDLCI > END_DLCI) {
										if(i == dlciRanges.length-1) {
											throw new VlanException("No free DLCIs");
										}
									}
							} else	{
									break;
							}
					}
					// Accepts the candidate only inside the current window; otherwise the next
					// range is tried.
					if(retDLCI <= END_DLCI) {
							break;
					}
				} catch (VlanException vle) {
					if(i == dlciRanges.length-1 ) {
						throw new VlanException("No Free DLCIs");
					}
				}
		   }
		} finally {
			if(rs != null)
				rs.close();
			if(ps != null)
				ps.close();
		}
			// With an empty range array the loop never runs and 0 is returned.
			return retDLCI;			
	}
	/**
	 * Returns all free DLCIs of the external and internal ranges, sorted.
	 * 
	 * @param conn
	 * @param inf
	 * @param usage
	 * @param usageallocationregion
	 * @return int[]
	 * @throws SQLException
	 * @throws VlanException
	 */
	public int[] getFreeDLCIs(Connection conn,String inf,String usage, String usageallocationregion) throws SQLException,VlanException {
		// Collects the free DLCIs of the External and then the Internal ranges; if either call
		// throws, the whole call fails.
		int[] retExternalDLCIs = null;
		int[] retDLCIs = null;
		int[] retInternalDLCIs = null;
		retExternalDLCIs = getFreeDLCIs(conn, inf, usage, usageallocationregion, "External");
		retInternalDLCIs = getFreeDLCIs(conn, inf, usage, usageallocationregion, "Internal");
		retDLCIs = new int[retExternalDLCIs.length+retInternalDLCIs.length];
		int k = retExternalDLCIs.length;
		for(int j=0;j<retExternalDLCIs.length;j++) {
			retDLCIs[j]=retExternalDLCIs[j];
		}
		for(int j=0;j<retInternalDLCIs.length;j++) {
			retDLCIs[k++]=retInternalDLCIs[j];
		}
		// Merges and sorts, so for example External [30, 31] and Internal [16, 18] give [16, 18,
		// 30, 31].
		Arrays.sort(retDLCIs);
		return retDLCIs;
	} 
	/**
	 * 
	 * @param conn
	 * @param inf
	 * @param usage
	 * @param dlciRangeType - Could be External or Internal
	 * @return
	 * @throws SQLException
	 * @throws VlanException
	 */  
	public int[] getFreeDLCIs(Connection conn,String inf,String usage, String usageallocationregion, String dlciRangeType) throws SQLException,VlanException {
		// Looks up the ranges with dlciRangeType as the allocation and usageallocationregion as
		// the usage.
		DLCIRange[] dlciRanges = getDLCIRanges(conn, usageallocationregion, dlciRangeType);
		if(dlciRanges == null) {
			  throw new VlanException("No DLCI Range configured");
		}
		int[] retDLCIs = null;
		ArrayList list = new ArrayList();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {	
			// Each range is loaded into the DLCI window in turn, and its free DLCIs are added to
			// one list.
			for(int x=0; x<dlciRanges.length; x++) {
				try {
						if(usageallocationregion == null) {
							// A null usage always uses the Internal key, whatever dlciRangeType
							// was asked for.
							InitializeDLCIRanges(conn, "Attachment||Internal"+"||"+dlciRanges[x].StartValue+"||"+dlciRanges[x].Region);
						} else {
							// Key example: "Attachment||External||16||Provider".
							InitializeDLCIRanges(conn, usageallocationregion+"||"+dlciRangeType+"||"+dlciRanges[x].StartValue+"||"+dlciRanges[x].Region);
						}
                						
						if(rs != null)
							rs.close();
						// Unlike getFreeDLCI, inf is used directly as the interface name, both
						// here and in subInterfaceExists.
						rs = ValidateAndGetBusyDLCIs(conn, inf, usage, NUM_DLCI);              						
						// One slot per DLCI of this window; 0 marks busy or suffix-used DLCIs, as
						// in getFreeVlans.
						retDLCIs = new int[NUM_DLCI];
						// k is the next busy DLCI read from the sorted result
						int k = 0;
						// The same merge scan as getFreeVlans: k holds the next busy DLCI and
						// advances once the candidate reaches it.
						for (int i = START_DLCI; i <= END_DLCI; i++) {
							retDLCIs[i - START_DLCI] = 0;
							if (i != k) {
								if (i >= k) {
									if(rs.next())
										k = rs.getInt(1);
									if (i == k) {
										continue;
									}
								}
								if (!subInterfaceExists(conn,inf,Integer.toString(i))) {
									retDLCIs[i - START_DLCI] = i;
								}
							}
						}
						if(retDLCIs != null) {	
							for(int k1=0;k1<retDLCIs.length;k1++) {
								if(retDLCIs[k1] != 0) {
									list.add(retDLCIs[k1]);
								}
							}
						}
                } catch (VlanException vle) {
					if(x == dlciRanges.length-1 && list.size() == 0) {
						throw new VlanException("No more DLCIs");
					}
				}
			}
		  } finally {
			 if(rs != null)
				rs.close();
			if(ps != null)
				ps.close();
	      }
		  // Unboxes the collected values; the order is by range, then ascending within each range.
		  retDLCIs = new int[list.size()];
		  for(int i=0;i<list.size();i++) {
			retDLCIs[i] = (Integer)list.get(i);
		  }
		  return retDLCIs;
	}

	/**
	 * Returns the lowest free bridge-group number across the BridgeGroup Internal ranges. Only
	 * Cisco and Huawei are handled; any other vendor throws.
	 */
	public int getFreeBridgeGroup(Connection conn) throws SQLException,VlanException {
		int retBGId = 0;
		PreparedStatement ps = null;
		PreparedStatement ps1 = null;
		ResultSet rs1 = null;
		ResultSet rs = null;	
        // Looks up BridgeGroup ranges with Internal allocation in the router's region, then in
        // Provider, and throws when neither has one.
        VlanRange[] bridgeRange = VlanRange.findByUsageallocationregion(conn, "BridgeGroup", "Internal", Region.findByRegion(conn,getNetworkelementid())[0].getName());
        if(bridgeRange==null) {
              bridgeRange = VlanRange.findByUsageallocationregion(conn, "BridgeGroup", "Internal", "Provider");
           if(bridgeRange==null) {
               throw new VlanException("Vlan Range not configured");
        }
      }
		try {
               for(int j=0;j<bridgeRange.length;j++) {
               // Loads the range into the VLAN window fields, replacing any VLAN window set
               // earlier.
               InitializeVlanIDRanges(conn, "BridgeGroup||Internal"+"||"+bridgeRange[j].StartValue+"||"+bridgeRange[j].Region);
		if("Cisco".equals(this.getVendor())) {
					// Counts every distinct VLAN id in the window on any interface of the router,
					// not only bridge groups. At or above the window size, only the last range
					// throws.
					ps1 = conn.prepareStatement("select count(*) from (select distinct r.vlanid from cr_terminationpoint t, cr_interface r where  r.terminationpointid = t.terminationpointid and t.ne_id =? and r.vlanid != '0' and r.vlanid * 1 between "+START_VLANID+" and "+END_VLANID+")");
					ps1.setString(1,this.getNetworkelementid());
   					rs1 = ps1.executeQuery();
					if(!rs1.next()) {
						throw new VlanException("Illegal SQL statement");
					}
					if (rs1.getInt(1) >= NUM_VLANIDS ) { 
                       if(j==bridgeRange.length-1)
					  	throw new VlanException("No more Bridge Groups");
					}
					// The gap scan reads only interfaces of type bridge-group, sorted numerically.
					ps = conn.prepareStatement("select distinct r.vlanid from cr_terminationpoint t, cr_interface r where  r.terminationpointid = t.terminationpointid and r.type='bridge-group' and t.ne_id ="+this.getNetworkelementid()+" and r.vlanid != '0' and r.vlanid * 1 between "+START_VLANID+" and "+END_VLANID+" order by r.vlanid * 1 asc");			
				} else if("Huawei".equals(this.getVendor())) {
					ps1 = conn.prepareStatement("select count(*) from (select distinct r.vlanid from cr_terminationpoint t, cr_interface r where  r.terminationpointid = t.terminationpointid and t.ne_id =? and r.vlanid != '0' and vlanid * 1 between "+START_VLANID+" and "+END_VLANID+")");
					ps1.setString(1,this.getNetworkelementid());
   					rs1 = ps1.executeQuery();
					if(!rs1.next()) {
						throw new VlanException("Illegal SQL statement");
					}
					if (rs1.getInt(1) >= NUM_VLANIDS ) { 
                       if(j==bridgeRange.length-1)
						throw new VlanException("No more Bridge Groups");
					}
					ps = conn.prepareStatement("select distinct r.vlanid from cr_terminationpoint t, cr_interface r where  r.terminationpointid = t.terminationpointid and r.type='bridge-group' and t.ne_id ="+this.getNetworkelementid()+" and r.vlanid != 0 and r.vlanid * 1 between "+START_VLANID+" and "+END_VLANID+" order by r.vlanid * 1 asc");
				} else {
					throw new VlanException("Illegal vendor: " + this.getVendor());
				}
				rs = ps.executeQuery();			
				// Scan example: range 1-5 with bridge groups 1 and 2 gives 3.
				int i = START_VLANID;
				while (rs.next()) {
					if (rs.getInt(1) < i) {
						continue;
					}
					if (rs.getInt(1) == i) {							
						i++;
						// On ranges other than the last, passing END_VLANID does not throw; the
						// candidate ends at END_VLANID + 1 and the check below moves on to the
						// next range.
						if (i > END_VLANID) {
							if(j==bridgeRange.length-1)
							throw new VlanException("No free Bridge Groups");						
						}
					} else  {
						break;
					}
				}

				retBGId = i;
				// Stops at the first range that has a number inside its window.
				if (retBGId <= END_VLANID) break;
          }
			} finally {
					if(rs != null)
						rs.close();
					if(ps != null)
						ps.close();
					if(rs1 != null)
						rs1.close();
					if(ps1 != null)
						ps1.close();
			}
			return retBGId;	
     }
	/**
	 * A null usageallocationregion makes getFreeDLCI use the Attachment Internal ranges.
	 */
	public int getFreeDLCI(Connection conn,String inf,String usage) throws SQLException, VlanException{
		return this.getFreeDLCI(conn ,inf, usage, null);
	}

	/**
	 * Convenience forms that fill in vlanId 0, no VPN, mode "None" and an empty subInterfaceType.
	 */
	public String[] getInterfaces(Connection conn, String interfaceType) throws SQLException, VlanException{
		return this.getInterfaces(conn, 0, null, interfaceType, false);
	}

	public String[] getInterfaces(Connection conn, String interfaceType, boolean byVlanId) throws SQLException, VlanException{
		return this.getInterfaces(conn, 0, null, interfaceType, byVlanId);
	}
    public String[] getInterfaces(Connection conn, int vlanId, String interfaceType) throws SQLException, VlanException{
		return this.getInterfaces(conn, vlanId, null, interfaceType,false );
	}

	public String[] getInterfaces(Connection conn, int vlanId, String interfaceType, boolean byVlanId) throws SQLException, VlanException{
		return this.getInterfaces( conn, vlanId, null, interfaceType, byVlanId);
	}
	
	/**
	 * Maps the boolean to "true" or the empty string, never to "false". So in the VPLS-PortVlan
	 * check, the fixed-VPN query runs rather than the Vlan-name lookup.
	 */
	public String[] getInterfaces(Connection conn, int vlanId, String vpnId, String interfaceType, boolean byVlanId) throws SQLException, VlanException {
		return this.getInterfaces( conn, vlanId, vpnId,  interfaceType, "None" ,"", byVlanId ? "true" : "");
	}

	 public String[] getInterfaces(Connection conn, int vlanId, String vpnId, String interfaceType, String mode, String subInterfaceType,String byVlanOp) throws SQLException, VlanException
	 {
		// Uses the Attachment Internal ranges for the capacity count.
		return getInterfaces(conn, vlanId, vpnId, interfaceType, mode, subInterfaceType, byVlanOp, null);
	 }

	 public String[] getInterfaces(Connection conn, int vlanId, String vpnId, String interfaceType, String mode, String subInterfaceType) throws SQLException, VlanException
     {
		// Passes an empty byVlanOp, so a VPN VLAN id is not taken over on Cisco or Juniper.
		return getInterfaces(conn, vlanId, vpnId, interfaceType, mode, subInterfaceType, "", null);
     }

	/**
	 * Sums the sizes of the vlan ranges for usage||allocation (Attachment||Internal when null),
	 * falling back to the Provider region.
	 */
	public int getCountOfVlanIds(Connection conn, String usageallocationregion) throws SQLException, VlanException {
		// Uses the first region entry of the router; a router with no region entry fails with an
		// index error.
		String region = Region.findByRegion(conn,getNetworkelementid())[0].getName();
		VlanRange[] vlanRange = null;
		String usage = usageallocationregion;
		String allocation = "";
		// A null argument counts the Attachment Internal ranges.
		if(usage == null) {
			usage = "Attachment";
			allocation = "Internal";
			vlanRange = VlanRange.findByUsageallocationregion(conn,usage,allocation,region);
		} else {
			// Splits on '|' and skips empty tokens, so "Attachment||External" gives usage
			// Attachment and allocation External; any further tokens are ignored.
			StringTokenizer st = new StringTokenizer(usage,"||");
			if(st.hasMoreTokens()) {
				usage = st.nextToken();
			}
			if(st.hasMoreTokens()){
				allocation = st.nextToken();
			}
			vlanRange = VlanRange.findByUsageallocationregion(conn,usage,allocation,region);
		}
		// Falls back to Provider when the router's region has no range.
		if(vlanRange == null) {
			vlanRange = VlanRange.findByUsageallocationregion(conn,usage,allocation,"Provider");
		}
		int count = 0;
		if(vlanRange != null) {
			for(int i=0;i<vlanRange.length;i++) {
				// Adds up inclusive sizes. For example, ranges 100-199 and 300-349 give 100 + 50 =
				// 150. With no ranges the result is 0.
				count += vlanRange[i].EndValue - vlanRange[i].StartValue + 1;
			}
		}
		return count;
	}

	/**
	 * Sums the sizes of the DLCI ranges for usage||allocation (Attachment||Internal when null).
	 */
	public int getCountDLCIs(Connection conn, String usageallocationregion) throws SQLException, VlanException {
		// Same sum for DLCI ranges. Unlike the VLAN count, it throws when no range is configured.
		DLCIRange[] dlciRanges = null;
		if(usageallocationregion == null) {
			dlciRanges = getDLCIRanges(conn, "Attachment||Internal");
		} else {
			dlciRanges = getDLCIRanges(conn, usageallocationregion);
		}
		if(dlciRanges == null) {
			throw new VlanException("No DLCIs");
		}
		int count = 0;
		for(int i=0;i<dlciRanges.length;i++) {
			// Inclusive size, so a range 16-1007 contributes 992.
			count += dlciRanges[i].EndValue - dlciRanges[i].StartValue + 1;
		}
		return count;
	}

    /** 
	  * Lists the names of the ethernet interfaces of this router that can take the requested interface type.
	  * @param conn
	  * @param vlanId
	  * @param vpnId
	  * @param interfaceType VPLS-PortVlan, AToM-PortVlan, MPLS-PortVlan, VPWS-PortVlan, Port or others
	  * @param mode
	  * @param subInterfaceType
	  * @param byVlanOp - "true" to take the vlan id of the VPN when vlanId is 0
	  * @param usageallocationregion - usage||allocation of the vlan range, null for Attachment||Internal
	  * @return
	  * @throws SQLException
	  * @throws VlanException
	  */
    public String[] getInterfaces(Connection conn, int vlanId, String vpnId, String interfaceType, String mode, String subInterfaceType, String byVlanOp, String usageallocationregion) throws SQLException, VlanException {
            // Builds one vendor- and type-specific SQL query for top-level Ethernet interfaces on
            // this router and returns their names in ascending order. Some VLAN conflicts are
            // detected first by small checks that return an empty array at once.
            int vpnVlanId = 0    ;
            PreparedStatement ps = null;
            ResultSet rs = null;
            ArrayList list = new ArrayList();
            String sql = "";
    
            boolean flag = true;
            if (mode!=null && "None".equals(mode)) {
                    flag =false;
            }
            // Used only by the Juniper query with no VLAN id, as the maximum number of child VLANs
            // a port may already have.
            int countOfVlanIds = this.getCountOfVlanIds(conn, usageallocationregion);
    
    
            // Takes the VPN's VLAN id when the VPN exists; a non-numeric value throws
            // NumberFormatException.
            if(vpnId != null) {
                    L2VPN l2vpn = L2VPN.findByPrimaryKey(conn,vpnId);
                    if(l2vpn != null) {
                            vpnVlanId = Integer.parseInt(l2vpn.getVlanid());
                    }
            }
            try {
                    if ("Juniper".equals(this.getVendor())) {
                            // Port requests need an Available, Ready, top-level Ethernet port with
                            // a positive count__.
                            if (interfaceType.equals("Port")) {
                            // Execute this if the request is for creating port interface
                            sql =  "select t.name from cr_interface i, cr_terminationpoint t"+
                            "    where                                                         i.terminationpointid=t.terminationpointid and t.ne_id=? and i.parentif is null"+
                            "    and i.usagestate='Available' "+
                            "    and i.activationstate='Ready' and i.type='Ethernet' and t.count__>0";     
                            } else {
                                    // The VPN's VLAN id is used only when no id was given and
                                    // byVlanOp is "true"; byVlanOp is read only when both ids
                                    // allow it.
                                    if (vlanId == 0 && vpnVlanId != 0 && byVlanOp.equals("true"))
                                            vlanId = vpnVlanId;
                                    // With a VLAN id, a port qualifies only if none of its
                                    // children already uses that id.
                                    if (vlanId != 0) {
									 sql = "select distinct t.name from cr_terminationpoint t, cr_interface r where  "  +
                                      " r.terminationpointid = t.terminationpointid and t.ne_id =? and r.parentif is null " +
                                      " and r.type='Ethernet' and r.activationstate='Ready' and" +
                                      " (r.usagestate='Available' or r.usagestate='SubIfPresent') and t.count__>0 " +
                                      " and t.terminationpointid not in (select ri.parentif from cr_terminationpoint tp, " +
                                      " cr_interface ri where tp.terminationpointid=ri.terminationpointid and tp.ne_id = "+this.getNetworkelementid()+
                                      " and ri.vlanid = " + Integer.toString(vlanId) + " and ri.parentif is not null) ";
								} else {
                                            // Without a VLAN id, a port qualifies while its child
                                            // count is below the total range size.
                                            sql = "select distinct t.name from cr_terminationpoint t, cr_interface r where  r.terminationpointid = t.terminationpointid and t.ne_id =? and r.parentif is null "+
                                            " and r.type='Ethernet' and r.activationstate='Ready' and (r.usagestate='Available' or r.usagestate='SubIfPresent') "+
                                            " and "+countOfVlanIds+"> (select count(*) from cr_interface ri where "+
                                            "ri.parentif = r.terminationpointid and vlanid != '0')";
                                }
                            }
                    } else if("Cisco".equals(this.getVendor())) {
					// Cisco takes the VPN's VLAN id under the same rule as Juniper.
					if(vlanId == 0 && vpnVlanId != 0 && byVlanOp.equals("true")) {
						vlanId = vpnVlanId;
					} 
                            if (vlanId != 0) {
									// For VPWS and MPLS port VLANs, any Vlan-type interface on the
									// router with this id means no port is offered.
									if ((interfaceType.equals("VPWS-PortVlan"))||(interfaceType.equals("MPLS-PortVlan"))) {
                                            ps = conn.prepareStatement("select t.name from cr_terminationpoint t, cr_interface r where  r.terminationpointid = t.terminationpointid and t.ne_id =? and r.vlanid = "+Integer.toString(vlanId)+ " and r.type='Vlan'");
                                            ps.setString(1, this.getNetworkelementid());
                                            rs = ps.executeQuery();
                                            if (rs.next() == true)
                                                    return new String[0];
                                    } else if (interfaceType.equals("AToM-PortVlan")) {
                                            // For AToM port VLANs, any interface on the router
                                            // already using the id means no port is offered.
                                            ps = conn.prepareStatement("select t.name from cr_terminationpoint t, cr_interface r where  r.terminationpointid = t.terminationpointid and t.ne_id =? and r.vlanid = "+Integer.toString(vlanId));
                                            ps.setString(1, this.getNetworkelementid());
                                            rs = ps.executeQuery();
                                            if (rs.next() == true)
                                                    return new String[0];
                                    }else if (interfaceType.equals("VPLS-PortVlan")) {
                                            // byVlanOp "false" rejects the request when an
                                            // interface named "Vlan" plus the id exists on this
                                            // router. Any other value goes to the fixed-VPN check.
                                            if (byVlanOp.equals("false")) {
                                                    Interface intf[];
                                                    String vlanStr = "Vlan"+vlanId;
                                                    intf = Interface.findByName(conn,vlanStr, "CRModel#TerminationPoint.ne_id = '" + this.getNetworkelementid() + "'");
                                                    if (intf != null)
                                                    return new String[0];
                                            } else {
                                                    // Looks for membership of a fixed L2VPN whose
                                                    // interface uses this id. Only the first row is
                                                    // compared: a different VPN id, or a null vpnId,
                                                    // gives an empty result, while a match lets the main
                                                    // query run.
                                                    ps = conn.prepareStatement("select v.vpnid from v_vpnfpmembership v, cr_terminationpoint te, cr_interface r, v_l2vpn l where r.terminationpointid=te.terminationpointid  and r.terminationpointid=v.flowpointid and l.serviceid = v.vpnid and l.fixed =1 and r.vlanid= "+Integer.toString(vlanId)+" and te.NE_ID=? ");
                                                    ps.setString(1, this.getNetworkelementid());
								rs = ps.executeQuery();
								if (rs.next() == true)
								if(vpnId == null || !rs.getString(1).trim().equals(vpnId.trim())){						
									return new String[0];
								}							
						}										
					}
					
					// Accepts Available ports. Except for AToM, it also accepts ports with
					// existing sub-interfaces when none of their children (ignoring InBundle ones)
					// clashes. A clash is the same id; for VPLS, any child that is not
					// VPLS-PortVlan; for VPWS or MPLS, any VPLS or AToM port VLAN child.
					sql = "select distinct t.name from cr_terminationpoint t, cr_interface r " +
							" where  r.terminationpointid = t.terminationpointid and t.ne_id =?  " +
							" and r.type='Ethernet' and r.activationstate='Ready' and r.parentif is null"+
							" and t.count__>0 and " +
							" (r.usagestate='Available' " + (interfaceType.equals("AToM-PortVlan")?"": " or "+
							" (r.usagestate='SubIfPresent' "+
   						    " and t.terminationpointid not in (select ri.parentif from cr_terminationpoint tp, " +
							" cr_interface ri where tp.terminationpointid=ri.terminationpointid and tp.ne_id = "+this.getNetworkelementid()+
							" and ri.parentif is not null "+
							" and ri.usagestate != 'InBundle' "+
							" and (ri.vlanid = " + Integer.toString(vlanId) + (interfaceType.equals("VPLS-PortVlan")?" or ri.subtype != 'VPLS-PortVlan' or ri.subtype is null":"") + (((interfaceType.equals("MPLS-PortVlan")) || interfaceType.equals("VPWS-PortVlan"))?" or ri.subtype = 'VPLS-PortVlan' or ri.subtype = 'AToM-PortVlan'":"") + ")))")+")";
                                            // Atom-portvlan needs to check that vpw vlans are not created there
                                            // VPW Vlans are AToM-PortVlan, VPWS-PortVlan or MPLS-PortVlan
                                            // VPWS Vlans are AToM-Subif, VPWS-Subif or MPLS-Subif
                                            // VPLS Vlans are VPLS-PortVlan, VPLS-Vlan(without /Vlan) or VPLS-Subif
                                    } else {
                                           // Without a VLAN id, Port and AToM port VLANs need a
                                           // port with no sub-interfaces (usage state Available).
                                           if ((interfaceType.equals("Port")) || (interfaceType.equals("AToM-PortVlan"))) {
                                           sql = "select t.name from cr_interface i, cr_terminationpoint t"+
                                           "    where                                                         i.terminationpointid=t.terminationpointid and t.ne_id=? "+
                                           "   and i.usagestate='Available'"+
                                           " and i.activationstate='Ready' and i.parentif is null and i.type='Ethernet' and t.count__>0";
                                   } else {
                                   // Other types also accept SubIfPresent ports. VPLS needs every
                                   // child to be a VPLS port VLAN. VPWS and MPLS need no child
                                   // that reuses a Vlan-type id or is a VPLS or AToM port VLAN.
                                   // Any other type accepts SubIfPresent ports as they are.
                                   sql = "select distinct t.name from cr_terminationpoint t, cr_interface r  where  r.terminationpointid = t.terminationpointid and t.ne_id =? and r.parentif is null  and r.type='Ethernet' and r.activationstate='Ready' and t.count__>0  and (r.usagestate='Available' or (r.usagestate='SubIfPresent' "+("VPLS-PortVlan".equals(interfaceType)?" and t.terminationpointid not in (select r1.parentif from cr_terminationpoint t1,  cr_interface r1 where t1.terminationpointid=r1.terminationpointid and t1.ne_id = t.ne_id and r1.parentif is not null  and r1.usagestate != 'InBundle'  and (r1.subtype != 'VPLS-PortVlan' or r1.subtype is null))))":"")+(("VPWS-PortVlan".equals(interfaceType) || "MPLS-PortVlan".equals(interfaceType))?" and t.terminationpointid not in (select r1.parentif from cr_terminationpoint t1,  cr_interface r1 where t1.terminationpointid=r1.terminationpointid and t1.ne_id = t.ne_id and r1.parentif is not null  and ((r1.vlanid in (select r2.vlanid from cr_interface r2, cr_terminationpoint t2 where  t2.terminationpointid=r2.terminationpointid and t2.ne_id = t.ne_id and r2.type='Vlan'))  or r1.subtype = 'VPLS-PortVlan' or r1.subtype = 'AToM-PortVlan'))))":"VPLS-PortVlan".equals(interfaceType)?"":"))");
                                }
                        }
                } else if("Huawei".equals(this.getVendor())) {
                                // Huawei takes the VPN's VLAN id whenever none was given, whatever
                                // byVlanOp is.
                                if(vlanId == 0 && vpnVlanId != 0 ) {
                                        vlanId = vpnVlanId;
                                }
                                // Same checks and query shape as the Cisco branch.
                                if (vlanId != 0) {
                                        if ((interfaceType.equals("VPWS-PortVlan"))||(interfaceType.equals("MPLS-PortVlan"))) {
                                                ps = conn.prepareStatement("select t.name from cr_terminationpoint t, cr_interface r where  r.terminationpointid = t.terminationpointid and t.ne_id =? and r.vlanid = "+Integer.toString(vlanId)+ " and r.type='Vlan'");
                                                ps.setString(1, this.getNetworkelementid());
                                                rs = ps.executeQuery();
                                                if (rs.next() == true)
                                                        return new String[0];
                                        } else if (interfaceType.equals("AToM-PortVlan")) {
                                                ps = conn.prepareStatement("select t.name from cr_terminationpoint t, cr_interface r where  r.terminationpointid = t.terminationpointid and t.ne_id =? and r.vlanid = "+Integer.toString(vlanId));
                                                ps.setString(1, this.getNetworkelementid());
                                                rs = ps.executeQuery();
                                                if (rs.next() == true)
                                                        return new String[0];
                                        }else if (interfaceType.equals("VPLS-PortVlan")) {
                                                if (byVlanOp.equals("false")) {
                                                        Interface intf[];
                                                        String vlanStr = "Vlan"+vlanId;
                                                        intf = Interface.findByName(conn,vlanStr, "CRModel#TerminationPoint.ne_id = '" + this.getNetworkelementid() + "'");
                                                        if (intf != null)
                                                        return new String[0];
                                                } else {
                                                        ps = conn.prepareStatement("select v.vpnid from v_vpnfpmembership v, cr_terminationpoint te, cr_interface r, v_l2vpn l where r.terminationpointid=te.terminationpointid  and r.terminationpointid=v.flowpointid and l.serviceid = v.vpnid and l.fixed =1 and r.vlanid= "+Integer.toString(vlanId)+" and te.NE_ID=? ");
                                                        ps.setString(1, this.getNetworkelementid());
								rs = ps.executeQuery();
								if (rs.next() == true)
								if(vpnId == null || !rs.getString(1).trim().equals(vpnId.trim())){                                    
									return new String[0];
								}							
						}                                
					}
					
					// Same port filter as the Cisco VLAN-id query.
					sql = "select distinct t.name from cr_terminationpoint t, cr_interface r " +
							" where  r.terminationpointid = t.terminationpointid and t.ne_id =?  " +
							" and r.type='Ethernet' and r.activationstate='Ready' and r.parentif is null"+
							" and t.count__>0 and " +
							" (r.usagestate='Available' " + (interfaceType.equals("AToM-PortVlan")?"": " or "+
							" (r.usagestate='SubIfPresent' "+
   						    " and t.terminationpointid not in (select ri.parentif from cr_terminationpoint tp, " +
							" cr_interface ri where tp.terminationpointid=ri.terminationpointid and tp.ne_id = "+this.getNetworkelementid()+
							" and ri.parentif is not null "+
							" and ri.usagestate != 'InBundle' "+
							" and (ri.vlanid = " + Integer.toString(vlanId) + (interfaceType.equals("VPLS-PortVlan")?" or ri.subtype != 'VPLS-PortVlan' or ri.subtype is null":"") + (((interfaceType.equals("MPLS-PortVlan")) || interfaceType.equals("VPWS-PortVlan"))?" or ri.subtype = 'VPLS-PortVlan' or ri.subtype = 'AToM-PortVlan'":"") + ")))")+")";
                                } else {
                                        // Same no-VLAN-id rules as Cisco.
                                        if ((interfaceType.equals("Port")) || (interfaceType.equals("AToM-PortVlan"))){
                                        sql = "select t.name from cr_interface i, cr_terminationpoint t"+
                                        "   where                                                       i.terminationpointid=t.terminationpointid and t.ne_id=?    and i.usagestate='Available'"+
                                        " and i.activationstate='Ready' and i.parentif is null and i.type='Ethernet' and t.count__>0";
                                        } else {

                                        sql = "select distinct t.name from cr_terminationpoint t, cr_interface r "+
                                        " where   r.terminationpointid = t.terminationpointid and t.ne_id =? and r.parentif is null " +
                                        " and r.type='Ethernet' and r.activationstate='Ready' and t.count__>0 " +
                                        " and (r.usagestate='Available'" +
                                                        " or (r.usagestate='SubIfPresent' "+("VPLS-PortVlan".equals(interfaceType)?
                                                        " and t.terminationpointid not in (select r1.parentif from cr_terminationpoint t1, "+
                                                        " cr_interface r1 where t1.terminationpointid=r1.terminationpointid and t1.ne_id = t.ne_id and r1.parentif is not null " +
                                                        " and r1.usagestate != 'InBundle' " +
                                                        " and (r1.subtype != 'VPLS-PortVlan' or r1.subtype is null))))":"")+(("VPWS-PortVlan".equals(interfaceType) || "MPLS-PortVlan".equals(interfaceType))?
                                                        " and t.terminationpointid not in (select r1.parentif from cr_terminationpoint t1, "+
                                                        " cr_interface r1 where t1.terminationpointid=r1.terminationpointid and t1.ne_id = t.ne_id and r1.parentif is not null " +
                                                        " and ((r1.vlanid in (select r2.vlanid from cr_interface r2, cr_terminationpoint t2 where "+
                                                        " t2.terminationpointid=r2.terminationpointid and t2.ne_id = t.ne_id and r2.type='Vlan')) " +
                                                        " or r1.subtype = 'VPLS-PortVlan' or r1.subtype = 'AToM-PortVlan'))))" : "VPLS-PortVlan".equals(interfaceType) ? "" : "))");
                                        }
                                }
                        } else {
                                        // Any vendor other than the three names ends the lookup.
                                        throw new VlanException("Illegal vendor: " + this.getVendor());
                        }

                                        // Closes the statement left open by a conflict check that
                                        // found no rows, before the main query reuses the
                                        // variables.
                                        if(rs != null)
                                                rs.close();
                                        if(ps != null)
                                                ps.close();
                                        // Only the first placeholder, the router id, is bound; the
                                        // VLAN ids and router ids inside the subqueries are
                                        // already in the text.
                                        ps = conn.prepareStatement(sql+" order by t.name asc");
                                        ps.setString(1, this.getNetworkelementid());
                                        rs = ps.executeQuery();
                                while (rs.next()) {
                                                list.add(rs.getString(1));
                                }
                } finally {
                            if(rs != null)
                                    rs.close();
                            if(ps != null)
                                    ps.close();
                }
        
           // Returns an empty array when no port matches.
           return (String[])list.toArray(new String[0]);
      }
    
    /**
	 * @param conn
	 * @param subInterfaceType
	 * @return
	 * @throws SQLException
	 * @throws VlanException
	 */
	public String[] getSerialInterfaces(Connection conn, String subInterfaceType) throws SQLException, VlanException {
		// A DLCI of 0 means any free DLCI, and the capacity is taken from the Attachment Internal
		// ranges.
		return getSerialInterfaces(conn, 0, subInterfaceType);
	}
	/**
    	 * @param conn
    	 * @param dlci
    	 * @param subInterfaceType
    	 * @return String Array for serial and access SerialInterface
    	 * @throws SQLException
    	 * @throws VlanException
    	 */
        public String[] getSerialInterfaces(Connection conn, int dlci, String subInterfaceType) throws SQLException, VlanException {
	  // A null region string selects the Attachment Internal DLCI ranges.
	  return getSerialInterfaces( conn, dlci, subInterfaceType, null);
	}
		      
	/**
	 * @param conn
	 * @param dlci
	 * @param subInterfaceType
	 * @return String Array for serial and access SerialInterface
	 * @throws SQLException
	 * @throws VlanException
	 */
	public String[] getSerialInterfaces(Connection conn, int dlci, String subInterfaceType, String usageAllocationRegion) throws SQLException, VlanException {
		// Lists the top-level serial interfaces of this router that can take the requested
		// encapsulation, sorted by name.
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		String sql="";
		    try {
        		// PPP, HDLC and AToM need an unused Serial port whose subtype matches the request
        		// or is blank, Unknown or null.
        		if (subInterfaceType.equals("PPP") || subInterfaceType.equals("HDLC") || subInterfaceType.equals("AToM")){
            			sql = "select tp.name from cr_interface i, cr_terminationpoint tp where tp.terminationpointid=i.terminationpointid and tp.ne_id="+this.getNetworkelementid()+
				" and i.parentif is null"+
				( subInterfaceType.equals("PPP") ? " and (i.subtype = 'PPP' or i.subtype = '' or i.subtype='Unknown' or i.subtype is null)" : "") +
				( subInterfaceType.equals("HDLC") ? " and ( i.subtype = 'HDLC' or i.subtype = '' or i.subtype='Unknown' or i.subtype is null)" : "") +
                		( subInterfaceType.equals("AToM") ? " and ( i.subtype = 'FrameRelay' or i.subtype = '' or i.subtype='Unknown' or i.subtype is null)" : "") +
				" and i.usagestate='Available'"+
				" and i.activationstate='Ready'"+
				" and i.type='Serial'";
		        } else {
			      // Other types need DLCI ranges configured, so a missing range throws before any
			      // query runs.
			      DLCIRange[] ranges = null;
			      if(usageAllocationRegion==null) {
				      ranges = this.getDLCIRanges(conn, "Attachment||Internal");
			      } else {
				      ranges = this.getDLCIRanges(conn, usageAllocationRegion);
			      }
		      	      if(ranges==null) {
				      throw new VlanException("No DLCI Ranges configured");
		              }
      			      int i=0;
			      // Loads each range into the DLCI window; the serial query does not read the
			      // window fields, and after the loop they hold the last range.
			      for(i=0;i<ranges.length;i++) {
				if(usageAllocationRegion==null)
					InitializeDLCIRanges(conn, "Attachment||Internal"+"||"+ranges[i].StartValue+"||"+ranges[i].Region);
				else
					InitializeDLCIRanges(conn, usageAllocationRegion+"||"+ranges[i].StartValue+"||"+ranges[i].Region);
			// Only MPLS and VPWS have a sub-interface query; any other type returns an empty array
			// on the first pass.
			if (!subInterfaceType.equals("MPLS") && !subInterfaceType.equals("VPWS")) {
				return new String[0];
			}
            	        // A port is dropped when it already has a Serial child with a non-zero
            	        // vlanid. It is also dropped when its count of children with a non-zero
            	        // dlci has reached the total DLCI capacity (dlci 0), or when a child
            	        // already uses the requested DLCI. The conditions after the subquery
            	        // filter the port itself.
            	        sql = "select tp.name from cr_terminationpoint tp, cr_interface ri where ri.terminationpointid = tp.terminationpointid and ri.parentif is null and tp.ne_id="+
			this.getNetworkelementid()+
			" and tp.terminationpointid not in (select ri.parentif from"+
			" cr_terminationpoint tp, cr_interface ri"+
			" where ri.terminationpointid=tp.terminationpointid"+
                	" and tp.ne_id="+this.getNetworkelementid()+
			" and ri.type='Serial'"+
		        " and ri.parentif is not null and (ri.vlanid != 0 " +
		        (dlci == 0 ? " or (select count(*) from cr_interface r where r.parentif = ri.parentif and r.dlci != 0) >= "+
		        this.getCountDLCIs(conn, usageAllocationRegion)+"))" : " or ri.dlci="+dlci+"))")+
			" and (ri.usagestate='Available' or ri.usagestate='SubIfPresent')"+
			(subInterfaceType.equals("VPWS") ? " and (ri.subtype = 'FrameRelay' or ri.subtype = '' or ri.subtype='Unknown' or ri.subtype is null)" : "")+
				" and ri.activationstate='Ready'"+
				" and ri.type='Serial'"+
//Only for VPWS
				(subInterfaceType.equals("VPWS") ? " and (lmitype='ansi' or lmitype='' or lmitype is null)" : "");
			      }
                        }
			// All values are already in the text, so nothing is bound.
			ps = conn.prepareStatement(sql+" order by tp.name asc");
			rs = ps.executeQuery();
			while (rs.next()) {
			list.add(rs.getString(1));
			}
		    } finally {
		     if(rs != null)
			rs.close();
		     if(ps != null)
			ps.close();
		    }
		return (String[])list.toArray(new String[0]);
	}

	/**
	 * Checks one named serial interface with DLCI 0, meaning any free DLCI.
	 */
	public String[] validateSerialInterface(Connection conn, String intfName, String subInterfaceType) throws SQLException, VlanException {
		return validateSerialInterface(conn, intfName, 0, subInterfaceType);
	}
	
	/**
	 * A null region string selects the Attachment Internal DLCI ranges.
	 */
	public String[] validateSerialInterface(Connection conn, String intfName, int dlci, String subInterfaceType) throws SQLException, VlanException {
		return validateSerialInterface(conn, intfName, dlci, subInterfaceType, null);
	}	

	/**
	 * Runs the same filters as getSerialInterfaces restricted to one name, returning that name
	 * when it qualifies and an empty array otherwise.
	 */
	public String[] validateSerialInterface(Connection conn, String intfName, int dlci, String subInterfaceType, String usageallocationregion) throws SQLException, VlanException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		String sql="";
		    try {
        		if (subInterfaceType.equals("PPP") || subInterfaceType.equals("HDLC") || subInterfaceType.equals("AToM")){
            			sql = "select tp.name from cr_interface i, cr_terminationpoint tp where tp.terminationpointid=i.terminationpointid and tp.ne_id="+this.getNetworkelementid()+
				" and i.parentif is null"+
				( subInterfaceType.equals("PPP") ? " and (i.subtype = 'PPP' or i.subtype = '' or i.subtype='Unknown' or i.subtype is null)" : "") +
				( subInterfaceType.equals("HDLC") ? " and ( i.subtype = 'HDLC' or i.subtype = '' or i.subtype='Unknown' or i.subtype is null)" : "") +
                		( subInterfaceType.equals("AToM") ? " and ( i.subtype = 'FrameRelay' or i.subtype = '' or i.subtype='Unknown' or i.subtype is null)" : "") +
				" and i.usagestate='Available'"+
				" and i.activationstate='Ready'"+
				" and i.type='Serial' and tp.name = ?";
		        } else {
			      DLCIRange[] ranges = null;
			      if(usageallocationregion==null) {
				      ranges = this.getDLCIRanges(conn, "Attachment||Internal");
			      } else {
				      ranges = this.getDLCIRanges(conn, usageallocationregion);
			      }
		      	      if(ranges==null) {
				      throw new VlanException("No DLCI Ranges configured");
		              }
      			      int i=0;
			      for(i=0;i<ranges.length;i++) {
				if(usageallocationregion==null)
					InitializeDLCIRanges(conn, "Attachment||Internal"+"||"+ranges[i].StartValue+"||"+ranges[i].Region);
				else
					InitializeDLCIRanges(conn, usageallocationregion+"||"+ranges[i].StartValue+"||"+ranges[i].Region);
			if (!subInterfaceType.equals("MPLS") && !subInterfaceType.equals("VPWS")) {
				return new String[0];
			}
            	        sql = "select tp.name from cr_terminationpoint tp, cr_interface ri where ri.terminationpointid = tp.terminationpointid and ri.parentif is null and tp.ne_id="+
			this.getNetworkelementid()+
			" and tp.name = ?" +
			" and tp.terminationpointid not in (select ri.parentif from"+
			" cr_terminationpoint tp, cr_interface ri"+
			" where ri.terminationpointid=tp.terminationpointid"+
                	" and tp.ne_id="+this.getNetworkelementid()+
			" and ri.type='Serial'"+
		        " and ri.parentif is not null and (ri.vlanid != 0 " +
		        (dlci == 0 ? " or (select count(*) from cr_interface r where r.parentif = ri.parentif and r.dlci != 0) >= "+
		        this.getCountDLCIs(conn, usageallocationregion)+"))" : " or ri.dlci="+dlci+"))")+
			" and (ri.usagestate='Available' or ri.usagestate='SubIfPresent')"+
			(subInterfaceType.equals("VPWS") ? " and (ri.subtype = 'FrameRelay' or ri.subtype = '' or ri.subtype='Unknown' or ri.subtype is null)" : "")+
				" and ri.activationstate='Ready'"+
				" and ri.type='Serial'"+
//Only for VPWS
				(subInterfaceType.equals("VPWS") ? " and (lmitype='ansi' or lmitype='' or lmitype is null)" : "");
			      }
                        }
			ps = conn.prepareStatement(sql+" order by tp.name asc");
			// The interface name is the only placeholder in both query shapes.
			ps.setString(1, intfName);
			rs = ps.executeQuery();
			while (rs.next()) {
			list.add(rs.getString(1));
			}
		    } finally {
		     if(rs != null)
			rs.close();
		     if(ps != null)
			ps.close();
		    }
		return (String[])list.toArray(new String[0]);
	}	

	/**
	 * Convenience forms for validating one Ethernet interface, filling in vlanId 0, no VPN, mode
	 * "None" and an empty subInterfaceType.
	 */
	public String[] validateInterface(Connection conn, String intfName, String interfaceType, boolean byVlanId) throws SQLException, VlanException {
		return validateInterface(conn, intfName, 0, null, interfaceType, byVlanId);
	}
	
	public String[] validateInterface(Connection conn, String intfName, int vlanId, String interfaceType, boolean byVlanId) throws SQLException, VlanException {
		return validateInterface(conn, intfName, vlanId, null, interfaceType, byVlanId);
	}
	
	public String[] validateInterface(Connection conn, String intfName, int vlanId, String interfaceType) throws SQLException, VlanException {
		return validateInterface(conn, intfName, vlanId, null, interfaceType, false);
	}
	
	public String[] validateInterface(Connection conn, String intfName, String interfaceType) throws SQLException, VlanException {
		return validateInterface(conn, intfName, 0, null, interfaceType, false);
	}
	
	/**
	 * As in getInterfaces, false maps to the empty string, so VPLS checks go through the fixed-VPN
	 * query.
	 */
	public String[] validateInterface(Connection conn, String intfName, int vlanId,String vpnId, String interfaceType, boolean byVlanId) throws SQLException, VlanException {
		return validateInterface(conn, intfName, vlanId, vpnId, interfaceType, "None", "", byVlanId ? "true" : "");
	}
    
    public String[] validateInterface(Connection conn, String intfName, int vlanId, String vpnId, String interfaceType, String mode, String subInterfaceType) throws SQLException, VlanException {
		// Passes an empty byVlanOp and the Attachment Internal ranges.
		return validateInterface(conn, intfName, vlanId, vpnId, interfaceType, mode, subInterfaceType, "", null);
	}
	
        public String[] validateInterface(Connection conn, String intName, int vlanId, String vpnId, String interfaceType, String mode, String subInterfaceType,String byVlanOp) throws SQLException, VlanException {
		return validateInterface( conn,  intName,  vlanId,  vpnId, interfaceType, mode, subInterfaceType, byVlanOp, null);
	 }

  /**
   * Checks whether the named Ethernet interface passes the same rules as getInterfaces, adding a
   * name filter to every query. It returns the name or an empty array.
   */
  public String[] validateInterface(Connection conn, String intfName, int vlanId, String vpnId, String interfaceType, String mode, String subInterfaceType, String byVlanOp, String usageallocationregion) throws SQLException, VlanException {

		int vpnVlanId = 0;
        PreparedStatement ps = null;
        ResultSet rs = null;
		ArrayList list = new ArrayList();
		// Values for the placeholders after the router id, in the order they appear in the SQL;
		// placeholder 1 is always the router id.
		ArrayList params = new ArrayList();
		String sql = "";

		boolean flag = true;
		if (mode!=null && "None".equals(mode)) {
				flag =false;
		}
		int countOfVlanIds = this.getCountOfVlanIds(conn, usageallocationregion);


		if(vpnId != null) {
			L2VPN l2vpn = L2VPN.findByPrimaryKey(conn,vpnId);
			if(l2vpn != null) {
				vpnVlanId = Integer.parseInt(l2vpn.getVlanid());
			}
		}
		try {

			if ("Juniper".equals(this.getVendor())) {
				if (interfaceType.equals("Port")) {
				// Execute this if the request is for creating port interface
				sql =  "select t.name from cr_interface i, cr_terminationpoint t"+
				"    where                                                         i.terminationpointid=t.terminationpointid and t.ne_id=? and i.parentif is null"+
				"    and i.usagestate='Available' "+
				"    and i.activationstate='Ready' and i.type='Ethernet' and t.count__>0 and t.name = ?";
				// Port query: the only extra placeholder is the name.
				params.add(intfName);
				} else {
					// Execute this if the request is for creating vlan interfaces
					// If byVlanOp is true see if there is an interface that can be reused
					if (vlanId == 0 && vpnVlanId != 0 && byVlanOp.equals("true"))
						vlanId = vpnVlanId;

					if (vlanId != 0) {
							//If we are going to reuse the vlan-id go here for the sql
					sql = "select distinct t.name from cr_terminationpoint t, cr_interface r where  "+
                                      " r.terminationpointid = t.terminationpointid and t.ne_id =? and r.parentif is null " +
                                      " and r.type='Ethernet' and r.activationstate='Ready' and" +
                                      " (r.usagestate='Available' or r.usagestate='SubIfPresent') and t.count__>0" +
                                      " and t.terminationpointid not in (select ri.parentif from cr_terminationpoint tp, " +
                                      " cr_interface ri where tp.terminationpointid=ri.terminationpointid and tp.ne_id = "+
                                      this.getNetworkelementid()+
                                      " and ri.vlanid = " + Integer.toString(vlanId) + " and ri.parentif is not null) "+
                                      " and t.terminationpointid not in (select distinct ri.parentif from cr_terminationpoint tp, " +
                                      " cr_interface ri where tp.terminationpointid=ri.terminationpointid and tp.ne_id = "+
                                      this.getNetworkelementid()+
                                      " and ri.subtype != ? and ri.parentif is not null)"+
                                             " and t.name = ?";
					// The subtype comes first because its placeholder comes before t.name. This
					// Juniper query also rejects ports with a child whose subtype differs from the
					// requested type.
					params.add(interfaceType);
					params.add(intfName);
					} else {
					// Capacity rule as in getInterfaces, limited to the one name.
					sql = "select distinct t.name from cr_terminationpoint t, cr_interface r where  "+
					"r.terminationpointid = t.terminationpointid and t.ne_id =? and r.parentif is null "+
					" and r.type='Ethernet' and r.activationstate='Ready' and (r.usagestate='Available' "+
					"or r.usagestate='SubIfPresent')  and "+countOfVlanIds+"> (select count(*) from cr_interface ri where "+
					"ri.parentif = r.terminationpointid and vlanid != '0')and t.name = ?";
					params.add(intfName);
					}
				}
			} else if("Cisco".equals(this.getVendor())) {if(vlanId == 0 && vpnVlanId != 0 && byVlanOp.equals("true"))
						vlanId = vpnVlanId;

					if (vlanId != 0) {
							// These conflict checks look at the named interface only, unlike the
							// router-wide checks in getInterfaces.
							if ((interfaceType.equals("VPWS-PortVlan"))||(interfaceType.equals("MPLS-PortVlan"))) {
							ps = conn.prepareStatement("select t.name from cr_terminationpoint t, cr_interface r where  r.terminationpointid = t.terminationpointid and t.ne_id =? and r.vlanid = "+Integer.toString(vlanId)+ " and r.type='Vlan' and t.name = ?");
							ps.setString(1, this.getNetworkelementid());
							ps.setString(2,intfName);
			   				rs = ps.executeQuery();
             				if (rs.next() == true)
			   					return new String[0];
			                 } else if (interfaceType.equals("AToM-PortVlan")) {
			   					ps = conn.prepareStatement("select t.name from cr_terminationpoint t, cr_interface r where  r.terminationpointid = t.terminationpointid and t.ne_id =? and r.vlanid = "+Integer.toString(vlanId) + "and t.name = ?");
			   					ps.setString(1, this.getNetworkelementid());
			   					ps.setString(2,intfName);
			   					rs = ps.executeQuery();
             					if (rs.next() == true)
			   					return new String[0];
			                } else if (interfaceType.equals("VPLS-PortVlan")) {
			                 // byVlanOp "false" looks up a "Vlan" interface for the id anywhere on
			                 // this router, not just on the named one.
			                 if (byVlanOp.equals("false")) {
		                        Interface intf[];
			                    String vlanStr = "Vlan"+vlanId;
			             		intf = Interface.findByName(conn, vlanStr, "CRModel#TerminationPoint.ne_id = '" + this.getNetworkelementid() + "'");
		                        if (intf != null)
			                    return new String[0];
			                 } else {
			                    // Only the first membership row decides; a different VPN id, or a
			                    // null vpnId, rejects the interface.
			                    ps = conn.prepareStatement("select v.vpnid from v_vpnfpmembership v, cr_terminationpoint te, cr_interface r, v_l2vpn l where r.terminationpointid=te.terminationpointid  and r.terminationpointid=v.flowpointid and l.serviceid = v.vpnid and l.fixed =1 and r.vlanid= "+Integer.toString(vlanId)+" and te.NE_ID=? and te.name =?");
				           		                ps.setString(1, this.getNetworkelementid());
				           		                ps.setString(2,intfName);
				                                rs = ps.executeQuery();
              					                if (rs.next() == true)
               					                 if(vpnId == null || !rs.getString(1).trim().equals(vpnId.trim()))
			                               		return new String[0];
					             }
					     }
					     // Added after the conflict checks; they bind their own parameters and do
					     // not use the list.
					     params.add(intfName);
					     sql = "select distinct t.name from cr_terminationpoint t, cr_interface r " +
						" where  r.terminationpointid = t.terminationpointid and t.ne_id =?  " +
						" and r.type='Ethernet' and r.activationstate='Ready' and r.parentif is null"+
						" and t.count__>0 and t.name = ? and " +
						" (r.usagestate='Available' " + (interfaceType.equals("AToM-PortVlan")?"": " or "+
						" (r.usagestate='SubIfPresent' "+
      				    " and t.terminationpointid not in (select ri.parentif from cr_terminationpoint tp, " +
						" cr_interface ri where tp.terminationpointid=ri.terminationpointid and tp.ne_id = "+this.getNetworkelementid() +
						" and ri.parentif is not null "+
						" and ri.usagestate != 'InBundle' "+
						" and (ri.vlanid = " + Integer.toString(vlanId) + (interfaceType.equals("VPLS-PortVlan")?" or ri.subtype != 'VPLS-PortVlan' or ri.subtype is null":"") + (((interfaceType.equals("MPLS-PortVlan")) || interfaceType.equals("VPWS-PortVlan"))?" or ri.subtype = 'VPLS-PortVlan' or ri.subtype = 'AToM-PortVlan'":"") + ")))")+")";
					} else {
						// Without a VLAN id the same two query shapes as getInterfaces are used,
						// each with one extra name placeholder.
						params.add(intfName);
						if ((interfaceType.equals("Port")) || (interfaceType.equals("AToM-PortVlan"))) {
						sql = "select t.name from cr_interface i, cr_terminationpoint t"+
						"    where                                                         i.terminationpointid=t.terminationpointid and t.ne_id=? "+
						"   and i.usagestate='Available'"+
						" and i.activationstate='Ready' and i.parentif is null and i.type='Ethernet' and t.count__>0 and t.name = ?";
						} else {
						sql = "select distinct t.name from cr_terminationpoint t, cr_interface r  "+
						"where  r.terminationpointid = t.terminationpointid and t.ne_id =? and r.parentif is null " +
 						" and r.type='Ethernet' and r.activationstate='Ready' and t.count__>0 and t.name = ?" +
						" and (r.usagestate='Available'" +
								" or (r.usagestate='SubIfPresent' "+("VPLS-PortVlan".equals(interfaceType)?
								" and t.terminationpointid not in (select r1.parentif from cr_terminationpoint t1, "+
								" cr_interface r1 where t1.terminationpointid=r1.terminationpointid and t1.ne_id = t.ne_id and r1.parentif is not null " +
                                " and r1.usagestate != 'InBundle' " +
    							" and (r1.subtype != 'VPLS-PortVlan' or r1.subtype is null))))":"")+(("VPWS-PortVlan".equals(interfaceType) || "MPLS-PortVlan".equals(interfaceType))?
                                " and t.terminationpointid not in (select r1.parentif from cr_terminationpoint t1, "+
								" cr_interface r1 where t1.terminationpointid=r1.terminationpointid and t1.ne_id = t.ne_id and r1.parentif is not null " +
								" and ((r1.vlanid in (select r2.vlanid from cr_interface r2, cr_terminationpoint t2 where "+
								" t2.terminationpointid=r2.terminationpointid and t2.ne_id = t.ne_id and r2.type='Vlan')) " +
								" or r1.subtype = 'VPLS-PortVlan' or r1.subtype = 'AToM-PortVlan'))))" : "VPLS-PortVlan".equals(interfaceType) ? "" : "))");
					}
				}
			} else if("Huawei".equals(this.getVendor())) {
				// Huawei takes the VPN's VLAN id whenever none was given.
				if (vlanId == 0 && vpnVlanId != 0) {
						vlanId = vpnVlanId;
				}
				if (vlanId != 0) {
				// Added before the checks; the checks bind their own values, and only the main
				// query reads this list.
				params.add(intfName);
				if ((interfaceType.equals("VPWS-PortVlan"))||(interfaceType.equals("MPLS-PortVlan"))) {
					ps = conn.prepareStatement("select t.name from cr_terminationpoint t, cr_interface r where  r.terminationpointid = t.terminationpointid and t.ne_id =? and r.vlanid = "+Integer.toString(vlanId)+ " and r.type='Vlan' and t.name = ?");
					ps.setString(1, this.getNetworkelementid());
					ps.setString(2, intfName);
					rs = ps.executeQuery();
					if (rs.next() == true)
			   			return new String[0];
					} else if (interfaceType.equals("AToM-PortVlan")) {
   						ps = conn.prepareStatement("select t.name from cr_terminationpoint t, cr_interface r where  r.terminationpointid = t.terminationpointid and t.ne_id =? and r.vlanid = "+Integer.toString(vlanId)+" and t.portName = ?");
						ps.setString(1, this.getNetworkelementid());
						ps.setString(2, intfName);
						rs = ps.executeQuery();
						if (rs.next() == true)
								return new String[0];
					}else if (interfaceType.equals("VPLS-PortVlan")) {
						if (byVlanOp.equals("false")) {
							Interface intf[];
							String vlanStr = "Vlan"+vlanId;
							intf = Interface.findByName(conn,vlanStr, "CRModel#TerminationPoint.ne_id = '" + this.getNetworkelementid() + "'");
							if (intf != null)
							return new String[0];
						} else {
							ps = conn.prepareStatement("select v.vpnid from v_vpnfpmembership v, cr_terminationpoint te, cr_interface r, v_l2vpn l where r.terminationpointid=te.terminationpointid  and r.terminationpointid=v.flowpointid and l.serviceid = v.vpnid and l.fixed =1 and r.vlanid= "+Integer.toString(vlanId)+" and te.NE_ID=? and te.name =?");
							ps.setString(1, this.getNetworkelementid());
							ps.setString(2,intfName);
							rs = ps.executeQuery();
							if (rs.next() == true)
				   			if(vpnId == null || !rs.getString(1).trim().equals(vpnId.trim()))
			   				return new String[0];
		                }
		            }
					// Same port filter as the Cisco VLAN-id query.
					sql = "select distinct t.name from cr_terminationpoint t, cr_interface r " +
							" where  r.terminationpointid = t.terminationpointid and t.ne_id =?  " +
							" and r.type='Ethernet' and r.activationstate='Ready' and r.parentif is null "+
							" and t.count__>0 and t.name = ? and " +
							" (r.usagestate='Available' " + (interfaceType.equals("AToM-PortVlan")?"": " or "+
							" (r.usagestate='SubIfPresent' "+
						    " and t.terminationpointid not in (select ri.parentif from cr_terminationpoint tp, " +
							" cr_interface ri where tp.terminationpointid=ri.terminationpointid and tp.ne_id = "+this.getNetworkelementid()+
							" and ri.parentif is not null "+
							" and ri.usagestate != 'InBundle' "+
							" and (ri.vlanid = " + Integer.toString(vlanId) + (interfaceType.equals("VPLS-PortVlan")?" or ri.subtype != 'VPLS-PortVlan' or ri.subtype is null":"") + (((interfaceType.equals("MPLS-PortVlan")) || interfaceType.equals("VPWS-PortVlan"))?" or ri.subtype = 'VPLS-PortVlan' or ri.subtype = 'AToM-PortVlan'":"") + ")))")+")";
				} else {
					params.add(intfName);
					// No-VLAN-id rules match Cisco.
					if ((interfaceType.equals("Port")) || (interfaceType.equals("AToM-PortVlan"))){
					sql = "select t.name from cr_interface i, cr_terminationpoint t"+
					"   where                                                       i.terminationpointid=t.terminationpointid and t.ne_id=?    and i.usagestate='Available'"+
						" and i.activationstate='Ready' and i.parentif is null and i.type='Ethernet' and t.count__>0 and t.name = ?";
					} else {

					sql = "select distinct t.name from cr_terminationpoint t, cr_interface r "+
					" where   r.terminationpointid = t.terminationpointid and t.ne_id =? and r.parentif is null " +
					" and r.type='Ethernet' and r.activationstate='Ready' and t.count__>0  and t.name = ?" +
					" and (r.usagestate='Available'" +
							" or (r.usagestate='SubIfPresent' "+("VPLS-PortVlan".equals(interfaceType)?
							" and t.terminationpointid not in (select r1.parentif from cr_terminationpoint t1, "+
							" cr_interface r1 where t1.terminationpointid=r1.terminationpointid and t1.ne_id = t.ne_id and r1.parentif is not null " +
                            " and r1.usagestate != 'InBundle' " +
							" and (r1.subtype != 'VPLS-PortVlan' or r1.subtype is null))))":"")+(("VPWS-PortVlan".equals(interfaceType) || "MPLS-PortVlan".equals(interfaceType))?
                            " and t.terminationpointid not in (select r1.parentif from cr_terminationpoint t1, "+
							" cr_interface r1 where t1.terminationpointid=r1.terminationpointid and t1.ne_id = t.ne_id and r1.parentif is not null " +
							" and ((r1.vlanid in (select r2.vlanid from cr_interface r2, cr_terminationpoint t2 where "+
							" t2.terminationpointid=r2.terminationpointid and t2.ne_id = t.ne_id and r2.type='Vlan')) " +
							" or r1.subtype = 'VPLS-PortVlan' or r1.subtype = 'AToM-PortVlan'))))" : "VPLS-PortVlan".equals(interfaceType) ? "" : "))");
					}
				}
			} else {
				throw new VlanException("Illegal vendor: " + this.getVendor());
			}

   			// Closes any conflict-check statement before the main query reuses the variables.
   			if(rs != null)
   				rs.close();
   			if(ps != null)
   				ps.close();
   			ps = conn.prepareStatement(sql+" order by t.name asc");
			ps.setString(1, this.getNetworkelementid());
			// Binds the collected values from placeholder 2 onward, after the router id.
			for (int p = 0; p < params.size(); p++) {
				ps.setString(p + 2, (String)params.get(p));
			}
			rs = ps.executeQuery();
	        while (rs.next()) {
	        	list.add(rs.getString(1));
	        }
		} finally {
	    	if(rs != null)
		    	rs.close();
			if(ps != null)
			ps.close();
		}
	    return (String[])list.toArray(new String[0]);
  }
  
  
  
   	/**
   	 * Gives the busy DLCIs of the interface in ascending order; closing the result set closes its statement too.
   	 */
   	public ResultSet ValidateAndGetBusyDLCIs(Connection conn, String iInf, String usage, int num_dlci) throws VlanException,SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;	
		String sql = "";
			// The count uses the window from the last InitializeDLCIRanges call, so that call must
			// come first. Only children of the interface with this name on this router are
			// counted.
			ps = conn.prepareStatement("select count(*) from (select r.dlci from cr_terminationpoint t, cr_interface r where  t.name =? and r.parentif = t.terminationpointid and t.ne_id =?  and r.dlci != 0 and r.dlci * 1 between "+START_DLCI+" and "+END_DLCI+")");					
			try {
			ps.setString(1, iInf);
			ps.setString(2,this.getNetworkelementid());			
			rs = ps.executeQuery();
			if(!rs.next()) {
						throw new VlanException("Illegal SQL statement");
					}
			// At or above the window size the range counts as full. For example, range 16-20
			// (NUM_DLCI 5) with 5 busy DLCIs throws, while 4 busy lets the caller scan.
			if (rs.getInt(1) >= num_dlci ) { 
						throw new VlanException("No more DLCIs");
			}
			} finally {
				if(rs != null)
					rs.close();
				ps.close();
			}
			// Busy DLCIs inside the window, sorted numerically so callers can scan for gaps in one
			// pass.
			sql = "select r.dlci from cr_terminationpoint t, cr_interface r where  t.name =? and r.parentif=t.terminationpointid and t.ne_id=?  and r.dlci != 0  and r.dlci * 1 between "+START_DLCI+" and "+END_DLCI+" order by r.dlci * 1 asc";
			ps = conn.prepareStatement(sql);					
			// With closeOnCompletion, the statement closes when the caller closes the returned
			// result set.
			ps.closeOnCompletion();
			ps.setString(1, iInf);
			ps.setString(2,this.getNetworkelementid());
			rs = ps.executeQuery();

			// The caller owns the result set and must close it.
			return rs;
	}

	/**
	 * Returns the first interface of this router that is the local end (TP1) of a link from this
	 * router to an element in the given network, with usage state Trunk or SwitchPort; it returns
	 * null when none is found.
	 */
	public Interface getConnectingInterface(Connection conn, String networkId) throws SQLException,VlanException {	
	    String filter = "(CRModel#Interface.TerminationpointID in(Select t.TP1 from CR_Link t, cr_networkelement ne where ne.networkelementid = t.ne2 and  ne.NETWORKID = '"+networkId+
	    "' and t.NE1 = '"+getNetworkelementid()+"')) and (CRModel#Interface.UsageState = 'Trunk' or CRModel#Interface.UsageState='SwitchPort')";
	    // The filter text goes to the inventory finder as a condition on this router's interfaces.
	    Interface[] intf = Interface.findByNe_id(conn,getNetworkelementid(),filter);	    
	    if (intf != null) {
			return intf[0];
	    } else {
			return null;
	    }
    }
    
    
    
    /**
     * Loads one VLAN range into START_VLANID, END_VLANID and NUM_VLANIDS from a key such as
     * "Attachment||Internal||100||Provider": usage, allocation, start value, region.
     */
    public void InitializeVlanIDRanges(Connection conn, String usageallocationregion) throws SQLException, VlanException {
    			int startVal=0;
				VlanRange[] vlanRange;
				// Each '|' is a delimiter and empty tokens are skipped, so an empty usage or
				// allocation shifts the later fields left.
				StringTokenizer st = new StringTokenizer(usageallocationregion,"||");
				String usage = "";
				String allocation = "";
				String region="";
				int sv=0;
				if(st.hasMoreTokens()) {
					usage = st.nextToken();
				}
				if(st.hasMoreTokens()){
					allocation = st.nextToken();
				}
				if(st.hasMoreTokens()) {
					// The third token must be numeric or parseInt throws NumberFormatException;
					// with fewer tokens the start stays 0.
					sv = Integer.parseInt(st.nextToken());
				}
				if(st.hasMoreTokens()) {
                    region = st.nextToken();
                }
				// Looks only in the given region; the Provider fallback is left to callers, which
				// put the range's region in the key.
				vlanRange = VlanRange.findByUsageallocationregion(conn,usage,allocation,region);
				if(vlanRange != null) {
					for(int i=0;i<vlanRange.length;i++) {
						startVal = vlanRange[i].getStartvalue();
						// Picks the range whose start equals the requested one. If none matches,
						// START and END keep their previous values and NUM_VLANIDS is recomputed
						// from them.
						if (sv == startVal){
							START_VLANID = startVal;
							END_VLANID = vlanRange[i].getEndvalue();
							break;
						}
					}
				} else {
					throw new VlanException("Vlan range definiton for requested usage is not configured.");
				}
                // Inclusive size; range 100-199 gives 100.
                NUM_VLANIDS = END_VLANID - START_VLANID + 1;	
   }

   /**
    * DLCI counterpart of InitializeVlanIDRanges, with the same four-token key, filling START_DLCI,
    * END_DLCI and NUM_DLCI.
    */
   public void InitializeDLCIRanges(Connection conn, String usageallocationregion) throws SQLException, VlanException {
    			int startVal=0;
				DLCIRange[] dlciRange;
				StringTokenizer st = new StringTokenizer(usageallocationregion,"||");
				String usage = "";
				String allocation = "";
				String region="";
				int sv=0;
				if(st.hasMoreTokens()) {
					usage = st.nextToken();
				}
				if(st.hasMoreTokens()){
					allocation = st.nextToken();
				}
				if(st.hasMoreTokens()) {
					sv = Integer.parseInt(st.nextToken());
				}
				if(st.hasMoreTokens()) {
                    region = st.nextToken();
                }
				dlciRange = DLCIRange.findByUsageallocationregion(conn,usage,allocation,region);
				if(dlciRange != null) {
					for(int i=0;i<dlciRange.length;i++) {
						startVal = dlciRange[i].getStartvalue();
						// Keeps the previous window when no range starts at the requested value.
						if (sv == startVal){
							START_DLCI = startVal;
							END_DLCI = dlciRange[i].getEndvalue();
							break;
						}
					}
				} else {
					throw new VlanException("DLCI range definiton for requested usage is not configured.");
				}
                // Inclusive size; range 16-20 gives 5.
                NUM_DLCI = END_DLCI - START_DLCI + 1;	
   }

    /**
     * Reports whether an interface of this router, found by name match on usedInf, has a name
     * whose part after the first '.' equals the given id, ignoring case. The id is a VLAN or DLCI
     * passed as text.
     */
    public boolean subInterfaceExists(Connection conn, String usedInf, String dlci) throws VlanException, SQLException {
		// Reuses the cached list while the same interface name is asked again, so one query serves
		// a whole scan.
		if (subInterfaces == null || !usedInf.equals(subInterfacesOf)) {
			subInterfacesOf = usedInf;
			// Matches any interface name of this router that contains usedInf.
			String filter = " name like '%"+usedInf+"%'"; 
			subInterfaces = Interface.findByNe_id(conn,this.getNetworkelementid(),filter);
		} 
		if (subInterfaces != null && (subInterfaces.length > 0)) {
		for (int i=0; i<subInterfaces.length; i++) {
				// Splits on a literal dot, so "GigabitEthernet0/1.102" gives
				// ["GigabitEthernet0/1", "102"] and matches "102"; names without a dot are
				// skipped.
				String[] name = subInterfaces[i].getName().split( "\\." );
				if(name != null && name.length > 1) {
					if (name[1].equalsIgnoreCase(dlci)) {
						return true;
					}
				}
			}
		} 		
		return false;
	}
 }
