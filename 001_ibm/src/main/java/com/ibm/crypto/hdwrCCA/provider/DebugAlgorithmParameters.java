/*
 * A subclass of AlgorithmParameters whose only addition is constructor tracing: it hands the SPI,
 * provider and algorithm name to the superclass, then logs entry and exit when a debug instance
 * exists. A static initializer builds a message table that supplies the debug channel name, the
 * source label and the trace messages.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.AlgorithmParameters;
import java.security.AlgorithmParametersSpi;
import java.security.Provider;
import com.ibm.misc.Debug;

final class DebugAlgorithmParameters extends AlgorithmParameters {

   /**
    * May be null; each logging call in the constructor is guarded by a null check on it.
    */
   private static com.ibm.misc.Debug debug;

   private static String debugSource;

   /**
    * Filled once by the static block; index 0 names the debug channel, 2 is the source label, and
    * 1 and 3 are the constructor's entry and exit messages.
    */
   private static final String[] messages;

   static {
      // Decodes the message table: length-prefixed chunks, each masked with a seed and a seven-value key cycle.
      String[] decoded = new String[4];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\t';
      int position = -1;
      int seed = 98;
      boolean secondPart = false;

      while(true) {
         ++position;
         if (packed.isEmpty()) break;
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 73;
               break;
            case 1:
               mask = 33;
               break;
            case 2:
               mask = 19;
               break;
            case 3:
               mask = 126;
               break;
            case 4:
               mask = 125;
               break;
            case 5:
               mask = 35;
               break;
            default:
               mask = 49;
            }

            chars[index] = (char)(chars[index] ^ (seed ^ mask));
            ++index;
         } while(index < chars.length);

         decoded[count++] = (new String(chars)).intern();
         if ((position += chunkLength) < packedLength) {
            chunkLength = packed.charAt(position);
            continue;
         }

         // Ends after the second segment; otherwise the next lines reset the position and switch
         // to the second segment's chunk length and seed.
         if (secondPart) {
            break;
         }

         packed = "";
         packedLength = "".length();
         chunkLength = '!';
         position = -1;
         seed = 69;
         secondPart = true;
      }

      messages = decoded;
      debug = com.ibm.misc.Debug.getInstance(messages[0]);
      debugSource = messages[2];
   }

   protected DebugAlgorithmParameters(AlgorithmParametersSpi algopars, Provider provider, String algo) {
      // Java requires the superclass call first, so tracing happens only after the parameters
      // object is fully built.
      super(algopars, provider, algo);
      if (debug != null) {
         // The three constructor arguments are grouped into one array for the entry trace.
         Object[] args = new Object[]{algopars, provider, algo};
         debug.entry(Debug.TYPE_PUBLIC, debugSource, messages[1], args);
         debug.exit(Debug.TYPE_PUBLIC, debugSource, messages[3]);
      }

   }
}
