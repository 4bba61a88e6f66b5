package com.ibm.psk;

public class Trace
{

    private static      final       String  sccsid              =   "%W%  %E% %U% %Z%";
    private static      final       String  copyright_notice    =   "Licensed Materials - Property of Example Vendor (c) Copyright Example Vendor 1998     All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    private static Tracer myTracer = new PrintWriterTracer();
    private static Tracer myDummyTracer = new TraceDummy();
    /**
     * Every trace call goes through myActiveTracer. It starts as the no-op dummy, so nothing is
     * traced until turnTracingOn swaps in myTracer.
     */
    private static Tracer myActiveTracer=myDummyTracer;

    /**Include the time in the trace record*/
    public static final int TIME        = 0x00000001;

    /**Include the milliseconds in the trace record*/
    public static final int MILLIS      = 0x00000002;

    /**Include the thread name in the trace record*/
    public static final int THREAD_NAME = 0x00000004;

    /**Include the name of the object making the trace call*/
    public static final int OBJECT      = 0x00000008;

    /**All of the trace data*/
    public static final int TRACE_NORMAL        = TIME | MILLIS | THREAD_NAME | OBJECT;

    /**Just the minimal trace data*/
    public static final int TRACE_MINIMAL       = TIME | OBJECT;

    /**The trace level for errors and exceptions*/
    public static final int ERROR_EXCEP = 0;

    /**The trace level for method entry and exit*/
    public static final int ENTRY_EXIT = 1;

    /**The trace level for trace calls concerning events at the key points in the code*/
    public static final int EVENT = 2;

    /**The trace level for tracing data*/
    public static final int DATA = 3;

    /**The trace level for dumps*/
    public static final int DUMP = 4;


    /**
     * Set by turnTracingOn and turnTracingOff only. setTracer leaves it unchanged, and isOn() does
     * not read it.
     */
    public static boolean isOn = false;




    /**
    *Traces the given bytes
    */
    public static final void dataTrace(int traceLevel, Object object, byte b[]){
        myActiveTracer.dataTrace(traceLevel, object, b);
    }

    /**
    * Dumps the current thread to the trace with no annotation
    */
    public static final void dumpCallStack(){
        myActiveTracer.dumpCallStack();
    }

    /**
    Dumps the current thread to the trace with the given annotation
    @param annotation  Annotation to put in the trace record
    */
    public static final void dumpCallStack(String annotation){
        myActiveTracer.dumpCallStack(annotation);
    }

    public static final void entry(int traceLevel, Object object, String methodName){
        myActiveTracer.entry(traceLevel, object, methodName);
    }

    public static final void entry(int traceLevel, Object object, String className, String methodName){
        myActiveTracer.entry(traceLevel, object, className, methodName);
    }

    public static final void entry(int traceLevel, String className, String methodName){
        myActiveTracer.entry(traceLevel, className, methodName);
    }

    public static final void entry(int traceLevel, String className, String methodName, String traceParms){
        myActiveTracer.entry(traceLevel, className, methodName, traceParms);
    }

    public static final void entry(Object object, String methodName){
        // Overloads without a level default to ENTRY_EXIT.
        myActiveTracer.entry(Trace.ENTRY_EXIT, object, methodName);
    }

    public static final void entry(Object object, String className, String methodName){
        myActiveTracer.entry(Trace.ENTRY_EXIT, object, className, methodName);
    }

    public static final void entry(String className, String methodName){
        myActiveTracer.entry(Trace.ENTRY_EXIT, className, methodName);
    }

    public static final void entry(String className, String methodName, String traceParms){
        myActiveTracer.entry(Trace.ENTRY_EXIT, className, methodName, traceParms);
    }

    public static final void exception(int traceLevel, Object object, String methodName, Throwable exception){
        myActiveTracer.exception(traceLevel, object, methodName, exception);
    }

