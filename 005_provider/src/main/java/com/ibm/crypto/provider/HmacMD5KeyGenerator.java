/*
 * Produces random secret keys through KeyGeneratorSpi, and refuses construction with a
 * SecurityException unless a static class-verification check passes. The default length is 64
 * bytes, and a bit size given to engineInit replaces it. The SecureRandom is picked on first key
 * generation and kept for every later key.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class HmacMD5KeyGenerator extends KeyGeneratorSpi {
   private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode("")};
   private SecureRandom random = null;
   private int keyLength = 64;

   public HmacMD5KeyGenerator() {
      if (!IBMJCE.isClassVerified(this.getClass())) {
         throw new SecurityException(strings[2]);
      }
   }

   // Reverses the XOR encoding of the embedded strings.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();

      for(int index = 0; index < chars.length; ++index) {
         int key;
         switch (index % 5) {
            case 0:
               key = 45;
               break;
            case 1:
               key = 79;
               break;
            case 2:
               key = 92;
               break;
            case 3:
               key = 49;
               break;
            default:
               key = 43;
               break;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      return new String(chars).intern();
   }

   protected void engineInit(SecureRandom random) {
      this.random = random;
   }

   protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) throws InvalidAlgorithmParameterException {
      // Any AlgorithmParameterSpec is rejected, so callers must configure the generator by size or
      // by random source instead.
      throw new InvalidAlgorithmParameterException(strings[3]);
   }

   protected void engineInit(int keySize, SecureRandom random) {
      // Converts bits to bytes, rounding up: 512 gives 64 and 65 gives 9.
      this.keyLength = (keySize + 7) / 8;
      this.engineInit(random);
   }

   protected SecretKey engineGenerateKey() {
      try {
         // A null random, whether never set or passed to engineInit, is resolved here by trying a
         // named algorithm and falling back to the default SecureRandom if that algorithm is not
         // available.
         if (this.random == null) {
            try {
               this.random = SecureRandom.getInstance(strings[1]);
            } catch (NoSuchAlgorithmException e) {
               this.random = new SecureRandom();
            }
         }
      } catch (SecurityException e) {
         throw e;
      }

      // The array length comes from keyLength as it stands at this call, so a later engineInit
      // changes the size of subsequent keys only.
      byte[] keyBytes = new byte[this.keyLength];
      this.random.nextBytes(keyBytes);
      return new SecretKeySpec(keyBytes, strings[0]);
   }
}
