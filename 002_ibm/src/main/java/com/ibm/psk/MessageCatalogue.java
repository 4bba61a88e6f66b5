package com.ibm.psk;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides the programmatic interface for application programmers to obtain
 * messages (text) associated with a key.
 * 
 * @core
 * 
 * @psk
 */
public class MessageCatalogue
{
    private static final String sccsid = "%W% %E% %U% %Z%";
    private static final String copyright_notice = 
      "Licensed Materials - Property of IBM " +
      "(c) Copyright IBM Corp. 1998 " + 
      "    All Rights Reserved. " + 
      "US Government Users Restricted Rights - Use, duplication or disclosure " +
      "restricted by GSA ADP Schedule Contract with IBM Corp.";
      
    // ResourceBundle containing the properties of this catalog.
    private ResourceBundle m_rb;
        
    // MessageFormatter for creating parameterized messages.
    private MessageFormat msgFormatter;
    
    /**
     * MessageCatalogue()
     * 
     * MessageCatalogue provides the "programmatic" interface for application 
     * programmers to obtain messages from a named message catalogue properties.
     * 
     * @param rb        ResourceBundle that is to be used to obtain the messages.
     * @param formatter MessageFormat that is to be used to format the messages.
     */
     protected MessageCatalogue(ResourceBundle rb, MessageFormat formatter)
     {
         // The bundle and formatter are kept exactly as passed. Every getMessage call with inserts
         // reapplies a pattern to this formatter, so code sharing the formatter sees its pattern
         // replaced. A protected constructor limits creation to subclasses and classes in
         // com.ibm.psk.
         Trace.entry(this, "MessageCatalogue");
         m_rb = rb;
         msgFormatter = formatter;
         Trace.exit(this, "MessageCatalogue");
     }
     
    /**
     * getMessage(String)
     * 
     * Obtains a message from this message catalogue (resource or properties)
     * using the specified key.
     * 
     * If the specified key cannot be found in the ResourceBundle, then a
     * MissingResourceException is thrown.
     * 
     * This method can be invoked by an application.
     * 
     * @param key       Text which is used to look up the message.
     * 
     * @return Contains the message that was located in the resource bundle.
     * 
     * @throws MissingResourceException     If the specified key could not be 
     *                                      found in this message catalogue.
     *                                      Exception details can be obtained with the 
     *                                      getClassName and getKey method.
     */
     public String getMessage(String key) throws MissingResourceException
     {
        Trace.entry(this, "getMessage(0)");
        String msg = null;
        try
        {
            // ResourceBundle.getString also searches parent bundles and throws
            // MissingResourceException only when no bundle in the chain holds the key. A null key
            // throws NullPointerException and a non-string value throws ClassCastException;
            // neither is caught here.
            msg = m_rb.getString(key);
        }
        catch (MissingResourceException mre)
        {
            Trace.trace(this,
                "Missing resource: " + mre.getClassName() + ":" + mre.getKey() );
            Trace.exit(this, "getMessage");
            // The exception is rethrown as is, so callers still get the bundle class name and the
            // missing key from it.
            throw mre;
        }
        Trace.exit(this, "getMessage(0)");
        return msg;
     }
     
    /**
     * getMessage(String, Object)
     * 
     * Obtains a message from this message catalogue (resource or properties)
     * using the specified key.
     *
     * This method can be invoked by an application.
     * 
     * If the specified key cannot be found in the ResourceBundle, then a
     * MissingResourceException is thrown.
     * 
     * @param key           Text which is used to look up the message.
     * @param insert1       First insert string/object.
     * 
     * @return Contains the message that was located in the resource bundle.
     * 
     * @throws MissingResourceException     If the specified key could not be 
     *                                      found in this message catalogue.
     *                                      Exception details can be obtained with the 
     *                                      getClassName and getKey method.
     */ 
    public String getMessage(String key, Object insert1) throws MissingResourceException
    {
        Trace.entry(this, "getMessage(1)");
        // The lookup runs before applyPattern, so a missing key leaves the formatter's previous
        // pattern untouched. The found text is then parsed as a MessageFormat pattern. Single
        // quotes quote literal text, and an unbalanced or malformed brace throws
        // IllegalArgumentException.
        String mssg = getMessage(key);

        // Apply the message template to the formatter.
        msgFormatter.applyPattern(mssg);

        // format appends to this fresh buffer and returns that same buffer. Passing a null field
        // position means no field position is recorded.
        StringBuffer buffer = new StringBuffer();
        StringBuffer result;
        // For example, template "File {0} not found." with insert1 "a.txt" gives "File a.txt not
        // found." A {1} in the template has no argument here and is printed as "{1}".
        Object[] inserts = new Object[1];
        
        // Use the insert as an Object.
        inserts[0] = insert1;
            
        // Format the message and return its contents.
        result = msgFormatter.format(inserts, buffer, null);
        Trace.exit(this, "getMessage(1)");
        return result.toString();
    }
    
