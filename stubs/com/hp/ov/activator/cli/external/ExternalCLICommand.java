// Stand-in for the device-command host's API: the interface that a command plug-in implements.
package com.hp.ov.activator.cli.external;

public interface ExternalCLICommand
{
  ExternalResult compute( String[] aValues );
}
