/*
 * Hides an encoded private key under a password and recovers it again. protect builds a keystream
 * by hashing the password with a random 20-byte salt and then with each previous digest, XORs the
 * key with it, and appends a digest of the password and the plain key as a check value. It wraps
 * the result in a PrivateKeyInfo tagged with keyAlgorithmOid. recover repeats the same steps and
 * compares the stored digest before it parses the key. Both methods wipe the password bytes when
 * they finish, so each instance serves one protect or recover call.
 */
package com.ibm.crypto.provider;

import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;
import com.ibm.security.x509.AlgorithmId;

import java.io.IOException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.util.Arrays;

final class KeyProtector {
  /**
   * Shared by both methods; each use ends with reset so that no state carries into the next
   * computation.
   */
  private MessageDigest digest;
  
  private static final String digestAlgorithm;
  
  /**
   * These sizes match the literal 20 used throughout; the layout holds only if the digest output
   * is 20 bytes long.
   */
  private static final int digestSize = 20;
  
  private static final int saltSize = 20;
  
  /**
   * Set by the constructor, then zeroed and nulled by protect, recover or finalize, whichever runs
   * first.
   */
  private byte[] passwordBytes;
  
  private static final String keyAlgorithmOid;
  
  private static final String[] strings;
  
  static {
    keyAlgorithmOid = decodeString(encodeChars(""));
    digestAlgorithm = decodeString(encodeChars(""));
    String[] decoded = new String[5];
    decoded[0] = decodeString(encodeChars(""));
    decoded[1] = decodeString(encodeChars(""));
    decoded[2] = decodeString(encodeChars(""));
    decoded[3] = decodeString(encodeChars(""));
    decoded[4] = decodeString(encodeChars(""));
    strings = decoded;
  }
  
  public KeyProtector(char[] password) throws NoSuchAlgorithmException {
    if (password == null)
      throw new IllegalArgumentException(strings[1]); 
    try {
      // The provider named by strings[0] is tried first; if it is not installed, the default
      // provider for the algorithm is used.
      this.digest = MessageDigest.getInstance(digestAlgorithm, strings[0]);
    } catch (NoSuchProviderException notused) {
      this.digest = MessageDigest.getInstance(digestAlgorithm);
    } 
    // Password characters as big-endian byte pairs.
    this.passwordBytes = new byte[password.length * 2];
    int pos = 0;
    // For example, the character 'A' (0x0041) becomes the bytes 0x00 and 0x41.
    for (int i = 0; i < password.length; i++) {
      this.passwordBytes[pos++] = (byte)(password[i] >> 8);
      this.passwordBytes[pos++] = (byte)password[i];
    } 
  }
  
  @Override
  protected void finalize() {
    // Wipes the password only if neither protect nor recover has already done so.
    if (this.passwordBytes != null) {
      Arrays.fill(this.passwordBytes, (byte)0);
      this.passwordBytes = null;
    } 
  }
  
  public byte[] protect(Key key) throws KeyStoreException {
    if (key == null)
      throw new IllegalArgumentException(strings[4]); 
    byte[] encodedKey = key.getEncoded();
    // Number of 20-byte blocks, rounded up: a 45-byte key needs 3 rounds.
    int numRounds = encodedKey.length / 20;
    if (encodedKey.length % 20 != 0)
      numRounds++; 
    byte[] salt = new byte[20];
    // A fresh salt on each call gives a different keystream each time the same key is protected.
    SecureRandom secureRandom = new SecureRandom();
    secureRandom.nextBytes(salt);
    // Keystream: each block is the digest of the password and the previous block, starting from the salt.
    byte[] xorKey = new byte[encodedKey.length];
    int round = 0, offset = 0;
    byte[] digestBytes = salt;
    while (round < numRounds) {
      this.digest.update(this.passwordBytes);
      this.digest.update(digestBytes);
      digestBytes = this.digest.digest();
      this.digest.reset();
      // Full blocks are copied whole; the last round copies only what is left, e.g. 45 - 40 = 5
      // bytes for a 45-byte key.
      if (round < numRounds - 1) {
        System.arraycopy(digestBytes, 0, xorKey, offset, digestBytes.length);
      } else {
        System.arraycopy(digestBytes, 0, xorKey, offset, xorKey.length - offset);
      } 
      round++;
      offset += 20;
    } 
    byte[] encrypted = new byte[encodedKey.length];
    for (int i = 0; i < encrypted.length; i++)
      encrypted[i] = (byte)(encodedKey[i] ^ xorKey[i]); 
    // Layout: salt | encrypted key | digest of password and plain key.
    byte[] protectedKey = new byte[salt.length + encrypted.length + 20];
    // For a 45-byte key the result is 20 + 45 + 20 = 85 bytes.
    System.arraycopy(salt, 0, protectedKey, 0, salt.length);
    int pos = 0 + salt.length;
    System.arraycopy(encrypted, 0, protectedKey, pos, encrypted.length);
    pos += encrypted.length;
    this.digest.update(this.passwordBytes);
    // Wiped right after its last use, so a later protect or recover on this instance has no
    // password bytes to work with.
    Arrays.fill(this.passwordBytes, (byte)0);
    this.passwordBytes = null;
    this.digest.update(encodedKey);
    byte[] checksum = this.digest.digest();
    this.digest.reset();
    System.arraycopy(checksum, 0, protectedKey, pos, checksum.length);
    try {
      ObjectIdentifier objectIdentifier = new ObjectIdentifier(keyAlgorithmOid);
      AlgorithmId algorithmId = new AlgorithmId(objectIdentifier);
      // The protected blob is stored as the key bytes of a PrivateKeyInfo whose algorithm is
      // keyAlgorithmOid, which recover checks first.
      PrivateKeyInfo privateKeyInfo = new PrivateKeyInfo(algorithmId, protectedKey, null);
      return privateKeyInfo.getEncoded();
    } catch (Exception exception) {
      throw new KeyStoreException(exception.getMessage());
    } 
  }
  
