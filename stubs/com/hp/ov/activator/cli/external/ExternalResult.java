// Stand-in for the device-command host's API: what a command plug-in hands back to the host.
package com.hp.ov.activator.cli.external;

public class ExternalResult
{
  private final String prefix;
  private final String result;
  private final String suffix;
  private final boolean success;

  public ExternalResult( String prefix, String result, String suffix, boolean success )
  {
    this.prefix = prefix;
    this.result = result;
    this.suffix = suffix;
    this.success = success;
  }

  public String getResult()
  {
    return result;
  }

  public String toString()
  {
    return "prefix=[" + prefix + "] result=[" + result + "] suffix=[" + suffix + "] success=" + success;
  }
}