    /**
     * getMessage(String, Object, Object)
     * 
     * Obtains a message from this message catalogue (resource or properties)
     * using the specified key.  The resource bundle's message is assumed to be
     * a template, which can be populated with the specified insert values.
     * 
     * If the specified key cannot be found in the ResourceBundle, then a
     * MissingResourceException is thrown.
     * 
     * @param key           Text which is used to look up the message.
     * @param insert1       First insert string/object.
     * @param insert2       Second insert string/object.
     * 
     * @return Contains the message that was located in the resource bundle.
     * 
     * @throws MissingResourceException     If the specified key could not be 
     *                                      found in this message catalogue.
     *                                      Exception details can be obtained with the 
     *                                      getClassName and getKey method.
     */ 
    public String getMessage(String key, Object insert1, Object insert2) throws MissingResourceException
    {
        Trace.entry(this, "getMessage(2)");
        // The key lookup comes first, so a missing key throws before the shared formatter is
        // touched.
        String mssg = getMessage(key);

        // Apply the message template to the formatter.
        msgFormatter.applyPattern(mssg);

        StringBuffer buffer = new StringBuffer();
        StringBuffer result;
        // Two inserts fill {0} and {1}. For example, "{0} of {1}" with Integer 3 and Integer 10
        // gives "3 of 10".
        Object[] inserts = new Object[2];
        
        // Use the inserts as Objects.
        inserts[0] = insert1;
        inserts[1] = insert2;
        
        // Format the message and return its contents.
        result = msgFormatter.format(inserts, buffer, null);
        Trace.exit(this, "getMessage(2)");
        return result.toString();
    }
    
    /**
     * getMessage(String, Object, Object, Object)
     * 
     * Obtains a message from this message catalogue (resource or properties)
     * using the specified key.  The resource bundle's message is assumed to be
     * a template, which can be populated with the specified insert values.
     * 
     * If the specified key cannot be found in the ResourceBundle, then a
     * MissingResourceException is thrown.
     * 
     * @param key           Text which is used to look up the message.
     * @param insert1       First insert string/object.
     * @param insert2       Second insert string/object.
     * @param insert3       Third insert string/object.
     * 
     * @return Contains the message that was located in the resource bundle.
     * 
     * @throws MissingResourceException     If the specified key could not be 
     *                                      found in this message catalogue.
     *                                      Exception details can be obtained with the 
     *                                      getClassName and getKey method.
     */ 
    public String getMessage(String key, Object insert1, Object insert2, Object insert3) 
    throws MissingResourceException
    {
        Trace.entry(this, "getMessage(3)");
        // The key lookup comes first, so a missing key throws before the shared formatter is
        // touched.
        String mssg = getMessage(key);

        // Apply the message template to the formatter.
        msgFormatter.applyPattern(mssg);

        StringBuffer buffer = new StringBuffer();
        StringBuffer result;
        // Three inserts fill {0} to {2}. Inserts whose index does not appear in the template are
        // ignored.
        Object[] inserts = new Object[3];
        
        // Use the inserts as Objects.
        inserts[0] = insert1;
        inserts[1] = insert2;
        inserts[2] = insert3;
        
        // Format the message and return its contents.
        result = msgFormatter.format(inserts, buffer, null);
        Trace.exit(this, "getMessage(3)");
        return result.toString();
     }
     
