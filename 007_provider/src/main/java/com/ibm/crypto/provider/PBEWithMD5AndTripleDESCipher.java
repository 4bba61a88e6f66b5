/*
 * Implements a password-based cipher that turns a password key, an 8-byte salt and an iteration
 * count into a 24-byte triple-DES key and an 8-byte IV by repeated MD5 hashing, then passes all
 * encryption and decryption to an inner DESedeCipher. engineInit must run first: it derives the
 * key and IV and initialises the inner cipher. After that, the update, doFinal, wrap and unwrap
 * calls forward to it. The salt and count are kept so engineGetParameters can report them for the
 * matching decrypt. A static table built at class load supplies the messages, mode, padding and
 * algorithm names.
 */
package com.ibm.crypto.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;

public final class PBEWithMD5AndTripleDESCipher extends CipherSpi {
  /**
   * Rounds of MD5 per salt half; starts at 10 and is replaced by the count from a supplied
   * PBEParameterSpec.
   */
  protected int iterationCount;
  
  /**
   * Eight-byte salt from the last init, either random or taken from the spec; null until then,
   * which makes engineGetParameters return null.
   */
  protected byte[] salt;
  
  /**
   * Holds all cipher state; this class only derives its key and IV.
   */
  protected DESedeCipher cipher = null;
  
  private static final String[] stringTable;
  
