/*
 * Implements an RC2 CipherSpi that feeds data through one RC2Cipher engine wrapped in a selectable
 * mode object, with an optional padding object and a two-block buffer of input not yet processed.
 * The constructors, engineSetMode and engineSetPadding choose the mode and padding. An engineInit
 * call must follow: it flushes the buffer and initialises the mode with the key and with an IV
 * taken from parameters or from random bytes. engineUpdate processes whole units and buffers the
 * remainder, holding back eight bytes when decrypting with padding; engineDoFinal processes the
 * rest, adds or strips padding, then resets the buffer and feedback state. Temporary plaintext
 * copies are zeroed in finally blocks, and wrap and unwrap reuse engineDoFinal on encoded keys.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;

/**
 * Every engine call reads and changes the per-instance buffer, padding and mode fields, so one
 * instance can carry only one operation at a time.
 */
final public class RC2 extends javax.crypto.CipherSpi  implements CipherModeSpec {


    /* Instance variables specific to RC2. */

    private int             effectiveBits = 0;

    /* RC2 mode selector, etc. */

    private int             modeId;
    /**
     * Mode wrapper around engine that does the block work; it is replaced whenever engineSetMode
     * picks a new mode.
     */
    private CipherMode      mode = null;
    /**
     * Set by each engineInit from the opmode; it chooses decrypt or encrypt in the block calls and
     * changes how output sizes and padding are handled.
     */
    private boolean         decrypting = false;

    /* The padding and the buffer. */

    private byte[]          buffer = null;
    /**
     * Count of bytes held in buffer that are not yet processed; engineInit and engineDoFinal reset
     * it to 0.
     */
    private int             bufferLength = 0;
    /**
     * Subtracted from the byte count in engineUpdate before the processable length is worked out;
     * it is 0 except after one mode selection in engineSetMode.
     */
    private int             skipCount = 0;
    /**
     * Bytes still needed to complete the current 8-byte block when the unit is smaller than a
     * block; it restarts at 8 after init and after doFinal.
     */
    private int             padRemaining = 8;
    /**
     * A null value means no padding is added on encrypt or removed on decrypt.
     */
    private Padding         padding = null;

    /**
     * Message, mode-name, padding-name and provider strings are read from this table by index
     * throughout the class.
     */
    final private static String[] lookupStrings;

   /* Encoded literals are decoded with a five-byte XOR key. */
   static
   {
      // The table has lastStr+1 = 38 entries, indexed 0 to 37; the loop stops once the entry with
      // index lastStr has been stored.
      int lastStr = 37;
      String[] retStrings = new String[lastStr+1];
      int currentStr = -1;
      int i;
      while (true) {
        String s = "";
        int nextStr;
        nextStr = (++currentStr);
        char[] c = s.toCharArray();
        for (i = 0; i < c.length; i++) {
          // The mask cycles with the character position, so characters at positions i and i+5 use
          // the same mask value.
          int keyIndex = (i % 5);
          int mask;
          switch (keyIndex) {
            case 0:
              mask = 99;
              break;
            case 1:
              mask = 42;
              break;
            case 2:
              mask = 5;
              break;
            case 3:
              mask = 100;
              break;
            default:
              mask = 31;
          }
          c[i] ^= mask;
        }
        // Interning makes equal entries share one String instance.
        s = new String(c).intern();
        retStrings[nextStr] = s;
        if (nextStr == lastStr) {
          break;
        }
      }
      lookupStrings = retStrings;
   }

    /**
     * Defaults to MODE_ECB with PKCS5Padding, an 8-byte unit and a 16-byte buffer; the class
     * verification check runs first and throws SecurityException when it fails.
     */
    public RC2() {

        if (!com.ibm.crypto.provider.IBMJCE.isClassVerified(this.getClass())) {
            throw new SecurityException(lookupStrings[23]);
        }

        try {
            createEngine();
            effectiveBits = 8;
            buffer = new byte[engineGetBlockSize()*2];
            modeId = MODE_ECB;
            ECBMode ecb = new ECBMode();
            ecb.setUnderlyingCipher(engine);
            mode = ecb;
            padding = new PKCS5Padding();
        } catch(NoSuchAlgorithmException e) {
        }
    }

