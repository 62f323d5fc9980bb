package com.hp.ov.activator.vpn.inventory;

import com.hp.ov.activator.cr.inventory.ElementComponent;
import com.hp.ov.activator.cr.inventory.Interface;

import java.sql.Connection;

public class InteractionHelper {

	/** Checks if the interface is a child of any Bundle interface.
	 * If the interface is not a child of any bundle then check if the rate limit value
	 * is within the Bandwidth range of the interface. 
	 * 
	 * @param con
	 * @param neId
	 * @param interfaceName - interface to be checked
	 * @param rateLimit - maximum bandwidth of the service request
	 * @return true for valid inputs (if interface is a bundle, or it is not a bundle and rate limit is within bandwidth range)
	 */
	public static boolean isValidRatelimit(Connection con, String neId, String interfaceName,
			long rateLimit){
		// A null neId becomes the unquoted word null; any other value is quote-escaped.
		String cond = "ne_id = "+toSqlLiteral(neId);
		try{
			Interface[] ifs = Interface.findByName(con,interfaceName,cond);
			// An unknown interface passes, and only the first match is checked.
			if(ifs == null){
				return true;
			} else {
				Interface aif = ifs[0];
				// Members of a bundle skip the bandwidth check.
				if(aif.getBundlekey() != null && !"".equals(aif.getBundlekey())){
					return true;
				} else {
					// A missing bandwidth passes. A rate equal to the bandwidth passes. A
					// non-numeric bandwidth throws and is reported as false.
					if(aif.getBandwidth() != null){
						long bandwidth = Long.parseLong(aif.getBandwidth());
						if(rateLimit > bandwidth)
							return false;
						else
							return true;
					}
				}
			}
		}catch(Exception e){
			System.out.println("Exception inside isValidRatelimit() "+e);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Wraps a value as a SQL string literal, e.g. a'b becomes 'a''b'.
	 */
	private static String toSqlLiteral(String value){
		if(value == null)
			return "null";
		return "'" + value.replace("'", "''") + "'";
	}

	/**
	 * Checks if the element component of the parent of the interface's
	 * element component has SONET in its name.
	 * 
	 * @param con
	 * @param refinterface - terminationpoint id of the interface to be checked
	 * @return true if the name contains SONET, false otherwise or on error
	 */
	public static boolean isSONETChildInterface(Connection con, String refinterface){
		// Any failure along the interface, parent and grandparent lookups yields false. The
		// "SONET" match is case-sensitive.
		boolean isSonetDev = false;
		try{
			Interface infc = Interface.findByTerminationpointid(con, refinterface);
			ElementComponent parentContainer = ElementComponent.findByElementcomponentid(con, infc.getEc_id());
			ElementComponent grandparentContainer = ElementComponent.findByElementcomponentid(con, parentContainer.getParentec_id());
			if(grandparentContainer.getName().contains("SONET")){
				isSonetDev = true;
			}
		}catch(Exception e){
			System.out.println("Exception inside isSONETChildInterface() "+e);
			isSonetDev = false;
		}
		return isSonetDev;
	}
}
