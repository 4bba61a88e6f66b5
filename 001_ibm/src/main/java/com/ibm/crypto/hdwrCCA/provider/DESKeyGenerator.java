/*
 * Generates single DES secret keys through the JCE key generator SPI, either in software from a
 * SecureRandom or on the cryptographic hardware through the HIKM native call CSNBKGNJ. The
 * engineInit overloads set shared instance state (random, parametersSet, useLabel, label,
 * wrappingMode) that engineGenerateKey reads later, so an init call should come before generation,
 * and each init replaces what an earlier one set. When parametersSet is true, generateKeyBytes
 * returns a hardware key token that becomes a DESKey, which may then be stored under a label and
 * rebuilt from that label. Otherwise eight random bytes get their low bits adjusted and are
 * redrawn while DESKeySpec reports them weak. When a Debug instance exists, tracing logs entry,
 * exit, exceptions and the buffers passed to the native call.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.DESKeySpec;
import com.ibm.misc.Debug;

public final class DESKeyGenerator extends KeyGeneratorSpi {
    /**
     * Source for software keys. It is null until an init supplies one or engineGenerateKey creates
     * one on first use, and both hardware branches of the spec-based init set it back to null.
     */
    private java.security.SecureRandom random = null;
    /**
     * True selects the hardware path in engineGenerateKey; only the two hardware branches of the
     * spec-based engineInit set it to true.
     */
    private boolean parametersSet = false;
    /**
     * When true, engineGenerateKey stores the hardware key under label and returns the key rebuilt
     * from that label.
     */
    private boolean useLabel = false;
    /**
     * Taken straight from the spec, so it may be null or empty.
     */
    private String label = null;
    /**
     * Token wrapping mode handed to SymmetricKeyUtils.createKeyToken. The shown code accepts 10,
     * 11 and 12; 10 is the reset value and skips createKeyToken in favour of a zeroed 64-byte
     * token.
     */
    private byte wrappingMode = 10;
    /**
     * Null when tracing is off; every logging call in the class checks it for null first.
     */
    private static Debug debugLog;
    private static String className;
    /**
     * Masks counted by setOddParity for each key byte; assigned in the static initializer.
     */
    private static final byte[] weakKeyMasks;
    /**
     * Message table filled by the static initializer. Positions are fixed, so reordering it would
     * change every log text, exception message and algorithm or provider name that is read from
     * it.
     */
    private static final String[] messages;

    public DESKeyGenerator() {
        if (DESKeyGenerator.debugLog != null) {
            DESKeyGenerator.debugLog.entry(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[28]);
        }
        // Makes sure the provider is initialized before this instance can generate any key.
        IBMJCECCA.ensureInitialized();
        if (DESKeyGenerator.debugLog != null) {
            DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[57]);
        }
    }

    @Override
    protected void engineInit(final java.security.SecureRandom random) {
        if (DESKeyGenerator.debugLog != null) {
            DESKeyGenerator.debugLog.entry(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[59], random);
        }
        // A random-only init resets to software generation and discards any label, hardware
        // setting or wrapping mode left by an earlier spec-based init.
        this.random = random;
        this.parametersSet = false;
        this.useLabel = false;
        this.label = null;
        this.wrappingMode = 10;
        if (DESKeyGenerator.debugLog != null) {
            DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[59]);
        }
    }

    @Override
    protected void engineInit(final AlgorithmParameterSpec algorithmParameterSpec, final java.security.SecureRandom random) throws InvalidAlgorithmParameterException {
        if (DESKeyGenerator.debugLog != null) {
            DESKeyGenerator.debugLog.entry(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[59], algorithmParameterSpec, random);
        }
        // Only CCAAlgorithmParameterSpec is accepted; any other spec, or null, fails here before
        // any field changes.
        if (!(algorithmParameterSpec instanceof CCAAlgorithmParameterSpec)) {
            final InvalidAlgorithmParameterException ex = new InvalidAlgorithmParameterException(DESKeyGenerator.messages[4]);
            if (DESKeyGenerator.debugLog != null) {
                DESKeyGenerator.debugLog.exception(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[59], ex);
                DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[59]);
            }
            throw ex;
        }
        SymmetricKeyConstants.KeyUsage keyUsage = ((CCAAlgorithmParameterSpec)algorithmParameterSpec).getKeyUsage();
        // A spec without a key usage is treated as OP_DATA, so it passes the OP_DATA checks below.
        if (null == keyUsage) {
            keyUsage = SymmetricKeyConstants.KeyUsage.OP_DATA;
        }
        final int keySize = ((CCAAlgorithmParameterSpec)algorithmParameterSpec).getKeySize();
        final byte tokenWrappingMode = ((CCAAlgorithmParameterSpec)algorithmParameterSpec).getTokenWrappingMode();
        final byte hwType = ((CCAAlgorithmParameterSpec)algorithmParameterSpec).getHwType();
        // There are three outcomes. The secure hardware type generates on hardware without a
        // label, hwType 0 generates on hardware and uses the spec's label, and any other hwType
        // falls back to software generation with the caller's random.
        if (true == ((CCAAlgorithmParameterSpec)algorithmParameterSpec).usesSecureHwType()) {
            // In this branch, hardware-generated keys support only OP_DATA usage.
            if (SymmetricKeyConstants.KeyUsage.OP_DATA != keyUsage) {
                final InvalidAlgorithmParameterException ex2 = new InvalidAlgorithmParameterException(DESKeyGenerator.messages[55]);
                if (DESKeyGenerator.debugLog != null) {
                    DESKeyGenerator.debugLog.exception(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[59], ex2);
                    DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[59]);
                }
                throw ex2;
            }
            // The fields are assigned before the wrapping mode is checked, so a mode rejected
            // below still leaves parametersSet true and wrappingMode holding the rejected value.
            this.random = null;
            this.parametersSet = true;
            this.useLabel = false;
            this.label = null;
            this.wrappingMode = tokenWrappingMode;
            // Modes 11 and 12 need enhanced wrapping in the hardware; if it is absent, this throws
            // a RuntimeException rather than an InvalidAlgorithmParameterException.
            if (11 == tokenWrappingMode || 12 == tokenWrappingMode) {
                if (!HardwareCapabilities.getIsEnhancedWrappingPresent()) {
                    final RuntimeException ex3 = new RuntimeException(DESKeyGenerator.messages[25]);
                    if (null != DESKeyGenerator.debugLog) {
                        DESKeyGenerator.debugLog.exception(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[59], ex3);
                        DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[59]);
                    }
                    throw ex3;
                }
            }
            // Modes 10, 11 and 12 only log. Any other value is rejected: mode 13, for example,
            // throws InvalidParameterException with 13 appended to the message.
            if (11 == tokenWrappingMode) {
                if (DESKeyGenerator.debugLog != null) {
                    DESKeyGenerator.debugLog.text(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[59], DESKeyGenerator.messages[16]);
                }
            }
            else if (12 == tokenWrappingMode) {
                if (DESKeyGenerator.debugLog != null) {
                    DESKeyGenerator.debugLog.text(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[59], DESKeyGenerator.messages[58]);
                }
            }
            else if (10 == tokenWrappingMode) {
                if (DESKeyGenerator.debugLog != null) {
                    DESKeyGenerator.debugLog.text(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[59], DESKeyGenerator.messages[6]);
                }
            }
            else {
                final InvalidParameterException ex4 = new InvalidParameterException(DESKeyGenerator.messages[14] + tokenWrappingMode);
                if (DESKeyGenerator.debugLog != null) {
                    DESKeyGenerator.debugLog.exception(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[59], ex4);
                    DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[59]);
                }
                throw ex4;
            }
        }
        else if (0 == hwType) {
            // This is the same OP_DATA restriction as in the secure branch, reported with a
            // different message.
            if (SymmetricKeyConstants.KeyUsage.OP_DATA != keyUsage) {
                final InvalidAlgorithmParameterException ex5 = new InvalidAlgorithmParameterException(DESKeyGenerator.messages[7]);
                if (DESKeyGenerator.debugLog != null) {
                    DESKeyGenerator.debugLog.exception(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[59], ex5);
                    DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[59]);
                }
                throw ex5;
            }
            this.random = null;
            this.parametersSet = true;
            // useLabel is set even when the label is null or empty, and engineGenerateKey then
            // passes that label to storeInCkds unchanged.
            this.useLabel = true;
            this.label = ((CCAAlgorithmParameterSpec)algorithmParameterSpec).getLabel();
            this.wrappingMode = tokenWrappingMode;
            if (11 == tokenWrappingMode || 12 == tokenWrappingMode) {
                if (!HardwareCapabilities.getIsEnhancedWrappingPresent()) {
                    final RuntimeException ex6 = new RuntimeException(DESKeyGenerator.messages[32]);
                    if (null != DESKeyGenerator.debugLog) {
                        DESKeyGenerator.debugLog.exception(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[59], ex6);
                        DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[59]);
                    }
                    throw ex6;
                }
            }
            // s is built only for the trace text. It uses one message when the label is non-empty
            // and another otherwise.
            String s = null;
            if (11 == tokenWrappingMode) {
                if (DESKeyGenerator.debugLog != null) {
                    s = DESKeyGenerator.messages[63];
                    if (null != this.label && !"".equals(this.label)) {
                        s = DESKeyGenerator.messages[10] + this.label;
                    }
                    DESKeyGenerator.debugLog.text(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[59], DESKeyGenerator.messages[69] + s);
                }
            }
            else if (12 == tokenWrappingMode) {
                if (DESKeyGenerator.debugLog != null) {
                    s = DESKeyGenerator.messages[38];
                    if (null != this.label && !"".equals(this.label)) {
                        s = DESKeyGenerator.messages[30] + this.label;
                    }
                    DESKeyGenerator.debugLog.text(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[59], DESKeyGenerator.messages[19] + s);
                }
            }
            else if (10 == tokenWrappingMode) {
                if (DESKeyGenerator.debugLog != null) {
                    s = DESKeyGenerator.messages[38];
                    if (null != this.label && !"".equals(this.label)) {
                        s = DESKeyGenerator.messages[30] + this.label;
                    }
                    DESKeyGenerator.debugLog.text(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[59], DESKeyGenerator.messages[54] + s);
                }
            }
            else {
                final InvalidParameterException ex7 = new InvalidParameterException(DESKeyGenerator.messages[15] + tokenWrappingMode);
                if (DESKeyGenerator.debugLog != null) {
                    DESKeyGenerator.debugLog.exception(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[59], ex7);
                    DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[59]);
                }
                throw ex7;
            }
        }
        else {
            // The software fallback keeps the caller's random, which may be null;
            // engineGenerateKey then creates one on first use.
            this.random = random;
            this.parametersSet = false;
            this.useLabel = false;
            this.label = null;
            this.wrappingMode = 10;
            if (DESKeyGenerator.debugLog != null) {
                DESKeyGenerator.debugLog.text(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[59], DESKeyGenerator.messages[36]);
            }
        }
        // Key size 0 counts as not given, and 56 is the only other size allowed. The check runs
        // after the branches above, so a bad size throws with the fields already changed.
        if (0 != keySize && 56 != keySize) {
            final InvalidParameterException ex9 = new InvalidParameterException(DESKeyGenerator.messages[56]);
            if (DESKeyGenerator.debugLog != null) {
                DESKeyGenerator.debugLog.exception(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[59], ex9);
                DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[59]);
            }
            throw ex9;
        }
        // The hardware path never draws from a SecureRandom, so a non-null random combined with
        // hardware parameters is rejected. parametersSet stays true afterwards.
        if (null != random && this.parametersSet) {
            final InvalidAlgorithmParameterException ex10 = new InvalidAlgorithmParameterException(DESKeyGenerator.messages[45]);
            if (DESKeyGenerator.debugLog != null) {
                DESKeyGenerator.debugLog.exception(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[59], ex10);
                DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[59]);
            }
            throw ex10;
        }
        if (DESKeyGenerator.debugLog != null) {
            DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[59]);
        }
    }

    @Override
    protected void engineInit(final int n, final java.security.SecureRandom secureRandom) {
        if (DESKeyGenerator.debugLog != null) {
            DESKeyGenerator.debugLog.entry(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[41], Integer.valueOf(n), secureRandom);
        }
        // Only 56 is accepted; 64, for example, throws InvalidParameterException even though a DES
        // key occupies 64 bits including parity bits.
        if (56 != n) {
            final InvalidParameterException ex = new InvalidParameterException(DESKeyGenerator.messages[33]);
            if (null != DESKeyGenerator.debugLog) {
                DESKeyGenerator.debugLog.exception(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[59], ex);
                DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[59]);
            }
            throw ex;
        }
        // This delegates to the random-only init, so a strength-based init also clears any
        // hardware settings.
        this.engineInit(secureRandom);
        if (DESKeyGenerator.debugLog != null) {
            DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[59]);
        }
    }

    @Override
    protected SecretKey engineGenerateKey() {
        if (DESKeyGenerator.debugLog != null) {
            DESKeyGenerator.debugLog.entry(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[48]);
        }
        DESKey secretKey = null;
        // On the hardware path, generateKeyBytes returns the key token and DESKey wraps it
        // together with the name from messages[49]. If DESKey rejects the token, a
        // RuntimeException is thrown with the original exception as its cause.
        if (true == this.parametersSet) {
            final byte[] generateKeyBytes = this.generateKeyBytes();
            try {
                secretKey = new DESKey(DESKeyGenerator.messages[49], generateKeyBytes);
            }
            catch (InvalidKeyException ex) {
                if (DESKeyGenerator.debugLog != null) {
                    DESKeyGenerator.debugLog.exception(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[22], ex);
                    DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[22]);
                }
                throw new RuntimeException(new String(DESKeyGenerator.messages[40] + ex.getMessage()), ex);
            }
            if (true == this.useLabel) {
                try {
                    // storeInCkds receives the key and the label, and its result goes to
                    // DESKey.fromLabel. The returned key is therefore the label-based one, not the
                    // token-based one built above.
                    secretKey = DESKey.fromLabel(SymmetricKeyUtils.storeInCkds(secretKey, this.label));
                }
                catch (Exception ex2) {
                    if (DESKeyGenerator.debugLog != null) {
                        DESKeyGenerator.debugLog.exception(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[22], ex2);
                        DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[22]);
                    }
                    throw new RuntimeException(DESKeyGenerator.messages[62] + this.label + DESKeyGenerator.messages[34] + ex2.getMessage(), ex2);
                }
            }
        }
        else {
            // Created on the first software generation, from the algorithm and provider named in
            // the message table. If either is unavailable, the default SecureRandom is used
            // instead. The instance is kept for later calls.
            if (null == this.random) {
                try {
                    this.random = java.security.SecureRandom.getInstance(DESKeyGenerator.messages[67], DESKeyGenerator.messages[53]);
                }
                catch (NoSuchAlgorithmException | NoSuchProviderException ex3) {
                    if (DESKeyGenerator.debugLog != null) {
                        DESKeyGenerator.debugLog.exception(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[22], ex3);
                    }
                    this.random = new java.security.SecureRandom();
                }
            }
            try {
                // Each DES key takes eight bytes. Every draw has its low bits adjusted by
                // setOddParity and is drawn again while DESKeySpec.isWeak reports a weak or
                // semi-weak key.
                final byte[] array = new byte[8];
                do {
                    this.random.nextBytes(array);
                    setOddParity(array, 0);
                } while (DESKeySpec.isWeak(array, 0));
                secretKey = new DESKey(array);
            }
            catch (InvalidKeyException ex4) {
                if (DESKeyGenerator.debugLog != null) {
                    DESKeyGenerator.debugLog.exception(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[22], ex4);
                }
            }
        }
        if (DESKeyGenerator.debugLog != null) {
            DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[22], secretKey);
        }
        return secretKey;
    }

    /**
     * Builds the arguments for the native key generation call, runs it, and returns the keyToken
     * buffer after the call.
     */
    private byte[] generateKeyBytes() {
        Base64Encoder encoder = null;
        if (DESKeyGenerator.debugLog != null) {
            DESKeyGenerator.debugLog.entry(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[27]);
            // The encoder exists only when tracing is on. Every later use sits under the same
            // debugLog check, so it is never used while null.
            encoder = new Base64Encoder();
        }
        final HIKM hikm = new HIKM();
        // The native call writes the return and reason codes; a return code other than zero is
        // turned into an exception below.
        final hikmNativeInteger returnCode = new hikmNativeInteger(0);
        final hikmNativeInteger reasonCode = new hikmNativeInteger(0);
        final hikmNativeInteger hikmNativeInteger3 = new hikmNativeInteger(0);
        final byte[] array = new byte[0];
        // array2 and array3 are 64-byte buffers passed to the native call and logged before and
        // after it; array6 is an 8-byte buffer passed the same way.
        final byte[] array2 = new byte[64];
        final byte[] array3 = new byte[64];
        final byte[] array4 = CharsetConverter.encodeString(DESKeyGenerator.messages[3]);
        final byte[] array5 = CharsetConverter.encodeString(DESKeyGenerator.messages[65]);
        final byte[] array6 = new byte[8];
        byte[] array7 = null;
        byte[] keyToken = null;
        byte[] keyTokenCopy = null;
        // A wrapping mode other than 10 starts from a token that SymmetricKeyUtils.createKeyToken
        // builds for a 56-bit key in that mode; mode 10 starts from a zeroed 64-byte token. Each
        // branch also picks its own encoded rule string for array7.
        if (10 != this.wrappingMode) {
            array7 = CharsetConverter.encodeString(DESKeyGenerator.messages[24]);
            keyToken = SymmetricKeyUtils.createKeyToken(56, this.wrappingMode);
            // The clone gives the call two separate token buffers with the same starting content,
            // so a write into one does not show in the other.
            keyTokenCopy = keyToken.clone();
        }
        else {
            array7 = CharsetConverter.encodeString(DESKeyGenerator.messages[61]);
            keyToken = new byte[64];
            keyTokenCopy = keyToken.clone();
        }
        if (null != DESKeyGenerator.debugLog) {
            final String encodeBuffer = encoder.encodeBuffer(array);
            final String encodeBuffer2 = encoder.encodeBuffer(array2);
            final String encodeBuffer3 = encoder.encodeBuffer(array3);
            final String encodeBuffer4 = encoder.encodeBuffer(array4);
            final String encodeBuffer5 = encoder.encodeBuffer(array5);
            final String encodeBuffer6 = encoder.encodeBuffer(array7);
            final String encodeBuffer7 = encoder.encodeBuffer(array6);
            final String encodeBuffer8 = encoder.encodeBuffer(keyToken);
            final String encodeBuffer9 = encoder.encodeBuffer(keyTokenCopy);
            DESKeyGenerator.debugLog.text(Debug.TYPE_FINEST, DESKeyGenerator.className, DESKeyGenerator.messages[46], DESKeyGenerator.messages[42] + hikmNativeInteger3.getValue() + DESKeyGenerator.messages[20] + encodeBuffer + DESKeyGenerator.messages[8] + encodeBuffer2 + DESKeyGenerator.messages[2] + encodeBuffer3 + DESKeyGenerator.messages[26] + encodeBuffer4 + DESKeyGenerator.messages[35] + encodeBuffer5 + DESKeyGenerator.messages[37] + encodeBuffer6 + DESKeyGenerator.messages[39] + encodeBuffer7 + DESKeyGenerator.messages[13] + encodeBuffer8 + DESKeyGenerator.messages[66] + encodeBuffer9 + "\n");
        }
        try {
            // An IllegalArgumentException from the native layer is rethrown as a RuntimeException
            // whose message includes the cause's text; the cause itself is not attached.
            hikm.CSNBKGNJ(returnCode, reasonCode, hikmNativeInteger3, array, array4, array5, array7, array6, array2, array3, keyToken, keyTokenCopy);
        }
        catch (IllegalArgumentException cause) {
            if (DESKeyGenerator.debugLog != null) {
                DESKeyGenerator.debugLog.exception(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[46], cause);
                DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[46]);
            }
            throw new RuntimeException(DESKeyGenerator.messages[44] + cause);
        }
        if (DESKeyGenerator.debugLog != null) {
            DESKeyGenerator.debugLog.text(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[46], DESKeyGenerator.messages[5] + returnCode.getValue() + DESKeyGenerator.messages[11] + reasonCode.getValue());
        }
        if (DESKeyGenerator.debugLog != null) {
            final String encodeBuffer10 = encoder.encodeBuffer(array);
            final String encodeBuffer11 = encoder.encodeBuffer(array2);
            final String encodeBuffer12 = encoder.encodeBuffer(array3);
            final String encodeBuffer13 = encoder.encodeBuffer(keyToken);
            final String encodeBuffer14 = encoder.encodeBuffer(keyTokenCopy);
            DESKeyGenerator.debugLog.text(Debug.TYPE_FINEST, DESKeyGenerator.className, DESKeyGenerator.messages[46], DESKeyGenerator.messages[50] + returnCode.getValue() + DESKeyGenerator.messages[9] + reasonCode.getValue() + DESKeyGenerator.messages[17] + hikmNativeInteger3.getValue() + DESKeyGenerator.messages[64] + encodeBuffer10 + DESKeyGenerator.messages[29] + encodeBuffer11 + DESKeyGenerator.messages[31] + encodeBuffer12 + DESKeyGenerator.messages[12] + encodeBuffer13 + DESKeyGenerator.messages[1] + encodeBuffer14 + "\n");
        }
        // For a nonzero return code, the exception carries both the return and reason codes, in
        // its message and as separate values.
        if (0 != returnCode.getValue()) {
            if (DESKeyGenerator.debugLog != null) {
                DESKeyGenerator.debugLog.text(Debug.TYPE_PUBLIC, DESKeyGenerator.className, DESKeyGenerator.messages[46], DESKeyGenerator.messages[68] + returnCode.getValue() + DESKeyGenerator.messages[43] + reasonCode.getValue());
                DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[46]);
            }
            throw new JCECCARuntimeException(1, DESKeyGenerator.messages[47], DESKeyGenerator.messages[60] + returnCode.getValue() + DESKeyGenerator.messages[51] + reasonCode.getValue(), returnCode.getValue(), reasonCode.getValue());
        }
        if (DESKeyGenerator.debugLog != null) {
            DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[46], keyToken);
        }
        // Only keyToken is returned; keyTokenCopy and the other output buffers are read only for
        // tracing.
        return keyToken;
    }

    // Adjusts the low bit of each of the eight key bytes from the count of matching mask bits.
    static void setOddParity(final byte[] array, final int n) {
        if (DESKeyGenerator.debugLog != null) {
            DESKeyGenerator.debugLog.entry(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[18], array, new Integer(n));
        }
        // A null array is ignored rather than rejected.
        if (null == array) {
            if (null != DESKeyGenerator.debugLog) {
                DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[0]);
            }
            return;
        }
        // Works on the eight bytes starting at offset n and changes them in place, so the array
        // needs at least n plus 8 elements.
        for (int i = 0; i < 8; ++i) {
            int n2 = 0;
            for (int j = 0; j < DESKeyGenerator.weakKeyMasks.length; ++j) {
                // A mask counts only when every bit it sets is also set in the byte.
                if ((array[i + n] & DESKeyGenerator.weakKeyMasks[j]) == DESKeyGenerator.weakKeyMasks[j]) {
                    ++n2;
                }
            }
            // An odd count clears the low bit and an even count sets it. For example, three
            // matching masks give n2 of 3, so 0x5B becomes 0x5A.
            if (1 == (n2 & 0x1)) {
                array[i + n] &= (byte)254;
            }
            else {
                array[i + n] |= 0x1;
            }
        }
        if (DESKeyGenerator.debugLog != null) {
            DESKeyGenerator.debugLog.exit(Debug.TYPE_FINE, DESKeyGenerator.className, DESKeyGenerator.messages[52]);
        }
    }

    // Decodes the message table from its encoded segments.
    static {
        // Seventy slots, filled in order by n; the lookups elsewhere in the class use indices up
        // to 69.
        final String[] decoded = new String[70];
        int n = 0;
        String s = "";
        int length = s.length();
        // Each segment's length is read from the character just before it; only the first
        // segment's length comes from this starting value.
        char segmentLength = '\r';
        int n3 = -1;
        outer:
        while (true) {
            // Segments of the first string use key 106. After that string ends, the loop switches
            // to a second string with key 15 and mode 0, and reaching the end of that string ends
            // the loop.
            int key = 106;
            if (s.isEmpty()) break;
            String segment = s.substring(++n3, n3 + segmentLength);
            int mode = -1;
            while (true) {
                final char[] charArray = segment.toCharArray();
                int i = 0;
                do {
                    int mask;
                    switch (i % 7) {
                        case 0:
                            mask = 106;
                            break;
                        case 1:
                            mask = 73;
                            break;
                        case 2:
                            mask = 22;
                            break;
                        case 3:
                            mask = 52;
                            break;
                        case 4:
                            mask = 106;
                            break;
                        case 5:
                            mask = 87;
                            break;
                        default:
                            mask = 29;
                            break;
                    }
                    // Each character is XORed with the key combined with a mask that repeats every
                    // seven positions.
                    charArray[i] = (char) (charArray[i] ^ (key ^ mask));
                    i++;
                } while (i < charArray.length);
                // Interned, so equal messages share one String instance.
                final String value = new String(charArray).intern();
                if (mode == 0) {
                    decoded[n++] = value;
                    if ((n3 += segmentLength) < length) {
                        segmentLength = s.charAt(n3);
                    }
                    else {
                        break outer;
                    }
                }
                else {
                    decoded[n++] = value;
                    if ((n3 += segmentLength) < length) {
                        segmentLength = s.charAt(n3);
                        continue outer;
                    }
                    s = "";
                    length = s.length();
                    segmentLength = ',';
                    n3 = -1;
                }
                key = 15;
                segment = s.substring(++n3, n3 + segmentLength);
                mode = 0;
            }
        }
        messages = decoded;
        // The Debug lookup name and className both come from the table, so these assignments must
        // stay after messages is set.
        DESKeyGenerator.debugLog = Debug.getInstance(DESKeyGenerator.messages[23]);
        DESKeyGenerator.className = DESKeyGenerator.messages[21];
        weakKeyMasks = new byte[] { };
    }
}