    public static void exception(int traceLevel, String className, String methodName, Throwable exception){
        myActiveTracer.exception(traceLevel, className, methodName, exception);
    }

    public static void exception(Object object, String methodName, Throwable exception) {
        // Overloads without a level default to ERROR_EXCEP.
        myActiveTracer.exception(ERROR_EXCEP, object, methodName, exception);
    }

    public static void exception(String className, String methodName, Throwable exception) {
        myActiveTracer.exception(ERROR_EXCEP, className, methodName, exception);
    }

    public static final void exit(int traceLevel, Object object, String methodName){
        myActiveTracer.exit(traceLevel, object, methodName);
    }

    public static final void exit(int traceLevel, Object object, String className, String methodName){
        myActiveTracer.exit(traceLevel, object, className, methodName);
    }

    public static final void exit(int traceLevel, String className, String methodName){
        myActiveTracer.exit(traceLevel, className, methodName);
    }

    public static final void exit(int traceLevel, String className, String methodName, String traceParms){
        myActiveTracer.exit(traceLevel, className, methodName, traceParms);
    }

    public static final void exit(Object object, String methodName){
        myActiveTracer.exit(Trace.ENTRY_EXIT, object, methodName);
    }

    public static final void exit(Object object, String className, String methodName){
        myActiveTracer.exit(Trace.ENTRY_EXIT, object, className, methodName);
    }

    public static final void exit(String className, String methodName){
        myActiveTracer.exit(Trace.ENTRY_EXIT, className, methodName);
    }

    public static final void exit(String className, String methodName, String traceParms){
        myActiveTracer.exit(Trace.ENTRY_EXIT, className, methodName, traceParms);
    }

    /**
    Returns the current trace record format
    @returns the current trace record format
    @see #setFormat
    */
    public static final int getFormat(){
        // Getters read myTracer, not the active tracer, so they report the configured values even
        // while the dummy is active.
        return myTracer.getFormat();
    }

    /**
    Returns the current minimum method level the traced method must meet to cause method tracing
    @returns the current minimum method level the traced method must meet to cause method tracing.
    @see #setMethodTraceThreshold
    */
    public static final int getMethodTraceThreshold(){
        return myTracer.getMethodTraceThreshold();
    }

    /**
    Return the current trace level
    @returns the current trace level
    @see #setTraceLevel
    */
    public static final int getTraceLevel(){
        return myTracer.getTraceLevel();
    }

    /**
    Returns current Tracer object being used by the Trace class
    @returns the current Tracer object being used by the Trace class
    @see #setTracer
    */
    public static final Tracer getTracer(){
        return myTracer;
    }

    /**
    Is tracing turned on?
    @returns true if tracing is turned on; otherwise false
    @see #turnTracingOn
    @see #turnTracingOff
    */
    public static final boolean isOn(){
        // Decided by identity, not by the isOn field: this is true only while the active tracer is
        // the very object held in myTracer.
        return myActiveTracer == myTracer;
    }

    /**
    Set the format for trace records
    @param newFormat The format for traces records.  Valid values are:
        {@link #TIME}, {@link #MILLIS}, {@link #THREAD_NAME},
        {@link #OBJECT}, {@link #TRACE_NORMAL}, or {@link #TRACE_MINIMAL}
    */
    public static final void setFormat(int newFormat){
        // Format values are bit flags and may be combined with OR. For example, TRACE_NORMAL is
        // 0x1|0x2|0x4|0x8 = 0xF and TRACE_MINIMAL is TIME|OBJECT = 0x9. This goes to myTracer even
        // while tracing is off, so it takes effect at the next turnTracingOn.
        myTracer.setFormat(newFormat);
    }

    /**
    Sets the minimum threshold level for methods to be method traced
    @param newMinimum A new minimum threshold level for methods to be method traced
    */
    public static final void setMethodTraceThreshold(int newMinimum){
        myTracer.setMethodTraceThreshold(newMinimum);
    }