    /**
     * transformation is taken as a mode name and algParams as a padding name; the mode is set
     * first so that engineSetPadding can see modeId when it rejects padding for some modes.
     */
    public RC2(String transformation, String algParams)
                        throws NoSuchAlgorithmException, NoSuchPaddingException {

        if (!com.ibm.crypto.provider.IBMJCE.isClassVerified(this.getClass())) {
            throw new SecurityException(lookupStrings[23]);
        }

        createEngine();
        effectiveBits = 8;
        buffer = new byte[engineGetBlockSize()*2];
        // A match with entry 8 keeps the ECB default without going through engineSetMode, which
        // would otherwise return without building a mode object.
        if (transformation.equalsIgnoreCase(lookupStrings[8])) {
            modeId = MODE_ECB;
            ECBMode ecb = new ECBMode();
            ecb.setUnderlyingCipher(engine);
            mode = ecb;
        } else {
            engineSetMode(transformation);
        }
        // Entry 22 selects PKCS5Padding here, while in engineSetPadding the same entry only checks
        // the mode and keeps whatever padding is set.
        if (algParams.equalsIgnoreCase(lookupStrings[22])) {
            padding = new PKCS5Padding();
        } else {
            engineSetPadding(algParams);
        }
    }


    /**
     * Single RC2Cipher instance that every mode object wraps; getEffectiveBits casts it back to
     * read the effective key bits.
     */
    private CipherMode engine;
    private void createEngine() {
        engine = new RC2Cipher();
    }


    /**
     * Each branch replaces both modeId and the mode object, so calling this again switches modes.
     * Some branches also change effectiveBits, padding or skipCount, and those changes stay in
     * place for later calls.
     */
    protected void engineSetMode(String modeName) throws NoSuchAlgorithmException {

        if (modeName == null) {
            throw new NoSuchAlgorithmException(lookupStrings[14]);
        }

        /* Compare against the upper-case form; parsing and messages use the given name. */
        String upperName = modeName.toUpperCase(java.util.Locale.ENGLISH);
        // Entry 8 returns before any field changes, so the existing mode object stays as it is.
        if (upperName.equals(lookupStrings[8])) {
            /* Default mode, no action necessary. */
            return;
        } else if (upperName.equals(lookupStrings[13])) {
            modeId = MODE_CBC;
            CBCMode cbc = new CBCMode();
            cbc.setUnderlyingCipher(engine);
            mode = cbc;
        } else if (upperName.equals(lookupStrings[9]) ) {
            modeId = MODE_PCBC;
            mode = new CTRMode(engine);
            skipCount = 9;
            padding = null;
        } else if (upperName.startsWith(lookupStrings[7])) {
            modeId = MODE_CFB;
            // The unit size in bytes comes from the digits after the prefix in the original name;
            // for example, a suffix of 16 gives 16>>3 = 2, and no suffix gives the default of 8.
            effectiveBits = parseEffectiveBits(modeName, lookupStrings[7].length(), 8);
            CFBMode cfb = new CFBMode(effectiveBits);
            cfb.setUnderlyingCipher(engine);
            mode = cfb;
        } else if (upperName.startsWith(lookupStrings[15])) {
            modeId = MODE_OFB;
            effectiveBits = parseEffectiveBits(modeName, lookupStrings[15].length(), 8);
            CfbMode2 ofb = new CfbMode2(effectiveBits);
            ofb.setUnderlyingCipher(engine);
            mode = ofb;
        } else if (upperName.equals(lookupStrings[6])) {
            modeId = MODE_CTR;
            CipherFeedbackMode ctr = new CipherFeedbackMode();
            ctr.setUnderlyingCipher(engine);
            mode = ctr;
        } else if (upperName.equals(lookupStrings[11]) ) {
            modeId = MODE_CTS;
            CTRMode2 cts = new CTRMode2();
            cts.setUnderlyingCipher(engine);
            mode = cts;
            effectiveBits = 1;
            padding = null;
        } else {
            // Unknown names leave every field as it was and report the name between entries 10 and
            // 12.
            throw new NoSuchAlgorithmException(lookupStrings[10]+modeName+lookupStrings[12]);
        }
    }