    /**
     * getMessage(String, Object, Object, Object, Object)
     * 
     * Obtains a message from this message catalogue (resource or properties)
     * using the specified key.  The resource bundle's message is assumed to be
     * a template, which can be populated with the specified insert values.
     * 
     * If the specified key cannot be found in the ResourceBundle, then a
     * MissingResourceException is thrown.
     * 
     * @param key           Text which is used to look up the message.
     * @param insert1       First insert string/object.
     * @param insert2       Second insert string/object.
     * @param insert3       Third insert string/object.
     * @param insert4       Fourth insert string/object.
     * 
     * @return Contains the message that was located in the resource bundle.
     * 
     * @throws MissingResourceException     If the specified key could not be 
     *                                      found in this message catalogue.
     *                                      Exception details can be obtained with the 
     *                                      getClassName and getKey method.
     */ 
    public String getMessage(String key, Object insert1, Object insert2, Object insert3, Object insert4) 
    throws MissingResourceException
    {
        Trace.entry(this, "getMessage(4)");
        // The key lookup comes first, so a missing key throws before the shared formatter is
        // touched.
        String mssg = getMessage(key);

        // Apply the message template to the formatter.
        msgFormatter.applyPattern(mssg);

        StringBuffer buffer = new StringBuffer();
        StringBuffer result;
        // Four inserts fill {0} to {3}. An index repeated in the template reuses the same insert,
        // so "{0}/{0}" prints insert1 twice.
        Object[] inserts = new Object[4];
        
        // Use the inserts as Objects.
        inserts[0] = insert1;
        inserts[1] = insert2;
        inserts[2] = insert3;
        inserts[3] = insert4; 
        
        // Format the message and return its contents.
        result = msgFormatter.format(inserts, buffer, null);
        Trace.exit(this, "getMessage(4)");
        return result.toString();
     }
     
     
    /**
     * getMessage(String, Object, Object, Object, Object, Object)
     * 
     * Obtains a message from this message catalogue (resource or properties)
     * using the specified key.  The resource bundle's message is assumed to be
     * a template, which can be populated with the specified insert values.
     * 
     * If the specified key cannot be found in the ResourceBundle, then a
     * MissingResourceException is thrown.
     * 
     * @param key           Text which is used to look up the message.
     * @param insert1       First insert string/object.
     * @param insert2       Second insert string/object.
     * @param insert3       Third insert string/object.
     * @param insert4       Fourth insert string/object.
     * @param insert5       Fifth insert string/object.
     * 
     * @return Contains the message that was located in the resource bundle.
     * 
     * @throws MissingResourceException     If the specified key could not be 
     *                                      found in this message catalogue.
     *                                      Exception details can be obtained with the 
     *                                      getClassName and getKey method.
     */     
    public String getMessage(String key, Object insert1, Object insert2, Object insert3, Object insert4, Object insert5) 
    throws MissingResourceException
    {
        Trace.entry(this, "getMessage(5)");
        // The key lookup comes first, so a missing key throws before the shared formatter is
        // touched.
        String mssg = getMessage(key);

        // Apply the message template to the formatter.
        msgFormatter.applyPattern(mssg);

        StringBuffer buffer = new StringBuffer();
        StringBuffer result;
        // Five inserts fill {0} to {4}. A null insert is printed as the text "null".
        Object[] inserts = new Object[5];
        
        // Use the inserts as Objects.
        inserts[0] = insert1;
        inserts[1] = insert2;
        inserts[2] = insert3;
        inserts[3] = insert4; 
        inserts[4] = insert5; 
        
        // Format the message and return its contents.
        result = msgFormatter.format(inserts, buffer, null);
        Trace.exit(this, "getMessage(5)");
        return result.toString();
    }
    
    /**
     * getMessage(String, Object, Object, Object, Object, Object, Object)
     * 
     * Obtains a message from this message catalogue (resource or properties)
     * using the specified key.  The resource bundle's message is assumed to be
     * a template, which can be populated with the specified insert values.
     *
     * If the specified key cannot be found in the ResourceBundle, then a
     * MissingResourceException is thrown.
     * 
     * @param key           Text which is used to look up the message.
     * @param insert1       First insert string/object.
     * @param insert2       Second insert string/object.
     * @param insert3       Third insert string/object.
     * @param insert4       Fourth insert string/object.
     * @param insert5       Fifth insert string/object.
     * @param insert6       Sixth insert string/object.
     * 
     * @return Contains the message that was located in the resource bundle.
     * 
     * @throws MissingResourceException     If the specified key could not be 
     *                                      found in this message catalogue.
     *                                      Exception details can be obtained with the 
     *                                      getClassName and getKey method.
     */         
    public String getMessage(String key, Object insert1, Object insert2, Object insert3, Object insert4, Object insert5, Object insert6)
    throws MissingResourceException
    {
        Trace.entry(this, "getMessage(6)");
        // The key lookup comes first, so a missing key throws before the shared formatter is
        // touched.
        String mssg = getMessage(key);

        // Apply the message template to the formatter.
        msgFormatter.applyPattern(mssg);

        StringBuffer buffer = new StringBuffer();
        StringBuffer result;
        // Six inserts fill {0} to {5}. Number and Date inserts are formatted with the formatter's
        // locale unless the template names a format type.
        Object[] inserts = new Object[6];
        
        // Use the inserts as Objects.
        inserts[0] = insert1;
        inserts[1] = insert2;
        inserts[2] = insert3;
        inserts[3] = insert4; 
        inserts[4] = insert5; 
        inserts[5] = insert6; 
        
        // Format the message and return its contents.
        result = msgFormatter.format(inserts, buffer, null);
        Trace.exit(this, "getMessage(6)");
        return result.toString();
    }
    
