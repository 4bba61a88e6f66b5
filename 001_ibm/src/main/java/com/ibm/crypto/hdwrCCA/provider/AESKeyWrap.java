/*
 * Wraps and unwraps symmetric keys under an AES wrapping key for a JCE provider, handing the
 * cryptographic work to SymmetricKeyUtils. One of the engineInit overloads must run first: it
 * validates the arguments, requires an AESKey, and records the direction (WRAP or UNWRAP), the
 * wrapping key, and an optional key type and label taken from a CCAAlgorithmParameterSpec.
 * engineWrap and engineUnwrap check that recorded direction. They then route to an AES helper or a
 * DES helper, chosen by the key's class or by the requested algorithm name. The helpers convert
 * encoded key bytes to Latin-1 when CharsetConverter allows it and zero the intermediate arrays
 * they replace. Messages and debug names come from a table that the static initializer builds.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import com.ibm.misc.Debug;

/**
 * Cipher service whose mutable state is the four instance fields below. Each engineInit call
 * resets them, so one instance can be re-initialized for the other direction.
 */
public final class AESKeyWrap extends SymmetricKeyWrap
{
    private static final int BLOCK_SIZE = 16;
    private static final int WRAP_OUTPUT_SIZE = 900;
    private static final int UNWRAP_OUTPUT_SIZE = 725;
    /**
     * Starts as UNINITIALIZED, so wrap or unwrap before any engineInit fails with
     * IllegalStateException. engineInit sets WRAP when the mode is Cipher.WRAP_MODE (3) and UNWRAP
     * for any other mode that gets past validateInit.
     */
    private CipherState cipherState;
    /**
     * AES key recorded by engineInit. Its encoded bytes are the wrapping key passed to
     * SymmetricKeyUtils.wrapKey and unwrapKey.
     */
    private Key wrappingKey;
    /**
     * Reset to DEFAULT_KEY_TYPE on every init and overridden only by a parameter spec's hardware
     * type. When it is CKDS, unwrapped keys are stored through storeInCkds and returned as
     * label-based keys.
     */
    private SymmetricKeyConstants.KeyType keyType;
    /**
     * Label handed to storeInCkds for CKDS keys. It is null unless the latest init supplied a
     * parameter spec.
     */
    private String keyLabel;
    /**
     * Assigned once in the static initializer. Every use in this class is guarded by a null check,
     * so a null instance simply disables tracing.
     */
    private static Debug debug;
    private static String debugName;
    /**
     * Filled by the static initializer with 53 entries, indexed directly by the methods for
     * exception texts and trace names.
     */
    private static final String[] messages;
    