    /**
     * Returns a unit size in bytes, not bits: the suffix at off is parsed as a bit count and
     * shifted right by 3. A suffix that is not a multiple of 8, or that exceeds dflt bytes, is
     * rejected; for example, 12 fails the %8 test and 72 gives 9, which is more than 8.
     */
    private static int parseEffectiveBits(String s, int off, int dflt)
                                                throws NoSuchAlgorithmException {
        int             eB = dflt;
        if (s.length() <= off) {
            /* Use default value. */
            return eB;
        }
        int             eBits;
        try {
            // Non-numeric text throws NumberFormatException, which is rethrown as
            // NoSuchAlgorithmException quoting the whole name.
            eBits = Integer.valueOf(s.substring(off)).intValue();
            eB = eBits>>3;
        } catch (NumberFormatException e) {
            throw new NoSuchAlgorithmException(lookupStrings[19]
                                               +s+lookupStrings[20]);
        }
        if ((eBits%8 != 0) || (eB > dflt)) {
            throw new NoSuchAlgorithmException(lookupStrings[21] + s);
        }
        return eB;
    }


    /**
     * Padding names are matched ignoring case; an unknown name leaves padding unchanged and
     * throws.
     */
    protected void engineSetPadding(String paddingName)
                                        throws NoSuchPaddingException {

        if (paddingName == null) {
            throw new NoSuchPaddingException(lookupStrings[30]);
        }

        if (paddingName.equalsIgnoreCase(lookupStrings[32])) {
            padding = null;
        } else if (paddingName.equalsIgnoreCase(lookupStrings[28])) {
            // Selected by entry 28, with a fixed 8-byte block length.
            padding = new BlockPadding(8);
        } else if (paddingName.equalsIgnoreCase(lookupStrings[22])) {
            // For MODE_CTS and MODE_PCBC this padding choice is refused: padding is cleared and
            // the exception names the mode with the same entry that selected it.
            if (mode != null
                && (modeId == MODE_CTS || modeId == MODE_PCBC)) {
                padding = null;
                throw new NoSuchPaddingException(
                                    ((modeId==MODE_CTS)?lookupStrings[11]:lookupStrings[9])
                                  + lookupStrings[29]);
            }
        } else {
            throw new NoSuchPaddingException(lookupStrings[31]
                                             +paddingName+lookupStrings[20]);
        }
    }


    protected int engineGetBlockSize() {
        return 8;
    }


    /**
     * Gives an upper bound on output for inputLen more bytes plus what is buffered, and the
     * allocating engineUpdate and engineDoFinal size their arrays from it. addExact makes int
     * overflow throw instead of wrapping.
     */
    protected int engineGetOutputSize(int inputLen) {

        int             sum = Util$Math.addExact(bufferLength, inputLen);
        if (padding == null) {
            /* No padding so output matches input. */
            return sum;
        }
        if (decrypting) {
            /* Decryption never grows the output. */
            return sum;
        }
        // Example with padRemaining 8: sum 3 returns 8, and sum 13 returns 13 + 8 - (5 % 8) = 16,
        // the next block boundary.
        if (effectiveBits != 8) {
            /* Unit smaller than a block: pad relative to the bytes already processed. */
            if (sum < padRemaining) {
                return padRemaining;
            }
            return Util$Math.addExact(sum, 8)
                    - (sum - padRemaining) % 8;
        }
        /* Full-block unit, so just add the standard padding length. */
        return Util$Math.addExact(sum, padding.padLength(sum));
    }


    /**
     * Every non-ECB mode object is cast to FeedbackCipher, so a mode that is not one fails here
     * with ClassCastException.
     */
    protected byte[] engineGetIV() {
        if (modeId == MODE_ECB) {
            return null;
        }
        return ((FeedbackCipher)mode).getIV();
    }

    /**
     * Reports the RC2 effective key bits held by the engine, which are unrelated to the
     * effectiveBits field, a unit size in bytes.
     */
    protected int getEffectiveBits() {
        return ((RC2Cipher)engine).getEffectiveKeyBits2();
    }

