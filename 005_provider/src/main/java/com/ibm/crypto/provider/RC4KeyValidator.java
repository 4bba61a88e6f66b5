/*
 * Validates a key before the cipher base uses it. The key must be non-null, carry one of two
 * accepted algorithm names and the required format, and have a non-null encoding of exactly 24
 * bytes. Only then are the bytes kept in the inherited keyBytes field. Names and exception
 * messages come from a table built when the class loads, and the two-argument init ignores its
 * parameters and delegates to the one-argument form.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

class RC4KeyValidator extends CipherSpiBase implements ParameterizedKeyInit {
   /**
    * Filled by the static block. Entries 3 and 5 are the accepted algorithm names, entry 6 is the
    * required key format, and entries 0, 1, 2, 4 and 7 are the exception messages.
    */
   private static final String[] strings;

   @Override
   void init(Key key) throws InvalidKeyException {
      // The nested catch blocks only rethrow, so each InvalidKeyException reaches the caller
      // unchanged.
      try {
         if (key != null) {
            try {
               if (key.getAlgorithm().equalsIgnoreCase(strings[3]) || key.getAlgorithm().equalsIgnoreCase(strings[5])) {
                  try {
                     if (!key.getFormat().equalsIgnoreCase(strings[6])) {
                        throw new InvalidKeyException(strings[1]);
                     } else {
                        byte[] encoded = key.getEncoded();

                        try {
                           if (encoded == null) {
                              throw new InvalidKeyException(strings[2]);
                           }
                        } catch (InvalidKeyException e) {
                           throw e;
                        }

                        try {
                           if (encoded.length != 24) {
                              throw new InvalidKeyException(strings[7]);
                           }
                        } catch (InvalidKeyException e) {
                           throw e;
                        }

                        // Stores the array returned by getEncoded, as is, in the field inherited
                        // from CipherSpiBase; this happens only after every check has passed.
                        super.keyBytes = encoded;
                     }
                  } catch (InvalidKeyException e) {
                     throw e;
                  }
               } else {
                  throw new InvalidKeyException(strings[0]);
               }
            } catch (InvalidKeyException e) {
               throw e;
            }
         } else {
            throw new InvalidKeyException(strings[4]);
         }
      } catch (InvalidKeyException e) {
         throw e;
      }
   }

   @Override
   void init(Key key, AlgorithmParameterSpec spec) throws InvalidKeyException {
      this.init(key);
   }

   static {
      // Same table scheme as the one-argument form's table source: states -1 and then 0 through 6
      // fill slots 0 to 7 in order, stopping after slot 7. Each character is XORed with the mask
      // 64, 94, 39, 112 or 91, chosen by its position modulo 5.
      String[] decoded = new String[8];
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
               mask = 64;
               break;
            case 1:
               mask = 94;
               break;
            case 2:
               mask = 39;
               break;
            case 3:
               mask = 112;
               break;
            default:
               mask = 91;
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
            target = decoded;
            index = 3;
            encoded = "";
            state = 2;
            break;
         case 2:
            target[index] = value;
            target = decoded;
            index = 4;
            encoded = "";
            state = 3;
            break;
         case 3:
            target[index] = value;
            target = decoded;
            index = 5;
            encoded = "";
            state = 4;
            break;
         case 4:
            target[index] = value;
            target = decoded;
            index = 6;
            encoded = "";
            state = 5;
            break;
         case 5:
            target[index] = value;
            target = decoded;
            index = 7;
            encoded = "";
            state = 6;
            break;
         case 6:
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
