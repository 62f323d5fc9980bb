/*
 * Serializable holder of six string values, two pairs told apart by the suffixes 1 and 2; values
 * enter through the full constructor or the setters and are returned unchanged, with no checks or
 * conversion.
 */
package com.hp.ov.activator.vpn.inventory;

import java.io.Serializable;

public class LSPBean implements Serializable {
	
	/**
	 * A fixed version id keeps serialized forms compatible for as long as it stays unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	private String neId1;
	private String neId2;
	private String Bw1;
	private String Bw2;
	private String profileId;
	private String tunnelId;

       	/**
       	 * Leaves every field null until the setters run.
       	 */
       	public  LSPBean()
	{

	}

	/**
	 * Stores the arguments in order, bw1 into Bw1 and bw2 into Bw2; null arguments are kept as
	 * given.
	 */
	public LSPBean(String neId1, String neId2, String bw1, String bw2,String profileId,String tunnelId) 
	{
		   this.neId1 = neId1;
		   this.neId2 = neId2;
		   this.Bw1 = bw1;
		   this.Bw2 = bw2;
		   this.profileId=profileId;
		   this.tunnelId=tunnelId;
	}
	
	
	public void setNeid1(String neId1) 
	{
		this.neId1 = neId1;
	}
	
	public String getNeid1() 
	{
		return neId1;
	}
	
	public void setTunnelid(String tunnelId) 
	{
		this.tunnelId = tunnelId;
	}

	public String getTunnelid() 
	{
		return tunnelId;
	}

	public void setNeid2(String neId2) 
	{
		this.neId2 = neId2;
	}
	
	public String getNeid2() 
	{
		return neId2;
	}
	
	public void setBw1(String bw1) 
	{
		this.Bw1 = bw1;
	}
	
	public String getBw1() 
	{
		return Bw1;
	}
	
	public void setBw2(String bw2) 
	{
		this.Bw2 = bw2;
	}
	
	public String getBw2() 
	{
		return Bw2;
	}
	
	public void setprofileId(String profileId) 
	{
		this.profileId = profileId;
	}
	
	public String getprofileId() 
	{
		return profileId;
	}  
}
