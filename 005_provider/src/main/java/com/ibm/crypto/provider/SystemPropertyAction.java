/*
 * Reads one system property as a PrivilegedAction. The property name is produced at class load by
 * XORing each literal character with one of five keys chosen by index mod 5, and run never reads
 * the stored provider.
 */
package com.ibm.crypto.provider;

import java.security.PrivilegedAction;

class SystemPropertyAction implements PrivilegedAction {
   final IBMJCE provider;
   private static final String strings;

   SystemPropertyAction(IBMJCE provider) {
      this.provider = provider;
   }

   @Override
   public Object run() {
      // Yields null when the property is not set.
      return System.getProperty(strings);
   }

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         byte key;
         switch(index % 5) {
         case 0:
            key = 27;
            break;
         case 1:
            key = 8;
            break;
         case 2:
            key = 106;
            break;
         case 3:
            key = 118;
            break;
         default:
            key = 60;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      strings = (new String(chars)).intern();
   }
}
