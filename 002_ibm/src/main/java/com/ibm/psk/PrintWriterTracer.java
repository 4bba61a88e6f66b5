package com.ibm.psk;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
* A Tracer implementation that formats trace messages for output to a PrintWriter
*/
public class PrintWriterTracer implements Tracer
{
  /** SCCS ID for the class */
  private static final String sccsid="%W%  %E% %U% %Z%";
  
  /** Copyright notice for the class */
  private static final String copyright_notice="Licensed Materials - Property of IBM (c) Copyright IBM Corp. 1998     All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /** File extension for trace output files */
  private static final String traceFileExt=".TRC";

  /** Hashtable of indents by thread */
  private Hashtable /* of Integer, keyed by Thread */ indentsTable;

  /** Flag indicating whether method-level tracing is in effect */
  protected boolean isMethodTracing=false;

  /** Default ms threshold for method trace records */
  protected int methodTraceThreshold=5;

  /**
  * Format of trace data as a bitfield: 1 = time of day, 2 = ticks,
  * 4 = thread name, 8 = object or class name
  */
  protected int format=15;

  /** Trace output writer */
  protected PrintWriter traceWriter=new PrintWriter(System.err,true);

  /** Current trace level */
  protected int traceLevel=1;

  /**
  * java.lang.Runtime.traceMethodCalls is gone from the JDK (removed in Java 14, after it had long
  * done nothing): there is no VM method-call tracing to pause or resume, so here it does nothing.
  */
  private static final class Runtime{
    private static final Runtime runtime=new Runtime();
    static Runtime getRuntime(){ return runtime; }
    void traceMethodCalls(boolean on){ }
  }

  /**
  * Constructs a new PrintWriterTracer with default values
  */
  public PrintWriterTracer(){
    // Each thread keeps its own nesting depth, so entry and exit records from interleaved threads
    // indent independently. A thread with no entry yet counts as depth 0.
    indentsTable=new Hashtable();
  }

  /**
  * Traces a data-level message to the error log
  *
  * @param traceLevel the trace level associated with the message
  * @param index an object that can be used to help identify the source of the message
  * @param data the data to be logged
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void dataTrace(int traceLevel,Object index,byte[] data)
  {
    // The VM's own method-call tracing is paused while this record is written, so the tracer's
    // calls do not appear in it. It is resumed at the end. The same bracket wraps every method
    // that writes a record. On JDK 17 there is no such VM tracing: see Runtime above.
    if(isMethodTracing)Runtime.getRuntime().traceMethodCalls(false);
    // A record is written only when its level is at or below the current level. With the default
    // level 1, records at levels 0 and 1 appear.
    if(this.traceLevel>=traceLevel){
      indent();
      traceTime();
      if((format&4)!=0){
        traceWriter.print("["+Thread.currentThread().getName()+"] ");
      }
      // Unlike the other trace methods, a null index is accepted here and simply omitted.
      if((index!=null)&&((format&8)!=0))traceWriter.print(index+" ");
      // data must not be null, since its length is read.
      traceWriter.println("Data trace, "+data.length+" bytes of data follow: \n");
      printHexBytes(traceWriter,data);
      traceWriter.println();
      traceWriter.flush();
    }
    if(isMethodTracing)Runtime.getRuntime().traceMethodCalls(true);
  }

  /**
  * Decrements this object's indent level for the current thread
  */
  private final void decrementIndents(){
    int indents=getIndentationLevel();
    // Clamped at zero so an exit without a matching entry cannot drive the depth negative.
    if(indents>0)
      indents--;
    indentsTable.put(Thread.currentThread(),new Integer(indents));
  }

  /**
  * Dumps a stack trace of the current thread to the error log.
  * The trace will contain line numbers, if applicable, only if Trace
  * is running under javaw_g or an equivalent interpreter
  *
  * @see com.ibm.psk.Trace
  */
  public synchronized void dumpCallStack(){
    dumpCallStack(null);
  }

