package com.ibm.psk;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.text.ParseException;

/**
* A template for building Production Quality Java(TM) applets.
* This class takes care of trace and logging set-up, and provides
* some framework for including these aspects in your own code.
*<P>
*To use this class, subclass ProductionQualityApplet, overriding the
*init and start methods to replicate those in your own written applet.
*Applets you derive from this class can also be run standalone through
*the main method.
*
* @see java.applet.Applet
* @see com.ibm.psk.ProductionQualityApplication
*/
public class ProductionQualityApplet extends Applet
{
  private static final String sccsid="%W%  %E% %U% %Z%";
  private static final String copyright_notice="Licensed Materials - Property of IBM (c) Copyright IBM Corp. 1998     All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
  * The overall window in which the applet will be placed (if run standalone. For
  * applets within a browser, normally ignored)
  */
  private static Frame appletFrame=null;

  /**
  * Initialiser for the applet. Override this method
  * for applet initialisation code. For best practice the first statement
  * in this method should be a call to super.init().
  */
  public void init(){
    // A missing or empty "trace" parameter leaves tracing unchanged, and an unparsable one falls
    // back to level 1. Tracing is set up before the entry record so that record obeys the chosen
    // level.
    String traceParm=getParameter("trace");
    if((traceParm!=null)&&!traceParm.equals("")){
      int theTraceLevel=1;
      try{
        theTraceLevel=NLSServices.parseNumber(traceParm).intValue();
      }catch(ParseException p){
        // ignore invalid format - just use default value
      }
      Trace.turnTracingOn(theTraceLevel);
    }
    Trace.entry(this,"init");
    // The sccsid string is traced only at level 2 or above.
    Trace.trace(2,this,sccsid);
    try{
      // A logging failure does not stop init; it is reported as a level 0 trace record.
      Logger.addLogServiceProvider(new PrintWriterLogServiceProvider("stdout",new PrintWriter(System.out)));
    }catch(LogException logE){
      Trace.trace(0,this,"Unable to start log service: "+logE.getMessage());
    }
    Trace.exit(this,"init");
  }

  /**
  * Runs the applet (when running in a standalone runtime only)
  *
  * @param theApplet the applet to be run
  */
  private static void launchApplet(Applet theApplet){
    // appletFrame must already be set by loadAppletIntoFrame. pack runs after init and start so
    // the frame is sized to whatever components they added.
    appletFrame.show();
    theApplet.init();
    theApplet.start();
    appletFrame.pack();
  }

  /**
  * Loads an applet into a standalone runtime environment
  *
  * @param theApplet the applet to be loaded
  */
  private static void loadAppletIntoFrame(Applet theApplet){
    // Copied into a final local so the anonymous listener can reach it.
    final Applet finalApplet=theApplet;
    appletFrame=new Frame(theApplet.getClass().getName());
    appletFrame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e){
        // Closing the window stops and destroys the applet before ending the VM with status 0.
        finalApplet.stop();
        finalApplet.destroy();
        System.exit(0);
      }
    });
    appletFrame.add("Center",theApplet);
  }

  /**
  * The freestanding applet entry point. Call this with the
  * fully qualified class name of the applet on the command line
  *
  * @param args the array of parameters passed to the main method
  */
  public static void main(String[] args){
    Applet theApplet=null;
    if(args.length<1){
      System.err.println("The fully qualified applet class "+
                         "name must be specified on the command line:\n"+
                         "For example, java MyApplet com.ibm.applets.MyApplet");
    }else{
      try{
        // Any failure, including a class that is not an Applet or lacks a public no-argument
        // constructor, prints a message and returns.
        theApplet=(Applet)Class.forName(args[0]).newInstance();
      }catch(Exception e){
        System.err.println("Unable to load class "+args[0]);
        return;
      }
      loadAppletIntoFrame(theApplet);
      // The stub is attached before launchApplet so getParameter, used by init, can see the
      // command-line parameters.
      setAppletStub(theApplet,args);
      launchApplet(theApplet);
    }
  }

  /**
  * Sets the applet stub for standalone execution, passing it the
  * command line parameters
  *
  * @param theApplet the applet to which the stub will be attached
  * @param argList the array of parameters passed to the main method
  */
  private static void setAppletStub(Applet theApplet,String[] argList){
    theApplet.setStub(new PSKAppletStub(theApplet,argList));
  }

}
