/*
 * Validates an AES key and keeps its encoded bytes for a SymmetricCipher subclass, reports a fixed
 * 16-byte block size and no IV, and rejects every encrypt and decrypt call. All message and trace
 * text is read from a string table that a static initializer builds at class load. The debug
 * logger and class name are set from that table, so they exist only after it is filled. Every
 * method traces entry and exit only when debug is non-null.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import com.ibm.misc.Debug;

class AESCipher extends SymmetricCipher {

   private static final int blockSize = 16;
   /**
    * Null until initKey accepts a key. It then holds the array returned by getEncoded.
    */
   byte[] keyBytes = null;

   /**
    * Null means tracing is off, so every trace call is guarded by a null check.
    */
   private static Debug debug;
   private static String className;

   private static final String[] strings;

   // Decodes the string table: two encoded sources, each a sequence of
   // length-prefixed segments XOR-masked with a per-source seed.
   static {
      String[] array = new String[23];
      int index = 0;
      String string = "";
      int length = ""
               .length();
      int segmentLength = 8;
      int position = -1;
      int seed = 10;
      boolean secondSource = false;

      while (true) {
         // Position starts at -1, so this increment lands on index 0 for the first segment. Later,
         // after a segment is read, the character at position gives the next segment's length.
         position++;
         char[] charArray = string.substring(position, position + segmentLength).toCharArray();
         int charIndex = 0;
         do {
            int mask;
            // The mask repeats every 7 characters by index, and each mask is XORed with the
            // current source's seed.
            switch (charIndex % 7) {
               case 0:
                  mask = 22;
                  break;
               case 1:
                  mask = 21;
                  break;
               case 2:
                  mask = 11;
                  break;
               case 3:
                  mask = 7;
                  break;
               case 4:
                  mask = 122;
                  break;
               case 5:
                  mask = 115;
                  break;
               default:
                  mask = 39;
                  break;
            }
            charArray[charIndex] = (char) (charArray[charIndex] ^ (seed ^ mask));
            charIndex++;
         } while (charIndex < charArray.length);

         array[index++] = new String(charArray).intern();
         position += segmentLength;
         // When more text remains, the loop reads the next segment. When the first source is used
         // up, it switches once to the second source with its own seed and starting length, then
         // stops after that one.
         if (position < length) {
            segmentLength = string.charAt(position);
            continue;
         }
         if (secondSource) {
            break;
         }
         string = "";
         length = "".length();
         segmentLength = 4;
         position = -1;
         seed = 107;
         secondSource = true;
      }

      // Debug and className are assigned only here because both read entries from the table just
      // built.
      strings = array;
      debug = Debug.getInstance(strings[22]);
      className = strings[12];
   }

   AESCipher() {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, className, strings[15]);
         debug.exit(Debug.TYPE_PUBLIC, className, strings[0]);
      }

   }

   @Override
   void initKey(Key key) throws InvalidKeyException {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, className, strings[21], key);
      }

      if (key == null) {
         throw new InvalidKeyException(strings[4]);
      } else if (!key.getAlgorithm().equalsIgnoreCase(strings[3])) {
         if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, strings[21], strings[14]);
         }

         throw new InvalidKeyException(strings[11]);
      } else if (!key.getFormat().equalsIgnoreCase(strings[18])) {
         if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, strings[21], strings[5]);
         }

         throw new InvalidKeyException(strings[9]);
      } else {
         byte[] encoded = key.getEncoded();
         if (encoded == null) {
            if (debug != null) {
               debug.text(Debug.TYPE_PUBLIC, className, strings[21], strings[10]);
            }

            throw new InvalidKeyException(strings[7]);
         } else if (encoded.length != 16 && encoded.length != 24 && encoded.length != 32) {
            if (debug != null) {
               debug.text(Debug.TYPE_PUBLIC, className, strings[21], strings[19] + encoded.length);
            }

            throw new InvalidKeyException(strings[16]);
         } else {
            // Only a fully validated key replaces keyBytes, so a failed call leaves any earlier
            // key in place.
            this.keyBytes = encoded;
            if (debug != null) {
               debug.exit(Debug.TYPE_PUBLIC, className, strings[21]);
            }

         }
      }
   }

   @Override
   void initKeyAndSpec(Key key, AlgorithmParameterSpec aps) throws InvalidKeyException {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, className, strings[1], key, aps);
      }

      this.initKey(key);
      if (debug != null) {
         debug.exit(Debug.TYPE_PUBLIC, className, strings[21]);
      }

   }

   @Override
   int getBlockSize() {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, className, strings[2]);
         debug.exit(Debug.TYPE_PUBLIC, className, strings[6], 16);
      }

      return 16;
   }

   @Override
   public byte[] getIV() {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, className, strings[17]);
         debug.exit(Debug.TYPE_PUBLIC, className, strings[8], (Object)null);
      }

      // No IV is ever held, so callers always get null.
      return null;
   }

   @Override
   void encrypt(byte[] in, int inOff, int inLen, byte[] out, int outOff) throws IllegalBlockSizeException {
      // Always throws, whatever the input length, which is appended to the message, and out is
      // never written.
      throw new IllegalBlockSizeException(strings[13] + inLen);
   }

   @Override
   void decrypt(byte[] in, int inOff, int inLen, byte[] out, int outOff) throws IllegalBlockSizeException {
      // Decryption is rejected the same way, with the input length in the message.
      throw new IllegalBlockSizeException(strings[20] + inLen);
   }
}
