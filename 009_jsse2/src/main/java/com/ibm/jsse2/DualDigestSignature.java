/*
 * Wraps a java.security.Signature so that, for one algorithm name taken from the string table,
 * signed data goes into two MessageDigest objects instead of into the signature. In that
 * dual-digest mode, the update calls feed both digests. sign or verify then joins a 16-byte and a
 * 20-byte digest output into one 36-byte block and passes only that block to the wrapped
 * signature. The digestsReset flag is shared by initSign, update and the digest step, and it lets
 * initSign skip a reset when no data has been fed since the last one. For any other algorithm,
 * every call goes straight to the wrapped Signature.
 */
package com.ibm.jsse2;

import java.security.DigestException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;

import jdk.internal.access.SharedSecrets;

final class DualDigestSignature {

    /**
     * The wrapped engine; in dual-digest mode it only ever receives the 36-byte joined digest,
     * never the raw data.
     */
    private Signature signature;
    /**
     * Set only by the constructor, but not private or final, so code in the same package can read
     * or change it; every update, sign and verify path branches on it.
     */
    boolean dualDigestMode = false;
    /**
     * Supplies bytes 0 to 15 of the joined digest; assigned only in dual-digest mode or through
     * setDigests, so it stays null otherwise.
     */
    private MessageDigest md5Digest;
    private MessageDigest shaDigest;
    /**
     * True when both digests hold no data, because they were just created, reset, or completed by
     * digest(); update clears it.
     */
    private boolean digestsReset;

    /**
     * Throws NoSuchAlgorithmException if the factory cannot supply the signature or a digest, so a
     * half-built object is never returned.
     */
    DualDigestSignature(String algorithm) throws NoSuchAlgorithmException {
        signature = JsseCryptoFactory.createSignature(algorithm);
        // An exact, case-sensitive comparison with table entry 10 decides the mode. The table is
        // filled when the class initialises, which is before any constructor can run.
        if (algorithm.equals(lookupStrings[10])) {
            dualDigestMode = true;
            md5Digest = JsseCryptoFactory.createDigest();
            shaDigest = JsseCryptoFactory.createDigestAlternate();
            digestsReset = true;
        }
    }

    /**
     * Replaces both digests but leaves digestsReset as it is. If the flag is true, the next
     * initSign will not reset the digests given here, so any data they already hold stays in them.
     */
    void setDigests(MessageDigest md5, MessageDigest sha) {
        md5Digest = md5;
        shaDigest = sha;
    }

    private void resetDigests() {
        try {
            // Skips the two reset calls when nothing has been fed since the last reset or digest,
            // which makes repeated initSign calls cheap.
            if (!digestsReset) {
                md5Digest.reset();
                shaDigest.reset();
                digestsReset = true;
            }
            return;
        } catch (ProviderException e) {
            throw e;
        }
    }

    /**
     * Unlike initSign, this does not touch the two digests. The log line is built only when
     * logging is on overall and for the looked-up category, so string concatenation is avoided
     * otherwise.
     */
    void initVerify(PublicKey publicKey) throws InvalidKeyException {
        signature.initVerify(publicKey);
        if (SSLLogger.isOn) {
            if (SSLLogger.isOn(lookupStrings[2])) {
                SSLLogger.finest(lookupStrings[0]
                        + publicKey.getAlgorithm() + lookupStrings[1] + signature.getProvider());
            }
        }
    }

    /**
     * Hands key and parameters to the signature in one step through the JDK's internal access
     * object, which reaches the package-private initVerify variant of Signature. The digests are
     * not reset here.
     */
    void initVerify(PublicKey publicKey, AlgorithmParameterSpec params) throws ProviderException,
            InvalidAlgorithmParameterException, InvalidKeyException {
        SharedSecrets.getJavaSecuritySignatureAccess().initVerify(signature, publicKey, params);
    }

    /**
     * A null key is turned into an InvalidKeyException before any state changes. An
     * InvalidKeyException is not a ProviderException, so it passes through the catch unchanged.
     */
    void initSign(PrivateKey privateKey) throws InvalidKeyException {
        try {
            if (privateKey == null) {
                throw new InvalidKeyException(lookupStrings[12]);
            }
        } catch (ProviderException providerException5) {
            throw providerException5;
        }

        // Resets the digests before the engine is initialised, so data fed before this call never
        // reaches the next signature.
        if (dualDigestMode) {
            resetDigests();
        }

        try {
            signature.initSign(privateKey);
            if (SSLLogger.isOn) {
                if (SSLLogger.isOn(lookupStrings[11])) {
                    SSLLogger.finest(lookupStrings[15]
                            + privateKey.getAlgorithm() + lookupStrings[16] + signature.getProvider());
                }
            }
        } catch (ProviderException e) {
            // Rewraps a provider failure so the message names the algorithm and provider name and
            // keeps the original as its cause.
            throw new ProviderException(lookupStrings[14] + signature.getAlgorithm() + lookupStrings[13]
                    + signature.getProvider().getName() + lookupStrings[17], e);
        }
    }

