/*
 * Implements a JCE cipher engine for a 16-byte block cipher by wrapping a single-block core object
 * in a mode object chosen by engineSetMode, and routing every encrypt or decrypt call through that
 * mode object. Update calls keep partial blocks in a small internal buffer and emit only whole
 * multiples of blockSize. doFinal flushes the buffer together with the last input and then resets
 * the mode. The mode must be chosen before engineInit, because init keys whichever modeCipher is
 * current and engineSetMode replaces it. Temporary copies that hold plaintext are zeroed before
 * returning, and error texts and parameter names come from a table built in the static
 * initializer.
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
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;

public final class Mars
  extends CipherSpi
  implements BlockCipherAlgorithm
{
  /**
   * Holds input bytes not yet processed between update calls; valid bytes always sit at the front.
   * After an update fewer than blockSize bytes remain, so two 16-byte blocks of room is enough.
   */
  private byte[] buffer = null;
  /**
   * Granularity of update output. It is 16 by default, the parsed suffix size for mode ids 2 and
   * 3, and 1 for mode id 5.
   */
  private int blockSize = 0;
  /**
   * Number of valid bytes at the front of buffer; every init and every doFinal sets it to zero.
   */
  private int bufferedCount = 0;
  /**
   * Subtracted from the bytes available to each update, so that many bytes stay in the buffer for
   * doFinal.
   */
  private int holdbackCount = 0;
  private Padding padding = null;
  /**
   * The mode object that all block processing and init calls go through; it always wraps
   * coreCipher.
   */
  private CipherMode modeCipher = null;
  /**
   * Selects the behaviour of init, getIV, getParameters and processBlocks; 0 means no IV is used.
   */
  private int modeId;
  /**
   * Direction chosen at init; it also decides which temporary copies are zeroed, since only
   * encryption copies hold plaintext.
   */
  private boolean decrypting = false;
  private static final int MODE_NONE = 0;
  private static final int MODE_CBC = 1;
  private static final int MODE_CFB = 2;
  private static final int MODE_OFB = 3;
  private static final int MODE_CTR = 4;
  private static final int MODE_STREAM = 5;
  private static final int MODE_PCBC = 6;
  /**
   * Single-block engine shared by whichever mode object is installed.
   */
  private CipherMode coreCipher;
  private static boolean initialized;
  /**
   * 28 messages and names, filled in order by the static initializer.
   */
  private static final String[] stringTable;
  
  public Mars()
  {
    // Construction fails with a SecurityException when the provider's class check rejects this
    // class.
    if (!IBMJCE.isClassVerified(getClass())) {
      throw new SecurityException(stringTable[11]);
    }
    try
    {
      createCoreCipher();
      this.blockSize = 16;
      // Two blocks of buffer, enough for the leftover bytes of any update.
      this.buffer = new byte[16 * 2];
      this.modeId = 0;
      CbcMode cbcCipher = new CbcMode();
      cbcCipher.setUnderlyingCipher(this.coreCipher);
      this.modeCipher = cbcCipher;
    }
    catch (NoSuchAlgorithmException e) {}
  }
  
  public Mars(String mode, String padding)
    throws NoSuchAlgorithmException, NoSuchPaddingException
  {
    if (!IBMJCE.isClassVerified(getClass())) {
      throw new SecurityException(stringTable[11]);
    }
    createCoreCipher();
    
    this.blockSize = 16;
    this.buffer = new byte[16 * 2];
    // A mode equal to table entry 10 (any case) keeps id 0; any other mode name is parsed by
    // engineSetMode, which may also change blockSize.
    if (mode.equalsIgnoreCase(stringTable[10])) {
      this.modeId = 0;
      CbcMode cbcCipher = new CbcMode();
      cbcCipher.setUnderlyingCipher(this.coreCipher);
      this.modeCipher = cbcCipher;
    } else {
      engineSetMode(mode);
    }
    // Only one padding name is accepted, so a mismatch fails construction.
    engineSetPadding(padding);
  }
  
  private void createCoreCipher()
  {
    this.coreCipher = new MarsCipherCore();
  }
  
  public void engineSetMode(String mode)
    throws NoSuchAlgorithmException
  {
    if (mode == null) {
      throw new NoSuchAlgorithmException(stringTable[20]);
    }
    String ucMode = mode.toUpperCase(Locale.ENGLISH);
    // Returns without changing the installed mode, so the current mode object and blockSize stay
    // as they were.
    if (ucMode.equals(stringTable[10])) {
      return;
    }
    if (ucMode.equals(stringTable[22]))
    {
      this.modeId = 1;
      CBCMode newCipher = new CBCMode();
      newCipher.setUnderlyingCipher(this.coreCipher);
      this.modeCipher = newCipher;
    }
    else if (ucMode.startsWith(stringTable[19]))
    {
      this.modeId = 2;
      // An optional number after the prefix gives the feedback size in bits. For example, a suffix
      // of 64 gives an 8-byte blockSize, and no suffix gives 16.
      this.blockSize = parseKeySize(mode, stringTable[19].length(), 16);
      
      CFBMode newCipher = new CFBMode(this.blockSize);
      newCipher.setUnderlyingCipher(this.coreCipher);
      this.modeCipher = newCipher;
    }
    else if (ucMode.startsWith(stringTable[16]))
    {
      this.modeId = 3;
      this.blockSize = parseKeySize(mode, stringTable[16].length(), 16);
      
      CfbMode2 newCipher = new CfbMode2(this.blockSize);
      newCipher.setUnderlyingCipher(this.coreCipher);
      this.modeCipher = newCipher;
    }
    else if (ucMode.equals(stringTable[18]))
    {
      this.modeId = 4;
      CipherFeedbackMode newCipher = new CipherFeedbackMode();
      newCipher.setUnderlyingCipher(this.coreCipher);
      this.modeCipher = newCipher;
    }
    else if (ucMode.equals(stringTable[15]))
    {
      this.modeId = 5;
      CTRMode2 newCipher = new CTRMode2();
      newCipher.setUnderlyingCipher(this.coreCipher);
      this.modeCipher = newCipher;
      // Mode id 5 processes any length, so blockSize 1 makes update emit every buffered byte.
      this.blockSize = 1;
      this.padding = null;
    }
    else
    {
      throw new NoSuchAlgorithmException(stringTable[17] + mode + stringTable[21]);
    }
  }
  
  // Parses an optional bit count following the mode name and returns it in bytes.
  private static int parseKeySize(String mode, int start, int defVal) throws NoSuchAlgorithmException {
    int offset = defVal;
    if (mode.length() > start) {
      int keysize;
      try {
        keysize = Integer.valueOf(mode.substring(start)).intValue();
        offset = keysize >> 3;
      } catch (NumberFormatException e) {
        throw new NoSuchAlgorithmException(stringTable[3] + mode + stringTable[5]);
      }
      if ((keysize % 8 != 0) || (offset > defVal)) {
        throw new NoSuchAlgorithmException(stringTable[4] + mode);
      }
    }
    return offset;
  }
  
  public void engineSetPadding(String pad)
    throws NoSuchPaddingException
  {
    if (!pad.equalsIgnoreCase(stringTable[13])) {
      throw new NoSuchPaddingException(stringTable[12]);
    }
  }
  
  protected int engineGetBlockSize()
  {
    return 16;
  }
  
  protected int engineGetOutputSize(int inputLen)
  {
    // Upper bound on output: update emits a multiple of blockSize no larger than this, and doFinal
    // emits exactly this.
    return this.bufferedCount + inputLen;
  }
  
  protected byte[] engineGetIV()
  {
    // Mode id 0 keeps no IV; every other mode object is a FeedbackCipher that stores one.
    if (this.modeId == 0) {
      return null;
    }
    FeedbackCipher cipher = (FeedbackCipher)this.modeCipher;
    return cipher.getIV();
  }
  
  protected AlgorithmParameters engineGetParameters()
  {
    byte[] iv = null;
    AlgorithmParameters ret = null;
    // Null means no parameters are needed: mode id 0 has no IV, and the other modes return null
    // while no IV is set.
    if (this.modeId == 0) {
      return null;
    }
    iv = engineGetIV();
    
    if (iv == null) {
      return null;
    }
    IvParameterSpec param = new IvParameterSpec(iv);
    try
    {
      // A failure to create or initialise the parameters object becomes an unchecked
      // RuntimeException, since this method declares no checked exceptions.
      ret = AlgorithmParameters.getInstance(stringTable[7], stringTable[9]);
    }
    catch (NoSuchAlgorithmException ignored)
    {
      throw new RuntimeException(stringTable[6]);
    }
    catch (NoSuchProviderException ignored)
    {
      throw new RuntimeException(stringTable[6]);
    }
    try
    {
      ret.init(param);
    }
    catch (InvalidParameterSpecException ignored)
    {
      throw new RuntimeException(stringTable[8]);
    }
    return ret;
  }
  
  protected void engineInit(int opmode, Key key, SecureRandom random)
    throws InvalidKeyException
  {
    // Opmodes 2 and 4 are Cipher.DECRYPT_MODE and UNWRAP_MODE. Without parameters these are
    // allowed only for mode id 0, since the other modes need the IV used for encryption.
    if ((opmode == 2) || (opmode == 4)) {
      if (this.modeId == 0) {
        this.decrypting = true;
      } else {
        throw new InvalidKeyException(stringTable[0]);
      }
    } else {
      this.decrypting = false;
    }
    if (key == null) {
      throw new InvalidKeyException(stringTable[2]);
    }
    this.bufferedCount = 0;
    if (this.modeId == 0)
    {
      this.modeCipher.init(key);
      return;
    }
    // Mode id 5 is always driven through encrypt, whatever opmode was given.
    if (this.modeId == 5) {
      this.decrypting = false;
    }
    // A fresh random 16-byte IV is used on every init without parameters; the caller reads it back
    // through engineGetIV or engineGetParameters.
    byte[] localIV = new byte[16];
    SecureRandom randomGenerator = random != null ? random : new SecureRandom();
    randomGenerator.nextBytes(localIV);
    IvParameterSpec ivSpec = new IvParameterSpec(localIV);
    try
    {
      this.modeCipher.init(key, ivSpec);
    }
    catch (InvalidAlgorithmParameterException ignored) {}
  }
  
  protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
    throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    if ((opmode == 2) || (opmode == 4)) {
      // Decryption in an IV mode needs the IV in params; mode id 0 ignores params.
      if ((this.modeId == 0) || (params != null)) {
        this.decrypting = true;
      } else {
        throw new InvalidAlgorithmParameterException(stringTable[0]);
      }
    } else {
      this.decrypting = false;
    }
    if (key == null) {
      throw new InvalidKeyException(stringTable[2]);
    }
    this.bufferedCount = 0;
    if (this.modeId == 0)
    {
      this.modeCipher.init(key);
      return;
    }
    if (this.modeId == 5) {
      this.decrypting = false;
    }
    if (params != null)
    {
      if (!(params instanceof IvParameterSpec)) {
        throw new InvalidAlgorithmParameterException(stringTable[1]);
      }
      this.modeCipher.init(key, (IvParameterSpec)params);
    }
    else if (random == null)
    {
      this.modeCipher.init(key);
    }
    else
    {
      byte[] localIV = new byte[16];
      random.nextBytes(localIV);
      IvParameterSpec ivSpec = new IvParameterSpec(localIV);
      this.modeCipher.init(key, ivSpec);
    }
  }
  
  protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
    throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    IvParameterSpec iv = null;
    if (params != null) {
      try
      {
        iv = (IvParameterSpec)params.getParameterSpec(IvParameterSpec.class);
      }
      catch (InvalidParameterSpecException ignored)
      {
        throw new InvalidAlgorithmParameterException(stringTable[1]);
      }
    }
    // The IV is extracted from the parameters object and the spec-based init does the rest; null
    // params stay null, so the same decrypt checks apply.
    engineInit(opmode, key, iv, random);
  }
  
  protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen)
  {
    byte[] out = null;
    byte[] data = null;
    try
    {
      // Allocates the upper bound and trims afterwards. When decrypting, the plaintext left in the
      // oversized array is zeroed before it is dropped.
      int len = engineGetOutputSize(inputLen);
      data = new byte[len];
      inputLen = engineUpdate(input, inputOffset, inputLen, data, 0);
      if (inputLen == data.length)
      {
        out = data;
      }
      else
      {
        out = new byte[inputLen];
        System.arraycopy(data, 0, out, 0, inputLen);
        if ((this.decrypting) && (inputLen != 0)) {
          Arrays.fill(data, 0, inputLen, (byte)0);
        }
        data = null;
      }
    }
    catch (ShortBufferException ignored) {}
    return out;
  }
  
  /**
   * Returns the number of bytes written and buffers the remainder. For example, with blockSize 16,
   * 5 bytes buffered and 30 new bytes, 35 are available and 32 are processed: 5 from the buffer
   * and 27 from input, leaving 3 buffered.
   */
  protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
    throws ShortBufferException
  {
    byte[][] toBeClobbered = new byte[5][];
    int clobberedCount = 0;
    try
    {
      // Work on a copy of the input when it overlaps the output region.
      if (input == output)
      {
        int diff = inputOffset - outputOffset;
        // Overlap cases: output starts after input and inside it, or output starts at or before
        // input by less than the bytes that may be written before input is read (buffered bytes
        // plus one block). Either way, writing output would overwrite unread input.
        if (((diff < 0) && (diff > -inputLen)) || ((diff >= 0) && (diff < this.bufferedCount + engineGetBlockSize())))
        {
          byte[] temp = new byte[inputLen];
          System.arraycopy(input, inputOffset, temp, 0, inputLen);
          input = temp;
          temp = null;
          inputOffset = 0;
          if (!this.decrypting) {
            toBeClobbered[(clobberedCount++)] = input;
          }
        }
      }
      int inBufLen = inputLen + this.bufferedCount - this.holdbackCount;
      if ((this.padding != null) && (this.decrypting)) {
        inBufLen -= 16;
      }
      int lenbytes = 0;
      if (inBufLen > 0) {
        // Rounds down to a whole number of blocks; 35 bytes with blockSize 16 gives 32.
        lenbytes = inBufLen - inBufLen % this.blockSize;
      }
      // The size check runs before any state changes, so a ShortBufferException leaves the buffer
      // and mode untouched and the call can be retried with a larger array.
      if ((output == null) || (output.length - outputOffset < lenbytes)) {
        throw new ShortBufferException(stringTable[26] + lenbytes + stringTable[27]);
      }
      if (lenbytes != 0)
      {
        byte[] temp = new byte[lenbytes];
        int input_usage = lenbytes - this.bufferedCount;
        int stored_usage = this.bufferedCount;
        // When fewer bytes are processed than are buffered, all of them come from the buffer and
        // none from input.
        if (input_usage < 0)
        {
          input_usage = 0;
          stored_usage = lenbytes;
        }
        if (this.bufferedCount != 0) {
          System.arraycopy(this.buffer, 0, temp, 0, stored_usage);
        }
        if (input_usage > 0) {
          System.arraycopy(input, inputOffset, temp, stored_usage, input_usage);
        }
        if (!this.decrypting) {
          toBeClobbered[(clobberedCount++)] = temp;
        }
        try
        {
          if (this.decrypting) {
            this.modeCipher.decrypt(temp, 0, lenbytes, output, outputOffset);
          } else {
            this.modeCipher.encrypt(temp, 0, lenbytes, output, outputOffset);
          }
        }
        catch (IllegalBlockSizeException ignored) {}
        // Advances past the consumed input and shifts the buffer's unprocessed tail down to index
        // 0.
        inputLen -= input_usage;
        inputOffset += input_usage;
        outputOffset += lenbytes;
        this.bufferedCount -= stored_usage;
        if (this.bufferedCount > 0) {
          System.arraycopy(this.buffer, stored_usage, this.buffer, 0, this.bufferedCount);
        }
      }
      if (inputLen > 0) {
        // Whatever input is left is shorter than one block, so it fits in the buffer.
        System.arraycopy(input, inputOffset, this.buffer, this.bufferedCount, inputLen);
      }
      this.bufferedCount += inputLen;
      return lenbytes < 0 ? 0 : lenbytes;
    }
    finally
    {
      if (toBeClobbered != null) {
        for (int i = 0; i < clobberedCount; i++)
        {
          byte[] buffer = toBeClobbered[i];
          Arrays.fill(buffer, (byte)0);
        }
      }
    }
  }
  
  protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
    throws IllegalBlockSizeException, BadPaddingException
  {
    byte[] out = null;
    byte[] data = null;
    try
    {
      // As in the three-argument update, the exact-size result is returned directly, and otherwise
      // it is trimmed, with decrypted bytes zeroed in the larger array.
      data = new byte[engineGetOutputSize(inputLen)];
      inputLen = engineDoFinal(input, inputOffset, inputLen, data, 0);
      if (inputLen < data.length)
      {
        out = new byte[inputLen];
        if (inputLen != 0)
        {
          System.arraycopy(data, 0, out, 0, inputLen);
          if (this.decrypting) {
            Arrays.fill(data, 0, inputLen, (byte)0);
          }
        }
        data = null;
      }
      else
      {
        out = data;
      }
    }
    catch (ShortBufferException ignored) {}
    return out;
  }
  
  /**
   * Processes all buffered bytes plus the final input in one call, then clears the buffered count
   * and resets the mode object so the next operation starts afresh.
   */
  protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
    throws IllegalBlockSizeException, ShortBufferException, BadPaddingException
  {
    byte[][] toBeClobbered = new byte[5][];
    int clobberedCount = 0;
    try
    {
      // Work on a copy of the input when it overlaps the output region.
      if (input == output)
      {
        int diff = inputOffset - outputOffset;
        if (((diff < 0) && (diff > -inputLen)) || ((diff >= 0) && (diff < this.bufferedCount + engineGetBlockSize())))
        {
          byte[] temp = new byte[inputLen];
          System.arraycopy(input, inputOffset, temp, 0, inputLen);
          input = temp;
          temp = null;
          inputOffset = 0;
          if (!this.decrypting) {
            toBeClobbered[(clobberedCount++)] = input;
          }
        }
      }
      byte[] temp = null;
      // Output must hold every buffered and new byte, since nothing is held back at the end.
      int outputLen = this.bufferedCount + inputLen;
      if ((output == null) || (output.length - outputOffset < outputLen)) {
        throw new ShortBufferException(stringTable[23]);
      }
      byte[] outData = output;
      int outOff = outputOffset;
      // With nothing buffered the input is processed in place, avoiding a concatenation copy.
      if (this.bufferedCount == 0)
      {
        outputLen = processBlocks(input, inputOffset, outData, outOff, inputLen);
      }
      else
      {
        temp = new byte[outputLen];
        System.arraycopy(this.buffer, 0, temp, 0, this.bufferedCount);
        
        int tempLen = this.bufferedCount;
        if (inputLen != 0)
        {
          System.arraycopy(input, inputOffset, temp, tempLen, inputLen);
        }
        if (!this.decrypting) {
          toBeClobbered[(clobberedCount++)] = temp;
        }
        outputLen = processBlocks(temp, 0, outData, outOff, tempLen + inputLen);
      }
      this.bufferedCount = 0;
      // Mode id 0 has no feedback state to reset.
      if (this.modeId != 0)
      {
        FeedbackCipher cipher = (FeedbackCipher)this.modeCipher;
        cipher.reset();
      }
      if (!this.decrypting) {
        if (this.buffer != null) {
          // After encryption the internal buffer may still hold plaintext from earlier updates, so
          // it is zeroed as well.
          toBeClobbered[(clobberedCount++)] = this.buffer;
        }
      }
      return outputLen;
    }
    finally
    {
      if (toBeClobbered != null) {
        for (int i = 0; i < clobberedCount; i++)
        {
          byte[] buffer = toBeClobbered[i];
          Arrays.fill(buffer, (byte)0);
        }
      }
    }
  }
  
  private int processBlocks(byte[] input, int inputOffset, byte[] output, int outputOffset, int length)
    throws IllegalBlockSizeException
  {
    if ((input == null) || (length == 0)) {
      return 0;
    }
    // Only mode ids 2, 3, 5 and 6 accept a length that is not a whole number of blocks. For
    // example, in mode id 1, 40 bytes with blockSize 16 leaves 8 over and throws.
    if ((this.modeId != 2) && (this.modeId != 3) && (this.modeId != 5) && (length % this.blockSize != 0) && (this.modeId != 6))
    {
      throw new IllegalBlockSizeException(stringTable[24] + this.blockSize + stringTable[25]);
    }
    if (this.decrypting) {
      this.modeCipher.decryptBlocks(input, inputOffset, length, output, outputOffset);
    } else {
      this.modeCipher.encryptBlocks(input, inputOffset, length, output, outputOffset);
    }
    return length;
  }
  
  protected int engineGetKeySize(Key key)
    throws InvalidKeyException
  {
    // Key size in bits from the encoded length; a 32-byte encoding gives 256.
    return key.getEncoded().length * 8;
  }
  
  protected byte[] engineWrap(Key key)
    throws IllegalBlockSizeException, InvalidKeyException
  {
    byte[] baseKey = null;
    byte[] result = null;
    try
    {
      baseKey = key.getEncoded();
      if ((baseKey != null) && (baseKey.length != 0)) {
        // Wrapping encrypts the key's encoded bytes as a complete message; a null or empty
        // encoding is rejected.
        result = engineDoFinal(baseKey, 0, baseKey.length);
      } else {
        throw new InvalidKeyException(stringTable[14]);
      }
    }
    catch (BadPaddingException ignored) {}
    return result;
  }
  
  protected Key engineUnwrap(byte[] wrappedKey, String algorithm, int wrappedKeyType)
    throws InvalidKeyException, NoSuchAlgorithmException
  {
    Key result = null;
    byte[] baseKey = null;
    try
    {
      // Padding and length errors from decrypting the wrapped bytes are both reported as an
      // invalid key.
      baseKey = engineDoFinal(wrappedKey, 0, wrappedKey.length);
    }
    catch (BadPaddingException e)
    {
      throw new InvalidKeyException();
    }
    catch (IllegalBlockSizeException e)
    {
      throw new InvalidKeyException();
    }
    // Types 1, 2 and 3 are Cipher.PUBLIC_KEY, PRIVATE_KEY and SECRET_KEY; any other type returns
    // null.
    switch (wrappedKeyType)
    {
    case 1: 
      result = ConstructKeys.decodePublicKey(baseKey, algorithm);
      break;
    case 2: 
      result = ConstructKeys.decodePrivateKey(baseKey, algorithm);
      break;
    case 3: 
      result = ConstructKeys.makeSecretKey(baseKey, algorithm);
    }
    return result;
  }
  
  // Decodes the string table.
  static
  {
    String[] t = new String[28];String[] ts = t;int i = 0;String str = "";int k = -1;
    // Each pass decodes str, stores it at slot i, then sets i and k for the next entry; k starts
    // at -1 so the first pass takes the default branch and fills slot 0.
    decode: for (;;)
    {
      int j = k;
      char[] chars = str.toCharArray();
      int m = chars.length;
      char[] d = chars;
      for (int n = 0; (m = m) > n; n++)
      {
        // Each character is XORed with one of five key values chosen by its position modulo 5.
        chars = d;int n2 = n;char ch = chars[n2];int xorKey;switch (n % 5)
        {
        case 0: 
          xorKey = 2;break;
        case 1: 
          xorKey = 83;break;
        case 2: 
          xorKey = 94;break;
        case 3: 
          xorKey = 125;break;
        default: 
          xorKey = 75;
        }
        chars[n2] = ((char)(ch ^ xorKey));
      }
      // Case j stores slot j+1; case 26 fills the last slot, 27, publishes the table and leaves
      // the loop.
      String str2 = new String(d).intern();int decodedLength = m;switch (j)
      {
      case 0: 
        ts[i] = str2;
        ts = t;i = 2;str = "";k = 1;
        break;
      case 1: 
        ts[i] = str2;
        ts = t;i = 3;str = "";k = 2;
        break;
      case 2: 
        ts[i] = str2;
        ts = t;i = 4;str = "";k = 3;
        break;
      case 3: 
        ts[i] = str2;
        ts = t;i = 5;str = "";k = 4;
        break;
      case 4: 
        ts[i] = str2;
        ts = t;i = 6;str = "";k = 5;
        break;
      case 5: 
        ts[i] = str2;
        ts = t;i = 7;str = "";k = 6;
        break;
      case 6: 
        ts[i] = str2;
        ts = t;i = 8;str = "";k = 7;
        break;
      case 7: 
        ts[i] = str2;
        ts = t;i = 9;str = "";k = 8;
        break;
      case 8: 
        ts[i] = str2;
        ts = t;i = 10;str = "";k = 9;
        break;
      case 9: 
        ts[i] = str2;
        ts = t;i = 11;str = "";k = 10;
        break;
      case 10: 
        ts[i] = str2;
        ts = t;i = 12;str = "";k = 11;
        break;
      case 11: 
        ts[i] = str2;
        ts = t;i = 13;str = "";k = 12;
        break;
      case 12: 
        ts[i] = str2;
        ts = t;i = 14;str = "";k = 13;
        break;
      case 13: 
        ts[i] = str2;
        ts = t;i = 15;str = "";k = 14;
        break;
      case 14: 
        ts[i] = str2;
        ts = t;i = 16;str = "";k = 15;
        break;
      case 15: 
        ts[i] = str2;
        ts = t;i = 17;str = "";k = 16;
        break;
      case 16: 
        ts[i] = str2;
        ts = t;i = 18;str = "";k = 17;
        break;
      case 17: 
        ts[i] = str2;
        ts = t;i = 19;str = "";k = 18;
        break;
      case 18: 
        ts[i] = str2;
        ts = t;i = 20;str = "";k = 19;
        break;
      case 19: 
        ts[i] = str2;
        ts = t;i = 21;str = "";k = 20;
        break;
      case 20: 
        ts[i] = str2;
        ts = t;i = 22;str = "";k = 21;
        break;
      case 21: 
        ts[i] = str2;
        ts = t;i = 23;str = "";k = 22;
        break;
      case 22: 
        ts[i] = str2;
        ts = t;i = 24;str = "";k = 23;
        break;
      case 23: 
        ts[i] = str2;
        ts = t;i = 25;str = "";k = 24;
        break;
      case 24: 
        ts[i] = str2;
        ts = t;i = 26;str = "";k = 25;
        break;
      case 25: 
        ts[i] = str2;
        ts = t;i = 27;str = "";k = 26;
        break;
      case 26: 
        ts[i] = str2;
        stringTable = t;
        initialized = false;
        break decode;
      default: 
        ts[i] = str2;
        ts = t;i = 1;str = "";k = 0;
      }
    }
  }
}