    /**
     * getMessage(String, Object, Object, Object, Object, Object, Object, Object)
     * 
     * Obtains a message from this message catalogue (resource or properties)
     * using the specified key.  The resource bundle's message is assumed to be
     * a template, which can be populated with the specified insert values.
     * 
     * If the specified key cannot be found in the ResourceBundle, then a
     * MissingResourceException is thrown.
     * 
     * @param key           Text which is used to look up the message.
     * @param insert1       First insert string/object.
     * @param insert2       Second insert string/object.
     * @param insert3       Third insert string/object.
     * @param insert4       Fourth insert string/object.
     * @param insert5       Fifth insert string/object.
     * @param insert6       Sixth insert string/object.
     * @param insert7       Seventh insert string/object.
     *
     * @return Contains the message that was located in the resource bundle.     
     * 
     * @throws MissingResourceException     If the specified key could not be 
     *                                      found in this message catalogue.
     *                                      Exception details can be obtained with the 
     *                                      getClassName and getKey method.
     *
     */     
    public String getMessage(String key, Object insert1, Object insert2, Object insert3, Object insert4, Object insert5, Object insert6, Object insert7)
    throws MissingResourceException
    {
        Trace.entry(this, "getMessage(7)");
        // The key lookup comes first, so a missing key throws before the shared formatter is
        // touched.
        String mssg = getMessage(key);

        // Apply the message template to the formatter.
        msgFormatter.applyPattern(mssg);

        StringBuffer buffer = new StringBuffer();
        StringBuffer result;
        // Seven inserts fill {0} to {6}. The order of the parameters sets the argument index.
        Object[] inserts = new Object[7];
        
        // Use the inserts as Objects.
        inserts[0] = insert1;
        inserts[1] = insert2;
        inserts[2] = insert3;
        inserts[3] = insert4; 
        inserts[4] = insert5; 
        inserts[5] = insert6; 
        inserts[6] = insert7; 
                
        // Format the message and return its contents.
        result = msgFormatter.format(inserts, buffer, null);
        Trace.exit(this, "getMessage(7)");
        return result.toString();
    }

    /**
     * getMessage(String, Object, Object, Object, Object, Object, Object, Object, Object)
     * 
     * Obtains a message from this message catalogue (resource or properties)
     * using the specified key.  The resource bundle's message is assumed to be
     * a template, which can be populated with the specified insert values.
     * 
     * If the specified key cannot be found in the ResourceBundle, then a
     * MissingResourceException is thrown.
     * 
     * @param key           Text which is used to look up the message.
     * @param insert1       First insert string/object.
     * @param insert2       Second insert string/object.
     * @param insert3       Third insert string/object.
     * @param insert4       Fourth insert string/object.
     * @param insert5       Fifth insert string/object.
     * @param insert6       Sixth insert string/object.
     * @param insert7       Seventh insert string/object.
     * @param insert8       Eighth insert string/object.
     * 
     * @return Contains the message that was located in the resource bundle.     
     * 
     * @throws MissingResourceException     If the specified key could not be 
     *                                      found in this message catalogue.
     *                                      Exception details can be obtained with the 
     *                                      getClassName and getKey method.
     *
     */     
    public String getMessage(String key, Object insert1,
                             Object insert2, Object insert3, Object insert4, 
                             Object insert5, Object insert6, Object insert7, Object insert8)
    throws MissingResourceException
    {
        Trace.entry(this, "getMessage(8)");
        // The key lookup comes first, so a missing key throws before the shared formatter is
        // touched.
        String mssg = getMessage(key);

        // Apply the message template to the formatter.
        msgFormatter.applyPattern(mssg);

        StringBuffer buffer = new StringBuffer();
        StringBuffer result;
        // Eight inserts fill {0} to {7}.
        Object[] inserts = new Object[8];
        
        // Use the inserts as Objects.
        inserts[0] = insert1;
        inserts[1] = insert2;
        inserts[2] = insert3;
        inserts[3] = insert4; 
        inserts[4] = insert5; 
        inserts[5] = insert6; 
        inserts[6] = insert7; 
        inserts[7] = insert8; 
        
        // Format the message and return its contents.
        result = msgFormatter.format(inserts, buffer, null);
        Trace.exit(this, "getMessage(8)");
        return result.toString();
    }