    /**
     * ECB has no IV, so it returns null; otherwise it packs the engine's effective key bits and
     * the current IV into an RC2ParameterSpec. A named AlgorithmParameters from a named provider
     * is then initialised from that spec.
     */
    protected java.security.AlgorithmParameters engineGetParameters() {

        if (modeId == MODE_ECB) {
            return null;
        }

        byte[] ivBytes = engineGetIV();
        if (ivBytes == null) {
            return null;
        }
        javax.crypto.spec.RC2ParameterSpec spec
                   = new RC2ParameterSpec(getEffectiveBits(), ivBytes);

        java.security.AlgorithmParameters params;
        try {
             params = java.security.AlgorithmParameters.getInstance
                                (lookupStrings[24], lookupStrings[27]);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new RuntimeException(lookupStrings[26]);
        } catch (java.security.NoSuchProviderException e) {
            throw new RuntimeException(lookupStrings[26]);
        }
        try {
            params.init(spec);
        } catch (java.security.spec.InvalidParameterSpecException e) {
            /* Shouldn't happen. */
            throw new RuntimeException(lookupStrings[25]);
        }
        return params;
    }


    /**
     * Without parameters only ECB can decrypt, because other modes would need the IV used when
     * encrypting; for encryption in other modes an 8-byte IV is drawn from random, or from a new
     * SecureRandom when random is null.
     */
    protected void engineInit(int opmode,
                              java.security.Key key,
                              java.security.SecureRandom random)
                                throws java.security.InvalidKeyException {

        if ((opmode == javax.crypto.Cipher.DECRYPT_MODE)
            || (opmode == javax.crypto.Cipher.UNWRAP_MODE)) {
            if (modeId != MODE_ECB) {
                throw new java.security.InvalidKeyException(lookupStrings[0]);
            }
            decrypting = true;
        } else {
            decrypting = false;
        }

        if (key == null) {
            throw new java.security.InvalidKeyException(lookupStrings[1]);
        }

        // Data buffered from an earlier operation is discarded so it cannot mix into the new key's
        // output.
        bufferLength = 0;                           /* flush the buffer */
        padRemaining = 8;
        if (modeId == MODE_ECB) {
            mode.init(key);
            return;
        }
        if (modeId == MODE_CTS) {
            decrypting = false;
        }
        byte[] iv = new byte[8];
        if (random == null) {
            random = new java.security.SecureRandom();
        }
        random.nextBytes(iv);
        AlgorithmParameterSpec aps = new IvParameterSpec(iv);
        try {
            mode.init(key, aps);
        } catch (InvalidAlgorithmParameterException e) {
        }
    }


    /**
     * Decryption outside ECB needs params for its IV. For non-ECB modes, RC2ParameterSpec and
     * IvParameterSpec both go to mode.init unchanged, while any other spec type is rejected.
     */
    protected void engineInit(int opmode,
                              java.security.Key key,
                              AlgorithmParameterSpec params,
                              java.security.SecureRandom random)
                                throws java.security.InvalidKeyException,
                                InvalidAlgorithmParameterException {

        if ((opmode == javax.crypto.Cipher.DECRYPT_MODE)
            || (opmode == javax.crypto.Cipher.UNWRAP_MODE)) {
            if ((modeId != MODE_ECB) && (params == null)) {
                throw new InvalidAlgorithmParameterException(lookupStrings[0]);
            }
            decrypting = true;
        } else {
            decrypting = false;
        }

        if (key == null) {
            throw new java.security.InvalidKeyException(lookupStrings[1]);
        }

        bufferLength = 0;                           /* flush the buffer */
        padRemaining = 8;
        if (modeId == MODE_ECB) {
            if (params != null) {
                mode.init(key, params);
            } else {
                mode.init(key);
            }
            return;
        }
        if (modeId == MODE_CTS) {
            decrypting = false;
        }
        if (params != null) {
            if (params instanceof javax.crypto.spec.RC2ParameterSpec) {
                mode.init(key, params);
            } else if (params instanceof IvParameterSpec) {
                mode.init(key, params);
            } else {
                throw new InvalidAlgorithmParameterException(lookupStrings[3]);
            }
        } else if (random == null) {
            mode.init(key);
        } else {
            byte[] iv = new byte[8];
            random.nextBytes(iv);
            AlgorithmParameterSpec aps = new javax.crypto.spec.IvParameterSpec(iv);
            mode.init(key, aps);
        }
    }


