package com.ibm.psk;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;

/**
* PSK template for Java<EMPHASIS>TM</EMPHASIS> applications.
*<P>
*PSK supports a commonly used set of command-line parameters as a standard,
*thus allowing Trace configuration at runtime by the user without having
*to recompile the PSK services with a different level of trace output.
*
* @see com.ibm.psk.PSK
* @see com.ibm.psk.ProductionQualityApplet
*/
public class ProductionQualityApplication
{
  private static final String sccsid="%W%  %E% %U% %Z%";
  private static final String copyright_notice="Licensed Materials - Property of IBM (c) Copyright IBM Corp. 1998     All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
  * Initialises standard PSK services. This must be called before any
  * PSK classes or services are used in the application.
  *<P>
  *Command line parameters:<BR>
  *<DL>
  *  <DT>-t, -trace level
  *    <DD>Causes all trace records up to and including the stipulated level to be output
  *  <DT>-tf, -tracefile filename
  *    <DD>Redirects trace to a file. If this parameter is not used, trace goes to stderr
  *</DL>
  *
  * @param args the array of parameters as passed to the application instance
  */
  public static void initPSKServices(String[] args)
  {
    if(args!=null)
    {
      for(int i=0;i<args.length;i++)
      {
        String parm=args[i];
        // All leading dashes are stripped, so "-t", "--t" and "t" are treated alike.
        while(parm.startsWith("-")){
          parm=parm.substring(1);
        }
        if(NLSServices.equals(parm,"t")||NLSServices.equals(parm,"trace"))
        {
          int traceLevel=1;
          // The level is the next argument. If it is absent or unparsable, level 1 is used. The
          // index is not advanced, so the value is also examined as an option on the next pass,
          // where it normally matches nothing.
          if(i<(args.length-1))
          {
            String levelStr=args[i+1];
            try{
              traceLevel=NLSServices.parseNumber(levelStr).intValue();
            }catch(ParseException parseE){
              // assume value is incorrect - leave Trace at default level
            }
          }
          Trace.turnTracingOn(traceLevel);
        }else if(NLSServices.equals(parm,"tf")||NLSServices.equals(parm,"tracefile")){
          Tracer tracer=Trace.getTracer();
          // Redirection applies only when the current tracer is a PrintWriterTracer; otherwise the
          // option is ignored. A trailing -tf with no file name is also ignored.
          if(tracer instanceof PrintWriterTracer)
          {
            PrintWriterTracer p=(PrintWriterTracer)tracer;
            if(i<(args.length-1))
            {
              // e.g. -tracefile debug
              try{
                // FileWriter(String) replaces any existing contents of the named file.
                p.setTraceWriter(new FileWriter(args[i+1]));
              }catch(IOException ioEx){
                // On failure, trace keeps going to its previous writer.
                System.err.println(PSK.getPSKMessage("invalidFile",args[i+1]));
              }
            }
          }
        }
      }
    }
    // Options are processed before the entry record, so that record already obeys the chosen level
    // and file.
    Trace.entry("ProductionQualityApplication","initPSKServices");
    Trace.trace(2,"ProductionQualityApplication",sccsid);
    String cmdStr="";
    if(args!=null){
      for(int i=0;i<args.length;i++){
        // Each argument gets a leading space, e.g. {"-t","2"} gives " -t 2".
        cmdStr+=(" "+args[i]);
      }
    }
    Trace.trace(2,"ProductionQualityApplication","Command line: "+cmdStr);
    try{
      Logger.addLogServiceProvider(new PrintWriterLogServiceProvider("stdout",new PrintWriter(System.out)));
    }catch(LogException logE){
      Trace.trace(0,"ProductionQualityApplication","Unable to initialise logging service: "+logE.getMessage());
    }
    Trace.exit("ProductionQualityApplication","initPSKServices");
  }

}
