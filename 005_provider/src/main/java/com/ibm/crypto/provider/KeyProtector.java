/*
 * Seals a private key under a password and opens it again, using only a message digest. protect
 * draws a random 20-byte salt and builds a keystream by repeatedly digesting the password bytes
 * with the previous digest, starting from the salt. It XORs that keystream with the key's encoding
 * and appends a digest of the password and plaintext as a check value, then wraps the result as an
 * encrypted private key info. recover repeats the same keystream, verifies the check value and
 * parses the plaintext as a PKCS#8 private key. The password bytes are wiped during the first
 * protect or recover, so each instance serves one such call.
 */
package com.ibm.crypto.provider;

import com.ibm.security.pkcs8.EncryptedPrivateKeyInfo;
import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;
import com.ibm.security.x509.AlgorithmId;

import java.io.IOException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.util.Arrays;

final class KeyProtector {
   private static final int SALT_LENGTH = 20;
   private static final int HASH_LENGTH = 20;
   private static final String SEAL_LABEL;
   private static final String SEALED_KEY_LABEL;
   private static final String[] messages;
   /**
    * Holds the password as two bytes per char, high byte first. It is zeroed and set to null by
    * the first protect or recover, or by finalize if neither ran.
    */
   private byte[] passwordBytes;
   /**
    * A single digest is shared by every step and reset after each result, so each update sequence
    * starts from an empty state.
    */
   private MessageDigest digest;

   public KeyProtector(char[] password) throws NoSuchAlgorithmException {
      if (password == null) {
         throw new IllegalArgumentException(messages[8]);
      } else {
         try {
            // IBMJCE is tried first, and any provider is used if it lacks the algorithm; a failure
            // of the second lookup propagates from the constructor.
            this.digest = MessageDigest.getInstance(messages[7], IBMJCE.getInstance());
         } catch (NoSuchAlgorithmException e) {
            this.digest = MessageDigest.getInstance(messages[6]);
         }

         // For example, the password {'a','b'} becomes {0x00,0x61,0x00,0x62}.
         this.passwordBytes = new byte[password.length * 2];
         int charIndex = 0;

         // each char is stored as two bytes, high byte first
         for(int byteIndex = 0; charIndex < password.length; ++charIndex) {
            this.passwordBytes[byteIndex++] = (byte)(password[charIndex] >> 8);
            this.passwordBytes[byteIndex++] = (byte)password[charIndex];
         }
      }
   }

