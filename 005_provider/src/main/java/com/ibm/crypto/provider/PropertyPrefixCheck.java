/*
 * Reads one system property and reports whether its value starts with a fixed prefix. The answer
 * comes back as a Boolean from the run method of a PrivilegedAction.
 */
package com.ibm.crypto.provider;

import java.security.PrivilegedAction;

final class PropertyPrefixCheck
  implements PrivilegedAction<Boolean>
{
  private static final String[] strings = getStrings();

  // Decodes the class's obfuscated string table.
  private static final String[] getStrings() {
    String[] encoded = { "", "" };
    int[] mask = { 109, 46, 25, 125, 88 };
    String[] result = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ mask[i % 5]);
      }
      result[n] = new String(chars).intern();
    }
    return result;
  }

  public Boolean run()
  {
    // The property name is strings[0] and the prefix is strings[1].
    String prop = System.getProperty(strings[0]);
    return new Boolean(prop.startsWith(strings[1]));
  }
}