  /**
  * Dumps a stack trace of the current thread to the error log.
  * The trace will contain line numbers, if applicable, only if Trace
  * is running under javaw_g or an equivalent interpreter
  *
  * @param index an object that can be used to help identify the call context
  * @see com.ibm.psk.Trace
  */
  public synchronized void dumpCallStack(String index){
    if(isMethodTracing)Runtime.getRuntime().traceMethodCalls(false);
    CallStackTrace csTrace=new CallStackTrace();
    try{
      // The CallStackTrace is thrown and caught locally only to obtain a Throwable whose stack
      // trace can be printed. Nothing escapes this method.
      throw csTrace;
    }catch(CallStackTrace c){
      indent();
      traceTime();
      if((format&4)!=0){
        traceWriter.println("["+Thread.currentThread().getName()+"] ");
      }
      traceWriter.println("Stack Trace Follows: (stack trace requires java_g or appletviewer_g)");
      // The index is printed whenever it is non-null, regardless of format bit 8.
      if(index!=null)
        traceWriter.println(index);
      csTrace.printStackTrace(traceWriter);
      traceWriter.flush();
    }
    if(isMethodTracing)Runtime.getRuntime().traceMethodCalls(true);
  }

  /**
  * Traces entry into a method to the error log
  *
  * @param traceLevel the trace level associated with the message
  * @param index an object that can be used to help identify the source of the message
  * @param methodName the name of the entered method
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void entry(int traceLevel,Object index,String methodName){
    // Overloads taking a level filter on it and then delegate. The overloads without a level
    // always write.
    if(this.traceLevel>=traceLevel)
      entry(index,methodName);
  }

  /**
  * Traces entry into a method to the error log
  *
  * @param traceLevel the trace level associated with the message
  * @param index an object that can be used to help identify the source of the message
  * @param methodName the name of the method being entered
  * @param params the parameters passed to the method
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void entry(int traceLevel,Object index,String methodName,String params){
    if(this.traceLevel>=traceLevel){
      entry(index,methodName);
      // entry has already incremented the depth, so the params line sits one level deeper than the
      // entry line it belongs to.
      for(int i=0;i<getIndentationLevel();i++){
        traceWriter.print("  ");
      }
      traceWriter.println("params: "+params);
      traceWriter.flush();
    }
  }

  /**
  * Traces entry into a method to the error log
  *
  * @param traceLevel the trace level associated with the message
  * @param className the name of the class which defines the method being entered
  * @param methodName the name of the method being entered
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void entry(int traceLevel,String className,String methodName){
    if(this.traceLevel>=traceLevel)
      entry(className,methodName);
  }

  /**
  * Traces entry into a method to the error log
  *
  * @param traceLevel the trace level associated with the message
  * @param className the name of the class defining the method being entered
  * @param methodName the name of the method being entered
  * @param params the parameters passed to the method, or null if there are none
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void entry(int traceLevel,String className,String methodName,String params){
    if(this.traceLevel>=traceLevel){
      entry(className,methodName);
      for(int i=0;i<getIndentationLevel();i++){
        traceWriter.print("  ");
      }
      traceWriter.println("params: "+params);
      traceWriter.flush();
    }
  }

  /**
  * Traces entry into a method to the error log
  *
  * @param index an object that can be used to help identify the source of the message
  * @param methodName the name of the method being entered
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void entry(Object index,String methodName){
    if(isMethodTracing)Runtime.getRuntime().traceMethodCalls(false);
    String threadText="";
    if((format&4)!=0){
      threadText="["+Thread.currentThread().getName()+"] ";
    }
    String indexText="";
    if((format&8)!=0){
      // index must not be null while format bit 8 is set, because toString is called on it.
      indexText=index.toString()+" ";
    }
    // Indentation uses the depth before this entry, so the entry line aligns with the caller's
    // lines.
    indent();
    traceTime();
    traceWriter.println(threadText+indexText+"==> "+methodName+"() entry");
    // Incremented after printing. Each entry must be paired with an exit on the same thread, or
    // later lines stay indented.
    incrementIndents();
    traceWriter.flush();
    if(isMethodTracing)Runtime.getRuntime().traceMethodCalls(true);
  }

  /**
  * Traces entry into a method to the error log
  *
  * @param index an object that can be used to help identify the source of the message
  * @param methodName the name of the method being entered
  * @param params The parameters passed to the method, or null if there were none
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void entry(Object index,String methodName,String params){
    entry(index,methodName);
    for(int i=0;i<getIndentationLevel();i++){
      traceWriter.print("  ");
    }
    traceWriter.println("params: "+params);
    traceWriter.flush();
  }

  /**
  * Traces entry into a method to the error log
  *
  * @param className the name of the class which defines the method being entered
  * @param methodName the name of the method being entered
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void entry(String className,String methodName){
    if(isMethodTracing)Runtime.getRuntime().traceMethodCalls(false);
    String threadText="";
    if((format&4)!=0){
      threadText="["+Thread.currentThread().getName()+"] ";
    }
    indent();
    traceTime();
    String classNameText="";
    if((format&8)!=0){
      // Class and method are joined with "::", e.g. "Foo::bar() ==> entry".
      classNameText=className+"::";
    }
    traceWriter.println(threadText+classNameText+methodName+"() ==> entry");
    incrementIndents();
    traceWriter.flush();
    if(isMethodTracing)Runtime.getRuntime().traceMethodCalls(true);
  }

  /**
  * Traces entry into a method to the error log
  *
  * @param className the name of the class which defines the method being entered
  * @param methodName the name of the method being entered
  * @param params The parameters passed to the method, or null of there were none
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void entry(String className,String methodName,String params){
    entry(className,methodName);
    for(int i=0;i<getIndentationLevel();i++){
      traceWriter.print("  ");
    }
    traceWriter.println("params: "+params);
    traceWriter.flush();
  }

  /**
  * Logs an exception to the error log
  *
  * @param traceLevel the trace level associated with the message
  * @param index an object that can be used to help identify the source of the message
  * @param methodName the name of the method in which the message was generated
  * @param e the exception to be logged
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void exception(int traceLevel,Object index,String methodName,Throwable e){
    // Exceptions are filtered by level the same way as other records.
    if(this.traceLevel>=traceLevel)
      exception(index,methodName,e);
  }

  /**
  * Logs an exception to the error log
  *
  * @param traceLevel the trace level associated with the message
  * @param className the name of the class defining the method in which the exception was thrown
  * @param methodName the name of the method in which the message was generated
  * @param e the exception to be logged
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void exception(int traceLevel,String className,String methodName,Throwable e){
    if(this.traceLevel>=traceLevel)
      exception(className,methodName,e);
  }

  /**
  * Logs an exception to the error log
  *
  * @param index an object that can be used to help identify the source of the message
  * @param methodName the name of the method in which the message was generated
  * @param e the exception to be logged
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void exception(Object index,String methodName,Throwable e){
    if(isMethodTracing)Runtime.getRuntime().traceMethodCalls(false);
    String threadText="";
    if((format&4)!=0){
      threadText="["+Thread.currentThread().getName()+"] ";
    }
    indent();
    traceTime();
    String indexText="";
    if((format&8)!=0){
      indexText=index.toString()+" ";
    }
    // A null message prints as "null" after "exception caught: ".
    traceWriter.println(threadText+indexText+" "+methodName+"() "+e.getClass().getName()+" exception caught: "+e.getMessage());
    // The full stack trace follows the summary line and is not indented.
    e.printStackTrace(traceWriter);
    traceWriter.flush();
    if(isMethodTracing)Runtime.getRuntime().traceMethodCalls(true);
  }

  /**
  * Logs an exception to the error log
  *
  * @param className the name of the class defining the method in which the exception was thrown
  * @param methodName the name of the method in which the message was generated
  * @param e the exception to be logged
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void exception(String className,String methodName,Throwable e){
    if(isMethodTracing)Runtime.getRuntime().traceMethodCalls(false);
    String threadText="";
    if((format&4)!=0){
      threadText="["+Thread.currentThread().getName()+"] ";
    }
    indent();
    traceTime();
    String classNameText="";
    if((format&8)!=0){
      classNameText=className+"::";
    }
    traceWriter.println(threadText+classNameText+" "+methodName+"() "+e.getClass().getName()+" exception caught: "+e.getMessage());
    e.printStackTrace(traceWriter);
    traceWriter.flush();
    if(isMethodTracing)Runtime.getRuntime().traceMethodCalls(true);
    }

  /**
  * Traces exit from a method to the error log
  *
  * @param traceLevel the trace level associated with the message
  * @param index an object that can be used to help identify the source of the message
  * @param methodName the name of the method being exited
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void exit(int traceLevel,Object index,String methodName){
    if(this.traceLevel>=traceLevel)
      exit(index,methodName);
  }

  /**
  * Traces exit from a method to the error log
  *
  * @param traceLevel the trace level associated with the message
  * @param index an object that can be used to help identify the source of the message
  * @param methodName the name of the method being exited
  * @param returnValue the return value from the method
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void exit(int traceLevel,Object index,String methodName,String returnValue){
    if(this.traceLevel>=traceLevel){
      exit(index,methodName);
      // exit has already decremented the depth, so the loop runs one extra time (<=) to indent the
      // return line one level past the exit line. For example, depth 1 after exit gives 4 spaces.
      for(int i=0;i<=getIndentationLevel();i++){
        traceWriter.print("  ");
      }
      traceWriter.println("return="+returnValue);
      traceWriter.flush();
    }
  }

  /**
  * Traces exit from a method to the error log
  *
  * @param traceLevel the trace level associated with the message
  * @param className the name of the class defining the method being exited
  * @param methodName the name of the method being exited
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void exit(int traceLevel,String className,String methodName){
    if(this.traceLevel>=traceLevel)
      exit(className,methodName);
  }

  /**
  * Traces exit from a method to the error log
  *
  * @param traceLevel the trace level associated with the message
  * @param className the name of the class defining the method being exited
  * @param methodName the name of the method being exited
  * @param returnValue the return value from the method
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void exit(int traceLevel,String className,String methodName,String returnValue){
    if(this.traceLevel>=traceLevel){
      exit(className,methodName);
      for(int i=0;i<=getIndentationLevel();i++){
        traceWriter.print("  ");
      }
      traceWriter.println("return="+returnValue);
      traceWriter.flush();
    }
  }

  /**
  * Traces exit from a method to the error log
  *
  * @param index an object that can be used to help identify the source of the message
  * @param methodName the name of the method being exited
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void exit(Object index,String methodName){
    if(isMethodTracing)Runtime.getRuntime().traceMethodCalls(false);
    // Decremented before printing so the exit line aligns with its matching entry line.
    decrementIndents();
    String threadText="";
    if((format&4)!=0){
      threadText="["+Thread.currentThread().getName()+"] ";
    }
    indent();
    traceTime();
    String indexText="";
    if((format&8)!=0){
      // index must not be null while format bit 8 is set, because toString is called on it.
      indexText=index.toString()+" ";
    }
    traceWriter.println(threadText+indexText+"<== "+methodName+"() exit");
    traceWriter.flush();
    if(isMethodTracing)Runtime.getRuntime().traceMethodCalls(true);
  }

  /**
  * Traces exit from a method to the error log
  *
  * @param index an object that can be used to help identify the source of the message
  * @param methodName the name of the method being exited
  * @param returnValue the return value from the method
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void exit(Object index,String methodName,String returnValue){
    exit(index,methodName);
    for(int i=0;i<=getIndentationLevel();i++){
      traceWriter.print("  ");
    }
    traceWriter.println("return="+returnValue);
    traceWriter.flush();
  }

  /**
  * Traces exit from a method to the error log
  *
  * @param className the name of the class defining the method being exited
  * @param methodName the name of the method being exited
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void exit(String className,String methodName){
    if(isMethodTracing)Runtime.getRuntime().traceMethodCalls(false);
    decrementIndents();
    String threadText="";
    if((format&4)!=0){
      threadText="["+Thread.currentThread().getName()+"] ";
    }
    indent();
    traceTime();
    String classNameText="";
    if((format&8)!=0){
      classNameText=className+"::";
    }
    traceWriter.println(threadText+classNameText+methodName+"() <== exit");
    traceWriter.flush();
    if(isMethodTracing)Runtime.getRuntime().traceMethodCalls(true);
  }

  /**
  * Traces exit from a method to the error log
  *
  * @param className the name of the class defining the method being exited
  * @param methodName the name of the method being exited
  * @param returnValue the return value from the method
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void exit(String className,String methodName,String returnValue){
    exit(className,methodName);
    for(int i=0;i<=getIndentationLevel();i++){
      traceWriter.print("  ");
    }
    traceWriter.println("return="+returnValue);
    traceWriter.flush();
  }

  /**
  * Called when the tracer is being destroyed, which flushes
  * any pending trace output
  *
  * @see #stop
  */
  public void finalize(){
    // Only flushes; the writer is not closed.
    stop();
  }

