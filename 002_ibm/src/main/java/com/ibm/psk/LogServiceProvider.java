package com.ibm.psk;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.MissingResourceException;
import java.util.TimeZone;

/**
 * This class provides the programmatic interface for application programmers 
 * to create their own service provider instances.
 * See inline documentation for a description of abstract methods that must be 
 * implemented by application programmers.
 * 
 * @logserviceprovider
 */
public abstract class LogServiceProvider
{
    private static final String sccsid = "%W% %E% %U% %Z%";
    private static final String copyright_notice = 
      "Licensed Materials - Property of IBM " +
      "(c) Copyright IBM Corp. 1998 " + 
      "    All Rights Reserved. " + 
      "US Government Users Restricted Rights - Use, duplication or disclosure " +
      "restricted by GSA ADP Schedule Contract with IBM Corp.";
      
    /**
     * Binary output is an indication of how a particular instance of
     * LogServiceProvider should be formatted.
     * 
     * This parameter has significance only to instances of LogServiceProvider 
     * derived classes that have this capability.
     */
     public static final int BinaryOutput = 0;
     
    /**
     * Formatted is an indication of how a particular instance of
     * LogServiceProvider should be formatted.
     * 
     * This parameter has significance only to instances of LogServiceProvider 
     * derived classes that have the capability to output formatted or binary 
     * data.
     */
     public static final int FormattedOutput = 1;
     
    // Name of log service.
    String m_serviceName = "logger";
    
    // Specify whether this log should be binary or formatted.
    // Default is binary.
	int m_format = BinaryOutput;
   
    // This is a list of MessageCatalogue objects that are to be used to
    // obtain formatted error messages for entries associated with this
    // log.
    MessageCatalogue[] m_msgCats = null;
    
    // Message formatter for date/time stamp.
    private SimpleDateFormat m_dateFormatter;
    
    // Default suffix used to name message help keys.
    private static String helpSuffix = "_help";
    
    /**
     * LogServiceProvider(String)
     * 
     * LogServiceProvider provides the "programmatic" interface for
     * application programmers to log subsystem.  Application 
     * programmers should extend this class in order to provide their own
     * implementations.
     *
     * @param serviceName  String describing the logging service, used by 
     *                     exception handling to report problems encountered by 
     *                     an active instance of this class.  Also used to 
     *                     indentify this instance when adding it to the set
     *                     of log services that will receive log entries.
     * 
     * @throws LogException if the logging service could not be instantiated.
     */
     public LogServiceProvider(String serviceName) throws LogException
     {
         Trace.entry(this, "LogServiceProvider");
         Trace.trace(2, this, sccsid);
         // This replaces the "logger" default, even with null. Logger keys its provider table by
         // this name. A null name therefore cannot be registered, and two providers with the same
         // name replace each other there.
         m_serviceName = serviceName;
         // The formatter starts with the default locale's pattern. applyPattern below replaces
         // that pattern completely.
         m_dateFormatter = new SimpleDateFormat();
         // Configure date formatter to output data in the following pattern.
         // yyyy.MM.dd HH:mm:ss
         // A time stamp will look like the following.
         // 1998.07.16 15:01:10
         m_dateFormatter.applyPattern("yyyy.MM.dd HH:mm:ss");
         // The zone is read once, at construction. A later change of the JVM default zone does not
         // affect stamps from this instance. HH is the 24-hour field, so 3 PM prints as 15.
         Calendar calendar = new GregorianCalendar();
         calendar.setTimeZone( TimeZone.getDefault() );
         // This one formatter serves every formatMsg call made on this instance.
         m_dateFormatter.setCalendar(calendar);
         Trace.exit(this, "LogServiceProvider");
     }
    
    /**
     * closeLog
     * 
     * Application programmers must implement this method in any class that
     * inherits from the LogServiceProvider class.  
     * 
     * This method should release any resources held by an active instance of 
     * this class.
     * 
     * Applications should not invoke this method directly to remove service 
     * providers from the list of active loggers.  To close the set of
     * log service providers, use Logger.closeLogs().
     * 
     * @throws LogException if any problems occur when trying to release 
     *                      resources held by an active instance of this class.
     */
     public abstract void closeLog() throws LogException;

