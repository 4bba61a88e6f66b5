/*
 * Signs and verifies with RSA over a digest chosen by the subclass. Updates feed a MessageDigest;
 * engineSign wraps the hash in a DER DigestInfo through encodeSignature, pads it and applies the
 * private key, and engineVerify reverses these steps with the public key and decodeSignature
 * before comparing digests. Each init method sets one of signingKey and verifyKey, clears the
 * other, discards pending digest data and builds block type 1 padding for the key's modulus
 * length. The digestReset flag records whether the digest holds data, so a reset happens only when
 * needed.
 */
package com.ibm.crypto.provider;

import com.ibm.security.rsa.RSAUtil;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;
import com.ibm.security.x509.AlgorithmId;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;

/** This is an implementation of the PKCS#1 v1.5 RSA Signatures (RSASSA-PKCS1-v1_5).
 *
 *  The data is hashed with the configured digest, DER-encoded as DigestInfo,
 *  padded with block type 1 padding and then processed by the RSA primitive.
 *
 *  @see RSAPadding
 */
public abstract class RSASignature extends SignatureSpi {
    /**
     * Fixed overhead counted into minDataSize alongside tLength and the digest length.
     */
    private static final int MIN_PAD_LENGTH = 0x8;

    // Encoded message texts, decoded once at class load
    private static final String[] STRINGS;

