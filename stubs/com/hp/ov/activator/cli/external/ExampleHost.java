// Stand-in for the device-command host: loads a command class by name, calls compute with the
// values given and prints what the result carries.
package com.hp.ov.activator.cli.external;

import java.util.Arrays;

public class ExampleHost
{
  public static void main( String[] args ) throws Exception
  {
    ExternalCLICommand command = (ExternalCLICommand) Class.forName( args[0] ).getDeclaredConstructor().newInstance();
    System.out.println( command.compute( Arrays.copyOfRange( args, 1, args.length ) ) );
  }
}
