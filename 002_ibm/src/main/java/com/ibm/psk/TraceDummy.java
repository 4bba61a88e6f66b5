package com.ibm.psk;

    /**
    <p>TraceDummy takes the place of Trace by providing methods that are
    in sync with Trace's tracing methods, yet the methods are noops.
    This allows tracing to be turned on and off without changing the
    calling code.  The methods are documented in the Tracer interface.</p>
    <p>TraceDummy is used by Trace when tracing is turned off.
    @see Trace
    @see Tracer
    @see TraceStream
    @see PrintWriterTracer
    */
class TraceDummy implements Tracer
{

    private static      final       String  sccsid              =   "%W%  %E% %U% %Z%";
    private static      final       String  copyright_notice    =   "Licensed Materials - Property of Example Vendor (c) Copyright Example Vendor 1998    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";


    /**
     * Every tracing method is empty, so while tracing is off a Trace call costs only one
     * forwarding call. Inputs, including nulls, are never examined.
     */
    public void dataTrace(int traceLevel, Object object, byte b[]){}
    public void dumpCallStack(){}
    public void dumpCallStack(String annotation){}
    public void entry(int traceLevel, Object object, String methodName){}
    public void entry(int traceLevel, Object object, String className, String methodName){}
    public void entry(int traceLevel, String className, String methodName){}
    public void entry(int traceLevel, String className, String methodName, String traceParms){}
    public void exception(int traceLevel, Object object, String methodName, Throwable exception){}
    public void exception(int traceLevel, String className, String methodName,Throwable exception){}
    public void exit(int traceLevel, Object object, String methodName){}
    public void exit(int traceLevel, Object object, String className, String methodName){}
    public void exit(int traceLevel, String className, String methodName){}
    public void exit(int traceLevel, String className, String methodName, String traceParms){}
    /**
     * The getters return fixed values. The setters below discard their arguments, so nothing set
     * here is ever read back.
     */
    public int      getFormat(){
        return 0;
    }

    public int getMethodTraceThreshold(){
        return 5;
    }

    public int      getTraceLevel(){
        return 1;
    }

    public boolean  isOn(){
        // Always false.
        return false;
    }

    public void setFormat(int newFormat){}
    public void setMethodTraceThreshold(int newMinimum){}
    public void setTraceLevel(int newLevel){}
    /**
     * start and stop do nothing, so Trace can stop the active tracer unconditionally even when it
     * is this dummy.
     */
    public void start(){}
    public void stop(){}
    public void trace(int traceLevel, Object object, String traceData){}
    public void trace(int traceLevel, String objectName, String traceData){}
    public void trace(Object object, String traceData){}
    public void trace(String objectName, String traceData){}
    public void turnMethodTracingOff(){}
    public void turnMethodTracingOn(){}

}