    /**
     * getMessage(String, Object, Object, Object, Object, Object, Object, Object, Object, Object)
     * 
     * Obtains a message from this message catalogue (resource or properties)
     * using the specified key.  The resource bundle's message is assumed to be
     * a template, which can be populated with the specified insert values.
     * 
     * If the specified key cannot be found in the ResourceBundle, then a
     * MissingResourceException is thrown.
     * 
     * @param key           Text which is used to look up the message.
     * @param insert1       First insert string/object.
     * @param insert2       Second insert string/object.
     * @param insert3       Third insert string/object.
     * @param insert4       Fourth insert string/object.
     * @param insert5       Fifth insert string/object.
     * @param insert6       Sixth insert string/object.
     * @param insert7       Seventh insert string/object.
     * @param insert8       Eighth insert string/object.
     * @param insert9       Ninth insert string/object.
     * 
     * @return Contains the message that was located in the resource bundle.     
     * 
     * @throws MissingResourceException     If the specified key could not be 
     *                                      found in this message catalogue.
     *                                      Exception details can be obtained with the 
     *                                      getClassName and getKey method.
     *
     */     
    public String getMessage(String key, Object insert1,
                             Object insert2, Object insert3, Object insert4, 
                             Object insert5, Object insert6, Object insert7, Object insert8,
                             Object insert9)
    throws MissingResourceException
    {
        Trace.entry(this, "getMessage(9)");
        // The key lookup comes first, so a missing key throws before the shared formatter is
        // touched.
        String mssg = getMessage(key);

        // Apply the message template to the formatter.
        msgFormatter.applyPattern(mssg);

        StringBuffer buffer = new StringBuffer();
        StringBuffer result;
        // Nine inserts fill {0} to {8}. A template using {9} or higher needs the array form.
        Object[] inserts = new Object[9];
        
        // Use the inserts as Objects.
        inserts[0] = insert1;
        inserts[1] = insert2;
        inserts[2] = insert3;
        inserts[3] = insert4; 
        inserts[4] = insert5; 
        inserts[5] = insert6; 
        inserts[6] = insert7; 
        inserts[7] = insert8; 
        inserts[8] = insert9; 
        
        // Format the message and return its contents.
        result = msgFormatter.format(inserts, buffer, null);
        Trace.exit(this, "getMessage(9)");
        return result.toString();
    }
    
    /**
     * getMessage(String, Object[])
     * 
     * Obtains a message from this message catalogue (resource or properties)
     * using the specified key.  The resource bundle's message is assumed to be
     * a template, which can be populated with the specified insert values.
     * 
     * If the specified key cannot be found in the ResourceBundle, then a
     * MissingResourceException is thrown.
     * 
     * @param key           Text which is used to look up the message.
     * @param inserts       Array of inserts.
     * 
     * @return Contains the message that was located in the resource bundle.
     * 
     * @throws MissingResourceException     If the specified key could not be 
     *                                      found in this message catalogue.
     *                                      Exception details can be obtained with the 
     *                                      getClassName and getKey method.
     */ 
     public String getMessage(String key, Object[] inserts) throws MissingResourceException
     {
        // The caller's array is used directly as the argument list, so its length sets how many
        // indexes can be filled: three elements fill {0} to {2}. With a null array, every {n} is
        // printed as written. LogServiceProvider never passes null here; it calls getMessage(key)
        // instead.
        Trace.entry(this, "getMessage(array of inserts)");
        // The key lookup comes first, so a missing key throws before the shared formatter is
        // touched.
        String mssg = getMessage(key);

        // Apply the message template to the formatter.
        msgFormatter.applyPattern(mssg);

        StringBuffer buffer = new StringBuffer();
        StringBuffer result;
        
        // Format the message and return its contents.
        result = msgFormatter.format(inserts, buffer, null);
        Trace.exit(this, "getMessage(array of inserts)");
        return result.toString();
     }
 }
