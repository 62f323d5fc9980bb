/*
 * Returns "add " as the second string when the first value is non-blank and is not "switchport
 * trunk allowed vlan none", ignoring case; otherwise, including null or empty input, all strings
 * are empty.
 */
package com.hp.ov.activator.vpn.cli;

import com.hp.ov.activator.cli.external.ExternalCLICommand;
import com.hp.ov.activator.cli.external.ExternalResult;

public class AddVlan implements ExternalCLICommand
{
  public ExternalResult compute( String[] aValues ) 
  {
  	if (aValues != null && aValues.length > 0 && aValues[0] != null) 
    {
      String FPcontext = aValues[0];
      // The comparison uses the untrimmed text, so " switchport trunk allowed vlan none" with a
      // leading space still yields "add ".
      if (!FPcontext.equalsIgnoreCase("switchport trunk allowed vlan none") && FPcontext.trim().length() > 0)
        return new ExternalResult("", "add ", "", true);
      else
        return new ExternalResult("", "", "", true);
    }
    else 
    {
      return new ExternalResult("", "", "", true);
    }	
  }
}
