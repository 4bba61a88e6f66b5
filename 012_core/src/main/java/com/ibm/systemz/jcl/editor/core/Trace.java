/*
 * Routes tracing for this plugin through the inherited trace support, always tagging entries with
 * TRACE_ID so they share one configured trace level.
 */
package com.ibm.systemz.jcl.editor.core;

public class Trace extends com.ibm.ftt.common.tracing.Trace {

	public final static String TRACE_ID		= "com.ibm.systemz.jcl.editor.core";
	
	/**
	 * Compares the level configured for TRACE_ID with the requested one; with a configured level
	 * of 2, a request for 2 returns true and one for 3 returns false.
	 */
	public static boolean checkTraceLevel(int level){
		if ( getTraceLevel( TRACE_ID) >= level )
		return true;
		return false;
	} 
	
	public static void trace(Object clazz, int level, String message) {
		trace(clazz,TRACE_ID,level, message, null);
	}
	
	public static void trace(Object clazz, int level, String message, Throwable t) {
		
		trace(clazz,TRACE_ID,level, message, t);
			
	}	
	
	/**
	 * fine, finer and finest pass the fixed levels 1, 2 and 3 to the inherited trace method.
	 */
	public static void fine(Object clazz, String message ){
		trace(clazz, TRACE_ID, 1, message , null );
	}
	
	public static void fine(Object clazz, String message, Throwable t){
		trace(clazz, TRACE_ID, 1, message , t );
	}
	
	public static void finer(Object clazz, String message ){
		trace(clazz, TRACE_ID, 2, message , null );
	}
	
	public static void finer(Object clazz, String message, Throwable t){
		trace(clazz, TRACE_ID, 2, message , t );
	}
	
	public static void finest(Object clazz, String message ){
		trace(clazz, TRACE_ID, 3, message , null );
	}
	
	public static void finest(Object clazz, String message, Throwable t){
		trace(clazz, TRACE_ID, 3, message , t );
	}	
	
}
