/*
 * Serializable holder for six string values: a connection ID, two network-and-topology pairs and
 * an ASBR service ID. The full constructor fills every field, and the no-argument one leaves them
 * all null for later setter calls. Accessor names lowercase everything after the get/set prefix,
 * so JavaBeans introspection sees properties such as asbrserviceid and networkid1. No value is
 * validated, and nulls pass through unchanged.
 */
package com.hp.ov.activator.vpn.inventory;

import java.io.Serializable;

public class ASBRBean implements Serializable
{
	/* Variables */
        private static final long serialVersionUID = 1L;
	private String connectionId;
	private String networkId1;
	private String topology1;
	private String networkId2;
	private String topology2;
	private String asbrServiceId;

	/* Constructors */
	public ASBRBean () {}

	/**
	 * Arguments are assigned in declaration order, so swapping the two network-and-topology pairs
	 * here silently swaps them in the bean.
	 */
	public ASBRBean ( String connectionId, String networkId1, String topology1, 
		String networkId2, String topology2, String asbrServiceId )
	{
		this.connectionId = connectionId;
		this.networkId1 = networkId1;
		this.topology1 = topology1;
		this.networkId2 = networkId2;
		this.topology2 = topology2;
		this.asbrServiceId = asbrServiceId;
	}

	public void setAsbrserviceid ( String asbrServiceId )
	{
		this.asbrServiceId = asbrServiceId;
	}
	public String getAsbrserviceid ()
	{
		return asbrServiceId;
	}

	public void setConnectionid ( String connectionId )
	{
		this.connectionId = connectionId;
	}
	public String getConnectionid ()
	{
		return connectionId;
	}

	public void setNetworkid1 ( String networkId1 )
	{
		this.networkId1 = networkId1;
	}
	public String getNetworkid1 ()
	{
		return networkId1;
	}

	public void setTopology1 ( String topology1 )
	{
		this.topology1 = topology1;
	}
	public String getTopology1 ()
	{
		return topology1;
	}

	public void setNetworkid2 ( String networkId2 )
	{
		this.networkId2 = networkId2;
	}
	public String getNetworkid2 ()
	{
		return networkId2;
	}

	public void setTopology2 ( String topology2 )
	{
		this.topology2 = topology2;
	}
	public String getTopology2 ()
	{
		return topology2;
	}
}
