package com.ibm.psk;

import java.io.PrintWriter;

/**
 * Encapsulates logging using a PrintWriter based stream.
 */
public class PrintWriterLogServiceProvider extends LogServiceProvider {

	// SCCS ID
	private static final String sccsid =
		"%W%  %E% %U% %Z%";

	// Copyright notice
	private static final String copyright_notice =
		"Licensed Materials - Property of IBM " +
		"(c) Copyright IBM Corp. 1998 " +
		"    All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with IBM Corp.";


	private PrintWriter m_pStream;

	/**
	 * Constuct a provider which is able to log to the designated stream.
	 * @param name The name of this provider.
	 * @param pStream The stream to which the log content is directed.
	 */
	public PrintWriterLogServiceProvider(String name, PrintWriter pStream)
		throws LogException
	{
		// The superclass constructor may throw LogException, in which case no stream is kept.
		super(name);
		Trace.entry(this, "PrintWriterLogServiceProvider");
		Trace.trace(2, this, sccsid);
		m_pStream = pStream;
		Trace.exit(this, "StreamLogServiceProvider");
	}

  /**
   * Flushes the log stream. The stream itself is not closed.
   */
  public void closeLog() {
  	Trace.entry(this, "closeLog");
    // The stream belongs to the caller, so it is only flushed here and stays open.
    m_pStream.flush();
    Trace.exit(this, "closeLog");
  }

  /**
	 * Formats the message and writes it to the stream.
  */
	public void log(LogMessage logmsg) {
		String content = formatMsg(logmsg);
		// A null result from formatMsg means nothing is written.
		if (content != null) {
			m_pStream.println(content);
			// Flushing after each message makes it visible at once, whether or not the writer was
			// created with autoflush.
			m_pStream.flush();
		}
	}

	/**
  	 * Formats the explanation for the message and writes it to the stream.
  	 * @param logmsg The message whose explanation is to be logged.
  	 */
	public void logExplanation(LogMessage logmsg) {
		String content = formatHelpMsg(logmsg);
		// A null explanation is skipped and nothing is written.
		if (content != null) {
			m_pStream.println(content);
			m_pStream.flush();
		}
	}
}
