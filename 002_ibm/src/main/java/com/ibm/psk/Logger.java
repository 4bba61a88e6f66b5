package com.ibm.psk;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class provides a relatively simple programmatic interface for 
 * application programmers to write log entries to a set of service providers.
 * Logging services refer to the method which the log entries are recorded
 * (e.g. the console output, a file on disk, email, etc.)
 * 
 * @psk
 */
public class Logger
{
    private static final String sccsid = "%W% %E% %U% %Z%";
    private static final String copyright_notice = 
      "Licensed Materials - Property of IBM " +
      "(c) Copyright IBM Corp. 1998 " + 
      "    All Rights Reserved. " + 
      "US Government Users Restricted Rights - Use, duplication or disclosure " +
      "restricted by GSA ADP Schedule Contract with IBM Corp.";
      
    // Contains the various service providers that are have been registered
    // to receive copies of log entries.
    // Key is name of service.
    // Object is instance of LogServiceProvider implementation.
    private static Hashtable m_serviceProviders = new Hashtable();
    
    // This is an array of MessageCatalogue objects used to obtain messages.
    private static MessageCatalogue[] m_msgCats = null;
    
    /**
     * addLogCatalogue
     * 
     * Adds an instance of MessageCatalogue to end of the current search order.
     * 
     * This has significance only to the specified MessageCatalogue if any log 
     * services are recording the entries in a formatted style. 
     * 
     * @param msgCat        Contains the MessageCatalogue to be added to the
     *                      end of the search order. 
     * 
     * @see setLogCatalogueSearchOrder
     */
    public static synchronized void addLogCatalogue(MessageCatalogue msgCat)
    {
        Trace.entry("Logger", "addLogCatalogue");
        
        // Build a catalogue search order.
        int catCnt = 1;
        if (m_msgCats != null)
        {
            // For example, with two catalogues already registered, catCnt is 3 and the new
            // catalogue lands at index 2.
            catCnt += m_msgCats.length;
        }
        // An array cannot grow, so a copy one element longer is built. Providers keep the old
        // array until the setLogCatalogueSearchOrder call below gives each of them the new one.
        MessageCatalogue[] msgCats = new MessageCatalogue[catCnt];
        
        if (m_msgCats != null)
        {
            System.arraycopy( (Object)m_msgCats, 0, (Object)msgCats, 0, m_msgCats.length);
        }
        // The newest catalogue is searched last. A key already present in an earlier catalogue
        // keeps that earlier text.
        msgCats[msgCats.length -1] = msgCat;
        
        // Set this message catalogue search order for all providers.
        setLogCatalogueSearchOrder(msgCats);

        Trace.exit("Logger", "addLogCatalogue");
    }
    
    /**
     * addLogServiceProvider
     * 
     * Adds the specified log service provider to the set of services that
     * will be sent copies of the log entries.
     * 
     * @param serviceProvider   Specifies the log service provider to be
     *                          added to the set of those receiving log 
     *                          entries.
     */
    public static void addLogServiceProvider(LogServiceProvider serviceProvider)
    {
        Trace.entry("Logger", "addLogServiceProvider");
        // A provider registered under an existing name replaces the old one, and the old one is
        // not closed. A null name throws NullPointerException from Hashtable. The provider's own
        // search order is then overwritten with the shared one, even when that is null.
        m_serviceProviders.put(serviceProvider.getServiceName(), serviceProvider);
        
        // Set the log catalogue search order to be used for this provider
        // equal to the defaults.
        serviceProvider.setLogCatalogueSearchOrder(m_msgCats);
        Trace.exit("Logger", "addLogServiceProvider");
   }
    
   /**
    * closeLogs
    * 
    * Release resources held by all active logging service providers.
    * If a provider is not effectively closed (e.g. the instance throws an
    * exception), then the next provider will still be told to close itself.  
    * After telling all active logging service providers to close themselves, 
    * the last generated exception is repeated to the caller.  Any earlier
    * exceptions are effectively ignored.
    * 
    * @throws LogException on the last closing error encountered by a logging
    *                      service provider.
    */
    public static synchronized void closeLogs() throws LogException
    {
        Trace.entry("Logger", "closeLogs");
        // Providers stay registered after closing. Each one is asked to close, but only the last
        // LogException is rethrown and earlier ones are lost. Hashtable enumeration order is
        // unspecified, so "last" does not follow registration order.
        LogException logException = null;
        
        // Build an Enumeration object that will enable all logging providers
        // to be walked.
        Enumeration serviceProviders = m_serviceProviders.elements();
        
        // Walk the logging providers.
        LogServiceProvider lsp;
        while (serviceProviders.hasMoreElements())
        {
            lsp = (LogServiceProvider)serviceProviders.nextElement();
            try
            {
                // Only LogException is caught. Any other exception from closeLog ends the walk,
                // and the remaining providers are not asked to close.
                lsp.closeLog();
            }
            catch (LogException caughtException)
            {
                logException = caughtException; 
            }
        }
        if (logException != null)
        {
            throw logException;
        }
        Trace.exit("Logger", "closeLogs");
     }
    