  /**
  * Gets the trace format currently in force
  *
  * @return the trace output format as a bitfield
  * @see #setFormat
  * @see PSK
  */
  public synchronized int getFormat(){
    return format;
  }

  /**
  * Gets the indentation level for the current thread
  *
  * @return the indentation level
  */
  protected int getIndentationLevel(){
    int indentLevel=0;
    // An absent key means this thread has not entered any traced method yet, which counts as depth
    // 0.
    if(indentsTable.containsKey(Thread.currentThread())){
      indentLevel=((Integer)indentsTable.get(Thread.currentThread())).intValue();
    }
    return indentLevel;
  }

  /**
  * Gets the ms level parameter in effect for method-level trace records
  *
  * @return the ms method trace threshold value
  * @see #setMethodTraceThreshold
  */
  public synchronized int getMethodTraceThreshold(){
    return methodTraceThreshold;
  }

  /**
  * Gets the trace level currently in force
  *
  * @return the trace level
  * @see #setTraceLevel
  */
  public synchronized int getTraceLevel(){
    return traceLevel;
  }

  /**
  * Gets the PrintWriter currently used by Trace for trace output
  *
  * @return the trace output PrintWriter
  * @see setTraceWriter
  */
  public synchronized PrintWriter getTraceWriter(){
    return traceWriter;
  }