    /**
    Set the current trace level. This is the trace level
    used to determine if an update will be written.  Two useful trace levels are
    {@link #ERROR_EXCEP} and {@link #ENTRY_EXIT}.
    @param newLevel The new trace level.
     @see #getTraceLevel
    */
    public static final void setTraceLevel(int newLevel){
        // Levels run from ERROR_EXCEP = 0 up to DUMP = 4. Like the other setters, this configures
        // myTracer, not the active tracer, so it can be set before tracing is turned on.
        myTracer.setTraceLevel(newLevel);
    }

    /**
    Gives the Trace class a new Tracer object to use for tracing.  If
    tracing is on, the new Tracer becomes the active one.
    @param newTracer The new Tracer object to use
    @see #getTracer
    @see #turnTracingOn
    @see Tracer
    @see TraceStream
    @see PrintWriterTracer
    */
    public static final void setTracer(Tracer newTracer){
        boolean wasOn = isOn();
        myTracer = newTracer;
        if (wasOn)
            myActiveTracer = myTracer;
    }

    /**
    Trace the given data at the given trace level.
    @param traceLevel The trace level of this trace record
    @param object The object for which a trace attempt is being made
    @param traceData The information to write to the trace
    */
    public static final void trace(int traceLevel, Object object, String traceData){
        myActiveTracer.trace(traceLevel, object, traceData);
    }

    public static final void trace(int traceLevel, String objectName, String traceData){
        myActiveTracer.trace(traceLevel, objectName, traceData);
    }

    public static final void trace(Object object, String traceData){
        myActiveTracer.trace(object, traceData);
    }

    public static final void trace(String objectName, String traceData){
        myActiveTracer.trace(objectName, traceData);
    }

    /**
    Turns off tracing of methods
    @see #turnMethodTracingOn
    */
    public static final void turnMethodTracingOff(){
        myTracer.turnMethodTracingOff();
    }

    /**
    Turns on tracing of methods as they are called.

    @see #turnMethodTracingOff
    @see #setMethodTraceThreshold
    @see #getMethodTraceThreshold
    */
    public static final void turnMethodTracingOn(){
        myTracer.turnMethodTracingOn();
    }

    /**
    Stops the active Tracer and sets the Trace class to use TraceDummy as
    the active Tracer, which replaces the calls to the normal Tracer with
    calls to TraceDummy's "dummy" methods.  Code can continue
    to use the calls to Trace while nothing is traced.
    @see #getTracer
    @see #setTracer
    @see #turnTracingOn
    @see #turnTracingOn
    @see #isOn
    @see Tracer
    @see TraceDummy
    @see TraceStream
    @see PrintWriterTracer
    */
    public static final void turnTracingOff(){
        // stop goes to whichever tracer is active. When tracing is already off that is the dummy,
        // whose stop does nothing, so calling this twice is harmless. The swap comes after stop so
        // the real tracer is the one stopped.
        myActiveTracer.stop();
        myActiveTracer = myDummyTracer;
        isOn = false;
    }

    /**
    Turns tracing of method calls on at the previously set level
    and starts up the Tracer so that it can do whatever is needed
    for it to start tracing such as setting up I/O streams
    */
    public static final void turnTracingOn(){
        // The active tracer must be switched before start so that start runs on the configured
        // tracer. Calling this again while on calls start a second time on the same tracer.
        myActiveTracer = myTracer;
        myActiveTracer.start();
        isOn = true;
    }

    /**
    Sets the trace level and turns tracing on
    @param traceLevel Trace level required for tracing to take place.
    @see #trace
    */
    public static final void turnTracingOn(int traceLevel){
        // The level is set before the tracer is activated and started, so the first records it
        // writes already use the new level.
        myTracer.setTraceLevel(traceLevel);
        myActiveTracer = myTracer;
        myActiveTracer.start();
        isOn = true;
    }

}
