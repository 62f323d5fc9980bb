/*
 * Serializable holder of five string values; each enters through the full constructor or its
 * setter and comes back unchanged from the matching getter, with no validation, defaults or
 * conversion.
 */
package com.hp.ov.activator.vpn.inventory;

import java.io.Serializable;

public class LSPHelper implements Serializable {
	
	/**
	 * A fixed version id keeps serialized forms compatible for as long as it stays unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	private String connectivity;
	private String profile;
	private String siteId;
	private String attachmentId;
	private String vpnId;

       	/**
       	 * Leaves all five fields null until the setters run.
       	 */
       	public  LSPHelper()
	{

	}

	/**
	 * Stores the arguments in parameter order; null arguments are kept as given.
	 */
	public LSPHelper(String connectivity, String profile, String siteId, String attachmentId,String vpnId) 
	{
		   this.connectivity = connectivity;
		   this.profile = profile;
		   this.siteId = siteId;
		   this.attachmentId = attachmentId;
		   this.vpnId=vpnId;
	}
	
	
	public void setConnectivity(String connectivity) 
	{
		this.connectivity = connectivity;
	}
	
	public String getConnectivity() 
	{
		return connectivity;
	}
	
	public void setProfile(String profile) 
	{
		this.profile = profile;
	}
	
	public String getProfile() 
	{
		return profile;
	}
	
	public void setSiteid(String siteId) 
	{
		this.siteId = siteId;
	}
	
	public String getSiteid() 
	{
		return siteId;
	}
	
	public void setAttachmentid(String attachmentId) 
	{
		this.attachmentId = attachmentId;
	}
	
	public String getAttachmentid() 
	{
		return attachmentId;
	}
	
	
	public void setVpnid(String vpnId) 
	{
		this.vpnId = vpnId;
	}
	
	public String getVpnid() 
	{
		return vpnId;
	}    
}