  /**
  * Increments this object's indentation level for the current thread
  */
  private final void incrementIndents(){
    int indents=getIndentationLevel();
    indents++;
    indentsTable.put(Thread.currentThread(),new Integer(indents));
  }

  /**
  * Indents the trace output
  */
  protected void indent(){
    for(int i=0;i<getIndentationLevel();i++){
      traceWriter.print("  ");
    }
  }

  /**
  * Prints an array of bytes as a hex dump
  *
  * @param writer the PrintWriter to print to
  * @param bytes an array of bytes to print
  */
  protected void printHexBytes(PrintWriter writer,byte[] bytes)
  {
    // Each row shows up to 19 bytes as two-digit hex, followed by their printable characters. For
    // example, 40 bytes give rows of 19, 19 and 2.
    for(int i=0;i<bytes.length;i+=19){
      String chars="";
      int max=Math.min(i+19,bytes.length);
      for(int j=i;j<max;j++){
        int val=bytes[j];
        // Java bytes are signed. Adding 256 maps -1 to 255 ("ff") and -128 to 128 ("80").
        if(val<0)val+=256;
        String str=Integer.toString(val,16);
        // Pads to two digits, e.g. 10 prints as "0a".
        if(val<16)str="0"+str;
        writer.print(str+" ");
        // Only printable ASCII 32..126 appears in the character column; everything else shows as
        // '.'.
        if((val>=32)&&(val<=126)){
          chars=chars+new Character((char)val);
        }else{
          chars=chars+'.';
        }
      }
      // A short last row is padded with three spaces per missing byte so its character column
      // lines up. For example, 2 bytes leave 17 slots, which is 51 spaces.
      int charsRequired=19-(max-i);
      for(int j=0;j<charsRequired;j++){
        writer.print("   ");
      }
      writer.println("  "+chars);
    }
    writer.flush();
  }

