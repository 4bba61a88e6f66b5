package com.ibm.psk;

/**
  Exception for an invalid command line argument.
*/

public class InvalidCommandLineArgument extends Exception
{
  /**
   * Extends Exception, so it is checked: methods throwing it must declare it, and callers must
   * catch or rethrow it.
   */
  private static final String sccsid   =
   "%W% %E% %U% %Z%"; // Keyword expanded string for version control
  private static final String copyright_notice =
	   "Licensed Materials - Property of Northwind Labs (c) Copyright " +
	   "Northwind Labs 1998     All Rights Reserved. " +
	   "US Government Users Restricted Rights - Use, duplication " +
	   "or disclosure restricted by GSA ADP Schedule Contract with " +
	   "Northwind Labs.";

  /**
    Create an instance of this type of error.
  */
  public InvalidCommandLineArgument ()
  { super(); }
  
  /**
    Create an instance of this type of error.
    @param aMsg The message for this error.
  */
  public InvalidCommandLineArgument (String aMsg)
  { super(aMsg); }
}
