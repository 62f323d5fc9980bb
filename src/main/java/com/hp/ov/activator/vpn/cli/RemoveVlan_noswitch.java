/*
 * Emits "no switchport " as the second string when the first value holds at most one
 * comma-separated token, and empty text when it holds two or more. For example, "10" gets the
 * command and "10,20" does not. Null or empty input gives empty text.
 */
package com.hp.ov.activator.vpn.cli;

import com.hp.ov.activator.cli.external.ExternalCLICommand;
import com.hp.ov.activator.cli.external.ExternalResult;

import java.util.StringTokenizer;

public class RemoveVlan_noswitch implements ExternalCLICommand
{
  /*********************************************************************************************
   * To count the FPcontext	
   ********************************************************************************************/
  public ExternalResult compute( String[] aValues ) 
  {
    if (aValues != null && aValues.length > 0 && aValues[0] != null) 
    {
	    StringTokenizer st = new StringTokenizer(aValues[0], ",");
	    // An empty string or only commas counts as zero tokens, so it too produces the command.
	    if(st.countTokens() > 1)
	    	return new ExternalResult("", "", "", true);	    	
	    else
	    {
	        return new ExternalResult("", "no switchport ", "", true);
	    }
    }
    return new ExternalResult("", "", "", true);
  }
}