   protected void finalize() {
      try {
         if (this.passwordBytes != null) {
            // Wipes the password only if no protect or recover has already done so.
            Arrays.fill(this.passwordBytes, (byte)0);
            this.passwordBytes = null;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }
   }

   public byte[] protect(Key key) throws KeyStoreException {
      try {
         if (key == null) {
            throw new IllegalArgumentException(messages[4]);
         }
      } catch (Exception e) {
         throw e;
      }

      byte[] plainKey = key.getEncoded();
      // rounds is the encoding length divided by 20, rounded up, with one 20-byte digest block per
      // round. For example, a 45-byte encoding needs 3 rounds that copy 20, 20 and 5 bytes; this
      // sizing assumes the digest output is 20 bytes.
      int rounds = plainKey.length / 20;
      if (plainKey.length % 20 != 0) {
         ++rounds;
      }

      byte[] salt = new byte[20];
      SecureRandom random = new SecureRandom();
      // A fresh salt on each call makes the keystream differ even when the same key is protected
      // twice under one password.
      random.nextBytes(salt);
      byte[] digestBytes = salt;
      byte[] xorKey = new byte[plainKey.length];
      int round = 0;

      // chained digests of password and previous block form the keystream
      for(int offset = 0; round < rounds; offset += 20) {
         this.digest.update(this.passwordBytes);
         // Block n is the digest of the password followed by block n-1, with the salt serving as
         // block 0; recover must reproduce this chain exactly.
         this.digest.update(digestBytes);
         digestBytes = this.digest.digest();

         try {
            this.digest.reset();
            if (round < rounds - 1) {
               System.arraycopy(digestBytes, 0, xorKey, offset, digestBytes.length);
            } else {
               // The last block is cut to whatever remains of the keystream.
               System.arraycopy(digestBytes, 0, xorKey, offset, xorKey.length - offset);
            }
         } catch (Exception e) {
            throw e;
         }

         ++round;
      }

      byte[] encryptedKey = new byte[plainKey.length];
      int index = 0;

      try {
         for(; index < encryptedKey.length; ++index) {
            // The same XOR with the same keystream undoes this step in recover.
            encryptedKey[index] = (byte)(plainKey[index] ^ xorKey[index]);
         }
      } catch (Exception e) {
         throw e;
      }

      // layout: salt, encrypted key, checksum
      byte[] protectedKey = new byte[salt.length + encryptedKey.length + 20];
      int start = 0;
      int position = start + salt.length;
      System.arraycopy(salt, 0, protectedKey, start, salt.length);
      System.arraycopy(encryptedKey, 0, protectedKey, position, encryptedKey.length);
      position += encryptedKey.length;
      // The check value is the digest of the password followed by the plaintext encoding, so
      // recover can tell a wrong password or altered data from a good one.
      this.digest.update(this.passwordBytes);
      // The password is wiped straight after its last use here, so this instance cannot serve
      // another protect or recover.
      Arrays.fill(this.passwordBytes, (byte)0);
      this.passwordBytes = null;
      this.digest.update(plainKey);
      byte[] checksum = this.digest.digest();
      this.digest.reset();
      System.arraycopy(checksum, 0, protectedKey, position, checksum.length);

      try {
         // The output is tagged with the algorithm identifier from messages[5]; any encoding
         // failure is rethrown as KeyStoreException carrying only the message.
         AlgorithmId algorithmId = new AlgorithmId(new ObjectIdentifier(messages[5]));
         return (new EncryptedPrivateKeyInfo2(algorithmId, protectedKey)).getEncoded();
      } catch (Exception e) {
         throw new KeyStoreException(e.getMessage());
      }
   }

   public Key recover(EncryptedPrivateKeyInfo encryptedInfo) throws UnrecoverableKeyException {
      AlgorithmId algorithmId = encryptedInfo.getAlgorithmId();

      // Data tagged with any other algorithm identifier is refused before any decryption.
      if (!algorithmId.getOID().toString().equals(messages[0])) {
         throw new UnrecoverableKeyException(messages[2]);
      }

      byte[] protectedKey = encryptedInfo.getEncryptedData();
      byte[] salt = new byte[20];
      System.arraycopy(protectedKey, 0, salt, 0, 20);
      // The encrypted part sits between the 20-byte salt at the front and the 20-byte check value
      // at the end; for example, 85 bytes in total leave 45 encrypted bytes in 3 rounds.
      int encryptedLength = protectedKey.length - 20 - 20;
      int rounds = encryptedLength / 20;
      if (encryptedLength % 20 != 0) {
         ++rounds;
      }

      byte[] encryptedKey = new byte[encryptedLength];
      System.arraycopy(protectedKey, 20, encryptedKey, 0, encryptedLength);
      byte[] digestBytes = salt;
      byte[] xorKey = new byte[encryptedKey.length];
      int round = 0;

      // Regenerates the keystream with the same chain as protect, starting from the stored salt.
      for(int offset = 0; round < rounds; offset += 20) {
         this.digest.update(this.passwordBytes);
         this.digest.update(digestBytes);
         digestBytes = this.digest.digest();

         this.digest.reset();
         if (round < rounds - 1) {
            System.arraycopy(digestBytes, 0, xorKey, offset, digestBytes.length);
         } else {
            System.arraycopy(digestBytes, 0, xorKey, offset, xorKey.length - offset);
         }

         ++round;
      }

      byte[] plainKey = new byte[encryptedKey.length];
      int index = 0;

      for(; index < plainKey.length; ++index) {
         plainKey[index] = (byte)(encryptedKey[index] ^ xorKey[index]);
      }

      this.digest.update(this.passwordBytes);
      Arrays.fill(this.passwordBytes, (byte)0);
      this.passwordBytes = null;
      this.digest.update(plainKey);
      byte[] checksum = this.digest.digest();
      this.digest.reset();

      // Every byte of the recomputed check value must match the stored one, and the first
      // difference aborts, so a wrong password never reaches key parsing.
      for(int checkIndex = 0; checkIndex < checksum.length; ++checkIndex) {
         if (checksum[checkIndex] != protectedKey[20 + encryptedLength + checkIndex]) {
            throw new UnrecoverableKeyException(messages[1]);
         }
      }

      try {
         // The plaintext must be a DER-encoded PKCS#8 structure; a parse error becomes
         // UnrecoverableKeyException with the IOException's message.
         DerValue derValue = new DerValue(plainKey);
         return PrivateKeyInfo.parseKey(derValue, messages[3]);
      } catch (IOException e) {
         throw new UnrecoverableKeyException(e.getMessage());
      }
   }

   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();

      // Uses the same per-character XOR routine as the other classes, with this class's own five
      // masks.
      for(int index = 0; index < chars.length; ++index) {
         int mask;
         switch (index % 5) {
            case 0:
               mask = 106;
               break;
            case 1:
               mask = 94;
               break;
            case 2:
               mask = 116;
               break;
            case 3:
               mask = 111;
               break;
            default:
               mask = 102;
         }

         chars[index] = (char)(chars[index] ^ mask);
      }

      return (new String(chars)).intern();
   }

   static {
      SEAL_LABEL = decode("");
      SEALED_KEY_LABEL = decode("");
      String[] strings = new String[9];
      strings[0] = decode("");
      strings[1] = decode("");
      strings[2] = decode("");
      strings[3] = decode("");
      strings[4] = decode("");
      strings[5] = decode("");
      strings[6] = decode("");
      strings[7] = decode("");
      strings[8] = decode("");
      messages = strings;
   }
}
