/*
 * Reads a security property, falling back to a second property name when the first is unset, with
 * both names taken from PKCS12KeyStoreOracle's string table; returns null if neither is set.
 */
package com.ibm.crypto.provider;

import java.security.PrivilegedAction;
import java.security.Security;

class PropertyLookupAction
  implements PrivilegedAction<String>
{
  final PKCS12KeyStoreOracle oracle;
  
  PropertyLookupAction(PKCS12KeyStoreOracle oracle)
  {
    this.oracle = oracle;
  }
  
  @Override
  public String run()
  {
    String str = Security.getProperty(PKCS12KeyStoreOracle.stringTable()[0]);
    if (str == null) {
      str = Security.getProperty(PKCS12KeyStoreOracle.stringTable()[1]);
    }
    return str;
  }
}