  /**
  * Sets the trace output format to a specified value
  *
  * @param format the new trace output format as a bitfield
  * @see #getFormat
  * @see PSK
  */
  public synchronized void setFormat(int format){
    this.format=format;
  }

  /**
  * Sets the ms threshold for method trace records
  *
  * @param methodTraceThreshold the ms method trace threshold value to set
  * @see #getMethodTraceThreshold
  */
  public synchronized void setMethodTraceThreshold( int methodTraceThreshold ){
    this.methodTraceThreshold=methodTraceThreshold;
  }

  /**
  * Sets the trace level to a specified value
  *
  * @param traceLevel the new trace level
  * @see #getTraceLevel
  */
  public synchronized void setTraceLevel(int traceLevel){
    this.traceLevel=traceLevel;
  }

  /**
  * Sets the FileWriter to use for trace output
  *
  * @param writer the FileWriter to use for trace output. This method constructs a PrintWriter
  *    based on the FileWriter passed
  * @see getTraceWriter
  */
  public synchronized void setTraceWriter(FileWriter writer){
    // A null writer keeps the current one. The new PrintWriter does not autoflush, so output
    // relies on the explicit flush each trace method performs. The previous writer is not closed.
    if(writer!=null)
      traceWriter=new PrintWriter(writer);
  }

  /**
  * Sets the PrintWriter to use for trace output
  *
  * @param writer the PrintWriter to use for trace output; it replaces the current
  *    one, and previously traced data is not copied to it
  * @see getTraceWriter
  */
  public synchronized void setTraceWriter(PrintWriter writer){
    // A null writer keeps the current one. The previous writer is neither flushed nor closed here.
    if(writer!=null)
      traceWriter=writer;
  }

  /**
  * Starts the tracer. Because this implementation always writes to a pre-existing PrintWriter, this method does nothing
  */
  public void start(){
  }

