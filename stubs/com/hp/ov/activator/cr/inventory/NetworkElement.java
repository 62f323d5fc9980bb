// Stand-in for the network inventory's NetworkElement: the fields of a cr_networkelement row that
// the PE router and switch wrappers copy. Role is protected, as the wrappers read it directly.
package com.hp.ov.activator.cr.inventory;

public class NetworkElement {
	private String Networkelementid;
	private String Networkid;
	private String Name;
	private String Description;
	private String Location;
	private String Ip;
	private String Management_ip;
	private String Managementinterface;
	private String Usernameenabled;
	private String Password;
	private String Enablepassword;
	private String Vendor;
	private String Osversion;
	private String Elementtype;
	private String Serialnumber;
	protected String Role;
	private String Adminstate;
	private String Lifecyclestate;
	private String Rocommunity;
	private String Rwcommunity;
	private String __count;
	private String __uniqueid;
	private String Nnmi_uuid;
	private String Nnmi_id;
	private String Nnmi_lastupdate;

	public String getNetworkelementid() {
		return Networkelementid;
	}

	public void setNetworkelementid(String networkelementid) {
		this.Networkelementid = networkelementid;
	}

	public String getNetworkid() {
		return Networkid;
	}

	public void setNetworkid(String networkid) {
		this.Networkid = networkid;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		this.Location = location;
	}

	public String getIp() {
		return Ip;
	}

	public void setIp(String ip) {
		this.Ip = ip;
	}

	public String getManagement_ip() {
		return Management_ip;
	}

	public void setManagement_ip(String management_ip) {
		this.Management_ip = management_ip;
	}

	public String getManagementinterface() {
		return Managementinterface;
	}

	public void setManagementinterface(String managementinterface) {
		this.Managementinterface = managementinterface;
	}

	public String getUsernameenabled() {
		return Usernameenabled;
	}

	public void setUsernameenabled(String usernameenabled) {
		this.Usernameenabled = usernameenabled;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		this.Password = password;
	}

	public String getEnablepassword() {
		return Enablepassword;
	}

	public void setEnablepassword(String enablepassword) {
		this.Enablepassword = enablepassword;
	}

	public String getVendor() {
		return Vendor;
	}

	public void setVendor(String vendor) {
		this.Vendor = vendor;
	}

	public String getOsversion() {
		return Osversion;
	}

	public void setOsversion(String osversion) {
		this.Osversion = osversion;
	}

	public String getElementtype() {
		return Elementtype;
	}

	public void setElementtype(String elementtype) {
		this.Elementtype = elementtype;
	}

	public String getSerialnumber() {
		return Serialnumber;
	}

	public void setSerialnumber(String serialnumber) {
		this.Serialnumber = serialnumber;
	}

	public String getRole() {
		return Role;
	}

	public void setRole(String role) {
		this.Role = role;
	}

	public String getAdminstate() {
		return Adminstate;
	}

	public void setAdminstate(String adminstate) {
		this.Adminstate = adminstate;
	}

	public String getLifecyclestate() {
		return Lifecyclestate;
	}

	public void setLifecyclestate(String lifecyclestate) {
		this.Lifecyclestate = lifecyclestate;
	}

	public String getRocommunity() {
		return Rocommunity;
	}

	public void setRocommunity(String rocommunity) {
		this.Rocommunity = rocommunity;
	}

	public String getRwcommunity() {
		return Rwcommunity;
	}

	public void setRwcommunity(String rwcommunity) {
		this.Rwcommunity = rwcommunity;
	}

	public String get__count() {
		return __count;
	}

	public void set__count(String __count) {
		this.__count = __count;
	}

	public String get__uniqueid() {
		return __uniqueid;
	}

	public void set__uniqueid(String __uniqueid) {
		this.__uniqueid = __uniqueid;
	}

	public String getNnmi_uuid() {
		return Nnmi_uuid;
	}

	public void setNnmi_uuid(String nnmi_uuid) {
		this.Nnmi_uuid = nnmi_uuid;
	}

	public String getNnmi_id() {
		return Nnmi_id;
	}

	public void setNnmi_id(String nnmi_id) {
		this.Nnmi_id = nnmi_id;
	}

	public String getNnmi_lastupdate() {
		return Nnmi_lastupdate;
	}

	public void setNnmi_lastupdate(String nnmi_lastupdate) {
		this.Nnmi_lastupdate = nnmi_lastupdate;
	}
}
