/*
 * Provides key wrapping and unwrapping for a cipher SPI by running the subclass's engineDoFinal
 * over a key's encoded bytes. Wrapping puts Key.getEncoded() through the cipher. Unwrapping runs
 * the wrapped bytes through the cipher and rebuilds a key of the requested type: public keys from
 * X.509 encodings and private keys from PKCS#8 encodings through a KeyFactory, and secret keys by
 * keeping the raw bytes in a SecretKeySpec. Key factories are looked up first in the IBMJCE
 * provider, then in whatever provider the platform selects. Both paths use the cipher's current
 * state, so the mode it was initialised in decides what the bytes become.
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

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public abstract class CipherWithWrappingSpi extends CipherSpi {
   /**
    * Exception message fragments, filled once by the static initializer at the end of the class.
    */
   private static final String[] messages;

   protected final byte[] engineWrap(Key key) throws IllegalBlockSizeException, InvalidKeyException {
      byte[] wrapped = null;

      try {
         byte[] encoded = key.getEncoded();
         // A key with no encoding cannot be wrapped, so it is rejected before the cipher is used.
         if (encoded == null || encoded.length == 0) {
            throw new InvalidKeyException(messages[4]);
         }

         // The whole encoding is the cipher input, so the wrapped form is exactly the cipher
         // output for those bytes.
         wrapped = this.engineDoFinal(encoded, 0, encoded.length);
      } catch (BadPaddingException e) {
         // a padding failure yields null
      }

      return wrapped;
   }

   protected final Key engineUnwrap(byte[] wrappedKey, String algorithm, int keyType) throws InvalidKeyException, NoSuchAlgorithmException {
      Object key = null;

      byte[] encoded;
      try {
         // Padding and block-size failures are reported as InvalidKeyException with no cause
         // attached, so callers see a bad wrapped key rather than a cipher error.
         encoded = this.engineDoFinal(wrappedKey, 0, wrappedKey.length);
      } catch (BadPaddingException e) {
         throw new InvalidKeyException();
      } catch (IllegalBlockSizeException e) {
         throw new InvalidKeyException();
      }

      // The cases are the Cipher key-type constants; any other value matches no case and the
      // method returns null.
      switch (keyType) {
         case Cipher.PUBLIC_KEY:
            key = this.parsePublicKey(encoded, algorithm);
            break;
         case Cipher.PRIVATE_KEY:
            key = this.parsePrivateKey(encoded, algorithm);
            break;
         case Cipher.SECRET_KEY:
            key = this.createSecretKey(encoded, algorithm);
      }

      return (Key)key;
   }

   private final PublicKey parsePublicKey(byte[] encoded, String algorithm) throws InvalidKeyException, NoSuchAlgorithmException {
      PublicKey key = null;

      try {
         // IBMJCE is tried first. Only a NoSuchAlgorithmException triggers the fallback lookup; a
         // malformed encoding fails at once as InvalidKeyException.
         key = KeyFactory.getInstance(algorithm, IBMJCE.getInstance()).generatePublic(new X509EncodedKeySpec(encoded));
      } catch (NoSuchAlgorithmException e) {
         try {
            key = KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(encoded));
         } catch (NoSuchAlgorithmException e1) {
            // When neither lookup knows the algorithm, the message places the requested algorithm
            // name between two fixed fragments.
            throw new NoSuchAlgorithmException(messages[3] + algorithm + messages[2]);
         } catch (InvalidKeySpecException e1) {
            throw new InvalidKeyException(e1);
         }
      } catch (InvalidKeySpecException e) {
         throw new InvalidKeyException(e);
      }

      return key;
   }

   private final PrivateKey parsePrivateKey(byte[] encoded, String algorithm) throws InvalidKeyException, NoSuchAlgorithmException {
      PrivateKey key = null;

      try {
         // Uses the same provider order as parsePublicKey, but reads the bytes as a PKCS#8 private
         // key encoding.
         key = KeyFactory.getInstance(algorithm, IBMJCE.getInstance()).generatePrivate(new PKCS8EncodedKeySpec(encoded));
      } catch (NoSuchAlgorithmException e) {
         try {
            key = KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(encoded));
         } catch (NoSuchAlgorithmException e1) {
            throw new NoSuchAlgorithmException(messages[1] + algorithm + messages[0]);
         } catch (InvalidKeySpecException e1) {
            throw new InvalidKeyException(e1);
         }
      } catch (InvalidKeySpecException e) {
         throw new InvalidKeyException(e);
      }

      return key;
   }

   private final SecretKey createSecretKey(byte[] encoded, String algorithm) {
      // No parsing happens here: SecretKeySpec keeps the raw bytes and throws
      // IllegalArgumentException for a null or empty array.
      return new SecretKeySpec(encoded, algorithm);
   }

   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();

      // Each character is XORed with one of five masks chosen by its index modulo 5, and the
      // result is interned.
      for(int index = 0; index < chars.length; ++index) {
         int mask;
         switch (index % 5) {
            case 0:
               mask = 113;
               break;
            case 1:
               mask = 40;
               break;
            case 2:
               mask = 4;
               break;
            case 3:
               mask = 27;
               break;
            default:
               mask = 42;
         }

         chars[index] = (char)(chars[index] ^ mask);
      }

      return (new String(chars)).intern();
   }

   static {
      String[] strings = new String[5];
      strings[0] = decode("");
      strings[1] = decode("");
      strings[2] = decode("");
      strings[3] = decode("");
      strings[4] = decode("");
      messages = strings;
   }
}