  /**
  * Stops the tracer by flushing the trace PrintWriter
  */
  public void stop(){
    traceWriter.flush();
  }

  /**
  * Traces a message to the error log
  *
  * @param traceLevel the trace level associated with the message
  * @param index an object that can be used to help identify the source of the message
  * @param message the message to be logged
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void trace(int traceLevel,Object index,String message){
    if(this.traceLevel>=traceLevel)
      trace(index,message);
  }

  /**
  * Traces a message to the error log
  *
  * @param traceLevel the trace level associated with the message
  * @param className the name of the class in which the message was generated
  * @param message the message to be traced
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void trace(int traceLevel,String className,String message){
    if(this.traceLevel>=traceLevel)
      trace(className,message);
  }

  /**
  * Traces a message to the error log
  *
  * @param index an object that can be used to help identify the source of the message
  * @param message the message to be traced
  * @see com.ibm.psk.Trace
  */
  public synchronized void trace(Object index,String message){
    if(isMethodTracing)Runtime.getRuntime().traceMethodCalls(false);
    String threadText="";
    if((format&4)!=0){
      threadText="["+Thread.currentThread().getName()+"] ";
    }
    indent();
    traceTime();
    String indexText="";
    if((format&8)!=0){
      // index must not be null while format bit 8 is set, because toString is called on it.
      indexText=index.toString()+" ";
    }
    traceWriter.println(threadText+indexText+message);
    traceWriter.flush();
    if(isMethodTracing)Runtime.getRuntime().traceMethodCalls(true);
  }

  /**
  * Traces a message to the error log
  *
  * @param className the name of the class in which the message was generated
  * @param message the message to be traced
  * @see #setTraceLevel
  * @see com.ibm.psk.Trace
  */
  public synchronized void trace(String className,String message){
    if(isMethodTracing)Runtime.getRuntime().traceMethodCalls(false);
    String threadText="";
    if((format&4)!=0){
      threadText="["+Thread.currentThread().getName()+"] ";
    }
    indent();
    traceTime();
    String classNameText="";
    if((format&8)!=0){
      classNameText=className+" ";
    }
    traceWriter.println(threadText+classNameText+message);
    traceWriter.flush();
    if(isMethodTracing)Runtime.getRuntime().traceMethodCalls(true);
  }

  /**
  * Logs the time to the error log
  *
  * @see com.ibm.psk.Trace
  */
  protected void traceTime(){
    // One Date feeds both the clock and the millisecond fields, so they describe the same instant.
    Date now=new Date();
    Calendar nowCal=new GregorianCalendar();
    nowCal.setTime(now);
    // The default format 15 (1+2+4+8) turns on all four fields.
    if((format&1)!=0){
      // HOUR is the 12-hour field (0 to 11) and no AM/PM marker is printed, so 14:05:09 appears as
      // 02:05:09.
      int hour=nowCal.get(Calendar.HOUR);
      int min=nowCal.get(Calendar.MINUTE);
      int sec=nowCal.get(Calendar.SECOND);
      // Each clock field is zero-padded to two digits.
      if(hour<10){
        traceWriter.print("0"+hour+":");
      }else{
        traceWriter.print(hour+":");
      }
      if(min<10){
        traceWriter.print("0"+min+":");
      }else{
        traceWriter.print(min+":");
      }
      if(sec<10){
        traceWriter.print("0"+sec+" ");
      }else{
      traceWriter.print(sec+" ");
      }
    }
    if((format&2)!=0){
      // Bit 2 adds the raw milliseconds since the epoch, in brackets.
      traceWriter.print("["+now.getTime()+"] ");
    }
  }

  /**
  * Disables method level tracing. While method level tracing is on
  * Trace will generate trace records when entering and exiting methods
  * @see #turnMethodTracingOn
  */
  public synchronized void turnMethodTracingOff(){
    // The flag is cleared as well as the runtime setting, so later records stop pausing and
    // resuming VM method tracing.
    Runtime.getRuntime().traceMethodCalls(false);
    isMethodTracing=false;
  }

  /**
  * Enables method level tracing. While method level tracing is on
  * Trace will generate trace records when entering and exiting methods
  *
  * @see #turnMethodTracingOff
  */
  public synchronized void turnMethodTracingOn(){
    // Once the flag is set, every record pauses VM method tracing while it writes and turns it
    // back on afterwards.
    Runtime.getRuntime().traceMethodCalls(true);
    isMethodTracing=true;
  }

}