    /**
     * formatHelpMsg
     * 
     * Obtain the help text for a specified LogMessage.  The help text is
     * obtained by constructing a lookup key based on the key of the specified
     * LogMessage, plus a suffix (sequence of characters.)  If no message
     * catalogue(s) have been registered, or if the formatted LogMessage help
     * description cannot be retrieved from any of the registered catalogues, 
     * then this method returns a null.
     * 
     * @param logMessage   Specifies the LogMessage that is being logged.
     * 
     * @return  String containing the formatted help text for the specified
     *          LogMessage.
     *          null if the help text for the specified LogMessage cannot be
     *          obtained.
     */
    protected String formatHelpMsg(LogMessage logMessage)
    {
        // Returns null when no search order is set, when the array is empty, or when no catalogue
        // holds the help key. Catalogues are searched in array order, and the first one holding
        // the key wins.
        Trace.entry(this, "formatHelpMsg");
        String helpMsg = null;
        // Build lookup key.
        // Key is key of LogMessage plus a suffix.
        String key = logMessage.getKey() + helpSuffix;
        // The help key is the message key plus "_help", so key "ABC001" looks up "ABC001_help".
        // The message's own inserts fill the help template.
        Object[] inserts = logMessage.getInserts();
       
        // The help message is present only if there was a message associated
        // with the log entry.  Obtain the help message associated with the
        // message catalogue.
        String helpDescription = null;
        if (m_msgCats != null)
        {
            // An empty array behaves like null: no lookup is made and null is returned.
            for (int i=0; i<m_msgCats.length; i++)
            {
                try
                {
                    // With no inserts, the bundle text is returned as stored, without
                    // MessageFormat parsing. Quotes and braces in it then appear literally. With
                    // inserts, the same text is parsed as a pattern.
                    if (inserts == null)
                    {
                        // No inserts.
                        helpDescription = m_msgCats[i].getMessage(key);
                    }
                    else
                    {
                        helpDescription = m_msgCats[i].getMessage(key, inserts);
                    }
                    // If this statement executes, then we got describing text!
                    break; // Break from for loop.
                }
                catch (MissingResourceException caughtException)
                {
                    // Continue trying the next message catalogue.
                }
            }
        }

        // Build entry.  If no help could be found, then return null.
        if (helpDescription != null)
        {
            helpMsg = helpDescription; 
        }
        Trace.exit(this, "formatHelpMsg");
        return helpMsg;
    }
    
    /**
     * formatMsg
     * 
     * Obtain the text of the specified LogMessage.  If no message catalogue(s)
     * have been registered with the message service provider, or if the message 
     * key associated with LogMessage cannot be found in the registered 
     * message catalogue(s), then a default "not found" text is used.
     * 
     * @param logMessage    Specifies the LogMessage to be formatted.
     * 
     * @return String containing the formatted text of the LogMessage.
     */
    protected String formatMsg(LogMessage logMessage)
    {
        // The layout is "<stamp> <key><level letter> <text>". For example, key ABC001 at warning
        // level gives "1998.07.16 15:01:10 ABC001W <text>", with no space between the key and the
        // letter.
        StringBuffer entry = new StringBuffer();

        // Timestamp
        entry.append( m_dateFormatter.format(logMessage.getDate()) );
        entry.append(" ");
        
        // Key.
        String key = logMessage.getKey();
        entry.append(key);
        
        // Log message for level.
        switch (logMessage.getLevel())
        {
            // Each level letter carries its own trailing space, which separates it from the
            // description.
            case 0:
                // Informational
                entry.append("I ");
                break;
                
            case 1:
                // Warning
                entry.append("W ");
                break;
            
            case 2:
                // Error
                entry.append("E ");
                break;
                         
            // Any other level appends nothing, so the description follows the key directly with no
            // space.
            default:
                break;
        }

        Object[] inserts = logMessage.getInserts();
       
        // The message is present only if there was a message associated
        // with the log entry.  Obtain the message associated with the
        // message catalogue.
        String description = null;
        // This is the same search as formatHelpMsg: array order, first hit wins. Only a
        // MissingResourceException moves on to the next catalogue; any other exception leaves this
        // method.
        if (m_msgCats != null)
        {
            for (int i=0; i<m_msgCats.length; i++)
            {
                try
                {
                    if (inserts == null)
                    {
                        // No inserts.
                        description = m_msgCats[i].getMessage(key);
                    }
                    else
                    {
                        description = m_msgCats[i].getMessage(key, inserts);
                    }
                    // If this statement executes, then we got describing text!
                    break; // Break from for loop.
                }
                catch (MissingResourceException caughtException)
                {
                    // Continue trying the next message catalogue.
                }
            }
        }

        // Build entry.  If no description could be found, then use a default
        // message.
        if (description == null)
        {
            try
            {
                // Fallback: the catalogue from PSK.getPSKCatalogue() is asked for "msgNotFound",
                // with the unresolved key as its single insert.
                description = PSK.getPSKCatalogue().getMessage("msgNotFound",
                                                               key);                
            }
            catch (MissingResourceException caughtException)
            {
                // This last resort needs no catalogue at all, so an unresolved key always yields
                // some description.
                description = "Message: " + key + " not found in catalogue.";
            }
        }
        entry.append( description );
        
        // No line separator is appended; the calling provider decides how entries are separated.
        return entry.toString();
    }
    