    /**
     * Same steps as the one-argument initSign; the only difference is that the SecureRandom is
     * passed on to the engine.
     */
    void initSign(PrivateKey privateKey, SecureRandom random) throws InvalidKeyException {
        try {
            if (privateKey == null) {
                throw new InvalidKeyException(lookupStrings[5]);
            }
        } catch (ProviderException providerException5) {
            throw providerException5;
        }

        if (dualDigestMode) {
            resetDigests();
        }

        try {
            signature.initSign(privateKey, random);
            if (SSLLogger.isOn) {
                if (SSLLogger.isOn(lookupStrings[8])) {
                    SSLLogger.finest(lookupStrings[7]
                            + privateKey.getAlgorithm() + lookupStrings[6] + signature.getProvider());
                }
            }
        } catch (ProviderException e) {
            throw new ProviderException(lookupStrings[9] + signature.getAlgorithm() + lookupStrings[4]
                    + signature.getProvider().getName() + lookupStrings[3], e);
        }
    }

    /**
     * After the null-key check and the digest reset, hands key, parameters and randomness to the
     * engine through the JDK internal access. Provider failures here are not rewrapped.
     */
    void initSign(PrivateKey privateKey, AlgorithmParameterSpec params, SecureRandom random)
            throws ProviderException, InvalidAlgorithmParameterException, InvalidKeyException {
        try {
            if (privateKey == null) {
                throw new InvalidKeyException(lookupStrings[18]);
            }
        } catch (ProviderException e) {
            throw e;
        }

        if (dualDigestMode) {
            resetDigests();
        }

        SharedSecrets.getJavaSecuritySignatureAccess().initSign(signature, privateKey, params,
                random);
    }

    /**
     * Clearing digestsReset here makes the next initSign reset both digests. Outside dual-digest
     * mode the byte goes straight to the signature.
     */
    void update(byte b) throws SignatureException {
        if (dualDigestMode) {
            digestsReset = false;
            md5Digest.update(b);
            shaDigest.update(b);
            return;
        }
        signature.update(b);
    }

    /**
     * Covers the whole array; a null array throws NullPointerException when its length is read.
     */
    void update(byte[] data) throws SignatureException {
        update(data, 0, data.length);
    }

    /**
     * Both digests get exactly the same range, so their outputs always cover the same data. Range
     * checks are left to MessageDigest or Signature.
     */
    void update(byte[] data, int offset, int len) throws SignatureException {
        if (dualDigestMode) {
            digestsReset = false;
            md5Digest.update(data, offset, len);
            shaDigest.update(data, offset, len);
            return;
        }
        signature.update(data, offset, len);
    }

    // Concatenates the two digests into one 36-byte value.
    private byte[] computeDualDigest() throws DigestException {
        // Returns null outside dual-digest mode, but both callers reach this only when the mode is
        // on.
        if (dualDigestMode) {
            byte[] digest = new byte[36];
            // MessageDigest.digest(buf, offset, len) throws DigestException if len is less than
            // the digest's output length. Each call also completes and resets its digest, which is
            // why digestsReset can be set to true afterwards.
            md5Digest.digest(digest, 0, 16);
            shaDigest.digest(digest, 16, 20);
            digestsReset = true;
            return digest;
        }
        return null;
    }

    byte[] sign() throws SignatureException {
        if (dualDigestMode) {
            try {
                byte[] digest = computeDualDigest();
                // Only the 36-byte block is signed. This update and the digest step are both
                // inside the catch, so a DigestException and a SignatureException from update both
                // end up wrapped.
                signature.update(digest);
            } catch (GeneralSecurityException e) {
                // SignatureException is itself a GeneralSecurityException, so even a
                // SignatureException from update comes out as a new SignatureException with the
                // original as its cause.
                throw (SignatureException) new SignatureException().initCause(e);
            }
        }
        return signature.sign();
    }

    /**
     * Follows the same digest-then-engine order as sign, then checks the whole array. A null array
     * throws NullPointerException.
     */
    boolean verify(byte[] sigBytes) throws SignatureException {
        if (dualDigestMode) {
            try {
                byte[] digest = computeDualDigest();
                signature.update(digest);
            } catch (GeneralSecurityException e) {
                throw (SignatureException) new SignatureException().initCause(e);
            }
        }
        return signature.verify(sigBytes, 0, sigBytes.length);
    }

    /**
     * Same as the single-array verify, except the caller chooses which part of the array holds the
     * signature.
     */
    boolean verify(byte[] sigBytes, int offset, int length) throws SignatureException {
        if (dualDigestMode) {
            try {
                byte[] digest = computeDualDigest();
                signature.update(digest);
            } catch (GeneralSecurityException e) {
                throw (SignatureException) new SignatureException().initCause(e);
            }
        }
        return signature.verify(sigBytes, offset, length);
    }

    /**
     * Exposes the live engine. Calling update on it directly in dual-digest mode would add bytes
     * alongside the joined digest.
     */
    Signature getSignature() {
        return signature;
    }

    Provider getProvider() {
        return signature.getProvider();
    }

    /**
     * Passed straight to the engine; it does not change the dual-digest state.
     */
    void setParameter(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
        signature.setParameter(params);
    }