    /**
     * Converts the parameters to an RC2ParameterSpec and delegates, so null params become a null
     * spec and other spec types fail with entry 3.
     */
    protected void engineInit(int opmode,
                              java.security.Key key,
                              java.security.AlgorithmParameters params,
                              java.security.SecureRandom random)
                                throws java.security.InvalidKeyException,
                                InvalidAlgorithmParameterException {

        javax.crypto.spec.RC2ParameterSpec spec = null;
        if (params != null) {
            try {
                spec =
                      params.getParameterSpec(javax.crypto.spec.RC2ParameterSpec.class);
            } catch (java.security.spec.InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException(lookupStrings[3]);
            }

        }
        engineInit(opmode, key, spec, random);
    }


    /**
     * The array sized by engineGetOutputSize is never too small, so ShortBufferException is not
     * expected. The result is trimmed to the bytes written, and when decrypting the temporary
     * array is zeroed because it held plaintext.
     */
    protected byte[] engineUpdate(byte[] input, int offset, int len) {

        byte[] out = null;

        try {
            byte[] tmp = new byte[engineGetOutputSize(len)];
            int length = engineUpdate(input, offset,
                                         len,
                                         tmp, 0);
            if (length == tmp.length) {
                out = tmp;
            } else {
                out = new byte[length];
                System.arraycopy(tmp, 0, out, 0, length);
                if (decrypting) {
                    /* Wipe-on-read for temporary storage of output. */
                    Arrays.fill(tmp, 0, length, (byte)0);
                }
            }
        } catch (javax.crypto.ShortBufferException e) {
        }
        return out;
    }


    /**
     * Processes the largest multiple of the unit available from buffer plus input and buffers the
     * tail. It returns the bytes written, which may be 0 when everything is buffered.
     */
    protected int engineUpdate(byte[] input, int inputOffset,
                               int inLen, byte[] out,
                               int outOffset)
                            throws javax.crypto.ShortBufferException {

        // Collects arrays holding plaintext copies so the finally block can zero them; at most two
        // slots are used in this method.
        byte[][] tempInput = new byte[5][];
        int tempCount = 0;
        try {

            // When input and output share an array, writing output could overwrite input not yet
            // read. Example: inputOffset 0, outOffset 4, inLen 16 gives dist -4, which is greater
            // than -16, so the input is copied first.
            if (input == out) {
                int dist = inputOffset-outOffset;
                if (((dist<0) && (dist > -inLen))
                    || ((dist>=0) && (dist < (bufferLength + engineGetBlockSize())))) {
                        byte[] in = new byte[inLen];
                        System.arraycopy(input, inputOffset, in, 0, inLen);
                        input = in;
                        inputOffset = 0;
                        if (!decrypting) {
                            tempInput[tempCount++] = in;
                        }
                }
            }

            // When decrypting with padding, 8 bytes are held back so the last block reaches
            // engineDoFinal for unpadding. Example: bufferLength 0, inLen 17 gives incount 9 and
            // sum 8, leaving 9 bytes buffered.
            int incount = bufferLength + inLen - skipCount;
            if (padding != null && decrypting) {
                incount -= 8;
            }
            // Rounds down to whole units. Example encrypting with unit 8: bufferLength 3 and inLen
            // 14 give incount 17 and sum 16, of which 3 bytes come from buffer, 13 from input, and
            // 1 is kept.
            int sum = (incount>0?(incount - (incount % this.effectiveBits)):0);
            if ((out == null) || ((out.length - outOffset) < sum)) {
                throw new javax.crypto.ShortBufferException(lookupStrings[4]+sum+lookupStrings[5]);
            }
            if (sum != 0) {
                int amtFromIn, amtFromBuf;
                byte[] content = new byte[sum];
                amtFromIn = sum - bufferLength;
                amtFromBuf = bufferLength;
                // When sum is smaller than what is buffered, all output comes from buffer; the
                // unused buffered bytes are shifted to the front afterwards.
                if (amtFromIn < 0) {
                    amtFromIn = 0;
                    amtFromBuf = sum;
                }
                if (bufferLength != 0) {
                    System.arraycopy(buffer, 0,
                                     content, 0, amtFromBuf);
                }
                if (amtFromIn > 0) {
                    System.arraycopy(input, inputOffset,
                                     content, amtFromBuf, amtFromIn);
                }
                if (!decrypting) {
                    tempInput[tempCount++] = content;
                }
                inputOffset += amtFromIn;
                inLen -= amtFromIn;
                try {
                    if (decrypting) {
                        mode.decrypt(content, 0,
                                               sum,
                                               out, outOffset);
                    } else {
                        mode.encrypt(content, 0,
                                               sum,
                                               out, outOffset);
                    }
                } catch (javax.crypto.IllegalBlockSizeException e) {
                    // Not expected: the length is a whole number of units.
                }
                // Example with padRemaining 8: sum 3 leaves 5 bytes to the block boundary, and a
                // following sum of 6 gives 8 - ((6 - 5) % 8) = 7.
                if (effectiveBits != 8) {
                    /* Track the remaining padding count. */
                    if (sum < padRemaining) {
                        padRemaining -= sum;
                    } else {
                        padRemaining = 8 - ((sum-padRemaining) % 8);
                    }
                }
                outOffset += sum;
                bufferLength -= amtFromBuf;
                if (bufferLength > 0) {
                    System.arraycopy(buffer, amtFromBuf,
                                     buffer, 0, bufferLength);
                }
            }
            // The bytes that do not fill a unit are appended after the bytes still in buffer,
            // which is two blocks long.
            if (inLen > 0) {
                System.arraycopy(input, inputOffset,
                                 buffer, bufferLength, inLen);
            }
            bufferLength += inLen;

            return (sum>0?sum:0);

        } finally {
            if (tempInput != null) {
                for (int k=0; k< tempCount; k++) {
                    Arrays.fill(tempInput[k], 0, tempInput[k].length, (byte)0);
                }
            }
        }
    }