    /**
     * getFormatStyle
     * 
     * Provide a standard method that derived classes can use to obtain the
     * style (binary or formatted) that is to be used to output log entries.
     * 
     * This method has significance only to classes that have the capability
     * to output binary or formatted data.  For example, a file or email
     * log service provider can use this method to determine if log entries
     * are to be output in binary or formatted fashion.  However, a console
     * log service provider always outputs entries in a formatted style, so
     * this method has no significance to that derived class.
     */
    protected int getFormatStyle() 
    {
        // Returns the value setOutputFormat last stored, which is BinaryOutput until it is
        // changed.
        return m_format;
    }
    
    /**
     * getServiceName
     *
     * Return the name of this logging service.  Usually, this value is set
     * when the log service provider instance is constructed.
     * 
     * This service name can be used to identify logging providers.
     * 
     * @return String containing Name of log service.
     */
     public String getServiceName()
     {
         return m_serviceName;
     }

    /**
     * Application programmers must implement this method in any class that
     * inherits from the LogServiceProvider class.
     * 
     * Log a message to the location identified by an active instance of 
     * this class.  The method implementing this function much handle the 
     * various levels of LogEntry that have been defined.  Also, it should be
     * implemented such that information (e.g. module, label, or severity) are 
     * recorded so that post processor can process the entries.
     * 
     * Care should be exercised to prevent possible recursion.  This method 
     * might be invoked by the thrower of an exception, which itself might be
     * an exception thrown by an active instance of this class.  If the logger
     * fails again we may wind up with deep recursion.
     * 
     * @param logMessage    Contains an entry that is to be recorded.
     * 
     * @throws LogException if an exception occurs when attempting to record the
     *                      specified log entry.
     */
    public abstract void log(LogMessage logMessage) throws LogException;
    
    /**
     * Application programmers must implement this method in any class that
     * inherits from the LogServiceProvider class.
     * 
     * Log explanation to the location identified by an active instance of 
     * this class.  The method implementing this function much handle the 
     * various levels of LogEntry that have been defined.  Also, it should be
     * implemented such that information (e.g. module, label, or severity) are 
     * recorded so that post processor can process the entries.
     * 
     * Care should be exercised to prevent possible recursion.  This method 
     * might be invoked by the thrower of an exception, which itself might be
     * an exception thrown by an active instance of this class.  If the logger
     * fails again we may wind up with deep recursion.
     * 
     * @param logMessage    Contains an entry that is to be recorded.
     * 
     * @throws LogException if an exception occurs when attempting to record the
     *                      specified log entry.
     */
    public abstract void logExplanation(LogMessage logMessage)
    throws LogException;
    
    /**
     * setLogCatalogueSearchOrder
     * 
     * Specifies the search order (sequence) that is to be used to retrieve
     * text describing the cause and action associated with the log entries
     * recorded by this instance of a log service provider.
     * 
     * This is useful only to the extent that formatted log entries are
     * being recorded.  If an instance of log service provider outputs
     * binary, then this method has no significance.
     * 
     * Invoke this method with a null to remove the specified search order.
     * 
     * @param msgCatalogues Array of MessageCatalogue object instances that 
     *                      specify the search order used to find the actual 
     *                      text associated with a log entry.
     */
    public void setLogCatalogueSearchOrder(MessageCatalogue[] msgCatalogues)
    {
        // The array is stored by reference. Logger hands the same array to every provider, so
        // changing its elements affects all of them. Logger.addLogServiceProvider, addLogCatalogue
        // and setLogCatalogueSearchOrder overwrite this value. With null, formatMsg uses the
        // not-found text and formatHelpMsg returns null.
        m_msgCats = msgCatalogues;
    }
    
    /**
     * setOutputFormat
     * 
     * Specify output format of log service provider.  Log service providers
     * that have the capability to output binary or formatted data can use 
     * this method to set and retrieve output format.  For example, a file
     * log service provider can specify whether it is to output binary or
     * formatted data.  However, a console log service provider always
     * outputs formatted data.  So, a derived class for console will ignore
     * this method.
     * 
     * @param format        Specifies the format (binary or formatted) that a 
     *                      particular log service provider instance is to 
     *                      use when formatting log entries.  Use
     *                      BinaryOutput or FormattedOutput.
     */
    public void setOutputFormat(int format)
    {
        // The value is stored as given. Callers are expected to pass BinaryOutput (0) or
        // FormattedOutput (1), and only derived classes read it back through getFormatStyle.
        m_format = format;
    }
}
