/*
 * Reports, as a privileged action, whether a system property equals an expected value, ignoring
 * case. The property name, the expected value and the default used when the property is unset all
 * come from a three-entry table filled when the class loads.
 */
package com.ibm.crypto.provider;

import java.security.PrivilegedAction;

final class PropertyEqualsAction implements PrivilegedAction<Boolean> {
   /**
    * Filled by the static block. run uses entry 2 as the property name, entry 1 as the expected
    * value, and entry 0 as the result used when the property is unset.
    */
   private static final String[] strings;

   @Override
   public Boolean run() {
      return strings[1].equalsIgnoreCase(System.getProperty(strings[2], strings[0]));
   }

   static {
      // Each pass XORs the current text character by character with one of five masks chosen by
      // position modulo 5 (position 7 uses 7 % 5 = 2, mask 108), interns the result and stores it.
      // The state sequence -1, 0, 1 fills slots 0, 1 and 2, and the third pass leaves the loop.
      String[] decoded = new String[3];
      String[] target = decoded;
      int index = 0;
      String encoded = "";
      int state = -1;

      decode:
      while(true) {
         int current = state;
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            int mask;
            switch(pos % 5) {
            case 0:
               mask = 96;
               break;
            case 1:
               mask = 87;
               break;
            case 2:
               mask = 108;
               break;
            case 3:
               mask = 19;
               break;
            default:
               mask = 6;
            }

            chars[pos] = (char)(ch ^ mask);
         }

         String value = (new String(chars)).intern();
         switch(current) {
         case 0:
            target[index] = value;
            target = decoded;
            index = 2;
            encoded = "";
            state = 1;
            break;
         case 1:
            target[index] = value;
            break decode;
         default:
            target[index] = value;
            target = decoded;
            index = 1;
            encoded = "";
            state = 0;
         }
      }

      strings = decoded;
   }
}
