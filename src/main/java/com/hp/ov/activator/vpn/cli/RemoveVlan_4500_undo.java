/*
 * Emits "switchport trunk encapsulation dot1q", the form without "no", as the second string when
 * the first value holds at most one comma-separated token. For example, "10" gets the command and
 * "10,20" gets empty text. Null or empty input also gives empty text.
 */
package com.hp.ov.activator.vpn.cli;

import com.hp.ov.activator.cli.external.ExternalCLICommand;
import com.hp.ov.activator.cli.external.ExternalResult;

import java.util.StringTokenizer;

public class RemoveVlan_4500_undo implements ExternalCLICommand
{
  /*********************************************************************************************
   * To count the FPcontext	
   ********************************************************************************************/
  public ExternalResult compute( String[] aValues ) 
  {
    if (aValues != null && aValues.length > 0 && aValues[0] != null) 
    {
	    StringTokenizer st = new StringTokenizer(aValues[0], ",");
	    // Zero tokens, from an empty string or only commas, also counts as at most one and
	    // produces the command.
	    if(st.countTokens() > 1)
	    	return new ExternalResult("", "", "", true);	    	
	    else
	    {
	        return new ExternalResult("", "switchport trunk encapsulation dot1q", "", true);
	    }
    }
    return new ExternalResult("", "", "", true);
  }
}
