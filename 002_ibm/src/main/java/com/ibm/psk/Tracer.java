package com.ibm.psk;

/**
 * 
 * Interface for tracing.
 * 
 */

public interface Tracer {

	/**
	 * 
	 * Tells the tracer to stop tracing.
	 *  
	 */
	public void stop();

	/**
	 * 
	 * Tells the tracer to start tracing.
	 *  
	 */
	public void start();

	/**
	 * 
	 * Sets the trace threshold of when to start method tracing.
	 * 
	 * @param int
	 *            the new trace level
	 */
	public void setMethodTraceThreshold(int type);

	/**
	 * 
	 * Gets the trace threshold of when to start method tracing.
	 * 
	 * @return the trace level
	 */
	public int getMethodTraceThreshold();

	/**
	 * 
	 * Allows the class to control whether it is traced and at which level.
	 * 
	 * @param i
	 *            the new trace level
	 */
	public void setTraceLevel(int i);

	/**
	 * 
	 * Allows Method Tracing to be turned off
	 *  
	 */
	public void turnMethodTracingOff();

	/**
	 * 
	 * Allows Method Tracing to be turned on
	 *  
	 */
	public void turnMethodTracingOn();

	/**
	 * 
	 * Gets the tracer level to allow a class to control its tracing
	 * 
	 * @return int the trace level
	 */
	public int getTraceLevel();

	/**
	 * 
	 * Sets the trace format
	 *  
	 */
	public void setFormat(int format);

	/**
	 * 
	 * Gets the trace format
	 *  
	 */
	public int getFormat();

	/**
	 * 
	 * Standard place for class to trace.
	 * 
	 * @param String
	 *            class name
	 * @param String
	 *            trace message
	 *  
	 */
	public void trace(String clazz, String message);

	/**
	 * 
	 * Trace with object awareness
	 * 
	 * @param Object
	 * @param trace
	 *            message
	 *  
	 */
	public void trace(Object obj, String message);

	/**
	 * 
	 * Allows for tracing at different levels
	 * 
	 * @param the
	 *            trace level
	 * @param String
	 *            used to identify the class to trace. Typically
	 *            this.getClass().getName() is used
	 * @param String
	 *            the message
	 */
	void trace(int level, String className, String message);

	/**
	 * Allows for tracing at different levels with object awareness
	 * 
	 * @param the
	 *            trace level
	 * @param instance
	 *            object Object to trace
	 * @param String
	 *            the message
	 */
	void trace(int level, Object obj, String message);

	/**
	 * 
	 * Dumps the call stack at the trace level
	 *  
	 */
	void dumpCallStack();

	/**
	 * 
	 * Dumps the call stack at the trace level
	 * 
	 * @param String
	 *            the class to trace. Typically this.getClass().getName() is
	 *            used
	 *  
	 */
	void dumpCallStack(String className);

	/**
	 * 
	 * Traces the entry into a method at the given level. Generally called at
	 * the beginning of a method.
	 * 
	 * @param String
	 *            the name of the class
	 * @param String
	 *            the method name
	 *  
	 */

	void entry(int level, String clazz, String method);

	/**
	 * 
	 * Traces the entry into a method at the given level with object awareness.
	 * Generally called at the beginning of a method.
	 * 
	 * @param instance
	 *            Object to trace
	 * @param String
	 *            method name
	 *  
	 */
	void entry(int level, Object obj, String method);

	/**
	 * 
	 * Traces the entry into a method and its parameters at the given level.
	 * Generally called at the beginning of a method.
	 * 
	 * @param the
	 *            trace level
	 * @param String
	 *            the name of the class
	 * @param String
	 *            the method name
	 * @param String
	 *            the parameters
	 *  
	 */
	void entry(int level, String clazz, String method, String params);

	/**
	 * 
	 * Traces the entry into a method and its parameters at the given level
	 * with object awareness. Generally called at the beginning of a method.
	 * 
	 * @param instance
	 *            object to trace
	 * @param method
	 *            name
	 * @param method
	 *            parameters
	 *  
	 */
	void entry(int level, Object obj, String method, String params);

	/**
	 * 
	 * Traces the exit from a method at the given level. Generally called just
	 * before returning from a method and/or exiting a method.
	 * 
	 * @param String
	 *            the name of the class
	 * @param String
	 *            the method name
	 *  
	 */
	void exit(int level, String clazz, String method);

	/**
	 * 
	 * Traces the exit from a method at the given level with object awareness.
	 * Generally called just before returning from a method and/or exiting a
	 * method.
	 * 
	 * @param instance
	 *            object to trace
	 * @param String
	 *            method name
	 *  
	 */
	void exit(int level, Object instance, String method);

	/**
	 * 
	 * Traces the exit from a method and its return parameters at the given
	 * level. Generally called just before returning from a method and/or
	 * exiting a method.
	 * 
	 * @param String
	 *            the class name
	 * @param String
	 *            the method name
	 * @param String
	 *            the return parameters
	 *  
	 */
	void exit(int level, String clazz, String method, String params);

	/**
	 * 
	 * Traces the exit from a method and its return parameters at the given
	 * level with object awareness. Generally called just before returning
	 * from a method and/or exiting a method.
	 * 
	 * @param instance
	 *            object to trace
	 * @param String
	 *            method name
	 * @param String
	 *            return parameters
	 *  
	 */
	void exit(int level, Object instance, String method, String params);

	/**
	 * 
	 * Traces exceptions, generally as part of the catch code.
	 * 
	 * @param instance
	 *            object to trace
	 * @param String
	 *            method name
	 * @param Exception
	 *            the exception being traced
	 *  
	 */
	void exception(int level, Object obj, String method, Throwable e);

	/**
	 * 
	 * Traces exceptions, generally as part of the catch code.
	 * 
	 * @param String
	 *            class name
	 * @param String
	 *            method name
	 * @param Exception
	 *            the exception being traced
	 *  
	 */
	void exception(int level, String className, String method, Throwable e);

	/**
	 * Allows the data to be dumped into the trace.
	 *  
	 */

	void dataTrace(int level, Object obj, byte[] data);
}