    static {
        // Each entry is passed through decode, and the exception sites refer to entries by index,
        // so the order must stay fixed.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[15];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decode(encoded[n]);
        }
        STRINGS = decoded;
    }

    private final ObjectIdentifier oid;
    private final MessageDigest digest;
    /**
     * Smallest data size the padding must accept for this digest; initKey rejects keys whose
     * padding allows less.
     */
    private final int minDataSize;

    /**
     * True when the digest holds no pending data, which lets resetDigest skip a redundant reset.
     */
    private boolean digestReset;

    private RSAPublicKey verifyKey;
    private RSAPrivateKey signingKey;

    private RSAPadding padding;

    /**
     * XORs each character with one of five keys picked by index modulo 5, then interns the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    RSASignature(String algorithm, ObjectIdentifier oid, int tLength) {
        this.oid = oid;
        try {
            // An unavailable digest surfaces as ProviderException, because the instance cannot
            // work without it.
            this.digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException ex) {
            throw new ProviderException(ex);
        }
        digestReset = true;

        // Example: with tLength 11 and a 32-byte digest, minDataSize is 8 + 11 + 32 = 51 bytes.
        minDataSize = MIN_PAD_LENGTH + tLength + digest.getDigestLength();
    }

    @Override
    protected void engineInitVerify(PublicKey publicKey)
        throws InvalidKeyException {
        RSAPublicKey key = (RSAPublicKey)RSAKeyFactory.toRSAKey(publicKey);
        // Clearing signingKey makes engineSign fail until the object is initialized for signing
        // again.
        signingKey = null;
        verifyKey = key;
        initKey(key, null);
    }

    @Override
    protected void engineInitSign(PrivateKey privateKey)
        throws InvalidKeyException {
        engineInitSign(privateKey, null);
    }

    @Override
    protected void engineInitSign(PrivateKey privateKey, SecureRandom random)
        throws InvalidKeyException {
        RSAPrivateKey key = (RSAPrivateKey)RSAKeyFactory.toRSAKey(privateKey);
        signingKey = key;
        verifyKey = null;
        initKey(key, random);
    }

    private void initKey(RSAKey key, SecureRandom random)
        throws InvalidKeyException {
        // Drops any data fed before this init, so the next result covers only new input.
        resetDigest();

        int maxDataSize;
        int nLength = RSACore.getByteLength(key);
        try {
            // Key parameters that do not fit plain RSA are reported as an invalid key rather than
            // as a provider failure.
            RSAUtil.checkParamsAgainstType(RSAUtil.KeyType.RSA, key.getParams());
        } catch (ProviderException e) {
            throw new InvalidKeyException(STRINGS[14], e);
        }
        try {
            //Use block type 1 padding for signature calculations w/the provided SecureRandom
            padding = RSAPadding.getInstance(1, nLength, random);
        } catch (InvalidAlgorithmParameterException ex) {
            throw new InvalidKeyException(ex.getMessage());
        }
        maxDataSize = padding.getMaxDataSize();

        // A modulus too short to hold the encoded digest plus padding is rejected here instead of
        // at sign time.
        if (minDataSize > maxDataSize) {
            throw new InvalidKeyException(STRINGS[13]);
        }
    }

    private void resetDigest() {
        if (!digestReset) {
            digest.reset();
            digestReset = true;
        }
    }

    private byte[] finishDigest() {
        // digest() already resets the MessageDigest, so only the flag needs updating.
        digestReset = true;
        return digest.digest();
    }

    @Override
    protected void engineUpdate(byte b) throws SignatureException {
        digest.update(b);
        // Marks the digest as holding data, so the next init performs a real reset.
        digestReset = false;
    }

    @Override
    protected void engineUpdate(byte[] b, int off, int len)
        throws SignatureException {
        digest.update(b, off, len);
        digestReset = false;
    }

    @Override
    protected void engineUpdate(ByteBuffer input) {
        digest.update(input);
        digestReset = false;
    }

    @Override
    protected byte[] engineSign() throws SignatureException {
        if (signingKey == null) {
            // This check runs before finishDigest, so data already fed stays in the digest.
            throw new SignatureException(STRINGS[4]);
        }
        byte[] blobData = finishDigest();
        try {
            byte[] plainText = encodeSignature(oid, blobData); // DER Encoding

            byte[] padText = padding.pad(plainText); // padding blocks
            byte[] outputSignature = RSACore.rsa(padText, signingKey, true); // private key operation

            return outputSignature;
        } catch(GeneralSecurityException ex) {
            throw new SignatureException(STRINGS[3], ex);
        } catch(IOException ex) {
            throw new SignatureException(STRINGS[5], ex);
        }
    }

    @Override
    protected boolean engineVerify(byte[] signature)
        throws SignatureException {
        if (verifyKey == null) {
            throw new SignatureException(STRINGS[8]);
        }
        int nLength = RSACore.getByteLength(verifyKey);
        // The signature must be exactly the modulus byte length; for example, a 2048-bit key needs
        // 256 bytes.
        if (signature.length != nLength) {
            throw new SignatureException(STRINGS[7] + signature.length + STRINGS[10] + RSACore.getByteLength(verifyKey));
        }
        // The digest is finished before the RSA step, so it is reset even if unpadding or decoding
        // later fails.
        byte[] valueDigest = finishDigest();
        try {
            byte[] decryptedBlock = RSACore.rsa(signature, verifyKey); // public key operation

            byte[] unpaddedText = padding.unpad(decryptedBlock);

            byte[] signatureDigest = decodeSignature(oid, unpaddedText);
            return MessageDigest.isEqual(valueDigest, signatureDigest);
        } catch (BadPaddingException ex) {
            // Malformed padding counts as a failed verification rather than an error.
            return false;
        } catch (IOException ex) {
            throw new SignatureException(STRINGS[9], ex);
        }
    }

    /**
     * Builds SEQUENCE { AlgorithmId, OCTET STRING digest }; decodeSignature expects the same
     * layout.
     */
    public static byte[] encodeSignature(ObjectIdentifier oid, byte[] signature)
        throws IOException {
        DerOutputStream signatureData = new DerOutputStream();

        AlgorithmId algId = new AlgorithmId(oid);
        algId.encode(signatureData);
        signatureData.putOctetString(signature);

        DerValue signatureValue = new DerValue(DerValue.tag_Sequence,
                                               signatureData.toByteArray());
        return signatureValue.toByteArray();
    }

    public static byte[] decodeSignature(ObjectIdentifier oid, byte[] signature)
        throws IOException {
        DerInputStream derValue =
            new DerInputStream(signature, 0, signature.length, false);
        DerValue[] digestSequence = derValue.getSequence(2);

        // Anything other than exactly two elements, or trailing bytes after the sequence, is
        // rejected.
        if (digestSequence.length != 2 || derValue.available() != 0) {
            throw new IOException(STRINGS[0]);
        }
        AlgorithmId algID = AlgorithmId.parse(digestSequence[0]);
        // The digest algorithm inside the block must match the one this instance was built with.
        if (!algID.getOID().equals(oid)) {
            throw new IOException(STRINGS[1] + algID.getOID());
        }
        // Encoded algorithm parameters make the block invalid.
        if (algID.getEncodedParams() != null) {
            throw new IOException(STRINGS[2]);
        }
        byte[] signatureDigest = digestSequence[1].getOctetString();
        return signatureDigest;
    }

    @Deprecated
    @Override
    protected void engineSetParameter(String param, Object value)
        throws InvalidParameterException {
            // Every call throws UnsupportedOperationException rather than the declared
            // InvalidParameterException.
            throw new UnsupportedOperationException(STRINGS[12]);
    }

    @Override
    protected void engineSetParameter(AlgorithmParameterSpec params)
        throws InvalidAlgorithmParameterException {
        // Null is accepted as a no-op; any non-null spec is rejected.
        if (params != null) {
            throw new InvalidAlgorithmParameterException(STRINGS[6]);
        }
    }

    @Deprecated
    @Override
    protected Object engineGetParameter(String param)
        throws InvalidParameterException {
        throw new UnsupportedOperationException(STRINGS[11]);
    }

    @Override
    protected AlgorithmParameters engineGetParameters() {
        // no parameters
        return null;
    }
}