    public AESKeyWrap() {
        this.cipherState = CipherState.UNINITIALIZED;
        this.wrappingKey = null;
        this.keyType = AESKeyWrap.DEFAULT_KEY_TYPE;
        this.keyLabel = null;
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.entry(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[38]);
        }
        // Provider initialization runs before the class check, so isAllowedClass sees a set-up
        // provider. A disallowed class stops construction with SecurityException.
        IBMJCECCA.ensureInitialized();
        if (!IBMJCECCA.isAllowedClass(this.getClass())) {
            final SecurityException localError = new SecurityException(AESKeyWrap.messages[6]);
            if (AESKeyWrap.debug != null) {
                AESKeyWrap.debug.exception(Debug.TYPE_PUBLIC, AESKeyWrap.debugName, AESKeyWrap.messages[31], localError);
                AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[31]);
            }
            throw localError;
        }
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[31]);
        }
    }
    
    @Override
    protected int engineGetBlockSize() {
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.entry(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[50]);
        }
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[35], 16);
        }
        return 16;
    }
    
    /**
     * Returns a fixed size chosen only by direction: 725 when initialized for UNWRAP, and 900
     * otherwise, including before init. inputLength only appears in the trace.
     */
    @Override
    protected int engineGetOutputSize(final int inputLength) {
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.entry(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[3], Integer.valueOf(inputLength));
        }
        int outputSize = 900;
        if (this.cipherState == CipherState.UNWRAP) {
            outputSize = 725;
        }
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[12], outputSize);
        }
        return outputSize;
    }
    
    @Override
    protected int engineGetKeySize(final Key key) {
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.entry(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[10], key);
        }
        // The key argument is ignored. The result is the JCE policy limit for the algorithm named
        // by messages[22], for example Integer.MAX_VALUE under an unlimited policy, with 128 kept
        // when that algorithm is unknown.
        int keySize = 128;
        try {
            keySize = Cipher.getMaxAllowedKeyLength(AESKeyWrap.messages[22]);
        }
        catch (NoSuchAlgorithmException ex) {
            if (AESKeyWrap.debug != null) {
                AESKeyWrap.debug.exception(Debug.TYPE_PUBLIC, AESKeyWrap.debugName, AESKeyWrap.messages[30], ex);
            }
        }
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[30], keySize);
        }
        return keySize;
    }
    
    @Override
    protected void engineInit(final int operationMode, final Key key, final SecureRandom secureRandom) throws InvalidKeyException {
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.entry(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[16], new Object[] { operationMode, key, secureRandom });
        }
        // This overload takes no parameters, so validateInit gets a null spec. The overload
        // declares only InvalidKeyException, so an InvalidAlgorithmParameterException is discarded
        // here.
        try {
            this.validateInit(operationMode, key, null, secureRandom);
        }
        catch (InvalidAlgorithmParameterException ex) {}
        // Only an AESKey can be the wrapping key. Other key types fail here, after validateInit
        // has passed.
        if (!(key instanceof AESKey)) {
            final InvalidKeyException ex2 = new InvalidKeyException(AESKeyWrap.messages[34]);
            if (AESKeyWrap.debug != null) {
                AESKeyWrap.debug.exception(Debug.TYPE_PUBLIC, AESKeyWrap.debugName, AESKeyWrap.messages[25], ex2);
                AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[25]);
            }
            throw ex2;
        }
        CipherState cipherState;
        if (operationMode == 3) {
            cipherState = CipherState.WRAP;
        }
        else {
            cipherState = CipherState.UNWRAP;
        }
        // State, key, type and label are all reset together, so nothing from an earlier init
        // carries over.
        this.cipherState = cipherState;
        this.wrappingKey = key;
        this.keyType = AESKeyWrap.DEFAULT_KEY_TYPE;
        this.keyLabel = null;
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[25]);
        }
    }
    
    @Override
    protected void engineInit(final int operationMode, final Key key, final AlgorithmParameterSpec algorithmParameterSpec, final SecureRandom secureRandom) throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.entry(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[25], new Object[] { operationMode, key, algorithmParameterSpec, secureRandom });
        }
        // Validation runs before any field changes. If it throws, the previous initialization
        // stays in force.
        this.validateInit(operationMode, key, algorithmParameterSpec, secureRandom);
        if (!(key instanceof AESKey)) {
            final InvalidKeyException ex = new InvalidKeyException(AESKeyWrap.messages[37]);
            if (AESKeyWrap.debug != null) {
                AESKeyWrap.debug.exception(Debug.TYPE_PUBLIC, AESKeyWrap.debugName, AESKeyWrap.messages[25], ex);
                AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[25]);
            }
            throw ex;
        }
        CipherState cipherState;
        if (operationMode == 3) {
            cipherState = CipherState.WRAP;
        }
        else {
            cipherState = CipherState.UNWRAP;
        }
        this.cipherState = cipherState;
        this.wrappingKey = key;
        // The default is restored before the spec is read. fromHwType receives this default as its
        // second argument, so a missing or unmatched hardware type falls back to it.
        this.keyType = AESKeyWrap.DEFAULT_KEY_TYPE;
        this.keyLabel = null;
        // A non-null spec of any other class throws ClassCastException here if validateInit lets
        // it through. A null spec leaves the default type and a null label.
        final CCAAlgorithmParameterSpec ccaAlgorithmParameterSpec = (CCAAlgorithmParameterSpec)algorithmParameterSpec;
        if (ccaAlgorithmParameterSpec != null) {
            this.keyType = SymmetricKeyConstants.KeyType.fromHwType(ccaAlgorithmParameterSpec.getHwType(), this.keyType);
            this.keyLabel = ccaAlgorithmParameterSpec.getLabel();
        }
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[25]);
        }
    }
    
    @Override
    protected void engineInit(final int operationMode, final Key key, final AlgorithmParameters algorithmParameters, final SecureRandom secureRandom) throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.entry(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[25], new Object[] { operationMode, key, algorithmParameters, secureRandom });
        }
        // A null AlgorithmParameters object is treated like a null spec. Parameters that cannot be
        // expressed as a CCAAlgorithmParameterSpec are reported as
        // InvalidAlgorithmParameterException, with the original exception as the cause.
        CCAAlgorithmParameterSpec parameterSpec = null;
        if (algorithmParameters != null) {
            try {
                parameterSpec = algorithmParameters.getParameterSpec(CCAAlgorithmParameterSpec.class);
            }
            catch (InvalidParameterSpecException ex) {
                final InvalidAlgorithmParameterException ex2 = new InvalidAlgorithmParameterException(AESKeyWrap.messages[52], ex);
                if (AESKeyWrap.debug != null) {
                    AESKeyWrap.debug.exception(Debug.TYPE_PUBLIC, AESKeyWrap.debugName, AESKeyWrap.messages[25], ex2);
                    AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[25]);
                }
                throw ex2;
            }
        }
        this.validateInit(operationMode, key, parameterSpec, secureRandom);
        if (!(key instanceof AESKey)) {
            final InvalidKeyException ex3 = new InvalidKeyException(AESKeyWrap.messages[37]);
            if (AESKeyWrap.debug != null) {
                AESKeyWrap.debug.exception(Debug.TYPE_PUBLIC, AESKeyWrap.debugName, AESKeyWrap.messages[25], ex3);
                AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[25]);
            }
            throw ex3;
        }
        CipherState cipherState;
        if (operationMode == 3) {
            cipherState = CipherState.WRAP;
        }
        else {
            cipherState = CipherState.UNWRAP;
        }
        this.cipherState = cipherState;
        this.wrappingKey = key;
        this.keyType = AESKeyWrap.DEFAULT_KEY_TYPE;
        this.keyLabel = null;
        // Same override as the spec overload: a hardware type from the parameters replaces the
        // default, and the label is copied as given.
        if (parameterSpec != null) {
            this.keyType = SymmetricKeyConstants.KeyType.fromHwType(parameterSpec.getHwType(), this.keyType);
            this.keyLabel = parameterSpec.getLabel();
        }
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[25]);
        }
    }
    
    @Override
    protected byte[] engineWrap(final Key key) throws InvalidKeyException {
        byte[] wrapped = null;
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.entry(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[49], key);
        }
        // Checks run in this order: null key, rejected format, wrong direction, then unsupported
        // class. For example, a DES key passed to an instance initialized for unwrapping fails
        // with IllegalStateException, not InvalidKeyException.
        if (key == null) {
            final NullPointerException ex = new NullPointerException(AESKeyWrap.messages[14]);
            if (AESKeyWrap.debug != null) {
                AESKeyWrap.debug.exception(Debug.TYPE_PUBLIC, AESKeyWrap.debugName, AESKeyWrap.messages[42], ex);
                AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[42]);
            }
            throw ex;
        }
        // A key whose getFormat() equals messages[43] is refused outright, before the direction is
        // checked.
        if (key.getFormat().equals(AESKeyWrap.messages[43])) {
            final InvalidKeyException ex2 = new InvalidKeyException(AESKeyWrap.messages[4]);
            if (AESKeyWrap.debug != null) {
                AESKeyWrap.debug.exception(Debug.TYPE_PUBLIC, AESKeyWrap.debugName, AESKeyWrap.messages[42], ex2);
                AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[42]);
            }
            throw ex2;
        }
        if (this.cipherState != CipherState.WRAP) {
            final IllegalStateException ex3 = new IllegalStateException(AESKeyWrap.messages[32]);
            if (AESKeyWrap.debug != null) {
                AESKeyWrap.debug.exception(Debug.TYPE_PUBLIC, AESKeyWrap.debugName, AESKeyWrap.messages[42], ex3);
                AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[42]);
            }
            throw ex3;
        }
        // The key is routed by class. AESKey goes to wrapAesKey, DESKey and DESedeKey share
        // wrapDesKey, and any other class is rejected.
        if (key instanceof AESKey) {
            wrapped = this.wrapAesKey((SecretKey)key);
        }
        else {
            if (!(key instanceof DESKey) && !(key instanceof DESedeKey)) {
                final InvalidKeyException ex4 = new InvalidKeyException(AESKeyWrap.messages[2]);
                if (AESKeyWrap.debug != null) {
                    AESKeyWrap.debug.exception(Debug.TYPE_PUBLIC, AESKeyWrap.debugName, AESKeyWrap.messages[42], ex4);
                    AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[42]);
                }
                throw ex4;
            }
            wrapped = this.wrapDesKey((SecretKey)key);
        }
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[42], wrapped);
        }
        return wrapped;
    }
    
    /**
     * Collects the AES key's raw bytes and formats them if SymmetricKeyUtils requires it, then
     * wraps them with the wrapping key's encoding. Returns whatever wrapKey produces.
     */
    private final byte[] wrapAesKey(final SecretKey secretKey) {
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.entry(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[7], secretKey);
        }
        byte[] keyBytes = null;
        // Keys in the messages[8] format are read through SymmetricKeyUtils.extractKeyBytes, while
        // other formats use getEncoded. If extraction fails, the error is only traced and keyBytes
        // stays null.
        if (secretKey.getFormat().equals(AESKeyWrap.messages[8])) {
            try {
                keyBytes = SymmetricKeyUtils.extractKeyBytes(secretKey);
            }
            catch (InvalidKeyException ex) {
                if (AESKeyWrap.debug != null) {
                    AESKeyWrap.debug.exception(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[18], ex);
                }
            }
        }
        else {
            keyBytes = secretKey.getEncoded();
        }
        // The formatted copy replaces keyBytes, and the unformatted array is zeroed first so its
        // contents do not linger.
        if (SymmetricKeyUtils.needsWrapFormatting(keyBytes)) {
            final byte[] formatted = SymmetricKeyUtils.formatForWrap(keyBytes);
            Arrays.fill(keyBytes, (byte)0);
            keyBytes = formatted;
        }
        byte[] encoded = this.wrappingKey.getEncoded();
        // The wrapping key's encoding is converted to Latin-1 only when CharsetConverter permits
        // it and the key uses the messages[8] format. Otherwise the encoded bytes pass through
        // unchanged.
        if (CharsetConverter.getLatin1Ok() && this.wrappingKey.getFormat().equals(AESKeyWrap.messages[8])) {
            encoded = CharsetConverter.convertCustomToLatin1(encoded);
        }
        final byte[] wrapped = SymmetricKeyUtils.wrapKey(2, AESKeyWrap.messages[21], keyBytes, encoded);
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[18], wrapped);
        }
        return wrapped;
    }
    
    /**
     * Wraps a DES or DESede key. Both the key and the wrapping key are converted under the same
     * Latin-1 rule, and no extra formatting step is applied as it is on the AES path.
     */
    private final byte[] wrapDesKey(final SecretKey secretKey) throws InvalidKeyException {
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.entry(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[47], secretKey);
        }
        // DES wrapping is refused with InvalidKeyException unless HardwareCapabilities reports the
        // required hardware level.
        if (!HardwareCapabilities.getIsHCR77A1OrLaterPresent()) {
            final InvalidKeyException ex = new InvalidKeyException(AESKeyWrap.messages[40]);
            if (AESKeyWrap.debug != null) {
                AESKeyWrap.debug.exception(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[24], ex);
                AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[24]);
            }
            throw ex;
        }
        byte[] encoded = secretKey.getEncoded();
        byte[] encodedWrappingKey = this.wrappingKey.getEncoded();
        if (CharsetConverter.getLatin1Ok()) {
            if (secretKey.getFormat().equals(AESKeyWrap.messages[8])) {
                encoded = CharsetConverter.convertCustomToLatin1(encoded);
            }
            if (this.wrappingKey.getFormat().equals(AESKeyWrap.messages[8])) {
                encodedWrappingKey = CharsetConverter.convertCustomToLatin1(encodedWrappingKey);
            }
        }
        final byte[] wrapped = SymmetricKeyUtils.wrapKey(2, AESKeyWrap.messages[26], encoded, encodedWrappingKey);
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[24], wrapped);
        }
        return wrapped;
    }
    
    @Override
    protected Key engineUnwrap(final byte[] wrappedKey, final String wrappedKeyAlgorithm, final int wrappedKeyType) throws InvalidKeyException {
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.entry(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[15], new Object[] { wrappedKey, wrappedKeyAlgorithm, wrappedKeyType });
        }
        // Checks run in this order: null input, key type not Cipher.SECRET_KEY (for example
        // PUBLIC_KEY or PRIVATE_KEY), then wrong direction. Only after these does the algorithm
        // name choose a branch.
        if (wrappedKey == null) {
            final NullPointerException ex = new NullPointerException(AESKeyWrap.messages[39]);
            if (AESKeyWrap.debug != null) {
                AESKeyWrap.debug.exception(Debug.TYPE_PUBLIC, AESKeyWrap.debugName, AESKeyWrap.messages[45], ex);
                AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[45]);
            }
            throw ex;
        }
        if (wrappedKeyType != Cipher.SECRET_KEY) {
            final InvalidKeyException ex2 = new InvalidKeyException(AESKeyWrap.messages[5]);
            if (AESKeyWrap.debug != null) {
                AESKeyWrap.debug.exception(Debug.TYPE_PUBLIC, AESKeyWrap.debugName, AESKeyWrap.messages[45], ex2);
                AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[45]);
            }
            throw ex2;
        }
        if (this.cipherState != CipherState.UNWRAP) {
            final IllegalStateException ex3 = new IllegalStateException(AESKeyWrap.messages[41]);
            if (AESKeyWrap.debug != null) {
                AESKeyWrap.debug.exception(Debug.TYPE_PUBLIC, AESKeyWrap.debugName, AESKeyWrap.messages[45], ex3);
                AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[45]);
            }
            throw ex3;
        }
        SecretKey secretKey;
        // Names are compared case-insensitively. messages[28] selects AES, messages[48] selects
        // DES, and messages[36], [33] and [17] select DESede. Both DES branches unwrap through
        // unwrapDesKey.
        if (AESKeyWrap.messages[28].equalsIgnoreCase(wrappedKeyAlgorithm)) {
            final byte[] aesKeyBytes = this.unwrapAesKey(wrappedKey);
            // The raw key bytes are zeroed in finally once the key object exists, even if storing
            // the key in CKDS throws.
            try {
                secretKey = new AESKey(AESKeyWrap.messages[20], aesKeyBytes);
                if (this.keyType == SymmetricKeyConstants.KeyType.CKDS) {
                    // For CKDS, the clear key is stored under keyLabel and replaced by a
                    // label-based key built from what storeInCkds returns.
                    secretKey = AESKey.ofLabel(SymmetricKeyUtils.storeInCkds(secretKey, this.keyLabel));
                }
            }
            finally {
                Arrays.fill(aesKeyBytes, (byte)0);
            }
        }
        else if (AESKeyWrap.messages[48].equalsIgnoreCase(wrappedKeyAlgorithm)) {
            final byte[] desKeyBytes = this.unwrapDesKey(wrappedKey);
            try {
                secretKey = new DESKey(AESKeyWrap.messages[11], desKeyBytes);
                if (this.keyType == SymmetricKeyConstants.KeyType.CKDS) {
                    secretKey = DESKey.fromLabel(SymmetricKeyUtils.storeInCkds(secretKey, this.keyLabel));
                }
            }
            finally {
                Arrays.fill(desKeyBytes, (byte)0);
            }
        }
        else {
            // Any name outside the five accepted ones is rejected before the wrapped data is
            // touched.
            if (!AESKeyWrap.messages[36].equalsIgnoreCase(wrappedKeyAlgorithm) && !AESKeyWrap.messages[33].equalsIgnoreCase(wrappedKeyAlgorithm) && !AESKeyWrap.messages[17].equalsIgnoreCase(wrappedKeyAlgorithm)) {
                final InvalidKeyException ex4 = new InvalidKeyException(AESKeyWrap.messages[27]);
                if (AESKeyWrap.debug != null) {
                    AESKeyWrap.debug.exception(Debug.TYPE_PUBLIC, AESKeyWrap.debugName, AESKeyWrap.messages[45], ex4);
                    AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[45]);
                }
                throw ex4;
            }
            final byte[] desedeKeyBytes = this.unwrapDesKey(wrappedKey);
            try {
                secretKey = new DESedeKey(AESKeyWrap.messages[11], desedeKeyBytes);
                if (this.keyType == SymmetricKeyConstants.KeyType.CKDS) {
                    secretKey = DESedeKey.fromLabel(SymmetricKeyUtils.storeInCkds(secretKey, this.keyLabel));
                }
            }
            finally {
                Arrays.fill(desedeKeyBytes, (byte)0);
            }
        }
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[45], secretKey);
        }
        return secretKey;
    }
    
    /**
     * Unwraps with the wrapping key's encoding, under the same Latin-1 rule used for wrapping. It
     * then applies the post-unwrap formatting when needed, which mirrors the pre-wrap formatting
     * in wrapAesKey.
     */
    private final byte[] unwrapAesKey(final byte[] wrappedKey) {
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.entry(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[44], wrappedKey);
        }
        byte[] encoded = this.wrappingKey.getEncoded();
        if (CharsetConverter.getLatin1Ok() && this.wrappingKey.getFormat().equals(AESKeyWrap.messages[8])) {
            encoded = CharsetConverter.convertCustomToLatin1(encoded);
        }
        byte[] unwrapped = SymmetricKeyUtils.unwrapKey(2, AESKeyWrap.messages[9], wrappedKey, encoded);
        if (SymmetricKeyUtils.needsUnwrapFormatting(unwrapped)) {
            final byte[] formatted = SymmetricKeyUtils.formatAfterUnwrap(unwrapped);
            // The formatted result replaces the raw output, and the raw array is zeroed before it
            // is dropped.
            Arrays.fill(unwrapped, (byte)0);
            unwrapped = formatted;
        }
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[0], unwrapped);
        }
        return unwrapped;
    }
    
    /**
     * Unwraps DES or DESede data. It needs the same hardware level as wrapDesKey and applies no
     * post-unwrap formatting.
     */
    private final byte[] unwrapDesKey(final byte[] wrappedKey) throws InvalidKeyException {
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.entry(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[13], wrappedKey);
        }
        if (!HardwareCapabilities.getIsHCR77A1OrLaterPresent()) {
            final InvalidKeyException ex = new InvalidKeyException(AESKeyWrap.messages[23]);
            if (AESKeyWrap.debug != null) {
                AESKeyWrap.debug.exception(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[29], ex);
                AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[29]);
            }
            throw ex;
        }
        byte[] encoded = this.wrappingKey.getEncoded();
        // Latin-1 conversion of the wrapping key here depends on the format named by messages[46].
        if (CharsetConverter.getLatin1Ok() && this.wrappingKey.getFormat().equals(AESKeyWrap.messages[46])) {
            encoded = CharsetConverter.convertCustomToLatin1(encoded);
        }
        // The leading argument 2 is the same value passed by the other three SymmetricKeyUtils
        // calls. Only the name argument differs between them.
        final byte[] unwrapped = SymmetricKeyUtils.unwrapKey(2, AESKeyWrap.messages[51], wrappedKey, encoded);
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugName, AESKeyWrap.messages[29], unwrapped);
        }
        return unwrapped;
    }
    
    static {
        // Decode the message table: length-prefixed segments, each XOR-masked with a per-table key.
        final String[] msgs = new String[53];
        // Fills msgs from two segmented tables processed one after the other: first with segment
        // length 12 and key 82, then with length 16 and key 69.
        int msgsIndex = 0;
        String s = "";
        int length = "".length();
        int segmentLength = 12;
        // position starts at -1 because the loop increments it before reading. That places the
        // first segment at offset 0 and later steps past each length character.
        int position = -1;
        int xorKey = 82;
        boolean secondTable = false;
        while (true) {
            position++;
            if (s.isEmpty()) break;
            final char[] chars = s.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            boolean decodeFirst = chars.length <= 1;
            while (decodeFirst || index < chars.length) {
                decodeFirst = false;
                int mask;
                // Each character is XORed with xorKey ^ mask, where mask cycles with index % 7.
                // With key 82, index 0 uses 82 ^ 89 = 11, and index 8 (8 % 7 = 1) uses 82 ^ 67 =
                // 17.
                switch (index % 7) {
                    case 0:
                        mask = 89;
                        break;
                    case 1:
                        mask = 67;
                        break;
                    case 2:
                        mask = 115;
                        break;
                    case 3:
                        mask = 112;
                        break;
                    case 4:
                        mask = 36;
                        break;
                    case 5:
                        mask = 51;
                        break;
                    default:
                        mask = 15;
                        break;
                }
                chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
                index++;
            }
            // Interning lets equal decoded texts share one String instance.
            msgs[msgsIndex++] = new String(chars).intern();
            // After a segment, position points at the character holding the next segment's length.
            // The next iteration's increment then moves past that character to the segment's data.
            if ((position += segmentLength) < length) {
                segmentLength = s.charAt(position);
                continue;
            }
            // Once the first table is used up, the variables are reset for the second table. After
            // the second table is finished, the loop ends.
            if (secondTable) {
                break;
            }
            s = "";
            length = "".length();
            segmentLength = 16;
            position = -1;
            xorKey = 69;
            secondTable = true;
        }
        messages = msgs;
        // Debug is set up only after the whole table is built, because its instance name and the
        // trace name both come from it.
        AESKeyWrap.debug = Debug.getInstance(msgs[19]);
        AESKeyWrap.debugName = msgs[1];
    }
}
