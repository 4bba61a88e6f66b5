package com.ibm.systemz.jcl.editor.core;

/**
 * Compile-time switches: every flag below is ANDed with debug and is currently false, so all
 * output in this class is off.
 */
public class Debug
{
	/**
	 * GLOBAL debug flag setting; if this is false, then the rest won't do anything
	 */
	public final static boolean debug = false;

	/**
	 * Parser Rules debugging
	 */
	public final static boolean debugParserRules = false && debug;
	
	/**
	 * Debug the various types of tokens
	 */
	public final static boolean debugTokens = false && debug;

	/**
	 * Debug the kind of tokens
	 */
	public final static boolean debugTerminalKind = false && debug;
	
	/**
	 * Prints nothing unless debugParserRules is set, which also requires debug.
	 */
	public static void dumpParserRule( String s, String parserRule)
	{
		if ( debugParserRules)
		{
			if ( s == null)
			{
				err( "Parser rule null!");
				return;
			}	
			err( "!!! Parserule: " + parserRule + " " + s);
		}	
	}

	/**
	 * The exception argument is never printed; only the message goes to System.err, and only when
	 * debug is true.
	 */
	public static void err(String s, Exception e)
	{
		if (debug)
		{
			System.err.println("Debug: " + s);
		}
	}

	public static void err(String s)
	{
		err(s, null);
	}
}
