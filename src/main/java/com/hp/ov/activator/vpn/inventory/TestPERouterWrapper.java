package com.hp.ov.activator.vpn.inventory;

import java.sql.Connection;
import java.sql.DriverManager;

public class TestPERouterWrapper 
{
    /**
     * Manual run against the database that the jdbc.* system properties name (a local Oracle instance
     * by default) that prints the free values found for fixed keys.
     */
    public static void main(String[] args) 
    {
        Connection conn = null;
	
        try 
        {
            // Loads the driver class (Oracle's by default) so DriverManager can resolve the URL.
            Class.forName(System.getProperty("jdbc.driver", "oracle.jdbc.driver.OracleDriver"));
            conn = DriverManager.getConnection(System.getProperty("jdbc.url", "jdbc:oracle:thin:@localhost:1521:VPNSP"), System.getProperty("jdbc.user", "vpnhead"), System.getProperty("jdbc.password", "<password>"));

            PERouter pe = PERouter.findByPrimaryKey(conn,"6");
            PERouterWrapper peWrapper = new PERouterWrapper(pe);

            peWrapper.getInterfaces(conn,"MPLS-PortVlan");

            peWrapper.getSerialInterfaces(conn,"MPLS");
	
	    Switch sw = Switch.findByPrimaryKey(conn,"28");


            new AccessSwitchWrapper(sw);
	     
            int dlci = peWrapper.getFreeDLCI(conn, "501", "MPLS","Attachment||Internal");

            System.out.println("The Free DLCI is :" + dlci);
            
            int vlanId = peWrapper.getFreeVlanId(conn, "610", "MPLS", "Attachment||Internal");

            System.out.println("VlanId: " + vlanId); 
	    
	     
        } 
        catch (Exception e) 
	{
            System.out.println("Exception in Router selection: " + e.getMessage());
            e.printStackTrace();
        } 
	finally 
        {
            // If the connection never opened, conn is null and the resulting exception is caught
            // below.
            try 
            {
                conn.close();
            } 
            catch (Exception e) 
            {
                System.out.println("Exception during the closing connection in add_l3_site_pe.jsp : " + e.getMessage());
            }
        }
    }
}
