package com.ibm.psk;

/**
 * This class provides the programmatic interface for application programmers
 * to interpret exceptions that have been thrown by a log service provider 
 * instance.  Application programmers can use the exception and the name of 
 * the service that threw the exception to determine the cause of the exception.
 * 
 * @logserviceprovider
 */
public class LogException extends Exception
{
    private static final String sccsid = "%W%  %E% %U% %Z%";
    private static final String copyright_notice = 
      "Licensed Materials - Property of IBM " +
      "(c) Copyright IBM Corp. 1998 " + 
      "    All Rights Reserved. " + 
      "US Government Users Restricted Rights - Use, duplication or disclosure " +
      "restricted by GSA ADP Schedule Contract with IBM Corp.";
      
    /** 
     * Name of the log service that threw the exception.
     */
     private String m_serviceName;
     
    /**
     * LogException(String, String)
     * 
     * Creates an exception on behalf of the named log service.
     * 
     * @param serviceName   Name of log service that threw the exception.
     * @param msg           Message that describes reason for exception.
     */
     public LogException(String serviceName, String msg)
     {
         // super(msg) has to be the first statement, so the message is fixed before tracing
         // starts. Throwable.getMessage() later returns this text unchanged.
         super(msg);
         Trace.entry(this, "LogException");
         Trace.trace(2, this, sccsid);
         // The name is stored exactly as given, including null. Nothing here checks it against the
         // names of registered providers.
         m_serviceName = serviceName;
         Trace.exit(this, "LogException");
     }
    
    /**
     * getServiceName
     * 
     * Return the name of the logging service that threw the exception.  This 
     * is the same name that was used by the log service provider to
     * construct the LogException.  
     * 
     * @return  String containing the name of the logging service provider that
     *          threw the exception.
     */
    public String getServiceName()
    {
        // Returns the constructor's argument. No method of this class changes it afterwards.
        return m_serviceName;
    }
}