    /**
     * Allocates through engineGetOutputSize, which counts padding that decryption removes, so the
     * result is copied into a shorter array when fewer bytes were written.
     */
    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inLen)
                                    throws javax.crypto.IllegalBlockSizeException,
                                           javax.crypto.BadPaddingException {
        byte[] out = null;

        try {
            byte[] tmp = new byte[engineGetOutputSize(inLen)];
            int length = engineDoFinal(input, inputOffset,
                                          inLen,
                                          tmp, 0);
            if (length < tmp.length) {
                out = new byte[length];
                if (length != 0) {
                    System.arraycopy(tmp, 0, out, 0, length);
                    if (decrypting) {
                        /* Wipe-on-read for temporary storage of output. */
                        Arrays.fill(tmp, 0, length, (byte)0);
                    }
                }
            } else {
                out = tmp;
            }
        } catch (javax.crypto.ShortBufferException e) {
        }
        return out;
    }


    /**
     * Finishes the operation: buffered and new bytes are processed together, padding is added on
     * encrypt or checked and stripped on decrypt, and then the buffer, padRemaining and feedback
     * state are reset for the next operation.
     */
    protected int engineDoFinal(byte[] input, int inputOffset, int inLen,
                                byte[] out, int outOffset)
                                throws javax.crypto.IllegalBlockSizeException,
                                javax.crypto.ShortBufferException,
                                javax.crypto.BadPaddingException {

        byte[][] tempInput = new byte[5][];
        int tempCount = 0;
        try {

            if (input == out) {
                int dist = inputOffset-outOffset;
                if (((dist<0) && (dist > -inLen))
                    || ((dist>=0) && (dist < (bufferLength + engineGetBlockSize())))) {
                        byte[] in = new byte[inLen];
                        System.arraycopy(input, inputOffset, in, 0, inLen);
                        input = in;
                        inputOffset = 0;
                        if (!decrypting) {
                            tempInput[tempCount++] = in;
                        }
                }
            }

            int newsum = 0;
            int sum = bufferLength+inLen;
            int padLen = 0;
            int outLen = sum;
            // With a sub-block unit, the pad length is the distance to the next 8-byte boundary
            // counted over all bytes processed since init. Example: padRemaining 5 and sum 13 give
            // 8 - (8 % 8) = 8.
            if (effectiveBits != 8) {
                if (sum < padRemaining) {
                    padRemaining -= sum;
                } else {
                    padRemaining = 8 - ((sum-padRemaining) % 8);
                }
                padLen = padRemaining;
            } else if (padding != null) {
                padLen = padding.padLength(sum);
            }
            // When decrypting with padding and a sub-block unit, the data processed must end on an
            // 8-byte boundary, or padding cannot be checked.
            if (padRemaining > 0 && padRemaining != 8 && padding != null && decrypting) {
                throw new javax.crypto.IllegalBlockSizeException(lookupStrings[35]);
            }
            if ((!decrypting) && (padding != null)) {
                outLen += padLen;
            }
            // The output check is skipped when decrypting with padding, because unpadding shrinks
            // the result; that case is checked at its real length after unpad.
            if ((out == null) || ((((out.length - outOffset) < outLen))
                                 && (!decrypting || padding == null))) {
                throw new javax.crypto.ShortBufferException(lookupStrings[34]+(out.length-outOffset)+lookupStrings[37]+outLen+lookupStrings[36]);
            }
            byte[] pad = null;
            byte[] content = null;
            // Encrypting with padding copies buffer and input into one array sized for the padded
            // length, then padWithLen writes padLen bytes after the first sum bytes.
            if ((padding != null) && !decrypting) {
                content = new byte[outLen];
                if (bufferLength != 0) {
                    System.arraycopy(buffer, 0,
                                     content, 0, bufferLength);
                }
                if (inLen != 0) {
                    System.arraycopy(input, inputOffset,
                                     content, bufferLength,
                                     inLen);
                }
                tempInput[tempCount++] = content;

                padding.padWithLen(content, sum, padLen);
                newsum = processBlocks(content, 0, out, outOffset, outLen);
            } else {
                /* NO PADDING DONE HERE. */
                byte[] buff = out;
                int off = outOffset;
                // Decryption with padding goes into the scratch array pad, so out receives only
                // the unpadded bytes, and pad is zeroed later.
                if (padding != null) {
                    pad = new byte[sum];
                    buff = pad;
                    off = 0;
                    if (decrypting) {
                        tempInput[tempCount++] = pad;
                    }
                }
                if (bufferLength == 0) {
                    newsum = processBlocks(input, inputOffset,
                                           buff, off, inLen);
                } else {
                    content = new byte[sum];
                    System.arraycopy(buffer, 0, content, 0, bufferLength);
                    if (inLen != 0) {
                        System.arraycopy(input, inputOffset,
                                         content, bufferLength,
                                         inLen);
                    }
                    if (!decrypting) {
                        tempInput[tempCount++] = content;
                    }
                    newsum = processBlocks(content, 0, buff, off, sum);
                }
            }

            // unpad returns the plaintext length, or a negative value for bad padding, which is
            // reported as BadPaddingException.
            if (decrypting && padding != null) {
                int padIndex = 0;
                if ((padIndex = padding.unpad(pad, 0, newsum)) < 0) {
                    throw new javax.crypto.BadPaddingException(lookupStrings[33]);
                } else {
                    newsum = padIndex;
                    if ((out.length - outOffset) < newsum) {
                        throw new javax.crypto.ShortBufferException(lookupStrings[34]+(out.length-outOffset)+lookupStrings[37]+newsum+lookupStrings[36]);
                    }
                    for (int i=0; i<newsum; i++) {
                            out[outOffset+i] = pad[i];
                    }
                }
            }
            bufferLength = 0;
            padRemaining = 8;

            if (modeId != MODE_ECB) {
                /* Reset the feedback state for the next operation. */
                ((FeedbackCipher)mode).reset();
            }
            // Encrypting leaves plaintext in buffer, so it is added to the arrays zeroed in
            // finally.
            if (!decrypting && buffer != null) {
                tempInput[tempCount++] = buffer;            // we no longer need it
            }
            return newsum;
        } finally {
            if (tempInput != null) {
                for (int k=0; k< tempCount; k++) {
                    Arrays.fill(tempInput[k], 0, tempInput[k].length, (byte)0);
                }
            }
        }
    }


    /**
     * Returns the number of bytes processed, inLen, and returns 0 for null or empty input.
     * MODE_CFB, MODE_OFB, MODE_CTS and MODE_PCBC accept any length; other modes need a multiple of
     * effectiveBits, and the exception message depends on whether padding is set.
     */
    private int processBlocks(byte[] input, int inputOffset, byte[] out,
                              int outOffset, int inLen)
                                    throws javax.crypto.IllegalBlockSizeException   {
        if (input == null || inLen == 0) {
            return 0;
        }

        /* Only these modes accept a length that is not a multiple of the unit size. */
        if ((modeId != MODE_CFB) && (modeId != MODE_OFB)
            && (modeId != MODE_CTS) && (modeId != MODE_PCBC) 
            && ((inLen % effectiveBits) != 0)) {
            if (padding != null) {
                throw new javax.crypto.IllegalBlockSizeException(lookupStrings[18]+effectiveBits+lookupStrings[16]);
            } else {
                throw new javax.crypto.IllegalBlockSizeException(lookupStrings[17]+effectiveBits+lookupStrings[16]);
            }
        }
        if (decrypting) {
            mode.decryptBlocks(input, inputOffset, inLen, out, outOffset);
        } else {
            mode.encryptBlocks(input, inputOffset, inLen, out, outOffset);
        }
        return inLen;
    }


    /**
     * Key size in bits from the encoded length, so a 16-byte encoding gives 128; a key whose
     * getEncoded returns null fails with NullPointerException.
     */
    protected int engineGetKeySize(java.security.Key key)
                            throws java.security.InvalidKeyException {
        byte[] encKey = key.getEncoded();
        return encKey.length*8;
    }


    /**
     * Wraps a key by running its encoded form through engineDoFinal, so the cipher must have been
     * initialised for wrap; a null or empty encoding is rejected.
     */
    protected byte[] engineWrap(java.security.Key key)
                                  throws javax.crypto.IllegalBlockSizeException,
                                  java.security.InvalidKeyException {

        byte[] out = null;

        try {
            byte[] encKey = key.getEncoded();
            if (encKey == null || encKey.length == 0) {
                throw new java.security.InvalidKeyException(lookupStrings[2]);
            }
            out = engineDoFinal(encKey, 0, encKey.length);
        } catch (javax.crypto.BadPaddingException e) {
        }
        return out;
    }


    /**
     * Decrypts the wrapped bytes with engineDoFinal and rebuilds the key by type; padding and
     * length failures become InvalidKeyException, and a key type outside the three cases returns
     * null.
     */
    protected java.security.Key engineUnwrap(byte[] wrappedKey,
                                       String wrappedAlg,
                                       int wrappedKeyType)
                    throws java.security.InvalidKeyException,
                            java.security.NoSuchAlgorithmException {

        java.security.Key   out = null;
        byte[]              encKey = null;

        try {
            encKey = engineDoFinal(wrappedKey, 0, wrappedKey.length);
        } catch (javax.crypto.BadPaddingException e) {
            throw new java.security.InvalidKeyException();
        } catch (javax.crypto.IllegalBlockSizeException e) {
            throw new java.security.InvalidKeyException();
        }

        switch (wrappedKeyType) {
            case javax.crypto.Cipher.PUBLIC_KEY:
                out = ConstructKeys.decodePublicKey(encKey, wrappedAlg);
                break;
            case javax.crypto.Cipher.PRIVATE_KEY:
                out = ConstructKeys.decodePrivateKey(encKey, wrappedAlg);
                break;
            case javax.crypto.Cipher.SECRET_KEY:
                out = ConstructKeys.makeSecretKey(encKey, wrappedAlg);
                break;
        }
        return out;
    }

    /*
     * Mode ID.
     */
    private static final int MODE_ECB = 0;
    /**
     * Values for modeId, which decides how the IV, padding and block lengths are handled; MODE_ECB
     * is the only mode with no IV or feedback reset.
     */
    private static final int MODE_CBC = 1;
    private static final int MODE_CFB = 2;
    private static final int MODE_OFB = 3;
    private static final int MODE_CTR = 4;
    private static final int MODE_CTS = 5;
    private static final int MODE_PCBC = 6;

}