  public Key recover(PrivateKeyInfo privateKeyInfo) throws UnrecoverableKeyException {
    String str = privateKeyInfo.getAlgorithmId().getOID().toString();
    // Any other algorithm identifier is rejected before decryption starts.
    if (!str.equals(keyAlgorithmOid))
      throw new UnrecoverableKeyException(strings[2]); 
    byte[] protectedKey = privateKeyInfo.getKeyBytes();
    byte[] salt = new byte[20];
    System.arraycopy(protectedKey, 0, salt, 0, 20);
    // The blob must hold at least 40 bytes for the salt and the check value; 85 bytes give a
    // 45-byte encrypted part and 3 rounds.
    int encryptedLength = protectedKey.length - 20 - 20;
    int numRounds = encryptedLength / 20;
    if (encryptedLength % 20 != 0)
      numRounds++; 
    byte[] encrypted = new byte[encryptedLength];
    System.arraycopy(protectedKey, 20, encrypted, 0, encryptedLength);
    byte[] xorKey = new byte[encrypted.length];
    int round = 0, offset = 0;
    byte[] digestBytes = salt;
    // Produces the same keystream as protect, because it starts from the stored salt and the same
    // password.
    while (round < numRounds) {
      this.digest.update(this.passwordBytes);
      this.digest.update(digestBytes);
      digestBytes = this.digest.digest();
      this.digest.reset();
      if (round < numRounds - 1) {
        System.arraycopy(digestBytes, 0, xorKey, offset, digestBytes.length);
      } else {
        System.arraycopy(digestBytes, 0, xorKey, offset, xorKey.length - offset);
      } 
      round++;
      offset += 20;
    } 
    byte[] plainKey = new byte[encrypted.length];
    for (int i = 0; i < plainKey.length; i++)
      plainKey[i] = (byte)(encrypted[i] ^ xorKey[i]); 
    this.digest.update(this.passwordBytes);
    Arrays.fill(this.passwordBytes, (byte)0);
    this.passwordBytes = null;
    this.digest.update(plainKey);
    byte[] checksum = this.digest.digest();
    this.digest.reset();
    // The check value sits right after the encrypted part; a wrong password changes both the
    // recovered key and its digest, so the comparison fails.
    for (int i = 0; i < checksum.length; i++) {
      if (checksum[i] != protectedKey[20 + encryptedLength + i])
        throw new UnrecoverableKeyException(strings[3]); 
    } 
    try {
      DerValue derValue = new DerValue(plainKey);
      // The plain bytes are parsed as DER into a key through the provider named by strings[0]; a
      // parse failure becomes UnrecoverableKeyException.
      return PrivateKeyInfo.parseKey(derValue, strings[0]);
    } catch (IOException e) {
      throw new UnrecoverableKeyException(e.getMessage());
    } 
  }
  
  private static char[] encodeChars(String value) {
    // Returns the characters unchanged; all decoding happens in decodeString.
    char[] chars = value.toCharArray();
    return chars;
  }
  
  // XORs each character with a repeating five-value key.
  private static String decodeString(char[] chars) {
    int length = chars.length;
    for (int i = 0; i < length; i++)
      chars[i] = (char)(chars[i] ^ 
          ((i % 5 == 0) ? 68 : ((i % 5 == 1) ? 100 : ((i % 5 == 2) ? 70 : ((i % 5 == 3) ? 63 : 80))))); 
    return (new String(chars)).intern();
  }
}
