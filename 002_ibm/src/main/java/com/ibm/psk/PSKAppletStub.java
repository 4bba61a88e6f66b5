package com.ibm.psk;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Hashtable;

/**
 * A small AppletStub used to run Applets outside a browser.
 * Parameters are taken from key=value command line arguments.
 * No AppletContext is provided.
 */
class PSKAppletStub implements AppletStub {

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

  // The properties provided via the command line parameters for the applet.
  private Hashtable properties = new Hashtable(); // of String to String

  // Remember our applet so we can resize it if necessary.
  private Applet applet = null;

  /**
   * This constructor creates a new instance of the PSKAppletStub.
   * @param myApplet The applet that is to run in this context.
   * @param parms The parameters received via the command line
   * that will be propogated down to the PSKAppletStub.
   */
  public PSKAppletStub(Applet myApplet, String[] parms) {
    Trace.entry(this, "PSKAppletStub");
    Trace.trace(2, this, sccsid);
    applet = myApplet;
    // setup the properties from the PARMs
    for (int pCtr=0; pCtr<parms.length; pCtr++) {
      // Arguments without "=" are ignored here rather than stored.
      if (parms[pCtr].indexOf("=") != -1) {
        addParameter(parms[pCtr]);
      }
    }
    Trace.exit(this, "PSKAppletStub");
  }

  /**
   * This method provides a place to deal with command line parameters
   * that are specifically required by the applet.
   * @param keyVal A command line parameter, passes as key=value
   */
  private void addParameter(String keyVal) {
    Trace.entry(this, "addParameter", keyVal);
    // The argument is split at the first "=", so "a=b=c" gives key "a" and value "b=c". A repeated
    // key keeps the last value.
    String key = keyVal.substring(0, keyVal.indexOf("="));
    String val = keyVal.substring(keyVal.indexOf("=")+1);
    properties.put(key, val);
    Trace.exit(this, "addParameter");
  }

  /**
   * Request that the applet change its size.
   * @param width The new width for the applet.
   * @param height The new height for the applet.
   */
  public void appletResize(int width, int height) {
    // The applet given to the constructor must not be null.
    applet.resize(width, height);
  }

  /**
   * No AppletContext is supported; this always returns null.
   */
  public AppletContext getAppletContext() {
    return null;
  }

  /**
   * This method builds a file URL from the "host" parameter, or from the
   * local host name if that parameter is not given.
   */
  public URL getCodeBase() {
    Trace.entry(this, "getCodeBase");
    // The "host" parameter takes precedence. If it is absent, the local host name is used, and
    // "localhost" is used if even that lookup fails.
    String hostname = getParameter("host");
    if (hostname == null) {
      try {
        hostname = InetAddress.getLocalHost().getHostName();
      } catch (UnknownHostException uhe) {
        Trace.trace(0, this, "Unable to determine hostname");
        hostname = "localhost";
      }
    }

    URL cb = null;
    try {
      cb = new URL("file://"+hostname);
    } catch (MalformedURLException mue) {
      Trace.trace(0, this, "Unable to create code base URL.");
    }
    Trace.exit(this, "getCodeBase");
    return cb;
  }

  /** This method returns the same URL as getCodeBase().
   */
  public URL getDocumentBase() {
    // a doc base is just a code base.
    return getCodeBase();
  }

  /**
   * This method is used to return the parameters auguments to the applet.
   * @param key The parameter name to be returned.
   * @return String The value of the parameters that was passed on the command line.
   */
  public String getParameter(String key) {
    // Keys are case-sensitive, and an unknown key gives null.
    return (String)properties.get(key);
  }

  /**
   * If an applet stub is created, it is assumed that the applet is ready to go.
   * Thus this method always retursn true.
   */
  public boolean isActive() {
    return true;
  }
}
