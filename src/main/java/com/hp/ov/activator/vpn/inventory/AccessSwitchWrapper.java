/*
 * Extends the switch record with inventory lookups used to place a service on an access network:
 * VLAN IDs free on every connected PE, VRRP group IDs in use on PE interfaces, eligible switch
 * interfaces and a least-loaded PE. The access network is resolved first. For a switch whose role
 * is AccessSwitch it is the parent of the switch's own network; otherwise it is the switch's own
 * network. getConnectedPElist turns that network's attachments into PE routers, which feed
 * getFreeVlanIds, getMasterPE and getPEInterfaceList, and getFreeVRRPGroupIDs builds on
 * getPEInterfaceList. Every method takes a caller-owned JDBC Connection; the ones that run SQL
 * directly close their own statements and result sets in finally blocks.
 */
package com.hp.ov.activator.vpn.inventory;

import com.hp.ov.activator.cr.inventory.Interface;
import com.hp.ov.activator.cr.inventory.Network;
import com.hp.ov.activator.cr.inventory.NetworkAttachment;
import com.hp.ov.activator.cr.inventory.NetworkElement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class AccessSwitchWrapper extends Switch
{
	private static final long serialVersionUID = 42L;
	/**
	 * These are inclusive bounds of the VRRP group ID range: 1..255 gives 255 candidates. Both the
	 * BETWEEN filter in SQL and the merge walk in getInterfaceFreeVRRPGroupIDs depend on them.
	 */
	private int START_GROUPID = 1;
	private int END_GROUPID = 255;
  public AccessSwitchWrapper(){}
  
	/**
	 * Copies each attribute of an existing Switch through setters so the lookups below can run on
	 * it. An exception while copying the nnmi last-update value is swallowed, leaving only that
	 * field unset after the others are copied.
	 */
	public AccessSwitchWrapper(Switch initObject)
	{
		setNetworkelementid(initObject.getNetworkelementid());
		setNetworkid(initObject.getNetworkid());
		setName(initObject.getName());
		setDescription(initObject.getDescription());
		setLocation(initObject.getLocation());
		setIp(initObject.getIp());
		setManagement_ip(initObject.getManagement_ip());
		setManagementinterface(initObject.getManagementinterface());
		setUsernameenabled(initObject.getUsernameenabled());
		setPassword(initObject.getPassword());
		setEnablepassword(initObject.getEnablepassword());
		setVendor(initObject.getVendor());
		setOsversion(initObject.getOsversion());
		setElementtype(initObject.getElementtype());
		setSerialnumber(initObject.getSerialnumber());
		setRole(initObject.getRole());
		setAdminstate(initObject.getAdminstate());
		setLifecyclestate(initObject.getLifecyclestate());
		setRocommunity(initObject.getRocommunity());
		setRwcommunity(initObject.getRwcommunity());
		set__count(initObject.get__count());
		set__uniqueid(initObject.get__uniqueid());
		setUsername(initObject.getUsername());
		setBackup(initObject.getBackup());
		setSchpolicyname(initObject.getSchpolicyname());
		setNnmi_uuid(initObject.getNnmi_uuid());
		setNnmi_id(initObject.getNnmi_id());
		try
		{
			setNnmi_lastupdate(initObject.getNnmi_lastupdate());
		}
		catch(Exception e)
		{
		}		
	}

  /**
   * Returns the first non-zero entry of getFreeVlanIds in the order that method produces; for
   * example, {0, 12, 15} yields 12. VlanException is thrown when the list is null, meaning no VLAN
   * is free on all PEs, or when it holds only zeros.
   */
  public int getFreeVlanId (Connection con, String accessId, String vpnid) throws SQLException, VlanException
  {
    int i = 0;
    int[] ids = getFreeVlanIds(con, accessId, vpnid);

		while (ids != null && i < ids.length)
		{
      if (ids[i] != 0)
      {
        return ids[i];
      }
			++i;
		}
    throw new VlanException("No free VlanId");
  }

  /**
   * Passing a null VPN makes each PE use its VPN-less free-VLAN lookup.
   */
  public int[] getFreeVlanIds(Connection con, String accessId) throws SQLException, VlanException
  {
  	return getFreeVlanIds(con,accessId,null);
  }
  
  /**
   * Boxes each int into an Integer at the same index. The array's length is read directly, so the
   * input must not be null.
   */
  public ArrayList convertArrayList(int input[])
  {
  	ArrayList temp=new ArrayList();
  	for(int i=0;i<input.length;i++)
  	{
  		temp.add(i,Integer.valueOf(input[i]));
  	}
  	return temp;
  }
  
  /**
   * Copies each string unchanged. It is used on the comma-split management VLAN list before the
   * entries are parsed.
   */
  public ArrayList convertArrayList(String input[])
  {
  	ArrayList temp=new ArrayList();
  	for(int i=0;i<input.length;i++)
  	{
  		temp.add(i,input[i]);
  	}
  	return temp;
  }  

  /**
   * Parses each element's toString() with Integer.parseInt, so both Integer and numeric String
   * elements work. A non-numeric or space-padded element raises NumberFormatException.
   */
  public int[] convertInArray(ArrayList input)
  {
  	int[] temp=new int[input.size()];
  	for(int i=0;i<input.size();i++)
  	{
  		temp[i]=Integer.parseInt(input.get(i).toString());
  	}
  	return temp;
  }
  
  /* Get list of free Vlans for Access Gateway */
  public int[] getFreeVlanIds(Connection con, String accessId, String vpnid) throws SQLException, VlanException
  {
    // Works in three stages: resolve the access network, intersect the free VLANs reported for
    // each connected PE's interface into that network, then drop the access network's management
    // VLANs. It returns null when nothing is left and throws VlanException when no PE is
    // connected.
    Network accNet = null;
    String accessNetId = "";
    int i = 0;
    ArrayList accessVlanList = new ArrayList();
    ArrayList interSecVlanList = new ArrayList();
    /* get the accessNetworkId from this switch */
    if ( this.getRole().equalsIgnoreCase("AccessSwitch"))
    {
      // For an AccessSwitch the access network is the parent of the switch's own network.
      accNet =Network.findByPrimaryKey(con, this.getNetworkid());
      accessNetId = accNet.getParentnetworkid();
    }
    else
    {
    	// otherwise the switch's own network is the access network
      accessNetId = this.getNetworkid();
    }
    /* collect all PEs which are connected to this access network */
    ArrayList peList = this.getConnectedPElist(con);
   	PERouterWrapper peRtr = null;
   	Interface peIf = null;
   	String USPeIf = null;
   	int[] peVlans = null;
    if (peList != null)
    {
      /* intersect the vlans which are free on the connecting
       * interface of every PE */
       i = 0;
      // The first PE's list seeds the result, and each later list narrows it with retainAll, so a
      // VLAN survives only if it is free on every PE. For example, PE1 {10,11,12} and PE2
      // {11,12,13} leave {11,12}; the Integer elements compare by value.
      for (; i < peList.size(); ++i)
      {
         peRtr = new PERouterWrapper((PERouter)peList.get(i));
         peIf = peRtr.getConnectingInterface(con, accessNetId);
         // A PE with no interface into the access network aborts the whole search instead of being
         // skipped.
         if (peIf == null)
           /* the inventory model mustn't be broken, in this case */
           throw new VlanException("wrong network: no interface which is connected to accessnetwok");
         USPeIf = peIf.getName ();
         // The VPN-aware lookup on the PE is used only when a VPN ID was supplied.
         if (vpnid == null)
         	peVlans = peRtr.getFreeVlanIds(con, USPeIf, accessId);
         else
         	peVlans = peRtr.getFreeVlanIds(con,USPeIf,accessId,vpnid);
         interSecVlanList = convertArrayList(peVlans);
         if(i==0)
         	accessVlanList = interSecVlanList;
         else
         	 accessVlanList.retainAll(interSecVlanList);
      }
    	AccessNetwork accessNetwork= AccessNetwork.findByPrimaryKey(con,accessNetId);
    	if(accessNetwork.getManagementvlans() != null)
    	{
				// Management VLANs are stored as one comma-separated string, which is split,
				// parsed to int and boxed again so removeAll compares Integer with Integer. For
				// example, "1,100" removes 1 and 100. The entries must be plain integers with no
				// spaces.
				accessVlanList.removeAll(convertArrayList(convertInArray(convertArrayList(accessNetwork.getManagementvlans().split(",")))));
    	}
    	if(accessVlanList.size() > 0)
    		return convertInArray(accessVlanList);
    	else
    		return null;
    }
    throw new VlanException("No PEs connected to accessnetwork: " + accessNetId);
  }
  
  public String[] getInterfaces(Connection con, String accNetId) throws SQLException,VlanException
  {	
  	PreparedStatement stmt = null;
  	ResultSet rs = null;
  	ArrayList intNameList = new ArrayList();
  	try
  	{
  				// Returns the distinct names of this switch's top-level Ethernet interfaces that
  				// are Ready and Available and have count__ above zero, sorted by name. With no
  				// match the result is an empty array, not null.
  				stmt = con.prepareStatement(	    
  								"select distinct t.name from cr_terminationpoint t, cr_interface r" +
  								" where  r.terminationpointid = t.terminationpointid " +
  								"and t.ne_id =? " +
  								"and r.parentif is null  and r.type='Ethernet' and r.activationstate='Ready' and t.count__>0 "
                +" and r.usagestate='Available' "
  								+ "order by t.name asc");
  			  stmt.setString(1, this.getNetworkelementid());
  			  rs = stmt.executeQuery();
  			  while (rs.next())
  			  {
  			    intNameList.add(rs.getString(1));
  			  }
  		}
  		finally
  		{
  			if (rs != null) rs.close();
  			if (stmt != null) stmt.close();
  		}
  		return (String[])intNameList.toArray(new String[] {});
  }

  public int validateInterface(Connection con,String interfaceName,String accNetId) throws SQLException,VlanException
  {	
  	PreparedStatement stmt = null;
  	ResultSet rs = null;
  	int i=0;
  	try
  	{
  				// Applies the same filter as getInterfaces to one name and returns the count from
  				// the single aggregate row, so 0 means the named interface is not eligible.
  				stmt = con.prepareStatement(	    
  								"select count(t.name) from cr_terminationpoint t, cr_interface r" +
  								" where  r.terminationpointid = t.terminationpointid " +
  								"and t.ne_id =? " +
  								"and r.parentif is null  and r.type='Ethernet' and r.activationstate='Ready' and t.count__>0 "
                +" and r.usagestate='Available' "
  								+"and t.name = ?");
  			  stmt.setString(1, this.getNetworkelementid());
  			  stmt.setString(2, interfaceName);
  			  rs = stmt.executeQuery();
  			  while (rs.next())
  			  {
  			    i=rs.getInt(1);
  			  }
  		}
  		finally
  		{
  			if (rs != null) rs.close();
  			if (stmt != null) stmt.close();
  		}
  		return i;
  }
  
  /* This method should get the Master Pe for the Access gateway
   * -- Master PE is the connected PE which has the lowest number of flowpoints
   */
	public String getMasterPE( Connection con ) throws SQLException
  {
		// The starting value sits above any expected count, so the first PE with fewer flowpoints
		// replaces it. Ties keep the earlier PE because the test is strict. The method returns
		// null when no PE is connected.
		int lowestCount=1000000;
		NetworkElement masterPe=null;
    int flowPointCount=0;
		ArrayList peList = this.getConnectedPElist(con);
		if (peList == null)
			return null;
		// The first PE is preset so that an ID is still returned if no count beats the starting
		// value.
		masterPe=(NetworkElement)peList.get(0);
		for (int i = 0; peList != null && i < peList.size(); ++i)
		{
			NetworkElement theElement=(NetworkElement)peList.get(i);
      flowPointCount = FlowPoint.findByNe_idCount(con,theElement.getNetworkelementid());
      if(flowPointCount < lowestCount)
      {
        lowestCount=flowPointCount;
        masterPe=theElement;
      }
		}
		return masterPe.getNetworkelementid();
  }

  /* Gets the VRRP group IDs between START_GROUPID and END_GROUPID
   * which are not used on any of the PE interfaces
   * connected to this access network.
   *
   * Returns null if no free ID is left.
  */
  public ArrayList getFreeVRRPGroupIDs(Connection con)
                throws SQLException, VlanException
  {
    // Collects the IDs in use on each PE interface, builds the full range as the strings
    // "1".."255" and removes the used ones. Both lists hold Strings, so removeAll matches by text.
    // With no PE interfaces every ID stays free; when all are taken the method returns null. For
    // example, used {"1","2"} leaves 253 IDs.
    ArrayList peIFList = this.getPEInterfaceList(con);
    ArrayList usedVRRP = new ArrayList();
    ArrayList freeVRRP = new ArrayList();
    int i = 0;

    while(peIFList != null && i < peIFList.size())
    {
      usedVRRP.addAll(getInterfaceFreeVRRPGroupIDs(con, (Interface)peIFList.get(i)));
      ++i;
    }
    i = START_GROUPID;
    for(; i <= END_GROUPID; ++i)
      freeVRRP.add(Integer.toString(i));
    freeVRRP.removeAll(usedVRRP);
    if(freeVRRP.size() > 0)
      return freeVRRP;
    else
      return null;
  }

  /* This method returns a list of
   * VRRP GroupIDs which are already used
   * on the subinterfaces of the given PE-Interface,
   * by checking through the existing ones in the DataBase.
   *
   * getFreeVRRPGroupIDs() removes these IDs from the range.
   *
   * If an error occurs while doing the checking a DB error is
   * thrown by the SQLException
  */
  public ArrayList getInterfaceFreeVRRPGroupIDs(Connection con,Interface peIF)
                throws SQLException, VlanException
  {
    int i, j, num = END_GROUPID - START_GROUPID + 1;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    int activeVRRP[] = new int[num];
    ArrayList freeVRRP = new ArrayList();

    try
    {
        // The "* 1" in ORDER BY sorts the group IDs numerically, which the merge walk below needs.
        // The range bounds are concatenated into the SQL text rather than bound.
        stmt = con.prepareStatement(
                "select distinct l.VRRP_GROUP_ID from V_L3Flowpoint l, CR_interface r" +
                " where  r.terminationpointid = l.terminationpointid " +
                "and r.PARENTIF =?  and l.VRRP_GROUP_ID between "+
                START_GROUPID+" and "+END_GROUPID+" order by"+
                " l.VRRP_GROUP_ID * 1 asc");
        stmt.setString(1, peIF.getTerminationpointid());
        rs = stmt.executeQuery();

        // walk the range and the sorted result set together;
        // i holds the last group ID read from the result set
        i = 0;
        // Each time j reaches or passes the last ID read, the walk reads the next sorted ID, and
        // it adds an ID when j equals it. With stored IDs 5 and 9: j=1 reads 5, j=5 adds "5", j=6
        // reads 9, j=9 adds "9", and j=10 finds the set exhausted, so i stays 9. The returned list
        // therefore holds the IDs found on this interface's subinterfaces, as strings.
        for(j = START_GROUPID; j <= END_GROUPID; ++j)
        {
          activeVRRP[j - START_GROUPID] = 0;
          if(j == i)
            freeVRRP.add(Integer.toString(i));
          else
          {
            if(j >= i && rs.next())
              i = rs.getInt(1);
            if(j == i)
              freeVRRP.add(Integer.toString(i));
            else
              activeVRRP[j - START_GROUPID] = j;
          }
        }
      }
      finally
      {
      	if (rs != null) rs.close();
      	if (stmt != null) stmt.close();
      }
      return freeVRRP;

  }

  /* This method returns a list of interfaces from the PEs
   * which are linked to this access network; where a PE has
   * several, the one with the lowest number of flowpoints
   * on its subinterfaces is taken.
   *
   * Returns null if no interface is found.
  */

  public ArrayList getPEInterfaceList(Connection con)
                   throws SQLException
  {
    // Same lookup with no usage-state filter.
    return getPEInterfaceList(con, null);
  }
  
  public ArrayList getPEInterfaceList(Connection con,String statusName)
                   throws SQLException
  {
    ArrayList intList = new ArrayList();
    Interface[] intWrapperArray = null;
    Interface lowestInt = null;
    NetworkElement  currentPE = null;
    int currentPECount = 0;
    int lowestCount = 1000000;
    Network accNet = null;
    String accessNetId = "";
    // Resolves the access network as getFreeVlanIds does; the result is only used in the link
    // condition below.
    if (Role.equalsIgnoreCase("AccessSwitch"))
    {
      accNet=Network.findByPrimaryKey(con, this.getNetworkid());
      accessNetId = accNet.getParentnetworkid();
    }
    else
    {
    	// otherwise the switch's own network is the access network
      accessNetId = this.getNetworkid();
    }
    /* get all pe for this network */
    ArrayList peList = this.getConnectedPElist(con);
    
    /* get interfaces of these pes linked to this access network */
    for (int i = 0; peList != null && i < peList.size(); ++i)
    {
      currentPE = (NetworkElement)peList.get(i);
      String addQuery=null;
	    // Extra condition for Interface.findByNe_id: the interface must be the TP1 end of a
	    // CR_LINK from this PE (NE1) to an element of the access network (NE2), and optionally
	    // must have the given usage state. Values are inlined as quoted literals, so each goes
	    // through escapeSqlString.
	    if (statusName!=null)
	    	addQuery = "(CRModel#Interface.TerminationpointID in(Select t.TP1 from CR_LINK t, CR_NETWORKELEMENT NE " +
	    			" where NE.NETWORKELEMENTID = T.NE2  AND " +
	    			"NE.NETWORKID = '"+ escapeSqlString(accessNetId) + "' and t.NE1 = '" + escapeSqlString(currentPE.getNetworkelementid())+"' ))"+
	    			" and (CRModel#Interface.UsageState = '"+escapeSqlString(statusName)+"')";
	    else
	    	addQuery = "(CRModel#Interface.TerminationpointID in(Select t.TP1 from CR_LINK t, CR_NETWORKELEMENT NE " +
	    			" where NE.NETWORKELEMENTID = T.NE2  AND " +
	    			"NE.NETWORKID = '"+ escapeSqlString(accessNetId) + "' and t.NE1 = '" + escapeSqlString(currentPE.getNetworkelementid())+"'))";
	    intWrapperArray = Interface.findByNe_id(con,currentPE.getNetworkelementid(),addQuery);
      // No match adds nothing and one match is taken as is. With several matches, the interface
      // whose subinterfaces carry the fewest flowpoints wins, and ties go to the earlier one.
      if (intWrapperArray != null)
      {
        /* many candidates in this query */
        if (intWrapperArray.length == 0)
        {
        }
        else if (intWrapperArray.length == 1)
        {
          intList.add(intWrapperArray[0]);
        }    
        else
        {
          // Resetting here keeps one PE's minimum from carrying into the next PE's comparison.
          currentPECount = 0;
          lowestCount = 1000000;
          lowestInt = new Interface();
          for (int y = 0; intWrapperArray != null && y < intWrapperArray.length; ++y)
          {  	
          	currentPECount = FlowPoint.findAllCount(con,"V_Flowpoint.TerminationpointID in (select r.terminationpointid from CR_Interface r where r.parentif = '" + escapeSqlString(intWrapperArray[y].getTerminationpointid())+"')");
            if (currentPECount < lowestCount)
            {
              lowestCount = currentPECount;
              lowestInt = intWrapperArray[y];
            }
          }
          intList.add(lowestInt);
        }
      }
    }
    // Null rather than an empty list signals that no PE supplied an interface.
    if(intList.size() > 0)
      return intList;
    else
      return null;
  }

  /**
   * Doubles each single quote so the value stays inside a quoted SQL literal; for example, a'b
   * becomes a''b. Null is returned as null.
   */
  private static String escapeSqlString(String value)
  {
    return value == null ? null : value.replace("'", "''");
  }
  
  public ArrayList getConnectedPElist(Connection con)
                   throws SQLException
  {
    // Keeps, in attachment order, each element attached to the access network that is found as a
    // PERouter. It returns null instead of an empty list when none is found, and callers test for
    // that.
    ArrayList peList = new ArrayList();
    Network accNet=null;
    String accessNetId = "";
    if (Role.equalsIgnoreCase("AccessSwitch"))
    {
      accNet=Network.findByPrimaryKey(con, this.getNetworkid());
      accessNetId = accNet.getParentnetworkid();
    }
    else
      accessNetId = this.getNetworkid();
    NetworkAttachment[] peNetAttArray = NetworkAttachment.findByNetworkid(con, accessNetId);
		for (int i = 0; peNetAttArray!=null && i < peNetAttArray.length; ++i)
		{
      PERouter currentPE = PERouter.findByNetworkelementid(con,peNetAttArray[i].getNetworkelementid());
      if(currentPE != null)
        peList.add(currentPE);
		}
    if(peList.size() > 0)
      return peList;
    else
      return null;
  }
  /*************************************************************************************************
  * Check wether Vlan Id is member of the same vpnid or not.
   */

  public boolean IsInSameVPN(Connection con,String vpnid ,String neid , int vlanId,String titan)
    throws SQLException
  {
          PreparedStatement stmt = null;
          ResultSet rs = null;

          try {
          // titan is compared with the exact string "false"; any other non-null value takes the
          // second branch.
          if(titan.equals("false"))
          {

           // Returns false as soon as any interface on the given element is a flowpoint of the
           // given VPN; with no such row the method falls through to true.
           stmt = con.prepareStatement("select distinct r.terminationpointid"+
                  " from v_vpnfpmembership v, cr_interface r, cr_terminationpoint t"+
                  " where r.terminationpointid=v.flowpointid and"+
                  " t.terminationpointid = r.terminationpointid and t.ne_id =? and v.vpnid = ?");
            stmt.setString(1, neid);
            stmt.setString(2, vpnid);
            rs = stmt.executeQuery();
            if(rs.next())
            {
            	return false;
            }
          }
          else
          {
           // Looks for a fixed L2VPN service that already uses vlanId on this element. Only the
           // first row is checked, and false means its VPN differs from vpnid after trimming both.
           // No row gives true.
           stmt = con.prepareStatement("select v.vpnid from "+
                   "v_vpnfpmembership v, cr_terminationpoint te, cr_interface r, v_l2vpn l"+
                   " where r.terminationpointid=te.terminationpointid "+
                   " and r.terminationpointid=v.flowpointid"+
                   " and l.serviceid = v.vpnid and l.fixed =1 and r.vlanid= "+Integer.toString(vlanId)+" and te.NE_ID=? " );
                   stmt.setString(1, neid);
                   rs = stmt.executeQuery();
                   if(rs.next())
                   {
                    if(!rs.getString(1).trim().equals(vpnid.trim()))
                    {
                      return false;
                    }
                   }
          }
         return true;
          } finally {
          	if (rs != null) rs.close();
          	if (stmt != null) stmt.close();
          }
   }

  
  public boolean vlanIdExistinPE(Connection con, String dnId,
                                 int vlanId, String accessNetId)
    throws SQLException, VlanException
  {
    // Returns true when the VLAN ID is unused and false when a matching interface exists, choosing
    // the query by this switch's own vendor. For Juniper only subinterfaces of the PE interface
    // into the access network count; for Cisco or Huawei any interface on the PE counts. Any other
    // vendor raises VlanException.
    PreparedStatement stmt = null;
    ResultSet rs = null;
    PERouterWrapper currentPE = 
      new PERouterWrapper(PERouter.findByPrimaryKey(con, dnId));
    try
    {
      if("Juniper".equals(getVendor()))
      {
        Interface peIf = currentPE.getConnectingInterface(con, accessNetId);
        if (peIf == null)
          throw new VlanException("wrong network: no interface which is connected to accessnetwok");
        String interfaceName = peIf.getName();
        stmt = con.prepareStatement
          ("select count(*) from " +
           "(select r.vlanid from " +
           "cr_terminationpoint t, cr_interface r " +
           "where  t.name =? and " +
           "r.parentif = t.terminationpointid and t.ne_id =? " +
           " and r.vlanid = ?)");
        stmt.setString(1, interfaceName);
        stmt.setString(2, dnId);
        // The VLAN ID is bound as a string parameter to match the column comparison.
        stmt.setString(3, Integer.toString(vlanId));
        rs = stmt.executeQuery();
        if(rs.next())
        {
          if(rs.getInt(1) == 0)
          {
            return true;
          }
          else
          {
            return false;
          }
        }
        else
          throw new VlanException("Illegal SQL statement");
      }
      if("Cisco".equals(getVendor()) ||
         "Huawei".equals(getVendor()))
      {
        stmt = con.prepareStatement
          ("select count(*) from " +
           "(select distinct r.vlanid from " + 
           "cr_terminationpoint t, cr_interface r " +
           "where  r.terminationpointid = t.terminationpointid " +
           "and t.ne_id =? " +
           "and r.vlanid = ?)");
        stmt.setString(1, dnId);
        stmt.setString(2, Integer.toString(vlanId));
        rs = stmt.executeQuery();
        if(rs.next())
        {
          if(rs.getInt(1) == 0)
          {
            return true;
          }
          else
          {
            return false;
          }
        }
        else
          throw new VlanException("Illegal SQL statement");
      }
      throw new VlanException("Illegal vendor: " + getVendor());
    }
    finally
    {
    	if (rs != null) rs.close();
    	if (stmt != null) stmt.close();
    }
  }
}