    /**
     * Decodes the obfuscated string table.
     */
    private static java.lang.String[] lookupStrings() {
        // Builds the 19-entry table in a fixed order. keys starts at -1, so the default branch
        // fills index 0; each case k then fills index k+1, and case 17 fills index 18 and ends the
        // loop.
        String[] decrypted = new String[19];
        String[] target = decrypted;
        int index = 0;

        // str holds the encoded source text for the entry being built, and every char of it is
        // changed in place.
        String str = "";
        int keys = -1;
        select:
        while (true) {
            int key = keys;
            char[] charArray = str.toCharArray();
            int length = charArray.length;
            int ckey = 0;
            // Strings longer than one char start with the step marked done, so the length check
            // runs first. Either way, each pass through the inner loop changes exactly one char.
            boolean stepDone = length > 1;
            while (true) {
                if (!stepDone) {
                    char[] ca2 = charArray;
                    int cnt2 = ckey;
                    while (true) {
                        if (length == 0) break;
                        char c2 = ca2[cnt2];
                        char d;
                        // The XOR key depends only on the char's position modulo 5. For example,
                        // position 7 gives 7 % 5 = 2, so that char is XORed with 64.
                        switch (ckey % 5) {
                        case 0:
                            d = 48;
                            break;
                        case 1:
                            d = 127;
                            break;
                        case 2:
                            d = 64;
                            break;
                        case 3:
                            d = 65;
                            break;
                        default:
                            d = 88;
                            break;
                        }

                        // XOR is its own inverse, so applying the same position key to the source
                        // text recovers the stored chars.
                        ca2[cnt2] = (char) (c2 ^ d);
                        ckey++;
                        if (length != 0) {
                            break;
                        }
                        ca2 = charArray;
                        cnt2 = length;
                    }
                    stepDone = true;
                    continue;
                }
                // Once ckey reaches the length, every char has been changed once. The result is
                // interned and stored at the current index.
                if (length <= ckey) {
                    String myString = new String(charArray).intern();

                    // Each case stores the finished string, then sets the next index and key state
                    // and restarts the outer loop.
                    switch (key) {
                        case 0:
                            target[index] = myString;
                            target = decrypted;
                            index = 2;
                            str = "";
                            keys = 1;
                            continue select;
                        case 1:
                            target[index] = myString;
                            target = decrypted;
                            index = 3;
                            str = "";
                            keys = 2;
                            continue select;
                        case 2:
                            target[index] = myString;
                            target = decrypted;
                            index = 4;
                            str = "";
                            keys = 3;
                            continue select;
                        case 3:
                            target[index] = myString;
                            target = decrypted;
                            index = 5;
                            str = "";
                            keys = 4;
                            continue select;
                        case 4:
                            target[index] = myString;
                            target = decrypted;
                            index = 6;
                            str = "";
                            keys = 5;
                            continue select;
                        case 5:
                            target[index] = myString;
                            target = decrypted;
                            index = 7;
                            str = "";
                            keys = 6;
                            continue select;
                        case 6:
                            target[index] = myString;
                            target = decrypted;
                            index = 8;
                            str = "";
                            keys = 7;
                            continue select;
                        case 7:
                            target[index] = myString;
                            target = decrypted;
                            index = 9;
                            str = "";
                            keys = 8;
                            continue select;
                        case 8:
                            target[index] = myString;
                            target = decrypted;
                            index = 10;
                            str = "";
                            keys = 9;
                            continue select;
                        case 9:
                            target[index] = myString;
                            target = decrypted;
                            index = 11;
                            str = "";
                            keys = 10;
                            continue select;
                        case 10:
                            target[index] = myString;
                            target = decrypted;
                            index = 12;
                            str = "";
                            keys = 11;
                            continue select;
                        case 11:
                            target[index] = myString;
                            target = decrypted;
                            index = 13;
                            str = "";
                            keys = 12;
                            continue select;
                        case 12:
                            target[index] = myString;
                            target = decrypted;
                            index = 14;
                            str = "";
                            keys = 13;
                            continue select;
                        case 13:
                            target[index] = myString;
                            target = decrypted;
                            index = 15;
                            str = "";
                            keys = 14;
                            continue select;
                        case 14:
                            target[index] = myString;
                            target = decrypted;
                            index = 16;
                            str = "";
                            keys = 15;
                            continue select;
                        case 15:
                            target[index] = myString;
                            target = decrypted;
                            index = 17;
                            str = "";
                            keys = 16;
                            continue select;
                        case 16:
                            target[index] = myString;
                            target = decrypted;
                            index = 18;
                            str = "";
                            keys = 17;
                            continue select;
                        // Storing entry 18 completes the table, and break select leaves both
                        // loops.
                        case 17:
                            target[index] = myString;
                            break select;
                        default:
                            target[index] = myString;
                            target = decrypted;
                            index = 1;
                            str = "";
                            keys = 0;
                            continue select;
                    }
                }
                stepDone = false;
            }
        }

        return decrypted;
    }

    /**
     * Filled once, when the class initialises, and shared by every instance for log text, error
     * messages and the mode check in the constructor.
     */
    private static final java.lang.String[] lookupStrings = lookupStrings();
}
