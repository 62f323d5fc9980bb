/*
 * Emits "switchport mode trunk" as the second string only when the first value holds at most one
 * comma-separated token. For example, "10" gets the command while "10,20" gets empty text. Null or
 * empty input also gives empty text.
 */
package com.hp.ov.activator.vpn.cli;

import com.hp.ov.activator.cli.external.ExternalCLICommand;
import com.hp.ov.activator.cli.external.ExternalResult;

import java.util.StringTokenizer;

public class RemoveVlan_notrunk_undo implements ExternalCLICommand
{
  /*********************************************************************************************
   * To count the FPcontext	
   ********************************************************************************************/
  public ExternalResult compute( String[] aValues ) 
  {
    if (aValues != null && aValues.length > 0 && aValues[0] != null) 
    {
	    StringTokenizer st = new StringTokenizer(aValues[0], ",");
	    // An empty string or only commas gives zero tokens and therefore also produces the
	    // command.
	    if(st.countTokens() > 1)
	    	return new ExternalResult("", "", "", true);	    	
	    else
	    {
	        return new ExternalResult("", "switchport mode trunk", "", true);
	    }
    }
    return new ExternalResult("", "", "", true);
  }
}
