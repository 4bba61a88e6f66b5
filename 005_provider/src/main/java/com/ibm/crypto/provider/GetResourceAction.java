/*
 * Wraps a class-loader resource lookup as a PrivilegedAction that can be handed to
 * AccessController.doPrivileged. The resource name is built once at class load by XORing each
 * character of a literal with a key that cycles through five values.
 */
package com.ibm.crypto.provider;

import java.security.PrivilegedAction;

final class GetResourceAction implements PrivilegedAction {
   final ClassLoader classLoader;
   private static final String strings;

   GetResourceAction(ClassLoader classLoader) {
      this.classLoader = classLoader;
   }

   @Override
   public Object run() {
      // Returns the resource URL, or null when the loader finds none.
      return this.classLoader.getResource(strings);
   }

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         byte key;
         switch(index % 5) {
         case 0:
            key = 124;
            break;
         case 1:
            key = 101;
            break;
         case 2:
            key = 103;
            break;
         case 3:
            key = 115;
            break;
         default:
            key = 10;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      strings = (new String(chars)).intern();
   }
}
