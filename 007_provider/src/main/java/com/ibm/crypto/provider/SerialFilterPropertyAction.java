/*
 * Privileged action that reads one property whose name is XOR-decoded at class load. A JVM system
 * property of that name takes precedence, and the security property is consulted only when the
 * system property is absent.
 */
package com.ibm.crypto.provider;

import java.security.PrivilegedAction;
import java.security.Security;

final class SerialFilterPropertyAction
  implements PrivilegedAction<String>
{
  private static final String propertyName;
  
  static
  {
    char[] chars = "".toCharArray();
    // Each character is XORed with a key chosen by its index modulo 5, the same rotating scheme
    // CertificateChainBuilder uses with different key values.
    for (int i = 0; i < chars.length; i++) {
      switch (i % 5) {
      case 0:
        chars[i] ^= 84;
        break;
      case 1:
        chars[i] ^= 79;
        break;
      case 2:
        chars[i] ^= 84;
        break;
      case 3:
        chars[i] ^= 14;
        break;
      default:
        chars[i] ^= 118;
      }
    }
    propertyName = new String(chars).intern();
  }
  
  SerialFilterPropertyAction() {}
  
  @Override
  public String run()
  {
    String property = System.getProperty(propertyName);
    if (property != null) {
      return property;
    }
    // Returns null when neither the system property nor the security property is set.
    return Security.getProperty(propertyName);
  }
}