    /**
     * log
     * 
     * Log the specified LogEntry to all of the active service providers.
     * If any one service fails to log the specified LogMessage, then 
     * that service provider is skipped.  
     * Logging continues until all of the active service providers have
     * had the opportunity to log the LogMessage.  The last exception 
     * is thrown by this method once all services have been tried.
     * 
     * @param logMessage    Contains the LogMessage that is to be recorded 
     *                      to all of the active instances of the LogService.
     * 
     * @throws LogException on the last error encountered by a log service 
     *                      provider.
     */
    public static synchronized void log(LogMessage logMessage)
    throws LogException
    {
        // Same rule as closeLogs: every provider is tried and the last LogException is rethrown.
        // Because both methods are synchronized on the class, a log call and closeLogs never run
        // at the same time.
        LogException logException = null;
        
        // Build an Enumeration object that will enable all logging providers
        // to be walked.
        Enumeration serviceProviders = m_serviceProviders.elements();
        
        // Walk the logging providers.
        LogServiceProvider lsp;
        while (serviceProviders.hasMoreElements())
        {
            lsp = (LogServiceProvider)serviceProviders.nextElement();
            try
            {
                lsp.log(logMessage);
            }
            catch (LogException caughtException)
            {
                logException = caughtException; 
            }
        }
        if (logException != null)
        {
            throw logException;
        }
    }
    
    /**
     * removeLogServiceProvider
     * 
     * Remove the specified logging service provider from the list of services 
     * to which log entries are sent.
     * 
     * @param serviceName       Specifies the name of the log service provider
     *                          to be removed from the set of those receiving 
     *                          log entries.
     * 
     * @return True if the service provider to be removed was previously in 
     *         the set of those receiving log entries.
     *         False if the service provider to be removed was not in the set
     *         of those receiving log entries.
     */
    public static boolean removeLogServiceProvider(String serviceName)
    {
        Trace.entry("Logger", "removeLogServiceProvider");
        boolean result = false;
        // containsKey only decides the return value; remove on an unknown name does nothing. The
        // removed provider is not closed. A null name throws NullPointerException.
        if ( m_serviceProviders.containsKey(serviceName) )
        {
            result = true;
        }
        m_serviceProviders.remove(serviceName);
        Trace.exit("Logger", "removeLogServiceProvider");
        return result;
    }
  
    /**
     * setLogCatalogueSearchOrder
     * 
     * Modifies the search order (sequence) of message catalogues that are 
     * to be used to retrieve text describing the cause and action associated 
     * with log entries.
     * 
     * Invoke this method with a null to remove the specified search order.
     * This has significance only to the logger(s) that are recording 
     * the entries in a formatted style. 
     * 
     * @param msgCatalogues Array of MessageCatalogue object(s) that specify 
     *                      the search order used to find the actual text 
     *                      associated with a particular log entry.
     * 
     */
    public static void setLogCatalogueSearchOrder(MessageCatalogue[] msgCatalogues)
    {
        // Every registered provider receives this same array, replacing any order that was set
        // directly on it. Passing null clears the order for all of them.
        Trace.entry("Logger", "setLogCatalogueSearchOrder");
        
        // Store the message catalogue search order (may be null).
        m_msgCats = msgCatalogues;
        
        // Set the log catalogue search order to be used for this provider
        // equal to the defaults.

        // Build an Enumeration object that will enable all logging providers
        // to be walked.
        Enumeration serviceProviders = m_serviceProviders.elements();
        
        // Walk the logging providers.
        LogServiceProvider lsp;
        while (serviceProviders.hasMoreElements())
        {
            lsp = (LogServiceProvider)serviceProviders.nextElement();
            lsp.setLogCatalogueSearchOrder(m_msgCats);
        }
        
        Trace.exit("Logger", "setLogCatalogueSearchOrder");
    }
 }