  /**
   * Refuses to build unless the provider verifies this class, then fixes the inner cipher's mode
   * and padding to the same table entries that engineSetMode and engineSetPadding accept.
   */
  public PBEWithMD5AndTripleDESCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
    this.iterationCount = 10;
    if (!IBMJCE.isClassVerified(getClass()))
      throw new SecurityException(stringTable[16]); 
    this.cipher = new DESedeCipher();
    this.cipher.engineSetMode(stringTable[14]);
    this.cipher.engineSetPadding(stringTable[2]);
  }
  
  /**
   * Accepts null or the mode the constructor set on the inner cipher; nothing is changed either
   * way, so a matching call does nothing.
   */
  protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
    if (mode != null && !mode.equalsIgnoreCase(stringTable[14]))
      throw new NoSuchAlgorithmException(stringTable[15] + mode); 
  }
  
  /**
   * As with engineSetMode, only the constructor's padding or null passes, and nothing is changed.
   */
  protected void engineSetPadding(String padding) throws NoSuchPaddingException {
    if (padding != null && !padding.equalsIgnoreCase(stringTable[2]))
      throw new NoSuchPaddingException(stringTable[3] + padding); 
  }
  
  protected int engineGetBlockSize() {
    return this.cipher.engineGetBlockSize();
  }
  
  protected int engineGetOutputSize(int inputLen) {
    return this.cipher.engineGetOutputSize(inputLen);
  }
  
  protected byte[] engineGetIV() {
    return this.cipher.engineGetIV();
  }
  
  /**
   * Reports salt and iteration count only; the IV is left out because decryption rederives it from
   * the password and salt. Any failure to build the parameter object becomes an unchecked
   * RuntimeException.
   */
  protected AlgorithmParameters engineGetParameters() {
    if (this.salt == null)
      return null; 
    AlgorithmParameters ap = null;
    PBEParameterSpec pbeps = new PBEParameterSpec(this.salt, this.iterationCount);
    try {
      ap = AlgorithmParameters.getInstance(stringTable[11], stringTable[13]);
      ap.init(pbeps);
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(stringTable[9]);
    } catch (InvalidParameterSpecException e) {
      throw new RuntimeException(pbeps.getClass() + stringTable[12]);
    } catch (NoSuchProviderException e) {
      throw new RuntimeException(stringTable[10]);
    } 
    return ap;
  }
  
  /**
   * Without parameters a decryptor has no salt to derive the key from, so decrypt and unwrap modes
   * are rejected; other modes get a random salt. A parameter exception from the delegate is
   * rethrown unchecked.
   */
  protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
    if (opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE)
      throw new InvalidKeyException(stringTable[1]); 
    try {
      engineInit(opmode, key, (AlgorithmParameterSpec)null, random);
    } catch (InvalidAlgorithmParameterException e) {
      throw new RuntimeException(e.getMessage());
    } 
  }
  
  protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
    // Decryption needs the encryptor's salt and count, so it cannot start from null parameters.
    if (opmode == Cipher.DECRYPT_MODE && params == null)
      throw new InvalidAlgorithmParameterException(stringTable[1]); 
    DESedeKey deskey = null;
    IvParameterSpec iv = null;
    // The key's algorithm name, upper-cased, must start with a fixed table prefix; its raw encoded
    // bytes then serve as the password.
    if (key == null || !key.getAlgorithm().toUpperCase().startsWith(stringTable[7]))
      throw new InvalidKeyException(stringTable[6]); 
    byte[] pswd = key.getEncoded();
    // random is used only in this branch and must then be non-null.
    if (params == null) {
      this.salt = new byte[8];
      random.nextBytes(this.salt);
    } else {
      if (params instanceof PBEParameterSpec) {
        this.salt = ((PBEParameterSpec)params).getSalt();
        // Exactly 8 bytes are required so the salt splits into two 4-byte halves.
        if (this.salt.length != 8)
          throw new InvalidAlgorithmParameterException(stringTable[5]); 
        this.iterationCount = ((PBEParameterSpec)params).getIterationCount();
      } else {
        throw new InvalidAlgorithmParameterException(stringTable[8]);
      } 
    } 
    MD5 md5 = new MD5();
    int j;
    // j ends at 4 only if bytes 0-3 equal bytes 4-7.
    for (j = 0; j < 4; j++) {
      if (this.salt[j] != this.salt[j + 4])
        break; 
    } 
    // Both salt halves are equal: reverse the first half so the derived key and IV differ
    if (j == 4)
      for (j = 0; j < 2; j++) {
        // Swapping 0 with 3 and 1 with 2 reverses the half: {1,2,3,4,1,2,3,4} becomes
        // {4,3,2,1,1,2,3,4}. This rewrites this.salt, so engineGetParameters reports the changed
        // salt, and a decryptor given that salt derives the same key.
        byte tmp = this.salt[j];
        this.salt[j] = this.salt[3 - j];
        this.salt[3 - j] = tmp;
      }  
    byte[] enc = null;
    // Each 4-byte half is hashed separately as block = MD5(block || password), repeated
    // iterationCount times; with the default of 10, each half takes ten digests.
    for (j = 0; j < 2; j++) {
      byte[] block = new byte[this.salt.length / 2];
      System.arraycopy(this.salt, j * (this.salt.length / 2), block, 0, block.length);
      for (int i = 0; i < this.iterationCount; i++) {
        md5.engineUpdate(block, 0, block.length);
        md5.engineUpdate(pswd, 0, pswd.length);
        block = md5.engineDigest();
      } 
      // The first half's 16-byte digest fills enc[0..15].
      if (j == 0) {
        enc = new byte[24];
        System.arraycopy(block, 0, enc, 0, block.length);
        continue;
      } 
      // The second half's 16-byte digest is split: bytes 0-7 complete the 24-byte key at
      // enc[16..23], and bytes 8-15 become the IV. With an iteration count of zero no digest is
      // taken, and block stays the 4-byte salt half.
      System.arraycopy(block, 0, enc, block.length, block.length / 2);
      iv = new IvParameterSpec(block, block.length / 2, block.length / 2);
    } 
    // The password copy is zeroed once the key is derived.
    Arrays.fill(pswd, (byte)0);
    deskey = new DESedeKey(enc);
    this.cipher.engineInit(opmode, deskey, iv, random);
  }
  
  /**
   * Extracts a PBEParameterSpec and reuses the spec-based init; null parameters behave as they do
   * in that init.
   */
  protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
    PBEParameterSpec pbeps = null;
    if (params != null)
      try {
        pbeps = params.getParameterSpec(PBEParameterSpec.class);
      } catch (InvalidParameterSpecException e2) {
        throw new InvalidAlgorithmParameterException(stringTable[4]);
      }  
    engineInit(opmode, key, pbeps, random);
  }
  
  /**
   * Update and doFinal forward to the inner cipher, which engineInit must have initialised first.
   */
  protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
    return this.cipher.engineUpdate(input, inputOffset, inputLen);
  }
  
  protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException {
    return this.cipher.engineUpdate(input, inputOffset, inputLen, output, outputOffset);
  }
  
  protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) throws IllegalBlockSizeException, BadPaddingException {
    return this.cipher.engineDoFinal(input, inputOffset, inputLen);
  }
  
  protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
    return this.cipher.engineDoFinal(input, inputOffset, inputLen, output, outputOffset);
  }
  
  /**
   * Fixed answer whatever the key: 24 key bytes at 7 effective bits each give 168.
   */
  protected int engineGetKeySize(Key key) throws InvalidKeyException {
    return 168;
  }
  
  /**
   * Encrypts the key's encoded form in one doFinal; a key with no encoding is rejected.
   */
  protected byte[] engineWrap(Key key) throws IllegalBlockSizeException, InvalidKeyException {
    byte[] result = null;
    try {
      byte[] rawKey = key.getEncoded();
      if (rawKey == null || rawKey.length == 0)
        throw new InvalidKeyException(stringTable[0]); 
      result = engineDoFinal(rawKey, 0, rawKey.length);
    } catch (BadPaddingException e) {}
    return result;
  }
  
  /**
   * Decrypts in one doFinal and turns padding or block-size failures into an InvalidKeyException
   * with no message. Type values 1, 2 and 3 match Cipher.PUBLIC_KEY, PRIVATE_KEY and SECRET_KEY;
   * any other type returns null.
   */
  protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType) throws InvalidKeyException, NoSuchAlgorithmException {
    byte[] wrappedKeyValue;
    Key result = null;
    try {
      wrappedKeyValue = engineDoFinal(wrappedKey, 0, wrappedKey.length);
    } catch (BadPaddingException e) {
      throw new InvalidKeyException();
    } catch (IllegalBlockSizeException ibse) {
      throw new InvalidKeyException();
    } 
    switch (wrappedKeyType) {
      case 1:
        result = ConstructKeys.decodePublicKey(wrappedKeyValue, wrappedKeyAlgorithm);
        break;
      case 2:
        result = ConstructKeys.decodePrivateKey(wrappedKeyValue, wrappedKeyAlgorithm);
        break;
      case 3:
        result = ConstructKeys.makeSecretKey(wrappedKeyValue, wrappedKeyAlgorithm);
        break;
    } 
    return result;
  }
  
  // Decodes the XOR-scrambled string table
  static {
    String st = "";
    String[] table = new String[17];
    // STunscram is a state counter. It starts at -1, so the first pass hits default and fills
    // entry 0. Each case k then fills entry k+1, and case 15 fills entry 16 and breaks, setting
    // all 17 entries.
    int STunscram = -1;
    int STi = 0;
    while (true) {
      char[] stunscram = st.toCharArray();
      // Each char is XORed with one of five keys chosen by its position modulo 5, so the key
      // sequence repeats every five characters.
      for (int i = 0, len = stunscram.length; i < len; i++) {
        int key;
        switch (i % 5) {
          case 0:
            key = 62;
            break;
          case 1:
            key = 36;
            break;
          case 2:
            key = 97;
            break;
          case 3:
            key = 17;
            break;
          default:
            key = 70;
            break;
        } 
        stunscram[i] = (char)(stunscram[i] ^ key);
      } 
      // Interned so equal strings share one instance.
      String s = (new String(stunscram)).intern();
      switch (STunscram) {
        case 0:
          table[STi] = s;
          st = "";
          STi = 2;
          STunscram = 1;
          continue;
        case 1:
          table[STi] = s;
          st = "";
          STi = 3;
          STunscram = 2;
          continue;
        case 2:
          table[STi] = s;
          st = "";
          STi = 4;
          STunscram = 3;
          continue;
        case 3:
          table[STi] = s;
          st = "";
          STi = 5;
          STunscram = 4;
          continue;
        case 4:
          table[STi] = s;
          st = "";
          STi = 6;
          STunscram = 5;
          continue;
        case 5:
          table[STi] = s;
          st = "";
          STi = 7;
          STunscram = 6;
          continue;
        case 6:
          table[STi] = s;
          st = "";
          STi = 8;
          STunscram = 7;
          continue;
        case 7:
          table[STi] = s;
          st = "";
          STi = 9;
          STunscram = 8;
          continue;
        case 8:
          table[STi] = s;
          st = "";
          STi = 10;
          STunscram = 9;
          continue;
        case 9:
          table[STi] = s;
          st = "";
          STi = 11;
          STunscram = 10;
          continue;
        case 10:
          table[STi] = s;
          st = "";
          STi = 12;
          STunscram = 11;
          continue;
        case 11:
          table[STi] = s;
          st = "";
          STi = 13;
          STunscram = 12;
          continue;
        case 12:
          table[STi] = s;
          st = "";
          STi = 14;
          STunscram = 13;
          continue;
        case 13:
          table[STi] = s;
          st = "";
          STi = 15;
          STunscram = 14;
          continue;
        case 14:
          table[STi] = s;
          st = "";
          STi = 16;
          STunscram = 15;
          continue;
        case 15:
          table[STi] = s;
          break;
        default:
          table[STi] = s;
          st = "";
          STi = 1;
          STunscram = 0;
          continue;
      } 
      break;
    } 
    // The table is published only after all 17 entries are set.
    stringTable = table;
  }
}
