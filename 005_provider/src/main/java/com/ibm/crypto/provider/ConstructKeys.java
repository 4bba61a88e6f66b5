/*
 * Static helpers that rebuild a key from its encoded bytes, with the same parsing steps as
 * CipherWithWrappingSpi's unwrap path but without a cipher. keyFromBytes dispatches on a key-type
 * code to one of three builders. Public keys come from X.509 encodings and private keys from
 * PKCS#8 encodings, through a KeyFactory looked up first in IBMJCE and then in whatever provider
 * the platform selects; secret keys are SecretKeySpec objects over the raw bytes. Lookup and
 * encoding failures surface as NoSuchAlgorithmException or InvalidKeyException, and an unknown
 * type code yields null.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

final class ConstructKeys {
   private static final String[] messages;

   static final PublicKey publicKeyFromBytes(byte[] encoded, String algorithm) throws InvalidKeyException, NoSuchAlgorithmException {
      PublicKey key = null;

      try {
         // A malformed encoding raises InvalidKeySpecException here and is reported as
         // InvalidKeyException without trying the fallback lookup.
         key = KeyFactory.getInstance(algorithm, IBMJCE.getInstance()).generatePublic(new X509EncodedKeySpec(encoded));
      } catch (NoSuchAlgorithmException e) {
         try {
            // Reached only when IBMJCE has no factory for the algorithm; the platform's provider
            // order then decides which factory is used.
            key = KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(encoded));
         } catch (NoSuchAlgorithmException e1) {
            // The message embeds the requested algorithm name between two fixed fragments.
            throw new NoSuchAlgorithmException(messages[0] + algorithm + messages[1]);
         } catch (InvalidKeySpecException e1) {
            throw new InvalidKeyException(e1);
         }
      } catch (InvalidKeySpecException e) {
         throw new InvalidKeyException(e);
      }

      return key;
   }

   static final PrivateKey privateKeyFromBytes(byte[] encoded, String algorithm) throws InvalidKeyException, NoSuchAlgorithmException {
      PrivateKey key = null;

      try {
         key = KeyFactory.getInstance(algorithm, IBMJCE.getInstance()).generatePrivate(new PKCS8EncodedKeySpec(encoded));
         // Because a successful first lookup returns here, the final return is reached only after
         // the fallback lookup succeeds.
         return key;
      } catch (NoSuchAlgorithmException e) {
         try {
            key = KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(encoded));
         } catch (NoSuchAlgorithmException e1) {
            throw new NoSuchAlgorithmException(messages[2] + algorithm + messages[3]);
         } catch (InvalidKeySpecException e1) {
            throw new InvalidKeyException(e1);
         }
      } catch (InvalidKeySpecException e) {
         throw new InvalidKeyException(e);
      }

      return key;
   }

   static final SecretKey secretKeyFromBytes(byte[] encoded, String algorithm) {
      // SecretKeySpec takes the bytes as key material without checking them against the algorithm;
      // a null or empty array throws IllegalArgumentException.
      return new SecretKeySpec(encoded, algorithm);
   }

   static final Key keyFromBytes(byte[] encoded, String algorithm, int keyType) throws InvalidKeyException, NoSuchAlgorithmException {
      Object key = null;
      // Codes 1, 2 and 3 equal Cipher.PUBLIC_KEY, PRIVATE_KEY and SECRET_KEY; any other code
      // leaves key null.
      switch (keyType) {
         case 1:
            key = publicKeyFromBytes(encoded, algorithm);
            break;
         case 2:
            key = privateKeyFromBytes(encoded, algorithm);
            break;
         case 3:
            key = secretKeyFromBytes(encoded, algorithm);
            break;
         default:
            break;
      }

      return (Key)key;
   }

   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();

      // Uses the same per-character XOR routine as the other classes, with this class's own five
      // masks.
      for(int index = 0; index < chars.length; ++index) {
         int mask;
         switch (index % 5) {
            case 0:
               mask = 67;
               break;
            case 1:
               mask = 72;
               break;
            case 2:
               mask = 72;
               break;
            case 3:
               mask = 58;
               break;
            default:
               mask = 86;
         }

         chars[index] = (char)(chars[index] ^ mask);
      }

      return (new String(chars)).intern();
   }

   static {
      String[] strings = new String[4];
      strings[0] = decode("");
      strings[1] = decode("");
      strings[2] = decode("");
      strings[3] = decode("");
      messages = strings;
   }
}
