/*
 * Sums unsigned big-endian byte arrays into one array of fixed length, working from the least
 * significant byte and carrying into the next column. Any carry past the top byte is dropped,
 * addend bytes beyond the requested length are ignored, and null addends are skipped.
 */
package com.ibm.crypto.provider;

public class ByteAdder {
   private static final String errorMessage;

   static {
      char[] chars = "".toCharArray();

      for(int index = 0; index < chars.length; ++index) {
         int mask;
         switch (index % 5) {
            case 0:
               mask = 48;
               break;
            case 1:
               mask = 8;
               break;
            case 2:
               mask = 97;
               break;
            case 3:
               mask = 115;
               break;
            default:
               mask = 40;
         }

         chars[index] = (char)(chars[index] ^ mask);
      }

      errorMessage = (new String(chars)).intern();
   }

   // Adds big-endian byte arrays into a result of the given length; missing high bytes count as zero.
   public static byte[] add(int length, byte[]... addends) {
      byte[] result = new byte[length];
      // Holds the current column total plus the carry from the previous column. It is shifted
      // right by eight after each column.
      long sum = 0L;

      for(int position = 0; position < length; ++position) {
         byte[][] arrays = addends;
         int count = addends.length;

         for(int arrayIndex = 0; arrayIndex < count; ++arrayIndex) {
            byte[] addend = arrays[arrayIndex];

            try {
               if (addend != null && addend.length > position) {
                  long previous = sum;
                  // Indexing from the end makes position 0 the least significant byte of every
                  // addend, and & 255 reads each byte as unsigned.
                  sum += (long)(addend[addend.length - 1 - position] & 255);
                  if (previous > sum) {
                     throw new IllegalStateException(errorMessage);
                  }
               }
            } catch (IllegalStateException e) {
               throw e;
            }
         }

         // Only the low eight bits are stored. For example, with length 2 and addends {0x01,0xFF}
         // and {0x01}, column 0 sums to 0x100, so it stores 0x00 and carries 1; column 1 sums to
         // 2, giving {0x02,0x00}.
         result[length - 1 - position] = (byte)((int)sum);
         sum >>= 8;
      }

      return result;
   }

   private ByteAdder() {
   }
}
