/*
 * Reads one configuration value, preferring a JVM system property over the security property of
 * the same name.
 */
package com.ibm.crypto.provider;

import java.security.PrivilegedAction;
import java.security.Security;

final class SecurityPropertyLookup implements PrivilegedAction<String> {
  private static final String propertyName;
  
  @Override
  public String run() {
    // As a PrivilegedAction, run can execute under AccessController.doPrivileged.
    String value = System.getProperty(propertyName);
    if (value != null)
      return value; 
    // Null when neither source defines the name.
    return Security.getProperty(propertyName);
  }
  
  static {
    // The name is fixed when the class loads and is shared by every run call.
    propertyName = decodeString(encodeChars(""));
  }
  
  private static char[] encodeChars(String value) {
    char[] chars = value.toCharArray();
    return chars;
  }
  
  // XORs each character with a repeating five-value key.
  private static String decodeString(char[] chars) {
    int length = chars.length;
    for (int i = 0; i < length; i++)
      chars[i] = (char)(chars[i] ^ 
          ((i % 5 == 0) ? 93 : ((i % 5 == 1) ? 81 : ((i % 5 == 2) ? 7 : ((i % 5 == 3) ? 104 : 116))))); 
    return (new String(chars)).intern();
  }
}
