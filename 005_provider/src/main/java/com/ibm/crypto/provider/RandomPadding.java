/*
 * Implements block padding with random filler bytes whose final byte records the pad length, so
 * unpad can find where the data ends from that byte alone. pad and padLength compute the same
 * count, and two exception messages are decoded once in the static initializer.
 */
package com.ibm.crypto.provider;

import javax.crypto.ShortBufferException;

final class RandomPadding implements Padding {
   private int blockSize;
   private static final String[] strings;

   RandomPadding(int blockSize) {
      this.blockSize = blockSize;
   }

   @Override
   public int pad(byte[] out, int offset, int length) throws ShortBufferException {
      if (out == null) {
         return 0;
      }

      // Pads 1 to blockSize bytes, never 0: blockSize 8 and length 13 give 8 - 5 = 3, while length
      // 16 gives a full block of 8.
      byte padValue = (byte)(this.blockSize - length % this.blockSize);

      try {
         if (offset + length + padValue > out.length) {
            throw new ShortBufferException(strings[0]);
         }
      } catch (ShortBufferException e) {
         throw e;
      }

      byte[] padding = new byte[padValue];
      (new java.security.SecureRandom()).nextBytes(padding);
      // Only the last byte is fixed; the rest stay random, and unpad reads nothing but this byte.
      padding[padValue - 1] = padValue;
      System.arraycopy(padding, 0, out, offset + length, padValue);
      return padValue;
   }

   @Override
   public void padWithLen(byte[] out, int offset, int length) throws ShortBufferException {
      if (out == null) {
         return;
      }

      try {
         if (offset + length > out.length) {
            throw new ShortBufferException(strings[1]);
         }
      } catch (ShortBufferException e) {
         throw e;
      }

      // Here length is both the number of bytes written at offset and, masked to its low 8 bits,
      // the marker stored in the last one.
      byte padValue = (byte)(length & 255);
      byte[] padding = new byte[length];
      (new java.security.SecureRandom()).nextBytes(padding);
      padding[length - 1] = padValue;
      System.arraycopy(padding, 0, out, offset, length);
   }

   @Override
   public int unpad(byte[] input, int offset, int length) {
      if (input != null && length != 0) {
         byte lastByte = input[offset + length - 1];
         int padValue = lastByte & 255;
         if (padValue >= 1 && padValue <= this.blockSize) {
            // The result is the index where padding begins: offset 0, length 16 and last byte 3
            // give 13. -1 flags a marker outside 1..blockSize or one reaching before offset.
            int start = offset + length - (lastByte & 255);
            if (start < offset) {
               return -1;
            }

            return start;
         }

         return -1;
      }

      // Null or empty input returns 0 rather than -1.
      return 0;
   }

   @Override
   public int padLength(int length) {
      return this.blockSize - length % this.blockSize;
   }

   // XOR-decodes an obfuscated string literal
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();

      for(int index = 0; chars.length > index; ++index) {
         byte key;
         switch(index % 5) {
         case 0:
            key = 50;
            break;
         case 1:
            key = 18;
            break;
         case 2:
            key = 113;
            break;
         case 3:
            key = 74;
            break;
         default:
            key = 99;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      return (new String(chars)).intern();
   }

   static {
      String[] decoded = new String[]{"", ""};

      for(int index = 0; index < decoded.length; ++index) {
         decoded[index] = decode(decoded[index]);
      }

      strings = decoded;
   }
}
