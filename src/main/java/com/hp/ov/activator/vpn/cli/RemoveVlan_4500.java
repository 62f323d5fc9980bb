/*
 * Emits "no switchport trunk encapsulation dot1q" as the second string only when the first value
 * holds at most one comma-separated token. For example, "10" gets the command while "10,20" gets
 * empty text. Null or empty input also gives empty text.
 */
package com.hp.ov.activator.vpn.cli;

import com.hp.ov.activator.cli.external.ExternalCLICommand;
import com.hp.ov.activator.cli.external.ExternalResult;

import java.util.StringTokenizer;

public class RemoveVlan_4500 implements ExternalCLICommand
{
  /*********************************************************************************************
   * To count the FPcontext	
   ********************************************************************************************/
  public ExternalResult compute( String[] aValues ) 
  {
    if (aValues != null && aValues.length > 0 && aValues[0] != null) 
    {
	    StringTokenizer st = new StringTokenizer(aValues[0], ",");
	    // An empty string or one made only of commas has zero tokens, so it also passes this test
	    // and produces the command.
	    if(st.countTokens() > 1)
	    	return new ExternalResult("", "", "", true);	    	
	    else
	    {
	        return new ExternalResult("", "no switchport trunk encapsulation dot1q", "", true);
	    }
    }
    return new ExternalResult("", "", "", true);
  }
}
